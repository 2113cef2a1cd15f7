/*
 * Links soft-keyboard events on the US flash-trade view to its presenter and to analytics events.
 * When the keyboard shows, the listener marks it shown and attaches the presenter. For the price
 * or number field it also sends an event named by the view's prefix plus "price.input" or
 * "number.input". When the keyboard is dismissed, it marks it hidden and detaches the presenter
 * only if no keyboard still reports itself showing.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import com.evtanix.android.view.inputmethod.SoftKeyboard;

import android.view.View;

import com.evtanix.android.weituo.flashorder.FlashTradeUSStockView;

public class UsFlashTradeInputListener implements SoftKeyboard.OnKeyboardListener {

    final FlashTradeUSStockView view;

    public UsFlashTradeInputListener(FlashTradeUSStockView view) {
        this.view = view;
    }

    @Override
    public void onKeyBoardDismiss(int type, View view) {
        // The View parameter shadows the field, so the trade view is always reached as this.view;
        // a still-showing keyboard leaves the presenter attached.
        if (FlashTradeUSStockView.getKeyboard(this.view) == null
                || !FlashTradeUSStockView.getKeyboard(this.view).isSoftKeyboardShowing()) {
            FlashTradeUSStockView.setKeyboardShown(this.view, false);
            FlashTradeUSStockView.getPresenter(this.view).detach(this.view.getContext());
        }
    }

    @Override
    public void onKeyBoardShow(int type, View view) {
        FlashTradeUSStockView.setKeyboardShown(this.view, true);
        FlashTradeUSStockView.getPresenter(this.view).attach(this.view.getContext());

        String cbasCode = this.view.getCbasPrefix();
        // Here view is the event's field, compared with the two edits; any other field attaches
        // the presenter but sends no event.
        if (view == FlashTradeUSStockView.getPriceEdit(this.view)) {
            HexinCBASUtil.sendStandardFunctionActionCbas(1, cbasCode + "price.input",
                    FlashTradeUSStockView.getStockInfo(this.view), false);
        } else if (view == FlashTradeUSStockView.getNumberEdit(this.view)) {
            HexinCBASUtil.sendStandardFunctionActionCbas(1, cbasCode + "number.input",
                    FlashTradeUSStockView.getStockInfo(this.view), false);
        }
    }

}
