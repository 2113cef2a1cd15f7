/*
 * Receives either a typed StuffBaseStruct response or a bare failure notice.
 */
package com.evtanix.middleware.connect.hurequest

import com.evtanix.middleware.data.StuffBaseStruct

interface HUCallback<T> {
    fun onResponse(struct: StuffBaseStruct<T>)
    fun onFailure()
}
