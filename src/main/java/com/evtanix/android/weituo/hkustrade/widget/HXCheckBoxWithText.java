/*
 * Builds a horizontal row from XML attributes: a themed CheckBox followed by a label, and a tap
 * anywhere on the row toggles the box. The children are created only when attributes are given.
 * With the one-argument constructor the row stays empty, and the null-guarded accessors then do
 * nothing or report unchecked.
 */
package com.evtanix.android.weituo.hkustrade.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

public class HXCheckBoxWithText extends LinearLayout {
    private TextView mTextView;

    private CheckBox mCheckBox;

    /**
     * Base size in pixels from HexinUtils.dp2px(ctx, 10). By default the left margin is one base
     * size and the box width and height are two. It stays 0 when no attributes are given.
     */
    public int mDefaultSize;

    public HXCheckBoxWithText(Context context) {
        super(context);
        initView(context, null);
    }

    public HXCheckBoxWithText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    private void initView(Context ctx, AttributeSet attrs) {
        setGravity(Gravity.CENTER_VERTICAL);
        if (attrs != null) {
            mDefaultSize = HexinUtils.dp2px(ctx, 10);

            TypedArray a = getContext().obtainStyledAttributes(attrs,
                    R.styleable.HXCheckBoxWithText);
            // get text
            String text = a.getString(4);
            // get text style attr
            int textColorAttrId = a.getResourceId(5, 0);
            // checkbox margin left
            int chkboxMarginLef = a.getDimensionPixelOffset(3, mDefaultSize);
            int chkWidth = a.getDimensionPixelOffset(1,
                    mDefaultSize * 2);
            int chkHeight = a.getDimensionPixelOffset(0,
                    mDefaultSize * 2);
            boolean isChecked = a.getBoolean(2, false);
            // All values are read into locals before the array is recycled, because it must not be
            // used afterwards.
            a.recycle();
            int textColor;
            // A zero resource id means the color attribute was not set, so the theme's light text
            // color is used instead.
            if (textColorAttrId != 0) {
                textColor = ThemeManager.getColor(getContext(),
                        textColorAttrId);
            } else {
                textColor = ThemeManager.getColor(getContext(),
                        R.color.text_light_color);
            }
            LayoutParams chkparam = new LayoutParams(chkWidth, chkHeight);
            LayoutParams textParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Both children are built from the row's own attrs, so attributes in that set also
            // reach them.
            mTextView = new TextView(ctx, attrs);
            mCheckBox = new CheckBox(ctx, attrs);
            mCheckBox.setChecked(isChecked);
            mCheckBox.setBackgroundResource(ThemeManager
                    .getDrawableRes(HexinApplication.getHxApplication(),
                            R.drawable.checkbox_selector));
            mTextView.setText(text);
            mTextView.setTextColor(textColor);
            // The margin goes on the label's left side and sets the gap between box and text.
            textParams.setMargins(chkboxMarginLef, 0, 0, 0);
            addView(mCheckBox, chkparam);
            addView(mTextView, textParams);
            // A null listener still leaves the box clickable, as View.setOnClickListener does, so
            // touches that land on the box are handled by the box itself.
            mCheckBox.setOnClickListener(null);
        }
        // Lets the row receive full touch sequences, so onTouchEvent below sees ACTION_UP.
        setClickable(true);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        if (mCheckBox != null) {
            mCheckBox.setOnCheckedChangeListener(listener);
        }
    }

    public boolean isChecked() {
        if (mCheckBox != null) {
            return mCheckBox.isChecked();
        }
        return false;
    }

    public void setChecked(boolean check) {
        if (mCheckBox != null) {
            mCheckBox.setChecked(check);
        }
    }

    /**
     * With true, only the box reports clicks to oc. With false, the box's listener is cleared and
     * the whole row reports them, after onTouchEvent has already flipped the box.
     */
    public void addOnClickListener(final OnClickListener oc, boolean isOnlyCheckBoxClickable) {
        if (isOnlyCheckBoxClickable) {
            mCheckBox.setOnClickListener(oc);
        } else {
            mCheckBox.setOnClickListener(null);
            this.setOnClickListener(oc);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Flips the box before super runs the row's click handling, so a row click
                // listener reads the new state.
                mCheckBox.setChecked(!mCheckBox.isChecked());
                break;
        }
        return super.onTouchEvent(event);
    }
}
