/*
 * Shows a sequence of agreement pages in a WebView, with a checkbox and a next button that is
 * enabled only once the current page has loaded and the box is ticked. When the function value
 * mContractMode is 0, a local flow moves mStep through three URLs and then sends a submit request.
 * Any other value hands the flow to the server: requestByFlag asks for content, and replies arrive
 * through receive, get posted to MessageHandler and land in handleCtrlData or a message dialog.
 * onPageFinishInflate must run before parseRuntimeParam, and getTitleStruct must run before
 * doNextStep or onKeyDown, because those use the views they create.
 */
package com.evtanix.android.weituo.hkstock;

import android.app.Dialog;
import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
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

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.common.ui.listener.PageCanBackListener;
import com.evtanix.android.ui.Component;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.util.Base64;
import com.evtanix.middleware.data.StuffBaseStruct;
import unnamed.DialogFactory;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.InstanceIdManager;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.NetWorkClinet;
import unnamed.RetMsgDialogClickListener;
import unnamed.RetMsgDialogCloseClickListener;
import unnamed.RetMsgDialogDismissListener;
import com.evtanix.app.event.param.EQParam;
import unnamed.TitleBarViewFactory;

public class HkStockPermissionOpenAgreement extends LinearLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, Component, ComponentContainer, NetWorkClinet, PageCanBackListener {
    /**
     * First colon-separated part of the runtime parameter; sent as ctrlvalue_1 in the step 2
     * submit.
     */
    private String accountParam;
    /**
     * Mirrors the checkbox state; together with mPageLoaded it decides whether the next button is
     * enabled.
     */
    private boolean agreementChecked;
    private String firstTitle;
    /**
     * Set by any WebView load error so onPageFinished will not mark the page loaded; only the
     * back-key branches in onKeyDown reset it.
     */
    private boolean loadError;
    private CheckBox mAgreementCheckBox;
    /**
     * 0 selects the local three-step flow; any other value selects the server-driven flow, and
     * 10000 also binds tvAssetsTxt.
     */
    private int mContractMode = 0;
    private Button mNextStepBtn;
    private boolean mPageLoaded;
    /**
     * Index into urls for the local flow, kept between 0 and 2 by doNextStep and onKeyDown.
     */
    private int mStep;
    private TextView mTitleText;
    private MessageHandler messageHandler;
    /**
     * True when the mode part of the runtime parameter was "EmptyValue"; when false, back from
     * step 1 leaves for targetPageId instead of returning to step 0.
     */
    private boolean modeFlag;
    private String modeParam;
    /**
     * Either "" or "sgt"; it picks the URL set and is sent as the value for control 2167 in both
     * request builders.
     */
    private String productType = "";
    /**
     * 0, 1 or 2, set from the 38299 control ("next" gives 1, "confirm" gives 2, any other
     * non-empty text gives 0) and sent as the request type.
     */
    private int requestFlag = 0;
    private String secondTitle;
    /**
     * Frame opened on back navigation; 3320 by default, 3334 when the runtime parameter ends in
     * "SGT".
     */
    private int targetPageId = 3320;
    private String threeTitle;
    private TextView tvAssetsTxt;
    /**
     * Three URLs whose indexes 0, 1 and 2 match firstTitle, secondTitle and threeTitle.
     */
    private String[] urls;
    private WebView webView;

    class MessageHandler extends Handler {
        MessageHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            // what 2 and 3 both show a dialog, differing only in the backflag handed to the
            // dismiss listener; 5 carries control data; 4 and unknown codes are dropped.
            switch (msg.what) {
                case 2:
                    HkStockPermissionOpenAgreement.this.showRetMsgDialog((String) msg.obj, true);
                    return;
                case 3:
                    HkStockPermissionOpenAgreement.this.showRetMsgDialog((String) msg.obj, false);
                    return;
                case 4:
                default:
                    return;
                case 5:
                    HkStockPermissionOpenAgreement.this.handleCtrlData((StuffCtrlStruct) msg.obj);
                    return;
            }
        }
    }

    class PageViewClient extends WebViewClient {
        String lastSslUrl;

        private PageViewClient() {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The theme script is injected on every finish, including after a load error.
            HkStockPermissionOpenAgreement.this.webView.loadUrl(ThemeManager.getWebviewThemeFunction());
            // After an error mPageLoaded stays false, so the button stays disabled even if the box
            // is ticked.
            if (HkStockPermissionOpenAgreement.this.loadError) {
                return;
            }
            HkStockPermissionOpenAgreement.this.mPageLoaded = true;
            // Covers the case where the user ticked the box before loading finished;
            // onCheckedChanged covers the opposite order.
            if (HkStockPermissionOpenAgreement.this.agreementChecked) {
                HkStockPermissionOpenAgreement.this.mNextStepBtn.setEnabled(true);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Only the flag and a toast; recovery happens when onKeyDown reloads a page and clears
            // loadError.
            HkStockPermissionOpenAgreement.this.loadError = true;
            Toast.makeText(HkStockPermissionOpenAgreement.this.getContext(), "页面加载失败，请检查网络", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
            // Reload each failing URL at most once in a row
            if (Build.VERSION.SDK_INT >= 14) {
                if (this.lastSslUrl != null) {
                    if (!this.lastSslUrl.equals(error.getUrl())) {
                        if (error.getUrl() != null) {
                            this.lastSslUrl = error.getUrl();
                            HkStockPermissionOpenAgreement.this.webView.loadUrl(error.getUrl());
                            return;
                        }
                        return;
                    }
                    return;
                } else if (error.getUrl() != null) {
                    this.lastSslUrl = error.getUrl();
                    HkStockPermissionOpenAgreement.this.webView.loadUrl(error.getUrl());
                }
            }
        }
    }

    class ProgressChromeClient extends WebChromeClient {
        private ProgressChromeClient() {
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Only the button text tracks progress; enabling is left to onPageFinished and
            // onCheckedChanged.
            HkStockPermissionOpenAgreement.this.mNextStepBtn.setText("加载中" + newProgress + "%");
            if (newProgress > 99) {
                HkStockPermissionOpenAgreement.this.mNextStepBtn.setText("确定");
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Returning true tells WebView the alert is handled, so no default alert dialog is
            // shown.
            return true;
        }
    }

    public HkStockPermissionOpenAgreement(Context context) {
        super(context);
    }

    public HkStockPermissionOpenAgreement(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public void onPageFinishInflate() {
        // Views must be bound here before parseRuntimeParam, which uses the checkbox and WebView.
        initViews();
        applyTheme();
    }

    public void initOpenAgreementUrls() {
        // Must run after parseRuntimeParam has set productType, or the default URL set is used.
        if ("sgt".equals(this.productType)) {
            this.urls = new String[]{getResources().getString(R.string.bo_sgt_openaccount_agree_watson_new_url), getResources().getString(R.string.bo_sgt_openaccount_agree_open_security_url), getResources().getString(R.string.bo_sgt_openaccount_agree_risk_url)};
            return;
        }
        this.urls = new String[]{getResources().getString(R.string.agree_watson_new_url), getResources().getString(R.string.agree_open_security_url), getResources().getString(R.string.agree_risk_url)};
    }

    private void initViews() {
        this.mNextStepBtn = (Button) findViewById(R.id.next_step_btn);
        this.mNextStepBtn.setOnClickListener(this);
        // Starts disabled; it is enabled only when a page is loaded and the box is ticked.
        this.mNextStepBtn.setEnabled(false);
        this.mAgreementCheckBox = (CheckBox) findViewById(R.id.sign_agreement_check_box);
        this.mAgreementCheckBox.setOnCheckedChangeListener(this);
        this.agreementChecked = false;
        this.webView = (WebView) findViewById(R.id.web_view);
        WebSettings wSet = this.webView.getSettings();
        wSet.setUseWideViewPort(true);
        wSet.setLoadWithOverviewMode(true);
        wSet.setSupportZoom(true);
        wSet.setCacheMode(WebSettings.LOAD_DEFAULT);
        wSet.setBuiltInZoomControls(true);
        wSet.setJavaScriptEnabled(true);
        if (Build.VERSION.SDK_INT <= 17) {
            wSet.setSavePassword(false);
        }
        this.webView.setWebChromeClient(new ProgressChromeClient());
        this.webView.setWebViewClient(new PageViewClient());
        this.messageHandler = new MessageHandler();
        this.firstTitle = getResources().getString(R.string.watson_new_user_risk);
        this.secondTitle = getResources().getString(R.string.agree_open_security);
        this.threeTitle = getResources().getString(R.string.agree_risk);
        this.modeFlag = true;
        this.mPageLoaded = false;
        this.loadError = false;
        // Read once here, so parseRuntimeParam, doNextStep and onKeyDown all branch on the same
        // value.
        this.mContractMode = MiddlewareProxy.getFunctionManager().getFunctionValue("ggt_permission_open_contract_mode", 0);
        // The scrollable text view is bound only in mode 10000; handleCtrlData writes decoded
        // agreement text into it.
        if (this.mContractMode == 10000) {
            this.tvAssetsTxt = (TextView) findViewById(R.id.tv_assets);
            this.tvAssetsTxt.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
    }

    private void applyTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.bg_gray_e5e5e5));
        this.mAgreementCheckBox.setTextColor(ThemeManager.getColor(getContext(), R.color.new_gray_33979797));
        this.mNextStepBtn.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_button_shape));
        this.mNextStepBtn.setTextColor(ThemeManager.getColor(getContext(), R.color.white_FFFFFF));
    }

    public static int getTargetPageId(HkStockPermissionOpenAgreement hkStockPermissionOpenAgreement) {
        return hkStockPermissionOpenAgreement.targetPageId;
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.next_step_btn) {
            // Unticking first fires onCheckedChanged, which disables the button, so each new page
            // starts unticked.
            this.mAgreementCheckBox.setChecked(false);
            doNextStep();
        }
    }

    public void doNextStep() {
        // Server-driven mode resends the last requestFlag; the button stays off until a reply sets
        // mPageLoaded and the user ticks again.
        if (this.mContractMode != 0) {
            requestByFlag(this.requestFlag);
            this.mNextStepBtn.setEnabled(false);
            this.mPageLoaded = false;
        } else if (this.mStep == 0) {
            this.mStep = 1;
            this.mTitleText.setText(this.secondTitle);
            this.webView.loadUrl(this.urls[this.mStep]);
            this.mNextStepBtn.setEnabled(false);
            this.mPageLoaded = false;
        } else if (this.mStep == 1) {
            this.mStep = 2;
            this.mTitleText.setText(this.threeTitle);
            String text = getResources().getString(2131166474);
            this.mAgreementCheckBox.setText(text);
            this.webView.loadUrl(this.urls[this.mStep]);
            this.mNextStepBtn.setEnabled(false);
            this.mPageLoaded = false;
        } else if (this.mStep == 2) {
            StringBuilder parms = new StringBuilder();
            // Four id/value pairs separated by CRLF; for example, account "123" and productType
            // "sgt" give ctrlvalue_0 empty, ctrlvalue_1=123, ctrlvalue_2=0 and ctrlvalue_3=sgt.
            parms.append("ctrlcount=4").append("\r\n").append("ctrlid_0=36833").append("\r\n").append("ctrlvalue_0=").append("").append("\r\n").append("ctrlid_1=36834").append("\r\n").append("ctrlvalue_1=").append(this.accountParam).append("\r\n").append("ctrlid_2=36835").append("\r\n").append("ctrlvalue_2=").append(0).append("\r\n").append("ctrlid_3=2167").append("\r\n").append("ctrlvalue_3=").append(this.productType);
            MiddlewareProxy.request(2601, 21626, getInstanceId(), parms.toString());
        }
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onForeground() {
        // Makes the WebView background transparent again each time the page comes to the
        // foreground.
        this.webView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.transparent));
    }

    @Override
    public void onRemove() {
        // Clearing queued messages and nulling the handler makes receive drop any reply that
        // arrives after removal.
        if (this.messageHandler != null) {
            this.messageHandler.removeCallbacksAndMessages(null);
            this.messageHandler = null;
        }
        if (this.webView != null) {
            this.webView.removeAllViews();
            this.webView.destroy();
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
    public void parseRuntimeParam(EQParam arg0) {
        // Only a value of type 26, a string of the form "account:mode" with an optional third
        // part, is handled; anything else leaves the page unconfigured.
        if (arg0 == null || arg0.getValueType() != 26) {
            return;
        }
        // At least two parts are needed; for example "123:EmptyValue:SGT" gives account 123, mode
        // "EmptyValue", targetPageId 3334 and productType "sgt".
        String[] params = ((String) arg0.getValue()).split(":");
        this.accountParam = params[0];
        this.modeParam = params[1];
        if (params.length > 2 && "SGT".equals(params[2])) {
            this.targetPageId = 3334;
            this.productType = "sgt";
        }
        initOpenAgreementUrls();
        // A value of 10000 makes the flow skip urls[0] and start at step 1.
        int jumpq7 = MiddlewareProxy.getFunctionManager().getFunctionValue("ggt_permission_open_contract_jump_qrs", 0);
        if (this.mContractMode == 0) {
            // A non-empty mode starts at step 1 unless it contains 低, in which case step 0 is
            // shown unless jumpq7 is 10000.
            if (!this.modeParam.equals("EmptyValue")) {
                this.modeFlag = false;
                if (this.modeParam.contains("低")) {
                    if (jumpq7 == 10000) {
                        this.mStep = 1;
                        this.mAgreementCheckBox.setText(getResources().getString(R.string.agree_known));
                    } else {
                        this.mStep = 0;
                    }
                } else {
                    this.mStep = 1;
                    this.mAgreementCheckBox.setText(getResources().getString(R.string.agree_known));
                }
            } else {
                this.modeFlag = true;
                if (jumpq7 == 10000) {
                    this.mStep = 1;
                    this.mAgreementCheckBox.setText(getResources().getString(R.string.agree_known));
                } else {
                    this.mStep = 0;
                }
            }
            // The title is not set here; getTitleStruct later picks it from mStep.
            this.webView.loadUrl(this.urls[this.mStep]);
            return;
        }
        // The first server request always uses requestFlag 0, since no reply has changed it yet.
        requestByFlag(this.requestFlag);
    }

    @Override
    public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
        if (arg0.equals(this.mAgreementCheckBox)) {
            this.agreementChecked = arg1;
            // The button is enabled only in this combined state; unticking always disables it.
            if (this.agreementChecked && this.mPageLoaded) {
                this.mNextStepBtn.setEnabled(true);
            } else {
                this.mNextStepBtn.setEnabled(false);
            }
        }
    }

    public void handleCtrlData(StuffCtrlStruct ctrlData) {
        if (ctrlData != null) {
            // Each of the four controls is optional, and an empty value leaves the matching state
            // unchanged.
            String protocol = ctrlData.getCtrlContent(38296);
            if (!TextUtils.isEmpty(protocol)) {
                this.mAgreementCheckBox.setText(protocol);
                this.mAgreementCheckBox.setChecked(false);
                // In server-driven mode the page counts as loaded once the checkbox text arrives,
                // not when the WebView finishes, and the box is cleared so the user must tick it
                // again.
                this.mPageLoaded = true;
            }
            String url = ctrlData.getCtrlContent(38297);
            if (!TextUtils.isEmpty(url)) {
                // Text that starts neither with "http" nor "www" is decoded instead of loaded; if
                // decoding throws, the WebView stays hidden and the text view is not updated.
                if (!url.startsWith("http") && !url.startsWith("www")) {
                    // Not a link: the content is encoded agreement text in GB2312
                    this.webView.setVisibility(View.GONE);
                    try {
                        byte[] bytes = Base64.decode(url, 0);
                        String protcolStr = new String(bytes, "gb2312");
                        this.tvAssetsTxt.setText(protcolStr);
                        this.tvAssetsTxt.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    this.webView.loadUrl(url);
                }
            }
            String title = ctrlData.getCtrlContent(38298);
            if (!TextUtils.isEmpty(title)) {
                this.mTitleText.setText(title);
            }
            String requestFlag = ctrlData.getCtrlContent(38299);
            if (!TextUtils.isEmpty(requestFlag)) {
                // An empty value keeps the previous flag, while unrecognised text resets it to 0.
                if ("next".equals(requestFlag)) {
                    this.requestFlag = 1;
                } else if ("confirm".equals(requestFlag)) {
                    this.requestFlag = 2;
                } else {
                    this.requestFlag = 0;
                }
            }
        }
    }

    @Override
    public void receive(StuffBaseStruct arg0) {
        // The field is read once, so the null check and the sendMessage calls below use the same
        // handler even if onRemove clears the field in between.
        MessageHandler handler = this.messageHandler;
        if (handler == null) {
            return;
        }
        // Only text ids 3004 and 3005 produce a dialog; other text replies are ignored.
        if (arg0 instanceof StuffTextStruct) {
            if (((StuffTextStruct) arg0).getId() == 3004) {
                Message msg = Message.obtain();
                msg.what = 2;
                msg.obj = ((StuffTextStruct) arg0).getContent();
                handler.sendMessage(msg);
                return;
            } else if (((StuffTextStruct) arg0).getId() == 3005) {
                Message msg2 = Message.obtain();
                msg2.what = 3;
                msg2.obj = ((StuffTextStruct) arg0).getContent();
                handler.sendMessage(msg2);
                return;
            } else {
                return;
            }
        }
        // Control data goes through the handler so handleCtrlData updates the views on the
        // handler's thread.
        if (arg0 instanceof StuffCtrlStruct) {
            Message msg3 = Message.obtain();
            msg3.obj = arg0;
            msg3.what = 5;
            handler.sendMessage(msg3);
        }
    }

    @Override
    public void request() {
    }

    @Override
    public boolean onKeyDown(int keyCode) {
        // Returning false leaves back handling to the container, and
        // true means this page consumed it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Same flag as in parseRuntimeParam: 10000 means step 0 was skipped, so back from step
            // 1 has no earlier page to show.
            int jumpq7 = MiddlewareProxy.getFunctionManager().getFunctionValue("ggt_permission_open_contract_jump_qrs", 0);
            // Server-driven mode has no local history, so back always jumps to targetPageId.
            if (this.mContractMode != 0) {
                MiddlewareProxy.executorAction(new EQGotoFrameAction(0, this.targetPageId));
                return true;
            } else if (this.mStep != 0) {
                if (this.mStep == 1) {
                    // A preset mode started at step 1, so back leaves the page rather than showing
                    // step 0.
                    if (!this.modeFlag) {
                        MiddlewareProxy.executorAction(new EQGotoFrameAction(0, this.targetPageId));
                        return true;
                    } else if (jumpq7 == 10000) {
                        return false;
                    } else {
                        this.mStep = 0;
                        // Unticking also disables the button through onCheckedChanged; the
                        // explicit reset below keeps that order-independent.
                        this.mAgreementCheckBox.setChecked(false);
                        this.mTitleText.setText(this.firstTitle);
                        this.mNextStepBtn.setEnabled(false);
                        this.mPageLoaded = false;
                        this.loadError = false;
                        this.webView.loadUrl(this.urls[this.mStep]);
                        return true;
                    }
                } else if (this.mStep == 2) {
                    this.mStep = 1;
                    this.mAgreementCheckBox.setChecked(false);
                    this.mTitleText.setText(this.secondTitle);
                    this.mAgreementCheckBox.setText(getResources().getString(R.string.agree_known));
                    this.mNextStepBtn.setEnabled(false);
                    this.mPageLoaded = false;
                    this.loadError = false;
                    this.webView.loadUrl(this.urls[this.mStep]);
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
        return false;
    }

    public int OnNotifyProcess(String msg) {
        return 0;
    }

    /**
     * Uses LF separators, unlike the CRLF in doNextStep; type 1 with productType "" gives
     * ctrlvalue_0=1 and an empty ctrlvalue_1.
     */
    public String getRequestParams(int type) {
        StringBuilder parms = new StringBuilder();
        parms.append("ctrlcount=2").append("\n").append("ctrlid_0=").append(36846).append("\n").append("ctrlvalue_0=").append(type).append("\n").append("ctrlid_1=").append(2167).append("\n").append("ctrlvalue_1=").append(this.productType);
        return parms.toString();
    }

    /**
     * Content requests in server-driven mode go to 21629, while the local step 2 submit goes to
     * 21626.
     */
    public void requestByFlag(int flag) {
        MiddlewareProxy.request(2601, 21629, getInstanceId(), getRequestParams(flag));
    }

    /**
     * Calls allocateInstanceId on every request and falls back to 0 when it throws
     * QueueFullException.
     */
    public int getInstanceId() {
        int instanceId = 0;
        try {
            instanceId = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return instanceId;
    }

    /**
     * backflag is passed unchanged to the dismiss listener: true for reply id 3004 and false for
     * 3005.
     */
    public void showRetMsgDialog(String msg, boolean backflag) {
        Dialog delegate = DialogFactory.createSingleButtonDialog(getContext(), "提示", msg, "确定");
        delegate.findViewById(R.id.btn_left).setOnClickListener(new RetMsgDialogClickListener(this, delegate));
        delegate.setOnDismissListener(new RetMsgDialogDismissListener(this, backflag));
        delegate.show();
    }

    /**
     * This overload sets a close listener on the button but no dismiss listener.
     */
    public void showRetMsgDialog(String msg) {
        Dialog delegate = DialogFactory.createSingleButtonDialog(getContext(), "提示", msg, "确定");
        delegate.findViewById(R.id.btn_left).setOnClickListener(new RetMsgDialogCloseClickListener(this, delegate));
        delegate.show();
    }

    /**
     * Builds a new title view on every call and stores it in mTitleText for doNextStep and
     * onKeyDown; only step 1 gets secondTitle, and every other step gets firstTitle.
     */
    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct barStruct = new TitleBarStruct();
        this.mTitleText = (TextView) TitleBarViewFactory.createTextView(getContext(), this.firstTitle);
        if (this.mStep == 1) {
            this.mTitleText = (TextView) TitleBarViewFactory.createTextView(getContext(), this.secondTitle);
        }
        barStruct.setMiddleView(this.mTitleText);
        return barStruct;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem arg0) {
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
}
