/*
 * Shows the latest price, the change ratio and the change amount in three child TextViews found by
 * id after inflation. showData fills them from the first three entries of value and colour arrays,
 * and clearData resets their text to "--".
 */
package com.evtanix.android.weituo.hkustrade.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import com.evtanix.plat.android.R
import com.evtanix.util.HexinUtils

/**
 * Description: 港美股交易-最新价格bar
 */
class NewestStockView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0):
        LinearLayout(context, attrs, defStyleAttr) {

    /** 最新价格**/
    private var mLatestPrice: TextView? = null
    /** 涨跌幅**/
    private var mPriceChangeRatio: TextView? = null
    /** 涨跌价格**/
    private var mStockPriceRange: TextView? = null

    private val EMPTY_TEXT = "--"

    /**
     * The children must exist in the inflated layout; a missing id leaves that field null, and
     * updates to it are skipped.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        mLatestPrice = findViewById<TextView>(R.id.latest_price)
        mPriceChangeRatio = findViewById<TextView>(R.id.price_change_ratio)
        mStockPriceRange = findViewById<TextView>(R.id.stock_price_range)
    }

    /**
     * Updates only when both arrays have exactly 6 entries, and only entries 0 to 2 are used. An
     * empty entry keeps the text already shown.
     */
    fun showData(values: Array<Array<String>>, colors: Array<IntArray>) {
        if (values.size == 6 && colors.size == 6) {
            if (!TextUtils.isEmpty(values[0][0])) {
                mLatestPrice?.text = (values[0][0])
                mLatestPrice?.setTextColor(HexinUtils.getTransformedColor(colors[0][0], context));
            }
            if (!TextUtils.isEmpty(values[1][0])) {
                mPriceChangeRatio?.text = (values[1][0])
                mPriceChangeRatio?.setTextColor(HexinUtils.getTransformedColor(colors[1][0], context))
            }
            if (!TextUtils.isEmpty(values[2][0])) {
                mStockPriceRange?.text = (values[2][0])
                mStockPriceRange?.setTextColor(HexinUtils.getTransformedColor(colors[2][0], context))
            }
        }
    }

    /** 清空数据**/
    fun clearData() {
        // Resets only the text; the colours from the last showData stay.
        mLatestPrice?.text = EMPTY_TEXT
        mPriceChangeRatio?.text = EMPTY_TEXT
        mStockPriceRange?.text = EMPTY_TEXT
    }

}
