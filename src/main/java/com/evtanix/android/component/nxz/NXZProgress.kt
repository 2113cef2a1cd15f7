/*
 * Draws a horizontal bar: a full-length background line, then a head in a second color whose
 * length follows the progreess fraction along the same track. Measuring fixes the size at 200 by 8
 * unless the parent gives an exact size, and sets both paints' stroke width to that height. The
 * paints get their colors only from initTheme. Setting progreess triggers a redraw.
 */
package com.evtanix.android.component.nxz

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import com.evtanix.android.theme.ThemeManager
import com.evtanix.plat.android.R

/**
 * 牛羊争
 * 多空占比 多空转换百分比指示线
 *
 */
class NXZProgress(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : View(context, attrs, defStyleAttr) {
    private val DEFAULT_WIDTH = 200
    private val DEFAULT_HEIGHT = 8
    private val mHeadPaint = Paint()//前半部分画笔
    private val mBackPaint = Paint()//后半部分画笔
    /**
     * Fraction of the track covered by the head, 0.5 by default. Each assignment posts an
     * invalidate, so it may be set from any thread.
     */
    var progreess: Float = 0.5F //多空进度
        set(value) {
            field = value
            postInvalidate()
        }

    constructor (context: Context) : this(context, null)

    constructor (context: Context, attrs: AttributeSet?) : this(context, attrs, 0)


    init {
        mHeadPaint.style = Paint.Style.FILL
        mBackPaint.style = Paint.Style.FILL
        with(mHeadPaint) {
            strokeCap = Paint.Cap.ROUND
            mBackPaint.strokeCap = Paint.Cap.ROUND
            isAntiAlias = true
            mBackPaint.isAntiAlias = true
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightSize = MeasureSpec.getSize(heightMeasureSpec)
        var widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val width = getWidthSizeFromMode(widthMode,widthSize)
        val height = getHeightSizeFromMode(heightMode,heightSize)
        mHeadPaint.strokeWidth = height*1.0F
        mBackPaint.strokeWidth = height*1.0F
        setMeasuredDimension(width, height)
    }

    /**
     * EXACTLY grants the larger of the given size and the default, so an exact width of 150 still
     * measures 200. AT_MOST and UNSPECIFIED ignore the size and use the default.
     */
    private fun getWidthSizeFromMode(mode: Int, size: Int): Int {
        return when (mode) {
            MeasureSpec.EXACTLY -> {
                Math.max(size, DEFAULT_WIDTH)
            }
            MeasureSpec.AT_MOST -> {
                DEFAULT_WIDTH
            }
            else -> {
                DEFAULT_WIDTH
            }
        }
    }

    private fun getHeightSizeFromMode(mode: Int, size: Int): Int {
        return when (mode) {
            MeasureSpec.EXACTLY -> {
                Math.max(size, DEFAULT_HEIGHT)
            }
            MeasureSpec.AT_MOST -> {
                DEFAULT_HEIGHT
            }
            else -> {
                DEFAULT_HEIGHT
            }
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
    }

    override fun onDraw(canvas: Canvas?) {
        // pp is half the padded height. It offsets the line's y and is its horizontal inset, so round
        // caps, which reach half a stroke past each end, stay inside. With height 8 and no
        // padding, pp is 4.
        val pp = (height - paddingTop-paddingBottom)/2.0F
        val progressAvailableWidth = width-paddingLeft-paddingRight
        val cy = paddingTop + pp
        val startX = paddingLeft + pp
        val trackLen = progressAvailableWidth - 2 * pp
        // Reset on every frame because the second head segment below leaves the cap set to SQUARE.
        mHeadPaint.strokeCap = Paint.Cap.ROUND
        canvas?.drawLine(startX,cy,startX+trackLen,cy,mBackPaint)
        // When progress is 0 or negative, only the background is drawn.
        if(progreess>0){
            // At width 200, height 8, no padding and progress 0.5, pp is 4, startX is 4 and
            // trackLen is 192. This round-capped segment runs from 4 to 52. The square-capped one
            // runs from 36 to 100, and its cap reaches 104. The two overlap, giving a round left
            // end and a square right end.
            canvas?.drawLine(startX,cy,startX+trackLen*progreess/2,cy,mHeadPaint)
            mHeadPaint.strokeCap = Paint.Cap.SQUARE
            canvas?.drawLine(startX+trackLen*progreess/3,cy,startX+trackLen*progreess,cy,mHeadPaint)
        }
    }

    public fun initTheme() {
        val colorBack = ThemeManager.getColor(context, R.color.gray_F5F5F5)
        val colorHead = ThemeManager.getColor(context, R.color.orange_FF801A)
        mBackPaint.color=colorBack
        mHeadPaint.color = colorHead
        invalidate()
    }
}
