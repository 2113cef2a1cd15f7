package com.evtanix.android.component.dialog

/**
 * Title:DialogBtnOnclickListener
 * Description
 * 确认框确定和取消按钮事件
 */
interface DialogBtnOnclickListener {

    //取消
    fun cancelClick()
    //确定
    fun confirmClick()

}
