/*
 * Builds equal-width tabs from the titles returned by the listener's setSegmentedControlTitle and
 * colours the chosen one white on blue, the others dark gray; each tap recolours the row and
 * reports the tapped index to the listener.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs: the listener gives the titles, a tap marks that tab and tells the listener its index.
 */
public class SegmentedControl extends LinearLayout implements View.OnClickListener {

    public interface SegmentedControlOnclick {
        void segmentedControlOnclick(int index);

        String[] setSegmentedControlTitle();
    }

    private SegmentedControlOnclick onclick;
    /**
     * Starts at 0 and survives rebuilding the tabs, so a new listener sees the last chosen index
     * highlighted.
     */
    private int selectedIndex = 0;

    public SegmentedControl(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public SegmentedControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setSegmentedControlOnclick(SegmentedControlOnclick onclick) {
        this.onclick = onclick;
        removeAllViews();
        // A null listener or null titles leave the row empty, though the listener has already been
        // stored.
        String[] titles = onclick == null ? null : onclick.setSegmentedControlTitle();
        if (titles == null) {
            return;
        }
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTag(i);
            tab.setOnClickListener(this);
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setSelected(selectedIndex);
    }

    private void setSelected(int index) {
        selectedIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            // An index past the last tab highlights none.
            tab.setTextColor(i == index ? Color.WHITE : Color.DKGRAY);
            tab.setBackgroundColor(i == index ? Color.rgb(0x33, 0x66, 0xCC) : Color.TRANSPARENT);
        }
    }

    @Override
    public void onClick(View v) {
        int index = (Integer) v.getTag();
        // Every tap is reported, including one on the tab already chosen.
        setSelected(index);
        if (onclick != null) {
            onclick.segmentedControlOnclick(index);
        }
    }
}
