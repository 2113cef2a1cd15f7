/*
 * Shows a list of held stock rows, with at most one row expanded to reveal buy, sell and view
 * actions. The host passes rows to setDatas. getView then inflates or reuses a row view, caches
 * its child views in a ViewHolder stored as the view tag, and calls initViewHolder, which shows or
 * hides the action area and fills the texts through setItemData. The expanded row is the one whose
 * index equals mPosition; notifyItemOnclick toggles it and setDatas resets it. Action clicks build
 * an EQBasicStockInfo through getItemStockInfo and hand a navigation action to MiddlewareProxy.
 */
package com.evtanix.android.weituo.hkustrade.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.evtanix.android.component.StockMarketUtils
import com.evtanix.android.component.fullspeedpankou.DataHandleUtils
import com.evtanix.android.theme.ThemeManager
import com.evtanix.android.weituo.hkustrade.HKUSTradeUtils
import com.evtanix.android.weituo.hkustrade.model.PersonModel.ChiCangStock
import com.evtanix.app.event.action.EQGotoPageNaviAction
import com.evtanix.app.event.action.EQGotoUnknownFrameAction
import com.evtanix.app.event.param.EQGotoParam
import com.evtanix.app.event.struct.EQBasicStockInfo
import com.evtanix.middleware.MiddlewareProxy
import com.evtanix.plat.android.HexinApplication
import com.evtanix.plat.android.R
import com.evtanix.util.HexinUtils

/**
 * Keeps the given context for inflating rows and for reading theme colors and drawables.
 */
class HKUSChiCangAdapter(context: Context) : BaseAdapter() {

    /**
     * Null until setDatas receives a non-null list; while it is null, getCount reports 0 and
     * getView and getItem return null.
     */
    private var datas: List<ChiCangStock.TabledataBean.BodyBean>? = null
    var context: Context
    /**
     * Index of the expanded row; -1 means every row is collapsed. It is public, but setting it
     * directly does not refresh the list, since only notifyItemOnclick and setDatas call
     * notifyDataSetChanged.
     */
    var mPosition = -1

    init {
        this.context = context
    }

    override fun getCount(): Int {
        if (datas == null) {
            return 0
        }
        return datas!!.size
    }

    /**
     * Returns null for an index at or past the list size instead of throwing.
     */
    override fun getItem(position: Int): Any? {
        if (datas != null && !datas!!.isEmpty() && datas!!.size > position) {
            return datas!!.get(position)
        }
        return null
    }

    /**
     * Ids are just the row index, so the same id can refer to a different stock after setDatas.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Returns null when the index is outside the current list, so the list must only ask for
     * positions below getCount.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        if (datas != null && !datas!!.isEmpty() && datas!!.size > position) {
            var convertView = convertView
            var vh: ViewHolder? = null
            val data = datas?.get(position)

            // On first use of a row view, the item layout is inflated and the data views are
            // looked up once; the action-area views are looked up later, on demand, in
            // initViewHolder and initFunction.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.hk_chicang_stock_list_item, parent, false)
                vh = ViewHolder()
                vh.tvStockname = convertView.findViewById(R.id.result0)
                vh.tvShizhi = convertView.findViewById(R.id.result1)
                vh.tvYingkuibi = convertView.findViewById(R.id.result3)
                vh.tvChicang = convertView.findViewById(R.id.result4)
                vh.tvKeyong = convertView.findViewById(R.id.result5)
                vh.tvChenben = convertView.findViewById(R.id.result6)
                vh.tvXianjia = convertView.findViewById(R.id.result7)
                vh.tvStockCode = convertView.findViewById(R.id.stock_code_text)
                vh.tvStockType = convertView.findViewById(R.id.currency_symbol)
                vh.ivStockMarket = convertView.findViewById(R.id.market_symbol)
                convertView!!.setTag(vh)
            } else {
                // A reused row view gives back the holder that was set as its tag on inflation, so
                // every view from this adapter must carry a ViewHolder tag.
                vh = convertView.tag as ViewHolder
            }
            initViewHolder(convertView!!, data, vh!!, position)
            // The background is reapplied on every bind rather than only on inflation, so the
            // drawable that ThemeManager resolves at bind time is used.
            convertView?.setBackgroundResource(ThemeManager.getDrawableRes(HexinApplication.getContext(), R.drawable.chicang_item_bg))
            return convertView
        }
        return null
    }

    /**
     * Fills one row's texts and icons from a BodyBean; a null bean returns early and leaves the
     * reused view showing its previous values.
     */
    private fun setItemData(convertView: View, data: ChiCangStock.TabledataBean.BodyBean?, vh: ViewHolder) {
        if (data == null) {
            return
        }

        // Every text in the row, including the name and code, shares this one color, chosen by the
        // sign of ykje below and passed through getTransformedHkUsColor.
        var zhangdiColor = ThemeManager.getColor(context!!, R.color.new_gray_cc)
        // Null, blank or non-numeric ykje text is treated as zero. A negative amount gives blue,
        // a positive one red and zero gray; for example "-12.5" is blue.
        val ykjeValue = data.ykje?.toFloatOrNull() ?: 0f
        if (ykjeValue < 0)
            zhangdiColor = ThemeManager.getColor(context!!, R.color.new_blue)
        else if (ykjeValue > 0)
            zhangdiColor = ThemeManager.getColor(context!!, R.color.new_red_cc)

        //股票名称
        val stockName = checkText(data.zqmc, false)
        setTextDataColor(vh.tvStockname, stockName, HexinUtils.getTransformedHkUsColor(zhangdiColor, HexinApplication.getContext()), false)
        //市值
        val shizhi = checkText(data.gpsz, true)
        // gpsz goes through processValue in checkText and then through convertNumbers in
        // setTextDataColor, because both flags are true.
        setTextDataColor(vh.tvShizhi, shizhi, HexinUtils.getTransformedHkUsColor(zhangdiColor, HexinApplication.getContext()), true)
        //盈亏(盈亏比)
        val yingkuibi1 = HexinUtils.convertNumbers(checkText(data.ykje, true))
        // The format wraps the ykbl text as "(x%)", where %% yields a literal percent sign; an
        // empty ykbl reaches convertNumbers as "--".
        val yingkuibi2 = String.format("(%s%%)", HexinUtils.convertNumbers(checkText(data.ykbl, true)))
        setTextDataColor(vh.tvYingkuibi, yingkuibi1 + yingkuibi2, HexinUtils.getTransformedHkUsColor(zhangdiColor, HexinApplication.getContext()), false)
        //持仓
        val chicang = checkText(data.gpye, false)
        setTextDataColor(vh.tvChicang, chicang, HexinUtils.getTransformedHkUsColor(zhangdiColor, HexinApplication.getContext()), true)
        //可用
        val keyong = checkText(data.kyye, false)
        setTextDataColor(vh.tvKeyong, keyong, HexinUtils.getTransformedHkUsColor(zhangdiColor, HexinApplication.getContext()), true)
        //成本
        val chenben = HexinUtils.convertNumbers(checkText(data.gpcbj, false), 3)
        setTextDataColor(vh.tvChenben, chenben, HexinUtils.getTransformedHkUsColor(zhangdiColor, HexinApplication.getContext()), true)
        //现价
        val xianjia = checkText(data.gpxj, false)
        setTextDataColor(vh.tvXianjia, xianjia, HexinUtils.getTransformedHkUsColor(zhangdiColor, HexinApplication.getContext()), true)
        //股票代码
        val stockCode = checkText(data.zqdm, false)
        setTextDataColor(vh.tvStockCode, stockCode, HexinUtils.getTransformedHkUsColor(zhangdiColor, HexinApplication.getContext()), false)

        //设置币种
        val jybz = data.jybz
        // The currency icon follows jybz and the market icon follows scdm. Within each chain the
        // first matching check wins, and when no check matches, the icon view keeps whatever the
        // reused row last showed.
        val scdm = data.scdm
        if (StockMarketUtils.isHK(jybz)) {
            if (vh.tvStockType != null) {
                vh.tvStockType!!.setImageResource(ThemeManager.getDrawableRes(context!!, R.drawable.currency_hk))
            }
        } else if (StockMarketUtils.isUS(jybz)) {
            if (vh.tvStockType != null) {
                vh.tvStockType!!.setImageResource(ThemeManager.getDrawableRes(context!!, R.drawable.currency_us))
            }
        } else if (StockMarketUtils.isCNMarket(jybz)) {
            if (vh.tvStockType != null) {
                vh.tvStockType!!.setImageResource(ThemeManager.getDrawableRes(context!!, R.drawable.currency_cny))
            }
        }

        //设置市场标签
        if (StockMarketUtils.isSH(scdm)) {
            if (vh.ivStockMarket != null) {
                vh.ivStockMarket!!.setImageResource(R.drawable.market_sign_hu)
            }
        } else if (StockMarketUtils.isSZ(scdm)) {
            if (vh.ivStockMarket != null) {
                vh.ivStockMarket!!.setImageResource(R.drawable.market_sign_shen)
            }
        } else if (StockMarketUtils.isHK(scdm)) {
            if (vh.ivStockMarket != null) {
                vh.ivStockMarket!!.setImageResource(R.drawable.hk)
            }
        } else if (StockMarketUtils.isUS(scdm)) {
            if (vh.ivStockMarket != null) {
                vh.ivStockMarket!!.setImageResource(R.drawable.us)
            }
        }
    }

    /**
     * A null TextView is skipped entirely. With isFormat true the text goes through convertNumbers
     * before display, and the color is applied to any non-null view regardless of isFormat.
     */
    private fun setTextDataColor(textView: TextView?, text: String, textColor: Int, isFormat: Boolean) {
        if (textView != null) {
            if (isFormat) {
                textView!!.text = HexinUtils.convertNumbers(text)
            } else {
                textView!!.text = text
            }
        }
        textView?.setTextColor(textColor)
    }

    /**
     * 判断字符是否为空
     */
    private fun checkText(s: String?, flag: Boolean): String {
        // Null or empty input becomes "--" whatever the flag; with flag true, non-empty text goes
        // through DataHandleUtils.processValue, otherwise it is returned unchanged.
        if (TextUtils.isEmpty(s)) {
            return "--"
        } else {
            return if (flag) {
                DataHandleUtils.processValue(s.toString())
            } else {
                s.toString()
            }
        }
    }

    /**
     * 设置选中的item
     */
    fun notifyItemOnclick(position: Int) {
        // Clicking the expanded row collapses it and clicking any other row expands that one
        // instead, so at most one row is open. Example: with mPosition 3, clicking 3 gives -1 and
        // clicking 5 gives 5.
        mPosition = if (mPosition == position) -1 else position
        notifyDataSetChanged()
    }

    private fun initViewHolder(convertView: View, data: ChiCangStock.TabledataBean.BodyBean?, vh: ViewHolder?, position: Int) {
        // These two views are not looked up in getView, so they are fetched on the first bind and
        // cached in the holder for later binds of the same view.
        if (vh!!.llFunctionLayout == null) {
            vh!!.llFunctionLayout = convertView.findViewById(R.id.ll_function_layout)
        }
        if (vh!!.spliteLine1 == null) {
            vh!!.spliteLine1 = convertView.findViewById(R.id.view_split_line)
        }
        vh!!.spliteLine1?.setBackgroundColor(ThemeManager.getColor(context!!, R.color.hq_table_header_text_color))
        // Visibility is set both ways on every bind because row views are reused, so a view that
        // was last expanded is hidden again when it shows another row.
        if (mPosition == position) {
            vh!!.spliteLine1?.visibility = View.VISIBLE
            vh!!.llFunctionLayout?.visibility = View.VISIBLE

            // Listeners are reattached each time a row is expanded, so they capture this bind's
            // position rather than the one the reused view had before.
            initFunction(convertView, vh, position)
        } else {
            vh!!.spliteLine1?.visibility = View.GONE
            vh!!.llFunctionLayout?.visibility = View.GONE
        }

        setItemData(convertView, data, vh!!)
    }


    /**
     * 初始化功能区域
     */
    private fun initFunction(convertView: View, vh: ViewHolder?, position: Int) {
        if (vh!!.tvBuy == null) {
            vh!!.tvBuy = convertView.findViewById(R.id.tv_buy)
        }
        if (vh!!.tvSale == null) {
            vh!!.tvSale = convertView.findViewById(R.id.tv_sale)
        }
        if (vh!!.tvSee == null) {
            vh!!.tvSee = convertView.findViewById(com.evtanix.plat.android.ZhongXinSecurity.R.id.tv_see)
        }
        if (vh!!.spliteLine2 == null) {
            vh!!.spliteLine2 = convertView.findViewById(com.evtanix.plat.android.ZhongXinSecurity.R.id.view_line1)
        }
        if (vh!!.spliteLine3 == null) {
            vh!!.spliteLine3 = convertView.findViewById(com.evtanix.plat.android.ZhongXinSecurity.R.id.view_line2)
        }

        vh!!.tvBuy?.setTextColor(ThemeManager.getColor(context!!, R.color.modify_or_recall_order_color))
        vh!!.tvSale?.setTextColor(ThemeManager.getColor(context!!, R.color.modify_or_recall_order_color))
        vh!!.tvSee?.setTextColor(ThemeManager.getColor(context!!, R.color.modify_or_recall_order_color))
        vh!!.spliteLine2?.setBackgroundColor(ThemeManager.getColor(context!!, R.color.hq_table_header_text_color))
        vh!!.spliteLine3?.setBackgroundColor(ThemeManager.getColor(context!!, R.color.hq_table_header_text_color))

        // Buy and sell both go through gotoFrame with different frame ids; a click does nothing
        // when getItemStockInfo returns null.
        vh!!.tvBuy?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                gotoFrame(2933, getItemStockInfo(position))
            }
        })

        vh!!.tvSale?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                gotoFrame(2934, getItemStockInfo(position))
            }
        })

        vh!!.tvSee?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                // The view action uses EQGotoUnknownFrameAction instead of gotoFrame, asks to go
                // back to the last tab, and marks its param with setUsedForAll before executing
                // it.
                val info = getItemStockInfo(position)
                if (info != null) {
                    val action = EQGotoUnknownFrameAction(
                            1,
                            2205,
                            1.toByte(),
                            null)
                    action.setGoback2LastTab(true)

                    val param = EQGotoParam(1, info)
                    param.setUsedForAll()

                    action.setParam(param)
                    MiddlewareProxy.executorAction(action)
                }
            }
        })
    }

    /**
     * Builds a page navigation action to the given frame with the stock as its parameter; a null
     * info makes the click a no-op.
     */
    private fun gotoFrame(frameid: Int, info: EQBasicStockInfo?) {
        if (info != null) {
            val action = EQGotoPageNaviAction(
                    1, 2930, frameid)

            val param = EQGotoParam(1, info)
            action.setParam(param)
            MiddlewareProxy.executorAction(action)
        }
    }

    /**
     * 获取item的stock信息
     */
    fun getItemStockInfo(position: Int): EQBasicStockInfo? {
        // info stays null unless the row exists and zqmc, the converted zqdm and scdm are all
        // non-empty, so every caller must handle null.
        var info: EQBasicStockInfo? = null
        val data = if (datas != null) datas?.get(position) else null
        if (data != null) {

            val stockName = data.zqmc
            val stockCode = data.zqdm
            val marketId = data.scdm

            // zqdm is converted by HKUSTradeUtils first, and the converted code, not the raw one,
            // is what the non-empty check and EQBasicStockInfo receive.
            val transferStockCode = HKUSTradeUtils.transferToHkHangqingStockCode(stockCode!!)


            if (!TextUtils.isEmpty(stockName) && !TextUtils.isEmpty(transferStockCode)
                    && !TextUtils.isEmpty(marketId)) {
                info = EQBasicStockInfo(stockName, transferStockCode, marketId)
                info.mCanSellNum = data.kmsl // item能卖股数
                // The info is flagged as opened from this holdings list before any navigation
                // action receives it.
                info.setJumpFromChiCangPage(true)
            }
        }
        return info
    }

    fun setDatas(datas: List<ChiCangStock.TabledataBean.BodyBean>?) {
        // A null list is ignored and the current rows stay. A new list resets mPosition to -1, so
        // no row stays expanded against different data, and then refreshes the view.
        if (datas != null) {
            mPosition = -1
            this.datas = datas
            notifyDataSetChanged()
        }
    }

    fun getDatas(): List<ChiCangStock.TabledataBean.BodyBean>? {
        return datas
    }

    /**
     * Caches a row's child views as the row's tag. The data views are set in getView, while the
     * action-area views and split lines start null and are filled in lazily on bind.
     */
    private class ViewHolder {
        var tvStockname: TextView? = null
        var tvShizhi: TextView? = null
        var tvYingkuibi: TextView? = null
        var tvChicang: TextView? = null
        var tvKeyong: TextView? = null
        var tvChenben: TextView? = null
        var tvXianjia: TextView? = null
        var tvStockCode: TextView? = null
        var ivStockMarket: ImageView? = null
        var tvStockType: ImageView? = null
        var llFunctionLayout: LinearLayout? = null
        var tvBuy: TextView? = null
        var tvSale: TextView? = null
        var tvSee: TextView? = null
        var spliteLine1: View? = null
        var spliteLine2: View? = null
        var spliteLine3: View? = null

    }
}
