/*
 * Shows a one-button dialog with the stored title and message and a label taken from resources.
 * Its button closes the dialog, and closing it by any means logs the query's frame id through
 * QueryDialogDismissListener.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.Dialog;

import com.evtanix.android.weituo.component.WeituoQuery;

public class ShowQueryDialogRunnable implements Runnable {
    final WeituoQuery query;
    final String title;
    final String message;

    public ShowQueryDialogRunnable(WeituoQuery query, String title, String message) {
        this.query = query;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        final Dialog dialog = DialogFactory.createSingleButtonDialog(this.query.getContext(), this.title, this.message, this.query.getResources().getString(2131165209));
        dialog.setOnDismissListener(new QueryDialogDismissListener(this));
        dialog.findViewById(R.id.btn_left).setOnClickListener(new QueryDialogCloseListener(this, dialog));
        dialog.show();
    }
}
