/*
 * Forwards text replies to a trade confirmation as posted dialogs. Any other reply type is ignored
 * and nothing is shown.
 */
package com.evtanix.android.weituo.hkustrade.presenter

import com.evtanix.middleware.GlobalHandler
import com.evtanix.middleware.data.mobile.StuffTextStruct

class BuyOrSaleConfirmHandler(val presenter: HKUSTradePresenter) : (Any) -> Unit {
    override fun invoke(data: Any) {
        if (data is StuffTextStruct) {
            GlobalHandler.post(BuyOrSaleConfirmShowDialogRunnable(this, data))
        }
    }
}
