/*
 * Shows a title and a date range as "begin~end" in theme colors, with a divider on each side. The
 * child views are looked up after inflation, so the layout must contain the four ids used there
 * before the theme or setDateText can work.
 */
package com.evtanix.android.weituo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

public class TimeSetView extends LinearLayout implements View.OnClickListener {
    private View leftDivider;
    private View rightDivider;
    private TextView titleView;
    private TextView dateText;

    private String beginDate;
    private String endDate;

    public TimeSetView(Context context) {
        super(context);
    }

    public TimeSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        leftDivider = findViewById(R.id.left_divider);
        rightDivider = findViewById(R.id.right_divider);
        titleView = (TextView) findViewById(R.id.title);
        dateText = (TextView) findViewById(R.id.date_text);
        // The date text is the only view given this click listener.
        dateText.setOnClickListener(this);

        applyTheme();
    }

    /**
     * Runs once from onFinishInflate, so the colors picked then stay for the life of the view.
     */
    private void applyTheme() {
        titleView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
        dateText.setTextColor(ThemeManager.getColor(getContext(), R.color.global_text_minus));
        int dividerColor = ThemeManager.getColor(getContext(), R.color.line_segment_tab_color);
        leftDivider.setBackgroundColor(dividerColor);
        rightDivider.setBackgroundColor(dividerColor);
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.bg_color_wt));
    }

    @Override
    public void onClick(View v) {
        if(MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getActivity() != null){

        }
    }
    
    /**
     * If either bound is null, neither the fields nor the shown text change; ("A","B") shows
     * "A~B".
     */
    public void setDateText(String begin, String end) {
        if(begin == null || end == null){
            return;
        }
        // Both bounds are kept in fields as well as shown.
        beginDate = begin;
        endDate = end;
        dateText.setText(begin + "~" + end);
    }
}
