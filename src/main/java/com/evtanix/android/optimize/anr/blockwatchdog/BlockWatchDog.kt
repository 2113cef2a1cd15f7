package com.evtanix.android.optimize.anr.blockwatchdog

import android.os.Looper
import android.util.Printer

class BlockWatchDog {

    companion object {
        // The main looper logs a line before and after each message; the gap between them is timed.
        fun start() = Looper.getMainLooper().setMessageLogging(object : Printer {
            // These prefixes must match the main looper's dispatch log lines, or no monitoring
            // happens.
            private val START = ">>>>> Dispatching"
            private val END = "<<<<< Finished"

            override fun println(x: String) {
                if (x.startsWith(START)) {
                    LogMonitor.instance.startMonitor()
                }

                // A message finishing before the delay cancels the pending stack dump.
                if (x.startsWith(END)) {
                    LogMonitor.instance.removeMonitor()
                }
            }
        })
    }
}
