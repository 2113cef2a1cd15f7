/*
 * Runnable that asks the container's apply view to reload its one-key apply data, but only while
 * that view is visible; a hidden view is left untouched.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.apply.WeituoStockApplyContainer;

public class ContainerRefreshTask implements Runnable {
    private final WeituoStockApplyContainer container;

    public ContainerRefreshTask(WeituoStockApplyContainer weituoStockApplyContainer) {
        this.container = weituoStockApplyContainer;
    }

    @Override
    public void run() {
        if (WeituoStockApplyContainer.getApplyView(container)
                .getVisibility() == View.VISIBLE) {
            WeituoStockApplyContainer
                    .getApplyView(container)
                    .notifyOneKeyApplyDataChange();
        }
    }
}
