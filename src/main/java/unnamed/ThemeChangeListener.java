package unnamed;

import com.evtanix.android.theme.OnThemeChangeListener;

/**
 * A page or view that repaints itself when the day/night theme changes; ThemeManager calls
 * notifyThemeChanged on it once it is registered.
 */
public interface ThemeChangeListener extends OnThemeChangeListener {
}
