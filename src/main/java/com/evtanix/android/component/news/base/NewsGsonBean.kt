/*
 * Response envelope with a status code, a message, a numeric time and an optional NewsCommonBean
 * payload.
 */
package com.evtanix.android.component.news.base

data class NewsGsonBean(var code:String="",
                        var msg:String="",
                        var time:Long,
                        var data:NewsCommonBean?=null)
