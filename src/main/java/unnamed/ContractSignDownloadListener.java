/*
 * Web view download hook that does not download anything. It opens the URL through an ACTION_VIEW
 * intent started from the page's context.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import com.evtanix.android.weituo.jhlc.JhlcContractSign;

/** Download listener that opens the linked URL in a browser. */
public class ContractSignDownloadListener implements DownloadListener {
    final JhlcContractSign sign;

    public ContractSignDownloadListener(JhlcContractSign s) {
        this.sign = s;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String disposition,
            String mimeType, long length) {
        // The page's request-enabled flag is cleared before the intent starts. The user agent,
        // disposition, mime type and length are ignored.
        JhlcContractSign.setRequestEnabled(sign, false);
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        sign.getContext().startActivity(intent);
    }
}
