package unnamed;

import com.evtanix.android.weituo.zxqygz.zxgzYXDCX;

/**
 * Posted by the intention-order query page (zxgzYXDCX) after it has put an empty table in its
 * adapter: the list is redrawn empty.
 */
public class ClearSearchRunnable implements Runnable {
    final zxgzYXDCX page;

    public ClearSearchRunnable(zxgzYXDCX page) {
        this.page = page;
    }

    @Override
    public void run() {
        zxgzYXDCX.getBulkModel(page).notifyDataSetChanged();
    }
}
