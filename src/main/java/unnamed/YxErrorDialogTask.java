/*
 * Shows an alert with the page's stored dialog title and message and one positive button. The
 * button is labelled from a string resource, and its listener just closes the alert.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.rzrq.RzrqJcYxWeituo;

public class YxErrorDialogTask implements Runnable {
    final RzrqJcYxWeituo weituo;

    public YxErrorDialogTask(RzrqJcYxWeituo weituo) {
        this.weituo = weituo;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(weituo.getContext());
        builder.setTitle(RzrqJcYxWeituo.getDialogTitle(weituo));
        builder.setMessage(RzrqJcYxWeituo.getDialogMessage(weituo));
        builder.setPositiveButton(weituo.getContext().getResources().getString(2131165209), new YxErrorDialogOkListener(this));
        builder.create().show();
    }
}
