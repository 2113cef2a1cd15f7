package unnamed;

import com.evtanix.android.weituo.component.WeiTuoChicangStockList;

/**
 * Shows the first error the stock list receives (receive posts it only before any data has arrived, outside a transaction).
 */
public class StockListAlertTask implements Runnable {
    final WeiTuoChicangStockList owner;
    final String title;
    final String content;

    public StockListAlertTask(WeiTuoChicangStockList owner, String title, String content) {
        this.owner = owner;
        this.title = title;
        this.content = content;
    }

    @Override
    public void run() {
        WeiTuoChicangStockList.showAlertDialog(owner, title, content);
    }
}
