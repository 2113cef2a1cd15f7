/*
 * Sends two middleware requests about the logged-in account and this device: a status query and a
 * request to bind or unbind the device. Each public method first stores the caller's callback in
 * the single callBack field. It then builds a text body of numbered id/value pairs and sends it
 * through MiddlewareProxy under an id from QueueManagement. The reply comes back through receive,
 * which passes it to whichever callback was stored last, so a second call made before the first
 * reply arrives takes over that reply.
 */
package com.evtanix.android.weituo.hkustrade.model

import android.os.Build

import com.evtanix.android.ui.NetWorkClinet
import com.evtanix.android.weituo.hkustrade.account.AccountInfo
import com.evtanix.android.weituo.hkustrade.login.LoginUserManager
import com.evtanix.exception.QueueFullException
import com.evtanix.middleware.MiddlewareProxy
import com.evtanix.middleware.QueueManagement
import com.evtanix.middleware.data.StuffBaseStruct
import com.evtanix.middleware.session.ConfigManager
import com.evtanix.util.AppUtil
import com.evtanix.util.HexinUtils
import com.evtanix.util.Log

class StatusModel : NetWorkClinet {

    /**
     * Set by queryStatus or bindDrive; while it is still null, receive drops every reply.
     */
    private var callBack: ((StuffBaseStruct<Any>) -> Unit?)? = null

    /**
     * @查询当前账户与设备的状态
     * @param callback
     */
    fun queryStatus(callback: (StuffBaseStruct<Any>) -> Unit?) {
        // Stored before sending, so the reply that arrives later in receive can find it.
        callBack = callback
        // Body layout: a ctrlcount line giving the number of pairs, then for each index n a
        // ctrlid_n line and a ctrlvalue_n line, each ending in \r\n. For example, it starts
        // "ctrlcount=3\r\nctrlid_0=2106\r\nctrlvalue_0=<user name>\r\n". The count must match the
        // indices 0..2. A null from AccountInfo.getInstance()?.currentName is appended as the text
        // "null".
        val request = StringBuilder()
                .append("ctrlcount=").append(3)
                .append("\r\n")
                .append("ctrlid_").append(0).append("=").append(2106)
                .append("\r\n")
                .append("ctrlvalue_").append(0).append("=")
                .append(LoginUserManager.getCurrentLoginUserName())
                .append("\r\n")
                .append("ctrlid_").append(1).append("=").append(3415)
                .append("\r\n")
                .append("ctrlvalue_").append(1).append("=").append(ConfigManager.instance().getUniqueIDFromSystem())
                .append("\r\n")
                .append("ctrlid_").append(2).append("=").append(2908)
                .append("\r\n")
                .append("ctrlvalue_").append(2).append("=").append(AccountInfo.getInstance()?.currentName)
                .append("\r\n").toString()
        // getInstanceId registers this object, so the middleware can route the answer back to
        // receive.
        MiddlewareProxy.request(3300, 22876, getInstanceId(this), request)
    }

    /**
     * @绑定或解绑当前设备
     * @param callback
     */
    fun bindDrive(isBinding: Boolean, callback: (StuffBaseStruct<Any>) -> Unit?) {
        // Replaces any callback still waiting from an earlier call.
        callBack = callback
        LoginUserManager.getCurrentLoginUserName()
        val sb = StringBuilder()

        // Six pairs, indices 0..5; the first three pairs carry the same ids and values as
        // queryStatus.
        sb.append("ctrlcount=")
                .append(6)
                .append("\r\n")
        sb.append("ctrlid_")
                .append(0)
                .append("=")
                .append(2106)
                .append("\r\n")
        sb.append("ctrlvalue_")
                .append(0)
                .append("=")
                .append(LoginUserManager.getCurrentLoginUserName())
                .append("\r\n")
        sb.append("ctrlid_")
                .append(1)
                .append("=")
                .append(3415)
                .append("\r\n")
        sb.append("ctrlvalue_")
                .append(1)
                .append("=")
                .append(ConfigManager.instance().getUniqueIDFromSystem())
                .append("\r\n")
        sb.append("ctrlid_")
                .append(2)
                .append("=")
                .append(2908)
                .append("\r\n")
        sb.append("ctrlvalue_")
                .append(2)
                .append("=")
                .append(AccountInfo.getInstance()?.currentName)
                .append("\r\n")
        sb.append("ctrlid_")
                .append(3)
                .append("=")
                .append(2139)
                .append("\r\n")
        // A fixed text value for id 2139.
        sb.append("ctrlvalue_")
                .append(3)
                .append("=")
                .append("180")
                .append("\r\n")
        sb.append("ctrlid_")
                .append(4)
                .append("=")
                .append(3687)
                .append("\r\n")
        // Build.DEVICE is the Android device name string.
        sb.append("ctrlvalue_")
                .append(4)
                .append("=")
                .append(Build.DEVICE)
                .append("\r\n")
        sb.append("ctrlid_")
                .append(5)
                .append("=")
                .append(3686)
                .append("\r\n")
        // The mapping is inverted: isBinding true sends 0 and false sends 1.
        sb.append("ctrlvalue_")
                .append(5)
                .append("=")
                .append(if (isBinding) 0 else 1)
                .append("\r\n")
        MiddlewareProxy.request(3300, 22877, getInstanceId(this), sb.toString())
    }

    /**
     * Asks QueueManagement for an id tied to requestClient. On QueueFullException it logs the
     * exception and returns -1, and the caller still sends its request with that id.
     */
    private fun getInstanceId(requestClient: NetWorkClinet): Int {
        var ret = -1
        try {
            ret = QueueManagement.getId(requestClient)
        } catch (e: QueueFullException) {
            Log.printStackTrace(e)
        }
        return ret
    }

    /**
     * Does nothing; requests are sent only by the two public methods.
     */
    override fun request() {}

    /**
     * Every reply is forwarded as is, with no check of which request it answers.
     */
    override fun receive(struct: StuffBaseStruct<Any>) {
        callBack?.invoke(struct)
    }
}
