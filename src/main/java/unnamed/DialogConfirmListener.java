/*
 * Click handler for a dialog button that passes the confirmed item and its list position to the
 * owning page, then closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.ListParentPage;

public class DialogConfirmListener implements View.OnClickListener {
    final Dialog dialog;
    final Object item;
    final ListParentPage page;
    final int position;

    public DialogConfirmListener(ListParentPage page, int position, Object item, Dialog dialog) {
        this.page = page;
        this.position = position;
        this.item = item;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // With position -1 the page hears nothing, yet every click still dismisses the dialog.
        if (this.position != -1) {
            this.page.onConfirmResult(this.item, this.position);
        }
        this.dialog.dismiss();
    }
}
