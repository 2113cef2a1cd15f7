/*
 * Callback that RefreshTimeLambda passes to getRefreshTime; when it runs, it asks the owner's
 * trade presenter to refresh WD data, then newest price and ZF.
 */
package com.evtanix.android.weituo.hkustrade.trade

import android.view.View
import com.evtanix.android.component.StockMarketUtils

class RefreshTimeCallback : () -> Unit {

    private var owner: RefreshTimeLambda? = null

    constructor(owner: RefreshTimeLambda) {
        this.owner = owner
    }

    override fun invoke() {
        owner?.apply {
            trade.presenter?.getWDFresh(true, false)
            // Only for a Hong Kong market stock is the newest-stock view shown and the
            // after-WD-refresh flag set; other markets leave both untouched.
            if (StockMarketUtils.isHK(trade.mStockInfo?.mMarket)) {
                trade.mNewestStockView?.visibility = View.VISIBLE
                trade.isHKNewestStockViewAfterWDFresh = true
            }
            // This request runs for every market, after the HK-specific step.
            trade.presenter?.getNewestPriceAndZF(false)
        }
    }
}
