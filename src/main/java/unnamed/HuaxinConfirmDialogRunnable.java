/*
 * Builds and shows a two-button alert on the host's context, with title and message read from the
 * host's static accessors. The positive button goes to HuaxinConfirmDialogOkListener and the
 * negative to HuaxinConfirmDialogCancelListener, and each gets this runnable.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.component.huaxin.WeituoHostHuaxin;

public class HuaxinConfirmDialogRunnable implements Runnable {
    
    final WeituoHostHuaxin host;
    /**
     * Read by the OK listener to choose its navigation target.
     */
    final int dialogType;
    
    public HuaxinConfirmDialogRunnable(WeituoHostHuaxin host, int dialogType) {
        this.host = host;
        this.dialogType = dialogType;
    }
    
    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.host.getContext());
        builder.setTitle(WeituoHostHuaxin.getDialogTitle(this.host));
        builder.setMessage(WeituoHostHuaxin.getDialogMessage(this.host));
        builder.setPositiveButton(this.host.getContext().getResources().getString(2131165209), new HuaxinConfirmDialogOkListener(this));
        builder.setNegativeButton(this.host.getContext().getResources().getString(2131165208), new HuaxinConfirmDialogCancelListener(this));
        builder.create().show();
    }
}
