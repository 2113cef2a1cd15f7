/*
 * Shows the page's confirm dialog using its extra info and flags. The labels are passed as
 * "cancel" then "add", in the reverse order of WeituoSignDialogTask. The follow-up action goes to
 * frame 3008 without the replace-old flag, with dialog type 2.
 */
package unnamed;

import com.evtanix.plat.android.R;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.component.huafu.WeituoStockFirstPage;

public class WeituoDialogTask implements Runnable {
    final WeituoStockFirstPage page;

    public WeituoDialogTask(WeituoStockFirstPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        EQGotoFrameAction nextRequest = new EQGotoFrameAction(0, 3008);
        page.showConfirmDialog(WeituoStockFirstPage.getExtraInfo(page), WeituoStockFirstPage.getYzzzFlags(page),
                null,
                page.getContext().getResources().getString(R.string.button_cancel),
                page.getContext().getResources().getString(R.string.button_add),
                nextRequest, 2, false, true);
    }
}
