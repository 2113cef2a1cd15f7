/*
 * Shows one broker's logo and name, and lets the user log into that broker's own app. A type-41
 * runtime param brings either a QsAppInfo, which enables login at once, or a WeituoYYBInfo, in
 * which case QsInfoReceiver is asked for the app info through the page's handler. The public
 * static accessors give AddThirdAccountHandler and the listener classes access to private state.
 * On a login click, loginQsApp runs three version and install checks and shows a dialog on the
 * first failure; otherwise it opens frame 2615 or ThirdQsAppTransitionActivity, depending on
 * loginMode.
 */
package com.evtanix.android.weituo.component;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.yyb.QsAppInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.ThirdQsAppTransitionActivity;
import com.evtanix.util.HexinUtils;

import java.util.Hashtable;

import unnamed.AddThirdAccountHandler;
import unnamed.AddThirdAccountCancelDialogListener;
import com.evtanix.android.ui.Component;
import unnamed.DialogFactory;
import unnamed.QsAppDownloadCancelListener;
import unnamed.AskCreateAccountDismissListener;
import unnamed.AddThirdAccountMsgDismissListener;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import unnamed.LoginQsAppListener;
import unnamed.QsAppInfoClickListener;
import unnamed.QsInfoReceiver;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.android.weituo.yyb.WeituoYYBInfo;
import com.evtanix.app.event.param.EQParam;

/**
 * 添加第三方账户（登录第三方APP）
 */
public class WeituoAddThirdAccountPage extends RelativeLayout implements Component {

    /**
     * Logo Image
     */
    private ImageView logoImage;

    /**
     * Logo Name
     */
    private TextView nameText;

    /**
     * Login Button
     */
    private Button loginButton;

    /**
     * Each constructor creates this on the main looper, and it is shared with qsLoader. onRemove
     * sets it to null.
     */
    private Handler handler;
    private QsInfoReceiver qsLoader;
    private Context context;
    /**
     * When set, its id and name take priority over qsItem's in refreshQsInfo, and its presence is
     * what the type-41 QsAppInfo path enables login for.
     */
    private QsAppInfo qsAppInfo;
    private WeituoYYBInfo qsItem;

    // Accessors used by the page's handler and listeners
    public static Context getPageContext(WeituoAddThirdAccountPage page) {
        return page.context;
    }

    /**
     * Returns the value it stored, so a caller can assign and use it in one expression.
     */
    public static QsAppInfo setQsAppInfo(WeituoAddThirdAccountPage page, QsAppInfo qsAppInfo) {
        page.qsAppInfo = qsAppInfo;
        return qsAppInfo;
    }

    /**
     * Exposes the private applyLoginState to code outside the class.
     */
    public static void setLoginEnabled(WeituoAddThirdAccountPage page, boolean enabled) {
        page.applyLoginState(enabled);
    }

    public static QsAppInfo getQsAppInfo(WeituoAddThirdAccountPage page) {
        return page.qsAppInfo;
    }

    /**
     * All three constructors do the same setup: keep the context and build the main-looper handler
     * before any page callback runs.
     */
    public WeituoAddThirdAccountPage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;
        handler = new AddThirdAccountHandler(this, Looper.getMainLooper());
    }

    public WeituoAddThirdAccountPage(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        handler = new AddThirdAccountHandler(this, Looper.getMainLooper());
    }

    public WeituoAddThirdAccountPage(Context context) {
        super(context);

        this.context = context;
        handler = new AddThirdAccountHandler(this, Looper.getMainLooper());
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
    public void onForeground() {
        // Colours are applied again on every return to the foreground, so a theme change shows up
        // without rebuilding the page.
        applyThemeColors();
    }

    @Override
    public void onPageFinishInflate() {
        // Views must be bound here before parseRuntimeParam, because refreshQsInfo and
        // applyLoginState write to them without null checks.
        initViews();

        qsLoader = new QsInfoReceiver(handler);
    }

    @Override
    public void onRemove() {
        if (handler != null) {
            // A null token removes every pending callback and message, so none of them is
            // delivered to a page that has been removed.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        qsLoader = null;
        qsItem = null;
        qsAppInfo = null;
    }

    @Override
    public void parseRuntimeParam(EQParam runtimeParam) {
        // Only params whose value type is 41 are handled; null params and params of any other type
        // are ignored.
        if (runtimeParam == null || runtimeParam.getValueType() != 41) {
            return;
        }

        if (runtimeParam.getValue() instanceof QsAppInfo) {
            qsAppInfo = (QsAppInfo) runtimeParam.getValue();
            refreshQsInfo();
            // App info is already complete on this path, so login is enabled with no request.
            applyLoginState(true);

        } else if (runtimeParam.getValue() instanceof WeituoYYBInfo) {
            qsItem = (WeituoYYBInfo) runtimeParam.getValue();
            // Logo and name come from the broker item; the login button keeps the disabled state
            // that initViews set.
            refreshQsInfo();

            // A broker missing from the broker table sends the request with a null app info and
            // only the broker id.
            QsAppInfo qsAppInfo = WeituoAccountManager.getInstance().getQsAppInfo(qsItem.qsid);

            // qsLoader exists only between onPageFinishInflate and onRemove, so the request is
            // skipped outside that window.
            if (qsLoader != null) {
                qsLoader.sendQsListRequest(qsAppInfo, qsItem.qsid);
            }
        }
    }

    @Override
    public void unlock() {

    }

    public int OnNotifyProcess(String arg0) {
        // Always reports 0.
        return 0;
    }

    /**
     * 初始化
     */
    private void initViews() {
        logoImage = (ImageView) findViewById(R.id.icon_image);
        nameText = (TextView) findViewById(R.id.name_text);
        loginButton = (Button) findViewById(R.id.btn_login);

        loginButton.setOnClickListener(new LoginQsAppListener(this));

        // Login stays disabled until app info is known.
        applyLoginState(false);
    }

    private void applyLoginState(boolean enabled) {
        // The disabled look is a fixed drawable, and the enabled look is resolved through the
        // theme. setClickable(enabled) blocks taps while disabled.
        int resId = R.drawable.un_login_button_background;
        if (enabled) {
            resId = ThemeManager.getDrawableRes(getContext(), R.drawable.btn_login_bg);
        }
        loginButton.setBackgroundResource(resId);
        loginButton.setClickable(enabled);
    }

    private void refreshQsInfo() {
        String qsId = null;
        String qsName = null;

        if (null != qsItem) {
            qsId = qsItem.qsid;
            qsName = qsItem.qsname;
        }

        // Fields from qsAppInfo overwrite those from qsItem, field by field. For example, if
        // qsItem has name "A" and qsAppInfo has name "B", "B" is shown. If qsAppInfo is set but
        // its name is null, the name becomes null and nothing is drawn.
        if (null != qsAppInfo) {
            qsId = qsAppInfo.qsId;
            qsName = qsAppInfo.qsName;
        }

        // If no id or name can be found, the views keep what they showed before.
        if (null == qsId || null == qsName) {
            return;
        }

        logoImage.setImageResource(HexinUtils.getQSLogoResourceId(context, qsId));
        nameText.setText(qsName);
        String loginText = context.getResources().getString(R.string.login_accountname_label);
        // The label resource is a format string, and the broker name is filled into it.
        loginButton.setText(String.format(loginText, qsName));
    }

    private void applyThemeColors() {
        Context context = getContext();
        int pageBackgroundColor = ThemeManager.getColor(context, R.color.transaction_info_item_bg);
        int textColor = ThemeManager.getColor(context, R.color.search_stock_suggest_textcolor_third);
        // The button text colour is read from plain resources, not ThemeManager, so it does not
        // follow the theme.
        int buttonTextColor = getResources().getColor(R.color.trade_animation_text_color);
        setBackgroundColor(pageBackgroundColor);
        nameText.setTextColor(textColor);
        loginButton.setTextColor(buttonTextColor);
    }

    public void loginQsApp(QsAppInfo qsAppInfo) {
        // The checks run in a fixed order: the host app's version first (code 1), then whether the
        // broker app is installed (code 0), then the broker app's version (code 2). The first
        // check to fail shows its dialog and ends the login.
        if (!HexinUtils.isMinAppSupported(getContext().getPackageName(), getContext(),
                qsAppInfo.minHostVersion)) {
            handleLoginCheckResult(1, qsAppInfo);
            return;
        }

        if (!HexinUtils.isAppInstalled(getContext(), qsAppInfo.packageName)) {
            handleLoginCheckResult(0, qsAppInfo);
            return;
        }

        if (!HexinUtils.isMinAppSupported(qsAppInfo.packageName, getContext(), qsAppInfo.minAppVersion)) {
            handleLoginCheckResult(2, qsAppInfo);
            return;
        }

        // 请求账号
        if (!TextUtils.equals("1", qsAppInfo.loginMode)) {
            // Any loginMode other than "1", including null, stays inside this app and opens frame
            // 2615. It passes the page's stored qsAppInfo field as a type-41 param.
            EQGotoFrameAction action = new EQGotoFrameAction(1, 2615);
            action.setParam(new EQGotoParam(41, this.qsAppInfo));
            action.setRuningInUIThread(false);
            MiddlewareProxy.executorAction(action);
            return;
        }

        // For loginMode "1", the full app info is serialised under "QSINFO" for
        // ThirdQsAppTransitionActivity.
        Bundle bundle = new Bundle();
        bundle.putSerializable("QSINFO", qsAppInfo);
        Intent intent = new Intent(getContext(), ThirdQsAppTransitionActivity.class);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }

    /**
     * 弹框展示错误信息
     */
    private void showErrorDialog(Context context, QsAppInfo qsAppInfo, String message) {
        String downloadStr = context.getResources().getString(R.string.to_download);
        String laterStr = context.getResources().getString(R.string.TO_DOWNLOAD_LATER);
        String downloadQsAppStr = context.getResources().getString(R.string.download_qsapp);
        String defaultMessage = context.getResources().getString(R.string.to_download_latest_version);
        // A null or empty message falls back to the default download text. Either text is then
        // used as a format string with qsName as its argument.
        String buttomTitle = TextUtils.isEmpty(message) ? defaultMessage : message;

        Dialog dialog = DialogFactory.createTwoButtonDialog(context, downloadQsAppStr, String.format(buttomTitle,
                qsAppInfo.qsName), downloadStr, laterStr);

        // Only the left button is themed here. Its listener receives the app info and the dialog,
        // while the right button's listener receives only the dialog.
        dialog.findViewById(R.id.btn_left).setBackgroundResource(
                ThemeManager.getDrawableRes(getContext(), R.drawable.btn_common_dlog_bg));
        ((Button) dialog.findViewById(R.id.btn_left)).setTextColor(ThemeManager.getColor(context, R.color.search_stock_suggest_textcolor_third));
        dialog.findViewById(R.id.btn_left).setOnClickListener(new QsAppInfoClickListener(this, qsAppInfo, dialog));
        dialog.findViewById(R.id.btn_right).setOnClickListener(new QsAppDownloadCancelListener(this, dialog));
        dialog.show();
    }

    /**
     * 弹框确认信息
     */
    private void showConfirmDialog(Context context) {
        // The title is read through the field context and the other strings through the parameter.
        // In this file both are the same object, because handleLoginCheckResult passes the field.
        String alertStr = this.context.getResources().getString(R.string.alert);
        String askCreateAccountStr = context.getResources().getString(R.string.ask_create_account);
        String downloadStr = context.getResources().getString(R.string.to_download);
        String okStr = context.getResources().getString(R.string.button_ok);

        Dialog dialog = DialogFactory.createTwoButtonDialog(this.context, alertStr,
                askCreateAccountStr, downloadStr, okStr);

        dialog.findViewById(R.id.btn_left).setOnClickListener(new AddThirdAccountCancelDialogListener(this, dialog));
        dialog.findViewById(R.id.btn_right).setOnClickListener(new AskCreateAccountDismissListener(this, dialog));
        dialog.show();
    }

    /**
     * 格式化判断信息输出对话框
     */
    private void handleLoginCheckResult(int loginCheckResult, QsAppInfo qsAppInfo) {
        // Codes 0 to 2 match the checks in loginQsApp. Any other value shows no dialog.
        switch (loginCheckResult) {
        case 0:
            // APP未安装
            showErrorDialog(context, qsAppInfo, null);
            break;
        case 1:
            // 当前客户端版本过低
            showConfirmDialog(context);
            break;
        case 2:
            // App升级
            String toUpdateStr = "";
            // A null or empty updateMessage falls back to the update text.
            if (!TextUtils.isEmpty(qsAppInfo.updateMessage)) {
                toUpdateStr = qsAppInfo.updateMessage;
            } else {
                toUpdateStr = context.getResources().getString(R.string.to_update_latest_version);
            }
            showErrorDialog(context, qsAppInfo, toUpdateStr);
            break;
        }

    }

    public Dialog showMessageDialog(String title, String message) {
        String affirm = getResources().getString(R.string.button_ok);
        Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(), title, message, affirm);
        // A null dialog is not shown but is still returned, so callers must check it.
        if (dialog != null) {
            ((Button) dialog.findViewById(R.id.btn_left)).setOnClickListener(new AddThirdAccountMsgDismissListener(this,
                    dialog));
            dialog.show();
        }
        return dialog;
    }

}
