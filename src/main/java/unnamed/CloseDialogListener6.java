package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.kfsjj.KFSJJjjzh;

public class CloseDialogListener6 implements DialogInterface.OnClickListener {
    final KFSJJjjzh page;

    public CloseDialogListener6(KFSJJjjzh page) {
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
