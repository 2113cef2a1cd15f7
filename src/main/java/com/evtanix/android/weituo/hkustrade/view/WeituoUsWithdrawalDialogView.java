/*
 * Rebuilds all its rows on each setModelValues call. The old rows are removed, and each item
 * becomes a horizontal line with 4dp padding above and below, in which the key and the value share
 * the width equally.
 */
package com.evtanix.android.weituo.hkustrade.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

import java.util.List;

/**
 * Body of the confirm dialog of a HK/US order cancel: one line per field of the order, the name on
 * the left and the value on the right. The first value (the direction) is red for a buy and blue
 * for a sell.
 */
public class WeituoUsWithdrawalDialogView extends LinearLayout {

    public WeituoUsWithdrawalDialogView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public WeituoUsWithdrawalDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * A null list leaves the view empty. Only item 0's value gets the direction colour, so the
     * direction must come first in the list.
     */
    public void setModelValues(List<WeituoUsWithdrawalsView.ListItem> models, boolean isBuy) {
        removeAllViews();
        if (models == null) {
            return;
        }
        int keyColor = ThemeManager.getColor(getContext(), R.color.text_light_color);
        int valueColor = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        int directionColor = ThemeManager.getColor(getContext(), isBuy ? R.color.new_red : R.color.new_blue);
        // 4dp converted to pixels; on a display with density 3, this is 12.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        for (int i = 0; i < models.size(); i++) {
            WeituoUsWithdrawalsView.ListItem model = models.get(i);
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(HORIZONTAL);
            row.setPadding(0, padding, 0, padding);

            TextView keyView = new TextView(getContext());
            keyView.setText(model.getKey());
            keyView.setTextColor(keyColor);
            // Width 0 with weight 1 on both views splits the line in half, and the value is
            // aligned to the end of its half.
            row.addView(keyView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

            TextView valueView = new TextView(getContext());
            valueView.setText(model.getValue());
            valueView.setGravity(Gravity.END);
            valueView.setTextColor(i == 0 ? directionColor : valueColor);
            row.addView(valueView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
