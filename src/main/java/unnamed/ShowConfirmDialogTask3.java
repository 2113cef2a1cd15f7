/*
 * Builds and shows a two-button dialog for an RzrqZxZjhk page, wiring one button to
 * RzrqZjhkConfirmOkClickListener and the other to RzrqZjhkCancelClickListener; both listeners get
 * this task and the dialog, so they can read its fields and dismiss it.
 */
package unnamed;

import android.app.Dialog;
import android.widget.Button;

import com.evtanix.android.weituo.component.rzrq.RzrqZxZjhk;

public class ShowConfirmDialogTask3 implements Runnable {

    final RzrqZxZjhk owner;
    final String title;
    final String message;
    final int requestId;

    public ShowConfirmDialogTask3(RzrqZxZjhk owner, String title, String message, int requestId) {
        this.owner = owner;
        this.title = title;
        this.message = message;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        // Labels go in cancel-then-confirm order, the same order ShowTwoButtonDialogTask uses.
        Dialog dialog = DialogFactory.createTwoButtonDialog(
                owner.getContext(), this.title, this.message, "取消", "确定");

        ((Button) dialog.findViewById(2131559040)).setOnClickListener(
                new RzrqZjhkConfirmOkClickListener(this, dialog));

        ((Button) dialog.findViewById(2131559036)).setOnClickListener(
                new RzrqZjhkCancelClickListener(this, dialog));

        dialog.show();
    }
}
