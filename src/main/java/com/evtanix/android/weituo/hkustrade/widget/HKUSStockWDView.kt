/*
 * Draws a bordered table with one row per title string from a resource array; each row shows the
 * title on the left, then a coloured price and a volume, both right-aligned. setData supplies flat
 * value and colour arrays in which row i reads entry 2i as the price and 2i+1 as the volume.
 * onDraw derives the row height averageH, and onTouchEvent then uses it to map a touch to a row.
 * On release, that row's price goes to onPriceClick. Touches do nothing until setData has run;
 * clearData puts back the placeholders.
 */
package com.evtanix.android.weituo.hkustrade.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.evtanix.android.theme.ThemeManager
import com.evtanix.plat.android.HexinApplication
import com.evtanix.plat.android.R
import com.evtanix.util.HexinUtils

/**
 * 港美股交易-盘口委托
 */
class HKUSStockWDView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : View(context, attrs, defStyleAttr) {

    private val LENGTH = 20
    private val EMPTY_TEXT = "--"
    /**
     * Row titles. Their count sets the number of rows drawn, the row height and the clamp range
     * for touch selection.
     */
    private val PRES: Array<out String> by lazy { context.resources.getStringArray(R.array.wd_trade_title) }
    private var paint = Paint() //画文字
    private var linePaint = Paint()

    /**
     * Holds pairs per row: index 2i is the price and 2i+1 the volume. Only element [0] of each
     * inner array is read.
     */
    private var values = Array<Array<String>>(LENGTH, {
        arrayOf(EMPTY_TEXT)
    })
    private var colors = Array<IntArray>(LENGTH, {
        intArrayOf(-1)
    })
    /**
     * Written by onDraw and read by onTouchEvent, so touch mapping depends on the height from the
     * latest draw.
     */
    private var averageH = 0f
    private var currentselectIndex = -1
    /** 是否已经拿到数据**/
    private var isInitDataSuccess = false
    /** 清空数据**/
    private var clearState = 0
    val textDarkColor = ThemeManager.getColor(context, R.color.text_dark_color)
    val lineColor = ThemeManager.getColor(context, R.color.list_divide_color)
    private val selectColor = ThemeManager.getColor(context, R.color.sleect_wd_color)

    /**
     * Receives the price text of the row the user touched and released.
     */
    var onPriceClick: ((price: String) -> Unit)? = null

    /**
     * Paint setup runs only here, so it happens only when the view is inflated from a layout.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initPaint()
    }

    /**
     * Resizes both arrays to PRES.size and disables touch selection until the next setData.
     */
    fun clearData() {
        isInitDataSuccess = false
        currentselectIndex = -1
        values = Array<Array<String>>(PRES.size, {
            arrayOf(EMPTY_TEXT)
        })
        colors = Array<IntArray>(PRES.size, {
            intArrayOf(-1)
        })
        postInvalidate()
    }

    private fun initPaint() {
        this.paint.isAntiAlias = true
        var fontSize = resources.getDimension(R.dimen.weituo_font_size_smaller)
        this.paint.textSize = fontSize
        val typeface = HexinApplication.getHxApplication().getDigitalTypeFace()
        this.paint.typeface = typeface
        getLinePaint()
    }

    override fun onDraw(canvas: Canvas) {
        try {
            val mLeftX = paddingLeft.toFloat()
            val mTopY = paddingTop.toFloat()
            val mRightX = width - mLeftX - paddingRight
            val mBottomY = height - mTopY - paddingBottom
            // 画报价和委托边框
            paint.style = Paint.Style.STROKE
            paint.color = lineColor!!
            canvas.drawRect(mLeftX, mTopY, (mRightX + mLeftX), (mBottomY + mTopY), paint)

            // 画文字
            val innerRightX = mRightX - 2
            val innerLeftX = mLeftX + 1
            val innerTopY = mTopY + 1

            // Subtracts 2 for the one-pixel border on the top and bottom.
            averageH = (mBottomY - 2) / PRES.size

            val dif: Float
            if (values.size < 2 || values[0][0] == null
                    || values[1][0] == null) {
                return
            }
            // Finds the widest price text and the widest volume text across all rows, so the
            // column split can fit both.
            var longerPriceTxt = values[0][0]
            var longerVolTxt = values[1][0]
            for (i in 1..PRES.size - 1) {
                if (i * 2 < values.size && paint.measureText(values[i * 2][0]) > paint.measureText(longerPriceTxt)) {
                    longerPriceTxt = values[i * 2][0]
                }
                if (i * 2 + 1 < values.size && paint.measureText(values[i * 2 + 1][0]) > paint.measureText(longerVolTxt)) {
                    longerVolTxt = values[i * 2 + 1][0]
                }
            }

            val priceWd = paint.measureText(longerPriceTxt)
            val volWd = paint.measureText(longerVolTxt)
            //动态计算每个文字的x值
            dif = (volWd * (innerRightX - paint.measureText(PRES[0])) / (priceWd + volWd)).toInt().toFloat()
            // Baseline that roughly centres text in the first row. With averageH 40, top -20 and
            // descent 5: 20 + 12.5 - 5 = 27.5.
            var y: Float = averageH / 2 + getFontHeight(paint) / 2 - paint.getFontMetrics().descent
            paint.style = Paint.Style.FILL
            for (i in PRES.indices) {
                paint.color = textDarkColor!!
                paint.textAlign = Paint.Align.LEFT
                canvas.drawText(PRES[i], innerLeftX + 1, y, paint)
                paint.textAlign = Paint.Align.RIGHT
                // Rows without a price entry fall back to the placeholder in the theme's text
                // colour.
                var vo18 = Array<String>(1) { EMPTY_TEXT }
                var c = intArrayOf(textDarkColor)

                if (i * 2 < values.size) {
                    vo18 = values[i * 2]
                    c = colors[i * 2]
                }

                paint.color = HexinUtils.getTransformedColor(c[0], context)
                canvas.drawText(vo18[0], innerRightX.toFloat() - dif, y, paint)

                val vol = if (i * 2 + 1 < values.size) values[i * 2 + 1] else arrayOf(EMPTY_TEXT)
                paint.color = textDarkColor!!
                canvas.drawText(vol[0], innerRightX.toFloat(), y, paint)
                // Draws the divider a quarter row below the fifth row's baseline, separating the
                // first five rows from the rest.
                if (i == 4) {
                    canvas.drawLine(innerLeftX, y + averageH / 4, (mRightX + mLeftX), y + averageH / 4, linePaint)
                }
                // The highlight is filled after the row's text, over the full row band.
                if (i != -1 && i == currentselectIndex) { // 画选择颜色
                    paint.style = Paint.Style.FILL
                    paint.color = selectColor
                    canvas.drawRect(innerLeftX, i * averageH + innerTopY, (mRightX + mLeftX),
                            (i + 1) * averageH + innerTopY, paint)
                }
                y += averageH
            }
        } catch (ex: Exception) {
            // Any drawing error is printed, and the rest of the frame is skipped.
            ex.printStackTrace()
        }
    }

    /**
     * Returns the line paint set up with antialiasing and the divider colour; the text size and
     * bold settings do not affect drawLine.
     */
    private fun getLinePaint(): Paint {
        linePaint.isAntiAlias = true
        linePaint.isFakeBoldText = true
        var fontSize1 = resources.getDimension(R.dimen.weituo_font_size_largest)
        linePaint.textSize = fontSize1
        linePaint.color = ThemeManager.getColor(context, R.color.list_divide_color)
        return linePaint
    }

    /**
     * 获取字体高度
     */
    private fun getFontHeight(paint: Paint): Float {
        // Measured from the top of the tallest glyph down to the descent.
        var fontMetrics = paint.getFontMetrics()
        return fontMetrics.descent - fontMetrics.top
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isInitDataSuccess) {
            currentselectIndex = -1
            return super.onTouchEvent(event)
        }
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Converts the touch y into a row index and clamps it to 0..PRES.size-1. For
                // example, with paddingTop 0, averageH 30 and y 95, the index is 3.
                var mSelectInterval: Int = ((event.y - paddingTop) / averageH).toInt()
                if (mSelectInterval <= 0) {
                    mSelectInterval = 0
                } else if (mSelectInterval >= PRES.size) {
                    mSelectInterval = PRES.size - 1
                }
                if (mSelectInterval != currentselectIndex) {
                    currentselectIndex = mSelectInterval
                    postInvalidate()
                }
            }

            // The price is sent on release, using the row chosen at ACTION_DOWN.
            MotionEvent.ACTION_UP -> {
                notifySelectPrice()
            }
        }
        return true
    }

    /**
     * Skips the call when no row is selected, when the row has no price entry or when the price
     * text is empty.
     */
    private fun notifySelectPrice() {
        if (values.size == 0 || currentselectIndex < 0
                || currentselectIndex * 2 >= values.size) {
            return
        }
        var vo18 = values[currentselectIndex * 2]

        if (!TextUtils.isEmpty(vo18[0])) {
            this.onPriceClick?.invoke(vo18[0])
        }
    }


    /**
     * 设置数据，驱动View重绘
     */
    fun setData(values: Array<Array<String>>, colors: Array<IntArray>) {
        // The arrays are stored as given, without a copy, and must follow the 2i/2i+1 layout.
        this.values = values
        this.colors = colors
        isInitDataSuccess = true
        postInvalidate()
    }
}
