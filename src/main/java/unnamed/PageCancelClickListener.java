/*
 * Cancel-button listener that only dismisses the dialog it was created with, and skips that call
 * when the dialog is null; it sends no request.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class PageCancelClickListener implements View.OnClickListener {
    final GuoJinZjhkConfirmDialogTask parent;
    final Dialog dialog;

    PageCancelClickListener(GuoJinZjhkConfirmDialogTask parent, Dialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if(dialog != null) {
            dialog.dismiss();
        }

    }
}
