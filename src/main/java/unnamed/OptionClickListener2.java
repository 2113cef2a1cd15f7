/*
 * Confirm-button handler for the dialog built by ShowOptionDialogRunnable. It branches on the
 * owner's type code to send a two-control middleware request or to restart a query on the YhlcRgxd
 * host, then dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.yhlc.YhlcRgxd;
import com.evtanix.middleware.MiddlewareProxy;

class OptionClickListener2 implements View.OnClickListener {
    final ShowOptionDialogRunnable owner;
    final Dialog dialog;

    OptionClickListener2(final ShowOptionDialogRunnable owner,
                         final Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        // Type 3016 sends two control pairs: the first with the value "1", the second carrying the
        // host's serial number.
        if (owner.type == 3016) {
            StringBuffer sendBf = new StringBuffer();
            sendBf.append("ctrlcount=2").append("\n");
            sendBf.append("ctrlid_0=").append(36721).append("\n");
            sendBf.append("ctrlvalue_0=").append("1");
            sendBf.append("\n");
            sendBf.append("ctrlid_1=").append(32657).append("\n");
            sendBf.append("ctrlvalue_1=").append(YhlcRgxd.getSerialNo(owner.host));
            MiddlewareProxy.request(3810, YhlcRgxd.getPageId(), YhlcRgxd.getInstanceIdOf(owner.host), sendBf.toString());
        } else if (owner.type == 32661) {
            YhlcRgxd.resetQuery(owner.host);
            YhlcRgxd.sendQuery(owner.host, 3100);
        } else if (owner.type == 32659) {
            YhlcRgxd.resetQuery(owner.host);
            YhlcRgxd.sendQuery(owner.host, 3101);
        } else if (owner.type == 32660) {
            YhlcRgxd.resetQuery(owner.host);
            YhlcRgxd.sendQuery(owner.host, 3102);
        }

        // Dismissal follows the branches, so it runs for every type, including unmatched ones.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
