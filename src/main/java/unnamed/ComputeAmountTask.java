/*
 * Runnable that shifts the owner's pushed capital values by a captured amount and shows the result
 * through the owner's text view update.
 */
package unnamed;

import com.evtanix.android.weituo.component.WeiTuoChichangPersonalCapital;

public class ComputeAmountTask implements Runnable {
    final WeiTuoChichangPersonalCapital owner;
    final double value ;

    public ComputeAmountTask(WeiTuoChichangPersonalCapital owner, double value) {
        this.owner = owner;
        this.value = value;
    }
    @Override
    public void run() {
        // The push cache computes the shifted values, and its result goes straight into
        // updateTextViewData.
        WeiTuoChichangPersonalCapital.updateTextViewData(owner,WeiTuoChichangPersonalCapital.getPushCache(owner).shiftCapitalValues(value));
    }
}
