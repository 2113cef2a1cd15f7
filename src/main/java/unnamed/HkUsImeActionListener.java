/*
 * Passes editor actions from the custom soft keyboard to HkUsWeiTuo.handleOnImeActionEvent. Focus
 * callbacks are not overridden here.
 */
package unnamed;

import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import android.view.View;

import com.evtanix.android.weituo.hkustrade.HkUsWeiTuo;

public class HkUsImeActionListener extends HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener {
    final HkUsWeiTuo trade;

    public HkUsImeActionListener(HkUsWeiTuo tuo) {
        this.trade = tuo;
    }

    @Override
    public void onHexinImeAction(int actionId, View view) {
        this.trade.handleOnImeActionEvent(actionId, view);
    }
}
