/*
 * Reports a cancelled JavaScript alert dialog back to the page through its JsResult, so the page's
 * script stops waiting on the alert.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.evtanix.android.component.Browser;

public class JsAlertCancelListener implements DialogInterface.OnCancelListener {
    final Browser.BrowserChromeClient owner;
    final JsResult result;

    public JsAlertCancelListener(Browser.BrowserChromeClient owner, JsResult result) {
        this.owner = owner;
        this.result = result;
    }

    /**
     * Cancels the page's JavaScript alert when its dialog is cancelled.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        // Each alert result is answered once: cancel here, or confirm in JsAlertConfirmListener
        // when the button is pressed.
        result.cancel();
    }
}
