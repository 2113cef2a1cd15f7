/*
 * Renders one row of a stock quote list: a fixed left block with name, code and market logo, and a
 * horizontally scrolling strip of value columns. After inflation, the child views are looked up
 * and the sizes are computed from the window width. setData then fills the row from a flat string
 * array whose last three entries are name, code and market, either rewriting the existing column
 * TextViews or rebuilding them. Through SlidingItem the list receives the fixed width and the
 * scrolling strip, and onPreIdle snaps scroll offsets to whole columns so rows stay aligned.
 */
package com.evtanix.android.component.self

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.evtanix.android.component.StockMarketUtils
import com.evtanix.android.component.hangqing.DigitalTextView
import com.evtanix.android.component.hangqing.listview.SlidingItem
import com.evtanix.android.component.nxz.DimensHelper
import com.evtanix.android.theme.ThemeManager
import com.evtanix.app.event.struct.EQBasicStockInfo
import com.evtanix.plat.android.R
import com.evtanix.util.HexinUtils

class StockListItem @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), SlidingItem {

    /**
     * 股票名称下标值
     */
    val STOCK_NAME_INDEX = -3

    /**
     * 代码下标值
     */
    val STOCK_CODE_INDEX = -2

    /**
     * 市场类型下标值
     */
    val STOCK_MARKET_INDEX = -1

    /**
     * Column 1 is drawn as a badge: its background drawable is picked from the color passed for
     * it, and its text is white or dark rather than the color itself.
     */
    val STOCK_ZF_INDEX = 1

    val STOCK_NAME_MAXLENGTH = 8

    val DEFAULT_SHOW_STOCK_TEXT = "loading......"

    val DEFAULT_SHOW_VALUE_TEXT = "--"

    val STOCKNAME_REPLACE = "..."

    private var columnMaxWidth: Int = 0

    private var textViewWidth: Int = 0

    // 用来标识 有多少列数据
    private var columns = 0

    private var stockName: TextView? = null

    private var stockCode: TextView? = null

    private var ivMarketType: ImageView? = null

    private var textSize = 0f

    private var loadingTextSize = 0f

    /**
     * Overwritten on every setData call that has at least one value column; the early return for
     * zero columns leaves the previous stock's fields in place.
     */
    var stockInfo = EQBasicStockInfo()

    private var scrollContent: LinearLayout? = null

    private var stockLayout: LinearLayout? = null

    /**
     * The child lookups need the inflated hierarchy, so bindView runs here, and setData depends on
     * it having run first.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        bindView()
    }

    private fun bindView() {
        stockName = findViewById<View>(R.id.stock_name) as TextView?
        stockCode = findViewById<View>(R.id.stock_code) as TextView?
        ivMarketType = findViewById<View>(R.id.stock_market_logo) as ImageView?
        scrollContent = findViewById(R.id.scroll_content)
        stockLayout = findViewById(R.id.stock_layout)

        // One column is a quarter of the window, e.g. 1080 px gives 270 px; the text fit width
        // subtracts the dp_16 dimension from that.
        columnMaxWidth = HexinUtils.getWindowWidth() / 4
        textViewWidth = columnMaxWidth - resources.getDimensionPixelSize(R.dimen.dp_16)
        textSize = DimensHelper.getDimensionPixelSize(R.dimen.font_34).toFloat()
        loadingTextSize = DimensHelper.getDimensionPixelSize(R.dimen.font_32).toFloat()

    }

    /**
     * 设置stockListItem 每一列的数据
     */
    fun setData(values: Array<String>, colors: IntArray,
                idLength: Int, scrollX: Int) {
        // Example: idLength 7 gives 4 value columns at values[0] to values[3], with name, code and
        // market at values[4], values[5] and values[6].
        columns = idLength + STOCK_NAME_INDEX
        // 标识没有一列数据展示
        if (columns <= 0) {
            return
        }
        stockInfo.mStockName = values[idLength + STOCK_NAME_INDEX]
        stockInfo.mStockCode = values[idLength + STOCK_CODE_INDEX]
        stockInfo.mMarket = values[idLength + STOCK_MARKET_INDEX]

        var stockNameTemp = stockInfo.mStockName

        // Names longer than eight characters keep the first six plus three dots, e.g. a
        // ten-character name becomes six characters followed by "...".
        if (stockNameTemp.length > STOCK_NAME_MAXLENGTH) {
            stockNameTemp = stockNameTemp.substring(0, STOCK_NAME_MAXLENGTH - 2) + STOCKNAME_REPLACE
        }

        // An empty name shows the loading placeholder at the smaller font_32 base size; in both
        // cases getFitTextSize shrinks the base size so the text fits textViewWidth.
        if (TextUtils.isEmpty(stockNameTemp)) {
            stockName?.text = DEFAULT_SHOW_STOCK_TEXT
            stockName?.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    HexinUtils.getFitTextSize(textViewWidth, DEFAULT_SHOW_STOCK_TEXT, loadingTextSize, Paint()))
        } else {
            stockName?.text = stockNameTemp
            stockName?.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    HexinUtils.getFitTextSize(textViewWidth, stockNameTemp, textSize, Paint()))
        }
        stockName?.setTextColor(ThemeManager.getColor(context, R.color.yyb_text_name_color))

        stockCode?.text = stockInfo.mStockCode
        stockCode?.setTextColor(ThemeManager.getColor(context, R.color.modify_pwd_save_notice_color))
        // Reads the market just stored in stockInfo, so it must come after the assignments above.
        getMarketType()

        // The fixed block takes exactly one column width, matching the fixedViewWidth reported to
        // the list.
        val params = stockLayout?.layoutParams as LinearLayout.LayoutParams
        params.width = columnMaxWidth
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        stockLayout?.layoutParams = params

        val textTxtSize = DimensHelper.getDimensionPixelSize(R.dimen.font_36).toFloat()
        // When the strip already holds one TextView per column, those views are rewritten in
        // place; otherwise the branch below rebuilds them from scratch.
        if (scrollContent != null && scrollContent!!.childCount == idLength + STOCK_NAME_INDEX) {
            // 优化性能，节省内存消耗
            val count = scrollContent!!.childCount
            for (i in 0 until count) {
                val tv = scrollContent?.getChildAt(i) as TextView
                // Empty values show the placeholder; on column 1 the badge background is also
                // cleared so a reused view does not keep the previous stock's badge.
                if (TextUtils.isEmpty(values[i])) {
                    tv.text = DEFAULT_SHOW_VALUE_TEXT
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textTxtSize)
                    tv.setTextColor(ThemeManager.getColor(context, R.color.yyb_text_name_color))
                    if (i == STOCK_ZF_INDEX) {
                        tv.setBackgroundResource(0)
                    }
                    continue
                }

                if (i == STOCK_ZF_INDEX) {
                    var resId = colors[i]
                    tv.setTextColor(context.resources.getColor(R.color.text_white))
                    // Red maps to the zf badge and green to the df badge; white or black map to
                    // the nof badge and switch the text from white to the dark color.
                    if (resId == Color.RED) {
                        resId = ThemeManager.getDrawableRes(context, R.drawable.hq_gmg_item_zf_bg)
                    } else if (resId == Color.GREEN) {
                        resId = ThemeManager.getDrawableRes(context, R.drawable.hq_gmg_item_df_bg)
                    } else if (resId == Color.WHITE || resId == Color.BLACK) {
                        resId = ThemeManager.getDrawableRes(context, R.drawable.hq_gmg_item_nof_bg)
                        tv.setTextColor(ThemeManager.getColor(context, R.color.text_dark_color))
                    }
                    tv.setBackgroundResource(resId)
                } else {
                    // Non-badge columns color only their text, with the passed color converted by
                    // getTransformedColor.
                    tv.setTextColor(HexinUtils.getTransformedColor(colors[i], context))
                }
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        HexinUtils.getFitTextSize(textViewWidth, values[i], textTxtSize, Paint()))

                tv.text = values[i]
            }
            // Reapplies the list's current horizontal offset so this row lines up with the other
            // rows.
            scrollContent?.scrollTo(scrollX, 0)
        } else {
            // Each rebuilt column is a DigitalTextView, right-aligned and padded on the right,
            // with the same placeholder and badge rules as the reuse branch above.
            scrollContent?.removeAllViews()
            val count = idLength + STOCK_NAME_INDEX
            for (i in 0 until count) {
                var tv = DigitalTextView(context)
                tv.gravity = Gravity.END

                if (TextUtils.isEmpty(values[i])) {
                    tv.text = DEFAULT_SHOW_VALUE_TEXT
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textTxtSize)
                    tv.setTextColor(ThemeManager.getColor(context, R.color.yyb_text_name_color))
                } else {
                    if (i == STOCK_ZF_INDEX) {
                        var resId = colors[i]
                        tv.setTextColor(context.resources.getColor(R.color.text_white))
                        if (resId == Color.RED) {
                            resId = ThemeManager.getDrawableRes(context, R.drawable.hq_gmg_item_zf_bg)
                        } else if (resId == Color.GREEN) {
                            resId = ThemeManager.getDrawableRes(context, R.drawable.hq_gmg_item_df_bg)
                        } else if (resId == Color.WHITE || resId == Color.BLACK) {
                            resId = ThemeManager.getDrawableRes(context, R.drawable.hq_gmg_item_nof_bg)
                            tv.setTextColor(ThemeManager.getColor(context, R.color.text_dark_color))
                        }
                        tv.setBackgroundResource(resId)
                    } else {
                        tv.setTextColor(HexinUtils.getTransformedColor(colors[i], context))
                    }

                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            HexinUtils.getFitTextSize(textViewWidth, values[i], textTxtSize, Paint()))
                    tv.text = values[i]
                }
                tv.setPadding(0, 0, context.resources.getDimensionPixelSize(R.dimen.dp_14), 0)

                // The view is added first because addView supplies the LinearLayout params that
                // are then read and resized to one column width.
                scrollContent?.addView(tv)
                val param = tv.layoutParams as LinearLayout.LayoutParams
                param.width = columnMaxWidth
                tv.setSingleLine()
                param.height = LinearLayout.LayoutParams.WRAP_CONTENT
                tv.layoutParams = param
            }
            scrollContent?.scrollTo(scrollX, 0)
        }

    }

    /**
     * Width of the non-scrolling block, one quarter of the window as set in bindView.
     */
    override val fixedViewWidth: Int get() {
        return columnMaxWidth
    }

    /**
     * The strip that the list scrolls horizontally in step with the other rows.
     */
    override val slidingView: View? get() {
        return scrollContent
    }

    override fun onSliding(scrollX: Int) {

    }

    /**
     * Snaps to the nearest whole column, with exactly half rounding down. With a width of 270, an
     * offset of 400 leaves 130, which is not over 135, so the result is 270; an offset of 420
     * leaves 150, so the result is 540.
     */
    override fun onPreIdle(scrollX: Int): Int {
        val width = fixedViewWidth
        val toIndex = scrollX / width
        val nextScrollX: Int
        nextScrollX = if (scrollX % width > width / 2) {
            width * (toIndex + 1)
        } else {
            width * toIndex
        }
        return nextScrollX
    }

    /**
     * Sliding is offered only with four or more value columns; three columns of one quarter each
     * fit beside the fixed quarter.
     */
    override fun allowToSlid(): Boolean {
        return columns >= 4
    }

    /**
     * Checks SZ, HK, US and then SH, taking the first match; an empty or unrecognised market hides
     * the logo.
     */
    private fun getMarketType() {
        if (stockInfo != null && !TextUtils.isEmpty(stockInfo!!.mMarket)) {
            ivMarketType?.visibility = View.VISIBLE
            if (StockMarketUtils.isSZ(stockInfo!!.mMarket)) {
                ivMarketType?.setImageResource(R.drawable.hq_item_logo_sz)
            } else if (StockMarketUtils.isHK(stockInfo!!.mMarket)) {
                ivMarketType?.setImageResource(R.drawable.hq_item_logo_hk)
            } else if (StockMarketUtils.isUS(stockInfo!!.mMarket)) {
                ivMarketType?.setImageResource(R.drawable.hq_item_logo_us)
            } else if (StockMarketUtils.isSH(stockInfo!!.mMarket)) {
                ivMarketType?.setImageResource(R.drawable.hq_item_logo_sh)
            } else {
                ivMarketType?.visibility = View.GONE
            }
        } else {
            ivMarketType?.visibility = View.GONE
        }
    }

}
