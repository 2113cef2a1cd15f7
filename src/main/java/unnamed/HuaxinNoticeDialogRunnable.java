/*
 * Shows a single-button notice alert on the host's context, with title and message read through
 * the host's static accessors. Its only button uses HuaxinNoticeDialogOkListener, which just
 * closes the dialog.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.component.huaxin.WeituoHostHuaxin;

public class HuaxinNoticeDialogRunnable implements Runnable {

    final WeituoHostHuaxin host;

    public HuaxinNoticeDialogRunnable(WeituoHostHuaxin host) {
        this.host = host;
    }

    @Override
    public void run() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this.host.getContext());
        builder.setTitle(WeituoHostHuaxin.getDialogTitle(this.host));
        builder.setMessage(WeituoHostHuaxin.getDialogMessage(this.host));
        builder.setPositiveButton(this.host.getContext().getResources().getString(2131165209), new HuaxinNoticeDialogOkListener(this));
        builder.create().show();
    }
}
