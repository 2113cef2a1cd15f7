/*
 * A watch-list page that reads a type from its XML attributes, builds a sortable list header and
 * an adapter, and gets rows through a presenter attached to this view. onPageFinishInflate must
 * run first, since it creates the presenter, header bar and adapter that every later method
 * reaches through nullable fields. Each time the page shows, onForeground either shows a login
 * button (type 4 when logged out) or calls getData, which reuses cacheModel or sends a request
 * built from the header's sort state. cacheModel is the shared state: updateListData fills it,
 * while going to the background or any self-stock change or sync clears it, forcing a fresh
 * request next time.
 */
package com.evtanix.android.component.self

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.evtanix.android.component.TitleBarViewBuilder
import com.evtanix.android.component.hangqing.HQDataModel
import com.evtanix.android.component.hangqing.listview.ListComponent
import com.evtanix.android.component.hangqing.listview.OnSlidingRecyclerViewClickListener
import com.evtanix.android.component.hangqing.listview.SlidingRecyclerView
import com.evtanix.android.component.self.base.SelfStockConstant
import com.evtanix.android.component.self.base.SelfStockContract
import com.evtanix.android.theme.ThemeManager
import com.evtanix.android.ui.Component
import com.evtanix.android.ui.ComponentContainer
import com.evtanix.android.ui.TitleBarStruct
import com.evtanix.android.view.HXToast
import com.evtanix.app.event.action.EQGotoFrameAction
import com.evtanix.app.event.param.EQParam
import com.evtanix.middleware.GlobalHandler
import com.evtanix.middleware.MiddlewareProxy
import com.evtanix.middleware.database.SelfStockChangeListener
import com.evtanix.plat.android.R
import com.evtanix.util.AppUtil

/**
 * Description : 自选股页面
 */
class SelfStockCommonPage @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), Component, ComponentContainer, SelfStockContract.SelfStockView,SelfStockChangeListener {

    /**
     * Passed to setHeaders as the ids of columns that cannot be sorted; only id 4 is listed.
     */
    private val DATA_UNSORTABLE_ID = intArrayOf(4)//不可排序的id
    private val defIds = SelfStockConstant.SELF_STOCK_REQUEST_ID
    /**
     * Never reassigned, so the header starts at sort id 0 and every fresh request in getData
     * resets it back to 0.
     */
    private var DATA_DEFAULT_SORT_ID = 0

    private var mListComponent: ListComponent? = null
    private var tvEmptyTip: TextView? = null
    private var btnLogin: Button? = null
    private var titleBarContainer: SelfTitleBarContainer? = null

    private var pageHeight = 0
    /**
     * Copied into the presenter before each fresh request in getData.
     */
    private var currentFrameId = 2515
    private var currentPageId = 1264

    private var presenter: SelfStockPresenter? = null
    private var adapter: SelfStockAdapter? = null
    /**
     * Last model shown; getData replays it instead of requesting again, except for type 4.
     */
    private var cacheModel: HQDataModel? = null

    /**
     * Read from attribute index 0, default 0; 4 turns off sorting, gates data on login and
     * bypasses the cache, and any non-zero value calls setFixLayoutINVisibility on the header.
     */
    private var type = 0
    private var listTitleBar: SelfStockTitleBar? = null
    /**
     * Lazy, so the string array is read once, on first use in bindView.
     */
    private val header by lazy { getHeadName() }

    init{
        val ta = context.obtainStyledAttributes(attrs, R.styleable.SelfStockCommonPage)
        // Index 0 of the SelfStockCommonPage styleable array.
        type = ta.getInt(0, 0)
        ta.recycle()
    }

    override fun onPageFinishInflate() {
        // bindView comes first because initEvent uses the adapter and login button it sets up.
        bindView()
        initEvent()
    }


    private fun bindView() {
        mListComponent = findViewById(R.id.list_component) //列表
        tvEmptyTip = findViewById(R.id.tv_self_stock_empty_tip) //空数据提示
        btnLogin = findViewById(R.id.login_button)//去登录

        // Inflated without a parent, then handed to the list component as its title view.
        titleBarContainer= LayoutInflater.from(getContext())
                .inflate(R.layout.gangmeigu_self_stock_title_layout, null, false)
                        as SelfTitleBarContainer?
        listTitleBar = titleBarContainer?.headerBar
        mListComponent?.titleView = titleBarContainer

        if (type == 4) {
            listTitleBar?.isAllowSort = false
        }

        // The presenter must exist before the adapter, which receives it below.
        presenter = SelfStockPresenter(type)
        presenter?.attach(this)
        if(type != 0){
            listTitleBar?.setFixLayoutINVisibility()
        }
        listTitleBar?.setHeaders(header, defIds, DATA_UNSORTABLE_ID, DATA_DEFAULT_SORT_ID, true)

        listTitleBar?.headerClickListener = object : OnHeaderClickListener {
            override fun onHeaderClick() {
                clickHeader()
            }
        }

        // Throws NullPointerException if the presenter is not a SelfStockContract.SelfPresenter.
        adapter = SelfStockAdapter(context, presenter as? SelfStockContract.SelfPresenter
                ?: throw NullPointerException())

        mListComponent?.recyclerView?.setAdapter(adapter)
        // Fires on every layout pass; comparing with pageHeight makes it act only when the list
        // height changes, e.g. from 0 to 900 once measured, and then again only if it differs.
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val integer = mListComponent?.height ?: return
                if (integer == pageHeight) {
                    return
                }
                pageHeight = integer
                setTopContentHeight()
            }
        })
    }

    private fun setTopContentHeight() {
        // Posted to GlobalHandler so the height is read later rather than inside the layout
        // callback; throws if the list component is gone by then.
        GlobalHandler.post(Runnable { mListComponent?.expectedHeight = mListComponent?.height?:throw NullPointerException() })
    }

    private fun initEvent() {
        mListComponent?.recyclerView?.slidingRecyclerViewClickListener = object : OnSlidingRecyclerViewClickListener{
            override fun onSlidingRecyclerViewClick(x: Float, y: Float) {
                if (adapter == null)  return
                adapter?.onRecycleViewClick(x,y)
            }
        }
        btnLogin?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                gotoWeituoLoginFirst()
            }

        })
        // Paired with the removal in onRemove.
        MiddlewareProxy.addSelfStockChangeListener(this)
    }

    override fun onBackground() {
        // Dropping the cache makes the next onForeground send a new request.
        cacheModel = null
    }

    override fun onForeground() {
        // Branches 0 and else do the same thing; only type 4 checks the login state.
        when(type){
            4 -> {
                val runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager()
                if (runtimeDataManager != null && runtimeDataManager.isLoginState) {
                    btnLogin?.visibility = View.GONE
                    getData()
                } else {
                    //显示去登录按钮
                    btnLogin?.visibility = View.VISIBLE
                    // Logged out, both the empty tip and the list are hidden so only the login
                    // button shows.
                    tvEmptyTip?.visibility = View.GONE
                    mListComponent?.visibility = View.GONE
                }
            }
            0 -> {
                btnLogin?.visibility = View.GONE
                getData()
            }else -> {
                btnLogin?.visibility = View.GONE
                getData()
            }
        }
        // Colors are reapplied on each foreground pass.
        initTheme()
    }

    private fun getData() {
        // Cached data is posted rather than applied inline; type 4 always goes to the presenter.
        if (cacheModel != null && type != 4) {
            GlobalHandler.post(Runnable {
                updateListData(cacheModel)
            })
        } else {
            // A fresh request resets the header to the default sort id with order false, which
            // getRequestText sends as sortorder=1.
            listTitleBar?.currentSortId = DATA_DEFAULT_SORT_ID
            listTitleBar?.currentSortOrder = false

            presenter?.currentFrameId = currentFrameId
            presenter?.currentPageId = currentPageId
            presenter?.ids = defIds
            presenter?.requestText = getRequestText()
            presenter?.sendRequest()
        }
    }

    override fun onRemove() {
        // After this, presenter is null and getData and clickHeader do nothing.
        presenter?.detach()
        presenter = null
        MiddlewareProxy.removeSelfStockChangeListener(this)
    }

    /**
     * listTitleBar排序点击时回调
     */
    override fun clickHeader() {
        // Uses whatever sort id and order the header bar holds at the moment of the click.
        presenter?.requestText = getRequestText()
        presenter?.sendRequest()
    }

    /**
     * A null model shows the empty tip and hides only the recycler view; the old cacheModel is
     * kept.
     */
    override fun updateListData(model: HQDataModel?) {
        if (model != null) {
            cacheModel = model
            tvEmptyTip?.visibility = View.GONE
            mListComponent?.visibility = View.VISIBLE
            mListComponent?.recyclerView?.visibility = View.VISIBLE
            adapter?.model = model
        } else {
            tvEmptyTip?.visibility = View.VISIBLE
            mListComponent?.recyclerView?.visibility = View.GONE
        }
    }

    /**
     * 获取列表的recyclerView
     */
    override fun getSlidingRecyclerView(): SlidingRecyclerView? {
        // Throws if called before bindView has found the list component.
        return mListComponent!!.recyclerView
    }

    private fun gotoWeituoLoginFirst() {
        // The toast is posted to this view's queue, while the frame action below runs right away
        // with its UI-thread flag set to false.
        post(object : Runnable {
            override fun run() {
                HXToast.makeText(
                        context,
                        context.resources.getString(R.string.login_first),
                        4000, 1)
                        .show()
            }
        })
        val userAction = EQGotoFrameAction(0, 2602)
        userAction.setRuningInUIThread(false)
        MiddlewareProxy.executorAction(userAction)
    }

    /**
     * Always returns 0 and ignores the parameter.
     */
    override fun OnNotifyProcess(param: String?): Int {
        return 0
    }

    /**
     * Builds CRLF-separated key=value lines; with sort id 0 and order false the result starts
     * "rowcount=200\r\nsortorder=1\r\nsortid=0\r\n" and ends with the column list.
     */
    private fun getRequestText(): String {
        val buffer = StringBuffer()
        val id = listTitleBar?.currentSortId
        // Throws NullPointerException when the header bar is null; order true maps to 0 and false
        // to 1.
        val order = if(listTitleBar?.currentSortOrder ?: throw NullPointerException()) 0 else 1
        val rowNum = 200;
        val sb = buffer.append("rowcount=").append(rowNum).append("\r\n")
                .append("sortorder=").append(order).append("\r\n")
                .append("sortid=").append(id).append("\r\n")
                .append("columnorder=").append("55|10|34818|34821|49|13|6|7|8|9|48").append("|")
                .append("34311|34305|53|34819|34312|55|4|34338|34304")
                .append("|").append("\r\n")
                .toString()

        return sb
    }

    /**
     * 是否存在自选股
     * @return boolean
     */
    private fun hasSelfStock(): Boolean {
        // True only when the code list is non-null and has at least one entry; the list is fetched
        // twice.
        if(MiddlewareProxy.getSelfCodeList() != null && MiddlewareProxy.getSelfCodeList().isNotEmpty())  {
            return true
        }
        return false
    }

    private fun getHeadName(): Array<String> {
        // Uses the application context from AppUtil, not this view's context.
        val context = AppUtil.getContext()
        val resources = context.getResources()
        val headName = resources.getStringArray(R.array.self_stock_title_name)

        return headName
    }

    private fun initTheme() {
        setBackgroundColor(ThemeManager.getColor(context, R.color.login_background))
        listTitleBar?.initTheme()
        tvEmptyTip?.setTextColor(ThemeManager.getColor(context, R.color.text_dark))
        tvEmptyTip?.setBackgroundColor(ThemeManager.getColor(context, R.color.login_background))
        mListComponent?.setBackgroundColor(ThemeManager.getColor(context, R.color.login_background))
        mListComponent?.titleView?.setBackgroundColor(ThemeManager.getColor(context, R.color.login_background))
        mListComponent?.recyclerView?.setBackgroundColor(ThemeManager.getColor(context, R.color.login_background))

    }

    override fun selfStockChange(successAddSelfStock: Boolean, successText: String?) {
        // Any add or remove clears the cache so the next getData sends a new request.
        cacheModel = null
    }

    override fun syncSelfStockSuccess() {
        // A finished sync clears the cache for the same reason.
        cacheModel = null
    }
    override fun getBottomVisiable(): Boolean {
        // Always true.
        return true
    }
    override fun parseRuntimeParam(p0: EQParam?) {
    }

    override fun unlock() {
    }

    override fun lock() {
    }

    override fun onActivity() {
    }

    override fun onMenuItemSelected(p0: MenuItem?): Boolean {
        return false
    }

    override fun getTitleStruct(): TitleBarStruct {
        // Left side hidden, right side shows the search layout, middle shows a switch title bar.
        val struct = TitleBarStruct()
        struct.setTitleBarLeftVisible(false)
        struct.setTitleBarRightVisible(true)
        struct.setMiddleView(getTitleBarMiddleView())
        struct.setRightView(getTitleBarRightView())
        return struct
    }

    private fun getTitleBarRightView(): View {
        // Inflated fresh with no parent on every call.
        val rightView: View = LayoutInflater.from(context).inflate(R.layout.view_title_search, null)
        return rightView
    }

    private fun getTitleBarMiddleView(): View {
        // Builds the middle view with false as the switch bar's flag.
        val middleView: View = TitleBarViewBuilder.createSwitchTitleBar(context, false)

        return middleView
    }
    override fun onComponentContainerBackground() {
    }

    override fun onComponentContainerForeground() {
    }

    override fun onComponentContainerRemove() {
    }

    override fun showToast(p0: String) {
    }
}
