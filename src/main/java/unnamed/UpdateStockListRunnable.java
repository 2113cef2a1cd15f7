/*
 * Applies a stock list reply to apply: the Rzrq model parses the table, is filtered by apply's
 * filter type in adapter mode, and then the stock content line is filled. A description from the
 * model takes priority and locks the line; otherwise, with at least one stock, adapter mode shows
 * the first adapter item and sets its code, and other modes show apply's content text and let the
 * user click it.
 */
package unnamed;

import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.android.weituo.component.xgsgnew.WeituoStockApply;
import com.evtanix.middleware.data.mobile.StuffTableStruct;

class UpdateStockListRunnable implements Runnable {
    final StuffTableStruct struct;
    final RzrqStockListTask parent;

    UpdateStockListRunnable(RzrqStockListTask task, StuffTableStruct struct) {
        this.parent = task;
        this.struct = struct;
    }

    @Override
    public void run() {
        WeituoStockApply.getRzrqModel(this.parent.apply).parseNewStocks(this.struct);
        
        if (WeituoStockApply.isAdapterMode(this.parent.apply)) {
            WeituoStockApply.getRzrqModel(this.parent.apply).filterOutSearchStock(WeituoStockApply.getFilterType(this.parent.apply));
        }
        
        if (WeituoStockApply.getRzrqModel(this.parent.apply).hasInfoDescription()) {
            WeituoStockApply.getView(this.parent.apply).setStockContent(WeituoStockApply.getRzrqModel(this.parent.apply).getDescription());
            WeituoStockApply.getView(this.parent.apply).setStockContentClickable(false);
        } else {
            // With no description and a count of 0 the view is left as it was.
            if (WeituoStockApply.getRzrqModel(this.parent.apply).getCount() > 0) {
                if (WeituoStockApply.isAdapterMode(this.parent.apply)) {
                    WeituoStockApply.getView(this.parent.apply).setStockContent(WeituoStockApply.getAdapter(this.parent.apply).getItem(0).toString());
                    WeituoStockApply.getView(this.parent.apply).setStockContentClickable(false);
                    EQBasicStockInfo curStockInfo = WeituoStockApply.getRzrqModel(this.parent.apply).getStockInfo(0);
                    // A missing first stock info leaves the code holder unchanged while the first
                    // adapter item is still shown.
                    if (curStockInfo != null) {
                        WeituoStockApply.getCodeHolder(this.parent.apply).setCode(curStockInfo.mStockCode);
                    }
                    
                } else {
                    WeituoStockApply.getView(this.parent.apply).setStockContent(WeituoStockApply.getStockContentText(this.parent.apply));
                    WeituoStockApply.getView(this.parent.apply).setStockContentClickable(true);
                }
            }
        }
    }
}
