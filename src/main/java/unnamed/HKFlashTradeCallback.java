/*
 * Adapts the custom soft keyboard to the HK order view. The action key submits an order with the
 * view's stock code, price, amount and order type, but only while the order button is clickable.
 * Ratio keys make the presenter fill the amount field with a share of the tradable amount. Every
 * special key is then passed to trackInputPosition.
 */
package unnamed;

import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import android.view.View;

import com.evtanix.android.weituo.flashorder.FlashTradeHKStockView;

/**
 * 港股键盘键盘事件的回调适配器处理类
 */
public class HKFlashTradeCallback extends HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener {

    final FlashTradeHKStockView view;

    public HKFlashTradeCallback(FlashTradeHKStockView view) {
        this.view = view;
    }

    @Override
    public void onHexinImeAction(int primaryCode, View currentFocus) {
        // Any action key code submits here, whereas the HS callback accepts only -101.
        if (FlashTradeHKStockView.getOrderButton(view).isClickable()) {
            FlashTradeHKStockView.getPresenter(view).requestOrder(FlashTradeHKStockView.getStockInfo(view).mStockCode, FlashTradeHKStockView.getOrderPrice(view),
                    FlashTradeHKStockView.getOrderNumber(view), view.flashOrderType);
        }
    }

    /**
     * Key codes map to ratio codes as -60000 to 3, -60001 to 4, -60002 to 5, -60004 to 6 and
     * -60003 to 7. The tradable amount is sent in string form.
     */
    @Override
    public void onHexinSpecialKey(int primaryCode, View currentFocus, int[] rect) {
        // 按键码对应可交易数量的比例：3 全部，4 一半，5 三分之一，6 三分之二，7 四分之一
        if (primaryCode == -60001) {
            FlashTradeHKStockView.getPresenter(view).applyQuote(
                    FlashTradeHKStockView.getCanTradeAmount(view) + "",
                    4);
        } else if (primaryCode == -60000) {
            FlashTradeHKStockView.getPresenter(view).applyQuote(
                    FlashTradeHKStockView.getCanTradeAmount(view) + "",
                    3);
        } else if (primaryCode == -60002) {
            FlashTradeHKStockView.getPresenter(view).applyQuote(
                    FlashTradeHKStockView.getCanTradeAmount(view) + "",
                    5);
        } else if (primaryCode == -60004) {
            FlashTradeHKStockView.getPresenter(view).applyQuote(
                    FlashTradeHKStockView.getCanTradeAmount(view) + "",
                    6);
        } else if (primaryCode == -60003) {
            FlashTradeHKStockView.getPresenter(view).applyQuote(
                    FlashTradeHKStockView.getCanTradeAmount(view) + "",
                    7);
        }
        // This runs for every special key, whether or not it is a ratio key, after any change to
        // the amount.
        FlashTradeHKStockView.trackInputPosition(view, primaryCode);
    }
}
