/*
 * Runnable that blanks the page's WebView by loading about:blank, replacing whatever was shown
 * there.
 */
package unnamed;

import com.evtanix.android.weituo.component.yhlc.YhlcRg;

/**
 * 清空 WebView 页面内容的任务，加载空白页。
 */
public class RgClearPageTask implements Runnable {
    final YhlcRg rg;

    public RgClearPageTask(YhlcRg rg) {
        this.rg = rg;
    }

    @Override
    public void run() {
        rg.webView.loadUrl("about:blank");
    }
}
