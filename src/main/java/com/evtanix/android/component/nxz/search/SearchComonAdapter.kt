/*
 * A RecyclerView adapter that shows EQBasicStockInfo search rows. When type is SEARCH_LOG and the
 * list is not empty, it also adds one footer row for clearing history at index data.size.
 * getItemCount adds that footer, getItemViewType reports FOOT_VIEW for that index,
 * onCreateViewHolder inflates view_delete_history for it, and bindView branches on the same index.
 * Taps on a stock row go to itemOnclick. Taps on the footer go to logDelete.deleteAllLog. Theme
 * colours and drawables are read through ThemeManager every time a row is bound.
 */
package com.evtanix.android.component.nxz.search

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.evtanix.android.component.nxz.base.CommonViewHolder
import com.evtanix.android.component.nxz.base.RecyclerCommonAdapter
import com.evtanix.android.theme.ThemeManager
import com.evtanix.app.event.struct.EQBasicStockInfo
import com.evtanix.plat.android.R
import com.evtanix.util.ResourceUtil

/**
 * type holds one of the SearchConstans modes. Only SEARCH_LOG adds the footer, and all three known
 * modes hide the is_self_code icon.
 */
class SearchComonAdapter(val type: Int, context: Context) : RecyclerCommonAdapter<EQBasicStockInfo>(context) {
    /**
     * 历史搜索记录删除接口
     */
    var logDelete: SearchHistroyDeleteListener? = null

    /**
     * 历史搜索点击事件，点击后返回选中的这一个搜索数据给外层
     */
    var itemOnclick: SearchItemOnclickListener?=null
    /**
     * The view type returned for the footer position and checked when holders are created.
     */
    val FOOT_VIEW = 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        // The footer gets its own layout; every other view type is built by the base adapter.
        if (viewType == FOOT_VIEW) {
            val footView = LayoutInflater.from(context).inflate(R.layout.view_delete_history, parent, false)
            return CommonViewHolder(footView)
        } else {
            return super.onCreateViewHolder(parent, viewType)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The footer index exists only when getItemCount counts it. For example, 3 history items
        // in SEARCH_LOG mode give a count of 4, and position 3 maps to FOOT_VIEW.
        if (data != null && data?.isNotEmpty()!!) {
            val positon = position;
            if (positon == (data?.size ?: 0)) {
                return FOOT_VIEW;
            }
        }
        return super.getItemViewType(position)
    }

    override fun getItemCount(): Int {
        // An empty or null list falls back to the base count, so empty history shows no delete
        // footer.
        if (data != null && data?.isNotEmpty()!!) {
            if (type == SearchConstans.SEARCH_LOG) {
                return data?.size!! + 1
            }
        }
        return super.getItemCount()
    }

    override fun bindView(holder: CommonViewHolder, position: Int) {
        // This is the footer index, since ordinary rows run from 0 to data.size - 1.
        if (position == data!!.size) {
            val view = holder.findViewById(
                    R.id.tv_stock_search_del_history) as TextView?;
            view?.setTextColor(ThemeManager.getColor(context, R.color.hexin_common_text_gray))
            // On API 17 and later, the drawable goes on the start side, so it follows the layout
            // direction. Older APIs place it on the left.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                view?.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        ResourceUtil.getResources().getDrawable(
                        ThemeManager.getDrawableRes(context, R.drawable.delete_search_history)), null, null, null);

            } else {
                view?.setCompoundDrawablesWithIntrinsicBounds(
                        ResourceUtil.getResources().getDrawable(
                        ThemeManager.getDrawableRes(context, R.drawable.delete_search_history)), null, null, null);
            }
            // The footer tap only forwards to logDelete. Nothing happens if no listener is set.
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    if (logDelete != null) {
                        logDelete?.deleteAllLog()
                    }
                }

            })
        } else {
            if (data != null){
                val itemData = data?.get(position)
                if (itemData != null) {
                    // The click handler reads data at position when the tap happens, not the
                    // itemData captured during binding.
                    holder.itemView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(p0: View?) {
                            if (itemOnclick!=null){
                                itemOnclick?.onSearchItemOnclick(data?.get(position))
                            }
                        }

                    })
                    val nameColor = ThemeManager.getColor(context, R.color.search_item_stockname_color)
                    val stockCodeColor = ThemeManager.getColor(context, R.color.search_item_stockcode_color)
                    val tvStockSearchMarketLable = holder.findViewById(R.id.label) as ShapeTextView?
                    val stockName = holder.findViewById(R.id.stockname_tv) as TextView?
                    val stockCode = holder.findViewById(R.id.stockcode_tv) as TextView?
                    val stock_search_is_self_iv = holder.findViewById(R.id.is_self_code) as ImageView?
                    val group_line = holder.findViewById<View>(R.id.bottom_divider)
                    group_line?.setBackgroundColor(ThemeManager.getColor(context, R.color.list_buttom_divide_color))
                    // An empty market label hides the badge with INVISIBLE, which keeps its layout
                    // space.
                    val labelFromMarket = FundSearchUtil.getLabelFromMarket(itemData)
                    if (TextUtils.isEmpty(labelFromMarket)) {
                        tvStockSearchMarketLable?.visibility = View.INVISIBLE
                    } else {
                        tvStockSearchMarketLable?.visibility = View.VISIBLE
                        tvStockSearchMarketLable?.setText(labelFromMarket)
                        // The same market colour is used for both the label text and its outline.
                        tvStockSearchMarketLable?.setTextColor(FundSearchUtil.getColorFromMarket(itemData, null))
                        tvStockSearchMarketLable?.setStrokeColor(FundSearchUtil.getColorFromMarket(itemData, null))
                    }
                    // Every defined search mode hides the self-selected icon. Any other type value
                    // leaves it as the layout set it.
                    if (type == SearchConstans.SEARCH_NXZ || type == SearchConstans.SEARCH_COMMON || type == SearchConstans.SEARCH_LOG) {
                        stock_search_is_self_iv?.visibility = View.INVISIBLE
                    }
                    stockCode?.text = getStockCodeStr(itemData)
                    stockCode?.setTextColor(stockCodeColor)
                    stockName?.setTextColor(nameColor)
                    stockName?.setText(getStockNameStr(itemData))
                }
            }

        }

    }

    /**
     * Returns the stored name as is, or null when stockInfo is null.
     */
    fun getStockNameStr(stockInfo: EQBasicStockInfo?): CharSequence? {

        return stockInfo?.mStockName
    }

    /**
     * Returns the stored code as is, or null when stockInfo is null.
     */
    fun getStockCodeStr(stockInfo: EQBasicStockInfo?): CharSequence? {
        return stockInfo?.mStockCode
    }


    /**
     * The row layout for ordinary stock items. The footer uses view_delete_history instead.
     */
    override fun getResultId(): Int {
        return R.layout.search_item_new
    }

}
