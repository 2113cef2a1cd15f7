package com.evtanix.android.ui;

import com.evtanix.app.event.param.EQParam;

/**
 * A view of a page that follows the page's life: {@link Page} finds every Component in its view
 * tree and passes each page event to it.
 */
public interface Component {

    /** The page's views are all inflated. */
    void onPageFinishInflate();

    /** The page comes to the front. */
    void onForeground();

    /** The page goes behind another. */
    void onBackground();

    /** The page is removed for good. */
    void onRemove();

    /** The page is opened again from its activity. */
    void onActivity();

    void lock();

    void unlock();

    /** A parameter the page was opened with. */
    void parseRuntimeParam(EQParam param);

    /** A notice of the page; the result is the component's answer to it. */
    int OnNotifyProcess(String notice);
}
