/*
 * Runnable that renders the HTML string given at construction into the page's WebView as UTF-8
 * text/html, with no base URL and no history URL.
 */
package unnamed;

import com.evtanix.android.weituo.component.yhlc.YhlcRg;

/**
 * 加载 HTML 内容到 WebView 的任务。
 */
public class RgLoadHtmlTask implements Runnable {
    final YhlcRg rg;
    final String html;

    public RgLoadHtmlTask(YhlcRg rg, String html) {
        this.rg = rg;
        this.html = html;
    }

    @Override
    public void run() {
        rg.webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }
}
