package com.evtanix.plat.android;

import android.app.Activity;
import android.view.Menu;

/**
 * Base of the app's page activities: keeps the system options menu that the UI managers fill and
 * close (getHexinSystemMenu), and names the activity for the code that tracks open activities.
 */
public class ParentActivity extends Activity {

    /**
     * The options menu the system gave to this activity, kept from initMenu.
     */
    private Menu hexinSystemMenu = null;

    /**
     * Whether the activity keeps its action bar. An activity that hides it returns false.
     */
    public boolean isFeatureEnabled() {
        return true;
    }

    /**
     * Keeps the options menu so that the UI managers can fill and close it.
     */
    protected void initMenu(Menu menu) {
        hexinSystemMenu = menu;
    }

    public Menu getHexinSystemMenu() {
        return hexinSystemMenu;
    }

    /**
     * True while the kept menu has no item to show.
     */
    protected boolean isMenuHidden() {
        return hexinSystemMenu == null || !hexinSystemMenu.hasVisibleItems();
    }

    /**
     * Names this activity instance, so that one activity can be told from another of its class.
     */
    public String getActivityTag() {
        return getClass().getName() + "@" + Integer.toHexString(hashCode());
    }
}
