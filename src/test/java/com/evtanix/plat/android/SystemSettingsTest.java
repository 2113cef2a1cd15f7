package com.evtanix.plat.android;

import static com.evtanix.plat.android.TabBarTest.find;
import static com.evtanix.plat.android.TabBarTest.tap;
import static com.evtanix.plat.android.TabBarTest.tapEntry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.evtanix.android.component.v14.ChangeTheme;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Page;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.standin.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The system settings page (2282) reached from the first page: its day/night row opens the theme page, which names
 * its modes and whose other mode switches the theme (back shows 系统设置 in it), and its K-line row opens the K-line settings, whose price adjustment the next K-line
 * request carries; its language row's dialog turns the texts traditional and back. The app starts connected, as the launcher starts it: the indicators listed are the connected user's.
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
        StandIn.endApp();
        if (ThemeManager.getCurrentTheme() == 1) {
            ThemeManager.changeMode();
        }
    }

    @Test
    public void theDayNightRowSwitchesTheThemeAndThePageRedrawsInIt() throws Exception {
        Hexin hexin = StandIn.startApp();
        Page page = openFromSettings(hexin, R.id.rl_system_config_switch_daynight);
        assertEquals(2298, page.getId());
        ChangeTheme themes = (ChangeTheme) hexin.findViewById(R.id.rl_switch_second).getParent();
        assertEquals(0, ThemeManager.getCurrentTheme());

        assertEquals("日间模式", ((TextView) hexin.findViewById(R.id.tv_switch_first_title)).getText().toString());
        assertEquals("夜间模式", ((TextView) hexin.findViewById(R.id.tv_switch_second_title)).getText().toString());

        tap(hexin.findViewById(R.id.rl_switch_second));
        assertEquals(1, ThemeManager.getCurrentTheme());
        assertEquals(hexin.getResources().getColor(R.color.global_bg_night),
                ((ColorDrawable) themes.getBackground()).getColor());

        // back returns to 系统设置, now in the night theme with light row labels
        hexin.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2282, MiddlewareProxy.getUiManager().getCurFocusPage().getId());
        assertEquals(hexin.getResources().getColor(R.color.weituo_tarade_common_title_color_night),
                ((TextView) hexin.findViewById(R.id.tv_item_switch_daynight)).getCurrentTextColor());
    }

    @Test
    public void theKLineRowOpensTheKLineSettingsWhoseAdjustmentTheNextKLineAsksFor() throws Exception {
        Hexin hexin = StandIn.startApp();
        Page page = openFromSettings(hexin, R.id.rl_system_config_kline);
        assertEquals(1724, page.getId());
        assertEquals(10, MiddlewareProxy.getmRuntimeDataManager().getCurveRuntimeDataStruct().getStatQ());
        // the indicator rows show their names beside their icons (the names were laid out 0 wide)
        View window = hexin.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        TextView indicator = ((ViewGroup) hexin.findViewById(R.id.list_view_tech)).getChildAt(0).findViewById(R.id.txt_item);
        assertEquals("成交量", indicator.getText().toString());
        assertTrue(indicator.getWidth() >= indicator.getPaint().measureText("成交量"));

        tap(hexin.findViewById(R.id.pre_quan_row));
        assertEquals(0, MiddlewareProxy.getmRuntimeDataManager().getCurveRuntimeDataStruct().getStatQ());
    }

    @Test
    public void theLanguageRowsTurnTheTextsTraditionalAndBack() throws Exception {
        Hexin hexin = StandIn.startApp();
        tapEntry(hexin, "系统设置");
        int[] rows = {R.id.translate_chinese_relativeLayout, R.id.simple_chinese_relativeLayout};
        String[] shown = {"語言設置", "语言设置"};
        String[][] entries = {{"個人中心", "系統設置"}, {"个人中心", "系统设置"}};
        String[] hints = {"輸入股票代碼/名稱", "输入股票代码/名称"};
        for (int i = 0; i < 2; i++) {
            tap(hexin.findViewById(R.id.rl_system_config_switch_language));
            Dialog dialog = ShadowDialog.getLatestDialog();
            // each row holds its name and is laid out to be tapped (the rows were 0 high, the names outside them)
            ViewGroup row = dialog.findViewById(rows[i]);
            TabBarTest.laidOut((ViewGroup) dialog.getWindow().getDecorView(), 320);
            TextView name = find(row, TextView.class);
            assertTrue(name.length() > 0 && name.getHeight() > 0 && row.getHeight() >= name.getHeight());
            tap(row);
            tap(dialog.findViewById(R.id.ok_btn));
            assertEquals(shown[i], ((TextView) hexin.findViewById(R.id.tv_item_switch_language)).getText().toString());
            // back on 首页 its grid's entries follow too (they kept their simplified names), and lead back
            hexin.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            shadowOf(Looper.getMainLooper()).idle();
            View window = hexin.getWindow().getDecorView();
            window.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
            window.layout(0, 0, 320, 470);
            GridView grid = (GridView) hexin.findViewById(R.id.firstpagegrid);
            assertEquals(entries[i][0], ((TextView) grid.getChildAt(0).findViewById(R.id.textView)).getText().toString());
            // and so does the search box's hint, which ViewSearch sets in code
            assertEquals(hints[i], find(hexin.findViewById(R.id.viewSearch_firstnavi), TextView.class).getText().toString());
            tapEntry(hexin, entries[i][1]);
        }
    }
}
