package com.evtanix.plat.android;

import static com.evtanix.plat.android.TabBarTest.startMainScreen;
import static com.evtanix.plat.android.TabBarTest.stopMainScreen;
import static com.evtanix.plat.android.TabBarTest.tap;
import static com.evtanix.plat.android.TabBarTest.tapEntry;
import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;

import com.evtanix.android.component.v14.ChangeTheme;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Page;
import com.evtanix.middleware.MiddlewareProxy;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The system settings page (2282) reached from the first page: its day/night row opens the theme page, whose other
 * mode switches the theme, and its K-line row opens the K-line settings, whose price adjustment the next K-line
 * request carries.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemSettingsTest {

    private static Page openFromSettings(Hexin hexin, int row) {
        tapEntry(hexin, "系统设置");
        assertEquals(2282, MiddlewareProxy.getUiManager().getCurFocusPage().getId());
        tap(hexin.findViewById(row));
        return MiddlewareProxy.getUiManager().getCurFocusPage();
    }

    @After
    public void stop() {
        stopMainScreen();
        if (ThemeManager.getCurrentTheme() == 1) {
            ThemeManager.changeMode();
        }
    }

    @Test
    public void theDayNightRowSwitchesTheThemeAndThePageRedrawsInIt() throws Exception {
        Hexin hexin = startMainScreen();
        Page page = openFromSettings(hexin, R.id.rl_system_config_switch_daynight);
        assertEquals(2298, page.getId());
        ChangeTheme themes = (ChangeTheme) hexin.findViewById(R.id.rl_switch_second).getParent();
        assertEquals(0, ThemeManager.getCurrentTheme());

        tap(hexin.findViewById(R.id.rl_switch_second));
        assertEquals(1, ThemeManager.getCurrentTheme());
        assertEquals(hexin.getResources().getColor(R.color.global_bg_night),
                ((ColorDrawable) themes.getBackground()).getColor());
    }

    @Test
    public void theKLineRowOpensTheKLineSettingsWhoseAdjustmentTheNextKLineAsksFor() throws Exception {
        Hexin hexin = startMainScreen();
        Page page = openFromSettings(hexin, R.id.rl_system_config_kline);
        assertEquals(1724, page.getId());
        assertEquals(10, MiddlewareProxy.getmRuntimeDataManager().getCurveRuntimeDataStruct().getStatQ());

        tap(hexin.findViewById(R.id.pre_quan_row));
        assertEquals(0, MiddlewareProxy.getmRuntimeDataManager().getCurveRuntimeDataStruct().getStatQ());
    }
}
