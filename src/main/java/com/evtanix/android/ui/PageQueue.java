/*
 * Shows a horizontally scrolled queue of child page controllers and keeps one of them focused,
 * together with a navigation bar that follows the focus. setControllers fills the controller list
 * and the ViewScroller in the same order, picks the focused index and then builds the navigation
 * bar. After that, the scroller's callbacks and the lifecycle calls (foreground, background,
 * remove) move focus and forward lifecycle to the children. Focus listeners are told about each
 * change. Pages can be added or removed later through resetController, which posts to a Handler so
 * the change runs on that Handler's thread.
 */
package com.evtanix.android.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.evtanix.android.component.HangQingPageQueueNavBar;
import com.evtanix.android.component.HangQingPageQueueNavBarHScroll;
import com.evtanix.android.component.MultiPageQueueNaviBar;
import com.evtanix.android.component.NullNaviBar;
import com.evtanix.android.component.SimplePageQueueNaviBar;
import com.evtanix.android.component.ZhiXunPageQueueNavBar;
import com.evtanix.android.component.ZiXunPageQueueNewNavBar;
import com.evtanix.android.theme.OnThemeChangeListener;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.framework.UIController;
import com.evtanix.android.ui.framework.UIControllerFactory;
import com.evtanix.android.ui.listener.OnBarChangeVisibleListener;
import com.evtanix.android.ui.listener.OnPageChangeByScroll;
import com.evtanix.android.ui.listener.OnPageQueueFocusPageChangeListener;
import com.evtanix.android.ui.listener.OnPageQueueHeadVisibleListener;
import com.evtanix.android.ui.listener.OnViewChangedListener;
import com.evtanix.android.view.ViewScroller;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.param.EQRunTimeParam;
import com.evtanix.app.node.EQPageNode;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.Log;

import java.util.ArrayList;

public class PageQueue extends UIController implements OnPageChangeByScroll,
        OnViewChangedListener, OnBarChangeVisibleListener, OnThemeChangeListener {
    /**
     * Index focused before any controller matches a requested page id; the handler also resets
     * focus to this value after each add or delete.
     */
    public static final int FOCUS_PAGE_INDEX = 0;

    /**
     * Child container; its child order always mirrors uiControllerList, so a scroller index is
     * also a list index.
     */
    private ViewScroller viewScroller;

    /**
     * Controllers in display order; focusPageIndex indexes into this list.
     */
    public ArrayList<UIController> uiControllerList;

    private ArrayList<OnPageQueueHeadVisibleListener> visiblePageHeadListeners;

    /**
     * Set only by initNaviBar and replaced by a NullNaviBar when the layout has none, so methods
     * called afterwards can use it without a null check, but not before setControllers or
     * setScroller has run.
     */
    private Component naviBar;

    /**
     * Position in uiControllerList of the page in front; every lifecycle call reads the controller
     * at this position.
     */
    private int focusPageIndex = FOCUS_PAGE_INDEX;

    private ArrayList<OnPageQueueFocusPageChangeListener> focusPageChangeListeners;

    /**
     * Created without a Looper, so messages run on the looper of the thread that constructed this
     * queue.
     */
    private Handler handler = new Handler() {
        
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // arg1 carries the page id and arg2 the insert position, matching the order
                    // resetController fills them in.
                    addPageByIndexAndPageId(msg.arg1, msg.arg2);
                    focusPageIndex = 0;
                    // After any add or delete the queue scrolls back to the first page, because
                    // the old focus index may no longer point at the same page.
                    changePageFocus(focusPageIndex);
                    break;
                case 1:
                    delPageByIndex(msg.arg2);
                    focusPageIndex = 0;
                    changePageFocus(focusPageIndex);
                    break;
                default:
                    break;
            }
        }
        
    };

    /**
     * Expects rootView to contain the queue_scroller view. It registers for theme changes here,
     * and onRemove unregisters.
     */
    public PageQueue(EQPageNode pageNode, ViewGroup rootView) {
        super(pageNode, rootView);

        viewScroller = (ViewScroller) rootView.findViewById(R.id.queue_scroller);
        viewScroller.setViewChangeListener(this);
        viewScroller.setOnPageChangeByScroll(this);

        uiControllerList = new ArrayList<UIController>();

        visiblePageHeadListeners = new ArrayList<OnPageQueueHeadVisibleListener>(3);
        focusPageChangeListeners = new ArrayList<OnPageQueueFocusPageChangeListener>(3);
        
        ThemeManager.addThemeChangeListener(this);
    }
    
    /**
     * Rebuilds the whole queue from scratch; null entries are skipped, so indexes count only the
     * kept controllers.
     */
    public void setControllers(UIController[] pControllers, int pPageId) {
        uiControllerList.clear();
        viewScroller.removeAllViews();

        if (pControllers != null) {
            pControllers = filterUIControllers(pControllers);
            int length = pControllers.length;
            for (int i = 0; i < length; ++i) {
                UIController controller = pControllers[i];
                if (controller != null) {
                    int naviBarResId = controller.getNavigationbarId();
                    uiControllerList.add(controller);
                    viewScroller.addView(controller.getRootView(), new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    // When several controllers share pPageId, the last one wins. When none match,
                    // focusPageIndex keeps its previous value.
                    if (controller.getId() == pPageId) {
                        focusPageIndex = uiControllerList.size() - 1;
                    }
                }
            }
        }
        // The scroller's workspace and index map must be set up after all views are added and
        // before the navigation bar reads focusPageIndex.
        viewScroller.initWorkspace(focusPageIndex);
        viewScroller.initViewIndexMap();
        initNaviBar();
        notifyPageQueueFocusChange(pPageId, focusPageIndex);
    }

    @Override
    public void onViewChange(int pFocusIndex) {
        // Called by the scroller when a different child settles in front; the old page is always
        // sent to background before the index moves.
        if (focusPageIndex != pFocusIndex) {
            UIController oldController = uiControllerList.get(focusPageIndex);
            oldController.onBackground();
            focusPageIndex = pFocusIndex;
            UIController curController = uiControllerList.get(focusPageIndex);
            Log.i("sendlog", "PageQueue onViewChange old pageid=" + oldController.getId()
                    + ",new PageId=" + curController.getId());
            // only bring the new page forward while this queue itself is in the foreground
            if (displayState.mState == 3) {
                curController.onForeground();
            }
        }
    }

    @Override
    public void onViewLocked(boolean pLocked) {

    }

    /**
     * 
     * @param pTid 当前的pageID
     * @param pIndex 当前与pageId对应的索引
     */
    private void notifyPageQueueFocusChange(int pTid, int pIndex) {
        // Each listener gets this queue's id, the focused page id and its index.
        for (OnPageQueueFocusPageChangeListener listener : focusPageChangeListeners) {
            listener.pageQueueFocusPageChange(getId(), pTid, pIndex);
        }
    }

    /**
     * 获得传入pageId在pageQueue里面的所在位置
     * 
     * @param pId int 页面子控件的id
     * @return int 返回子页面所在pageQueue里的位置
     */
    public int findPageIndex(int pId) {
        // Linear scan that returns the first matching position, or -1 when no controller has that
        // id.
        int result = -1;
        for (int i = 0, size = uiControllerList.size(); i < size; ++i) {
            UIController pageController = uiControllerList.get(i);
            if (pageController != null && pageController.getId() == pId) {
                result = i;
                break;
            }
        }
        return result;
    }

    @Override
    public void dispatchParam(EQParam pParam) {
        // The navigation bar sees every parameter first, even one aimed at a single page.
        naviBar.parseRuntimeParam(pParam);
        for (UIController controller : uiControllerList) {
            // A runtime param with FOR_ALL_PAGE reaches every controller. One with a specific page
            // id reaches only the first controller with that id, and the loop then stops. Any
            // other param type reaches every controller.
            if (pParam instanceof EQRunTimeParam) {
                EQRunTimeParam runTimeParam = (EQRunTimeParam) pParam;
                if (runTimeParam.mUsedPageId == EQRunTimeParam.FOR_ALL_PAGE) {
                    controller.dispatchParam(pParam);
                }
                else if (runTimeParam.mUsedPageId == controller.getId()) {
                    controller.dispatchParam(pParam);
                    break;
                }
            }
            else {
                controller.dispatchParam(pParam);
            }
        }
    }

    @Override
    public void dispatchEvent(int pEvent) {
    }

    @Override
    public void onBackground() {
        super.onBackground();
        naviBar.onBackground();
        // Only the focused child is backgrounded; the others are assumed already in background
        // from onViewChange.
        uiControllerList.get(focusPageIndex).onBackground();
    }

    @Override
    public void onForeground() {
        super.onForeground();
        naviBar.onForeground();
        // The background colour is re-read on every foreground so a theme change made while hidden
        // still shows.
        int bgColor = ThemeManager.getColor(HexinApplication.getHxApplication(),
                R.color.global_bg);
        if (viewScroller != null) {
            viewScroller.setBackgroundColor(bgColor);
        }
        UIController focusController = uiControllerList.get(focusPageIndex);
        focusController.onForeground();
        // Focus listeners are told again so the navigation bar re-syncs after the queue returns.
        notifyPageQueueFocusChange(focusController.getId(), focusPageIndex);

    }

    @Override
    public void onRemove() {
        super.onRemove();
        naviBar.onRemove();
        for (UIController controller : uiControllerList) {
            controller.onRemove();
        }
        // Pairs with the registration in the constructor.
        ThemeManager.removeThemeChangeListener(this);
    }

    @Override
    public void onActivity() {
        for (UIController ctrl : uiControllerList) {
            ctrl.onActivity();
        }
    }

    public Page getFocusPage() {
        // A PageNavi child is asked for its own focused page, a plain Page is returned as is, and
        // any other controller yields null.
        UIController controller = uiControllerList.get(focusPageIndex);
        if (controller instanceof PageNavi) {
            return ((PageNavi) controller).getFocusPage();
        }
        else if (controller instanceof Page) {
            return (Page) controller;
        }
        return null;
    }

    // 获得当前引导页面
    public UIController getCurFocusUIController() {
        UIController controller = uiControllerList.get(focusPageIndex);
        return controller;
    }

    public void setFocusPageChangeListener(OnPageQueueFocusPageChangeListener pListener) {
        // Duplicates are ignored; this matters because initNaviBar runs again after every add or
        // delete and registers the same bar again.
        if (!focusPageChangeListeners.contains(pListener)) {
            focusPageChangeListeners.add(pListener);
        }
    }

    public void setHeadvisibleListener(OnPageQueueHeadVisibleListener pHVVisibleListener) {
        if (!visiblePageHeadListeners.contains(pHVVisibleListener)) {
            visiblePageHeadListeners.add(pHVVisibleListener);
        }
    }

    /**
     * pPageId is compared to focusPageIndex and handed to changePageFocus, so it is used as a
     * queue index. The method always returns true.
     */
    public boolean gotoPage(int pPageId, EQGotoFrameAction pAction) {
        if (pAction != null) {
            EQParam param = pAction.getParam();
            // only value types 1 and 21 carrying a value are forwarded to the pages
            if (param != null
                    && (param.getValueType() == 1 || param.getValueType() == 21)) {
                if (param.getValue() != null) {
                    dispatchParam(param);
                }
            }
        }

        if (focusPageIndex != pPageId) {
            changePageFocus(pPageId);
        }

        return true;
    }

    public void initNaviBar() {
        // The bar type decides how it is configured. Titles come from the page node's component
        // nodes, so their count follows getCtrlCount rather than the controller list.
        naviBar = (Component) rootView.findViewById(R.id.navi_bar);
        if (naviBar == null) {
            naviBar = new NullNaviBar();
        } else {
            if (naviBar instanceof SimplePageQueueNaviBar) {
                SimplePageQueueNaviBar simpleNaviBar = (SimplePageQueueNaviBar) naviBar;
                int size = pageNode.getCtrlCount();
                String[] title = new String[size];
                for (int i = 0; i < size; ++i) {
                    title[i] = pageNode.getComponentNode(i).getText();
                }
                simpleNaviBar.setTitles(filterTitles(title), focusPageIndex);
                setFocusPageChangeListener(simpleNaviBar);
            } else if (naviBar instanceof MultiPageQueueNaviBar) {
                int size = pageNode.getCtrlCount();
                // The multi bar is configured only when the node's control count equals the number
                // of kept controllers, because its resource ids are taken one per controller.
                if (size == uiControllerList.size()) {
                    MultiPageQueueNaviBar multiNaviBar = (MultiPageQueueNaviBar) naviBar;
                    int[] resIds = new int[size];
                    int index = 0;
                    for (UIController uiController : uiControllerList) {
                        int resId = uiController.getNavigationbarId();
                        resId = LayoutInflaterFactory.getSysLayoutId(resId);
                        resIds[index++] = resId;
                    }
                    multiNaviBar.setResIds(resIds, focusPageIndex);
                    setFocusPageChangeListener(multiNaviBar);
                }
            } 
            else if (naviBar instanceof ZhiXunPageQueueNavBar) {                
                int nSize = pageNode.getCtrlCount();
                String[] sTitles = new String[nSize];
                String[] sTips = new String[nSize];
                for (int i = 0; i < nSize; i++) {
                    sTitles[i] = pageNode.getComponentNode(i).getText();
                }
                ZhiXunPageQueueNavBar zhixunNaviBar;
                // HangQingPageQueueNavBar is tested inside the ZhiXunPageQueueNavBar branch, so it
                // gets the same toolbar setup plus the header-visibility listener.
                if (naviBar instanceof HangQingPageQueueNavBar) {
                    zhixunNaviBar = (HangQingPageQueueNavBar) naviBar;
                    // 如果是大盘行情的话设置状态更新监听
                    setHeadvisibleListener((HangQingPageQueueNavBar) zhixunNaviBar);
                } else {
                    zhixunNaviBar = (ZhiXunPageQueueNavBar) naviBar;
                }
                // sTips is passed with every entry still null.
                zhixunNaviBar.initToolBarModel(filterTitles(sTitles), sTips);
                zhixunNaviBar.setViewScroller(viewScroller);
                setFocusPageChangeListener(zhixunNaviBar);
                // Makes the scroller call onBarVisible, which fans out to the head-visible
                // listeners.
                viewScroller.setBarChangeVisibleListener(this);
            } else if (naviBar instanceof HangQingPageQueueNavBarHScroll) {// 行情子页面头部栏
                int nSize = pageNode.getCtrlCount();
                String[] sTitles = new String[nSize];
                for (int i = 0; i < nSize; i++) {
                    sTitles[i] = pageNode.getComponentNode(i).getText();
                }
                HangQingPageQueueNavBarHScroll zhixunNaviBar = (HangQingPageQueueNavBarHScroll) naviBar;
                zhixunNaviBar.onPageFinishInflate();
                zhixunNaviBar.initToolBarModel(filterTitles(sTitles));
                zhixunNaviBar.setViewScroller(viewScroller);
                setFocusPageChangeListener(zhixunNaviBar);
                viewScroller.setBarChangeVisibleListener(this);
            } else if (naviBar instanceof ZiXunPageQueueNewNavBar) {
                int nSize = pageNode.getCtrlCount();
                String[] sTitles = new String[nSize];
                for (int i = 0; i < nSize; i++) {
                    sTitles[i] = pageNode.getComponentNode(i).getText();
                }
                ZiXunPageQueueNewNavBar zhixunNaviBar = (ZiXunPageQueueNewNavBar) naviBar;
                zhixunNaviBar.onPageFinishInflate();
                zhixunNaviBar.initToolBarModel(filterTitles(sTitles));
                zhixunNaviBar.setViewScroller(viewScroller);
                setFocusPageChangeListener(zhixunNaviBar);
                viewScroller.setBarChangeVisibleListener(this);
            } else if (naviBar instanceof OnPageQueueFocusPageChangeListener) {
                setFocusPageChangeListener((OnPageQueueFocusPageChangeListener) naviBar);
            }
        }

    }

    private void changePageFocus(int pTid) {
        // Only moves the scroller; focusPageIndex and the lifecycle calls are updated later, when
        // the scroller reports the change through onViewChange.
        viewScroller.setCurrentView(pTid);
    }

    public void backToPortrait(int index) {
        viewScroller.onScreenChange(index);
    }

    public void fastBackForPageQueue() {
        viewScroller.scrollToFinish();
    }

    public void broadcastScreenChange() {
        Page currentPage = getFocusPage();

        if (currentPage != null) {
            currentPage.broadcastScreenChange();
        }

    }

    @Override
    public void onBarVisible(boolean pValue) {
        // Called by the scroller once a bar has registered it through setBarChangeVisibleListener.
        for (OnPageQueueHeadVisibleListener listener : visiblePageHeadListeners) {
            listener.onVisibleChange(pValue);
        }
    }

    @Override
    public void notifyThemeChanged() {
        
        int bgColor = ThemeManager.getColor(HexinApplication.getHxApplication(),
                R.color.global_bg);
        
        // Only a navigation bar that is a View can be recoloured; a NullNaviBar is left untouched.
        if (naviBar != null) {
            if (naviBar instanceof View) {
                ((View) naviBar).setBackgroundColor(bgColor);
            }
        }
        
        if (viewScroller != null) {
            viewScroller.setBackgroundColor(bgColor);
        }
        
    }

    public ArrayList<UIController> getUiControllerList(){
        return uiControllerList;
    }
    @Override
    public void onNotifyTabbarShouldChange(int pIndex) {
        // Out-of-range or null targets are ignored; otherwise focus listeners are told about the
        // tab index without moving focus.
        if (pIndex >= 0 && uiControllerList != null && pIndex < uiControllerList.size()) {
            UIController targetController = uiControllerList.get(pIndex);
            if (targetController != null) {
                notifyPageQueueFocusChange(targetController.getId(), pIndex);
            }
        }
    }

    @Override
    public void onPageChangeByScroll(int pFocusIndex) {
        if (pFocusIndex >= 0 && pFocusIndex < uiControllerList.size()) {
            UIController focusController = uiControllerList.get(focusPageIndex);
            UIController targetController = uiControllerList.get(pFocusIndex);
            pageNode.getComponentNode(pFocusIndex);
        }
    }   

    /**
     * Flag 0 adds and flag 1 deletes. Any other flag leaves a new Message's what at 0, so it is
     * handled as an add. Example: resetController(0, 2210, 1) later inserts a controller for page
     * 2210 at position 1 and then focuses position 0.
     */
    public void resetController(int flag, int id, int focusIndex) {
        Message msg = new Message();
        if (flag == 0) {
            msg.what = 0;
        } else if (flag == 1) {
            msg.what = 1;
        }
        msg.arg1 = id;     //页面id
        msg.arg2 = focusIndex;    //索引
        // The change runs after this call returns, when the handler processes the message.
        handler.sendMessage(msg);
        
    }

    private void addPageByIndexAndPageId(int pageId, int index) {
        UIControllerFactory factory = new UIControllerFactory();
        UIController controller = factory.createPageQueueController(pageId);
        // Index equal to the size appends. A larger index inserts nothing, but the scroller is
        // still rebuilt.
        if (index <= uiControllerList.size()) {
            uiControllerList.add(index, controller);
        }
        setScroller();
    }
    
    private void delPageByIndex(int index) {
        if (index < uiControllerList.size()) {
            UIController removed = uiControllerList.remove(index);
            // A focused page is sent to background before it is removed, so its lifecycle ends in
            // the same order as for a normal focus change.
            if (index == focusPageIndex) {
                removed.onBackground();
            }
            removed.onRemove();
        }
        setScroller();
    }
    
    private void setScroller() {
        // All views are re-added from the list so the scroller order matches it again, and then
        // the index map and the navigation bar are rebuilt for the new count.
        viewScroller.removeAllViews();
        for (UIController controller : uiControllerList) {

            viewScroller.addView(controller.getRootView(), new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        viewScroller.initViewIndexMap();
        initNaviBar();
    }


    /** Hook for subclasses: the controllers setControllers keeps. This queue keeps all of them. */
    protected UIController[] filterUIControllers(UIController[] uicontrollers) {
        return uicontrollers;
    }

    /** Hook for subclasses: the navigation bar titles. This queue shows all of them. */
    protected String[] filterTitles(String[] titles) {
        return titles;
    }
}
