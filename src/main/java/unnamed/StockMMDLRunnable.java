/*
 * Runnable that passes the stored StockMMDL to StockMMDL.refresh when run.
 */
package unnamed;

import com.evtanix.android.component.StockMMDL;

public class StockMMDLRunnable implements Runnable {
    final StockMMDL mmdl;

    public StockMMDLRunnable(StockMMDL stockMmdl){
        mmdl = stockMmdl;
    }

    public void run() {
        StockMMDL.refresh(mmdl);
    }
}
