/*
 * A search panel view that wires an edit field, a result list, a history list and an empty-state
 * view to a SearchPresenter it creates after inflation. Text changes in the field become search or
 * history requests to the presenter, which calls back showSearchResult, showEmpty and showLogData
 * to fill the two adapters, while hiddenHistoryOrResult keeps one of the three panels visible.
 * onForeground builds the custom soft keyboard, adds the text watcher, loads history and shows the
 * keyboard after a delay; onBackground undoes this, and onRemove detaches the presenter. Taps in
 * either list are saved to history, then passed to an outside listener or, if none is set, sent as
 * a frame action.
 */
package com.evtanix.android.component.nxz.search

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evtanix.android.theme.ThemeManager
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard
import com.evtanix.app.event.action.EQGotoFrameAction
import com.evtanix.app.event.param.EQGotoParam
import com.evtanix.app.event.struct.EQBasicStockInfo
import com.evtanix.middleware.MiddlewareProxy
import com.evtanix.plat.android.R

/**
 *  模块定位：基础搜索控件
 */
class StockSearchNew @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener,
        SearchContract.SearchView, SearchItemOnclickListener, TextWatcher {

    private var mTvHistoryTip: TextView? = null
    private var mLlSearchHistoy: LinearLayout? = null
    var mEditText: EditText? = null
    private var mRvSearch: RecyclerView? = null
    private var mRvLog: RecyclerView? = null
    private var mRLNoStock: RelativeLayout? = null
    private var mIvError: ImageView? = null
    private var mNoDataTip: TextView? = null

    private var searchAdapter: SearchComonAdapter? = null
    private var logAdapter: SearchComonAdapter? = null
    private var softKeyboard: HexinCommonSoftKeyboard? = null

    /**
     * Last text seen by afterTextChanged; it is only written and read there.
     */
    private var currentEditStr: String? = null

    /**
     * Created in initAttr and set to null in onRemove, so presenter calls after removal do nothing
     * because they use safe calls.
     */
    private var presenter: SearchPresenter? = null

    /**
     * When set, it replaces the default frame navigation in onSearchItemOnclick; the selection is
     * still saved to history first.
     */
    var itemOnclickListener: SearchItemOnclickListener? = null

    /**
     * Read from the styleable attribute during construction and used by initAttr and
     * initRecyclerView, so later changes do not reach the presenter or search adapter already
     * built.
     */
    var type = 2

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.StockSearchNew, 0, 0)
        type = ta.getInteger(0, 2)
        ta.recycle()
    }

    /**
     * Order matters: views must be bound before they are configured, and initAttr must create the
     * presenter before initRecyclerView sets it as logAdapter.logDelete, or history deletes would
     * have no target.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        bindView()
        initAttr()
        initRecyclerView()
        initTheme()
    }

    /**
     * Each call reads colours and the drawable from ThemeManager again, so calling it later
     * applies the current theme values.
     */
    fun initTheme() {
        val textColor = ThemeManager.getColor(context, R.color.hexin_common_text_black)
        mEditText?.setTextColor(textColor)
        mIvError?.setBackgroundResource(ThemeManager.getDrawableRes(context, R.drawable.no_stock_pic_new))
        mNoDataTip?.setTextColor(ThemeManager.getColor(context, R.color.text_gray_color))
        mTvHistoryTip?.setTextColor(textColor)

        this.setBackgroundColor(ThemeManager.getColor(context, R.color.login_background))
    }

    private fun bindView() {
        mEditText = findViewById(R.id.stock_search_autocomplete)

        mRvSearch = findViewById(R.id.stock_search_list)
        mRvLog = findViewById(R.id.stock_search_history)

        mTvHistoryTip = findViewById(R.id.search_log_tip)
        mLlSearchHistoy = findViewById(R.id.ll_search_history)
        mRLNoStock = findViewById(R.id.view_no_stock)
        mIvError = findViewById(R.id.error_logo)
        mNoDataTip = findViewById(R.id.tips)

    }

    private fun initAttr() {
        presenter = SearchPresenter(type)

        presenter?.attach(this)
    }

    /**
     * isEmpty wins over isResult, so (true, true) shows the no-stock view. Each branch sets a view
     * only when its visibility differs. The !! calls throw if bindView did not find these views.
     */
    private fun hiddenHistoryOrResult(isResult: Boolean, isEmpty: Boolean) {
        when {
            isEmpty -> {  // 数据为空
                if (mLlSearchHistoy!!.visibility != View.GONE){
                    mLlSearchHistoy?.visibility = View.GONE
                }
                if (mRvSearch!!.visibility != View.GONE){
                    mRvSearch?.visibility = View.GONE
                }
                if (mRLNoStock!!.visibility != View.VISIBLE){
                    mRLNoStock?.visibility = View.VISIBLE
                }
                return
            }
            isResult -> {  // 数据不为空且查出搜索结果摘要
                if (mLlSearchHistoy!!.visibility != View.GONE){
                    mLlSearchHistoy?.visibility = View.GONE
                }
                if (mRvSearch!!.visibility != View.VISIBLE){
                    mRvSearch?.visibility = View.VISIBLE
                }
                if (mRLNoStock!!.visibility != View.GONE){
                    mRLNoStock?.visibility = View.GONE
                }
                return
            }
            else -> {  // 数据不为空且文本框为空
                if (mLlSearchHistoy!!.visibility != View.VISIBLE){
                    mLlSearchHistoy?.visibility = View.VISIBLE
                }
                if (mRvSearch!!.visibility != View.GONE){
                    mRvSearch?.visibility = View.GONE
                }
                if (mRLNoStock!!.visibility != View.GONE){
                    mRLNoStock?.visibility = View.GONE
                }
            }
        }
    }


    private fun initRecyclerView() {
        val searchHl = LinearLayoutManager(context)
        searchHl.orientation = LinearLayoutManager.VERTICAL

        val loghl = LinearLayoutManager(context)
        loghl.orientation = LinearLayoutManager.VERTICAL

        searchAdapter = SearchComonAdapter(type, context)
        // 3 为历史记录列表
        logAdapter = SearchComonAdapter(3, context)

        // Both lists send taps to this view, while history deletions go straight to the presenter.
        searchAdapter?.itemOnclick = this
        logAdapter?.logDelete = presenter
        logAdapter?.itemOnclick = this

        mRvSearch?.layoutManager = searchHl
        mRvLog?.layoutManager = loghl

        mRvSearch?.adapter = searchAdapter
        mRvLog?.adapter = logAdapter
    }

    private fun initSoftKeyBoard() {
        // Keeps repeated onForeground calls from creating a second keyboard. After onRemove sets
        // it to null, the next onForeground builds a new one.
        if (softKeyboard != null) {
            return
        }
        val holder = HexinCommonSoftKeyboard.HexinEditTextHolder(mEditText, 0)
        holder.setmIsCapital(true)
        // Forwards the keyboard's action keys to onImeAction.
        val o = object : HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener() {
            override fun onHexinImeAction(paramInt: Int, paramView: View) {
                onImeAction(paramInt, paramView)
            }
        }
        softKeyboard = HexinCommonSoftKeyboard(context)
        softKeyboard?.registeEditToKeyboard(holder)
        softKeyboard?.registeHexinEditAndSoftKeyboardListener(o)
    }

    fun hideSoftKeyboard() {
        if (softKeyboard != null && softKeyboard!!.isSoftKeyboardShowing()) {
            softKeyboard?.hideSoftKeyboard()
        }
    }

    private fun onImeAction(keyCode: Int, v: View) {
        when (keyCode) {
            // 确定前往第一个结果
            -101 -> {
                // With an empty field, any old results are ignored and the key only hides the
                // keyboard.
                val info = if (TextUtils.isEmpty(mEditText?.text)) null else searchAdapter?.data?.firstOrNull()
                if (info != null) {
                    onSearchItemOnclick(info)
                }
                hideSoftKeyboard()
            }
            // 隐藏键盘
            -3 -> {
                hideSoftKeyboard()
                mEditText?.clearFocus()
            }
        }
    }


    /**
     * 用于结果显示
     */
    override fun showSearchResult(data: List<EQBasicStockInfo>?) {
        // A null list clears the adapter. Visibility is not changed here because afterTextChanged
        // already switched to the result panel.
        searchAdapter?.data = data?.toMutableList()
    }

    override fun showEmpty() {
        searchAdapter?.data = null
        hiddenHistoryOrResult(false,true)
    }

    /**
     * 用于历史纪录显示
     */
    override fun showLogData(data: List<EQBasicStockInfo>?) {
        // Fills only the history adapter. Whether it is visible depends on the last
        // hiddenHistoryOrResult call.
        logAdapter?.data = data?.toMutableList()
    }

    override fun showToast(message: String) {
    }


    /**
     * 释放空间
     */
    fun onRemove() {
        // After this, the delayed focus runnable finds no keyboard, and list taps still save to
        // history only if a presenter exists.
        mEditText?.clearFocus()
        hideSoftKeyboard()
        softKeyboard = null
        presenter?.detach()
        presenter = null
    }

    override fun afterTextChanged(s: Editable?) {
        currentEditStr = s.toString()
        if (!TextUtils.isEmpty(currentEditStr)) {
            // Non-empty text shows the result list before the query runs. Clearing the text goes
            // back to history and reloads it.
            hiddenHistoryOrResult(true,false)
            presenter?.search(currentEditStr!!)
        } else {
            hiddenHistoryOrResult(false,false)
            presenter?.getSearchLog()
        }
    }

    /**
     * 界面将要退出
     */
    fun onBackground() {
        // The watcher is removed before clearing, so setText("") does not start a history reload
        // while the screen is leaving.
        mEditText?.removeTextChangedListener(this)
        clearEditViewText()
        if (mEditText != null) {
            mEditText?.clearFocus()
        }
        if (softKeyboard != null && softKeyboard!!.isSoftKeyboardShowing()) {
            softKeyboard!!.hideSoftKeyboard()
        }
    }

    /**
     * 界面将要展示时
     */
    fun onForeground() {
        // The keyboard must exist before the delayed runnable uses it. History is shown directly
        // because an empty field fires no text change.
        initSoftKeyBoard()
        requestKeyboard()
        mEditText?.addTextChangedListener(this)
        hiddenHistoryOrResult(false,false)
        presenter?.getSearchLog()
    }

    private fun clearEditViewText() {
        if (mEditText != null && mEditText!!.text.isNotEmpty()) {
            mEditText?.setText("")
        }
    }

    /**
     * Delay in milliseconds before focusing the field and showing the keyboard.
     */
    private val INPUT_METHOD_SHOWTIME = 300L
    private fun requestKeyboard() {
        postDelayed(mEditTextFocusRunnable, INPUT_METHOD_SHOWTIME)
    }

    /**
     * Runs after the delay, so the view may already be in the background. softKeyboard may be null
     * by then, and the safe call skips showing it.
     */
    private val mEditTextFocusRunnable = object : Runnable {
        override fun run() {
            if (mEditText != null) {
                mEditText?.requestFocus()
                softKeyboard?.showKeyboardByView(mEditText)
            }
        }
    }

    /**
     * stockInfo may be null and is passed unchanged to the presenter and the listener.
     */
    override fun onSearchItemOnclick(stockInfo: EQBasicStockInfo?) {
        presenter?.saveSearchLog(stockInfo)
        if (itemOnclickListener != null) {
            itemOnclickListener?.onSearchItemOnclick(stockInfo)
        } else {
            // The default path wraps the selected stock in a goto parameter and dispatches it
            // through MiddlewareProxy.
            val action = EQGotoFrameAction(1, 2205)
            val param = EQGotoParam(1, stockInfo)
            param.setUsedForAll()
            action.param = param
            MiddlewareProxy.executorAction(action)
        }
    }

    override fun addSelfCode(stockInfo: EQBasicStockInfo) {
    }

    /**
     * Only afterTextChanged reacts to edits. The other TextWatcher callbacks have empty bodies.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun deleteAllLog(type: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun onClick(v: View?) {
    }

}
