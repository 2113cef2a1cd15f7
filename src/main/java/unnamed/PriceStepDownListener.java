/*
 * Lowers the order price by one tick on click. The step depends on the trade's last session id: 4
 * uses getMinPriceStep, 3 uses getMeiPriceStep with true, and any other id gives a zero step. The
 * new price is written back only while it stays positive, formatted to the step's precision. The
 * hint view hides when the price equals the hint value and shows otherwise.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evtanix.android.weituo.hkustrade.HkUsWeiTuo;
import com.evtanix.util.HexinUtils;

import java.text.DecimalFormat;

public class PriceStepDownListener implements View.OnClickListener {
    final HkUsWeiTuo trade;
    final EditText priceInput;
    final TextView hintView;

    public PriceStepDownListener(HkUsWeiTuo tuo, EditText text, TextView view) {
        this.trade = tuo;
        this.priceInput = text;
        this.hintView = view;
    }

    @Override
    public void onClick(View view) {
        double priceValue;
        String priceString = this.priceInput.getText().toString();
        String hintString = this.hintView.getText().toString();
        // Both the price and the hint text must be numeric; otherwise the click does nothing.
        if (HexinUtils.isNumerical(priceString) && HexinUtils.isNumerical(hintString)) {
            priceValue = Double.parseDouble(priceString);
            double step = 0.0d;
            if (HkUsWeiTuo.getLastSessionId(this.trade) == 4) {
                step = HexinUtils.getMinPriceStep(priceValue);
            } else if (HkUsWeiTuo.getLastSessionId(this.trade) == 3) {
                step = HexinUtils.getMeiPriceStep(priceValue, true);
            }
            DecimalFormat decimalFormat = HexinUtils.getDcimalFormat(step);
            priceValue -= step;
            // If the step equals the current price, the result is 0 and the field keeps its old
            // value.
            if (priceValue > 0.0d) {
                this.priceInput.setText(decimalFormat.format(priceValue));
                this.trade.setCursorToLast(this.priceInput);
                if (priceValue == Double.parseDouble(hintString)) {
                    this.hintView.setVisibility(View.INVISIBLE);
                } else {
                    this.hintView.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
