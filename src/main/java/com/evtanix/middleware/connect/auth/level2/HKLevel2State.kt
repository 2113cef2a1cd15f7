/*
 * Applies the rules for a user holding Hong Kong level2 rights. Requests for HK pages, markets or
 * codes go to server type 3, HK and Shanghai/Shenzhen stocks get the live order-book views, and US
 * stocks get delayed tips and hidden depth. Stock types come from AuthConstant.getStockType
 * values. hkLevel2endTime must be set before getAuthEndTime or handleAuthEndTime runs;
 * usLevel2endTime is not read in this class.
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
import com.evtanix.middleware.MiddlewareProxy
import com.evtanix.middleware.QueueManagement
import com.evtanix.middleware.session.strategy.Level2RequestHolder
import com.evtanix.plat.android.HexinApplication
import com.evtanix.plat.android.R
import com.evtanix.util.AppUtil
import com.evtanix.util.HexinUtils
import com.evtanix.util.ResourceUtil

/**
 *  港股level2权限状态
 * */
class HKLevel2State : AuthState {

    override var hkLevel2endTime: String? = null

    override var usLevel2endTime: String? = null

    /**
     * && binds tighter than ||, so each null/empty guard pairs only with its own contains check.
     * For example, pageId 1355 gives 3; pageId null with marketId "33" matches no HK list and
     * gives 2.
     */
    override fun getServerType(
        pageId: Int?,
        marketId: String?,
        marketKey: String?,
        marketCode: String?,
        request: String?
    ): Int {
        // 3: level2请求, 2: 本地行情请求
        val serverType = if (Level2RequestHolder.instance()
                .specialContains(pageId) || !TextUtils.isEmpty(
                request
            ) && request!!.contains(
                "islevel2"
            )

        ) {

            3
        } else if (pageId != null && AuthConstant.HK_PAGE_IDS.contains(pageId)
            || !TextUtils.isEmpty(marketId) && AuthConstant.HK_MARKET_IDS.contains(
                marketId
            )
            || !TextUtils.isEmpty(marketCode) && AuthConstant.HK_MARKET_CODES.contains(marketCode)
            || !TextUtils.isEmpty(marketKey) && AuthConstant.HK_MARKET_KEYS.contains(marketKey)
        ) {
            //港股用level2请求
            3
        } else {
            2
        }
        return serverType
    }

    override fun getAuthEndTime(): String? {


        var levelTimeTip: String? = null
        // The !! throws NullPointerException if hkLevel2endTime was never set.
        val endTimeStrs=hkLevel2endTime!!.split("-")

        // Only a value with exactly two hyphens, such as "x-y-z", is formatted; any other split
        // count leaves the result null.
        if (endTimeStrs.size==3){
            levelTimeTip = ResourceUtil.getString(
                R.string.level2_endTime_text,
                ResourceUtil.getString(
                    R.string.yyyyMMdd_format_text,
                    endTimeStrs[0],
                    endTimeStrs[1],
                    endTimeStrs[2]
                )
            )
        }
        return levelTimeTip
    }

    override fun handleHKGGPriceMMP(
        mPriceYDMM: BorderContainer,
        mPriceLevel2: BorderContainer
    ) {
        // Hides the plain price container and shows the level2 one, then calls onForeground on it.
        mPriceYDMM.visibility = View.GONE
        mPriceLevel2.visibility = View.VISIBLE
        mPriceLevel2.onForeground()
    }

    override fun handleRequestRefreshLeftTime(
        mStockWDMMView: HkUsStockWDMMLayoutView?,
        stockType: Int
    ) {

    }

    override fun handleRefreshBtnFenshiPage(refreshBt: CurveImageButton, pageId: Int) {
        // INVISIBLE keeps the button's layout space, unlike GONE.
        if (AuthConstant.HK_PAGE_IDS.contains(pageId)) {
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
        // The caller passes View visibility constants; HK frames take the level2 value and all
        // other frame types take the level1 value.
        if (frameType == AuthConstant.HK_FRAME_TYPE) {
            component.visibility = level2ShowType

        } else {
            component.visibility = level1ShowType

        }
    }

    override fun handleQSSets(
        tabData: MutableList<TabItemData>,
        stockInfo: EQBasicStockInfo
    ): MutableList<TabItemData> {
        // HK stocks, matched by code or market, get the caller's own list instance back. Other
        // stocks get a new list without the tabs whose layoutKey is 30, and the input list is left
        // unchanged.
        val qsDatas =
            if (HexinUtils.isHKStock(stockInfo.mStockCode) || StockMarketUtils.isHK(stockInfo.mMarket)) {
                tabData
            } else {
                val result = ArrayList<TabItemData>()
                for (i in tabData.indices) {
                    if (tabData[i].layoutKey != 30
                    ) {
                        result.add(tabData[i])
                    }
                }
                result
            }
        return qsDatas
    }

    override fun handlePriceHGTToggle(updateView: (Int) -> Unit) {
        val toggleIndex = MiddlewareProxy.getmRuntimeDataManager()
            .stockToggleIndex
        // updateView runs only for indices 0, 1 and 2. setToggleControlType below still runs for
        // any index.
        when (toggleIndex) {
            0 -> {
                updateView(toggleIndex)
            }
            1 -> {
                updateView(toggleIndex)
            }
            2 -> {
                updateView(toggleIndex)
            }
        }
        HexinApplication.getHxApplication().setToggleControlType(toggleIndex)
    }

    override fun queryLevel2Permission(
        type: Int,
        method: (Boolean) -> Unit
    ) {
        // The callback runs synchronously: true only for HK_LEVEL2_PERMISSION (1), so
        // US_LEVEL2_PERMISSION (2) yields false.
        if (type == AuthConstant.HK_LEVEL2_PERMISSION) {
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

        // HK and HS stocks show the order-book view and hide the placeholder and US tip. US stocks
        // do the reverse. UNKNOW_STOCK changes no view.
        if (AuthConstant.HK_STOCK == stockType || AuthConstant.HS_STOCK == stockType) {
            ivInit.visibility = View.GONE
            viewWDMM.visibility = View.VISIBLE
            llytWDMMTitle.visibility = View.GONE
            tvUSStockDelayTip.visibility = View.GONE

        } else if (AuthConstant.US_STOCK == stockType) {
            ivInit.visibility = View.VISIBLE
            viewWDMM.visibility = View.INVISIBLE
            llytWDMMTitle.visibility = View.GONE
            tvUSStockDelayTip.visibility = View.VISIBLE
        }
    }

    override fun handleStockPriceTransationView(
        mStockPriceTransationView: StockPriceTransationView,
        stockType: Int,
        isUseRefreshTime: Int
    ) {
        // Only HK and HS stocks show the trade price view; US and unknown types hide it with GONE.
        if (AuthConstant.HK_STOCK == stockType || AuthConstant.HS_STOCK == stockType) {
            mStockPriceTransationView.visibility = View.VISIBLE
        } else {
            mStockPriceTransationView.visibility = View.GONE
        }
    }

    override fun handleRequestWDMM(mStockWDMMView: HkUsStockWDMMLayoutView, stockType: Int) {
        // Order-book data is requested only for HK and HS stocks; other types send no request.
        if (AuthConstant.HK_STOCK == stockType || AuthConstant.HS_STOCK == stockType) {
            mStockWDMMView.requestWDMM()
        }
    }


    override fun removeRequestNetWorkClient(
        netWorkClient: NetWorkClinet,
        stockInfo: EQBasicStockInfo
    ) {
        // The client is dequeued only when the stock is neither HK by code or market nor an HSA
        // market, which in practice means US or unknown stocks.
        if (!HexinUtils.isHKStock(stockInfo.mStockCode) && !StockMarketUtils.isHK(stockInfo.mMarket)) {
            if (!StockMarketUtils.isHSA(stockInfo.mMarket)) {

                QueueManagement.remove(netWorkClient)
            }
        }
    }

    override fun handleHQTips(any: Any, pageId: Int?, stockType: Int?, hqTabIndex: Int?) {
        // The branch is chosen by runtime type. For a ColorTextItem, HK clears both fields and US
        // sets the delay tip, while other types leave it unchanged. For a TextView, the tip shows
        // only on the US first-page tab.
        when (any) {
            is ColorTextItem -> {
                if (stockType != null && AuthConstant.HK_STOCK == stockType) {
                    any.setItem(AuthConstant.EMPTY_STRING, AuthConstant.EMPTY_STRING)
                }
                if (stockType != null && AuthConstant.US_STOCK == stockType) {
                    any.setItem(AuthConstant.EMPTY_STRING, AuthConstant.usTips)
                }


            }
            is TextView -> {
                if (hqTabIndex != null && AuthConstant.HQ_FIRST_PAGE_US == hqTabIndex){
                    any.visibility = View.VISIBLE
                    any.text = AuthConstant.usTips
                } else {
                    any.visibility = View.GONE
                }
            }

            is CurveText -> {
                // The !! throws NullPointerException when pageId is null. After that, pageId is
                // smart-cast, so the US check needs no second assertion.
                if (AuthConstant.HK_PAGE_IDS.contains(pageId!!)) {
                    any.setVisibleablity(View.INVISIBLE)

                }
                if (AuthConstant.US_PAGE_IDS.contains(pageId)) {
                    any.setVisibleablity(View.VISIBLE)
                    any.setText(AuthConstant.usTips)
                }

            }
        }
    }

    override fun handleAuthEndTime(endTimeView: TextView) {
        // When getAuthEndTime returns null, the TextView shows empty text, but the red colour is
        // still applied.
        endTimeView.text = getAuthEndTime()
        endTimeView.setTextColor(
            ThemeManager.getColor(
                AppUtil.getContext(),
                R.color.new_red
            )
        )
    }

}
