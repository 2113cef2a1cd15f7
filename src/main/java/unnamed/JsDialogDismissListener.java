/*
 * Reports cancel to the held JsResult whenever the dialog is dismissed. A dismissal that happens
 * without a button choice therefore still resolves the script's pending dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.evtanix.plat.android.WebViewActivity;

public class JsDialogDismissListener implements DialogInterface.OnDismissListener {
    final WebViewActivity.CustomChromeClient owner;
    final JsResult result;

    public JsDialogDismissListener(WebViewActivity.CustomChromeClient owner, JsResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        result.cancel();
    }
}
