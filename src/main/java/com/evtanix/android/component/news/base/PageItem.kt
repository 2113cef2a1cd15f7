/*
 * News list entry whose constructor holds the text fields and read flag, with the time and a
 * related stock set afterwards.
 */
package com.evtanix.android.component.news.base

/**
 * Description：数据实体类
 */
data class PageItem(var seq:String="",
                    var title:String ="",       //新闻标题
                    var isRead:Boolean= false,  //是否已读
                    var copyright:String="",    //版权
                    var source:String="",       //来源
                    var hot:String="",          //是否是热点标记
                    var url:String="",
                    var digest:String="",       //摘要
                    var content:String=""){
    /**
     * current and ctime are declared in the class body, so the data class equals, hashCode,
     * toString and copy ignore them.
     */
    var current: Current?=null
    var ctime:String=""                         //时间
    data class StockItem(var code:String="",
                         var name:String="")
    data class Current(var stockItem: StockItem?=null)
}
