/*
 * Shows a non-confirmation reply as a plain dialog on the presenter's view.
 */
package com.evtanix.android.weituo.hkustrade.presenter

class BuyOrSaleShowDialogRunnable(private val handler: BuyOrSaleHandler, private val item: Any) : Runnable {
    override fun run() {
        handler.presenter.view?.showDialog(item)
    }
}
