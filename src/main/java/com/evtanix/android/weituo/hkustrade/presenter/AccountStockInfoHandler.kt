/*
 * Turns an account and stock reply into an AccountStockBean and hands it to the presenter's view.
 * A middleware StuffCtrlStruct is read through the presenter's control ids and shown later through
 * GlobalHandler.post. A StuffTextStruct is posted the same way and shown as a dialog. A
 * PersonModel.TradeBaseInfo is read from its extenddata and shown at once, without posting.
 */
package com.evtanix.android.weituo.hkustrade.presenter

import android.text.TextUtils
import com.evtanix.android.weituo.hkustrade.bean.AccountStockBean
import com.evtanix.android.weituo.hkustrade.model.PersonModel
import com.evtanix.middleware.GlobalHandler
import com.evtanix.middleware.data.mobile.StuffCtrlStruct
import com.evtanix.middleware.data.mobile.StuffTextStruct
import com.evtanix.util.HexinUtils

class AccountStockInfoHandler(val presenter: HKUSTradePresenter) : (Any) -> Unit {
    override fun invoke(data: Any) {
        if (data is StuffCtrlStruct) {
            val bean = AccountStockBean()
            // A missing control reads as an empty string, so the bean never holds null.
            bean.onHand = data.getCtrlContent(presenter.ONE_HAND_ID) ?: ""
            // presenter.onHandValue keeps its old value unless the text is non-empty and numeric.
            if (!TextUtils.isEmpty(bean.onHand) && HexinUtils.isNumber(bean.onHand)) {
                presenter.onHandValue = bean.onHand.toInt()
            }
            bean.strMaxSell = data.getCtrlContent(presenter.SALE_NUMBES_ID) ?: ""
            val panbie = data.getCtrlContent(presenter.PANBIE_ID) ?: ""
            bean.panbie = presenter.parseJYPB(panbie)
            bean.strMaxVol = data.getCtrlContent(presenter.CAN_USE_ID) ?: ""
            GlobalHandler.post(AccountStockInfoRunnable(this, bean))
        } else if (data is StuffTextStruct) {
            GlobalHandler.post(AccountStockDialogRunnable(this, data))
        } else if (data is PersonModel.TradeBaseInfo) {
            val bean = AccountStockBean()
            bean.panbie = presenter.parseJYPB(data.extenddata?.jypb ?: "")
            bean.onHand = data.extenddata?.lot_size ?: ""
            if (HexinUtils.isNumber(bean.onHand)) {
                presenter.onHandValue = bean.onHand.toInt()
            }
            bean.strMaxSell = data.extenddata?.kmsl ?: ""
            bean.strMaxVol = data.extenddata?.gml ?: ""
            // Only this branch sets the currency, and a null mStockInfo skips it.
            presenter.mStockInfo?.currency = data.extenddata?.bz ?: ""
            presenter.view?.showCanUseMoney(bean.strMaxVol)
            presenter.view?.showStockInfo(bean)
        }
    }
}
