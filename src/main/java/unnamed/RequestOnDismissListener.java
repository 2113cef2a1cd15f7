/*
 * Re-sends the page's request each time the dialog is dismissed, whether by a button, the back key
 * or a dismiss call.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.kfsjj.KFSJJjjzh;

public class RequestOnDismissListener implements DialogInterface.OnDismissListener {
    final KFSJJjjzh page;

    public RequestOnDismissListener(KFSJJjjzh page) {
        this.page = page;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.page.request();
    }
}
