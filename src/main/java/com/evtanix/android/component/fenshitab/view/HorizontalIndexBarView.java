/*
 * Lays out one label per name with equal widths and tracks the selected position in mCurrentIndex.
 * Each label's tag is its index, which onClick reads back. A selection set by initBarButtons does
 * not call the listener, while a tap on another label updates the index, recolours and then calls
 * it.
 */
package com.evtanix.android.component.fenshitab.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.R;

/**
 * A row of labels of which one is selected; tapping another selects it and tells the listener its
 * position.
 */
public class HorizontalIndexBarView extends LinearLayout implements View.OnClickListener {

    public interface OnSelectIndexChangeListener {
        void onIndexBarChange(int selectIndex);
    }

    private OnSelectIndexChangeListener mListener;
    /**
     * -1 means no label is selected.
     */
    private int mCurrentIndex = -1;

    public HorizontalIndexBarView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public HorizontalIndexBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnSelectIndexChangeListener(OnSelectIndexChangeListener listener) {
        mListener = listener;
    }

    public int getCurrentSelectIndex() {
        return mCurrentIndex;
    }

    /**
     * Replaces the labels with the given names, the one at selectIndex selected.
     */
    public void initBarButtons(String[] names, int selectIndex) {
        removeAllViews();
        // The index is stored even when names is null or lies outside the labels, in which case no
        // label is highlighted.
        mCurrentIndex = selectIndex;
        if (names == null) {
            return;
        }
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        for (int i = 0; i < names.length; i++) {
            TextView label = new TextView(getContext());
            label.setText(names[i]);
            label.setGravity(Gravity.CENTER);
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            label.setPadding(padding, padding, padding, padding);
            label.setTag(i);
            label.setOnClickListener(this);
            // Zero width with weight 1 gives every label an equal share of the row.
            addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        initTheme();
    }

    /**
     * Colours the labels for the current theme, the selected one highlighted.
     */
    public void initTheme() {
        setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
        int normal = ThemeManager.getColor(getContext(), R.color.text_light_color);
        int selected = ThemeManager.getColor(getContext(), R.color.new_blue);
        // A child's position matches its label's index because the labels are added in order and
        // nothing else is added.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(i == mCurrentIndex ? selected : normal);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (!(tag instanceof Integer)) {
            return;
        }
        int index = (Integer) tag;
        // A tap on the label already selected does nothing and does not call the listener.
        if (index == mCurrentIndex) {
            return;
        }
        mCurrentIndex = index;
        initTheme();
        if (mListener != null) {
            mListener.onIndexBarChange(index);
        }
    }
}
