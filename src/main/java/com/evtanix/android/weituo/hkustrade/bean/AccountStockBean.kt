/*
 * Mutable holder for an account's trade limits and currency code; every field has a default, so it
 * can be built with no arguments.
 */
package com.evtanix.android.weituo.hkustrade.bean

data class AccountStockBean(
    var panbie: MutableList<PanBieStruct> = mutableListOf(),//判别账户属性的账号节点
    var strMaxSell: String = "",//现金账户——卖出最大数
    var strMaxVol: String = "",//现金账户——买入最大数
    var onHand: String = "", //持仓保证金账户——维持担保比值
    var strMaxBuy: String = "",//保证金账户——买入最大数
    var jsbz: String = "",//币种:0-人民币1-港币2-美元
)
