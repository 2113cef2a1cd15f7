/*
 * Binds rows of ComponentItem, where each row shows the item's column name followed by its count
 * of updates for today, styled as HTML text. Tapping a row posts a frame-change action to
 * MiddlewareProxy that carries the item itself, which a page such as NewsCommonPage can read
 * through parseRuntimeParam.
 */
package com.evtanix.android.component.news

import android.content.Context
import android.text.Html
import android.view.View
import android.widget.TextView
import com.evtanix.android.component.news.base.ComponentItem
import com.evtanix.android.component.nxz.base.CommonViewHolder
import com.evtanix.android.component.nxz.base.RecyclerCommonAdapter
import com.evtanix.android.theme.ThemeManager
import com.evtanix.app.event.action.EQGotoFrameAction
import com.evtanix.app.event.param.EQGotoParam
import com.evtanix.middleware.MiddlewareProxy
import com.evtanix.plat.android.HexinApplication
import com.evtanix.plat.android.R

/**资讯栏目适配器 */
class NewsComponentAdapter(context: Context) : RecyclerCommonAdapter<ComponentItem>(context) {
    override fun bindView(holder: CommonViewHolder, position: Int) {
        data?.let {
            // Rows are left unbound when the data list or the item at this position is null.
            it[position]?.let { item ->
                val tvItemTitle = holder.findViewById(R.id.tv_item_title) as TextView?
                (holder.findViewById(R.id.driver) as View?)?.setBackgroundColor(context.let { ThemeManager.getColor(it,R.color.hangqing_tableitem_divider) })
                val digitalTypeFace = HexinApplication.getHxApplication().getDigitalTypeFace()
                // The digital typeface is applied only when the application provides one and the
                // layout has the title view.
                if (null != digitalTypeFace && null != tvItemTitle) {
                    tvItemTitle.typeface = digitalTypeFace
                }
                // This resolved color Int is written into both font tags as its decimal string.
                val color:Int = ThemeManager.getColor(context,R.color.text_dark_color)
                // The text is the column name, then today_update_text, todayNum and item_text; for
                // example, todayNum 5 places "5" between those two strings.
                val stringBuffer = StringBuilder().append("<font color=\"").append(color).append("\">")
                        .append(item.columnName).append("</font>").append("<font color=\"").append(color).append("\">")
                        .append(context.resources.getString(R.string.today_update_text)).append(item.todayNum)
                        .append(context.resources.getString(R.string.item_text)).append("</font>")
                tvItemTitle?.text = Html.fromHtml(stringBuffer.toString())
                // The listener is set again on every bind, so a recycled row always sends the item
                // it currently shows.
                holder.itemView.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val gotoFrameAction = EQGotoFrameAction(0, 2707)
                        val eqGotoParam = EQGotoParam(81 ,item)
                        // The same frame id is passed both to the action and to mUsedFrameId.
                        eqGotoParam.mUsedFrameId = 2707
                        eqGotoParam.setUsedForAllCtrl()
                        gotoFrameAction.setParam(eqGotoParam)
                        MiddlewareProxy.executorAction(gotoFrameAction)
                    }
                })
            }
        }
    }

    override fun getResultId(): Int {
        return R.layout.view_news_component_item
    }
}
