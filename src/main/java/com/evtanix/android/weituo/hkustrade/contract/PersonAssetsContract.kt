/*
 * Declares an empty view and a presenter that fetches assets by account number and type, plus
 * onDestroy.
 */
package com.evtanix.android.weituo.hkustrade.contract

import com.evtanix.android.weituo.hkustrade.view.BaseView

interface PersonAssetsContract{
    interface View : BaseView {

    }

    interface Presenter {
        fun getPersonAssets(accountNumber: String , type: String)
        fun onDestroy()
    }
}
