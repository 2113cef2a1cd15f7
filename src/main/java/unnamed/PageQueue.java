/*
 * Keeps a set of page controllers inside a horizontally scrolling container, plus an optional
 * navigation bar, in step with each other. initPages filters the given pages, adds their views to
 * the scroller, picks the starting index and then builds the bar. It must run before the lifecycle
 * and dispatch methods, because they use naviBar and pages.get(currentIndex). When the scroller
 * reports a new view, the old page goes to background, and the new one comes to foreground if the
 * queue is in state 3. Focus and head-visibility changes fan out to registered listeners. The same
 * feature switches hide pages and their bar titles, so both stay aligned.
 */
package unnamed;

import com.evtanix.android.ui.listener.OnPageQueueFocusPageChangeListener;
import com.evtanix.android.ui.listener.OnPageQueueHeadVisibleListener;
import com.evtanix.android.ui.listener.OnViewChangedListener;
import com.evtanix.android.ui.listener.OnBarChangeVisibleListener;
import com.evtanix.android.ui.listener.OnPageChangeByScroll;
import com.evtanix.app.event.param.EQRunTimeParam;
import com.evtanix.app.node.EQComponentNode;
import com.evtanix.android.component.model.CbasJumpPageModel;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.android.ui.Page;
import com.evtanix.android.ui.framework.UIController;
import com.evtanix.app.node.EQPageNode;
import com.evtanix.plat.android.R;
import com.evtanix.android.ui.Component;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.util.ResourceUtil;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.evtanix.android.component.HangQingPageQueueNavBar;
import com.evtanix.android.component.MultiPageQueueNaviBar;
import com.evtanix.android.component.SimplePageQueueNaviBar;
import com.evtanix.android.component.ZhiXunPageQueueNavBar;
import com.evtanix.android.component.HangQingPageQueueNavBarHScroll;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.ViewScroller;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 页面集合，包括页面容器和导航栏
 */
public class PageQueue extends UIController implements ThemeChangeListener,
        OnViewChangedListener, OnBarChangeVisibleListener,OnPageChangeByScroll {
    /**
     * Filtered page controllers, kept in the same order as their views in viewScroller, so a
     * scroller index maps straight to an entry here.
     */
    protected ArrayList<UIController> pages;
    /**
     * 初始定位在第二个view上
     */
    private int currentIndex = 1;
    /**
     * Bar found in the container by id, or a NoOpPageListener when the layout has none;
     * initNaviBar sets it, so it is null until initPages runs.
     */
    private Component naviBar;
    /**
     * Scrolling container whose view-change and scroll callbacks are registered to this queue in
     * the constructor.
     */
    private ViewScroller viewScroller;
    /**
     * Head-visibility listeners, notified in the order they were added.
     */
    private ArrayList<OnPageQueueHeadVisibleListener> visibleListeners;
    /**
     * Focus listeners, notified in the order they were added; the bar adds itself here in
     * initNaviBar.
     */
    private ArrayList<OnPageQueueFocusPageChangeListener> focusListeners;

    /**
     * The container layout must hold a ViewScroller with id page_queue, since it is cast and used
     * at once.
     */
    public PageQueue(EQPageNode ctx, ViewGroup container) {
        super(ctx, container);
        viewScroller = (ViewScroller) container.findViewById(R.id.page_queue);
        viewScroller.setViewChangeListener(this);
        viewScroller.setOnPageChangeByScroll(this);
        pages = new ArrayList<UIController>();
        visibleListeners = new ArrayList<OnPageQueueHeadVisibleListener>(3);
        focusListeners = new ArrayList<OnPageQueueFocusPageChangeListener>(3);
        // Paired with removeThemeChangeListener in onRemove.
        ThemeManager.addThemeChangeListener(this);
    }

    /**
     * No action is taken here; page switching runs through onViewChange.
     */
    @Override
    public void onPageSelected(int position) {
    }
    /**
     * 
     * 将页面的view加入到页面容器中，并定位到pageID对应的页面
     * 
     */
    public void initPages(UIController[] basePages, int pageID) {
    	// Hidden pages are dropped first, so currentIndex and every later index refer to the
    	// filtered list.
    	basePages = filterPages(basePages);
        if (basePages != null) {
            for (int i = 0, cnt = basePages.length; i < cnt; i++) {
                UIController page = basePages[i];
                int resId = page.getResId();
                
                if (page != null) {
                    pages.add(page);
                    viewScroller.addView(page.getView(),new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                // If no page has pageID, currentIndex keeps its earlier value, 1 on a fresh queue;
                // if several match, the last one wins. Example: ids 10, 20, 30 with pageID 20 give
                // currentIndex 1.
                if (page.getPageId() == pageID) {
                    currentIndex = i;
                }
            }
        }
        // The scroller is positioned before the bar is built, because initNaviBar hands
        // currentIndex and viewScroller to the bar.
        viewScroller.initWorkspace(currentIndex);

        initNaviBar();
        // Listeners added while building the bar receive the initial focus here.
        notifyFocusChange(pageID,currentIndex);
    }

    @Override
    public void onViewChange(int index) {
        // A repeated report of the same index does nothing, so a page never gets a second
        // background/foreground pair.
        if (currentIndex == index) {
            return;
        }
        UIController pageOut = pages.get(currentIndex);
        pageOut.onBackground();
        // Runs while currentIndex still points at the outgoing page.
        HexinCBASUtil.recordCurrPageCbasToLastModel();
        currentIndex = index;
        UIController pageIn = pages.get(currentIndex);
        LogUtils.logInfo("sendlog","PageQueue onViewChange old pageid="+pageOut.getPageId()+",new PageId="+pageIn.getPageId());
        // 状态为3时让新页面进入前台
        if ( lifecycle.state == 3 )
        {
            // Otherwise the incoming page stays inactive until this queue's onForeground brings
            // the current page up.
            pageIn.onForeground();
        }
    }

    /**
     * Passes this queue's own page id, then the focused page id and its index, to each focus
     * listener in order.
     */
    private void notifyFocusChange(int pageId, int index) {
        OnPageQueueFocusPageChangeListener listener = null;
        for (int i = 0, cnt = focusListeners.size(); i < cnt; i++) {
            listener = focusListeners.get(i);
            listener.pageQueueFocusPageChange(getPageId(), pageId, index);
        }
    }

    /**
     * Linear search by page id: returns the first matching position, or -1 when nothing matches or
     * the list is empty.
     */
    public int indexOfPage(int pageId) {
        int index = -1;
        UIController page = null;
        for (int i = 0, cnt = pages.size(); i < cnt; i++) {
            page = pages.get(i);
            if (page != null && page.getPageId() == pageId) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    public void onViewLocked(boolean isLock) {
        
    }

    /**
     * The bar always sees the parameter first. Non-runtime params, and runtime params for all
     * frames, reach every page. A runtime param with a specific frameId goes only to the first
     * page with that id, and then the loop stops.
     */
    @Override
    public void dispatchRuntimeParam(EQParam param) {
        naviBar.parseRuntimeParam(param);
        for (UIController page : pages) 
        {
            if( !( param instanceof EQRunTimeParam ))
            {
                page.dispatchRuntimeParam(param);
                continue;
            }
            EQRunTimeParam rtParam = (EQRunTimeParam) param;
            if( rtParam.frameId == EQRunTimeParam.ALL_FRAMES )
            {
                page.dispatchRuntimeParam(param);
            }
            else 
            {
                // Example: frameId 2205 with pages 2204, 2205, 2205 reaches only the second page.
                if( rtParam.frameId == page.getPageId() )
                {
                    page.dispatchRuntimeParam(param);
                    break;
                } 
            }
        }
    }

    /**
     * Only the page at currentIndex is told, since onViewChange and onForeground bring only that
     * page into the foreground.
     */
    @Override
    public void onBackground() {
        super.onBackground();
        naviBar.onBackground();
        pages.get(currentIndex).onBackground();
    }

    /**
     * Reapplies the global background colour, brings up the current page and resends focus, so
     * listeners see the current page again.
     */
    @Override
    public void onForeground() {
        super.onForeground();
        naviBar.onForeground();
        int gColorBK = ThemeManager.getColor(HexinApplication.getInstance(), R.color.global_bg);
        if (viewScroller != null) {
            viewScroller.setBackgroundColor(gColorBK);
        }
        UIController page = pages.get(currentIndex);
        page.onForeground();
        notifyFocusChange(page.getPageId(), currentIndex);
    }

    @Override
    public void onRemove() {
        // Removes the bar and every page and drops the theme registration; onDestroy separately
        // handles the pages only.
        super.onRemove();
        naviBar.onRemove();
        for (UIController page : pages) {
            page.onRemove();
        }
        ThemeManager.removeThemeChangeListener(this);
    }

    @Override
    public void onDestroy() {
        for (UIController page : pages) {
            page.onDestroy();
        }
    }

    /**
     * Unwraps a PageWrapper to its frame and returns a Page as is; any other controller type gives
     * null. Needs at least one page, because get throws on an empty list.
     */
    public Page getCurrentFrame() {
        Page frame = null;
        UIController page = pages.get(currentIndex);
        if (page instanceof PageWrapper) {
            frame = ((PageWrapper) page).getFrame();
        } else if (page instanceof Page) {
            frame = (Page) page;
        }
        return frame;
    }

    public UIController getCurrentPage() {
        UIController page = pages.get(currentIndex);
        return page;
    }

    public void addFocusListener(OnPageQueueFocusPageChangeListener listener) {
        focusListeners.add(listener);
    }

    public void addVisibleListener(OnPageQueueHeadVisibleListener listener) {
        visibleListeners.add(listener);
    }

    /**
     * 解析请求数据，并切换到指定位置的页面 <br>
     */
    public boolean onPageRequest(int action, EQGotoFrameAction request) {
        if (request != null) {
            EQParam param = request.getParam();
            if (param != null
                    && (param.getValueType() == 1
                            || param.getValueType() == 21)) {
                Object param2 = param.getValue();
                if (param2 != null) {
                    dispatchRuntimeParam(param);
                }
            }
        }
        if (currentIndex != action) {
            setCurrentPage(action);
        }
        return true;
    }

    /**
     * naviBar is never null after this, because a missing bar is replaced by NoOpPageListener.
     * HangQingPageQueueNavBar is handled inside the ZhiXunPageQueueNavBar branch, and the plain
     * OnPageQueueFocusPageChangeListener case comes last. More specific bar types must therefore be tested before
     * the general ones.
     */
    private void initNaviBar() {
        // Looked up in the container rather than in the scroller.
        naviBar = (Component) container.findViewById(R.id.navi_bar);
        if (naviBar == null) {
            naviBar = new NoOpPageListener();
        } else if (naviBar instanceof SimplePageQueueNaviBar) {
            SimplePageQueueNaviBar bar = (SimplePageQueueNaviBar) naviBar;
            // filterTitles rebuilds the shown list from the filtered pages' own titles, so the bar
            // shows one title per remaining page.
            int len = dataManager.getPageCount();
            String[] titles = new String[len];
            for (int i = 0; i < len; i++) {
                titles[i] = dataManager.getPageInfo(i).getTitle();
            }
            bar.setTitles(filterTitles(titles), currentIndex);
            addFocusListener(bar);
          

        } else if (naviBar instanceof MultiPageQueueNaviBar) {
            int len = dataManager.getPageCount();
            // The icon bar is set up only when the node manager's page count equals the number of
            // kept pages. Example: 5 configured and 4 kept skips the set-up, and the bar gets no
            // icons and no focus listener.
            if (len == pages.size()) {
                MultiPageQueueNaviBar bar = (MultiPageQueueNaviBar) naviBar;
                
                int[] picResIds = new int[len];
                int i = 0;
                for (UIController page : pages) {
                    // Icons follow the order of pages, matching scroller indexes.
                    picResIds[i++] = ResourceUtil.getResourceId(page.getResId());
                }
                bar.setResIds(picResIds, currentIndex);
                addFocusListener(bar);
                
            }
        } else if (naviBar instanceof ZhiXunPageQueueNavBar) {
            int len = dataManager.getPageCount();
            String[] titles = new String[len];
            String[] subTitles = new String[len];
            ZhiXunPageQueueNavBar bar = null;
            for (int i = 0; i < len; i++) {
                EQComponentNode pageInfo = dataManager.getPageInfo(i);
                titles[i] = pageInfo.getTitle();
                subTitles[i] = pageInfo.getSubTitle();
            }
            if (naviBar instanceof HangQingPageQueueNavBar) {
                bar = (HangQingPageQueueNavBar) naviBar;
                // Only this subtype receives the head-visibility changes forwarded by
                // onVisibleChange.
                addVisibleListener((OnPageQueueHeadVisibleListener) bar);
            } else {
                bar = (ZhiXunPageQueueNavBar) naviBar;
            }

            String[] shownTitles = filterTitles(titles);
            // Subtitles are matched to the shown titles, so dropping a page drops its subtitle
            // too.
            bar.initToolBarModel(shownTitles, filterSubTitles(titles, subTitles, shownTitles));
            bar.setViewScroller(viewScroller);
            addFocusListener(bar);
            // Registers this queue as the scroller's bar-visibility listener.
            viewScroller.setBarChangeVisibleListener(this);
        } else if(naviBar instanceof HangQingPageQueueNavBarHScroll){//横向滚动ZiXunPageQueueNavBar
            int len = dataManager.getPageCount();
            String[] titles = new String[len];
            for (int i = 0; i < len; i++) {
                EQComponentNode pageInfo = dataManager.getPageInfo(i);
                titles[i] = pageInfo.getTitle();
            }
            
            HangQingPageQueueNavBarHScroll bar  = (HangQingPageQueueNavBarHScroll)naviBar;
            // This bar takes titles only, with no subtitles.
            bar.initToolBarModel(filterTitles(titles));

            bar.setViewScroller(viewScroller);
            addFocusListener(bar);
            viewScroller.setBarChangeVisibleListener(this);
        }else if (naviBar instanceof OnPageQueueFocusPageChangeListener) {
            // Any other bar that listens for focus only gets focus updates.
            addFocusListener((OnPageQueueFocusPageChangeListener) naviBar);
        }
    }

    /**
     * 过滤掉不需要显示的界面，返回剩余页面的标题 <br>
     */
    protected String[] filterTitles(String[] titles) {
        List<String> titleWrapper = new ArrayList<String>();

        // Each switch defaults to 0 when the function manager has no value for it.
        int hgtSuport = MiddlewareProxy.getFunctionManager().getIntValue("is_support_hgt", 0);
        int ggtSuport = MiddlewareProxy.getFunctionManager().getIntValue("hangqing_is_support_ggt", 0);
        int sanban = MiddlewareProxy.getFunctionManager().getIntValue("is_support_sanban", 0);
        if (pages != null && pages.size() > 0) {
            for (UIController page : pages) {
                if (isHiddenPage(page.getViewConfig().getFrameId(), page.getViewConfig().getSubId(), page)) {
                    continue;
                }
                // Example: with hgtSuport 0, a page with frame 2815 and sub id 2323 gets no title;
                // with hgtSuport 1 it keeps it.
                if(!(sanban == 10000 && page.getViewConfig().getFrameId()== 2815 && page.getViewConfig().getSubId()==2313)
                        &&!(hgtSuport==0 && page.getViewConfig().getFrameId()== 2815 && page.getViewConfig().getSubId()==2323)
                        &&!(ggtSuport==0 && page.getViewConfig().getFrameId()== 2815 && page.getViewConfig().getSubId()==2390)
                        ){
                    titleWrapper.add(page.getViewConfig().getTitle());//添加到新的集合
                }
            }
        }

        try {
            return titles = titleWrapper.toArray(new String[titleWrapper.size()]);
        } catch (ArrayStoreException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 返回与剩余标题按顺序对应的副标题
     */
    private String[] filterSubTitles(String[] titles, String[] subTitles, String[] shownTitles) {
        String[] result = new String[shownTitles.length];
        int j = 0;
        for (int i = 0; i < shownTitles.length; i++) {
            while (j < titles.length && !TextUtils.equals(titles[j], shownTitles[i])) {
                j++;
            }
            if (j < titles.length) {
                result[i] = subTitles[j++];
            }
        }
        return result;
    }
	/**
     * 实际进行隐藏pageid的界面 <br>
     */
    protected UIController[] filterPages(UIController[] page) {
        List<UIController> pageWrapper = new ArrayList<UIController>();

        int hgtSuport = MiddlewareProxy.getFunctionManager().getIntValue("is_support_hgt", 0);
        int ggtSuport = MiddlewareProxy.getFunctionManager().getIntValue("hangqing_is_support_ggt", 0);
        int sanban = MiddlewareProxy.getFunctionManager().getIntValue("is_support_sanban", 0);
        for (UIController p : page) {
        	if (isHiddenPage(p.getViewConfig().getFrameId(), p.getViewConfig().getSubId(), p)) {
        		continue;
        	}
        	if((hgtSuport==0 && p.getViewConfig().getFrameId()== 2815 && p.getViewConfig().getSubId()==2323)
                    ||(ggtSuport==0 && p.getViewConfig().getFrameId()== 2815 && p.getViewConfig().getSubId()==2390)
                    ||(sanban == 10000 && p.getViewConfig().getFrameId() == 2815 && p.getViewConfig().getSubId()==2313)){
        		continue;
        	}
        	pageWrapper.add(p);
        }
        try {
            return page = pageWrapper.toArray(new UIController[pageWrapper.size()]);
        } catch (ArrayStoreException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 过滤pageid
     */
    protected  boolean isHiddenPage(int pageId, int subId, UIController page)
    {
    	return ((pageId==2815) && (subId == 2371)) || PageFilter.isFiltered(page);
    }

    /**
     * currentIndex is not changed here; it changes only in onViewChange.
     */
    private void setCurrentPage(int index) {
        viewScroller.setCurrentView(index);
    }

    public void onScreenChange(int screenId) {
        viewScroller.onScreenChange(screenId);
    }

    /**
     * Does nothing when the current page is neither a Page nor a PageWrapper.
     */
    public void refreshCurrentPage() {
        Page currentPage = getCurrentFrame();
        if (currentPage != null) {
            currentPage.refresh();
        }
    }

    /**
     * Forwards the same flag to every head-visibility listener, in registration order.
     */
    @Override
    public void onVisibleChange(boolean visible) {
        if (visible) {
            OnPageQueueHeadVisibleListener listener;
            for (int i = 0, len = visibleListeners.size(); i < len; ++i) {
                listener = visibleListeners.get(i);
                listener.onVisibleChange(true);
            }
        } else {
            OnPageQueueHeadVisibleListener listener;
            for (int i = 0, len = visibleListeners.size(); i < len; ++i) {
                listener = visibleListeners.get(i);
                listener.onVisibleChange(false);
            }
        }
    }

    @Override
    public void notifyThemeChanged() {
        // The colour reaches the bar only when it is a View, such as a bar found in the layout.
        int gColorBK = ThemeManager.getColor(HexinApplication.getInstance(), R.color.global_bg);
        if (naviBar != null && naviBar instanceof View) {
            ((View) naviBar).setBackgroundColor(gColorBK);
        }
        if (viewScroller != null) {
            viewScroller.setBackgroundColor(gColorBK);
        }
    }

    /**
     * Returns the live list, not a copy, so changes made by callers also shift what indexes mean
     * here.
     */
    public ArrayList<UIController> getPageList() {
        return pages;
    }

    @Override
    public void onNotifyTabbarShouldChange(int index) {
        // Out-of-range indexes are ignored; focus listeners are told without changing currentIndex
        // or any page's lifecycle.
        if (index >= 0 && pages != null && index < pages.size()) {
            UIController page = pages.get(index);
            if (page != null) {
                notifyFocusChange(page.getPageId(), index);
            }
        }

    }

    /**
     * 发送页面统计
     */
    @Override
    public void sendPageStat(int index) {
        // Out-of-range indexes send nothing, and a null page sends an empty title and id. Example:
        // page id 2205 sends the string "2205".
        if (index >= 0 && index < pages.size()) {
            UIController page = pages.get(index);
            String pageId = "";
            String pageTitle = "";
            if (page != null) {
                pageTitle = page.getTitle();
                pageId = String.valueOf(page.getPageId());
            }
            HexinCBASUtil.sendStandardJumpPageCbas(2, pageTitle, new CbasJumpPageModel(pageId), false);
        }
    }
}
