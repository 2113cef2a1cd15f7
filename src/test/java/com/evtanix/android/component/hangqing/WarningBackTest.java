package com.evtanix.android.component.hangqing;

import static com.evtanix.plat.android.TabBarTest.find;
import static com.evtanix.plat.android.TabBarTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import com.evtanix.android.component.Browser;
import com.evtanix.android.ui.PageQueue;
import com.evtanix.android.weituo.HkUsTradeTest;
import com.evtanix.android.weituo.OptionTransferTest;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.ThemeTextsTest;
import com.evtanix.standin.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/**
 * Back from the stock's alert pages, opened from the stock page's menu, returns to the stock page (and
 * 添加预警's price line reads); the HK/US first page's 常见问题 opens its page titled 常见问题 on its own address. Drawn at
 * 320x470 to /tmp/look-*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WarningBackTest {

    /** Ends the app with no trade account known, as HkUsTradeTest does. */
    @After
    public void endApp() {
        new HkUsTradeTest().endApp();
    }

    private static int shown() {
        return MiddlewareProxy.getUiManager().getCurFocusPage().getId();
    }

    /** Signed in with the self stocks, 自选 -> its title bar's search -> 000001 -> the stock page (2205). */
    public static void stockPage(Hexin app) throws Exception {
        QuotePagesTest.signInWithSelfStock();
        // 自选 -> its title bar's search -> 平安银行 (000651 is not in the stand-in's data) -> the stock page
        tap(app.getTabWidget().getChildAt(2));
        tap(MiddlewareProxy.getUiManager().getTitleBar().getRightView());
        AutoCompleteTextView input = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(),
                AutoCompleteTextView.class);
        input.requestFocus();
        input.setText("000001");
        assertTrue(StandIn.waitFor(() -> input.getAdapter().getCount() > 0));
        input.showDropDown();
        ListView results = ((ListPopupWindow) ReflectionHelpers.getField(input, "mPopup")).getListView();
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusUIController() instanceof PageQueue));
        ((PageQueue) MiddlewareProxy.getUiManager().getCurFocusUIController()).fastBackForPageQueue();
        assertTrue(StandIn.waitFor(() -> shown() == 2205));
    }

    /** The stock page's menu item 预警, then the page it opens, laid out at 320x470 and drawn. */
    public static void alertPage(Hexin app, String name) throws Exception {
        RoboMenu menu = new RoboMenu(app);
        app.onCreateOptionsMenu(menu);
        app.onPrepareOptionsMenu(menu);
        app.onOptionsItemSelected(menu.findItem(6097));
        assertTrue(StandIn.waitFor(() -> shown() == 2104));
        HkUsTradeTest.layOut(320, 470);
        OptionTransferTest.look(app.getWindow().getDecorView(), name);
    }

    @Test
    public void backFromTheAlertPagesReturnsToTheStockPage() throws Exception {
        Hexin app = StandIn.startApp();
        stockPage(app);
        // 预警 -> 添加预警 -> back, then 预警 -> 我的预警 -> back: each showed 自选's list 2201 (the alert pages, at the
        // stock page's level, cleared it)
        alertPage(app, "warning-2104");
        // its price line (price, change, rate) read #07A168 on #F5F5F5, 3.05:1
        View quote = MiddlewareProxy.getUiManager().getCurFocusPage().getRootView().findViewById(R.id.hangqing_container);
        ArrayList<View> rate = new ArrayList<>();
        assertTrue(StandIn.waitFor(() -> {
            quote.findViewsWithText(rate, "%", View.FIND_VIEWS_WITH_TEXT);
            return !rate.isEmpty();
        }));
        assertEquals("", ThemeTextsTest.unread(quote, "warning-2104-quote"));
        assertEquals(2205, QuotePagesTest.back());
        alertPage(app, "warning-2104b");
        tap(MiddlewareProxy.getUiManager().getTitleBar().getmMiddleContainer().findViewById(R.id.shortwarn));
        assertTrue(StandIn.waitFor(() -> shown() == 2105));
        HkUsTradeTest.layOut(320, 470);
        OptionTransferTest.look(app.getWindow().getDecorView(), "warning-2105");
        assertEquals(2205, QuotePagesTest.back());
        OptionTransferTest.look(app.getWindow().getDecorView(), "warning-back");
        assertEquals(2201, QuotePagesTest.back());
    }

    @Test
    public void theHkUsFirstPagesQuestionsOpenTitledOnTheirAddress() throws Exception {
        HkUsTradeTest.loggedIn().findViewById(R.id.hkus_first_page_help).performClick();
        assertTrue(StandIn.waitFor(() -> shown() == 2804));
        HkUsTradeTest.layOut(320, 470);
        OptionTransferTest.look(MiddlewareProxy.getHexin().getWindow().getDecorView(), "questions");
        // it was titled with the address, and loaded 常见问题 as its address
        assertTrue(QuotePagesTest.drawnTexts(MiddlewareProxy.getUiManager().getTitleBar()).contains("常见问题"));
        Browser browser = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), Browser.class);
        assertEquals("http://127.0.0.1:18080/hkus_question_url", shadowOf(browser).getLastLoadedUrl());
    }
}
