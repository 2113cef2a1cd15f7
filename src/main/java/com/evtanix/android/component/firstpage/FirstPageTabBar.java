/*
 * Horizontal tab strip that builds one text label and one thin indicator per TabItem, colours them
 * from the theme and tells registered listeners about clicks and selection changes. initViews must
 * run after inflation has filled tabContainer and the dividers, and it rebuilds tabViews and
 * tabIndicators as parallel lists whose positions are the tab indexes. A click goes through
 * onClick, which scrolls an enclosing HorizontalScrollView toward the tab, recolours through
 * setIndexAndChangeBg and then notifies the listeners in list order. selectedIndex is the shared
 * state that theming, scrolling and the static accessor all read.
 */
package com.evtanix.android.component.firstpage;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.List;

import com.evtanix.util.config.EQConstants;
import unnamed.ScrollTabRunnable;
import unnamed.TabClickListener;
import unnamed.TabItem;

public class FirstPageTabBar extends LinearLayout implements View.OnClickListener {
    
    public static final String TAG = "FirstPageTabBar";
    
    private LinearLayout tabContainer;
    /**
     * Labels in tab order; a label's position here is the index reported to listeners, so it must
     * stay aligned with tabIndicators and with the children of tabContainer.
     */
    private List<TextView> tabViews;
    private List<ImageView> tabIndicators;
    private List<TabClickListener> tabClickListeners;
    private View dividerTop;
    private  View dividerBottom;
    /**
     * Last index stored by setIndexAndChangeBg, initViews or setSelectIndex; it may point past the
     * tabs, in which case recolouring skips its work.
     */
    private int selectedIndex;
    /**
     * Extra pixel margin used when bringing a tab toward mid-screen: 40 density-independent units,
     * for example 120 px at density 3.
     */
    private int scrollOffset;
    
    /**
     * Static read of selectedIndex for code that holds only the bar; it gives the same value as
     * getSelectedIndex.
     */
    public static int getIndexOf(FirstPageTabBar topBar){
        return topBar.selectedIndex;
    }
    
    public FirstPageTabBar(Context context) {
        super(context);
    }

    public FirstPageTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These lookups assume the inflated layout contains all three views, because later theming
        // uses them without checks.
        tabContainer = (LinearLayout) findViewById(2131559151);
        dividerTop = findViewById(2131558812);
        dividerBottom = findViewById(2131564032);
        scrollOffset = (int) (40 * EQConstants.DENSITY);
    }
    
    public void initTheme() {
        setIndexAndChangeBg(selectedIndex);
    }
    
    /**
     * Rebuilds every tab from scratch; a null or empty list returns early and leaves the existing
     * tabs and selectedIndex as they were. Each tab is a RelativeLayout holding a 2 px strip at
     * the bottom for the indicator and a centred text wrapper that is as tall as the tab bar.
     */
    public void initViews(List<TabItem> tabs, int selectedIndex) {
        if (tabs == null || tabs.size() == 0) {
            return;
        }
        this.selectedIndex = selectedIndex;
        if (tabViews == null) {
            tabViews = new ArrayList<TextView>();
        } else {
            tabViews.clear();
        }
        if (tabIndicators == null) {
            tabIndicators = new ArrayList<ImageView>();
        } else {
            tabIndicators.clear();
        }
        // Old children are dropped before the lists are refilled, so list positions and child
        // positions stay in step.
        tabContainer.removeAllViews();
        int width = calcTabWidth(tabs.size());
        int height = getResources().getDimensionPixelSize(2131231891);
        for (int i = 0; i < tabs.size(); ++i) {
            TabItem item = tabs.get(i);
            RelativeLayout tabItemWrapper = new RelativeLayout(getContext());
            
            //设置tab的文本
            TextView tabText = new TextView(getContext());
            tabText.setText(item.getTabName());
            // The bar itself handles every label click and finds the tab by looking the clicked
            // label up in tabViews.
            tabText.setOnClickListener(this);
            tabText.setGravity(Gravity.CENTER);
            float fontSize = getResources().getDimension(2131231548);
            tabText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
            
            //添加底部指示条的容器
            RelativeLayout indicatorContainer = new RelativeLayout(getContext());
            RelativeLayout.LayoutParams indicatorContainerParams = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, 2);
            indicatorContainerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            indicatorContainer.setLayoutParams(indicatorContainerParams);
            //选中状态下显示指示条
            RelativeLayout.LayoutParams indicatorParams = new RelativeLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, 2);
            indicatorParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            ImageView indicatorView = new ImageView(getContext());
            indicatorView.setLayoutParams(indicatorParams);
            indicatorContainer.addView(indicatorView);
            tabItemWrapper.addView(indicatorContainer);
            
            RelativeLayout.LayoutParams tabTextParams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, height);
            tabTextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            RelativeLayout tabTextWrapper = new RelativeLayout(getContext());
            tabTextWrapper.setGravity(Gravity.CENTER);
            tabTextWrapper.setLayoutParams(tabTextParams);
            tabTextWrapper.addView(tabText, new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, height));
            tabItemWrapper.addView(tabTextWrapper);
            
            RelativeLayout.LayoutParams tabItemWrapperParams = new RelativeLayout.LayoutParams(width, height);
            tabContainer.addView(tabItemWrapper, tabItemWrapperParams);
            tabViews.add(tabText);
            tabIndicators.add(indicatorView);
            // Runs inside the loop, so colours are reapplied after each tab is added and one
            // ScrollTabRunnable carrying the tab width is posted per tab.
            initTheme();
            post(new ScrollTabRunnable(this, width));
        }
    }
    
    /**
     * Stretches the tabs to share the window width equally unless that would make them narrower
     * than the default. Example: default 200 px and window 1080 px; 3 tabs need 600 px, so each
     * gets 360 px, while 6 tabs need 1200 px and keep 200 px each, leaving the strip wider than
     * the window.
     */
    private int calcTabWidth(int tabAmount) {
        final int defaultWidth = getResources().getDimensionPixelSize(2131231890);
        int width = defaultWidth;
        if (tabAmount > 0) {
            int windowWidth = HexinUtils.getWindowWidth();
            if (defaultWidth * tabAmount > windowWidth) {
                // tabs do not fit into the window, keep the default width
                width = defaultWidth;
            } else {
                width = windowWidth / tabAmount;
            }
        }
        return width;
    }
    
    @Override
    public void onClick(View v) {
        // Only tab labels get this listener, so indexOf yields the tab position.
        int index = tabViews.indexOf(v);
        // With no listeners registered, the click is ignored entirely, including the colour
        // change.
        if (tabClickListeners != null && tabClickListeners.size() > 0) {
            int oldIndex = selectedIndex;
            // Scrolling runs before the index changes, because it compares the old and new
            // positions to pick a direction.
            scrollToTab(oldIndex, index);
            this.setIndexAndChangeBg(index);
            // Each listener gets onTabClick and then, only if the index moved, onTabChange before
            // the next listener is called; a repeat click on the selected tab sends only
            // onTabClick.
            for (TabClickListener l : tabClickListeners) {
                l.onTabClick(this, index);
                if (oldIndex != index) {
                    l.onTabChange(this, oldIndex, index);
                }
            }
        }
    }
    
    public void scrollToOrigin() {
        HorizontalScrollView parent = getParentOfHorizontalScrollView();
        if (parent != null) {
            parent.scrollTo(0, 0);
        }
    }
    
    /**
     * Returns 0 when the direct parent is not a HorizontalScrollView, so callers cannot tell that
     * case from an unscrolled strip.
     */
    public int getParentScrollX() {
        int currentX = 0;
        HorizontalScrollView parent = getParentOfHorizontalScrollView();
        if (parent != null) {
            currentX = parent.getScrollX();
        }
        return currentX;
    }
    
    public void setParentScrollToOnX(int x) {
        HorizontalScrollView parent = getParentOfHorizontalScrollView();
        if (parent != null) {
            parent.scrollTo(x, 0);
        }
    }
    
    /**
     * Moves the parent scroller so the newly chosen tab comes toward mid-screen. Moving right with
     * window 1080, scrollOffset 120 and the label at screen x 900, the offset is 900 - 540 + 120 =
     * 480, and the strip scrolls 480 px further unless it is already at its end. Moving left with
     * the label at x 100, the offset is 540 - 100 - 120 = 320, so a scrollX of 500 becomes 180.
     */
    private void scrollToTab(int oldTab, int newTab) {
        HorizontalScrollView parent = getParentOfHorizontalScrollView();
        if (parent != null) {
            int screenX = getTabScreenX(newTab);
            if (newTab > oldTab) { // swip to left
                int offset = screenX - HexinUtils.getWindowWidth() / 2 + scrollOffset;
                if (offset > 0 && !isScrolledToEnd()) {
                    offset += parent.getScrollX();
                    parent.smoothScrollTo(offset, 0);
                }
            } else if (newTab < oldTab) { // swip to right
                int offset = HexinUtils.getWindowWidth() / 2 - screenX - scrollOffset;
                if (screenX != -1 && offset > 0) {
                    // Scrolls back only when the strip is already scrolled away from its start.
                    if (parent.getScrollX() > 0) {
                        offset = parent.getScrollX() - offset;
                        parent.smoothScrollTo(offset, 0);
                    }
                }
            }
        }
    }
    
    /**
     * Gives the label's left edge in screen pixels, or -1 for an index outside tabViews.
     */
    private int getTabScreenX(int index) {
        int x = -1;
        View view = getTabView(index);
        if (view != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            x = location[0];
        }
        return x;
    }
    
    private View getTabView(int index) {
        View view = null;
        if (tabViews != null && tabViews.size() > index && index >= 0) {
            view = tabViews.get(index);
        }
        return view;
    }
    
    /**
     * Only the immediate parent is checked, so a scroller higher up the hierarchy is not found.
     */
    private HorizontalScrollView getParentOfHorizontalScrollView() {
        HorizontalScrollView view = null;
        ViewParent parent = getParent();
        if (parent instanceof HorizontalScrollView) {
            view = (HorizontalScrollView) parent;
        }
        return view;
    }
    
    /**
     * The test is an exact equality, so a bar narrower than the window never counts as scrolled to
     * its end, since scrollX cannot be negative.
     */
    private boolean isScrolledToEnd() {
        boolean ret = false;
        HorizontalScrollView parent = getParentOfHorizontalScrollView();
        if (parent != null) {
            int width = getWidth();
            int windowWidth = HexinUtils.getWindowWidth();
            int scrollX = parent.getScrollX();
            if (width == windowWidth + scrollX) {
                ret = true;
            }
        }
        return ret;
    }
    
    private boolean isValidIndex(int index) {
        return index >= 0 && tabViews != null && tabViews.size() > index;
    }
    
    /**
     * Applies theme colours to the dividers and background, then gives the tab at index the
     * selected text colour and a visible indicator, while every other tab gets the normal colour
     * and an invisible indicator that still keeps its space. An invalid index returns first,
     * leaving colours and selectedIndex unchanged.
     */
    public void setIndexAndChangeBg(int index) {
        if (!isValidIndex(index)) {
            return;
        }
        dividerTop.setBackgroundColor(ThemeManager.getColor(getContext(), 2131493143));
        dividerBottom.setBackgroundColor(ThemeManager.getColor(getContext(), 2131493143));
        tabContainer.setBackgroundColor(ThemeManager.getColor(getContext(), 2131493169));
        selectedIndex = index;
        if (tabViews != null) {
            for (int i = 0; i < tabViews.size(); ++i) {
                if (i == selectedIndex) {
                    tabViews.get(i).setTextColor(ThemeManager.getColor(getContext(), 2131493639));
                } else {
                    tabViews.get(i).setTextColor(ThemeManager.getColor(getContext(), 2131493824));
                }
            }
        }
        if (tabIndicators != null) {
            for (int i = 0; i < tabIndicators.size(); ++i) {
                ImageView indicator = tabIndicators.get(i);
                // Every indicator takes the selected colour, so only visibility shows which tab is
                // chosen.
                indicator.setBackgroundColor(ThemeManager.getColor(getContext(), 2131493639));
                if (i == selectedIndex) {
                    indicator.setVisibility(View.VISIBLE);
                } else {
                    indicator.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
    
    /**
     * Ignores null and duplicate listeners. A FirstPageTabContentView goes to the front of the
     * list, so its content swap runs before other listeners hear about the click.
     */
    public void addTabClickListener(TabClickListener listener) {
        if (tabClickListeners == null) {
            tabClickListeners = new ArrayList<TabClickListener>();
        }
        if (listener != null && !tabClickListeners.contains(listener)) {
            if (listener instanceof FirstPageTabContentView) {
                tabClickListeners.add(0, listener);
            } else {
                tabClickListeners.add(listener);
            }
        }
    }
    
    /**
     * Drops every registered listener, after which clicks on the tabs have no effect.
     */
    public void removeTabClickListener() {
        if (tabClickListeners != null) {
            tabClickListeners.clear();
        }
    }
    
    public int getSelectedIndex() {
        return selectedIndex;
    }
    
    /**
     * Stores the index without recolouring; the change only shows after the next initTheme or
     * setIndexAndChangeBg.
     */
    public void setSelectIndex(int index){
        selectedIndex = index;
    }
    
}
