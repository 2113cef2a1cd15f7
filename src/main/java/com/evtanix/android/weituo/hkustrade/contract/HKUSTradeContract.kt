/*
 * Declares the view and presenter of a trade screen: presenter methods fetch or compute prices,
 * quantities, order-book rows, positions, account and stock info and available money, and the view
 * has a show method for each result, plus a confirm dialog and an empty-positions state.
 */
package com.evtanix.android.weituo.hkustrade.contract

import com.evtanix.android.weituo.hkustrade.bean.AccountStockBean
import com.evtanix.android.weituo.hkustrade.model.PersonModel
import com.evtanix.android.weituo.hkustrade.view.BaseView
import com.evtanix.app.event.struct.EQBasicStockInfo

interface HKUSTradeContract{
    interface View : BaseView {

        fun showPrice(price : String? , isForce : Boolean)

        fun showNumbers(numbers : String? , isForce : Boolean)

        fun showWDData(values : Array<Array<String>>, colors : Array<IntArray>)

        /**
         * Returns a Boolean to the presenter, not request text.
         */
        fun getBuyOrSaleRequestText(): Boolean

        fun showBuyOrSaleConfirmDialog(content : String)

        fun showStockData(data: List<PersonModel.ChiCangStock.TabledataBean.BodyBean>)

        fun showPositionsEmpty()

        fun showWDRefreshTime(time: String)

        fun showEstimatedCost(number: String)

        fun showNewestData(values : Array<Array<String>>, colors : Array<IntArray>)

        fun showCanUseMoney(money: String)

        fun showStockInfo(info: AccountStockBean)
    }

    interface Presenter {
        fun subOrAddPrice(price : String  , isAdd : Boolean)

        fun subOrAddNumber(numbers : String? , isAdd: Boolean)

        fun getWDFresh(isLevel2: Boolean, isAddRequest: Boolean)

        fun buyOrSale(stockInfo: EQBasicStockInfo?)

        fun buyOrSaleConfirm(requestText: String)

        /**
         * successfulListener is nullable, so callers may pass null when they need no notice of
         * success.
         */
        fun getRefreshTime(isDecrease: Boolean, successfulListener: (() -> (Unit))?)

        fun calculateEstimateMoney(price: String, number: String)

        /**
         * Unlike calculateEstimateMoney, which returns nothing, this hands its result straight
         * back as a String.
         */
        fun calculateCanBuyNumbers(price: String, money: String) : String

        fun getPositions(isAddRequest: Boolean)

        fun getAccountAndStockInfo(stockInfo: EQBasicStockInfo?, isAddRequest: Boolean)

        fun getNewestPriceAndZF(isAddRequest: Boolean)

        fun getCanUse(isAddRequest: Boolean)
    }
}
