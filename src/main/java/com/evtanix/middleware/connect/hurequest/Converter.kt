/*
 * Turns a received byte buffer for a session into a StuffBaseStruct, or null.
 */
package com.evtanix.middleware.connect.hurequest

import com.evtanix.middleware.data.StuffBaseStruct

interface Converter {
    fun parse(
        buffer: ByteArray, sessionType: Int, sessionId: Int
    ): StuffBaseStruct<Any?>?
}
