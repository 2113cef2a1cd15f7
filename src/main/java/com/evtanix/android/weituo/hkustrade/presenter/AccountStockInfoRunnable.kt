/*
 * Delivers a prepared AccountStockBean to the presenter's view when run, and does nothing if the
 * view is null.
 */
package com.evtanix.android.weituo.hkustrade.presenter

import com.evtanix.android.weituo.hkustrade.bean.AccountStockBean

class AccountStockInfoRunnable(private val handler: AccountStockInfoHandler, private val bean: AccountStockBean) : Runnable {
    override fun run() {
        handler.presenter.view?.showStockInfo(bean)
    }
}
