/*
 * A linear layout that acts as a component container whose callbacks do nothing: it gives no title
 * bar struct, hides the bottom bar and handles no menu item. After inflation it appends one
 * zero-size placeholder view that implements Component, so the container holds at least that
 * child.
 */
package com.evtanix.android.component.v14;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.param.EQParam;

public class F10LinearLayout extends LinearLayout implements ComponentContainer {
    public F10LinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public F10LinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public F10LinearLayout(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Added after the inflated children, so it becomes the last child; zero width and height
        // keep it from taking visible space.
        TextView view = new PlaceholderTextView(getContext());
        view.setHeight(0);
        view.setWidth(0);
        addView(view);
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        return false;
    }

    @Override
    public void onComponentContainerForeground() {

    }

    @Override
    public void onComponentContainerBackground() {

    }

    @Override
    public void onComponentContainerRemove() {

    }

    /**
     * Returns null, unlike the other pages, which build a hidden title bar struct.
     */
    @Override
    public TitleBarStruct getTitleStruct() {
        return null;
    }

    @Override
    public boolean getBottomVisiable() {
        return false;
    }

    /**
     * Inner, non-static class, so each instance holds a reference to its outer layout. Every
     * Component callback is a no-op.
     */
    class PlaceholderTextView extends TextView implements Component {
        public PlaceholderTextView(Context context) {
            super(context);
        }

        @Override
        public void onPageFinishInflate() {

        }

        @Override
        public void onBackground() {

        }

        @Override
        public void onForeground() {

        }

        @Override
        public void onRemove() {

        }

        @Override
        public void onActivity() {

        }

        @Override
        public void lock() {

        }

        @Override
        public void unlock() {

        }

        @Override
        public void parseRuntimeParam(EQParam param) {

        }

        /**
         * Reports 0 for every notice.
         */
        @Override
        public int OnNotifyProcess(String notice) {
            return 0;
        }
    }
}
