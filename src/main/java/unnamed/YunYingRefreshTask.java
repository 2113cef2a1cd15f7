/*
 * Clears the ad view's image bitmaps when run, unless a dialog is waiting.
 */
package unnamed;

import com.evtanix.android.component.firstpage.qs.AdsYunYingQsAd;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.Hexin;

/**
 * 广告轮播的定时刷新页面task
 */
public class YunYingRefreshTask implements Runnable {

    /**
     * 外置的view
     */
    final AdsYunYingQsAd qs;

    /**
     * @param qs
     */
    public YunYingRefreshTask(AdsYunYingQsAd qs) {
        this.qs = qs;
    }

    @Override
    public void run() {
        // The task returns without clearing only when the current activity is of the type checked
        // here and its pending dialog list is non-empty; with no UI manager or activity, the
        // bitmaps are cleared.
        if (MiddlewareProxy.getUiManager() != null
                && MiddlewareProxy.getUiManager().getActivity() != null
                && MiddlewareProxy.getUiManager().getActivity() instanceof Hexin) {
            Hexin hexin = (Hexin) MiddlewareProxy.getUiManager().getActivity();
            if (hexin.getPendingDialogList() != null && hexin.getPendingDialogList().size() > 0) {
                return;
            }
        }
        AdsYunYingQsAd.clearImageBitmaps(qs);
    }

}
