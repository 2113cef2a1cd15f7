/*
 * Keeps a loan row's stored state in step with its checkbox. Unchecking zeroes that row's amount,
 * pledge shares and stock value, hides the pledge line and refreshes the middle view. Checking
 * either requests a price when none is cached, or recomputes the loan amount from the cached
 * price. Both paths then adjust the maximum loan money and post a runnable that recomputes the
 * totals.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.evtanix.android.weituo.microloan.MicroLoanForKY;
import com.evtanix.middleware.MiddlewareProxy;

public class LoanCheckedChangeListener implements CompoundButton.OnCheckedChangeListener
{
    final MicroLoanForKY.LoanListAdapter owner;
    final int position;
    final MicroLoanForKY.ItemViewHolder itemHolder;
    
    public LoanCheckedChangeListener(final MicroLoanForKY.LoanListAdapter owner, final int position, final MicroLoanForKY.ItemViewHolder itemHolder) {
        this.owner = owner;
        this.position = position;
        this.itemHolder = itemHolder;
    }
    
    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        // The checked state is stored under the constructor position, while the data maps below
        // use the Integer tag set on the button as their index.
        this.owner.microLoan.checkedStates.put(this.position, b);
        final View view = (View)compoundButton.getParent();
        final int intValue = (Integer)compoundButton.getTag();
        // The amount text is found through the checkbox's direct parent view, so the checkbox has
        // to sit in the row layout that holds textloanamount.
        final TextView textView = (TextView)view.findViewById(R.id.textloanamount);
        if (!b) {
            if (view != null) {
                textView.setText(this.owner.microLoan.getResources().getString(2131167287));
                this.owner.microLoan.loanAmounts.put(intValue, 0.0);
                this.owner.microLoan.pledgeShares.put(intValue, 0.0);
                this.owner.microLoan.stockValues.set(intValue, 0.0);
                this.itemHolder.pledgeText.setVisibility(8);
            }
            this.owner.microLoan.setMiddleView();
        }
        else {
            // Without a cached price the row cannot be valued yet, so a price request is sent with
            // the row's stock code, the selected account, the market type and the product code.
            if (this.owner.microLoan.prices.get(intValue) == null) {
                final String createPriceReqText = this.owner.microLoan.createPriceReqText(this.owner.microLoan.stockCodes.get(intValue), this.owner.microLoan.accountSpinner.getSelectedItem(), this.owner.microLoan.marketType, this.owner.microLoan.productCode);
                MiddlewareProxy.request(2601, 21520, this.owner.microLoan.getInstanceId(), createPriceReqText);
            }
            else {
                this.owner.microLoan.setLoanAmount(intValue);
                if ("55".equals(this.owner.microLoan.businessType) && this.owner.microLoan.loanAmounts.get(intValue) != null && !this.owner.microLoan.loanAmounts.get(intValue).equals(0.0)) {
                    this.itemHolder.pledgeText.setVisibility(0);
                    this.itemHolder.pledgeText.setText("\u8d28\u62bc\u80a1\u6570:" + String.valueOf(this.owner.microLoan.pledgeShares.get(intValue)));
                }
            }
            // In fee mode 10000 the fee is computed locally straight away, whether or not a price
            // request was just sent.
            if (this.owner.microLoan.feeMode == 10000) {
                this.owner.microLoan.setFeeNative(intValue);
            }
        }
        this.owner.microLoan.adjustMaxLoanMoney(compoundButton, b);
        this.owner.microLoan.post(new LoanCheckedTotalUpdateRunnable(this));
    }
}
