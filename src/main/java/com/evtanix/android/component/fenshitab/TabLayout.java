/*
 * Holds the tab pages of the intraday screen and drives their components with numbered page events
 * through TabManagerImp. A new stock raises updatePending and posts a TabLayoutCheckRunnable;
 * updateTabs picks the tab items by market and code and posts a TabLayoutInitRunnable. Pages are
 * inflated the first time they are shown and cached, together with their components, by tab index
 * until resetTabs clears both caches. onRemove drops the stock and the items and posts a
 * TabLayoutResetRunnable behind resetPending. The static methods expose private state and steps to
 * code outside the class.
 */
package com.evtanix.android.component.fenshitab;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evtanix.android.component.fenshitab.interfaces.TabManagerInterface;
import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import java.util.List;

import unnamed.TabClickListener;
import unnamed.TabLayoutCheckRunnable;
import unnamed.TabLayoutInitRunnable;
import unnamed.TabLayoutResetRunnable;

/**
 * 分时页下方的标签区：标签按股票所在市场取自 {@link TabConfig}，选中的标签由 {@link TabNodeFactory} 记录，
 * 统计（CBAS）时给出当前标签的id。标签栏是其中的 {@link TabBar}，选中标签的页面（TabConfig 给的布局）放在
 * tab_content 里，页面中的组件由 {@link TabManagerImp} 找出并随本组件收到页面事件。
 */
public class TabLayout extends LinearLayout implements Component {

    /**
     * Null until parseRuntimeParam receives a stock, and again after onRemove.
     */
    private EQBasicStockInfo stockInfo;
    /**
     * Its index order matches the tab bar's indexes and the keys of both sparse arrays.
     */
    private List<TabItemData> tabItems;
    private TabBar tabBar;
    private ViewGroup tabContent;
    /**
     * -1 while no page is shown; tabComponents.get(-1) then yields null, and that null is what the
     * event calls receive.
     */
    private int currentIndex = -1;
    /**
     * Pages are cached by tab index, so switching back to a tab reuses its views and their state.
     */
    private SparseArray<View> tabViews = new SparseArray<View>();
    private SparseArray<List<Component>> tabComponents = new SparseArray<List<Component>>();
    private TabManagerInterface tabManager = new TabManagerImp();
    /** 股票变了，标签待按新股票重建 */
    private boolean updatePending = false;
    /** 页面已移除，标签页待清空 */
    private boolean resetPending = false;

    private TabClickListener tabClickListener = new TabClickListener() {
        @Override
        public void onTabClick(View tabBar, int index) {
        }

        @Override
        public void onTabChange(View tabBar, int oldIndex, int newIndex) {
            // updateTabs and getCbasId take their selected index from
            // TabNodeFactory.getSelectTabIndex.
            TabNodeFactory.setSelectTabLayoutKey(tabItems.get(newIndex));
            // The old page's components get event 1, the one onBackground sends, before the new
            // page is shown.
            tabManager.dispatchEvent(1, tabComponents.get(oldIndex));
            showTab(newIndex);
        }
    };

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static boolean isUpdatePending(TabLayout layout) {
        return layout.updatePending;
    }

    public static void setUpdatePending(TabLayout layout, boolean pending) {
        layout.updatePending = pending;
    }

    public static void updateTabs(TabLayout layout, ViewGroup vg, boolean refresh) {
        layout.updateTabs(vg, refresh);
    }

    public static TabBar findTabBar(TabLayout layout, ViewGroup vg) {
        return layout.findTabBar(vg);
    }

    public static TabClickListener getTabClickListener(TabLayout layout) {
        return layout.tabClickListener;
    }

    /**
     * Relies on tabBar having been found in onFinishInflate; showTab ignores an index outside the
     * tab items.
     */
    public static void onTabBarReady(TabLayout layout) {
        layout.showTab(layout.tabBar.getSelectedIndex());
    }

    public static boolean isResetPending(TabLayout layout) {
        return layout.resetPending;
    }

    public static void setResetPending(TabLayout layout, boolean pending) {
        layout.resetPending = pending;
    }

    public static void resetTabs(TabLayout layout, ViewGroup vg) {
        layout.resetTabs(vg);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Searches only the descendants; the TabLayout itself is not checked.
        tabBar = findTabBar(this);
        tabContent = (ViewGroup) findViewById(R.id.tab_content);
    }

    /**
     * 当前选中标签的统计id，没有标签时为null
     */
    public String getCbasId() {
        // Null before a stock arrives, after onRemove, or when TabConfig gives nothing for the
        // market.
        if (tabItems == null || tabItems.isEmpty()) {
            return null;
        }
        return tabItems.get(TabNodeFactory.getSelectTabIndex(tabItems)).getTabCBASId();
    }

    /**
     * 按股票所在市场取标签，在标签栏建好后显示选中的标签页；refresh 时先丢掉按上一只股票建的标签页。
     */
    private void updateTabs(ViewGroup vg, boolean refresh) {
        // The old pages are cleared while their tab set is still known, so their components get
        // their events first.
        if (refresh) {
            resetTabs(vg);
        }
        // Both the market and the stock code choose the tab set.
        tabItems = stockInfo == null ? null : TabConfig.getConfigByMarket(stockInfo.mMarket, stockInfo.mStockCode);
        if (tabItems != null && !tabItems.isEmpty()) {
            // Nothing is posted for an empty set, so after a refresh the content area stays empty.
            post(new TabLayoutInitRunnable(this, tabItems, TabNodeFactory.getSelectTabIndex(tabItems)));
        }
    }

    private TabBar findTabBar(ViewGroup vg) {
        // Depth-first in child order; the first TabBar found is returned.
        for (int i = 0; i < vg.getChildCount(); i++) {
            View child = vg.getChildAt(i);
            if (child instanceof TabBar) {
                return (TabBar) child;
            }
            if (child instanceof ViewGroup) {
                TabBar bar = findTabBar((ViewGroup) child);
                if (bar != null) {
                    return bar;
                }
            }
        }
        return null;
    }

    /**
     * 显示第 index 个标签的页面：第一次显示时由布局建出并找出其中的组件，再把股票交给组件并发出前台和请求事件。
     */
    private void showTab(int index) {
        // Indexes out of range, including any negative one, are ignored.
        if (tabItems == null || index < 0 || index >= tabItems.size()) {
            return;
        }
        View view = tabViews.get(index);
        if (view == null) {
            // Inflated with attachToRoot false against tabContent, so it gets tabContent's layout
            // params but is added further down.
            view = LayoutInflater.from(getContext()).inflate(tabItems.get(index).getLayoutid(), tabContent, false);
            tabViews.put(index, view);
            // Fills tabComponents at this index with the components found in the new page.
            tabManager.findTabComponents((ViewGroup) view, index, tabComponents);
        }
        currentIndex = index;
        // Only one page is attached at a time; the others stay cached in tabViews while detached.
        tabContent.removeAllViews();
        tabContent.addView(view);
        List<Component> components = tabComponents.get(index);
        if (components != null) {
            for (Component component : components) {
                // The components get the current stock every time their tab is shown, not only on
                // first inflation.
                component.parseRuntimeParam(new EQParam(1, stockInfo));
            }
        }
        // The same events, in the same order, as onForeground sends.
        tabManager.dispatchEvent(2, components);
        tabManager.dispatchEvent(6, components);
        // the page has sent its requests already: the tab's requests go out now
        MiddlewareProxy.requestFlush(false);
    }

    /**
     * 移除全部标签页：当前页收到后台事件，每页收到移除事件，标签栏滚回原点。
     */
    private void resetTabs(ViewGroup vg) {
        // Event 1 goes only to the page on screen, and event 3 goes to every cached page, shown or
        // not.
        tabManager.dispatchEvent(1, tabComponents.get(currentIndex));
        for (int i = 0; i < tabComponents.size(); i++) {
            tabManager.dispatchEvent(3, tabComponents.valueAt(i));
        }
        // With the caches empty, the next showTab inflates fresh pages.
        tabViews.clear();
        tabComponents.clear();
        currentIndex = -1;
        tabContent.removeAllViews();
        TabBar bar = findTabBar(vg);
        if (bar != null) {
            bar.scrollToOrigin();
        }
    }

    @Override
    public void parseRuntimeParam(EQParam param) {
        if (param != null && param.getValue() instanceof EQBasicStockInfo) {
            EQBasicStockInfo info = (EQBasicStockInfo) param.getValue();
            // The same stock again changes nothing, so a repeated param does not rebuild the tabs.
            if (!info.isSameStockInfo(stockInfo)) {
                stockInfo = info;
                // Raised here and exposed through isUpdatePending and setUpdatePending for the
                // posted check.
                updatePending = true;
                post(new TabLayoutCheckRunnable(this));
            }
        }
    }

    @Override
    public void onPageFinishInflate() {
    }

    @Override
    public void onForeground() {
        // The theme is reapplied each time the page comes back to the foreground.
        tabBar.initTheme();
        // 待重建时由重建显示标签页
        if (!updatePending) {
            tabManager.dispatchEvent(2, tabComponents.get(currentIndex));
            tabManager.dispatchEvent(6, tabComponents.get(currentIndex));
        }
    }

    @Override
    public void onBackground() {
        // Before any tab is shown currentIndex is -1, and the components list passed on is null.
        tabManager.dispatchEvent(1, tabComponents.get(currentIndex));
    }

    @Override
    public void onRemove() {
        // Clearing stockInfo and tabItems makes getCbasId return null at once, before the posted
        // reset runs.
        stockInfo = null;
        tabItems = null;
        resetPending = true;
        post(new TabLayoutResetRunnable(this));
    }

    @Override
    public void onActivity() {
        tabBar.initTheme();
        // Event 9 goes only to the page on screen.
        tabManager.dispatchEvent(9, tabComponents.get(currentIndex));
    }

    @Override
    public void lock() {
    }

    @Override
    public void unlock() {
    }

    @Override
    public int OnNotifyProcess(String notice) {
        return 0;
    }
}
