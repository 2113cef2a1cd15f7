package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.dzjy.BlockTradingNaviType;

/**
 * Watches the price box of the block-trade order page: each change asks the page's quote requester
 * for the available quantity at the new price (the requester skips the change the quote itself
 * made, and waits for a full stock code).
 */
public class BlockTradingNaviPriceWatcher implements TextWatcher {
    final BlockTradingNaviType naviType;

    public BlockTradingNaviPriceWatcher(BlockTradingNaviType naviType) {
        this.naviType = naviType;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        BlockTradingNaviType.getKeyboardListener(naviType).request();
    }
}
