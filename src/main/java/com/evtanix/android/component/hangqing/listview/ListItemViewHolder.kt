package com.evtanix.android.component.hangqing.listview

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A row holder of ListAdapter. parent is the list the row was created for; the adapter sets it in
 * onCreateViewHolder and hands it to the binding and the sideways sync.
 */
open class ListItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    lateinit var parent: ViewGroup
}
