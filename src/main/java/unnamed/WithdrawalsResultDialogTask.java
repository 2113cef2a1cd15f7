/*
 * Runnable that shows a single-button result dialog for a withdrawal; on dismissal,
 * WithdrawalsDismissListener uses the stored type to decide whether to refresh the view.
 */
package unnamed;

import android.app.Dialog;
import android.widget.Button;

import com.evtanix.android.weituo.hkustrade.view.WeituoUsWithdrawalsView;

public class WithdrawalsResultDialogTask implements Runnable {

    final WeituoUsWithdrawalsView view;
    final String title;
    final String message;
    final int type;

    public WithdrawalsResultDialogTask(WeituoUsWithdrawalsView view, String title, String message, int type) {
        this.view = view;
        this.title = title;
        this.message = message;
        this.type = type;
    }

    @Override
    public void run() {
        String confirmText = this.view.getResources().getString(2131165209);
        Dialog dialog = DialogFactory.createSingleButtonDialog(this.view.getContext(), this.title, this.message, confirmText);
        // The dialog must contain a Button with ID 2131559040, or this lookup and cast fail; its
        // click handler receives both this task and the dialog.
        Button button = (Button)dialog.findViewById(2131559040);
        button.setOnClickListener(new UsWithdrawalsResultDismissClickListener(this, dialog));
        // The dismiss listener is set before show, so it is in place whenever the dialog closes.
        dialog.setOnDismissListener(new WithdrawalsDismissListener(this));
        dialog.show();
    }
}
