/*
 * Walks the user through agreement pages for opening a trading permission, in one of two modes
 * picked by the contractTextMode property. In mode 0, parseRuntimeParam splits a colon-separated
 * account and risk-level value and picks a starting page. doNextStep and the back key then move
 * wvShow through three fixed URLs, and the last page sends OPEN_REQUEST. In mode 10000, request()
 * and the confirm button send GET_TEXT_CONTRACT with nextFlag, and the control reply fills the
 * checkbox text, a decoded contract text, the title and the next flag. Replies from receive pass
 * through MyUIHandler before any view is touched. Text replies 3004 and 3005 open a dialog that
 * leads back to backFrameid.
 */
package com.evtanix.android.weituo.component.hkstock;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.common.ui.listener.PageCanBackListener;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.Base64Weituo;

/**
 * The view is its own click, checkbox, network-reply and back-key listener, so every flow step
 * passes through methods of this one object and its shared fields.
 */
public class HkStockPermissionOpenAgreement extends LinearLayout implements Component, View.OnClickListener, NetWorkClinet,PageCanBackListener, ComponentContainer,
        CompoundButton.OnCheckedChangeListener {


    /*
     * 香港通开立逻辑
     *
     * 风险等级不完全匹配页
     *  |
     * 	\ /
     * 风险等级展示页
     *  |
     * 	\ /
     * 委托页
     */

    private MyUIHandler handler;

    private CheckBox cbTip;
    private Button btnSure;
    private WebView wvShow;
    /**
     * Looked up only when contractTextMode is 10000; it shows the decoded contract text in place
     * of wvShow.
     */
    private TextView TextContent;
    private TextView tvTitle;

    /**
     * Set by parseRuntimeParam: true when the risk field is "EmptyValue". When false, the back key
     * on RISK_TIP_PAGE leaves to backFrameid instead of stepping back a page.
     */
    private boolean isRiskLevelMatter;
    /**
     * Mirrors cbTip. btnSure is enabled only when this and isLoadComplete are both true.
     */
    private boolean isChecked;
    /**
     * 0 selects the three-page web flow and 10000 the server text-contract flow. Other values fall
     * into the 10000 branches of doNextStep and onKeyDown but never send the first request.
     */
    private int contractTextMode = 0;

    /**
     * Sent as ctrlvalue_0 by getRequestParams. handleCtrlData maps "next" to 1, "confirm" to 2 and
     * any other non-empty flag to 0.
     */
    private int nextFlag = 2;//默认为confirm

    private String riskLevel;
    private String gdzh;
    private String zjzh;
    private String firstTitle;
    private String secondTitle;
    private String thirdTitle;
    /**
     * Holds one of the three page constants and indexes urls, so its value must stay in 0..2.
     */
    private int currentPage;
    private String[] urls;
    /**
     * Set by onPageFinished, or by a control reply carrying checkbox text. It is cleared before
     * each new load so the button waits for the new content.
     */
    private boolean isLoadComplete;
    /**
     * Once set, onPageFinished stops marking pages loaded. Only the back-key page changes in
     * onKeyDown clear it again.
     */
    private boolean isReceivedError;

    /**
     * Request ids that tell the open request apart from the contract-text fetch; both are sent to
     * 2601.
     */
    private static final int OPEN_REQUEST = 21626;
    private static final int GET_TEXT_CONTRACT = 21629;
    /**
     * Frame every exit navigates to. parseRuntimeParam switches it to 3334 when the parameter's
     * fourth field is "SGT".
     */
    private int backFrameid = 3320;
    /**
     * Four \r\n-separated control id/value pairs. doNextStep fills the slots in order: zjzh, gdzh,
     * the value 0, then sgtflag for id 2167.
     */
    private static final String REQUEST_STR =
            "ctrlcount=4\r\nctrlid_0=36833\r\nctrlvalue_0=%s\r\nctrlid_1=36834\r\nctrlvalue_1=%s" +
                    "\r\nctrlid_2=36835\r\nctrlvalue_2=%s\r\nctrlid_3=2167\r\nctrlvalue_3=%s";
    // 风险等级不完全匹配页
    private static final int RISK_LEVEL_NOT_MATCH_PAGE = 0;
    // 风险等级展示页
    private static final int RISK_TIP_PAGE = 1;
    // 条款页
    private static final int WEITUO_AGREEMENT_PAGE = 2;
    /**
     * Message codes handled by MyUIHandler. Nothing in this class sends UPDATE_WEBVIEW_CONTENT,
     * and its case does nothing.
     */
    private static final int UPDATE_WEBVIEW_CONTENT = 1;
    private static final int HANDLER_CTRL_UPDATE = 5;
    private static final int SHOW_SUCCESS_DIALOG = 2;
    private static final int SHOW_FAIL_DIALOG = 3;
    /**
     * Stays empty unless the parameter ends in "SGT". It is sent as the value of control 2167 in
     * both request formats.
     */
    private String sgtflag = "";

    public HkStockPermissionOpenAgreement(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HkStockPermissionOpenAgreement(Context context) {
        super(context);
    }


    @Override
    public void onPageFinishInflate() {
        // init must run first, because initTheme styles cbTip and btnSure, which init looks up.
        init();
        initTheme();

    }

    private void init() {
        btnSure = (Button) this.findViewById(R.id.btnSure);
        btnSure.setOnClickListener(this);
        // Starts disabled. It becomes enabled only after the checkbox is ticked and a page or
        // control reply has loaded.
        btnSure.setEnabled(false);
        cbTip = (CheckBox) this.findViewById(R.id.cbTextTip);
        cbTip.setOnCheckedChangeListener(this);
        isChecked = false;

        wvShow = (WebView) this.findViewById(R.id.wvShow);
        WebSettings settings = wvShow.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        // With LOAD_CACHE_ELSE_NETWORK, a cached copy of an agreement page is shown even if it is
        // stale; the network is used only when nothing is cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setJavaScriptEnabled(false);
        wvShow.setWebChromeClient(new MyWebChromeClient());
        wvShow.setWebViewClient(new MyWebClient());

        // A Handler built with no Looper argument binds to the looper of the thread running init,
        // so queued replies are handled there.
        handler = new MyUIHandler();

        firstTitle = getResources().getString(R.string.ggt_permission_open_risk_level_not_match_title);
        secondTitle = getResources().getString(R.string.ggt_permission_open_risk_show_titile);
        thirdTitle = getResources().getString(R.string.ggt_permission_open_weituo_agreement_title);
        // The array order must match the page constants 0, 1 and 2, since currentPage indexes it
        // directly.
        urls = new String[]{getResources().getString(R.string.ggt_permission_open_risk_level_not_match),
                getResources().getString(R.string.ggt_permission_open_risk_show),
                getResources().getString(R.string.ggt_permission_open_weituo_agreement)
        };

        //默认状态设置为true
        isRiskLevelMatter = true;

        isLoadComplete = false;
        isReceivedError = false;

        // Defaults to 0, the web-page flow, when the property is absent.
        contractTextMode = MiddlewareProxy.getFunctionManager().getProperty(
                "ggt_permission_open_contract_mode", 0);
        if (contractTextMode == 10000) {
            TextContent = (TextView) findViewById(R.id.tv_content);
            TextContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
    }


    private void initTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        ThemeManager.setBackgroundColor(findViewById(R.id.opt_layout), R.color.new_while);
        cbTip.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        btnSure.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_btn_buy_bg));
    }


    @Override
    public void onRemove() {
        if (handler != null) {
            // Drops any queued replies so no dialog or view update runs after removal. The field
            // is then nulled.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (wvShow != null) {
            wvShow.removeAllViews();
            wvShow.destroy();
        }
    }


    /*测评完毕后进入风险等级展示页 参数格式：股东账号:资金账号:用户风险等级 如：222222222:888888:强*/
    @Override
    public void parseRuntimeParam(EQParam paramObj) {
        // The value type 26 check applies only in mode 0. The value must have at least three
        // colon-separated fields. Example: "222222222:888888:强" gives gdzh 222222222, zjzh 888888
        // and riskLevel 强.
        if (paramObj != null && paramObj.getValueType() == 26 && contractTextMode == 0) {
            String data = (String) paramObj.getValue();
            String[] dataArr = data.split(":");//分割原始字符串，获得包含资金账号以及风险等级数组
            gdzh = dataArr[0];
            zjzh = dataArr[1];
            riskLevel = dataArr[2];     //EmptyValue如果为这个值说明风险等级不完全匹配了

            // An optional fourth field "SGT" switches both the exit frame and the flag sent with
            // requests.
            if (dataArr.length > 3 && "SGT".equals(dataArr[3])) {
                backFrameid = 3334;
                sgtflag = "sgt";
            }

            // Tracing 强: it is not "EmptyValue" and has no 低, so isRiskLevelMatter becomes false
            // and the flow starts on RISK_TIP_PAGE. A level containing 低, or "EmptyValue", starts
            // on RISK_LEVEL_NOT_MATCH_PAGE.
            if (!riskLevel.equals("EmptyValue")) {
                isRiskLevelMatter = false;
                if (riskLevel.contains("低")) {
                    currentPage = RISK_LEVEL_NOT_MATCH_PAGE;
                } else {
                    currentPage = RISK_TIP_PAGE;
                }
            } else {
                isRiskLevelMatter = true;
                currentPage = RISK_LEVEL_NOT_MATCH_PAGE;
            }

            // The title is not set here. getTitleStruct picks it from currentPage.
            wvShow.loadUrl(urls[currentPage]);
        } else if (contractTextMode == 10000) {
            String data = (String) paramObj.getValue();
            String[] dataArr = data.split(":");//分割原始字符串，获得包含资金账号以及风险等级数组

            gdzh = dataArr[0];
            zjzh = dataArr[1];
            riskLevel = dataArr[2];     //EmptyValue如果为这个值说明风险等级不完全匹配了
            if (dataArr.length > 3 && "SGT".equals(dataArr[3])) {
                backFrameid = 3334;
                sgtflag = "sgt";
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSure:
                doNextStep();
                break;
        }
    }

    /**
     * In mode 0, each press moves one page forward; on the agreement page it sends OPEN_REQUEST
     * instead. Disabling the button and clearing isLoadComplete forces a wait for the next page.
     * isChecked is kept, so the button comes back on in onPageFinished if the box is still ticked.
     */
    public void doNextStep() {
        if (contractTextMode == 0) {
            if (currentPage == RISK_LEVEL_NOT_MATCH_PAGE) {
                currentPage = RISK_TIP_PAGE;
                tvTitle.setText(secondTitle);
                wvShow.loadUrl(urls[currentPage]);
                btnSure.setEnabled(false);
                isLoadComplete = false;
            } else if (currentPage == RISK_TIP_PAGE) {
                currentPage = WEITUO_AGREEMENT_PAGE;
                tvTitle.setText(thirdTitle);
                wvShow.loadUrl(urls[currentPage]);
                btnSure.setEnabled(false);
                isLoadComplete = false;
            } else if (currentPage == WEITUO_AGREEMENT_PAGE) {
                // 请求接口成功，则显示提示
                MiddlewareProxy.request(2601, OPEN_REQUEST, getInstanceId(),
                        String.format(REQUEST_STR, zjzh, gdzh, RISK_LEVEL_NOT_MATCH_PAGE, sgtflag));
            }
        } else {
            // Sends the current nextFlag. The button stays off until a control reply with checkbox
            // text sets isLoadComplete and the box is ticked again.
            requestByFlag(nextFlag);
            btnSure.setEnabled(false);
            isLoadComplete = false;
        }
    }


    @Override
    public void receive(StuffBaseStruct obj) {
        // receive posts every reply to handler, so the dialogs and view updates run on the
        // handler's thread, not the caller's.
        if (obj instanceof StuffTextStruct) {
            final StuffTextStruct stuff = (StuffTextStruct) obj;
            // 3004 leads to the success dialog and 3005 to the failure dialog. Other text ids are
            // ignored.
            if (stuff.getId() == 3004) {
                Message msg = Message.obtain();
                msg.what = SHOW_SUCCESS_DIALOG;
                msg.obj = stuff.getContent();
                handler.sendMessage(msg);
            } else if (stuff.getId() == 3005) { //错误返回
                // 显示失败提示
                Message msg = Message.obtain();
                msg.what = SHOW_FAIL_DIALOG;
                msg.obj = stuff.getContent();
                handler.sendMessage(msg);
            }
        } else if (obj instanceof StuffCtrlStruct) {
            Message msg = Message.obtain();
            msg.obj = obj;
            msg.what = HANDLER_CTRL_UPDATE;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void request() {
        // Only mode 10000 sends a request when the framework calls this, using the default
        // nextFlag 2.
        if (contractTextMode == 10000) {
            requestByFlag(nextFlag);
        }
    }

    /**
     * For example, flag 2 with sgtflag "sgt" gives
     * "ctrlcount=2\nctrlid_0=36846\nctrlvalue_0=2\nctrlid_1=2167\nctrlvalue_1=sgt". This builder
     * separates pairs with \n, while REQUEST_STR uses \r\n.
     */
    public String getRequestParams(int flag) {
        StringBuilder sb = new StringBuilder();
        sb.append("ctrlcount=2");
        sb.append("\nctrlid_0=36846");
        sb.append("\nctrlvalue_0=" + flag);
        sb.append("\nctrlid_1=2167");
        sb.append("\nctrlvalue_1=" + sgtflag);
        return sb.toString();
    }


    public void requestByFlag(int flag) {
        MiddlewareProxy.request(2601, GET_TEXT_CONTRACT, getInstanceId(), getRequestParams(flag));
    }

    public int getInstanceId() {
        int instanceId = 0;
        // If the queue is full, the stack trace is printed and 0 is returned as the id.
        try {
            instanceId = QueueManagement.getId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, final int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The button shows load progress as its label. At 100 it switches back to the 确定
            // label.
            btnSure.setText("加载中" + newProgress + "%");
            if (newProgress > 99) {
                btnSure.setText("确定");
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message,
                                 JsResult result) {
            // Returning true reports the alert as handled, so the WebView shows no alert dialog.
            return true;
        }

    }

    private class MyWebClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // After any load error, later finished pages neither mark the load complete nor enable
            // the button.
            if (isReceivedError)
                return;

            isLoadComplete = true;

            // A finished load enables the button only if the box is already ticked. Otherwise
            // onCheckedChanged enables it later.
            if (isChecked) {
                btnSure.setEnabled(true);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The flag stays set for following loads until onKeyDown resets it.
            isReceivedError = true;

            Toast.makeText(getContext(), "页面加载失败，请检查网络", Toast.LENGTH_LONG).show();
        }
    }

    /*截面显示 回调函数*/
    public void showRetMsgDialog(String result, final boolean isSuccess) {
        // On failure, the OK button closes the dialog and navigates without a parameter. On
        // success, navigation hangs on the dismiss listener, so any dismissal, not just OK,
        // returns with parameter 18.
        final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), "提示", result, "确定");

        dialog.findViewById(R.id.ok_btn).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != dialog) {
                    dialog.dismiss();
                }
                // The OK button closes the dialog. On failure it also returns to backFrameid; on
                // success the dismiss listener does that.
                if (!isSuccess) {
                    EQGotoFrameAction gotoMainPage = new EQGotoFrameAction(0, backFrameid);
                    MiddlewareProxy.executorAction(gotoMainPage);
                }
            }
        });

        if (isSuccess) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface arg0) {
                    EQGotoFrameAction gotoMainPage = new EQGotoFrameAction(0, backFrameid);
                    // This listener is set only when isSuccess is true, so the value passed is
                    // always "1".
                    gotoMainPage.setParam(new EQGotoParam(18, isSuccess ? "1" : "0"));
                    MiddlewareProxy.executorAction(gotoMainPage);
                }
            });
        }

        dialog.show();
    }

    /*截面显示 回调函数*/
    public void showRetMsgDialog(String result) {
        // A one-button notice that only closes itself and leads nowhere.
        final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), "提示", result, "确定");
        dialog.findViewById(R.id.ok_btn).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (null != dialog) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct titleBarStruct = new TitleBarStruct();

        // Creates the tvTitle that doNextStep, onKeyDown and handleCtrlData later retitle.
        // RISK_TIP_PAGE gets the second title; every other page starts with the first.
        tvTitle = (TextView) TitleBarViewBuilder.createTextView(getContext(), firstTitle);
        if (currentPage == RISK_TIP_PAGE) {
            tvTitle = (TextView) TitleBarViewBuilder.createTextView(getContext(), secondTitle);
        }
        titleBarStruct.setMiddleView(tvTitle);
        return titleBarStruct;
    }

    @Override
    public int OnNotifyProcess(String arg0) {
        return 0;
    }

    @Override
    public void lock() {
    }

    @Override
    public void onActivity() {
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
    public void onForeground() {
    }

    @Override
    public boolean onKeyDown(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (contractTextMode == 0) {
                // On the first page no branch returns, so the method returns false and the key is
                // left to the caller.
                if (currentPage == RISK_LEVEL_NOT_MATCH_PAGE) {
                    //到了页面1，则不触发
                } else if (currentPage == RISK_TIP_PAGE) {
                    //如果是风险等级不完全匹配则，从风险等级展示页直接退出到初始页
                    if (!isRiskLevelMatter) {
                        EQGotoFrameAction gotoMainPage = new EQGotoFrameAction(0, backFrameid);
                        MiddlewareProxy.executorAction(gotoMainPage);
                        return true;
                    }

                    currentPage = RISK_LEVEL_NOT_MATCH_PAGE;
                    tvTitle.setText(firstTitle);
                    btnSure.setEnabled(false);
                    isLoadComplete = false;
                    isReceivedError = false;
                    wvShow.loadUrl(urls[currentPage]);
                    return true;
                } else if (currentPage == WEITUO_AGREEMENT_PAGE) {
                    currentPage = RISK_TIP_PAGE;
                    tvTitle.setText(secondTitle);
                    btnSure.setEnabled(false);
                    isLoadComplete = false;
                    isReceivedError = false;
                    wvShow.loadUrl(urls[currentPage]);
                    return true;
                }
            } else {
                // Mode 10000 has no page stack, so back always leaves to backFrameid.
                EQGotoFrameAction gotoMainPage = new EQGotoFrameAction(0, backFrameid);
                MiddlewareProxy.executorAction(gotoMainPage);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem) {
        return false;
    }

    @Override
    public void unlock() {
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The parameter hides the field of the same name, so the field is written through this.
        if (buttonView.equals(cbTip)) {
            this.isChecked = isChecked;

            if (isChecked && isLoadComplete) {
                btnSure.setEnabled(true);
            } else {
                btnSure.setEnabled(false);
            }
        }
    }


    public void handleCtrlData(StuffCtrlStruct stuff) {

        if (stuff == null)
            return;
        String suspensionInformationContent;
        String suspensionInformationNextFlag;
        String suspensionInformationTitle;
        String suspensionInformationTiaokuan;
        // Controls 38296 to 38299 carry the checkbox text, the Base64 contract, the title and the
        // next flag. Each one is applied only when it is non-empty.
        suspensionInformationContent = stuff.getCtrlContent(38296);
        if (!TextUtils.isEmpty(suspensionInformationContent)) {// 内容
            cbTip.setText(suspensionInformationContent);
            // New content unticks the box and counts as loaded, so the user must tick again to
            // enable the button.
            cbTip.setChecked(false);
            isLoadComplete = true;
        }
        suspensionInformationTiaokuan = stuff.getCtrlContent(38297);
        if (!TextUtils.isEmpty(suspensionInformationTiaokuan)) {     // 条款返回
            // wvShow is hidden before decoding starts. If decoding fails, the trace is printed,
            // wvShow stays hidden and TextContent keeps its old state.
            wvShow.setVisibility(View.GONE);
            try {
                byte[] TiaokuanDecoded = Base64Weituo.decode(suspensionInformationTiaokuan, 0);
                // The decoded bytes are read as gb2312 text.
                String TiaokuanDecodedStr = new String(TiaokuanDecoded, "gb2312");
                TextContent.setText(TiaokuanDecodedStr);
                TextContent.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        suspensionInformationTitle = stuff.getCtrlContent(38298);
        if (!TextUtils.isEmpty(suspensionInformationTitle)) {      // 标题；
            tvTitle.setText(suspensionInformationTitle);
        }
        suspensionInformationNextFlag = stuff.getCtrlContent(38299);
        if (!TextUtils.isEmpty(suspensionInformationNextFlag)) {                    // 标记；
            // For example, "next" gives 1 and "confirm" gives 2. Any other non-empty value, such
            // as "done", gives 0, which is sent on the next button press.
            if ("next".equals(suspensionInformationNextFlag)) {
                nextFlag = 1;
            } else if ("confirm".equals(suspensionInformationNextFlag)) {
                nextFlag = 2;
            } else {
                nextFlag = 0;
            }
        }
    }

    /**
     * Runs the work that receive hands off: it applies control replies and opens the result
     * dialogs.
     */
    class MyUIHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_WEBVIEW_CONTENT:

                    break;
                case HANDLER_CTRL_UPDATE:
                    // The cast holds because receive sends HANDLER_CTRL_UPDATE only with a
                    // StuffCtrlStruct.
                    StuffCtrlStruct stuff = (StuffCtrlStruct) msg.obj;
                    handleCtrlData(stuff);
                    break;
                case SHOW_SUCCESS_DIALOG:
                    showRetMsgDialog((String) msg.obj, true);
                    break;
                case SHOW_FAIL_DIALOG:
                    showRetMsgDialog((String) msg.obj, false);
                    break;

            }
        }
    }
}
