/*
 * A LinearLayout that meets the ComponentContainer contract with no behaviour of its own. Its
 * lifecycle callbacks do nothing, it supplies no title structure, it consumes no menu items and it
 * returns false for bottom visibility.
 */
package com.evtanix.android.component.v14;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;

public class JiShiTableContainer extends LinearLayout implements ComponentContainer {

    public JiShiTableContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JiShiTableContainer(Context context) {
        super(context);
    }

    /* (non-Javadoc)
     * @see com.evtanix.android.ui.ComponentContainer#onComponentContainerForeground()
     */
    @Override
    public void onComponentContainerForeground() {

    }

    /* (non-Javadoc)
     * @see com.evtanix.android.ui.ComponentContainer#onComponentContainerBackground()
     */
    @Override
    public void onComponentContainerBackground() {

    }

    /* (non-Javadoc)
     * @see com.evtanix.android.ui.ComponentContainer#onComponentContainerRemove()
     */
    @Override
    public void onComponentContainerRemove() {

    }

    /* (non-Javadoc)
     * @see com.evtanix.android.ui.ComponentContainer#getTitleStruct()
     */
    @Override
    public TitleBarStruct getTitleStruct() {
        // Null means this container supplies no title bar structure.
        return null;
    }

    /* (non-Javadoc)
     * @see com.evtanix.android.ui.ComponentContainer#onMenuItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onMenuItemSelected(MenuItem menuitem) {
        // Returning false reports the menu item as not consumed.
        return false;
    }

    @Override
    public boolean getBottomVisiable() {
        // Always returns false, whatever the state of the view.
        return false;
    }

}
