/*
 * Download callback that, when a node image finishes downloading, has DJZXNode refresh the node
 * held by the task that started the download.
 */
package unnamed;

import com.evtanix.android.component.firstpage.qs.DJZXNode;

class DJZXNodeBitmapListener implements FirstPageImageLoader.DownloadCallback {

    /**
     * 外置的task
     */
    final DJZXNodeImageTask imageTask;

    /**
     * @param imageTask
     */
    DJZXNodeBitmapListener(DJZXNodeImageTask imageTask) {
        this.imageTask = imageTask;
    }

    @Override
    public void onBitmapDownloadComplete() {
        DJZXNode.refreshNode(imageTask.nodeQS);
    }

}
