package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * Click handler that only dismisses the dialog it was built with.
 */
final class DialogDismissListener8 implements View.OnClickListener {
    final Dialog dialog;

    DialogDismissListener8(Dialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
