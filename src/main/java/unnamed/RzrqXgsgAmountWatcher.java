/*
 * Text watcher on the amount input that recomputes the total money label after each edit. It
 * multiplies the amount by the current price text and shows the result with a ￥ prefix through the
 * xgsg's money format. It hides the label when either field is empty or does not parse.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.evtanix.android.weituo.component.rzrq.RzrqXgsg;

public class RzrqXgsgAmountWatcher implements TextWatcher {
    final RzrqXgsg xgsg;

    public RzrqXgsgAmountWatcher(RzrqXgsg xgsg) {
        this.xgsg = xgsg;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable e) {
        String amount = e.toString();
        String price = RzrqXgsg.getPriceInput(this.xgsg).getText().toString();
        // An empty amount or price hides the label rather than showing a zero total. Clearing the
        // price, for example, leaves no stale figure behind.
        if (amount == null || "".equals(amount) || price == null || "".equals(price)) {
            RzrqXgsg.getTotalMoneyText(this.xgsg).setVisibility(View.INVISIBLE);
            return;
        }
        try {
            // The amount must parse as an integer: "100" × "12.5" gives 1250.0. "1.5" throws, the
            // exception is logged, and the label is hidden.
            double sum = ((double) Integer.parseInt(amount)) * Double.parseDouble(price);
            RzrqXgsg.getTotalMoneyText(this.xgsg).setText("￥" + RzrqXgsg.getMoneyFormat(this.xgsg).format(sum));
            // Only INVISIBLE becomes VISIBLE. A label set to GONE elsewhere stays hidden even when
            // the total is valid.
            if (RzrqXgsg.getTotalMoneyText(this.xgsg).getVisibility() == View.INVISIBLE) {
                RzrqXgsg.getTotalMoneyText(this.xgsg).setVisibility(View.VISIBLE);
            }
        } catch (NumberFormatException e2) {
            e2.printStackTrace();
            RzrqXgsg.getTotalMoneyText(this.xgsg).setVisibility(View.INVISIBLE);
        }
    }
}
