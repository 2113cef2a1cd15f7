/*
 * Download callback that calls MarketDjNodeQS.startLoad for the held node once
 * FirstPageImageLoader reports a download complete.
 */
package unnamed;

import com.evtanix.android.component.firstpage.qs.MarketDjNodeQS;

public class MarketDjImageCallback implements FirstPageImageLoader.DownloadCallback {

    final MarketDjNodeQS node;

    public MarketDjImageCallback(MarketDjNodeQS view) {
        this.node = view;
    }

    @Override
    public void onBitmapDownloadComplete() {
        MarketDjNodeQS.startLoad(node);
    }

}
