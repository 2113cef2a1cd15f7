/*
 * Download callback that calls DataCenterNodeQS.refreshImage on the held view each time an image
 * download completes, with no check of its own.
 */
package unnamed;

import com.evtanix.android.component.firstpage.qs.DataCenterNodeQS;

public class DataCenterBitmapListener implements FirstPageImageLoader.DownloadCallback {

    /**
     * 外置的view
     */
    final DataCenterNodeQS qs;

    /**
     * @param qs
     */
    public DataCenterBitmapListener(DataCenterNodeQS qs) {
        this.qs = qs;
    }

    @Override
    public void onBitmapDownloadComplete() {
        DataCenterNodeQS.refreshImage(qs);
    }
}
