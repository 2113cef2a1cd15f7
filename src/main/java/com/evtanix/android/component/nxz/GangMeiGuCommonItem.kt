/*
 * Renders one ranking row. A fixed-width block holds the stock name, code and a flag marker, and a
 * horizontally scrollable strip of value columns follows it. onFinishInflate binds the child views
 * and derives sizes from a quarter of the window width, so it must run before setData. setData
 * reads a values array whose last four slots hold name, code, market and flag, fills the fixed
 * block, then either rewrites the cached column views or rebuilds them, and finally scrolls the
 * strip to the shared offset. The SlidingItem members let the list scroll this strip together with
 * other rows and snap it to column boundaries.
 */
package com.evtanix.android.component.nxz

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.evtanix.android.component.hangqing.DigitalTextView
import com.evtanix.android.component.hangqing.listview.SlidingItem
import com.evtanix.android.theme.ThemeManager
import com.evtanix.app.event.struct.EQBasicStockInfo
import com.evtanix.plat.android.R
import com.evtanix.util.HexinUtils

/**
 * 港美股通排行item
 */
class GangMeiGuCommonItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), SlidingItem {
    private var scrollContent: LinearLayout? = null
    private var stockLayout: LinearLayout? = null
    private var stockName: TextView? = null
    private var stockCode: TextView? = null
    private var stockFlag: TextView? = null
    var moreTv: TextView? = null
    var flag: String? = null
    /**
     * Offsets added to idLength. With idLength 8, the name is values[4], the code values[5], the
     * market values[6] and the flag values[7], while values[0..3] are the columns.
     */
    val STOCK_NAME_INDEX = -4
    val STOCK_CODE_INDEX = -3
    val STOCK_MARKET_INDEX = -2
    val STOCK_FLAG_INDEX = -1
    val STOCK_NAME_MAXLENGTH = 8
    val DEFAULT_SHOW_STOCK_TEXT = "loading......"
    val DEFAULT_SHOW_VALUE_TEXT = "--"
    val STOCKNAME_REPLACE = "..."
    /**
     * Number of value columns from the last setData. It stays 0 until then, which keeps
     * allowToSlid false.
     */
    private var columns = 0
    private var columnMaxWidth = 0
    var stockInfo = EQBasicStockInfo()
    private var textViewWidth = 0
    private var textSize = 0f
    private var loadingTextSize = 0f

    override fun onFinishInflate() {
        super.onFinishInflate()
        bindView()
    }

    private fun bindView() {
        stockName = findViewById(R.id.stock_name)
        stockCode = findViewById(R.id.stock_code)
        stockFlag = findViewById(R.id.stock_flag)
        scrollContent = findViewById(R.id.scroll_content)
        stockLayout = findViewById(R.id.stock_layout)
        moreTv = findViewById(R.id.more_tv)
        // Each column gets a quarter of the window width, so 1080 px gives 270 px; text is fitted
        // to that width minus the dp_16 margin.
        columnMaxWidth = HexinUtils.getWindowWidth() / 4
        textViewWidth = columnMaxWidth - resources.getDimensionPixelSize(R.dimen.dp_16)
        textSize = DimensHelper.getDimensionPixelSize(R.dimen.font_34).toFloat()
        loadingTextSize = DimensHelper.getDimensionPixelSize(R.dimen.font_32).toFloat()
    }

    fun setData(values: Array<String>, colors: IntArray, idLength: Int, scrollX: Int) {
        // Every slot before the four stock slots is a value column. An idLength of 4 or less
        // leaves nothing to show, and the row is left untouched.
        columns = idLength + STOCK_NAME_INDEX
        if (columns <= 0) {
            return
        }
        stockInfo.mStockName = values[idLength + STOCK_NAME_INDEX]
        stockInfo.mStockCode = values[idLength + STOCK_CODE_INDEX]
        stockInfo.mMarket = values[idLength + STOCK_MARKET_INDEX]
        val flagStr = values[idLength + STOCK_FLAG_INDEX]
        var stockNameStr = stockInfo.mStockName
        // Names over 8 characters keep their first 6 characters plus the ellipsis, so a
        // 10-character name shows as 9 characters.
        if (stockNameStr.length > STOCK_NAME_MAXLENGTH) {
            stockNameStr = stockNameStr.substring(0, STOCK_NAME_MAXLENGTH - 2) + STOCKNAME_REPLACE
        }
        // An empty name shows the loading text at the smaller loading size instead.
        if (TextUtils.isEmpty(stockNameStr)) {
            stockName?.text = DEFAULT_SHOW_STOCK_TEXT
            stockName?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX, HexinUtils.getFitTextSize(
                    textViewWidth, DEFAULT_SHOW_STOCK_TEXT, loadingTextSize, Paint()
                )
            )
        } else {
            stockName?.text = stockNameStr
            stockName?.setTextSize(
                TypedValue.COMPLEX_UNIT_PX, HexinUtils.getFitTextSize(
                    textViewWidth, stockNameStr, textSize, Paint()
                )
            )
        }
        stockName?.setTextColor(ThemeManager.getColor(context, R.color.yyb_text_name_color))
        stockCode?.text = stockInfo.mStockCode
        stockCode?.setTextColor(
            ThemeManager.getColor(
                context, R.color.modify_pwd_save_notice_color
            )
        )
        // The flag value only switches the marker's visibility; its text is not set here.
        if (TextUtils.isEmpty(flagStr)) {
            stockFlag?.visibility = GONE
        } else {
            stockFlag?.visibility = VISIBLE
        }
        stockLayout?.gravity = Gravity.START
        // The fixed block gets exactly one column width, the same value fixedViewWidth reports for
        // scrolling.
        var params = stockLayout?.layoutParams as LayoutParams
        params.width = columnMaxWidth
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        stockLayout?.layoutParams = params
        // Column values start from the font_36 size rather than the name size before being shrunk
        // to fit.
        val textSize = DimensHelper.getDimensionPixelSize(R.dimen.font_36).toFloat()
        // 已缓存子view，直接复用
        if (scrollContent != null && scrollContent!!.childCount == idLength + STOCK_NAME_INDEX) {
            for (i in 0 until scrollContent!!.childCount) {
                val view: TextView = scrollContent?.getChildAt(i) as TextView
                // values[i] and colors[i] line up with child i. An empty value shows the
                // placeholder in the theme name color instead of its own color.
                if (TextUtils.isEmpty(values[i])) {
                    view.text = DEFAULT_SHOW_VALUE_TEXT
                    view.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX, textSize
                    )
                    view.setTextColor(
                        ThemeManager.getColor(getContext(), R.color.yyb_text_name_color)
                    )
                } else {
                    view.setTextColor(HexinUtils.getTransformedColor(colors[i], context))
                    view.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX, HexinUtils.getFitTextSize(
                            textViewWidth, values[i], textSize, Paint()
                        )
                    )
                    view.text = values[i]
                }
            }
            // Restores the list's current offset so a reused row lines up with its neighbours.
            scrollContent?.scrollTo(scrollX, 0)
            return
        }
        // new one
        scrollContent?.removeAllViews()
        // The views are rebuilt whenever the column count changed. Each new view gets one column
        // width, single-line text and right padding, so values sit right-aligned within their
        // column.
        for (i in 0 until idLength + STOCK_NAME_INDEX) {
            val view = DigitalTextView(context)
            view.gravity = Gravity.END
            if (TextUtils.isEmpty(values[i])) {
                view.text = DEFAULT_SHOW_VALUE_TEXT
                view.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, textSize
                )
                view.setTextColor(
                    ThemeManager.getColor(getContext(), R.color.yyb_text_name_color)
                )
            } else {
                view.setTextColor(HexinUtils.getTransformedColor(colors[i], context))
                view.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, HexinUtils.getFitTextSize(
                        textViewWidth, values[i], textSize, Paint()
                    )
                )
                view.text = values[i]
            }
            view.setPadding(
                0, 0, context.resources.getDimensionPixelSize(R.dimen.dp_14), 0
            )

            scrollContent?.addView(view)
            // The layout params are read only after addView, because the parent assigns them at
            // that point.
            params = view.layoutParams as LayoutParams
            params.width = columnMaxWidth
            view.setSingleLine()
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            view.layoutParams = params
        }
        scrollContent?.scrollTo(scrollX, 0)
    }

    override val fixedViewWidth: Int get() {
        return columnMaxWidth
    }

    override val slidingView: View? get() {
        return scrollContent
    }

    override fun onSliding(scrollX: Int) {
    }

    /**
     * Snaps to the nearest column boundary. With a width of 270, scrollX 400 leaves a remainder of
     * 130, not over 135, and returns 270; scrollX 410 leaves 140 and returns 540. This relies on
     * columnMaxWidth having been set in bindView.
     */
    override fun onPreIdle(scrollX: Int): Int {
        val eachWidth = fixedViewWidth
        var index = scrollX / eachWidth
        if (scrollX % eachWidth > eachWidth / 2) {
            index++
        }
        return index * eachWidth
    }

    override fun allowToSlid(): Boolean {
        //当前小于4列 禁用
        return columns >= 4
    }

}
