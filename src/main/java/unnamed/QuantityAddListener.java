/*
 * Adds the fixed addend to the order quantity on click. The quantity, addend and hint must all be
 * numeric. Their sum is truncated to an int and written back as a plain integer with the cursor at
 * the end. It is then compared with the hint value, which hides the hint when they match and shows
 * it otherwise.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.evtanix.android.view.PositiveDigtalEditText;
import com.evtanix.android.weituo.hkustrade.HkUsWeiTuo;
import com.evtanix.util.HexinUtils;

public class QuantityAddListener implements View.OnClickListener {
    final HkUsWeiTuo trade;
    final PositiveDigtalEditText quantityInput;
    final TextView hintView;
    final String addend;

    public QuantityAddListener(HkUsWeiTuo tuo, PositiveDigtalEditText text, TextView view, String s) {
        this.trade = tuo;
        this.quantityInput = text;
        this.hintView = view;
        this.addend = s;
    }

    @Override
    public void onClick(View view) {
        String quantityString = this.quantityInput.getText().toString();
        String hintString = this.hintView.getText().toString();
        if (HexinUtils.isNumerical(quantityString)
                && HexinUtils.isNumerical(this.addend)
                && HexinUtils.isNumerical(hintString)) {
            // The cast truncates toward zero, so 100.7 plus 100 gives 200.
            int result = (int) (Double.parseDouble(quantityString) + Double.parseDouble(this.addend));
            if (result < Long.MAX_VALUE) {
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
