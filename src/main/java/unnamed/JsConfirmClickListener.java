/*
 * Click handler that resolves a pending JavaScript dialog as confirmed, then closes the native
 * dialog shown for it.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.webkit.JsResult;

import com.evtanix.android.weituo.base.RiskTest;

public class JsConfirmClickListener implements View.OnClickListener {
    final RiskTest.ChromeClient owner;
    final JsResult jsResult;
    final Dialog dialog;

    public JsConfirmClickListener(RiskTest.ChromeClient client, JsResult result, Dialog dialog) {
        this.owner = client;
        this.jsResult = result;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        // Answering the JsResult releases the page's script, which stays blocked if the dialog
        // were only dismissed.
        this.jsResult.confirm();
        this.dialog.dismiss();
    }
}
