/*
 * Dialog button listener that first has the page release its resources and then cancels the
 * dialog, so the dialog's cancel handling runs after the release.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.ListParentPage;

public class PageResetDialogListener implements View.OnClickListener {
    final Dialog dialog;
    final ListParentPage page;

    public PageResetDialogListener(ListParentPage page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.page.releaseResources();
        this.dialog.cancel();
    }
}
