/*
 * Supplies the US level-2 behaviour of AuthState. It picks a server type for each request, turns
 * the stored end-time string into display text, and shows or hides quote and trade widgets by
 * stock type, page id or frame type. Most methods keep no state and change only the views or
 * callbacks passed in. The one exception is usLevel2endTime, which must be set before
 * getAuthEndTime or handleAuthEndTime runs, because it is force-unwrapped there.
 */
package com.evtanix.middleware.connect.auth.level2

import android.text.TextUtils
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
import com.evtanix.android.theme.ThemeManager
import com.evtanix.android.ui.NetWorkClinet
import com.evtanix.android.weituo.hkustrade.widget.HKUSStockWDLayout as StockPriceTransationView
import com.evtanix.android.weituo.hkustrade.widget.HkUsStockWDMMLayoutView
import com.evtanix.android.weituo.hkustrade.widget.HkUsStockWDMMView
import com.evtanix.app.event.struct.EQBasicStockInfo
import com.evtanix.middleware.QueueManagement
import com.evtanix.middleware.session.strategy.Level2RequestHolder
import com.evtanix.plat.android.R
import com.evtanix.util.AppUtil
import com.evtanix.util.ResourceUtil

class USLevel2State : AuthState {
    /**
     * Special pages skip every other check and return 3. Otherwise, a request text containing
     * "islevel2" returns 3 before any market field is looked at. Null or empty fields count as
     * non-US. For example, request null, a non-US pageId and all market fields empty give 2, but a
     * US marketCode alone gives 3.
     */
    override fun getServerType(pageId: Int?, marketId: String?, marketKey: String?
                               , marketCode: String?, request: String?): Int {
        // Special pages, level-2 requests and anything US-related get server type 3, the rest type 2
        if (!Level2RequestHolder.instance().specialContains(pageId)) {
            if (!TextUtils.isEmpty(request) && request!!.contains("islevel2")) {
                return 3
            }
            if ((pageId == null || pageId !in AuthConstant.US_PAGE_IDS)
                    && (TextUtils.isEmpty(marketId) || marketId !in AuthConstant.US_MARKET_IDS)
                    && (TextUtils.isEmpty(marketCode) || marketCode !in AuthConstant.US_MARKET_CODES)
                    && (TextUtils.isEmpty(marketKey) || marketKey !in AuthConstant.US_MARKET_KEYS)) {
                return 2
            }
        }
        return 3
    }

    override fun getAuthEndTime(): String? {
        var endTime: String ?= null
        // A null usLevel2endTime throws here. The value must split on "-" into exactly three
        // parts, which fill the yyyyMMdd format text in order. Any other count leaves endTime
        // null.
        val split = usLevel2endTime!!.split(Regex("-"))
        if (split.size == 3) {
            endTime = ResourceUtil.getString(R.string.us_level2_endTime_text, ResourceUtil.getString(R.string.yyyyMMdd_format_text
                    , split[0], split[1], split[2]
            ))
        }
        return endTime
    }

    /**
     * Both containers are hidden, yet mPriceYDMM still gets its foreground callback.
     */
    override fun handleHKGGPriceMMP(mPriceYDMM: BorderContainer, mPriceLevel2: BorderContainer) {
        mPriceYDMM.visibility = View.GONE
        mPriceLevel2.visibility = View.GONE
        mPriceYDMM.onForeground()
    }

    override fun handleRefreshBtnFenshiPage(refreshBt: CurveImageButton, pageId: Int) {

        if (pageId in AuthConstant.US_PAGE_IDS) {
            refreshBt.setVisibleablity(View.INVISIBLE)
        } else {
            refreshBt.setVisibleablity(View.VISIBLE)
        }

    }

    override fun handleSingleComponentVisible(component: View, frameType: Int, level2ShowType: Int, level1ShowType: Int) {
        // Frame type 2 takes the level-2 visibility value, and every other frame type takes the
        // level-1 value.
        if (frameType == 2) {
            component.visibility = level2ShowType
        } else {
            component.visibility = level1ShowType
        }
    }

    override fun handleHQTips(any: Any, pageId: Int?, stockType: Int?, hqTabIndex: Int?) {
        // The branch follows the runtime type of any. A ColorTextItem is changed only for
        // stockType 1 (HK tips) or 2 (cleared), and any other value leaves it as it was.
        if (any is ColorTextItem) {
            if (stockType != null && 1 == stockType) {
                any.setItem("", AuthConstant.hkTips)
            }
            if (stockType != null && 2 == stockType) {
                any.setItem("", "")
            }
        } else if(any is TextView) {
            // A plain TextView shows the tips only on tab 0, and a null index hides it.
            if (hqTabIndex != null && hqTabIndex == 0) {
                any.visibility = View.VISIBLE
                any.text = AuthConstant.hkTips
            } else {
                any.visibility = View.GONE
            }
        } else if(any is CurveText) {
            // A null pageId throws here. A page in neither the US nor the HK set leaves the
            // CurveText unchanged.
            if (pageId!! in AuthConstant.US_PAGE_IDS) {
                any.setVisibleablity(View.INVISIBLE)
            }
            if (pageId in AuthConstant.HK_PAGE_IDS) {
                any.setVisibleablity(View.VISIBLE)
                any.setText(AuthConstant.hkTips)
            }
        }
    }

    override fun queryLevel2Permission(type: Int, method: (isSuccess: Boolean) -> Unit) {
        // The callback runs at once, before this method returns, and is true only when type is 2.
        if (type == 2) {
            method(true)
        } else {
            method(false)
        }
    }

    override fun handleAuthEndTime(endTimeView: TextView) {
        // When the end time cannot be parsed, the text is set to null, still in red.
        endTimeView.text = getAuthEndTime()
        endTimeView.setTextColor(ThemeManager.getColor(AppUtil.getContext(), R.color.new_red))
    }

    override fun handleQSSets(tabData: MutableList<TabItemData>, stockInfo: EQBasicStockInfo): MutableList<TabItemData> {
        var mTabData = mutableListOf<TabItemData>()
        // Builds a new list without tabs whose layoutKey is 30. The input list is not changed.
        for (i in 0 until tabData.size) {
            if (tabData[i].layoutKey != 30) {
                mTabData.add(tabData[i])
            }
        }
        return mTabData
    }

    override fun handleTradeWDMMVisible(ivInit: ImageView, viewWDMM: HkUsStockWDMMView, llytWDMMTitle: LinearLayout, tvUSStockDelayTip: TextView, stockType: Int) {
        // A stockType other than 1, 2 or 3 leaves all four views as they were.
        when (stockType) {
            1 -> {
                ivInit.visibility = View.VISIBLE
                viewWDMM.visibility = View.INVISIBLE
                llytWDMMTitle.visibility = View.VISIBLE
                tvUSStockDelayTip.visibility = View.GONE
            }
            2 -> {
                ivInit.visibility = View.INVISIBLE
                viewWDMM.visibility = View.VISIBLE
                llytWDMMTitle.visibility = View.GONE
                tvUSStockDelayTip.visibility = View.INVISIBLE
            }
            3 -> {
                ivInit.visibility = View.GONE
                viewWDMM.visibility = View.VISIBLE
                llytWDMMTitle.visibility = View.GONE
                tvUSStockDelayTip.visibility = View.GONE
            }
        }
    }

    override fun handleRequestRefreshLeftTime(mStockWDMMView: HkUsStockWDMMLayoutView?, stockType: Int) {
        // Left times are requested only for stockType 1, while handleRequestWDMM covers types 2
        // and 3.
        if (1 == stockType && mStockWDMMView != null) {
            mStockWDMMView.requestLeftTimes()
        }
    }

    override fun handleStockPriceTransationView(mStockPriceTransationView: StockPriceTransationView, stockType: Int, isUseRefreshTime: Int) {
        // The view is shown for stockType 2 or 3, or for stockType 1 when isUseRefreshTime is 1.
        // For example, stockType 1 with isUseRefreshTime 0 hides it.
        if (3 != stockType
                && 2 != stockType
                && (1 != isUseRefreshTime
                        || 1 != stockType)) {
            mStockPriceTransationView.visibility = View.GONE
        } else {
            mStockPriceTransationView.visibility = View.VISIBLE
        }
    }

    override fun handleRequestWDMM(mStockWDMMView: HkUsStockWDMMLayoutView, stockType: Int) {
        if (3 == stockType
                || 2 == stockType) {
            mStockWDMMView.requestWDMM()
        }
    }

    override fun removeRequestNetWorkClient(netWorkClient: NetWorkClinet, stockInfo: EQBasicStockInfo) {
        // The client leaves the queue only when the stock's market is neither US nor HSA.
        if (!StockMarketUtils.isUS(stockInfo.mMarket) && !StockMarketUtils.isHSA(stockInfo.mMarket)) {
            QueueManagement.remove(netWorkClient)
        }
    }

    override fun handlePriceHGTToggle(updateView: (Int) -> Unit) {
    }

    /**
     * This is read by getAuthEndTime and is expected as three "-"-separated parts.
     */
    override var usLevel2endTime: String? = null

    override var hkLevel2endTime: String? = null
}
