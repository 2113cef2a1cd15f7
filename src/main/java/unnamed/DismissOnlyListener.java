/*
 * Listens to dialog buttons for a KFSJJjjzh page and only closes the dialog, whatever button was
 * pressed, without sending any request.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.kfsjj.KFSJJjjzh;

public class DismissOnlyListener implements DialogInterface.OnClickListener {
    final KFSJJjjzh page;

    public DismissOnlyListener(KFSJJjjzh page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
