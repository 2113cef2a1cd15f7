/*
 * Builds and shows the loan confirmation dialog, or shows an error message when the rate, period
 * or period-code data is missing. The dialog shows the current total text and the selected period
 * and rate, and lists items through the confirm adapter. It also wires up the confirm, cancel and
 * scroll-touch handlers, which all share this runnable's loan reference.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.weituo.microloan.MicroLoan;

public class LoanConfirmRunnable implements Runnable
{
    final MicroLoan loan;
    
    public LoanConfirmRunnable(final MicroLoan loan) {
        this.loan = loan;
    }
    
    @Override
    public void run() {
        // All three arrays are indexed by selectedPeriodIndex later, here and in the confirm
        // handler, so if any of them is null the dialog is not built.
        if (this.loan.rates == null || this.loan.periods == null || MicroLoan.getPeriodCodes(this.loan) == null) {
            this.loan.showRetMsgDialog("\u5f53\u524d\u9875\u9762\u6570\u636e\u6709\u8bef!", null);
        }
        else {
            final View inflate = LayoutInflater.from(this.loan.getContext()).inflate(2130903137, null);
            // The inflated view becomes the dialog body, so the text and list lookups below search
            // that view and not the dialog.
            final Dialog dialogTwoButtonViewDialogEx = DialogFactory.createTwoButtonViewDialogEx(this.loan.getContext(), "\u501f\u6b3e\u786e\u8ba4", inflate, "\u53d6\u6d88", "\u786e\u8ba4", true);
            ((TextView)inflate.findViewById(R.id.textLoanAmount)).setText("\u501f\u6b3e\u91d1\u989d: " + this.loan.loanAmountText.getText().toString());
            ((TextView)inflate.findViewById(R.id.textLoanDate)).setText("\u501f\u6b3e\u5468\u671f/\u5229\u7387: " + this.loan.periods[this.loan.selectedPeriodIndex].toString() + "/" + this.loan.rates[this.loan.selectedPeriodIndex].toString());
            final ListView listView = (ListView)inflate.findViewById(R.id.listviewInfo);
            if (listView != null) {
                listView.setAdapter(MicroLoan.getConfirmAdapter(this.loan));
                // The touch listener stops the dialog's outer ScrollView from taking over drags,
                // so the list can scroll by itself.
                listView.setOnTouchListener(new LoanConfirmScrollTouchListener(this, dialogTwoButtonViewDialogEx));
            }
            ((Button)dialogTwoButtonViewDialogEx.findViewById(R.id.positiveBtn)).setOnClickListener(new LoanConfirmOkListener(this, dialogTwoButtonViewDialogEx));
            ((Button)dialogTwoButtonViewDialogEx.findViewById(R.id.negativeBtn)).setOnClickListener(new LoanConfirmCancelListener(this, dialogTwoButtonViewDialogEx));
            dialogTwoButtonViewDialogEx.show();
        }
    }
}
