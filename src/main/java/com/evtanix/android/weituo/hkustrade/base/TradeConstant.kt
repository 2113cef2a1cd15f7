/*
 * Shared trade display constants plus two helpers that write numeric strings into TextViews.
 * setTextWithColor picks a theme colour from the value's sign, and sqiltDecimal splits a value
 * across an integer view and a decimal view. BUY, SALE and EMPTY_TIP are read from resources on
 * first access to the object.
 */
package com.evtanix.android.weituo.hkustrade.base

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.widget.TextView

import com.evtanix.android.theme.ThemeManager
import com.evtanix.plat.android.R
import com.evtanix.util.HexinUtils
import com.evtanix.util.ResourceUtil

import java.util.HashMap

object TradeConstant {

    val BUY = ResourceUtil.getString(R.string.buy_text)
    val EMPTY_TIP = ResourceUtil.getString(R.string.nodata)
    val SALE = ResourceUtil.getString(R.string.sale_text)
    const val DEFAULT_NUM = "--"
    const val ZERO_NUM = "0"
    const val CNY = "CNY"
    const val USD = "USD"
    const val HKD = "HKD"
    const val ALL = "all"
    // 币种列表
    val CURRENCY_MAP: HashMap<String, Int> = HashMap<String, Int>().apply {
        // Indices run CNY 0, HKD 1, USD 2; looking up any other code returns null.
        put(CNY,0)
        put(HKD,1)
        put(USD,2)
    }

    fun setTextWithColor(context: Context, textView: TextView?, showValue: String) {
        // A null view makes the whole call a no-op.
        if (textView == null) {
            return
        }
        // Empty input shows DEFAULT_NUM in text_dark_color and returns early, skipping the
        // conversion at the end.
        if (TextUtils.isEmpty(showValue)) {
            textView.text = DEFAULT_NUM
            textView.setTextColor(
                ThemeManager.getColor(
                    context,
                    R.color.text_dark_color
                )
            )
            return
        }
        // Values that HexinUtils.isNumber accepts are coloured by sign: 0.0 gives text_dark, 12.5
        // gives new_red and -3 gives new_blue.
        if (HexinUtils.isNumber(showValue)) {
            if (showValue.toDouble() == 0.0) {
                textView.setTextColor(
                    ThemeManager.getColor(
                        context,
                        R.color.text_dark
                    )
                )
            } else if (showValue.toDouble() > 0) {
                textView.setTextColor(
                    ThemeManager.getColor(
                        context,
                        R.color.new_red
                    )
                )
            } else {
                textView.setTextColor(
                    ThemeManager.getColor(
                        context,
                        R.color.new_blue
                    )
                )
            }
        } else {
            // For text that isNumber rejects, a "-" anywhere gives new_blue; anything else gives
            // new_red.
            if (showValue.contains("-")) {
                textView.setTextColor(
                    ThemeManager.getColor(
                        context,
                        R.color.new_blue
                    )
                )
            } else {
                textView.setTextColor(
                    ThemeManager.getColor(
                        context,
                        R.color.new_red
                    )
                )
            }
        }
        // The text is set after the colour, and only for non-empty input. It shows convertNumbers
        // of the raw string, not the parsed double.
        textView.text = HexinUtils.convertNumbers(showValue)
    }

    /**
     * 拆分
     */
    @SuppressLint("SetTextI18n")
    fun sqiltDecimal(textView: TextView, decimal: TextView, value: String) {
        // Empty input puts DEFAULT_NUM in both views.
        if(TextUtils.isEmpty(value)){
            textView.text = DEFAULT_NUM
            decimal.text = DEFAULT_NUM
        } else if(value.contains(".")){
            val left = value.substring(0,value.indexOf("."))
            textView.text = "${HexinUtils.convertNumbers(left)}."
            val following = value.substring(value.indexOf(".")+1,value.length)
            decimal.text = following
        } else {
            // A value with no point still gets a trailing point and "00", so "15" shows as "15."
            // and "00".
            textView.text = "${HexinUtils.convertNumbers(value)}."
            decimal.text = "00"
        }
    }
}
