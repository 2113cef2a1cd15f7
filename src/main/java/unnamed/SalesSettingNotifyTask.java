/*
 * Runnable that tells the sales setting adapter its data changed, so the attached list view
 * redraws from it.
 */
package unnamed;

import com.evtanix.android.component.SalesSetting;

public class SalesSettingNotifyTask implements Runnable {
    final SalesSetting.SalesSettingAdapter adapter;

    public SalesSettingNotifyTask(SalesSetting.SalesSettingAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        adapter.notifyDataSetChanged();
    }
}
