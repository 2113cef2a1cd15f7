/*
 * Runnable that attaches the list's adapter to its list view when run.
 */
package unnamed;

import com.evtanix.android.weituo.component.ggqq.StockOptionCheDanList;

public class CheDanListSetAdapterTask implements Runnable{
    final StockOptionCheDanList stockoptioncdlist;

    public CheDanListSetAdapterTask(StockOptionCheDanList chedanlist){
        stockoptioncdlist = chedanlist;
    }

    public final void run(){
        // Skipped while the list view is null, so posting the task before the view exists does no
        // harm.
        if ((StockOptionCheDanList.getListView(stockoptioncdlist) != null))
            StockOptionCheDanList.getListView(stockoptioncdlist).setAdapter(StockOptionCheDanList.getAdapter(stockoptioncdlist));
    }
}
