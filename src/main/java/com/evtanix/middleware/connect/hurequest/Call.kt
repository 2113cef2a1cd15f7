package com.evtanix.middleware.connect.hurequest

import com.evtanix.exception.QueueFullException
import com.evtanix.middleware.data.StuffBaseStruct

interface Call<T> {
    /**
     * Blocking call; it can fail when the queue is full or the thread is interrupted, and gives
     * null when no answer came.
     */
    @Throws(QueueFullException::class, InterruptedException::class)
    fun execute(): StuffBaseStruct<T>?

    fun enqueue(huCallback: HUCallback<*>)
}
