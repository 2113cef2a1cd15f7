/*
 * Runnable that builds and shows the two-button confirmation for a KFSJJjjzh page. The confirm
 * button sends the page's confirm request through KfsjjJjzhConfirmClickListener, and the cancel
 * button only closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.widget.Button;

import com.evtanix.android.weituo.kfsjj.KFSJJjjzh;

public class KfsjjJjzhConfirmDialogTask implements Runnable {
    final KFSJJjjzh page;
    final String str1;
    final String str2;

    public KfsjjJjzhConfirmDialogTask(KFSJJjjzh page, String str, String str2) {
        this.page = page;
        this.str1 = str;
        this.str2 = str2;
    }

    @Override
    public void run() {
        // Labels come from resources and are passed confirm before cancel. The button sharing
        // MessageDialogTask's OK id takes the confirm action.
        String cancelText = this.page.getResources().getString(2131165209);
        String confirmText = this.page.getResources().getString(2131165208);
        // str1 and str2 go to the factory unchanged, as the dialog's two texts, ahead of the
        // button labels.
        Dialog dialog = DialogFactory.createTwoButtonDialog(this.page.getContext(), this.str1, this.str2, confirmText, cancelText);
        ((Button) dialog.findViewById(2131559040)).setOnClickListener(new KfsjjJjzhConfirmClickListener(this, dialog));
        ((Button) dialog.findViewById(2131559036)).setOnClickListener(new KfsjjJjzhCancelClickListener(this, dialog));
        // show() comes last, so both buttons already have their listeners when the dialog appears.
        dialog.show();
    }
}
