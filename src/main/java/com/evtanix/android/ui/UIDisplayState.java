package com.evtanix.android.ui;

/**
 * The life-cycle state of a page, controller or component: 2 background, 3 foreground,
 * 4 removed, 5 activity (0 before the first change).
 */
public class UIDisplayState {

    public int mState;
}
