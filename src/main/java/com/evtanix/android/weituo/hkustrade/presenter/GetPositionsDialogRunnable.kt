/*
 * Shows the given item as a dialog on the presenter's view when run.
 */
package com.evtanix.android.weituo.hkustrade.presenter

class GetPositionsDialogRunnable(private val handler: GetPositionsHandler, private val item: Any) : Runnable {
    override fun run() {
        handler.presenter.view?.showDialog(item)
    }
}
