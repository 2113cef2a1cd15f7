/*
 * Shows holdings in a ListView backed by an adapter that is created with the view, and switches
 * between that list and an empty-state text. After inflation it attaches the adapter and a
 * row-click handler. Data arrives through notifyChangeListViewData or showNoData, and onForeground
 * re-applies the theme colours. A tap passes the row's stock info to listener when one is set;
 * otherwise the adapter handles the tap itself. Every adapter call is null-safe, so after
 * onRemove, data updates and taps do nothing here.
 */
package com.evtanix.android.weituo.hkustrade.widget

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import com.evtanix.android.theme.ThemeManager
import com.evtanix.android.weituo.hkustrade.adapter.HKUSChiCangAdapter
import com.evtanix.android.weituo.hkustrade.model.PersonModel
import com.evtanix.app.event.struct.EQBasicStockInfo
import com.evtanix.plat.android.R

class HKUSPositionList @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr) {

    var listener: ((EQBasicStockInfo) -> Unit)? = null

    private var adapter: HKUSChiCangAdapter? = null

    init {
        adapter = HKUSChiCangAdapter(context)
    }

    /**
     * This runs once the XML children exist, so the lookups in initView and initAttribute find the
     * list; doing them in init would find nothing.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initView()
        initAttribute()
    }

    private fun initView() {
        findViewById<ListView>(R.id.stockcodelist).adapter = adapter
    }

    private fun initAttribute() {
        // listener is read at tap time, so setting or clearing it later changes behaviour without
        // rewiring the handler.
        findViewById<ListView>(R.id.stockcodelist).setOnItemClickListener { _, _, position, _ ->
            if (listener != null) {
                val item = adapter?.getItemStockInfo(position)
                // If the adapter has no stock info for that row, no callback is made.
                item?.let {
                    listener?.invoke(it)
                }
            } else {
                adapter?.notifyItemOnclick(position)
            }
        }
    }

    fun onForeground() {
        initTheme()
    }

    /**
     * The ListView still holds the adapter set in initView; only this class's own calls stop
     * reaching it.
     */
    fun onRemove() {
        adapter = null
    }

    /**
     * The list is shown before data is set, so an empty mList leaves an empty list rather than the
     * empty-state text; callers use showNoData for that.
     */
    fun notifyChangeListViewData(mList: List<PersonModel.ChiCangStock.TabledataBean.BodyBean>) {
        findViewById<ListView>(R.id.stockcodelist).visibility = View.VISIBLE
        findViewById<TextView>(R.id.empty_textview).visibility = View.GONE
        adapter?.setDatas(mList)
    }

    fun showNoData() {
        findViewById<ListView>(R.id.stockcodelist).visibility = View.GONE
        findViewById<TextView>(R.id.empty_textview).visibility = View.VISIBLE
    }

    private fun initTheme() {
        setBackgroundColor(ThemeManager.getColor(context, R.color.global_bg))
        val textColor = ThemeManager.getColor(context, R.color.text_dark_color)
        findViewById<LinearLayout>(R.id.titlebar_layout).setBackgroundColor(ThemeManager.getColor(context, R.color.apply_item_bg))
        findViewById<TextView>(R.id.shizhi).setTextColor(textColor)
        findViewById<TextView>(R.id.yingkui).setTextColor(textColor)
        findViewById<TextView>(R.id.chicangandcanuse).setTextColor(textColor)
        findViewById<TextView>(R.id.chengbenandnewprice).setTextColor(textColor)

        val divideColor = ThemeManager.getColor(context, R.color.list_divide_color)
        findViewById<View>(R.id.divider0).setBackgroundColor(divideColor)
        findViewById<View>(R.id.divider1).setBackgroundColor(divideColor)
        findViewById<View>(R.id.line1).setBackgroundColor(divideColor)
        findViewById<View>(R.id.line2).setBackgroundColor(divideColor)
        findViewById<View>(R.id.middle_line).setBackgroundColor(divideColor)
        findViewById<ListView>(R.id.stockcodelist).setDivider(ColorDrawable(ThemeManager.getColor(context, R.color.list_divide_color)))
        // Divider height is in pixels, so this is a one-pixel line at any screen density.
        findViewById<ListView>(R.id.stockcodelist).dividerHeight = 1
        findViewById<ListView>(R.id.stockcodelist).setSelector(R.color.transparent_old)
        findViewById<TextView>(R.id.empty_textview).setTextColor(textColor)
    }
}
