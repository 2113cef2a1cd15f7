/*
 * Ties the drawer's open state to a component container. Opening brings the container to the
 * foreground and unlocks the drawer. Closing sends it to the background and locks the drawer
 * closed, so the user cannot swipe it open until code opens it again.
 */
package unnamed;

import com.evtanix.android.ui.ComponentContainer;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.evtanix.plat.android.TabActivity;

public class TabDrawerListener implements DrawerLayout.DrawerListener {
    final TabActivity activity;
    final ComponentContainer container;

    public TabDrawerListener(TabActivity activity, ComponentContainer container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        container.onComponentContainerForeground();
        // Unlocking once the drawer is open lets the user swipe it shut.
        activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        container.onComponentContainerBackground();
        // Locked closed stops swipe gestures from reopening the drawer.
        activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }
}
