/*
 * Handles a click on the positive button of a page's JavaScript confirm. It confirms the held
 * JsResult, so the script sees acceptance, then dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.webkit.JsResult;

import com.evtanix.plat.android.WebViewActivity;

public class JsConfirmPositiveListener implements View.OnClickListener {
    final WebViewActivity.CustomChromeClient owner;
    final JsResult result;
    final Dialog dialog;

    public JsConfirmPositiveListener(WebViewActivity.CustomChromeClient owner, JsResult result, Dialog dialog) {
        this.owner = owner;
        this.result = result;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        result.confirm();
        dialog.dismiss();
    }
}
