/*
 * Builds a row of tab views from TabItemData, lays them out at equal width inside a container, and
 * keeps one selected index that decides which tab shows the selected background. Clicks come into
 * onClick, which reads each tab's Integer tag as its index. It scrolls the parent
 * HorizontalScrollView toward the tab, updates the selection, notifies the registered
 * TabClickListeners and then posts a delayed runnable for the clicked index. Red-dot tips depend
 * on a per-layout-key flag in shared preferences, and setItemRedTipsHide saves that flag.
 * onFinishInflate must run before initViews or initTheme, because it finds the container and
 * shadow views they use.
 */
package com.evtanix.android.component.fenshitab;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.List;

import com.evtanix.util.config.EQConstants;
import com.evtanix.util.config.SPConfig;
import unnamed.TabBarScrollRunnable;
import unnamed.TabClickListener;
import com.evtanix.android.component.firstpage.FirstPageTabContentView;
import unnamed.TabRedTipsRunnable;

/**
 * 带HorizontalScrollView的TabBar
 * 建议将该layout的自身的width和height设为match_parent, HorizontalScrollView的width和height设为wrap_content
 * @see com.evtanix.android.component.fenshitab.BaseTabItem
 */
public class TabBar extends LinearLayout implements View.OnClickListener {
    public static final String TAG = "TabBar";
    /**
     * 滚动到某一个tab后, 消除小红点的时延。
     */
    public static final int DELAY_FOR_SMOOTH_SCROLL_DURATION = 100;

    /**
     * Creates each tab view. As an inner class it inflates with this bar's context and registers
     * this bar as every tab's click listener.
     */
    private TabItemFactory itemFactory = new TabItemFactory();

    /**
     * Holds the tab views on screen; each initViews call with a non-empty list empties and refills
     * it.
     */
    private LinearLayout tabContainer;

    // 当前选择的Index
    private int selectedIndex;

    // 左侧阴影条
    private View leftShadow;
    // 右侧阴影条
    private View rightShadow;

    //缘边的偏移量
    private int edgeOffset;

    /**
     * Tab views in display order. A tab's position here equals the Integer tag set on it, which
     * onClick reads back as the index. Null until the first initViews with a non-empty list.
     */
    private List<BaseTabItem> tabItems;

    /** 是否绘画选中小条 */
    private boolean drawSelectIndicator = true;

    /**
     * Notified on each click and created lazily by addTabClickListener. While it is null or empty,
     * clicks are ignored entirely, including the selection change.
     */
    private List<TabClickListener> tabSwitchListeners;

    /**
     * Stored by setNotifyRedTipClickListener and read back only through getRedTipClickListener.
     */
    private RedTipClickListener redTipClickListener;

    /**
     * TabBar选中tab后 回调监听
     */
    public interface RedTipClickListener {
        void onRedTipClick(int position);
    }

    /**
     * Maps a type code to a layout: 0 for a tab with background images, 1 for the default tab, 2
     * for a lone tab. Code 3 and any other code leave the layout at -1, so null is returned.
     */
    public class TabItemFactory {
        public BaseTabItem createTabItem(int position, int type, TabItemData tabItem) {
            BaseTabItem tab = null;
            int layout = -1;
            switch (type) {
                // 带背景图片的条目
                case 0:
                    layout = 2130904825;
                    break;
                // default item
                case 1:
                    layout = R.layout.tabbar_item;
                    break;
                // 只有一个条目时使用
                case 2:
                    layout = R.layout.tab_bar_item_for_only_txt;
                    break;
                case 3:
                default:
                    break;
            }
            // -1 marks an unmapped type. Only an inflated tab gets its name, layout key, position
            // tag and click listener, and the layout's root view must be a BaseTabItem or the cast
            // throws.
            if (layout != -1) {
                tab = (BaseTabItem)LayoutInflater.from(getContext()).inflate(layout,
                        null);
                // 设置文字
                tab.setTabName(tabItem.getTabName());
                // 设置layout key
                tab.setLayoutKey(String.valueOf(tabItem.getLayoutKey()));
                // 设置index
                tab.setTag(position);
                // 设置监听
                tab.setOnClickListener(TabBar.this);
            }
            return tab;
        }
    }

    public TabBar(Context context) {
        super(context);
    }

    public TabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        leftShadow = findViewById(R.id.left_shadow);
        rightShadow = findViewById(R.id.right_shadow);

        // 用于添加或者删除条目
        tabContainer = (LinearLayout) findViewById(R.id.tab_container);

        // 40 dp converted to pixels with the app's density constant; at density 3.0 it is 120 px.
        // scrollToIndex adds or subtracts it from the centre-based scroll distance.
        edgeOffset = (int)(40 * EQConstants.DENSITY);
    }

    /**
     * 恢复特定的主题图像
     */
    public void initTheme() {
        final Context context = getContext();
        // Both shadow strips share the theme's divider color.
        int shadowColor = ThemeManager.getColor(context, R.color.divider_line_hxscene_bg_color);
        leftShadow.setBackgroundColor(shadowColor);
        rightShadow.setBackgroundColor(shadowColor);
        // init tab item's theme
        if (tabItems != null) {
            int size = tabItems.size();
            for (int i = 0; i < size; i++) {
                // Only the tab at selectedIndex gets the selected look. If selectedIndex is
                // outside the list, every tab gets the default look.
                if (i == this.selectedIndex) {
                    tabItems.get(i).setSelectedBg();
                } else {
                    tabItems.get(i).setDefaultBg();
                }
            }
        }
    }

    public void initViews(List<TabItemData> list, int selectedIndex) {
        // A null or empty list leaves the current tabs and selectedIndex untouched. The index is
        // stored as given with no range check, and initTheme highlights it only if it falls inside
        // the list.
        if (list == null || list.size() == 0) {
            return;
        }
        this.selectedIndex = selectedIndex;
        // The list is reused and cleared, so tabs from an earlier call do not remain.
        if (tabItems == null) {
            tabItems = new ArrayList<BaseTabItem>();
        } else {
            tabItems.clear();
        }

        int size = list.size();
        LinearLayout.LayoutParams lp;
        // A single non-null entry always uses the lone-tab layout (type 2) and ignores its
        // background type. Otherwise each entry uses the image layout when its background type is
        // non-empty, and the default layout when it is empty.
        if (size == 1 && list.get(0) != null) {
            // 当tabitem的数量为1时
            BaseTabItem tab = itemFactory.createTabItem(0, 2, list.get(0));
            tabItems.add(tab);
        } else {
            for (int i = 0; i < size; i++) {
                // In this branch every entry must be non-null, because getBackgroundType is called
                // on it directly.
                TabItemData item = list.get(i);
                String backgroundType = item.getBackgroundType();
                if (!TextUtils.isEmpty(backgroundType)) {
                    // 生成具有背景图片的任务条目
                    addItemWithBackground(item, backgroundType, i);
                } else {
                    // 生成普通内容的任务条目
                    addItem(item, i);
                }
            }
        }

        // remove views from container
        tabContainer.removeAllViews();
        // add view to container
        size = tabItems.size();
        // All tabs share one width, computed from the final number of tab views.
        final int width = computeTabWidth(size);
        // The loop adds all tabs but the last, and the last is then added with identical params,
        // so every tab ends up in order with the same width and full height.
        for (int i = 0; i < size - 1; i++) {
            lp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
            tabContainer.addView(tabItems.get(i), lp);
        }
        lp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
        tabContainer.addView(tabItems.get(size - 1), lp);

        // The theme is applied after the tabs are in the container so that the stored
        // selectedIndex is highlighted. TabBarScrollRunnable receives the tab width and is posted
        // rather than run here, so it runs on a later message-loop turn, after the new tabs were
        // added.
        this.initTheme();
        // 延时滚动
        post(new TabBarScrollRunnable(this, width));
    }

    private void addItemWithBackground(TabItemData item, String bgType,
                                       int position) {
        // The factory's type-0 layout must inflate a TabItemWithBackgroundId, or this cast throws.
        TabItemWithBackgroundId bgTab = (TabItemWithBackgroundId)
                itemFactory.createTabItem(position, 0, item);
        // drawSelectIndicator is read while the tab is built, so setDrawSelectIndicator affects
        // only tabs created by later initViews calls.
        bgTab.setDrawSelectIndicator(drawSelectIndicator);
        bgTab.setBackgroundType(bgType);
        String selectBackId = item.getSelectBackgroundId();
        if (!TextUtils.isEmpty(selectBackId)) {
            // The name is resolved with bgType as the resource type in this app's package.
            // getIdentifier returns 0 when no such resource exists, and that 0 is passed on as it
            // is.
            bgTab.setSelectBackId(getResources().getIdentifier(selectBackId, bgType, getContext().getPackageName()));
        }
        String defaultBgId = item.getUnSelectBackgoundId();
        if (!TextUtils.isEmpty(defaultBgId)) {
            bgTab.setDefaultBackId(getResources().getIdentifier(defaultBgId, bgType, getContext().getPackageName()));
        }
        showRedTipIfNeeded(item, bgTab);
        tabItems.add(bgTab);
    }

    private void addItem(TabItemData item, int position) {
        BaseTabItem defaultItem = itemFactory.createTabItem(position, 1, item);
        showRedTipIfNeeded(item, defaultItem);
        tabItems.add(defaultItem);
    }

    /**
     * Shows the tip only when the item asks for one and its flag in the _sp_hexin_hangqing
     * preferences is still false; layout key 12, for example, uses key sp_key_red_tip_12. Only
     * setItemRedTipsHide sets the flag to true, so a dismissed tip stays hidden across rebuilds.
     */
    private void showRedTipIfNeeded(TabItemData item, BaseTabItem bgTab) {
        if(bgTab == null){
            return;
        }
        if (item.isShowRedTip()) {
            boolean isShown = SPConfig.getBooleanSPValue("_sp_hexin_hangqing",
                    String.format("sp_key_red_tip_%s", item.getLayoutKey()), false);
            // 如果小红点没有出现过
            if (!isShown) {
                View redTipView = bgTab.findViewById(R.id.tip);
                if (redTipView != null) {
                    // The tip view keeps its left, top and bottom padding and takes its right
                    // padding from a dimension resource.
                    int redTipRightPaddingLength = getResources()
                            .getDimensionPixelSize(R.dimen.red_tip_right_padding_length);
                    redTipView.setPadding(redTipView.getPaddingLeft(),
                            redTipView.getPaddingTop(),
                            redTipRightPaddingLength,
                            redTipView.getPaddingBottom());
                }
                bgTab.showNewTip(true);
            }
        }
    }

    /**
     * 清除tob bar 的小红点
     */
    public void setItemRedTipsHide(int index) {
        // Out-of-range indices are ignored. The preference is written only when the tab reports
        // its red dot as shown, with the same key format that showRedTipIfNeeded reads.
        if (!isValidIndex(index)) {
            return;
        }
        BaseTabItem tabItem = getTabItem(index);
        if (tabItem != null && tabItem.isShowRedDot()) {
            tabItem.showNewTip(false);
            SPConfig.saveBooleanSPValue("_sp_hexin_hangqing",
                    String.format("sp_key_red_tip_%s", tabItem.getLayoutKey()), true);
        }

    }

    /**
     * 设置当前选中的index
     */
    public void setCurrentIndex(int index) {
        // Selection goes through performClick, so it follows the same path as a user tap, with
        // scrolling and listener callbacks. With no listeners registered, nothing changes.
        if (tabItems != null && tabItems.size() > index) {
            tabItems.get(index).performClick();
        }
    }

    /**
     * Starts from the default tab width and, when all tabs fit within the shorter screen side,
     * stretches them to share it equally. With a 100 px default and a 1080 px shorter side, 3 tabs
     * give 300 <= 1080, so each tab is 360 px. With 12 tabs, 1200 > 1080 keeps 100 px each and the
     * row is wider than the screen.
     */
    private int computeTabWidth(int size) {
        int tabWidth = getResources().getDimensionPixelSize(
                R.dimen.tab_item_default_width);
        if (size > 0) {
            int screenWidth = Math.min(HexinUtils.getWindowWidth(), HexinUtils.getWindowHeight());
            if (tabWidth * size <= screenWidth) {
                tabWidth = screenWidth / size;
            }
        }
        return tabWidth;
    }

    @Override
    public void onClick(View v) {
        // The tag is the position the factory set; a view without an Integer tag is ignored.
        Object tag = v.getTag();
        if (tag instanceof Integer) {
            int currentIndex = (Integer)tag;
            if (tabSwitchListeners != null && tabSwitchListeners.size() > 0) {
                // The previous index is captured before setIndexAndChangeBg overwrites
                // selectedIndex. Scrolling compares it with the new index to pick a direction.
                // Listeners get onTabChange when the two differ, or onTabClick when the selected
                // tab is tapped again. The selection is updated before the callbacks, so
                // getSelectedIndex already returns the new index inside them.
                int preIndex = selectedIndex;
                scrollToIndex(preIndex, currentIndex);
                setIndexAndChangeBg(currentIndex);
                for (TabClickListener listener : tabSwitchListeners) {
                    if (preIndex != currentIndex) {
                        listener.onTabChange(this, preIndex, currentIndex);
                    } else {
                        listener.onTabClick(this, currentIndex);
                    }
                }
                // Posted after every click that reached the listeners, including repeat taps on
                // the selected tab.
                postScrollToTab(currentIndex);
            }
        }
    }

    private void postScrollToTab(int index) {
        postDelayed(new TabRedTipsRunnable(this, index), DELAY_FOR_SMOOTH_SCROLL_DURATION);
    }

    /**
     * 父View为HorizontalScrollView时，将其滚动回原点
     */
    public void scrollToOrigin(){
        HorizontalScrollView scroll = getParentOfHorizontalScrollView();
        if (scroll != null) {
            scroll.scrollTo(0,0);
        }
    }

    /**
     * 获取父View为HorizontalScrollView时，获取该HorizontalScrollView的scrollx值
     * @see HorizontalScrollView#getScrollX()
     *
     * @return HorizontalScrollView.scrollx
     */
    public int getParentScrollX() {
        HorizontalScrollView scroll = getParentOfHorizontalScrollView();
        // Returns 0 when the direct parent is not a HorizontalScrollView.
        return scroll != null ? scroll.getScrollX() : 0;
    }

    /**
     * Does nothing unless the direct parent is a HorizontalScrollView. A value from
     * getParentScrollX can be passed here to return to the same offset.
     */
    public void setParentScrollToOnX(int scrollX) {
        HorizontalScrollView scroll = getParentOfHorizontalScrollView();
        if (scroll != null) {
            scroll.scrollTo(scrollX, 0);
        }
    }

    /**
     * 滚动到指定Tab, 标签的滑动动画受HorizontalScrollView控制
     *
     * @param position
     *            表示的Tab
     */
    private void scrollToIndex(int oldIndex, int position) {
        HorizontalScrollView scroll = getParentOfHorizontalScrollView();
        if (scroll != null) {
            // Both directions use the tab's on-screen x, so distances are measured from the
            // visible left edge, not from the start of the content.
            int x = getTabScreenX(position);
            // Moving right: scroll forward by how far the tab sits past screen centre plus
            // edgeOffset, unless that distance is not positive or the bar is already at its right
            // end. With a 1080 px window, a 120 px offset and the tab at x 900: 900 - 540 + 120 =
            // 480 px further.
            if (position > oldIndex) {
                int scrollX = x - HexinUtils.getWindowWidth() / 2 + edgeOffset;
                if (scrollX > 0 && !isScrolledToEnd()) {
                    scroll.smoothScrollTo(scrollX+scroll.getScrollX(), 0);
                }
            } else if (position < oldIndex) {
                // Moving left: scroll back by how far the tab sits before centre minus edgeOffset,
                // only when the tab exists and the view is not already at 0. A tab at x 100 gives
                // 540 - 100 - 120 = 320 px back. For the same index there is no scroll.
                int scrollX = HexinUtils.getWindowWidth() / 2 - x - edgeOffset;
                // 当TAB 存在且当前滚动的距离大于零时
                if (x != -1 && scrollX > 0 && scroll.getScrollX() > 0) {
                    scroll.smoothScrollTo(scroll.getScrollX() - scrollX, 0);
                }
            }
        }
    }

    /**
     * @return -1: 无该标签, 否则为该标签在屏幕上的x坐标
     */
    private int getTabScreenX(int position) {
        int x = -1;
        View tab = getTabItem(position);
        if (tab != null) {
            int[] location = new int[2];
            // Screen coordinates already reflect the parent's current scroll offset.
            tab.getLocationOnScreen(location);
            x = location[0];
        }
        return x;
    }

    private BaseTabItem getTabItem(int position) {
        // Returns null for a negative or out-of-range position, and before the first initViews.
        return tabItems != null && tabItems.size() > position && position >= 0 ? tabItems
                .get(position) : null;
    }

    private HorizontalScrollView getParentOfHorizontalScrollView(){
        // Only the direct parent is checked; a HorizontalScrollView higher up is not found.
        return getParent() instanceof HorizontalScrollView ? (HorizontalScrollView) getParent() : null;
    }

    /**
     * 判断ScrollView滚动到view的最右边
     */
    private boolean isScrolledToEnd() {
        boolean res = false;
        HorizontalScrollView scroll = getParentOfHorizontalScrollView();
        if (scroll != null) {
            int viewWidth = getWidth();
            int windowWidth = HexinUtils.getWindowWidth();
            // Exact equality test: true only when this bar's width equals the window width plus
            // the scroll offset, such as width 1500, window 1080 and scroll 420. A difference of
            // even one pixel counts as not at the end.
            if (viewWidth == (windowWidth + scroll.getScrollX())) {
                res = true;
            }
        }
        return res;
    }

    private boolean isValidIndex(int index){
        return index >=0 && tabItems != null && tabItems.size() > index;
    }

    /**
     * 指定选中哪项
     */
    public void setIndexAndChangeBg(int newIndex) {
        // An invalid new index is ignored. The old tab is reset only if its index is still valid,
        // because selectedIndex can be stale after setSelectIndex or a shorter rebuild. Choosing
        // the current index again just reapplies the selected look.
        if (!isValidIndex(newIndex)) {
            return;
        }
        int oldIndex = selectedIndex;
        if (newIndex != oldIndex) {
            if (isValidIndex(oldIndex)) {
                tabItems.get(oldIndex).setDefaultBg();
            }
            tabItems.get(newIndex).setSelectedBg();
            selectedIndex = newIndex;
        } else {
            tabItems.get(newIndex).setSelectedBg();
        }
    }

    public void addTabClickListener(TabClickListener listener) {
        if(tabSwitchListeners == null){
            tabSwitchListeners = new ArrayList<TabClickListener>();
        }

        // Null and duplicate listeners are ignored. A FirstPageTabContentView goes to the front,
        // so it is notified before listeners added earlier; when several are added, the most
        // recent one is first.
        if(listener != null && !tabSwitchListeners.contains(listener)){
            if(listener instanceof FirstPageTabContentView){
                // make view as the head of the list
                tabSwitchListeners.add(0, listener);
            }else {
                tabSwitchListeners.add(listener);
            }
        }
    }

    /**
     * 获取选中的Index
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * 设置当前选择索引
     *
     * @param selectedIndex
     */
    public void setSelectIndex(int selectedIndex) {
        // Stores the index with no range check and no background change; setIndexAndChangeBg or
        // initTheme repaints the tabs.
        this.selectedIndex = selectedIndex;
    }

    /**
     * 设置是否画出选中时小条
     *
     * @param drawSelectIndicator
     */
    public void setDrawSelectIndicator(boolean drawSelectIndicator) {
        this.drawSelectIndicator = drawSelectIndicator;
    }

    /**
     * 添加个小红点控制监听
     * @param listener
     */
    void setNotifyRedTipClickListener(RedTipClickListener listener) {
        this.redTipClickListener = listener;
    }

    // The red-tip listener, or null when none is set (TabRedTipsRunnable)
    public RedTipClickListener getRedTipClickListener() {
        return redTipClickListener;
    }
}
