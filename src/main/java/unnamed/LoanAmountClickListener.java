/*
 * Opens a numeric entry dialog for one loan list row when that row's amount is tapped. The
 * adapter, row position and view holder captured at construction go into the confirm and cancel
 * handlers, so the typed amount is applied to the same row that was tapped. The rate strings are
 * read at click time and handed to the confirm handler, which uses them when it recomputes the
 * totals.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.microloan.MicroLoanForKY;

public class LoanAmountClickListener implements View.OnClickListener
{
    final MicroLoanForKY.LoanListAdapter owner;
    final MicroLoanForKY.ItemViewHolder itemHolder;
    final int position;
    
    public LoanAmountClickListener(final MicroLoanForKY.LoanListAdapter owner, final MicroLoanForKY.ItemViewHolder itemHolder, final int position) {
        this.owner = owner;
        this.itemHolder = itemHolder;
        this.position = position;
    }
    
    @Override
    public void onClick(final View view) {
        final String[] rates = this.owner.microLoan.rates;
        final EditText editText = new EditText(this.owner.microLoan.getContext());
        editText.setTextColor(ThemeManager.getColor(this.owner.microLoan.getContext(), 2131493832));
        editText.setBackgroundResource(ThemeManager.getDrawableRes(this.owner.microLoan.getContext(), 2130840108));
        // Input type 2 is the number class, so the keyboard offers digits.
        editText.setInputType(2);
        final Dialog dialogTwoButtonViewDialogEx = DialogFactory.createTwoButtonViewDialogEx(this.owner.microLoan.getContext(), "\u501f\u6b3e\u91d1\u989d", editText, "\u53d6\u6d88", "\u786e\u5b9a", true);
        // Both buttons are looked up by id inside the built dialog, so its layout has to contain
        // positiveBtn and negativeBtn.
        dialogTwoButtonViewDialogEx.findViewById(R.id.positiveBtn).setOnClickListener(new LoanAmountConfirmListener(this, editText, rates, dialogTwoButtonViewDialogEx));
        dialogTwoButtonViewDialogEx.findViewById(R.id.negativeBtn).setOnClickListener(new LoanAmountCancelListener(this, dialogTwoButtonViewDialogEx));
        dialogTwoButtonViewDialogEx.show();
    }
}
