package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * Any click dismisses the dialog and does nothing else.
 */
final class DismissClickListener4 implements View.OnClickListener {
    final Dialog dialog;

    DismissClickListener4(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
