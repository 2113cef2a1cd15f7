/*
 * Download callback that posts a ParallelAdNotifyTask through qs.post once the ad view reports all
 * its images cached, so the ad list refreshes; completions before that do nothing.
 */
package unnamed;

import com.evtanix.android.component.firstpage.qs.AdsParallelQsListAd;

/**
 * 重绘页面的listener
 */
public class ParallelAdImageListener implements FirstPageImageLoader.DownloadCallback {

    /**
     * 外置的view
     */
    final AdsParallelQsListAd qs;

    /**
     * @param qs
     */
    public ParallelAdImageListener(AdsParallelQsListAd qs) {
        this.qs = qs;
    }

    @Override
    public void onBitmapDownloadComplete() {
        if (AdsParallelQsListAd.isImagesCached(qs)) {
            qs.post(new ParallelAdNotifyTask(this));
        }
    }

}
