/*
 * Click handler for a dialog button that reports a cancel for one list item to the owning page,
 * then closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.ListParentPage;

public class DialogChoiceListener implements View.OnClickListener {
    final Dialog dialog;
    final Object item;
    final ListParentPage page;
    final int position;

    public DialogChoiceListener(ListParentPage page, int position, Object item, Dialog dialog) {
        this.page = page;
        this.position = position;
        this.item = item;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // A position of -1 skips the page callback, but the dialog is still dismissed.
        if (this.position != -1) {
            this.page.onCancelResult(this.item, this.position);
        }
        this.dialog.dismiss();
    }
}
