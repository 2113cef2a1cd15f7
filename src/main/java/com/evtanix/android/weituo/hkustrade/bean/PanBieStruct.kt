/*
 * Immutable pair of an account name and an id, both non-null strings.
 */
package com.evtanix.android.weituo.hkustrade.bean

data class PanBieStruct(
    val name: String, //账户名称
    val id: String, //账户id
)
