/*
 * Collects the string keys and fixed values used to build request JSON and to read a response's
 * code and message. They are compile-time constants in a companion object, so callers use them
 * without creating an instance.
 */
package com.evtanix.middleware.connect.hurequest

/**
 * Description : HURequest constants.
 */
class HURequestConstants {

    companion object {
        const val CMD = "cmd"
        const val GDZH = "GDZH"
        const val GDMM = "GDMM"
        const val CLIENT = "client"
        const val CLIENT_MOBILE = "mobile"
        const val MMLB = "MMLB"
        const val REQPAGE = "reqPage"
        const val ZJZH = "ZJZH"

        // mobile request params.
        const val REQTYPE = "REQTYPE"
        const val ANDROID_UDID = "udid"
        const val TRADING_ACC_SEQ = "tradingAccSeq"

        // mobile response ret code and msg.
        const val REQUEST_SUCCESS = "1"
        const val REQUEST_FAIL = "0"
        const val RESPONSE_RET_CODE = "retcode"
        const val RESPONSE_RET_MSG = "retmsg"
    }
}
