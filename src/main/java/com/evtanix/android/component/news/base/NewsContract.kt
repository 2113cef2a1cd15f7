/*
 * Pairs a news list view with its presenter: the presenter exposes refresh and load-more triggers,
 * and the view gets separate callbacks for refreshed data, loaded data, empty data and each error
 * kind.
 */
package com.evtanix.android.component.news.base

interface NewsContract {
    interface View<in T>:NewsBaseView{
        fun onEmptyData()
        fun onRefreshError()
        fun onLoadMoreError()
        fun dataFresh(data: List<T>)
        fun dataLoad(data: List<T>)
    }
    interface  Presenter{
        fun onRefresh()
        fun onLoad()
    }
}
