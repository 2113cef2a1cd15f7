/*
 * A base RecyclerView adapter that inflates the single layout from getResultId for every row into
 * a CommonViewHolder and leaves binding by position to subclasses.
 */
package com.evtanix.android.component.nxz.base

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

abstract class RecyclerCommonAdapter<T>(val context: Context) : RecyclerView.Adapter<CommonViewHolder>() {

    var data: List<T>? = null
        set(value) {
            field = value
            // Every assignment refreshes all rows, even when the same list is set again.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        val mInflater = LayoutInflater.from(context)
        val view = mInflater.inflate(getResultId(), parent, false)
        return CommonViewHolder(view)
    }

    @LayoutRes
    abstract fun getResultId(): Int

    override fun getItemCount(): Int {
        // A null list counts as empty, so no rows are created or bound.
        return data?.size ?: 0
    }

    override fun onBindViewHolder(holder: CommonViewHolder, position: Int) {
        bindView(holder, position)
    }

    abstract fun bindView(holder: CommonViewHolder, position: Int)
}
