/*
 * Robolectric tests that open trade menus by frame id through MiddlewareProxy, tap their entries
 * and check which page then has focus. Other tests check that the back key steps back through
 * pages, and that menus' rows and labels are laid out, shown and readable. Each test starts the
 * main screen marked as logged in and stops it afterwards. Tests that need trade answers first
 * stop the main activity through StockInfoManager, log in through TradeTest and end that app in a
 * finally block. Small helpers open a frame (optionally with an int goto param), read the focused
 * page id, send back, and lay the decor view out at 1080 by 1920.
 */
package com.evtanix.android.weituo;

import static com.evtanix.plat.android.TabBarTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.weituo.component.WeiTuoButtonBar;
import com.evtanix.android.view.SortBar;
import com.evtanix.android.weituo.component.WeituoSgedList;
import com.evtanix.android.weituo.component.XGSGFirstPage;
import com.evtanix.android.weituo.component.otc.view.GoPageBar;
import com.evtanix.android.weituo.gznhg.GznhgChaXun;
import com.evtanix.android.weituo.otc.OTCCD;
import com.evtanix.android.weituo.otc.OTCCPLB;
import com.evtanix.android.weituo.otc.OTCCPXQ;
import com.evtanix.android.weituo.otc.OTCRgFgd;
import com.evtanix.android.weituo.yhlc.YhlcRiskTest;
import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.TabBarTest;
import com.evtanix.plat.android.R;
import com.evtanix.standin.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.StockInfoManager;


/**
 * Trade menus whose pages the node table holds: the OTC first page (3641), the treasury repo query menu (4643), the
 * new-stock first page (3851), the multi-bank funds first page (2901), the NEEQ first page (2951), the
 * collective-products (3010) and the bank-products first page (3080) open each of their entries (the latter two pass
 * their pages the bare frame id); so do the stock (4036) and credit (2647) first pages, and a trade login opens the
 * trade host (4035) on its trade menu (2680); the back key returns from a menu's page to the menu.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeMenusTest {

    /**
     * Main screen started before each test; its resources supply the id and title arrays the tests
     * compare pages against.
     */
    private Hexin hexin;

    private static void idle() {
        // Runs the work queued on the main looper, so whatever an action or click queued there has
        // run before the caller reads the focused page.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View open(int frameId) {
        // Returns the focused page's root after the switch, so callers can find the menu component
        // inside whatever page took focus.
        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, frameId));
        idle();
        return MiddlewareProxy.getUiManager().getCurFocusPage().getRootView();
    }

    /** Opens a frame with the int its entry passes (goto param 5), as a menu entry does. */
    private static void open(int frameId, int value) {
        EQGotoFrameAction action = new EQGotoFrameAction(1, frameId);
        // The int rides in goto param type 5. For example, open(3851, 3858) hands the new-stock
        // first page 3858, which the credit test expects to swap in the credit menu.
        action.setParam(new EQGotoParam(5, value));
        MiddlewareProxy.executorAction(action);
        idle();
    }

    static int current() {
        // Focused page id; every page assertion below compares this with a frame id.
        return MiddlewareProxy.getUiManager().getCurFocusPage().getId();
    }

    /** The back key as the phone sends it, then the page shown. */
    static int back() {
        // The key goes through Hexin.onKeyDown rather than a view, so the app's own back handling
        // picks the page; the looper is drained before the id is read.
        MiddlewareProxy.getHexin().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        return current();
    }

    @Before
    public void startSignedIn() throws Exception {
        // Each test gets a fresh main screen. The login flag on the runtime data makes pages see a
        // signed-in user without a trade login.
        hexin = TabBarTest.startMainScreen();
        AppEntryHolder.getEQAppFrame().getRuntimeDataManager().setLoginState(true);
    }

    @After
    public void leave() {
        TabBarTest.stopMainScreen();
    }

    @Test
    public void eachOtcMenuEntryOpensItsPage() {
        int[] ids = hexin.getResources().getIntArray(R.array.otc_menu_item_request);
        // The OTC menu must hold six entries, and entry i must open frame ids[i].
        assertEquals(6, ids.length);
        for (int i = 0; i < ids.length; i++) {
            // The menu is reopened before every tap because the tap leaves it. The click gets a
            // null view and the index as both position and id.
            GoPageBar bar = find(open(3641), GoPageBar.class);
            assertNotNull(bar);
            bar.performItemClick(null, i, i);
            idle();
            assertEquals(ids[i], current());
        }
    }

    @Test
    public void eachRepoQueryEntryOpensItsPage() {
        int[] ids = hexin.getResources().getIntArray(R.array.weituochaxun_gznhg_pageid);
        for (int i = 0; i < ids.length; i++) {
            // Same pattern as the OTC menu: reopen 4643 each pass and compare the focused page
            // with the array entry at the tapped index.
            GznhgChaXun menu = find(open(4643), GznhgChaXun.class);
            assertNotNull(menu);
            menu.performItemClick(null, i, i);
            idle();
            assertEquals(ids[i], current());
        }
    }

    @Test
    public void eachNewStockMenuEntryOpensItsPage() {
        // the first page routes the allotment and winning queries through 3005 and 3329, quota and rights through 3063
        int[] frames = {3005, 3005, 3329, 3063, 3063};
        // The resource array must keep the five entries the routing table above expects, else
        // entries and frames fall out of step.
        assertEquals(frames.length, hexin.getResources().getIntArray(R.array.xgsg_firstpage_id).length);
        for (int i = 0; i < frames.length; i++) {
            XGSGFirstPage menu = find(open(3851), XGSGFirstPage.class);
            assertNotNull(menu);
            ((ListView) menu.findViewById(R.id.xgsg_firstpage_lv)).performItemClick(null, i, i);
            idle();
            assertEquals(frames[i], current());
        }
        // The loop's last entry lands on 3063, whose page must hold the list component.
        assertNotNull(find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), WeituoSgedList.class));
    }

    @Test
    public void creditEntryShowsTheCreditNewStockMenu() {
        // the credit first page opens 3851 with 3858, and the page swaps in the credit menu
        open(3851, 3858);
        XGSGFirstPage menu = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), XGSGFirstPage.class);
        ListView list = (ListView) menu.findViewById(R.id.xgsg_firstpage_lv);
        // The row count must equal the credit id array's length, showing the credit list replaced
        // the plain one; its first row opens 3857.
        assertEquals(hexin.getResources().getIntArray(R.array.xgsg_firstpage_id_xy).length, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        idle();
        assertEquals(3857, current());
    }

    @Test
    public void eachBankTransferMenuEntryOpensItsPage() {
        int[] ids = hexin.getResources().getIntArray(R.array.dyh_firstpage_id);
        for (int i = 0; i < ids.length; i++) {
            View page = open(2901);
            ((ListView) page.findViewById(R.id.dyhzjgl_firstpage_lv)).performItemClick(null, i, i);
            idle();
            assertEquals(ids[i], current());
        }
    }

    @Test
    public void eachCollectiveProductMenuEntryOpensAPage() {
        int[] ids = hexin.getResources().getIntArray(R.array.jhlc_firstpage_id);
        for (int i = 0; i < ids.length; i++) {
            // the contract entries (3019, 3042) wait for the risk test answer before they open a page
            if (ids[i] != 3019 && ids[i] != 3042) {
                View page = open(3010);
                ((ListView) page.findViewById(R.id.jhlc_firstpage_lv)).performItemClick(null, i, i);
                idle();
                // These entries' targets aren't compared with the array. The test only requires
                // that focus leave 3010.
                assertNotEquals(3010, current());
            }
        }
    }

    @Test
    public void eachBankProductMenuEntryOpensAPage() {
        int[] ids = hexin.getResources().getIntArray(R.array.yhlc_firstpage_id);
        for (int i = 0; i < ids.length; i++) {
            // the contract entry (3083) asks whether the contract is signed before it opens a page
            if (ids[i] != 3083) {
                View page = open(3080);
                ((ListView) page.findViewById(R.id.yhlc_firstpage_lv)).performItemClick(null, i, i);
                idle();
                // Same check as the collective menu: focus must leave 3080, whatever page it goes
                // to.
                assertNotEquals(3080, current());
            }
        }
    }

    @Test
    public void eachNeeqMenuEntryOpensItsPage() {
        int[] ids = hexin.getResources().getIntArray(R.array.gfbjzr_firstpage_id);
        for (int i = 0; i < ids.length; i++) {
            View page = open(2951);
            ((ListView) page.findViewById(R.id.gfbjzr_firstpage_lv)).performItemClick(null, i, i);
            idle();
            assertEquals(ids[i], current());
        }
    }

    @Test
    public void otcProductListShowsTheProductsAndOpensOne() throws Exception {
        // the product list (22251) is the trade server's: the main screen gives way to an app signed in to the stand-in
        StockInfoManager.getInstance().onActivityStop(hexin.getActivityTag());
        try {
            TradeTest.loggedIn();
            find(open(3641), GoPageBar.class).performItemClick(null, 0, 0);
            idle();
            OTCCPLB list = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), OTCCPLB.class);
            TradeTest.rows(list, "添利3号资管计划(ZG3005)");
            ListView rows = find(list, ListView.class);
            // a row's 增长率(%) label stands before its value, below the name (it stood alone above the name)
            ViewGroup first = (ViewGroup) rows.getAdapter().getView(0, null, rows);
            Rect[] at = TabBarTest.laidOut(first, 1080, first.findViewById(R.id.secid),
                    first.findViewById(R.id.holder_1799), first.findViewById(R.id.types));
            // Holds when the name (secid) lies wholly above the label (holder_1799), the label
            // ends before the value (types) begins, and the value's top is above the label's
            // bottom. So label and value share a line below the name.
            assertTrue(at[0].bottom <= at[1].top && at[1].right <= at[2].left && at[2].top < at[1].bottom);
            // Row 1's texts are captured before the tap as "|"-ended pieces, so the detail page's
            // name can be matched to the tapped row.
            String tapped = TradeTest.texts(rows.getAdapter().getView(1, null, rows));
            rows.performItemClick(null, 1, 1);
            idle();
            assertEquals(3643, current());
            OTCCPXQ product = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), OTCCPXQ.class);
            String name = ((TextView) product.findViewById(R.id.otccpxq)).getText().toString();
            // The detail name must look like "name(code)", as 添利3号资管计划(ZG3005) does, and occur as
            // a whole piece of the tapped row's texts.
            assertTrue(name, name.matches(".+\\(\\w+\\)") && tapped.contains(name + "|"));
        } finally {
            StandIn.endApp();
        }
    }

    /** Taps each entry of a first page's menu (text:frame:code) but the exit, and checks the page it opens. */
    private void eachFirstPageEntryOpens(int firstPage, int menu) {
        // the first pages log a temporary user out before they open an entry
        MiddlewareProxy.getUserInfo().loadContent("uname=13800000000&passwd=x");
        // Each entry has the form text:frame:code; the entry's index in the array is also its row
        // in the menu list.
        String[] entries = hexin.getResources().getStringArray(menu);
        for (int i = 0; i < entries.length; i++) {
            // An entry such as "A:4036:B" gives 4036 from split(":")[1].
            int frame = Integer.parseInt(entries[i].split(":")[1]);
            // Per the method's comment, the exit entry is skipped; the code identifies it by frame
            // 65001 and never opens it.
            if (frame != 65001) {
                ListView list = open(firstPage).findViewById(R.id.listViewId);
                // The built menu's item at i must carry the same frame as its type, so the array
                // and the list agree entry for entry before the tap.
                assertEquals(frame, ((MenuListViewWeituo.MenuItemData) list.getAdapter().getItem(i)).type);
                list.performItemClick(null, i, i);
                idle();
                // The entry string is the failure message, naming the entry whose page differed.
                assertEquals(entries[i], frame, current());
            }
        }
    }

    @Test
    public void eachStockFirstPageEntryOpensItsPage() {
        eachFirstPageEntryOpens(4036, R.array.weituo_gupiao_firstpage_menu);
    }

    @Test
    public void eachCreditFirstPageEntryOpensItsPage() {
        // The credit first page also needs the credit login flag before its entries are tapped.
        AppEntryHolder.getEQAppFrame().getRuntimeDataManager().setRzrqLoginState(true);
        eachFirstPageEntryOpens(2647, R.array.weituo_xyqs_firstpage_menu);
    }

    @Test
    public void aTradeLoginOpensTheTradeMenu() throws Exception {
        StockInfoManager.getInstance().onActivityStop(hexin.getActivityTag());
        try {
            TradeTest.login("80001234", "123456");
            // A trade login must bring focus to the trade menu 2680; waitFor returns whether the
            // condition held in time.
            assertTrue(StandIn.waitFor(() -> current() == 2680));
            View host = MiddlewareProxy.getUiManager().getCurFocusPage().getRootView();
            assertTrue(TradeTest.texts(host).contains("买入|"));
            // the trade host's bar switches to the pages it holds
            WeiTuoButtonBar bar = find(MiddlewareProxy.getUiManager().getActivity().getWindow().getDecorView(),
                    WeiTuoButtonBar.class);
            // its selected 委托 and the account header stood in a light blue and red on the grey (2.9:1, 3.9:1)
            assertTrue(TradeTest.reads(find(bar.getChildAt(bar.getSelectedIndex()), TextView.class)));
            // The bar child found by getSelectedIndex with a frame id is clicked, and the test
            // waits for that frame to take focus: first 2605, then 2682.
            bar.onClick(bar.getChildAt(bar.getSelectedIndex(2605)));
            assertTrue(StandIn.waitFor(() -> current() == 2605));
            bar.onClick(bar.getChildAt(bar.getSelectedIndex(2682)));
            assertTrue(StandIn.waitFor(() -> current() == 2682));
            // On 2682 the title bar's label must read on its ground as well.
            assertTrue(TradeTest.reads(MiddlewareProxy.getUiManager().getTitleBar().findViewById(R.id.label)));
        } finally {
            StandIn.endApp();
        }
    }

    @Test
    public void theNewStockEntryTitlesItsPage() throws Exception {
        StockInfoManager.getInstance().onActivityStop(hexin.getActivityTag());
        try {
            TradeTest.loggedIn();
            TradeTest.tapMenu("新股申购");
            // 新股申购 from the trade menu must focus 3485, and the title bar must carry the same
            // text.
            assertTrue(StandIn.waitFor(() -> current() == 3485));
            assertTrue(TradeTest.texts(MiddlewareProxy.getUiManager().getTitleBar()).contains("新股申购|"));
        } finally {
            StandIn.endApp();
        }
    }

    @Test
    public void backFromAMenusPageReturnsToTheMenu() throws Exception {
        StockInfoManager.getInstance().onActivityStop(hexin.getActivityTag());
        try {
            TradeTest.loggedIn();
            // a position's 买入 opens the trade navigation (2932) above the trade tab's menu, which back returns to
            TradeTest.tapMenu("持仓");
            ListView held = TradeTest.find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), ListView.class);
            TradeTest.rows(held, "浦发银行");
            held.performItemClick(null, 0, 0);
            // Row 0's 买入 view is taken from a freshly built row and clicked. Back must then step
            // 2682 to 4036 to 2680.
            held.getAdapter().getView(0, null, held).findViewById(R.id.chicang_buy_view).performClick();
            assertTrue(StandIn.waitFor(() -> current() == 2682));
            assertEquals(4036, back());
            assertEquals(2680, back());
            TradeTest.tapMenu("报价回购");
            TradeFamiliesTest.tap(0, "质押查询", View.class);
            // Back from 质押查询 lands on the repo menu 2978, then the trade menu.
            assertEquals(2978, back());
            assertEquals(2680, back());
            TradeTest.tapMenu("股份转让");
            TradeFamiliesTest.tap(0, "当日成交", View.class);
            assertEquals(2951, back());
            // the stock first page's menus, as the first page's 委托交易 opens it
            Hexin app = MiddlewareProxy.getHexin();
            // Tab 0 is the first page's tab; its 委托交易 entry must lead to 4036.
            TabBarTest.tap(app.getTabWidget().getChildAt(0));
            TabBarTest.tapEntry(app, "委托交易");
            assertTrue(StandIn.waitFor(() -> current() == 4036));
            // its bar's 买入 and its 当日委托 (a page of the trade tab's list) go back to it, in the first page's tab
            TabBarTest.tap(((ViewGroup) MiddlewareProxy.getUiManager().getCurFocusUIController().getRootView()
                    .findViewById(R.id.navi_buttonbar)).getChildAt(1));
            assertEquals(2682, current());
            assertEquals(4036, back());
            TradeFamiliesTest.tap(0, "当日委托", View.class);
            assertEquals(4036, back());
            // Back from the pages opened through the first page must leave tab 0 selected.
            assertEquals(0, app.getSelectedTabIndex());
            TradeFamiliesTest.tap(0, "多银行资金管理", View.class);
            TradeFamiliesTest.tap(0, "账户资金查询", View.class);
            // back once the page has its answer (the first commit's page throws on one that comes after it is left)
            TradeTest.rows(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), "人民币");
            assertEquals(2901, back());
            assertEquals(4036, back());
            TradeFamiliesTest.tap(0, "柜台产品", GoPageBar.class).performItemClick(null, 0, 0);
            idle();
            assertEquals(3642, current());
            // a product from the list, its subscription from the product, then back step by step
            OTCCPLB list = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), OTCCPLB.class);
            // The table must have arrived with at least one row before its cells are read.
            assertTrue(StandIn.waitFor(() -> list.ta.mTable != null && list.ta.getCount() > 0));
            java.util.List<String> states = java.util.Arrays.asList(hexin.getResources().getStringArray(R.array.level_names));
            int row = 0;
            // The first row whose column 2667 cell is one of level_names is chosen. The list must
            // hold such a row, or reads run past the table.
            while (!states.contains(list.ta.mTable.getData(row, 2667))) {
                row++;
            }
            find(list, ListView.class).performItemClick(null, row, row);
            idle();
            OTCCPXQ product = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), OTCCPXQ.class);
            // The status button is pressed only once the product page is authorized; it must then
            // open the subscription form 3654.
            assertTrue(StandIn.waitFor(() -> OTCCPXQ.isAuthorized(product)));
            product.findViewById(R.id.status_button).performClick();
            assertTrue(StandIn.waitFor(() -> current() == 3654));
            // Back unwinds one page at a time: form 3654, detail 3643, list 3642, OTC menu 3641,
            // stock first page 4036.
            assertEquals(3643, back());
            assertEquals(3642, back());
            assertEquals(3641, back());
            assertEquals(4036, back());
            // the new-stock and bank-product first pages' entries go back to them, an entry's own page to the entry
            TradeFamiliesTest.tap(0, "新股申购", View.class);
            int entries = 0;
            // The direct children of the 新股申购 page's root are walked, and each one with a click
            // listener is tapped. The root is fetched again each pass, as focus leaves and returns
            // between taps.
            for (int i = 0; i < ((ViewGroup) MiddlewareProxy.getUiManager().getCurFocusPage().getRootView()).getChildCount(); i++) {
                View entry = ((ViewGroup) MiddlewareProxy.getUiManager().getCurFocusPage().getRootView()).getChildAt(i);
                if (entry.hasOnClickListeners()) {
                    entry.performClick();
                    StandIn.idle(100);
                    // Entry page 3848 has an agreement text, reached by reflection; tapping it
                    // opens 2804, and back returns to 3848.
                    if (current() == 3848) {
                        ((View) org.robolectric.util.ReflectionHelpers.getField(find(MiddlewareProxy.getUiManager()
                                .getCurFocusPage().getRootView(), com.evtanix.android.weituo.apply.WeituoStockApply.class),
                                "agreementText")).performClick();
                        assertEquals(2804, current());
                        assertEquals(3848, back());
                    } else if (current() == 3487) {
                        // On 3487 the title bar's click view opens 3488, and back returns to 3487.
                        find(MiddlewareProxy.getUiManager().getTitleBar(), com.evtanix.android.component.TitleBarTextView.class)
                                .findViewById(R.id.click_view).performClick();
                        StandIn.idle(100);
                        assertEquals(3488, current());
                        assertEquals(3487, back());
                    }
                    // Every tapped entry must have left 3485, and one more back must land on it.
                    assertNotEquals(3485, current());
                    assertEquals(3485, back());
                    entries++;
                }
            }
            // Exactly four children of the page answer clicks.
            assertEquals(4, entries);
            assertEquals(4036, back());
            TradeFamiliesTest.tap(0, "银行理财", View.class);
            TradeFamiliesTest.tap(0, "产品认购", View.class);
            assertEquals(3081, current());
            assertEquals(3080, back());
            TradeFamiliesTest.tap(0, "历史委托", View.class);
            assertEquals(3108, current());
            assertEquals(3080, back());
            assertEquals(4036, back());
            // The last back from the stock first page lands on 2790.
            assertEquals(2790, back());
        } finally {
            StandIn.endApp();
        }
    }

    /** Answers the risk test page (3806) as its page and a user do: loaded, the page is handed the company (hideSelect,
     *  as it finishes loading) or, opened without one, the paper (initPage, the answer to 20340), and asks for the
     *  questions of it; answers with one left out are refused, all of them (A) give a level. */
    static void answerTheRiskTest() throws Exception {
        YhlcRiskTest test = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), YhlcRiskTest.class);
        android.webkit.WebView web = test.findViewById(R.id.risk_ask);
        org.robolectric.shadows.ShadowWebView page = shadowOf(web);
        // String.valueOf turns a not-yet-loaded null URL into "null", so the wait simply keeps
        // failing until the page has loaded.
        assertTrue(StandIn.waitFor(() -> String.valueOf(page.getLastLoadedUrl()).endsWith("/lc_risk_eval.html")));
        // The client's onPageFinished is called directly with the loaded URL, handing the page its
        // finished state.
        page.getWebViewClient().onPageFinished(web, page.getLastLoadedUrl());
        // what hideSelect is handed (the theme's script is loaded after it)
        String asked = org.robolectric.util.ReflectionHelpers.getField(test, "hideSelectValue");
        if (!YhlcRiskTest.isHideSelect(test)) {
            assertTrue(StandIn.waitFor(() -> page.getLastLoadedUrl().startsWith("javascript:initPage({")));
            // The regex strips everything up to the first "(" and a trailing ");". So
            // javascript:initPage({"paper":"P"}); yields {"paper":"P"}, and then "P".
            asked = new org.json.JSONObject(page.getLastLoadedUrl().replaceAll("^[^(]*\\(|\\);$", "")).getString("paper");
        }
        // The question request goes in through shouldOverrideUrlLoading, as the page's script
        // would send it, with fields split by "^".
        page.getWebViewClient().shouldOverrideUrlLoading(web, "action=risk_ask_question^" + asked);
        assertTrue(StandIn.waitFor(() -> page.getLastLoadedUrl().startsWith("javascript:render_question({")));
        org.json.JSONObject paper = new org.json.JSONObject(page.getLastLoadedUrl().replaceAll("^[^(]*\\(|\\);$", ""));
        StringBuilder answers = new StringBuilder();
        for (int i = 0; i < paper.getJSONArray("questions").length(); i++) {
            // Builds comma-joined "no:A" pairs: questions numbered 1, 2, 3 give "1:A,2:A,3:A".
            answers.append(i == 0 ? "" : ",").append(paper.getJSONArray("questions").getJSONObject(i).getString("no")).append(":A");
        }
        String submit = "action=risk_ask_submit^%s^" + paper.getString("paper");
        // The first submit cuts the answers at the last comma, leaving out the final one:
        // "1:A,2:A,3:A" becomes "1:A,2:A". The refusal dialog, naming the question count
        // ("请回答第3题"), is then confirmed.
        page.getWebViewClient().shouldOverrideUrlLoading(web, String.format(submit, answers.substring(0, answers.lastIndexOf(","))));
        ((android.app.AlertDialog) TradeTest.dialogWith("请回答第" + paper.getJSONArray("questions").length() + "题"))
                .getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // Resubmitting every answer must bring displayAnswer with a numeric first argument and a
        // non-empty quoted second.
        page.getWebViewClient().shouldOverrideUrlLoading(web, String.format(submit, answers));
        assertTrue(StandIn.waitFor(() -> page.getLastLoadedUrl().matches("javascript:displayAnswer\\(\"\\d+\",\"[^\"]+\"\\);")));
    }

    /** The page's window laid out at a phone's size, as it is drawn. */
    private View laidOut(int frameId) {
        open(frameId);
        return laidOut();
    }

    /** The current page's window laid out at a phone's size, as it is drawn. */
    private static View laidOut() {
        View window = MiddlewareProxy.getHexin().getWindow().getDecorView();
        // Exact 1080 by 1920 specs, then layout at the origin, so heights and isShown reflect a
        // full phone screen; the focused page's root is returned, not the window.
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        return MiddlewareProxy.getUiManager().getCurFocusPage().getRootView();
    }

    @Test
    public void otcAndCollectiveMenusDrawTheirRows() {
        GoPageBar otc = find(laidOut(3641), GoPageBar.class);
        String[] titles = hexin.getResources().getStringArray(R.array.otc_menu_item_titles);
        // The bar must have one child per title, and each child's text1 must show its title with a
        // nonzero height.
        assertEquals(titles.length, otc.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            TextView title = otc.getChildAt(i).findViewById(android.R.id.text1);
            assertEquals(titles[i], title.getText().toString());
            assertTrue(titles[i], title.getHeight() > 0 && title.isShown());
        }
        ListView collective = laidOut(3010).findViewById(R.id.jhlc_firstpage_lv);
        assertTrue(collective.getChildCount() > 0);
        // The first row must be drawn with a height and end within the list's height.
        assertTrue(collective.getChildAt(0).getHeight() > 0 && collective.getChildAt(0).getBottom() <= collective.getHeight());
    }

    @Test
    public void theRepoNeeqAndNewStockMenusAndTheRepoHistoryRead() throws Exception {
        StockInfoManager.getInstance().onActivityStop(hexin.getActivityTag());
        try {
            TradeTest.loggedIn();
            // 报价回购's and 股份转让's rows stood in the theme's grey on the page's (2.9:1)
            TradeTest.tapMenu("报价回购");
            ListView repo = find(laidOut(), ListView.class);
            // Only after laidOut can the first row's name be judged on its drawn ground.
            assertTrue(TradeTest.reads(repo.getChildAt(0).findViewById(R.id.bjhg_menu_name)));
            // its 历史委托 (2977): the dates stood in the theme's near-white, 查询 without a text
            TradeFamiliesTest.tap(0, "历史委托", View.class);
            View history = laidOut();
            assertTrue(TradeTest.reads(history.findViewById(R.id.start_date_et))
                    && TradeTest.reads(history.findViewById(R.id.btn_cx)));
            // Two backs leave the history and the repo menu, so the next menu is tapped from the
            // trade menu.
            back();
            back();
            TradeTest.tapMenu("股份转让");
            ListView neeq = laidOut().findViewById(R.id.gfbjzr_firstpage_lv);
            assertTrue(TradeTest.reads(neeq.getChildAt(0).findViewById(R.id.kfsjj_menu_name)));
            back();
            // 新股申购's count went to a grey text the layout added under the id of the page's own (purple) one
            TradeTest.tapMenu("新股申购");
            assertTrue(TradeTest.reads(laidOut().findViewById(R.id.newstock_num_text)));
        } finally {
            StandIn.endApp();
        }
    }

    @Test
    public void theEtfSubscriptionLabelsItsFieldsInEachMode() {
        // the mode its entry passes as the frame id: cash subscription online (3662), stock subscription (3668)
        open(3661, 3662);
        View page = laidOut();
        TextView code = page.findViewById(R.id.tv_stock_code);
        assertTrue("基金代码".contentEquals(code.getText()) && code.isShown() && code.getHeight() > 0);
        assertTrue("认购数量".contentEquals(((TextView) page.findViewById(R.id.tv_buy_volume_title)).getText()));
        // In cash mode (3662) the stock-code field stays hidden; in stock mode (3668) it shows
        // with its label and a height.
        assertTrue(!page.findViewById(R.id.tv_stock_code_zq).isShown());
        open(3661, 3668);
        TextView stockCode = laidOut().findViewById(R.id.tv_stock_code_zq);
        assertTrue("证券代码".contentEquals(stockCode.getText()) && stockCode.isShown() && stockCode.getHeight() > 0);
    }

    @Test
    public void otcListHeadsNameItsColumnsAndAProductInSubscriptionOffersTheAction() throws Exception {
        StockInfoManager.getInstance().onActivityStop(hexin.getActivityTag());
        try {
            TradeTest.loggedIn();
            find(open(3641), GoPageBar.class).performItemClick(null, 0, 0);
            idle();
            OTCCPLB list = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), OTCCPLB.class);
            assertTrue(StandIn.waitFor(() -> list.ta.mTable != null && list.ta.getCount() > 0));
            // Every column label in the sort bar must be one of the table's head names.
            java.util.List<String> heads = java.util.Arrays.asList(list.ta.mTable.mHead.tableHead);
            SortBar sortBar = find(list, SortBar.class);
            for (int i = 0; i < sortBar.getChildCount(); i++) {
                String head = ((TextView) sortBar.getChildAt(i)).getText().toString();
                assertTrue(head, heads.contains(head));
            }
            String[] states = hexin.getResources().getStringArray(R.array.level_names);
            int row = 0;
            while (!java.util.Arrays.asList(states).contains(list.ta.mTable.getData(row, 2667))) {
                row++;
            }
            String state = list.ta.mTable.getData(row, 2667);
            find(list, ListView.class).performItemClick(null, row, row);
            idle();
            OTCCPXQ product = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), OTCCPXQ.class);
            // States and descriptions pair by index: the state at level_names index k expects
            // level_descriptions[k] as the status button's text.
            String action = hexin.getResources().getStringArray(R.array.level_descriptions)[java.util.Arrays.asList(states).indexOf(state)];
            assertEquals(action, ((TextView) product.findViewById(R.id.status_button)).getText().toString());
        } finally {
            StandIn.endApp();
        }
    }

    @Test
    public void anOtcProductIsSubscribedFromItsPageAndHeld() throws Exception {
        StockInfoManager.getInstance().onActivityStop(hexin.getActivityTag());
        try {
            TradeTest.loggedIn();
            find(open(3641), GoPageBar.class).performItemClick(null, 0, 0);
            idle();
            OTCCPLB list = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), OTCCPLB.class);
            assertTrue(StandIn.waitFor(() -> list.ta.mTable != null && list.ta.getCount() > 0));
            java.util.List<String> states = java.util.Arrays.asList(hexin.getResources().getStringArray(R.array.level_names));
            int row = 0;
            while (!states.contains(list.ta.mTable.getData(row, 2667))) {
                row++;
            }
            // The chosen row's 2606 cell is the code the form must show. Its 2649 cell is typed as
            // the amount.
            String code = list.ta.mTable.getData(row, 2606);
            String least = list.ta.mTable.getData(row, 2649);
            find(list, ListView.class).performItemClick(null, row, row);
            idle();
            // the risk answer (22283) that the product page asks as it opens authorizes its subscribe action
            OTCCPXQ product = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), OTCCPXQ.class);
            assertTrue(TradeTest.texts(MiddlewareProxy.getUiManager().getTitleBar()).contains("产品详情|"));
            assertTrue(StandIn.waitFor(() -> OTCCPXQ.isAuthorized(product)));
            product.findViewById(R.id.status_button).performClick();
            assertTrue(StandIn.waitFor(() -> current() == 3654));
            OTCRgFgd page = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), OTCRgFgd.class);
            assertEquals(code, ((TextView) page.findViewById(R.id.code_text)).getText().toString());
            ((TextView) page.findViewById(R.id.amount_input)).setText(least);
            ((CheckBox) page.findViewById(R.id.agree_cb)).setChecked(true);
            page.findViewById(R.id.submit_btn).performClick();
            // The subscription confirm is answered with its right button; the test then waits for
            // the 已提交 dialog.
            TradeTest.dialogWith("认购确认").findViewById(R.id.btn_right).performClick();
            TradeTest.dialogWith("已提交");
            // OTC menu entry 1 must open the holdings page 3644, listing the code in parentheses.
            find(open(3641), GoPageBar.class).performItemClick(null, 1, 1);
            idle();
            assertEquals(3644, current());
            TradeTest.rows(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), "(" + code + ")");
            // a held row opens its redemption form: its amount field laid out with the free shares as hint and
            // its button; a redemption lowers the holding, and back returns to the holdings that show it
            find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), ListView.class).performItemClick(null, 0, 0);
            idle();
            assertEquals(3647, current());
            assertTrue(TradeTest.texts(MiddlewareProxy.getUiManager().getTitleBar()).contains("产品赎回|"));
            View form = laidOut();
            TextView amount = form.findViewById(R.id.otc_buyback_amount);
            View redeem = form.findViewById(R.id.otc_buyback_update_amount_button);
            assertTrue(amount.isShown() && amount.getHeight() > 0 && redeem.isShown() && redeem.getHeight() > 0);
            // Both hints use two decimals in Locale.ROOT. An amount of "1000" gives 可用份额1000.00
            // before and 可用份额900.00 after redeeming 100.
            String held = String.format(java.util.Locale.ROOT, "%.2f", Double.parseDouble(least));
            String left = String.format(java.util.Locale.ROOT, "%.2f", Double.parseDouble(least) - 100);
            assertEquals("可用份额" + held, amount.getHint().toString());
            amount.setText("100");
            redeem.performClick();
            // Here the confirm is answered with its left button, and the hint must drop to the
            // remaining amount.
            TradeTest.dialogWith("赎回确认").findViewById(R.id.btn_left).performClick();
            assertTrue(StandIn.waitFor(() -> ("可用份额" + left).equals(amount.getHint().toString())));
            assertEquals(3644, back());
            // Back on the holdings, the laid-out texts must show the lowered amount as
            // "|可用份额:900.00|" in that example.
            assertTrue(StandIn.waitFor(() -> TradeTest.texts(laidOut()).contains("|可用份额:" + left + "|")));
            // and the subscription among the deals (成交查询)
            find(open(3641), GoPageBar.class).performItemClick(null, 4, 4);
            idle();
            TradeTest.rows(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), "(" + code + ")");
            assertTrue(StandIn.waitFor(() -> TradeTest.texts(laidOut()).contains("|产品代码:" + code + "|")));
        } finally {
            StandIn.endApp();
        }
    }

    @Test
    public void anOtcCancelConfirmNamesTheClickedOrdersProduct() throws Exception {
        StockInfoManager.getInstance().onActivityStop(hexin.getActivityTag());
        try {
            TradeTest.loggedIn();
            // two products subscribed, the cancel page's last order asks with its own product name
            for (int n = 0; n < 2; n++) {
                find(open(3641), GoPageBar.class).performItemClick(null, 0, 0);
                idle();
                OTCCPLB list = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), OTCCPLB.class);
                // Two rows are needed because pass n subscribes row n, and each pass types that
                // row's 2649 cell as its amount.
                assertTrue(StandIn.waitFor(() -> list.ta.mTable != null && list.ta.getCount() > 1));
                String least = list.ta.mTable.getData(n, 2649);
                find(list, ListView.class).performItemClick(null, n, n);
                idle();
                OTCCPXQ product = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), OTCCPXQ.class);
                assertTrue(StandIn.waitFor(() -> OTCCPXQ.isAuthorized(product)));
                product.findViewById(R.id.status_button).performClick();
                assertTrue(StandIn.waitFor(() -> current() == 3654));
                OTCRgFgd page = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), OTCRgFgd.class);
                ((TextView) page.findViewById(R.id.amount_input)).setText(least);
                ((CheckBox) page.findViewById(R.id.agree_cb)).setChecked(true);
                page.findViewById(R.id.submit_btn).performClick();
                TradeTest.dialogWith("认购确认").findViewById(R.id.btn_right).performClick();
                TradeTest.dialogWith("已提交");
            }
            // Entry 3 opens the cancel page, which must list more than one order.
            find(open(3641), GoPageBar.class).performItemClick(null, 3, 3);
            idle();
            OTCCD cancel = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), OTCCD.class);
            assertTrue(StandIn.waitFor(() -> cancel.ta.mTable != null && cancel.ta.getCount() > 1));
            int last = cancel.ta.getCount() - 1;
            String name = cancel.ta.mTable.getData(last, 2607);
            // The last and the first orders must differ in their 2607 name, so the dialog's name
            // proves it came from the clicked row.
            assertNotEquals(cancel.ta.mTable.getData(0, 2607), name);
            find(cancel, ListView.class).performItemClick(null, last, last);
            idle();
            TradeTest.dialogWith("产品名称：" + name);
        } finally {
            StandIn.endApp();
        }
    }
}
