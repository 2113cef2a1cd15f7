/*
 * Callback that hands a tapped row's stock, possibly null, upward.
 */
package com.evtanix.android.component.nxz.search

import com.evtanix.app.event.struct.EQBasicStockInfo

interface SearchItemOnclickListener {
    fun onSearchItemOnclick(stockInfo: EQBasicStockInfo?)
}
