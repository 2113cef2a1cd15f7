/*
 * Click handler that dismisses the dialog it was built with, and does nothing when that dialog is
 * null.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeituoHost;

public class SecondLoginCancelListener implements android.view.View.OnClickListener {
    private final WeituoHost host;
    private final android.app.Dialog dialog;

    public SecondLoginCancelListener(WeituoHost host, android.app.Dialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void onClick(android.view.View view) {
        // Returning early keeps a null dialog from being dismissed.
        if (this.dialog == null) return;
        this.dialog.dismiss();
    }
}
