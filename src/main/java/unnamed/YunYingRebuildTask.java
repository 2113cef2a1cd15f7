/*
 * Makes the ad view visible and rebuilds its display after the image downloads.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.firstpage.qs.AdsYunYingQsAd;

/**
 * 下载完图片后重绘页面的task
 */
public class YunYingRebuildTask implements Runnable {

    /**
     * 外置的view
     */
    final AdsYunYingQsAd qs;

    /**
     * @param qs
     */
    public YunYingRebuildTask(AdsYunYingQsAd qs) {
        this.qs = qs;
    }

    @Override
    public void run() {
        qs.setVisibility(View.VISIBLE);
        // The image view list is emptied before buildDisplay runs, and the adapter is notified
        // afterwards, so the pager refreshes after the rebuild.
        AdsYunYingQsAd.getImageViews(qs).clear();
        qs.buildDisplay();
        AdsYunYingQsAd.getPagerAdapter(qs).notifyDataSetChanged();
    }

}
