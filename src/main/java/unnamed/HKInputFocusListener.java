/*
 * Follows the HK soft keyboard. On show it marks the keyboard as shown, lets the presenter shift
 * the layout, and logs whether the price field or the number field took focus. On dismiss it
 * reverses the first two steps, but only once the keyboard is really gone.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import android.view.View;

import com.evtanix.android.weituo.flashorder.FlashTradeHKStockView;

/**
 * 港股键盘弹出键盘的焦点变化的监听
 */
public class HKInputFocusListener implements SoftKeyboard.OnKeyboardListener {

    final FlashTradeHKStockView view;

    public HKInputFocusListener(FlashTradeHKStockView view) {
        this.view = view;
    }

    @Override
    public void onKeyBoardShow(int keyCode, View mFocusEdit) {
        FlashTradeHKStockView.setKeyboardShown(view, true);
        FlashTradeHKStockView.getPresenter(view).attach(view.getContext());
        // Event names are the view's prefix plus "price.input" or "number.input"; focus on any
        // other view logs nothing.
        String prefixForCBAS = view.getCbasPrefix();
        if (mFocusEdit == FlashTradeHKStockView.getPriceEdit(view)) {
            HexinCBASUtil.logEvent(1,
                    prefixForCBAS + "price.input",
                    FlashTradeHKStockView.getStockInfo(view), false);
        } else if (mFocusEdit == FlashTradeHKStockView.getNumberEdit(view)) {
            HexinCBASUtil.logEvent(1,
                    prefixForCBAS + "number.input",
                    FlashTradeHKStockView.getStockInfo(view), false);
        }
    }

    @Override
    public void onKeyBoardDismiss(int keyCode, View mFocusEdit) {
        // A dismiss callback that arrives while the keyboard still reports itself showing is
        // ignored, so the shown flag and the layout offset stay as they are.
        if (FlashTradeHKStockView.getKeyboard(view) == null
                || !FlashTradeHKStockView.getKeyboard(view).isSoftKeyboardShowing()) {
            FlashTradeHKStockView.setKeyboardShown(view, false);
            FlashTradeHKStockView.getPresenter(view).detach(view.getContext());
        }
    }

}
