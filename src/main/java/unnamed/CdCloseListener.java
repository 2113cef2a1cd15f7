/*
 * A dialog button handler that dismisses the clicked dialog and has no other effect on the OTCCD
 * owner.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.otc.OTCCD;

public class CdCloseListener implements DialogInterface.OnClickListener {
    final OTCCD owner;

    public CdCloseListener(OTCCD owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
