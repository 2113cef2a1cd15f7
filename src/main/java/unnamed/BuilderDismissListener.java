/*
 * Click handler that DialogBuilder uses when a button has no listener: a click only dismisses the
 * dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class BuilderDismissListener implements View.OnClickListener {
    final DialogUtils.DialogBuilder builder;
    final Dialog dialog;

    BuilderDismissListener(DialogUtils.DialogBuilder builder, Dialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
