/*
 * Runnable that puts a new data list into the list's adapter through setDatas, then asks the list
 * view to redraw all rows.
 */
package unnamed;

import com.evtanix.android.weituo.component.ggqq.StockOptionChicangList;

import java.util.ArrayList;

public class ChicangListUpdateTask implements Runnable{
    final StockOptionChicangList stockoptionccList;
    final ArrayList dataList;

    public ChicangListUpdateTask(StockOptionChicangList chicanglist, ArrayList dataList){
        stockoptionccList = chicanglist;
        this.dataList = dataList;
    }

    public final void run(){
        // With no adapter the task does nothing, and the redraw is skipped too, so the list is
        // only redrawn when new data was actually set.
        if (StockOptionChicangList.getAdapter(stockoptionccList) != null){
            StockOptionChicangList.getAdapter(stockoptionccList).setDatas(dataList);
            StockOptionChicangList.getListView(stockoptionccList).notifyAllDataChanged();
        }
    }
}
