/*
 * Shows the page's confirm dialog with its extra info and flags, labels "cancel" then "add", and
 * dialog type 1. The follow-up goto for frame 2642 carries a type-5 parameter chosen from the
 * stored mode.
 */
package unnamed;

import com.evtanix.plat.android.R;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.component.huafu.WeituoStockFirstPage;

public class WeituoTransferDialogTask implements Runnable {
    final WeituoStockFirstPage page;
    final int mode;

    public WeituoTransferDialogTask(WeituoStockFirstPage page, int mode) {
        this.page = page;
        this.mode = mode;
    }

    @Override
    public void run() {
        EQGotoFrameAction nextRequest = new EQGotoFrameAction(0, 2642);
        // A mode of 3073 gives 2642; any other mode gives 2668.
        nextRequest.setParam(new EQGotoParam(5, mode != 3073 ?
                2668 : 2642));
        page.showConfirmDialog(WeituoStockFirstPage.getExtraInfo(page), WeituoStockFirstPage.getYzzzFlags(page),
                null, page.getContext().getResources().getString(R.string.button_cancel),
                page.getContext().getResources().getString(R.string.button_add), nextRequest, 1, false, true);
    }
}
