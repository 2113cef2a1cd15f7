/*
 * Runnable that refreshes the owner's Ggt state and then clears the owner's item data, in that
 * order.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeiTuoChichangPersonalCapitalNew;

public class HuaxinNewRefreshTask implements Runnable {
    final WeiTuoChichangPersonalCapitalNew owner ;

    public HuaxinNewRefreshTask(WeiTuoChichangPersonalCapitalNew owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        WeiTuoChichangPersonalCapitalNew.callRefreshGgtState(owner);
        WeiTuoChichangPersonalCapitalNew.callClearItemData(owner);
    }
}
