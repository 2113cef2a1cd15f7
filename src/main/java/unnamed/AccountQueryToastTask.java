/*
 * Shows a toast with one fixed string resource, read through the asset-debt page's context each
 * time run is called; makeToast also gets 4000 and 1.
 */
package unnamed;

import com.evtanix.android.weituo.component.rzrq.RzrqAssetDebtQuery;

public class AccountQueryToastTask implements Runnable {
    final RzrqAssetDebtQuery page;

    public AccountQueryToastTask(RzrqAssetDebtQuery page) {
        this.page = page;
    }

    @Override
    public void run() {
        String message = this.page.getContext().getResources().getString(2131167191);
        ToastWindow.makeToast(this.page.getContext(), message, 4000, 1).show();
    }
}
