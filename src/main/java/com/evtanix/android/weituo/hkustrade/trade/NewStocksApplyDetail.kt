/*
 * Shows a new-share subscription form for one stock and sends the subscription through
 * NewApplyStockModel. A BodyBean passed to parseRuntimeParam fills the header and selects cash
 * mode. onForeground then applies theme colors and asks the model for quantity tiers and, when
 * rzss_flag is "Y", financing ratios; both answers come back through onReceive. Picking a tier, a
 * ratio or a mode writes into the shared stockInfo and recomputes the estimated total in setYjkx.
 * The submit button first requests a confirmation text, the OK button of that dialog sends the
 * real submission, and the answer opens a message dialog.
 */
package com.evtanix.android.weituo.hkustrade.trade

import android.app.Dialog
import android.content.Context
import android.util.AttributeSet
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.ScrollView
import android.widget.TextView
import com.evtanix.android.theme.ThemeManager
import com.evtanix.android.ui.Component
import com.evtanix.android.ui.ComponentContainer
import com.evtanix.android.ui.TitleBarStruct
import com.evtanix.android.view.adapter.HXSpinnerAdapter
import com.evtanix.android.view.widget.HXSpinner
import com.evtanix.android.view.widget.common.HXUnderlineLinearLayout
import com.evtanix.android.weituo.component.DialogFactory
import com.evtanix.android.weituo.hkustrade.HKUSTradeUtils
import com.evtanix.android.weituo.hkustrade.account.AccountInfo
import com.evtanix.android.weituo.hkustrade.bean.Gushu
import com.evtanix.android.weituo.hkustrade.bean.NewStockApplyResult
import com.evtanix.android.weituo.hkustrade.bean.NewStockConfirmResult
import com.evtanix.android.weituo.hkustrade.bean.NewStockInfo
import com.evtanix.android.weituo.hkustrade.bean.NewStockRZBLResult
import com.evtanix.android.weituo.hkustrade.bean.NewStockSGEDResult
import com.evtanix.android.weituo.hkustrade.helper.TextHelper
import com.evtanix.android.weituo.hkustrade.helper.XinguHelper
import com.evtanix.android.weituo.hkustrade.model.CommonCallBack
import com.evtanix.android.weituo.hkustrade.model.ModelCallBack
import com.evtanix.android.weituo.hkustrade.model.NewApplyStockModel
import com.evtanix.app.event.action.EQGotoFrameAction
import com.evtanix.app.event.param.EQGotoParam
import com.evtanix.app.event.param.EQParam
import com.evtanix.app.event.struct.EQTechStockInfo
import com.evtanix.middleware.MiddlewareProxy
import com.evtanix.plat.android.HexinApplication
import com.evtanix.plat.android.R
import com.evtanix.util.CurrencyUtil
import com.evtanix.util.HexinUtils
import com.evtanix.util.ResourceUtil
import java.math.BigDecimal

/**
 * 新股认购详情
 */
class NewStocksApplyDetail : ScrollView, Component, View.OnClickListener,
    ComponentContainer, CommonCallBack, ModelCallBack {
    private lateinit var tvAccountTitle: TextView
    private lateinit var tvAccountValue: TextView
    private lateinit var tvStockCodeTitle: TextView
    private lateinit var tvStockCodeValue: TextView
    private lateinit var tvStockNameTitle: TextView
    private lateinit var tvStockNameValue: TextView
    private lateinit var tvApplyNumberTitle: TextView
    /**
     * Quantity-tier spinner whose entries come from mGushuShowList; its adapter is rebuilt on
     * every click so newly received tiers appear.
     */
    private lateinit var spinnerApplyNumberValue: HXSpinner
    private lateinit var tvApplyTypeTitle: TextView
    private lateinit var tvFinanceSubscription: TextView
    private lateinit var tvCashSubscription: TextView
    /**
     * Row holding the financing ratio spinner, visible only while the financing mode is selected.
     */
    private lateinit var hxlinearFinanceLayout: HXUnderlineLinearLayout
    private lateinit var tvFinanceTitle: TextView
    private lateinit var spinnerFinanceValue: HXSpinner

    //融资融券 融资利率
    private lateinit var hlFinanceRateLayout: HXUnderlineLinearLayout
    private lateinit var tvFinanceRateTitle: TextView
    private lateinit var tvFinanceRateValue: TextView
    private lateinit var tvApplyCostTitle: TextView
    private lateinit var tvApplyCostValue: TextView
    private lateinit var tvConsiderText: TextView
    private lateinit var tvApplyAllCostTitle: TextView
    private lateinit var tvApplyAllCostValue: TextView
    private lateinit var tvApplyAllCostTip: TextView
    private lateinit var tvApplySubmit: TextView
    /**
     * Holds only the most recently built dialog; both dialog builders overwrite it, and their
     * button listeners read this field when they run.
     */
    private var mDialog: Dialog? = null
    private var mStockInfo: EQTechStockInfo? = null
    /**
     * Shared mutable state of the form: mode switches and spinner picks write applyType,
     * applyStockNumber, applyPrice and applyStockRZBL here, and confirm and submit read them back.
     * Most methods dereference it with !!, so parseRuntimeParam must have set it before any click
     * or model answer.
     */
    private var stockInfo: NewStockInfo.TabledataBean.BodyBean? = null
    private var newModel: NewApplyStockModel? = null
    /**
     * Mode positions passed to methodItemClick; any value other than CASH_TYPE takes the financing
     * path.
     */
    val CASH_TYPE = 0
    val FINANCE_TYPE = 1
    /**
     * Passed as the ratio in cash mode, but setYjkx only reads the ratio when the type is "P", so
     * this value never enters the total.
     */
    val CASH_ALL_PAY = "100%"
    private var mSubscriptionValue: String = "--"
    private var mFinanceProportionAdapter: HXSpinnerAdapter? = null
    /**
     * Parallel to mGushuShowList: the same index refers to the same tier, because
     * splitSubscriptionQuantity appends to both in one loop, and quantityItemClick indexes this
     * list with the spinner position.
     */
    private val mGushuList = ArrayList<Gushu>()
    private val mGushuShowList = ArrayList<String>()
    /**
     * Ratio strings split from the rzbl field; the spinner text and the stored applyStockRZBL both
     * come from the same entry.
     */
    private var mFinanceProportionList = ArrayList<String>()
    private var mSubscriptionQuantityAdapter: HXSpinnerAdapter? = null
    /**
     * Last computed total, rounded to two decimals; it stays null until setYjkx has both a price
     * and a fee, and confirmSubscription sends it as plain text.
     */
    private var applyAllCost: BigDecimal? = null
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )
    /**
     * Views are bound only after inflation; every lateinit view field is unset before this, so any
     * earlier access throws UninitializedPropertyAccessException.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initView()
    }

    /**
     * Also creates the model, which has no callback until getAppInfoDetail or
     * getAppInfoDetailForH5 sets one.
     */
    fun initView() {
        tvAccountTitle = findViewById(R.id.tv_account_title)
        tvAccountValue = findViewById(R.id.tv_account_value)
        tvStockCodeTitle = findViewById(R.id.tv_stock_code_title)
        tvStockCodeValue = findViewById(R.id.tv_stock_code_value)
        tvStockNameTitle = findViewById(R.id.tv_stock_name_title)
        tvStockNameValue = findViewById(R.id.tv_stock_name_value)
        tvApplyNumberTitle = findViewById(R.id.tv_apply_number_title)
        spinnerApplyNumberValue = findViewById(R.id.spiner_apply_number_value)
        tvApplyTypeTitle = findViewById(R.id.tv_apply_type_title)
        tvFinanceSubscription = findViewById(R.id.tv_subscription_finance)
        tvCashSubscription = findViewById(R.id.tv_subscription_cash)
        hxlinearFinanceLayout = findViewById(R.id.ll_finance_main)
        tvFinanceTitle = findViewById(R.id.tv_finance_amount_title)
        spinnerFinanceValue = findViewById(R.id.ev_finance_amount_value)
        //融资融券 融资利率
        hlFinanceRateLayout = findViewById(R.id.ll_finance_rate)
        tvFinanceRateTitle = findViewById(R.id.tv_finance_rate_title)
        tvFinanceRateValue = findViewById(R.id.tv_finance_rate_value)
        tvApplyCostTitle = findViewById(R.id.tv_apply_cost_title)
        tvApplyCostValue = findViewById(R.id.tv_apply_cost_value)
        tvConsiderText = findViewById(R.id.tv_consider_text)
        tvApplyAllCostTitle = findViewById(R.id.tv_apply_all_cost_title)
        tvApplyAllCostValue = findViewById(R.id.tv_apply_all_cost_value)
        tvApplyAllCostTip = findViewById(R.id.tv_apply_cost_description_text)
        tvApplySubmit = findViewById(R.id.tv_apply_submit)

        tvCashSubscription.setOnClickListener(this)
        tvFinanceSubscription.setOnClickListener(this)
        spinnerApplyNumberValue.setOnClickListener(this)
        spinnerFinanceValue.setOnClickListener(this)
        tvApplySubmit.setOnClickListener(this)

        newModel = NewApplyStockModel()
    }

    /**
     * Runs on every onForeground, so colors follow the current theme each time the page returns.
     */
    fun initTheme() {
        setBackgroundColor(ThemeManager.getColor(context, R.color.login_background))
        val commonTitleColor = ThemeManager.getColor(context, R.color.weituo_tarade_common_title_color)
        val commonDescriptionColor = ThemeManager.getColor(context, R.color.weituo_trade_common_description_text)
        val commonLoginBgDrawable = ThemeManager.getDrawableRes(
            HexinApplication.getHxApplication(),
            R.drawable.jiaoyi_login_round_rectangle_bg
        )
        tvAccountTitle.setTextColor(commonTitleColor)
        tvAccountValue.setTextColor(commonDescriptionColor)
        tvStockCodeTitle.setTextColor(commonTitleColor)
        tvStockCodeValue.setTextColor(commonDescriptionColor)
        tvStockNameTitle.setTextColor(commonTitleColor)
        tvStockNameValue.setTextColor(commonDescriptionColor)
        tvApplyNumberTitle.setTextColor(commonTitleColor)
        tvApplyTypeTitle.setTextColor(commonTitleColor)
        tvFinanceTitle.setTextColor(commonTitleColor)
        spinnerFinanceValue.textView.setTextColor(commonDescriptionColor)
        spinnerFinanceValue.setBackgroundResource(commonLoginBgDrawable)
        tvFinanceRateTitle.setTextColor(commonTitleColor)
        tvFinanceRateValue.setTextColor(commonDescriptionColor)
        tvApplyCostTitle.setTextColor(commonTitleColor)
        tvApplyCostValue.setTextColor(commonDescriptionColor)
        tvConsiderText.setTextColor(commonDescriptionColor)
        tvApplyAllCostTitle.setTextColor(commonTitleColor)
        tvApplyAllCostValue.setTextColor(commonTitleColor)
        tvApplyAllCostTip.setTextColor(commonDescriptionColor)
        tvApplySubmit.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.weituo_trade_common_button_bg))

        spinnerApplyNumberValue.textView.setTextColor(commonDescriptionColor)
        spinnerApplyNumberValue.setBackgroundResource(commonLoginBgDrawable)
    }

    /**
     * Spinner clicks rebuild the adapter from the current list before opening the popup; the two
     * mode buttons swap their selected and unselected styles and then recompute through
     * methodItemClick.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.ev_finance_amount_value -> {
                setFinanceProportionSpinner()
                spinnerFinanceValue.showPopupWindow()
            }
            R.id.spiner_apply_number_value -> {
                setQuantitySpinner()
                spinnerApplyNumberValue.showPopupWindow()
            }
            R.id.tv_apply_submit -> {
                confirmSubscription()
            }
            R.id.tv_subscription_cash -> {
                hxlinearFinanceLayout.visibility = View.GONE
                tvCashSubscription.background = resources.getDrawable(R.drawable.new_stock_buy_type_select_bg, null)
                tvCashSubscription.setTextColor(resources.getColor(R.color.white, null))
                tvFinanceSubscription.background = resources.getDrawable(R.drawable.new_stock_buy_type_bg, null)
                tvFinanceSubscription.setTextColor(resources.getColor(R.color.weituo_login_comment_red, null))
                methodItemClick(CASH_TYPE)
            }
            R.id.tv_subscription_finance -> {
                hxlinearFinanceLayout.visibility = View.VISIBLE
                tvCashSubscription.background = resources.getDrawable(R.drawable.new_stock_buy_type_bg, null)
                tvCashSubscription.setTextColor(resources.getColor(R.color.weituo_login_comment_red, null))
                tvFinanceSubscription.background = resources.getDrawable(R.drawable.new_stock_buy_type_select_bg, null)
                tvFinanceSubscription.setTextColor(resources.getColor(R.color.white, null))
                methodItemClick(FINANCE_TYPE)
            }
        }
    }

    /**
     * A new adapter is built around the same list object on each call; a pick reports its position
     * to financeProportionItemClick.
     */
    private fun setFinanceProportionSpinner() {
        mFinanceProportionAdapter = HXSpinnerAdapter(this.context,mFinanceProportionList)
        spinnerFinanceValue.setSpinnerAdapter(spinnerFinanceValue,mFinanceProportionAdapter,object : HXSpinner.OnSpinnerItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                financeProportionItemClick(position)
            }
        })
    }

    private fun setQuantitySpinner() {
        mSubscriptionQuantityAdapter = HXSpinnerAdapter(this.context, mGushuShowList)
        spinnerApplyNumberValue.setSpinnerAdapter(spinnerApplyNumberValue,mSubscriptionQuantityAdapter,object : HXSpinner.OnSpinnerItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                quantityItemClick(position);
            }
        })
    }

    /**
     * Stores the chosen ratio text through TextHelper.getValueAsInfo and recomputes the total with
     * the current mode.
     */
    private fun financeProportionItemClick(position: Int) {
        if(mFinanceProportionList.size >= position) {
            stockInfo!!.applyStockRZBL = TextHelper.getValueAsInfo(mFinanceProportionList[position])
            setYjkx(stockInfo!!.applyType,stockInfo!!.applyPrice,stockInfo?.rgfy,stockInfo?.applyStockRZBL)
        }
    }

    /**
     * Copies the tier's quantity and price into stockInfo; setYjkx adds the fee straight to this
     * price without multiplying by quantity, so it acts as the tier's full amount.
     */
    private fun quantityItemClick(position: Int) {
        if(mGushuList.size >= position) {
            stockInfo!!.applyStockNumber  = TextHelper.getValueAsInfo(mGushuList[position].quantity)
            stockInfo!!.applyPrice = mGushuList[position].price
            setYjkx(stockInfo!!.applyType,stockInfo!!.applyPrice,stockInfo?.rgfy,stockInfo?.applyStockRZBL)
        }
    }

    /**
     * Called from parseRuntimeParam before any model request, so the total here returns early
     * until the fee and price arrive.
     */
    fun initData() {
        stockInfo!!.let {
            it.applyType = "C"
            tvAccountValue.text = AccountInfo.getInstance()?.currentName
            tvStockNameValue.text = "${HKUSTradeUtils.transferToHkHangqingStockCode(it.zqdm)} ${it.zqmc}"
            methodItemClick(CASH_TYPE)
            // INVISIBLE hides the financing button but keeps its slot in the layout, so the cash
            // button does not move.
            if("Y" != it.rzss_flag) {
                tvFinanceSubscription.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Sets applyType to "C" or "P" and shows or hides both financing rows; the cash path passes
     * CASH_ALL_PAY, the financing path the stored ratio.
     */
    private fun methodItemClick(position: Int) {
        if(position == CASH_TYPE) {
            stockInfo!!.applyType = "C"
            setYjkx(stockInfo!!.applyType,stockInfo!!.applyPrice,stockInfo?.rgfy,CASH_ALL_PAY)
            hxlinearFinanceLayout.visibility = View.GONE
            hlFinanceRateLayout.visibility = View.GONE
        } else {
            stockInfo!!.applyType = "P"
            setYjkx(stockInfo!!.applyType,stockInfo!!.applyPrice,stockInfo?.rgfy,stockInfo?.applyStockRZBL)
            hxlinearFinanceLayout.visibility = View.VISIBLE
            hlFinanceRateLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Returns without touching the shown total until price and fee are both present, and in mode
     * "P" also needs a ratio. The financing branch reads stockInfo.applyPrice and applyStockRZBL
     * directly; callers pass those same values. Example: price "10000", fee "50", cash gives
     * 10050.00; financing with ratio "90" gives 10000 × (100 − 90) / 100 = 1000, plus 50, so
     * 1050.00.
     */
    private fun setYjkx(typeApply:String,applyPrice: String?, rgfy : String?, applyStockRZBL:String?) {
        if(applyPrice.isNullOrEmpty() ||rgfy.isNullOrEmpty() ) {
            return
        }
        if("P" == typeApply) {
            if(applyStockRZBL.isNullOrEmpty()) {
                return
            }
            val allCost = CurrencyUtil.mulToNumber(
                stockInfo!!.applyPrice,
                ((100 - stockInfo?.applyStockRZBL!!.toDouble()) / 100f).toString()
            ).toPlainString()
            // HALF_UP rounding to two places, e.g. 1050.005 becomes 1050.01.
            applyAllCost = CurrencyUtil.addToNumber(allCost, stockInfo?.rgfy).setScale(2, BigDecimal.ROUND_HALF_UP)!!
            applyAllCost?.let {
                tvApplyAllCostValue?.text = "${HexinUtils.convertNumbers(it.toPlainString())}${
                    XinguHelper.getCurrencyName(
                        stockInfo?.currency
                    )}"
            }
        } else {
            applyAllCost = CurrencyUtil.addToNumber(stockInfo!!.applyPrice, stockInfo?.rgfy).setScale(2, BigDecimal.ROUND_HALF_UP)!!
            applyAllCost?.let {
                tvApplyAllCostValue?.text = "${HexinUtils.convertNumbers(it.toPlainString())}${
                    XinguHelper.getCurrencyName(
                        stockInfo?.currency
                    )}"
            }
        }
    }

    /**
     * Empty; model answers are handled in onReceive.
     */
    override fun callBack(struct: Any) {
    }

    /**
     * Detaching the callback keeps late model answers from updating this page, and the lists are
     * cleared because onReceive appends to them, so a later foreground refills them from empty.
     */
    override fun onBackground() {
        newModel?.setCallBack(null)
        mGushuList.clear()
        mGushuShowList.clear()
        mFinanceProportionList.clear()
    }

    /**
     * Theme first, then requests; the requests need stockInfo from an earlier parseRuntimeParam.
     */
    override fun onForeground() {
        initTheme()
        getAppInfoDetail()
    }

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
     * Only two value types are handled; anything else, or a null value, leaves the state
     * unchanged. For EQTechStockInfo a blank BodyBean is created so later !! dereferences do not
     * throw, and only the callback is registered.
     */
    override fun parseRuntimeParam(eqParam: EQParam?) {
        if (eqParam == null || eqParam.value == null) {
            return
        }
        if (eqParam.value is NewStockInfo.TabledataBean.BodyBean) {
            stockInfo = eqParam.value as NewStockInfo.TabledataBean.BodyBean
            stockInfo?.let {
                initData()
            }
        } else if(eqParam.value is EQTechStockInfo) {
            mStockInfo = eqParam.value as EQTechStockInfo
            stockInfo =  NewStockInfo.TabledataBean.BodyBean()
            mStockInfo?.let {
                getAppInfoDetailForH5()
            }
        }
    }

    /**
     * The tier request is always sent; the ratio request only when rzss_flag is "Y", matching the
     * rule in initData that hides the financing button otherwise. Answers may arrive in either
     * order.
     */
    private fun getAppInfoDetail() {
        stockInfo?.let { it ->
            newModel?.let {
                it.setCallBack(this)
                it.getNewStockSGED(stockInfo!!.zqdm, stockInfo!!.scmc,stockInfo!!.entitlementID)
                if("Y" == stockInfo!!.rzss_flag) {
                    it.getNewStockRZBL(stockInfo!!.entitlementID)
                }
            }
        }
    }

    /**
     * Registers the callback but sends no request.
     */
    private fun getAppInfoDetailForH5() {
        mStockInfo?.let { it ->
            newModel?.let {
                it.setCallBack(this)
            }
        }
    }

    override fun OnNotifyProcess(url: String): Int {
        return 0
    }

    override fun getTitleStruct(): TitleBarStruct? {
        return null
    }

    override fun getBottomVisiable(): Boolean {
        return false
    }

    override fun onPageFinishInflate() {
    }

    override fun onRemove() {
    }

    override fun lock() {
    }

    override fun unlock() {
    }

    override fun onActivity() {
    }

    /**
     * Dispatches on the answer type. A ratio answer fills the ratio list, shows the rate with a
     * percent sign, stores rzlv for a financing confirmation and preselects the first ratio. A
     * tier answer fills the tiers, shows the fee and preselects the first tier.
     */
    override fun onReceive(struct: Any) {
        if(struct is NewStockRZBLResult) {
            val newStockRZBLInfo = struct
            splitNewStockRZBL(newStockRZBLInfo.extenddata.rzbl)
            tvFinanceRateValue.text = "${newStockRZBLInfo.extenddata.rzlv}%"
            stockInfo?.rzlv = newStockRZBLInfo.extenddata.rzlv
            setFinanceProportionSpinner()
            if(mFinanceProportionList.size > 0) {
                financeProportionItemClick(0)
                spinnerFinanceValue.setSpinnerText(mFinanceProportionList[0])
            }
        } else if(struct is NewStockSGEDResult) {
            val newStockSGEDResult = struct
            val tabledata = newStockSGEDResult.tabledata
            splitSubscriptionQuantity(tabledata.body)
            // The fee is shown with the currency name resolved from stockInfo.currency.
            setSomeData("${HexinUtils.convertNumbers(newStockSGEDResult.extenddata.xjrg_fy)}${XinguHelper.getCurrencyName(stockInfo?.currency)}")
            // The fee must be stored before quantityItemClick(0) below; otherwise setYjkx would
            // see an empty fee and return without a total.
            stockInfo?.rgfy = newStockSGEDResult.extenddata.xjrg_fy

            setQuantitySpinner()
            if(mGushuShowList.size > 0) {
                quantityItemClick(0)
                spinnerApplyNumberValue.setSpinnerText(mGushuShowList[0])
            }
        } else if(struct is NewStockConfirmResult) {
            val newStockConfirmResult = struct
            showConfirmDialog(newStockConfirmResult.textdata.content)
        } else if(struct is NewStockApplyResult) {
            val newStockApplyResult = struct
            // Only an ANSTYPE of "1" counts as success; any other value shows the failure text.
            if("1" == newStockApplyResult.extenddata.getANSTYPE()) {
                showMessageDialog(resources.getString(R.string.applysuccess),true)
            } else {
                showMessageDialog(resources.getString(R.string.applyfailed),false)
            }
        }
    }

    /**
     * Writes the already formatted fee text into the cost row.
     */
    private fun setSomeData(rgfy: String?) {
        tvApplyCostValue.text = rgfy
    }

    /**
     * Splits on "|" and appends each non-empty part; e.g. "50|80|90|" adds three entries and skips
     * the empty tail.
     */
    private fun splitNewStockRZBL(rzbl: String) {
        if (rzbl.isNullOrEmpty()) {
            return
        }
        val rzblArr: List<String> = rzbl.split("|")
        if (rzblArr.isEmpty()) {
            return
        }
        for (index in rzblArr.indices) {
            if (rzblArr[index].isNotEmpty()) {
                mFinanceProportionList.add(rzblArr[index])
            }
        }
    }

    /**
     * Adds one display string and one Gushu per row in the same order, keeping the two lists
     * index-aligned; a null or empty body adds nothing.
     */
    private fun splitSubscriptionQuantity(body: List<NewStockSGEDResult.TabledataBean.BodyBean>?) {
        if (body.isNullOrEmpty()) {
            return
        }
        for (index in body.indices) {
            val sgedBodyBean: NewStockSGEDResult.TabledataBean.BodyBean = body[index]
            mGushuShowList.add(
                ResourceUtil.getString(
                    R.string.subscription_quantity_format_text,
                    HexinUtils.convertNumbers(sgedBodyBean.ksgsl),
                    HexinUtils.convertNumbers(sgedBodyBean.jj_sgje),
                    XinguHelper.getCurrencyName(stockInfo?.currency)
                )
            )
            mGushuList.add(Gushu(sgedBodyBean.ksgsl, sgedBodyBean.jj_sgje))
        }
    }

    fun showTextData() {
    }

    /**
     * 弹出框
     * content：弹出框的提示内容
     */
    fun showMessageDialog(content : String? ,isSuccess: Boolean?) {
        if (content == null)
            return
        val strTip = ResourceUtil.getString(R.string.tip_str)
        val strOK = ResourceUtil.getString(R.string.confirm_button)
        mDialog = DialogFactory.getOneBtnDialog(context, strTip, content, strOK)

        (mDialog as Dialog).run {
            findViewById<Button>(R.id.ok_btn).setOnClickListener { v ->
                if (mDialog != null) {
                    mDialog?.dismiss()
                }
                if(isSuccess != null && isSuccess) {
                    val action = EQGotoFrameAction(0, 4010)
                    action.setParam(EQGotoParam(82, true))
                    MiddlewareProxy.executorAction(action)
                }
            }
            if (mDialog?.isShowing as Boolean) {
                mDialog?.dismiss()
            }
            mDialog?.show()
        }
    }

    /**
     * OK calls submitSubscription and then dismisses; Cancel only dismisses. A null content shows
     * nothing and sends nothing.
     */
    private fun showConfirmDialog(content: String?) {
        if (content == null)
            return
        val strTip = ResourceUtil.getString(R.string.subscription_confirm_text)
        val strOK = ResourceUtil.getString(R.string.confirm_button)
        val strCancel = ResourceUtil.getString(R.string.button_cancel)
        mDialog = DialogFactory.getTwoBtnDialog(context, strTip, content, strCancel, strOK)
        mDialog!!.run {
            val tsDialogOkBtn = findViewById<Button>(R.id.ok_btn)
            tsDialogOkBtn.setOnClickListener { v ->
                if (mDialog != null) {
                    submitSubscription()
                    mDialog?.dismiss()
                }
            }

            val tsDialogCancelBtn = findViewById<Button>(R.id.cancel_btn)
            tsDialogCancelBtn.setOnClickListener { v ->
                if (mDialog != null) {
                    mDialog?.dismiss()
                }
            }

            if (mDialog?.isShowing as Boolean) {
                mDialog?.dismiss()
            }
            mDialog?.show()
        }
    }

    /**
     * Sends "C" in cash mode and "M" otherwise, with the ratio and rzlv left null for cash;
     * applyAllCost is sent as null if no total was ever computed.
     */
    private fun confirmSubscription() {
        stockInfo!!.let {
            if("C" == it.applyType) {
                newModel!!.confirmSubscription(it.zqdm, it.scmc, it.applyStockNumber, null, it.minwtjg,
                    it.zqmc, "C", null, it.rgfy, it.applyPrice, applyAllCost?.toPlainString())
            } else {
                newModel!!.confirmSubscription(it.zqdm, it.scmc, it.applyStockNumber, it.applyStockRZBL, it.minwtjg,
                    it.zqmc, "M", it.rzlv, it.rgfy, it.applyPrice, applyAllCost?.toPlainString())
            }
        }
    }

    /**
     * Reached only from the confirmation dialog's OK button; sends "F" in cash mode and "T"
     * otherwise, the latter also passing applyType and the chosen ratio.
     */
    private fun submitSubscription() {
        stockInfo!!.let {
            if("C" == it.applyType) {
                newModel!!.submitSubscription(it.zqdm, it.scmc,
                    it.applyStockNumber, "F",
                    null, null,it.entitlementID)
            } else {
                newModel!!.submitSubscription(it.zqdm, it.scmc,
                    it.applyStockNumber, "T",
                    it.applyType, it.applyStockRZBL,it.entitlementID)
            }

        }

    }
}
