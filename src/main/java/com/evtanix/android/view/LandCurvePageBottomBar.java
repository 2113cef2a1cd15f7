/*
 * Builds one equally weighted item per ITEM_NAMES entry and tags each with its index. onClick
 * sends item 7 to showPeriodPopup, whose rows all share one LandCurvePeriodClickListener. Any
 * other item that differs from currentIndex is reported with the stored period and false, and then
 * becomes the selection. updateSelection highlights only currentIndex. The period, indexes, item
 * list and marker view can also be read or set through static accessors that take the bar.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.LandCurvePeriodClickListener;

/**
 * Bottom bar of the landscape curve page. Item 7 is the minute kline: a tap on it opens a popup of
 * minute periods (LandCurvePeriodClickListener), whose pick renames item 7 and is passed to
 * itemChangeListener with the period code (1 min 8, 5 min 9, 15 min 10, 30 min 11, 60 min 6,
 * 2 hours 12). The other items are passed on with the current period.
 */
public class LandCurvePageBottomBar extends LinearLayout implements View.OnClickListener {

    /**
     * Must remain the position of the last entry of ITEM_NAMES, "5分".
     */
    public static final int MINUTE_ITEM_INDEX = 7;
    private static final String[] ITEM_NAMES = {"分时", "五日", "日K", "周K", "月K", "季K", "年K", "5分"};

    public interface OnItemChangeListener {
        void onItemChanged(int index, int period, boolean isMinutePeriod);
    }

    /**
     * Public, so it can be assigned directly as well as through setOnItemChangeListener; while it
     * is null, clicks still move the selection.
     */
    public OnItemChangeListener itemChangeListener;
    public PopupWindow popupWindow;

    private List<LandCurveBottomBarItemView> itemViews = new ArrayList<LandCurveBottomBarItemView>();
    private View extraView;
    /**
     * Starts at 0, and init highlights that first item.
     */
    private int currentIndex = 0;
    private int lastIndex = -1;
    private int hiddenIndex = -1;
    /**
     * The default 9 is the 5-minute code, matching item 7's starting name "5分".
     */
    private int period = 9;

    public LandCurvePageBottomBar(Context context) {
        super(context);
        init();
    }

    public LandCurvePageBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        for (int i = 0; i < ITEM_NAMES.length; i++) {
            LandCurveBottomBarItemView item = new LandCurveBottomBarItemView(getContext());
            item.setItemName(ITEM_NAMES[i]);
            // onClick reads this index back from the tag.
            item.setTag(i);
            item.setOnClickListener(this);
            itemViews.add(item);
            addView(item, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // 分钟项下方的标记，选过分钟周期后显示
        extraView = new View(getContext());
        extraView.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.new_red));
        extraView.setVisibility(View.GONE);
        // Only the first item needs setting here, because each item's own constructor starts it
        // unselected.
        itemViews.get(currentIndex).setItemSelected(true);
    }

    public void setOnItemChangeListener(OnItemChangeListener listener) {
        itemChangeListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Every item of the bar has its index tag from init, so this cast holds.
        int index = (Integer) v.getTag();
        // The minute item is checked before the same-index test, so tapping it always opens the
        // popup, even when it is the current item.
        if (index == MINUTE_ITEM_INDEX) {
            showPeriodPopup(v);
            return;
        }
        // Tapping the current item again does nothing and calls no listener.
        if (index == currentIndex) {
            return;
        }
        // The listener runs before currentIndex changes, so inside the callback getCurrentIndex
        // still returns the previous item.
        if (itemChangeListener != null) {
            itemChangeListener.onItemChanged(index, period, false);
        }
        lastIndex = currentIndex;
        currentIndex = index;
        updateSelection();
    }

    /**
     * Marks the current item selected; the argument is the period now shown by item 7.
     */
    public void setSelectedIndex(int period) {
        // Stores the period and redraws the highlight from currentIndex, which itself stays
        // unchanged.
        this.period = period;
        updateSelection();
    }

    private void updateSelection() {
        for (int i = 0; i < itemViews.size(); i++) {
            itemViews.get(i).setItemSelected(i == currentIndex);
        }
    }

    private void showPeriodPopup(View anchor) {
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(VERTICAL);
        content.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        // Six ids paired by position with the six names below.
        int[] ids = {R.id.one_minute_item, R.id.five_minute_item, R.id.fifteen_minute_item,
                R.id.hefty_minute_item, R.id.one_hour_item, R.id.two_hour_item};
        String[] names = {"1分", "5分", "15分", "30分", "60分", "2小时"};
        // One listener instance is shared by all six rows.
        LandCurvePeriodClickListener listener = new LandCurvePeriodClickListener(this);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, getResources().getDisplayMetrics());
        for (int i = 0; i < ids.length; i++) {
            LandCurveBottomBarItemView item = new LandCurveBottomBarItemView(getContext());
            item.setId(ids[i]);
            item.setItemName(names[i]);
            item.setOnClickListener(listener);
            // Each row is as wide as the anchor item and a fixed 36 dp high.
            content.addView(item, new LayoutParams(anchor.getWidth(), height));
        }
        popupWindow = new PopupWindow(content, anchor.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A transparent background keeps the rows' own colour and lets outside touches close the
        // popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // The popup's top sits six row heights above the anchor's top, so it ends at the anchor;
        // at density 2, 36 dp is 72 px, so it is lifted by 6 × 72 = 432 px.
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, locationX(anchor), locationY(anchor) - height * ids.length);
    }

    /**
     * Window coordinates, matching showAtLocation with NO_GRAVITY.
     */
    private static int locationX(View v) {
        int[] pos = new int[2];
        v.getLocationInWindow(pos);
        return pos[0];
    }

    private static int locationY(View v) {
        int[] pos = new int[2];
        v.getLocationInWindow(pos);
        return pos[1];
    }

    public static int getPeriod(LandCurvePageBottomBar bar) {
        return bar.period;
    }

    public static void setPeriod(LandCurvePageBottomBar bar, int period) {
        bar.period = period;
    }

    /**
     * Returns the bar's own list, not a copy.
     */
    public static List<LandCurveBottomBarItemView> getItemViews(LandCurvePageBottomBar bar) {
        return bar.itemViews;
    }

    public static int getCurrentIndex(LandCurvePageBottomBar bar) {
        return bar.currentIndex;
    }

    public static void setCurrentIndex(LandCurvePageBottomBar bar, int index) {
        bar.currentIndex = index;
    }

    public static void setLastIndex(LandCurvePageBottomBar bar, int index) {
        bar.lastIndex = index;
    }

    public static View getExtraView(LandCurvePageBottomBar bar) {
        return bar.extraView;
    }

    public static int getHiddenIndex(LandCurvePageBottomBar bar) {
        return bar.hiddenIndex;
    }
}
