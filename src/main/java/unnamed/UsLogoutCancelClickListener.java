/*
 * Cancels the dialog given to the constructor when the button is clicked. That also fires the
 * dialog's cancel and dismiss listeners. With a null dialog, the click does nothing.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.USWeituoMore;

public class UsLogoutCancelClickListener implements android.view.View.OnClickListener {
    final USWeituoMore more;
    final Dialog dialog;

    public UsLogoutCancelClickListener(USWeituoMore tx, Dialog dlg) {
        this.more = tx;
        this.dialog = dlg;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) {
            // cancel() rather than dismiss(), so the dialog's cancel listener also runs.
            dialog.cancel();
        }
    }
}
