/*
 * Adapts the custom soft keyboard to the HS order view. Key -101 submits an order with the view's
 * stock code, price, amount and order type while the order button is clickable. Ratio keys make
 * the presenter fill the amount field with a share of the tradable amount. Every special key is
 * then passed to trackInputPosition.
 */
package unnamed;

import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import android.view.View;

import com.evtanix.android.weituo.flashorder.FlashTradeHSStockView;

/**
 * 沪深键盘的回调操作的键盘适配器处理类
 */

public class HSFlashTradeCallback extends HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener {

    final FlashTradeHSStockView view;

    public HSFlashTradeCallback(FlashTradeHSStockView view) {
        this.view = view;
    }

    @Override
    public void onHexinImeAction(int primaryCode, View currentFocus) {
        // Only key code -101 submits, and only while the order button is clickable; other action
        // keys are ignored.
        if (primaryCode == -101 && FlashTradeHSStockView.getOrderButton(view).isClickable()) {
            FlashTradeHSStockView.getPresenter(view).requestOrder(FlashTradeHSStockView.getStockInfo(view).mStockCode, FlashTradeHSStockView.getOrderPrice(view),
                FlashTradeHSStockView.getOrderNumber(view), view.flashOrderType);
        }

    }

    /**
     * Key codes map to ratio codes as -60000 to 3, -60001 to 4, -60002 to 5, -60004 to 6 and
     * -60003 to 7. The presenter rounds the resulting share down to lots of 100.
     */
    @Override
    public void onHexinSpecialKey(int primaryCode, View currentFocus, int[] rect) {
        // 按键码对应可交易数量的比例：3 全部，4 一半，5 三分之一，6 三分之二，7 四分之一
        if (primaryCode == -60001) {
            FlashTradeHSStockView.getPresenter(view).applyQuote(
                    FlashTradeHSStockView.getCanTradeAmount(view) + "",
                    4);
        } else if (primaryCode == -60000) {
            FlashTradeHSStockView.getPresenter(view).applyQuote(
                    FlashTradeHSStockView.getCanTradeAmount(view) + "",
                    3);
        } else if (primaryCode == -60002) {
            FlashTradeHSStockView.getPresenter(view).applyQuote(
                    FlashTradeHSStockView.getCanTradeAmount(view) + "",
                    5);
        } else if (primaryCode == -60004) {
            FlashTradeHSStockView.getPresenter(view).applyQuote(
                    FlashTradeHSStockView.getCanTradeAmount(view) + "",
                    6);
        } else if (primaryCode == -60003) {
            FlashTradeHSStockView.getPresenter(view).applyQuote(
                    FlashTradeHSStockView.getCanTradeAmount(view) + "",
                    7);
        }
        // This runs for every special key, ratio or not, after any change to the amount.
        FlashTradeHSStockView.trackInputPosition(view, primaryCode);
    }
}
