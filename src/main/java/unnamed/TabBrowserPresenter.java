/*
 * Tracks whether the web view sits at the top. An over-scroll of the parent that ends with the
 * finger released while at the top re-measures content height, and leaving the top scrolls the
 * browser back to its origin.
 */
package unnamed;

import com.evtanix.android.component.fenshitab.TabBrower;

/**
 * TabBrower的滚动状态：外层滚动到顶时记下；网页在顶部且外层被拉过底部后松手，重新量网页内容高度，
 * 让新加载的内容能显示出来；离开顶部时网页回到开头。
 */
public class TabBrowserPresenter {
    private final TabBrower browser;
    private boolean webViewOnTop;

    public TabBrowserPresenter(TabBrower browser) {
        this.browser = browser;
    }

    public void setWebViewOnTop(boolean onTop) {
        this.webViewOnTop = onTop;
        if (!onTop) {
            browser.scrollTo(0, 0);
        }
    }

    public void onParentOverScroll(boolean isReleasedFinger) {
        if (webViewOnTop && isReleasedFinger) {
            browser.getWebViewContentHeight();
        }
    }
}
