/*
 * Builds and shows a message dialog for the first page, using the stored title and message and a
 * button label taken from the page's resources. The dismiss listener is attached to the button
 * before show.
 */
package unnamed;

import android.app.Dialog;
import android.widget.Button;

import com.evtanix.android.weituo.hkustrade.HkUsTradeFirstPage;

public class FirstPageShowDialogRunnable implements Runnable {
    final HkUsTradeFirstPage page;
    final String title;
    final String message;

    public FirstPageShowDialogRunnable(HkUsTradeFirstPage hkUsTradeFirstPage, String title, String message) {
        this.page = hkUsTradeFirstPage;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        String buttonText = this.page.getResources().getString(2131165209);
        // The dialog layout must contain the button id looked up next; otherwise findViewById
        // returns null and attaching the listener throws.
        Dialog dialog = DialogFactory.createDialog(this.page.getContext(), this.title, this.message, buttonText);
        ((Button) dialog.findViewById(2131559040)).setOnClickListener(new HkUsFirstPageMsgDismissClickListener(this, dialog));
        dialog.show();
    }
}
