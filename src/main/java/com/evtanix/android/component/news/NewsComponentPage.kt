/*
 * A pull-to-refresh news list screen, hosted as a component container. After inflation it finds
 * its child views, attaches a presenter, and wires refresh and load-more listeners that only call
 * the presenter while the network is available. The presenter answers through the view contract
 * methods. These fill the adapter, switch between the list and the empty-data tip, and end the
 * refresh animation. The first time the container comes to the foreground after setup, a refresh
 * starts by itself; each later foreground only reapplies the theme color.
 */
package com.evtanix.android.component.news

import android.content.Context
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
import com.evtanix.android.theme.ThemeManager
import com.evtanix.android.ui.ComponentContainer
import com.evtanix.android.ui.TitleBarStruct
import com.evtanix.android.view.ToastCompat
import com.evtanix.plat.android.R
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.footer.BallPulseFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

class NewsComponentPage@JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr),
        ComponentContainer, NewsContract.View<ComponentItem> {
    private var smartBar: SmartRefreshLayout? = null
    private var presenter: NewsComponentPresenter? = null
    private var adapter: NewsComponentAdapter? = null
    private var mRvNews: RecyclerView? = null
    /**
     * Set true at the end of initAttr and cleared on the first foreground, so autoRefresh runs
     * once per inflation.
     */
    private var isFirst = false
    private var mRefreshHeader: ClassicsHeader? = null
    private var mRefreshFooter: BallPulseFooter? = null
    private var mTvEmpty:TextView? = null

    /**
     * bindView must run before initAttr, because initAttr sets the adapter, layout manager and
     * listeners on the views found there.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        bindView()
        initAttr()
    }

    override fun getTitleStruct(): TitleBarStruct {
        val titleStruct = TitleBarStruct()
        // The page shows no title bar of its own, but getBottomVisiable keeps the bottom bar
        // shown.
        titleStruct.setTitleBarVisible(false)
        return titleStruct
    }

    override fun getBottomVisiable(): Boolean {
        return true
    }

    override fun onMenuItemSelected(item: MenuItem?): Boolean {
        return false
    }


    /**
     * The theme is reapplied on every foreground, while the automatic refresh happens only on the
     * first one.
     */
    override fun onComponentContainerForeground() {
        initTheme()
        if (isFirst) {
            smartBar?.autoRefresh()
            isFirst = false
        }
    }

    override fun onComponentContainerBackground() {
    }

    override fun onComponentContainerRemove() {
    }

    private fun bindView() {
        smartBar = findViewById(R.id.smart_refresh_layout) as SmartRefreshLayout?
        mRefreshHeader = findViewById(R.id.refresh_header) as ClassicsHeader?
        mRefreshFooter = findViewById(R.id.footer_view) as BallPulseFooter?
        mRvNews = findViewById(R.id.recycle_list)
        mTvEmpty = findViewById(R.id.tv_nodata_tip)
    }

    private fun initAttr() {
        presenter = NewsComponentPresenter()
        presenter?.attach(this)
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        adapter = NewsComponentAdapter(context)
        mRvNews?.adapter = adapter
        mRvNews?.layoutManager = linearLayoutManager
        // When offline, the refresh ends as failed right away so the header does not keep
        // spinning. Otherwise the presenter ends it through dataFresh, onEmptyData or
        // onRefreshError.
        smartBar?.setOnRefreshListener(object :OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                if (HXNetworkManager.isAvailable()){
                    presenter?.onRefresh()
                }else{
                    showToast(context.resources.getString(R.string.full_speed_network_error))
                    refreshLayout.finishRefresh(false)
                }

            }
        })
        // Load-more follows the same rule: when the network is unavailable, it ends as failed
        // without reaching the presenter.
        smartBar?.setOnLoadMoreListener(object :OnLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                if (HXNetworkManager.isAvailable()){
                    presenter?.onLoad()
                }else{
                    showToast(context.resources.getString(R.string.full_speed_network_error))
                    refreshLayout.finishLoadMore(false)
                }
            }
        })

        isFirst = true
    }

    override fun showToast(message: String) {
        ToastCompat.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    /**
     * Replaces the adapter's whole data list, shows the list in place of the empty tip, and ends
     * the header refresh as successful.
     */
    override fun dataFresh(data: List<ComponentItem>) {
        adapter?.data = data
        mTvEmpty?.visibility = View.GONE
        mRvNews?.visibility = View.VISIBLE
        smartBar?.finishRefresh(true)
    }

    override fun dataLoad(data: List<ComponentItem>) {
    }

    /**
     * An empty reply still ends the refresh as successful, and the tip takes the list's place.
     */
    override fun onEmptyData() {
        smartBar?.finishRefresh(true)
        mTvEmpty?.visibility = View.VISIBLE
        mRvNews?.visibility = View.GONE
    }

    /**
     * Ends the refresh as failed and leaves the current list and tip visibility as they were.
     */
    override fun onRefreshError() {
        smartBar?.finishRefresh(false)
    }

    override fun onLoadMoreError() {
    }

    /**
     * Runs on each foreground, so the empty tip's text color follows the theme that is current
     * when the page returns.
     */
    private fun initTheme(){
        mTvEmpty?.setTextColor(ThemeManager.getColor(context,R.color.hexin_common_text_black))
    }
}
