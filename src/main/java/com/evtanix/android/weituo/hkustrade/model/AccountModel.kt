/*
 * Sends one fixed account request through HURetrofit and passes the reply to the ModelCallBack in
 * callBack. AccountBeanResult mirrors the JSON reply: a table with head descriptors and untyped
 * body rows, plus extend data and return codes. Set callBack before calling request, because it is
 * read only when the reply arrives.
 */
package com.evtanix.android.weituo.hkustrade.model

import com.evtanix.middleware.connect.hurequest.HUCallback
import com.evtanix.middleware.connect.hurequest.HURequest
import com.evtanix.middleware.connect.hurequest.HURetrofit
import com.evtanix.middleware.data.StuffBaseStruct
import com.evtanix.middleware.data.mobile.StuffJsonStruct

class AccountModel {

    class AccountBeanResult {
        var tabledata: TabledataBean? = null
        var extenddata: ExtenddataBean? = null
        var retcode: String? = null
        var textdata: List<*>? = null

        class TabledataBean {
            /**
             * Rows are untyped List<*>, so consumers must cast each cell themselves.
             */
            var body: List<List<*>>? = null
            var head: List<HeadBean>? = null

            class HeadBean {
                var visit: String? = null
                var captoin: String? = null
                var id: String? = null
                var type: String? = null
                var decimal: String? = null
                var name: String? = null
                var len: String? = null
            }
        }

        class ExtenddataBean {
            var _model: String? = null
            var htbH1: String? = null
            var status: String? = null
            var ttl_sessionID: String? = null
            var extend: String? = null
            var retcode: String? = null
            var zjzh: String? = null
            var anstype: String? = null
            var wtjg: String? = null
            var htbh: String? = null
        }
    }

    /**
     * Read only inside onResponse; if it is null at that point, the reply is dropped.
     */
    var callBack : ModelCallBack? = null


    fun request(){
        // The parameters are constants, so every call sends an identical request.
        val params = HashMap<String, String>()
        params["REQTYPE"] = "T"
        params["MMLB"] = "5"
        params["qqbz"] = "client"

        HURetrofit.instance.createCall(
            HURequest.Builder()
                .requestType(0x150000)
                .frameId(3300)
                .pageId(20495)
                .paramsMap(params)
                .build()
        ).enqueue(object : HUCallback<AccountBeanResult?> {
            override fun onFailure() {
                TODO("Not yet implemented")
            }

            override fun onResponse(struct: StuffBaseStruct<AccountBeanResult?>) {
                // callBack gets either an AccountBeanResult or the raw struct (when the reply is
                // not a StuffJsonStruct or its body is null), so implementations must check the
                // type.
                if (struct is StuffJsonStruct<*>) {
                    if (struct.getBody() != null) {
                        val body1: Any? = struct.getBody()
                        // This cast throws ClassCastException if the JSON body was parsed as some
                        // other type.
                        val body = body1 as AccountBeanResult
                        callBack?.callBack(body)
                    }else{
                        callBack?.callBack(struct)
                    }
                }else{
                    callBack?.callBack(struct)
                }
            }
        })
    }
}
