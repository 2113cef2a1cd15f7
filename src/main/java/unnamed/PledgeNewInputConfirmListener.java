/*
 * Confirm handler for the new pledge screen's input dialog. It passes the stored row view and
 * input field to that screen's static handleInput, then dismisses the dialog when one is present.
 * The row view used is the one captured at construction, not the clicked button passed to onClick.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.evtanix.android.weituo.microloan.MicroLoanAddPledgeNew;

public class PledgeNewInputConfirmListener implements View.OnClickListener
{
    final MicroLoanAddPledgeNew pledgeNew;
    final View view;
    final EditText input;
    final Dialog dialog;
    
    public PledgeNewInputConfirmListener(final MicroLoanAddPledgeNew pledgeNew, final View view, final EditText input, final Dialog dialog) {
        this.pledgeNew = pledgeNew;
        this.view = view;
        this.input = input;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(final View view) {
        MicroLoanAddPledgeNew.handleInput(this.pledgeNew, this.view, this.input);
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
