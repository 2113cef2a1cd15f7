package com.evtanix.app.event.param;

/**
 * A param that names the frame, page navigation, page queue, page and control it is meant for.
 * Each of them is FOR_ALL_... (every one) until it is set; a page queue hands a param whose page
 * is set only to that page.
 */
public class EQRunTimeParam extends EQParam {

    public static final int FOR_ALL_FRAME = -1;
    public static final int FOR_ALL_PAGE = -1;
    public static final int FOR_ALL_CTRL = -1;

    public int mUsedFrameQueueId = 0;
    public int mUsedFrameId = FOR_ALL_FRAME;
    public int mUsedPageNaviId = 0;
    public int mUsedPageQueueId = 0;
    public int mUsedPageId = FOR_ALL_PAGE;
    public int mUsedCtrlId = FOR_ALL_CTRL;

    public EQRunTimeParam(int nValueType, Object value) {
        super(nValueType, value);
    }

    /** The param is for every frame, page and control. */
    public void setUsedForAll() {
        mUsedFrameId = FOR_ALL_FRAME;
        mUsedPageId = FOR_ALL_PAGE;
        mUsedCtrlId = FOR_ALL_CTRL;
    }

    /** The param is for every control of the frame and page it names. */
    public void setUsedForAllCtrl() {
        mUsedCtrlId = FOR_ALL_CTRL;
    }
}
