/*
 * A Runnable posted by TradeDetailLoadTask that scrolls the trade detail component to the item
 * count captured when the load was applied.
 */
package unnamed;

import com.evtanix.android.component.Level2TradeDetailComponent;

/**
 * Delayed scroll task for trade detail list.
 */
class TradeDetailDelayedScroll implements Runnable {

    final TradeDetailLoadTask task;
    final int count;

    TradeDetailDelayedScroll(TradeDetailLoadTask task, int count) {
        this.task = task;
        this.count = count;
    }

    @Override
    public void run() {
        Level2TradeDetailComponent.scrollToItem(task.holder.component, count);
    }
}
