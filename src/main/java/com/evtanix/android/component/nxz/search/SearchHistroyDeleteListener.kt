/*
 * Callback that clears all stored search history in one call.
 */
package com.evtanix.android.component.nxz.search

interface SearchHistroyDeleteListener {
    fun deleteAllLog();
}
