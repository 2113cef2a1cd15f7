/*
 * Download callback for TzckZixunBitmapLoadRunnable: when the bitmap finishes downloading, it asks
 * the runnable's owning node to refresh.
 */
package unnamed;

import com.evtanix.android.component.firstpage.qs.TZCKZixunNodeQs;

class BitmapLoadCallback implements FirstPageImageLoader.DownloadCallback {
    final TzckZixunBitmapLoadRunnable outer;

    BitmapLoadCallback(TzckZixunBitmapLoadRunnable runnable) {
        this.outer = runnable;
    }

    @Override
    public void onBitmapDownloadComplete() {
        TZCKZixunNodeQs.triggerRefresh(this.outer.owner);
    }
}
