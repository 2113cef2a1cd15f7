/*
 * Shows the user's OTC risk assessment result and routes to the next page. request sends 22283
 * under frame 2642 with an id from QueueManagement. receive reads the result text, the test date
 * and an expiry flag from the control reply, then posts to the view to show the result. When the
 * result is missing or expired, it also shows an alert whose OK button opens frame 3652. mTable
 * arrives through parseRuntimeParam, decides whether the next button is shown, and is passed on to
 * the pages the buttons open.
 */
package com.evtanix.android.weituo.component.otc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.adapter.MTableAdapter;
import com.evtanix.android.weituo.component.otc.base.GoPageHelper;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.plat.android.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OTCRiskTestResult extends LinearLayout implements Component, NetWorkClinet, View.OnClickListener, ComponentContainer {

    public static final int FRAME_ID = 2642;
    private final int KFSJJ_PAGE_ID=2037;
    private Button back;
    private Button next;
    /**
     * Product table from parseRuntimeParam; it stays null when the page is opened without one.
     */
    MTableAdapter.TableStruct mTable;
    private TextView jieguo ;
    public final static int HANDLER_UPDATE_WEBVIEW = 1;
    public final static int HANDLER_LOGIN_FIRST = 2;
    public final static int HANDLER_LOAD_URL = 3;
    private int instanceid;
    /**
     * Whole days from the test date to today. receive sets it only when the reply has a date and
     * no flag; otherwise the previous value is kept.
     */
    private double qx;
    /**
     * Threshold for qx. It is not assigned in this class, so it stays at 0.
     */
    private double timeDate;

    public OTCRiskTestResult(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public OTCRiskTestResult(Context context) {
        super(context);
    }
    @Override
    protected void onFinishInflate() {
        // init runs before super.onFinishInflate, so the views and listeners are in place before
        // the base class finishes inflating.
        init();
        super.onFinishInflate();
    }

    private void init() {
        back = (Button) findViewById(R.id.btnFh);
        setBackgroundDrawableRes(back, R.drawable.jiaoyi_btn_buy_bg);
        back.setOnClickListener(this);
        next = (Button) findViewById(R.id.btnAgree);
        setBackgroundDrawableRes(next, R.drawable.jiaoyi_btn_buy_bg);
        next.setOnClickListener(this);
        jieguo = (TextView) findViewById(R.id.fengxian_jieguo);
        setTextColor(jieguo , R.color.text_dark_color);
        setTextColor((TextView) findViewById(R.id.fengxian_navi_title) , R.color.text_dark_color);
        // mTable is set only by parseRuntimeParam. If it is null here, next is hidden until
        // parseRuntimeParam brings a table.
        if(mTable == null){
            next.setVisibility(GONE);
        }
    }


    /**
     * 设置背景图
     * 
     * @param view
     *            view
     * @param resId
     *            resId
     */
    public void setBackgroundDrawableRes(View view, int resId) {
        if (view != null) {
            view.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), resId));
        }
    }

    public void setTextColor(TextView view , int resId) {
        if(view!=null){
            view.setTextColor(ThemeManager.getColor(getContext(), resId));
        }
    }

    @Override
    public void onClick(View arg0) {
        if (arg0 == back) {
            // 重新测试
            gotoProtocolSign(3652 , mTable);
        }else if(arg0 == next){
            //申购
            if(mTable != null){
                // With a product table the user goes on to frame 3649 with it; without one, to
                // frame 3641 with an empty string.
                gotoProtocolSign(3649 , mTable);
            }else{
                gotoProtocolSign(3641 , "");
            }
            
        }
    }

    @Override
    public void onActivity() {
    }

    @Override
    public void onRemove() {
        // Removes the registration that getInstanceId made through QueueManagement.getId.
        QueueManagement.remove(this);
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        return null;
    }

    @Override
    public void onPageFinishInflate() {

    }

    @Override
    public void onForeground() {
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onComponentContainerBackground() {
    }

    @Override
    public void onComponentContainerForeground() {
    }

    @Override
    public void onComponentContainerRemove() {
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        if(param.getValueType() == 6){
            this.mTable = (MTableAdapter.TableStruct) param.getValue();
            // Checking next for null covers a call made before onFinishInflate. In that case init
            // sees the table and leaves next visible.
            if(mTable != null && next != null){
                next.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * 跳转到指定页面
     * @param frameId 要跳转的frameId
     * @param data 数据
     */
    public void gotoProtocolSign(int frameId , Object data) {
        EQGotoFrameAction action =new EQGotoFrameAction(0,frameId);
        // The data is wrapped as a type-6 param, the same type the parseRuntimeParam methods in
        // this package check for.
        action.setParam(new EQGotoParam(6, data));
        MiddlewareProxy.executorAction(action);
    }

    @Override
    public void request() {
        // The reply to this request comes back through receive.
        MiddlewareProxy.request(FRAME_ID, 22283, getInstanceId(), "");
    }

    public void requestRiskInfo(String date) {
    }

    private int getInstanceId() {
        try {
            // getId registers this view; a full queue gives -1, which is then sent with the
            // request.
            this.instanceid = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
            this.instanceid = -1;
        }
        return this.instanceid;
    }

    @Override
    public int OnNotifyProcess(String notice) {
        return 0;
    }

    @Override
    public void receive(StuffBaseStruct paramStuffBaseStruct) {
        // The reply is assumed to be a control struct; any other type throws ClassCastException
        // here.
        final StuffCtrlStruct ctrlStruct = (StuffCtrlStruct) paramStuffBaseStruct;
        final String result = ctrlStruct.getCtrlContent(37001);
        String date = ctrlStruct.getCtrlContent(37002);
        final String flag = ctrlStruct.getCtrlContent(37003);
        // Days are counted only when no flag is sent. When a flag is present, the flag alone
        // decides expiry below.
        if(flag == null && date != null){
            try {
                // differencDate returns 0 when the date cannot be parsed, and qx = 0 is not above
                // timeDate at 0, so no expiry alert follows.
                qx = differencDate(date);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // 在主线程显示风测结果
        post(new Runnable() {
            public void run() {
                // A null or empty result means no assessment on record, so the text is cleared and
                // the user is told to take the test.
                if(result == null || "".equals(result)){
                    jieguo.setText("");
                    showAlert("您还没有OTC相关风险测评级别信息，请先做风险承受能力测试！");
                }else{
                    jieguo.setText(result);
                    // Flag "1" always means expired. With no flag, expiry follows the day count: a
                    // test taken one day ago gives qx = 1 > 0 and shows the alert, while one taken
                    // today gives 0 and does not.
                    if("1".equals(flag) || (flag == null && qx > timeDate)){
                        showAlert("您的OTC风险测评已过期，请重新测试。");
                    }
                }
            }
        });
    }
    
    /**
     * Returns whole days from date, given as yyyyMMdd, to today, or 0 when date cannot be parsed.
     */
    public long differencDate(String date){
        long days = 0;
        try {
            SimpleDateFormat format = new SimpleDateFormat ("yyyyMMdd");  
           
            // Formatting and reparsing today drops the time of day, so both values sit at
            // midnight. A date three days back gives 3 * 86400000 ms / 86400000 = 3.
            Date today = format.parse(format.format(new Date()));
            // Line breaks are stripped from the reply value before parsing; a future date gives a
            // negative count.
            Date temp = format.parse(date.replaceAll("\n", ""));
            long time = today.getTime() - temp.getTime();
            // Integer division floors, so a span shortened by a daylight-saving change comes out
            // one day lower.
            days = time/(24*60*60*1000);
        } catch (ParseException e) {
            e.printStackTrace();
            days = 0;
        }
        return days;
    }
    
    private void showAlert(String msg){
        // A null or empty message shows nothing.
        if(msg != null && !"".equals(msg)){
            AlertDialog dialog = new AlertDialog.Builder(getContext())
            .setTitle("提示！")
            .setMessage(msg)
            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // OK opens the retake page, frame 3652, with mTable, the same as the back
                    // button.
                    GoPageHelper.go(3652, new EQGotoParam(6, mTable));
                }
            }).create();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                }
            });
            dialog.show();
        }
    }
}
