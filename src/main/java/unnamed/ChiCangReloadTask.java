package unnamed;

import com.evtanix.android.weituo.component.WeiTuoChicangStockListNew;

/**
 * Runnable that hands the captured response back to the owner's handleData with the flag set to
 * true.
 */
public class ChiCangReloadTask implements Runnable {
    final WeiTuoChicangStockListNew owner;
    final Response item;

    public ChiCangReloadTask(WeiTuoChicangStockListNew owner, Response item) {
        this.owner = owner;
        this.item = item;
    }
    @Override
    public void run() {
        WeiTuoChicangStockListNew.handleData(owner, item, true);
    }
}
