/*
 * Holds the display and routing decisions for the state without level-2 access, as one
 * implementation of AuthState. It reports no permission, shows no end time, and keeps level-1
 * views, refresh controls and market tips visible. It picks the level-2 server type only for
 * special pages or requests. Unlike the level-2 state, it takes requests out of QueueManagement
 * for stocks outside the HSA market. The end-time fields are declared but not read by any method
 * shown here.
 */
package com.evtanix.middleware.connect.auth.level2

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.evtanix.android.component.BorderContainer
import com.evtanix.android.component.StockMarketUtils
import com.evtanix.android.component.curve.data.ColorTextItem
import com.evtanix.android.component.curve.view.CurveImageButton
import com.evtanix.android.component.curve.view.CurveText
import com.evtanix.android.component.fenshitab.TabItemData
import com.evtanix.android.ui.NetWorkClinet
import com.evtanix.android.weituo.hkustrade.widget.HKUSStockWDLayout as StockPriceTransationView
import com.evtanix.android.weituo.hkustrade.widget.HkUsStockWDMMLayoutView
import com.evtanix.android.weituo.hkustrade.widget.HkUsStockWDMMView
import com.evtanix.app.event.struct.EQBasicStockInfo
import com.evtanix.middleware.QueueManagement
import com.evtanix.middleware.connect.auth.level2.AuthConstant.HK_PAGE_IDS
import com.evtanix.middleware.connect.auth.level2.AuthConstant.US_PAGE_IDS
import com.evtanix.middleware.connect.auth.level2.AuthConstant.hkTips
import com.evtanix.middleware.connect.auth.level2.AuthConstant.usTips
import com.evtanix.middleware.session.strategy.Level2RequestHolder

/**
 * @fileName Level1State
 * @description 没有level2权限
 */
class Level1State : AuthState {
    override var hkLevel2endTime: String? = null

    override var usLevel2endTime: String? = null

    override fun handleAuthEndTime(endTimeView: TextView) {
        // The end time is hidden instead of filled, which matches getAuthEndTime returning null.
        endTimeView?.visibility = View.GONE
    }

    override fun handlePriceHGTToggle(updateView: (Int) -> Unit) {
        //不需要处理
    }

    override fun queryLevel2Permission(type: Int, method: (Boolean) -> Unit) {
        // The callback is called at once and always gets false.
        method(false)
    }

    override fun handleTradeWDMMVisible(
        ivInit: ImageView,
        viewWDMM: HkUsStockWDMMView,
        llytWDMMTitle: LinearLayout,
        tvUSStockDelayTip: TextView,
        stockType: Int
    ) {
        // Only stock types 1, 2 and 3 change anything. Any other value leaves all four views as
        // they were. INVISIBLE keeps the space of the WDMM view in the layout.
        when (stockType) {
            1 -> {
                ivInit?.visibility = View.VISIBLE
                viewWDMM?.visibility = View.INVISIBLE
                llytWDMMTitle?.visibility = View.VISIBLE
                tvUSStockDelayTip?.visibility = View.GONE
            }

            2 -> {
                ivInit?.visibility = View.VISIBLE
                viewWDMM?.visibility = View.INVISIBLE
                llytWDMMTitle?.visibility = View.GONE
                tvUSStockDelayTip?.visibility = View.VISIBLE
            }

            3 -> {
                ivInit?.visibility = View.GONE
                viewWDMM?.visibility = View.VISIBLE
                llytWDMMTitle?.visibility = View.GONE
                tvUSStockDelayTip?.visibility = View.GONE
            }
        }
    }

    override fun handleRefreshBtnFenshiPage(refreshBt: CurveImageButton, pageId: Int) {
        refreshBt.setVisibleablity(View.VISIBLE)
    }

    override fun handleSingleComponentVisible(
        component: View,
        frameType: Int,
        level2ShowType: Int,
        level1ShowType: Int
    ) {
        //港美股没有level2权限
        component.visibility = level1ShowType
    }

    override fun handleHKGGPriceMMP(
        mPriceYDMM: BorderContainer,
        mPriceLevel2: BorderContainer
    ) {
        mPriceYDMM?.visibility = View.GONE
        mPriceLevel2?.visibility = View.GONE
        // Both containers end up GONE, and onForeground is still called on the level-1 container.
        mPriceYDMM?.onForeground()
    }

    override fun handleRequestRefreshLeftTime(
        mStockWDMMView: HkUsStockWDMMLayoutView?,
        stockType: Int
    ) {
        // Remaining-time requests are made only for stock type 1 and only when a view was passed.
        if (1 == stockType && mStockWDMMView != null) {
            mStockWDMMView.requestLeftTimes()
        }
    }

    override fun handleQSSets(
        tabData: MutableList<TabItemData>,
        stockInfo: EQBasicStockInfo
    ): MutableList<TabItemData> {
        // A new list is built for every stock, and every tab with layoutKey 30 is left out.
        val newTabData = mutableListOf<TabItemData>()
        for (it in tabData) {
            if (it.layoutKey != 30) {
                newTabData.add(it)
            }
        }
        return newTabData
    }

    override fun handleStockPriceTransationView(
        mStockPriceTransationView: StockPriceTransationView,
        stockType: Int,
        isUseRefreshTime: Int
    ) {
        // && binds tighter than ||, so the view is shown for stock type 3, or for stock type 1
        // only when isUseRefreshTime is 1. For example, stock type 1 with isUseRefreshTime 0 gives
        // GONE.
        if (3 == stockType || 1 == isUseRefreshTime && 1 == stockType) {
            mStockPriceTransationView?.visibility = View.VISIBLE
        } else {
            mStockPriceTransationView?.visibility = View.GONE
        }
    }

    override fun handleRequestWDMM(mStockWDMMView: HkUsStockWDMMLayoutView, stockType: Int) {
        // Only stock type 3 sends a request.
        if (3 == stockType) {
            mStockWDMMView?.requestWDMM()
        }
    }

    override fun handleHQTips(any: Any, pageId: Int?, stockType: Int?, hqTabIndex: Int?) {
        when (any) {
            is ColorTextItem -> {
                // A null stockType, or any value other than 1 or 2, leaves the item unchanged.
                if (stockType == 1) {
                    any.setItem(
                        "",
                        hkTips
                    )
                }
                if (stockType == 2) {
                    any.setItem(
                        "",
                        usTips
                    )
                }
            }

            is TextView -> {
                // The view is first made visible, then hidden again for any tab index other than 0
                // or 1, including null.
                any.visibility = View.VISIBLE
                when (hqTabIndex) {
                    0 -> {
                        any.text = hkTips
                    }

                    1 -> {
                        any.text = usTips
                    }

                    else -> {
                        any.visibility = View.GONE
                    }
                }
            }

            is CurveText -> {
                any.setVisibleablity(View.VISIBLE)
                // pageId must not be null here, or `!!` throws. If a page is in both lists, the HK
                // tip wins because it is set last. If it is in neither list, the view is shown
                // with its existing text.
                if (US_PAGE_IDS.contains(pageId!!)) {
                    any.setText(usTips)
                }

                if (HK_PAGE_IDS.contains(pageId)) {
                    any.setText(hkTips)
                }
            }
        }
    }

    override fun getAuthEndTime(): String? {
        //港美股level1没有到期时间，不显示
        return null
    }

    override fun getServerType(
        pageId: Int?,
        marketId: String?,
        marketKey: String?,
        marketCode: String?,
        request: String?
    ): Int {
        // Only the special-page and request checks apply. Market id, key and code play no part in
        // this state.
        val special = Level2RequestHolder.instance().specialContains(pageId)
        if (special) {
            return 3
        }

        if (!request.isNullOrEmpty() && request.contains("islevel2")) {
            return 3
        }

        return 2//港美股没有level2权限，从level1中获取
    }

    override fun removeRequestNetWorkClient(netWorkClient: NetWorkClinet, stockInfo: EQBasicStockInfo) {
        //沪深A股不移除请求
        if (StockMarketUtils.isHSA(stockInfo.mMarket)) {
            return
        }
        QueueManagement.remove(netWorkClient)
    }
}
