/*
 * A self-stock news tab that shows a pull-to-refresh news list. When the page is inflated, it
 * binds its views, creates a NewsCommonPresenter and connects the refresh and load-more gestures
 * to it. The presenter then calls back through the NewsContract.View methods, which fill the
 * adapter, show the empty tip or close the refresh header and footer. The first onForeground after
 * setup starts the first load. Every load path checks the network first; when offline it ends the
 * gesture as failed and shows a toast. onRemove detaches the presenter and clears it, so later
 * gestures no longer reach any presenter.
 */
package com.evtanix.android.component

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evtanix.android.HXNetworkManager
import com.evtanix.android.component.news.NewsCommonAdapter
import com.evtanix.android.component.news.NewsCommonPresenter
import com.evtanix.android.component.news.base.NewsContract
import com.evtanix.android.component.news.base.PageItem
import com.evtanix.android.theme.ThemeManager
import com.evtanix.android.ui.Component
import com.evtanix.android.view.ToastCompat
import com.evtanix.app.event.param.EQParam
import com.evtanix.middleware.MiddlewareProxy
import com.evtanix.plat.android.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.BallPulseFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

/**
 * 自选股-资讯
 */
class SelfStockTabNews @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr), Component, NewsContract.View<PageItem> {

    private var presenter: NewsCommonPresenter? = null
    private var mRvNews: RecyclerView? = null
    private var adapter: NewsCommonAdapter? = null
    private var smartBar: SmartRefreshLayout? = null
    private var mRefreshHeader: ClassicsHeader? = null
    private var mRefreshFooter: BallPulseFooter? = null
    private var mTvEmpty: TextView? = null
    private var titleStr: String? = null
    private var mISAuto = true
    /**
     * This flag is null until initAttr runs, true after that, and false once the first foreground
     * load has started, so onForeground loads only once and does nothing if it runs before
     * inflation finishes.
     */
    private var isFirst:Boolean? = null

    override fun onPageFinishInflate() {
        bindView()
        initAttr()
    }

    private fun bindView() {
        smartBar = findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)
        mRefreshHeader = findViewById<ClassicsHeader>(R.id.refresh_header)
        mRefreshFooter = findViewById(R.id.footer_view)
        mRvNews = findViewById(R.id.recycle_list)
        mTvEmpty = findViewById(R.id.tv_nodata_tip)
    }

    private fun initAttr() {
        presenter = NewsCommonPresenter(0)
        // Attaching this view lets the presenter deliver its results through dataFresh, dataLoad,
        // onEmptyData and the error callbacks below.
        presenter?.attach(this)
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.VERTICAL
        adapter = NewsCommonAdapter(0, context)
        mRvNews?.adapter = adapter
        mRvNews?.layoutManager = layoutManager
        smartBar?.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                if (HXNetworkManager.isAvailable()) {
                    //自选股为空就空了吧
                    val selfStockList =  MiddlewareProxy.getSelfCodeList()
                    // A null self-stock list ends the refresh as a success and shows the empty tip
                    // without asking the presenter; an empty but non-null list still goes on to
                    // presenter.onRefresh.
                    if(selfStockList==null){
                        smartBar?.finishRefresh(true)
                        onEmptyData()
                        return
                    }
                    presenter?.onRefresh()
                } else {
                    // Marking the refresh as failed closes the header; without this the spinner
                    // would keep running while offline.
                    onRefreshError()
                    showToast(context.resources.getString(R.string.full_speed_network_error))
                }
            }
        })
        smartBar?.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                if (HXNetworkManager.isAvailable()) {
                    presenter?.onLoad()
                } else {
                    onLoadMoreError()
                    showToast(context.resources.getString(R.string.full_speed_network_error))
                }
            }

        })
        isFirst = true
    }

    override fun onActivity() {

    }

    override fun onForeground() {
        initTheme();
        // The flag is a nullable Boolean, so it is compared with true instead of being used
        // directly as a condition.
        if(isFirst==true) {
            if (!TextUtils.isEmpty(titleStr)) {
                setBackgroundColor(
                    ThemeManager.getColor(
                        context,
                        R.color.global_bg
                    )
                )
            }
            isFirst = false
            if (HXNetworkManager.isAvailable()) {
                // A height above zero means the refresh layout has been measured, so autoRefresh
                // can animate the header and fire the refresh listener above. Before measurement
                // the presenter is called directly, which skips the null self-stock check in that
                // listener.
                if (smartBar?.measuredHeight ?: 0 > 0) {
                    smartBar?.autoRefresh()
                    return
                }
                presenter?.onRefresh()
            } else {
                onRefreshError()
                showToast(context.resources.getString(R.string.full_speed_network_error))
            }
        }
    }

    override fun onBackground() {

    }

    /**
     * Once the presenter is null, the safe calls in the listeners and in onForeground do nothing.
     */
    override fun onRemove() {
        presenter?.detach()
        presenter = null
    }

    override fun parseRuntimeParam(param: EQParam?) {

    }

    override fun lock() {

    }

    override fun unlock() {

    }

    override fun OnNotifyProcess(url: String?): Int {
        return 0
    }

    /**
     * Replaces the whole list with the new data and swaps the empty tip for the list.
     */
    override fun dataFresh(data: List<PageItem>) {
        smartBar?.finishRefresh(true)
        adapter?.data = data
        mTvEmpty?.visibility = GONE
        mRvNews?.visibility = VISIBLE
    }

    override fun onEmptyData() {
        smartBar?.finishRefresh(true)
        mTvEmpty?.visibility = VISIBLE
        mRvNews?.visibility = GONE
    }


    /**
     * Appends the page through moreNews but does not change whether the empty tip or the list is
     * visible.
     */
    override fun dataLoad(data: List<PageItem>) {
        smartBar?.finishLoadMore(true)
        if (data != null) {
            adapter?.moreNews(data)
        }
    }

    override fun showToast(message: String) {
        ToastCompat.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    override fun onRefreshError() {
        smartBar?.finishRefresh(false)
    }

    override fun onLoadMoreError() {
        smartBar?.finishLoadMore(false)
    }

    /**
     * This runs on every foreground, so the empty tip follows a theme change made while the tab
     * was hidden.
     */
    private fun initTheme() {
        mTvEmpty?.setTextColor(ThemeManager.getColor(context, R.color.hexin_common_text_black))
    }

}
