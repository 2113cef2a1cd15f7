/*
 * Opens another installed app named by the page. When that app has no launch intent and the page
 * gives a download address, it asks the user whether to download it instead. The page's fields are
 * parsed into a JumpApplicationData, which the dialog's button listeners receive.
 * showNeedSdcardDialog is a public helper that shows a one-button notice whose button is handled
 * by JumpAppDismissListener.
 */
package com.evtanix.android.component.webjs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;

import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DialogFactory;
import unnamed.JumpAppCancelListener;
import unnamed.JumpAppDismissListener;
import unnamed.JumpAppOkListener;

/**
 * 网页请求打开其他应用 {"packagename": 包名, "appname": 应用名, "downloadurl": 安装包地址}：
 * 已安装则打开，未安装则询问后下载安装包
 */
public class HXJumpApplicationJSInterface extends BaseJavaScriptInterface {

    private static final String KEY_PACKAGENAME = "packagename";

    private static final String KEY_APPNAME = "appname";

    private static final String KEY_DOWNLOADURL = "downloadurl";

    @Override
    public void onEventAction(WebView webView, String eventName, String eventContent) {
        super.onEventAction(webView, eventName, eventContent);
        if (webView == null || eventContent == null) {
            return;
        }
        JumpApplicationData data;
        try {
            JSONObject json = new JSONObject(eventContent);
            // The package name and address default to empty strings, but the app name defaults to
            // null so that the dialog text can fall back to the package name.
            data = new JumpApplicationData(json.optString(KEY_PACKAGENAME, ""),
                    json.optString(KEY_APPNAME, null), json.optString(KEY_DOWNLOADURL, ""));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        Context context = webView.getContext();
        Intent intent = null;
        // An empty package name skips the lookup; getLaunchIntentForPackage also gives null for a
        // package that is not installed or has no launcher entry.
        if (data.getPackagename().length() > 0) {
            intent = context.getPackageManager().getLaunchIntentForPackage(data.getPackagename());
        }
        if (intent != null) {
            // The launch is recorded as a behavior string such as
            // jumpapplication.open.com.example.app before the app starts.
            MiddlewareProxy.saveBehaviorStr("jumpapplication.open." + data.getPackagename());
            // NEW_TASK lets startActivity work even when the web view's context is not an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (data.getDownloadurl().length() > 0) {
            showDownloadDialog(context, data);
        }
    }

    private void showDownloadDialog(Context context, JumpApplicationData data) {
        String title = context.getResources().getString(R.string.notice);
        String cancel = context.getResources().getString(R.string.button_cancel);
        String ok = context.getResources().getString(R.string.button_ok);
        // Falls back to the package name only when the appname key is absent; an empty appname
        // string is kept and shows an empty name.
        String name = data.getAppName() != null ? data.getAppName() : data.getPackagename();
        Dialog dialog = DialogFactory.createTwoButtonDialog(context, title, "您还没有安装" + name + "，是否下载？", cancel, ok);
        if (dialog == null) {
            return;
        }
        // Both listeners get the parsed data and this dialog; only the confirm listener also gets
        // the context.
        Button cancelButton = (Button) dialog.findViewById(R.id.btn_right);
        cancelButton.setOnClickListener(new JumpAppCancelListener(this, data, dialog));
        Button okButton = (Button) dialog.findViewById(R.id.btn_left);
        okButton.setOnClickListener(new JumpAppOkListener(this, data, context, dialog));
        dialog.show();
    }

    public void showNeedSdcardDialog(Context context) {
        // A null context shows nothing; a null dialog from the factory is skipped as well.
        if (context != null) {
            String title = context.getResources().getString(R.string.sharelogin_tip);
            String content = context.getResources().getString(R.string.need_sdcard_function);
            String buttonName = context.getResources().getString(R.string.text_ok);
            Dialog dialog = DialogFactory.createSingleButtonDialog(context, title, content, buttonName);
            if (dialog != null) {
                Button okBtn = (Button) dialog.findViewById(R.id.btn_left);
                okBtn.setOnClickListener(new JumpAppDismissListener(this, dialog));
                dialog.show();
            }
        }
    }

    /** 网页给出的应用信息 */
    public static class JumpApplicationData {

        /**
         * Immutable. When built by onEventAction, appName may be null but packagename and
         * downloadurl never are.
         */
        private final String packagename;

        private final String appName;

        private final String downloadurl;

        public JumpApplicationData(String packagename, String appName, String downloadurl) {
            this.packagename = packagename;
            this.appName = appName;
            this.downloadurl = downloadurl;
        }

        public String getPackagename() {
            return packagename;
        }

        public String getAppName() {
            return appName;
        }

        public String getDownloadurl() {
            return downloadurl;
        }
    }
}
