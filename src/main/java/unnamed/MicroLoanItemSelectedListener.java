/*
 * Recomputes the micro-loan expected repayment and interest when the term spinner selection
 * changes. It picks the term index, reads the amount from the amount field, and combines the
 * parallel rates and termDays arrays at that index with interestDivisor. It also records the
 * matching option value when there is one.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.weituo.microloan.MicroLoan;
import com.evtanix.middleware.MiddlewareProxy;

import java.math.BigDecimal;

/**
 * 小额贷款：期限选择变化时重新计算预计还款和利息
 */
public class MicroLoanItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final MicroLoan loan;

    public MicroLoanItemSelectedListener(MicroLoan microloan) {
        loan = microloan;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterview, View view, int position, long id) {
        // This config value is read on every selection: 0 maps the position through transferIndex,
        // and any other value resets the page and uses the position as it is.
        int num = MiddlewareProxy.getFunctionManager().getIntValue("microloan_has_fund_use", 0);
        if (num == 0) {
            loan.selectedIndex = loan.transferIndex(position);
        } else {
            loan.resetPage();
            loan.selectedIndex = position;
        }

        // Both lines below compute interest = amount × rate × days ÷ interestDivisor, and the
        // repay line adds the amount back. Both are rounded to 2 places with rounding mode 4, half
        // up, so 12.345 shows as 12.35.
        double amount = 0.00;
        // A blank amount counts as 0. Non-numeric text also counts as 0.
        if (!loan.amountEdit.getText().toString().trim().equals("")) {
            try {
                amount = Double.parseDouble(loan.amountEdit.getText().toString().trim());
            } catch (NumberFormatException e) {
                amount = 0.00;
            }
        }

        // 利率字符串末位为百分号，去掉后参与计算
        loan.repayText.setText(loan.getContext().getString(2131167286) + BigDecimal.valueOf(Double.parseDouble(loan.rates[loan.selectedIndex].substring(0,
                loan.rates[loan.selectedIndex].length() - 1)) * amount * Integer.parseInt(loan.termDays[loan.selectedIndex]) / loan.interestDivisor + amount).setScale(2, 4));
        // For example, rate "3.6%" becomes 3.6, and with amount 1000 and 30 days the interest is
        // 108000 ÷ interestDivisor. The rate and day parses are outside the try, so a malformed
        // entry throws here.
        loan.interestText.setText("\u9884\u8ba1\u5229\u606f:" + BigDecimal.valueOf(amount * Double.parseDouble(loan.rates[loan.selectedIndex]
                .substring(0, loan.rates[loan.selectedIndex].length() - 1)) * Integer.parseInt(loan.termDays[loan.selectedIndex]) / loan.interestDivisor).setScale(2, 4));

        // The previous selectedOption is kept when the option array is null or no longer than
        // position; this indexes by the raw position, not selectedIndex.
        if (MicroLoan.getOptionValues(loan) != null && position < MicroLoan.getOptionValues(loan).length) {
            loan.selectedOption = MicroLoan.getOptionValues(loan)[position];
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterview) {
    }
}
