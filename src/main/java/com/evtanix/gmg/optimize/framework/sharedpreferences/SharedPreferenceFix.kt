/*
 * Abstract base whose single hook, fixApplyAnr, is called by SharedPreferencesBugFix.
 */
package com.evtanix.gmg.optimize.framework.sharedpreferences

abstract class SharedPreferenceFix {
    abstract fun fixApplyAnr()
}
