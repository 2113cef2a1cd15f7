/*
 * A single shared start time, set by startRecord, is read by stopRecord to log the elapsed
 * milliseconds at error level. stopRecord does not reset the timer, so repeated calls all measure
 * from the same start.
 */
package com.evtanix.util.optimization

import android.annotation.SuppressLint
import android.util.Log

class LaunchTimer {

    companion object {

        /*用于记录方法耗时的变量*/
        var sTimer: Long = 0

        /**
         * 开始耗时记录
         */
        fun startRecord() {
            sTimer = System.currentTimeMillis()
        }


        /**
         * 从startRecord开始，停止耗时记录，并计算耗时(单位ms)
         *
         * @param method 记录的log
         */
        @SuppressLint("LogNotTimber")
        fun stopRecord(method: String) {
            // If startRecord was never called, sTimer is 0 and the logged value is the raw current
            // time in milliseconds.
            Log.e("LaunchTimer", "$method 方法耗时 = ${System.currentTimeMillis() - sTimer}")
        }

    }
}
