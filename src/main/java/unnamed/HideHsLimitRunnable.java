/*
 * Hides the HS limit view of the task's apply; StockApplyLimitTask posts it when a reply table
 * reports a negative row count.
 */
package unnamed;

import com.evtanix.android.weituo.component.xgsgnew.WeituoStockApply;

class HideHsLimitRunnable implements Runnable {

    final StockApplyLimitTask task;

    HideHsLimitRunnable(StockApplyLimitTask task2) {
        this.task = task2;
    }

    @Override
    public void run() {
        WeituoStockApply.getView(this.task.apply).setHSLimitViewVisible(false);
    }
}
