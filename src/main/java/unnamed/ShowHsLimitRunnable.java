package unnamed;

import com.evtanix.android.weituo.component.xgsgnew.WeituoStockApply;

class ShowHsLimitRunnable implements Runnable {

    final StockApplyLimitTask task;

    ShowHsLimitRunnable(StockApplyLimitTask task2) {
        this.task = task2;
    }

    @Override
    public void run() {
        // Reads getHsLimit after receive() has reset and then filled both the Sh and the Sz
        // limits.
        WeituoStockApply.getView(this.task.apply).setHSLimit(WeituoStockApply.getModel(this.task.apply).getShownHSLimit());
        WeituoStockApply.getView(this.task.apply).setHSLimitViewVisible(true);
    }
}
