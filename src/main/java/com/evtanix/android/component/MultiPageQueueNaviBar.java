/*
 * Swaps in the navigation bar layout of the page that has focus in a page queue, using one layout
 * id per page. On each focus change the old bar is told onRemove and dropped, and the new one is
 * inflated and told onPageFinishInflate and then onForeground. Afterwards the foreground,
 * background, remove and runtime-parameter calls this view receives are passed on to the current
 * bar when it is a Component.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.listener.OnPageQueueFocusPageChangeListener;
import com.evtanix.app.event.param.EQParam;

/**
 * 页面队列中每个页面有自己的导航栏布局：焦点页变化时换成该页面的导航栏，页面的生命周期转给当前导航栏。
 */
public class MultiPageQueueNaviBar extends FrameLayout implements Component,
        OnPageQueueFocusPageChangeListener {

    private int[] resIds;
    private int currentIndex = -1;
    private View currentBar;

    public MultiPageQueueNaviBar(Context context) {
        super(context);
    }

    public MultiPageQueueNaviBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 各页面导航栏的布局 id，与页面顺序相同；0 表示该页面没有导航栏。
     */
    public void setResIds(int[] resIds, int focusIndex) {
        this.resIds = resIds;
        // Reset so that showNaviBar does not skip the new ids when focusIndex equals the old
        // index.
        currentIndex = -1;
        showNaviBar(focusIndex);
    }

    private void showNaviBar(int index) {
        // Before setResIds, or when focus stays on the same page, nothing changes.
        if (resIds == null || index == currentIndex) {
            return;
        }
        if (currentBar instanceof Component) {
            ((Component) currentBar).onRemove();
        }
        removeAllViews();
        currentBar = null;
        currentIndex = index;
        // An index outside the array leaves no bar, like a 0 id does: with ids {A, 0}, focus 1
        // inflates nothing and the view goes GONE.
        if (index >= 0 && index < resIds.length && resIds[index] > 0) {
            // attachToRoot is false, so the inflated root itself is returned, kept as currentBar
            // and then added.
            currentBar = LayoutInflater.from(getContext()).inflate(resIds[index], this, false);
            addView(currentBar);
            if (currentBar instanceof Component) {
                ((Component) currentBar).onPageFinishInflate();
                ((Component) currentBar).onForeground();
            }
        }
        setVisibility(currentBar != null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void pageQueueFocusPageChange(int from, int to, int index) {
        // Only index is used; from and to are ignored.
        showNaviBar(index);
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onForeground() {
        if (currentBar instanceof Component) {
            ((Component) currentBar).onForeground();
        }
    }

    @Override
    public void onBackground() {
        if (currentBar instanceof Component) {
            ((Component) currentBar).onBackground();
        }
    }

    @Override
    public void onRemove() {
        if (currentBar instanceof Component) {
            ((Component) currentBar).onRemove();
        }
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
        if (currentBar instanceof Component) {
            ((Component) currentBar).parseRuntimeParam(param);
        }
    }

    @Override
    public int OnNotifyProcess(String notice) {
        return 0;
    }
}
