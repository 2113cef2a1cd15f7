/*
 * Runnable that shows a new set of rows in a stock list: it makes the list view visible and the
 * empty view gone, then builds a fresh adapter, fills it with the given items and attaches it to
 * the list view.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.hkustrade.HkUsTradeChicangStockList;

import java.util.ArrayList;

public class ChicangStockListRefresher implements Runnable{

    final HkUsTradeChicangStockList list;
    final ArrayList items;

    public ChicangStockListRefresher( HkUsTradeChicangStockList list, ArrayList items ){
        this.list = list;
        this.items = items;
    }
    
    @Override
    public void run() {
        HkUsTradeChicangStockList.getListView(list).setVisibility(View.VISIBLE);
      HkUsTradeChicangStockList.getEmptyView(list).setVisibility(
              View.GONE);
      
      // A new adapter is created and stored on the list on every run, so the given items replace
      // whatever the previous adapter held.
      HkUsTradeChicangStockList.setAdapter(list, list.new MyAdapter());
      HkUsTradeChicangStockList.getAdapter(list).setItems(items);
      if (HkUsTradeChicangStockList.getListView(list) != null) {
          HkUsTradeChicangStockList.getListView(list).setAdapter(
                  HkUsTradeChicangStockList.getAdapter(list));
      }
    }
    
}
