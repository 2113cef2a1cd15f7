/*
 * Keeps the US flash-trade view's stored quantity in step with its text field. After each edit it
 * stores the text and shows or hides the order button by the presenter's validateInput on price
 * and quantity. It then calls requestQuote.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.weituo.flashorder.FlashTradeUSStockView;

public class UsFlashTradeNumberWatcher implements TextWatcher {

    final FlashTradeUSStockView view;

    public UsFlashTradeNumberWatcher(FlashTradeUSStockView view) {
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
        // The number is stored first so that validateInput and requestQuote read the new value.
        FlashTradeUSStockView.setOrderNumber(view, s.toString());
        if (FlashTradeUSStockView.getPresenter(view).validateInput(
                FlashTradeUSStockView.getOrderPrice(view), FlashTradeUSStockView.getOrderNumber(view))) {
            view.changeOrderBtnVisible(true);
        } else {
            view.changeOrderBtnVisible(false);
        }
        FlashTradeUSStockView.getPresenter(view).requestQuote(
                FlashTradeUSStockView.getOrderPrice(view), FlashTradeUSStockView.getOrderNumber(view));
    }

}
