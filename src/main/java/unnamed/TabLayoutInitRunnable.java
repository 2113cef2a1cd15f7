/*
 * Runnable that finds the tab bar inside the layout and fills it with the given tabs and selected
 * index. It then attaches the layout's tab click listener and tells the layout the bar is ready.
 * If no bar is found, none of these steps run.
 */
package unnamed;

import com.evtanix.android.component.fenshitab.TabBar;
import com.evtanix.android.component.fenshitab.TabLayout;

import java.util.List;

public class TabLayoutInitRunnable implements Runnable {
    final TabLayout tabLayout;
    final List tabs;
    final int selectedIndex;

    public TabLayoutInitRunnable(TabLayout tabLayout, List list, int i) {
        this.tabLayout = tabLayout;
        this.tabs = list;
        this.selectedIndex = i;
    }

    @Override
    public void run() {
        TabBar tabBar = TabLayout.findTabBar(this.tabLayout, this.tabLayout);
        if (tabBar != null) {
            tabBar.initViews(this.tabs, this.selectedIndex);
            tabBar.addTabClickListener(TabLayout.getTabClickListener(this.tabLayout));
            TabLayout.onTabBarReady(this.tabLayout);
        }
    }
}
