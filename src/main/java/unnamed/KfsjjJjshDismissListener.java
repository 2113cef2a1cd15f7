/*
 * Button of a KFSJJjjsh dialog that only dismisses the dialog. No request is sent and the page is
 * left as it is.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.kfsjj.KFSJJjjsh;

public class KfsjjJjshDismissListener implements DialogInterface.OnClickListener {
    final KFSJJjjsh page;

    public KfsjjJjshDismissListener(KFSJJjjsh page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
