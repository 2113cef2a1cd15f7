/*
 * Checks, at 320 px, the grey texts on two screens: the hint of 基金查询's fund code field, and 自选's
 * list header and title bar by day and by night. Every finding is appended to one string, and the
 * test compares that string with a single expected value. Anything unreadable therefore shows up
 * by name in the failure message, instead of stopping the test at the first assertion.
 */
package com.evtanix.plat.android;

import static com.evtanix.plat.android.TabBarTest.contrast;
import static com.evtanix.plat.android.TabBarTest.ground;
import static com.evtanix.plat.android.TabBarTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.evtanix.android.component.NightThemeTest;
import com.evtanix.android.component.self.SelfStockTitleBar;
import com.evtanix.android.weituo.TradeFamiliesTest;
import com.evtanix.android.weituo.TradeTest;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.standin.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The greys left, at 320 px: 自选's list header and title word 行情 (day and night) and 基金查询 (2639)'s
 * hint.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadableGreysTest {

    /**
     * Runs NightThemeTest's end after each test, because the loop below leaves the app in night
     * mode.
     */
    @After
    public void end() {
        new NightThemeTest().end();
    }

    private static View page() {
        return MiddlewareProxy.getUiManager().getCurFocusPage().getRootView();
    }

    @Test
    public void theSelfStockHeadTheMarketWordAndTheFundCodesHintRead() throws Exception {
        // 基金查询 (2639): its hint 基金代码 (#81888F on the field's #FFFFFF, 3.6:1)
        TradeTest.loggedIn();
        Hexin app = MiddlewareProxy.getHexin();
        tap(app.getTabWidget().getChildAt(0));
        TabBarTest.tapEntry(app, "委托交易");
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 4036));
        TradeFamiliesTest.tap(0, "基金查询", View.class);
        TextView code = page().findViewById(R.id.fundcode);
        // Holds ThemeTextsTest.unread's finding for the field, then the hint, then whether that
        // hint both reads at 4.5:1 and is shown. For a readable shown hint this gives "基金代码 true".
        String unread = ThemeTextsTest.unread(code, "2639") + code.getHint() + " "
                + (contrast(code.getCurrentHintTextColor(), ground(code, code)) >= 4.5 && code.isShown());
        // 自选, day and night: its list header (最新, 涨幅, ...) and the title's unchosen 行情 (#999999 on #F5F5F5, 2.6:1)
        for (boolean night : new boolean[] {false, true}) {
            // The first pass runs by day. The second pass switches to night through
            // ReadableBluesTest.night before it taps 自选.
            if (night) {
                ReadableBluesTest.night(app);
            }
            tap(app.getTabWidget().getChildAt(2));
            StandIn.idle(300);
            // Each pass appends "|" and then the findings for the header and the title bar, which
            // must be empty when everything reads.
            unread += "|" + ThemeTextsTest.unread(TabBarTest.find(page(), SelfStockTitleBar.class), "zixuan-" + night)
                    + ThemeTextsTest.unread(MiddlewareProxy.getUiManager().getTitleBar(), "zixuan-title-" + night);
        }
        // Traced: "基金代码 true", then "|" with no findings for the day pass and "|" for the night
        // pass, giving "基金代码 true||".
        assertEquals("基金代码 true||", unread);
    }
}
