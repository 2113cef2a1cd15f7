/*
 * On click, closes the confirmation dialog and then has the page request the loan with the six
 * strings captured at construction.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.microloan.MicroLoanNew;

public class LoanSubmitListener implements View.OnClickListener {
    final MicroLoanNew page;
    final Dialog dialog;
    final String value1;
    final String value2;
    final String value3;
    final String value4;
    final String value5;
    final String value6;

    public LoanSubmitListener(MicroLoanNew newLoan, Dialog dialog, String first, String second, String third, String fourth, String fifth, String sixth) {
        this.page = newLoan;
        this.dialog = dialog;
        this.value1 = first;
        this.value2 = second;
        this.value3 = third;
        this.value4 = fourth;
        this.value5 = fifth;
        this.value6 = sixth;
    }

    @Override
    public void onClick(View view) {
        // A null dialog is skipped, but the request below is still sent.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        // The strings are passed on in the same order the constructor received them; swapping
        // arguments at the call site would send values in the wrong slots.
        MicroLoanNew.requestLoan(this.page, this.value1, this.value2, this.value3, this.value4, this.value5, this.value6);
    }

}
