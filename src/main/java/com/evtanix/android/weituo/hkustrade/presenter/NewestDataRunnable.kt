/*
 * Passes the latest quote cells and their colors, index-matched to NEWEST_DATAIDS, to the
 * presenter's view when run.
 */
package com.evtanix.android.weituo.hkustrade.presenter

class NewestDataRunnable(
        private val handler: NewestPriceAndZFHandler,
        private val array: Array<Array<String>>,
        private val color: Array<IntArray>) : Runnable {
    override fun run() {
        handler.presenter.view?.showNewestData(array, color)
    }
}
