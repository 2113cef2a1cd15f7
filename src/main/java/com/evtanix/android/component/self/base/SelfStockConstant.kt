package com.evtanix.android.component.self.base

/**
 * 自选股 页面 常量
 * */
object SelfStockConstant {
    // 默认数据排序 字段id
    public const val DATA_DEFAULT_SORT_ID = 0
    // 默认数据排序 排序方式
    public const val DATA_DEFAULT_SORT_ORDER = 1
    // 批量查询自选股 每次最大请求数量
    public const val MAX_REQUEST_COUNT = 200
    //请求行情时候, 请求的字段ID
    public val SELF_STOCK_REQUEST_ID = intArrayOf(10, 34818, 34821, 48, 13, 34312,
            34311, 34304, 34305, 49, 7, 6, 8, 9, 53, 34819, 55, 4, 34338)
    /**
     * Field ids joined by '|', each followed by one, after the "columnorder=" prefix. It covers
     * every id in SELF_STOCK_REQUEST_ID, in a different order.
     */
    public const val DEFAULT_REQUEST_ID_STR = "columnorder=55|10|34818|34821|49|13|6|7|8|9|48|34311|34305|53|34819|34312|55|4|34338|34304|"
    /**
     * Same format as the default string, limited to ids 55, 4 and 34338.
     */
    public const val SELF_SETTING_DEFAULT_REQUEST_ID_STR = "columnorder=55|4|34338|"
    public const val SELF_TYPE_ALL = 0 // 0 查询全部
    public const val SELF_TYPE_HK = 1 // 1 查询全部 港股
    public const val SELF_TYPE_US = 2 // 2 查询全部 非港股
    public const val SELF_TYPE_A = 3  // 3 查询 A股
    public const val SELF_TYPE_CC = 4 // 4 查询全部 基金等
}
