/*
 * Extracts the money available for trading and shows it on the presenter's view. A table reply is
 * reduced to one column and shown later through CanUseRunnable. A TradeBaseInfo reply is shown
 * directly, together with a stock info bean.
 */
package com.evtanix.android.weituo.hkustrade.presenter

import com.evtanix.android.weituo.hkustrade.bean.AccountStockBean
import com.evtanix.android.weituo.hkustrade.model.PersonModel
import com.evtanix.middleware.GlobalHandler
import com.evtanix.middleware.data.mobile.StuffTableStruct

class CanUseHandler(val presenter: HKUSTradePresenter) : (Any) -> Unit {
    override fun invoke(data: Any) {
        if (data is StuffTableStruct) {
            // Starts from a single EMPTY_TEXT cell so that CanUseRunnable can always read index 0.
            // Column CASH_IDS[6] replaces it only when that column exists, is non-empty and has a
            // non-null first cell.
            var result = arrayOf(presenter.EMPTY_TEXT)
            val CASH_IDS: Array<Int> = PositionsPresenter.CASH_IDS
            if (CASH_IDS.size > 6) {
                if (data.getData(CASH_IDS[6]) != null && data.getData(CASH_IDS[6]).isNotEmpty() && data.getData(CASH_IDS[6])[0] != null) {
                    result = data.getData(CASH_IDS[6])
                }
            }
            GlobalHandler.post(CanUseRunnable(this, result))
        } else if (data is PersonModel.TradeBaseInfo) {
            val bean = AccountStockBean()
            bean.panbie = presenter.parseJYPB(data.extenddata?.jypb ?: "")
            bean.onHand = data.extenddata?.lot_size ?: ""
            bean.strMaxBuy = data.extenddata?.gml ?: ""
            presenter.view?.showCanUseMoney (bean.strMaxBuy)
            presenter.view?.showStockInfo(bean)
        }
    }

}
