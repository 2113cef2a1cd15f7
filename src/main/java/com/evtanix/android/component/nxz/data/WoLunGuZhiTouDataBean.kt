/*
 * Holds one stock row's display strings, each defaulting to "--", plus color ints, an isUP value
 * starting at -1 and optional stock info.
 */
package com.evtanix.android.component.nxz.data

import com.evtanix.app.event.struct.EQBasicStockInfo

data class WoLunGuZhiTouDataBean(
    var name: String = "--",
    var code: String = "--",
    var price: String = "--",
    var zhangFu: String = "--",
    var zhangDie: String = "--",
    var priceColor: Int = 0,
    var zhangFuColor: Int = 0,
    var zhangDieColor: Int = 0,
    var isUP: Int = -1,
    var stockInfo: EQBasicStockInfo? = null
)
