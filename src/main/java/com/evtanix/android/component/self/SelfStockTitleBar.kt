/*
 * Builds the column header row of the watchlist: a fixed first column and a horizontally scrolling
 * row of Header views, one per column name, each a quarter of the window wide. setHeaders inflates
 * the headers and stores the column ids, the non-sortable ids and the sort state. Clicks go from
 * onClick to clickHeader, which updates the sort icons and currentSortId/currentSortOrder and then
 * notifies headerClickListener. initTheme repaints colors and icons from the same stored state.
 * onFinishInflate must run before setHeaders, because it finds the child views and computes the
 * column width.
 */
package com.evtanix.android.component.self

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.evtanix.android.component.hangqing.listview.SlidingItem
import com.evtanix.android.component.nxz.Header
import com.evtanix.android.theme.ThemeManager
import com.evtanix.app.event.action.EQGotoFrameAction
import com.evtanix.middleware.MiddlewareProxy
import com.evtanix.plat.android.R
import com.evtanix.util.HexinUtils

/**
 * 自选股列表的栏目标题栏
 */
class SelfStockTitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener, SlidingItem {
    private val TAG = "GangMeiGuListHeaderBar"

    private var firstColumnLayout: LinearLayout? = null

    private var firstColumnTitle: TextView? = null
    private var firstColumnIv: ImageView? = null

    var headerClickListener: OnHeaderClickListener? = null

    var scrollContent: LinearLayout? = null
    /**
     * Parallel to ids: headers[i] is the view for column ids[i], so both arrays are read with the
     * same index.
     */
    private var headers: Array<Header?>? = null
    private var ids: IntArray? = null
    /**
     * Columns whose id is listed here get no sort icon from this class, and clicks on them are
     * ignored.
     */
    private var noSortIds: IntArray? = null
    var isAllowSort = true//是否可以显示排序项
    var currentSortId: Int = 0
    private var preWidth = 0
    /**
     * True means descending, shown with the down icon; false means ascending, shown with the up
     * icon.
     */
    var currentSortOrder = false
    override fun onFinishInflate() {
        super.onFinishInflate()
        firstColumnLayout = findViewById(R.id.first_column_ll)
        firstColumnTitle = findViewById(R.id.first_title_column)
        firstColumnIv = findViewById(R.id.first_iv_column)
        scrollContent = findViewById(R.id.scroll_content)
        // 每列宽度为屏幕宽度的四分之一
        preWidth = HexinUtils.getWindowWidth() / 4

        // Tapping the fixed first column passes EQGotoFrameAction(1, 2228) to
        // MiddlewareProxy.executorAction; it has no effect on sorting.
        firstColumnLayout?.setOnClickListener {
            MiddlewareProxy.executorAction(EQGotoFrameAction(1, 2228))
        }

    }

    fun setHeaders(
        headersName: Array<String>,
        ids: IntArray, nosortIds: IntArray, sortId: Int, isDesc: Boolean
    ) {
        scrollContent?.removeAllViews()
        headers = arrayOfNulls(headersName.size)
        // With fewer ids than names, the method returns after clearing the row. headers is left as
        // an array of nulls, and the previous ids and sort state are kept.
        if (ids.size < headersName.size) {
            return
        }
        this.ids = ids
        this.noSortIds = nosortIds
        currentSortId = sortId
        currentSortOrder = isDesc
        // The cast needs the first_column_ll child to have been found by onFinishInflate. Its
        // width is set to preWidth so that it matches fixedViewWidth.
        val layoutParams = firstColumnLayout?.layoutParams as LayoutParams
        layoutParams.width = preWidth
        firstColumnLayout?.layoutParams = layoutParams

        for (i in headersName.indices) {
            val header = LayoutInflater.from(context).inflate(
                R.layout.view_gangmeigu_list_header, null
            ) as Header

            // The header is added before its layoutParams are read. It was inflated with no
            // parent, so it has no params until addView gives it the default params of
            // scrollContent.
            scrollContent?.addView(header)

            val textColor = ThemeManager.getColor(context, R.color.hexin_common_text_gray)
            header.title?.text = headersName[i]
            header.title?.setTextColor(textColor)
            val id = ids[i]

            if (isAllowSort) {
                header.setOnClickListener(this)
                // The icon is chosen only for sortable columns; non-sortable columns keep whatever
                // icon the inflated layout has.
                if (HexinUtils.integerArrayIndexOf(
                        noSortIds, id
                    ) < 0
                ) {
                    if (id != sortId) {
                        header.ivIcon?.setImageResource(
                            ThemeManager.getDrawableRes(context, R.drawable.sort_none)
                        )
                    } else {
                        if (isDesc) {
                            header.ivIcon?.setImageResource(
                                ThemeManager.getDrawableRes(
                                    context, R.drawable.sort_down_qihuo
                                )
                            )
                        } else {
                            header.ivIcon?.setImageResource(
                                ThemeManager.getDrawableRes(
                                    context, R.drawable.sort_up_qihuo
                                )
                            )
                        }
                    }
                }
            } else {
                // Without sorting, the icon is hidden but keeps its space, and no click listener
                // is attached, so clickHeader is never reached.
                header.ivIcon?.visibility = View.INVISIBLE
            }
            // onClick uses this index to find the column's id and view.
            header.index = i
            headers!![i] = header
            header.setPadding(0, 0, context.resources.getDimensionPixelSize(R.dimen.dp_12), 0)

            val contentParams = header.layoutParams as LayoutParams
            contentParams.height = LayoutParams.MATCH_PARENT
            contentParams.width = preWidth
            header.layoutParams = contentParams
        }
    }

    /**
     * Reapplies colors and sort icons from the stored ids and sort state. The loop stops at the
     * shorter of headers and ids, and nothing happens before setHeaders has stored both.
     */
    fun initTheme() {
        val headers = headers
        val ids = ids
        if (headers == null || ids == null) return
        val textColor = ThemeManager.getColor(context, R.color.hexin_common_text_gray)
        firstColumnTitle?.setTextColor(ThemeManager.getColor(context,R.color.hexin_common_text_black))
        firstColumnIv?.setImageResource(ThemeManager.getDrawableRes(context, R.drawable.optional_icon_edit))

        for (i in 0 until minOf(headers.size, ids.size)) {
            headers[i]?.title?.setTextColor(textColor)
            if (HexinUtils.integerArrayIndexOf(
                    noSortIds, ids[i]
                ) < 0
            ) {
                if (ids[i] == currentSortId) {
                    if (currentSortOrder) {
                        headers[i]?.ivIcon?.setImageResource(
                            ThemeManager.getDrawableRes(context, R.drawable.sort_down_qihuo)
                        )
                    } else {
                        headers[i]?.ivIcon?.setImageResource(
                            ThemeManager.getDrawableRes(context, R.drawable.sort_up_qihuo)
                        )
                    }
                } else {
                    headers[i]?.ivIcon?.setImageResource(
                        ThemeManager.getDrawableRes(context, R.drawable.sort_none)
                    )
                }
            }
        }
    }

    override fun onClick(v: View) {
        if (v is Header) {
            clickHeader(v.index)
        }
    }

    /**
     * Sorting the same column again flips its order; choosing another column clears the old icon
     * and starts the new one descending. For example, with column 7 sorted descending, a click on
     * 7 shows the up icon and sets the order to false. A later click on 9 resets 7 to sort_none
     * and sets currentSortId to 9 with the order true.
     */
    private fun clickHeader(i: Int) {
        val ids = ids
        val headers = headers
        // Out-of-range indexes and a missing setHeaders call both end here without changing state.
        if (ids == null || i >= ids.size) {
            return
        }
        val id = ids[i]
        if (HexinUtils.integerArrayIndexOf(noSortIds, id) >= 0) {
            return
        }
        // The new icon is the opposite of the current order, and the order flag is flipped only
        // after the icon is set.
        if (currentSortId == id) {
            if (currentSortOrder) {
                headers?.get(i)?.ivIcon?.setImageResource(
                    ThemeManager.getDrawableRes(
                        context, R.drawable.sort_up_qihuo
                    )
                )
            } else {
                headers?.get(i)?.ivIcon?.setImageResource(
                    ThemeManager.getDrawableRes(
                        context, R.drawable.sort_down_qihuo
                    )
                )
            }
            currentSortOrder = !currentSortOrder
        } else {
            val j = HexinUtils.integerArrayIndexOf(this.ids, currentSortId)
            // j is -1 when the previous sort id is not among the columns, and then no icon is
            // reset.
            if (j >= 0 && j < headers!!.size) {
                headers[j]?.ivIcon?.setImageResource(
                    ThemeManager.getDrawableRes(
                        context, R.drawable.sort_none
                    )
                )
            }
            currentSortId = id
            currentSortOrder = true
            headers?.get(i)?.ivIcon?.setImageResource(
                ThemeManager.getDrawableRes(
                    context, R.drawable.sort_down_qihuo
                )
            )
        }
        // The listener is called after the state is updated, so it can read the new currentSortId
        // and currentSortOrder.
        headerClickListener?.onHeaderClick()

    }

    /**
     * Equals the first column's width set in setHeaders.
     */
    override val fixedViewWidth: Int get() {
        return preWidth
    }

    override fun onPreIdle(scrollX: Int): Int {
        return 0
    }

    override val slidingView: View? get() {
        return scrollContent
    }

    override fun onSliding(scrollX: Int) {}
    override fun allowToSlid(): Boolean {
        return true
    }

    /**
     * With four or more columns plus the fixed one, each a quarter of the window wide, the row is
     * at least 5/4 of the window, so some columns start off-screen.
     */
    fun needShowRightArrow(): Boolean {
        return headers?.let {
            if (it.size >= 4) {
                return true
            }
            return false
        } ?: false
    }

    /**
     * The fixed column keeps its space but is hidden and no longer responds to taps.
     */
    fun setFixLayoutINVisibility() {
        firstColumnLayout?.isClickable = false
        firstColumnLayout?.visibility= View.INVISIBLE
    }

}
