/*
 * Function object bound to one HKUSTradeNew that asks its presenter for the refresh time, handing
 * over a RefreshTimeCallback.
 */
package com.evtanix.android.weituo.hkustrade.trade

class RefreshTimeLambda : () -> Unit {

    val trade: HKUSTradeNew

    constructor(trade: HKUSTradeNew) {
        this.trade = trade
    }

    override fun invoke() {
        this.trade.apply {
            // The callback keeps this lambda as its owner and reaches the same trade through it.
            presenter?.getRefreshTime(true, RefreshTimeCallback(this@RefreshTimeLambda))
        }
    }
}
