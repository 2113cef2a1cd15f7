package com.evtanix.android.ui;

import android.view.MenuItem;

/**
 * The view that holds a page's components; it gives the page its title bar and menu and is told
 * when the page comes and goes.
 */
public interface ComponentContainer {

    /** The title bar of the page, or null for the page's own title. */
    TitleBarStruct getTitleStruct();

    /** Whether the tab bar shows under the page. */
    boolean getBottomVisiable();

    boolean onMenuItemSelected(MenuItem item);

    void onComponentContainerForeground();

    void onComponentContainerBackground();

    void onComponentContainerRemove();
}
