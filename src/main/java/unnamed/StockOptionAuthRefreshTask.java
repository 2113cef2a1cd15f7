/*
 * Runnable that advances the authorisation page one step and shows the step number that
 * incrementStep returns.
 */
package unnamed;

import com.evtanix.android.weituo.ggqq.StockOptionAuthToSimulation;

public class StockOptionAuthRefreshTask implements Runnable {

    final StockOptionAuthToSimulation page;

    public StockOptionAuthRefreshTask(StockOptionAuthToSimulation page) {
        this.page = page;
    }

    @Override
    public void run() {
        int currentStep = StockOptionAuthToSimulation.incrementStep(page);
        StockOptionAuthToSimulation.showStepOf(page, currentStep);
    }
}
