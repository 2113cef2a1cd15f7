/*
 * Click listener that dismisses its dialog when clicked; if the dialog is null, nothing happens.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.microloan.MicroLoanJkNew;

public class JkCloseListener implements View.OnClickListener {
    final MicroLoanJkNew page;
    final Dialog dialog;

    public JkCloseListener(MicroLoanJkNew jk, Dialog dialog) {
        this.page = jk;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Skips the dismiss for a null dialog.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
