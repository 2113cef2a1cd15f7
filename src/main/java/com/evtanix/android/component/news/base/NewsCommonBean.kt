/*
 * One parsed news page, holding the column and paging fields plus its items, filled by
 * NewsConverter.
 */
package com.evtanix.android.component.news.base

data class NewsCommonBean(
  var columnName: String = "",
  var nextPage: String = "",
  var total: Int = 0,
  var pages: Int = 0,
  var currentPage: String = "",
  var pageItems: MutableList<PageItem> = mutableListOf()
)
