/*
 * Robolectric tests, drawn with native graphics, that start the app through StandIn and drive it
 * with taps and key events. They check that chosen words on the slide menu and on the trade login
 * reach a contrast of at least 4.5 against the ground TabBarTest.ground finds behind them. The
 * reads helper finds a word's view and makes that comparison, and the second test applies the same
 * check to the login's two switches. NightThemeTest's end runs after each test, because the first
 * test leaves the app in night mode.
 */
package com.evtanix.android.weituo;

import static com.evtanix.plat.android.TabBarTest.contrast;
import static com.evtanix.plat.android.TabBarTest.ground;
import static com.evtanix.plat.android.TabBarTest.tap;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.evtanix.android.component.NightThemeTest;
import com.evtanix.android.weituo.component.WeituoLogin;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.TabBarTest;
import com.evtanix.standin.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

/** Words on the pale placeholder grounds of the slide menu and the trade login (2602), as a user opens them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaleGroundsTest {

    @After
    public void end() {
        new NightThemeTest().end();
    }

    /**
     * True when the first view found with word in its text reaches a 4.5 contrast against the
     * ground found for it within menu. With no match, get(0) throws IndexOutOfBoundsException. A
     * match that isn't a TextView throws ClassCastException. Either way the test fails rather than
     * passing.
     */
    private static boolean reads(View menu, String word) {
        ArrayList<View> found = new ArrayList<>();
        menu.findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        TextView text = (TextView) found.get(0);
        return contrast(text.getCurrentTextColor(), ground(text, menu)) >= 4.5;
    }

    /** The slide menu's 邀请码, 推荐下载 and 交易登录 read by day and at night (at night they were #333333 on dark grounds). */
    @Test
    public void theSlideMenusWordsReadByDayAndAtNight() throws Exception {
        Hexin app = StandIn.startApp();
        // Loads a phone user into the user info before the menu is opened.
        MiddlewareProxy.getUserInfo().loadContent("uname=13800000000&passwd=x");
        // Pass 0 checks the day theme. Pass 1 first switches to night mode through 系统设置 and then
        // reopens the menu, so each pass saves its own image, slide-0 or slide-1.
        for (int night = 0; night < 2; night++) {
            if (night == 1) {
                // The drawer that pass 0 left open is closed before the settings entry is tapped.
                app.getSlidingDrawer().closeDrawer();
                TabBarTest.tapEntry(app, "系统设置");
                tap(app.findViewById(R.id.rl_system_config_switch_daynight));
                tap(app.findViewById(R.id.rl_switch_second));
                // Two back presses, each given 100 ms to settle, come before the title bar's
                // button opens the menu again.
                for (int i = 0; i < 2; i++) {
                    app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    StandIn.idle(100);
                }
            }
            tap(MiddlewareProxy.getUiManager().getTitleBar().findViewById(R.id.relativeLayout1));
            View menu = app.getSlidingDrawer();
            OptionTransferTest.look(menu, "slide-" + night);
            // All three words must pass in each theme. The && stops at the first word that fails.
            assertTrue(reads(menu, "邀请码") && reads(menu, "推荐下载") && reads(menu, "交易登录"));
        }
    }

    /** 2602's account drop button shows its word (a purple block) and its two switches theirs (bare grey boxes). */
    @Test
    public void theTradeLoginsButtonsShowTheirWords() throws Exception {
        Hexin app = StandIn.startApp();
        // The tab at index 3 is tapped, and the WeituoLogin is then looked up by type anywhere
        // under the window's decor view.
        tap(app.getTabWidget().getChildAt(3));
        WeituoLogin login = TabBarTest.find(app.getWindow().getDecorView(), WeituoLogin.class);
        OptionTransferTest.look(login, "2602");
        View drop = TabBarTest.find(login.findViewById(R.id.weituo_login_hint_layout), android.widget.ImageButton.class);
        // A BitmapDrawable background means the drop button draws an image, not a colour or a
        // shape.
        assertTrue(drop.getBackground() instanceof BitmapDrawable);
        for (TextView box : new TextView[] {login.saveAccountSwitch, login.passwordSwitch}) {
            // Each switch must show non-empty text and reach 4.5 contrast against the ground found
            // inside the login view.
            assertTrue(box.getText().length() > 0 && contrast(box.getCurrentTextColor(), ground(box, login)) >= 4.5);
        }
    }
}
