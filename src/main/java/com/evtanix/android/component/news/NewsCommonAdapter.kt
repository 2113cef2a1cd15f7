/*
 * Binds news PageItem rows: title, source, formatted time and, only for type 0, a stock name and
 * code line. The constructor's type is mapped once to a string key, which is used both to read and
 * to record each item's read state through MiddlewareProxy. On bind, the stored read state decides
 * the title colour. On the first click an item is marked read, persisted with the click time and
 * recoloured, and every click then dispatches a goto action carrying the item. moreNews appends a
 * page while skipping items whose seq already exists.
 */
package com.evtanix.android.component.news

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.evtanix.android.component.news.base.NewsConstant
import com.evtanix.android.component.news.base.PageItem
import com.evtanix.android.component.nxz.base.CommonViewHolder
import com.evtanix.android.component.nxz.base.RecyclerCommonAdapter
import com.evtanix.android.theme.ThemeManager
import com.evtanix.app.event.action.EQGotoFrameAction
import com.evtanix.app.event.param.EQGotoParam
import com.evtanix.middleware.MiddlewareProxy
import com.evtanix.plat.android.HexinApplication
import com.evtanix.plat.android.R

/**
 * @function desc: 新闻常用样式
 */

class NewsCommonAdapter(val type: Int,context: Context): RecyclerCommonAdapter<PageItem>(context) {

    /**
     * Fixed at construction, because the key is derived from the immutable type.
     */
    private val typeStr: String

    init {
        // For example, type 4 gives "NEWS_HK_STR", and any unlisted value such as 6 falls through
        // to "NEWS_GG_STR".
        typeStr = when(type){
            3 -> "NEWS_A_STR"  //a股
            4 -> "NEWS_HK_STR" //港股
            2 -> "NEWS_US_STR" //美股
            5 -> "NEWS_GUNDONG_STR" //滚动
            1 -> "NEWS_TZJH_STR"
            10 -> "NEWS_QQGS_STR"
            7 -> "NEWS_QH_STR" //期货
            0 -> "NEWS_SELF_STR" //自选
            11 -> "NEWS_GJCJ_STR" //国际财经
            else -> "NEWS_GG_STR"
        }
    }

    override fun bindView(holder: CommonViewHolder, position: Int) {
        // Binds nothing when the list is null or the entry at this position is null.
        data?.let {
            val info = it[position]
            info?.let {
                val title = holder.findViewById(R.id.tv_item_title) as TextView?
                val driver = holder.findViewById<View>(R.id.driver)
                // One colour is shared by read titles, the stock name and code, the source and the
                // time.
                val newsTimeTextColor = ThemeManager.getColor(context,R.color.news_time_text_color)
                driver?.run {
                    setBackgroundColor(ThemeManager.getColor(this@NewsCommonAdapter.context,R.color.hangqing_tableitem_divider))
                }
                //title字体设置
                HexinApplication.getHxApplication().run {
                    getDigitalTypeFace()?.let {tf ->
                        title?.run {
                            typeface = tf
                        }
                    }
                }
                // The title is reset to the normal colour on every bind because holders are
                // recycled; read items are recoloured further down.
                title?.run {
                    setTextColor(ThemeManager.getColor(this@NewsCommonAdapter.context,R.color.hexin_common_text_black))
                }

                title?.text = info.title

                //标题的已读未读
                try{
                    // Stored status 0 means unread and 2 means read; any other value, or an
                    // exception in conversion or lookup, leaves isRead unchanged.
                    val readStatus = MiddlewareProxy.getNewsState(info.seq.toLong(),typeStr)
                    if (readStatus == 0) {
                        info.isRead = false
                    } else if (readStatus == 2) {
                        info.isRead = true
                    }

                }catch (e: Exception){
                    e.printStackTrace()
                }

                if(info.isRead){
                    title?.setTextColor(newsTimeTextColor)
                }

                val source = holder.findViewById(R.id.tv_source) as TextView?
                val time = holder.findViewById(R.id.tv_time) as TextView?
                val stockLayout = holder.findViewById(R.id.stock_layout) as LinearLayout?
                //0是自选新闻，只在自选新闻显示股票
                if(type == 0){
                    val name = holder.findViewById(R.id.stock_name) as TextView?
                    val code = holder.findViewById(R.id.stock_code) as TextView?
                    name?.setTextColor(newsTimeTextColor)
                    code?.setTextColor(newsTimeTextColor)
                    // The stock line is shown only when both code and name are non-empty.
                    if(TextUtils.isEmpty(info.current?.stockItem?.code) || TextUtils.isEmpty(info.current?.stockItem?.name)){
                        stockLayout?.visibility = View.GONE
                    }else{
                        name?.text = info.current?.stockItem?.name
                        code?.text = info.current?.stockItem?.code
                        stockLayout?.visibility = View.VISIBLE
                    }
                }else{
                    // Hidden explicitly for other types, since a recycled view may have shown it
                    // before.
                    stockLayout?.visibility = View.GONE
                }

                source?.setTextColor(newsTimeTextColor)
                source?.text = info.source  // 来源
                time?.setTextColor(newsTimeTextColor)
                time?.text = NewsConstant.getFormatDate(info.ctime) //时间格式化

                // A new listener is attached on every bind, capturing this position's info and
                // title views.
                holder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Only the first click records the read state; later clicks go straight to
                        // navigation.
                        if (!info.isRead) {  // 已读未读
                            info.run {
                                // Set before persisting, so the item counts as read in memory even
                                // if the insert throws.
                                isRead = true
                                try {
                                    val currentTime = System.currentTimeMillis()
                                    MiddlewareProxy.insertNewsReaded(seq.toLong(), typeStr, currentTime)
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                            title?.run {
                                setTextColor(newsTimeTextColor)
                            }
                        }
                        //跳转详情
                        val action = EQGotoFrameAction(1, 5069)
                        action.setParam(EQGotoParam(81, info))
                        MiddlewareProxy.executorAction(action)
                    }
                })
            }
        }
    }

    fun moreNews(more: List<PageItem>?){
        // Null or empty input causes no change and no refresh.
        if (more != null && !more.isEmpty()) {
            addMoreData(more)
            // Refreshes the whole list after appending.
            notifyDataSetChanged()
        }
    }

    private fun addMoreData(more: List<PageItem>) {
        for(i in more.indices){
            // When data is null, nothing is appended.
            if(data !=null){
                var b = false
                // Linear search of the current data for each incoming item. An item is also
                // checked against ones added earlier in the same call, so data {1,2} plus more
                // {2,3,3} adds 3 only once.
                b = data!!.any { it.seq == more[i].seq }
                // The append requires data to be a MutableList at runtime.
                if(!b){
                    (data as MutableList<PageItem>).add(more[i])
                }
            }
        }
    }

    override fun getResultId(): Int {
        // Layout inflated for each row.
        return R.layout.view_news_common_item
    }

}
