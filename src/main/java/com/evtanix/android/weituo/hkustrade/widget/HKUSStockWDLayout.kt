/*
 * A RelativeLayout that shows a quote table (viewWDMM) for a trade screen and decides which of its
 * child views are shown and enabled, based on the stock's market and on whether the user has
 * Level-2 permission. After inflation it binds its children and applies the permission-only
 * default. initViews then reconfigures the panel for the selected stock and, for the HSA/SH/SZ
 * markets, asks the attached presenter for fresh data. Callers push rows through setData, wire
 * refresh clicks with setRefreshListener and replay the spinning refresh icon with startAnimation.
 */
package com.evtanix.android.weituo.hkustrade.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.evtanix.android.component.StockMarketUtils
import com.evtanix.android.theme.ThemeManager
import com.evtanix.android.weituo.hkustrade.presenter.HKUSTradePresenter
import com.evtanix.app.event.struct.EQBasicStockInfo
import com.evtanix.middleware.MiddlewareProxy
import com.evtanix.plat.android.HexinApplication
import com.evtanix.plat.android.R

class HKUSStockWDLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Built on first use by startAnimation, so layouts that never refresh never create it.
     */
    private val mRefreshAnimation by lazy { initRefreshAnimation() }
    private var mLeftTimes: String = "--"
    /**
     * Can also be set through attachPresenter. The only read is in initViews, so it must be set
     * before initViews for the HSA/SH/SZ request to be sent.
     */
    var presenter: HKUSTradePresenter? = null
    private var viewWDMM: HKUSStockWDView? = null
    private var llytWDMMTitle: LinearLayout? = null
    private var tvCanRefreshTimes: TextView? = null
    private var tvRefreshTitle: TextView? = null
    private var tvUSStockDelayTip: TextView? = null
    var ivInit: ImageView? = null
    var btnRefresh: ImageView? = null

    /**
     * Children can only be found once inflation has finished. Any id missing from the layout
     * leaves its field null, and every later ?. call on it does nothing.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initView()
    }

    fun initView() {
        viewWDMM = findViewById(R.id.view_wdmm)
        llytWDMMTitle = findViewById(R.id.llyt_wdmm_title)
        tvCanRefreshTimes = findViewById(R.id.tv_can_refresh_times)
        tvRefreshTitle = findViewById(R.id.tv_refresh_title)
        ivInit = findViewById(R.id.iv_init)
        tvUSStockDelayTip = findViewById(R.id.tv_us_stock_delay_tip)
        btnRefresh = findViewById(R.id.btn_refresh)
        // Applies a default from permission alone, before any stock is known.
        judgeShowInit()
    }

    fun onForeground() {
        initTheme()
    }

    private fun initTheme() {
        tvCanRefreshTimes?.setTextColor(ThemeManager.getColor(context, R.color.hq_table_header_text_color))
        tvRefreshTitle?.setTextColor(ThemeManager.getColor(context, R.color.trade_tv_type_sale_color))
        tvUSStockDelayTip?.setTextColor(ThemeManager.getColor(context, R.color.hq_table_header_text_color))
        ivInit?.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.mask_wdmm_refresh))
        // This overrides the color set on tvCanRefreshTimes above, matching the color the
        // HSA/SH/SZ branch of initViews uses.
        tvCanRefreshTimes?.setTextColor(ThemeManager.getColor(HexinApplication.getHxApplication(), R.color.text_light_color))
    }

    /**
     * With permission, the title row is INVISIBLE, so it still takes up space. Without permission,
     * the ivInit mask shows but is disabled, and only the HK branch of initViews enables it.
     */
    fun judgeShowInit() {
        if (MiddlewareProxy.getUserInfo().hasLevel2Permission()) {
            tvUSStockDelayTip?.visibility = View.GONE
            llytWDMMTitle?.visibility = View.INVISIBLE
            viewWDMM?.visibility = View.VISIBLE
        } else {
            ivInit?.visibility = View.VISIBLE
            ivInit?.isEnabled = false
            llytWDMMTitle?.isEnabled = false
            viewWDMM?.visibility = View.GONE
        }
    }

    /**
     * Three full turns (1080°) about the icon's centre in 1000 ms. With the default repeat count
     * of zero it plays once.
     */
    private fun initRefreshAnimation() = RotateAnimation(0f, 360f * 3, Animation.RELATIVE_TO_SELF,
            0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
        interpolator = LinearInterpolator() //匀速旋转
        duration = 1000
        repeatMode = Animation.RESTART
    }

    /**
     * A null stockInfo, or a market matching none of the branches, leaves every view as it was.
     */
    fun initViews(stockInfo: EQBasicStockInfo?) {
        stockInfo?.let {
            // The table is shown but cleared and disabled, and the refresh counter is hidden, so
            // US stocks show only the delay tip.
            if (StockMarketUtils.isUS(stockInfo.mMarket)) {
                //美国
                llytWDMMTitle?.visibility = View.VISIBLE
                ivInit?.visibility = View.GONE
                viewWDMM?.visibility = View.VISIBLE
                viewWDMM?.clearData()
                tvCanRefreshTimes?.visibility = View.GONE
                btnRefresh?.setBackgroundResource(R.drawable.icon_refresh_grey)
                tvUSStockDelayTip?.visibility = View.VISIBLE
                viewWDMM?.isEnabled = false
                llytWDMMTitle?.isEnabled = false
            } else if (StockMarketUtils.isHSA(stockInfo.mMarket) || StockMarketUtils.isSH(stockInfo.mMarket) || StockMarketUtils.isSZ(stockInfo.mMarket)) {
                //沪深
                llytWDMMTitle?.visibility = View.VISIBLE
                llytWDMMTitle?.isEnabled = false
                viewWDMM?.isEnabled = true
                ivInit?.visibility = View.GONE
                viewWDMM?.visibility = View.VISIBLE
                viewWDMM?.clearData()
                tvCanRefreshTimes?.visibility = View.VISIBLE
                tvCanRefreshTimes?.setTextColor(ThemeManager.getColor(HexinApplication.getHxApplication(), R.color.text_light_color))
                tvUSStockDelayTip?.visibility = View.GONE
                btnRefresh?.setBackgroundResource(R.drawable.icon_refresh_grey)
                // Nothing is requested if no presenter has been attached yet.
                presenter?.getWDFresh(false, false)
            } else if (StockMarketUtils.isHK(stockInfo.mMarket)) {
                //港股
                tvUSStockDelayTip?.visibility = View.GONE
                // With permission, the table is shown without being cleared. Without permission,
                // the mask and title are enabled so that their clicks (setRefreshListener) can
                // reveal the table.
                if (MiddlewareProxy.getUserInfo().hasLevel2Permission()) {
                    ivInit?.visibility = View.GONE
                    llytWDMMTitle?.visibility = View.INVISIBLE
                    llytWDMMTitle?.isEnabled = false
                    viewWDMM?.isEnabled = true
                    viewWDMM?.visibility = View.VISIBLE
                } else {
                    llytWDMMTitle?.visibility = View.VISIBLE
                    tvCanRefreshTimes?.visibility = View.VISIBLE
                    ivInit?.isEnabled = true
                    llytWDMMTitle?.isEnabled = true
                    viewWDMM?.isEnabled = true
                    ivInit?.visibility = View.VISIBLE
                    viewWDMM?.visibility = View.GONE
                    viewWDMM?.clearData()
                    btnRefresh?.setBackgroundResource(R.drawable.icon_refresh_blue)
                }
            }
        }
    }

    fun setRefreshTime(time: String) {
        tvCanRefreshTimes?.text = time
    }

    /**
     * Clearing first restarts a rotation that is still running from 0°, instead of letting it
     * continue.
     */
    fun startAnimation() {
        btnRefresh?.clearAnimation()
        btnRefresh?.startAnimation(mRefreshAnimation)
    }

    fun setData(values: Array<Array<String>>, colors: Array<IntArray>) {
        viewWDMM?.setData(values, colors)
    }

    fun cleanData() {
        viewWDMM?.clearData()
    }


    /**
     * Has an effect only after initView has bound ivInit and the title row. Calling it again
     * replaces the earlier listeners.
     */
    fun setRefreshListener(refresh: () -> Unit) {
        ivInit?.setOnClickListener { onRefesh(refresh) }
        llytWDMMTitle?.setOnClickListener { onRefesh(refresh) }
    }

    /**
     * The table is made visible before the callback runs, so data it loads is on screen at once.
     */
    private fun onRefesh(refresh: () -> Unit) {
        ivInit?.visibility = View.GONE
        viewWDMM?.visibility = View.VISIBLE
        refresh()
    }

    fun onWDViewClick(click: (String) -> Unit) {
        viewWDMM?.onPriceClick = click
    }

    /**
     * Calls the callback at once with true and leaves the views untouched.
     */
    fun onRequestWDData(refresh: (Boolean) -> Unit) {
        refresh(true)
    }

    fun attachPresenter(presenter: HKUSTradePresenter?) {
        this.presenter = presenter
    }
}
