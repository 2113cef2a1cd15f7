/*
 * Keeps one PageStackController per bottom tab and routes page jumps, back presses, resets and
 * lifecycle calls to the controller of the selected tab. init builds the controllers from the tab
 * bar model through setModel, then posts the tab items to the activity handler. Tab switches and
 * tab resets are also only posted as handler messages; the selection itself changes in
 * changeSelectTab. gotoFrame picks the tab a frame belongs to, then either jumps within the
 * selected stack or stores the action on the target stack and posts a switch. The temporary tab at
 * TAB_TEMP_INDEX, the transition-page record and the go-back model decide where goback returns:
 * popping a page, switching to the last tab, going back to the temporary tab, or moving the task
 * to the background.
 */
package com.evtanix.android.ui.framework;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import com.evtanix.android.WeituoNewUtil;
import com.evtanix.android.ui.Page;
import com.evtanix.android.ui.PageQueue;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.EQAppFrame;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.SecurityIdManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.ScreenChangeStackInfo;
import com.evtanix.app.model.EQModel;
import com.evtanix.app.model.EQModelManager;
import com.evtanix.app.model.EQTabBarControllerModel;
import com.evtanix.app.model.EQUIControllerModel;
import com.evtanix.app.node.EQBaseNode;
import com.evtanix.app.node.EQNodeManager;
import com.evtanix.app.node.EQPageNode;
import com.evtanix.common.ui.EQTabBarItem;
import com.evtanix.common.ui.component.model.EQStackModel;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.app.event.action.EQExitappAction;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.UriFromJump;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;
import com.evtanix.util.business.WeituoUserInfoManager;
import com.evtanix.util.optimization.LaunchTimer;

import java.util.ArrayList;
import java.util.List;

/**
 * 多页签的UI管理者
 * 
 */
public class TabUIManager extends AbstractUIManager {
    private static final String TAG = "TabUIManager";
    /**
     * This is only the initial capacity of mPageStackControllerList; the list can grow past it.
     */
    public static final int DEFAULT_STACK_CAPACITY = 5;
    /**
     * These are fixed list positions of the tabs. TAB_FIRST_PAGE_INDEX is also where goback falls
     * back when there is no current stack.
     */
    public static final int TAB_FIRST_PAGE_INDEX = 0;
    public static final int TAB_HANG_QING_INDEX = 1;
    public static final int TAB_ZI_XUAN_INDEX = 2;
    public static final int TAB_JIAOYI_INDEX = 3;
    public static final int TAB_ZI_XUN_INDEX = 4;
    public static final int TAB_TEMP_INDEX = 5;//临时页面
    /**
     * Static and mutable: setModel replaces it with the position of tab id 6628 when such a tab
     * exists, so doResetTab compares against that position.
     */
    public static int jiaoYiTabIndex = TAB_JIAOYI_INDEX;
    /**
     * This is a tab id, compared with PageStackController.getTabId in tempStackLastPageBack,
     * unlike TAB_TEMP_INDEX, which is a list position.
     */
    private static final int TEMP_TAB_CONTROLLER = 6630;
    /**
     * 多页签的model
     */
    public EQTabBarControllerModel mModel;

    /**
     * 当前选中的页签
     */
    private int mSelectedTabIndex = 0;

    /**
     * 上次选中的页签
     */
    private int mLastSelectedTabIndex = 0;

    /**
     * 过渡页数据
     */
    private TransitionPageData mTransitionPageData = null;

    /**
     * 标识单击返回键时，是否需要返回上次到了哪个tab
     */
    private boolean mGoback2lastTab = false;

    /**
     * 控制返回上个tab变量
     */
    private GoBack2LastTabModel mGoBack2LastTabModel = new GoBack2LastTabModel();

    /**
     * Static, so the activity last passed to notifyTabUiManager receives the other-app back
     * presses of every instance.
     */
    private static ListenOtherAPP listenOtherAPP;

    /**
     * Position i holds the controller of tab index i as used by gotoFrame, changeSelectTab and the
     * getters. It is filled only through addPageStackController.
     */
    protected List<PageStackController> mPageStackControllerList = new ArrayList<PageStackController>(
            DEFAULT_STACK_CAPACITY);

    /**
     * 构造函数
     * 
     * @param activity
     *            托管页面的Activity
     * @param activityHandler
     *            处理托管页面的Activity的子线程发出来的message
     */
    public TabUIManager(Activity activity, Handler activityHandler) {
        super(activity, activityHandler);
    }

    @Override
    public void init() {
        // Only the model creation is timed. display runs even when no tab bar model was set; the
        // list then stays empty and the posted item list is null.
        LaunchTimer.Companion.startRecord();
        EQAppFrame appFrame = AppEntryHolder.getEQAppFrame();
        EQModelManager modelManager = appFrame.getModelManager();
        EQNodeManager nodeManager = appFrame.getNodeManager();
        // Without both managers and a tab bar node, no controllers are created.
        if (modelManager != null && nodeManager != null) {
            EQBaseNode node = nodeManager.getTabBarNode();
            if (node != null) {
                EQUIControllerModel model = modelManager
                        .createControllerModel(node.getId());
                // Only an EQTabBarControllerModel is accepted; any other controller model leaves
                // mModel unset.
                if (model instanceof EQTabBarControllerModel) {
                    EQTabBarControllerModel tabBarModel = (EQTabBarControllerModel) model;
                    setModel(tabBarModel);
                }
            }
        }
        LaunchTimer.Companion.stopRecord("createControllerModel");
        display();
    }

    /**
     * Returns null rather than throwing when the selected index lies outside the list, for example
     * before any controller was added.
     */
    public PageStackController getCurPageStackController() {
        if ( mPageStackControllerList != null
                && mSelectedTabIndex >= 0
                && mSelectedTabIndex < mPageStackControllerList.size()) {
            return mPageStackControllerList.get(mSelectedTabIndex);
        }
        return null;
    }
    
    /**
     * 0 means there is no current stack here, while getTopStackFrameIdByTabIndex uses -1 for the
     * same case.
     */
    public int getCurPageStackFrameId(){
        int frameId = 0;
        PageStackController pageStackController = getCurPageStackController();
        if(pageStackController!=null){
            frameId = pageStackController.getTopFrameId();
        }
        
        return frameId;
    }

    /**
     * This is always the controller at TAB_FIRST_PAGE_INDEX, not the top of the selected tab.
     */
    public PageStackController getTopPageStackController() {
        if (mPageStackControllerList != null) {
            return mPageStackControllerList.get(TAB_FIRST_PAGE_INDEX);
        }
        return null;
    }
    
    /**
     * goback compares this with getCurPageStackFrameId to decide whether back sends the task to
     * the background.
     */
    public int getTopPageFrameId(){
        int frameId = 0;
        PageStackController pageStackController = getTopPageStackController();
        if(pageStackController!=null){
            frameId = pageStackController.getTopFrameId();
        }
        return frameId;
    }

    /**
     * 获取当前选中的页签index
     * 
     * @return
     */
    public int getSelectedTabIndex() {
        return mSelectedTabIndex;
    }

    /**
     * 通过tabId获得其所在的index
     * 
     * @param tabId
     * @return
     */
    public int getTabIndexFromId(int tabId) {
        // A linear scan that returns the first list position whose controller has the given tab
        // id, or -1. Tab ids are compared, not positions.
        int index = -1;
        if ( mPageStackControllerList != null && mPageStackControllerList.size() > 0) {
            int size = mPageStackControllerList.size();
            for (int i = 0; i < size; i++) {
                PageStackController stackController = mPageStackControllerList
                        .get(i);
                int cur_tabId = stackController.getTabId();
                if (cur_tabId == tabId) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * 把栈管理器添加进管理list中
     * 
     * @return
     */
    public boolean addPageStackController(PageStackController stack) {
        // Appends, so a controller's position equals the number of controllers added before it.
        boolean result = false;
        if (stack != null && mPageStackControllerList != null) {
            mPageStackControllerList.add(stack);
            result = true;
        }
        return result;
    }

    /**
     * 跳转到frameId指定的页面
     * 
     * @param action
     *            包含目标页面信息的action
     */
    @Override
    public void gotoFrame(EQGotoFrameAction action) {
        // handleBlankPageJumpEvent runs before the target tab is chosen, so the go-back model
        // already holds the target page when goback checks it later.
        int belongStackIndex = -1;
        int frameId = action.getGotoFrameId();
        int curPageId = MiddlewareProxy.getCurrentPageId();
        handleBlankPageJumpEvent(action, frameId, curPageId);// 处理空白页跳转事件

        // A tab index of -1 on the action makes the selected tab the hint passed to
        // getTabBarItemIndex.
        belongStackIndex = action.getGotoTabIndex();
        if (belongStackIndex == -1) {
            belongStackIndex = mSelectedTabIndex;
        }

        int tempTabId = belongStackIndex;
        // The model maps the frame to a tab, with belongStackIndex as the hint. If it answers -1
        // and that differs from the hint, the selected tab is used. Example: selected tab 2, no
        // tab index on the action, and a model answer of -1 give hint 2, then -1, then 2, so the
        // jump stays in tab 2.
        belongStackIndex = mModel
                .getTabBarItemIndex(frameId, belongStackIndex);
        if (tempTabId != belongStackIndex) {
            if (belongStackIndex == -1) {
                belongStackIndex = mSelectedTabIndex;
            }
        }
        // a page opened to go back to the last tab (a web page's link to 2205, which no tab lists, ClientHtmlJump)
        // stands in the temporary tab, so the page that opened it stays in its own tab
        if (action.isGoback2LastTab()) {
            belongStackIndex = TAB_TEMP_INDEX;
        }

        if (action != null) {
            RuntimeDataManager runtimeDataManager = MiddlewareProxy
                    .getmRuntimeDataManager();
            if (runtimeDataManager != null) {
                // Records the action's stock info against the tab that will show it.
                runtimeDataManager.saveLookedStockInfo(action, belongStackIndex);
            }
        }

        PageStackController stack = getNavPageStackController(belongStackIndex);
        // This must run while mSelectedTabIndex still names the tab being left, because it checks
        // whether the jump starts from the temporary tab.
        handleTempStackJumpEvent(belongStackIndex, mSelectedTabIndex, frameId);

        if (belongStackIndex >= 0
                && mPageStackControllerList != null
                && belongStackIndex < mPageStackControllerList.size()) {
            PageStackController controller = mPageStackControllerList
                    .get(belongStackIndex);
            if (null != controller && controller.getModel() != null) {
                stack=controller;
            }
        }
        // For the same tab, the stack jumps at once. For another tab, the current stack is told it
        // is being left, the action is stored on the target stack with setOfflineAction, and the
        // switch is only posted through changeTab.
        if (stack != null && belongStackIndex == mSelectedTabIndex) {
            stack.gotoFrame(action);
        } else if (stack != null) {
            PageStackController selectedStack = mPageStackControllerList.get(mSelectedTabIndex);
            selectedStack.beforeTabChangeToLeave();
            stack.setOfflineAction(action);
            changeTab(belongStackIndex);
        }
    }

    /**
     * 留存从临时页签跳转到其他页签时的过渡页数据
     * 
     * @param belongStackIndex
     *            目标页面所在的页签索引
     * @param curBelongStackIndex
     *            当前页签索引
     * @param frameId
     *            跳转的是哪个页面
     */
    private void handleTempStackJumpEvent(int belongStackIndex,
            int curBelongStackIndex, int frameId) {
        // A jump into the temporary tab or the first tab ends any transition. The first tab also
        // trims the temporary stack back to its first controller.
        if (belongStackIndex == TAB_TEMP_INDEX
                || belongStackIndex == TAB_FIRST_PAGE_INDEX) {
            mTransitionPageData = null;
            if (belongStackIndex == TAB_FIRST_PAGE_INDEX) {
                clearTempStackInfo();
            }
        } else {
            // Leaving the temporary tab for another tab records that tab, the frame and the
            // frame's stack level, which goback later uses to return to the temporary tab.
            // Example: from tab 5 to a frame of level 3 in tab 2, the record becomes {2, frame,
            // 3}.
            if (curBelongStackIndex == TAB_TEMP_INDEX) {
                mTransitionPageData = new TransitionPageData();
                mTransitionPageData.belongStackIndex = belongStackIndex;
                mTransitionPageData.frameId = frameId;
                EQPageNode pageNode = getEQPageNode(frameId);
                // Without a page node the recorded level stays 0.
                if (pageNode != null) {
                    mTransitionPageData.level = pageNode.getStackLevel();
                }
            } else {
                // Later jumps inside the recorded tab move the record only to a shallower page.
                // From {2, A, 3}, a level 1 frame B in tab 2 gives {2, B, 1}, while a level 4
                // frame leaves the record unchanged. A jump to any other tab drops the record and
                // trims the temporary stack.
                if (mTransitionPageData != null) {
                    if (mTransitionPageData.belongStackIndex == belongStackIndex) {
                        EQPageNode pageNode = getEQPageNode(frameId);
                        if (pageNode != null) {
                            if (mTransitionPageData.level > pageNode
                                    .getStackLevel()) {
                                mTransitionPageData.level = pageNode
                                        .getStackLevel();
                                mTransitionPageData.frameId = frameId;
                            }

                        }
                    } else {//不对应，则清空
                        mTransitionPageData = null;
                        clearTempStackInfo();
                    }
                }

            }
        }
    }
    
    // 清空过渡页数据和临时stack
    public void resetTempStack() {
        mTransitionPageData = null;
        clearTempStackInfo();
    }

    /**
     * Returns null when the node is missing or is not an EQPageNode; callers then have no stack
     * level to compare.
     */
    private EQPageNode getEQPageNode(int frameId) {
        EQNodeManager nodeManager = AppEntryHolder.getEQAppFrame().getNodeManager();
        EQBaseNode node = null;
        if (nodeManager != null) {
            node = nodeManager.getNode(frameId);
            if (node instanceof EQPageNode) {
                return (EQPageNode) node;
            }
        }
        return null;
    }

    //如果temp页签有多个控制器，则清空最初一个以外的控制器
    private void clearTempStackInfo() {
        // Assumes a controller exists at TAB_TEMP_INDEX. Removes from the end and calls onRemove
        // on each controller after taking it off the list. Example: three controllers become one
        // after two passes.
        ArrayList<UIController> list = mPageStackControllerList.get(TAB_TEMP_INDEX).getUIControllerList();
        
        while(list.size() > 1) {
            UIController controller = list.get(list.size()-1);
            list.remove(controller);
            controller.onRemove();
        }
    }

    /**
     * 获取跳转后的页面管理器
     * 
     * @param belongStackIndex
     *            所在tab页的索引
     * @return 页面管理器实例
     */
    private PageStackController getNavPageStackController(int belongStackIndex) {
        // Returns null for an out-of-range index or for a controller without a model; in that case
        // gotoFrame does nothing.
        PageStackController stack = null;
        if (belongStackIndex >= 0
                && mPageStackControllerList != null
                && belongStackIndex < mPageStackControllerList.size()) {
            PageStackController controller = mPageStackControllerList
                    .get(belongStackIndex);
            if (null != controller && controller.getModel() != null) {
                stack = controller;
            }
        }
        return stack;
    }

    /**
     * 处理空白页事件
     * 
     * @param action
     *            跳转页面事件
     * @param gotoFrameId
     *            跳转页面id
     * @param curPageId
     *            当前页面id
     */
    private void handleBlankPageJumpEvent(EQGotoFrameAction action,
            int gotoFrameId, int curPageId) {
        if (action == null) {
            return;
        }
        // Nothing is recorded when either the target page or the current page counts as blank by
        // HexinUtils.isBlankPage.
        if (!HexinUtils.isBlankPage(gotoFrameId)
                && !HexinUtils.isBlankPage(curPageId)) {
            // Only a go-back action writes the model. Other jumps leave an earlier record in place
            // until goback clears isNeedGoBackTab.
            boolean isNeedGoBackTab = action.isGoback2LastTab();
            if (isNeedGoBackTab) {
                mGoBack2LastTabModel.isNeedGoBackTab = isNeedGoBackTab;
                mGoBack2LastTabModel.isFirstChangeTab = true;
                EQNodeManager nodeManager = MiddlewareProxy.getNodeManager();
                EQPageNode pageNode = (EQPageNode) nodeManager
                        .getNode(action.getGotoFrameId());
                if (pageNode != null) {
                    // A page inside a PageQueue is recorded by its queue id, because goback
                    // compares curPageId with the id of the stack's top controller, which is then
                    // the queue.
                    if (pageNode.getQueueId() == 0) { //非PageQueue中的页面
                        mGoBack2LastTabModel.curPageId = pageNode.getId();
                    } else {
                        mGoBack2LastTabModel.curPageId = pageNode //PageQueue
                                .getQueueId();
                    }
                } else {
                    mGoBack2LastTabModel.curPageId = action
                            .getGotoFrameId();
                }
            }
        }
    }

    /**
     * 切到下一个页签
     * 
     * @param index
     *            下一个页签的索引
     */
    public void changeTab(int index) {
        // Posts message 3 with the index under "toTabIndex" and returns without changing
        // mSelectedTabIndex. A request for the already selected tab sends nothing.
        if (index != mSelectedTabIndex) {
            Message msg = new Message();
            msg.what = 3;// 触发handleMessage 方法中的changeTab方法
            Bundle bundle = new Bundle();
            bundle.putInt("toTabIndex", index);
            msg.setData(bundle);
            mActivityHandler.sendMessage(msg);
        }
    }

    /**
     * 设置model, 如果model为空或者classType不匹配，则不创建页面管理者
     * 
     * @param model
     */
    private void setModel(EQTabBarControllerModel model) {
        // The model is kept even when its class type is not 3002, but then no controllers are
        // built.
        this.mModel = model;
        EQModelManager modelManager = AppEntryHolder.getEQAppFrame()
                .getModelManager();
        if (modelManager != null && mModel != null
                && mModel.getClassType() == 3002) {
            //根据子页面的个数，创建页面管理者.每个页面管理者显示为一个tab页
            int subCount = mModel.getSubCount();
            // Only sub-models of class type 1019 become controllers, so list positions close up
            // over skipped ones. If sub-model 1 is skipped, sub-model 2 lands at position 1,
            // although its controller is built with 2.
            for (int i = 0; i < subCount; i++) {
                EQModel stackModel = modelManager
                        .createComponentModel(mModel, i);
                if (stackModel != null
                        && stackModel.getClassType() == 1019) {
                    EQStackModel sModel = (EQStackModel) stackModel;
                    PageStackController stack = new PageStackController(i);
                    stack.setModel(sModel);
                    addPageStackController(stack);
                }
            }
        }
        // If no tab has id 6628, the previous value stays, which is TAB_JIAOYI_INDEX at first.
        int tabIndex = getTabIndexFromId(6628);
        if (tabIndex != -1) {
            jiaoYiTabIndex = tabIndex;
        }
    }

    /**
     * 设置页面显示器
     * 
     * @param uiPageDisplayer
     */
    @Override
    public void setPageDisplayer(UIDisplayer uiPageDisplayer) {
        // The same displayer goes to every controller; null entries are skipped.
        if ( mPageStackControllerList != null && mPageStackControllerList.size() > 0) {
            int size = mPageStackControllerList.size();
            for (int i = 0; i < size; i++) {
                PageStackController controller = mPageStackControllerList.get(i);
                if (controller != null) {
                    controller.setUIDisplayer(uiPageDisplayer);
                }
            }
        }
    }

    /**
     * 显示管理器 设置handle消息
     */
    public void display() {
        // Posts message 4 with the tab item list as obj. That list is null when no controllers
        // exist.
        Log.e("sendlog", "TabUIManager display");
        Message tabItemListMsg = new Message();
        tabItemListMsg.obj = getTabItemList();
        tabItemListMsg.what = 4;//updateBottomTabUI
        mActivityHandler.sendMessage(tabItemListMsg);
    }

    /**
     * 获取缓存页签
     * 
     * @return
     */
    public List<EQTabBarItem> getTabItemList() {
        // Builds one item per controller in list order, so item positions match tab indexes.
        List<EQTabBarItem> list = null;
        if (mPageStackControllerList != null && mPageStackControllerList.size() != 0) {
            int size = mPageStackControllerList.size();
            list = new ArrayList<EQTabBarItem>(size);
            for (int i = 0; i < size; i++) {
                PageStackController pageStackController = mPageStackControllerList
                        .get(i);
                EQTabBarItem tabItem = pageStackController.getTabBarItem();
                list.add(tabItem);
            }
        }
        return list;
    }

    /**
     * 获取当前的焦点页，包括页签
     * 
     * @return 当前的焦点页的标识
     */
    @Override
    public Page getCurFocusPage() {
        Page curfocusPage = null;
        PageStackController curStackController = getCurPageStackController();
        if (curStackController != null) {
            curfocusPage = curStackController.getCurFocusPage();
        }
        return curfocusPage;
    }

    /**
     * 获取当前的栈顶页面
     * 
     * @return 栈顶页面
     */
    @Override
    public UIController getCurFocusUIController() {
        // Returns the selected stack's top controller, which may be a PageQueue rather than the
        // Page that getCurFocusPage returns.
        UIController curfocusPage = null;
        PageStackController curStackController = getCurPageStackController();
        if (curStackController != null) {
            curfocusPage = curStackController.getTopUIController();
        }
        return curfocusPage;
    }

    /**
     * 某个页面是否属于这个manager
     * 
     * @param frameId
     *            某个页面的id
     * @return 属于则返回true,不属于则返回false
     */
    @Override
    public boolean isFrameBelongManager(int frameId) {
        // -1 is passed as the hint, so an answer other than -1 means some tab lists the frame.
        int tabIndex = mModel.getTabBarItemIndex(frameId, -1);
        return tabIndex != -1;
    }

    /**
     * 返回上一个页面
     */
    @Override
    public void back() {
        // A back press after entering from another app goes to the listener once and clears the
        // flag, so the next back press runs goback.
        if (UriFromJump.isfromotherapp) {
            listenOtherAPP.listenotherapp(true);
            UriFromJump.isfromotherapp = false;
        } else {
            goback();
        }
    }

    /**
     * The activity must implement ListenOtherAPP, or this cast throws ClassCastException.
     */
    public static void notifyTabUiManager(Activity home) {
        listenOtherAPP = (TabUIManager.ListenOtherAPP) home;
    }

    /**
     * 退出后调用
     */
    @Override
    public void close() {
        // Calls appExiting on the selected stack first, then once on each other stack in list
        // order.
        if (mPageStackControllerList != null) {
            mPageStackControllerList.get(mSelectedTabIndex).appExiting();
            int size = mPageStackControllerList.size();
            for (int i = 0; i < size; i++) {
                if (i != mSelectedTabIndex) {
                    mPageStackControllerList.get(i).appExiting();
                }
            }
        }
    }

    @Override
    public void onRestart() {
    }

    /**
     * 重置页签 仅限缓存中已有的
     * 
     * @param tabId
     *            页签id
     */
    @Override
    public void resetTab(int tabId) {
        // Only tab ids 6629 and 6628 are reset, and only when they are present in the list; any
        // other id is ignored.
        if (mPageStackControllerList != null) {
            int index = getTabIndexFromId(tabId);
            if (6629 == tabId) {
                if (-1 != index) {
                    resetTabByIndex(index);
                }
            }
            else if (6628 == tabId) {
                if (-1 != index) {
                    resetTabByIndex(index);
                }
            }
        }
    }

    /**
     * 重置某一个页签 号码和状态都不变
     * 
     * @param index
     *            页签索引
     */
    private void resetTabByIndex(int index) {
        // Posts message 17 with the position under "resetTabIndex"; the stack itself is reset in
        // doResetTab.
        PageStackController tabController = mPageStackControllerList.get(index);
        if (tabController != null) {
            Message msg = new Message();
            Bundle bd = new Bundle();
            bd.putInt("resetTabIndex", index);
            msg.setData(bd);
            msg.what = 17;// resetTab
            mActivityHandler.sendMessage(msg);
        }
    }

    /**
     * 
     * 页签重置方法， 用于无kehu变化，但状态需要恢复的情况下
     * 
     * @param index
     *            页签索引
     */
    public void doResetTab(int index) {
        // Chooses the page to load. Any tab other than jiaoYiTabIndex gets -3. For that tab, a
        // missing runtime data manager gives 2602. Gmg mode gives 2932 or 2628, depending on
        // isHkUsLoginWeiTuoAccount. GmgAndHg mode resets nothing. Otherwise the security-id page
        // is used when one is specified, 2602 when not logged in, and
        // WeituoNewUtil.getFirstPageId() after login.
        if (index == jiaoYiTabIndex) {
            RuntimeDataManager runtimeDataManager = MiddlewareProxy
                    .getmRuntimeDataManager();
            if (runtimeDataManager != null) {
                if (MiddlewareProxy.isGmgMode()) {
                    WeituoUserInfoManager weituoUserInfoManager = WeituoUserInfoManager
                            .getInstance(null);
                    if (weituoUserInfoManager.isHkUsLoginWeiTuoAccount()) {
                        doResetTab(index, 2932);
                    }
                    else {
                        doResetTab(index, 2628);
                    }
                }
                else if (MiddlewareProxy.isGmgAndHgMode()) {// 此模式下不重置
                }
                else {
                    if (SecurityIdManager.getSpecifiedWeituoFirstPage()) {
                        // 通过安全id 来确定用户点击交易后，跳转不同的页面
                        doResetTab(index,
                                SecurityIdManager.getCurWeituoFirstPageId());
                    }
                    else if (!runtimeDataManager.isLoginState()) {
                        doResetTab(index, 2602);
                    }
                    else {
                        doResetTab(index, WeituoNewUtil.getFirstPageId());
                    }
                }
            }
            else {
                doResetTab(index, 2602);
            }
        }
        else {
            doResetTab(index, -3);
        }
    }

    /**
     * 重置某一个页签 中的loadId
     * 
     * @param index
     *            页签索引
     * @param loadFrameId
     *            重置某一个页签 的页面
     */
    public void doResetTab(int index, int loadFrameId) {
        if (mPageStackControllerList != null) {
            PageStackController stack = mPageStackControllerList.get(index);
            if (stack != null) {
                int selectedIndex = getSelectedTabIndex();
                // Passes whether this position is the selected tab along with the page to load.
                stack.reset(selectedIndex == index, loadFrameId);
            }
        }
    }

    /**
     * 显示缺省页面
     */
    public void showDefaultPage() {
        // Resumes the selected stack with null screen-change info, as changeSelectTab does for a
        // newly selected tab.
        mPageStackControllerList.get(mSelectedTabIndex).onResume(null);
    }

    /**
     * 关闭退出对话框
     */
    public void onDismissExitDialog() {
        // Returns null when the selected index is out of range; nothing is done then.
        PageStackController stack = getSelectStackController();
        if (stack != null) {
            stack.onDismissExitDialog();
        }
    }

    /**
     * 判断tabIndex是否合法
     * 
     * @param tabIndex
     * @return
     */
    private boolean isValidTabIndex(int tabIndex) {
        if (mPageStackControllerList != null && tabIndex >= 0
                && tabIndex < mPageStackControllerList.size()) {
            return true;
        }
        return false;
    }

    /**
     * 获取管理器
     * 
     * @return
     */
    private PageStackController getSelectStackController() {
        if (isValidTabIndex(mSelectedTabIndex)) {
            return mPageStackControllerList.get(mSelectedTabIndex);
        }
        return null;
    }

    /**
     * 系统进入暂停状态
     */
    @Override
    public void onPause() {
        PageStackController stack = getSelectStackController();
        stack.onPause();
    }

    /**
     * 系统进入resume状态
     */
    @Override
    public void onResume(ScreenChangeStackInfo screenChangeStackInfo) {
        PageStackController stack = getSelectStackController();
        stack.onResume(screenChangeStackInfo);
    }

    /**
     * 修改页面股票代码，控制器类型有 单页面 和缓存页面
     * 
     * @param controllerId
     *            可能为缓存页面Id或者单页面id
     * @param basicStockInfo
     *            需要修改股票的基本信息
     */
    @Override
    public void changeControllerStockCode(int controllerId,
            EQBasicStockInfo basicStockInfo) {

    }

    /**
     * 修改页面的code
     */
    @Override
    public void changePageStockCode(int controllerId,
            EQBasicStockInfo basicStockInfo) {

    }

    /**
     * 处理单击返回键操作
     * 
     * @param keyCode
     * @param event
     */
    @Override
    public void onKeyDown(int keyCode, KeyEvent event) {
        // Unlike back, the back key handled here never goes to the other-app listener.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goback();
        }
    }

    /**
     * Holds a jump out of the temporary tab: belongStackIndex is the target tab, frameId the
     * shallowest page reached there, and level its stack level. goback returns to the temporary
     * tab when that page is on top.
     */
    public class TransitionPageData {
        public int belongStackIndex = 0;
        public int frameId = 0;
        public int level = 0;
    }

    //页面是否是当前正显示的过渡页面(或pageQueue内部的页面)
    private boolean isCurrentTransitionPage(UIController uiController, int frameId) {
        // A Page matches by its own id, and a PageQueue matches when any controller inside it has
        // the id. Other controllers never match.
        if (uiController == null) {
            return false;
        }
        if (uiController instanceof Page) {
            return uiController.getId() == frameId ? true : false;
        }
        else if(uiController instanceof PageQueue){
            ArrayList<UIController> list = ((PageQueue)uiController).getUiControllerList();
            for(int i = 0; i < list.size(); i++) {
                if(list.get(i).getId() == frameId) {
                    return true;
                }
            }
        }
        return false;
    }

    private void goback() {
        PageStackController controller = getCurPageStackController();
        if (controller != null) {
            // back from the page handleBlankPageJumpEvent noted (a page queue on its first page) returns to the tab
            // it was opened from
            UIController top = controller.getTopUIController();
            // Marks a one-shot return to the last tab when the top controller is the page recorded
            // by handleBlankPageJumpEvent and, for a queue, its first page has focus. Clearing
            // isNeedGoBackTab makes this fire only once.
            if (mGoBack2LastTabModel.isNeedGoBackTab && top != null && top.getId() == mGoBack2LastTabModel.curPageId
                    && (!(top instanceof PageQueue) || ((PageQueue) top).getCurFocusUIController() == ((PageQueue) top).uiControllerList.get(0))) {
                mGoBack2LastTabModel.isNeedGoBackTab = false;
                mGoback2lastTab = true;
            }
            // Tells the stack whether the last tab is the first tab. When the stack answers true,
            // back switches tabs instead of popping.
            boolean isChangeLastTab = false;
            if (mLastSelectedTabIndex == TAB_FIRST_PAGE_INDEX) {
                isChangeLastTab = true;
            }
            // Pops only when the stack does not ask for a switch, no go-back is marked, and the
            // temporary tab is not down to one controller. In each of those cases back switches to
            // mLastSelectedTabIndex instead.
            if (!controller.isChangeLastTabWhenBack(isChangeLastTab)
                    && !mGoback2lastTab && !tempStackLastPageBack(controller)) {//临时页签最后页面返回，不能切换至上一个页签
                UIController page = controller.getTopUIController();
                // Back on the recorded transition page drops the record, removes the stack's top
                // controller with onBackground then onRemove, and posts a switch to the temporary
                // tab.
                if (mTransitionPageData != null
                        && isCurrentTransitionPage(page,
                                mTransitionPageData.frameId)) {
                    mTransitionPageData = null;
                    ArrayList<UIController> list = controller
                            .getUIControllerList();
                    if (list != null && list.size() > 0) {
                        UIController uiCtrl = list.remove(list.size() - 1);
                        uiCtrl.onBackground();
                        uiCtrl.onRemove();
                    }
                    changeTab(TAB_TEMP_INDEX);
                } else {
                    // When the first tab's top frame and the current tab's top frame both equal
                    // SecurityIdManager.getBackTaskPageId(), the task moves to the background.
                    // moveTaskToBack(true) works from any activity of the task.
                    int topPageId = getTopPageFrameId();
                    int frameId = getCurPageStackFrameId();
                    if(topPageId==frameId && topPageId==SecurityIdManager.getBackTaskPageId()){//退回到手机桌面
                        getActivity().moveTaskToBack(true);
                    }else{
                        // The flag tells the stack whether the last tab is the first tab.
                        controller.backOnPortrait(mLastSelectedTabIndex == 0);
                    }                   
                }
            } else {
                Log.e("sendlog", "goback changeTab mLastSelectedTabIndex=" + mLastSelectedTabIndex);
                changeTab(mLastSelectedTabIndex);
            }
        } else {
            changeTab(TAB_FIRST_PAGE_INDEX);
        }
        // Cleared on every call, so a marked go-back applies to this press only.
        mGoback2lastTab = false;
    }
    
    /**
     * 临时页签最后页面返回，不能切换至上一个页签
     */
    private boolean tempStackLastPageBack(PageStackController controller) {
            // Matches the stack by tab id TEMP_TAB_CONTROLLER, not by list position.
            return controller.getTabId() == TEMP_TAB_CONTROLLER && controller
            		.mUIControllerList.size()<=1;
    }

    public void changeSelectTab(int index) {
        // Leaves the old stack first (beforeTabChangeToLeave, onPause, closing input), then
        // resumes the new one. The last tab becomes the old tab, except that returning to the last
        // tab resets it to 0. Example: selected 2 with last 1, switching to 1 gives last 0, so a
        // later switch through mLastSelectedTabIndex goes to tab 0, not tab 2.
        if (mSelectedTabIndex != index) {
            PageStackController selectedStack = mPageStackControllerList
                    .get(mSelectedTabIndex);
            selectedStack.beforeTabChangeToLeave();
            selectedStack.onPause();
            closeInputChanged();
            mLastSelectedTabIndex = (index == mLastSelectedTabIndex ? 0
                    : mSelectedTabIndex);
            mSelectedTabIndex = index;
            PageStackController controller = mPageStackControllerList
                    .get(mSelectedTabIndex);
            controller.onResume(null);
        }
    }

    /**
     * 横屏跳转，统一回到竖屏
     */
    public void backToPortrait(int frameId, String stockCode, String marketId,
            String stockName, EQParam eqParam) {
        // Delegates the jump back to portrait, with the stock's code, market, name and param, to
        // the selected stack.
        PageStackController controller = getCurPageStackController();
        controller.backToPortrait(frameId, stockCode, marketId, stockName, eqParam);
    }

    /**
     * 获取页签栈顶pageId
     * 
     * @param tabIndex
     * @return pageId
     */
    public int getTopStackFrameIdByTabIndex(int tabIndex) {
        // Returns -1 for a missing list, a position out of range or a null controller.
        if (mPageStackControllerList == null) {
            return -1;
        }
        int id = -1;
        if (tabIndex >= 0 && tabIndex < mPageStackControllerList.size()) {
            PageStackController controller = mPageStackControllerList.get(tabIndex);
            if (controller != null) {
                id = controller.getTopFrameId();
            }
        }
        return id;
    }

    /**
     * 返回上个tab的控制数据
     *
     */
    public class GoBack2LastTabModel {
        public boolean isFirstChangeTab = false;
        /**
         * Set by handleBlankPageJumpEvent and cleared by goback once it marks the return.
         */
        public boolean isNeedGoBackTab = false;
        /**
         * Holds the page id, or the queue id for a page inside a PageQueue, compared with the top
         * controller's id in goback.
         */
        public int curPageId = 0;
    }
    /**
     * Implemented by the activity passed to notifyTabUiManager; back calls listenotherapp(true).
     */
    public interface ListenOtherAPP {
        void listenotherapp(boolean k);
    }

    // Leaves the app from the first-page menu's exit item (FirstPageNaviBarQs, with the back key code),
    // as the confirmed exit dialog of PageStackController does: the exiting phase is recorded first.
    public void exitApp(int keyCode) {
        CommunicationService service = CommunicationService.getInstance();
        // The phase is set only when a CommunicationService instance exists; the exit action runs
        // either way.
        if (service != null) {
            service.setAppPhaseStatus(4);
        }
        MiddlewareProxy.executorAction(new EQExitappAction(1));
    }

    // Push flags and states by index, cleared when a push dialog turns pushes off (HexinPushTipOkClickListener)
    private final android.util.SparseBooleanArray pushFlags = new android.util.SparseBooleanArray();
    private final android.util.SparseBooleanArray pushStates = new android.util.SparseBooleanArray();

    /**
     * put replaces any earlier value stored for the same index.
     */
    public void setFlag(int index, boolean value) {
        pushFlags.put(index, value);
    }

    /**
     * Kept apart from pushFlags; put likewise replaces an earlier state for the index.
     */
    public void setState(int index, boolean value) {
        pushStates.put(index, value);
    }

    // Template styles switched on or off by first-page entries (EntryListQs: web jump for page 2602)
    public static final int STYLE_WEB_JUMP = 1;
    /**
     * Keyed by style, such as STYLE_WEB_JUMP; a later setTemplateStyle call replaces the earlier
     * setting.
     */
    private final android.util.SparseBooleanArray templateStyles = new android.util.SparseBooleanArray();

    public void setTemplateStyle(int style, boolean enabled) {
        templateStyles.put(style, enabled);
    }

    // The trade tab, whose top page tells whether the multi-account page (4010) is open (GetUserInfoByRsa)
    public static final int FLAG_MULTI_ACCOUNT = TAB_JIAOYI_INDEX;

    // The top frame id of the tab's page stack, -1 when it has none
    public int getFlag(int tabIndex) {
        // Passing FLAG_MULTI_ACCOUNT returns the top frame id of the tab at TAB_JIAOYI_INDEX.
        return getTopStackFrameIdByTabIndex(tabIndex);
    }
}
