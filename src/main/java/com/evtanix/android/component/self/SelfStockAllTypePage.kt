/*
 * Shows a self-chosen stock list: a sortable header bar, a list fed by a presenter and adapter, an
 * empty-tip text, a stock tab and a slide-out drawer with details for the tab's current stock.
 * After inflation, onPageFinishInflate wires views, presenter and listeners. Each onForeground
 * either replays the cached model or builds a request from the header bar's sort state and has the
 * presenter send it. updateListData, part of the view contract the presenter is attached to,
 * caches every non-null model. Going to the background, a self-stock change or a sync drops the
 * cache so the next foreground fetches again. The back key closes an open drawer before the page
 * handles it.
 */
package com.evtanix.android.component.self

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.RelativeLayout
import android.widget.TextView

import com.evtanix.android.component.SelfStockTab
import com.evtanix.android.component.TitleBarViewBuilder
import com.evtanix.android.component.hangqing.HQDataModel
import com.evtanix.android.component.hangqing.listview.ListComponent
import com.evtanix.android.component.hangqing.listview.OnSlidingRecyclerViewClickListener
import com.evtanix.android.component.hangqing.listview.SlidingRecyclerView
import com.evtanix.android.component.hangqing.selfcode.SelfCodeDpOverLayContainer
import com.evtanix.android.component.hangqing.selfcode.SelfcodeDpOverLayTitleBar
import com.evtanix.android.component.self.base.SelfStockConstant
import com.evtanix.android.component.self.base.SelfStockContract
import com.evtanix.android.theme.ThemeManager
import com.evtanix.android.ui.Component
import com.evtanix.android.ui.ComponentContainer
import com.evtanix.android.ui.TitleBarStruct
import com.evtanix.android.view.HXToast
import com.evtanix.android.view.MultiDirectionSlidingDrawer
import com.evtanix.app.event.action.EQGotoFrameAction
import com.evtanix.app.event.param.EQParam
import com.evtanix.app.event.struct.EQBasicStockInfo
import com.evtanix.middleware.GlobalHandler
import com.evtanix.middleware.MiddlewareProxy
import com.evtanix.middleware.database.SelfStockChangeListener
import com.evtanix.plat.android.R
import com.evtanix.util.AppUtil

/**
 * Acts at once as page component, container of the drawer overlay, presenter view, self-stock
 * change listener and drawer open/close listener.
 */
class SelfStockAllTypePage : RelativeLayout, Component, ComponentContainer, SelfStockContract.SelfStockView, SelfStockChangeListener, MultiDirectionSlidingDrawer.OnDrawerCloseListener, MultiDirectionSlidingDrawer.OnDrawerOpenListener, View.OnClickListener {

    /**
     * Last list height seen by the global layout listener; it is compared so the expected height
     * is only reset when the height changes.
     */
    private var pageHeight: Int = 0
    private var presenter: SelfStockPresenter? = null
    private var adapter: SelfStockAdapter? = null
    private var type: Int = 0
    private var mSelfStockTab: SelfStockTab? = null
    private var titleBarContainer: SelfTitleBarContainer? = null
    lateinit var mMarketInfoLayout: RelativeLayout
    private var mDpOverLaySlidingDrawer: MultiDirectionSlidingDrawer? = null
    private var mSelfCodeDpOverLayContainer: SelfCodeDpOverLayContainer? = null
    private var mSelfCodeDpOverLayTitleBar: SelfcodeDpOverLayTitleBar? = null
    /**
     * Last non-null model; null means the next onForeground sends a fresh request instead of
     * replaying.
     */
    private var cacheModel: HQDataModel? = null
    /**
     * Read from the string array resource on first use, which is the setHeaders call in bindView.
     */
    private val header: Array<String> by lazy {
        getHeadName()
    }
    /**
     * Handed to the header bar as the column ids it must not sort on.
     */
    private val DATA_UNSORTABLE_ID = intArrayOf(4)
    private val defIds = SelfStockConstant.SELF_STOCK_REQUEST_ID
    /**
     * Reset into the header bar before every fresh request, so each uncached fetch starts from
     * this sort id.
     */
    private var DATA_DEFAULT_SORT_ID: Int = 0
    private var mListComponent: ListComponent? = null
    private var tvEmptyTip: TextView? = null
    private var listTitleBar: SelfStockTitleBar? = null
    /**
     * This and currentPageId are copied into the presenter before every uncached request.
     */
    private var currentFrameId : Int = 2515
    private var currentPageId : Int = 1264

    constructor(context: Context) : this(context, null)

    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)

    /**
     * Reads attribute index 0 of the SelfStockCommonPage styleable into type, with 0 when unset;
     * bindView hands type to the presenter.
     */
    constructor(context: Context, set: AttributeSet?, style: Int) : super(context, set, style) {
        var mTypedArray = context.obtainStyledAttributes(set, R.styleable.SelfStockCommonPage)
        type = mTypedArray.getInt(0, 0)
        mTypedArray.recycle()
    }

    override fun onPageFinishInflate() {
        // bindView must come first: initEvent uses the list component and adapter that bindView
        // creates.
        bindView()
        initEvent()
    }

    private fun bindView() {
        mListComponent = findViewById(R.id.list_component)
        tvEmptyTip = findViewById(R.id.tv_self_stock_empty_tip)
        var inflater = LayoutInflater.from(context)
        // Inflated with no parent and then set as the list's title view; listTitleBar is its
        // header bar.
        titleBarContainer = inflater.inflate(R.layout.gangmeigu_self_stock_title_layout, null, false) as SelfTitleBarContainer?
        listTitleBar = titleBarContainer?.headerBar
        mListComponent?.titleView = titleBarContainer
        // The presenter is built and attached before the adapter, which takes it as non-null
        // through presenter!!.
        presenter = SelfStockPresenter(type)
        presenter?.attach(this)

        listTitleBar?.setHeaders(header, defIds, DATA_UNSORTABLE_ID, DATA_DEFAULT_SORT_ID, true)
        listTitleBar?.headerClickListener = object : OnHeaderClickListener {
            override fun onHeaderClick() {
                this@SelfStockAllTypePage.clickHeader()
            }
        }

        adapter = SelfStockAdapter(context, presenter!!)
        mListComponent?.recyclerView?.adapter = adapter

        // Runs on every layout pass but acts only on a change, e.g. height 0 then 1200: pageHeight
        // becomes 1200 and the expected height is set; a later pass at 1200 does nothing.
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                var height = mListComponent?.height
                if (height != null && height != pageHeight) {
                    pageHeight = height!!
                    setTopContentHeight()
                }
            }
        })

        mSelfStockTab = findViewById(R.id.selfStockTab)
        // marketInfo is required, since !! throws when it is missing; clicks on it open the drawer
        // through onClick.
        mMarketInfoLayout = findViewById<RelativeLayout>(R.id.marketInfo)!!
        mMarketInfoLayout.setOnClickListener(this)
        mDpOverLaySlidingDrawer = findViewById(R.id.sliding_container)
        // The drawer is optional; its content and title children are cast only when it exists.
        if (mDpOverLaySlidingDrawer != null) {
            mSelfCodeDpOverLayContainer = mDpOverLaySlidingDrawer?.findViewById<View>(R.id.content) as SelfCodeDpOverLayContainer
            mSelfCodeDpOverLayTitleBar = mDpOverLaySlidingDrawer?.findViewById<View>(R.id.title) as SelfcodeDpOverLayTitleBar
        }
    }

    private fun setTopContentHeight() {
        // Deferred through GlobalHandler, so the height is read when the runnable runs, not the
        // value seen in the layout listener.
        GlobalHandler.post(object : Runnable {
            override fun run() {
                if (mListComponent != null) {
                    mListComponent?.expectedHeight = mListComponent!!.height
                }
            }
        })
    }

    private fun initEvent() {
        // Raw tap coordinates go to the adapter, which resolves them against its rows.
        mListComponent?.recyclerView?.slidingRecyclerViewClickListener = object : OnSlidingRecyclerViewClickListener {
            override fun onSlidingRecyclerViewClick(x: Float, y: Float) {
                adapter?.onRecycleViewClick(x, y)
            }
        }
        // Paired with the removal in onRemove; while registered, the two change callbacks below
        // drop the cache.
        MiddlewareProxy.addSelfStockChangeListener(this)
    }

    override fun onBackground() {
        // Forces a fresh request on the next onForeground.
        cacheModel = null
    }

    override fun onForeground() {
        // the head's index request (auto-sent) is queued first, so the list request below sends it
        mSelfStockTab?.request()
        getData()
        // Theme colours are applied again on every foreground.
        initTheme()
        mSelfStockTab?.onForeground()
    }

    private fun getData() {
        // The posted runnable reads cacheModel when it runs, so if a change event clears it first,
        // updateListData gets null and shows the empty tip.
        if (cacheModel != null) {
            GlobalHandler.post(object : Runnable {
                override fun run() {
                    updateListData(cacheModel)
                }
            })
        } else {
            listTitleBar?.currentSortId = DATA_DEFAULT_SORT_ID
            // false here makes getRequestText send sortorder=1.
            listTitleBar?.currentSortOrder = false
            presenter?.currentFrameId = currentFrameId
            presenter?.currentPageId = currentPageId
            presenter?.ids = defIds
            presenter?.requestText = getRequestText()
            presenter?.sendRequest()
        }
    }


    override fun onRemove() {
        // Unregisters and detaches first; presenter is then nulled so later presenter?. calls do
        // nothing.
        MiddlewareProxy.removeSelfStockChangeListener(this)
        presenter?.detach()
        presenter = null
        mSelfStockTab?.onRemove()
    }

    override fun clickHeader() {
        // Resends with whatever sort id and order the header bar now holds; the cache is replaced
        // only when updateListData is called with the answer.
        presenter?.requestText = getRequestText()
        presenter?.sendRequest()
    }

    override fun updateListData(model: HQDataModel?) {
        // A non-null model is cached and shows the list; null shows the tip and hides only the
        // recycler view, so the list's title view stays visible.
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

    override fun getSlidingRecyclerView(): SlidingRecyclerView? {
        // Throws if the list component was not found in bindView.
        return mListComponent!!.recyclerView
    }

    override fun OnNotifyProcess(url: String?): Int {
        return 0
    }

    override fun unlock() {
    }

    override fun showToast(message: String) {
    }

    override fun lock() {
    }

    override fun onActivity() {
    }

    override fun getBottomVisiable(): Boolean {
        return true
    }

    override fun onMenuItemSelected(item: MenuItem?): Boolean {
        return false
    }

    override fun parseRuntimeParam(param: EQParam?) {
    }


    private fun gotoWeituoLoginFirst() {
        post(object : Runnable {
            override fun run() {
                HXToast.makeText(context, context.resources.getString(R.string.login_first), 4000, 1).show()
            }
        })
        val eqGotoFrameAction = EQGotoFrameAction(0, 2602)
        eqGotoFrameAction.setRuningInUIThread(false)
        MiddlewareProxy.executorAction(eqGotoFrameAction)
    }


    /**
     * Builds CRLF-separated key=value lines from the header bar's state, e.g. sort id 0 and order
     * false give rowcount=200, sortorder=1, sortid=0, then the fixed columnorder line.
     * listTitleBar must be set, as the !! throws otherwise.
     */
    private fun getRequestText(): String {
        var sb = StringBuffer()
        var sortId = listTitleBar?.currentSortId
        var sortOrder = 0
        if (!listTitleBar!!.currentSortOrder) {
            sortOrder = 1
        }
        var requestText = sb.append("rowcount=").append(200).append("\r\n")
                .append("sortorder=").append(sortOrder).append("\r\n")
                .append("sortid=").append(sortId).append("\r\n")
                .append("columnorder=").append("55|10|34818|34821|49|13|6|7|8|9|48|34311|34305|53|34819|34312|55|4|34338|34304|").append("\r\n")
                .toString()
        return requestText
    }


    private fun hasSelfStock(): Boolean {
        if (MiddlewareProxy.getSelfCodeList() == null || MiddlewareProxy.getSelfCodeList().isEmpty()) {
            return false
        }
        return true
    }

    private fun getHeadName(): Array<String> {
        // Uses the application context from AppUtil rather than the view's context.
        val context = AppUtil.getContext()
        return context.resources.getStringArray(R.array.self_stock_title_name)
    }


    /**
     * Page, tip, list, title view and recycler view all get the same login_background colour; only
     * the tip's text uses text_dark.
     */
    private fun initTheme() {
        mSelfCodeDpOverLayContainer?.initTheme()
        setBackgroundColor(ThemeManager.getColor(context, R.color.login_background))

        listTitleBar?.initTheme()

        tvEmptyTip?.setTextColor(ThemeManager.getColor(context, R.color.text_dark))
        tvEmptyTip?.setBackgroundColor(ThemeManager.getColor(context, R.color.login_background))

        mListComponent?.setBackgroundColor(ThemeManager.getColor(context, R.color.login_background))
        mListComponent?.titleView?.setBackgroundColor(ThemeManager.getColor(context, R.color.login_background))
        mListComponent?.recyclerView?.setBackgroundColor(ThemeManager.getColor(context, R.color.login_background))
    }


    override fun selfStockChange(isAddSelfStock: Boolean, stockCode: String?) {
        // Only invalidates the cache; the list is not refreshed until the next onForeground.
        cacheModel = null
    }

    override fun syncSelfStockSuccess() {
        cacheModel = null
    }

    override fun getTitleStruct(): TitleBarStruct? {
        // A new struct is built on every call, and both getters below create fresh views each time
        // they are read.
        var titleBarStruct = TitleBarStruct()
        titleBarStruct.setTitleBarLeftVisible(false)
        titleBarStruct.setTitleBarRightVisible(true)
        titleBarStruct.setMiddleView(titleBarMiddleView)
        titleBarStruct.setRightView(titleBarRightView)
        return titleBarStruct
    }

    private val titleBarRightView: View
        private get() {
            // A custom getter, so every access inflates a new search view.
            val view = LayoutInflater.from(context).inflate(R.layout.view_title_search, null)
            return view
        }
    private val titleBarMiddleView: View
        private get() {
            return TitleBarViewBuilder.createSwitchTitleBar(context, false)
        }

    override fun onComponentContainerForeground() {
        // Drawer callbacks are wired only while the container is in the foreground;
        // onComponentContainerBackground clears them.
        mDpOverLaySlidingDrawer?.setOnDrawerCloseListener(this)
        mDpOverLaySlidingDrawer?.setOnDrawerOpenListener(this)
    }

    override fun onComponentContainerBackground() {
        mDpOverLaySlidingDrawer?.setOnDrawerCloseListener(null)
        mDpOverLaySlidingDrawer?.setOnDrawerOpenListener(null)
        // Unlinks the overlay title bar from the tab, then sends both the tab and the overlay
        // container to the background.
        mSelfStockTab?.setSelfcodeDpOverLayTitleBar(null)
        mSelfStockTab?.onBackground()
        mSelfCodeDpOverLayContainer?.onBackground(true)
    }

    override fun onComponentContainerRemove() {
        // The overlay container is told to remove itself before all drawer references are dropped.
        mSelfCodeDpOverLayContainer?.onRemove()
        mSelfStockTab = null
        mDpOverLaySlidingDrawer = null
        mSelfCodeDpOverLayContainer = null
        mSelfCodeDpOverLayTitleBar = null
    }

    override fun onDrawerClosed() {
        // Undoes the links made in onDrawerOpened, then sends the container to the background with
        // false, unlike the true used when the whole container goes to the background.
        if (mSelfCodeDpOverLayContainer != null) {
            mSelfCodeDpOverLayContainer?.setSelfStockTab(null)
            mSelfStockTab?.setSelfcodeDpOverLayTitleBar(null)
            mSelfCodeDpOverLayContainer?.onBackground(false)
            mSelfCodeDpOverLayContainer?.onDrawerClosed()
        }
    }

    override fun onDrawerOpened() {
        if (mSelfCodeDpOverLayContainer != null) {
            // Links tab and overlay both ways, then hands over the tab's current stock code,
            // wrapped in an EQParam with type 1, before onForeground and onDrawerOpened; the title
            // bar is filled from the tab's data holder last.
            mSelfCodeDpOverLayContainer?.setSelfStockTab(mSelfStockTab)
            mSelfStockTab?.setSelfcodeDpOverLayTitleBar(mSelfCodeDpOverLayTitleBar)

            var currentStockCode = mSelfStockTab?.currentStockCode
            val param = EQParam(1, EQBasicStockInfo(null, currentStockCode))
            mSelfCodeDpOverLayContainer?.parseRuntimeParam(param)
            mSelfCodeDpOverLayContainer?.onForeground()
            mSelfCodeDpOverLayContainer?.onDrawerOpened()
            mSelfCodeDpOverLayTitleBar?.updateUI(mSelfStockTab?.dataHolder)
        }
    }

    private fun isHasGoBack(): Boolean {
        // Returns true only when it started closing an open drawer, which tells onKeyDown that the
        // back press is used up.
        if (mDpOverLaySlidingDrawer != null) {
            if (mDpOverLaySlidingDrawer!!.isOpened) {
                mDpOverLaySlidingDrawer?.animateClose()
                return true
            }
        }
        return false
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // A back press is consumed when the drawer was open; every other key, or a back press with
        // the drawer closed, goes to super.
        if (event != null && event!!.keyCode == KeyEvent.KEYCODE_BACK) {
            val isHasGoBack: Boolean = isHasGoBack()
            return if (isHasGoBack) {
                true
            } else super.onKeyDown(keyCode, event)
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onClick(v: View?) {
        val viewId = v?.getId()
        // Only marketInfo reacts, and only by opening a closed drawer; the drawer listeners then
        // run onDrawerOpened.
        if (viewId != null && viewId == R.id.marketInfo) {
            if (mDpOverLaySlidingDrawer != null) {
                if (!mDpOverLaySlidingDrawer!!.isOpened) {
                    mDpOverLaySlidingDrawer?.animateOpen()
                }
            }
        }
    }

}
