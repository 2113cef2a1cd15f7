/*
 * Renders the rows of an HQDataModel into StockListItem views and turns raw touch coordinates into
 * row clicks. Binding reads each row's values and colors, and the current horizontal scroll offset
 * from the presenter's sliding RecyclerView. A click is matched to a visible child by its y
 * coordinate. The hit row's stock info then triggers saving a TitleLabelListStruct that lists
 * every row's name, code and market id. After that, the presenter opens the detail page. Assigning
 * model refreshes the whole list, and the list stays empty until a model is set.
 */
package com.evtanix.android.component.self

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evtanix.android.component.hangqing.HQDataModel
import com.evtanix.android.component.self.base.SelfStockContract
import com.evtanix.android.theme.ThemeManager
import com.evtanix.app.event.struct.EQBasicStockInfo
import com.evtanix.app.event.struct.TitleLabelListStruct
import com.evtanix.middleware.MiddlewareProxy
import com.evtanix.plat.android.R
import com.evtanix.util.HexinUtils
import com.evtanix.util.data.List

class SelfStockAdapter(val context: Context, val presenter: SelfStockContract.SelfPresenter) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var model: HQDataModel? = null
        set(model) {
            field = model
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The holder casts the inflated root, so this layout's root must be a StockListItem.
        val view = LayoutInflater.from(context).inflate(R.layout.hangqing_common_stock_item, parent, false)
        return SelfStockHolder(view)
    }

    /**
     * A null model yields zero rows, so the !! in onBindView is only reached once a model is set.
     */
    override fun getItemCount(): Int = model?.rows ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SelfStockHolder) {
            onBindView(holder, position)
        }
    }

    private fun onBindView(viewHolder: SelfStockHolder, i: Int) {
        // Rows bound during a horizontal scroll use the current offset so they line up with rows
        // already shown. The offset is 0 when there is no sliding view.
        val scrollX = presenter.getSlidingRecyclerView()?.getScrolledX() ?: 0
        val commItem = viewHolder.commonItem
        // The third argument is the column count, taken from ids.
        commItem.setData(this.model!!.values[i], this.model!!.colors[i], this.model!!.ids.size, scrollX)
        commItem.setBackgroundColor(ThemeManager.getColor(context, R.color.login_background))
    }

    /**
     * Only y picks the row; x is ignored.
     */
    fun onRecycleViewClick(x: Float, y: Float) {
        if (presenter.getSlidingRecyclerView() == null) {
            return
        }
        val layoutManager = presenter.getSlidingRecyclerView()?.layoutManager as LinearLayoutManager
        val start = layoutManager.findFirstVisibleItemPosition()
        val end = layoutManager.findLastVisibleItemPosition()
        // Child indexes are relative to the first visible row. For example, with start 5, row 7 is
        // child 2. Ranges are inclusive, so a y on a shared border matches the upper row first.
        for (i in start..end) {
            val childAt: View = layoutManager.getChildAt(i - start) ?: continue
            val top: Int = childAt.top
            val bottom: Int = childAt.bottom
            if (y in top.toFloat()..bottom.toFloat()) {
                onItemClick(i, childAt)
                return
            }
        }
    }

    private fun onItemClick(index: Int, itemView: View) {
        var itemData: EQBasicStockInfo? = null
        if (itemView is StockListItem) {
            val holder = itemView
            itemData = holder.stockInfo
        }
        // Navigation needs both a non-empty market and a non-empty code.
        if (itemData != null && !TextUtils.isEmpty(itemData.mMarket) && !TextUtils.isEmpty(itemData.mStockCode)) {
            saveTitleLableList(itemData)
            presenter.gotoItemFenshiPage(itemData, index)
        }
    }

    /**
     * Builds three parallel lists, one entry per model row, so list positions match row indexes.
     */
    private fun saveTitleLableList(stockInfo: EQBasicStockInfo) {
        val stocknames = List()
        val stockcodes = List()
        val stockmarketids = List()
        val rows = model!!.rows
        // Stays 0 if no row's code matches, and the last match wins if codes repeat.
        var index = 0
        for (i in 0 until rows) {
            val name: String? = model?.getValueById(i, 55)
            stocknames.add(name)
            val code: String? = model?.getValueById(i, 4)
            stockcodes.add(code)
            if (TextUtils.equals(code, stockInfo.mStockCode)) {
                index = i
            }
            val marketId: String? = model?.getValueById(i, 34338)
            stockmarketids.add(marketId)
        }
        val struct = TitleLabelListStruct()
        struct.stockListIndex = index
        struct.stockNameList = stocknames
        struct.stockCodeList = stockcodes
        struct.stockMarketIdList = stockmarketids
        // The same-market flag is computed from the collected market ids before the struct is
        // saved.
        struct.setSameMarket(HexinUtils.isAllSameMarketIdInList(stockmarketids))
        MiddlewareProxy.saveTitleLabelListStruct(struct)
    }

    inner class SelfStockHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val commonItem: StockListItem

        init {
            commonItem = itemView as StockListItem
        }
    }
}
