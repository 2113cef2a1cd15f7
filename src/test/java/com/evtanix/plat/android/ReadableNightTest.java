package com.evtanix.plat.android;

import static com.evtanix.plat.android.TabBarTest.contrast;
import static com.evtanix.plat.android.TabBarTest.ground;
import static com.evtanix.plat.android.TabBarTest.tap;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.evtanix.android.component.NightThemeTest;
import com.evtanix.android.weituo.TradePagesTest;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.standin.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Issue 73, the night theme at 320x470: 自选's head and chosen title word, and 行权 (3606)'s quantity and list header.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadableNightTest {

    @After
    public void end() {
        new NightThemeTest().end();
    }

    private static View page() {
        return MiddlewareProxy.getUiManager().getCurFocusPage().getRootView();
    }

    /** Whether each text is shown and reads on its ground; draws the window to /tmp/h54b-name.png. */
    static boolean read(String name, int... ids) throws Exception {
        TradePagesTest.draw(name);
        for (int id : ids) {
            TextView text = MiddlewareProxy.getHexin().getWindow().getDecorView().findViewById(id);
            if (!text.isShown() || text.getText().length() == 0
                    || contrast(text.getCurrentTextColor(), ground(text, text)) < 4.5) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void theSelfStocksHeadAndTheExercisePageReadAtNight() throws Exception {
        Hexin app = StandIn.startApp();
        ReadableBluesTest.night(app);
        // 自选: its head's figures (#D5001B on the head's night #1C1C1E, 3.1:1) and its title's chosen 自选
        // (#1B7BD9 on #F5F5F5, 3.95:1)
        tap(app.getTabWidget().getChildAt(2));
        TextView figure = page().findViewById(R.id.self_now_txt);
        assertTrue(StandIn.waitFor(() -> figure.getText().toString().matches("[0-9.]+")));
        assertTrue(read("c1-zixuan", R.id.self_price_txt, R.id.self_now_txt, R.id.self_up_txt, R.id.self_turn_txt,
                R.id.tv_self_code));
        // 3601 -> 行权 (3606) with a contract chosen: the quantity box's number (#D0D0D0 on #FDF3E7) and the list's
        // header (#D0D0D0 on #F8EEF6)
        ReadableBluesTest.exercisePage();
        TextView quantity = page().findViewById(R.id.et_shenGou);
        assertTrue(StandIn.waitFor(() -> quantity.getText().length() > 0));
        assertTrue(read("c1-3606", R.id.et_shenGou, R.id.qiquan, R.id.price, R.id.amount, R.id.time));
    }
}
