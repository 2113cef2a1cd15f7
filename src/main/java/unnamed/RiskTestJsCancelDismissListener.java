/*
 * Cancels the pending JavaScript result whenever the risk-test dialog is dismissed, by any means,
 * so the web page's script waiting on that dialog gets its answer.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

import com.evtanix.android.weituo.base.RiskTest;

public class RiskTestJsCancelDismissListener implements DialogInterface.OnDismissListener {
    final RiskTest.ChromeClient owner;
    final JsResult jsResult;

    public RiskTestJsCancelDismissListener(RiskTest.ChromeClient client, JsResult result) {
        this.owner = client;
        this.jsResult = result;
    }

    public void onDismiss(DialogInterface dialogInterface) {
        this.jsResult.cancel();
    }
}
