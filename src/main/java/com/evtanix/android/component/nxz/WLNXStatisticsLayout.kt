/*
 * A card that fetches one percentage from a server, shows it as a progress bar and coloured text,
 * and opens a statistics web page when tapped. sendRequest downloads the response on a pool
 * thread, parseResponse turns it into an integer, and refreshData is posted through GlobalHandler.
 * refreshData clamps the value to 0..100 before setWLZhanBiText updates the bar, the text and the
 * colour. Child views are bound only in onFinishInflate, and every update checks them for null. So
 * calls made before inflation finishes change nothing, and initTheme has to be called by the host.
 */
package com.evtanix.android.component.nxz

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.evtanix.android.component.CommonBrowserLayout
import com.evtanix.android.service.UnifyUrlManager
import com.evtanix.android.theme.ThemeManager
import com.evtanix.app.event.action.EQGotoFrameAction
import com.evtanix.app.event.param.EQParam
import com.evtanix.middleware.GlobalHandler
import com.evtanix.middleware.MiddlewareProxy
import com.evtanix.plat.android.HexinApplication
import com.evtanix.plat.android.R
import com.evtanix.util.HexinThreadPool
import com.evtanix.util.HttpTools
import com.evtanix.util.Log
import org.json.JSONObject

class WLNXStatisticsLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr),
    View.OnClickListener {
    /**
     * The first data entry must carry exactly this unit, otherwise parseResponse falls back to
     * DEFAULT_DATA.
     */
    private val DEFALUT_UNIT: String = "%" //无量纲单位
    /**
     * The upper bound for clamping in refreshData, and the only value that gets the red colour.
     */
    private val MAX_DATA: Int = 100
    /**
     * Values below this threshold are coloured yellow.
     */
    private val HALF_DATA: Int = 50
    /**
     * The fallback for every failed request or rejected response, which shows as 0%.
     */
    private var DEFAULT_DATA: Int = 0 // 默认数据
    /**
     * JSONObject.optInt gives 0 when status_code is missing, so a response with no status code
     * passes this check.
     */
    private var RESPONSECODE_SUCESS: Int = 0 //http请求 成功码
    private var mTvTitle: TextView? = null
    private var mTvItem: TextView? = null
    private var progressBar: NXZProgress? = null
    private var mIvArrow: ImageView? = null
    private var mTvProgress: TextView? = null
    private var mTvPercentage: TextView? = null
    /**
     * Children exist only after inflation, so lookups and click registration are done here.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        bindView()
        initAttr()
    }

    private fun bindView() {
        mTvTitle = findViewById(R.id.tv_wlnx_tj_title)
        mTvItem = findViewById(R.id.statistics_item_title)
        progressBar = findViewById(R.id.progress_bar_zf)
        mIvArrow = findViewById(R.id.more_image)
        mTvPercentage = findViewById(R.id.statistics_text)
    }

    /**
     * 初始化 其他属性
     */
    private fun initAttr() {
        val hxApplication = HexinApplication.getHxApplication()
        // The digital typeface is cached on the application, so the asset is loaded once and later
        // instances reuse it.
        var typefaceEn: Typeface? = hxApplication.digitalTypeFace
        if (typefaceEn == null) {
            typefaceEn = Typeface.createFromAsset(context.assets, "fonts/THSMoneyfont-Medium.otf")
            HexinApplication.getHxApplication().digitalTypeFace = typefaceEn
        }
        if (mTvProgress != null) {
            mTvProgress!!.typeface = typefaceEn
        }
        if (mTvProgress != null) {
            mTvProgress!!.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                DimensHelper.getDimensionPixelSize(R.dimen.font_26).toFloat()
            )
        }
        // The whole card acts as one click target and leads to onClick.
        setOnClickListener(this)
    }

    /**
     * 初始化 主题
     */
    fun initTheme() {
        // Colours are read through ThemeManager at call time, so this must run again after the
        // theme changes.
        if (mTvTitle != null) {
            mTvTitle!!.setTextColor(
                ThemeManager.getColor(context, R.color.hexin_common_text_black)
            )
        }
        if (mTvItem != null) {
            mTvItem!!.setTextColor(
                ThemeManager.getColor(context, R.color.weituo_change_account_title)
            )
        }
        if (progressBar != null) {
            progressBar!!.initTheme()
        }
        if (mIvArrow != null) {
            mIvArrow!!.setBackgroundResource(
                ThemeManager.getDrawableRes(
                    context,
                    R.drawable.hangqing_label_grey_close
                )
            )
        }
    }

    /**
     * 设置当前占比的进度和文字
     *
     * @param positionData 占比
     */
    private fun setWLZhanBiText(positionData: Int) {
        if (progressBar != null) {
            // The bar takes a fraction, so 75 becomes 0.75.
            progressBar!!.progreess = positionData / 100.0f
        }
        val content = positionData.toString() + "%"
        if (mTvPercentage != null) {
            mTvPercentage!!.setText(content)
        }
        setZhanBiTextColor(positionData)
    }

    /**
     * 根据数据更新仓位占比 颜色
     *
     * @param positionData 占比
     */
    private fun setZhanBiTextColor(positionData: Int) {
        // For example, 49 is yellow, 50 to 99 are orange and 100 is red, since refreshData never
        // passes more than 100.
        val textColor = if (positionData < HALF_DATA) R.color.yellow_FEA31E else
            if (positionData == MAX_DATA) R.color.red_E93030_FD4332 else R.color.orange_FF801A
        if (mTvPercentage != null) {
            mTvPercentage!!.setTextColor(ThemeManager.getColor(context, textColor))
        }
    }

    override fun onClick(v: View?) {
        val url = UnifyUrlManager.getInstance().getUrlByResourceId(R.string.ganggu_wlnx_tongji_url)
        val title = resources.getString(R.string.ganggu_wlnx_statistical)
        jumpAdWebPage(url, title)
    }

    private fun jumpAdWebPage(jumpUrl: String, title: String) {
        // Builds a navigation action that carries the browser entity as a parameter and hands it
        // to MiddlewareProxy.
        val gotoFrameAction = EQGotoFrameAction(1, 2804)
        val commonBrowserEntity = CommonBrowserLayout.createCommonBrowserEnity(title, jumpUrl, true)
        gotoFrameAction.setParam(EQParam(19, commonBrowserEntity))
        MiddlewareProxy.executorAction(gotoFrameAction)
    }

    fun sendRequest() {
        val url = UnifyUrlManager.getInstance()
            .getUrlByResourceId(R.string.ganggu_wlnx_chengjiaozhanbi_api)
        // The network call runs on a pool thread, and the view update is posted back through
        // GlobalHandler instead of touching views from the worker.
        HexinThreadPool.getThreadPool().execute {
            val msg = HttpTools.getBytesMessage(url)
            // When there is no response body, the card shows DEFAULT_DATA.
            val value = if (msg == null) DEFAULT_DATA else parseResponse(String(msg, Charsets.UTF_8))

            GlobalHandler.post { refreshData(value) }
        }
    }

    internal fun refreshData(positionData: Int) {
        var positionData = positionData
        // Clamping maps 130 to 100 and -5 to 0, so the bar fraction stays within 0..1.
        if (positionData > MAX_DATA) {
            positionData = MAX_DATA
        } else if (positionData < 0) {
            positionData = 0
        }
        setWLZhanBiText(positionData)
    }

    /**
     * 解析 成功成交占比 返回值
     *
     * @param response 返回json
     * @return 占比
     */
    internal fun parseResponse(response: String): Int {
        // An empty response skips parsing and returns DEFAULT_DATA.
        if (!TextUtils.isEmpty(response)) {
            try {
                val jsonObject = JSONObject(response)
                if (jsonObject.optInt("status_code") != RESPONSECODE_SUCESS) {
                    return DEFAULT_DATA
                }
                val jsonArray = jsonObject.optJSONArray("data")
                // Only the first entry of the data array is read.
                if (jsonArray == null || jsonArray.length() < 1) {
                    return DEFAULT_DATA
                }
                // If entry 0 is not an object, the optString call below throws, and the catch
                // returns DEFAULT_DATA.
                val tempJsonObject = jsonArray.optJSONObject(0)
                //id
                if (TextUtils.isEmpty(tempJsonObject.optString("id"))) {
                    return DEFAULT_DATA
                }
                //unit
                if (!TextUtils.equals(tempJsonObject.optString("unit"), DEFALUT_UNIT)) {
                    return DEFAULT_DATA
                }
                val value = tempJsonObject.optString("value")
                if (!TextUtils.isEmpty(value)) {
                    // Math.round rounds half up, so "62.5" gives 63 and "62.4" gives 62, while a
                    // non-numeric value throws and is caught below.
                    return Math.round(value.toDouble()).toInt()
                }
            } catch (e: Exception) {
                // Any parse failure is logged and then falls through to DEFAULT_DATA.
                Log.printStackTrace(e)
            }

        }
        return DEFAULT_DATA
    }
}
