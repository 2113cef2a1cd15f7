/*
 * Refreshes the total-amount label with a prefix string resource, the total rounded half up to two
 * decimals and a fixed suffix. It then asks the stock adapter, when one exists, to redraw its
 * rows.
 */
package unnamed;

import com.evtanix.android.weituo.microloan.MicroLoan;

import java.math.BigDecimal;

public class TotalAmountUpdateRunnable implements Runnable
{
    final MicroLoan loan;
    
    public TotalAmountUpdateRunnable(final MicroLoan loan) {
        this.loan = loan;
    }
    
    @Override
    public void run() {
        MicroLoan.getTotalAmountView(this.loan).setText(this.loan.getContext().getString(2131167305) + BigDecimal.valueOf(MicroLoan.getTotalAmount(this.loan).doubleValue()).setScale(2, 4) + "\u5143");
        if (MicroLoan.getStockAdapter(this.loan) != null) {
            MicroLoan.getStockAdapter(this.loan).notifyDataSetChanged();
        }
    }
}
