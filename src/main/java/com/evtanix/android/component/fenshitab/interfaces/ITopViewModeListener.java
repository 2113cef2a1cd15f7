package com.evtanix.android.component.fenshitab.interfaces;

/**
 * A tab page told by the scroller that holds it: whether the page has been scrolled to the top
 * of the screen, and whether the scroller was pulled past its end.
 */
public interface ITopViewModeListener {

    void notifyTopViewMode(boolean isInTopViewMode);

    void notifyParentOverScroll(boolean isOverScroll);
}
