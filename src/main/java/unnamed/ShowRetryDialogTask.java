/*
 * Runnable that builds a two-button dialog over a WithDrawals list and wires ConfirmActionListener
 * and WithdrawalsRetryCancelClickListener to its buttons. It then adds QueryOnDismissListener so
 * any dismissal is recorded, and shows the dialog.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.widget.Button;

import com.evtanix.android.weituo.component.WithDrawals;

/**
 * Two-button dialog. btn_left resends the request; btn_right only closes.
 */
public class ShowRetryDialogTask implements Runnable {

    final WithDrawals withDrawals;
    final String title;
    final String message;

    public ShowRetryDialogTask(WithDrawals withDrawals, String title, String message) {
        this.withDrawals = withDrawals;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        String buttonTxt1 = withDrawals.getResources().getString(2131165209);
        String buttonTxt2 = withDrawals.getResources().getString(2131165208);

        // The button texts are passed as buttonTxt2 then buttonTxt1, the reverse of the order in
        // which they are loaded.
        Dialog dialog = DialogFactory.createTwoButtonDialog(withDrawals.getContext(),
                title, message, buttonTxt2, buttonTxt1);

        ((Button) dialog.findViewById(R.id.btn_left)).setOnClickListener(new ConfirmActionListener(this, dialog));
        ((Button) dialog.findViewById(R.id.btn_right)).setOnClickListener(new WithdrawalsRetryCancelClickListener(this, dialog));

        // Set before show(), so a dismissal by any route is recorded.
        dialog.setOnDismissListener(new QueryOnDismissListener(this));

        dialog.show();
    }
}
