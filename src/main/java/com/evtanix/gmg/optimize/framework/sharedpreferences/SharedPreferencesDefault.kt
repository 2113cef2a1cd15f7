/*
 * Fix used outside API 19–25; fixApplyAnr does nothing.
 */
package com.evtanix.gmg.optimize.framework.sharedpreferences

/**
 * 默认的SharedPreference修复
 */
class SharedPreferencesDefault : SharedPreferenceFix() {
    override fun fixApplyAnr() {
    }
}
