/*
 * Shows mStockInfo's price as it stands when run, not when posted, and passes null if mStockInfo
 * is null.
 */
package com.evtanix.android.weituo.hkustrade.presenter

class NewestPriceRunnable(private val handler: NewestPriceAndZFHandler) : Runnable {
    override fun run() {
        handler.presenter.view?.showPrice(handler.presenter.mStockInfo?.mPrice, false)
    }
}
