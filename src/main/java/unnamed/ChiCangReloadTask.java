package unnamed;

import com.evtanix.android.weituo.component.WeiTuoChicangStockListNew;
import com.evtanix.middleware.data.StuffBaseStruct;

/**
 * Runnable that hands the captured response back to the owner's handleDataMessage with the flag set to
 * true.
 */
public class ChiCangReloadTask implements Runnable {
    final WeiTuoChicangStockListNew owner;
    final StuffBaseStruct item;

    public ChiCangReloadTask(WeiTuoChicangStockListNew owner, StuffBaseStruct item) {
        this.owner = owner;
        this.item = item;
    }
    @Override
    public void run() {
        WeiTuoChicangStockListNew.handleDataMessage(owner, item, true);
    }
}
