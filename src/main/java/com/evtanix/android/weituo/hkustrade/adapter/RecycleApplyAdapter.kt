/*
 * Binds new-stock subscription rows into RecyclerView cards and opens an apply screen when a
 * card's apply button is tapped. setData only swaps the list reference and notifies no observers,
 * so new rows show only once the caller triggers a refresh. Until setData runs, getItemCount
 * returns 0, so the non-null assertions in binding and in the click handler are reached only after
 * a list exists. Each holder looks up its views once and colors them from the current theme when
 * it is created, while onBindViewHolder fills in the text for each row.
 */
package com.evtanix.android.weituo.hkustrade.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.evtanix.android.theme.ThemeManager
import com.evtanix.android.weituo.hkustrade.HKUSTradeUtils
import com.evtanix.android.weituo.hkustrade.bean.NewStockInfo
import com.evtanix.android.weituo.hkustrade.helper.XinguHelper
import com.evtanix.app.event.action.EQGotoFrameAction
import com.evtanix.app.event.param.EQGotoParam
import com.evtanix.middleware.MiddlewareProxy
import com.evtanix.plat.android.R
import com.evtanix.util.HexinUtils

class RecycleApplyAdapter(mContext: Context) : RecyclerView.Adapter<RecycleApplyAdapter.ApplyStockHolder>() {

    /**
     * Null until setData is called; getItemCount treats null as an empty list.
     */
    private var list:List<NewStockInfo.TabledataBean.BodyBean>?= null
    var mContext: Context = mContext


    /**
     * Keeps the caller's list reference as given, so later changes the caller makes to that list
     * are seen on the next bind.
     */
    fun setData(list:List<NewStockInfo.TabledataBean.BodyBean>){
        this.list=list
    }

    /**
     * Unit suffix added after the converted lot size on each row.
     */
    private  val UNIT_TEXT="股"

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ApplyStockHolder {
        // The parent is passed only for layout params; attachToRoot is false because RecyclerView
        // attaches item views itself.
        val itemView= LayoutInflater.from(mContext).inflate(R.layout.apply_stocks_recycl_item_zxjt,viewGroup,false)
        return ApplyStockHolder(itemView)
    }

    override fun onBindViewHolder(applyStockHolder: ApplyStockHolder, i: Int) {
        //数据绑定

        val bodyBean = list!![i]

        if(null != bodyBean){

            //股票名称/代码
            val join = StringBuilder()
            // The code is converted with transferToHkHangqingStockCode and the name follows after
            // one space. A row with only a name therefore starts with a space, and a row with
            // neither shows an empty string.
            if (!TextUtils.isEmpty(bodyBean!!.getZqdm())) {
                join.append(HKUSTradeUtils.transferToHkHangqingStockCode(bodyBean.getZqdm()))
            }
            if (!TextUtils.isEmpty(bodyBean.getZqmc())) {
                join.append(" ").append(bodyBean.getZqmc())
            }

            applyStockHolder.tvCodeAndName.text = join.toString()
            // Date fields are shown as raw strings, with no formatting.
            applyStockHolder.tvRZApplyDeadline.setText(bodyBean.getRzrq_ghjzrq())//融资截止日期
            applyStockHolder.tvCashDeadline.setText(bodyBean.yx_jzrq)//现金申购截止日期
            applyStockHolder.tvOneHandNum.setText(HexinUtils.convertNumbers(bodyBean.getWtsl())+UNIT_TEXT)//一手数量
            applyStockHolder.tvStartApplyDate.setText(bodyBean.getKsrq())//开始申请日期

            // The price text is the converted minimum, then "-" and the converted maximum if one
            // exists, then a space and the currency name if a currency exists. A maximum without a
            // minimum shows nothing.
            if (!TextUtils.isEmpty(bodyBean.getMinwtjg())) {
                val builder = StringBuilder(HexinUtils.convertNumbers(bodyBean.getMinwtjg()))
                if (!TextUtils.isEmpty(bodyBean.getMaxwtjg())) {
                    builder.append("-").append(HexinUtils.convertNumbers(bodyBean.getMaxwtjg()))
                }
                if (!TextUtils.isEmpty(bodyBean.currency)) {
                    builder.append(" ").append(XinguHelper.getCurrencyName(bodyBean.currency))
                }
                applyStockHolder.tvApplyPrice.setText(builder.toString())
            } else {
                // Holders are reused, so this clear keeps a previous row's price from staying on
                // screen.
                applyStockHolder.tvApplyPrice.setText("")
            }
        }

        //申购
        applyStockHolder.tvApply.setOnClickListener(object: View.OnClickListener {
            // A new listener is set on every bind, so a reused holder always uses the position of
            // the row it shows now.
            override fun onClick(view: View?) {
                jumpNewStockApplyPage(i)
            }
        })

    }

    override fun getItemCount(): Int {
        if (list == null) {
            return 0
        }
        return list!!.size
    }


    /**
     * 跳转到新股申购页面
     */
    private fun jumpNewStockApplyPage(newStockIndex: Int) {
        // Builds a frame-jump action whose parameter carries the selected row object, then hands
        // it to MiddlewareProxy to run.
        val action = EQGotoFrameAction(0, 4011)
        val eqGotoParam = EQGotoParam(12, list!!.get(newStockIndex))
        action.setParam(eqGotoParam)
        MiddlewareProxy.executorAction(action)
    }

    inner class ApplyStockHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvCodeAndName: TextView //股票代码和名称
        var tvApplyPrice:TextView //价格
        var tvOneHandNum: TextView //一手
        var tvStartApplyDate: TextView //开始申购日期
        var tvCashDeadline: TextView //可以现金申购的截止日期
        var tvRZApplyDeadline: TextView //融资截止日期-最晚融资认购截止日
        var tvApplyPriceTitle:TextView //申购价格
        var tvOneHandNumTitle: TextView
        var tvStartApplyDateTitle: TextView //开始申购日期
        var tvCashDeadLineTitle: TextView //可以现金申购的截止日期
        var tvFinanceDeadlineTitle: TextView //融资截止日期
        var tvApply: TextView //立即申购

        /**
         * The lookups must come before initTheme, which reads these fields.
         */
        init {
            tvCodeAndName =itemView.findViewById(R.id.tv_stock_code)
             tvApplyPrice =itemView.findViewById(R.id.tv_apply_price)//价格
             tvOneHandNum =itemView.findViewById(R.id.tv_one_hand_number)//一手
             tvStartApplyDate =itemView.findViewById(R.id.tv_start_apply_date)//开始申购日期
             tvCashDeadline=itemView.findViewById(R.id.tv_lowest_apply_stock_deadline)
             tvRZApplyDeadline =itemView.findViewById(R.id.tv_lowest_rz_deadline)
           tvApplyPriceTitle =itemView.findViewById(R.id.tv_apply_price_title)
             tvOneHandNumTitle =itemView.findViewById(R.id.tv_one_hand_number_title)
             tvStartApplyDateTitle =itemView.findViewById(R.id.tv_start_apply_date_title)//开始申购日期
          tvCashDeadLineTitle=itemView.findViewById(R.id.tv_cash_apply_deadline_title)
            tvFinanceDeadlineTitle =itemView.findViewById(R.id.tv_finance_apply_deadline_title)


            tvApply=itemView.findViewById(R.id.tv_apply_stock)//立即申购

            initTheme()
        }
          /**
           * Runs once per holder, not on each bind. The code/name line gets the title color, the
           * values and the apply button share the content color, and the labels share the item
           * title color.
           */
          fun initTheme() {
            if (mContext == null) {
                return
            }
            tvCodeAndName.setTextColor(ThemeManager.getColor(mContext, R.color.weituo_tarade_common_title_color))

            val contentTextColor = ThemeManager.getColor(mContext, R.color.weituo_trade_item_value)
            tvApplyPrice.setTextColor(contentTextColor)
            tvOneHandNum.setTextColor(contentTextColor)
            tvStartApplyDate.setTextColor(contentTextColor)
            tvCashDeadline.setTextColor(contentTextColor)
            tvRZApplyDeadline.setTextColor(contentTextColor)

            tvApply.setTextColor(contentTextColor)

            val titleTextColor = ThemeManager.getColor(mContext, R.color.weituo_trade_item_title)
            tvApplyPriceTitle.setTextColor(titleTextColor)
            tvOneHandNumTitle.setTextColor(titleTextColor)
            tvCashDeadLineTitle.setTextColor(titleTextColor)
            tvStartApplyDateTitle.setTextColor(titleTextColor)
            tvFinanceDeadlineTitle.setTextColor(titleTextColor)
        }
    }

}
