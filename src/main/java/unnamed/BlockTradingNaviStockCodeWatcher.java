package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.dzjy.BlockTradingNaviType;

/**
 * Watches the stock code box of the block-trade order page: once the box is emptied (by the user or
 * by a text reply), the price, quantity, available and amount fields are cleared with it.
 */
public class BlockTradingNaviStockCodeWatcher implements TextWatcher {
    final BlockTradingNaviType naviType;

    public BlockTradingNaviStockCodeWatcher(BlockTradingNaviType naviType) {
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
        if (editable != null && editable.length() == 0) {
            BlockTradingNaviType.callResetInputs(naviType);
        }
    }
}
