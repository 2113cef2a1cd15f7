/*
 * Download callback that posts a DataCenterNotifyTask through qs.post when the view has items, so
 * the adapter is notified; with no items a completed download causes no redraw.
 */
package unnamed;

import com.evtanix.android.component.firstpage.qs.DataCenterNodeQS;

public class DataCenterRefreshListener implements FirstPageImageLoader.DownloadCallback {

    /**
     * 外置的view
     */
    final DataCenterNodeQS qs;

    /**
     * @param qs
     */
    public DataCenterRefreshListener(DataCenterNodeQS qs) {
        this.qs = qs;
    }

    @Override
    public void onBitmapDownloadComplete() {
        if (DataCenterNodeQS.hasItems(qs)) {
            qs.post(new DataCenterNotifyTask(this));
        }
    }

}
