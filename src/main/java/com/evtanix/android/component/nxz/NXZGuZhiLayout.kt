/*
 * A quote card view for one security that shows its name, code, price, change and percent change,
 * fetches the quote through the middleware and opens that security's page when tapped. A caller
 * passes a frame, code and market to sendRequest, which stores them and calls request to register
 * an instance id and buffer a request. receive parses the one-row table reply into a
 * WoLunGuZhiTouDataBean and posts refreshData, which keeps the bean in mData so initTheme can
 * render it again. setBasicData shows placeholders and sets mJumpStockInfo, the target onClick
 * navigates to. removeRequest unregisters using the stored frame, instance id and current market,
 * so it must run before those values change.
 */
package com.evtanix.android.component.nxz

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.evtanix.android.component.StockMarketUtils
import com.evtanix.android.component.nxz.data.WoLunGuZhiTouDataBean
import com.evtanix.android.theme.ThemeManager
import com.evtanix.android.ui.NetWorkClinet
import com.evtanix.android.view.ToastCompat
import com.evtanix.app.event.action.EQGotoUnknownFrameAction
import com.evtanix.app.event.param.EQGotoParam
import com.evtanix.app.event.struct.EQBasicStockInfo
import com.evtanix.middleware.GlobalHandler
import com.evtanix.middleware.MiddlewareProxy
import com.evtanix.middleware.QueueManagement
import com.evtanix.middleware.data.StuffBaseStruct
import com.evtanix.middleware.data.mobile.StuffTableStruct
import com.evtanix.plat.android.HexinApplication
import com.evtanix.plat.android.R
import com.evtanix.util.AppUtil
import com.evtanix.util.HexinUtils

class NXZGuZhiLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), NetWorkClinet, View.OnClickListener {
    /**
     * Page id used for markets that StockMarketUtils.isGZ rejects; PAGE_ZHISHU_ID is used for
     * markets it accepts, as chosen by getPageId.
     */
    val PAGE_ID = 1280
    private val DEFAULT_STRING = "--"
    private val PAGE_ZHISHU_ID = 1281
    /**
     * Table data ids for the change and percent-change columns, read in parseReceiveData together
     * with their colours.
     */
    private val WLNX_ZHANGDIE = 34318
    val WLNX_ZHANGDIEFU = 34315

    private var mData: WoLunGuZhiTouDataBean? = null
    private var mStockName: TextView? = null
    private var mStockCode: TextView? = null
    private var mStockIcon: ImageView? = null
    private var mStockPrice: TextView? = null
    private var mStockZF: TextView? = null
    private var mStockZD: TextView? = null
    private var mDivider: View? = null

    private val INVALID_ID = -1
    /**
     * Direction codes stored in the bean's isUP by setZhangDieIcon and compared in refreshData to
     * pick the arrow icon.
     */
    private val UP = 1
    private var DOWN = 0
    private val INVAL = -1

    /**
     * Both ids stay INVALID_ID until request and sendRequest set them; removeRequest does nothing
     * unless both are set.
     */
    private var mInstanceId = INVALID_ID
    private var mFrameId = INVALID_ID
    private var mStockCodeString: String? = null
    private var mMarketCodeString: String? = null

    /**
     * Navigation target read by onClick; only setBasicData writes it, so received quote data never
     * changes where a tap leads.
     */
    private val mJumpStockInfo = EQBasicStockInfo()

    /**
     * initView must run before init, because init applies the typeface to the views that initView
     * looks up.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initView()
        init()
    }

    /**
     * Recolours the divider and redraws the last received data, so price colours and arrow
     * drawables are resolved again for the current theme; nothing is redrawn if no data has
     * arrived.
     */
    fun initTheme() {
        mDivider?.setBackgroundColor(ThemeManager.getColor(context, R.color.mgkh_page_bg))
        refreshData(mData)
    }

    /**
     * Replies that are not tables, or that do not have exactly one row, are dropped; mData and the
     * view update happen together inside the posted block.
     */
    override fun receive(struct: StuffBaseStruct<Any>) {
        if (struct is StuffTableStruct) {
            val temp = parseReceiveData(struct) ?: return
            AppUtil.getHandler().post {
                mData = temp
                refreshData(temp)
            }
        }
    }

    /**
     * A new instance id is taken on every call; without a frame id the id is still taken but
     * nothing is buffered.
     */
    override fun request() {
        mInstanceId = QueueManagement.getInstanceId(this)
        if (mFrameId != INVALID_ID) {
            MiddlewareProxy.addRequestToBuffer(mFrameId, getPageId(), mInstanceId, getRequestText())
        }
    }

    /**
     * For example, code 00700 with market 177 gives "stockcode=00700\r\nmarketcode=177"; a null
     * field is appended as the text "null".
     */
    fun getRequestText(): String {
        return StringBuffer().append("stockcode=").append(mStockCodeString).append("\r\n").append("marketcode=").append(mMarketCodeString).toString()
    }

    /**
     * Depends on mMarketCodeString, so removal must happen before the market string is replaced,
     * or the wrong page would be removed.
     */
    private fun getPageId(): Int {
        return if (StockMarketUtils.isGZ(mMarketCodeString)) PAGE_ZHISHU_ID else PAGE_ID
    }

    override fun onClick(view: View?) {
        if (mJumpStockInfo != null) {
            // A copy is checked and sent, so the action's param never shares the stored jump info;
            // an empty market or code shows a toast instead of navigating.
            val stockInfo = mJumpStockInfo.cloneStockInfo()
            if (stockInfo == null || TextUtils.isEmpty(stockInfo.mMarket) || TextUtils.isEmpty(stockInfo.mStockCode)) {
                ToastCompat.makeText(context, resources.getText(R.string.ganggu_wlnx_guzhi_click), Toast.LENGTH_SHORT).show()
                return
            }
            // The market code travels with the action and the stock info goes in the param.
            val action = EQGotoUnknownFrameAction.createEQAction(2205, stockInfo.mMarket)
            val param = EQGotoParam(1, stockInfo)
            param.setUsedForAll()
            action.setParam(param)
            MiddlewareProxy.executorAction(action)
        } else {
            ToastCompat.makeText(context, resources.getText(R.string.ganggu_wlnx_guzhi_click), Toast.LENGTH_SHORT).show()
        }
    }

    private fun init() {
        // The digital font is cached on the application object, so the asset is loaded once and
        // then shared by every instance.
        var typeface: Typeface? = HexinApplication.getHxApplication().digitalTypeFace
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.assets, "fonts/THSMoneyfont-Medium.otf")
            HexinApplication.getHxApplication().digitalTypeFace = typeface
        }
        mStockCode?.typeface = typeface
        mStockPrice?.typeface = typeface
        mStockZF?.typeface = typeface
        mStockZD?.typeface = typeface

        // The whole card acts as one tap target that is handled by onClick.
        isClickable = true
        isFocusable = true
        setOnClickListener(this)
    }

    private fun initView() {
        mStockName = findViewById(R.id.ganggu_guzhi_name)
        mStockCode = findViewById(R.id.ganggu_guzhi_code)
        mStockIcon = findViewById(R.id.ganggu_guzhi_icon)
        mStockPrice = findViewById(R.id.ganggu_guzhi_price)
        mStockZF = findViewById(R.id.ganggu_guzhi_zf)
        mStockZD = findViewById(R.id.ganggu_guzhi_zd)
        mDivider = findViewById(R.id.driver)
    }

    private fun parseReceiveData(struct: StuffBaseStruct<Any>): WoLunGuZhiTouDataBean? {
        if (struct !is StuffTableStruct) return null
        val temp = WoLunGuZhiTouDataBean()
        val row = struct.getRow()
        val col = struct.getCol()
        // Only a reply with exactly one row is accepted; any other row count yields null and the
        // view keeps its current content.
        if (row != 1 || col < 0) {
            return null
        }
        // The column read by id 55 feeds setStockName, id 4 feeds setStockCode, id 10 feeds
        // setPrice and id 34338 feeds setMarketID.
        val nameReturn = struct.getData(55)
        val codeReturn = struct.getData(4)
        val zhangdiefuReturn = struct.getData(WLNX_ZHANGDIEFU)
        val priceReturn = struct.getData(10)
        val zhangdieReturn = struct.getData(WLNX_ZHANGDIE)
        val marketReturn = struct.getData(34338)

        val priceColor = struct.getDataColor(10)
        val zhangdiefuColor = struct.getDataColor(WLNX_ZHANGDIEFU)
        val zhangdieColor = struct.getDataColor(WLNX_ZHANGDIE)
        // info collects the name, market, code and price and is stored on the bean; setZhangDie
        // must run before setZhangDieIcon, which parses the change text it sets.
        val info = EQBasicStockInfo()
        setStockName(temp, nameReturn, info)
        setMarketID(marketReturn, info)
        setStockCode(temp, codeReturn, info)
        setZhangDieFu(temp, zhangdiefuReturn, zhangdiefuColor)
        setPrice(temp, priceReturn, priceColor, info)
        setZhangDie(temp, zhangdieReturn, zhangdieColor)
        setZhangDieIcon(temp)
        temp.stockInfo = info
        return temp
    }

    private fun refreshData(data: WoLunGuZhiTouDataBean?) {
        // Text colours are the server colour codes converted by HexinUtils.getTransformedColor;
        // when isUP is neither UP nor DOWN the icon is made INVISIBLE, so it keeps its layout
        // space.
        data ?: return
        mStockName?.text = data.name
        mStockCode?.text = data.code
        mStockPrice?.text = data.price
        mStockPrice?.setTextColor(HexinUtils.getTransformedColor(data.priceColor, context))
        mStockZF?.text = data.zhangFu
        mStockZF?.setTextColor(HexinUtils.getTransformedColor(data.zhangFuColor, context))
        mStockZD?.text = data.zhangDie
        mStockZD?.setTextColor(HexinUtils.getTransformedColor(data.zhangDieColor, context))
        if (data.isUP == UP) {//涨
            mStockIcon?.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.wlnx_guzhi_zhang))
            mStockIcon?.visibility = View.VISIBLE
        } else if (data.isUP == DOWN) {//跌
            mStockIcon?.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.wlnx_guzhi_die))
            mStockIcon?.visibility = View.VISIBLE
        } else {//没变
            mStockIcon?.visibility = View.INVISIBLE
        }
    }

    private fun setZhangDieIcon(temp: WoLunGuZhiTouDataBean) {
        try {
            // A change of "0.35" gives UP, "-1.2" gives DOWN and "0.00" gives INVAL; non-numeric
            // text such as "--" throws, and isUP then keeps the bean's prior value.
            if (temp.zhangDie.toDouble() > 0) {
                temp.isUP = UP
            } else if (temp.zhangDie.toDouble() < 0) {
                temp.isUP = DOWN
            } else {
                temp.isUP = INVAL
            }
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }

    }

    private fun setZhangDie(temp: WoLunGuZhiTouDataBean, zhangdie: Array<String>?, zhangdieColor: IntArray?) {
        // Only the first element is used, and an empty string is ignored so the bean's prior text
        // stays; the colour is copied even when the text was missing.
        if (zhangdie != null && zhangdie.size > 0 && !TextUtils.isEmpty(zhangdie[0])) {
            temp.zhangDie = zhangdie[0]
        }
        if (zhangdieColor != null && zhangdieColor.size > 0) {
            temp.zhangDieColor = zhangdieColor[0]
        }
    }

    private fun setPrice(temp: WoLunGuZhiTouDataBean, price: Array<String>?, priceColor: IntArray?, stockInfo: EQBasicStockInfo) {
        // The price is also copied into the stock info carried by the bean.
        if (price != null && price.size > 0 && !TextUtils.isEmpty(price[0])) {
            temp.price = price[0]
            stockInfo.mPrice = price[0]
        }
        if (priceColor != null && priceColor.size > 0) {
            temp.priceColor = priceColor[0]
        }
    }

    private fun setZhangDieFu(temp: WoLunGuZhiTouDataBean, zhangdiefu: Array<String>?, zhangdiefuColor: IntArray?) {
        if (zhangdiefu != null && zhangdiefu.size > 0 && !TextUtils.isEmpty(zhangdiefu[0])) {
            temp.zhangFu = zhangdiefu[0]
        }
        if (zhangdiefuColor != null && zhangdiefuColor.size > 0) {
            temp.zhangFuColor = zhangdiefuColor[0]
        }
    }

    private fun setStockCode(temp: WoLunGuZhiTouDataBean, stockCode: Array<String>?, stockInfo: EQBasicStockInfo) {
        if (stockCode != null && stockCode.size > 0 && !TextUtils.isEmpty(stockCode[0])) {
            temp.code = stockCode[0]
            stockInfo.mStockCode = stockCode[0]
        }
    }

    private fun setMarketID(marketID: Array<String>?, stockInfo: EQBasicStockInfo) {
        // No emptiness check is made here, so an empty market string is still copied into the
        // info.
        if (marketID != null && marketID.size > 0) {
            stockInfo.mMarket = marketID[0]
        }
    }

    private fun setStockName(temp: WoLunGuZhiTouDataBean, stockName: Array<String>?, stockInfo: EQBasicStockInfo) {
        if (stockName != null && stockName.size > 0 && !TextUtils.isEmpty(stockName[0])) {
            temp.name = stockName[0]
            stockInfo.mStockName = stockName[0]
        }
    }

    fun removeRequest() {
        // The ids are not reset afterwards, so a second call repeats the removal with the same
        // ids.
        if (mInstanceId != INVALID_ID && mFrameId != INVALID_ID) {
            MiddlewareProxy.removeRequestStruct(mFrameId, getPageId(), mInstanceId)
            QueueManagement.remove(mInstanceId)
        }
    }

    fun setBasicData(stockCode: String, stockName: String, marketCode: String) {
        // The pending request is cancelled and cached data dropped right away, while the view
        // reset is posted; an initTheme call before a new reply therefore redraws nothing.
        removeRequest()
        mData = null
        GlobalHandler.post {
            // With all three values present the card shows the code and name with placeholders and
            // becomes navigable; otherwise every field shows "--" and the jump target is cleared,
            // so a tap only shows the toast.
            if (!TextUtils.isEmpty(stockCode) && !TextUtils.isEmpty(stockName) && !TextUtils.isEmpty(marketCode)) {
                visibility = View.VISIBLE
                mStockCode?.text = stockCode
                mStockName?.text = stockName
                mStockPrice?.text = DEFAULT_STRING
                mStockZD?.text = DEFAULT_STRING
                mStockZF?.text = DEFAULT_STRING
                mStockIcon?.visibility = View.INVISIBLE
                mJumpStockInfo.mStockCode = stockCode
                mJumpStockInfo.mStockName = stockName
                mJumpStockInfo.mMarket = marketCode
            } else {
                visibility = View.VISIBLE
                mStockCode?.text = DEFAULT_STRING
                mStockName?.text = DEFAULT_STRING
                mStockPrice?.text = DEFAULT_STRING
                mStockZD?.text = DEFAULT_STRING
                mStockZF?.text = DEFAULT_STRING
                mStockIcon?.visibility = View.INVISIBLE
                mJumpStockInfo.mStockCode = null
                mJumpStockInfo.mMarket = null
                mJumpStockInfo.mStockName = null
            }
        }
    }

    fun sendRequest(frameId: Int, stockCodeString: String?, marketCodeString: String?) {
        // With an empty code or market the card is hidden and no request is sent; any earlier
        // registration is left in place.
        if (TextUtils.isEmpty(stockCodeString) || TextUtils.isEmpty(marketCodeString)) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        // An earlier registration is removed only when the frame changes, and it is removed before
        // the code, market and frame are overwritten, so getPageId still matches the page that was
        // added.
        if (mFrameId != INVALID_ID && mFrameId != frameId) {
            removeRequest()
        }
        this.mStockCodeString = stockCodeString
        this.mMarketCodeString = marketCodeString
        this.mFrameId = frameId
        request()
    }

}
