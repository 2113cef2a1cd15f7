/*
 * Returns the goumaili string resource as a function object, reading the application context's
 * resources on every invocation.
 */
package com.evtanix.android.weituo.hkustrade.trade

import com.evtanix.plat.android.R
import com.evtanix.util.AppUtil

object CanUseTextProvider : () -> String {
    override fun invoke(): String {
        val context = AppUtil.getContext()
        return context.resources.getString(R.string.goumaili)
    }
}
