/*
 * Queries a status record and a bind or unbind action through a lazily created StatusModel, then
 * hands the results to the view on the GlobalHandler. When the query returns a control structure,
 * the code reads two fields and shows them, with status defaulting to an empty string and date to
 * "--". A text reply from either call is shown as a dialog instead.
 */
package com.evtanix.android.weituo.hkustrade.presenter

import com.evtanix.android.weituo.hkustrade.contract.FirstPageContract
import com.evtanix.android.weituo.hkustrade.model.StatusModel
import com.evtanix.middleware.GlobalHandler
import com.evtanix.middleware.data.mobile.StuffCtrlStruct
import com.evtanix.middleware.data.mobile.StuffTextStruct

class FirstPagePresenter : PBase<FirstPageContract.View>(), FirstPageContract.Presenter {

    val DATAID_STATUS = 2946// 状态
    val DATAID_DATE = 3418// 日期
    private val statusModel  by lazy { StatusModel() }

    override fun getDriveStatus() {
        statusModel.queryStatus {
            if (it is StuffCtrlStruct) {
                val struct = it as StuffCtrlStruct
                var status = struct.getCtrlContent(DATAID_STATUS)
                if (null == status) {
                    status = ""
                }
                var date = struct.getCtrlContent(DATAID_DATE)
                if (null == date) {
                    date = "--"
                }
                // The view is looked up inside the posted block, so a view that is gone by then
                // receives nothing.
                GlobalHandler.post { getView()?.showDrive(status, date) }
            } else if (it is StuffTextStruct) {
                GlobalHandler.post { getView()?.showDialog(it as StuffTextStruct) }
            }
        }
    }

    override fun bingDrive(isBinding: Boolean) {
        statusModel.bindDrive(isBinding) {
            if (it is StuffTextStruct) {
                GlobalHandler.post { getView()?.showDialog(it as StuffTextStruct) }
            }
        }
    }


}
