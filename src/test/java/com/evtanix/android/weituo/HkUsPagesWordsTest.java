package com.evtanix.android.weituo;

import static com.evtanix.plat.android.TabBarTest.find;
import static com.evtanix.plat.android.TabBarTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.evtanix.android.component.Browser;
import com.evtanix.android.component.CheckPreWarningListView;
import com.evtanix.android.component.hangqing.WarningBackTest;
import com.evtanix.android.weituo.component.hkustrade.HkUsTransaction;
import com.evtanix.android.weituo.hkustrade.HkUsTradeFirstPage;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.TabBarTest;
import com.evtanix.standin.StandIn;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The HK/US pages and 我的预警, each reached by taps and drawn at 320x470 to /tmp/look-*.png: the HK/US
 * 买入 / 卖出 forms, 常见问题's page and 我的预警 for a user with no alerts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HkUsPagesWordsTest {

    /** Ends the app with no trade account known, as HkUsTradeTest does. */
    @After
    public void endApp() {
        new HkUsTradeTest().endApp();
    }

    /**
     * 买入 and 卖出 from the first page: the quantity field says what it takes before a stock is picked (it had no hint),
     * and the tip under the button, which the code colours but never fills, draws no bare grey band.
     */
    @Test
    public void theBuyAndSellFormsQuantityHasAHintAndTheEmptyTipNoBand() throws Exception {
        HkUsTradeFirstPage first = HkUsTradeTest.loggedIn();
        int[] entries = {R.id.hk_us_buy, R.id.hk_us_sell};
        String[] hints = {"买入数量", "卖出数量"};
        for (int i = 0; i < 2; i++) {
            first.findViewById(entries[i]).performClick();
            StandIn.idle(100);
            HkUsTransaction page = TradeTest.find(HkUsTradeTest.focus(), HkUsTransaction.class);
            HkUsTradeTest.layOut(320, 470);
            OptionTransferTest.look(page, "" + hints[i]);
            TextView quantity = page.findViewById(R.id.stockvolume);
            assertEquals(hints[i], String.valueOf(quantity.getHint()));
            assertTrue(TabBarTest.contrast(quantity.getCurrentHintTextColor(), TabBarTest.ground(quantity, page)) > 4.5);
            assertTrue(!page.findViewById(R.id.tip).isShown());
            MiddlewareProxy.executorAction(new EQBackAction(1));
            assertTrue(StandIn.waitFor(() -> TradeTest.find(HkUsTradeTest.focus(), HkUsTradeFirstPage.class) != null));
            first = TradeTest.find(HkUsTradeTest.focus(), HkUsTradeFirstPage.class);
        }
    }

    /** 常见问题 loads the address of the app's settings (hkus_question_url), and the stand-in serves its page there. */
    @Test
    public void theHkUsQuestionsPageIsServedOnTheSettingsAddress() throws Exception {
        HkUsTradeTest.loggedIn().findViewById(R.id.hkus_first_page_help).performClick();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 2804));
        Browser browser = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), Browser.class);
        String url = shadowOf(browser).getLastLoadedUrl();
        assertEquals(browser.getResources().getString(R.string.hkus_question_url), url);
        try (InputStream page = new URL(url).openStream()) {
            assertTrue(new String(page.readAllBytes(), "UTF-8").contains("<h3>常见问题</h3>"));
        }
    }

    /**
     * 自选 -> 000001 by the search -> the menu's 预警 -> 我的预警 (2105), for a user with no alerts: the empty header the
     * code shows in place of the list says so, and the add button (a pale strip) says 添加预警.
     */
    @Test
    public void myAlertsWithNoneSaySoAndTheirAddButtonSaysWhatItDoes() throws Exception {
        Hexin app = StandIn.startApp();
        WarningBackTest.stockPage(app);
        WarningBackTest.alertPage(app, "2104");
        tap(MiddlewareProxy.getUiManager().getTitleBar().getmMiddleContainer().findViewById(R.id.shortwarn));
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 2105));
        CheckPreWarningListView alerts = find(HkUsTradeTest.focus(), CheckPreWarningListView.class);
        assertTrue(StandIn.waitFor(() -> alerts.findViewById(R.id.listview).getVisibility() == View.GONE));
        HkUsTradeTest.layOut(320, 470);
        OptionTransferTest.look(app.getWindow().getDecorView(), "2105");
        TextView empty = alerts.findViewById(R.id.title);
        assertTrue(empty.isShown() && empty.getText().length() > 0 && TradeTest.reads(empty));
        View add = alerts.findViewById(R.id.addButton);
        ArrayList<View> words = new ArrayList<>();
        alerts.findViewsWithText(words, "添加预警", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(words.size() == 1 && words.get(0).isShown() && words.get(0).getTop() >= add.getTop()
                && words.get(0).getBottom() <= add.getBottom());
        assertTrue(TabBarTest.contrast(((TextView) words.get(0)).getCurrentTextColor(), TabBarTest.ground(add, add)) > 4.5);
    }
}
