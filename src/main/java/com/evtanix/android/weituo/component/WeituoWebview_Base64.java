/*
 * Shows Base64-encoded HTML in a Browser with an optional agreement checkbox and submit button.
 * parseRuntimeParam stores a Bundle of settings, and getTitleStruct and onForeground read it
 * without a null check, so it must arrive first. onForeground sends the request. Either a resource
 * reply (JSON whose extend_return.data holds the page) or a ctrl reply (page in id 3002, title in
 * 3001, tips in 3003/3004, submit action in 3005) decodes into htmlContent, then posts loading to
 * the UI thread. Ticking the checkbox enables submit, which either notifies a listener and goes
 * back, or sends the 3005 content as a request.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.Browser;
import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.base.MLinearLayout;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.Base64Weituo;

import org.json.JSONException;
import org.json.JSONObject;

public class WeituoWebview_Base64 extends MLinearLayout implements ComponentContainer, View.OnClickListener{
    
    public static final int HANDLER_SHOW_XY_CONTENT = 1;
    
    public static final int HANDLER_SHOW_MESSAGE_SUCC = 2;
    
    /**
     * Only overwritten after a successful decode, so a failed decode shows this text or the
     * previously loaded page.
     */
    private String htmlContent = "解析异常！";
    
    private TextView titleView;
    
    private Browser browser;
    
    private RelativeLayout  checkLayout;
    
    private ImageView checkImg;
    
    private Button submit;
    
    /**
     * True when either tip id in the ctrl reply has text; it controls whether opt_layout is shown.
     */
    private boolean showOptLayout = false;
    
    /**
     * Checkbox state; changeCheckStatue enables submit only while it is true.
     */
    private boolean canClick = false;
    
    /**
     * Keys into basicProperty: frame id, request id and text, page title, and the PAGE_RESULT
     * listener.
     */
    public static final String FRAME_ID = "FRAME_ID";
    
    public static final String REQ_ID = "REQ_ID";
    
    public static final String REQ_TEXT = "REQ_TEXT";
    
    public static final String PAGE_OK_AND_BACK = "PAGE_OK_AND_BACK";
    
    public static final String PAGE_RESULT = "PAGE_RESULT";
    
    public static final String PAGE_TITLE = "PAGE_TITLE";
    
    /**
     * Null until parseRuntimeParam receives a value of type 18.
     */
    private Bundle basicProperty;
    
    /**
     * Set only when a ctrl reply contains id 3005, and kept for later replies.
     */
    private ExData3005 exData;
    
    public WeituoWebview_Base64(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    
    @Override
    public void initRequest() {
        setBackgroundColor(getResources().getColor(R.color.global_bg));
        // The browser id comes from a separate R class, unlike the other views.
        browser = (Browser) findViewById(com.evtanix.gmg.optimize.R.id.content);
        checkLayout = (RelativeLayout) getViewById(R.id.check_layout);
        submit = (Button) getViewById(R.id.submit);
        checkImg = (ImageView) getViewById(R.id.check_img);
        submit.setOnClickListener(this);
        checkLayout.setOnClickListener(this);
        // Starts unticked, so submit is disabled until the user ticks the box.
        changeCheckStatue();
    }


    @Override
    public void onForeground() {
        browser.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        browser.setBackgroundColor(getResources().getColor(R.color.global_bg));
        
        // Default request id 2050 and frame 3640: a custom id goes through request0 with frame, id
        // and text; the default goes straight through MiddlewareProxy.request with this instance
        // id and flag 1245184.
        if(basicProperty.getInt(REQ_ID, 2050) != 2050){//自定义的REQ_ID
            request0(basicProperty.getInt(FRAME_ID, 3640), basicProperty.getInt(REQ_ID, 2050), basicProperty.getString(REQ_TEXT, ""));
        }else{//默认的REQ_ID直接用封装的方法
            MiddlewareProxy.request(basicProperty.getInt(FRAME_ID, 3640),
                    basicProperty.getInt(REQ_ID, 2050), getInstanceId(), 1245184,
                    basicProperty.getString(REQ_TEXT, ""));
        }
        
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        // Other value types leave basicProperty unchanged.
        if(param.getValueType() == 18) {
            basicProperty = (Bundle)param.getValue();
        }
    }
    
    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct titleBarStruct = new TitleBarStruct();
        
        titleView = (TextView)TitleBarViewBuilder.createTextView(getContext(), basicProperty.getString(PAGE_TITLE, "网页浏览"));
        LinearLayout.LayoutParams para = (LinearLayout.LayoutParams)titleView.getLayoutParams();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels; 
        int width = getResources().getDimensionPixelSize(R.dimen.titlebar_left_width);

        // Leaves four left-slot widths free; with a 1080 px screen and a 120 px slot the title is
        // 600 px wide, centred, on one line, and ellipsized at the end.
        para.width = screenWidth - width*4;
        titleView.setLayoutParams(para);
        titleView.setGravity(Gravity.CENTER);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setSingleLine(true);
        
        titleBarStruct.setMiddleView(titleView);
        return titleBarStruct;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onComponentContainerForeground() {
    }

    @Override
    public void onComponentContainerBackground() {
    }

    @Override
    public void onComponentContainerRemove() {
    }
    
    
    /**
     * Returns the "data" string under "extend_return", or null for null or empty input or on a
     * JSONException.
     */
    private String parseHTMlData(String data){
        String result = null;
        if(data != null && !"".equals(data)){
            try {
                result = new JSONObject(data).optJSONObject("extend_return").optString("data");
            } 
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    
    @Override
    public void handleResourceDataReply(StuffResourceStruct data){
                
        // Reply bytes are read as GBK JSON, the Base64 field is decoded, and the bytes are read as
        // gb2312; any exception, including a null from parseHTMlData, is caught and htmlContent is
        // left unchanged.
        byte[] bytes = data.getBuffer();
        byte[] decodeResult;
        try {
            // 返回的JSON中data字段为Base64编码的网页内容
            decodeResult = Base64Weituo.decode(parseHTMlData(new String(bytes, "GBK")), 0);
            htmlContent = new String(decodeResult, "gb2312");
        } catch (Exception e) {
            e.printStackTrace();
        }

        
        // Posted so the WebView is only touched on the UI thread.
        post(new Runnable() {
            
            @Override
            public void run() {
                browser.loadDataWithBaseURL(null, htmlContent, "text/html",
                        "utf-8", null);
            }
            
        });

    }


    /**
     * Submit action from ctrl id 3005: type 0 returns to the previous page, type 1 sends content
     * as a request.
     */
    class ExData3005{
        String content;
        int type;
        int color;
    }
    
    @Override
    public void handleCtrlDataReply(StuffCtrlStruct data){
        super.handleCtrlDataReply(data);
        final String title = data.getCtrlContent(3001);//标题

        final String html_content = data.getCtrlContent(3002);

        String tip_1 = data.getCtrlContent(3003);
        String tip_2 = data.getCtrlContent(3004);

        
        if(TextUtils.isEmpty(tip_1) && TextUtils.isEmpty(tip_2)){
            showOptLayout = false;
        }else{
            showOptLayout = true;
        }
        
        if(data.isContainsId(3005)){
            exData = new ExData3005();
            exData.content = data.getCtrlContent(3005);
            exData.type = data.getCtrlType(3005);
            exData.color = data.getCtrlColor(3005);
        }

        try {
            // Decoded the same way as the resource reply; a failure keeps the old htmlContent.
            byte[] decodeResult = Base64Weituo.decode(new String(html_content.getBytes(), "GBK"), 0);
            htmlContent = new String(decodeResult, "gb2312");
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        
        post(new Runnable() {
            
            @Override
            public void run() {
                
                // Runs on the UI thread; the title changes only when the reply has a non-empty
                // one.
                TextView tips = ((TextView)findViewById(R.id.tip_1));
                tips.setTextColor(getResources().getColor(R.color.text_dark_color));

                TextView checkTips = ((TextView)findViewById(R.id.check_text));
                checkTips.setTextColor(getResources().getColor(R.color.text_dark_color));
                
                if(!TextUtils.isEmpty(title)){
                    titleView.setText(title);
                }
                if(showOptLayout){
                    getViewById(R.id.opt_layout).setVisibility(View.VISIBLE);
                }else{
                    getViewById(R.id.opt_layout).setVisibility(View.GONE);
                }
                
                browser.loadDataWithBaseURL(null, htmlContent, "text/html",
                        "gb2312", null);
            }
            
            
        });
                
    }


    @Override
    public void onClick(View v) {
        if(v == checkLayout){
            canClick = !canClick;
            changeCheckStatue();
        }else if(v == submit){

            // Without a 3005 control, submit only resets the checkbox.
            if(exData != null){
                switch(exData.type){
                    case 0://返回页面
                        handleBackFrame();
                        break;
                    case 1://发请求
                        handleOnRequest();
                        break;
                    default:
                        break;
                }
            }

            
            // Unticked after every submit, so the user must tick again before the next one.
            canClick = false;
            changeCheckStatue();
        }
    }
    
    
    private void handleBackFrame(){
        // PAGE_RESULT must hold an OnSubmitListener; it is notified before the back action runs.
        OnSubmitListener onSubmitListener = (OnSubmitListener) basicProperty.get(PAGE_RESULT);
        onSubmitListener.onSubmit(PAGE_OK_AND_BACK);
        MiddlewareProxy.executorAction(new EQBackAction(1));
    }
    
    private void handleOnRequest(){

        // Uses the two-argument request0 with the stored request id and the 3005 content as text.
        request0(basicProperty.getInt(REQ_ID, 2050), exData.content);
    }
    
    
    private void changeCheckStatue(){
        if(canClick){
            checkImg.setImageResource(R.drawable.one_key_apply_select);
            submit.setEnabled(true);
        }else{
            checkImg.setImageResource(R.drawable.one_key_apply_unselect);
            submit.setEnabled(false);
        }
    }
    
    
    /**
     * Extends Parcelable so an instance can be stored in the Bundle under PAGE_RESULT.
     */
    public interface OnSubmitListener extends Parcelable{
        void onSubmit(String pageResult); 
    }
    
    
}
