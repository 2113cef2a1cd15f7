/*
 * Hosts a WithDrawals view and a refresh button, found by id after inflation, and gives the button
 * a ContainerRefreshClickListener bound to this container. As a ComponentContainer it hides the
 * bottom bar, returns an empty title config and re-themes the button on foreground; background,
 * remove and menu events do nothing.
 */
package com.evtanix.android.weituo.component;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.evtanix.android.theme.ThemeManager;

import com.evtanix.android.ui.ComponentContainer;
import unnamed.ContainerRefreshClickListener;
import com.evtanix.android.WeituoNewUtil;
import com.evtanix.android.ui.TitleBarStruct;

public class WithDrawalsContainer extends RelativeLayout implements ComponentContainer {
    
    /**
     * Set in onFinishInflate and null before it.
     */
    private WithDrawals withDrawals;
    
    private Button actionButton;
    
    /**
     * @return the withDrawals
     */
    public WithDrawals getWithDrawals() {
        return withDrawals;
    }

    public WithDrawalsContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public WithDrawalsContainer(Context context, AttributeSet attrs){
        super(context, attrs);
    }
    
    public WithDrawalsContainer(Context context){
        super(context);
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        withDrawals = (WithDrawals) findViewById(R.id.withdrawals);
        // Both lookups need inflation finished; the listener receives this container.
        actionButton = (Button) findViewById(R.id.refresh);
        actionButton.setOnClickListener(new ContainerRefreshClickListener(this));
    }

    @Override
    public boolean getBottomVisiable() {// ComponentContainer
        return false;
    }

    /**
     * Returns an empty title config.
     */
    @Override
    public TitleBarStruct getTitleStruct() {// ComponentContainer
        // Returns a new, unconfigured struct on every call.
        TitleBarStruct titleConfig = new TitleBarStruct();
        return titleConfig;
    }

    @Override
    public void onComponentContainerForeground() {
        // Re-applied on each foreground so the button follows the current theme.
        actionButton.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.navi_refresh_bg_selector));
    }

    @Override
    public void onComponentContainerBackground() {

    }

    @Override
    public void onComponentContainerRemove() {
        
    }

    @Override
    public boolean onMenuItemSelected(MenuItem arg0) {
        // Returns false, so no menu item is consumed here.
        return false;
    }
}
