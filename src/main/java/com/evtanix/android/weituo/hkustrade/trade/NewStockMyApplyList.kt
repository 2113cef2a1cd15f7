/*
 * Shows the user's new-share subscription records in a list that can be filtered by status. When
 * the page comes to the foreground, or when reflush runs, it registers itself as the callback on
 * MyApplyListModel and asks for data. A NewStockWTResult reply replaces the cached rows, and
 * filterData then passes the rows whose ddzt matches the current status to MyApplyAdapter. A
 * StuffTextStruct reply is shown in a dialog instead. initView, run from onFinishInflate, must
 * come before any callback, because later methods dereference the views it finds with !!.
 */
package com.evtanix.android.weituo.hkustrade.trade

import android.app.Dialog
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.evtanix.android.component.adapter.RecycleViewDivider
import com.evtanix.android.theme.ThemeManager
import com.evtanix.android.ui.Component
import com.evtanix.android.weituo.component.DialogFactory
import com.evtanix.android.weituo.hkustrade.adapter.MyApplyAdapter
import com.evtanix.android.weituo.hkustrade.bean.NewStockWTResult
import com.evtanix.android.weituo.hkustrade.model.ModelCallBack
import com.evtanix.android.weituo.hkustrade.model.MyApplyListModel
import com.evtanix.android.weituo.hkustrade.widget.NavigationTabStrip
import com.evtanix.app.event.param.EQParam
import com.evtanix.middleware.data.StuffBaseStruct
import com.evtanix.middleware.data.mobile.StuffTextStruct
import com.evtanix.plat.android.R
import com.evtanix.util.HexinUtils
import com.evtanix.util.ResourceUtil

/**
 * desc: 新股申购列表页面
 */
class NewStockMyApplyList @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), Component, ModelCallBack {
    //新股查询类型
    val ALL_STATUS: String = "ALL"         //全部

    /**
     * These codes are compared exactly against each row's ddzt field in filterData; ALL_STATUS
     * skips the comparison entirely.
     */
    val SUBSCRIPTION_STATUS: String = "O"   //申购中
    val BUY_SUCCESS_STATUS = "A"            //申购成功
    val BUY_FAIL_STATUS = "R"               //申购失败

    /**
     * This is only read once, to pick the tab shown first in initView.
     */
    private var DEFAULT_INDEX = 0

    private var mCurrentIndex = DEFAULT_INDEX
    private var mTabStrip: NavigationTabStrip?=null
    private var myApplyAdapter: MyApplyAdapter? = null
    private var recyclerViewMyApply: RecyclerView? = null
    private var model: MyApplyListModel? = null
    private var mDialog: Dialog?=null

    /**
     * Holds the latest rows from the model and is replaced on each NewStockWTResult callback. It
     * becomes null if the result body is null.
     */
    private var mListedList: MutableList<NewStockWTResult.TabledataBean.BodyBean>? = null
    /**
     * Kept so that a result arriving later is filtered by the tab chosen before it came.
     */
    private var mSelectStatus = ALL_STATUS
    private var tvEmptyTip:TextView?=null
    private var tabStripSelectedIndexListener = object :
            NavigationTabStrip.OnTabStripSelectedIndexListener {
        override fun onStartTabSelected(title: String, index: Int) {
        }

        // Positions 0 to 3 map in order to ALL, O, A and R, and any other index leaves the filter
        // unchanged. Filtering reuses the cached rows; no new request is sent.
        override fun onEndTabSelected(title: String, index: Int) {
                when (index) {
                    0 -> {
                        mSelectStatus = ALL_STATUS
                        filterData(mSelectStatus)
                    }
                    1 -> {
                        mSelectStatus = SUBSCRIPTION_STATUS
                        filterData(mSelectStatus)
                    }

                    2 -> {
                        mSelectStatus = BUY_SUCCESS_STATUS
                        filterData(mSelectStatus)
                    }

                    3 -> {
                        mSelectStatus = BUY_FAIL_STATUS
                        filterData(mSelectStatus)
                    }
                }
        }
    }

    /**
     * For ALL, the cached list itself is handed to the adapter. Otherwise a new list keeps only
     * rows whose ddzt equals type: rows with ddzt O, A, O and type "O" give the first and third
     * rows.
     */
    private fun filterData(type: String) {
        var list: MutableList<NewStockWTResult.TabledataBean.BodyBean> = mutableListOf()
        if (type == ALL_STATUS) {
            list = mListedList!!
        } else {
            for (i in 0 until mListedList!!.size) {
                if (type == mListedList!![i].ddzt) {
                    list.add(mListedList!![i])
                }
            }
        }

        // On an empty result the adapter keeps its previous rows; only the visibility switch hides
        // them.
        if (!list.isEmpty()) {
            showEmptyTip(false)
            myApplyAdapter!!.setData(list)
            myApplyAdapter!!.notifyDataSetChanged()
        } else {

            showEmptyTip(true)

        }
    }

    /**
     * initView is called here so that views looked up by id already exist as children.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initView()
    }

    fun initView() {
        this.setBackgroundColor(ThemeManager.getColor(context, R.color.login_background))
        recyclerViewMyApply = findViewById(R.id.recycle_view_my_apply)
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerViewMyApply!!.layoutManager = linearLayoutManager
        myApplyAdapter = MyApplyAdapter(context)
        recyclerViewMyApply!!.adapter = myApplyAdapter
        // Draws a divider between items that is 10dp tall and uses the global_bg colour.
        recyclerViewMyApply!!.addItemDecoration(RecycleViewDivider(context,
                LinearLayout.VERTICAL, HexinUtils.dp2px(context, 10F), ThemeManager.getColor(context, R.color.global_bg)))

        mTabStrip = findViewById(R.id.my_xgsg_navigationtabstrip)
        // The order of these titles must match the index-to-status mapping in
        // tabStripSelectedIndexListener.
        val my_status_array=resources.getStringArray(R.array.my_apply_status)
        mTabStrip!!.setTitles(*my_status_array)
        mTabStrip!!.inactiveColor=ThemeManager.getColor(context, R.color.text_dark_color)
        mTabStrip!!.setTabIndex(mCurrentIndex)
        mTabStrip!!.setOnTabStripSelectedIndexListener(tabStripSelectedIndexListener)
        // The strip is hidden right after setup, so the user cannot change tabs and mSelectStatus
        // stays ALL.
        mTabStrip!!.visibility=View.GONE
        // Starting with an empty list means a filter applied before the first result shows the
        // empty tip rather than dereferencing null.
        mListedList = mutableListOf()
        // The model is created here but only requested in onForeground or reflush.
        model = MyApplyListModel()
        tvEmptyTip = findViewById(R.id.tv_my_no_data)
        tvEmptyTip?.setTextColor(ThemeManager.getColor(context, R.color.text_dark_color))


    }

    override fun parseRuntimeParam(param: EQParam) {

    }

    /**
     * Detaching the callback stops replies that arrive in the background from touching the views;
     * onForeground attaches it again.
     */
    override fun onBackground() {
        model?.callBack=null
    }

    override fun lock() {

    }

    override fun onActivity() {

    }

    /**
     * Each return to the foreground reapplies the theme colour and issues a fresh request.
     */
    override fun onForeground() {
        initTheme()
        model?.let {
            it.callBack=this
            it.request()
        }

    }

    override fun unlock() {

    }

    override fun onRemove() {
        model!!.callBack = null
    }

    /**
     * Reloads the data the same way onForeground does, but without refreshing the theme.
     */
    fun reflush() {
        model?.let {
            it.callBack=this
            it.request()
        }
    }

    override fun onPageFinishInflate() {

    }

    /**
     * Nothing is shown when the struct or its content is null.
     */
    fun showDialog(textStruct: StuffTextStruct?) {
        if (textStruct == null) return
        val message: String? = textStruct.content
        if (message == null) {
            return
        }
        val title = ResourceUtil.getString(R.string.tip_str)
        val confirm = ResourceUtil.getString(R.string.confirm_button)

        // A new dialog is built on every call.
        mDialog = DialogFactory.getOneBtnDialog(context, title, message, confirm)
        val dialog = mDialog!!
        // The cast assumes the one-button layout has a Button with id ok_btn. The listener closes
        // the captured dialog, not whatever mDialog later refers to.
        val okBtn = mDialog!!.findViewById<View>(R.id.ok_btn) as Button
        okBtn.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                if (mDialog != null) {
                    dialog.dismiss()
                }

            }
        })
        //显示提示弹框
        if (mDialog!!.isShowing) {
            mDialog!!.dismiss()
            mDialog!!.show()
        } else {
            mDialog!!.show()
        }
    }


    fun initTheme() {
        val bg = ThemeManager.getColor(context, R.color.login_background)
        recyclerViewMyApply!!.setBackgroundColor(bg)
        mTabStrip!!.setBackgroundColor(bg)
    }

    /**
     * Text replies become a plain message dialog. Result replies refresh the cache and the list,
     * and any other type is ignored.
     */
    override fun callBack(struct: Any) {
        if (struct is StuffTextStruct) {
            showDialog(struct)
        } else if (struct is NewStockWTResult) {
            // The adapter keeps showing the old rows until filterData runs in the else branch.
            mListedList = struct.tabledata.body
            if (mListedList == null || mListedList!!.isEmpty()) {
                showEmptyTip(true)
            } else {
                filterData(mSelectStatus)
            }
        }
    }

    /**
     * 显示无数据提示
     */
    private fun showEmptyTip(empty:Boolean){
        if (empty){
            recyclerViewMyApply?.visibility= GONE
            tvEmptyTip?.visibility= VISIBLE
        }else{
            recyclerViewMyApply?.visibility= VISIBLE
            tvEmptyTip?.visibility= GONE
        }
    }

    /**
     * 港股申购返回结果
     */
    fun callBack(struct: StuffBaseStruct<Any>) {
        // Only StuffTextStruct is handled here. Id 3016 opens the two-button confirm dialog, while
        // 3004 and any other id open the same one-button dialog.
        if (struct is StuffTextStruct) {
            val stuffTextStruct: StuffTextStruct = struct
            val content: String? = stuffTextStruct.content
            // 处理result
            if (stuffTextStruct.getId() == 3016) {
                //确认弹框
                showConfirmDialog(content)
            } else if (stuffTextStruct.getId() == 3004) {
                showMessageDialog(content)

            } else {
                showMessageDialog(content)
            }
        }
    }

    /**
     * 展示单个确定按钮的弹框
     */
    private fun showMessageDialog(msg: String?) {
        if (msg == null) {
            return
        }
        val title = ResourceUtil.getString(R.string.tip_str)
        val confirm = ResourceUtil.getString(R.string.confirm_button)

        // Each call builds a new dialog and overwrites mDialog, so an earlier dialog may still be
        // on screen.
        mDialog = DialogFactory.getOneBtnDialog(context, title, msg, confirm)
        val dialog = mDialog!!
        val okBtn = mDialog!!.findViewById<View>(R.id.ok_btn) as Button
        okBtn.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                if (mDialog != null) {
                    dialog.dismiss()
                    // Unlike in showDialog, confirming here requests the list again after closing,
                    // so the list reflects the latest state.
                    model!!.request()
                }

            }
        })
        //显示提示弹框
        if (mDialog!!.isShowing) {
            mDialog!!.dismiss()
            mDialog!!.show()
        } else {
            mDialog!!.show()
        }
    }

    /**
     * 展示确认和取消按钮的弹框
     */
    private fun showConfirmDialog(msg: String?) {
        if (msg == null) {
            return
        }
        val title = ResourceUtil.getString(R.string.subscription_confirm_text)
        val confirm = ResourceUtil.getString(R.string.confirm_button)
        val cancel = ResourceUtil.getString(R.string.button_cancel)

        // The cancel label goes before the confirm label, matching the argument order this factory
        // call uses.
        mDialog = DialogFactory.getTwoBtnDialog(context, title, msg, cancel, confirm)
        val dialog = mDialog!!
        val okBtn = mDialog!!.findViewById<View>(R.id.ok_btn) as Button
        // Both buttons only dismiss the dialog; neither one sends a request in this code.
        okBtn.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                if (mDialog != null) {
                    dialog.dismiss()
                }

            }
        })
        val cancelBtn = mDialog!!.findViewById<View>(R.id.cancel_btn) as Button
        cancelBtn.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                if (mDialog != null) {
                    dialog.dismiss()
                }
            }
        })
        //显示提示弹框
        if (mDialog!!.isShowing) {
            mDialog!!.dismiss()
            mDialog!!.show()
        } else {
            mDialog!!.show()
        }
    }

    /**
     * Returns 0 without doing any work.
     */
    override fun OnNotifyProcess(str: String): Int {
        return 0
    }


}
