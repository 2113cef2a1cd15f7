/*
 * Calls the owner's no-argument request0 each time the dialog is dismissed, whether by a button,
 * the back key or code.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.otc.OTCCD;

public class CdDismissRefreshListener implements DialogInterface.OnDismissListener {
    final OTCCD owner;

    public CdDismissRefreshListener(OTCCD owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        owner.request0();
    }
}
