/*
 * Shows one stock row, with name, code, price and change, fetched from the middleware and sized to
 * fit the view's width. sendRequest records the frame id and calls request, which registers the
 * view with QueueManagement and buffers a one-row request through MiddlewareProxy. removeRequest
 * cancels it. Replies reach receive, are parsed into a WoLunLunZhengDataBean, and are applied by
 * refreshData inside a GlobalHandler.post block. The view references stay null until
 * onFinishInflate has run.
 */
package com.evtanix.android.component.nxz

import android.content.Context
import android.graphics.Paint
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.evtanix.android.theme.ThemeManager
import com.evtanix.android.ui.NetWorkClinet
import com.evtanix.middleware.GlobalHandler
import com.evtanix.middleware.MiddlewareProxy
import com.evtanix.middleware.QueueManagement
import com.evtanix.middleware.data.StuffBaseStruct
import com.evtanix.middleware.data.mobile.StuffTableStruct
import com.evtanix.plat.android.R
import com.evtanix.util.HexinUtils

class WLNXListLayout : LinearLayout, NetWorkClinet {

    private var mTvListTitle: TextView? = null
    /**
     * Stays -1 until the first request; removeRequest cancels nothing while it is -1.
     */
    private var instanceId = -1

    private var mTvStockName: TextView? = null
    private var mTvStockCode: TextView? = null
    private var mIvArrow: ImageView? = null
    private var mTvPrice: TextView? = null
    private var mTvZF: TextView? = null

    /**
     * Stays 0 until sendRequest is called; request does nothing while it is 0.
     */
    private var frameId = 0

    private val PAGE_ID = 1221
    private val SORT_ID = 19
    private val SORT_ORDER = 0
    /**
     * Separator between the key=value pairs of the request text; it is a CR LF pair, not a tab.
     */
    private val TAB = "\r\n"

    private var mData: WoLunLunZhengDataBean? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr)

    override fun onFinishInflate() {
        super.onFinishInflate()
        mTvListTitle = findViewById(R.id.wlnx_list_title)
        mTvStockName = findViewById(R.id.tv_stock_name)
        mTvStockCode = findViewById(R.id.tv_stock_code)
        mIvArrow = findViewById(R.id.more_image)
        mTvPrice = findViewById(R.id.tv_price)
        mTvZF = findViewById(R.id.tv_zf)
    }

    /**
     * The second pair of name and code color calls overrides the first, so those two end with
     * weituo_change_account_title.
     */
    fun initTheme() {
        mTvStockName?.setTextColor(ThemeManager.getColor(context, R.color.hexin_common_text_black))
        mTvStockCode?.setTextColor(ThemeManager.getColor(context, R.color.hexin_common_text_black))
        mTvListTitle?.setTextColor(ThemeManager.getColor(context, R.color.hexin_common_text_black))
        mTvStockName?.setTextColor(ThemeManager.getColor(context, R.color.weituo_change_account_title))
        mTvStockCode?.setTextColor(ThemeManager.getColor(context, R.color.weituo_change_account_title))
        mIvArrow?.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.hangqing_label_grey_close))
    }

    /**
     * Only table replies with exactly one row produce data. Anything else is dropped and the shown
     * values stay as they were.
     */
    override fun receive(struct: StuffBaseStruct<out Any>) {
        if (struct is StuffTableStruct) {
            val data = parseReceiveData(struct)
            data?.let {
                GlobalHandler.post({
                    mData = it
                    refreshData()
                })
            }
        }
    }

    /**
     * The previous queue registration is removed before a new id is taken, so each call replaces
     * the last one.
     */
    override fun request() {
        if (frameId == 0) {
            return
        }
        if (instanceId != 0) {
            QueueManagement.remove(instanceId)
        }
        instanceId = QueueManagement.getInstanceId(this)
        MiddlewareProxy.addRequestToBuffer(frameId, PAGE_ID, instanceId, getRequestText())
    }

    private fun refreshData() {
        mData?.let {
            // The width left for name plus code is the view width minus dp_12. Before layout the
            // width is 0, so the budget is negative and the fit loop shrinks both sizes until one
            // reaches 0.
            val availableTextWidth = width - DimensHelper.getDimensionPixelSize(R.dimen.dp_12).toFloat()
            val objetiveSizeA = mData?.name
            val defaultSizeA = DimensHelper.getDimensionPixelSize(R.dimen.font_26).toFloat()
            val drawTextB = mData?.code
            val defaultSizeB = DimensHelper.getDimensionPixelSize(R.dimen.font_24).toFloat()
            val fitSize = getFitTextSize(availableTextWidth, objetiveSizeA, defaultSizeA, drawTextB, defaultSizeB, Paint())

            mTvStockName?.text = mData?.name
            mTvStockName?.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitSize[0])
            mTvStockCode?.text = mData?.code
            mTvStockCode?.setTextSize(TypedValue.COMPLEX_UNIT_PX, fitSize[1])

            mTvPrice?.text = mData?.price
            mTvPrice?.setTextColor(HexinUtils.getTransformedColor(mData!!.priceColor, context))
            mTvZF?.text = mData?.zhangfu
            mTvZF?.setTextColor(HexinUtils.getTransformedColor(mData!!.zhangfuColor, context))
        }
    }
    /**
     * Starts from the whole-pixel part of each size and shrinks both together in 0.5 px steps. It
     * stops once the measured widths of the two texts, each cut to an int, sum to at most
     * objetiveWidth. With 26 and 24 the tries are 26/24, then 25.5/23.5, and so on, keeping the 2
     * px gap. A null text, a zero size or a null paint returns 0 for both. If a size reaches 0
     * first, the loop ends and returns the sizes as they are.
     */
    private fun getFitTextSize(objetiveWidth: Float, drawTextA: String?, objetiveSizeA: Float,
                               drawTextB: String?, objetiveSizeB: Float, paint: Paint?): FloatArray {
        if (drawTextA == null || objetiveSizeA == 0f || drawTextB == null || objetiveSizeB == 0f || paint == null) return floatArrayOf(0f, 0f)
        var _textSizea = objetiveSizeA.toInt().toFloat()
        var _textSizeb = objetiveSizeB.toInt().toFloat()
        while (_textSizea > 0 && _textSizeb > 0) {
            paint.textSize = _textSizea
            val widtha = paint.measureText(drawTextA).toInt()
            paint.textSize = _textSizeb
            val widthb = paint.measureText(drawTextB).toInt()
            if (widtha + widthb <= objetiveWidth) {
                break
            }
            _textSizea -= 0.5f
            _textSizeb -= 0.5f
        }
        return floatArrayOf(_textSizea, _textSizeb)
    }

    /**
     * A new frame id cancels the request made under the old id before sending; the same id simply
     * requests again.
     */
    fun sendRequest(frameId: Int) {
        if (this.frameId != -1 && this.frameId != frameId) {
            removeRequest()
        }
        this.frameId = frameId
        request()
    }

    /**
     * Asks for one row starting at row 0 in market 73, sorted by SORT_ID in SORT_ORDER.
     */
    private fun getRequestText(): String {
        var s = "startrow=0"
        s += "${TAB}marketid=73"
        s += "${TAB}rowcount=1"
        s += "${TAB}sortorder=$SORT_ORDER"
        s += "${TAB}sortid=$SORT_ID"

        return s
    }

    public fun removeRequest() {
        if (instanceId != -1 && frameId != -1) {
            MiddlewareProxy.removeRequestStruct(frameId, PAGE_ID, instanceId)
            QueueManagement.remove(instanceId)
        }
    }

    private fun parseReceiveData(response: StuffBaseStruct<out Any>): WoLunLunZhengDataBean? {
        if (response is StuffTableStruct) {
            val temp = WoLunLunZhengDataBean()
            val r = response.row
            val c = response.col
            // Exactly one row is required; any other row count yields null.
            if (r == 1 && c >= 0) {
                val bstockname = response.getData(55)
                val bstockcode = response.getData(4)
                val zhangdiefu = response.getData(34818)
                val price = response.getData(10)
                val priceColor = response.getDataColor(10)
                val zhangdiefuColor = response.getDataColor(34818)
                // Each setter keeps the bean's placeholder when a value array is null, empty or
                // has an empty first entry.
                setStockBasic(temp, bstockname, bstockcode)
                setZhangDieFu(temp, zhangdiefu, zhangdiefuColor)
                setPrice(temp, price, priceColor)
                return temp
            }
        }
        return null
    }

    private fun setPrice(temp: WoLunLunZhengDataBean, price: Array<String>?, priceColor: IntArray?) {
        price?.let {
            if (!it.isEmpty() && !TextUtils.isEmpty(price[0])) {
                temp.price = it[0]
            }
        }
        priceColor?.let { if (!it.isEmpty()) temp.priceColor = it[0] }
    }

    private fun setZhangDieFu(temp: WoLunLunZhengDataBean, zhangdiefu: Array<String>?, zhangdiefuColor: IntArray?) {
        zhangdiefu?.let{
            if (!it.isEmpty() && !TextUtils.isEmpty(zhangdiefu[0])){
                temp.zhangfu = zhangdiefu[0]
            }
        }
        zhangdiefuColor?.let{
            if(!it.isEmpty()) temp.zhangfuColor = it[0]
        }
    }

    private fun setStockBasic(temp: WoLunLunZhengDataBean, stockName: Array<String>?, stockCode: Array<String>?) {
        stockName?.let{
            if (!it.isEmpty() && !TextUtils.isEmpty(stockName[0])){
                temp.name = it[0]
            }
        }
        stockCode?.let{
            if (!it.isEmpty() && !TextUtils.isEmpty(stockCode[0])){
                temp.code = it[0]
            }
        }
    }

    /**
     * Holds one parsed row. Text defaults to "--" and colors to 0 when the reply lacks a value.
     */
    private class WoLunLunZhengDataBean {
        var name: String = "--"
        var code: String = "--"
        var price: String = "--"
        var zhangfu: String = "--"
        var priceColor = 0
        var zhangfuColor = 0
    }
}
