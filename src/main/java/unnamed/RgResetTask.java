/*
 * Runnable that shows the content layout again and hides the WebView. It then sets the page
 * content to an empty string and clears the webViewShown flag.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.yhlc.YhlcRg;

/**
 * 显示内容布局、隐藏 WebView 并重置状态的任务。
 */
public class RgResetTask implements Runnable {
    final YhlcRg rg;

    public RgResetTask(YhlcRg rg) {
        this.rg = rg;
    }

    @Override
    public void run() {
        rg.contentLayout.setVisibility(View.VISIBLE);
        rg.webView.setVisibility(View.GONE);
        YhlcRg.setPageContent(rg, "");
        rg.webViewShown = false;
    }
}
