package unnamed;

import com.evtanix.android.theme.ThemeManager;

/**
 * Colours parsed from an ads item's special_sign ("bg_color=#..^title_color=#.."); each getter gives the night
 * value under the night theme.
 */
public class ThemeColors {
    public String bgColor;
    public String bgColorNight;
    public String dividerColor;
    public String dividerColorNight;
    public String titleColor;
    public String titleColorNight;

    private static boolean isNight() {
        return ThemeManager.getCurrentTheme() == ThemeManager.THEME_NIGHT;
    }

    public String getBgColor() {
        return isNight() ? bgColorNight : bgColor;
    }

    public String getDividerColor() {
        return isNight() ? dividerColorNight : dividerColor;
    }

    public String getTitleColor() {
        return isNight() ? titleColorNight : titleColor;
    }
}
