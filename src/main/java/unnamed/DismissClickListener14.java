package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.kfsjjdt.KFSJJjjdtDJ;

public class DismissClickListener14 implements DialogInterface.OnClickListener {
    final KFSJJjjdtDJ page;

    public DismissClickListener14(KFSJJjjdtDJ dj) {
        page = dj;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closes the dialog without sending anything.
        dialog.dismiss();
    }
}
