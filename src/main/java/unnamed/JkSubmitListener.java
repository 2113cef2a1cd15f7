/*
 * On click, has the page handle the submit action when a dialog was supplied, then dismisses that
 * dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.microloan.MicroLoanJkNew;

public class JkSubmitListener implements View.OnClickListener {
    final MicroLoanJkNew page;
    final Dialog dialog;

    public JkSubmitListener(MicroLoanJkNew jk, Dialog dialog) {
        this.page = jk;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (this.dialog != null) {
            // Runs before the dismiss, so the submit is handled while the dialog is still open.
            MicroLoanJkNew.handleSubmitClick(this.page);
        }
        this.dialog.dismiss();
    }
}
