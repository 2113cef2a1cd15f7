package com.evtanix.android.ui.listener;

/**
 * Told when the user's drag, not a call, moves a ViewScroller to another page.
 */
public interface OnPageChangeByScroll {

    void onPageChangeByScroll(int index);
}
