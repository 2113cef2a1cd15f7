package com.evtanix.android.component.self.base

import com.evtanix.android.component.hangqing.HQDataModel
import com.evtanix.android.component.hangqing.listview.SlidingRecyclerView
import com.evtanix.android.component.nxz.base.BaseView
import com.evtanix.app.event.struct.EQBasicStockInfo

/**
 * V14 自选股 MVP 模式
 * */
interface SelfStockContract {
    //view 交互接口
    interface SelfStockView:BaseView {
        //刷新listView数据
        fun updateListData(model: HQDataModel?)
        //获取 slidingRecyclerView
        fun getSlidingRecyclerView():SlidingRecyclerView?
        //点击 header头部 (点击头部 拖动股票位置 保持不变)
        fun clickHeader()
    }

    //方法接口
    interface SelfPresenter {
        //获取 slidingRecyclerView
        fun getSlidingRecyclerView():SlidingRecyclerView?
        // 请求自选
        fun sendRequest()
        //跳转到分时页面
        fun gotoItemFenshiPage(firstItemStockInfo:EQBasicStockInfo, clickPosition: Int)
        //停止 刷新请求
        fun removeCurrentRequest()
        //点击头部
        fun onHeaderClick()
    }
}
