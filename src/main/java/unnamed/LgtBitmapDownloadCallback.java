/*
 * Reports an image download started by LgtBitmapLoadRunnable back to its LGTNode by running the
 * node's scroll task.
 */
package unnamed;

import com.evtanix.android.component.firstpage.LGTNode;

/**
 * Callback for LgtBitmapDownloadCallback
 */
class LgtBitmapDownloadCallback implements FirstPageImageLoader.DownloadCallback{
    final LgtBitmapLoadRunnable runnable;
    LgtBitmapDownloadCallback(LgtBitmapLoadRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onBitmapDownloadComplete() {
        LGTNode.runScrollTask(runnable.node);
        return;
    }
}
