/*
 * Holds the JSON reply that TradeModel's buy and sell price queries parse. It has a text part, an
 * extended part, untyped table rows and a return code, and every field is nullable.
 */
package com.evtanix.android.weituo.hkustrade.model

class StockTradeConfirmInfo {

    var textdata: TextdataBean? = null
    var extenddata: ExtenddataBean? = null
    var tabledata: List<*>? = null
    var retcode: String? = null

    class TextdataBean {

        var content: String? = null
        var title: String? = null
        var retcode: String? = null
        var _model: String? = null

    }

    class ExtenddataBean {
        var extend: String? = null
        var anstype: String? = null
    }
}
