/*
 * A LinearLayout that acts as a component container with no content logic of its own. It shows the
 * bottom bar, supplies no title bar description, and ignores menu items and lifecycle callbacks,
 * so what it shows comes only from the views its layout places inside it.
 */
package com.evtanix.android.component.wjs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.TitleBarStruct;

public class AnnouncementWJS extends LinearLayout implements ComponentContainer {
    
    /**
     * @param context
     */
    public AnnouncementWJS(Context context) {
        super(context);
    }

    /**
     * @param context
     * @param attrs
     */
    public AnnouncementWJS(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param context
     * @param attrs
     * @param defStyle
     */
    public AnnouncementWJS(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /* (non-Javadoc)
     * @see android.view.View#onFinishInflate()
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /* (non-Javadoc)
     * @see com.evtanix.android.ui.ComponentContainer#onMenuItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        // Returning false tells the container host the menu item was not consumed here, so it can
        // be handled elsewhere.
        return false;
    }

    /* (non-Javadoc)
     * @see com.evtanix.android.ui.ComponentContainer#getBottomVisiable()
     */
    @Override
    public boolean getBottomVisiable() {
        // True keeps the bottom bar shown while this container is on screen.
        return true;
    }

    /* (non-Javadoc)
     * @see com.evtanix.android.ui.ComponentContainer#getTitleStruct()
     */
    @Override
    public TitleBarStruct getTitleStruct() {
        // No title bar description is supplied; how null is treated is up to the host.
        return null;
    }

    /* (non-Javadoc)
     * @see com.evtanix.android.ui.ComponentContainer#onComponentContainerBackground()
     */
    @Override
    public void onComponentContainerBackground() {
        
    }

    /* (non-Javadoc)
     * @see com.evtanix.android.ui.ComponentContainer#onComponentContainerForeground()
     */
    @Override
    public void onComponentContainerForeground() {
        
    }

    /* (non-Javadoc)
     * @see com.evtanix.android.ui.ComponentContainer#onComponentContainerRemove()
     */
    @Override
    public void onComponentContainerRemove() {
        
    }

}
