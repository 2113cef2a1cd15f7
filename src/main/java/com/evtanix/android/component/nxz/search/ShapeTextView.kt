package com.evtanix.android.component.nxz.search

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView

/**
 * The market label of a search row: text in a rounded frame whose border takes the colour set
 * by setStrokeColor (the market's colour).
 */
class ShapeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : TextView(context, attrs, defStyleAttr) {

    private val frame = GradientDrawable()
    private val strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, resources.displayMetrics).toInt()

    init {
        frame.cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, resources.displayMetrics)
        frame.setColor(Color.TRANSPARENT)
        frame.setStroke(strokeWidth, currentTextColor)
        setBackgroundDrawable(frame)
    }

    fun setStrokeColor(color: Int) {
        frame.setStroke(strokeWidth, color)
        invalidate()
    }
}
