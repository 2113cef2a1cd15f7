/*
 * Callback that receives a stock's info together with integer price, week and month values for
 * display.
 */
package unnamed;

import com.evtanix.android.component.PrewraningAddCondition;

public interface PrewarningDisplayCallback {
    void display(PrewraningAddCondition.StockInfo stockInfo, int price, int week, int month);
}
