/*
 * Dialog button listener that closes the dialog whichever button was pressed; it relies on a
 * non-null dialog, as dismiss is called unchecked.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeituoHost;

public class WeituoMsgDialogOkClickListener implements android.content.DialogInterface.OnClickListener {
    private final WeituoHost host;

    public WeituoMsgDialogOkClickListener(WeituoHost host) {
        this.host = host;
    }

    @Override
    public void onClick(android.content.DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
