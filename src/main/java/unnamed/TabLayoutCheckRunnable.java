/*
 * Runnable that, when the tab layout has a pending update, runs updateTabs with the pending flag
 * read again and then clears the flag, so a later run does nothing until the flag is set again.
 */
package unnamed;

import com.evtanix.android.component.fenshitab.TabLayout;

public class TabLayoutCheckRunnable implements Runnable {
    final TabLayout tabLayout;

    public TabLayoutCheckRunnable(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public void run() {
        if (TabLayout.isUpdatePending(this.tabLayout)) {
            boolean pending = TabLayout.isUpdatePending(this.tabLayout);
            TabLayout.updateTabs(this.tabLayout, this.tabLayout, pending);
            TabLayout.setUpdatePending(this.tabLayout, false);
        }
    }
}
