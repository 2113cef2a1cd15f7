/*
 * When run, builds a message dialog on the page's context with the prompt string as title, the
 * given content as body and a single OK label, then shows it.
 */
package unnamed;

import android.app.Dialog;

import com.evtanix.android.weituo.zxqygz.zxgzWithDrawals;
import com.evtanix.plat.android.R;

/**
 * Shows the server's answer to a cancel of zxgzWithDrawals in a one-button dialog.
 */
public class ResultRunnable implements Runnable {
    final zxgzWithDrawals page;
    final String content;

    public ResultRunnable(zxgzWithDrawals page, String content) {
        this.page = page;
        // The content is passed to the dialog as given, without a check for null or empty text.
        this.content = content;
    }

    @Override
    public void run() {
        Dialog dialog = DialogFactory.createMessageDialog(page.getContext(),
                page.getResources().getString(R.string.prompt), content,
                page.getResources().getString(R.string.button_ok));
        dialog.show();
    }
}
