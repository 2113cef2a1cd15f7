/*
 * Watches the volume field and keeps the page's info view showing the total amount, price times
 * volume, behind a yen sign. The view is hidden whenever either field is empty or a value does not
 * parse.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.evtanix.android.weituo.dzjy.BlockTrading;

public class BlockTradingTotalWatcher implements TextWatcher {
    final BlockTrading trading;

    public BlockTradingTotalWatcher(BlockTrading trading) {
        this.trading = trading;
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String volumeText = editable.toString();
        // An empty volume hides the total at once without reading the price.
        if (volumeText != null && !"".equals(volumeText)) {

            String priceText = BlockTrading.getPriceInput(trading).getText().toString();
            if (priceText != null && !"".equals(priceText)) {

                try {
                    double price = Double.parseDouble(priceText);
                    // Volume must be a whole number in int range: "1.5" or an oversized value
                    // throws and hides the view. Example: price "3.25" and volume "400" give
                    // 1300.0, formatted with the page's format for that price text.
                    int volume = Integer.parseInt(volumeText);
                    // The product is computed in double, so a large int volume does not overflow
                    // here.
                    String amountText = "￥" + BlockTrading.getPriceFormat(this.trading, priceText).format(price * volume);
                    BlockTrading.getInfoTextView(this.trading).setText(amountText);
                    BlockTrading.getInfoTextView(this.trading).setVisibility(View.VISIBLE);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    BlockTrading.getInfoTextView(this.trading).setVisibility(View.INVISIBLE);
                }
            } else {
                BlockTrading.getInfoTextView(this.trading).setVisibility(View.INVISIBLE);
            }
        } else {
            BlockTrading.getInfoTextView(this.trading).setVisibility(View.INVISIBLE);
        }
    }
}
