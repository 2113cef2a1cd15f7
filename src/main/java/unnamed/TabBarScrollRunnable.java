/*
 * Runnable that keeps the selected tab visible by scrolling the tab bar's parent horizontally.
 */
package unnamed;

import com.evtanix.android.component.fenshitab.TabBar;
import com.evtanix.util.HexinUtils;

public class TabBarScrollRunnable implements Runnable {
    final TabBar tabBar;
    final int itemWidth;

    public TabBarScrollRunnable(TabBar tabBar, int i) {
        this.tabBar = tabBar;
        this.itemWidth = i;
    }

    @Override
    public void run() {
        int parentScrollX = this.tabBar.getParentScrollX();
        // windowWidth holds how far the selected tab's right edge lies past the screen width. With
        // index 4, 200 px items and a 720 px screen it is 1000 - 720 = 280, and the parent scrolls
        // to 280 only if it is left of that. A value at or below 0 resets the scroll to 0.
        int windowWidth = ((this.tabBar.getSelectedIndex() + 1) * this.itemWidth) - HexinUtils.getWindowWidth();
        if (windowWidth > 0 && parentScrollX < windowWidth) {
            this.tabBar.setParentScrollToOnX(windowWidth);
        } else if (windowWidth <= 0) {
            this.tabBar.setParentScrollToOnX(0);
        }
    }
}
