/*
 * Keeps the US flash-trade view's stored price in step with its text field. After each edit it
 * updates the order button's visibility and then calls requestQuote, as the number watcher does.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.evtanix.android.weituo.flashorder.FlashTradeUSStockView;

public class UsFlashTradePriceWatcher implements TextWatcher {

    final FlashTradeUSStockView view;

    public UsFlashTradePriceWatcher(FlashTradeUSStockView view) {
        this.view = view;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The price is stored first so that the later reads see the new text.
        FlashTradeUSStockView.setOrderPrice(view, s.toString());
        if (FlashTradeUSStockView.getPresenter(view).validateInput(
                FlashTradeUSStockView.getOrderPrice(view), FlashTradeUSStockView.getOrderNumber(view))) {
            view.changeOrderBtnVisible(true);
        } else {
            view.changeOrderBtnVisible(false);
        }
        // When flashOrderType is 1 and the field is not empty, the price text is also passed to
        // setCode. An emptied field skips that call but still updates the button and the quote.
        if (view.flashOrderType == 1
                && !TextUtils.isEmpty(s)) {
            FlashTradeUSStockView.getPresenter(view).setCode(FlashTradeUSStockView.getOrderPrice(view));
        }
        FlashTradeUSStockView.getPresenter(view).requestQuote(
                FlashTradeUSStockView.getOrderPrice(view), FlashTradeUSStockView.getOrderNumber(view));
    }
}
