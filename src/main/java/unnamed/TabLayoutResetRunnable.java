/*
 * Runnable that resets the layout's tabs only when a reset is pending, then clears the flag, so
 * repeated posts reset only once.
 */
package unnamed;

import com.evtanix.android.component.fenshitab.TabLayout;

public class TabLayoutResetRunnable implements Runnable {
    final TabLayout tabLayout;

    public TabLayoutResetRunnable(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public void run() {
        if (TabLayout.isResetPending(this.tabLayout)) {
            TabLayout.resetTabs(this.tabLayout, this.tabLayout);
            TabLayout.setResetPending(this.tabLayout, false);
        }
    }
}
