/*
 * Dismiss listener tied to a WeituoNoAccountPage; its onDismiss body is empty, so closing the
 * dialog triggers no extra work.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.WeituoNoAccountPage;

public class NoAccountDismissListener implements DialogInterface.OnDismissListener {
    final WeituoNoAccountPage page;

    public NoAccountDismissListener(WeituoNoAccountPage page) {
        this.page = page;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }
}
