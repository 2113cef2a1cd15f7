/*
 * Runnable that switches one stock list to its empty state: the list view is set to GONE and the
 * empty view to VISIBLE. ChicangStockListRefresher does the reverse.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.hkustrade.HkUsTradeChicangStockList;

public class ChicangLoadingHider implements Runnable{
    public ChicangLoadingHider( HkUsTradeChicangStockList list ){
        this.list = list;
    }

    final
    HkUsTradeChicangStockList list;
    
    @Override
    public void run() {
		HkUsTradeChicangStockList.getListView(list).setVisibility(View.GONE);
		HkUsTradeChicangStockList.getEmptyView(list).setVisibility(
				View.VISIBLE);
    }
    
}
