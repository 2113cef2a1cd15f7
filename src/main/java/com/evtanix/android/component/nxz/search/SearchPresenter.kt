/*
 * Runs stock searches and search-history reads, writes and deletes on HexinThreadPool, then posts
 * results to the attached view through GlobalHandler. type picks the search endpoint and decides
 * whether the NXZ or the general history store is used. A shared searchSeq counter stamps each
 * search, and a result is shown only if no later search or history load has started, so stale
 * responses are dropped. The presenter is also the SearchHistroyDeleteListener: it clears the
 * chosen history store and then shows an empty history list.
 */
package com.evtanix.android.component.nxz.search

import com.evtanix.android.weituo.hkustrade.presenter.PBase
import com.evtanix.android.service.UnifyUrlManager
import com.evtanix.app.event.struct.EQBasicStockInfo
import com.evtanix.middleware.GlobalHandler
import com.evtanix.middleware.MiddlewareProxy
import com.evtanix.plat.android.R
import com.evtanix.util.HexinThreadPool
import java.util.concurrent.atomic.AtomicInteger

class SearchPresenter(val type: Int) : PBase<SearchContract.SearchView>(), SearchContract.SearchBasePresenter,
        SearchHistroyDeleteListener {

    internal val searchModel = SearchModel();

    /**
     * Every search and history load increments this counter. Search callbacks compare their own
     * stamp with it before touching the view.
     */
    private val searchSeq = AtomicInteger()

    /**
     * 搜索
     */
    override fun search(stockStr: String) {
        val userNetStr = StringBuffer();
        // NXZ uses its own URL template. COMMON uses the general template plus "&app=hongkong".
        // Any other type, including SEARCH_LOG, uses the general template with nothing appended.
        // String.format puts stockStr into the template's placeholder.
        if (type == SearchConstans.SEARCH_NXZ) {
            val serverUrlStr = UnifyUrlManager.getInstance().getUrlByResourceId(R.string.stock_search_nxz_url_extended)
            val urlStr = String.format(serverUrlStr, stockStr)
            userNetStr.append(urlStr)
        } else if (type == SearchConstans.SEARCH_COMMON) {
            val serverUrlStr2 = UnifyUrlManager.getInstance().getUrlByResourceId(R.string.stock_search_url_extended)
            val urlStr2 = String.format(serverUrlStr2, stockStr)
            userNetStr.append(urlStr2)
            userNetStr.append("&app=hongkong");
        } else {
            val serverUrlStr = UnifyUrlManager.getInstance().getUrlByResourceId(R.string.stock_search_url_extended)
            val urlStr = String.format(serverUrlStr, stockStr)
            userNetStr.append(urlStr)
        }
        // The stamp is taken on the calling thread. For example, if "60" gets 5 and "600" then
        // gets 6, the late reply for "60" fails the check 5 == 6 and is discarded.
        val seq = searchSeq.incrementAndGet()
        HexinThreadPool.getThreadPool().execute(object : Runnable {
            override fun run() {
                val stocks = searchModel.getStocks(userNetStr.toString())

                // A null result (no response, bad JSON or empty data) and an empty list both lead
                // to showEmpty.
                if (stocks == null || stocks?.size == 0) {
                    GlobalHandler.post(object : Runnable {
                        override fun run() {
                            var view = getView()
                            // This is skipped when the view is detached or when a newer search or
                            // history load has begun.
                            if (view != null && seq == searchSeq.get()) {
                                view.showEmpty()
                            }
                        }

                    })
                } else {
                    GlobalHandler.post(object : Runnable {
                        override fun run() {
                            var view = getView()
                            if (view != null && seq == searchSeq.get()) {
                                view.showSearchResult(stocks)
                            }
                        }

                    })
                }
            }
        })
    }

    /**
     * 获取搜索历史记录相关 当Type == SEARCH_NXZ 时只是查出牛叉榜股票
     */
    override fun getSearchLog() {
        // The increment marks any in-flight search as stale, so its late result cannot replace the
        // history list being loaded.
        searchSeq.incrementAndGet()
        HexinThreadPool.getThreadPool().execute(object : Runnable {
            override fun run() {
                var eqBasicStockInfoList: MutableList<EQBasicStockInfo>? = null
                // NXZ history comes back already as EQBasicStockInfo. General log rows are
                // converted one by one, with marketId turned into a string. Both queries are
                // capped at SEARCH_LOG_MAX_COUNT, which is 50.
                if (type == SearchConstans.SEARCH_NXZ) {
                    eqBasicStockInfoList = MiddlewareProxy.mDatabaseService?.querySearchNXZHistory(SearchConstans.SEARCH_LOG_MAX_COUNT)
                } else {
                    var dataSbList = MiddlewareProxy.mDatabaseService?.querySearchLog4List(SearchConstans.SEARCH_LOG_MAX_COUNT);
                    if (dataSbList != null && dataSbList?.size != 0) {
                        if (eqBasicStockInfoList == null) {
                            eqBasicStockInfoList = ArrayList();
                        }
                        for (i in 0..dataSbList.size - 1) {
                            val info = EQBasicStockInfo(dataSbList.get(i).stockName,
                                    dataSbList.get(i).stockCode, dataSbList.get(i).marketId.toString())
                            eqBasicStockInfoList?.add(info);
                        }
                    }
                }
                // Missing and empty history are both sent as null. History posts are not checked
                // against searchSeq.
                if (eqBasicStockInfoList == null || eqBasicStockInfoList?.size == 0) {
                    GlobalHandler.post(object : Runnable {
                        override fun run() {
                            var view = getView()
                            if (view != null) {
                                view.showLogData(null)
                            }
                        }
                    })
                } else {
                    GlobalHandler.post(object : Runnable {
                        override fun run() {
                            var view = getView()
                            if (view != null) {
                                view.showLogData(eqBasicStockInfoList)
                            }
                        }
                    })
                }
            }
        })
    }

    /**
     * 存储搜索记录
     */
    override fun saveSearchLog(stock: EQBasicStockInfo?) {
        // The write happens on the pool. NXZ entries go to the database service, and the rest go
        // through MiddlewareProxy.recordSearchLog. A null stock is passed on unchanged.
        HexinThreadPool.getThreadPool().execute(object : Runnable {

            override fun run() {
                if (type == SearchConstans.SEARCH_NXZ) {
                    MiddlewareProxy.mDatabaseService?.recordSearchNXZ(stock)
                } else MiddlewareProxy.recordSearchLog(stock)
            }
        })
    }


    /**
     * The view is told to clear only after the delete call returns on the worker thread. The clear
     * is posted as showLogData(null), the same signal used for empty history.
     */
    override fun deleteAllLog() {
        HexinThreadPool.getThreadPool().execute(object : Runnable {
            override fun run() {
                if (type == SearchConstans.SEARCH_NXZ) {
                    MiddlewareProxy.mDatabaseService?.delAllNXZStockLog()
                } else MiddlewareProxy.mDatabaseService?.delAllStockLog()
                GlobalHandler.post(object : Runnable {
                    override fun run() {
                        /**删除后清空历史记录显示*/
                        var view = getView()
                        if (view != null) {
                            view.showLogData(null)
                        }
                    }
                })
            }
        })
    }
}
