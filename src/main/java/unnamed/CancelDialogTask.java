/*
 * Builds and shows a two-button dialog for the cancel page when run. One button reports the stored
 * choice back through CancelDialogPositiveListener and the other is handled by
 * OwnerDialogClickListener.
 */
package unnamed;

import android.app.Dialog;
import android.widget.Button;

import com.evtanix.android.weituo.bjhg.RePurChaseCancelPage;

public class CancelDialogTask implements Runnable {
    final RePurChaseCancelPage page;
    final String title;
    final String message;
    /**
     * Not read by this class; the positive listener passes it unchanged to notifyDialogClick.
     */
    final int choice;

    public CancelDialogTask(RePurChaseCancelPage ac, String str, String str2,
                            int n) {
        this.page = ac;
        this.title = str;
        this.message = str2;
        this.choice = n;
    }

    @Override
    public void run() {
        String positive = this.page.getResources().getString(
                2131165209);
        String negative = this.page.getResources().getString(
                2131165208);

        // The text held in negative is passed to the factory before the text held in positive.
        Dialog dialog = DialogFactory.createTwoButtonDialog(
                this.page.getContext(), this.title, this.message, negative,
                positive);
        final Dialog dialog2 = dialog;
        Button bt = (Button) dialog.findViewById(2131559040);
        bt.setOnClickListener(new CancelDialogPositiveListener(this, dialog2));
        ((Button) dialog.findViewById(2131559036))
                .setOnClickListener(new OwnerDialogClickListener(this, dialog2));
        dialog2.show();
    }
}
