package com.evtanix.common.ui.listener;

/**
 * A page view that handles the back key itself; true when it did.
 */
public interface PageCanBackListener {

    boolean onKeyDown(int keyCode);
}
