/*
 * Runs a Runnable command; the thread and timing are left to implementers.
 */
package com.evtanix.middleware.connect.hurequest

interface Executor {
    fun execute(command: Runnable)
}
