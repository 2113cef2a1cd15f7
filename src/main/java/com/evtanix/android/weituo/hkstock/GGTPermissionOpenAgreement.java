/*
 * Shows the agreements a user must read and accept before the permission is opened. They appear
 * either as a sequence of H5 pages in a WebView or, when the config value
 * ggt_permission_open_contract_mode is 10000, as text the server sends. parseRuntimeParam chooses
 * the SGT or default resource arrays and the starting page. doNextStep then advances or submits,
 * and onKeyDown walks back or leaves to functionId. The confirm button is enabled only while both
 * contractRead and checkedFlag are true. Middleware replies reach receive and are forwarded
 * through MessageHandler, so dialogs and view updates run on the thread that created the handler
 * in initViews.
 */
package com.evtanix.android.weituo.hkstock;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.content.Context;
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

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.common.ui.listener.PageCanBackListener;
import com.evtanix.android.ui.Component;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.util.Base64;
import com.evtanix.middleware.data.StuffBaseStruct;
import unnamed.DialogFactory;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.GGTPermissionAgreementCancelListener;
import unnamed.GGTPermissionAgreementCloseListener;
import unnamed.GGTPermissionAgreementDismissListener;
import unnamed.InstanceIdManager;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import unnamed.TitleBarViewFactory;

/**
 * 沪港通用户签署协议
 */

public class GGTPermissionOpenAgreement extends LinearLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, Component, ComponentContainer, NetWorkClinet, PageCanBackListener {
    private WebView webView;
    private CheckBox agreeCheckBox;
    private Button confirmButton;
    private TextView titleView;
    private TextView contentText;
    private String accountNo;
    private MessageHandler handler;
    /**
     * titles, urls and checkTexts are parallel arrays indexed by pageIndex. They are loaded only
     * in parseRuntimeParam for a type-26 param, and getTitleStruct and page navigation read them.
     */
    private String[] titles;
    private String[] urls;
    private String[] checkTexts;
    private boolean checkedFlag = false;
    /**
     * contractRead becomes true once the current page finishes loading without an error, or once
     * server data supplies a checkbox text. It is reset on every step forward or back.
     */
    private boolean contractRead = false;
    /**
     * pageLoadFailed is set by onReceivedError and cleared only by the back key in H5 mode. While
     * it is true, onPageFinished never marks the contract as read.
     */
    private boolean pageLoadFailed = false;
    private int pageIndex = 0;
    /**
     * firstPage is false when the runtime value was not "EmptyValue". In that case pressing back
     * on page 1 leaves the screen instead of showing page 0.
     */
    private boolean firstPage = true;
    private int contractMode = 0;//风险提示书协议模式,cbas配置:0是H5界面,10000是内嵌软件界面
    private int nextFlag = 0;  //1 表示下一步,2 表示确定
    private int functionId = 3320;//返回时跳转的页面,深港通为3334
    /**
     * flagValue is either "sgt" or empty, and it is sent as control 2167 in both the submit
     * request and the server-mode request.
     */
    private String flagValue = "";

    /**
     * Exposes functionId, the frame id the back key returns to, to callers that hold an instance.
     */
    public static int getFunctionId(GGTPermissionOpenAgreement agreement) {
        return agreement.functionId;
    }

    public GGTPermissionOpenAgreement(Context context) {
        super(context);
    }

    public GGTPermissionOpenAgreement(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * parseRuntimeParam, doNextStep and the handlers dereference the views looked up here, so
     * inflation must finish before they run.
     */
    @Override
    public void onPageFinishInflate() {
        initViews();
        applyTheme();
    }

    private void initViews() {
        confirmButton = (Button) findViewById(R.id.confirm);
        confirmButton.setOnClickListener(this);
        // The button starts disabled and is enabled only once the page has been read and the box
        // checked.
        setButtonEnable(false);  //先设置成不可点击
        agreeCheckBox = (CheckBox) findViewById(R.id.agree_checkbox);
        agreeCheckBox.setOnCheckedChangeListener(this);
        //设置webview
        webView = (WebView) findViewById(R.id.webview_name);
        WebSettings webSettings = webView.getSettings();
        //网页自适应屏幕
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //设置 webview 缩放
        webSettings.setSupportZoom(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setJavaScriptEnabled(false);
        //低版本系统关闭密码保存
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.getSettings().setSavePassword(false);
        }
        //设置WebChromeClient,显示加载进度
        webView.setWebChromeClient(new PermissionChromeClient());
        //设置WebViewClient,监听页面加载完成与失败
        webView.setWebViewClient(new PermissionPageClient());

        // A Handler created without a Looper binds to the current thread's Looper, which is where
        // receive's messages are later handled.
        handler = new MessageHandler();

        // Any nonzero mode takes the server-driven branches in parseRuntimeParam, doNextStep and
        // onKeyDown, but contentText is looked up only for 10000.
        contractMode = MiddlewareProxy.getFunctionManager().getConfigValue("ggt_permission_open_contract_mode", 0);
        if (contractMode == 10000) {
            contentText = findViewById(R.id.permission_open_content);
            //使文本内容可以滚动
            contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        }
    }

    private void applyTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.white_FFffffff));
        agreeCheckBox.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
    }


    public int OnNotifyProcess(String str) {
        return 0;
    }

    @Override
    public void onForeground() {

    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onRemove() {
        // Pending messages are dropped and the handler released before the WebView is destroyed,
        // so no queued dialog or view update runs on the removed page.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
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
    public void parseRuntimeParam(EQParam runtimeParam) {
        // The value is expected to be "account:value[:SGT]" with at least two parts. For example,
        // "123:EmptyValue:SGT" gives accountNo 123, functionId 3334, flagValue "sgt", the SGT
        // arrays, firstPage true and pageIndex 0.
        if (runtimeParam != null && runtimeParam.getValueType() == 26) {
            String strParam = (String) runtimeParam.getValue();
            String[] splits = strParam.split(":");
            accountNo = splits[0];
            String value = splits[1];
            if (splits.length > 2 && "SGT".equals(splits[2])) {
                functionId = 3334;
                flagValue = "sgt";
            }
            //获取标题、链接数据
            if (TextUtils.equals(flagValue, "sgt")) {
                titles = getResources().getStringArray(R.array.ggt_permission_open_sgt_contract_titles);
                urls = getResources().getStringArray(R.array.ggt_permission_open_sgt_contract_urls);
                checkTexts = getResources().getStringArray(R.array.permissions_open_sgt_contract_check_texts);
            } else {
                titles = getResources().getStringArray(R.array.ggt_permission_open_contract_titles);
                urls = getResources().getStringArray(R.array.ggt_permission_open_contract_urls);
                checkTexts = getResources().getStringArray(R.array.permissions_open_contract_check_texts);
            }
            if (contractMode == 0) {
                if (!value.equals("EmptyValue")) {
                    firstPage = false;
                    if (value.contains("低")) {//包含"低"时从第一页开始
                        pageIndex = 0;
                    } else {
                        pageIndex = 1;
                    }
                } else {
                    firstPage = true;
                    pageIndex = 0;
                }
                //根据配置的URL地址，加载特定的网页
                webView.loadUrl(urls[pageIndex]);
                agreeCheckBox.setText(checkTexts[pageIndex]);
            } else {//非0：代表在java层自绘协议
                // In server mode the first request carries nextFlag, which is still 0 here.
                requestByFlag(nextFlag);
            }
        }
    }

    @Override
    public void request() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.confirm) {
            doNextStep();
        }
    }

    /**
     * The background drawable is swapped together with the enabled state so the button looks
     * disabled while it cannot be clicked.
     */
    public void setButtonEnable(boolean enable) {
        confirmButton.setEnabled(enable);
        if (enable) {
            confirmButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.btn_painting_stock_bg_selector));
        } else {
            confirmButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.permission_button_shape));
        }
    }

    /**
     * Read and checked state is cleared so each new page must be read and checked again. In H5
     * mode with three urls, clicks move from page 0 to 1 to 2, and the next click submits.
     */
    public void doNextStep() {
        setButtonEnable(false);
        contractRead = false; // 重置阅读标签
        agreeCheckBox.setChecked(false); // 重置选择器的状态
        if (contractMode == 0) { //H5界面形式
            if (pageIndex < (urls.length - 1)) {
                ++pageIndex;
                titleView.setText(titles[pageIndex]);
                webView.loadUrl(urls[pageIndex]);
                agreeCheckBox.setText(checkTexts[pageIndex]);
            } else {
                // On the last H5 page the acceptance is submitted as four controls: an empty
                // value, accountNo, 0 and flagValue. Lines are separated by CRLF here, whereas
                // getRequestParams uses LF.
                MiddlewareProxy.request(2601, 21626, getInstanceId(),
                        String.format("ctrlcount=4\r\nctrlid_0=36833\r\nctrlvalue_0=%s\r\nctrlid_1=36834\r\nctrlvalue_1=%s\r\nctrlid_2=36835\r\nctrlvalue_2=%s\r\nctrlid_3=2167\r\nctrlvalue_3=%s",
                                "",
                                accountNo,
                                0,
                                flagValue
                        ));
            }
        } else { //非0:代表在java层自绘协议
            // Server mode sends the nextFlag last set by handleCtrlData: 1 for next, 2 for
            // confirm, 0 otherwise.
            requestByFlag(nextFlag);
        }
    }

    @Override
    public void receive(StuffBaseStruct dataMessage) {
        if (dataMessage instanceof StuffTextStruct) {
            if (((StuffTextStruct) dataMessage).getId() == 3004) {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = ((StuffTextStruct) dataMessage).getContent();
                handler.sendMessage(msg);
            } else if (((StuffTextStruct) dataMessage).getId() == 3005) {
                Message msg = Message.obtain();
                msg.what = 2;
                msg.obj = ((StuffTextStruct) dataMessage).getContent();
                handler.sendMessage(msg);
            }
        } else if (dataMessage instanceof StuffCtrlStruct) {
            Message msg = Message.obtain();
            msg.obj = dataMessage;
            msg.what = 0;
            handler.sendMessage(msg);
        }
    }

    /**
     * For flag 1 and flagValue "sgt" this gives
     * "ctrlcount=2\nctrlid_0=36846\nctrlvalue_0=1\nctrlid_1=2167\nctrlvalue_1=sgt".
     */
    public String getRequestParams(int flag) {
        StringBuilder sb = new StringBuilder();
        sb.append("ctrlcount=2\n");
        sb.append("ctrlid_0=36846\nctrlvalue_0=").append(flag);
        sb.append("\nctrlid_1=2167\nctrlvalue_1=").append(flagValue);
        return sb.toString();
    }

    public void requestByFlag(int flag) {
        MiddlewareProxy.request(2601, 21629, getInstanceId(), getRequestParams(flag));
    }

    /**
     * Each call allocates a fresh instance id for this page. If the queue is full, it prints the
     * stack trace and returns 0.
     */
    public int getInstanceId() {
        int iid = 0;
        try {
            iid = InstanceIdManager.allocateInstanceId(this);
        } catch (QueueFullException e) {
            e.printStackTrace();
        }
        return iid;
    }

    /**
     * selectToHome is handed to the dismiss listener, so it applies however the dialog is closed.
     * The one-argument variant below sets no dismiss listener.
     */
    public void showRetMsgDialog(String msg, boolean selectToHome) {
        Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(), "提示", msg, "确定");
        View confirmBtn = dialog.findViewById(R.id.btn_left);

        confirmBtn.setOnClickListener(new GGTPermissionAgreementCloseListener(this, dialog));
        dialog.setOnDismissListener(new GGTPermissionAgreementDismissListener(this, selectToHome));
        dialog.show();
    }

    public void showRetMsgDialog(String msg) {
        Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(), "提示", msg, "确定");
        View confirmBtn = dialog.findViewById(R.id.btn_left);

        confirmBtn.setOnClickListener(new GGTPermissionAgreementCancelListener(this, dialog));
        dialog.show();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.equals(agreeCheckBox)) {
            checkedFlag = isChecked;
            //勾选上，并已经阅读，按钮才可用，否则按钮disable
            if (isChecked && contractRead) {
                setButtonEnable(true);
            } else {
                setButtonEnable(false);
            }
        }
    }

    class PermissionPageClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // onPageFinished is still called after a load error, so the flag keeps a failed page
            // from counting as read.
            if (!pageLoadFailed) {
                contractRead = true;
                if (checkedFlag) {
                    setButtonEnable(true);
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            pageLoadFailed = true;
            Toast.makeText(getContext(), "页面加载失败，请检查网络", Toast.LENGTH_LONG).show();
        }
    }

    class PermissionChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The confirm button doubles as a progress label while a page loads, and its text
            // returns to 确定 once progress passes 99.
            confirmButton.setText("加载中" + newProgress + "%");
            if (newProgress > 99) {
                confirmButton.setText("确定");
            }
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            //屏蔽网页的 alert 弹窗
            return true;
        }
    }

    class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // The message codes match those set in receive: 0 for control data, 1 and 2 for text
            // dialogs.
            switch (msg.what) {
                case 0:
                    handleCtrlData((StuffCtrlStruct) msg.obj);
                    break;
                case 1:
                    showRetMsgDialog((String) msg.obj, true);
                    break;
                case 2:
                    showRetMsgDialog((String) msg.obj, false);
            }
        }
    }

    /**
     * Each control field is applied only when it is non-empty, so missing fields leave the earlier
     * state as it was. Control 38296 supplies the checkbox text and counts as reading, 38297 the
     * Base64 content, 38298 the title, and 38299 the button action.
     */
    public void handleCtrlData(StuffCtrlStruct ctrlData) {
        if (ctrlData != null) {
            //声明条款校验
            String strBtnText = ctrlData.getCtrlContent(38296);
            if (!TextUtils.isEmpty(strBtnText)) {
                agreeCheckBox.setText(strBtnText);
                // Unchecking first fires onCheckedChanged and disables the button. contractRead is
                // set afterwards, so the user's next check enables the button.
                agreeCheckBox.setChecked(false);//重置协议阅读器的勾选状态
                contractRead = true;     //设置阅读标识
            }
            //协议内容
            String text = ctrlData.getCtrlContent(38297);
            if (!TextUtils.isEmpty(text)) {
                // The WebView is hidden before decoding, so a decode failure leaves it hidden and
                // contentText unchanged. The decoded bytes are read as GB2312.
                webView.setVisibility(View.GONE);
                try {
                    byte[] bytes = Base64.decode(text, 0);
                    text = new String(bytes, "gb2312");
                    contentText.setText(text);
                    contentText.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            //协议标题
            String title = ctrlData.getCtrlContent(38298);
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
            //按钮动作:next 下一步, confirm 确定
            String confirmValue = ctrlData.getCtrlContent(38299);
            // An empty action leaves nextFlag unchanged, while any value other than next or
            // confirm resets it to 0.
            if (!TextUtils.isEmpty(confirmValue)) {
                if ("next".equals(confirmValue)) {
                    nextFlag = 1;
                } else if ("confirm".equals(confirmValue)) {
                    nextFlag = 2;
                } else {
                    nextFlag = 0;
                }
            }
        }
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        TitleBarStruct pageViewConfig = new TitleBarStruct();
        // titleView is created here from titles[pageIndex], and doNextStep, onKeyDown and
        // handleCtrlData later write the current title into it.
        titleView = (TextView) TitleBarViewFactory.createTextView(getContext(), titles[pageIndex]);
        pageViewConfig.setMiddleView(titleView);
        return pageViewConfig;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem menu) {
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

    @Override
    public boolean onKeyDown(int keyCode) {
        // The back key is always consumed. With firstPage false, page 1 leaves the screen and page
        // 2 steps back to 1. With firstPage true, page 1 steps back to 0, and page 0 leaves.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (contractMode == 0) {
                setButtonEnable(false);
                contractRead = false; // 重置阅读标签
                pageLoadFailed = false;
                agreeCheckBox.setChecked(false); // 重置选择器的状态
                if (!firstPage && pageIndex == 1) {
                    MiddlewareProxy.executorAction(new EQGotoFrameAction(0, functionId));
                } else if (pageIndex > 0) {
                    --pageIndex;
                    titleView.setText(titles[pageIndex]);
                    webView.loadUrl(urls[pageIndex]);
                    agreeCheckBox.setText(checkTexts[pageIndex]);
                } else {
                    MiddlewareProxy.executorAction(new EQGotoFrameAction(0, functionId));
                }
            } else {//非0:代表在java层自绘协议
                MiddlewareProxy.executorAction(new EQGotoFrameAction(0, functionId));
            }
            return true;
        }
        return false;
    }
}
