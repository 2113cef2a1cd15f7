/*
 * Shows a micro-loan summary page and reacts to the middleware's replies about it.
 * onPageFinishInflate binds the views and buttons and then applies theme colors. request() and
 * onForeground() send queries whose replies arrive in receive(). receive() only sorts each reply
 * by type and error id; the work is done by MessageHandler, on the thread that ran initViews,
 * which fills the fields, opens dialogs or moves to other frames. initViews must run before any
 * reply or click arrives, because receive, onClick and applyTheme all use the handler and views it
 * sets up.
 */
package com.evtanix.android.weituo.microloan;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;

import unnamed.ClientInfoProvider;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.Component;
import unnamed.DialogFactory;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.FocusFirstTabListener;
import unnamed.FocusSecondTabListener;
import unnamed.FundCloseListener;
import unnamed.FundDialogCloseListener;
import unnamed.FundDialogDismissListener;
import unnamed.FundDialogHideListener;
import unnamed.FundDismissListener;
import unnamed.FundIncompleteDismissListener;
import unnamed.FundResultDismissListener;
import unnamed.InstanceIdManager;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.MicroLoanPermissionConfirmListener;
import com.evtanix.util.config.SPConfig;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.util.EQUtils;
import unnamed.TitleBarViewFactory;

/**
 * 我的贷款
 */
public class MicroLoanFund extends LinearLayout implements View.OnClickListener, Component, ComponentContainer, NetWorkClinet {

    private TextView titleView;
    private TextView amountView;
    private TextView rateView;
    private TextView dateView;
    private TextView yjkView;// 已经还款金额
    private LinearLayout repaymentContainer;
    private MicroLoanRepayment repaymentView;
    /**
     * Created in initViews and set to null in onRemove, so replies are only expected between
     * inflation and removal.
     */
    private MessageHandler handler;
    /**
     * Read and written only through isFirstInitView and setFirstInitView; no other code in this
     * class reads it.
     */
    private boolean firstInitView = false;
    /**
     * Changed only through the static accessors at the end of the class, which the permission
     * dialog's listeners use.
     */
    private boolean permissionRequested = false;
    private Button jkButton;
    private Button addButton;
    private Button noticeButton;
    /**
     * 是否每次进入页面都检测开通状态
     */
    private boolean checkPermissionAlways = false;

    public MicroLoanFund(Context context) {
        super(context);
    }

    public MicroLoanFund(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initViews() {

        // The no-argument Handler binds to the Looper of the current thread, so every view update
        // posted through it runs on the thread that inflated the page.
        handler = new MessageHandler();

        titleView = (TextView) findViewById(R.id.fund_title);
        amountView = (TextView) findViewById(R.id.fund_amount);
        rateView = (TextView) findViewById(R.id.fund_rate);
        dateView = (TextView) findViewById(R.id.fund_date);
        yjkView = (TextView) findViewById(R.id.fund_yjk_label);
        yjkView.setOnClickListener(this);

        // Each feature switch here is read with a default of 0 and takes effect only when it
        // equals 10000, so a missing setting keeps the default layout and behaviour.
        if (MiddlewareProxy.getFunctionManager().getConfigValue("microloan_wo_show_yjktv",//
                0) == 10000) {
            //隐藏已经还款的字段
            yjkView.setVisibility(View.GONE);
            View v = findViewById(R.id.fund_dpl_yjk);
            v.setVisibility(View.GONE);
        }

        jkButton = (Button) findViewById(R.id.btn_fund_jk);
        addButton = (Button) findViewById(R.id.button_addition);
        // The addition and notice buttons may be absent from the layout, so their listeners are
        // set only when the button is found.
        if (addButton != null) {
            addButton.setOnClickListener(this);
        }

        noticeButton = (Button) findViewById(R.id.button_notice);
        if (noticeButton != null) {
            noticeButton.setOnClickListener(new FocusSecondTabListener(this));
        }

        repaymentContainer = (LinearLayout) findViewById(R.id.layout_fund_repayment_container);
        if (repaymentContainer != null) {
            // Inflated without a parent and added by hand; removeAllViews first means the
            // container holds exactly one repayment view even if initViews runs again.
            repaymentView = (MicroLoanRepayment) LayoutInflater.from(getContext()).inflate(R.layout.microloan_repayment_view, null);
            repaymentContainer.removeAllViews();
            repaymentContainer.addView(repaymentView);
            repaymentView.setOtherPageCall(true);
        }

        // Enabling this switch needs a layout that contains the addition button, since addButton
        // is used here without a null check.
        if (MiddlewareProxy.getFunctionManager().getConfigValue("microloan_fund_has_addition_btn",//
                0) == 10000) {
            addButton.setVisibility(View.VISIBLE);
            // With the switch on, the loan button is routed through onClick to gotoJkPage;
            // otherwise a tab-focus listener takes the click instead.
            jkButton.setOnClickListener(this);
        } else {
            jkButton.setOnClickListener(new FocusFirstTabListener(this));
        }
        if (MiddlewareProxy.getFunctionManager().getConfigValue("microloan_fund_check_permission_always",//
                0) == 10000) {
            checkPermissionAlways = true;
        }

    }

    private void applyTheme() {

        // Every color and drawable is resolved through ThemeManager for the current theme. The
        // amount, title label and repaid-amount view share the primary text color, and the rate,
        // date and rate label share the secondary one.
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.mlf_bg));

        int titleColor = ThemeManager.getColor(getContext(), R.color.mlf_text1);
        int bgId = ThemeManager.getDrawableRes(getContext(), R.drawable.microloan_flag);
        int tvColor = ThemeManager.getColor(getContext(), R.color.microloan_text2);
        int dividerColor = ThemeManager.getColor(getContext(), R.color.mlf_divider);

        amountView.setTextColor(titleColor);
        rateView.setTextColor(tvColor);
        dateView.setTextColor(tvColor);
        yjkView.setTextColor(titleColor);

        TextView flagTv = (TextView) findViewById(R.id.fund_rate_label);
        TextView titleTv = (TextView) findViewById(R.id.fund_title_label);

        titleTv.setTextColor(titleColor);
        flagTv.setTextColor(tvColor);
        flagTv.setBackgroundResource(bgId);

        View lineView1 = findViewById(R.id.dpl1);
        View lineView2 = findViewById(R.id.dpl2);
        lineView1.setBackgroundColor(dividerColor);
        lineView2.setBackgroundColor(dividerColor);

        jkButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.microloan_fund_jk_bg_selector));
        // addButton is used here without a null check, so the layout must contain it even when the
        // addition switch is off.
        addButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.microloan_fund_jk_bg_selector));
    }

    @Override
    public void onPageFinishInflate() {
        // Views must be looked up before the theme can color them, hence this order.
        initViews();
        applyTheme();
    }

    /**
     * Ignores every notification and always returns 0.
     */
    public int OnNotifyProcess(String msg) {
        return 0;
    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onForeground() {
        // 检测是否需要查询小额贷开通状态
        final String userId = ClientInfoProvider.getInstance(getContext()).getWeiTuoAccount();
        final String key = "_key_xed_first_use" + userId;
        final boolean isFirstUseXed = SPConfig.getBooleanSPValue(getContext(), "sp_xed_first_use", key, false);
        // On the first visit the stored flag is false, so the status query is sent and the flag is
        // then saved as true; later visits skip the query unless checkPermissionAlways is set.
        if (!isFirstUseXed || checkPermissionAlways) {
            // Builds a one-control request: the count line, then control id and value, separated
            // by CRLF.
            String param = String.format("ctrlcount=1\r\nctrlid_0=36732\r\nctrlvalue_0=%s", "isGetStatusNum");
            MiddlewareProxy.request(2601, 21525, getInstanceId(), param);
            SPConfig.saveBooleanSPValue(getContext(), "sp_xed_first_use", key, true);
        }
    }

    @Override
    public void onRemove() {
        // Releasing the instance id and dropping queued messages keeps late replies from opening
        // dialogs or updating views after the page is gone.
        InstanceIdManager.releaseInstanceId(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onActivity() {

    }

    @Override
    public void lock() {

    }

    @Override
    public void unlock() {

    }

    @Override
    public void parseRuntimeParam(EQParam param) {

    }

    public void gotoJkPage() {
        EQGotoFrameAction ctx = new EQGotoFrameAction(0, 3421);
        MiddlewareProxy.executorAction(ctx);
    }

    @Override
    public void onClick(View v) {
        // The repaid-amount label is registered as a click target but its case does nothing.
        switch (v.getId()) {
            case R.id.fund_yjk_label:
                break;
            case R.id.btn_fund_jk:
                gotoJkPage();
                break;
            case R.id.button_addition:
                EQGotoFrameAction ctx = new EQGotoFrameAction(0, 3403);
                MiddlewareProxy.executorAction(ctx);
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false means this layout never consumes touches itself; touches that its
        // children don't take go back up to the parent.
        return false;
    }

    /**
     * Each field is overwritten only when its control content is non-null and non-empty, so a
     * missing value keeps the previous text. Trimming happens after that check: "  5000 " shows as
     * "5000", while "   " passes the check and clears the field.
     */
    private void updateFundInfo(StuffCtrlStruct data) {

        if (data != null) {

            // 语言描述
            String fundContent = data.getCtrlContent(36849);
            if (fundContent != null && !fundContent.equals("")) {
                fundContent = fundContent.trim();
                titleView.setText(fundContent);
            }

            // 额度
            fundContent = data.getCtrlContent(36850);
            if (fundContent != null && !fundContent.equals("")) {
                fundContent = fundContent.trim();
                amountView.setText(fundContent);
            }

            // 费率
            fundContent = data.getCtrlContent(36851);
            if (fundContent != null && !fundContent.equals("")) {
                fundContent = fundContent.trim();
                rateView.setText(fundContent);
            }

            // 借款日期
            fundContent = data.getCtrlContent(36852);
            if (fundContent != null && !"".equals(fundContent)) {
                fundContent = fundContent.trim();
                dateView.setText(fundContent);
            }

            // The repaid amount is filled even when the repaid row was hidden in initViews.
            fundContent = data.getCtrlContent(36853);
            if (fundContent != null && !"".equals(fundContent)) {
                fundContent = fundContent.trim();
                yjkView.setText(fundContent);
            }

            // The repayment request is queued behind this update, so it runs only after the
            // summary fields are filled.
            if (repaymentContainer != null) {
                handler.sendEmptyMessage(2);
            }

        }

    }

    @Override
    public void receive(StuffBaseStruct data) {

        if (data instanceof StuffCtrlStruct) {
            StuffCtrlStruct response = (StuffCtrlStruct) data;
            Message msg = Message.obtain();
            msg.what = 1;
            msg.obj = response;
            handler.sendMessage(msg);

        } else if (data instanceof StuffTextStruct) {

            StuffTextStruct error = (StuffTextStruct) data;
            int errorid = error.getId();
            if (errorid == 3004) {
                handler.sendEmptyMessage(5);
            } else if (errorid == 3008) {
                Message msg = Message.obtain();
                msg.what = 4;
                msg.obj = data;
                handler.sendMessage(msg);
            } else if (errorid == 3089) {
                // A 3089 reply is parsed right here, and only the resulting dialog choice is
                // posted to the handler.
                handlePermissionResult(error);
            } else {
                Message msg = Message.obtain();
                msg.what = 4;
                msg.obj = data;
                handler.sendMessage(msg);
            }

        }
    }

    /**
     * Expects content split by EQUtils.split on '|' into exactly two integers. "0|1" gives
     * accountFlag 0 and statusFlag 1, so a dialog is queued. "1|0" and "0|0" queue nothing.
     * "0|1|2" fails the length check, and "a|1" throws NumberFormatException, which is printed and
     * ignored.
     */
    private void handlePermissionResult(StuffTextStruct error) {
        if (error == null || error.getContent() == null) {
            return;
        }

        String content = error.getContent();
        // 返回内容格式为 "账户状态|授权状态"
        String[] temp = EQUtils.split(content, "|");
        if (temp == null || temp.length != 2) {
            return;
        }
        try {
            int accountFlag = Integer.parseInt(temp[0]);
            int statusFlag = Integer.parseInt(temp[1]);
            if (accountFlag == 0 && statusFlag != 0) {
                // This switch decides which dialog is queued: the not-open message when it equals
                // 10000, the permission notice otherwise.
                if (MiddlewareProxy.getFunctionManager().getConfigValue("microloan_permission_open_not_support",//
                        0) == 10000) {
                    handler.sendEmptyMessage(6);
                } else {
                    handler.sendEmptyMessage(3);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the reply text in a one-button dialog. The error struct is handed to the dismiss
     * listener, so any follow-up action can depend on the reply that caused the alert.
     */
    public void showAlter(StuffTextStruct error) {
        String message = error.getContent();

        String title = "提示";
        String postiveLabel = "确定";
        Context context = getContext();
        Dialog dialogP = DialogFactory.createDialog(context, title, message, postiveLabel);
        // The view found by this raw id gets the listener that dismisses the dialog.
        View contentView = dialogP.findViewById(2131559040);
        contentView.setOnClickListener(new FundDialogDismissListener(this, dialogP));
        dialogP.setOnDismissListener(new FundResultDismissListener(this, error));
        dialogP.show();
    }

    private void sendFundQuery() {
        EQGotoFrameAction ctx = new EQGotoFrameAction(0, 3417);
        // Navigates to frame 3417 and passes a goto parameter carrying that same frame id.
        ctx.setParam(new EQGotoParam(5, Integer.valueOf(3417)));
        MiddlewareProxy.executorAction(ctx);
    }

    public void showNoticeDialog() {

        String content = getResources().getString(R.string.microloan_fund_permission_tip_content_new);

        String title = "提示";
        String negativeLabel = "取消";
        String postiveLabel = "确定";
        Context context = getContext();
        Dialog dialog = DialogFactory.createTwoButtonDialog(context, title, content, //
                negativeLabel, postiveLabel);

        // The right button gets the close listener and the left button the permission-confirm
        // listener.
        View closeButton = dialog.findViewById(R.id.btn_right);
        closeButton.setOnClickListener(new FundDialogCloseListener(this, dialog));
        View contentView = dialog.findViewById(R.id.btn_left);
        contentView.setOnClickListener(new MicroLoanPermissionConfirmListener(this, dialog));

        if (MiddlewareProxy.getFunctionManager().getConfigValue("microloan_has_not_permission_open_dismiss_type",//
                0) == 10000) {
            // The same right button is looked up again; setting its listener here replaces the
            // close listener set above, and a dismiss listener is added as well.
            Button cancelButton = (Button) dialog.findViewById(R.id.btn_right);
            cancelButton.setOnClickListener(new FundCloseListener(this, dialog));
            dialog.setOnDismissListener(new FundIncompleteDismissListener(this));
        }

        dialog.show();
    }

    @Override
    public void request() {
        // Sends the summary query with an empty parameter string; its control-data reply reaches
        // updateFundInfo through message 1.
        MiddlewareProxy.request(3105, 21506, getInstanceId(), "");
    }

    private int getInstanceId() {
        // Stays -1 when allocation throws QueueFullException, and that -1 is then passed to the
        // request as it is.
        int instanceId = -1;
        try {
            instanceId = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceId;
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

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        // Any nonzero setting makes this return null instead of a title bar with the page title.
        int titleTransform = MiddlewareProxy.getFunctionManager().getConfigValue("microloan_title_transform_by_pagenavi", 0);
        TitleBarStruct pageStruct = null;
        if (titleTransform == 0) {
            pageStruct = new TitleBarStruct();
            String title = getContext().getResources().getString(R.string.title_microloan_fund);
            pageStruct.setMiddleView(TitleBarViewFactory.createTextView(getContext(), title));
        }
        return pageStruct;
    }
    
    /**
     * One-button dialog shown when the account flag is 0, the status flag is nonzero and the
     * not-supported switch is on.
     */
    private void showNotOpenDialog() {
        Context context = getContext();
        String message = "\t您尚未开通小额贷";
        String title = "提示";
        String postiveLabel = "确定";
        Dialog dialogP = DialogFactory.createDialog(context, title, message, postiveLabel);
        View contentView = dialogP.findViewById(2131559040);
        contentView.setOnClickListener(new FundDialogHideListener(this, dialogP));
        dialogP.setOnDismissListener(new FundDismissListener(this));
        dialogP.show();
    }

    public boolean isFirstInitView() {
        return firstInitView;
    }

    public void setFirstInitView(boolean firstInitView) {
        this.firstInitView = firstInitView;
    }

    @Override
    public boolean getBottomVisiable() {
        // Always reports the bottom bar as hidden for this page.
        return false;
    }

    /**
     * 消息处理的handler
     */
    class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    // repaymentView is non-null here, because code 2 is sent only when
                    // repaymentContainer exists, and initViews sets both together.
                    repaymentView.request();
                    break;
                case 1:
                    // The type checks on msg.obj make a message with a missing or wrong payload do
                    // nothing.
                    if (msg.obj instanceof StuffCtrlStruct) {
                        updateFundInfo((StuffCtrlStruct) msg.obj);
                    }
                    break;
                case 4:

                    if (msg.obj instanceof StuffTextStruct) {
                        showAlter((StuffTextStruct) msg.obj);
                    }
                    break;
                case 5:
                    sendFundQuery();
                    break;
                case 3:
                    showNoticeDialog();
                    break;
                case 6:
                    showNotOpenDialog();//尚未开通小额贷
                    break;
                default:
                    break;
            }
        }
    }

    /*
     * Static accessors for the permission notice's confirm and dismiss listeners (unnamed).
     */
    public static boolean setPermissionRequested(MicroLoanFund fund, boolean requested) {
        // Returns the value it stored, so a listener can set the flag and test it in one
        // expression.
        fund.permissionRequested = requested;
        return requested;
    }

    public static boolean isPermissionRequested(MicroLoanFund fund) {
        return fund.permissionRequested;
    }

    public static int instanceIdOf(MicroLoanFund fund) {
        // Allocates through getInstanceId, so callers can get -1 when the queue is full.
        return fund.getInstanceId();
    }

    public static void runFundQuery(MicroLoanFund fund) {
        // Gives listeners access to the private navigation to the fund query frame.
        fund.sendFundQuery();
    }

}
