/*
 * Tracks the keyboard of a navi trading page: on every show it calls the page's hide-keyboard
 * helper for that view, and for the stock code field it collapses the input panel on show and
 * expands it again on dismiss.
 */
package unnamed;

import com.evtanix.android.view.inputmethod.SoftKeyboard;
import android.view.View;

import com.evtanix.android.weituo.dzjy.BlockTradingNaviType;

public class BlockTradingNaviViewListener implements SoftKeyboard.OnKeyboardListener {
    final BlockTradingNaviType naviType;

    public BlockTradingNaviViewListener(BlockTradingNaviType naviType) {
        this.naviType = naviType;
    }

    @Override
    public void onKeyBoardShow(int keyCode, View v) {
        BlockTradingNaviType.callHideKeyboard(naviType, v);
        // Other fields leave the panel as it is; only the code field toggles it.
        if (v == BlockTradingNaviType.getStockCodeEdit(naviType)) {
            BlockTradingNaviType.callCollapseInputPanel(naviType);
        }
    }

    @Override
    public void onKeyBoardDismiss(int keyCode, View v) {
        if (v == BlockTradingNaviType.getStockCodeEdit(naviType)) {
            BlockTradingNaviType.callExpandInputPanel(naviType);
        }
    }
}
