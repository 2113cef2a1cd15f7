/*
 * Subtracts the fixed subtrahend from the order quantity on click. The quantity, subtrahend and
 * hint must all be numeric. The difference is truncated to an int and written back only when
 * positive. The hint hides when the difference equals the hint value and shows otherwise.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.evtanix.android.view.PositiveDigtalEditText;
import com.evtanix.android.weituo.hkustrade.HkUsWeiTuo;
import com.evtanix.util.HexinUtils;

public class QuantitySubtractListener implements View.OnClickListener {
    final HkUsWeiTuo trade;
    final PositiveDigtalEditText quantityInput;
    final TextView hintView;
    final String subtrahend;

    public QuantitySubtractListener(HkUsWeiTuo tuo, PositiveDigtalEditText text, TextView view, String s) {
        this.trade = tuo;
        this.quantityInput = text;
        this.hintView = view;
        this.subtrahend = s;
    }

    @Override
    public void onClick(View view) {
        String quantityString = this.quantityInput.getText().toString();
        String hintString = this.hintView.getText().toString();
        if (HexinUtils.isNumerical(quantityString)
                && HexinUtils.isNumerical(this.subtrahend)
                && HexinUtils.isNumerical(hintString)) {
            // The cast truncates toward zero, so 150.5 minus 100 gives 50.
            int result = (int) (Double.parseDouble(quantityString) - Double.parseDouble(this.subtrahend));
            // Results of zero or less are rejected, so 100 minus 100 leaves the field at 100.
            if (result > 0) {
                this.quantityInput.setText(String.valueOf(result));
                this.trade.setCursorToLast(this.quantityInput);
                if (result == Double.parseDouble(hintString)) {
                    this.hintView.setVisibility(View.INVISIBLE);
                } else {
                    this.hintView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
