/*
 * Runnable that turns a text reply into a confirm dialog titled with the page's fund code. The
 * left button sends the follow-up request through HbSplitConfirmYesListener, and the right button
 * only closes the dialog.
 */
package unnamed;

import com.evtanix.plat.android.R;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import android.app.Dialog;
import android.widget.Button;

import com.evtanix.android.weituo.jjphyw.JjphywJJHB;

public class HbSplitConfirmTask implements Runnable {
    final JjphywJJHB page;
    final StuffTextStruct info;

    public HbSplitConfirmTask(JjphywJJHB page, StuffTextStruct info) {
        this.page = page;
        this.info = info;
    }

    @Override
    public void run() {
        // A null reply, or a reply whose content is null, shows nothing at all, so no confirm
        // request can follow from it.
        if (info != null) {
            String msg = info.getContent();
            if (msg != null) {
                String yesString = page.getResources().getString(R.string.jjphyw_ok);
                String noString = page.getResources().getString(R.string.jjphyw_cancel);
                // The title is read from getFundCode when the task runs, not taken from the reply,
                // so it shows whatever code the page holds at that moment.
                Dialog m_confirmDialog = DialogFactory.createTwoButtonDialog(page.getContext(), JjphywJJHB.getFundCode(page), msg, noString, yesString);
                ((Button) m_confirmDialog.findViewById(R.id.btn_left)).setOnClickListener(new HbSplitConfirmYesListener(this, m_confirmDialog));
                ((Button) m_confirmDialog.findViewById(R.id.btn_right)).setOnClickListener(new HbSplitConfirmNoListener(this, m_confirmDialog));
                m_confirmDialog.show();
            }
        }
    }
}
