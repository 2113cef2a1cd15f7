/*
 * Text watcher on a quantity input that keeps the owner page's money hint current. After each
 * change it multiplies the typed amount, the selected item's price and the unit from its
 * getMarketValue, then shows the product through the page's price format. A zero, blank or
 * unparsable amount hides the hint.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.evtanix.android.weituo.ggqq.StockOptionXQ;

/**
 * 监听数量输入框的变化，计算并显示金额
 */
public class StockOptionXqQuantityTextWatcher implements TextWatcher {
    final StockOptionXQ owner;
    public StockOptionXqQuantityTextWatcher(StockOptionXQ owner)
    {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // With no selected item, the hint is left exactly as it was.
        if (StockOptionXQ.getSelectedItem(owner) != null) {
            String amountStr = s.toString();
            String priceStr = StockOptionXQ.getSelectedItem(owner).getPrice();
            String unitStr = StockOptionXQ.getSelectedItem(owner).getMarketValue();
            // All three strings must be non-null and non-empty, or the hint resets to ￥0.0 and
            // hides.
            if (amountStr != null && !"".equals(amountStr) && priceStr != null && !"".equals(priceStr) && unitStr != null && !"".equals(unitStr )) {
                try {
                    double price = Double.parseDouble(priceStr);
                    int amount = Integer.parseInt(amountStr);
                    // The amount and the unit must parse as ints, but the price may have decimals.
                    int unit = Integer.parseInt(unitStr);

                    if (amount == 0) {
                        StockOptionXQ.getHintView(owner).setText("￥0.0");
                        StockOptionXQ.getHintView(owner).setVisibility(View.INVISIBLE);
                    } else {
                        StockOptionXQ.getHintView(owner).setVisibility(View.VISIBLE);
                        // Example: amount 2, price 0.35 and unit 10000 give 2*0.35*10000 = 7000.0,
                        // shown after the ￥ sign. The int times double is computed as a double.
                        StockOptionXQ.getHintView(owner).setText("￥" + StockOptionXQ.getPriceFormat(owner).format(amount * price * unit));
                    }
                } catch (NumberFormatException e) {
                    // Input that does not parse, such as a decimal amount, hides the money view.
                    e.printStackTrace();
                    StockOptionXQ.getHintView(owner).setVisibility(View.INVISIBLE);
                }
            } else {
                StockOptionXQ.getHintView(owner).setText("￥0.0");
                StockOptionXQ.getHintView(owner).setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
