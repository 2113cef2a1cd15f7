/*
 * Links soft-keyboard events on the HS flash-trade view to its presenter and to analytics events.
 * When the keyboard shows, the listener marks it shown and attaches the presenter. For the price
 * or number field it also sends an event named by the view's prefix plus "price.input" or
 * "number.input". When the keyboard is dismissed, it marks it hidden and detaches the presenter
 * only if no keyboard still reports itself showing.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import com.evtanix.android.view.inputmethod.SoftKeyboard;

import android.view.View;

import com.evtanix.android.weituo.flashorder.FlashTradeHSStockView;

public class HsFlashTradeInputListener implements SoftKeyboard.OnKeyboardListener {

    final FlashTradeHSStockView stockView;

    public HsFlashTradeInputListener(FlashTradeHSStockView view) {
        this.stockView = view;
    }

    @Override
    public void onKeyBoardDismiss(int keyType, View view) {
        // If the keyboard still reports itself showing, the dismiss is ignored, so the presenter
        // stays attached and the shown flag stays true.
        if (FlashTradeHSStockView.getKeyboard(stockView) == null
                || !FlashTradeHSStockView.getKeyboard(stockView).isSoftKeyboardShowing()) {
            FlashTradeHSStockView.setKeyboardShown(stockView, false);
            FlashTradeHSStockView.getPresenter(stockView).detach(stockView.getContext());
        }
    }

    @Override
    public void onKeyBoardShow(int keyType, View view) {
        FlashTradeHSStockView.setKeyboardShown(stockView, true);
        FlashTradeHSStockView.getPresenter(stockView).attach(stockView.getContext());

        String cbasCode = stockView.getCbasPrefix();
        // Views other than the two edit fields attach the presenter but send no event.
        if (view == FlashTradeHSStockView.getPriceEdit(stockView)) {
            HexinCBASUtil.sendStandardFunctionActionCbas(1, cbasCode + "price.input",
                    FlashTradeHSStockView.getStockInfo(stockView), false);
        } else if (view == FlashTradeHSStockView.getNumberEdit(stockView)) {
            HexinCBASUtil.sendStandardFunctionActionCbas(1, cbasCode + "number.input",
                    FlashTradeHSStockView.getStockInfo(stockView), false);
        }

    }
}
