/*
 * Keeps one shared map from HUCallback objects to integer instance ids, plus a pool of 200 ids
 * handed out by getInstanceId. A callback is bound either to the id its request carries or to an
 * explicit id no greater than 20000. It is later found by id through getCallback and released with
 * remove, which returns pool ids to the free list. Map and pool updates run under the LOCK
 * monitor, and register can call getId while holding it because that monitor is reentrant.
 */
package com.evtanix.middleware.connect.hurequest

import com.evtanix.exception.QueueFullException
import java.util.concurrent.ConcurrentHashMap

class CallBackQueueManager private constructor() {
    val LOG_TAG = "CallBackQueueManager"
    /**
     * Free flags for pooled ids: slot i stands for id i + MAX_SIZE, so the 200 slots cover ids
     * 20001 to 20200, and true means free.
     */
    private lateinit var availableInstanceIds: BooleanArray
    lateinit var callBackQueue: ConcurrentHashMap<Any, Int>
    /**
     * Zero-length array used only as the monitor for the synchronized blocks.
     */
    lateinit var LOCK: ByteArray
    val MAX_INSTANCE_ID = 65535
    val INVALID_ID = -1
    private val _ID = 20000

    /**
     * Pool ids start one above _ID, so explicit ids of at most _ID never collide with the pool
     * range.
     */
    private val MAX_SIZE = _ID + 1

    private val LIMIT_SIZE = 200 // 限制并发数目


    private var mID = _ID

    companion object {
        val mInstance: CallBackQueueManager by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            CallBackQueueManager()
        }
    }

    init {
        init()
    }

    private fun init() {
        availableInstanceIds = BooleanArray(LIMIT_SIZE)
        callBackQueue = ConcurrentHashMap()
        LOCK = ByteArray(0)

        resetAvailableInstanceId()
        removeAll()
    }

    private fun resetAvailableInstanceId() {
        for (i in availableInstanceIds.indices) {
            availableInstanceIds[i] = true
        }
    }

    /**
     * Yields INVALID_ID when the callback has no entry.
     */
    fun <T> getId(huCallback: HUCallback<T>): Int {
        return synchronized(LOCK) { callBackQueue[huCallback] ?: INVALID_ID }
    }

    /**
     * A callback that is already mapped keeps its old id and nothing changes; an INVALID_ID
     * carried by the request is reported as a full queue.
     */
    @Throws(QueueFullException::class)
    fun <T> register(huCallback: HUCallback<T>, request: HURequest) {
        var id: Int
        synchronized(LOCK) {
            id = getId(huCallback)
            if (id != INVALID_ID) {
                // 已经注册过了
                return
            }
            id = request.instanceId
            if (id == INVALID_ID) {
                // 队列满了
                throw QueueFullException("callBackQueue is full")
            }
            callBackQueue.put(huCallback, id)
        }
    }

    /**
     * Explicit ids bypass the pool flags but still count toward the 200-entry cap, and an existing
     * entry for the same callback is overwritten.
     */
    @Throws(Exception::class, Throwable::class)
    fun <T> register(huCallback: HUCallback<T>, instanceID: Int) {
        if (instanceID > _ID) {
            throw Exception("instanceID must <= $_ID")
        }
        synchronized(LOCK) {
            if (callBackQueue.size >= LIMIT_SIZE) {
                throw QueueFullException("callBackQueue is full")
            }
            callBackQueue.put(huCallback, instanceID)
        }
    }

    /**
     * Returns the removed id or INVALID_ID; for example, removing id 20005 marks slot 4 free
     * again.
     */
    fun <T> remove(huCallback: HUCallback<T>): Int {
        return synchronized(LOCK) {
            val id = callBackQueue[huCallback]
            if (id == null) {
                return INVALID_ID
            } else {
                // only ids handed out by getInstanceId() occupy a slot in the pool
                if (id >= MAX_SIZE && id < MAX_SIZE + LIMIT_SIZE) {
                    availableInstanceIds[id - MAX_SIZE] = true
                }
                callBackQueue.remove(huCallback)
                return id
            }
        }
    }

    /**
     * Removes only the first entry found with this id and returns its callback, or null if none
     * matches.
     */
    fun <T> remove(instanceID: Int): Any? {
        return synchronized(LOCK) {
            for (entry in callBackQueue.entries) {
                val key = entry.key
                val value = entry.value
                if (value == instanceID) {
                    callBackQueue.remove(key)
                    if (instanceID >= MAX_SIZE && instanceID < MAX_SIZE + LIMIT_SIZE) {
                        availableInstanceIds[instanceID - MAX_SIZE] = true
                    }
                    return@synchronized key
                }
            }
            return@synchronized null
        }
    }

    private fun removeAll() {
        synchronized(LOCK) {
            mID = _ID
            if (callBackQueue != null) {
                callBackQueue!!.clear()
            } else {
                callBackQueue = ConcurrentHashMap(LIMIT_SIZE)
            }
        }
    }

    fun <T> getCallback(id: Int): HUCallback<T>? {
        // Only pool ids are searched, so an id of 20000 or below yields null even when it was
        // registered.
        if (id >= MAX_SIZE && id < MAX_SIZE + LIMIT_SIZE) {
            for (entry in callBackQueue.entries) {
                val key = entry.key
                val value = entry.value
                if (value == id) {
                    return key as HUCallback<T>
                }
            }
        }
        return null
    }

    /**
     * Takes the lowest free slot; with slots 0 and 1 taken it returns 20003, and INVALID_ID once
     * all 200 are in use.
     */
    fun getInstanceId(): Int {
        return synchronized(LOCK) {
            for (i in availableInstanceIds.indices) {
                if (availableInstanceIds[i]) {
                    availableInstanceIds[i] = false
                    return@synchronized i + MAX_SIZE
                }
            }
            return@synchronized INVALID_ID
        }
    }
}
