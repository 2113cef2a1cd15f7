/*
 * Dialog button handler for the KFSJJjjzh page: the button index is ignored, so every button wired
 * to it closes the dialog, and the page is only stored.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.kfsjj.KFSJJjjzh;

public class KfsjjJjzhCancelDialogListener implements DialogInterface.OnClickListener {
    final KFSJJjjzh page;

    public KfsjjJjzhCancelDialogListener(KFSJJjjzh page) {
        this.page = page;
    }

    /**
     * Only dismisses, like DismissOnlyListener; nothing is sent.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
