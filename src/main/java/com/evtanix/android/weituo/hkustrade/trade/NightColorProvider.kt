/*
 * Resolves the text_dark_color color through ThemeManager using the context held since
 * construction, with a fresh lookup on every invocation.
 */
package com.evtanix.android.weituo.hkustrade.trade

import android.content.Context
import com.evtanix.android.theme.ThemeManager
import com.evtanix.plat.android.R

class NightColorProvider(private val context: Context) : () -> Int {
    override fun invoke(): Int {
        return ThemeManager.getColor(context, R.color.text_dark_color)
    }
}
