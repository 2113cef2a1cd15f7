package unnamed;

import android.text.Html;
import android.view.View;

import com.evtanix.android.weituo.rzrq.DbpplTransaction;

/**
 * Shows the sellable volume (reply field 36620) the price watcher of the margin batch collateral
 * order page received, on the UI thread, as the page's own quote reply does.
 */
public class PriceUpTask implements Runnable {
    final DbpplTransaction.StockPriceWatcher watcher;
    final String value;

    public PriceUpTask(DbpplTransaction.StockPriceWatcher watcher, String value) {
        this.watcher = watcher;
        this.value = value;
    }

    @Override
    public void run() {
        DbpplTransaction page = watcher.getPage();
        DbpplTransaction.getAvailableText(page).setText(Html.fromHtml("可卖<font color=\"#e93030\">" + value + "股</font>"));
        DbpplTransaction.getAvailableText(page).setVisibility(View.VISIBLE);
    }
}
