/*
 * Integer search modes shared by the adapter and presenter, plus the cap on history queries.
 */
package com.evtanix.android.component.nxz.search

object SearchConstans {
    /**
     * 历史搜索最大数为50条
     */
    const val SEARCH_LOG_MAX_COUNT = 50


    /**
     * 牛叉榜搜索
     */
    const val SEARCH_NXZ = 1

    /**
     * 全局通用搜索
     */
    const val SEARCH_COMMON = 2;

    /**
     * 历史搜索记录
     */
    const val SEARCH_LOG = 3;

}
