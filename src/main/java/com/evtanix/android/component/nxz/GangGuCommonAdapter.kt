/*
 * Fills a RecyclerView of GangMeiGuCommonItem rows from an HQDataModel table and turns taps into
 * presenter navigation. Assigning model redraws the whole list. With needRequestWhenScroll set,
 * the list spans the model's totalSize and only the loaded window starting at startRow shows data.
 * Otherwise it shows just the loaded rows, and the last row reveals a "more" text. Taps arrive as
 * coordinates in onRecycleViewClick and are matched to a visible row; they then either open the
 * more page or save the row list to MiddlewareProxy before opening that stock's page.
 */
package com.evtanix.android.component.nxz

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evtanix.android.component.hangqing.HQDataModel
import com.evtanix.android.theme.ThemeManager
import com.evtanix.app.event.struct.EQBasicStockInfo
import com.evtanix.app.event.struct.TitleLabelListStruct
import com.evtanix.middleware.MiddlewareProxy
import com.evtanix.plat.android.R
import com.evtanix.util.HexinUtils
import com.evtanix.util.data.List

class GangGuCommonAdapter(val context : Context, val presenter : GangMeiGuContract.GangMeiGuPresenter) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val COMMON_TYPE = 0
    val AH_TYPE = 1
    var needRequestWhenScroll = false
    var model : HQDataModel? = null
       set(value) {
           field = value
           notifyDataSetChanged()
       }

    val DEFAULT_COLUMN = 15
    val DEFAULT_VALUE = ""

    private var viewType : Int = COMMON_TYPE
    /**
     * Placeholder row of "--" texts with zero colors; getDefaultValues and getDefaultColors grow
     * these arrays when the model has more than 15 columns, and every placeholder row shares them.
     */
    private var defaultValues = Array<String>(DEFAULT_COLUMN){_ -> "--"}
    private var defaultColors = IntArray(DEFAULT_COLUMN)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val viewHolder : RecyclerView.ViewHolder
        when(viewType){
            COMMON_TYPE -> {
                // The root of the inflated layout must be a GangMeiGuCommonItem, because the
                // holder casts it.
                viewHolder = GangMeiGuCommonViewHolder(LayoutInflater.from(context).inflate(R.layout.gangmeigu_common_item_layout, null))
            }
            else -> {
                throw NullPointerException()
            }

        }

        return viewHolder
    }

    inner class GangMeiGuCommonViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView){
        val commonItem : GangMeiGuCommonItem
        init {
            commonItem = itemView as GangMeiGuCommonItem
        }
    }

    override fun getItemCount(): Int {
        val count : Int
        if (model == null){
            count = 0
        }else if(needRequestWhenScroll){
            // In windowed mode the list is sized to the full table, so scrolling can reach rows
            // that are not loaded yet.
            count = model?.totalSize!!
        }else{
            count = model!!.rows
        }
        return count
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder){
            is GangMeiGuCommonViewHolder -> {
                onBindGangMeiGuCommonViewHolder(holder,position)
            }
            else -> {

            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return viewType
    }

    private fun onBindGangMeiGuCommonViewHolder(viewHolder : GangMeiGuCommonViewHolder,pos : Int){
        // Every row gets the sliding list's horizontal offset, so its columns match the current
        // scroll.
        val scrolledX = presenter.getSlidingRecyclerView()?.getScrolledX() ?: 0
        if (needRequestWhenScroll){
            // Only rows inside the requested window have data; the rest show placeholders
            val start = model?.startRow
            // The window covers startRow through startRow + rows - 1. With startRow 20 and rows
            // 10, positions 20 to 29 read values[0] to values[9], and every other position gets
            // placeholders.
            val end = model!!.startRow + model!!.rows - 1
            val columns = model?.ids?.size ?: 0
            start?.let {
                if (pos in it..end){
                    val index = pos - it
                    val data = model!!.values[index]
                    val colors = model!!.colors[index]
                    viewHolder.commonItem.setData(data,colors,columns,scrolledX)
                }else{
                    viewHolder.commonItem.setData(getDefaultValues(columns),getDefaultColors(columns),columns,scrolledX)
                }
            }?:let {
                throw NullPointerException()
            }
            viewHolder.commonItem.moreTv?.visibility = View.GONE
        }else{
            viewHolder.commonItem.setData(model!!.values[pos],model!!.colors[pos],model!!.ids.size,scrolledX)
            // Only the last loaded row shows the more text; onRecycleViewClick checks its
            // visibility to tell a tap on "more" from a tap on the row.
            if (pos == (itemCount - 1)){
                viewHolder.commonItem.moreTv?.visibility = View.VISIBLE
                viewHolder.commonItem.moreTv?.setTextColor(ThemeManager.getColor(context,R.color.yyb_text_name_color))
            }else{
                viewHolder.commonItem.moreTv?.visibility = View.GONE
            }
        }
    }

    private fun getDefaultValues(length : Int) : Array<String>{
        // The array only grows, so it can be longer than length; setData receives the real column
        // count separately.
        if (length > defaultValues.size){
            defaultValues = Array(length){ "--" }
        }
        return defaultValues
    }

    private fun getDefaultColors(length: Int) : IntArray{
        if (length > defaultColors.size){
            defaultColors = IntArray(length)
        }
        return defaultColors
    }

    fun onRecycleViewClick(rawX : Float,rawY : Float){
        presenter.getSlidingRecyclerView()?.apply {
            val layoutManager = presenter.getSlidingRecyclerView()?.layoutManager as LinearLayoutManager
            val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
            val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()

            // Pairs child index i in the layout manager with adapter position firstVisiblePosition
            // + i; the loop stops if a child is missing.
            for ((i,pos) in (firstVisiblePosition..lastVisiblePosition).withIndex()){
                val childView = layoutManager.getChildAt(i) ?: return@apply
                val top = childView.top
                val bottom = childView.bottom
                // rawY is compared with the child's top and bottom, which are in the
                // RecyclerView's own coordinates; only the first matching row is handled.
                if (rawY in (top.toFloat()..bottom.toFloat())){
                    if (!needRequestWhenScroll){
                        if (pos == itemCount - 1) {
                            if (childView is GangMeiGuCommonItem){
                                val moreTv = childView.moreTv
                                if (moreTv != null && moreTv.visibility == View.VISIBLE) {
                                    // moreTv.top is measured from its row, so adding the row's top
                                    // puts it in list coordinates; a tap below that line opens the
                                    // more page.
                                    val height = moreTv.top + childView.top
                                    if (rawY > height){
                                        presenter.gotoMorePage()
                                    }else{
                                        onItemClick(pos,childView)
                                    }
                                }else{
                                    onItemClick(pos,childView)
                                }
                            }
                        }else{
                            onItemClick(pos,childView)
                        }
                    }else{
                        onItemClick(pos,childView)
                    }
                    break
                }
            }

        }
    }
    private fun onItemClick(index : Int,itemView : View){
        var stockInfo : EQBasicStockInfo? = null
        if (itemView is GangMeiGuCommonItem){
            stockInfo = itemView.stockInfo
        }

        // The tap is ignored if the row has no stock, or if its market or code is empty.
        if (stockInfo != null && !TextUtils.isEmpty(stockInfo.mMarket)
            && !TextUtils.isEmpty(stockInfo.mStockCode)){
            saveTitleLableList(stockInfo)
            presenter.gotoItemFenshiPage(stockInfo, index)
        }
    }

    private fun saveTitleLableList(stockInfo: EQBasicStockInfo) {
        val titleLabelListStruct = TitleLabelListStruct()
        val nameList = List()
        val codeList = List()
        val marketList = List()
        var listIndex = 0;
        // Collects name, code and market for each loaded row into parallel lists. listIndex ends
        // at the last row whose code equals the tapped stock, or stays 0 if none matches.
        for (i in 0 until model!!.rows){
            nameList.add(model?.getValueById(i,if (viewType == COMMON_TYPE) 55 else 35354))
            val code = model?.getValueById(i,if (viewType == COMMON_TYPE) 4 else 35350)
            codeList.add(code)
            if (TextUtils.equals(code,stockInfo.mStockCode)){
                listIndex = i
            }
            val market = model?.getValueById(i,if (viewType == COMMON_TYPE) 34338 else 35353)
            marketList.add(market)
        }
        titleLabelListStruct.setStockListIndex(listIndex)
        titleLabelListStruct.setStockNameList(nameList)
        titleLabelListStruct.setStockCodeList(codeList)
        titleLabelListStruct.setStockMarketIdList(marketList)
        // Also records, through HexinUtils, whether every market in the list is the same, before
        // the struct is handed to MiddlewareProxy.
        titleLabelListStruct.setSameMarket(HexinUtils.isAllSameMarketIdInList(marketList))
        MiddlewareProxy.saveTitleLabelListStruct(titleLabelListStruct)
    }
}
