/*
 * Dialog-button handler that only dismisses the DialogInterface it was handed. The stored page is
 * never read, so nothing is sent.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.jjphyw.JjphywJJZH;

public class ZhDialogDismissListener implements DialogInterface.OnClickListener {
    final JjphywJJZH page;

    public ZhDialogDismissListener(JjphywJJZH page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
    }
}
