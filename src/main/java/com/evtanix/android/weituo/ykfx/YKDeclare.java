/*
 * Risk assessment declaration page. onForeground loads the declaration URL for the account's
 * broker into the browser, and the submit button sends an agreement request through
 * AgreementSignClient. That client reports to DeclareHandler, and the helper classes call back
 * through the static call methods to mark the account as declared, show a dialog or continue. The
 * account comes from the runtime parameter when one is given, otherwise from the current trading
 * account. executeAction then picks the next step by the current page id.
 */
package com.evtanix.android.weituo.ykfx;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.evtanix.android.component.Browser;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;
import unnamed.DialogFactory;
import unnamed.SafeDialog;
import unnamed.AgreementSignClient;
import unnamed.DeclareHandler;
import unnamed.DeclareCallback;
import unnamed.DeclareDialogCancelListener;
import unnamed.YkManager;
import unnamed.ZhfxLoginManager;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.param.EQYKGoToParam;

/**
 * 风险测评声明页面
 */
public class YKDeclare extends RelativeLayout implements View.OnClickListener,
        Component, ComponentContainer {

    private Button submitButton;
    private AgreementSignClient requester;
    /**
     * The action to continue with after declaring; it is set only by a parameter of value type 53
     * that carries an EQAction.
     */
    private EQAction pendingAction;
    private YKAccount customerInfo;
    private Browser browser;
    /**
     * Bound to the main looper, so request callbacks are handled on the main thread whichever
     * thread delivers them.
     */
    private Handler handler = new DeclareHandler(this, Looper.getMainLooper());

    public YKDeclare(Context context) {
        super(context);
    }

    public YKDeclare(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The client is created after inflation, because it needs the handler; onRemove
        // unregisters it.
        requester = new AgreementSignClient(handler);
        initViews();
    }

    private void initViews() {
        submitButton = (Button) findViewById(R.id.submit_button);
        submitButton.setOnClickListener(this);
        browser = (Browser) findViewById(R.id.data_browser);
    }

    private void applyTheme() {
        int bgColor = ThemeManager.getColor(getContext(),
                R.color.ykfx_page_bg_color);
        setBackgroundColor(bgColor);
        int btnBgRes = ThemeManager.getDrawableRes(getContext(),
                R.drawable.btn_free_ad_button_bg);
        submitButton.setBackgroundResource(btnBgRes);
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onForeground() {
        applyTheme();
        // Without a runtime parameter, the account falls back to the one tied to the current
        // trading account.
        if (customerInfo == null) {
            customerInfo = YKAccountFactory.getInstance().getYKAccountWithCurrentWeituoAccount();
        }
        String url = getResources().getString(R.string.ykfx_declare_url);
        if (customerInfo != null) {
            // String.format places the broker id in the URL template; with no account, "" is used
            // and the URL carries no broker id.
            url = String.format(url, customerInfo.mQsId);
        } else {
            url = String.format(url, "");
        }
        browser.loadCustomerUrl(url);
    }

    @Override
    public void onRemove() {
        // The browser is destroyed and cleared, so the page should not return to the foreground
        // after removal.
        requester.unregister();
        if (browser != null) {
            browser.destroy();
        }
        browser = null;
    }

    @Override
    public void parseRuntimeParam(EQParam tp) {
        // Value type 53 carries an EQAction to resume and value type 56 carries a YKAccount
        // directly; other types are ignored.
        if (tp != null && tp.getValueType() == 53) {
            Object obj = tp.getValue();
            if (obj instanceof EQAction) {
                pendingAction = (EQAction) obj;

                // The account in an EQYKGoToParam takes priority; otherwise the current trading
                // account is used.
                if (pendingAction.getParam() instanceof EQYKGoToParam) {
                    customerInfo = ((EQYKGoToParam) pendingAction.getParam())
                            .getYKAccount();
                } else {
                    customerInfo = YKAccountFactory.getInstance().getYKAccountWithCurrentWeituoAccount();
                }
            }
        } else if (tp != null && tp.getValueType() == 56) {
            if (tp.getValue() instanceof YKAccount) {
                customerInfo = (YKAccount) tp.getValue();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // 提交
        if (view == submitButton) {
            // The request body is built at click time, so it reflects whichever account is
            // current.
            requester.setAccount(getRequestStr());
            requester.request();
        }
    }

    /**
     * On page 2931 with a known account, it starts the login flow for the account found by name
     * with type 1. On page 2672, it runs the pending action directly. Otherwise it goes through
     * YkManager. For example, page 2931 with a null customerInfo and a pending action falls
     * through to dispatchAction.
     */
    private void executeAction() {
        int currentPageID = MiddlewareProxy.getCurrentPageId();
        if (currentPageID == 2931 && customerInfo != null) {
            BaseAccount account = WeituoAccountManager.getInstance()
                    .findAccountByNameAndType(customerInfo.mAccount, 1);
            DeclareCallback callback = new DeclareCallback(this, account);
            String userId = MiddlewareProxy.getUserId();
            int vipType = 1;
            ZhfxLoginManager.getInstance().handleLoginZhfxAccount(getContext(),
                    account, userId, vipType, callback);

        } else if (currentPageID == 2672 && pendingAction != null) {
            MiddlewareProxy.executorAction(pendingAction);
        } else if (pendingAction != null) {
            YkManager.getInstance().dispatchAction(pendingAction, customerInfo,
                    "");
        }
    }

    /**
     * Builds three newline-separated lines: the host, the URL for function "012" built from
     * customerInfo, and flag=post.
     */
    private String getRequestStr() {
        StringBuffer params = new StringBuffer();
        String requestURL = YkManager.getInstance().buildUrlWithFunction(
                customerInfo, "012");
        params.append("Host=dataserver_function\n").append(requestURL)
                .append("\nflag=post");
        return params.toString();
    }

    /**
     * Stores the account as YkManager's single account first, so the apply page it then opens
     * (frame 2932, titled through parameter type 19) can use it.
     */
    private void submitDeclare(BaseAccount account) {
        YkManager.getInstance().setSingleAccount(account);
        EQGotoFrameAction request = new EQGotoFrameAction(1, 2932);
        EQParam params = new EQParam(19, getResources()
                        .getString(R.string.ykfx_apply_page_title));
        request.setParam(params);
        request.setRuningInUIThread(false);
        MiddlewareProxy.executorAction(request);
    }

    private void markDeclared() {
        if (customerInfo != null) {
            // Setting the flag, merging it into the factory's data and saving the cache lets later
            // lookups see this account as declared; a null account changes nothing.
            customerInfo.mAgreement = YKAccountFactory.AGREEMENT_YES;
            YKAccountFactory.getInstance().mergeYKAccountData(customerInfo);
            YKAccountFactory.getInstance().saveYKAccountToCache();
        }

    }

    private void showDialog(String percentage) {
        String btnMsg = getResources().getString(R.string.string_button_know);
        String dialog_title = getResources()
                .getString(R.string.ykfx_dialog_title);
        SafeDialog dialog = DialogFactory.createSingleButtonDialog(getContext(),
                dialog_title, percentage, btnMsg);
        dialog.findViewById(R.id.btn_left).setOnClickListener(
                new DeclareDialogCancelListener(this, dialog));
        dialog.show();
    }

    /**
     * These static bridges let the handler and listener classes reach the page's private methods.
     */
    public static void callSubmitDeclare(YKDeclare page, BaseAccount account) {
        page.submitDeclare(account);
    }

    public static void callExecuteCurrent(YKDeclare page) {
        page.executeAction();
    }

    public static void callShowDialog(YKDeclare page, String strMsg) {
        page.showDialog(strMsg);
    }

    public static void callMarkDeclared(YKDeclare page) {
        page.markDeclared();
    }

    @Override
    public TitleBarStruct getTitleStruct() {
        return null;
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
    public boolean getBottomVisiable() {
        return false;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onPageFinishInflate() {
    }

    public int OnNotifyProcess(String values) {
        return 0;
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

}
