/*
 * Receives the data-row index of a clicked row, with header rows already subtracted by
 * ListAdapter.
 */
package com.evtanix.android.component.hangqing.listview

interface OnItemClickListener {

    fun onItemClick(position: Int)

}
