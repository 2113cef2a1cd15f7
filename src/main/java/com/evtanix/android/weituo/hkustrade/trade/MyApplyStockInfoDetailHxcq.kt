/*
 * Shows the details of one new-stock subscription order in a scrolling view. After inflation,
 * initView binds every label, value and financing row; onForeground then applies theme colours to
 * them. parseRuntimeParam receives the selected order row, keeps it in stockInfo and calls
 * initData. initData sends a detail query, and its asynchronous callback fills the values by
 * mixing fields from that row with fields from the response. The order of calls matters: initView
 * must run before initTheme, whose !! calls would throw, and stockInfo must be set before initData
 * reads it.
 */
package com.evtanix.android.weituo.hkustrade.trade

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.evtanix.android.theme.ThemeManager
import com.evtanix.android.ui.Component
import com.evtanix.android.ui.ComponentContainer
import com.evtanix.android.ui.TitleBarStruct
import com.evtanix.android.weituo.hkustrade.bean.NewStockWTDetailResult
import com.evtanix.android.weituo.hkustrade.bean.NewStockWTResult
import com.evtanix.android.weituo.hkustrade.helper.XinguHelper
import com.evtanix.app.event.param.EQParam
import com.evtanix.middleware.connect.hurequest.HUCallback
import com.evtanix.middleware.connect.hurequest.HURequest
import com.evtanix.middleware.connect.hurequest.HURetrofit
import com.evtanix.middleware.data.StuffBaseStruct
import com.evtanix.middleware.data.mobile.StuffJsonStruct
import com.evtanix.plat.android.R
import com.evtanix.util.HexinUtils

/**
 * hxcq  我的  查看详情 (申购)
 */

class MyApplyStockInfoDetailHxcq : ScrollView , Component, ComponentContainer{
    /**
     * Each title/value pair stays null until initView binds it, so the callback's safe calls
     * simply skip any view that was not found.
     */
    private var tvStockMarketTitle: TextView? = null
    private var tvStockMarketValue: TextView? = null
    private var tvStockCodeTitle: TextView? = null
    private var tvStockCodeValue: TextView? = null
    private var tvStockNameTitle: TextView? = null
    private var tvStockNameValue: TextView? = null
    private var tvApplyNumberTitle: TextView? = null
    private var tvApplyNumberValue: TextView? = null
    private var tvApplyOrderMoneyTitle: TextView? = null
    private var tvApplyOrderMoneyValue: TextView? = null
    private var tvApplyOrderStatusTitle: TextView? = null
    private var tvApplyOrderStatusValue: TextView? = null
    private var tvApplyCostTitle: TextView? = null
    private var tvApplyCostValue: TextView? = null
    private var tvApplyOrderDataTitle: TextView? = null
    private var tvApplyOrderDataValue: TextView? = null
    private var tvApplyAllCostTitle: TextView? = null
    private var tvApplyAllCostValue: TextView? = null
    private var tvApplyTypeTitle: TextView? = null
    private var tvApplyTypeValue: TextView? = null
    /**
     * The four financing containers are shown or hidden as whole rows, depending on the
     * subscription type returned by the detail query.
     */
    private var llFinanceRatio: LinearLayout? = null
    private var tvFinanceRatioTitle: TextView? = null
    private var tvFinanceRatioValue: TextView? = null
    private var llFinanceRate: LinearLayout? = null
    private var tvFinanceRateTitle: TextView? = null
    private var tvFinanceRateValue: TextView? = null
    /**
     * The interest and deposit rows are only hidden, in the cash branch. The financing branch
     * never changes their visibility or fills their values, so they keep whatever the layout or an
     * earlier response set.
     */
    private var llFinanceInterest: LinearLayout? = null
    private var tvFinanceInterestTitle: TextView? = null
    private var tvFinanceInterestValue: TextView? = null
    private var llFinanceDeposit: LinearLayout? = null
    private var tvFinanceDepositTitle: TextView? = null
    private var tvFinanceDepositValue: TextView? = null

    /**
     * This is the order row chosen by the caller, and only parseRuntimeParam assigns it. Reading
     * it earlier, for example by calling initData directly, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var  stockInfo:NewStockWTResult.TabledataBean.BodyBean

    /**
     * These are the three standard View constructors; when the view is inflated from XML, the
     * attribute-set variant is used.
     */
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * The view lookups run after super.onFinishInflate, once the child views from the layout
     * exist.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initView()
    }

    /**
     * Theme colours are resolved again every time the component comes to the foreground, so a
     * theme change since the last visit is picked up.
     */
    override fun onForeground() {
        initTheme()
    }

    /**
     * let runs even when param is null, with it as null. The is check fails for null and for any
     * value of another type, so no row is stored and no request is sent.
     */
    override fun parseRuntimeParam(param: EQParam?) {
        param?.value.let {
            if(it is NewStockWTResult.TabledataBean.BodyBean){
                this.stockInfo = it as NewStockWTResult.TabledataBean.BodyBean
                initData()
            }
        }
    }

    /**
     * Each call sends a new request. If the response arrives after another call, it writes its
     * values over the views.
     */
    fun initData(){
        val paramsMap: HashMap<String, String> =
            HashMap<String, String>()
        // The order is identified by htbh and entitlementID from the stored row. The other entries
        // and the builder's numeric IDs are fixed for every request made here.
        paramsMap["REQTYPE"] = "L"
        paramsMap["MMLB"] = "0"
        paramsMap["cmd"] = "Query_xgwt_detail"
        paramsMap["htbh"] = this.stockInfo.htbh
        paramsMap["entitlementID"] = this.stockInfo.entitlementID
        val request = HURequest.Builder()
            .requestType(1376256)
            .frameId(3055)
            .pageId(22849)
            .paramsMap(paramsMap)
            .build()
        // enqueue returns at once; the views are filled later inside onResponse.
        val hxCall  = HURetrofit.instance.createCall(request)
        hxCall.enqueue( object : HUCallback<NewStockWTDetailResult> {

            override fun onResponse(struct: StuffBaseStruct<NewStockWTDetailResult>) {
                // Only JSON structs with a non-null body are shown. Any other struct type, or a
                // missing body, leaves the views as they were.
                if (struct is StuffJsonStruct<NewStockWTDetailResult> ) {
                    val body: NewStockWTDetailResult? = struct.body
                    if (body != null) {
                        val newStockWtDetail = body.extenddata
                        // Market, code and name always come from the list row, not from the detail
                        // response.
                        tvStockMarketValue?.text = stockInfo.scdm
                        tvStockCodeValue?.text = stockInfo.zqdm
                        tvStockNameValue?.text = stockInfo.zqmc
                        // The response quantity is preferred, with the row used as a fallback. For
                        // example, a response wtsl of "" with a row wtsl of "1000" displays
                        // "1000".
                        tvApplyNumberValue?.text =   if(TextUtils.isEmpty(newStockWtDetail.wtsl)) stockInfo.wtsl else newStockWtDetail.wtsl
                        tvApplyOrderStatusValue?.text = stockInfo.ddzt
                        // Each money field joins the convertNumbers result with the currency name
                        // derived from the row's currency. The leading "" forces string
                        // concatenation.
                        tvApplyOrderMoneyValue?.text = ""+HexinUtils.convertNumbers(newStockWtDetail.wtje)+ XinguHelper.getCurrencyName(stockInfo.currency)
                        // This assigns the status set from the row two lines earlier again, so the
                        // response's ddzt is what stays displayed.
                        tvApplyOrderStatusValue?.text = newStockWtDetail.ddzt
                        tvApplyCostValue?.text = ""+HexinUtils.convertNumbers(newStockWtDetail.ddfy)+ XinguHelper.getCurrencyName(stockInfo.currency)
                        tvApplyOrderDataValue?.text = newStockWtDetail.wt_rq
                        tvApplyAllCostValue?.text = ""+HexinUtils.convertNumbers(newStockWtDetail.yjkx)+ XinguHelper.getCurrencyName(stockInfo.currency)
                        // The check is a substring match, so any rgfs containing "M" or "融资认购"
                        // counts as a financing subscription. For example, "M" selects financing
                        // and "C" selects cash.
                        if(newStockWtDetail.rgfs.contains("M") || newStockWtDetail.rgfs.contains("融资认购")){
                            tvApplyTypeValue?.text = context.resources.getString(R.string.subscription_financing_text)
                            // Only the ratio and rate rows are made visible and filled from rzbl
                            // and rzll.
                            llFinanceRatio?.visibility = View.VISIBLE
                            llFinanceRate?.visibility = View.VISIBLE
                            tvFinanceRatioValue?.text = newStockWtDetail.rzbl
                            tvFinanceRateValue?.text = newStockWtDetail.rzll
                        }else{
                            // For a cash subscription, all four financing rows are hidden.
                            tvApplyTypeValue?.text = context.resources.getString(R.string.subscription_cash_text)
                            llFinanceRatio?.visibility = View.GONE
                            llFinanceRate?.visibility = View.GONE
                            llFinanceInterest?.visibility = View.GONE
                            llFinanceDeposit?.visibility = View.GONE
                        }
                    }
                }
            }

            // A failed request is ignored; the views keep the text they had before.
            override fun onFailure() {

            }
        })
    }

    /**
     * Every view is dereferenced with !!, so this throws a NullPointerException if initView has
     * not run or if any listed id is missing from the layout.
     */
    fun initTheme(){

        setBackgroundColor(
            ThemeManager.getColor(
                getContext(),
                R.color.login_background
            )
        );
        // Title colours go to the labels and description colours go to the values, pair by pair.
        val titleColor = ThemeManager.getColor(getContext(), R.color.weituo_tarade_common_title_color)
        val detailColor = ThemeManager.getColor(getContext(), R.color.weituo_trade_common_description_text)
        tvStockMarketTitle!!.setTextColor(titleColor)
        tvStockMarketValue!!.setTextColor(detailColor)
        tvStockCodeTitle!!.setTextColor(titleColor)
        tvStockCodeValue!!.setTextColor(detailColor)
        tvStockNameTitle!!.setTextColor(titleColor)
        tvStockNameValue!!.setTextColor(detailColor)
        tvApplyNumberTitle!!.setTextColor(titleColor)
        tvApplyNumberValue!!.setTextColor(detailColor)
        tvApplyOrderMoneyTitle!!.setTextColor(titleColor)
        tvApplyOrderMoneyValue!!.setTextColor(detailColor)
        tvApplyOrderStatusTitle!!.setTextColor(titleColor)
        tvApplyOrderStatusValue!!.setTextColor(detailColor)
        tvApplyCostTitle!!.setTextColor(titleColor)
        tvApplyCostValue!!.setTextColor(detailColor)
        tvApplyOrderDataTitle!!.setTextColor(titleColor)
        tvApplyOrderDataValue!!.setTextColor(detailColor)
        tvApplyAllCostTitle!!.setTextColor(titleColor)
        tvApplyAllCostValue!!.setTextColor(detailColor)
        tvApplyTypeTitle!!.setTextColor(titleColor)
        tvApplyTypeValue!!.setTextColor(detailColor)
        tvFinanceRatioTitle!!.setTextColor(titleColor)
        tvFinanceRatioValue!!.setTextColor(detailColor)
        tvFinanceRateTitle!!.setTextColor(titleColor)
        tvFinanceRateValue!!.setTextColor(detailColor)
        tvFinanceInterestTitle!!.setTextColor(titleColor)
        tvFinanceInterestValue!!.setTextColor(detailColor)
        tvFinanceDepositTitle!!.setTextColor(titleColor)
        tvFinanceDepositValue!!.setTextColor(detailColor)
    }

    /**
     * findViewById searches this view's children and returns null for an id it cannot find.
     * Because the ids are spread across several naming schemes, a renamed layout id surfaces only
     * as a crash in initTheme.
     */
    fun initView(){
        tvStockMarketTitle = findViewById<TextView>(R.id.tv_stock_market_title)
        tvStockMarketValue = findViewById<TextView>(R.id.tv_stock_market_value)
        tvStockCodeTitle = findViewById<TextView>(R.id.tv_stock_code_title)
        tvStockCodeValue = findViewById<TextView>(R.id.tv_stock_code_value)
        tvStockNameTitle = findViewById<TextView>(R.id.tv_stock_name_title)
        tvStockNameValue = findViewById<TextView>(R.id.tv_stock_name_value)
        tvApplyNumberTitle = findViewById<TextView>(R.id.tv_apply_number_title)
        tvApplyNumberValue = findViewById<TextView>(R.id.tv_apply_number_value)
        tvApplyOrderMoneyTitle = findViewById<TextView>(R.id.tv_apply_order_money_title)
        tvApplyOrderMoneyValue = findViewById<TextView>(R.id.tv_apply_order_money_value)
        tvApplyOrderStatusTitle = findViewById<TextView>(R.id.tv_apply_order_status_title)
        tvApplyOrderStatusValue = findViewById<TextView>(R.id.tv_apply_order_status_value)
        tvApplyCostTitle = findViewById<TextView>(R.id.tv_apply_cost_title)
        tvApplyCostValue = findViewById<TextView>(R.id.tv_apply_cost_value)
        tvApplyOrderDataTitle = findViewById<TextView>(R.id.tv_subscription_order_data_title)
        tvApplyOrderDataValue = findViewById<TextView>(R.id.tv_subscription_order_data_value)
        tvApplyAllCostTitle = findViewById<TextView>(R.id.tv_apply_all_cost_title)
        tvApplyAllCostValue = findViewById<TextView>(R.id.tv_apply_all_cost_value)
        tvApplyTypeTitle = findViewById<TextView>(R.id.tv_apply_type_title)
        tvApplyTypeValue = findViewById<TextView>(R.id.tv_apply_type_value)
        llFinanceRatio = findViewById<LinearLayout>(R.id.ll_finance_ratio)
        tvFinanceRatioTitle = findViewById<TextView>(R.id.tv_finance_ratio_title)
        tvFinanceRatioValue = findViewById<TextView>(R.id.tv_finance_ratio_value)
        llFinanceRate = findViewById<LinearLayout>(R.id.ll_finance_rate)
        tvFinanceRateTitle = findViewById<TextView>(R.id.tv_finance_rate_title)
        tvFinanceRateValue = findViewById<TextView>(R.id.tv_finance_rate_value)
        llFinanceInterest = findViewById<LinearLayout>(R.id.ll_finance_interest)
        tvFinanceInterestTitle = findViewById<TextView>(R.id.tv_finance_interest_title)
        tvFinanceInterestValue = findViewById<TextView>(R.id.tv_finance_interest_value)
        // The deposit row uses ids without the finance prefix that the other financing rows share.
        llFinanceDeposit = findViewById<LinearLayout>(R.id.ll_deposit)
        tvFinanceDepositTitle = findViewById<TextView>(R.id.tv_deposit_title)
        tvFinanceDepositValue = findViewById<TextView>(R.id.tv_deposit_value)
    }

    /**
     * This lifecycle hook is empty; of the lifecycle methods, only onForeground does any work.
     */
    override fun onActivity() {

    }

    override fun onPageFinishInflate() {

    }

    override fun onRemove() {

    }

    override fun onBackground() {

    }

    /**
     * No TitleBarStruct is supplied by this component.
     */
    override fun getTitleStruct(): TitleBarStruct? {
       return null
    }

    override fun lock() {

    }

    override fun unlock() {

    }

    /**
     * Every url gets the same result, 0, and no notification is processed.
     */
    override fun OnNotifyProcess(url: String): Int {
        return 0
    }

    /**
     * Returning false means no menu item is handled here.
     */
    override fun onMenuItemSelected(item: MenuItem): Boolean {
        return false
    }

    override fun onComponentContainerForeground() {

    }

    override fun onComponentContainerBackground() {

    }

    override fun onComponentContainerRemove() {

    }

    /**
     * This component always reports false for getBottomVisiable.
     */
    override fun getBottomVisiable(): Boolean {
        return false
    }
}
