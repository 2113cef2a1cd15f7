/*
 * Detects slow main-thread messages by posting a stack-dump runnable to a background handler with
 * a delay, and cancelling it when the message finishes. If the runnable outlives the delay, the
 * main thread's current stack is logged. The single shared instance owns both the thread and the
 * handler.
 */
package com.evtanix.android.optimize.anr.blockwatchdog

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import com.evtanix.util.Log

class LogMonitor {

    val TIME_BLOCK = 1000L
    private val mLogThread: HandlerThread = HandlerThread("BlockWatchLog")
    var mIoHandler: Handler

    fun isMonitor(): Boolean {
        // True while a dump is scheduled but has not yet run or been removed.
        return mIoHandler.hasCallbacks(mLogRunnable)
    }

    // Dumps the main thread stack if the current message is still running after TIME_BLOCK.
    fun startMonitor() {
        mIoHandler.postDelayed(mLogRunnable, TIME_BLOCK)
    }

    fun removeMonitor() {
        mIoHandler.removeCallbacks(mLogRunnable)
    }

    val mLogRunnable: Runnable = object : Runnable {
        override fun run() {
            val builder = StringBuilder()
            val thread = Looper.getMainLooper().thread
            for (s in thread.stackTrace) {
                builder.append("$s" + "\n")
            }
            Log.anrRecord("ANR_INFO", builder.toString())
        }
    }

    companion object {
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            LogMonitor()
        }
    }

    init {
        // The thread must be started before its looper is read for the handler.
        mLogThread.start()
        mIoHandler = Handler(mLogThread.looper)
    }
}
