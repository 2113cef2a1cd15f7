/*
 * Ignores the which argument, so the same handler fits any button of the dialog; clicking just
 * closes the dialog it is given.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.cnjj.CNJJjjzh;

/**
 * Dismiss-only dialog button handler; no request is made.
 */
public class CnjjJjzhCloseDialogListener implements DialogInterface.OnClickListener {
    final CNJJjjzh host;

    public CnjjJjzhCloseDialogListener(CNJJjjzh h) { host = h; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
