/*
 * On click, has the page handle the confirm action when a dialog was supplied, then dismisses that
 * dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.microloan.MicroLoanJkNew;

public class JkConfirmListener implements View.OnClickListener {
    final MicroLoanJkNew page;
    final Dialog dialog;

    public JkConfirmListener(MicroLoanJkNew jk, Dialog dialog) {
        this.page = jk;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (this.dialog != null) {
            // Called before the dismiss, so the page handles the confirm while the dialog is still
            // open.
            MicroLoanJkNew.handleConfirmClick(this.page);
        }
        this.dialog.dismiss();
    }
}
