/*
 * Callback for reporting a vertical scroll offset.
 */
package com.evtanix.android.ui.listener;

public interface ViewScrollChangeListener {
    /**
     * 滚动时，修改navbar的样式
     * @param scrollY
     */
    void changeNavBarScroll(int scrollY);
}
