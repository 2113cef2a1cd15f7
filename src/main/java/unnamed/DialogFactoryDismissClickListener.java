/*
 * Click handler that closes the dialog it was built with, whatever view was clicked.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

final class DialogFactoryDismissClickListener implements View.OnClickListener {
    final Dialog dialog;

    DialogFactoryDismissClickListener(Dialog dialog ) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
