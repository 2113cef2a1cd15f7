/*
 * Manages a quote row in a vertical container. loadHangqingLayout removes every child and hides
 * the container with GONE when the market is null. showQuote replaces the children with one padded
 * horizontal row that holds a text cell for each non-null value.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 添加预警页上方的行情容器：换股票时清空，股票没有市场时不显示。
 */
public class PrewarningHangqingContainer extends LinearLayout {

    public PrewarningHangqingContainer(Context context) {
        super(context);
    }

    public PrewarningHangqingContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Any earlier quote row is removed first, so a non-null market leaves the container visible
     * but empty until showQuote fills it.
     */
    public void loadHangqingLayout(String market) {
        removeAllViews();
        setVisibility(market != null ? View.VISIBLE : View.GONE);
    }

    /**
     * 显示股票的行情：各值在一行里依次排开，各用其颜色；没有的值不显示。
     */
    public void showQuote(String[] values, int[] colors) {
        removeAllViews();
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER_VERTICAL);
        // Converts 8 dp to pixels for this screen (for example, 16 px at density 2). The result
        // pads all four sides of the row.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        // colors must be at least as long as values, because colors[i] is read for each non-null
        // value. A null entry is skipped and leaves no gap, since the remaining cells share the
        // width.
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                TextView text = new TextView(getContext());
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                text.setSingleLine(true);
                text.setGravity(Gravity.CENTER);
                text.setText(values[i]);
                text.setTextColor(colors[i]);
                // A width of 0 with weight 1 gives each shown value an equal share of the row, so
                // three values get a third each.
                row.addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
