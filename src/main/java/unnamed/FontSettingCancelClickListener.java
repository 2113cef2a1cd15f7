/*
 * Closes the dialog it was built with on any click, whichever view was clicked.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

public final class FontSettingCancelClickListener implements View.OnClickListener {
    final Dialog dialog;

    public FontSettingCancelClickListener(Dialog dialog2) {
        dialog = dialog2;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
