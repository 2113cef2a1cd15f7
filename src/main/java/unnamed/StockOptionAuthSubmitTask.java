/*
 * Runnable that starts submission in the loaded authorisation page by running its submits
 * JavaScript function with argument 0.
 */
package unnamed;

import com.evtanix.android.weituo.ggqq.StockOptionAuthToSimulation;

public class StockOptionAuthSubmitTask implements Runnable {

    final StockOptionAuthToSimulation page;

    public StockOptionAuthSubmitTask(StockOptionAuthToSimulation page) {
        this.page = page;
    }

    @Override
    public void run() {
        StockOptionAuthToSimulation.getBrowser(page).loadUrl("javascript:submits(0);");
    }
}
