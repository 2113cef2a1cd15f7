/*
 * Builds one equal-width TextView per SortItem, tagged with its index and kept in titleViews in
 * the same order as sortItems, so refreshTitles can pair the two by index. A tap on a new title
 * makes it current in descending order, and a tap on the current title flips the order. After
 * restyling, the new order and that item's dataId go to the listener. init must run before any
 * tap, and calling it again clears the current choice.
 */
package com.evtanix.android.view;

import android.content.Context;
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
 * A row of column titles that sort a table. Tapping a title sorts by its data id, descending
 * first; tapping the same title again flips the order. The chosen title is highlighted and shows
 * an arrow for its order.
 */
public class SortBar extends LinearLayout implements View.OnClickListener {

    public static final int ORDER_DESC = 0;
    public static final int ORDER_ASC = 1;

    private static final String ARROW_DESC = "↓";
    private static final String ARROW_ASC = "↑";

    /**
     * sortItems and titleViews have the same size after init and are read by the same index.
     */
    private List<SortItem> sortItems = new ArrayList<SortItem>();
    private List<TextView> titleViews = new ArrayList<TextView>();
    /**
     * -1 means no title is chosen, so none shows an arrow and all use the normal colour.
     */
    private int currentIndex = -1;
    private int currentOrder = ORDER_DESC;
    private SortListener sortListener;

    /**
     * 排序项: 显示的标题和排序所依据的数据id
     */
    public static class SortItem {
        public String title;
        public int dataId;
    }

    /**
     * order is ORDER_DESC (0) or ORDER_ASC (1), the form MTableAdapter.sort takes.
     */
    public interface SortListener {
        void onSortChanged(int order, int dataId);
    }

    public SortBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public SortBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Builds one title per item, sharing the width equally. No title is chosen until tapped.
     */
    public void init(Context context, List<SortItem> items) {
        removeAllViews();
        titleViews.clear();
        sortItems = items != null ? items : new ArrayList<SortItem>();
        currentIndex = -1;
        currentOrder = ORDER_DESC;
        // 10dp of vertical padding, converted to pixels and truncated.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        for (int i = 0; i < sortItems.size(); i++) {
            TextView title = new TextView(context);
            title.setGravity(Gravity.CENTER);
            title.setSingleLine(true);
            title.setPadding(0, padding, 0, padding);
            title.setTag(i);
            title.setOnClickListener(this);
            addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            titleViews.add(title);
        }
        // Needed to give the new titles their text, since the TextViews are created empty.
        refreshTitles();
    }

    public void setOnSortClickListener(SortListener listener) {
        this.sortListener = listener;
    }

    @Override
    public void onClick(View v) {
        int index = (Integer) v.getTag();
        if (index == currentIndex) {
            // E.g. taps on title 2, 2, 2 give DESC, ASC, DESC, and a tap on title 0 then starts at
            // DESC again.
            currentOrder = currentOrder == ORDER_DESC ? ORDER_ASC : ORDER_DESC;
        } else {
            currentIndex = index;
            currentOrder = ORDER_DESC;
        }
        refreshTitles();
        // Called after restyling; with no listener set a tap only changes the display.
        if (sortListener != null) {
            sortListener.onSortChanged(currentOrder, sortItems.get(index).dataId);
        }
    }

    private void refreshTitles() {
        // Theme colours are read again on every refresh, so a theme change shows at the next init
        // or tap.
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        int normalColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        int chosenColor = ThemeManager.getColor(getContext(), R.color.new_blue);
        for (int i = 0; i < titleViews.size(); i++) {
            TextView title = titleViews.get(i);
            String text = sortItems.get(i).title;
            if (i == currentIndex) {
                // E.g. the title "Price" sorted in descending order reads "Price↓".
                title.setText(text + (currentOrder == ORDER_DESC ? ARROW_DESC : ARROW_ASC));
                title.setTextColor(chosenColor);
            } else {
                title.setText(text);
                title.setTextColor(normalColor);
            }
        }
    }
}
