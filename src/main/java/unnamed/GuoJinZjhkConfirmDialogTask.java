/*
 * Builds a two-button confirm dialog with the given title and message on the page's context and
 * shows it. Both button listeners receive this task and the dialog, so through this task they
 * reach the page, title, message and request id stored here.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.widget.Button;

import com.evtanix.android.weituo.rzrq.GuoJinRzrqZjhk;

public class GuoJinZjhkConfirmDialogTask implements Runnable {
    final GuoJinRzrqZjhk page;
    final String title;
    final String message;
    final int requestId;

    public GuoJinZjhkConfirmDialogTask(GuoJinRzrqZjhk page, String title, String message, int requestId) {
        this.page = page;
        this.title = title;
        this.message = message;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        // Both button texts are read from resources each time the task runs.
        String confirmText = page.getResources().getString(2131167578);
        String cancelText = page.getResources().getString(2131165208);
        final Dialog dialog = DialogFactory.createTwoButtonDialog(page.getContext(), this.title, this.message,
                cancelText, confirmText);
        // Cancel text is passed before confirm text; confirm is wired to btn_left and cancel to
        // btn_right.
        Button okButton = (Button) dialog.findViewById(R.id.btn_left);
        okButton.setOnClickListener(new PageConfirmClickListener(this, dialog));
        Button cancelButton = (Button) dialog.findViewById(R.id.btn_right);
        cancelButton.setOnClickListener(new PageCancelClickListener(this, dialog));
        // The dialog is shown only after both buttons have their listeners.
        dialog.show();
    }
}
