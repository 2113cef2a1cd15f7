package com.evtanix.android.theme;

/**
 * Told by {@link ThemeManager} when the day/night theme changes.
 */
public interface OnThemeChangeListener {

    void notifyThemeChanged();
}
