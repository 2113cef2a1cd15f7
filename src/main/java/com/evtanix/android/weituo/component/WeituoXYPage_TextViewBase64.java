/*
 * Shows an agreement text that the user must confirm with a check box before submitting. Runtime
 * parameters arrive as a Bundle in parseRuntimeParam, which must run before getTitleStruct or
 * onComponentContainerForeground because both read that Bundle. On foreground the text comes from
 * the Bundle or is requested through request0. Server replies reach handleTextDataReply, which
 * wraps them in Messages for the Handler; the Handler either fills the text view or shows a dialog
 * whose button goes back one page. Submitting reads a nested Bundle to choose between sending
 * another request and going back, then clears the box and disables the button.
 */
package com.evtanix.android.weituo.component;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.base.DialogHelper;
import com.evtanix.android.view.base.MLinearLayout;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.Base64Weituo;

public class WeituoXYPage_TextViewBase64 extends MLinearLayout implements ComponentContainer, View.OnClickListener {

    private TextView content;
    private RelativeLayout check;
    private Button submit;
    private ImageView checkImg;

    /**
     * Whether the confirmation box is ticked; submit proceeds only while this is true, and
     * parseSubmitAction sets it back to false.
     */
    private boolean isChecked = false;

    /**
     * Runtime parameters keyed by the constants below; stays null until parseRuntimeParam receives
     * a value of type 18.
     */
    private Bundle basicProperty;
    
    
    /**
     * 是否下一页，当为该值时，表示是页面返回
     */
    public static final int NEXT_PAGE_BACK = -1;

    /**
     * 提交动作类型-发起请求
     */
    public static final int SA_REQ = 1;

    /**
     * Handler code whose msg.obj is the decoded text for the content view.
     */
    public static final int HANDLER_SHOW_XY_CONTENT = 1;

    /**
     * Handler code whose msg.obj is a server message shown in a dialog; confirming it goes back
     * one page.
     */
    public static final int HANDLER_SHOW_MESSAGE_SUCC = 2;

    /**
     * 业务参数-key-下个请求页面显示信息
     */
    public final static String REQ_TEXT = "REQ_TEXT";

    /**
     * 业务参数-key-下个请求页面reqId
     */
    public final static String REQ_ID = "REQ_ID";

    /**
     * 业务参数-key-frameId
     */
    public final static String FRAME_ID = "FRAME_ID";
    /**
     * 业务参数-key-pageTitle
     */
    public final static String PAGE_TITLE = "PAGE_TITLE";

    /**
     * 业务参数-key-pageContent
     */
    public final static String PAGE_CONTENT = "PAGE_CONTENT";
    
    /**
     * 业务参数-key-nextpage
     */
    public final static String NEXT_PAGE = "NEXT_PAGE";

    /**
     * 业务参数-key-submit action
     */
    public final static String SUBMIT_ACTION = "SUBMIT_ACTION";
    /**
     * submit action type
     */
    public final static String SUBMIT_ACTION_TYPE = "SUBMIT_ACTION_TYPE";

    /**
     * The no-argument Handler binds to the looper of the thread that builds this view, so replies
     * posted from handleTextDataReply are applied to the views on that thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_SHOW_XY_CONTENT:
                    content.setText((String) msg.obj);
                    break;
                    
                case HANDLER_SHOW_MESSAGE_SUCC:
                    DialogHelper.showMessage(getContext(), (String) msg.obj, new DialogInterface.OnClickListener() {
                        
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Same back action that parseSubmitAction fires when the submit type
                            // is NEXT_PAGE_BACK.
                            MiddlewareProxy.executorAction(new EQBackAction(1));
                            dialog.dismiss();
                        }

                    });
                    break;

                default:
                    break;
            }
        }

    };

    public WeituoXYPage_TextViewBase64(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child views exist only once inflation finishes, so look-ups and listeners are set here
        // rather than in the constructor.
        initViews();
    }

    private void initViews() {
        setBackgroundColor(getResources().getColor(R.color.global_bg));
        content = (TextView) findViewById(com.evtanix.gmg.optimize.R.id.content);
        check = (RelativeLayout) findViewById(R.id.check_layout);
        check.setOnClickListener(this);
        submit = (Button) findViewById(R.id.submit);
        submit.setOnClickListener(this);
        checkImg = (ImageView) findViewById(R.id.check_img);
        // Shows the unselected image to match the initial false state.
        checkImgStatue();
    }
    
    /**
     * Chooses the selected or unselected drawable from isChecked; call after every change to
     * isChecked so the image matches it.
     */
    private void checkImgStatue(){
        if (isChecked) {
            checkImg.setImageResource(R.drawable.one_key_apply_select);
        }
        else {
            checkImg.setImageResource(R.drawable.one_key_apply_unselect);
        }
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        // 18: 参数值为Bundle
        if (param.getValueType() == 18) {
            // Any other value type leaves basicProperty unchanged, so an earlier Bundle stays in
            // use.
            basicProperty = (Bundle) param.getValue();
        }
    }

    @Override
    public void request() {
        super.request();
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct tm = new TitleBarStruct();
        // Uses the built-in default title when PAGE_TITLE is absent.
        tm.setTitle(basicProperty.getString(PAGE_TITLE, "协议内容"));
        return tm;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onComponentContainerForeground() {
        // Text in PAGE_CONTENT is shown at once and no request is sent. Otherwise the text is
        // fetched and arrives later in handleTextDataReply; a missing FRAME_ID or REQ_ID reads as
        // 0.
        if (basicProperty.getString(PAGE_CONTENT) != null) {
            content.setText(basicProperty.getString(PAGE_CONTENT));
        }
        else {
            request0(basicProperty.getInt(FRAME_ID),
                    basicProperty.getInt(REQ_ID),
                    basicProperty.getString(REQ_TEXT, ""));
        }
    }

    @Override
    public void onComponentContainerBackground() {

    }

    @Override
    public void onComponentContainerRemove() {

    }

    @Override
    public boolean handleTextDataReply(StuffTextStruct stuffTextStruct) {
        // Replies are matched by id. Id 4900 carries encoded agreement text and id 3004 carries a
        // message to show. Any other id is shown as a message only when NEXT_PAGE is
        // NEXT_PAGE_BACK. Unmatched replies return false and are not marked handled.
        if (stuffTextStruct.getId() == 4900) {
            String content = null;
            try {
                // The content passes through Base64Weituo.decode with flag 0, and the bytes are
                // read as GB2312. Any failure, including an unsupported charset, shows a fixed
                // error text instead.
                content = new String(Base64Weituo.decode(stuffTextStruct.getContent(), 0),
                        "gb2312");
            }
            catch (Exception e) {
                e.printStackTrace();
                content = "解析异常，请稍后再试！";
            }
            // Message.obtain reuses pooled messages; the text goes through the Handler rather than
            // being set here.
            Message msg = Message.obtain();
            msg.what = HANDLER_SHOW_XY_CONTENT;
            msg.obj = content;
            handler.sendMessage(msg);
            return true;
        }
        else if(stuffTextStruct.getId() == 3004){
            Message msg = Message.obtain();
            msg.what = HANDLER_SHOW_MESSAGE_SUCC;
            msg.obj = stuffTextStruct.getContent();
            handler.sendMessage(msg);
            return true;
        }
        else if(basicProperty.getInt(NEXT_PAGE) == NEXT_PAGE_BACK){
            Message msg = Message.obtain();
            msg.what = HANDLER_SHOW_MESSAGE_SUCC;
            msg.obj = stuffTextStruct.getContent();
            handler.sendMessage(msg);
            return true;
        }
        return false;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // While the box is unchecked, submit only shows a prompt to confirm reading first.
        if (v == submit) {
            if (isChecked) {
                parseSubmitAction();
            }
            else {
                DialogHelper.showMessage(this.getContext(), "请确认您已经阅读并了解所示内容！");
            }
        }
        else if (v == check) {
            isChecked = !isChecked;
            checkImgStatue();
        }
    }
    
    private void parseSubmitAction(){
        // A listener stored under PAGE_RESULT, if present, is notified before the action runs and
        // receives the SUBMIT_ACTION key string.
        Object onSubmit = basicProperty.get("PAGE_RESULT");
        if (onSubmit != null && onSubmit instanceof WeituoWebview_Base64.OnSubmitListener) {
            ((WeituoWebview_Base64.OnSubmitListener) onSubmit).onSubmit(SUBMIT_ACTION);
        }
        
        // SUBMIT_ACTION must hold a Bundle. Type SA_REQ sends the request described by that
        // Bundle's FRAME_ID, REQ_ID and REQ_TEXT, NEXT_PAGE_BACK goes back one page, and any other
        // type sends nothing.
        Bundle sa = basicProperty.getBundle(SUBMIT_ACTION);
        if(sa.getInt(SUBMIT_ACTION_TYPE) == SA_REQ){
            request0(sa.getInt(FRAME_ID),
                    sa.getInt(REQ_ID),
                    sa.getString(REQ_TEXT, ""));
        }
        else if(sa.getInt(SUBMIT_ACTION_TYPE) == NEXT_PAGE_BACK){
            MiddlewareProxy.executorAction(new EQBackAction(1));
        }
        
        // After every submit the box is cleared and the button disabled, so a second tap cannot
        // resend; no shown code enables it again.
        isChecked = false;
        checkImgStatue();
        submit.setEnabled(false);
    }

    @Override
    public void initRequest() {

    }

}
