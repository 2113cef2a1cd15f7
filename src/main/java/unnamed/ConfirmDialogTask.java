/*
 * Builds and shows the buy page's two-button dialog when run. It attaches
 * RePurchaseBuyConfirmClickListener and RePurchaseBuyCancelClickListener to the two buttons found
 * by view id, and each listener gets this task and the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.widget.Button;

import com.evtanix.android.weituo.bjhg.RePurChaseBuyPage;

public class ConfirmDialogTask implements Runnable {
    final RePurChaseBuyPage page;
    final String title;
    final String message;

    public ConfirmDialogTask(RePurChaseBuyPage ac, String str, String str2) {
        this.page = ac;
        this.title = str;
        this.message = str2;
    }

    @Override
    public void run() {
        String positive = this.page.getResources()
                .getString(2131165208);
        String negative = this.page.getResources().getString(
                2131165209);
        // Passes the same two string resources in the same order as CancelDialogTask, even though
        // the local names are swapped.
        final Dialog dialog = DialogFactory.createTwoButtonDialog(
                this.page.getContext(), this.title, this.message, positive,
                negative);
        Button bt = (Button) dialog.findViewById(2131559040);
        bt.setOnClickListener(new RePurchaseBuyConfirmClickListener(this, dialog));
        ((Button) dialog.findViewById(2131559036))
                .setOnClickListener(new RePurchaseBuyCancelClickListener(this, dialog));
        dialog.show();
    }
}
