/*
 * Runnable that puts the broker entries into the AddSales page's list and the index letters into
 * its letter indicator.
 */
package unnamed;

import com.evtanix.android.component.AddSales;

import java.util.ArrayList;

/**
 * 券商列表（含字母分组头）和字母索引送到界面
 */
public class SalesListUpdater implements Runnable {
    final AddSales page;
    final ArrayList<AddSales.SalesEntry> items;
    final ArrayList<String> letters;

    public SalesListUpdater(AddSales page, ArrayList<AddSales.SalesEntry> items, ArrayList<String> letters) {
        this.page = page;
        this.items = items;
        this.letters = letters;
    }

    @Override
    public void run() {
        AddSales.SalesAdapter adapter = AddSales.getSalesList(page).getAndroidSalseAdapter();
        // Without an adapter the entries are dropped, but the letter indicator below is still
        // updated.
        if (adapter != null) {
            adapter.setData(items);
        }
        // The letters are passed as an array in the list's order.
        AddSales.getLetterIndicator(page).setData(letters.toArray(new String[letters.size()]));
    }
}
