/*
 * Shows the content of one tab at a time, inflating each tab's layout on first use and caching it
 * by index, along with the Components and scroll listeners found inside it. Selection changes
 * arrive from the tab bar through onTabChange, and numeric lifecycle codes are forwarded to the
 * cached Components through the TabEventHandler. currentIndex keys all three caches, so lookups
 * for it are only meaningful after initView or onTabChange. clearAll empties the caches, so the
 * next selection inflates its tab again.
 */
package com.evtanix.android.component.firstpage;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evtanix.util.HexinUtils;

import java.util.List;

import com.evtanix.android.ui.Component;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.android.component.fenshitab.interfaces.ITopViewModeListener;
import unnamed.SelectedIdHolder;
import unnamed.StringHolder;
import unnamed.TabClickListener;
import unnamed.TabEventHandler;
import unnamed.TabItem;
import unnamed.TabManagerImpl;
import unnamed.LogUtils;

public class FirstPageTabContentView extends LinearLayout implements TabClickListener {
    private int currentIndex;
    private List<TabItem> tabList;
    /**
     * Inflated tab roots keyed by tab index, reused when the user returns to a tab.
     */
    private SparseArray<ViewGroup> tabViews;
    private TabEventHandler eventHandler = new TabManagerImpl();
    /**
     * Components of each built tab, keyed by index; they receive the lifecycle codes and the
     * runtime parameter.
     */
    private SparseArray<List<Component>> runtimeParamReceivers;
    private SparseArray<ITopViewModeListener> scrollListeners;
    
    public FirstPageTabContentView(Context context) {
        super(context);
        runtimeParamReceivers = new SparseArray<List<Component>>();
        tabViews = new SparseArray<ViewGroup>();
        scrollListeners = new SparseArray<ITopViewModeListener>();
    }
    
    public FirstPageTabContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        runtimeParamReceivers = new SparseArray<List<Component>>();
        tabViews = new SparseArray<ViewGroup>();
        scrollListeners = new SparseArray<ITopViewModeListener>();
    }

    
    /**
     * A list of a different length from the previous one first sends codes 1 and 3 to the old
     * components and clears every cache, so views built for the old tabs are not reused; a list of
     * equal length keeps them. A cached view for the selected tab gets code 9 instead of being
     * rebuilt, and if no view can be produced, the current children stay.
     */
    public void initView(List<TabItem> tabList, int selectedIndex) {
        if (this.tabList != null) {
            if (tabList.size() != this.tabList.size()) {
                dispatchEvent(1);
                dispatchEvent(3);    
                clearAll();
            }
        }
        this.tabList = tabList;
        this.currentIndex = selectedIndex;
        View view = tabViews.get(currentIndex);
        if (view == null) {
            view = createTabView(currentIndex);
        } else {
            dispatchEvent(9);
        }
        if (view != null) {
            removeAllViews();
            addView(view);
        }
    }
    
    @Override
    public void onTabClick(View view, int index) {}

    /**
     * Equal indexes do nothing. Otherwise the order matters: the old tab's components get code 1
     * before its view is removed; a cached new view gets code 9, which a freshly created one
     * skips; then the view is added, its components receive the runtime parameter and finally code
     * 2.
     */
    @SuppressWarnings("deprecation")
	@Override
    public void onTabChange(View view, int oldIndex, int newIndex) {
        if (oldIndex != newIndex) {
            currentIndex = newIndex;
            // Stores the new item in SelectedIdHolder, the same holder that
            // FirstPageTabLayout.setData reads through findSelectedIndex.
            SelectedIdHolder.setSelected(tabList.get(currentIndex));
            eventHandler.dispatchLifecycle(1, runtimeParamReceivers.get(oldIndex));
            this.removeAllViews();
            View v = tabViews.get(currentIndex);
            List<Component> refreshables = null;
            if (v == null) {
                v = createTabView(currentIndex);
                refreshables = runtimeParamReceivers.get(currentIndex);
            } else {
                refreshables = runtimeParamReceivers.get(currentIndex);
                eventHandler.dispatchLifecycle(9, refreshables);
            }
            if (v != null) {
                this.addView(v);
                dispatchParam();
                eventHandler.dispatchLifecycle(2, refreshables);
            }
        }
    }

    /**
     * 获取UI绘制区域高度：窗口高度减去状态栏高度
     * @return 绘制区域高度
     */
    private int getDrawHeight(){
        int statusBarHeight = HexinUtils.getStatusBarHeight(getContext());
        return HexinUtils.getWindowHeight() - statusBarHeight;
    }
    
    /**
     * 设置childview的最小高度
     * @param childview
     */
    private void setMinHeight(View childview) {
        int sdkVersion = Build.VERSION.SDK_INT;
        int minimumHeight = 0;
        if (sdkVersion >= 16) {
            // 根据android官方文档，16及以后，可以只需要调用getMinimumHeight方法
            minimumHeight = childview.getMinimumHeight();
        } else {
            // 在sdk版本16以前，只能由配置文件获得
            minimumHeight = getContext().getResources().getDimensionPixelSize(2131231892);
        }
        int topBarHeight = getContext().getResources().getDimensionPixelSize(2131232232);
        int tabbarHeight = getContext().getResources().getDimensionPixelSize(2131231891);
        int gap = getContext().getResources().getDimensionPixelSize(2131230783);
        // Height left for tab content below the top bar, the tab bar and the gap, for example 1800
        // - 150 - 120 - 30 = 1500 px. The minimum is only raised, so a layout whose minimum is
        // already larger keeps its own value.
        int rollheight = getDrawHeight() - topBarHeight - tabbarHeight - gap;
        if (minimumHeight < rollheight){
            childview.setMinimumHeight(rollheight);
        }
    }
    
    /**
     * Returns null for a negative index or a null item and throws for an index past the list.
     * Inflation errors are rethrown with the layout id, and any other failure is logged and gives
     * null.
     */
    private View createTabView(int index) {
        ViewGroup view = null;
        if (index < 0) {
            return view;
        }
        if (tabList == null || !isValidIndex(index)) {
            throw new IllegalArgumentException("Your tablist size is not below the index, tabList=" + tabList
                    + ", index=" + index);
        }
        TabItem item = tabList.get(index);
        if (item == null) {
            return view;
        }
        try {
            view = (ViewGroup) LayoutInflater.from(getContext()).inflate(item.getLayoutId(), null);
            setMinHeight(view);

            // The view is cached before its components and scroll listeners are collected into the
            // per-index maps.
            tabViews.put(index, view);
            eventHandler.findTabComponents(view, index, runtimeParamReceivers);
            eventHandler.findTabBars(view, index, scrollListeners);
            
        } catch (InflateException e) {
            throw new InflateException("Error occur when inflate layout, layoutid="
                    + item.getLayoutId() + "\r\n" + e.toString());
        } catch (Exception e) {
            LogUtils.logError("FirstPageTabContentView", "initView():" + "e=" + e);
            view = null;
        }
        return view;
    }
    
    private boolean isValidIndex(int index) {
        return index >= 0 && tabList != null && tabList.size() > index;
    }
    
    /**
     * Code 3 goes to the components of every tab built so far; any other code reaches only the
     * current tab.
     */
    public void dispatchEvent(int action) {
        List<Component> refreshables = null;
        if (action == 3) {
            int size = runtimeParamReceivers.size();
            for (int i = 0; i < size; ++i) {
                int key = runtimeParamReceivers.keyAt(i);
                refreshables = runtimeParamReceivers.get(key);
                eventHandler.dispatchLifecycle(3, refreshables);
            }
        } else {
            refreshables = runtimeParamReceivers.get(currentIndex);
            eventHandler.dispatchLifecycle(action, refreshables);
        }
    }
    
    /**
     * Builds a new EQParam from the current tab's URL for each component, and passes null when the
     * URL is missing or blank.
     */
    public void dispatchParam() {
        List<Component> list = runtimeParamReceivers.get(currentIndex);
        if (list != null){
            for (Component p : list) {
                p.parseRuntimeParam(getParseRuntimeParam());
            }
        }
    }
    
    /**
     * A non-blank URL is wrapped in a StringHolder inside an EQParam of type 19.
     */
    private EQParam getParseRuntimeParam() {
        EQParam param = null;
        if (tabList != null) {
            TabItem item = tabList.get(currentIndex);
            if (item != null) {
                String url = item.getUrl();
                if (url != null && !"".equals(url.trim())) {
                    StringHolder h = new StringHolder();
                    h.text = url;
                    param = new EQParam(19, h);
                }
            }
        }
        return param;
    }
    
    /**
     * After this, initView or onTabChange inflates tabs again and rediscovers their components.
     */
    public void clearAll() {
        tabViews.clear();
        runtimeParamReceivers.clear();
        scrollListeners.clear();
    }
    
    public List<TabItem> getTabList() {
        return tabList;
    }
    
    /**
     * Null when the current tab has no scroll listener or has not been built.
     */
    public ITopViewModeListener getCurrentScrollListener() {
        return scrollListeners.get(currentIndex);
    }
}
