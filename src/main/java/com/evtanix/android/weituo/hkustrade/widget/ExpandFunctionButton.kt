/*
 * A row of three tappable labels for modify, recall and see, divided by two lines, that reports
 * each tap to a listener as an index. Nothing is wired until initTheme runs on the inflated
 * children: it colours them, records the labels in order and makes this view their click handler,
 * so taps before that reach no one. onClick turns the tapped view into its position in that
 * recorded list.
 */
package com.evtanix.android.weituo.hkustrade.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.evtanix.android.theme.ThemeManager
import com.evtanix.plat.android.R

class ExpandFunctionButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    var mOnFunctionClickListener: OnFunctionClickListener? = null
    private val mButtonList = mutableListOf<View>()

    fun initTheme() {
        findViewById<TextView>(R.id.tv_modify).setTextColor(ThemeManager.getColor(context, R.color.modify_or_recall_order_color))
        findViewById<TextView>(R.id.tv_recall).setTextColor(ThemeManager.getColor(context, R.color.modify_or_recall_order_color))
        findViewById<TextView>(R.id.tv_see).setTextColor(ThemeManager.getColor(context, R.color.modify_or_recall_order_color))

        findViewById<View>(R.id.view_line1).setBackgroundColor(ThemeManager.getColor(context, R.color.hq_table_header_text_color))
        findViewById<View>(R.id.view_line2).setBackgroundColor(ThemeManager.getColor(context, R.color.hq_table_header_text_color))
        // Clearing first stops repeated initTheme calls from duplicating entries, and the add
        // order fixes the indices: 0 modify, 1 recall, 2 see.
        mButtonList.clear()
        mButtonList.add(findViewById<TextView>(R.id.tv_modify))
        mButtonList.add(findViewById<TextView>(R.id.tv_recall))
        mButtonList.add(findViewById<TextView>(R.id.tv_see))
        findViewById<TextView>(R.id.tv_modify).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_recall).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_see).setOnClickListener(this)
    }

    /**
     * GONE removes modify from the layout, but it keeps index 0 in the list, so recall and see
     * still report 1 and 2.
     */
    fun setModifyVisibility(isAllowModify: Boolean) {
        if (isAllowModify) findViewById<TextView>(R.id.tv_modify).visibility = View.VISIBLE
        else findViewById<TextView>(R.id.tv_modify).visibility = View.GONE
    }

    /**
     * A view that is not in the list, or null, gives indexOf -1, and that -1 is still passed to
     * the listener.
     */
    override fun onClick(p0: View?) {
        mOnFunctionClickListener?.onFunctionClick(mButtonList.indexOf(p0))
    }

    interface OnFunctionClickListener {
        fun onFunctionClick(index: Int)
    }
}
