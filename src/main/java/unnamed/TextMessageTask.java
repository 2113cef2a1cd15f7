/*
 * Builds the dialog from the page's context each time it runs. The OK listener reads the message
 * id and the page from the task only when pressed, and it closes the dialog whether or not a clear
 * was asked for.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.evtanix.plat.android.R;
import com.evtanix.android.weituo.rzrq.RzrqDbpTransaction;

/**
 * Shows a tip of the margin collateral transfer page. After a success tip (3004, 3006) the OK
 * button clears the form through the page's handler.
 */
public class TextMessageTask implements Runnable {
    final RzrqDbpTransaction page;
    final CharSequence title;
    final CharSequence message;
    final int messageId;

    public TextMessageTask(RzrqDbpTransaction page, CharSequence title, CharSequence message, int messageId) {
        this.page = page;
        this.title = title;
        this.message = message;
        this.messageId = messageId;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(page.getContext())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(page.getResources().getString(R.string.button_ok), new TextMessageOkListener(this))
                .create().show();
    }

    /**
     * Holds the whole task, so the OK button can reach both the message id and the page's handler.
     */
    static class TextMessageOkListener implements DialogInterface.OnClickListener {
        final TextMessageTask task;

        TextMessageOkListener(TextMessageTask task) {
            this.task = task;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only these two ids post CLEAR_DATA; any other tip just closes.
            if (task.messageId == RzrqDbpTransaction.BUY_SUCC || task.messageId == RzrqDbpTransaction.SUCCESS_TEXTID) {
                RzrqDbpTransaction.getMessageHandler(task.page).sendEmptyMessage(RzrqDbpTransaction.CLEAR_DATA);
            }
            // The clear is only queued on the handler, so it runs after this dismiss returns.
            dialog.dismiss();
        }
    }
}
