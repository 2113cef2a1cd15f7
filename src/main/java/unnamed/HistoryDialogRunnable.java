/*
 * Builds a one-button dialog from the query page's context, using the stored title and message and
 * a button label from the button_ok string, then attaches its listeners and shows it.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.Dialog;

import com.evtanix.android.weituo.component.WeituoHistoryQuery;

/**
 * Runnable that displays a single-button dialog with the given title and message.
 */
public class HistoryDialogRunnable implements Runnable {

    final WeituoHistoryQuery query;
    final String title;
    final String message;

    public HistoryDialogRunnable(WeituoHistoryQuery query, String title, String message) {
        this.query = query;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        Dialog dialog = DialogFactory.createSingleButtonDialog(
                query.getContext(),
                title,
                message,
                query.getResources().getString(R.string.button_ok));

        // An OnDismissListener fires on every dismissal, including the one done by the button
        // below, so the log entry is written however the dialog closes.
        dialog.setOnDismissListener(new HistoryDialogDismissListener(this));
        dialog.findViewById(R.id.btn_left).setOnClickListener(new HistoryDialogConfirmClickListener(this, dialog));
        dialog.show();
    }
}
