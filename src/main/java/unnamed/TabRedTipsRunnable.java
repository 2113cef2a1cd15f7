/*
 * Runnable that hides the red tip on the tab at the given index and then, when a red-tip click
 * listener is set, reports that index to it.
 */
package unnamed;

import com.evtanix.android.component.fenshitab.TabBar;

public class TabRedTipsRunnable implements Runnable {
    final TabBar tabBar;
    final int index;

    public TabRedTipsRunnable(TabBar tabBar, int i) {
        this.tabBar = tabBar;
        this.index = i;
    }

    @Override
    public void run() {
        this.tabBar.setItemRedTipsHide(this.index);
        if (this.tabBar.getRedTipClickListener() != null) {
            this.tabBar.getRedTipClickListener().onRedTipClick(this.index);
        }
    }
}
