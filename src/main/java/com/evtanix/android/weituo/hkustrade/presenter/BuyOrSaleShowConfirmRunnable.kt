/*
 * Shows a text reply's content in the buy/sell confirmation dialog, using an empty string when the
 * content is null.
 */
package com.evtanix.android.weituo.hkustrade.presenter

import com.evtanix.middleware.data.mobile.StuffTextStruct

class BuyOrSaleShowConfirmRunnable(private val handler: BuyOrSaleHandler, private val item: Any) : Runnable {
    override fun run() {
        handler.presenter.view?.showBuyOrSaleConfirmDialog((item as StuffTextStruct).content ?: "")
    }
}
