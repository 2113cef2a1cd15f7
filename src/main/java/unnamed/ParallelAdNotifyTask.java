/*
 * Notifies the adapter of the ad view held by the posting ParallelAdImageListener that its data
 * changed, so the parallel ad list redraws with the downloaded images.
 */
package unnamed;

import com.evtanix.android.component.firstpage.qs.AdsParallelQsListAd;

/**
 * 重绘页面的task
 */
class ParallelAdNotifyTask implements Runnable {

    /**
     * 下载图片的listener
     */
    final ParallelAdImageListener listener;

    /**
     * @param listener
     */
    ParallelAdNotifyTask(ParallelAdImageListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        AdsParallelQsListAd.getAdapter(listener.qs).notifyDataSetChanged();
    }
}
