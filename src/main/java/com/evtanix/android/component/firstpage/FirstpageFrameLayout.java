/*
 * Overlays a floating copy of the tab bar at the top of the page frame; it is inflated at runtime
 * and kept invisible until showTopView shows it. Its clicks go to the FirstpageVerticalScroller
 * that the inflated frame must contain, or inflation fails with an exception.
 */
package com.evtanix.android.component.firstpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.evtanix.android.theme.ThemeManager;

public class FirstpageFrameLayout extends FrameLayout {

    private View topView;
    private FirstPageTabBar topBar;
    
    public FirstpageFrameLayout(Context context) {
        super(context);
    }
    
    public FirstpageFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public FirstpageFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        FirstpageVerticalScroller scroller = (FirstpageVerticalScroller) findViewById(2131558444);
        if (scroller == null) {
            throw new NullPointerException("FirstpageFrameLayout Must contain one FirstpageVerticalScroller");
        }
        // The overlay is two pixels taller than the tab bar dimension.
        int topBarHeight = getResources().getDimensionPixelSize(2131231891) + 2;
        topView = LayoutInflater.from(getContext()).inflate(2130904623, null);
        if (topView == null) {
            throw new NullPointerException("topView is null");
        }
        topView.setBackgroundColor(ThemeManager.getColor(getContext(), 2131493245));
        // INVISIBLE rather than GONE, so the overlay keeps its size and place while hidden.
        topView.setVisibility(View.INVISIBLE);
        topView.bringToFront();
        topBar = (FirstPageTabBar) topView.findViewById(2131559511);
        // The vertical scroller, not a tab content view, listens to this bar, so clicks on the
        // floating bar are handled by the scroller.
        topBar.addTabClickListener(scroller);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, topBarHeight, Gravity.TOP);
        addView(topView, params);
    }
    
    public void showTopView(boolean isShow) {
        // Hiding also uses INVISIBLE, and the call does nothing if inflation never set topView.
        int visibility = isShow ? View.VISIBLE : View.INVISIBLE;
        if (topView != null) {
            topView.setVisibility(visibility);
        }
    }
    
    public FirstPageTabBar getTopBar() {
        return topBar;
    }
    
    public void initTheme() {
        topBar.initTheme();
    }
}
