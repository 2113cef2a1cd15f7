/*
 * Dialog button handler that passes the stored frame action to the host's exitTrade and then
 * closes the dialog.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.weituo.component.WeituoHost;

public class ApplyOptionClickListener implements android.content.DialogInterface.OnClickListener {
    private final WeituoHost host;
    private final EQGotoFrameAction action;

    public ApplyOptionClickListener(WeituoHost host, EQGotoFrameAction action) {
        this.host = host;
        this.action = action;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        // exitTrade runs before dismiss, so the dialog is still open while the host handles the
        // action.
        this.host.exitTrade(this.action);
        dialog.dismiss();
    }
}
