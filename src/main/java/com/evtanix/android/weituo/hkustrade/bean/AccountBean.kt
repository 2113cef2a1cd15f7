package com.evtanix.android.weituo.hkustrade.bean

/**
 * Type is 0 for margin or 1 for cash, as in AccountConstant; tradingAccSeq may be null.
 */
data class AccountBean(
    val type: Int,//账户类型 0 保证金账户 1 现金账户
    val numbers: String, //账户号
    val tradingAccSeq: String?, //交易账户序号
)
