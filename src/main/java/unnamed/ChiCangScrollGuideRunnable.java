/*
 * Ends the holdings list scroll guide. It clears the guide's showing flag and adds one to the
 * stored count of times shown; a missing count reads as 0, so the first run stores 1. It then
 * snaps the list to its last column and reports the guide finished.
 */
package unnamed;

import com.evtanix.util.config.SPConfig;
import com.evtanix.android.view.chicang.ZCChiCangList;

public class ChiCangScrollGuideRunnable implements Runnable {
    final ZCChiCangList list;

    public ChiCangScrollGuideRunnable(ZCChiCangList list) {
        this.list = list;
    }

    @Override
    public void run() {
        ZCChiCangList.setScrollGuideShowing(list, false);
        int times = SPConfig.getIntSPValue("_sp_selfcode_tip", "sp_key_chicang_liebiao_scroll_guide_times", 0) + 1;
        SPConfig.saveIntSPValue("_sp_selfcode_tip", "sp_key_chicang_liebiao_scroll_guide_times", times);
        list.snapToTheLastColumn();
        ZCChiCangList.onScrollGuideFinished(list);
    }
}
