package com.evtanix.android.ui.listener;

/**
 * Told when a PageQueue moves its focus to another page.
 */
public interface OnPageQueueFocusPageChangeListener {

    /**
     * @param queueId the id of the PageQueue
     * @param pageId the id of the page now in focus
     * @param index that page's position in the queue
     */
    void pageQueueFocusPageChange(int queueId, int pageId, int index);
}
