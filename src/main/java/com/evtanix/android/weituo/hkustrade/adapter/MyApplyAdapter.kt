/*
 * Shows a user's new-stock applications in a RecyclerView, one row per BodyBean. setData stores
 * the list, and getItemCount and onBindViewHolder read it. Each holder finds its views and applies
 * theme colours once, when it is created. Binding fills the row's texts and wires the detail text
 * and arrow: a non-cancelled entry opens its detail page through the middleware, and a cancelled
 * one shows a toast instead.
 */
package com.evtanix.android.weituo.hkustrade.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.evtanix.android.theme.ThemeManager
import com.evtanix.android.weituo.hkustrade.HKUSTradeUtils
import com.evtanix.android.weituo.hkustrade.bean.NewStockWTResult.TabledataBean.BodyBean
import com.evtanix.android.weituo.hkustrade.helper.XinguHelper
import com.evtanix.app.event.action.EQGotoFrameAction
import com.evtanix.app.event.param.EQGotoParam
import com.evtanix.middleware.MiddlewareProxy
import com.evtanix.plat.android.R
import com.evtanix.util.HexinUtils

class MyApplyAdapter(private val mContext: Context?) : RecyclerView.Adapter<MyApplyAdapter.MyApplyStockHolder>() {
    // ddzt_gt value of a cancelled application; such entries have no detail page
    private val DDZT_CANCEL = "X"
    /**
     * Stays null until setData runs; getItemCount reports 0 while it is null.
     */
    private var list: List<BodyBean>? = null
    fun getDDZT_CANCEL(): String {
        return DDZT_CANCEL
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): MyApplyStockHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.my_apply_stocks_item_hxcq, viewGroup, false)
        return MyApplyStockHolder(view)
    }

    override fun onBindViewHolder(holder: MyApplyStockHolder, position: Int) {
        // The !! cannot fail here, because getItemCount returns 0 while list is null, so no
        // position gets bound before setData.
        val stockInfo: BodyBean? = list!![position]
        if (stockInfo != null) {
            // The code is converted by HKUSTradeUtils, and the name follows it directly.
            val title = StringBuilder(HKUSTradeUtils.transferToHkHangqingStockCode(stockInfo.zqdm)).append("").append(stockInfo.zqmc)
            holder.tvCodeAndName.setText(title.toString())
            holder.tvApplyNumber.setText(stockInfo.wtsl)
            holder.tvStatus.setText(stockInfo.ddzt)
            holder.tvApplyDate.setText(stockInfo.ksrq)
            // The amount is formatted by HexinUtils.convertNumbers, with the currency name
            // appended straight after it.
            val value = HexinUtils.convertNumbers(stockInfo.zj_bcje) + XinguHelper.getCurrencyName(stockInfo.currency)
            holder.tvApplyMoney.setText(value)
            // The listener captures this row's bean. Rebinding a recycled holder replaces the
            // listener, so a click always acts on the entry currently shown.
            holder.tvApplyDetail.setOnClickListener(View.OnClickListener {
                // The check uses ddzt_gt, while the displayed status text comes from ddzt.
                if (stockInfo.ddzt_gt != getDDZT_CANCEL()) {
                    gotoMyApplyStockDetail(stockInfo)
                } else {
                    // With a null context, getString is skipped and the message passed to the
                    // toast is null.
                    Toast.makeText(mContext, mContext?.getString(R.string.new_stock_apply_cancel_detail_tip), Toast.LENGTH_SHORT).show()
                }
            })
            holder.ivApplyDetail.setOnClickListener(View.OnClickListener {
                if (stockInfo.ddzt_gt != getDDZT_CANCEL()) {
                    gotoMyApplyStockDetail(stockInfo)
                } else {
                    Toast.makeText(mContext, mContext?.getString(R.string.new_stock_apply_cancel_detail_tip), Toast.LENGTH_SHORT).show()
                }
            })
        }
    }

    // Opens the detail page of the given application
    fun gotoMyApplyStockDetail(stockInfo: BodyBean) {
        // The bean travels as the parameter of a goto action, and MiddlewareProxy runs that action
        // to open the detail frame.
        val gotoam = EQGotoFrameAction(0,4012)
        val mParam = EQGotoParam(12,stockInfo)
        gotoam.setParam(mParam)
        MiddlewareProxy.executorAction(gotoam);
    }

    override fun getItemCount(): Int {
        // A null list and an empty list both give 0.
        return if (list == null || list!!.isEmpty()) 0 else list!!.size
    }

    /**
     * This only swaps the reference and does not notify the RecyclerView, so the caller must
     * trigger a refresh.
     */
    fun setData(list: List<BodyBean>) {
        this.list = list
    }

    inner class MyApplyStockHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvApplyDetail: TextView
        var ivApplyDetail: ImageView
        var tvCodeAndName: TextView
        var tvApplyNumber: TextView
        var tvApplyMoney: TextView
        var tvApplyDate: TextView
        var tvStatus: TextView
        var tvApplyNumberTitle: TextView
        var tvApplyMoneyTitle: TextView
        var tvApplyDataTitle: TextView
        var tvStatusTitle: TextView
        /**
         * With no context, the layout's own colours stay. Otherwise the detail link, the
         * code-and-name line, the values and the titles take their colours from ThemeManager, and
         * all values share one colour and all titles another.
         */
        fun initTheme() {
            if (mContext == null) {
                return
            }
            val blu_4691ee = ThemeManager.getColor(mContext, R.color.blue_4691EE)
            tvApplyDetail.setTextColor(blu_4691ee)
            val item_value = ThemeManager.getColor(mContext, R.color.weituo_trade_item_value)
            tvCodeAndName.setTextColor(ThemeManager.getColor(mContext, R.color.weituo_tarade_common_title_color))
            tvApplyNumber.setTextColor(item_value)
            tvApplyMoney.setTextColor(item_value)
            tvApplyDate.setTextColor(item_value)
            tvStatus.setTextColor(item_value)
            val item_title = ThemeManager.getColor(mContext, R.color.weituo_trade_item_title)
            tvApplyNumberTitle.setTextColor(item_title)
            tvApplyMoneyTitle.setTextColor(item_title)
            tvApplyDataTitle.setTextColor(item_title)
            tvStatusTitle.setTextColor(item_title)
        }

        /**
         * Every view must be looked up before initTheme runs, because initTheme sets colours on
         * these fields.
         */
        init {
            tvApplyDetail = itemView.findViewById(R.id.tv_apply_detail)
            ivApplyDetail = itemView.findViewById(R.id.apply_detail_arrow)
            tvCodeAndName = itemView.findViewById(R.id.tv_stock_code)
            tvApplyNumber = itemView.findViewById(R.id.tv_apply_number)
            tvApplyMoney = itemView.findViewById(R.id.tv_apply_amount_value)
            tvApplyDate = itemView.findViewById(R.id.apply_date_value)
            tvStatus = itemView.findViewById(R.id.tv_apply_status)
            tvApplyNumberTitle = itemView.findViewById(R.id.tv_apply_number_title)
            tvApplyMoneyTitle = itemView.findViewById(R.id.tv_apply_amount_title)
            tvApplyDataTitle = itemView.findViewById(R.id.tv_apply_date_title)
            tvStatusTitle = itemView.findViewById(R.id.tv_apply_status_title)
            initTheme()
        }
    }
}
