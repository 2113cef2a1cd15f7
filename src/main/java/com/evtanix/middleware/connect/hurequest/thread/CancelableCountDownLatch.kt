/*
 * Extends CountDownLatch with cancel, which counts down to zero so that every thread waiting in
 * await is released.
 */
package com.evtanix.middleware.connect.hurequest.thread

import java.util.concurrent.CountDownLatch

class CancelableCountDownLatch (count: Int) : CountDownLatch(count) {
    fun cancel() {
        while (count > 0) {
            countDown()
        }
    }
}
