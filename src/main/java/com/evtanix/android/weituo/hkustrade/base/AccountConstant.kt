/*
 * Compile-time constants for local account handling. Each account type has a numeric code, a
 * display name and a one-letter code. The object also holds string status flags, node keys, a
 * return code and an account sequence.
 */
package com.evtanix.android.weituo.hkustrade.base

/**
 * description:本地账号管理常量
 */
object AccountConstant {

    //渠道号
    const val CHANNEL_ID = "HEXIN_APP"

    /**
     * 账户默认名称
     */
    const val ACCOUNT_EMPTY_NAME = ""

    /**
     * 保证金账户 M
     */
    const val ACCOUNT_MARGIN_TYPE = 0
    /**
     * Margin type 0 goes with this name and the letter M, and cash type 1 goes with its own name
     * and C, so change each trio together.
     */
    const val ACCOUNT_MARGIN_TYPE_NAME = "保证金账户"
    const val ACCOUNT_MARGIN_TYPE_STR = "M"

    /**
     * 账户类型1-现金账户
     */
    const val ACCOUNT_CACHE_TYPE = 1
    const val ACCOUNT_CACHE_TYPE_NAME = "现金账户"
    const val ACCOUNT_CACHE_TYPE_STR = "C"

    /**
     * 可用0-不可1-可用
     */
    const val DRIVE_STATUS_NO = "0"
    /**
     * Status flags are strings "0" and "1", so compare them with strings, not ints.
     */
    const val DRIVE_STATUS_OK = "1"

    /**
     * 需要节点key
     */
    const val ID_NAME = 3001
    const val ID_ACCOUNT = 3002
    /**
     * 需要交易密码的返回码
     */
    const val NeedTradePswCode = 3100

    /**
     * 指定账户序号
     */
    const val ACCOUNT_TRADE_ACC_SEQ = "1"
}
