/*
 * Builds and shows an alert from the WeituoHost page's context, with the page's stored title and
 * message. Its one positive button closes the alert, so run is meant for the UI thread.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.weituo.component.WeituoHost;

public class HostNoticeDialogTask implements Runnable {
    private final WeituoHost host;

    public HostNoticeDialogTask(WeituoHost host) {
        this.host = host;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.host.getContext());
        builder.setTitle(WeituoHost.getDialogTitle(this.host));
        builder.setMessage(WeituoHost.getDialogMessage(this.host));
        // The button label is a string resource read from the host's resources.
        builder.setPositiveButton(this.host.getContext().getResources().getString(2131165209), new HostNoticeCloseClickListener(this));
        builder.create().show();
    }
}
