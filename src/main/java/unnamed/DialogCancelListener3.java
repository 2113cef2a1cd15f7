package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * Click handler that only dismisses the dialog it was built with.
 */
final class DialogCancelListener3 implements View.OnClickListener {
    final Dialog dialog;

    DialogCancelListener3(Dialog dialog ) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
