/*
 * Presents a self-selected stock list by fetching quote tables and handing them to the view. For
 * types other than 4 it goes through a middleware page request, and for type 4 it first fetches
 * holdings, then requests quotes for their codes through RequestHQModel. Both paths end in receive
 * or callBack, where filterType keeps only the rows whose market matches type and copies the
 * columns listed in ids into an HQDataModel for the view. ids, currentFrameId and currentPageId
 * must be set before sendRequest, and removeCurrentRequest cancels using the instanceId stored by
 * the last request.
 */
package com.evtanix.android.component.self

import com.evtanix.android.component.StockMarketUtils
import com.evtanix.android.component.hangqing.HQDataModel
import com.evtanix.android.component.hangqing.listview.SlidingRecyclerView
import com.evtanix.android.weituo.hkustrade.presenter.PBase
import com.evtanix.android.component.self.base.SelfStockContract
import com.evtanix.android.ui.NetWorkClinet
import com.evtanix.android.weituo.hkustrade.model.ModelCallBack
import com.evtanix.android.weituo.hkustrade.model.PersonAssetsModel
import com.evtanix.android.weituo.hkustrade.model.PersonModel
import com.evtanix.app.event.action.EQGotoUnknownFrameAction
import com.evtanix.app.event.param.EQGotoParam
import com.evtanix.app.event.struct.EQBasicStockInfo
import com.evtanix.middleware.GlobalHandler
import com.evtanix.middleware.MiddlewareProxy
import com.evtanix.middleware.QueueManagement
import com.evtanix.middleware.data.StuffBaseStruct
import com.evtanix.middleware.data.mobile.StuffTableStruct

class SelfStockPresenter(type: Int) : PBase<SelfStockContract.SelfStockView>(), SelfStockContract.SelfPresenter,
    NetWorkClinet, RequestHQModel.HQCallback {
    /**
     * Lazily created and then reused, so each holdings request after the first goes through the
     * same client, with this presenter set as its callback.
     */
    private val reHQclient: RequestHQModel by lazy {
        RequestHQModel()
    }

    /**
     * In filterType, 1 keeps Hong Kong rows, 2 keeps US rows and 3 keeps HSA rows; any other value
     * keeps every row, and 4 also switches sendRequest to the holdings path.
     */
    val type: Int // 沪深、恒生、美股

    private val personModel: PersonAssetsModel by lazy {
        PersonAssetsModel()
    }

    /**
     * Passed unchanged as the request text of MiddlewareProxy.request.
     */
    var requestText = ""

    /**
     * Starts at -1, and sendRequest only rejects 0, so callers must assign real ids before
     * requesting.
     */
    var currentPageId = -1
    var currentFrameId = -1
    /**
     * Column ids to copy out of each table; while null, sendRequest does nothing and parsing
     * yields null.
     */
    var ids: IntArray? = null
    private var instanceId = 0

    init {
        this.type = type
    }

    override fun request() {

    }

    /**
     * Types other than 4 send a page request, and the reply arrives in receive; type 4 takes the
     * holdings path and ends in callBack.
     */
    override fun sendRequest() {
        if (type != 4) {// type为4时请求持仓列表
            if (currentFrameId == 0 || currentPageId == 0 || ids == null) {
                return
            }
            // Stored so removeCurrentRequest can later cancel this same request and queue entry.
            instanceId = QueueManagement.getInstanceId(this)
            MiddlewareProxy.request(currentFrameId, currentPageId, instanceId, requestText, true, false)
        } else {
            getCCList()
        }
    }

    /**
     * Uses the frame, page and instance ids from the latest sendRequest; before any request,
     * instanceId is still 0.
     */
    override fun removeCurrentRequest() {
        MiddlewareProxy.removeRequestStruct(currentFrameId, currentPageId, instanceId)
        QueueManagement.remove(instanceId)
    }

    override fun onHeaderClick() {
        if (view != null) {
            view.clickHeader()
        }
    }

    /**
     * Builds an action for frame 2205 in the stock's market, with a parameter marked used-for-all,
     * and hands it to the middleware to open that stock's page.
     */
    override fun gotoItemFenshiPage(stockInfo: EQBasicStockInfo, index: Int) {
        var action = EQGotoUnknownFrameAction.createEQAction(2205, stockInfo.mMarket)
        var param = EQGotoParam(1, stockInfo)
        param.setUsedForAll()
        action.setParam(param)
        MiddlewareProxy.executorAction(action)
    }

    override fun getSlidingRecyclerView(): SlidingRecyclerView? {
        return if (view != null) {
            view.getSlidingRecyclerView()
        } else null
    }

    /**
     * Any non-table reply clears the list, and both outcomes reach the view through GlobalHandler.
     */
    override fun receive(struct: StuffBaseStruct<Any>) {
        if (struct is StuffTableStruct) {
            var model = parseStuffTableStruct(struct, ids)
            GlobalHandler.post {
                if (view != null) {
                    view.updateListData(model)
                }
            }
        } else {
            GlobalHandler.post {
                if (view != null) {
                    view.updateListData(null)
                }
            }
        }
    }

    /**
     * Returns null when either the table or the column ids are missing, and otherwise defers to
     * filterType.
     */
    fun parseStuffTableStruct(struct: StuffTableStruct?, ids: IntArray?): HQDataModel? {
        return if (struct != null && ids != null) {
            filterType(struct, ids)
        } else null
    }

    private fun getCCList() {
        personModel.requestCCList(object : ModelCallBack {
            override fun callBack(obj: Any?) {
                // A raw table carries codes in column 2102, a ChiCangStock carries parsed
                // holdings, and anything else clears the list directly without posting.
                if (obj is StuffTableStruct) {

                    if (obj.getData(2102) != null) {
                        val zqdm = obj.getData(2102)
                        if (zqdm != null) {
                            val sb = StringBuilder()
                            for (i in zqdm.indices) {
                                // Five-character codes are rewritten by their first digit: "00700"
                                // becomes "HK0700|", "12345" becomes "K12345|", and "600000" stays
                                // "600000|".
                                if (zqdm[i].length == 5) {
                                    val submarket = zqdm[i].substring(0, 1)
                                    if (submarket == "0") {
                                        sb.append("HK")
                                        sb.append(zqdm[i].substring(1))
                                        sb.append("|")
                                        continue
                                    }
                                }
                                if (zqdm[i].length == 5) {
                                    sb.append("K")
                                    sb.append(zqdm[i])
                                    sb.append("|")
                                } else {
                                    sb.append(zqdm[i])
                                    sb.append("|")
                                }

                            }
                            // The code count is passed alongside the joined string, and the quote
                            // reply is delivered to callBack.
                            reHQclient.requestHQAddMarket(sb, zqdm.size)
                            reHQclient.setCallback(this@SelfStockPresenter)
                        } else {
                            if (view != null) {
                                view.updateListData(null)
                            }
                        }
                    } else {
                        if (view != null) {
                            view.updateListData(null)
                        }
                    }

                } else if (obj is PersonModel.ChiCangStock) {
                    requestChicangHQ(obj)
                } else {
                    if (view != null) {
                        view.updateListData(null)
                    }
                }
            }

        })
    }


    /**
     * Unlike the table path, this decides Hong Kong handling by the market code scdm, so a
     * five-character code outside Hong Kong is appended unchanged.
     */
    private fun requestChicangHQ(chicang: PersonModel.ChiCangStock?) {
        if (chicang != null) {
            if (chicang.tabledata!!.body != null) {
                val stockCCCount = chicang.tabledata!!.body!!
                val stockBuilder = StringBuilder()
                for (loopCC in stockCCCount) {
                    val scdm = loopCC.scdm
                    val zqdm = loopCC.zqdm
                    if (StockMarketUtils.isHK(scdm)) {
                        if (zqdm!!.length == 5) {
                            val submarket = zqdm.substring(0, 1)
                            if (submarket == "0") {
                                stockBuilder.append("HK" + zqdm.substring(1))
                                stockBuilder.append("|")
                                continue
                            }
                        }
                        stockBuilder.append("K" + zqdm!!)
                        stockBuilder.append("|")
                    } else {
                        stockBuilder.append(zqdm)
                        stockBuilder.append("|")
                    }
                }
                reHQclient.requestHQAddMarket(stockBuilder, stockCCCount.size)
                reHQclient.setCallback(this)
            }
        }
    }

    /**
     * Table results are parsed and posted through GlobalHandler; anything else clears the view on
     * the calling thread.
     */
    override fun callBack(stuff: StuffBaseStruct<Any>?) {
        if (stuff is StuffTableStruct) {
            var model = parseStuffTableStruct(stuff as StuffTableStruct, ids)
            GlobalHandler.post {
                if (view != null) {
                    view.updateListData(model)
                }
            }
        } else {
            if (view != null) {
                view.updateListData(null)
            }
        }
    }

    /**
     * 根据型号过滤出对应的数据
     *
     * @param table 数据表
     * @param ids   需要取出的数据列id
     */
    private fun filterType(table: StuffTableStruct, ids: IntArray): HQDataModel? {
        // The model's cols comes from the whole table, not from ids.size.
        val cols: Int = table.col

        // Column 34338 holds each row's market; without it the table yields no model.
        var marketList = table.getData(34338)
        if (marketList != null) {
            var marketCaluse: MutableList<Int> = mutableListOf()
            // Collects row indices to keep, for example markets [HK, US, HK] with type 1 give [0,
            // 2].
            for (i in marketList.indices) {
                if (type == 1) {
                    if (StockMarketUtils.isHK(marketList[i])) {
                        marketCaluse.add(i)
                    }
                } else if (type == 3) {
                    if (StockMarketUtils.isHSA(marketList[i])) {
                        marketCaluse.add(i)
                    }
                } else if (type == 2) {
                    if (StockMarketUtils.isUS(marketList[i])) {
                        marketCaluse.add(i)
                    }
                } else {
                    marketCaluse.add(i)
                }

            }
            // No matching rows yields null rather than an empty model.
            if (marketCaluse.size == 0)
                return null
            var data = Array<Array<String?>>(marketCaluse.size) { Array(ids.size) { null } }
            var dataColor = Array<IntArray>(marketCaluse.size) { IntArray(ids.size) }
            for (i in ids.indices) {
                var id: Int = ids[i]

                var coloValue = table.getData(id)
                var colorData: IntArray? = table.getDataColor(id)
                // A column lacking either values or colors stays null in data and 0 in dataColor.
                if (coloValue != null && colorData != null) {
                    for (j in marketCaluse.indices) {
                        // Output row j takes source row marketCaluse[j], so with [0, 2] the second
                        // output row reads source row 2.
                        data[j][i] = coloValue[marketCaluse[j]]
                        dataColor[j][i] = colorData[marketCaluse[j]]
                    }
                }

            }
            var hQDataModel: HQDataModel? = HQDataModel()
            hQDataModel!!.rows = marketCaluse.size
            hQDataModel.cols = cols
            hQDataModel.values = data
            hQDataModel.colors = dataColor
            hQDataModel.ids = ids
            // Total count and start row come from extra data 34056 and 34055, and default to 0
            // when that data isn't an Int.
            var allStockNum = table.getExtData(34056)
            hQDataModel.totalSize = if (allStockNum is Int) allStockNum else 0

            var startRow = table.getExtData(34055)
            hQDataModel.startRow = if (startRow is Int) startRow else 0
            return hQDataModel
        }
        return null
    }

}
