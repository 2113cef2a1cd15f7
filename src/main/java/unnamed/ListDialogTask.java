/*
 * Runnable that shows a one-button notice on the list page with the given title and message, using
 * the page's OK text. ListDialogCloseListener is attached to the button so that the button closes
 * the notice.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.Dialog;

import com.evtanix.android.weituo.jjphyw.jjphywListQueryPage;

public class ListDialogTask implements Runnable {
    final jjphywListQueryPage page;
    final String title;
    final String message;

    public ListDialogTask(jjphywListQueryPage page, String title, String message) {
        this.page = page;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        // The OK label is looked up from the page's resources each time the task runs.
        Dialog dialog = DialogFactory.createSingleButtonDialog(page.getContext(), title, message, page.getResources().getString(R.string.jjphyw_ok));
        // The layout must contain btn_left for this listener to attach.
        dialog.findViewById(R.id.btn_left).setOnClickListener(new ListDialogCloseListener(this, dialog));
        dialog.show();
    }
}
