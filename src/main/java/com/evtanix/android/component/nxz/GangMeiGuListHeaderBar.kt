/*
 * A sortable list header row made of a fixed first-column title and one inflated Header per column
 * added to scrollContent, every column a quarter of the window wide. onFinishInflate must run
 * before setHeaders, which stores the column ids, unsortable ids and the starting sort column and
 * direction. A click travels from onClick to clickHeader, which moves or flips the arrow, updates
 * currentSortId and currentSortOrder, and then notifies the presenter. initTheme repaints colours
 * and arrows from that same state.
 */
package com.evtanix.android.component.nxz

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.evtanix.android.theme.ThemeManager
import com.evtanix.plat.android.R
import com.evtanix.util.HexinUtils

class GangMeiGuListHeaderBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private val TAG = "GangMeiGuListHeaderBar"

    private var firstColumnTitle: TextView? = null

    var scrollContent: LinearLayout? = null

    private var ids: IntArray? = null

    private var noSortIds: IntArray? = null

    private var headers: Array<Header?>? = null

    private var preWidth = 0

    public var presenter: GangMeiGuContract.GangMeiGuPresenter? = null

    public var currentSortId = 0

    public var currentSortOrder = false

    override fun onFinishInflate() {
        super.onFinishInflate()
        firstColumnTitle = findViewById<TextView>(R.id.first_title_column)
        scrollContent = findViewById(R.id.scroll_content)
        // Shared width for the fixed column and every header: a 1080 px window gives 270 px each.
        preWidth = HexinUtils.getWindowWidth() / 4
    }

    public fun setHeaders(headersName: Array<String>, ids: IntArray, nosortIds: IntArray, sortId: Int, isDesc: Boolean) {
        scrollContent?.removeAllViews()
        // The row is cleared before the length check, so when ids is shorter than headersName the
        // bar ends up empty while ids, noSortIds and the sort state keep their earlier values.
        headers = arrayOfNulls(headersName.size)
        if (ids.size < headersName.size) {
            return
        }
        this.ids = ids
        this.noSortIds = nosortIds
        currentSortId = sortId
        currentSortOrder = isDesc
        var color = ThemeManager.getColor(context, R.color.hexin_common_text_gray)
        firstColumnTitle?.setTextColor(color)
        // The cast requires the first title to sit directly inside a LinearLayout.
        val params = firstColumnTitle?.layoutParams as LayoutParams
        params.width = preWidth
        firstColumnTitle?.layoutParams = params
        for (i in headersName.indices) {
            // The layout's root must be a Header. Inflating with no parent and calling addView
            // without params gives it LinearLayout default params, which the cast further down
            // depends on.
            val header = LayoutInflater.from(context).inflate(R.layout.view_gangmeigu_list_header, null) as Header
            scrollContent?.addView(header)
            header.setOnClickListener(this)
            header.title?.text = headersName[i]
            header.title?.setTextColor(color)
            // Columns listed in noSortIds never get an icon set.
            if (HexinUtils.integerArrayIndexOf(noSortIds, ids[i]) < 0) {
                if (ids[i] != sortId) {
                    header.ivIcon?.setImageResource(ThemeManager.getDrawableRes(context, R.drawable.sort_none))
                } else {
                    if (isDesc) {
                        header.ivIcon?.setImageResource(ThemeManager.getDrawableRes(context, R.drawable.sort_down_qihuo))

                    } else {
                        header.ivIcon?.setImageResource(ThemeManager.getDrawableRes(context, R.drawable.sort_up_qihuo))

                    }
                }
            }
            // The index maps a clicked view back to its position in ids.
            header.index = i
            headers?.set(i, header)
            header.setPadding(0, 0, context.resources.getDimensionPixelSize(R.dimen.dp_12), 0)
            val params = header.layoutParams as LayoutParams
            params.height = LayoutParams.MATCH_PARENT
            params.width = preWidth
            header.layoutParams = params
        }
    }

    /**
     * The extra one counts the fixed first column, so five headers give 6.
     */
    public fun getColumnCounts() = (headers?.size ?: 0) + 1

    override fun onClick(v: View?) {
        if (v is Header) {
            clickHeader(v.index)
        }
    }

    public fun scrollToStart() {
        scrollContent?.scrollTo(0, 0)
    }

    public fun getFixedViewWidth() = preWidth

    private fun clickHeader(index: Int) {
        ids ?: return
        if (index >= ids?.size!!) {
            return
        }
        var id = ids!![index]
        // Clicks on unsortable columns return early, so the presenter is not notified.
        if (HexinUtils.integerArrayIndexOf(noSortIds, id) >= 0) {
            return
        }
        // Clicking the current column flips the direction. The icon is chosen from the old value,
        // so descending (true) switches to the up arrow.
        if (currentSortId == id) {
            if (currentSortOrder) {
                headers?.get(index)?.ivIcon?.setImageResource(ThemeManager.getDrawableRes(context, R.drawable.sort_up_qihuo))
            } else {
                headers?.get(index)?.ivIcon?.setImageResource(ThemeManager.getDrawableRes(context, R.drawable.sort_down_qihuo))
            }
            currentSortOrder = !currentSortOrder
        } else {
            // Clicking a different column clears the previous column's arrow. The new column
            // always starts descending.
            val lastSelectIndex = HexinUtils.integerArrayIndexOf(ids, currentSortId)
            if (lastSelectIndex >= 0 && lastSelectIndex < headers!!.size) {
                //重置上次点击的列的图标
                headers?.get(lastSelectIndex)?.ivIcon?.setImageResource(ThemeManager.getDrawableRes(context, R.drawable.sort_none))
            }
            currentSortId = id
            currentSortOrder = true
            headers?.get(index)?.ivIcon?.setImageResource(ThemeManager.getDrawableRes(context, R.drawable.sort_down_qihuo))
        }
        // The presenter is called only after both sort fields change, so it reads the new state.
        presenter?.onHeaderClick()
    }

    public fun initTheme() {
        headers ?: return
        ids ?: return
        val color = ThemeManager.getColor(context, R.color.hexin_common_text_gray)
        // Bounding by the shorter array keeps mismatched lengths in range.
        for (i in 0 until minOf(headers!!.size, ids!!.size)) {
            headers?.get(i)?.title?.setTextColor(color)
            if (HexinUtils.integerArrayIndexOf(noSortIds, ids!![i]) < 0) {
                if (ids!![i] == currentSortId) {
                    if (currentSortOrder) {
                        headers?.get(i)?.ivIcon?.setImageResource(ThemeManager.getDrawableRes(context, R.drawable.sort_down_qihuo))
                    } else {
                        headers?.get(i)?.ivIcon?.setImageResource(ThemeManager.getDrawableRes(context, R.drawable.sort_up_qihuo))
                    }
                } else {
                    headers?.get(i)?.ivIcon?.setImageResource(ThemeManager.getDrawableRes(context, R.drawable.sort_none))
                }
            }
        }
    }

    fun needShowRightArrow(): Boolean {
        if (headers != null) {
            // With four headers at a quarter width each plus the fixed column, the row is 5/4 of
            // the window, so it overflows and can scroll.
            if (headers!!.size >= 4) {
                return true
            }
        }
        return false
    }
}
