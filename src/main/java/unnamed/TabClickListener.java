package unnamed;

import android.view.View;

/**
 * Told by a tab bar when one of its tabs is clicked: onTabClick for the clicked index, and
 * onTabChange when the selection moved from one index to another.
 */
public interface TabClickListener {

    void onTabClick(View tabBar, int index);

    void onTabChange(View tabBar, int oldIndex, int newIndex);
}
