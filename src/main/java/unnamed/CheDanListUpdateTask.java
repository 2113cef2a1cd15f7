/*
 * Runnable that applies a new data list and an item count to the list screen. The data goes to the
 * adapter and triggers a list view redraw, while the count only decides whether the action view is
 * shown.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionCheDanList;

import java.util.ArrayList;

public class CheDanListUpdateTask implements Runnable{
    final StockOptionCheDanList stockoptioncdlist;
    final ArrayList dataList;
    final int count;

    public CheDanListUpdateTask(StockOptionCheDanList chedanlist, ArrayList dataList , int count){
        stockoptioncdlist = chedanlist;
        this.dataList = dataList  ;
        this.count = count;
    }

    public final void run(){
        // Data is applied only when an adapter exists; the list view is then told to redraw, and
        // only if it is non-null.
        if (StockOptionCheDanList.getAdapter(stockoptioncdlist) != null){
            StockOptionCheDanList.getAdapter(stockoptioncdlist).setData(dataList);
            if (StockOptionCheDanList.getListView(stockoptioncdlist) != null)
                StockOptionCheDanList.getListView(stockoptioncdlist).notifyAllDataChanged();
        }
        if (StockOptionCheDanList.getActionView(stockoptioncdlist) != null){
            // Example: a count of 3 shows the action view, while 0 or any negative count sets it
            // to GONE so it takes no layout space.
            if (count > 0){
                StockOptionCheDanList.getActionView(stockoptioncdlist).setVisibility(View.VISIBLE);
            }else{
                StockOptionCheDanList.getActionView(stockoptioncdlist).setVisibility(View.GONE);
            }
        }
    }
}
