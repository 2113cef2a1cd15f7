/*
 * Right-button handler for the KFSJJListConfirmRunnable dialog: it calls notifyDialogClick(true,
 * index) on each DialogClickListener registered on the owner, in list order, then dismisses the
 * dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.kfsjj.KFSJJList;

class KFSJJListPositiveClickListener implements View.OnClickListener{
    KFSJJListConfirmRunnable parent;
    Dialog dialog;

    KFSJJListPositiveClickListener(KFSJJListConfirmRunnable parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // With a null or empty list no one is notified, but the dialog still closes.
        if(KFSJJList.getListeners(parent.owner) != null && KFSJJList.getListeners(parent.owner).size() > 0) {
            for(KFSJJList.DialogClickListener listener : KFSJJList.getListeners(parent.owner)) {
                listener.notifyDialogClick(true, parent.index);
            }
        }
        if(dialog != null) {
            dialog.dismiss();
        }
    }
}
