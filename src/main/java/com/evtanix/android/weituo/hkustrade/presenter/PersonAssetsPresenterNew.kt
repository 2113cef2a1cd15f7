/*
 * Requests asset data for an account through PersonModel and passes whichever result type comes
 * back to the view. A table reply is turned into one string array per field id, picked from the
 * cash or margin list by the current account type. Three of its fields are also stored in the
 * runtime data manager. A text reply becomes a dialog, and the model's bean results go straight to
 * the view. onDestroy hands teardown to the model.
 */
package com.evtanix.android.weituo.hkustrade.presenter

import android.text.TextUtils
import com.evtanix.android.weituo.hkustrade.account.AccountInfo
import com.evtanix.android.weituo.hkustrade.contract.PersonAssetsContract
import com.evtanix.android.weituo.hkustrade.model.PersonModel
import com.evtanix.middleware.GlobalHandler
import com.evtanix.middleware.MiddlewareProxy
import com.evtanix.middleware.data.mobile.StuffTableStruct
import com.evtanix.middleware.data.mobile.StuffTextStruct
import com.evtanix.util.HexinUtils

class PersonAssetsPresenterNew  : PBase<PersonAssetsContract.View>(), PersonAssetsContract.Presenter{

    private val personAssetsModel by lazy{  PersonModel() }

    override fun getPersonAssets(accountNumber: String, type: String) {
        // An empty account number returns before any request, so the view gets no callback.
        if (TextUtils.isEmpty(accountNumber) ) {
            return
        }

        personAssetsModel.requestPersonAsset(accountNumber, type) {
            if (it is StuffTableStruct) {
                val struct = it as StuffTableStruct
                var tableStuctArrayNum: Int
                var ids: Array<Int>
                // With no AccountInfo instance the type defaults to 1. Only type 1 picks CASH_IDS,
                // with 9 fields, and any other value picks MARGIN_IDS, with 11.
                val curAcctType = AccountInfo.getInstance()?.currentType ?: 1

                if (curAcctType == 1) {
                    ids = CASH_IDS
                    tableStuctArrayNum = CASH_IDS.size
                } else {
                    ids = MARGIN_IDS
                    tableStuctArrayNum = MARGIN_IDS.size
                }
                // Each row starts as a one-element array holding an empty string, so a field the
                // table lacks stays [""] rather than null.
                var tableStrings = Array<Array<String>>(tableStuctArrayNum) {arrayOf("")}
                MiddlewareProxy.getmRuntimeDataManager().NEED_TRADE_PSW_STATE = struct.getData(3100)
                MiddlewareProxy.getmRuntimeDataManager().INFO_NAME_OF_SHAREHOLDER = struct.getData(3001)
                MiddlewareProxy.getmRuntimeDataManager().INFO_FUNDING_ACCOUNT = struct.getData(3002)

                // Rows follow the order of the chosen id list. For example, with margin ids, row 8
                // holds id 4001.
                for (i in tableStrings.indices) {
                    val data = struct.getData(ids[i])
                    if (data != null) {
                        tableStrings[i] = data
                    }
                }

                GlobalHandler.post { getView()?.showData(tableStrings) }

            } else if(it is StuffTextStruct){
                GlobalHandler.post { getView()?.showDialog(it as StuffTextStruct) }
            } else if (it is PersonModel.PersonAssetBean) {
                val bean = it as PersonModel.PersonAssetBean
                getView()?.showData(bean)

            } else if (it is PersonModel.FirstPageCapitalResult){
                val bean = it as PersonModel.FirstPageCapitalResult
                getView()?.showData(bean)
            }
        }
    }

    override fun onDestroy() {
        personAssetsModel.onDestroy()
    }

    /**
     * Adds buy to market when buy passes HexinUtils.isNumber, retrying after removing commas and
     * trimming characters at or below a space. If buy is empty or still fails the check, market
     * comes back unchanged. For example, " 1,200 " is checked as "1200".
     */
    private fun getNumberOfBuy( buy: String, market: Double): Double {
        var result = market
        if (!TextUtils.isEmpty(buy)) {
            if (HexinUtils.isNumber(buy)) {
                result = buy!!.toDouble() + market
            } else {
                result = market
                val initialStr = buy.replace(",", "")
                val length = initialStr.length
                var ss = 0
                var ee = length - 1
                var isS = false
                // 去掉首尾空白字符
                while (ss <= ee) {
                    val add = if (isS) ee else ss
                    val space = initialStr[add] <= ' '
                    if (!isS) {
                        if (space) {
                            ss++
                        } else {
                            isS = true
                        }
                    } else {
                        if (space) {
                            ee--
                        } else {
                            break
                        }
                    }
                }
                val val1 = initialStr.subSequence(ss, ee + 1).toString()
                if (HexinUtils.isNumber(val1)) {
                    result = val1.toDouble() + market
                }
            }
        }

        return result
    }

    private fun calculateFirst(mTableStrings: Array<Array<String?>>?) {
    }

    companion object {
        val MARGIN_IDS  = arrayOf(
            3003, 2147, 3004, 3005, 3006, 2125,
            2116, 2012, 4001, 4015, 2020
        )

        val CASH_IDS  = arrayOf(
            3003, 2147, 3004, 3005, 3006, 2125,
            2116, 2012, 2020
        )
    }
}
