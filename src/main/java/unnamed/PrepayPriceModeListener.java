/*
 * Callbacks from the price keyboard. A mode change sets the one-character price type label and the
 * screen's market-price flag, and showing the keyboard is passed on to the screen's keyboard
 * helper.
 */
package unnamed;

import com.evtanix.android.weituo.component.PriceKeyboard;
import com.evtanix.android.weituo.rzrq.RzrqPrepayAdd;

//KeyboardListener，用于监听市价、限价切换
//“市”、“限”按钮
public class PrepayPriceModeListener implements PriceKeyboard.KeyboardListener {
    final RzrqPrepayAdd prepayAdd;

    public PrepayPriceModeListener(RzrqPrepayAdd rzrqprepayadd) {
        prepayAdd = rzrqprepayadd;
    }

    @Override
    public void onModeChanged(int i)
    {
        // Mode 0 is limit price. Every other value, not only 1, is treated as market price.
        if(i == 0)
        {
            // 是限价模式
            RzrqPrepayAdd.getPriceTypeView(prepayAdd).setText("限");
            RzrqPrepayAdd.setMarketPriceMode(prepayAdd, false);
        } else
        {
            // 是市价模式
            RzrqPrepayAdd.getPriceTypeView(prepayAdd).setText("市");
            RzrqPrepayAdd.setMarketPriceMode(prepayAdd, true);
        }
    }

    @Override
    public void onShow()
    {
        RzrqPrepayAdd.getKeyboardHelper(prepayAdd).onKeyboardShow();
    }
}
