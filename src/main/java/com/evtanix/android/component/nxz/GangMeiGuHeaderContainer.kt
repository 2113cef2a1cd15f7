/*
 * Holds the list header: a GangMeiGuListHeaderBar, whose scrollContent is the sliding part, and a
 * right-arrow hint. As a SlidingItem it reports the bar's fixed width, always allows sliding and
 * toggles the arrow as the list scrolls. onFinishInflate binds both views and sets the arrow
 * drawable from the theme, and the sort getters read the bar's current state.
 */
package com.evtanix.android.component.nxz

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.evtanix.android.component.hangqing.listview.SlidingItem
import com.evtanix.android.theme.ThemeManager
import com.evtanix.plat.android.R

/**
 * 港美股通表头容器
 */
class GangMeiGuHeaderContainer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), SlidingItem {
    private var rightArrow: ImageView? = null//右箭头
    var headerBar: GangMeiGuListHeaderBar? = null//表头布局
    val SHOW_ARROW_DIS = 50//显示和隐藏 箭头的阈值

    override fun onFinishInflate() {
        super.onFinishInflate()
        bindView()
        intTheme()
    }

    override val fixedViewWidth: Int get() {
        return headerBar?.getFixedViewWidth() ?: 0

    }

    override val slidingView: View? get() {
        return headerBar?.scrollContent
    }

    /**
     * Acts only when the bar asks for the arrow: scrolling past 50 px hides it, and coming back to
     * 50 or less shows it again. headerBar must already be bound.
     */
    override fun onSliding(scrollX: Int) {
        if (headerBar!!.needShowRightArrow()) {
            if (scrollX > SHOW_ARROW_DIS) {
                rightArrow?.visibility = GONE
            } else {
                rightArrow?.visibility = VISIBLE
            }
        }
    }

    override fun allowToSlid(): Boolean {
        return true
    }

    /**
     * Returns 0 instead of snapping to a column boundary as the rows do.
     */
    override fun onPreIdle(scrollX: Int): Int {
        return 0
    }

    private fun bindView() {
        rightArrow = findViewById(R.id.right_arrow)
        headerBar = findViewById(R.id.title_bar)
    }

    fun intTheme(){
        rightArrow?.setImageResource(ThemeManager.getDrawableRes(context,R.drawable.self_more))
    }

    /**
     * Both sort getters fall back to 0 and false when no header bar is bound.
     */
    fun getSortId(): Int {
        return headerBar?.currentSortId ?: 0
    }

    fun getSordOrder(): Boolean {
        return headerBar?.currentSortOrder ?: false
    }

}
