/*
 * Runnable that loads the HTML held by the current step's Step entry into the page's browser as
 * UTF-8 text/html with no base URL, then shows that step. The current step must be a valid index
 * into the steps list.
 */
package unnamed;

import com.evtanix.android.weituo.ggqq.StockOptionAuthToSimulation;

public class StockOptionAuthLoadPageTask implements Runnable {

    final StockOptionAuthToSimulation page;

    public StockOptionAuthLoadPageTask(StockOptionAuthToSimulation page) {
        this.page = page;
    }

    @Override
    public void run() {
        String html = ((StockOptionAuthToSimulation.Step) StockOptionAuthToSimulation.getSteps(page)
                .get(StockOptionAuthToSimulation.getStep(page))).html;
        StockOptionAuthToSimulation.getBrowser(page)
                .loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        StockOptionAuthToSimulation.showStepOf(page, StockOptionAuthToSimulation.getStep(page));
    }
}
