/*
 * Runnable posted by the submit listener that reaches the page through that listener. It shows the
 * content layout again, hides the WebView, empties the page content and clears webViewShown. It
 * then sets the stored button text to a fixed label.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.yhlc.YhlcRg;

/**
 * 提交后隐藏 WebView、重置状态并恢复按钮文字的任务。
 */
class RgSubmitResultTask implements Runnable {
    final RgSubmitClickListener owner;

    RgSubmitResultTask(RgSubmitClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.rg.contentLayout.setVisibility(View.VISIBLE);
        owner.rg.webView.setVisibility(View.GONE);
        YhlcRg.setPageContent(owner.rg, "");
        owner.rg.webViewShown = false;
        // The stored text is updated first and then read back, so the field and the button label
        // match.
        YhlcRg.setButtonText(owner.rg, "\u67e5\u8be2");
        YhlcRg.getActionButton(owner.rg).setText(YhlcRg.getButtonText(owner.rg));
    }
}
