/*
 * Applies an index quote on the UI thread: stores it on the button, then, only when the index view
 * exists, sets its name from the first price id and its current price, as text and value, from the
 * second.
 */
package unnamed;

import com.evtanix.android.component.GGButton;

/**
 * 指数现价回来后在界面线程里更新指数小窗，并记下数据供展开的指数浮层使用。
 */
public class PriceResultRunnable implements Runnable {
    final GGButton button;
    final GGButton.QuoteData data;

    public PriceResultRunnable(GGButton button, GGButton.QuoteData data) {
        this.button = button;
        this.data = data;
    }

    @Override
    public void run() {
        GGButton.setQuoteData(button, data);
        if (button.indexView != null) {
            button.indexView.setStockName(data.getText(GGButton.DATAIDS_DP_PRICE[0]));
            button.indexView.setCurrentPrice(data.getText(GGButton.DATAIDS_DP_PRICE[1]),
                    data.getValue(GGButton.DATAIDS_DP_PRICE[1]));
        }
    }
}
