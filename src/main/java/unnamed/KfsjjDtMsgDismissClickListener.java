/*
 * Dialog button handler that closes the dialog on any click, whichever button which names.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.kfsjjdt.KFSJJjjdtDJ;

public class KfsjjDtMsgDismissClickListener implements DialogInterface.OnClickListener {
    final KFSJJjjdtDJ page;

    public KfsjjDtMsgDismissClickListener(KFSJJjjdtDJ dj) {
        page = dj;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closes the dialog without sending anything.
        dialog.dismiss();
    }
}
