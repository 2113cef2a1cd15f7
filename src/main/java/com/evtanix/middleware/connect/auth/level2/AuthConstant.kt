/*
 * Holds the market flags, permission and stock-type codes, and the page, market ID, key and code
 * tables that HKLevel2State checks to route requests and toggle views. getStockType turns a
 * stock's market into one of HK_STOCK, US_STOCK, HS_STOCK or UNKNOW_STOCK, and the other code in
 * this package compares against those values.
 */
package com.evtanix.middleware.connect.auth.level2

import com.evtanix.android.component.StockMarketUtils
import com.evtanix.app.event.struct.EQBasicStockInfo
import com.evtanix.plat.android.R
import com.evtanix.util.ResourceUtil

/**
 * 行情相关常量
 */
object AuthConstant {
    /**
     * 行情首页各个市场标志
     */

    const val HQ_FIRST_PAGE_HK = 0 // 行情首页港股

    const val HQ_FIRST_PAGE_US = 1 //行情首页美股

    const val HQ_FIRST_PAGE_HS = 2 //行情首页A股

    const val HQ_FIRST_PAGE_HSGT = 3

    const val HQ_FIRST_PAGE_GLOBAL = 4

    /**
     * 港股用户权限
     */
    const val HK_LEVEL2_PERMISSION: Int = 1

    /**
     * 美股用户权限
     */
    const val US_LEVEL2_PERMISSION: Int = 2

    /**
     * 港股的frame类型
     */
    const val HK_FRAME_TYPE: Int = 1

    /**
     * 美股的frame类型
     */
    const val US_FRAME_TYPE: Int = 2

    /**
     * 使用港股的刷新时间
     */
    const val USE_HK_REFRESH_TIME: Int = 1

    /**
     * 使用美股的刷新时间
     */
    const val USE_US_REFRESH_TIME: Int = 2

    /**
     * Sentinel for "no refresh time", set apart from the 1 and 2 above.
     */
    const val NO_USE_REFRESH_TIME: Int = -1

    /**
     * 是否是港股
     */
    const val HK_STOCK = 1

    /**
     * 是否是美股
     */
    const val US_STOCK = 2

    /**
     * 是否是沪深股
     */
    const val HS_STOCK = 3

    /**
     * Returned by getStockType when no market check matches.
     */
    const val UNKNOW_STOCK = 0

    /**
     * Read once from resources when AuthConstant is first touched, so a later resource change is
     * not picked up.
     */
    val hkTips: String = ResourceUtil.getString(R.string.hangqing_hk_delay_tips)
    val usTips: String = ResourceUtil.getString(R.string.hangqing_us_delay_tips)

    /**
     * Looked up with IntArray.contains, so order does not matter and a repeated entry has no extra
     * effect.
     */
    val HK_PAGE_IDS = intArrayOf(
        1355,
        1356,
        1357,
        21266,
        4073,
        21201,
        2340,
        2337,
        2338,
        2339,
        2340,
        2341,
        2342,
        2343,
        2344,
        2345
    )

    /**
     * Matched by string equality, so "24" matches but 24 with leading zeros or spaces does not.
     */
    val HK_MARKET_IDS: Array<String?> = arrayOf(
        "24",
        "27",
        "73"
    )

    val HK_MARKET_KEYS: Array<String?> = arrayOf(
        "HK"
    )

    val HK_MARKET_CODES: Array<String?> = arrayOf(
        "176",
        "177",
        "178",
        "179",
        "180",
        "181",
        "182",
        "31",
        "73"
    )

    val US_PAGE_IDS = intArrayOf(
        1352,
        1353,
        1354,
        1282,
        1206,
        2360,
        2361,
        2363,
        2364
    )

    val US_MARKET_IDS: Array<String?> =
        arrayOf("33", "35")

    val US_MARKET_KEYS: Array<String?> = arrayOf(
        "USA"
    )

    val US_MARKET_CODES: Array<String?> = arrayOf(
        "169",
        "170",
        "171",
        "185",
        "186",
        "188",
        "188"
    )

    /**
     * Concatenates HK then US entries: 16 + 9 gives 25 page IDs; likewise 5 market IDs, 2 keys and
     * 16 codes.
     */
    val HKUS_PAGE_IDS = HK_PAGE_IDS + US_PAGE_IDS

    val HKUS_MARKET_IDS = HK_MARKET_IDS + US_MARKET_IDS

    val HKUS_MARKET_KEYS = HK_MARKET_KEYS + US_MARKET_KEYS

    val HKUS_MARKET_CODES = HK_MARKET_CODES + US_MARKET_CODES


    /**
     * @param mStockInfo
     * @return 股票类型
     */
    fun getStockType(mStockInfo: EQBasicStockInfo): Int {
        // Checks run HK, then US, then HSA, and the first match wins, so a market passing several
        // checks is reported as HK.
        if (StockMarketUtils.isHK(mStockInfo.mMarket)) {
            return HK_STOCK
        }
        if (StockMarketUtils.isUS(mStockInfo.mMarket)) {
            return US_STOCK
        }
        if (StockMarketUtils.isHSA(mStockInfo.mMarket)) {
            return HS_STOCK
        }
        return UNKNOW_STOCK
    }

    const val EMPTY_STRING: String = ""

    /**
     * 添加自选股请求协议
     */
    const val ADD_SELF_CODE_REQUEST: String = "reqctrl=1401"


    /**
     * 删除自选股请求协议
     */
    const val DELETE_SELF_CODE_REQUEST: String = "reqctrl=1402"

}
