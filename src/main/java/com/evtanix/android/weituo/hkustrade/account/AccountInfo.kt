/*
 * Keeps the current account state, such as account names, session and client IDs, in one shared
 * instance that getInstance creates lazily. Its fields are public and mutable, so every caller
 * sees the values last written.
 */
package com.evtanix.android.weituo.hkustrade.account

import com.evtanix.android.weituo.hkustrade.bean.DoubleAuthData

/**
 * 用来保存当前账户信息的类
 */

class AccountInfo {
    var currentType : Int = 1
    var currentName : String = ""
    var mMarginNames: MutableList<String> = mutableListOf()
    var mCashNames : MutableList<String> = mutableListOf()
    var mDriveStatus: Boolean = false
    var mAccountList: MutableList<DoubleAuthData.TabledataBean.BodyBean> = mutableListOf()
    var mTradingAccSeq : String = "1" //账户序列
    var mAccountSize : Int = 0
    var mChannelID = "HEXIN_APP"
    var mSessionID: String? = null
    var mClientID : String? = null

    companion object {

        /**
         * Volatile lets threads that skip the synchronized block see a fully published instance.
         */
        @Volatile
        private var INSTANCE: AccountInfo? = null

        fun getInstance (): AccountInfo {
            if (INSTANCE == null) {
                synchronized(AccountInfo::class.java) {
                    if (INSTANCE == null) {
                        INSTANCE = AccountInfo()
                    }
                }
            }
            return INSTANCE!!
        }

    }

}
