/*
 * Shared limits for the ranking list: a row cap, a column count and a line-break string.
 */
package com.evtanix.android.component.nxz

object GangMeiGuConstant{
    /**
     * 最大行数
     */
    const val MAX_ROW_COUNT = 24
    const val MAX_COLUMNS = 4
    const val TAB = "\r\n"
}
