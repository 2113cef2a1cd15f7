/*
 * A LinearLayout panel for the trading home page that shows position and asset figures: the total
 * split across a value view and a decimal view, floating profit and loss, and fields for margin
 * and cash accounts. onForeground applies theme colours, so the layout's child views with the ids
 * looked up here must already exist. showData fills the total and the profit and loss from a
 * PersonModel.PersonAssetBean, setSomeCCAssetsData fills two cc_page fields, and clearData resets
 * figures to "--" by account type. The view is also its own dialog button listener: showDialog
 * keeps a DialogView in mDialog, and both button callbacks hide it while it is showing.
 */
package com.evtanix.android.weituo.hkustrade.view

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.evtanix.android.component.dialog.DialogBtnOnclickListener
import com.evtanix.android.component.dialog.DialogView
import com.evtanix.android.component.hangqing.WTDigitalAutoFitTextView
import com.evtanix.android.theme.ThemeManager
import com.evtanix.android.weituo.hkustrade.account.AccountInfo
import com.evtanix.android.weituo.hkustrade.base.TradeConstant
import com.evtanix.android.weituo.hkustrade.model.PersonModel
import com.evtanix.android.weituo.hkustrade.presenter.PositionsPresenter
import com.evtanix.middleware.data.mobile.StuffTextStruct
import com.evtanix.plat.android.R
import com.evtanix.util.HexinUtils

/**
 * 交易主页 持仓资产 view
 */
class PersonPositionsAssetsView : LinearLayout, DialogBtnOnclickListener {

    /**
     * Holds the number of entries in PositionsPresenter.MARGIN_IDS, read once when the view is
     * constructed.
     */
    private val MARGIN_ID_SIZE = PositionsPresenter.MARGIN_IDS.size
    private val CASH_ID_SIZE = PositionsPresenter.MARGIN_IDS.size
    /**
     * Loaded lazily, so the string resource is looked up on first read rather than during
     * construction.
     */
    private val US2HK_TEXT: String by lazy {
        context.resources.getString(R.string.firstpage_hkd_to_usd)
    }
    private val CNY2HK_TEXT: String by lazy {
        context.resources.getString(R.string.firstpage_hkd_to_cny)
    }
    /**
     * Holds the most recent dialog built by showDialog. Each call replaces it, and the button
     * callbacks only ever act on this latest instance.
     */
    private var mDialog: Dialog? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
            context, attrs, defStyleAttr)

    /**
     * Refreshes nothing but colours. Data is left untouched, so a theme change made while the page
     * was hidden shows up when this runs.
     */
    fun onForeground() {
        initTheme()
    }

    private fun initTheme() {
        // Each findViewById below is assumed to find its id in the inflated layout; a missing id
        // would fail at the setTextColor call. Both colours are read once and shared by every
        // label and value.
        this.setBackgroundColor(ThemeManager.getColor(context, R.color.login_background))

        val weituo_trader_common_description_text_color = ThemeManager.getColor(context, R.color.weituo_trade_common_description_text)
        val text_dark_color = ThemeManager.getColor(context, R.color.text_dark_color)
        findViewById<TextView>(R.id.tv_sum_money_title).setTextColor(weituo_trader_common_description_text_color)
        findViewById<WTDigitalAutoFitTextView>(R.id.tv_sum_money_value).setTextColor(text_dark_color)
        findViewById<TextView>(R.id.tv_sum_money_decimal).setTextColor(text_dark_color)
        findViewById<WTDigitalAutoFitTextView>(R.id.tv_float_profit_loss_value).setTextColor(text_dark_color)
        findViewById<View>(R.id.line_1).setBackgroundColor(ThemeManager.getColor(context, R.color.yyblist_middle_vline_color))

        findViewById<TextView>(R.id.tv_float_profit_loss_title).setTextColor(weituo_trader_common_description_text_color)
        findViewById<TextView>(R.id.tv_symbol_cny2hk).setTextColor(weituo_trader_common_description_text_color)
        findViewById<TextView>(R.id.tv_symbol_us2hk).setTextColor(weituo_trader_common_description_text_color)

        //保证金
        findViewById<TextView>(R.id.tv_margin_can_draw_title).setTextColor(weituo_trader_common_description_text_color)
        findViewById<TextView>(R.id.tv_margin_can_loans_title).setTextColor(weituo_trader_common_description_text_color)
        findViewById<TextView>(R.id.tv_margin_mortgage_title).setTextColor(weituo_trader_common_description_text_color)
        findViewById<TextView>(R.id.tv_margin_freeze_title).setTextColor(weituo_trader_common_description_text_color)
        findViewById<TextView>(R.id.cc_page_can_use_title).setTextColor(weituo_trader_common_description_text_color)
        findViewById<TextView>(R.id.cc_page_zmye_title).setTextColor(weituo_trader_common_description_text_color)
        findViewById<WTDigitalAutoFitTextView>(R.id.tv_margin_can_draw_value).setTextColor(text_dark_color)
        findViewById<WTDigitalAutoFitTextView>(R.id.tv_margin_can_loans_value).setTextColor(text_dark_color)
        findViewById<WTDigitalAutoFitTextView>(R.id.tv_margin_mortgage_value).setTextColor(text_dark_color)
        findViewById<WTDigitalAutoFitTextView>(R.id.tv_margin_freeze_value).setTextColor(text_dark_color)
        findViewById<WTDigitalAutoFitTextView>(R.id.cc_page_zmye_value).setTextColor(text_dark_color)
        findViewById<WTDigitalAutoFitTextView>(R.id.cc_page_can_use_value).setTextColor(text_dark_color)
        //现金账户
        findViewById<TextView>(R.id.tv_cash_market_value_title).setTextColor(weituo_trader_common_description_text_color)
        findViewById<TextView>(R.id.tv_cash_can_use_title).setTextColor(weituo_trader_common_description_text_color)
        findViewById<TextView>(R.id.tv_cash_can_draw_title).setTextColor(weituo_trader_common_description_text_color)
        findViewById<TextView>(R.id.tv_cash_freeze_title).setTextColor(weituo_trader_common_description_text_color)
        findViewById<WTDigitalAutoFitTextView>(R.id.tv_cash_market_value).setTextColor(text_dark_color)
        findViewById<WTDigitalAutoFitTextView>(R.id.tv_cash_can_use_value).setTextColor(text_dark_color)
        findViewById<WTDigitalAutoFitTextView>(R.id.tv_cash_can_draw_value).setTextColor(text_dark_color)
        findViewById<WTDigitalAutoFitTextView>(R.id.tv_cash_freeze_value).setTextColor(text_dark_color)
    }

    /**
     * 绑定 数据
     */
    fun showData(value: PersonModel.PersonAssetBean) {
        // Only the total and the floating profit and loss are bound here; margin, cash and cc_page
        // values are not touched.
        setAssertAndFloat(value)
    }

    private fun setTextData(tv: TextView, str: String?) {
        // A null or empty string keeps the view's previous text instead of blanking it.
        if (!TextUtils.isEmpty(str)) {
            tv.text = str
        }
    }

    private fun setAssertAndFloat(value: PersonModel.PersonAssetBean) {
        // The total (zsz) is passed as a string together with both views, and
        // TradeConstant.sqiltDecimal fills the main value view and the separate decimal view from
        // it.
        TradeConstant.sqiltDecimal(findViewById<WTDigitalAutoFitTextView>(R.id.tv_sum_money_value),
                findViewById<TextView>(R.id.tv_sum_money_decimal),
                value.zsz.toString())
        // The profit and loss (cczyk) goes through TradeConstant.setTextWithColor, which receives
        // the context along with the view and the text.
        TradeConstant.setTextWithColor(
                context, findViewById<WTDigitalAutoFitTextView>(R.id.tv_float_profit_loss_value), value.cczyk.toString())
    }

    /**
     * 展示弹窗
     */
    fun showDialog(struct: StuffTextStruct?) {
        // The dialog is built, kept in mDialog and shown here; the button callbacks below hide it. A
        // null struct gives empty content.
        mDialog = DialogView.Builder(context)
                .onButton(true)
                .content(struct?.content ?: "")
                .dialogBtnOnclickListener(this)
                .build()
        mDialog?.show()
    }

    /**
     * 清除数据
     */
    private fun clearData() {
        // "--" is the placeholder shown when no figure is available.
        findViewById<WTDigitalAutoFitTextView>(R.id.tv_sum_money_value).text = "--"
        findViewById<TextView>(R.id.tv_sum_money_decimal).text = "--"
        findViewById<WTDigitalAutoFitTextView>(R.id.tv_float_profit_loss_value).text = "--"

        //保证金账户
        if (AccountInfo.getInstance()?.currentType == 0) {
            findViewById<WTDigitalAutoFitTextView>(R.id.tv_margin_can_draw_value).text = "--"
            findViewById<WTDigitalAutoFitTextView>(R.id.tv_margin_can_loans_value).text = "--"
            findViewById<WTDigitalAutoFitTextView>(R.id.tv_margin_mortgage_value).text = "--"
            findViewById<WTDigitalAutoFitTextView>(R.id.tv_margin_freeze_value).text = "--"
        } else { //现金账户
            findViewById<WTDigitalAutoFitTextView>(R.id.tv_cash_market_value).text = "--"
            findViewById<WTDigitalAutoFitTextView>(R.id.tv_cash_can_use_value).text = "--"
            findViewById<WTDigitalAutoFitTextView>(R.id.tv_cash_can_draw_value).text = "--"
            findViewById<WTDigitalAutoFitTextView>(R.id.tv_cash_freeze_value).text = "--"
        }
    }

    override fun cancelClick() {
        // hide() leaves the dialog object in mDialog rather than dismissing it. The isShowing
        // check skips the call when it is already hidden.
        mDialog?.apply {
            if (isShowing()) {
                hide()
            }
        }
    }

    /**
     * Behaves the same as cancelClick, so both buttons simply close the dialog without further
     * action.
     */
    override fun confirmClick() {
        mDialog?.apply {
            if (isShowing()) {
                hide()
            }
        }
    }

    /**
     * Unlike setTextData, both views are overwritten unconditionally, with kqje shown as the
     * usable amount and zmjy in the zmye field, each passed through HexinUtils.convertNumbers
     * first.
     */
    fun setSomeCCAssetsData(value: PersonModel.FirstPageCapitalResult.TabledataBean.BodyBean) {
        findViewById<WTDigitalAutoFitTextView>(R.id.cc_page_can_use_value).text = HexinUtils.convertNumbers(value.kqje)
        findViewById<WTDigitalAutoFitTextView>(R.id.cc_page_zmye_value).text = HexinUtils.convertNumbers(value.zmjy)
    }
}
