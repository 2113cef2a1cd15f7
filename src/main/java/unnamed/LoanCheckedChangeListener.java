package unnamed;

import com.evtanix.plat.android.R;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.evtanix.android.weituo.microloan.MicroLoan;
import com.evtanix.middleware.MiddlewareProxy;

/**
 * Handles a row's checkbox. Unchecking clears that row's figures; checking fills the amount from a
 * known price or requests the price first.
 */
public class LoanCheckedChangeListener implements CompoundButton.OnCheckedChangeListener
{
    final MicroLoan.StockAdapter owner;
    final int position;
    final MicroLoan.ItemHolder itemHolder;
    
    public LoanCheckedChangeListener(final MicroLoan.StockAdapter owner, final int position, final MicroLoan.ItemHolder itemHolder) {
        this.owner = owner;
        this.position = position;
        this.itemHolder = itemHolder;
    }
    
    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        // The state is stored under position, while the amounts below are keyed by the Integer tag
        // on the checkbox.
        this.owner.loan.checkedStates.put(this.position, b);
        final View view = (View)compoundButton.getParent();
        // The checkbox tag must hold an Integer row index.
        final int intValue = (Integer)compoundButton.getTag();
        final TextView textView = (TextView)view.findViewById(R.id.textloanamount);
        // Unchecking zeroes the amount, pledge shares and stock value, and hides the pledge text.
        if (!b) {
            if (view != null) {
                textView.setText(this.owner.loan.getResources().getString(2131167287));
                this.owner.loan.loanAmounts.put(intValue, 0.0);
                this.owner.loan.pledgeShares.put(intValue, 0.0);
                this.owner.loan.stockValues.set(intValue, 0.0);
                this.itemHolder.pledgeText.setVisibility(8);
            }
            this.owner.loan.setMiddleView();
        }
        else {
            // With no cached price the amount cannot be set yet, so a price request is sent
            // instead.
            if (this.owner.loan.prices.get(intValue) == null) {
                final String createPriceReqText = this.owner.loan.createPriceReqText(this.owner.loan.stockCodes.get(intValue), this.owner.loan.accountSpinner.getSelectedItem(), this.owner.loan.marketType, this.owner.loan.productCode);
                MiddlewareProxy.request(2601, 21520, this.owner.loan.getInstanceId(), createPriceReqText);
            }
            else {
                this.owner.loan.setLoanAmount(intValue);
                if ("55".equals(this.owner.loan.businessType) && this.owner.loan.loanAmounts.get(intValue) != null && !this.owner.loan.loanAmounts.get(intValue).equals(0.0)) {
                    this.itemHolder.pledgeText.setVisibility(0);
                    this.itemHolder.pledgeText.setText("\u8d28\u62bc\u80a1\u6570:" + String.valueOf(this.owner.loan.pledgeShares.get(intValue)));
                }
            }
            // Only fee mode 10000 computes the fee on a check. Other modes compute no fee here.
            if (this.owner.loan.feeMode == 10000) {
                this.owner.loan.setFeeNative(intValue);
            }
        }
        // Runs for both states. The totals are then refreshed by a posted runnable.
        this.owner.loan.adjustMaxLoanMoney(compoundButton, b);
        this.owner.loan.post(new LoanCheckedTotalUpdateRunnable(this));
    }
}
