/*
 * Right-button handler of ShowNoticeRunnable's two-button dialog; it only closes the dialog, sends
 * no request, and ignores a null dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class NoticeCancelClickListener implements View.OnClickListener {
    final ShowNoticeRunnable owner;
    final Dialog dialog;

    NoticeCancelClickListener(ShowNoticeRunnable r, Dialog d) {
        owner = r; dialog = d;
    }

    @Override
    public void onClick(View v) {
        if (dialog != null) dialog.dismiss();
    }
}
