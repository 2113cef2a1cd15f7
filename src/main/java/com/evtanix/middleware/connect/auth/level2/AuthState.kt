package com.evtanix.middleware.connect.auth.level2

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.evtanix.android.component.BorderContainer
import com.evtanix.android.component.curve.view.CurveImageButton
import com.evtanix.android.component.fenshitab.TabItemData
import com.evtanix.android.ui.NetWorkClinet
import com.evtanix.android.weituo.hkustrade.widget.HKUSStockWDLayout as StockPriceTransationView
import com.evtanix.android.weituo.hkustrade.widget.HkUsStockWDMMLayoutView
import com.evtanix.android.weituo.hkustrade.widget.HkUsStockWDMMView
import com.evtanix.app.event.struct.EQBasicStockInfo

/**
 *  auth接口
 * */
interface AuthState {


    /**
     * 港股level2权限的endTime
     */
    var hkLevel2endTime: String?

    /**
     * 美股level2权限的endTime
     */
    var usLevel2endTime: String?


    /**
     * 获取请求使用的服务器类型
     */
    fun getServerType(
        pageId: Int?,
        marketId: String?,
        marketKey: String?,
        marketCode: String?,
        request: String?
    ): Int

    /**
     * 获取权限endtime
     */
    fun getAuthEndTime(): String?

    /**
     * 港股买卖盘的显示
     */
    fun handleHKGGPriceMMP(
        mPriceYDMM: BorderContainer,
        mPriceLevel2: BorderContainer
    )

    /**
     * 根据权限，在刷新的时候请求容器的数据
     */
    fun handleRequestRefreshLeftTime(
        mStockWDMMView: HkUsStockWDMMLayoutView?,
        stockType: Int
    )

    /**
     * 刷新按钮的控制
     */
    fun handleRefreshBtnFenshiPage(
        refreshBt: CurveImageButton,
        pageId: Int
    )

    /**
     * 单个组件显示的控制
     */
    fun handleSingleComponentVisible(
        component: View,
        frameType: Int,
        level2ShowType: Int,
        level1ShowType: Int
    )

    /**
     * 生成qs的数据
     */
    fun handleQSSets(
        tabData: MutableList<TabItemData>,
        stockInfo: EQBasicStockInfo
    ): MutableList<TabItemData>

    /**
     * 价格切换的控制
     */
    fun handlePriceHGTToggle(updateView: (Int) -> Unit)


    /**
     * 查询level2权限，结果通过回调返回true或false
     */

    fun queryLevel2Permission(
        type: Int,
        method: (Boolean) -> Unit
    )

    /**
     * 个股详情底部
     */
    fun handleTradeWDMMVisible(
        ivInit: ImageView,
        viewWDMM: HkUsStockWDMMView,
        llytWDMMTitle: LinearLayout,
        tvUSStockDelayTip: TextView,
        stockType: Int
    )

    /**
     * 港股美股的交易页面
     */
    fun handleStockPriceTransationView(
        mStockPriceTransationView: StockPriceTransationView,
        stockType: Int,
        isUseRefreshTime: Int
    )


    /**
     * 根据权限，是否发起container的委买委卖数据的请求
     */
    fun handleRequestWDMM(
        mStockWDMMView: HkUsStockWDMMLayoutView,
        stockType: Int
    )

    /**
     * 移除请求的handle
     */
    fun removeRequestNetWorkClient(
        netWorkClient: NetWorkClinet,
        stockInfo: EQBasicStockInfo
    )

    /**
     * 展示行情tips
     */
    fun handleHQTips(
        any: Any,
        pageId: Int?,
        stockType: Int?,
        hqTabIndex: Int?
    )

    /**
     * 展示Level2权限的到期时间
     */
    fun handleAuthEndTime(endTimeView: TextView)

}
