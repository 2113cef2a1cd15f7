package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.evtanix.android.weituo.yhlc.YhlcContractSign;

/** Download listener of the bank wealth contract page: opens the linked URL in a browser. */
public class YhlcContractSignDownloadListener implements DownloadListener {
    final YhlcContractSign sign;

    public YhlcContractSignDownloadListener(YhlcContractSign s) {
        this.sign = s;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String disposition,
            String mimeType, long length) {
        // The page queues its list request only once while downloads are supported, so coming
        // back from the browser does not reload it.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        sign.getContext().startActivity(intent);
    }
}
