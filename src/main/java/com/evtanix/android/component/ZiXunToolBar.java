/*
 * Builds a row of equal-width tabs and keeps the selection in step with clicks and with the page
 * queue. Each tab is a RelativeLayout holding the label, a small red dot for new news and a
 * selection bar. initToolBarModel stores the labels and optional type tags and rebuilds everything
 * through onInitItem, which fills itemList, imgList and redPointList in one loop so one index
 * names one tab in all three. The TabExitsNewsCallBack objects decide which dots show and which
 * are cleared. adjustScroll centres a tab inside a HorizontalScrollView.
 */
package com.evtanix.android.component;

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
import com.evtanix.android.view.ParamSettingToolBar;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ToolBarLayoutListener;

/**
 * 资讯页面队列顶部的标签条：各标签平分宽度，选中的标签下有选中条；
 * 有新资讯的标签右上角显示红点，选中后红点清掉并通知TabExitsNewsCallBack。
 */
public class ZiXunToolBar extends ParamSettingToolBar {

    /**
     * 询问各标签是否有新资讯，以及标签被选中后是否清掉红点
     */
    public interface TabExitsNewsCallBack {
        boolean needClearTabNews();

        boolean isTabExistsNews(int index);

        void onHideRedPoint(int pageIndex);
    }

    /**
     * Callbacks are kept in the order added; addTabExitsNewsCallBack skips null and repeated ones.
     */
    private final List<TabExitsNewsCallBack> newsCallBacks = new ArrayList<TabExitsNewsCallBack>();

    /** 各标签的选中条，与itemList一一对应 */
    private final List<ImageView> imgList = new ArrayList<ImageView>();

    /** 各标签的红点，与itemList一一对应 */
    private final List<View> redPointList = new ArrayList<View>();

    /** 各标签的类型，可为null */
    private String[] viewTypes;

    private int selectTextColor;
    private int unSelectTextColor;

    public ZiXunToolBar(Context context) {
        super(context);
    }

    public ZiXunToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addTabExitsNewsCallBack(TabExitsNewsCallBack callBack) {
        if (callBack != null && !newsCallBacks.contains(callBack)) {
            newsCallBacks.add(callBack);
        }
    }

    @Override
    public void initToolBarModel(String[] contents) {
        initToolBarModel(contents, null);
    }

    public void initToolBarModel(String[] contents, String[] viewTypes) {
        // Null or empty input leaves the current tabs unchanged.
        if (contents == null || contents.length <= 0) {
            return;
        }
        // Colours are read before the tabs are rebuilt, so the new labels and bars use the current
        // theme.
        changeTheme();
        this.contents = contents;
        this.viewTypes = viewTypes;
        onInitItem(0);
    }

    public void changeTheme() {
        Context context = getContext();
        setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.titlebar_normal_bg_img));
        selectTextColor = ThemeManager.getColor(context, R.color.zixun_select_title_color);
        unSelectTextColor = ThemeManager.getColor(context, R.color.zixun_unselect_title_color);
        selectBottonBarColor = selectTextColor;
        for (ImageView img : imgList) {
            img.setBackgroundColor(selectBottonBarColor);
        }
        // Reapplies the current selection with the new colours. Before the first build itemList is
        // null and this step is skipped; if lastSelect is null, indexOf gives -1, which selects
        // nothing.
        if (itemList != null) {
            changeSelect(itemList.indexOf(lastSelect));
        }
    }

    @Override
    public void onInitItem(int defaultIndex) {
        if (itemList == null) {
            itemList = new ArrayList<TextView>();
        } else {
            itemList.clear();
        }
        imgList.clear();
        redPointList.clear();
        removeAllViews();
        // 6dp converted to pixels, used for both the dot's size and its top margin; at a density
        // of 2 that is 12px.
        int pointSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        int len = contents.length;
        for (int i = 0; i < len; ++i) {
            RelativeLayout view = new RelativeLayout(getContext());

            TextView text = new TextView(getContext());
            text.setText(contents[i]);
            // A viewTypes array shorter than contents leaves the extra tabs with a null tag.
            text.setTag(viewTypes != null && i < viewTypes.length ? viewTypes[i] : null);
            text.setGravity(Gravity.CENTER);
            text.setOnClickListener(this);
            RelativeLayout.LayoutParams textLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            textLp.addRule(RelativeLayout.CENTER_IN_PARENT);
            // Ids start at 1 because RelativeLayout reads an anchor id of 0 as no rule, which
            // would drop the dot's RIGHT_OF placement.
            text.setId(i + 1);
            view.addView(text, textLp);

            // 红点在标签文字的右上角
            View redPoint = new View(getContext());
            redPoint.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.wd_red));
            RelativeLayout.LayoutParams pointLp = new RelativeLayout.LayoutParams(pointSize, pointSize);
            pointLp.addRule(RelativeLayout.RIGHT_OF, text.getId());
            pointLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            pointLp.topMargin = pointSize;
            // A dot shows when any callback reports news for this index; with no callbacks
            // registered it starts hidden.
            redPoint.setVisibility(isTabExistsNews(i) ? View.VISIBLE : View.INVISIBLE);
            view.addView(redPoint, pointLp);

            ImageView lineImg = new ImageView(getContext());
            lineImg.setBackgroundColor(selectBottonBarColor);
            RelativeLayout.LayoutParams imageLp = new RelativeLayout.LayoutParams(bottomBarWidth, bottomBarHeight);
            imageLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            imageLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            imageLp.bottomMargin = itemPaddingBottom;
            view.addView(lineImg, imageLp);

            // Width 0 with weight 1 splits the bar evenly: four tabs in 400px get 100px each.
            addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            itemList.add(text);
            imgList.add(lineImg);
            redPointList.add(redPoint);
        }
        changeSelect(defaultIndex);
    }

    @Override
    public void onClick(View view) {
        // Any open drop-down closes on every tab tap, including a tap on the selected tab.
        dismissDropDown();
        // Tapping the already selected tab posts no event.
        if (view == lastSelect) {
            return;
        }
        // The selection is not changed here; only the dot is cleared before postEvent is given the
        // index.
        int index = itemList.indexOf(view);
        hideRedPoint(index);
        postEvent(index);
    }

    public void pageQueueFocusPageChange(int from, int to, int controllerIndex) {
        // The selected tab follows controllerIndex, and its dot is cleared as if it had been
        // tapped.
        changeSelect(controllerIndex);
        hideRedPoint(controllerIndex);
        // The scroll waits for the next layout, when the tabs have their positions.
        getViewTreeObserver().addOnGlobalLayoutListener(new ToolBarLayoutListener(this, controllerIndex, 0));
    }

    /**
     * 把第position个标签滚到外层横向滚动条的中间，再偏移offset像素；外层不是横向滚动条时不动
     */
    public static void adjustScroll(ZiXunToolBar bar, int position, int offset) {
        ViewParent parent = bar.getParent();
        if (!(parent instanceof HorizontalScrollView) || position < 0 || position >= bar.getChildCount()) {
            return;
        }
        HorizontalScrollView scrollView = (HorizontalScrollView) parent;
        View child = bar.getChildAt(position);
        // Puts the tab's centre at the scroll view's centre: a tab at left 300 with width 100, in
        // a 400px view, gives 300 + 50 - 200 = 150.
        int scrollX = child.getLeft() + child.getWidth() / 2 - scrollView.getWidth() / 2 + offset;
        // A negative target, as for a first tab at left 0 (0 + 50 - 200 = -150), is clamped to 0.
        scrollView.smoothScrollTo(Math.max(scrollX, 0), 0);
    }

    private boolean isTabExistsNews(int index) {
        for (TabExitsNewsCallBack callBack : newsCallBacks) {
            if (callBack.isTabExistsNews(index)) {
                return true;
            }
        }
        return false;
    }

    private void hideRedPoint(int index) {
        // indexOf gives -1 for a view outside itemList, and this check drops it.
        if (index < 0 || index >= redPointList.size()) {
            return;
        }
        for (TabExitsNewsCallBack callBack : newsCallBacks) {
            // Only callbacks that ask for clearing hide the dot and are told. With two such
            // callbacks, both get onHideRedPoint for the same index.
            if (callBack.needClearTabNews()) {
                redPointList.get(index).setVisibility(View.INVISIBLE);
                callBack.onHideRedPoint(index);
            }
        }
    }

    /**
     * An index outside the tabs leaves every tab unselected and lastSelect null.
     */
    private void changeSelect(int position) {
        lastSelect = null;
        int len = itemList.size();
        for (int i = 0; i < len; ++i) {
            TextView text = itemList.get(i);
            boolean selected = i == position;
            if (selected) {
                lastSelect = text;
            }
            text.setSelected(selected);
            // Sizes are set in pixels, so textLargeSize and textSize must already hold pixel
            // values.
            text.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? textLargeSize : textSize);
            text.setTextColor(selected ? selectTextColor : unSelectTextColor);
            imgList.get(i).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
