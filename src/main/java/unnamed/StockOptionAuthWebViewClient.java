/*
 * Intercepts every URL the authorisation page's browser tries to load and turns some of them into
 * app actions. A risk-alert URL shows a dialog with the URL-decoded text after the first "^". A
 * risk-answer URL sends that text as control 3619 in a middleware request. Other URLs are loaded
 * in place only before step 2. When a page finishes at step 2 with either account string set, a
 * check script is posted.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evtanix.android.weituo.ggqq.StockOptionAuthToSimulation;
import com.evtanix.middleware.MiddlewareProxy;

import java.net.URLDecoder;

/**
 * Describe: When the page is loaded and intercept these about protocol url
 */
public class StockOptionAuthWebViewClient extends WebViewClient {

    final StockOptionAuthToSimulation page;

    public StockOptionAuthWebViewClient(StockOptionAuthToSimulation page) {
        this.page = page;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        System.out.println("shouldOverrideUrlLoading, url=" + url);
        // With no "^" in the URL, indexOf gives -1 and the substring starts at 0, so the whole URL
        // is decoded and shown.
        if (url.contains("action=risk_ask_alert")) {
            StockOptionAuthToSimulation.showDialogOf(page,
                    URLDecoder.decode(url.substring(url.indexOf("^") + 1)));
        } else if (url.contains("action=req_risk_ask^")) { // Submit risk assessment results
            // Example: a URL ending "action=req_risk_ask^A1\n" gives "A1", so content ends
            // "ctrlvalue_0=A1". Line breaks are removed because content separates its fields with
            // newlines.
            String rZPGjg = url.substring(url.indexOf("^") + 1).replaceAll("[\\r\\n]", "");
            String content = "ctrlcount=1\nctrlid_0=3619\nctrlvalue_0=" + rZPGjg;
            MiddlewareProxy.request(2642, 22039, StockOptionAuthToSimulation.getInstanceIdOf(page), content);
        } else if (url != null || !"".equals(url)) {
            // Load other urls in this view while the step is below 2
            int step = StockOptionAuthToSimulation.getStep(page);
            if (step < 2) {
                StockOptionAuthToSimulation.setNeedsReload(page, true);
                view.loadUrl(url);
            }
        }
        // true is returned for every URL, so the WebView never loads one on its own; the only
        // loads are the explicit ones before step 2.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        int step = StockOptionAuthToSimulation.getStep(page);
        if (step == 2 && ((StockOptionAuthToSimulation.getSzXyGdh(page) != null
                && !"".equals(StockOptionAuthToSimulation.getSzXyGdh(page)))
                || (StockOptionAuthToSimulation.getShXyGdh(page) != null
                && !"".equals(StockOptionAuthToSimulation.getShXyGdh(page))))) {
            // The check is posted to the page's queue instead of being run inside this callback.
            page.post(new StockOptionAuthCheckTask(this));
        }
    }
}
