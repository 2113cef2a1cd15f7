/*
 * Pairs a view that shows a drive status and date with a presenter that fetches that status or
 * calls bingDrive.
 */
package com.evtanix.android.weituo.hkustrade.contract

import com.evtanix.android.weituo.hkustrade.view.BaseView

interface FirstPageContract  {
    interface View  : BaseView {
        fun showDrive(status : String , date : String)
    }

    interface Presenter {
        fun getDriveStatus()

        fun bingDrive(isBinding: Boolean)
    }
}
