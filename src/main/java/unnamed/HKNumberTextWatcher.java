/*
 * After each edit of the amount field, stores the new text on the view. It then has the presenter
 * validate price and amount together to show or hide the order button, and asks the presenter to
 * recompute the trade money from both.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.flashorder.FlashTradeHKStockView;

/**
 * 闪电下单界面调用的买入数量框文本变化的监听器
 */

public class HKNumberTextWatcher implements TextWatcher {

    final FlashTradeHKStockView view;

    public HKNumberTextWatcher(FlashTradeHKStockView view) {
        this.view = view;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The stored number has to be set first, because validation and the trade-money request
        // read it back from the view.
        FlashTradeHKStockView.setOrderNumber(view, editable.toString());
        boolean result = FlashTradeHKStockView.getPresenter(view).validateInput(FlashTradeHKStockView.getOrderPrice(view), FlashTradeHKStockView.getOrderNumber(view));
        if (result) {
            view.changeOrderBtnVisible(true);
        } else {
            view.changeOrderBtnVisible(false);
        }
        // This is requested even when the input is invalid, and the model receives the raw
        // strings.
        FlashTradeHKStockView.getPresenter(view).requestQuote(FlashTradeHKStockView.getOrderPrice(view), FlashTradeHKStockView.getOrderNumber(view));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

}
