/*
 * Routes each reply to a buy or sell request to either the confirmation dialog or a plain dialog
 * on the presenter's view.
 */
package com.evtanix.android.weituo.hkustrade.presenter

import com.evtanix.android.weituo.hkustrade.model.StockTradeConfirmInfo
import com.evtanix.middleware.GlobalHandler
import com.evtanix.middleware.data.mobile.StuffTextStruct

class BuyOrSaleHandler(val presenter: HKUSTradePresenter) : (Any) -> Unit {

    override fun invoke(data: Any) {
        if (data is StuffTextStruct) {
            // ids 3016 and 3020 open the confirm dialog, any other id is shown as a plain dialog
            if (data.id != 3016 && data.id != 3020) {
                GlobalHandler.post(BuyOrSaleShowDialogRunnable(this, data))
            } else {
                GlobalHandler.post(BuyOrSaleShowConfirmRunnable(this, data))
            }
        } else if (data is StockTradeConfirmInfo) {
            // A retcode of exactly "1" asks for confirmation, and a null content then shows
            // nothing. A null textdata or any other code shows the content as a plain dialog,
            // called directly rather than posted.
            if ("1" == data.textdata?.retcode) {
                data.textdata?.content?.also { msg -> presenter.view?.showBuyOrSaleConfirmDialog(msg) }
            } else {
                presenter.view?.showDialog(data.textdata?.content)
            }
        }
    }
}
