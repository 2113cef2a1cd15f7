/*
 * A contract for views that can show a short text message to the user.
 */
package com.evtanix.android.component.nxz.base

interface BaseView {
    fun showToast(message: String)
}
