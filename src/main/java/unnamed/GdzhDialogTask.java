package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.rzrq.RzrqDbpTransaction;

/**
 * Opens the account picker of the margin collateral transfer page: one row per account the last
 * reply listed; the page's account listener writes the picked one into the selector.
 */
public class GdzhDialogTask implements Runnable {
    final RzrqDbpTransaction page;

    public GdzhDialogTask(RzrqDbpTransaction page) {
        this.page = page;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(page.getContext())
                .setItems(RzrqDbpTransaction.getAccountNames(page), RzrqDbpTransaction.getAccountSelectListener(page))
                .create().show();
    }
}
