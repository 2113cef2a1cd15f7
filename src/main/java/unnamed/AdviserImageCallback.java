/*
 * Download callback that asks GoldAdviserNodeQS to load advisers again for the view held by the
 * owning AdviserImageLoadTask, once FirstPageImageLoader reports a download complete.
 */
package unnamed;

import com.evtanix.android.component.firstpage.qs.GoldAdviserNodeQS;

class AdviserImageCallback implements FirstPageImageLoader.DownloadCallback {

    final AdviserImageLoadTask owner;

    AdviserImageCallback(AdviserImageLoadTask task) {
        this.owner = task;
    }

    @Override
    public void onBitmapDownloadComplete() {
        GoldAdviserNodeQS.loadAdvisersOf(owner.adviserView);
    }
}
