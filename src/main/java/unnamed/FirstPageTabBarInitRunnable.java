/*
 * Finds the tab bar inside the layout and fills it with the given list and selected index. It then
 * hooks the layout's tab content up to tab clicks. If no tab bar is found, nothing is set up.
 */
package unnamed;

import com.evtanix.android.component.firstpage.FirstPageTabBar;
import com.evtanix.android.component.firstpage.FirstPageTabLayout;

import java.util.List;

/**
 * Runnable for init TabLayout
 */
public class FirstPageTabBarInitRunnable implements Runnable{
    final FirstPageTabLayout layout;
    final List list;
    final int index;
    public FirstPageTabBarInitRunnable(FirstPageTabLayout layout, List list, int index) {
        this.layout = layout;
        this.list = list;
        this.index = index;
    }

    @Override
    public void run() {
        FirstPageTabBar tabBar = FirstPageTabLayout.findTabBar(layout, layout);
        if (tabBar != null) {
            // Views are built from the list before the click listener is added.
            tabBar.initViews(list, index);
            tabBar.addTabClickListener(FirstPageTabLayout.getTabContent(layout));
        }
    }
}
