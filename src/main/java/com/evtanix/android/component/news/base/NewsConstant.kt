/*
 * Holds the news channel URL argument keys, two language codes, integer channel ids 0 to 12 with
 * matching string keys, and the logic that turns a server time string into display text.
 * getFormatDate converts its input into a Date, then getRefreshShowTime picks a pattern by
 * comparing that Date with the current calendar day and year. The shared originSdf is used for
 * parsing and is cloned before any pattern change, so its pattern stays fixed between calls.
 */
package com.evtanix.android.component.news.base

import com.evtanix.util.HexinUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object NewsConstant {
    const val URL_ARG_HEADLINE ="headline"   //要闻
    const val URL_ARG_MORE = "eq"   //更多
    const val URL_ARG_TZJH = "tzjh"  //投资机会
    const val URL_ARG_AH = "744"  //AH
    const val URL_ARG_QQGS = "380"   //情趣股事
    const val URL_ARG_GJCJ = "364"   //国际财经
    const val URL_ARG_GUNDONG = "gundong" //滚动
    const val URL_ARG_US = "860"  //美股
    const val URL_ARG_HK = "783"   //港股
    const val URL_ARG_QH = "421"  //期货
    const val URL_ARG_FOREX = "510"  //外汇
    const val URL_ARG_FAMOUS = "1108"  //名人

    const val SIMPLE = "zh"
    const val TRADITIONAL = "tw"

    const val NEWS_SELF = 0
    const val NEWS_TZJH = 1
    const val NEWS_US = 2
    const val NEWS_A = 3
    const val NEWS_HK = 4
    const val NEWS_GUNDONG = 5
    const val NEWS_FAMOUS = 6
    const val NEWS_QH = 7
    const val NEWS_FOREX = 8
    const val NEWS_GG = 9
    const val NEWS_QQGS = 10
    const val NEWS_GJCJ = 11
    const val NEWS_MORE =12

    const val NEWS_GG_STR = "NEWS_GG_STR"
    const val NEWS_SELF_STR = "NEWS_SELF_STR"
    const val NEWS_TZJH_STR = "NEWS_TZJH_STR"
    const val NEWS_US_STR = "NEWS_US_STR"
    const val NEWS_A_STR = "NEWS_A_STR"
    const val NEWS_HK_STR = "NEWS_HK_STR"
    const val NEWS_GUNDONG_STR = "NEWS_GUNDONG_STR"
    const val NEWS_FAMOUS_STR = "NEWS_FAMOUS_STR"
    const val NEWS_QH_STR = "NEWS_QH_STR"
    const val NEWS_FOREX_STR = "NEWS_FOREX_STR"
    const val NEWS_QQGS_STR = "NEWS_QQGS_STR"
    const val NEWS_GJCJ_STR = "NEWS_GJCJ_STR"

    private const val CONSTIME_TIME = 3000

    /**
     * Parses server text such as "2023-01-05 09:30:00" in getFormatDate; getRefreshShowTime also
     * uses it as the template that it copies.
     */
    private val originSdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.CHINA)


    /**
     * 获取格式化的时间
     */
    fun getFormatDate(data: String): String {
        var date: Date? = null
        if (HexinUtils.isDigital(data)) {
            // A digit-only string counts as seconds since the epoch and is scaled to milliseconds;
            // for example, "60" becomes Date(60000).
            date = Date(data.toLong() * 1000)
        } else {
            try {
                date = originSdf.parse(data)
            } catch (e: ParseException) {
                // On a parse failure date stays null, so the caller gets an empty string and no
                // exception.
                e.printStackTrace()
            }

        }
        return getRefreshShowTime(date)
    }


    /**
     * 获取指定时间格式化的字符串
     * 当天时间：HH:mm
     * 当年：MM月dd日
     * 其他年：yyyy年MM月dd日
     *
     *
     * 时间为null：返回空字符串
     *
     * @return 格式化的时间
     */
    fun getRefreshShowTime(refreshDate: Date?): String {
        // Stays empty when refreshDate is null, which is the documented result for a missing time.
        var refreshShowTime = ""
        // 指定时间不为null才去计算
        if (refreshDate != null) {
            // 今天
            var today = Date()
            // 取得当前日历，用于获取年
            val todayC = Calendar.getInstance()
            todayC.time = today
            // 取得指定日历，用于获取年
            val refreshCal = Calendar.getInstance()
            refreshCal.time = refreshDate

            // 使用副本，避免改变解析用格式
            val sdf = NewsConstant.originSdf.clone() as SimpleDateFormat
            // 如果是同一天
            if (refreshCal.get(Calendar.YEAR) == todayC.get(Calendar.YEAR) && refreshCal
                            .get(Calendar.DAY_OF_YEAR) == todayC
                            .get(Calendar.DAY_OF_YEAR)) {
                // The year and the DAY_OF_YEAR must both match, because the same day-of-year
                // number comes round every year; a match gives a time such as "09:30".
                sdf.applyPattern("HH:mm")
            } else if (refreshCal.get(Calendar.YEAR) == todayC.get(Calendar.YEAR)) {  // 如果是同一年，不显示年
                sdf.applyPattern("MM月dd日")
            } else { // 其他
                // Any other year gets the full date, for example "2021年03月07日".
                sdf.applyPattern("yyyy年MM月dd日")
            }
            refreshShowTime = sdf.format(refreshDate)
        }

        return refreshShowTime
    }
}
