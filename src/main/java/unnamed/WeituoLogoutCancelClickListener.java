/*
 * Dialog button listener that dismisses the dialog for any button; the dialog passed in must not
 * be null, since dismiss is called unchecked.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeituoHost;

public class WeituoLogoutCancelClickListener implements android.content.DialogInterface.OnClickListener {
    private final WeituoHost host;

    public WeituoLogoutCancelClickListener(WeituoHost host) {
        this.host = host;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
