/*
 * Returns the stock_unit string resource from the context supplied at construction, looked up
 * again on each invocation.
 */
package com.evtanix.android.weituo.hkustrade.trade

import android.content.Context
import com.evtanix.plat.android.R

class StockUnitProvider(private val context: Context) : () -> String {
    override fun invoke(): String {
        return context.resources.getString(R.string.stock_unit)
    }
}
