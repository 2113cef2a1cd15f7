/*
 * Holds the display and routing decisions for the state that has Hong Kong and US level-2 access,
 * as one implementation of AuthState. Callers hand in their own views, and each hook only changes
 * that view's visibility, text or request. getServerType picks a server type from page, market and
 * request data, and queryLevel2Permission reports access through a callback. The two end-time
 * fields are the only state kept here. getAuthEndTime and handleAuthEndTime read both of them with
 * no null check, so both must be set before either is called.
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
import com.evtanix.android.theme.ThemeManager
import com.evtanix.android.ui.NetWorkClinet
import com.evtanix.android.weituo.hkustrade.widget.HKUSStockWDLayout as StockPriceTransationView
import com.evtanix.android.weituo.hkustrade.widget.HkUsStockWDMMLayoutView
import com.evtanix.android.weituo.hkustrade.widget.HkUsStockWDMMView
import com.evtanix.app.event.struct.EQBasicStockInfo
import com.evtanix.middleware.MiddlewareProxy
import com.evtanix.middleware.connect.auth.level2.AuthConstant.HKUS_MARKET_CODES
import com.evtanix.middleware.connect.auth.level2.AuthConstant.HKUS_MARKET_IDS
import com.evtanix.middleware.connect.auth.level2.AuthConstant.HKUS_MARKET_KEYS
import com.evtanix.middleware.connect.auth.level2.AuthConstant.HKUS_PAGE_IDS
import com.evtanix.middleware.session.strategy.Level2RequestHolder
import com.evtanix.plat.android.HexinApplication
import com.evtanix.plat.android.R
import com.evtanix.util.AppUtil
import com.evtanix.util.HexinUtils
import com.evtanix.util.ResourceUtil

/**
 * @fileName HKUSLevel2State
 * @description 港美股level2状态
 */
class HKUSLevel2State : AuthState {
    /**
     * Read as a hyphen-separated string. Only a value that splits into exactly three parts is
     * shown by getAuthEndTime.
     */
    override var hkLevel2endTime: String? = null

    override var usLevel2endTime: String? = null


    /**
     * The checks run in a fixed order and the first match returns 3, which is the level-2 route.
     * If nothing matches it returns 2. For example, a pageId outside every list but a marketId in
     * HKUS_MARKET_IDS still returns 3.
     */
    override fun getServerType(
        pageId: Int?,
        marketId: String?,
        marketKey: String?,
        marketCode: String?,
        request: String?
    ): Int {
        val special = Level2RequestHolder.instance().specialContains(pageId)
        if (special) {
            return 3
        }

        // This is a substring test, so "islevel2" anywhere in the request string is enough.
        if (!request.isNullOrEmpty() && request.contains("islevel2")) {
            return 3
        }
        //港美股页面或市场走level2
        if (pageId != null && HKUS_PAGE_IDS.contains(pageId)) {
            return 3
        }
        if (!marketId.isNullOrEmpty() && HKUS_MARKET_IDS.contains(marketId)) {
            return 3
        }
        if (!marketCode.isNullOrEmpty() && HKUS_MARKET_CODES.contains(marketCode)) {
            return 3
        }
        if (!marketKey.isNullOrEmpty() && HKUS_MARKET_KEYS.contains(marketKey)) {
            return 3
        }

        return 2
    }

    /**
     * Builds at most two lines, each from a three-part end time. If a value has any other number
     * of parts, its line is skipped. When only the US value is valid, the result starts with a
     * newline. When neither is valid, the result is an empty string.
     */
    override fun getAuthEndTime(): String? {
        val builder = StringBuffer()
        // A null value throws NullPointerException here, so both end-time fields must be set
        // before this call.
        val split = hkLevel2endTime!!.split("-")
        if (split.size == 3) {
            builder.append(
                ResourceUtil.getString(
                    R.string.level2_endTime_text,
                    ResourceUtil.getString(R.string.yyyyMMdd_format_text, split[0], split[1], split[2])
                )
            )
        }

        val split1 = usLevel2endTime!!.split("-")
        if (split1.size == 3) {
            // The newline is added only when the US line is added, so it separates the US line
            // from the HK line.
            builder.append("\n")
            builder.append(
                ResourceUtil.getString(
                    R.string.us_level2_endTime_text,
                    ResourceUtil.getString(R.string.yyyyMMdd_format_text, split1[0], split1[1], split1[2])
                )
            )
        }

        return builder.toString()
    }

    override fun handleHKGGPriceMMP(
        mPriceYDMM: BorderContainer,
        mPriceLevel2: BorderContainer
    ) {
        // The level-1 container is hidden and the level-2 container is shown, then onForeground is
        // called only on the level-2 container.
        mPriceYDMM?.visibility = View.GONE
        mPriceLevel2?.visibility = View.VISIBLE
        mPriceLevel2?.onForeground()
    }

    override fun handleRefreshBtnFenshiPage(refreshBt: CurveImageButton, pageId: Int) {
        //港美股不显示刷新按钮
        if (HKUS_PAGE_IDS.contains(pageId)) {
            refreshBt.setVisibleablity(View.INVISIBLE)
        } else {
            refreshBt.setVisibleablity(View.VISIBLE)
        }
    }

    override fun handleSingleComponentVisible(
        component: View,
        frameType: Int,
        level2ShowType: Int,
        level1ShowType: Int
    ) {
        // Only frame types 1 and 2 take the level-2 visibility. Any other value, such as 0, falls
        // back to level1ShowType.
        if (frameType == 1 || frameType == 2) {
            component.visibility = level2ShowType
        } else {
            component.visibility = level1ShowType
        }
    }

    override fun handleQSSets(
        tabData: MutableList<TabItemData>,
        stockInfo: EQBasicStockInfo
    ): MutableList<TabItemData> {
        // Stocks matched as HK by code or by market keep the original list instance. For other
        // stocks, a new list is built that leaves out every tab whose layoutKey is 30.
        if (!HexinUtils.isHKStock(stockInfo.mStockCode) && !StockMarketUtils.isHK(stockInfo.mMarket)) {
            val newTabData = mutableListOf<TabItemData>()
            for (itemData in tabData) {
                if (itemData.layoutKey == 30) {
                    continue
                }
                newTabData.add(itemData)
            }
            return newTabData
        }
        return tabData
    }

    override fun handlePriceHGTToggle(updateView: (Int) -> Unit) {
        val mRuntimeDataManager = MiddlewareProxy.getmRuntimeDataManager()
        // Indexes 0, 1 and 2 are passed to updateView, and any other index skips the callback. The
        // index is stored in toggleControlType in every case, unless the application instance is
        // null.
        when (mRuntimeDataManager.stockToggleIndex) {
            1, 0 -> updateView(mRuntimeDataManager.stockToggleIndex)
            2 -> updateView(mRuntimeDataManager.stockToggleIndex)
        }
        val instance = HexinApplication.getHxApplication()
        instance?.toggleControlType = mRuntimeDataManager.stockToggleIndex
    }

    override fun queryLevel2Permission(type: Int, method: (Boolean) -> Unit) {
        //判断权限
        //港美股
        if (type == 1 || type == 2) {
            method(true)
        } else {
            method(false)
        }
    }

    override fun handleTradeWDMMVisible(
        ivInit: ImageView,
        viewWDMM: HkUsStockWDMMView,
        llytWDMMTitle: LinearLayout,
        tvUSStockDelayTip: TextView,
        stockType: Int
    ) {
        // In this state the same visibility set is applied whatever stockType is.
        ivInit?.visibility = View.GONE
        viewWDMM?.visibility = View.VISIBLE
        llytWDMMTitle?.visibility = View.GONE
        tvUSStockDelayTip?.visibility = View.GONE
    }

    override fun handleStockPriceTransationView(
        mStockPriceTransationView: StockPriceTransationView,
        stockType: Int,
        isUseRefreshTime: Int
    ) {
        // isUseRefreshTime plays no part here. Stock types 1, 2 and 3 all show the view.
        if (3 == stockType || 1 == stockType || 2 == stockType) {
            mStockPriceTransationView?.visibility = View.VISIBLE
        } else {
            mStockPriceTransationView?.visibility = View.GONE
        }
    }

    override fun handleRequestWDMM(mStockWDMMView: HkUsStockWDMMLayoutView, stockType: Int) {
        // Other stock types send no request.
        if (3 == stockType || 1 == stockType || 2 == stockType) {
            mStockWDMMView?.requestWDMM()
        }
    }

    override fun handleRequestRefreshLeftTime(
        mStockWDMMView: HkUsStockWDMMLayoutView?,
        stockType: Int
    ) {

    }

    override fun handleHQTips(any: Any, pageId: Int?, stockType: Int?, hqTabIndex: Int?) {
        // `when` runs only the first branch whose type matches. Every branch clears or hides the
        // tip.
        when (any) {
            is ColorTextItem -> {
                any.setItem(
                    "",
                    ""
                )
            }

            is TextView -> {
                any.visibility = View.GONE
            }

            is CurveText -> {
                any.setVisibleablity(View.GONE)
            }
        }
    }

    override fun handleAuthEndTime(endTimeView: TextView) {
        endTimeView.text = getAuthEndTime()
        // Colors the text from the current theme. Because the text comes from getAuthEndTime, the
        // same non-null precondition on both end times applies.
        endTimeView.setTextColor(
            ThemeManager.getColor(
                AppUtil.getContext(),
                R.color.new_red
            )
        )
    }

    override fun removeRequestNetWorkClient(netWorkClient: NetWorkClinet, stockInfo: EQBasicStockInfo) {

    }

}
