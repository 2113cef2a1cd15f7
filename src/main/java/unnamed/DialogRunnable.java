/*
 * Each run builds a new confirm dialog and wires both buttons to report the stored list position
 * to the page before closing; the title, message and position are fixed when the task is made.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.zxqygz.zxgzWithDrawals;
import com.evtanix.plat.android.R;

/**
 * Cancel confirmation of zxgzWithDrawals: a two-button dialog whose answer goes back to the page
 * with the list position (notifyDialogClick), then the dialog closes.
 */
public class DialogRunnable implements Runnable {
    final zxgzWithDrawals page;
    final String title;
    final String message;
    final int position;

    public DialogRunnable(zxgzWithDrawals page, String title, String message, int position) {
        this.page = page;
        this.title = title;
        this.message = message;
        this.position = position;
    }

    @Override
    public void run() {
        final Dialog dialog = DialogFactory.createConfirmDialog(page.getContext(), title, message,
                page.getResources().getString(R.string.button_cancel),
                page.getResources().getString(R.string.button_ok));
        dialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page hears the answer before the dismiss, while the dialog is still showing.
                page.notifyDialogClick(true, position);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel passes false with the same position, so the page tells the two answers
                // apart by the flag alone.
                page.notifyDialogClick(false, position);
                dialog.dismiss();
            }
        });
        // The dialog is shown last, after both handlers are set.
        dialog.show();
    }
}
