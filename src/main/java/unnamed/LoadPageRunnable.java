/*
 * Runnable that picks what a YhlcRg web view shows: a prefix of the HTML string, the fallback URL
 * in agreement mode, or otherwise the html field loaded as a URL.
 */
package unnamed;

import com.evtanix.android.weituo.component.yhlc.YhlcRg;

public class LoadPageRunnable implements Runnable {
    final YhlcRg host;
    final int headLength;
    final String html;
    final String fallbackUrl;

   public LoadPageRunnable(final YhlcRg host, final int headLength,final String html,final String url) {
       this.host = host;
       this.headLength = headLength;
       this.html = html;
       fallbackUrl = url;
   }

  public void run() {
      // A positive headLength wins over agreement mode.
      if (headLength > 0) {
          // Keeps the first headLength + 7 characters, e.g. headLength 120 keeps indices 0 to 126.
          String srtHtmlS = html.substring(0, headLength + 7);
          host.webView.loadDataWithBaseURL(null, srtHtmlS,
              "text/html", "UTF-8", null);
      } else if (YhlcRg.isAgreementMode(host)) {
          host.webView.loadUrl(fallbackUrl);
      } else {
          host.webView.loadUrl(html);
      }
  }
}
