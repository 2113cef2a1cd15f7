/*
 * Header row for a list that, once inflated from XML, applies a themed background and a themed
 * dark text color to up to four title TextViews.
 */
package com.evtanix.android.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

public class MCCListHeader extends LinearLayout {

    public MCCListHeader(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    public MCCListHeader(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public MCCListHeader(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        // This runs after the XML children exist, so findViewById can reach the title views; from
        // a constructor it would find none.
        super.onFinishInflate();
        setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.dragable_list_title_bg));
        setTextColor((TextView) findViewById(R.id.stock_list_header_title0), R.color.text_dark_color);
        setTextColor((TextView) findViewById(R.id.stock_list_header_title1), R.color.text_dark_color);
        setTextColor((TextView) findViewById(R.id.stock_list_header_title2), R.color.text_dark_color);
        setTextColor((TextView) findViewById(R.id.stock_list_header_title3), R.color.text_dark_color);
    }

    /**
     * color is a color resource id resolved through ThemeManager, and absent title views are
     * skipped.
     */
    public void setTextColor(TextView v, int color) {
        if (v != null) {
            v.setTextColor(ThemeManager.getColor(getContext(), color));
        }
    }
}
