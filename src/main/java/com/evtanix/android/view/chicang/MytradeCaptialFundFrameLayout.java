/*
 * Adds a scroll-to-top button to the capital frame. After the parent has set up the scroll view
 * and header, an ImageView is placed at the bottom right, and its click handler receives this
 * frame.
 */
package com.evtanix.android.view.chicang;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evtanix.plat.android.R;

import unnamed.CaptialFundScrollTopListener;

/**
 * 资金页（理财资金）的外框：与 {@link MytradeCaptialFrameLayout} 一样一起滚动，右下角另有置顶按钮，
 * 点击后滚回顶部。
 */
public class MytradeCaptialFundFrameLayout extends MytradeCaptialFrameLayout {

    public MytradeCaptialFundFrameLayout(Context context) {
        super(context);
    }

    public MytradeCaptialFundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ImageView topButton = new ImageView(getContext());
        topButton.setImageResource(R.drawable.selfcode_edit_totop);
        topButton.setOnClickListener(new CaptialFundScrollTopListener(this));
        // Converts 16 dp to pixels for the current screen; at density 2.0 this gives 32, with any
        // fraction truncated by the cast.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT);
        lp.setMargins(margin, margin, margin, margin);
        // Added after the parent's top header, so it is drawn above both the scroll view and the
        // header.
        addView(topButton, lp);
    }
}
