/*
 * Returns the can_buy_text string resource as a function object, reading the application context's
 * resources on every invocation.
 */
package com.evtanix.android.weituo.hkustrade.trade

import com.evtanix.plat.android.R
import com.evtanix.util.AppUtil

object CanBuyTextProvider : () -> String {
    override fun invoke(): String {
        val context = AppUtil.getContext()
        return context.resources.getString(R.string.can_buy_text)
    }
}
