/*
 * Runnable that copies the owner's shared text into both its first and second shared views, so
 * both show the same value after it runs.
 */
package unnamed;

import com.evtanix.android.weituo.ggqq.StockOptionXQ;

public class UpdateTextRunnable implements Runnable {
    final StockOptionXQ.AmountRequester holder;

    public UpdateTextRunnable(StockOptionXQ.AmountRequester holder) {
        this.holder = holder;
    }

    @Override // java.lang.Runnable
    public void run() {
        StockOptionXQ.getFirstSharedView(holder.outer).setText(StockOptionXQ.getSharedText(holder.outer));
        StockOptionXQ.getSecondSharedView(holder.outer).setText(StockOptionXQ.getSharedText(holder.outer));
    }
}
