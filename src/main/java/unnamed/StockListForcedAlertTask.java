package unnamed;

import com.evtanix.android.weituo.component.WeiTuoChicangStockList;

/**
 * Shows the session error (id 3000) the stock list receives; receive posts it whatever came before.
 */
public class StockListForcedAlertTask implements Runnable {
    final WeiTuoChicangStockList owner;
    final String title;
    final String content;

    public StockListForcedAlertTask(WeiTuoChicangStockList owner, String title, String content) {
        this.owner = owner;
        this.title = title;
        this.content = content;
    }

    @Override
    public void run() {
        WeiTuoChicangStockList.showAlertDialog(owner, title, content);
    }
}
