/*
 * Declares the presenter and view pair for the tabbed ranking screen. The presenter reacts to tab
 * switches, header clicks, requests and request removal, and it opens the more page or an item's
 * detail page. The view extends BaseView, redraws the tabs and list data, and supplies the
 * configuration the presenter needs: request text, frame and page ids, nested arrays of field ids
 * and header names, unsortable ids, default sort ids and tab names. Both sides expose
 * getSlidingRecyclerView, so the presenter can reach the scrolling list through the view.
 */
package com.evtanix.android.component.nxz

import com.evtanix.android.component.hangqing.HQDataModel
import com.evtanix.android.component.hangqing.listview.SlidingRecyclerView
import com.evtanix.android.component.nxz.base.BaseView
import com.evtanix.app.event.struct.EQBasicStockInfo

interface GangMeiGuContract {
    interface GangMeiGuPresenter{
        /**
         * 切换tab回调
         */
        fun onTabChange(currentIndex:Int,targetIndex:Int)

        /**
         * 查看更多
         */
        fun gotoMorePage()

        /**
         * 发送请求
         */
        fun sendRequest(needFlush:Boolean)

        /**
         * 跳转分时
         */
        fun gotoItemFenshiPage(stockInfo: EQBasicStockInfo,index:Int)
        /**
         * 点击了header
         */
        fun onHeaderClick()

        /**
         * 获取可滑动的Recyclerview
         */
        fun getSlidingRecyclerView() : SlidingRecyclerView?
        /**
         * 移除当前请求
         */
        fun removeCurrentRequest()
    }
    interface GangMeiGuView :BaseView{

        /***
         * 切换tabbar
         */
        fun changeTabBar(currentIndex:Int,targetIndex:Int)

        /**
         * 点击header
         */
        fun clickHeader()

        /**
         * 更新数据
         */
        fun updateListData(model: HQDataModel?)

        /**
         * 初始化顶部数据
         */
        fun initTopContentView()
        /**
         * 请求文本
         */
        fun provideRequestText():Array<String>

        /**
         * 获取刷新屏幕Id
         */
        fun provideFrameId():Int

        /**
         * 各页数据字段id
         */
        fun provideIDS() : Array<IntArray>
        /**
         * 默认排序id
         */
        fun defaultSortIDS() : IntArray?

        /**
         * header名
         */
        fun provideHeaderNames():Array<Array<String>>

        /**
         * 不可排序字段
         */
        fun unSortAbleIDS() : Array<IntArray>

        /**
         * 标题名称
         */
        fun provideTabNames():Array<String>

        /**
         * 获取可滑动的Recyclerview
         */
        fun getSlidingRecyclerView() : SlidingRecyclerView?

        /**
         * 页面Id
         */
        fun providePageIds():IntArray
    }
}
