/*
 * Runnable that shows a one-button result dialog for a withdrawals page. The button dismisses the
 * dialog, and a dismiss listener given this task runs on each dismissal.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.widget.Button;

import com.evtanix.android.weituo.component.WithDrawals;

public class WithDrawalsPageResultDialogTask implements Runnable {

    final WithDrawals withDrawals;
    final String title;
    final String message;
    final int actionType;

    public WithDrawalsPageResultDialogTask(WithDrawals withDrawals, String title, String message, int actionType) {
        this.withDrawals = withDrawals;
        this.title = title;
        this.message = message;
        this.actionType = actionType;
    }

    @Override
    public void run() {
        String text = withDrawals.getResources().getString(2131165209);

        Dialog dialog = DialogFactory.createSingleButtonDialog(withDrawals.getContext(), title, message, text);
        // The factory's layout must contain a btn_left view for this cast and the listener call to
        // work.
        Button confirmButton = (Button) dialog.findViewById(R.id.btn_left);
        confirmButton.setOnClickListener(new WithdrawalsMsgDismissOnClickListener(this, dialog));
        // Set before show, so every dismissal, by the button or otherwise, reaches this listener.
        dialog.setOnDismissListener(new WithDrawalsPageRefreshOnDismissListener(this));
        dialog.show();
    }
}
