/*
 * Runnable that passes a DataRatioModel captured at construction to the page's applyRatioModel, so
 * the model is applied on whichever thread runs it.
 */
package unnamed;

import com.evtanix.android.component.MyTradeFundCapticalPage;
import com.evtanix.android.view.chicang.DataRatioModel;

public class FundCapticalPageModelRunnable implements Runnable {
    final MyTradeFundCapticalPage page;
    final DataRatioModel model;

    public FundCapticalPageModelRunnable(MyTradeFundCapticalPage page, DataRatioModel model) {
        super();
        this.page = page;
        this.model = model;
    }
    
    @Override
    public void run() {
        MyTradeFundCapticalPage.applyRatioModel(this.page, this.model);
    }
}
