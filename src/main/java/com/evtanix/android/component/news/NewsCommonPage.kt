/*
 * Shows a news list that the user can pull to refresh and scroll to load more, and it acts as a
 * page component inside a container. When the page finishes inflating, it binds its child views
 * and creates a presenter and an adapter, both keyed by a type read from XML attributes. It also
 * wires the refresh and load-more listeners, which check the network before asking the presenter
 * for data. The presenter answers through dataFresh, dataLoad, onEmptyData or the error callbacks,
 * which close the header or footer and switch between the list and the empty tip. onForeground
 * reloads only on first entry, after a theme change, or after selfStockChange has marked the page.
 * parseRuntimeParam reaches the presenter only once onPageFinishInflate has created it.
 */
package com.evtanix.android.component.news

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evtanix.android.HXNetworkManager
import com.evtanix.android.component.news.base.ComponentItem
import com.evtanix.android.component.news.base.NewsContract
import com.evtanix.android.component.news.base.PageItem
import com.evtanix.android.theme.ThemeManager
import com.evtanix.android.ui.Component
import com.evtanix.android.ui.ComponentContainer
import com.evtanix.android.ui.TitleBarStruct
import com.evtanix.android.view.ToastCompat
import com.evtanix.app.event.param.EQParam
import com.evtanix.middleware.MiddlewareProxy
import com.evtanix.middleware.database.SelfStockChangeListener
import com.evtanix.plat.android.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.BallPulseFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class NewsCommonPage @JvmOverloads constructor(
    mContext: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(mContext, attributeSet, defStyle), Component, ComponentContainer, NewsContract.View<PageItem>, SelfStockChangeListener {

    /**自选股页面 */
    private val TYPE_MY_SELF = 0

    /**
     * Theme that was current at the last reload; onForeground compares it with the current theme
     * to decide whether to reload.
     */
    private var currentMode: Int = ThemeManager.getCurrentTheme()
    private var smartBar: SmartRefreshLayout? = null
    private var mRefreshHeader: ClassicsHeader? = null
    private var mRefreshFooter: BallPulseFooter? = null
    private var mRvNews: RecyclerView? = null
    private var mTvEmpty: TextView? = null

    private var adapter: NewsCommonAdapter? = null
    private var presenter: NewsCommonPresenter? = null

    /** 第一次进入标记页面**/
    private var isFirst = false
    /**
     * When false, the next foreground reload skips the animated autoRefresh and calls the
     * presenter directly, then resets to true.
     */
    private var mISAuto = true
    private var type: Int = 0
    private var titleStr: String? = null
    private var mEnableTitle = false

    init {
        val typeArrays = mContext.obtainStyledAttributes(attributeSet, R.styleable.NewsCommonPage)
        // Attribute index 1 sets the page type and defaults to 4 when it is absent; index 0
        // enables the title mode and defaults to false.
        type = typeArrays.getInt(1,4)
        mEnableTitle = typeArrays.getBoolean(0,false)
        typeArrays.recycle()
    }

    override fun onPageFinishInflate() {
        // bindView must run first, because initAttr attaches the adapter to mRvNews and the
        // listeners to smartBar; in the other order the safe calls would skip that wiring without
        // any error.
        bindView()
        initAttr()
    }

    private fun bindView() {
        smartBar = findViewById(R.id.smart_refresh_layout)
        mRefreshHeader = findViewById(R.id.refresh_header)
        mRefreshFooter = findViewById(R.id.footer_view)
        mRvNews = findViewById(R.id.recycle_list)
        mTvEmpty = findViewById(R.id.tv_nodata_tip)
    }

    private fun initAttr() {
        presenter = NewsCommonPresenter(type)
        // Registers this view so the presenter can call back into dataFresh, dataLoad and the
        // error methods.
        presenter?.attach(this)
        //控件初始化
        val mLayoutManager = context.let {
            LinearLayoutManager(it)
        }
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL
        adapter = context?.let { NewsCommonAdapter(type, it) }
        mRvNews?.adapter = adapter
        mRvNews?.layoutManager = mLayoutManager
        smartBar?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                if (HXNetworkManager.isAvailable() == true) {
                    // On the self-stock page with no code list there is nothing to query, so the
                    // header closes as a success and the empty tip is shown.
                    if (type == TYPE_MY_SELF && MiddlewareProxy.getSelfCodeList() == null) {
                        smartBar?.finishRefresh(true)
                        onEmptyData()
                        return
                    }
                    presenter?.onRefresh()
                } else {
                    onRefreshError()
                    showToast(resources.getString(R.string.full_speed_network_error))
                }
            }
        })
        // Without network the footer is closed as failed and a toast is shown.
        smartBar?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                if (HXNetworkManager.isAvailable() == true) {
                    presenter?.onLoad()
                } else {
                    onLoadMoreError()
                    showToast(resources.getString(R.string.full_speed_network_error))
                }
            }
        })
        // Makes the first onForeground call load data.
        isFirst = true

        // This listener is unregistered in onRemove.
        MiddlewareProxy.addSelfStockChangeListener(this)
    }

    override fun onForeground() {
        initTheme()
        // If neither the first-entry flag nor a theme change applies, returning to the foreground
        // keeps the current list without reloading.
        if (isFirst || currentMode != ThemeManager.getCurrentTheme()) {
            if(mEnableTitle){
                setBackgroundColor(ThemeManager.getColor(context, R.color.global_bg))
            }
            currentMode = ThemeManager.getCurrentTheme()
            isFirst = false
            if (HXNetworkManager.isAvailable() == true) {
                // autoRefresh is used only once smartBar has been measured; otherwise, or right
                // after a self-stock change, the presenter is asked directly with no header
                // animation.
                if (smartBar != null && smartBar!!.measuredHeight > 0f && mISAuto ) {
                    smartBar?.autoRefresh()
                } else {
                    mISAuto = true
                    presenter?.onRefresh()
                }
            } else {
                onRefreshError()
                showToast(context.resources.getString(R.string.full_speed_network_error))
            }
        }
    }

    override fun onActivity() {
    }

    override fun onRemove() {
        // Later listener callbacks then become no-ops through the safe calls on presenter.
        presenter?.detach()
        presenter = null
        MiddlewareProxy.removeSelfStockChangeListener(this)
    }

    override fun lock() {
    }

    override fun unlock() {
    }

    override fun onMenuItemSelected(item: MenuItem?): Boolean = false
    override fun onBackground() {
    }

    override fun OnNotifyProcess(url: String?): Int = 0
    override fun parseRuntimeParam(param: EQParam?) {
        // Only values of type 81 that hold a ComponentItem are used, which is what
        // NewsComponentAdapter sends on click; they supply the title and the presenter's starting
        // URL.
        if (param != null && param.valueType == 81) {
            val value = param.value
            if (value is ComponentItem) {
                titleStr = value.columnName
                presenter?.initUrl = value.url
            }
        }
    }

    override fun getBottomVisiable(): Boolean = true

    override fun onComponentContainerBackground() {
    }

    override fun onComponentContainerForeground() {
    }

    override fun onComponentContainerRemove() {
    }


    /**
     * Replaces all adapter data, unlike dataLoad, which appends.
     */
    override fun dataFresh(data: List<PageItem>) {
        smartBar?.finishRefresh(true)
        adapter?.data = data
        mTvEmpty?.visibility = View.GONE
        mRvNews?.visibility = View.VISIBLE
    }

    override fun onEmptyData() {
        smartBar?.finishRefresh(true)
        mTvEmpty?.visibility = View.VISIBLE
        mRvNews?.visibility = View.GONE
    }

    override fun dataLoad(data: List<PageItem>) {
        smartBar?.finishLoadMore(true)
        if (data != null) {
            adapter?.moreNews(data)
        }
    }

    override fun showToast(message: String) {
        ToastCompat.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    override fun syncSelfStockSuccess() {
    }

    override fun onRefreshError() {
        smartBar?.finishRefresh(false)
    }

    override fun onLoadMoreError() {
        smartBar?.finishLoadMore(false)
    }

    /**主题切换  */
    private fun initTheme() {
        mTvEmpty?.setTextColor(ThemeManager.getColor(context, R.color.hexin_common_text_black))
    }

    override fun getTitleStruct(): TitleBarStruct {
        val titleStruct = TitleBarStruct()
        // When mEnableTitle is true, the default struct is returned unchanged; otherwise the title
        // bar is shown only if a non-empty title arrived through parseRuntimeParam.
        if (!mEnableTitle) {
            if(!TextUtils.isEmpty(titleStr)){
                titleStruct.title = titleStr
                titleStruct.isTitleBarVisible = true
            }else{
                titleStruct.isTitleBarVisible = false
            }
        }
        return titleStruct
    }

    //通知要闻自选股发生改变， 刷新页面
    override fun selfStockChange(isAddSelfStock: Boolean, stockCode: String?) {
        // This does not reload at once; it only marks the self-stock page so that the next
        // onForeground reloads it directly.
        if (type == TYPE_MY_SELF){
            isFirst = true
            mISAuto = false
        }
    }
}
