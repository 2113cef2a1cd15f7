/*
 * Links an image download started by BitmapLoadRunnable back to its BKNode: on completion it calls
 * BKNode.onBitmapDownloaded with that runnable's node.
 */
package unnamed;

import com.evtanix.android.component.firstpage.BKNode;

/**
 * Callback for BitmapDownloadCallback
 */
class BitmapDownloadCallback implements FirstPageImageLoader.DownloadCallback{
    final BitmapLoadRunnable parentRunnable;
    BitmapDownloadCallback(BitmapLoadRunnable parentRunnable) {
        this.parentRunnable = parentRunnable;
    }

    @Override
    public void onBitmapDownloadComplete() {
        BKNode.onBitmapDownloaded(parentRunnable.node);
        return;
    }
}
