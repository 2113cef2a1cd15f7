/*
 * Caches a row's child view lookups by id in a SparseArray, so a recycled holder searches its view
 * tree only once per found id.
 */
package com.evtanix.android.component.nxz.base

import android.util.SparseArray
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class CommonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val views = SparseArray<View>()
    fun <T : View> findViewById(id: Int): T? {
        var view = views.get(id)
        if (view != null) {
            return view as T
        }
        view = itemView.findViewById<T>(id)
        if (view != null) {
            views.put(id, view)
            return view as T
        }
        // Misses are not cached, so a missing id is searched again on every call.
        return null
    }
}
