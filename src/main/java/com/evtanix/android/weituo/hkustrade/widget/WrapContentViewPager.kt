/*
 * A ViewPager whose height is set to the tallest child's natural height.
 */
package com.evtanix.android.weituo.hkustrade.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

import androidx.viewpager.widget.ViewPager

/**
 * ViewPager的高与子view中最高的保持一致
 */
class WrapContentViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null): ViewPager(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var max = 0
        for (i in 0..childCount - 1) {
            val view: View = getChildAt(i)
            // Measures each child with an unbounded height to get its natural height.
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
            max = Math.max(view.measuredHeight, max)
        }
        // Passes that maximum as an exact height, so every page gets the same height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(max, MeasureSpec.EXACTLY))
    }

}
