package com.evtanix.common.ui.listener;

/**
 * Told when the UI manager has finished updating the cookie.
 */
public interface CookieUpdateListener {

    /**
     * @param isSuccess whether the update succeeded
     * @param content the message that came with it
     */
    void cookieUpdated(boolean isSuccess, String content);
}
