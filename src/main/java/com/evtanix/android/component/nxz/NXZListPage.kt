/*
 * Shows a sortable, paged table of rows tied to one main stock, with a valuation header, a search
 * overlay and two guide tips, all inside one RelativeLayout page. After inflation,
 * onPageFinishInflate wires the views, a GangguCommonPresenter and a GangGuCommonAdapter that
 * shares that presenter. request and sendRequest load the presenter with frame id, page id, column
 * ids and a text block of start row, row count, sort order, sort id and, once known, stock and
 * market code. Scrolling recomputes a row window around the visible items, and updateListData
 * accepts only replies whose startRow equals requestStartRow. The search overlay is built once,
 * added as a child when shown and removed when dismissed, and isDismiss records that state so
 * parseRuntimeParam does not request while the overlay is open.
 */
package com.evtanix.android.component.nxz

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evtanix.android.component.CommonBrowserLayout
import com.evtanix.android.component.StockMarketUtils
import com.evtanix.android.component.TitleBarViewBuilder
import com.evtanix.android.component.hangqing.HQDataModel
import com.evtanix.android.component.hangqing.listview.ListComponent
import com.evtanix.android.component.hangqing.listview.ListNestedScrollView
import com.evtanix.android.component.hangqing.listview.OnSlidingRecyclerViewClickListener
import com.evtanix.android.component.hangqing.listview.SlidingRecyclerView
import com.evtanix.android.component.nxz.presenter.GangguCommonPresenter
import com.evtanix.android.component.nxz.search.SearchItemOnclickListener
import com.evtanix.android.component.nxz.search.StockSearchNew
import com.evtanix.android.service.UnifyUrlManager
import com.evtanix.android.theme.ThemeManager
import com.evtanix.android.ui.Component
import com.evtanix.android.ui.ComponentContainer
import com.evtanix.android.ui.NetWorkClinet
import com.evtanix.android.ui.TitleBarStruct
import com.evtanix.android.view.TitleBar
import com.evtanix.app.event.action.EQBackAction
import com.evtanix.app.event.action.EQGotoFrameAction
import com.evtanix.app.event.param.EQGotoParam
import com.evtanix.app.event.param.EQParam
import com.evtanix.app.event.struct.EQBasicStockInfo
import com.evtanix.middleware.GlobalHandler
import com.evtanix.middleware.MiddlewareProxy
import com.evtanix.middleware.data.StuffBaseStruct
import com.evtanix.plat.android.R
import com.evtanix.util.AppUtil
import com.evtanix.util.HexinUtils
import com.evtanix.util.KeyDownUtil
import com.evtanix.util.StringUtils

/**
 * 窝轮牛熊列表
 */
public class NXZListPage

@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr)
        , GangMeiGuContract.GangMeiGuView
        , Component
        , ComponentContainer
        , NetWorkClinet
        , View.OnClickListener
        , TitleBar.OnBackActionOnTopListener
        , KeyDownUtil.OnKeyDownListener {
    // Read by request and sendRequest as the presenter's currentPageId.
    val pageId: Int
        get() = PAGE_ID

    // Returned by provideFrameId, then sent to the presenter and to the valuation layout's
    // sendRequest.
    val FRAME_ID = 2431// 列表frame_id
    val PAGE_ID = 4073// 列表视图pageid
    // Margin of rows that afterScrollOver keeps around the visible range: with the first visible
    // row at 30, the window starts at 22.
    val OFFSET = 8//请求偏移量
    // Column ids passed to the header bar together with HEADES_NAME in initViews, and sent as the
    // presenter's ids on every request.
    private val DATA_IDS = intArrayOf(10, 34313, 13, 34387, 19, 890, 887, 875, 876, 879, 36089, 873, 36091, 36090, 874, 888, 55, 4, 34338, 34393)
    // The header bar receives these as columns that cannot be sorted; the default sort id below
    // uses the same value.
    private val DATA_UNSORTABLE_ID = intArrayOf(4)
    private val DATA_DEFAULT_SORT_ID = 4
    // Filled once in init from a string array resource and returned by provideTabNames as the
    // header names.
    private val HEADES_NAME: Array<String>
    // Starts at 24; afterScrollOver resets it, and every branch there keeps it at 24 or more.
    private var requestRowCount: Int //请求条数
    private var titleContainer: GangMeiGuHeaderContainer? = null// 除去标题栏，其他信息的容器
    private var listTitleBar: GangMeiGuListHeaderBar? = null// 标题栏

    private var outScrollView: ListNestedScrollView? = null
    private var mListComponent: ListComponent? = null
    private var presenter: GangguCommonPresenter? = null
    private var model: HQDataModel? = null
    private var mSearchLayout: StockSearchNew? = null
    // True while the search overlay is hidden. showPopWindow sets it to false and disMissPopWindow
    // back to true, and parseRuntimeParam sends a request only while it is true.
    private var isDismiss = true
    // Set by parseRuntimeParam; getRequestText appends both codes only when neither is empty.
    private var mMainStockCode: String? = null
    private var mMainMarketCode: String? = null
    private var mGuZhiLayout: NXZGuZhiLayout? = null
    private var mSearchPopWindow: View? = null
    private var mErrorTip: TextView? = null
    // First visible position at the last windowed request; afterScrollOver does nothing while the
    // first visible row still equals it.
    private var firstVisiableP: Int = 0
    // Start row of the current request; updateListData drops any reply whose startRow differs from
    // this value.
    private var requestStartRow: Int = 0
    private var adapter: GangGuCommonAdapter? = null
    private var mTopTip: View? = null//顶部引导栏
    private var mBottomTip: View? = null//底部引导栏
    private var mErrorTipRoot: RelativeLayout? = null
    // Share of the window height given to the search content: a 2000 px window gives 1200 px.
    private val SEARCH_WINDOWS_SHADOW_PER = 0.6
    // Scroll view height copied into the list component's expectedHeight by resetExpectedHeight.
    private var outScrollHeight: Int = 0
    // Last page height seen, so the page-level layout listener recalculates only when the height
    // actually changes.
    private var pageHeight: Int = 0
    private var topContent: LinearLayout? = null

    init {
        // Resources come from the application context rather than the view's context.
        HEADES_NAME = AppUtil.getContext().resources.getStringArray(R.array.hex_wlnx_title)
        requestRowCount = 24
    }

    // Order matters: initViews reads the views found in bindViews, initEvents needs the adapter
    // built in initViews, and initTheme styles all of them.
    override fun onPageFinishInflate() {
        bindViews()
        initViews()
        initEvents()
        initTheme()
    }

    // Finds the page's views and inflates the header container with no parent; initViews later
    // hands that container to the list component as its titleView.
    private fun bindViews() {
        outScrollView = findViewById(R.id.out_scrollView)
        mListComponent = findViewById(R.id.list_component)
        // Gives the outer scroll view the list's RecyclerView; skipped when the layout has no
        // out_scrollView.
        if (outScrollView != null) {
            outScrollView?.slidingRecyclerView = mListComponent?.recyclerView
        }
        titleContainer = LayoutInflater.from(getContext()).inflate(R.layout.gangmeigu_list_title_layout, null, false) as GangMeiGuHeaderContainer
        listTitleBar = titleContainer?.headerBar
        initSearchButton()
        topContent = findViewById(R.id.top_content)
        // The valuation layout is looked up inside the inflated header container, not in the page
        // itself.
        mGuZhiLayout = titleContainer?.findViewById(R.id.ganggu_guzhitou)
        mErrorTip = findViewById(R.id.list_no_data_tip)
        mErrorTipRoot = findViewById(R.id.list_no_data_tip_root)
    }

    private fun initViews() {
        // The presenter is created and attached before the adapter, because the adapter
        // constructor takes it with !! and would throw on null.
        presenter = GangguCommonPresenter()
        presenter?.attach(this)
        listTitleBar?.presenter = presenter
        listTitleBar?.setHeaders(provideTabNames(), DATA_IDS, DATA_UNSORTABLE_ID, DATA_DEFAULT_SORT_ID, false)
        adapter = GangGuCommonAdapter(context, presenter!!)
        mListComponent?.recyclerView?.adapter = adapter
        mListComponent?.titleView = titleContainer
        // Runs on every layout pass of the top content; setTopContentHeight returns early when the
        // height has not changed.
        topContent?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                setTopContentHeight()
            }
        })
        // Page-level listener, filtered to react only when the page height changes.
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (height != pageHeight) {
                    pageHeight = height
                    setTopContentHeight()
                }
            }
        })
    }

    /**
     * 更新主题
     */
    private fun initTheme() {
        // Reapplied on each onForeground, so every color and drawable here follows the current
        // theme.
        titleContainer?.intTheme()
        findViewById<TextView>(R.id.wlnx_searchbutton).setTextColor(ThemeManager.getColor(context, R.color.hq_table_header_text_color))
        findViewById<TextView>(R.id.wlnx_searchbutton).setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.mgkh_btn_disable_bg))
        // Uses the two-argument getDrawable on API 21 and above and the older overload below that.
        // Bounds are set to the intrinsic size because setCompoundDrawables draws with whatever
        // bounds the drawable already has.
        var drawable = if (Build.VERSION.SDK_INT >= 21) {
            resources.getDrawable(ThemeManager.getDrawableRes(context, R.drawable.search), null)
        } else {
            resources.getDrawable(ThemeManager.getDrawableRes(context, R.drawable.search))
        }
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        findViewById<TextView>(R.id.wlnx_searchbutton).setCompoundDrawables(drawable, null, null, null)
        // mSearchLayout is null until the overlay is first built, so the search box is themed only
        // once it exists.
        if (mSearchLayout != null) {
            mSearchLayout?.setBackgroundColor(ThemeManager.getColor(context, R.color.login_background))
            initEditText()
        }
        adapter?.notifyDataSetChanged()
        if (mGuZhiLayout != null) {
            mGuZhiLayout?.initTheme()
        }
        // Both tip styles apply only to tips that have already been inflated.
        setTopTipTheme()
        setBottomTipTheme()
        mErrorTip?.setTextColor(ThemeManager.getColor(context, R.color.zx_command_textcolor))
        drawable = if (Build.VERSION.SDK_INT >= 21) {
            resources.getDrawable(ThemeManager.getDrawableRes(context, R.drawable.ltg_no_data), null)
        } else {
            resources.getDrawable(ThemeManager.getDrawableRes(context, R.drawable.ltg_no_data))
        }
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        mErrorTip?.setCompoundDrawables(null, drawable, null, null)
        setBackgroundColor(ThemeManager.getColor(context, R.color.global_bg))
    }

    private fun initSearchButton() {
        // Turns the search-box-looking TextView into a button that opens the search overlay.
        findViewById<TextView>(R.id.wlnx_searchbutton).gravity = Gravity.CENTER_VERTICAL
        findViewById<TextView>(R.id.wlnx_searchbutton).setText(R.string.ganggu_wlnx_search_text)
        findViewById<TextView>(R.id.wlnx_searchbutton).isClickable = true
        findViewById<TextView>(R.id.wlnx_searchbutton).setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                showPopWindow()
            }
        })
    }

    private fun createPanKouWindow() {
        // Builds the overlay on first use only and reuses it afterwards; onRemove clears the
        // reference, so the next open builds it again.
        if (mSearchPopWindow == null) {
            mSearchPopWindow = initSearchWindow()
        }
    }

    /**
     * 初始化搜索
     */
    private fun initSearchWindow(): View {
        // Inflates the search content at 60% of the window height and wraps it in a full-size
        // LinearLayout. A tap on the wrapper outside the content dismisses the overlay.
        val v = LayoutInflater.from(context).inflate(R.layout.view_stock_wlnx_search, null, false)
        mSearchLayout = v.findViewById(R.id.stocksearch)
        val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        val searchLayout = LinearLayout(context)
        searchLayout.layoutParams = layoutParams
        v.layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (HexinUtils.getWindowHeight() * SEARCH_WINDOWS_SHADOW_PER).toInt())
        searchLayout.addView(v)
        // FOCUS_AFTER_DESCENDANTS lets the edit text inside the content take focus before the
        // wrapper does.
        searchLayout.descendantFocusability = FOCUS_AFTER_DESCENDANTS
        searchLayout.isClickable = true
        searchLayout.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                disMissPopWindow()
            }

        })
        if (mSearchLayout != null) {
            // On a picked stock, the overlay closes first, which sets isDismiss to true so
            // parseRuntimeParam can request. If StockMarketUtils.isHKWLNX accepts the market, the
            // app moves to frame 2205 with the stock as a shared param; otherwise this page
            // reloads for that stock.
            mSearchLayout?.itemOnclickListener = object : SearchItemOnclickListener {
                override fun onSearchItemOnclick(eqBasicStockInfo: EQBasicStockInfo?) {
                    disMissPopWindow()
                    if (eqBasicStockInfo != null) {
                        if (StockMarketUtils.isHKWLNX(eqBasicStockInfo.mMarket)) {
                            val eqAction = EQGotoFrameAction(1, 2205)
                            val eqParam = EQGotoParam(1, eqBasicStockInfo)
                            eqParam.setUsedForAll()
                            eqAction.setParam(eqParam)
                            MiddlewareProxy.executorAction(eqAction)
                        } else {
                            parseRuntimeParam(EQGotoParam(1, eqBasicStockInfo))
                        }
                    }
                }
            }
        }
        initEditText()
        // Returned hidden; showPopWindow makes it visible as it adds it to the page.
        searchLayout.visibility = View.GONE
        return searchLayout
    }

    // Does nothing unless the overlay is visible and attached. It hides the keyboard, backgrounds
    // the search view and detaches the overlay, so the next showPopWindow can call addView on a
    // view that has no parent.
    private fun disMissPopWindow() {
        if (isSearchViewShow()) {
            if (null != mSearchLayout) {
                mSearchLayout?.hideSoftKeyboard()
                mSearchLayout?.onBackground()
            }
            if (mSearchPopWindow?.parent is ViewGroup) {
                (mSearchPopWindow?.parent as ViewGroup).removeView(mSearchPopWindow)
            }
            mSearchPopWindow?.visibility = View.GONE
            isDismiss = true
        }
    }

    /**
     * 窗口显示
     */
    private fun showPopWindow() {
        // The add is posted to GlobalHandler, so it runs after the current click handling. The
        // page also registers as the title bar's top back listener, so the title bar's back calls
        // onBackAction and closes the overlay.
        createPanKouWindow()
        if (null != mSearchLayout && null != mSearchPopWindow) {
            GlobalHandler.post(Runnable {
                val searchView = mSearchPopWindow
                if (searchView != null) {
                    searchView.visibility = VISIBLE
                    addView(searchView)
                    mSearchLayout?.onForeground()
                    isDismiss = false
                    if (null != MiddlewareProxy.getUiManager() && null != MiddlewareProxy.getUiManager().titleBar) {
                        MiddlewareProxy.getUiManager().titleBar
                                .setOnBackActionOnTopListener(this@NXZListPage)
                    }
                }
            })
        }
    }

    /**
     * 判断搜索界面是否显示
     */
    private fun isSearchViewShow(): Boolean {
        // True only when the overlay exists, is VISIBLE and is attached to a parent.
        return null != mSearchPopWindow && null != mSearchPopWindow && mSearchPopWindow!!.visibility == VISIBLE && mSearchPopWindow!!.parent != null
    }

    /**
     * 编辑框样式
     */
    private fun initEditText() {
        // Runs when the overlay is built and again on each theme pass. It also rewires the clear
        // icon, which empties and refocuses the edit text, and the cancel text, which closes the
        // overlay.
        val mSellMainLayout = mSearchLayout?.findViewById<LinearLayout>(R.id.ll_input_layout)
        mSellMainLayout?.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.mgkh_btn_disable_bg))
        val mEditText = mSearchLayout?.mEditText
        mEditText?.setBackgroundColor(context.resources.getColor(R.color.transparent_old))
        var drawable = if (Build.VERSION.SDK_INT >= 21) {
            resources.getDrawable(ThemeManager.getDrawableRes(context, R.drawable.search), null)
        } else {
            resources.getDrawable(ThemeManager.getDrawableRes(context, R.drawable.search))
        }
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        mEditText?.setCompoundDrawables(drawable, null, null, null)
        // The dimension is already in pixels, so COMPLEX_UNIT_PX stops the size from being scaled
        // a second time.
        mEditText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, DimensHelper.getDimensionPixelSize(R.dimen.dp_13).toFloat())
        mEditText?.setTextColor(ThemeManager.getColor(context, R.color.hexin_common_text_black))
        mEditText?.setHintTextColor(ThemeManager.getColor(context, R.color.hq_table_header_text_color))
        val cancleImageView = mSearchLayout?.findViewById<ImageView>(R.id.search_input_clean)
        cancleImageView?.setImageResource(ThemeManager.getDrawableRes(context, R.drawable.wlnx_cancel))
        val cancleTextview = mSearchLayout?.findViewById<TextView>(R.id.stock_search_cancel)
        cancleTextview?.setTextColor(ThemeManager.getColor(context, R.color.zx_command_textcolor))
        cancleImageView?.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                mEditText?.requestFocus()
                mEditText?.setText("")
            }
        })
        cancleTextview?.setOnClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                disMissPopWindow()
            }
        })
    }

    /**
     * 初始化监听
     */
    private fun initEvents() {
        // needRequestWhenScroll always returns true, so the scroll listener is always added.
        // afterScrollOver runs when scrolling goes idle or starts a drag, but not while it
        // settles.
        if (needRequestWhenScroll()) {
            adapter?.needRequestWhenScroll = true
            mListComponent?.recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        afterScrollOver()
                    }
                }
            })
        } else {
            adapter?.needRequestWhenScroll = false
        }
        // Taps on the sliding list reach the adapter as raw x/y coordinates.
        mListComponent?.recyclerView?.slidingRecyclerViewClickListener = object : OnSlidingRecyclerViewClickListener {
            override fun onSlidingRecyclerViewClick(x: Float, y: Float) {
                if (adapter != null) {
                    adapter?.onRecycleViewClick(x, y)
                }
            }
        }
    }

    /**
     * 设置top消息
     */
    private fun setTopTipVisibility() {
        // sIsTopTipClosed lives in the companion, so once the tip is closed it stays hidden for
        // every instance in the process. The ViewStub is inflated only once, and mTopTip is cached
        // because the stub's id cannot be found again after inflation.
        if (sIsTopTipClosed) {
            if (mTopTip != null && mTopTip != null) {
                mTopTip?.visibility = View.GONE
            }
        } else {
            if (mTopTip == null) {
                mTopTip = findViewById<ViewStub>(R.id.wlnx_top_tip_layout).inflate()
                findViewById<View>(R.id.wlnx_top_close_icon).setOnClickListener(this)
                findViewById<View>(R.id.wlnx_top_tip_text).setOnClickListener(this)
            } else {
                if (null != mTopTip) {
                    mTopTip?.visibility = android.view.View.VISIBLE
                }
            }
            setTopTipTheme()
        }
    }

    /**
     * 设置底部提示
     */
    private fun setBottomTipVisibility() {
        // The first call only inflates the tip. Whether it shows depends on the Level-2 check in
        // setBottomTipTheme, which runs right after.
        if (mBottomTip == null) {
            mBottomTip = findViewById<ViewStub>(R.id.wlnx_bottom_tip_layout).inflate()
            findViewById<View>(R.id.wlnx_bottom_tip_text).setOnClickListener(this)
        } else if (MiddlewareProxy.getUserInfo().hasLevel2Permission()) {
            mBottomTip?.visibility = View.GONE
        } else {
            mBottomTip?.visibility = View.VISIBLE
        }
        setBottomTipTheme()
    }

    private fun setTopTipTheme() {
        if (mTopTip != null && mTopTip != null && mTopTip?.visibility == View.VISIBLE) {
            mTopTip?.setBackgroundColor(ThemeManager.getColor(context, R.color.weituo_noticeyunying_bg))
            val topText = findViewById<TextView>(R.id.wlnx_top_tip_text)
            topText.setTextColor(ThemeManager.getColor(context, R.color.mgkh_text_blue))
            topText.setText(R.string.ganggu_wlnx_zhinan_des_tip)
            findViewById<ImageView>(R.id.wlnx_top_close_icon).setImageResource(ThemeManager.getDrawableRes(context, R.drawable.tips_icon_close))
        }
    }

    private fun setBottomTipTheme() {
        // Hides the bottom tip for users with Level-2 permission and shows it otherwise. Its
        // colors and text are set only while it is visible.
        if (mBottomTip != null && MiddlewareProxy.getUserInfo().hasLevel2Permission()) {
            mBottomTip?.visibility = View.GONE
        } else {
            mBottomTip?.visibility = View.VISIBLE
        }
        if (mBottomTip != null && mBottomTip != null && mBottomTip?.visibility == View.VISIBLE) {
            mBottomTip?.setBackgroundColor(ThemeManager.getColor(context, R.color.weituo_noticeyunying_bg))
            val bottomText = findViewById<TextView>(R.id.wlnx_bottom_tip_text)
            bottomText.setTextColor(ThemeManager.getColor(context, R.color.blue_4691EE))
            bottomText.setText(R.string.ganggu_wlnx_login_des_tip)
        }
    }

    // Heights are synced first and any leftover overlay is closed. Tips are set before initTheme,
    // so tips inflated just now get themed too. Registering with KeyDownUtil routes the hardware
    // back key to onKeyDownBack.
    override fun onForeground() {
        setTopContentHeight()
        if (mSearchPopWindow != null) {
            disMissPopWindow()
        }
        setTopTipVisibility()
        setBottomTipVisibility()
        initTheme()
        KeyDownUtil.getInstance().setOnKeyDownListener(this)
    }

    private fun setTopContentHeight() {
        // Posted so the heights are read after layout. It returns early when topViewHeight already
        // matches, which stops the layout listeners from repeating the work. Example: top content
        // 300 px and scroll view 1500 px give topViewHeight 300 and expectedHeight 1500.
        GlobalHandler.post(Runnable {
            if (outScrollView != null && outScrollView?.topViewHeight == topContent!!.height) {
                return@Runnable
            }
            if (outScrollView != null) {
                outScrollView?.topViewHeight = topContent!!.height
            }
            outScrollHeight = outScrollView!!.height
            resetExpectedHeight()
        })
    }

    private fun resetExpectedHeight() {
        mListComponent?.expectedHeight = outScrollHeight
    }

    override fun parseRuntimeParam(eqParam: EQParam?) {
        // Accepts only value types 1 and 21 and casts the value to EQBasicStockInfo.
        if (eqParam != null && eqParam.value != null) {
            if (eqParam.valueType == 1 || eqParam.valueType == 21) {
                val eqBasicStockInfo = eqParam.value as EQBasicStockInfo
                val stockCode = eqBasicStockInfo.mStockCode
                val marketCode = eqBasicStockInfo.mMarket
                val stockName = eqBasicStockInfo.mStockName
                // When stock or market differs from the current one, old rows are cleared and the
                // empty tip is shown until the new data arrives.
                if (!TextUtils.equals(stockCode, mMainStockCode)
                        || !TextUtils.equals(marketCode, mMainMarketCode)
                ) {
                    if (adapter != null) {
                        adapter?.model = null
                        requestStartRow = 0
                        mListComponent?.recyclerView?.visibility = View.GONE
                        mErrorTipRoot?.visibility = View.VISIBLE
                    }
                }
                mMainStockCode = stockCode
                mMainMarketCode = marketCode
                mGuZhiLayout?.setBasicData(stockCode, stockName, marketCode)
                // The start row goes back to 0 even when the stock is unchanged, so the reload
                // always starts from the top.
                requestStartRow = 0
                if (isDismiss) {
                    request()
                }
            }
        }
    }

    // The right-side image in the title bar opens the guide URL in a web page with the guide
    // title.
    override fun getTitleStruct(): TitleBarStruct {
        val titleStruct = TitleBarStruct()
        val infoView = TitleBarViewBuilder.createImageView(getContext(), R.drawable.ganggu_wlnx_more_info)
        infoView!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val jumpUrl = UnifyUrlManager.getInstance().getUrlByResourceId(R.string.ganggu_wlnx_study_url)
                val title = resources.getString(R.string.ganggu_wlnx_xinshouzhinan)
                jumpAdWebPage(jumpUrl, title)
            }
        })
        titleStruct.rightView = infoView
        titleStruct.setTitle(resources.getString(R.string.ganggu_wlnx_wolunliebiao))
        return titleStruct
    }

    /**
     * 跳转H5页面
     */
    private fun jumpAdWebPage(jumpUrl: String, title: String) {
        // Closes any open overlay, then moves to frame 2804 with a browser entity built from the
        // title, the URL and "no".
        if (mSearchPopWindow != null) {
            disMissPopWindow()
        }
        val eqAction = EQGotoFrameAction(1, 2804)
        eqAction.setParam(EQParam(19, CommonBrowserLayout.createCommonBrowserEnity(title, jumpUrl, "no")))
        MiddlewareProxy.executorAction(eqAction)
    }

    override fun request() {
        // Full reload: it also asks the valuation layout for data and calls the presenter's
        // sendRequest(true). sendRequest only calls reSendRequest and leaves the valuation layout
        // alone.
        presenter?.removeCurrentRequest()
        presenter?.currentFrameId = provideFrameId()
        presenter?.currentPageId = pageId
        presenter?.ids = DATA_IDS
        if (needRequestWhenScroll()) {
            presenter?.requestText = getRequestText(requestStartRow, requestRowCount)
        }
        mGuZhiLayout?.sendRequest(provideFrameId(), mMainStockCode, mMainMarketCode)
        presenter?.sendRequest(true)
    }

    // No tabs on this page, so tab changes are ignored.
    override fun changeTabBar(currentIndex: Int, targetIndex: Int) {

    }

    // Empty by design: the header uses HEADES_NAME and DATA_IDS directly through setHeaders in
    // initViews, not these providers.
    override fun provideHeaderNames(): Array<Array<String>> {
        return arrayOf()
    }

    override fun provideTabNames(): Array<String> {
        return HEADES_NAME
    }

    override fun provideIDS(): Array<IntArray> {
        return arrayOf()
    }

    override fun unSortAbleIDS(): Array<IntArray> {
        return arrayOf()
    }

    override fun defaultSortIDS(): IntArray? {
        return intArrayOf()
    }

    // Same FRAME_ID that request and sendRequest give the presenter.
    override fun provideFrameId(): Int {
        return FRAME_ID
    }

    override fun providePageIds(): IntArray {
        return intArrayOf()
    }

    override fun clickHeader() {
        // Called after the sort changes in the header: stops any horizontal fling, clears the rows
        // and reloads from row 0, with the new sort taken from the header bar by getRequestText.
        mListComponent?.recyclerView?.stopHorizontalFling()
        if (adapter != null) {
            adapter?.model = null
            adapter?.notifyDataSetChanged()
        }
        requestStartRow = 0
        sendRequest()
    }

    override fun updateListData(model: HQDataModel?) {
        // The list's expected height is refreshed on every reply, even one that gets dropped.
        resetExpectedHeight()
        if (model != null) {
            // Drops stale replies. If a scroll asked for start 42, a late reply with startRow 0 is
            // ignored, and a non-null reply that does not match leaves the view unchanged.
            if (model.startRow == requestStartRow) {
                initDaoQiRi(model)
                this.model = model
                mListComponent?.recyclerView?.visibility = View.VISIBLE
                mErrorTipRoot?.visibility = View.GONE
                adapter?.model = model
            }
        } else {
            // A null model shows the empty tip in place of the list.
            mListComponent?.recyclerView?.visibility = View.GONE
            mErrorTipRoot?.visibility = View.VISIBLE
        }

    }

    /**
     * 格式化到期日列(890)和数值列(13)
     */
    private fun initDaoQiRi(model: HQDataModel?) {
        // Finds the columns for ids 890 and 13 and rewrites each row's raw values in place, using
        // StringUtils' date and number formatters. Both columns must be present; with zero rows
        // nothing changes, and if an id appears twice its last column is used.
        if (model != null && model.rows > 0) {
            val ids = model.ids
            var idIndex = -1
            var countIndex = -1
            for (i in ids.indices) {
                if (model.ids[i] == 890) {
                    idIndex = i
                } else if (model.ids[i] == 13) {
                    countIndex = i
                }
            }
            if (idIndex != -1 && countIndex != -1) {
                for (i in 0 until model.rows) {
                    model.values[i][idIndex] = StringUtils.getDateFormString(model.getValueById(i, 890))
                    model.values[i][countIndex] = StringUtils.formatNumberStr(model.getValueById(i, 13))
                }
            }
        }
    }

    override fun getSlidingRecyclerView(): SlidingRecyclerView? {
        // !! throws if the layout has no list component.
        return mListComponent!!.recyclerView
    }

    private fun afterScrollOver() {
        // Example: requestStartRow 0, count 24, visible 50–60, totalSize 200. 60 ≥ 24 triggers a
        // request; 50 is not below 8 and 60 is not above 192, so start = 42 and count = max(24,
        // 10+16) = 26. With last visible 195 the window becomes start 176, count 24.
        val layoutManager = mListComponent!!.recyclerView?.layoutManager as LinearLayoutManager
        val firstVisible = layoutManager.findFirstVisibleItemPosition()
        val lastVisible = layoutManager.findLastVisibleItemPosition()
        if (firstVisible != firstVisiableP && (firstVisible <= requestStartRow
                        || lastVisible >= requestStartRow + requestRowCount)) {
            // Before any data has arrived, the total is taken as 24 rows.
            val totalCount = if (null == model) 24 else model!!.totalSize
            if (firstVisible < OFFSET) {
                requestStartRow = 0
                requestRowCount = 24
            } else if (lastVisible > totalCount - OFFSET) {
                requestStartRow = totalCount - 24
                requestRowCount = 24
            } else {
                requestStartRow = firstVisible - OFFSET
                requestRowCount = Math.max(24, lastVisible - firstVisible + 2 * OFFSET)
            }
            sendRequest()
            // Recorded only after a request is sent, so small scrolls inside the loaded window
            // send nothing.
            firstVisiableP = firstVisible
        }
    }

    private fun sendRequest() {
        // Windowed reload for scrolling and sorting: it cancels the pending request and resends
        // with the updated start row and count.
        presenter?.removeCurrentRequest()
        presenter?.currentFrameId = provideFrameId()
        presenter?.currentPageId = pageId
        presenter?.ids = DATA_IDS
        if (needRequestWhenScroll()) {
            presenter?.requestText = getRequestText(requestStartRow, requestRowCount)
        }
        presenter?.reSendRequest()
    }

    private fun getRequestText(startRow: Int, rowCount: Int): String {
        val sortID = listTitleBar?.currentSortId
        // Builds lines of the form "key=value\r\n". sortorder is 1 when the header's
        // currentSortOrder is false and 0 when it is true. Example: start 42, count 26 gives
        // "startrow=42\r\nrowcount=26\r\n…".
        val sortTypeIndex = if (!listTitleBar!!.currentSortOrder) 1 else 0
        val requestTextBuffer = StringBuffer()
        requestTextBuffer.append("startrow=").append(startRow).append("\r\n")
        requestTextBuffer.append("rowcount=").append(rowCount).append("\r\n")
        requestTextBuffer.append("sortorder=").append(sortTypeIndex).append("\r\n")
        requestTextBuffer.append("sortid=").append(sortID).append("\r\n")
        // Stock and market lines are added only when both codes are non-empty.
        if (isRequestDefault()) {
            requestTextBuffer.append("stockcode=").append(mMainStockCode).append("\r\n")
            requestTextBuffer.append("marketcode=").append(mMainMarketCode).append("\r\n")
        }
        return requestTextBuffer.toString()
    }

    private fun isRequestDefault(): Boolean {
        return !TextUtils.isEmpty(mMainStockCode) && !TextUtils.isEmpty(mMainMarketCode)
    }

    private fun needRequestWhenScroll(): Boolean {
        return true
    }

    override fun onClick(v: View?) {
        val id = v?.id
        if (id == R.id.wlnx_top_close_icon) {
            // Sets the shared flag, so the top tip stays closed on later onForeground calls and in
            // other instances.
            sIsTopTipClosed = true
            mTopTip?.visibility = View.GONE
        } else if (id == R.id.wlnx_top_tip_text) {
            val jumpUrl = UnifyUrlManager.getInstance().getUrlByResourceId(R.string.ganggu_wlnx_study_url)
            val title = resources.getString(R.string.ganggu_wlnx_xinshouzhinan)
            jumpAdWebPage(jumpUrl, title)
        }
    }

    // Back from the title bar closes the overlay if it is showing and otherwise goes back one
    // frame. It always returns true, meaning the event is handled.
    override fun onBackAction(): Boolean {
        val eqAction = EQBackAction(1)
        if (isSearchViewShow()) {
            disMissPopWindow()
        } else {
            MiddlewareProxy.executorAction(eqAction)
        }
        return true
    }

    override fun onKeyDownBack(keyCode: Int, event: KeyEvent?): Boolean {
        // Consumes only a back key-down while the overlay is showing; returning false leaves every
        // other key to the default handling.
        if (event?.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            if (isSearchViewShow()) {
                disMissPopWindow()
                return true
            }
        }
        return false
    }

    // Lifecycle hooks with no behavior on this page.
    override fun lock() {

    }

    override fun onActivity() {

    }

    override fun onBackground() {

    }

    // Always false for this page.
    override fun getBottomVisiable(): Boolean {
        return false
    }

    override fun onComponentContainerForeground() {

    }

    override fun onComponentContainerBackground() {

    }

    override fun unlock() {

    }

    override fun onComponentContainerRemove() {

    }

    // Detaches the presenter and drops the overlay and its listener, so a later showPopWindow
    // builds the overlay again.
    override fun onRemove() {
        presenter?.detach()
        mSearchLayout?.itemOnclickListener = null
        mSearchLayout?.onRemove()
        mSearchPopWindow = null
        mSearchLayout = null
    }

    override fun onMenuItemSelected(item: MenuItem?): Boolean {
        return false
    }

    // Returns 0 without acting on the URL.
    override fun OnNotifyProcess(url: String?): Int {
        return 0
    }

    override fun receive(struct: StuffBaseStruct<Any>) {

    }

    override fun initTopContentView() {

    }

    override fun showToast(message: String) {

    }

    // Empty: request texts come from getRequestText instead.
    override fun provideRequestText(): Array<String> {
        return arrayOf()
    }

    companion object {
        /**
         * One flag for the whole process; in the shown code it is only ever set to true.
         */
        @JvmStatic
        private var sIsTopTipClosed = false
    }
}
