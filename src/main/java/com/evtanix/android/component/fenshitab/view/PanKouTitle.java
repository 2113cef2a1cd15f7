/*
 * Builds its two texts in code from either constructor: the title takes the spare width, and the
 * time label, which starts with the real-time string, sits to its right at its own size. Both
 * start in the same theme colour, and setTitleTextColor changes them together.
 */
package com.evtanix.android.component.fenshitab.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

/**
 * Title row of an order-book panel: the title on the left and, on the right, whether the quotes
 * are real-time or 15 minutes delayed (set through TitleTextUpdater).
 */
public class PanKouTitle extends LinearLayout {

    private TextView mTitleText;
    private TextView mTimeText;

    public PanKouTitle(Context context) {
        super(context);
        init();
    }

    public PanKouTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        // Vertical padding is half the horizontal; e.g. 10dp at density 3.0 is 30 px, giving 15 px
        // top and bottom.
        setPadding(padding, padding / 2, padding, padding / 2);

        mTitleText = new TextView(getContext());
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTitleText.setSingleLine(true);
        addView(mTitleText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        mTimeText = new TextView(getContext());
        mTimeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mTimeText.setSingleLine(true);
        mTimeText.setText(getResources().getString(R.string.pankou_time_realtime));
        addView(mTimeText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        int color = ThemeManager.getColor(getContext(), R.color.text_dark_color);
        mTitleText.setTextColor(color);
        mTimeText.setTextColor(color);
    }

    public void setTitle(String title) {
        mTitleText.setText(title);
    }

    public void setTitleTextColor(int color) {
        mTitleText.setTextColor(color);
        mTimeText.setTextColor(color);
    }

    /**
     * Static accessor; it is the only way outside code reaches the time label to change its text.
     */
    public static TextView getTimeTextView(PanKouTitle title) {
        return title.mTimeText;
    }
}
