package com.evtanix.android.ui.listener;

/**
 * Told by a ViewScroller about its pages.
 */
public interface OnViewChangedListener {

    /**
     * The scroller has settled on page index.
     */
    void onViewChange(int index);

    /**
     * The user's drag is held (true) by the scroller or let go (false).
     */
    void onViewLocked(boolean locked);

    /**
     * A drag was let go towards page index, before the scroller settles there.
     */
    void onNotifyTabbarShouldChange(int index);
}
