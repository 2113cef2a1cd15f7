/*
 * Stacks an optional title view above a SlidingRecyclerView in a vertical LinearLayout and keeps
 * both at the same horizontal offset. Each sliding event from the list scrolls the title's sliding
 * view to the same x. The list is configured and added in onFinishInflate, and after the first
 * layout it is linked to the nearest ListNestedScrollView ancestor. Once expectedHeight is set,
 * the list height becomes that value minus the measured title height.
 */
package com.evtanix.android.component.hangqing.listview

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewParent
import android.view.ViewTreeObserver
import android.widget.LinearLayout

/** 列表组件，通过该组件实现列表滑动、固定表头 */
class ListComponent(context: Context, attrs: AttributeSet): LinearLayout(context, attrs) {

    /** 列表组件中的表头 */
    var titleView: View? = null
        set(value) {
            field = value
            // Index 0 keeps the title above the list whichever is added first; its height is 0
            // until it has been laid out, so the one-shot listener recomputes the list height
            // after the next layout.
            addView(value, 0)

            viewTreeObserver.addOnGlobalLayoutListener(
                object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        viewTreeObserver.removeOnGlobalLayoutListener(this)
                        adjustRecyclerViewHeight()
                    }
                }
            )
        }

    /** 列表组件中的 RecyclerView */
    val recyclerView: SlidingRecyclerView = SlidingRecyclerView(context)

    /**
     * 列表组件的高度预期值,默认为 [-1]
     *      设置后 [recyclerView] 的高度为该值减去表头的高度
     * */
    var expectedHeight = -1
        set(value) {
            field = value
            adjustRecyclerViewHeight()
        }

    /**
     * Prefetch is turned off on this layout manager, so rows are not created or bound ahead of
     * being shown.
     */
    private var mLayoutManager = CustomSmoothTimeLayout(context)

    init {
        orientation = VERTICAL
        mLayoutManager.isItemPrefetchEnabled = false
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // With no view cache, rows that come back on screen are rebound instead of being
        // reattached as they were, so the adapter's bind step reapplies the current horizontal
        // offset.
        recyclerView.setItemViewCacheSize(0)
        recyclerView.layoutManager = mLayoutManager
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER

        // 注册左右滑动的事件
        recyclerView.onSlidingListeners.add(object : OnSlidingListener {
            override fun onSliding(scrollX: Int, availableToScrollWidth: Int) {
                (titleView as? SlidingItem)?.let {
                    it.slidingView?.scrollTo(scrollX, 0)
                    it.onSliding(scrollX)
                }
            }

        })
        addView(recyclerView)

        // 将 [recyclerView] 绑定到嵌套滚动的容器上
        viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // Deferred to the first global layout so that the ancestor chain is in place;
                    // this stays null if no ListNestedScrollView encloses the component.
                    recyclerView.listNestedScrollView = getListNestedScrollView()
                }
            }
        )
    }

    fun setAdapter(adapter: ListAdapter<*>) {
        recyclerView.adapter = adapter
    }

    fun scrollToRight() {
        recyclerView.scrollToRight()
    }

    fun scrollToLeft() {
        recyclerView.scrollToLeft()
    }

    private fun adjustRecyclerViewHeight() {
        // Until an expected height is set, the list keeps the height it was added with.
        if (expectedHeight == -1) return
        // 列表的高度 = 列表组件的预期高度 - 标题的高度
        val height = expectedHeight - (titleView?.height ?: 0)
        // E.g. expectedHeight 800 and a title 120 high give the list a height of 680 at full
        // width.
        val params = LayoutParams(LayoutParams.MATCH_PARENT, height)
        recyclerView.layoutParams = params
    }

    private fun getListNestedScrollView(): ListNestedScrollView? {
        var nestedScrollView: ViewParent? = parent
        while (nestedScrollView != null) {
            if (nestedScrollView is ListNestedScrollView) {
                return nestedScrollView
            }
            nestedScrollView = nestedScrollView.parent
        }
        return null
    }

}
