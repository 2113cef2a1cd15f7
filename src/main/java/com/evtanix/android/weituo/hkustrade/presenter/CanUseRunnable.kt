/*
 * Shows the first cell of the available-money column, so the array must not be empty.
 */
package com.evtanix.android.weituo.hkustrade.presenter

class CanUseRunnable(private val handler: CanUseHandler, private val result: Array<String>) : Runnable {
    override fun run() {
        handler.presenter.view?.showCanUseMoney(result[0])
    }
}
