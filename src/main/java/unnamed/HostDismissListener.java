package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.WeituoHost;

/**
 * Dismiss listener that hides the host's keyboard if there is one.
 */
public class HostDismissListener implements DialogInterface.OnDismissListener {

    final WeituoHost host;

    public HostDismissListener(WeituoHost host) {
        this.host = host;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // A null keyboard means there is nothing to hide; the getter is called twice.
        if (WeituoHost.getKeyboard(host) != null) {
            WeituoHost.getKeyboard(host).hideSoftKeyboard();
        }
    }
}
