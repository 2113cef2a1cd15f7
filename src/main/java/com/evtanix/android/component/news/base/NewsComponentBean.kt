/*
 * Response envelope with code, msg, time and a ComponentItem list; time has no default.
 */
package com.evtanix.android.component.news.base

data class NewsComponentBean(
  var code: String = "",
  var msg: String = "",
  var time: Int,
  var data: MutableList<ComponentItem> = mutableListOf()
)
