/*
 * Base action for switching to an app frame chosen by an integer id. It carries the options read
 * by whatever performs the switch: whether data must be requested, whether to run on the UI
 * thread, whether to replace the old frame or add directly to the stack, a tab index, a page
 * navigation frame id and the go-back and push flags. The defaults are request needed, UI thread,
 * no replace, tab -1 and navi frame 0. Setters change them after construction, and subclasses may
 * rewrite the frame id with setGotoFrameId.
 */
package com.evtanix.app.event.action;

public class EQGotoFrameAction extends EQAction {
    /**
     * These two flags are public and can be set directly or through setGoback2LastTabAndPushView;
     * isPushNowView reads isPushNowPage.
     */
    public boolean isGoback2LastTab = false;
    public boolean isPushNowPage = false;
    public boolean isGoback2LastTab() {
        return isGoback2LastTab;
    }

    public boolean isPushNowView() {
        return isPushNowPage;
    }
    private boolean isAddToStackDirect = false;
    private boolean mIsNeedRequest = true;
    protected int mGotoFrameId;
    private boolean mIsReplaceOld = false;
    private boolean mIsRuningInUIThread = true;
    protected int mPageNaviFrameId = 0;
    /**
     * -1 is the value getGotoTabIndex returns when setTabIndex was never called.
     */
    protected int mTabIndex = -1;

    public EQGotoFrameAction(int sysEventType, int gotoFrameId) {
        super(sysEventType);
        this.mGotoFrameId = gotoFrameId;
    }

    /**
     * Lets callers turn off the data request at construction; the two-argument form leaves it on.
     */
    public EQGotoFrameAction(int sysEventType, int gotoFrameId, boolean isNeedRequest) {
        super(sysEventType);
        this.mGotoFrameId = gotoFrameId;
        this.mIsNeedRequest = isNeedRequest;
    }

    public boolean isNeedRequest() {
        return this.mIsNeedRequest;
    }

    public int getGotoFrameId() {
        return this.mGotoFrameId;
    }

    public void setTabIndex(int tabIndex) {
        this.mTabIndex = tabIndex;
    }

    public int getGotoTabIndex() {
        return this.mTabIndex;
    }

    public boolean isRuningInUIThread() {
        return this.mIsRuningInUIThread;
    }

    public void setRuningInUIThread(boolean isRuningInUIThread) {
        this.mIsRuningInUIThread = isRuningInUIThread;
    }

    public boolean isReplaceOld() {
        return this.mIsReplaceOld;
    }

    public void setReplaceOld(boolean isReplaceOld) {
        this.mIsReplaceOld = isReplaceOld;
    }

    public void setGotoFrameId(int gotoFrameId) {
        this.mGotoFrameId = gotoFrameId;
    }
    public void setGoback2LastTabAndPushView(boolean isGoback2LastTab, boolean isPushNowPage )
    {
        this.isGoback2LastTab = isGoback2LastTab;
        this.isPushNowPage = isPushNowPage;
    }
    public void setGoback2LastTab(boolean isGoback2LastTab )
    {
        this.isGoback2LastTab = isGoback2LastTab;
    }
    public int getPageNaviFrameId() {
        return this.mPageNaviFrameId;
    }

    public void setPageNaviFrameId(int pageNaviFrameId) {
        this.mPageNaviFrameId = pageNaviFrameId;
    }

    public boolean isAddToStackDirect() {
        return this.isAddToStackDirect;
    }

    public void setAddToStackDirect(boolean addToStackDirect) {
        this.isAddToStackDirect = addToStackDirect;
    }

    @Override // com.evtanix.app.event.action.EQAction, com.evtanix.util.config.ClassType
    public int getClassType() {
        return 7501;
    }
}
