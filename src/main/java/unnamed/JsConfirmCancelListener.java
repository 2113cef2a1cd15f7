/*
 * Runs when a JavaScript dialog is cancelled, such as by the back key. It reports cancel to the
 * held JsResult and then dismisses the dialog that fired the event.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.evtanix.plat.android.WebViewActivity;

public class JsConfirmCancelListener implements DialogInterface.OnCancelListener {
    final WebViewActivity.CustomChromeClient owner;
    final JsResult result;

    public JsConfirmCancelListener(WebViewActivity.CustomChromeClient owner, JsResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        result.cancel();
        dialog.dismiss();
    }
}
