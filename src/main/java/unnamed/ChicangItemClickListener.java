/*
 * Handles a tap on a row of one stock list. In select mode, the tapped row's stock info goes to
 * each registered select listener. Otherwise, the swipe menu view passed in at construction opens
 * on that row. The list is asked on every tap whether select mode is on.
 */
package unnamed;

import com.evtanix.app.event.struct.EQBasicStockInfo;
import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.weituo.component.WeiTuoChicangStockList;
import com.evtanix.android.weituo.component.hkustrade.HkUsTradeChicangStockList;
import com.evtanix.android.weituo.hkustrade.view.SwipeMenuListView;

import java.util.ArrayList;

public class ChicangItemClickListener implements AdapterView.OnItemClickListener{

    final
    HkUsTradeChicangStockList list;
    final SwipeMenuListView menuListView;

    public ChicangItemClickListener( HkUsTradeChicangStockList list, SwipeMenuListView view ){
        this.list = list;
        this.menuListView = view;
    }
    
    // 选股模式下通知监听者所选股票，否则展开滑动菜单
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
            long l) {
        if (HkUsTradeChicangStockList.isSelectMode(list)) {
            // With a null or empty listener list, a tap in select mode does nothing, and the swipe
            // menu does not open either.
            if (HkUsTradeChicangStockList.getStockSelectListeners(list) != null
                    && HkUsTradeChicangStockList.getStockSelectListeners(list).size() > 0) {
                for (WeiTuoChicangStockList.OnStockSelectListener selectListener : (ArrayList<WeiTuoChicangStockList.OnStockSelectListener>) HkUsTradeChicangStockList.getStockSelectListeners(list)) {
                    // The stock info is looked up by row position once for each listener; a null
                    // result skips that listener without stopping the loop.
                    EQBasicStockInfo stockInfo = HkUsTradeChicangStockList.getStockInfo(list, position);
                    if (stockInfo != null) selectListener.notifySelectStock(stockInfo);
                }
            }
        } else {
            menuListView.smoothOpenMenu(position);
        }
    }
    
}
