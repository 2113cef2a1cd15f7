/*
 * Download callback that calls HotFundNodeQS.startLoad for the held node once FirstPageImageLoader
 * reports a download complete.
 */
package unnamed;

import com.evtanix.android.component.firstpage.qs.HotFundNodeQS;

public class HotFundImageCallback implements FirstPageImageLoader.DownloadCallback {

    final HotFundNodeQS node;

    public HotFundImageCallback(HotFundNodeQS view) {
        node = view;
    }

    @Override
    public void onBitmapDownloadComplete() {
        HotFundNodeQS.startLoad(node);
    }

}
