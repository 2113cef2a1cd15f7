/*
 * Click handler for the list page's single-button dialog that only dismisses it; unlike the other
 * close listeners, it has no null check.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class ListDialogCloseListener implements View.OnClickListener {
    final ListDialogTask owner;
    final Dialog dialog;

    ListDialogCloseListener(ListDialogTask owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
