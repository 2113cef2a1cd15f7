/*
 * Declares a single no-argument callback, onHeaderClick, for implementers.
 */
package com.evtanix.android.component.self

interface OnHeaderClickListener {
    fun onHeaderClick()
}
