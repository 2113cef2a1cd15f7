/*
 * Builds and shows a risk-tip confirm dialog on whatever thread runs it. The two button labels
 * come from the owner page's string resources, and the dialog itself comes from DialogFactory with
 * the given title and content. Its confirm and dismiss buttons get their listeners before show is
 * called.
 */
package unnamed;

import android.app.Dialog;
import android.widget.Button;

import com.evtanix.android.weituo.component.ggqq.StockOptionTransaction;

/**
 * Runnable that shows a two-button confirm dialog with confirm/dismiss listeners.
 */
public class StockOptionRiskTipDialogTask implements Runnable {

    final StockOptionTransaction.RiskTipConfirmRequestClient outer;
    final String title;
    final String content;

    public StockOptionRiskTipDialogTask(StockOptionTransaction.RiskTipConfirmRequestClient outer, String title, String content) {
        this.outer = outer;
        this.title = title;
        this.content = content;
    }

    @Override
    public void run() {
        String leftText = outer.owner.getResources().getString(2131165208);
        String rightText = outer.owner.getResources().getString(2131165209);
        Dialog dialog = DialogFactory.createTwoButtonDialog(
            outer.owner.getContext(), title, content, leftText, rightText);

        // Each listener gets this task and the dialog, so a click can reach the request client
        // through outer and close the dialog it belongs to.
        Button confirmBtn = (Button) dialog.findViewById(2131559040);
        confirmBtn.setOnClickListener(new ConfirmButtonListener(this, dialog));

        Button dismissBtn = (Button) dialog.findViewById(2131559036);
        dismissBtn.setOnClickListener(new DismissButtonListener(this, dialog));

        dialog.show();
    }
}
