/*
 * Idle handler that loads the locally stored price steps once the message queue has no pending
 * work.
 */
package com.evtanix.android.weituo.hkustrade.trade

import android.os.MessageQueue
import com.evtanix.android.component.HkUsStockPriceStepUtil

object OnForegroundIdleHandler : MessageQueue.IdleHandler {
    override fun queueIdle(): Boolean {
        HkUsStockPriceStepUtil.instance.loadLocalPriceStep()
        // Returning false removes this handler from the queue, so the load runs only once per
        // registration.
        return false
    }
}
