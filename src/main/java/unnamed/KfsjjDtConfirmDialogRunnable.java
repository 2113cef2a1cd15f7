/*
 * Builds and shows a two-button dialog for the page with the given title and content. One button
 * sends the page's request through KfsjjDtConfirmOkClickListener, and the other only closes the
 * dialog.
 */
package unnamed;

import android.app.Dialog;
import android.widget.Button;

import com.evtanix.android.weituo.kfsjjdt.KFSJJjjdtDJ;

public class KfsjjDtConfirmDialogRunnable implements Runnable {
    final KFSJJjjdtDJ page;
    final String title;
    final String content;

    /**
     * s is the dialog title and s1 its body text.
     */
    public KfsjjDtConfirmDialogRunnable(KFSJJjjdtDJ dj, String s, String s1) {
        page = dj;
        title = s;
        content = s1;
    }

    @Override
    public void run() {
        String cfmStr = page.getResources().getString(2131167578);
        String canStr = page.getResources().getString(2131165208);
        // Labels go cancel first, then confirm. Button 2131559040 sends the request and 2131559036
        // only dismisses, the same pairing LofConfirmDialogRunnable uses.
        Dialog dialog = DialogFactory.createTwoButtonDialog(page.getContext(), title, content, canStr, cfmStr);
        ((Button) dialog.findViewById(2131559040)).setOnClickListener(new KfsjjDtConfirmOkClickListener(this, dialog));
        ((Button) dialog.findViewById(2131559036)).setOnClickListener(new KfsjjDtCancelClickListener(this, dialog));
        // Both listeners are attached before show, so every click on either button reaches a
        // listener.
        dialog.show();
    }
}
