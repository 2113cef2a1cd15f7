/*
 * Soft keyboard listener that hands each IME action, with its action code and source view,
 * unchanged to the navi page's own action handler.
 */
package unnamed;

import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import android.view.View;

import com.evtanix.android.weituo.dzjy.BlockTradingNaviType;

public class BlockTradingNaviTouchListener extends HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener {
    final BlockTradingNaviType naviType;

    public BlockTradingNaviTouchListener(BlockTradingNaviType naviType) {
        this.naviType = naviType;
    }

    @Override
    public void onHexinImeAction(int i, View view) {
        BlockTradingNaviType.callHandleImeAction(naviType, i, view);
    }
}
