/*
 * Shows a server text item as a dialog on the presenter's view, if any.
 */
package com.evtanix.android.weituo.hkustrade.presenter

class AccountStockDialogRunnable(private val handler: AccountStockInfoHandler, private val item: Any) : Runnable {
    override fun run() {
        handler.presenter.view?.showDialog(item)
    }
}
