/*
 * A centred TextView whose selected state and text colour are always set together by
 * setItemSelected; it starts unselected, in the normal text colour.
 */
package com.evtanix.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

/**
 * One item of the landscape curve page's bottom bar: its name, highlighted when selected.
 */
public class LandCurveBottomBarItemView extends TextView {

    public LandCurveBottomBarItemView(Context context) {
        super(context);
        init();
    }

    public LandCurveBottomBarItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
        // Sized in dip rather than sp, so the text does not follow the user's font scale setting.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        setItemSelected(false);
    }

    public void setItemName(String name) {
        setText(name);
    }

    public void setItemSelected(boolean selected) {
        setSelected(selected);
        // The colour is read from the theme on every call, so calling it again after a theme
        // switch picks up the new colours.
        setTextColor(ThemeManager.getColor(getContext(), selected ? R.color.new_red : R.color.text_dark_color));
    }
}
