/*
 * Measures views and derives the sizes the sliding list uses: how far a row's sliding part can
 * move, and how wide each column is at the current window width. calculateListColumnWidth also
 * records the chosen column count in listColumnCount, a value shared process-wide that stays
 * unchanged when neither layout fits.
 */
package com.evtanix.android.component.hangqing.listview

import android.view.View
import com.evtanix.util.HexinUtils

/** 列表组件相关工具类 */
object ListComponentUtils {

    private const val TRIPLE_COLUMNS = 3

    private const val QUADRUPLE_COLUMNS = 4

    /** 当前列表组件的列数 */
    var listColumnCount = TRIPLE_COLUMNS

    /**
     * 根据指定的子 View 的内容宽度和可视区域，计算出子 View 可滑动的范围
     *
     * @param totalWidth 当前子 View 可视区域的总宽度
     * @param view 可滑动的子 View
     */
    fun calculateAvailableToScrollWidth(totalWidth: Int, view: View?): Int {
        if (view !is SlidingItem) {
            return 0
        }

        val sliding = view as SlidingItem
        sliding.slidingView?.let {
            // 计算滑动距离
            val availableSlidingDistance = calculateViewSize(it)[0] - (totalWidth - sliding.fixedViewWidth)
            return if (availableSlidingDistance <= 0) 0 else availableSlidingDistance
        } ?: return 0
    }

    /** 计算指定 [View] 的实际尺寸，界面未完成初始化时 [View.getWidth] 的结果可能为 [0] */
    fun calculateViewSize(view: View?): IntArray {
        // Returns [width, height], or zeros for a null view; it calls measure on the view, which
        // overwrites that view's measured size.
        val result = IntArray(2)
        if (view == null) {
            return result
        }
        // 通过MeasureSpec测量规则将view的宽高测量出来
        val w = View.MeasureSpec.makeMeasureSpec(
            (1 shl 30) - 1,
            View.MeasureSpec.AT_MOST
        )

        // (1 shl 30) - 1 is the largest size a MeasureSpec can hold, so AT_MOST measures the view
        // at its natural size in both directions.
        val h = View.MeasureSpec.makeMeasureSpec(
            (1 shl 30) - 1,
            View.MeasureSpec.AT_MOST
        )

        //得到在原始尺寸下，当前view的宽高
        view.measure(w, h)
        // 获取到宽、高
        result[0] = view.measuredWidth
        result[1] = view.measuredHeight
        return result
    }

    /**
     * 根据屏幕宽度和固定列的宽度计算单列宽度
     *
     * @param fixWidth 固定列的宽度
     * @param columnWidth 单列宽度的默认值，无合理数值参与计算时返回该默认值
     * @return 单列宽度
     */
    fun calculateListColumnWidth(fixWidth: Int, columnWidth: Int): Int {
        // 可见区域的宽度
        val availableWidth = HexinUtils.getWindowWidth()
        var listColumnWidth = columnWidth
        if (availableWidth > 0) {
            // Three columns apply strictly between room for three and room for four default
            // columns, and four apply from room for four upward; the leftover width is divided and
            // rounded up. E.g. window 1080, fixWidth 300 and columnWidth 220 give 960 < 1080 <
            // 1180, so 780/3 = 260, while a window of 1200 gives ceil(900/4) = 225.
            if (availableWidth > columnWidth * TRIPLE_COLUMNS + fixWidth && availableWidth < columnWidth * QUADRUPLE_COLUMNS + fixWidth) {
                listColumnWidth = if ((availableWidth - fixWidth) % TRIPLE_COLUMNS == 0) {
                    (availableWidth - fixWidth) / TRIPLE_COLUMNS
                } else {
                    (availableWidth - fixWidth) / TRIPLE_COLUMNS + 1
                }
                listColumnCount = TRIPLE_COLUMNS
            } else if (availableWidth >= columnWidth * QUADRUPLE_COLUMNS + fixWidth) {
                listColumnWidth = if ((availableWidth - fixWidth) % QUADRUPLE_COLUMNS == 0) {
                    (availableWidth - fixWidth) / QUADRUPLE_COLUMNS
                } else {
                    (availableWidth - fixWidth) / QUADRUPLE_COLUMNS + 1
                }
                listColumnCount = QUADRUPLE_COLUMNS
            }
        }

        // At or below room for three columns, or with a window width of 0 or less, the default
        // columnWidth comes back.
        return listColumnWidth
    }

}
