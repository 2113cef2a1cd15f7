/*
 * One column entry with id, name, daily count and url; url has no default.
 */
package com.evtanix.android.component.news.base

data class ComponentItem(
        var columnId: String = "",
        var columnName: String = "",
        var todayNum: Int = 0,
        var url: String)
