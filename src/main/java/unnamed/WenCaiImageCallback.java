/*
 * Download callback that, once the bitmap arrives, asks the runnable's owning node to refresh
 * itself.
 */
package unnamed;

import com.evtanix.android.component.firstpage.qs.WenCaiXuanGuNodeQS;

class WenCaiImageCallback implements FirstPageImageLoader.DownloadCallback {
    final WenCaiImageRunnable outer;

    WenCaiImageCallback(WenCaiImageRunnable wenCaiImageRunnable) {
        this.outer = wenCaiImageRunnable;
    }

    @Override
    public void onBitmapDownloadComplete() {
        WenCaiXuanGuNodeQS.triggerRefresh(this.outer.owner);
    }

}
