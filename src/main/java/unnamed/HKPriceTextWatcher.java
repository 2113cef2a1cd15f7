/*
 * Handles price-field edits the same way as the amount watcher: it stores the text, validates both
 * fields to show or hide the order button, and requests the trade money. For buy orders it also
 * asks for the count that can be bought at the new price.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.evtanix.android.weituo.flashorder.FlashTradeHKStockView;

/**
 * 闪电下单编辑框价格文本变化监听器
 */
public class HKPriceTextWatcher implements TextWatcher {

    final FlashTradeHKStockView view;

    public HKPriceTextWatcher(FlashTradeHKStockView view) {
        this.view = view;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The stored price has to be set first, because everything below reads it back from the
        // view.
        FlashTradeHKStockView.setOrderPrice(view, editable.toString());
        boolean result = FlashTradeHKStockView.getPresenter(view).validateInput(FlashTradeHKStockView.getOrderPrice(view), FlashTradeHKStockView.getOrderNumber(view));
        if (result) {
            view.changeOrderBtnVisible(true);
        } else {
            view.changeOrderBtnVisible(false);
        }
        // The count request runs only for order type 1 with a non-empty field. Sells and a cleared
        // field skip it, but the trade-money request below still runs.
        if (view.flashOrderType == 1 && !TextUtils.isEmpty(editable)) {
            FlashTradeHKStockView.getPresenter(view).setCode(FlashTradeHKStockView.getOrderPrice(view));
        }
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
