package com.evtanix.android.weituo.hkustrade.presenter

import com.evtanix.android.weituo.hkustrade.model.PositionListModel
import com.evtanix.middleware.GlobalHandler
import com.evtanix.middleware.data.mobile.StuffTextStruct

class GetPositionsHandler(val presenter: HKUSTradePresenter) : (Any) -> Unit {
    /**
     * A StuffTextStruct reply is shown as a plain dialog; a holdings list fills the positions list,
     * or shows it empty.
     */
    override fun invoke(data: Any) {
        if (data is StuffTextStruct) {
            GlobalHandler.post(GetPositionsDialogRunnable(this, data))
        } else if (data is PositionListModel.ChicangStockData) {
            if (data.ccStocks.isEmpty()) {
                presenter.view?.showPositionsEmpty()
            } else {
                presenter.view?.showStockData(data.ccStocks)
            }
        }
    }
}
