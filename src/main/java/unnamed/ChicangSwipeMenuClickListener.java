/*
 * Routes a tap on a swipe-menu item to the stock list. The row's item is taken by position from
 * the list's current adapter and passed, together with the item index, to onFunctionClick.
 */
package unnamed;

import com.evtanix.android.weituo.hkustrade.view.SwipeMenu;
import com.evtanix.android.weituo.component.hkustrade.HkUsTradeChicangStockList;
import com.evtanix.android.weituo.hkustrade.view.SwipeMenuListView;

public class ChicangSwipeMenuClickListener implements SwipeMenuListView.OnMenuItemClickListener{

    final
    HkUsTradeChicangStockList list;
    
    public ChicangSwipeMenuClickListener( HkUsTradeChicangStockList list ){
        this.list = list;
    }
    
    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        // The index counts from 0 in the order ChicangMenuCreator adds items, so 0 is the
        // swipemenu_mairu item.
        HkUsTradeChicangStockList.StockListItem item = (HkUsTradeChicangStockList.StockListItem) HkUsTradeChicangStockList.getAdapter(list).getItem(
                position);
        list.onFunctionClick(item, index);

        return true;
    }
    
}
