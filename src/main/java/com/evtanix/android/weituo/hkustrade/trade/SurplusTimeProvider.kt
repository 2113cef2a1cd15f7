/*
 * Returns the can_refresh_times_text string resource from the context supplied at construction,
 * looked up again on each invocation.
 */
package com.evtanix.android.weituo.hkustrade.trade

import android.content.Context
import com.evtanix.plat.android.R

class SurplusTimeProvider(private val context: Context) : () -> String {
    override fun invoke(): String {
        return context.resources.getString(R.string.can_refresh_times_text)
    }
}
