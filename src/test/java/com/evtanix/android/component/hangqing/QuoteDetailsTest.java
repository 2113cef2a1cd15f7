package com.evtanix.android.component.hangqing;

import static com.evtanix.plat.android.TabBarTest.contrast;
import static com.evtanix.plat.android.TabBarTest.find;
import static com.evtanix.plat.android.TabBarTest.ground;
import static com.evtanix.plat.android.TabBarTest.tap;
import static com.evtanix.plat.android.TabBarTest.tapEntry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.weituo.OptionTransferTest;
import com.evtanix.android.component.StockWDMM;
import com.evtanix.android.component.fenshitab.component.FenShiHeadLineComponent;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.PageQueue;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.R;
import com.evtanix.standin.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * By taps against the servers' stand-in, each page also drawn 320 wide to look at: the HK stock page at
 * night, 自选's 资金 before and after the sign-in, the 预警 pages' title switches and a forex pair's quote page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuoteDetailsTest {

    /**
     * Ends the app, then turns a night theme left on by a test back to day so that the next test
     * does not start dark.
     */
    @After
    public void end() {
        StandIn.endApp();
        // changeMode is only called when night is current, so a test that never left day mode
        // keeps it.
        if (ThemeManager.getCurrentTheme() == ThemeManager.THEME_NIGHT) {
            ThemeManager.changeMode();
        }
    }

    /**
     * Reads the focused page's frame id, which the tests compare with ids such as 2205 and 2340 to
     * tell where a tap led.
     */
    private static int shown() {
        return MiddlewareProxy.getUiManager().getCurFocusPage().getId();
    }

    private static View window() {
        return MiddlewareProxy.getHexin().getWindow().getDecorView();
    }

    /**
     * Measures and lays the decor view out at exactly width by width*16/9, with integer division,
     * e.g. 320 gives 320x568 and 1080 gives 1080x1920.
     */
    private static void layOut(int width) {
        window().measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(width * 16 / 9, View.MeasureSpec.EXACTLY));
        window().layout(0, 0, width, width * 16 / 9);
    }

    /** Lays the window out 320 wide and draws it to look at. */
    private static void draw(String name) throws Exception {
        layOut(320);
        OptionTransferTest.look(window(), name);
    }

    /**
     * The view must be a TextView or the cast throws; true only when it has text, is shown and its
     * colour against ground reaches a ratio of 4.5, so an empty or hidden label fails even if its
     * colours would pass.
     */
    private static boolean reads(View text) {
        return ((TextView) text).getText().length() > 0 && text.isShown()
                && contrast(((TextView) text).getCurrentTextColor(), ground(text, text)) >= 4.5;
    }

    /** 其他市场's row, then the row of the name on the list (frame) it opens; returns the page that row opens. */
    private static View otherMarket(Hexin hexin, String row, int list, String name) throws Exception {
        // The entry opens a page queue, and fastBackForPageQueue brings it straight to its first
        // page.
        tapEntry(hexin, "其他市场");
        ((PageQueue) MiddlewareProxy.getUiManager().getCurFocusUIController()).fastBackForPageQueue();
        ArrayList<View> rows = new ArrayList<>();
        assertTrue(StandIn.waitFor(() -> {
            // Laying out inside the wait lets the lists build their rows, so findViewsWithText can
            // find the row once the server's answer has arrived.
            layOut(1080);
            window().findViewsWithText(rows, row, View.FIND_VIEWS_WITH_TEXT);
            return !rows.isEmpty();
        }));
        tap(rows.get(0));
        assertTrue(StandIn.waitFor(() -> shown() == list));
        ListView table = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), ListView.class);
        // Holds the matched row index across calls of the lambda; -1 means no row yet carries the
        // name.
        int[] at = {-1};
        assertTrue(StandIn.waitFor(() -> {
            for (int i = 0; i < table.getAdapter().getCount(); i++) {
                ArrayList<View> names = new ArrayList<>();
                table.getAdapter().getView(i, null, table).findViewsWithText(names, name, View.FIND_VIEWS_WITH_TEXT);
                // A later matching row overwrites an earlier one, so at[0] ends on the last row
                // that shows the name.
                at[0] = names.isEmpty() ? at[0] : i;
            }
            return at[0] >= 0;
        }));
        // The click uses a freshly built row view with the index as both position and id, as a row
        // tap on the list would.
        table.performItemClick(table.getAdapter().getView(at[0], null, table), at[0], at[0]);
        // Waiting until the page is no longer the list ensures the stock page has taken focus
        // before it is read.
        assertTrue(StandIn.waitFor(() -> shown() != list));
        if (MiddlewareProxy.getUiManager().getCurFocusUIController() instanceof PageQueue) {
            ((PageQueue) MiddlewareProxy.getUiManager().getCurFocusUIController()).fastBackForPageQueue();
        }
        return MiddlewareProxy.getUiManager().getCurFocusPage().getRootView();
    }

    private static void back(Hexin hexin) throws Exception {
        // Only a key-down event is sent; idling 100 ms lets the page change run on the main
        // looper.
        hexin.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        StandIn.idle(100);
    }

    @Test
    public void theHongKongStockPagesFlashOrderAndOrderBookTabsReadAtNight() throws Exception {
        Hexin hexin = StandIn.startApp();
        // 系统设置's day/night row and then its second switch turn the night theme on; the two backs
        // return to the home page.
        tapEntry(hexin, "系统设置");
        tap(hexin.findViewById(R.id.rl_system_config_switch_daynight));
        tap(hexin.findViewById(R.id.rl_switch_second));
        back(hexin);
        back(hexin);
        // 香港证券 leads to list 2276, and 腾讯控股 on it must open the HK stock page 2340.
        View page = otherMarket(hexin, "香港证券", 2276, "腾讯控股");
        assertEquals(2340, shown());
        // The flash-order label fills in after the quote arrives, so the check is repeated with a
        // fresh layout each time.
        assertTrue(StandIn.waitFor(() -> {
            layOut(1080);
            return ((TextView) page.findViewById(R.id.mtv_flashOrder)).getText().length() > 0;
        }));
        draw("hk-night");
        // 闪电下单 was the theme's grey on the bar's pink (2.8:1), 五档 | 明细 #D0D0D0 on #F5F5F5 (1.4:1)
        for (int id : new int[] {R.id.mtv_flashOrder, R.id.head_wudang, R.id.head_mingxi}) {
            assertTrue(reads(page.findViewById(id)));
        }
    }

    @Test
    public void theSelfStocksMoneyFlowNamesItsSignInButtonAndHidesItOnceSignedIn() throws Exception {
        Hexin hexin = StandIn.startApp();
        // a temporary user, as a new install has (an earlier test's sign-in stays in the JVM's user info)
        MiddlewareProxy.getUserInfo().loadContent("uname=mt_0&passwd=x");
        // Tab 2 is 自选, and its self_infor_layout entry opens the money-flow page 2357.
        tap(hexin.getTabWidget().getChildAt(2));
        MiddlewareProxy.getUiManager().getCurFocusPage().getRootView().findViewById(R.id.self_infor_layout).performClick();
        assertTrue(StandIn.waitFor(() -> shown() == 2357));
        layOut(320);
        draw("zijin-temp");
        // the button and the tip had no word
        assertTrue(StandIn.waitFor(() -> reads(window().findViewById(R.id.selfcode_login_sync_btn))));
        assertTrue(reads(window().findViewById(R.id.selfcode_no_login_text)));
        back(hexin);
        // Signing in adds 招商银行 and leaves 自选 in focus, so the same entry can be clicked again for
        // the signed-in view.
        QuotePagesTest.signInWithSelfStock();
        MiddlewareProxy.getUiManager().getCurFocusPage().getRootView().findViewById(R.id.self_infor_layout).performClick();
        assertTrue(StandIn.waitFor(() -> shown() == 2357));
        draw("zijin-signed");
        // the button stood under the list as an invisible strip
        assertFalse(window().findViewById(R.id.selfcode_login_sync_btn).isShown());
    }

    @Test
    public void theAlertPagesTitleSwitchesStandInTheBarsMiddle() throws Exception {
        Hexin hexin = StandIn.startApp();
        QuotePagesTest.signInWithSelfStock();
        tapEntry(hexin, "分类排名");
        ((PageQueue) MiddlewareProxy.getUiManager().getCurFocusUIController()).fastBackForPageQueue();
        HushenPageNew rankings = (HushenPageNew) MiddlewareProxy.getUiManager().getCurFocusPage().getRootView();
        // Group 2 of the rankings has its data once filldata[2] is set; before that, its child row
        // has nothing to open.
        assertTrue(StandIn.waitFor(() -> rankings.filldata[2] != null));
        // The packed position of group 2, child 0 is turned into the flat list position the click
        // expects.
        rankings.listView.performItemClick(null, rankings.listView.getFlatListPosition(
                ExpandableListView.getPackedPositionForChild(2, 0)), 0);
        ((PageQueue) MiddlewareProxy.getUiManager().getCurFocusUIController()).fastBackForPageQueue();
        assertTrue(StandIn.waitFor(() -> shown() == 2205));
        // The options menu is built and prepared as the framework does before a selection; item
        // 6097 leads to the alert page 2104.
        RoboMenu menu = new RoboMenu(hexin);
        hexin.onCreateOptionsMenu(menu);
        hexin.onPrepareOptionsMenu(menu);
        hexin.onOptionsItemSelected(menu.findItem(6097));
        assertTrue(StandIn.waitFor(() -> shown() == 2104));
        // Each pair is the title bar's two switches on one alert page: 2104 holds prewarn and
        // shortwarn, and the page that shortwarn opens holds tip_button and add_button.
        int[][] switches = {{R.id.prewarn, R.id.shortwarn}, {R.id.tip_button, R.id.add_button}};
        for (int[] ids : switches) {
            draw("prewarning-" + shown());
            View bar = MiddlewareProxy.getUiManager().getTitleBar();
            int[] at = new int[2];
            bar.getLocationInWindow(at);
            // The bar's vertical middle in window coordinates, e.g. a bar at y 50 and 48 high
            // gives 74; each button's centre must lie within 2 px of it.
            int middle = at[1] + bar.getHeight() / 2;
            for (int id : ids) {
                View button = bar.findViewById(id);
                button.getLocationInWindow(at);
                // their words stood 12 px above the bar's middle
                assertEquals(middle, at[1] + button.getHeight() / 2, 2);
            }
            tap(bar.findViewById(ids[1]));
            // On the second pass the condition holds at once, so the tap on add_button is made but
            // not waited on.
            assertTrue(StandIn.waitFor(() -> shown() == 2105 || ids[1] == R.id.add_button));
        }
    }

    @Test
    public void aForexPairsPageShowsItsChangeHighOpenLowAndBookInItsDecimals() throws Exception {
        Hexin hexin = StandIn.startApp();
        // 外汇 leads to list 2275, whose 英镑美元 row opens the price page 2205.
        View page = otherMarket(hexin, "外汇", 2275, "英镑美元");
        FenShiHeadLineComponent head = find(page, FenShiHeadLineComponent.class);
        StockWDMM book = find(page, StockWDMM.class);
        assertTrue(StandIn.waitFor(() -> shown() == 2205 && head.getZhangDieData() != null
                && book.getCurrenrPrice(false) != null));
        draw("forex");
        // it read +0.01, 高 / 开 / 低 1.27 and a book of 1.28 ... 1.32 / 1.27 ... 1.23
        List<String> texts = QuotePagesTest.drawnTexts(head);
        assertTrue(texts.toString(), texts.contains("+0.0066"));
        // The same four-decimal value has to appear at least four times in the head's drawn texts,
        // so values shown with fewer decimals fail.
        assertTrue(texts.toString(), texts.stream().filter("1.2716"::equals).count() >= 4);
        // The book's two prices, the false and the true side, must also keep four decimals, 1.2716
        // and 1.2717.
        assertEquals("1.2716", book.getCurrenrPrice(false));
        assertEquals("1.2717", book.getCurrenrPrice(true));
    }
}
