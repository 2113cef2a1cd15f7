/*
 * Runnable that re-enables the page's amount input, puts the stored text into it and moves the
 * cursor after the last character.
 */
package unnamed;

import com.evtanix.android.weituo.microloan.MicroLoanJkNew;

public class EditTextRestorer implements Runnable {
    final MicroLoanJkNew page;
    final String text;

    public EditTextRestorer(MicroLoanJkNew jk, String text) {
        this.page = jk;
        this.text = text;
    }

    @Override
    public void run() {
        // Does nothing if the page has no amount input when this runs.
        if (MicroLoanJkNew.getAmountInput(this.page) != null) {
            MicroLoanJkNew.getAmountInput(this.page).setEnabled(true);
            MicroLoanJkNew.getAmountInput(this.page).setText(this.text);
            // The text's length is the position just past its end.
            MicroLoanJkNew.getAmountInput(this.page).setSelection(this.text.length());
        }
    }
}
