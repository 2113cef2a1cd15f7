/*
 * Shows the page's confirm dialog using its extra info and flags. It passes only an "add" label,
 * with no second label and no follow-up action, dialog type -1, and true, true.
 */
package unnamed;

import com.evtanix.plat.android.R;
import com.evtanix.android.component.huafu.WeituoStockFirstPage;

public class WeituoConfirmTask implements Runnable {
    final WeituoStockFirstPage page;

    public WeituoConfirmTask(WeituoStockFirstPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        page.showConfirmDialog(WeituoStockFirstPage.getExtraInfo(page), WeituoStockFirstPage.getYzzzFlags(page), null, null,
                page.getContext().getResources().getString(R.string.button_add),
                null, -1, true, true);
    }
}
