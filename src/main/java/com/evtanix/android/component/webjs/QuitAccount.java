/*
 * Asks the user to confirm leaving the account and passes the type from the page to both button
 * listeners. Both listeners receive this interface and the dialog; only the confirm listener also
 * gets the context.
 */
package com.evtanix.android.component.webjs;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;
import android.widget.Button;

import com.evtanix.android.webviewjsinterface.BaseJavaScriptInterface;
import com.evtanix.plat.android.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DialogFactory;
import unnamed.QuitAccountCancelListener;
import unnamed.QuitAccountConfirmListener;

/**
 * 网页请求退出账号 {"type": 账号类型}：确认后退出登录（"" 或 thsAccount 时）
 */
public class QuitAccount extends BaseJavaScriptInterface {

    private static final String KEY_TYPE = "type";

    @Override
    public void onEventAction(WebView webView, String eventName, String eventContent) {
        super.onEventAction(webView, eventName, eventContent);
        // Unlike the other handlers, this one accepts a null or empty body, which means type "".
        if (webView == null) {
            return;
        }
        String type = "";
        if (eventContent != null && eventContent.length() > 0) {
            try {
                // A body that is not JSON is logged, and the dialog is still shown with type "".
                type = new JSONObject(eventContent).optString(KEY_TYPE, "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        showLogoutDialog(webView.getContext(), type);
    }

    private void showLogoutDialog(Context context, String type) {
        String title = context.getResources().getString(R.string.notice);
        String cancel = context.getResources().getString(R.string.button_cancel);
        String ok = context.getResources().getString(R.string.button_ok);
        Dialog dialog = DialogFactory.createTwoButtonDialog(context, title, "确定退出当前账号吗？", cancel, ok);
        // A null dialog from the factory ends the request with no reply.
        if (dialog == null) {
            return;
        }
        Button cancelButton = (Button) dialog.findViewById(R.id.btn_right);
        cancelButton.setOnClickListener(new QuitAccountCancelListener(this, type, dialog));
        Button okButton = (Button) dialog.findViewById(R.id.btn_left);
        okButton.setOnClickListener(new QuitAccountConfirmListener(this, type, context, dialog));
        dialog.show();
    }
}
