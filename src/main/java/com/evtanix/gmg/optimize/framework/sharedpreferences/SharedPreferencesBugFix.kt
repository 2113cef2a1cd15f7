/*
 * Chooses SharedPreferenceV25 when SDK_INT is 19 through 25 inclusive, otherwise the empty
 * SharedPreferencesDefault, and fixAnrBug forwards to it.
 */
package com.evtanix.gmg.optimize.framework.sharedpreferences

import android.os.Build

/**
 * 用于修复SharedPreference的anr的bug
 */
class SharedPreferencesBugFix {
    private val sharedPreferenceFix = if (Build.VERSION.SDK_INT in 19..25)
        SharedPreferenceV25() else SharedPreferencesDefault()

    fun fixAnrBug() {
        sharedPreferenceFix.fixApplyAnr()
    }
}
