/*
 * Handles price-field edits: it stores the text, validates price and amount together to show or
 * hide the order button, and requests the trade money. For buy orders it also asks for the count
 * that can be bought at the new price.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.evtanix.android.weituo.flashorder.FlashTradeHSStockView;

/**
 * 闪电下单界面调用的委托价格的框文本变化的监听器
 */
public class HSPriceTextWatcher implements TextWatcher {
    final FlashTradeHSStockView view;

    public HSPriceTextWatcher(FlashTradeHSStockView view) {
        this.view = view;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The stored price has to be set first, because everything below reads it back from the
        // view.
        FlashTradeHSStockView.setOrderPrice(view, editable.toString());
        boolean result = FlashTradeHSStockView.getPresenter(view).validateInput(FlashTradeHSStockView.getOrderPrice(view), FlashTradeHSStockView.getOrderNumber(view));
        if (result) {
            view.changeOrderBtnVisible(true);
        } else {
            view.changeOrderBtnVisible(false);
        }
        // The count request runs only for order type 1 with a non-empty field. Sells and a cleared
        // field skip it, but the trade-money request below still runs.
        if (view.flashOrderType == 1 && !TextUtils.isEmpty(editable)) {
            FlashTradeHSStockView.getPresenter(view).setCode(FlashTradeHSStockView.getOrderPrice(view));
        }
        FlashTradeHSStockView.getPresenter(view).requestQuote(FlashTradeHSStockView.getOrderPrice(view), FlashTradeHSStockView.getOrderNumber(view));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {

    }
}
