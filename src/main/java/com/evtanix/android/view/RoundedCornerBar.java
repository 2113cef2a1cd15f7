/*
 * Builds a horizontal row of equal-width TextView tabs from a list of Tab, each tagged with its
 * index. A click reads that tag, and select() records the index, restyles every tab and tells each
 * listener the index and the tab's code. refreshTabs redraws a rounded outline in the theme's blue
 * around the row and fills only the chosen tab, rounding just the corners it shares with the
 * outline. setDatas resets the choice to -1 and then selects tab 0 when the list is not empty, so
 * listeners must be added before setDatas to hear that first choice.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs inside a rounded outline. setDatas builds the tabs and chooses the first one; each
 * choice (that first one included) tells the listeners the tab's index and code.
 */
public class RoundedCornerBar extends LinearLayout implements View.OnClickListener {

    public interface OnSelectedChangeListener {
        void onSelectedChange(int index, String code);
    }

    /**
     * 标签: 显示的标题和选中时交给监听者的代码
     */
    public class Tab {
        public String title;
        public String code;

        public Tab(String title, String code) {
            this.title = title;
            this.code = code;
        }
    }

    private List<Tab> tabs = new ArrayList<Tab>();
    private List<OnSelectedChangeListener> listeners = new ArrayList<OnSelectedChangeListener>();
    /**
     * -1 means nothing chosen: before setDatas, or after it with an empty list.
     */
    private int selectedIndex = -1;

    public RoundedCornerBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public RoundedCornerBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void addSelecteChangeListener(OnSelectedChangeListener listener) {
        // Null and an equal listener already present are ignored.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setDatas(List<Tab> datas) {
        removeAllViews();
        tabs = datas != null ? datas : new ArrayList<Tab>();
        selectedIndex = -1;
        // 8dp of vertical padding on each tab.
        int padding = dip(8);
        for (int i = 0; i < tabs.size(); i++) {
            TextView tabView = new TextView(getContext());
            tabView.setText(tabs.get(i).title);
            tabView.setGravity(Gravity.CENTER);
            tabView.setSingleLine(true);
            tabView.setPadding(0, padding, 0, padding);
            tabView.setTag(i);
            tabView.setOnClickListener(this);
            // Width 0 with weight 1 splits the row's width equally among the tabs.
            addView(tabView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        if (!tabs.isEmpty()) {
            select(0);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the index set in setDatas.
        int index = (Integer) v.getTag();
        // Tapping the tab already chosen asks nothing again.
        if (index != selectedIndex) {
            select(index);
        }
    }

    private void select(int index) {
        selectedIndex = index;
        refreshTabs();
        // The tabs list and the child views come from the same setDatas call, so the index is
        // valid in both.
        String code = tabs.get(index).code;
        for (OnSelectedChangeListener listener : listeners) {
            listener.onSelectedChange(index, code);
        }
    }

    private void refreshTabs() {
        int mainColor = ThemeManager.getColor(getContext(), R.color.new_blue);
        float radius = dip(4);
        GradientDrawable outline = new GradientDrawable();
        outline.setCornerRadius(radius);
        // At least 1px, so the outline stays visible where 1dp truncates to 0 on a low-density
        // screen.
        outline.setStroke(Math.max(1, dip(1)), mainColor);
        outline.setColor(Color.TRANSPARENT);
        setBackgroundDrawable(outline);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            TextView tabView = (TextView) getChildAt(i);
            if (i == selectedIndex) {
                // The chosen tab is filled; its outer corners follow the outline's.
                GradientDrawable fill = new GradientDrawable();
                fill.setColor(mainColor);
                float left = i == 0 ? radius : 0;
                float right = i == count - 1 ? radius : 0;
                // Radii go in pairs for top-left, top-right, bottom-right and bottom-left; a
                // single tab is both first and last and gets all four rounded, a middle tab none.
                fill.setCornerRadii(new float[]{left, left, right, right, right, right, left, left});
                tabView.setBackgroundDrawable(fill);
                tabView.setTextColor(Color.WHITE);
            } else {
                tabView.setBackgroundColor(Color.TRANSPARENT);
                tabView.setTextColor(mainColor);
            }
        }
    }

    /**
     * Converts dp to pixels and truncates, e.g. 4dp at density 1.5 is 6.
     */
    private int dip(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
