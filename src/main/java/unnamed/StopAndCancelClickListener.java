/*
 * On click, asks the account manager to log out when its instance exists. It then cancels the
 * dialog if one was given.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.USWeituoMore;

public class StopAndCancelClickListener implements android.view.View.OnClickListener {
    final USWeituoMore more;
    final Dialog dialog;

    public StopAndCancelClickListener(USWeituoMore tx, Dialog dlg) {
        this.more = tx;
        this.dialog = dlg;
    }

    @Override
    public void onClick(View v) {
        AccountManager manager = AccountManager.getInstance();
        if (manager != null) {
            manager.requestLogout();
        }
        if (dialog != null) {
            // cancel rather than dismiss, so the dialog's cancel listener runs as well as its
            // dismiss listener.
            dialog.cancel();
        }
    }
}
