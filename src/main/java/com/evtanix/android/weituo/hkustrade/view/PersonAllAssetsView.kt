/*
 * Shows a trading account's asset summary and lets the user pick the currency it is reported in.
 * onFinishInflate attaches a presenter; request() asks it for the current account's assets in
 * requestCurrency, and the presenter answers through showData (figures) or showDialog (a message).
 * showData fills in the total, the floating profit/loss, two exchange-rate labels and the margin
 * or cash rows. AccountInfo.getInstance().currentType chooses which of those rows are used: 0
 * means margin, and switchAccount shows the matching rows and resets every value to "--". Picking
 * an entry in the currency popup updates requestCurrency and requests again; onRemove detaches the
 * presenter and closes the dialog.
 */
package com.evtanix.android.weituo.hkustrade.view

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.evtanix.android.component.dialog.DialogBtnOnclickListener
import com.evtanix.android.component.dialog.DialogView
import com.evtanix.android.component.hangqing.WTDigitalAutoFitTextView
import com.evtanix.android.theme.ThemeManager
import com.evtanix.android.weituo.hkustrade.account.AccountInfo
import com.evtanix.android.weituo.hkustrade.base.TradeConstant
import com.evtanix.android.weituo.hkustrade.contract.PersonAssetsContract
import com.evtanix.android.weituo.hkustrade.model.PersonModel
import com.evtanix.android.weituo.hkustrade.presenter.PersonAssetsPresenterNew
import com.evtanix.middleware.data.mobile.StuffTextStruct
import com.evtanix.plat.android.R
import com.evtanix.util.HexinUtils
import com.evtanix.util.Log
import com.evtanix.util.config.EQConstants

/**
 * 个人资产页
 */
class PersonAllAssetsView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), PersonAssetsContract.View, DialogBtnOnclickListener {

    /**
     * The one message dialog. showDialog replaces it, the dialog buttons only hide it, and
     * onRemove dismisses it and clears the reference.
     */
    private var mDialog: Dialog? = null
    /**
     * Popup that lists the currency choices. Any popup still showing is dismissed before a new one
     * is built, so at most one is open.
     */
    private var mPanBiePopup: PopupWindow? = null
    /**
     * Created in onFinishInflate and set to null in onRemove. While it is null, request() does
     * nothing because of the safe call.
     */
    private var presenterNew: PersonAssetsPresenterNew? = null
    /**
     * Set to the same code as requestCurrency on each pick in switchAsset. Until the first pick it
     * is "HKD" while requestCurrency is "all".
     */
    private var currentType = "HKD"
    /**
     * Sent to the presenter, and read by showData to choose the rate-label prefixes and the body
     * row whose hbdm matches. switchAsset only ever sets "HKD", "USD" or "CNY", so "all" lasts
     * only until the first pick.
     */
    private var requestCurrency = "all"
    private val MARGIN_ID_SIZE = PersonAssetsPresenterNew.MARGIN_IDS.size
    private val CASH_ID_SIZE = PersonAssetsPresenterNew.CASH_IDS.size
    /**
     * Read from resources on first use. Its positions must line up with switchAsset's mapping (0
     * HKD, 1 USD, 2 CNY), or the label shown will not match the currency requested.
     */
    private val CURRENCY_TEXT: Array<String> by lazy { context.resources.getStringArray(R.array.huobi_type) }

    /**
     * The presenter is created here because the child views from the layout exist by this point,
     * and its callbacks look them up.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        presenterNew = PersonAssetsPresenterNew()
        presenterNew?.attach(this)
    }

    /**
     * Colours are reapplied each time the page comes to the foreground, so a theme changed while
     * it was hidden takes effect.
     */
    fun onForeground() {
        initTheme()
    }

    /**
     * Titles and labels get the description colour, and numeric values get the digit colour. Each
     * "as" cast throws if the layout gives that id a different view type.
     */
    private fun initTheme() {
        setBackgroundColor(ThemeManager.getColor(context, R.color.login_background))
        val dark = ThemeManager.getColor(context, R.color.weituo_trade_common_description_text)
        val digit = ThemeManager.getColor(context, R.color.text_dark_color)
        //资产信息
        (findViewById<View>(R.id.tv_sum_money_value) as WTDigitalAutoFitTextView).setTextColor(digit)
        (findViewById<View>(R.id.tv_sum_money_decimal) as TextView).setTextColor(digit)
        (findViewById<View>(R.id.tv_switch_type) as TextView).setTextColor(dark)
        // The divider line takes its own colour rather than one of the two text colours.
        findViewById<View>(R.id.line_1).setBackgroundColor(ThemeManager.getColor(context, R.color.yyblist_middle_vline_color))
        (findViewById<View>(R.id.tv_sum_money_title) as TextView).setTextColor(dark)
        (findViewById<View>(R.id.tv_float_profit_loss_title) as TextView).setTextColor(dark)
        (findViewById<View>(R.id.tv_symbol_cny2hk) as TextView).setTextColor(dark)
        (findViewById<View>(R.id.tv_symbol_us2hk) as TextView).setTextColor(dark)
        //融资账户一
        (findViewById<View>(R.id.tv_margin_market_value_title) as TextView).setTextColor(dark)
        (findViewById<View>(R.id.tv_margin_can_use_title) as TextView).setTextColor(dark)
        (findViewById<View>(R.id.tv_margin_can_draw_title) as TextView).setTextColor(dark)
        //融资账户二
        (findViewById<View>(R.id.tv_margin_can_loans_title) as TextView).setTextColor(dark)
        (findViewById<View>(R.id.tv_margin_mortgage_title) as TextView).setTextColor(dark)
        (findViewById<View>(R.id.tv_margin_freeze_title) as TextView).setTextColor(dark)
        (findViewById<View>(R.id.tv_margin_zmye_title) as TextView).setTextColor(dark)
        //融资账户一
        (findViewById<View>(R.id.tv_margin_market_value) as WTDigitalAutoFitTextView).setTextColor(digit)
        (findViewById<View>(R.id.tv_margin_can_use_value) as WTDigitalAutoFitTextView).setTextColor(digit)
        (findViewById<View>(R.id.tv_margin_can_draw_value) as WTDigitalAutoFitTextView).setTextColor(digit)
        //融资账户二
        (findViewById<View>(R.id.tv_margin_can_loans_value) as WTDigitalAutoFitTextView).setTextColor(digit)
        (findViewById<View>(R.id.tv_margin_mortgage_value) as WTDigitalAutoFitTextView).setTextColor(digit)
        (findViewById<View>(R.id.tv_margin_freeze_value) as WTDigitalAutoFitTextView).setTextColor(digit)
        (findViewById<View>(R.id.tv_margin_zmye_value) as WTDigitalAutoFitTextView).setTextColor(digit)
        //现金账户一
        (findViewById<View>(R.id.tv_cash_market_value_title) as TextView).setTextColor(dark)
        (findViewById<View>(R.id.tv_cash_can_use_title) as TextView).setTextColor(dark)
        //现金账户二
        (findViewById<View>(R.id.tv_cash_can_draw_title) as TextView).setTextColor(dark)
        (findViewById<View>(R.id.tv_cash_freeze_title) as TextView).setTextColor(dark)
        (findViewById<View>(R.id.tv_cash_zmye_title) as TextView).setTextColor(dark)
        //现金账户一
        (findViewById<View>(R.id.tv_cash_market_value) as WTDigitalAutoFitTextView).setTextColor(digit)
        (findViewById<View>(R.id.tv_cash_can_use_value) as WTDigitalAutoFitTextView).setTextColor(digit)
        //现金账户二
        (findViewById<View>(R.id.tv_cash_can_draw_value) as WTDigitalAutoFitTextView).setTextColor(digit)
        (findViewById<View>(R.id.tv_cash_freeze_value) as WTDigitalAutoFitTextView).setTextColor(digit)
        (findViewById<View>(R.id.tv_cash_zmye_value) as WTDigitalAutoFitTextView).setTextColor(digit)
    }

    /**
     * Values that are neither of the two presenter result types are ignored. The bean path carries
     * its own total and profit/loss, while the capital-result path builds the rows from a
     * per-currency table.
     */
    override fun showData(value: Any) {
        // setAssertAndFloat fills the total and the profit/loss first. The exchange-rate labels
        // and account rows below are filled independently of it.
        if (value is PersonModel.PersonAssetBean) {
            val personAssetBean = value
            setAssertAndFloat(personAssetBean)
            // Each case pairs a prefix string with the matching rate field. "all" uses the same
            // HKD prefixes and fields as "HKD", and any other value leaves both labels as they
            // were.
            when (requestCurrency) {
                "USD" -> {
                    findViewById<TextView>(R.id
                            .tv_symbol_us2hk).setTextData(context.resources.getString(R.string.firstpage_usd_to_cny) + personAssetBean.usd2cny?.toDouble())
                    findViewById<TextView>(R.id
                            .tv_symbol_cny2hk).setTextData(context.resources.getString(R.string.firstpage_usd_to_hkd) + personAssetBean.usd2hkd?.toDouble())
                }
                "HKD" -> {
                    findViewById<TextView>(R.id
                            .tv_symbol_us2hk).setTextData(context.resources.getString(R.string.firstpage_hkd_to_cny) + personAssetBean.hkd2cny?.toDouble())
                    findViewById<TextView>(R.id
                            .tv_symbol_cny2hk).setTextData(context.resources.getString(R.string.firstpage_hkd_to_usd) + personAssetBean.hkd2usd?.toDouble())
                }
                "CNY" -> {
                    findViewById<TextView>(R.id
                            .tv_symbol_us2hk).setTextData(context.resources.getString(R.string.firstpage_cny_to_hkd) + personAssetBean.cny2hkd?.toDouble())
                    findViewById<TextView>(R.id
                            .tv_symbol_cny2hk).setTextData(context.resources.getString(R.string.firstpage_cny_to_usd) + personAssetBean.cny2usd?.toDouble())
                }
                "all" -> {
                    findViewById<TextView>(R.id
                            .tv_symbol_us2hk).setTextData(context.resources.getString(R.string.firstpage_hkd_to_cny) + personAssetBean.hkd2cny?.toDouble())
                    findViewById<TextView>(R.id
                            .tv_symbol_cny2hk).setTextData(context.resources.getString(R.string.firstpage_hkd_to_usd) + personAssetBean.hkd2usd?.toDouble())
                }
            }
            when {
                // A type of 0 fills the margin rows and 1 fills the cash rows; any other type
                // fills neither. Only the margin rows have a loans field (xyed), so the cash
                // branch has no match for it.
                AccountInfo.getInstance().currentType == 0 -> {
                    findViewById<WTDigitalAutoFitTextView>(R.id
                            .tv_margin_market_value).setTextData(personAssetBean.zsz)
                    findViewById<WTDigitalAutoFitTextView>(R.id
                            .tv_margin_can_use_value).setTextData(personAssetBean.gml)
                    findViewById<WTDigitalAutoFitTextView>(R.id
                            .tv_margin_can_draw_value).setTextData(personAssetBean.kqje)
                    findViewById<WTDigitalAutoFitTextView>(R.id
                            .tv_margin_can_loans_value).setTextData(personAssetBean.xyed)
                    findViewById<WTDigitalAutoFitTextView>(R.id
                            .tv_margin_freeze_value).setTextData(personAssetBean.djje)
                    findViewById<WTDigitalAutoFitTextView>(R.id
                            .tv_margin_zmye_value).setTextData(personAssetBean.zmye)
                }
                AccountInfo.getInstance().currentType == 1 -> {
                    findViewById<WTDigitalAutoFitTextView>(R.id
                            .tv_cash_market_value).setTextData(personAssetBean.zsz)
                    findViewById<WTDigitalAutoFitTextView>(R.id
                            .tv_cash_can_use_value).setTextData(personAssetBean.gml)
                    findViewById<WTDigitalAutoFitTextView>(R.id
                            .tv_cash_can_draw_value).setTextData(personAssetBean.kqje)
                    findViewById<WTDigitalAutoFitTextView>(R.id
                            .tv_cash_freeze_value).setTextData(personAssetBean.djje)
                    findViewById<WTDigitalAutoFitTextView>(R.id
                            .tv_cash_zmye_value).setTextData(personAssetBean.zmye)
                }
            }
        } else if (value is PersonModel.FirstPageCapitalResult) {
            // In this path the figures come from the table row for the requested currency, and the
            // rates come from extenddata.
            val firstPageCapitalResult = value
            var gml: String? = null
            var kqje: String? = null
            var zmjy: String? = null
            var djje: String? = null
            var xyed: String? = null
            val bodyBeanList = firstPageCapitalResult.tabledata?.body
            // Every row is scanned with no early exit, so a later row with the same hbdm
            // overwrites an earlier one. For example, with rows HKD and USD and requestCurrency
            // "USD", the USD row's values are used. If no hbdm equals requestCurrency, all five
            // values stay null.
            if (bodyBeanList != null && bodyBeanList.isNotEmpty()) {
                val size = bodyBeanList.size
                for (i in 0 until size) {
                    val hbdm = bodyBeanList[i].hbdm
                    if (requestCurrency == hbdm) {
                        gml = bodyBeanList[i].gml
                        kqje = bodyBeanList[i].kqje
                        zmjy = bodyBeanList[i].zmjy
                        djje = bodyBeanList[i].djje
                        xyed = bodyBeanList[i].xyed
                    }
                }
            }
            // The rates are always huilv1 and huilv2, whatever the currency. Only the prefix
            // strings change, and they follow the same mapping as the bean path above.
            when (requestCurrency) {
                "USD" -> {

                    findViewById<TextView>(R.id
                            .tv_symbol_us2hk).setTextData(context.resources.getString(R.string.firstpage_usd_to_cny) + firstPageCapitalResult.extenddata?.huilv1)
                    findViewById<TextView>(R.id
                            .tv_symbol_cny2hk).setTextData(context.resources.getString(R.string.firstpage_usd_to_hkd) + firstPageCapitalResult.extenddata?.huilv2)
                }
                "HKD" -> {
                    findViewById<TextView>(R.id
                            .tv_symbol_us2hk).setTextData(context.resources.getString(R.string.firstpage_hkd_to_cny) + firstPageCapitalResult.extenddata?.huilv1)
                    findViewById<TextView>(R.id
                            .tv_symbol_cny2hk).setTextData(context.resources.getString(R.string.firstpage_hkd_to_usd) + firstPageCapitalResult.extenddata?.huilv2)
                }
                "CNY" -> {
                    findViewById<TextView>(R.id
                            .tv_symbol_us2hk).setTextData(context.resources.getString(R.string.firstpage_cny_to_hkd) + firstPageCapitalResult.extenddata?.huilv1)
                    findViewById<TextView>(R.id
                            .tv_symbol_cny2hk).setTextData(context.resources.getString(R.string.firstpage_cny_to_usd) + firstPageCapitalResult.extenddata?.huilv2)
                }
                "all" -> {

                    findViewById<TextView>(R.id
                            .tv_symbol_us2hk).setTextData(context.resources.getString(R.string.firstpage_hkd_to_cny) + firstPageCapitalResult.extenddata?.huilv1)
                    findViewById<TextView>(R.id
                            .tv_symbol_cny2hk).setTextData(context.resources.getString(R.string.firstpage_hkd_to_usd) + firstPageCapitalResult.extenddata?.huilv2)
                }
            }

            // This result carries no market value, so both market-value rows are given the fixed
            // text "0".
            val marketValue = 0.toString()
            when {
                AccountInfo.getInstance().currentType == 0 -> {
                    findViewById<WTDigitalAutoFitTextView>(R.id
                            .tv_margin_market_value).setTextData(marketValue)
                    findViewById<WTDigitalAutoFitTextView>(R.id
                            .tv_margin_can_use_value).setTextData(gml)
                    findViewById<WTDigitalAutoFitTextView>(R.id
                            .tv_margin_can_draw_value).setTextData(kqje)
                    findViewById<WTDigitalAutoFitTextView>(R.id
                            .tv_margin_can_loans_value).setTextData(xyed)
                    findViewById<WTDigitalAutoFitTextView>(R.id
                            .tv_margin_freeze_value).setTextData(djje)
                    // The table field zmjy is shown in the zmye row.
                    findViewById<WTDigitalAutoFitTextView>(R.id
                            .tv_margin_zmye_value).setTextData(zmjy)
                }
                AccountInfo.getInstance().currentType == 1 -> {
                    findViewById<WTDigitalAutoFitTextView>(R.id
                            .tv_cash_market_value).setTextData(marketValue)
                    findViewById<WTDigitalAutoFitTextView>(R.id
                            .tv_cash_can_use_value).setTextData(gml)
                    findViewById<WTDigitalAutoFitTextView>(R.id
                            .tv_cash_can_draw_value).setTextData(kqje)
                    findViewById<WTDigitalAutoFitTextView>(R.id
                            .tv_cash_freeze_value).setTextData(djje)
                    findViewById<WTDigitalAutoFitTextView>(R.id
                            .tv_cash_zmye_value).setTextData(zmjy)
                }
            }
            // kqje is used as the headline total and split into integer and decimal views. If kqje
            // is null, both views keep their previous text, for example "--" after clearData.
            kqje?.let {
                TradeConstant.sqiltDecimal(findViewById(R.id
                    .tv_sum_money_value), findViewById(R.id
                        .tv_sum_money_decimal), it)
            }
            // This result has no profit/loss figure, so "0" is shown through the coloured-text
            // helper.
            TradeConstant.setTextWithColor(context, findViewById(R.id
                    .tv_float_profit_loss_value), 0.toString())
        }
    }

    /**
     * Strings that HexinUtils.isNumber accepts are shown after convertNumbers; anything else is
     * set as it is.
     */
    private fun TextView.setTextData(value: String?): Unit {
        this.text = if (HexinUtils.isNumber(value)) HexinUtils.convertNumbers(value) else
            value
    }

    /**
     * zzc is split into integer and decimal parts across the two total views, and cczyk is shown
     * with setTextWithColor. A null field leaves its views untouched.
     */
    private fun setAssertAndFloat(valueBeen: PersonModel.PersonAssetBean) {
        valueBeen.zzc?.let {
            TradeConstant.sqiltDecimal(findViewById
                    <View>(R.id.tv_sum_money_value) as WTDigitalAutoFitTextView, findViewById
            <View>(R.id.tv_sum_money_decimal) as TextView, it)
        }
        valueBeen.cczyk?.let {
            TradeConstant.setTextWithColor(context, findViewById(R.id
                    .tv_float_profit_loss_value), it)
        }
    }

    /**
     * Only StuffTextStruct messages are shown. Any earlier dialog is dismissed before the new one
     * is built, and null content becomes an empty string.
     */
    override fun showDialog(struct: Any) {
        if (struct is StuffTextStruct) {
            mDialog?.dismiss()
            mDialog = DialogView.Builder(context)
                    .onButton(true)
                    .content(struct.content ?: "")
                    .dialogBtnOnclickListener(this)
                    .build()
            mDialog?.show()
        }
    }

    /**
     * 切换账户
     */
    fun switchAccount() {
        // A currentType of 0 shows the two margin rows and hides the cash rows. Any other type, or
        // a null instance, shows the cash rows. clearData then resets the values so no figures
        // from the previous account remain.
        val accountInfo = AccountInfo.getInstance()
        if (accountInfo != null && accountInfo.currentType == 0) {
            findViewById<LinearLayout>(R.id.ll_cash_account1).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_cash_account2).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_margin_account_1).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_margin_account_2).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_cash_account1).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_cash_account2).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_margin_account_1).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_margin_account_2).visibility = View.GONE
        }
        clearData()
    }

    /**
     * The total, decimal and profit/loss views are always reset, plus only the rows of the current
     * account type. The margin reset also covers the mortgage value.
     */
    private fun clearData() {
        (findViewById<View>(R.id.tv_sum_money_value) as TextView).text = "--"
        (findViewById<View>(R.id.tv_sum_money_decimal) as TextView).text = "--"
        (findViewById<View>(R.id.tv_float_profit_loss_value) as TextView).text = "--"
        if (AccountInfo.getInstance().currentType == 0) {
            (findViewById<View>(R.id.tv_margin_market_value) as TextView).text = "--"
            (findViewById<View>(R.id.tv_margin_can_use_value) as TextView).text = "--"
            (findViewById<View>(R.id.tv_margin_can_draw_value) as TextView).text = "--"
            (findViewById<View>(R.id.tv_margin_can_loans_value) as TextView).text = "--"
            (findViewById<View>(R.id.tv_margin_mortgage_value) as TextView).text = "--"
            (findViewById<View>(R.id.tv_margin_freeze_value) as TextView).text = "--"
            (findViewById<View>(R.id.tv_margin_zmye_value) as TextView).text = "--"
        } else {
            (findViewById<View>(R.id.tv_cash_market_value) as TextView).text = "--"
            (findViewById<View>(R.id.tv_cash_can_use_value) as TextView).text = "--"
            (findViewById<View>(R.id.tv_cash_can_draw_value) as TextView).text = "--"
            (findViewById<View>(R.id.tv_cash_freeze_value) as TextView).text = "--"
            (findViewById<View>(R.id.tv_cash_zmye_value) as TextView).text = "--"
        }
    }

    /**
     * The presenter is detached before the reference is cleared. After this, request() is a no-op,
     * because only onFinishInflate creates a presenter.
     */
    fun onRemove() {
        presenterNew?.detach()
        presenterNew = null
        mDialog?.dismiss()
        mDialog = null
    }

    /**
     * A null account name is sent as an empty string, together with the currency last chosen
     * (initially "all").
     */
    fun request() {
        presenterNew?.getPersonAssets(AccountInfo.getInstance().currentName ?: "",
                requestCurrency)
    }

    /**
     * Cancel and confirm behave the same way: a showing dialog is hidden, not dismissed. The
     * instance stays in mDialog until showDialog or onRemove dismisses it.
     */
    override fun cancelClick() {
        if (null != mDialog && mDialog!!.isShowing) {
            mDialog?.hide()
        }
    }

    override fun confirmClick() {
        if (null != mDialog && mDialog!!.isShowing) {
            mDialog?.hide()
        }
    }

    /**
     *创建弹出窗口
     */
    private fun showPanBieSpinePopup(size: Int, anchorView: View) {
        // A popup still on screen is closed first, so repeated calls do not stack windows.
        if (null != mPanBiePopup && mPanBiePopup!!.isShowing) {
            mPanBiePopup?.dismiss()
        }
        val view = LayoutInflater.from(context).inflate(R.layout.view_us_buy_panbie_container, this, false)
        view.setBackgroundColor(ThemeManager.getColor(context, R
                .color.view_more_backgroud))
        val linearLayout = view.findViewById<View>(R.id.pupoup_view_container) as LinearLayout
        linearLayout.setBackgroundColor(ThemeManager.getColor(context, R
                .color.global_bg))
        // Each item is the title-bar height plus EQConstants.DENSITY, truncated to whole pixels.
        // For example, 132 px plus 3.0 gives 135.
        var height = resources.getDimensionPixelSize(R.dimen.weituo_title_bar_height).toFloat()
        val itemHeight = (height + EQConstants.DENSITY).toInt()
        height = itemHeight.toFloat()
        // size items are added at positions 0 to size-1. size must not exceed CURRENCY_TEXT's
        // length, or setItemViewData's array lookup throws.
        for (i in 0 until size) {
            val itemView = LayoutInflater.from(context).inflate(R.layout.view_us_buy_panbie_item, this, false) as LinearLayout
            setItemViewData(itemView, i, true, height.toInt())
            linearLayout.addView(itemView)
        }
        // The popup takes the current width of the currency label and is exactly tall enough for
        // every item, for example 135 * 3 = 405 px. The final true makes the popup focusable.
        mPanBiePopup = PopupWindow(view, findViewById<TextView>(R.id
                .tv_switch_type).width, height.toInt() * size, true)
        // A background drawable with no bitmap is set before the popup is shown.
        mPanBiePopup?.setBackgroundDrawable(BitmapDrawable(resources, null as Bitmap?))
        mPanBiePopup?.isOutsideTouchable = false
        // A BadTokenException from showAsDropDown is logged instead of being allowed to crash the
        // page.
        try {
            mPanBiePopup?.showAsDropDown(anchorView)
        } catch (e: WindowManager.BadTokenException) {
            Log.printStackTrace(e)
        }

        mPanBiePopup?.update()
    }

    /**
     * Each item keeps its existing layout params, or gets MATCH_PARENT by WRAP_CONTENT ones;
     * either way the height is then forced to itemHeight.
     */
    private fun setItemViewData(itemView: LinearLayout, position: Int, lineVisiable: Boolean, itemHeight: Int) {
        var getItemView = itemView
        val layoutParams: ViewGroup.LayoutParams
        if (getItemView.layoutParams == null) {
            layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
        } else {
            layoutParams = getItemView.layoutParams
        }
        layoutParams.height = itemHeight
        getItemView.layoutParams = layoutParams
        val content = getItemView.findViewById<View>(R.id.content_txt) as TextView
        // The item's text comes from the same CURRENCY_TEXT entry that switchAsset puts on the
        // label, so the list and the label always agree.
        content.text = CURRENCY_TEXT[position]
        content.setTextColor(ThemeManager.getColor(context, R.color.dark_textcolor))

        val line = getItemView.findViewById<View>(R.id.line) as View
        // A value of false would make the divider INVISIBLE rather than GONE, so it would still
        // take up its space.
        line.visibility = if (lineVisiable) View.VISIBLE else View.INVISIBLE
        line.setBackgroundColor(ThemeManager.getColor(context, R.color.list_divide_color))

        // A tap switches the currency, which also sends a new request, and then closes the popup.
        getItemView.setOnClickListener {
            switchAsset(position)
            if (null != mPanBiePopup && mPanBiePopup!!.isShowing) {
                mPanBiePopup?.dismiss()
            }
        }

    }

    /**
     * Position 0 maps to HKD, 1 to USD and 2 to CNY. Any other position changes the label text but
     * keeps the old currency, and the request is still sent. For example, position 1 sets the
     * label to CURRENCY_TEXT[1] and requestCurrency to "USD", so showData then uses the USD
     * prefixes.
     */
    private fun switchAsset(position: Int) {
        val switchType = findViewById<TextView>(R.id
                .tv_switch_type)
        switchType.text = CURRENCY_TEXT[position]
        when (position) {
            0 -> {
                currentType = "HKD"
                requestCurrency = currentType
            }
            1 -> {
                currentType = "USD"
                requestCurrency = currentType
            }
            2 -> {
                currentType = "CNY"
                requestCurrency = currentType
            }
        }
        request()
    }

}
