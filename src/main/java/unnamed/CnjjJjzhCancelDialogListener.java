/*
 * Cancel button of a dialog held for a CNJJjjzh page: pressing it only dismisses the dialog, and
 * the stored host is never read.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.cnjj.CNJJjjzh;

public class CnjjJjzhCancelDialogListener implements DialogInterface.OnClickListener {
    final CNJJjjzh host;

    public CnjjJjzhCancelDialogListener(CNJJjjzh h) { host = h; }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
