/*
 * Dialog button listener whose cancel and confirm handlers both have empty bodies.
 */
package com.evtanix.android.weituo.hkustrade.trade

import com.evtanix.android.component.dialog.DialogBtnOnclickListener

class ShowDialogClickListener : DialogBtnOnclickListener {
    override fun cancelClick() {
    }

    override fun confirmClick() {
    }
}
