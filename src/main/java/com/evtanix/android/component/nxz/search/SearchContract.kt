/*
 * Pairs a search view with its presenter. The presenter runs searches and loads or saves history,
 * and sends results, the empty state or history lists back through SearchView.
 */
package com.evtanix.android.component.nxz.search

import com.evtanix.android.component.nxz.base.BaseView
import com.evtanix.app.event.struct.EQBasicStockInfo

interface SearchContract {
    interface SearchView : BaseView {
        fun showSearchResult(data: List<EQBasicStockInfo>?)
        fun showLogData(data: List<EQBasicStockInfo>?)
        /**1.显示空布局*/
        fun showEmpty()

        /**1.删除记录*/
        fun deleteAllLog(type: Int)

        /**1.添加自选股*/
        fun addSelfCode(stockInfo: EQBasicStockInfo)
    }

    interface SearchBasePresenter {
        fun search(stockStr: String)
        fun getSearchLog();
        fun saveSearchLog(stock: EQBasicStockInfo?)
    }
}
