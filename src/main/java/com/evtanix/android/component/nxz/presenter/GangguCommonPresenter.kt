/*
 * Connects a Hong Kong and US stock list view to middleware data requests and frame navigation.
 * Callers set currentFrameId, currentPageId, ids and requestText before any request method runs.
 * Each request registers this presenter with QueueManagement for a fresh instanceId and buffers
 * requestText under the frame and page. Replies arrive in receive, are parsed with ids and are
 * posted to the view on GlobalHandler. Tab changes, header clicks and recycler lookups pass
 * straight to the view when one is attached.
 */
package com.evtanix.android.component.nxz.presenter

import com.evtanix.android.component.hangqing.HQDataModel
import com.evtanix.android.component.hangqing.listview.SlidingRecyclerView
import com.evtanix.android.component.nxz.GangMeiGuContract
import com.evtanix.android.weituo.hkustrade.presenter.PBase
import com.evtanix.android.ui.NetWorkClinet
import com.evtanix.app.event.action.EQGotoFrameAction
import com.evtanix.app.event.action.EQGotoUnknownFrameAction
import com.evtanix.app.event.param.EQGotoParam
import com.evtanix.app.event.struct.EQBasicStockInfo
import com.evtanix.middleware.GlobalHandler
import com.evtanix.middleware.MiddlewareProxy
import com.evtanix.middleware.QueueManagement
import com.evtanix.middleware.data.StuffBaseStruct
import com.evtanix.middleware.data.mobile.StuffTableStruct
import unnamed.SortParam

/**
 * 港股美股通用presenter
 */
class GangguCommonPresenter : PBase<GangMeiGuContract.GangMeiGuView>(), GangMeiGuContract.GangMeiGuPresenter,
    NetWorkClinet {
    /**
     * 请求request
     */
    var requestText = ""


    /**
     * Column ids handed to HQDataModel.parseStuffTableStruct; while null, no request method sends
     * anything.
     */
    var ids: IntArray? =  null
    /**
     * Replaced on every sent request and reused by removeCurrentRequest; it stays 0 until the
     * first request.
     */
    private var instanceId = 0
    private var moreFrameId = 0
    private var moreFrameParam: Any? = null
    var currentPageId = -1
    var currentFrameId = -1

    override fun onTabChange(currentIndex: Int, targetIndex: Int) {
        if (view != null) {
            view?.changeTabBar(currentIndex, targetIndex)
        }
    }

    /**
     * 设置更多点击事件参数
     *
     * @param moreFrameId int 不同的界面
     */
    fun setMoreClickEventParam(moreFrameId: Int, moreFrameParam: Any) {
        this.moreFrameId = moreFrameId
        this.moreFrameParam = moreFrameParam
    }

    /**
     * 更多点击事件
     */
    override fun gotoMorePage() {
        // Until setMoreClickEventParam runs, this targets frame 0 with a null parameter.
        val action = EQGotoFrameAction(1, moreFrameId)
        action.param = SortParam(48, moreFrameParam)
        MiddlewareProxy.executorAction(action)
    }

    override fun gotoItemFenshiPage(stockInfo: EQBasicStockInfo, index: Int) {
        // Frame 2205 is resolved per market, so the stock's mMarket picks the detail page it
        // opens.
        val ggIcsorIndexFid = EQGotoUnknownFrameAction.createEQAction(
            2205,
            stockInfo.mMarket
        )
        var fribinformationParam: EQGotoParam?
        fribinformationParam = EQGotoParam(1, stockInfo)
        fribinformationParam.setUsedForAll()
        ggIcsorIndexFid.param = fribinformationParam
        MiddlewareProxy.executorAction(ggIcsorIndexFid)
    }

    override fun onHeaderClick() {
        if (view != null) {
            view?.clickHeader()
        }
    }

    override fun getSlidingRecyclerView(): SlidingRecyclerView? {
        return if (view != null) {
            view?.getSlidingRecyclerView()
        } else {
            null
        }
    }

    /**
     * Table replies are parsed on the calling thread; any other struct makes the view receive
     * null.
     */
    override fun receive(struct: StuffBaseStruct<Any>) {
        if (struct is StuffTableStruct) {
            val dataModel = HQDataModel.parseStuffTableStruct(struct, ids)
            GlobalHandler.post(Runnable { view?.updateListData(dataModel) })
        } else {
            GlobalHandler.post(Runnable { view?.updateListData(null) })
        }
    }

    override fun request() {
        // Only a 0 id blocks this, so the -1 defaults pass once ids is set.
        if (0 != currentFrameId && 0 != currentPageId && null != ids) {
            instanceId = QueueManagement.getInstanceId(this)
            MiddlewareProxy.addRequestToBuffer(currentFrameId, currentPageId, instanceId, requestText)
        }
    }

    override fun sendRequest(needFlush: Boolean) {
        if (0 != currentFrameId && 0 != currentPageId && null != ids) {
            instanceId = QueueManagement.getInstanceId(this)
            MiddlewareProxy.addRequestToBuffer(currentFrameId, currentPageId, instanceId, requestText)
            // With needFlush false the request stays in the buffer until some later flush.
            if (needFlush) {
                MiddlewareProxy.requestFlush(false)
            }
        }
    }

    override fun removeCurrentRequest() {
        // Uses the last instanceId, so only the most recent registration is removed.
        MiddlewareProxy.removeRequestStruct(currentFrameId, currentPageId, instanceId)
        QueueManagement.remove(instanceId)
    }

    fun reSendRequest() {
        // Unlike request, this guard rejects the -1 defaults but not 0, then buffers and sends the
        // request at once.
        if (currentFrameId != -1 && currentPageId != -1 && null != ids) {
            instanceId = QueueManagement.getInstanceId(this)
            MiddlewareProxy.addRequestToBuffer(currentFrameId, currentPageId, instanceId, requestText)
            MiddlewareProxy.request(currentFrameId, currentPageId, instanceId, requestText)

        }
    }

}
