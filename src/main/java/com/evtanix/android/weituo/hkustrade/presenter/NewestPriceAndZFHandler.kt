/*
 * Handles a quote table reply. It copies each NEWEST_DATAIDS column and its colors and posts them
 * for display. It then copies price, lot size and currency into mStockInfo and posts a price
 * refresh. Finally it requests account data and a flush, and calls getWDFresh as well when
 * isLevel2 is set.
 */
package com.evtanix.android.weituo.hkustrade.presenter

import android.text.TextUtils
import com.evtanix.middleware.GlobalHandler
import com.evtanix.middleware.MiddlewareProxy
import com.evtanix.middleware.data.StuffBaseStruct
import com.evtanix.middleware.data.mobile.StuffTableStruct

class NewestPriceAndZFHandler(val presenter: HKUSTradePresenter, private val isLevel2: Boolean) : (StuffBaseStruct<Any>) -> Unit {
    override fun invoke(data: StuffBaseStruct<Any>) {
        if (data is StuffTableStruct) {
            // Any id the reply lacks defaults to one EMPTY_TEXT cell and color -1.
            val array = Array(presenter.NEWEST_DATAIDS.size) { arrayOf(presenter.EMPTY_TEXT) }
            val color = Array(presenter.NEWEST_DATAIDS.size) { intArrayOf(-1) }
            for (i in presenter.NEWEST_DATAIDS.indices) {
                if (data.getData(presenter.NEWEST_DATAIDS[i]) != null) {
                    array[i] = data.getData(presenter.NEWEST_DATAIDS[i])
                }
                if (data.getDataColor(presenter.NEWEST_DATAIDS[i]) != null) {
                    color[i] = data.getDataColor(presenter.NEWEST_DATAIDS[i])!!
                }
            }
            GlobalHandler.post(NewestDataRunnable(this, array, color))
            // Indices 0, 4 and 5 are read here, so NEWEST_DATAIDS needs at least six ids. An empty
            // cell leaves the previous value in mStockInfo.
            if (!TextUtils.isEmpty(array[4][0])) {
                presenter.mStockInfo?.onHandValue = array[4][0]
            }
            if (!TextUtils.isEmpty(array[5][0])) {
                presenter.mStockInfo?.currency = array[5][0]
            }
            if (!TextUtils.isEmpty(array[0][0])) {
                presenter.mStockInfo?.mPrice = array[0][0]
            }
            // This is posted after mStockInfo.mPrice is set, and the runnable reads the price only
            // when it runs.
            GlobalHandler.post(NewestPriceRunnable(this))
            if (isLevel2) {
                presenter.getWDFresh(true, false)
            }
            presenter.getAccountAndStockInfo(presenter.mStockInfo, true)

            MiddlewareProxy.requestFlush(true)
        }
    }
}
