/*
 * Runnable that resets a WeituoStockApply only while it is in the background and has an apply
 * requester. It resets the view first, then the requester, then clears the item views.
 */
package unnamed;

import com.evtanix.android.weituo.apply.WeituoStockApply;

public class ApplyCheckTask implements Runnable {
    private final WeituoStockApply apply;

    public ApplyCheckTask(WeituoStockApply weituoStockApply) {
        this.apply = weituoStockApply;
    }

    @Override
    public void run() {
        // The requester check is needed because the requester is dereferenced below.
        if (WeituoStockApply.isInBackground(apply)
                && WeituoStockApply.getApplyRequester(apply) != null) {
            WeituoStockApply.resetView(apply);
            WeituoStockApply.getApplyRequester(apply).reset();
            WeituoStockApply.clearItemViews(apply);
        }
    }
}
