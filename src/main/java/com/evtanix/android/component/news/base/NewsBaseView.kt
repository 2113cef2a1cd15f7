/*
 * View contract whose single member shows a message string as a toast.
 */
package com.evtanix.android.component.news.base

interface NewsBaseView {
    fun showToast(message: String)
}
