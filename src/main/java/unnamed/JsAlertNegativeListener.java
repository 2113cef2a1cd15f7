/*
 * Handles a click on a button of a page's JavaScript dialog. It cancels the held JsResult so the
 * waiting script gets a cancel outcome, then dismisses the dialog that holds the button.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.webkit.JsResult;

import com.evtanix.plat.android.WebViewActivity;

public class JsAlertNegativeListener implements View.OnClickListener {
    final WebViewActivity.CustomChromeClient owner;
    final JsResult result;
    final Dialog dialog;

    public JsAlertNegativeListener(WebViewActivity.CustomChromeClient owner, JsResult result, Dialog dialog) {
        this.owner = owner;
        this.result = result;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        result.cancel();
        dialog.dismiss();
    }
}
