package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.plat.android.R;
import com.evtanix.android.weituo.rzrq.RzrqDbpTransaction;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Confirmation of the margin collateral transfer page for tips 3016 and 3020: confirm sends the
 * page's confirm request (1960 or 1962) with no body, cancel only closes the dialog.
 */
public class RzrqDbpConfirmDialogTask implements Runnable {
    final RzrqDbpTransaction page;
    final String title;
    final String message;
    final int requestId;

    public RzrqDbpConfirmDialogTask(RzrqDbpTransaction page, String title, String message, int requestId) {
        this.page = page;
        this.title = title;
        this.message = message;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        // The two-button builder makes no dialog for a null title or message; the page shows the
        // tip when either one is set.
        final Dialog dialog = DialogFactory.createTwoButtonDialog(page.getContext(), title == null ? "" : title,
                message == null ? "" : message,
                page.getResources().getString(R.string.button_cancel), page.getResources().getString(R.string.button_ok));
        dialog.findViewById(R.id.btn_left).setOnClickListener(new ConfirmListener(this, dialog, true));
        dialog.findViewById(R.id.btn_right).setOnClickListener(new ConfirmListener(this, dialog, false));
        dialog.show();
    }

    static class ConfirmListener implements View.OnClickListener {
        final RzrqDbpConfirmDialogTask task;
        final Dialog dialog;
        final boolean confirm;

        ConfirmListener(RzrqDbpConfirmDialogTask task, Dialog dialog, boolean confirm) {
            this.task = task;
            this.dialog = dialog;
            this.confirm = confirm;
        }

        @Override
        public void onClick(View view) {
            if (confirm) {
                MiddlewareProxy.request(2604, task.requestId, RzrqDbpTransaction.getSessionId(task.page), null);
            }
            dialog.dismiss();
        }
    }
}
