/*
 * Runnable that shows a two-button dialog with the given title and message, using the
 * zh_confirm_yes text. The left button goes to ZhDialogYesListener, which sends a request, and the
 * right button goes to ZhDialogNoListener, which only closes the dialog.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.widget.Button;

import com.evtanix.android.weituo.jjphyw.JjphywJJZH;

public class ZhDialogTask implements Runnable {
    final JjphywJJZH page;
    final String title;
    final String message;

    public ZhDialogTask(JjphywJJZH page, String title, String message) {
        this.page = page;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        String yesString = page.getResources().getString(R.string.zh_confirm_yes);
        String noString = page.getResources().getString(R.string.jjphyw_cancel);
        // The dialog is built and its listeners are attached before show(), so each button already
        // has a handler when it becomes visible.
        Dialog m_confirmDialog = DialogFactory.createTwoButtonDialog(page.getContext(), title, message, noString, yesString);
        ((Button) m_confirmDialog.findViewById(R.id.btn_left)).setOnClickListener(new ZhDialogYesListener(this, m_confirmDialog));
        ((Button) m_confirmDialog.findViewById(R.id.btn_right)).setOnClickListener(new ZhDialogNoListener(this, m_confirmDialog));
        m_confirmDialog.show();
    }
}
