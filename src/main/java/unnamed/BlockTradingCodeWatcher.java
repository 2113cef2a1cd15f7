/*
 * Reacts to edits of the stock code field: at exactly six characters it loads that stock and sends
 * the order for it, and at any other length it clears the page without a full reset and puts focus
 * back on the code field.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.dzjy.BlockTrading;

public class BlockTradingCodeWatcher implements TextWatcher {
    final BlockTrading trading;

    public BlockTradingCodeWatcher(BlockTrading trading) {
        this.trading = trading;
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable != null) {
            String text = editable.toString();
            // A seventh character also lands in the clear branch, so only exactly six counts.
            if (text.length() == 6) {
                BlockTrading.loadStock(trading, text);
                BlockTrading.sendOrder(trading, text);
            } else {
                trading.clear(false);
                BlockTrading.getStockCodeInput(trading).requestFocus();
            }
        }
    }
}
