/*
 * Builds a single-button dialog with the given title and content and a button label from
 * resources, wires the button to close the dialog, and shows it.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionWeiTuoQuery;

/**
 * Runnable that shows a single-button info dialog.
 */
public class InfoDialogTask implements Runnable {

    final StockOptionWeiTuoQuery query;
    final String title;
    final String content;

    public InfoDialogTask(StockOptionWeiTuoQuery query, String title, String content) {
        this.query = query;
        this.title = title;
        this.content = content;
    }

    @Override
    public void run() {
        Dialog dialog = DialogFactory.createSingleButtonDialog(
            query.getContext(), title, content,
            query.getResources().getString(2131165209));

        // The button is looked up by resource id on the built dialog, and its listener is attached
        // before show.
        View btn = dialog.findViewById(2131559040);
        btn.setOnClickListener(new InfoDismissListener(this, dialog));

        dialog.show();
    }
}
