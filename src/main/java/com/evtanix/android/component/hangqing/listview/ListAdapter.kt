/*
 * Presents header views first, data rows next and footer views last in one RecyclerView position
 * space. Subclasses work only in data-relative positions, because the final overrides subtract the
 * header count before calling them. Header and footer Views are kept in two SparseArrays whose
 * keys also serve as their view types, so those View instances are handed straight to holders
 * instead of being created. A click on a data row reaches onItemClickListener through the data
 * index stored in the row's tag.
 */
package com.evtanix.android.component.hangqing.listview

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

abstract class ListAdapter<T : ListItemViewHolder>: RecyclerView.Adapter<T>() {

    companion object {
        /**
         * Header keys are the caller's type plus 100000 and footer keys the type plus 200000,
         * which keeps them apart from the default data view type 0 that getDataViewType returns.
         */
        private const val BASE_ITEM_TYPE_HEADER = 100000
        private const val BASE_ITEM_TYPE_FOOTER = 200000
    }

    var onItemClickListener: OnItemClickListener? = null

    /**
     * Reads the data index that onBindViewHolder put in the tag; only data rows get this listener,
     * so header and footer clicks never arrive here.
     */
    private val mOnClickListener = View.OnClickListener {
        onItemClickListener?.onItemClick(it.tag as Int)
    }

    private val mHeaderViews = SparseArray<View>()
    private val mFooterViews = SparseArray<View>()

    abstract fun getDataCount(): Int

    final override fun getItemCount(): Int {
        return getDataCount() + mFooterViewCount + mHeaderViewCount;
    }

    final override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): T {
        val convertView = when {
            mHeaderViews.get(viewType) != null -> mHeaderViews.get(viewType)
            mFooterViews.get(viewType) != null -> mFooterViews.get(viewType)
            else -> onCreateView(parent, viewType)
        }


        val viewHolder = if (mHeaderViews.get(viewType) == null && mFooterViews.get(viewType) == null) {
            convertView.setOnClickListener(mOnClickListener)
            onCreateViewHolder(convertView, viewType)
        } else {
            onCreateHeaderOrFooterViewHolder(convertView, viewType)
        }

        // Stored on the holder so the bind step can pass it to the subclass and check whether it
        // is a SlidingInfoPicker.
        viewHolder.parent = parent

        return viewHolder
    }

    abstract fun onCreateView(parent: ViewGroup, viewType: Int): View

    abstract fun onCreateViewHolder(convertView: View, viewType: Int): T

    open fun onCreateHeaderOrFooterViewHolder(convertView: View, viewType: Int): T {
        return onCreateViewHolder(convertView, viewType)
    }

    open fun onBindHeaderOrFooterViewHolder(parent: ViewGroup, holder: T, type: Int) {}


    final override fun onBindViewHolder(holder: T, position: Int) {
        var headerOrFooterTypePos: Int? = null
        when {
            // SparseArray keeps its keys sorted, so keyAt returns headers in ascending key order;
            // e.g. with 2 headers, 5 data rows and 1 footer, positions 0-1 are headers, 2-6 are
            // data 0-4, and 7 is footer index 7-2-5 = 0.
            isHeaderViewPos(position) -> headerOrFooterTypePos = mHeaderViews.keyAt(position)
            isFooterViewPos(position) -> headerOrFooterTypePos = mFooterViews.keyAt(position - mHeaderViewCount - getDataCount())
            else -> holder.itemView.tag = position - mHeaderViewCount
        }

        // Runs for headers and footers too, so every rebound row jumps to the current shared
        // horizontal offset.
        updateSlidingPosition(holder)

        if (headerOrFooterTypePos != null) {
            onBindHeaderOrFooterViewHolder(holder.parent, holder, headerOrFooterTypePos)
        } else {
            onBindViewHolder(holder.parent, holder, position - mHeaderViewCount)
        }
    }

    private fun updateSlidingPosition(holder: T?) {
        (holder?.itemView as? SlidingItem)?.run {
            (holder.parent as? SlidingInfoPicker)?.getScrolledX()?.let {
                slidingView?.scrollTo(it, 0)
            }
        }
    }

    abstract fun onBindViewHolder(parent: ViewGroup, holder: T, position: Int)

    private val mHeaderViewCount: Int get() = mHeaderViews.size()

    private val mFooterViewCount: Int get() = mFooterViews.size()

    private fun isHeaderViewPos(position: Int): Boolean {
        return position < mHeaderViewCount
    }

    private fun isFooterViewPos(position: Int): Boolean {
        return position >= mHeaderViewCount + getDataCount()
    }

    /**
     * The branch choice must match onBindViewHolder, since the key returned here is what
     * onCreateViewHolder looks up.
     */
    final override fun getItemViewType(position: Int): Int {
        return when {
            isHeaderViewPos(position) -> mHeaderViews.keyAt(position)
            isFooterViewPos(position) -> mFooterViews.keyAt(position - mHeaderViewCount - getDataCount())
            else -> getDataViewType(position - mHeaderViewCount)
        }
    }

    open fun getDataViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    fun addHeaderView(headerView: View?) {
        // Without a type the current count is used, so headers added this way get keys 100000,
        // 100001 and so on in order; an explicit type equal to an existing one replaces that View.
        addHeaderView(headerView, mHeaderViewCount)
    }

    fun addHeaderView(headerView: View?, type: Int) {
        if (headerView != null) {
            mHeaderViews.put(type + BASE_ITEM_TYPE_HEADER, headerView)
        }
    }

    fun addFooterView(footerView: View?) {
        addFooterView(footerView, mFooterViewCount)
    }

    fun addFooterView(footerView: View?, type: Int) {
        if (footerView != null) {
            mFooterViews.put(type + BASE_ITEM_TYPE_FOOTER, footerView)
        }
    }

    /**
     * Expects the stored key, including the 200000 offset, not the type that was given to
     * addFooterView.
     */
    fun removeFooterView(key: Int) {
        mFooterViews.remove(key)
    }

    fun removeAllFooterView() {
        mFooterViews.clear()
    }

}
