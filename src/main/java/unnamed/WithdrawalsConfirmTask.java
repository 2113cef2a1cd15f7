/*
 * Runnable that builds and shows the withdrawal confirmation dialog for a WeituoUsWithdrawalsView.
 * Content that is non-null and passes isValidJson is parsed into list items and shown in an
 * inflated custom view; any other content is shown as plain text. Both dialog kinds then get the
 * same button wiring and an empty dismiss callback.
 */
package unnamed;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.widget.Button;

import com.evtanix.android.weituo.hkustrade.view.WeituoUsWithdrawalDialogView;
import com.evtanix.android.weituo.hkustrade.view.WeituoUsWithdrawalsView;

import java.util.List;

public class WithdrawalsConfirmTask implements Runnable {

    final WeituoUsWithdrawalsView view;
    final String content;
    final String title;

    public WithdrawalsConfirmTask(WeituoUsWithdrawalsView view, String content, String title) {
        this.view = view;
        this.content = content;
        this.title = title;
    }

    @Override
    public void run() {
        String confirmText = this.view.getResources().getString(2131165209);
        String cancelText = this.view.getResources().getString(2131165208);
        Dialog dialog;

        // && short-circuits, so isValidJson is only called on non-null content.
        if (this.content != null && WeituoUsWithdrawalsView.isValidJson(this.view, this.content)) {
            WeituoUsWithdrawalDialogView dialogView = (WeituoUsWithdrawalDialogView) LayoutInflater.from(this.view.getContext()).inflate(2130904889, null);
            List entries = WeituoUsWithdrawalsView.parseItems(this.view, this.content);
            // The buy flag is true only when the first parsed item's value contains the given
            // character; an empty list gives false without indexing into it.
            boolean isBuy = entries.size() > 0 && ((WeituoUsWithdrawalsView.ListItem) entries.get(0)).getValue().contains(
                    "\u4e70");
            dialogView.setModelValues(entries, isBuy);
            dialog = DialogFactory.createTwoButtonViewDialogEx(this.view.getContext(), this.title, dialogView, cancelText, confirmText, false);
        } else {
            // Both factory calls take the cancel text before the confirm text; either dialog must
            // contain Button views with IDs 2131559040 and 2131559036, which are then wired to the
            // confirm and cancel listeners.
            dialog = DialogFactory.createTwoButtonDialog(this.view.getContext(), this.title, this.content, cancelText, confirmText);
        }

        ((Button) dialog.findViewById(2131559040)).setOnClickListener(new UsWithdrawalsConfirmButtonListener(this, dialog));
        ((Button) dialog.findViewById(2131559036)).setOnClickListener(new CancelButtonListener(this, dialog));
        dialog.setOnDismissListener(new ConfirmDismissListener(this));
        dialog.show();
    }
}
