/*
 * Handles the soft keyboard's action and special keys for the US flash-trade view. The action key
 * -101 places an order through the presenter with the current code, price, number and order type,
 * but only while the order button is clickable. Five special keys each pass the tradeable amount,
 * as a string, to applyQuote with their own type. Every special key, matched or not, then goes to
 * trackInputPosition.
 */
package unnamed;

import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;

import android.view.View;

import com.evtanix.android.weituo.flashorder.FlashTradeUSStockView;

public class UsFlashTradeKeyboardListener extends HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener {

    final FlashTradeUSStockView view;

    public UsFlashTradeKeyboardListener(FlashTradeUSStockView view) {
        super();
        this.view = view;
    }

    @Override
    public void onHexinImeAction(int type, View view) {
        if (-101 == type) {
            // A button that is not clickable blocks the keyboard order path as well, keeping it in
            // line with the button.
            if (FlashTradeUSStockView.getOrderButton(this.view).isClickable()) {
                FlashTradeUSStockView.getPresenter(this.view).requestOrder(
                        FlashTradeUSStockView.getStockInfo(this.view).mStockCode,
                        FlashTradeUSStockView.getOrderPrice(this.view),
                        FlashTradeUSStockView.getOrderNumber(this.view),
                        this.view.flashOrderType);
            }
        }
    }

    @Override
    public void onHexinSpecialKey(int type, View view, int[] codes) {
        if (-60001 == type) {
            // Key to type: -60000 gives 3, -60001 gives 4, -60002 gives 5, -60004 gives 6, -60003
            // gives 7.
            FlashTradeUSStockView.getPresenter(this.view).applyQuote(
                    FlashTradeUSStockView.getCanTradeAmount(this.view) + "", 4);
        } else if (-60000 == type) {
            FlashTradeUSStockView.getPresenter(this.view).applyQuote(
                    FlashTradeUSStockView.getCanTradeAmount(this.view) + "", 3);
        } else if (-60002 == type) {
            FlashTradeUSStockView.getPresenter(this.view).applyQuote(
                    FlashTradeUSStockView.getCanTradeAmount(this.view) + "", 5);
        } else if (-60004 == type) {
            FlashTradeUSStockView.getPresenter(this.view).applyQuote(
                    FlashTradeUSStockView.getCanTradeAmount(this.view) + "", 6);
        } else if (-60003 == type) {
            FlashTradeUSStockView.getPresenter(this.view).applyQuote(
                    FlashTradeUSStockView.getCanTradeAmount(this.view) + "", 7);
        }

        // This runs for every special key, including those no branch matched.
        FlashTradeUSStockView.trackInputPosition(this.view, type);
    }

}
