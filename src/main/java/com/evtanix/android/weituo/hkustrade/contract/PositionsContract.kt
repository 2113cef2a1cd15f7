/*
 * Pairs a presenter that requests holdings by an Int type with a view that shows asset data,
 * held-stock rows or an empty state.
 */
package com.evtanix.android.weituo.hkustrade.contract

import com.evtanix.android.weituo.hkustrade.model.PersonModel
import com.evtanix.android.weituo.hkustrade.view.BaseView

interface PositionsContract {
    interface View : BaseView {
        fun showAssetData(values : Any)

        fun showStockData(data: List<PersonModel.ChiCangStock.TabledataBean.BodyBean>)

        fun showPositionsEmpty()
    }

    interface Presenter {
        fun getPersonCCAsset(type: Int)
    }
}
