/*
 * Builds and shows a two-button confirm dialog over a JjphywJJFC page, titled "提示" and carrying
 * the given message. The left button gets ConfirmYesListener and the right button gets
 * JjphywCancelDialogListener, and each is handed this task and the dialog.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.widget.Button;

import com.evtanix.android.weituo.jjphyw.JjphywJJFC;

public class JjphywConfirmDialogTask implements Runnable {
    final JjphywJJFC page;
    final String message;

    public JjphywConfirmDialogTask(JjphywJJFC page, String message) {
        this.page = page;
        this.message = message;
    }

    @Override
    public void run() {
        // Both labels are read from the page's resources at run time, so the page must still have
        // its context when the task runs.
        String yesString = page.getResources().getString(R.string.jjphyw_ok);
        String noString = page.getResources().getString(R.string.jjphyw_cancel);
        // The layout must provide btn_left and btn_right; both lookups are cast to
        // Button below.
        Dialog m_confirmDialog = DialogFactory.createTwoButtonDialog(page.getContext(), "提示", message, noString, yesString);
        ((Button) m_confirmDialog.findViewById(R.id.btn_left)).setOnClickListener(new ConfirmYesListener(this, m_confirmDialog));
        ((Button) m_confirmDialog.findViewById(R.id.btn_right)).setOnClickListener(new JjphywCancelDialogListener(this, m_confirmDialog));
        m_confirmDialog.show();
    }
}
