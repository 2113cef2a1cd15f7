/*
 * Builds and shows a two-button alert on the host's context, with title and message from the
 * host's static accessors. The positive button goes to HuaxinSubmitDialogOkListener, which opens
 * frame 3008, and the negative to HuaxinSubmitDialogCancelListener, which only dismisses.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.component.huaxin.WeituoHostHuaxin;

public class HuaxinSubmitDialogRunnable implements Runnable {

    final WeituoHostHuaxin host;

    public HuaxinSubmitDialogRunnable(WeituoHostHuaxin host) {
        this.host = host;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.host.getContext());
        builder.setTitle(WeituoHostHuaxin.getDialogTitle(this.host));
        builder.setMessage(WeituoHostHuaxin.getDialogMessage(this.host));
        builder.setPositiveButton(this.host.getContext().getResources().getString(2131165209), new HuaxinSubmitDialogOkListener(this));
        builder.setNegativeButton(this.host.getContext().getResources().getString(2131165208), new HuaxinSubmitDialogCancelListener(this));
        builder.create().show();
    }
}
