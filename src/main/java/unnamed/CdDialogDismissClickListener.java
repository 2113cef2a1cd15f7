/*
 * Dialog button handler for RzrqJcCd that closes whichever dialog it is attached to, for any
 * button, without touching the owner.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.rzrq.RzrqJcCd;

public class CdDialogDismissClickListener implements DialogInterface.OnClickListener {
    final RzrqJcCd owner;

    public CdDialogDismissClickListener(RzrqJcCd owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
