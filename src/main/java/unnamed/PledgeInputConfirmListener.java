/*
 * Confirm handler for the pledge input dialog. It passes the stored row view and input field to
 * the pledge screen's static handleInput, then dismisses the dialog when one is present. The row
 * view used is the one captured at construction, not the clicked button passed to onClick.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.evtanix.android.weituo.microloan.MicroLoanAddPledge;

public class PledgeInputConfirmListener implements View.OnClickListener
{
    final MicroLoanAddPledge pledge;
    final View view;
    final EditText input;
    final Dialog dialog;
    
    public PledgeInputConfirmListener(final MicroLoanAddPledge pledge, final View view, final EditText input, final Dialog dialog) {
        this.pledge = pledge;
        this.view = view;
        this.input = input;
        this.dialog = dialog;
    }
    
    @Override
    public void onClick(final View view) {
        MicroLoanAddPledge.handleInput(this.pledge, this.view, this.input);
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
