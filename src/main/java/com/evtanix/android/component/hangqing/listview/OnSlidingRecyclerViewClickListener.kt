/*
 * Single-method callback that receives a click position as floating-point x and y coordinates.
 */
package com.evtanix.android.component.hangqing.listview

interface OnSlidingRecyclerViewClickListener {

    fun onSlidingRecyclerViewClick(x: Float, y: Float)

}
