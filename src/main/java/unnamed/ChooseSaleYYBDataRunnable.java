/*
 * Runnable that reads the cached data through ChooseSaleYYB.getCachedData and passes it to setData
 * on the same instance.
 */
package unnamed;

import com.evtanix.android.component.ChooseSaleYYB;

public class ChooseSaleYYBDataRunnable implements Runnable {

    final ChooseSaleYYB yyb;

    public ChooseSaleYYBDataRunnable(ChooseSaleYYB choosesaleyyb) {
        yyb = choosesaleyyb;
    }

    @Override
    public void run() {
        yyb.setData(ChooseSaleYYB.getCachedData(yyb));
    }
}
