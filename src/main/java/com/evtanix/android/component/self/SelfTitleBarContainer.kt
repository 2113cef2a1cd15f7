/*
 * Wraps a SelfStockTitleBar and a right-arrow image. It passes the SlidingItem width and sliding
 * view through to the bar and shows or hides the arrow as the row scrolls. onFinishInflate binds
 * both children and sets the arrow icon. The sort getters read from the bar and return 0 or false
 * when there is no bar.
 */
package com.evtanix.android.component.self

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.evtanix.android.component.hangqing.listview.SlidingItem
import com.evtanix.android.theme.ThemeManager
import com.evtanix.plat.android.R

class SelfTitleBarContainer @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), SlidingItem {
    var headerBar: SelfStockTitleBar? = null
    private var rightArrow: ImageView? = null
    val SHOW_ARROW_DIS = 50

    override fun onFinishInflate() {
        super.onFinishInflate()
        bindView()
        intTheme()

    }

    override val fixedViewWidth: Int get() {
        return headerBar?.fixedViewWidth ?:0
    }

    override fun onPreIdle(scrollX: Int): Int {
        return 0
    }

    override val slidingView: View? get() {
        return headerBar?.scrollContent
    }

    /**
     * Acts only when the bar has four or more columns: the arrow shows while scrollX is at most 50
     * and hides beyond it, so 30 shows it and 80 hides it. With fewer columns the visibility is
     * left unchanged. Requires the title_bar child to exist.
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

    private fun bindView() {
        rightArrow = findViewById(R.id.right_arrow)
        headerBar = findViewById(R.id.title_bar)
    }


    fun intTheme() {
        rightArrow?.setImageResource(ThemeManager.getDrawableRes(context, R.drawable.self_more))
    }

    fun getSortId(): Int {
        headerBar?.let {
            return it.currentSortId
        }
        return 0
    }

    fun getSordOrder(): Boolean {
        headerBar?.let {
            return it.currentSortOrder
        }
        return false
    }
}
