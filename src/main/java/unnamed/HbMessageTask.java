/*
 * Runnable that shows a two-button dialog with a fixed title and the given message. The left
 * button gets HbMessageYesListener, which sends a request and closes the dialog; the right button
 * gets HbMessageNoListener, which only closes it.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.widget.Button;

import com.evtanix.android.weituo.jjphyw.JjphywJJHB;

public class HbMessageTask implements Runnable {
    final JjphywJJHB page;
    final String message;

    public HbMessageTask(JjphywJJHB page, String message) {
        this.page = page;
        this.message = message;
    }

    @Override
    public void run() {
        String yesString = page.getResources().getString(R.string.jjphyw_ok);
        String noString = page.getResources().getString(R.string.jjphyw_cancel);
        // The layout must contain btn_left and btn_right; both lookups are cast to
        // Button.
        Dialog m_confirmDialog = DialogFactory.createTwoButtonDialog(page.getContext(), "提示", message, noString, yesString);
        ((Button) m_confirmDialog.findViewById(R.id.btn_left)).setOnClickListener(new HbMessageYesListener(this, m_confirmDialog));
        ((Button) m_confirmDialog.findViewById(R.id.btn_right)).setOnClickListener(new HbMessageNoListener(this, m_confirmDialog));
        // Both listeners are attached before show(), so neither button can be pressed while it
        // still has no handler.
        m_confirmDialog.show();
    }
}
