/*
 * End-to-end Robolectric tests of trade families. Each test logs in, through TradeTest.loggedIn,
 * TradeTest.login or marginLoggedIn, and then reaches pages by tapping menu rows or opening them
 * by page id. It fills and submits an order, confirms the dialogs that follow, and checks the rows
 * a later query page lists. The static tap helper is the shared way through menus: it opens an
 * optional first page, clicks the row that holds a label, and waits for the UI manager's focus
 * page id to change. Dialogs are looked up by their text, and answers from the server are mostly
 * awaited with StandIn.waitFor. StandIn.endApp runs after every test.
 */
package com.evtanix.android.weituo;

import static com.evtanix.android.weituo.TradeTest.dialogWith;
import static com.evtanix.android.weituo.TradeTest.find;
import static com.evtanix.android.weituo.TradeTest.loggedIn;
import static com.evtanix.android.weituo.TradeTest.open;
import static com.evtanix.android.weituo.TradeTest.rows;
import static com.evtanix.plat.android.TabBarTest.contrast;
import static com.evtanix.plat.android.TabBarTest.ground;
import static com.evtanix.plat.android.TabBarTest.laidOut;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.weituo.component.bjhg.PledgePage;
import com.evtanix.android.weituo.component.bjhg.RePurChaseCancelPage;
import com.evtanix.android.weituo.component.bjhg.RePurChaseCeDanPage;
import com.evtanix.android.weituo.component.bjhg.RePurChaseOrderPage;
import com.evtanix.android.weituo.component.WeituoLogin;
import com.evtanix.android.weituo.component.WeituoHost;
import com.evtanix.android.component.huafu.WeituoXYFirstPage;
import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.android.weituo.component.rzrq.RzrqZxSecuritySold;
import com.evtanix.android.weituo.ggqq.StockOptionXQ;
import com.evtanix.android.weituo.kfsjj.KFSJJjjrg;
import com.evtanix.android.weituo.kfsjj.KFSJJjjsh;
import com.evtanix.android.weituo.kfsjj.KFSJJjjxxcx;
import com.evtanix.android.weituo.kfsjj.KFSJJlswt;
import com.evtanix.android.weituo.component.otc.view.GoPageBar;
import com.evtanix.android.weituo.lof.LOFCNZCW;
import com.evtanix.android.weituo.otc.OTCCC;
import com.evtanix.android.weituo.otc.OTCCD;
import com.evtanix.android.weituo.otc.OTCCPLB;
import com.evtanix.android.weituo.otc.OTCCPXQ;
import com.evtanix.android.weituo.otc.OTCJYJL;
import com.evtanix.android.weituo.otc.OTCRgFgd;
import com.evtanix.android.weituo.rzrq.RzrqLiabilities;
import com.evtanix.android.weituo.rzrq.RzrqTransaction;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.android.weituo.yhlc.YhlcProductInfoQuery;
import com.evtanix.android.weituo.component.yhlc.YhlcRg;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.database.SelfStockManager;
import com.evtanix.plat.android.R;
import com.evtanix.standin.StandIn;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * One order each in margin trading, repos, funds and options through the app's pages, the fund queries and the bank
 * products (the repo, fund and bank-product pages reached from the stock first page's menu), against
 * the stand-in trade server (stubs/server/trade.py, data/accounts.json and data/trade_pages.json), logged in as
 * TradeTest does.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeFamiliesTest {

    @After
    public void endApp() {
        StandIn.endApp();
    }

    /**
     * Taps the row of the current page's list (or of the first page opened by frame) that shows the label, as a user
     * does, and returns the view of the given type on the page it opens.
     */
    public static <T extends View> T tap(int firstPage, String label, Class<T> type) throws Exception {
        // With firstPage 0, the current focus page's list is used as it stands. This lets a second
        // call go one menu deeper from the page the first call opened.
        if (firstPage != 0) {
            open(firstPage, View.class);
        }
        // The focus page id is remembered so the wait below can tell that the click led to another
        // page.
        int from = MiddlewareProxy.getUiManager().getCurFocusPage().getId();
        ListView list = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), ListView.class);
        int i = 0;
        // Each row view is built afresh from the adapter, not taken from the screen, so rows that
        // are scrolled out of view are searched too. The label must be followed by '|' in the
        // row's texts, so a text that merely starts with the label and goes on with other
        // characters doesn't match.
        while (!TradeTest.texts(list.getAdapter().getView(i, null, list)).contains(label + "|")) {
            i++;
        }
        // The click needs the on-screen child, so adapter position i becomes a child index by
        // subtracting the first visible position. For example, row 5 with row 3 at the top is
        // child 2.
        list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, list.getAdapter().getItemId(i));
        // The label is the assertion message, so a failure names the row whose click opened no new
        // page.
        assertTrue(label, StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() != from));
        // The typed view is looked up on the new page. Callers pass View.class when they only need
        // to get through an intermediate menu.
        return find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), type);
    }

    @Test
    public void aRepoIsBookedForRepurchaseAndListedAsBooked() throws Exception {
        loggedIn();
        // Opens the 報价回购-style submenu 报价回购 from page 4036; the next call, with 0, picks an entry
        // from that submenu's own list.
        tap(4036, "报价回购", View.class);
        RePurChaseOrderPage book = tap(0, "预约回购", RePurChaseOrderPage.class);
        rows(book, "R1001");
        // performItemClick with a null view clicks adapter position 0, the first contract, without
        // needing its on-screen child.
        find(book, ListView.class).performItemClick(null, 0, 0);
        // The confirmation is found by the text 205007, and its OK button sends the booking.
        dialogWith("205007").findViewById(R.id.dialog_button_ok).performClick();
        // its result shows in the app's toast, the text readable on the toast's ground
        java.lang.reflect.Field shown = com.evtanix.android.view.HXToast.class.getDeclaredField("toast");
        java.lang.reflect.Field content = com.evtanix.android.view.HXInteractionFrame.class.getDeclaredField("mDecor");
        shown.setAccessible(true);
        content.setAccessible(true);
        // This one-element array lets the lambda hand the found view out, since a lambda can only
        // capture effectively final locals.
        View[] toast = {null};
        // Polls until the latest toast's content shows the success text with R1001. While no toast
        // exists the field is null and polling goes on.
        assertTrue(StandIn.waitFor(() -> {
            try {
                Object latest = shown.get(null);
                toast[0] = latest == null ? null : (View) content.get(latest);
            } catch (IllegalAccessException e) {
                // IllegalAccessException is checked and can't leave the lambda, so it is rethrown
                // as an AssertionError that fails the test.
                throw new AssertionError(e);
            }
            return toast[0] != null && TradeTest.texts(toast[0]).contains("预约购回成功，合同号：R1001");
        }));
        TextView message = toast[0].findViewById(R.id.message);
        // The toast's message must reach a contrast above 4.5 against the ground inside the toast
        // view.
        assertTrue(contrast(message.getCurrentTextColor(), ground(message, toast[0])) > 4.5);
        // booked, it leaves the list of the repos to book
        ListView held = find(book, ListView.class);
        // Once R1001 is booked, one contract, R1002, remains, and indexOf < 0 confirms that R1001
        // is gone from the rows.
        assertTrue(StandIn.waitFor(() -> held.getAdapter().getCount() == 1) && rows(book, "R1002").indexOf("R1001") < 0);
        // Each submenu entry is reached again from page 4036, because tap only searches the focus
        // page's list.
        tap(4036, "报价回购", View.class);
        rows(tap(0, "预约购回撤单", RePurChaseCeDanPage.class), "R1001");
        // 取消预约回购's confirmation names the booking's date
        tap(4036, "报价回购", View.class);
        RePurChaseCancelPage cancel = tap(0, "取消预约回购", RePurChaseCancelPage.class);
        rows(cancel, "R1001");
        find(cancel, ListView.class).performItemClick(null, 0, 0);
        // The expected text is built from today's date as an eight-digit year-month-day, with two
        // spaces after the colon. So the cancellation must show the date on which the booking was
        // made.
        dialogWith("3.预约日期:  " + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()));
    }

    @Test
    public void fundSharesAreTransferredOutOfTheExchangeAccount() throws Exception {
        loggedIn();
        LOFCNZCW page = tap(4036, "LOF场内转场外", LOFCNZCW.class);
        // Before the transfer, the fund's row holds 20000 shares. After 1000 move out, the same
        // fund must show 19000 (20000 − 1000).
        assertTrue(rows(page, "南方积极配置LOF").contains("20000|"));
        // the rows' text reads on their background
        ListView list = find(page, ListView.class);
        // The row is built from the adapter rather than taken from the screen, so the check
        // doesn't depend on the list being laid out.
        View row = list.getAdapter().getView(0, null, list);
        // The row background must be a ColorDrawable, or the cast fails the test. Only a colour
        // that differs from result0's text colour is required here, not a set contrast.
        assertNotEquals(((ColorDrawable) row.getBackground()).getColor(), ((TextView) row.findViewById(R.id.result0)).getCurrentTextColor());
        LOFCNZCW.getFundCodeEdit(page).setText("160105");
        // The fund name must have appeared for the typed code before the amount is set.
        assertTrue(StandIn.waitFor(() -> LOFCNZCW.getFundNameView(page).getText().toString().equals("南方积极配置LOF")));
        LOFCNZCW.getAmountEdit(page).setText("1000");
        page.findViewById(R.id.submit).performClick();
        // On this dialog the left button confirms. Dialogs in these tests differ in which button
        // id does so.
        dialogWith("基金转托管确认").findViewById(R.id.btn_left).performClick();
        ((AlertDialog) dialogWith("转托管 1000 份已提交")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(rows(page, "19000|").contains("南方积极配置LOF"));
    }

    @Test
    public void aFundIsSubscribedAfterItsConfirmation() throws Exception {
        loggedIn();
        KFSJJjjrg page = tap(4036, "基金认购", KFSJJjjrg.class);
        KFSJJjjrg.getFundCodeEdit(page).setText("160105");
        assertTrue(StandIn.waitFor(() -> KFSJJjjrg.getFundNameView(page).getText().toString().equals("南方积极配置LOF")));
        // The net value cell is found by tag 2127 in the page's table, and must read 1.2350.
        TextView netValue = KFSJJjjrg.getTable(page).findViewWithTag(2127);
        assertTrue(netValue != null && "1.2350".equals(netValue.getText().toString()));
        ((TextView) page.findViewById(R.id.money_data)).setText("1000");
        page.findViewById(R.id.btn_submit).performClick();
        ((AlertDialog) dialogWith("认购 160105")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // 809 shares fits 1000 at the net value 1.2350 (809.7) with the fraction dropped.
        dialogWith("认购 809 份已提交");
        // The history rows must list, in order, the type, name, code and share count of the
        // subscription.
        assertTrue(rows(tap(4036, "基金历史委托", KFSJJlswt.class), "认购|").contains("认购|南方积极配置LOF|160105|809|"));
    }

    @Test
    public void fundSharesAreRedeemedFromTheHoldings() throws Exception {
        loggedIn();
        KFSJJjjsh page = tap(4036, "基金赎回", KFSJJjjsh.class);
        // The fund button opens a list dialog, found by the text 160105 南方积极配置LOF. clickOnItem(0)
        // picks its first item.
        page.findViewById(R.id.fundname_button).performClick();
        shadowOf((AlertDialog) dialogWith("160105 南方积极配置LOF")).clickOnItem(0);
        ((TextView) page.findViewById(R.id.amount_edit)).setText("1000");
        page.findViewById(R.id.btn_submit).performClick();
        ((AlertDialog) dialogWith("份额：1000")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        dialogWith("赎回 1000 份已提交");
        assertTrue(rows(tap(4036, "基金历史委托", KFSJJlswt.class), "赎回|").contains("赎回|南方积极配置LOF|160105|1000|"));
    }

    @Test
    public void theFundListIsQueriedByFundCode() throws Exception {
        loggedIn();
        KFSJJjjxxcx page = tap(4036, "基金查询", KFSJJjjxxcx.class);
        // Unfiltered, the list that shows 160105 also holds 161725's row.
        assertTrue(rows(page, "160105").contains("白酒指数LOF|161725|1.0210|招商基金|"));
        ((TextView) page.findViewById(R.id.fundcode)).setText("161725");
        page.findViewById(R.id.ok).performClick();
        ListView list = find(page, ListView.class);
        // After the query by code, exactly one row must remain, and it must be 161725's fund.
        assertTrue(StandIn.waitFor(() -> list.getAdapter().getCount() == 1));
        assertTrue(rows(page, "161725").contains("白酒指数LOF"));
    }

    @Test
    public void theBankProductsAreListed() throws Exception {
        loggedIn();
        tap(4036, "银行理财", View.class);
        // The product list must hold YH0203 and show 招银日日金 among its rows.
        assertTrue(rows(tap(0, "产品查询", YhlcProductInfoQuery.class), "YH0203|").contains("招银日日金|"));
    }

    @Test
    public void aBankProductIsSubscribedAndShowsInTheHoldingsAndTheAccountInformation() throws Exception {
        loggedIn();
        tap(4036, "银行理财", View.class);
        YhlcRg page = tap(0, "产品认购", YhlcRg.class);
        // the title bar's 查询 reads on its light green (it was the theme's white)
        assertTrue(TradeTest.reads(MiddlewareProxy.getUiManager().getTitleBar().findViewById(R.id.title_bar_img)));
        // laid out at a phone's size, the form's code and amount fields and its button stand on the screen
        View window = MiddlewareProxy.getUiManager().getActivity().getWindow().getDecorView();
        // The decor view is measured EXACTLY at 1080x1920 and laid out at the origin, so that
        // on-screen positions can be read.
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        for (int id : new int[] {R.id.found_code_et, R.id.rengou_jine_et, R.id.btn_rengou}) {
            View field = page.findViewById(id);
            int[] at = new int[2];
            // getLocationInWindow gives the field's top in window pixels. at[1] + height <= 1920
            // means its bottom edge is on screen. For example, a field at top 1800 that is 100
            // high ends at 1900 and passes.
            field.getLocationInWindow(at);
            assertTrue(field.isShown() && field.getHeight() > 0 && at[1] + field.getHeight() <= 1920);
        }
        // a product row shows each of its columns' text inside the column as the row is laid out
        ListView products = find(page, com.evtanix.android.component.ColumnDragableListView.class);
        rows(products, "YH0203|");
        // Position 1, the second row, is built from the adapter and laid out on its own at width
        // 1080 by laidOut.
        ViewGroup row = (ViewGroup) products.getAdapter().getView(1, null, products);
        laidOut(row, 1080);
        // The row's scrollable view holds the sideways-scrolling columns, and each of its children
        // is cast to TextView.
        ViewGroup columns = (ViewGroup) ((com.evtanix.android.component.DragableListViewItem) row).getScrollableView();
        for (int i = 0; i < columns.getChildCount(); i++) {
            TextView cell = (TextView) columns.getChildAt(i);
            // Line edges from the text layout, shifted by the cell's horizontal scroll, must fall
            // within 0 to the width. For example, a line from 10 to 90 in an 80-wide cell with no
            // scroll ends past 80 and fails.
            float left = cell.getLayout().getLineLeft(0) - cell.getScrollX();
            assertTrue(cell.getText().length() > 0 && left >= 0
                    && cell.getLayout().getLineRight(0) - cell.getScrollX() <= cell.getWidth());
        }
        ((TextView) page.findViewById(R.id.found_code_et)).setText("YH0101");
        TextView name = page.findViewById(R.id.productName);
        // The product name must be filled for YH0101 before the amount is typed.
        assertTrue(StandIn.waitFor(() -> "招银日日金".equals(name.getText().toString())));
        ((TextView) page.findViewById(R.id.rengou_jine_et)).setText("10000");
        page.findViewById(R.id.btn_rengou).performClick();
        dialogWith("认购 YH0101").findViewById(R.id.dialog_button_ok).performClick();
        // the result shows in a dialog of its own (a process dialog may come after it)
        TradeTest.shownDialogWith("招银日日金 认购 10000.00 元已提交");
        tap(4036, "银行理财", View.class);
        // The holdings and account pages are each reached again from page 4036, and must list the
        // subscribed product and the logged-in account.
        assertTrue(rows(tap(0, "产品份额查询", View.class), "YH0101|").contains("招银日日金|"));
        tap(4036, "银行理财", View.class);
        assertTrue(rows(tap(0, "账户信息", View.class), "80001234|").contains("张明|"));
    }

    @Test
    public void theRepoPledgesAreTheContractsInForce() throws Exception {
        loggedIn();
        tap(4036, "报价回购", View.class);
        // Both contracts must appear, with 205028 following R1002 in its row.
        assertTrue(rows(tap(0, "质押查询", PledgePage.class), "R1001|").contains("R1002|205028|"));
    }

    @Test
    public void theBankProductQueriesAnswer() throws Exception {
        loggedIn();
        tap(4036, "银行理财", View.class);
        View page = tap(0, "产品份额查询", View.class);
        // Only checks that some text on the holdings page is 份额 followed by '|'.
        assertTrue(StandIn.waitFor(() -> TradeTest.texts(page).contains("份额|")));
    }

    @Test
    public void bankContractSigningAsksForTheRiskTestThenListsTheProductsWithinItsLevel() throws Exception {
        // an account that no other test takes the risk test with; 电子合同签署 is the menu's first entry
        TradeTest.login("80002468", "246802");
        // The login must land on page 2680 before the menu is used.
        assertTrue(StandIn.waitFor(() -> TradeMenusTest.current() == 2680));
        // The bank menu's ListView is kept and clicked at position 0 each time, with no new
        // lookup.
        ListView menu = find(tap(4036, "银行理财", View.class), ListView.class);
        menu.performItemClick(null, 0, 0);
        Dialog ask = dialogWith("是否马上测评");
        ((AlertDialog) ask).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(StandIn.waitFor(() -> !ask.isShowing()));
        // After the negative button, the dialog must close and the focus page must be 3080.
        assertEquals(3080, TradeMenusTest.current());
        menu.performItemClick(null, 0, 0);
        // Waiting until the latest dialog is no longer the dismissed ask makes the next lookup
        // find the second prompt.
        assertTrue(StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != ask));
        ((AlertDialog) dialogWith("是否马上测评")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button must open page 3806.
        assertTrue(StandIn.waitFor(() -> TradeMenusTest.current() == 3806));
        // all answers A: the lowest level, R1, which one of the two products needs
        TradeMenusTest.answerTheRiskTest();
        // TradeMenusTest.back's result must be 3080, the page the risk test was opened from.
        assertEquals(3080, TradeMenusTest.back());
        menu.performItemClick(null, 0, 0);
        assertTrue(StandIn.waitFor(() -> TradeMenusTest.current() == 3083));
        // At level R1, only YH0101 may be listed, so YH0203 must be absent from the rows.
        assertTrue(!rows(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), "招银日日金|YH0101|").contains("YH0203"));
        assertEquals(3080, TradeMenusTest.back());
    }

    @Test
    public void anUntestedAccountsBankSubscriptionOpensTheRiskTestAndGoesThroughOnceItIsTaken() throws Exception {
        // an account that no other test takes the risk test with
        TradeTest.login("80003579", "357913");
        assertTrue(StandIn.waitFor(() -> TradeMenusTest.current() == 2680));
        tap(4036, "银行理财", View.class);
        YhlcRg page = tap(0, "产品认购", YhlcRg.class);
        ((TextView) page.findViewById(R.id.found_code_et)).setText("YH0101");
        assertTrue(StandIn.waitFor(() -> "招银日日金".equals(((TextView) page.findViewById(R.id.productName)).getText().toString())));
        ((TextView) page.findViewById(R.id.rengou_jine_et)).setText("10000");
        page.findViewById(R.id.btn_rengou).performClick();
        // The subscription is refused with the untested-account notice, and its OK button must
        // open page 3806.
        dialogWith("尚未进行银行理财风险测评").findViewById(R.id.dialog_button_ok).performClick();
        assertTrue(StandIn.waitFor(() -> TradeMenusTest.current() == 3806));
        TradeMenusTest.answerTheRiskTest();
        // taken, the test returns to the subscription, its form restored, which goes on to its confirmation
        assertTrue(StandIn.waitFor(() -> TradeMenusTest.current() == 3081));
        Dialog confirm = TradeTest.shownDialogWith("认购 YH0101");
        assertEquals("YH0101", ((TextView) page.findViewById(R.id.found_code_et)).getText().toString());
        // the code's lookup again, its process dialog after the confirmation
        confirm.findViewById(R.id.dialog_button_ok).performClick();
        TradeTest.shownDialogWith("招银日日金 认购 10000.00 元已提交");
    }

    @Test
    public void anOtcSubscriptionOfTodayIsCancelledAndListedAsCancelled() throws Exception {
        loggedIn();
        // Positions in the GoPageBar under 柜台产品 open different OTC pages. Per the classes found
        // after each click, position 0 opens the products, 1 the holdings, 2 the records and 3 the
        // cancellations.
        tap(4036, "柜台产品", GoPageBar.class).performItemClick(null, 0, 0);
        OTCCPLB list = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), OTCCPLB.class);
        // Waits until the adapter ta has a table and at least one row.
        assertTrue(StandIn.waitFor(() -> list.ta.mTable != null && list.ta.getCount() > 0));
        java.util.List<String> states = java.util.Arrays.asList(list.getResources().getStringArray(R.array.level_names));
        int row = 0;
        // Steps to the first row whose column 2667 holds a name from level_names. The loop stops
        // only at such a row.
        while (!states.contains(list.ta.mTable.getData(row, 2667))) {
            row++;
        }
        // The product's code and its column 2649 value come from the chosen row. The latter is
        // typed as the amount below.
        String code = list.ta.mTable.getData(row, 2606);
        String least = list.ta.mTable.getData(row, 2649);
        // The chosen row's index serves as both position and id.
        find(list, ListView.class).performItemClick(null, row, row);
        OTCCPXQ product = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), OTCCPXQ.class);
        // The status button is clicked only after OTCCPXQ.isAuthorized holds for the page.
        assertTrue(StandIn.waitFor(() -> OTCCPXQ.isAuthorized(product)));
        product.findViewById(R.id.status_button).performClick();
        // The click must lead to page 3654, the subscription form.
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 3654));
        OTCRgFgd page = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), OTCRgFgd.class);
        ((TextView) page.findViewById(R.id.amount_input)).setText(least);
        ((CheckBox) page.findViewById(R.id.agree_cb)).setChecked(true);
        page.findViewById(R.id.submit_btn).performClick();
        // On the subscription confirmation the right button confirms.
        dialogWith("认购确认").findViewById(R.id.btn_right).performClick();
        dialogWith("已提交");
        // the holdings list it, the row laid out whole (its 登记机构 was cut off) and readable on its colour
        tap(4036, "柜台产品", GoPageBar.class).performItemClick(null, 1, 1);
        OTCCC holdings = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), OTCCC.class);
        // Exactly one holding must be listed after the subscription.
        assertTrue(StandIn.waitFor(() -> holdings.ta.getCount() == 1));
        ViewGroup holding = (ViewGroup) holdings.ta.getView(0, null, find(holdings, ListView.class));
        // The holding row is laid out at width 1080 before its texts are read.
        laidOut(holding, 1080);
        String shown = TradeTest.texts(holding);
        // The code must appear in parentheses, and again after 产品代码: followed directly by 登记机构:.
        // The shown text is the message, so a failure prints it.
        assertTrue(shown, shown.contains("(" + code + ")|") && shown.contains("|产品代码:" + code + "|登记机构:"));
        TextView title = holding.findViewById(R.id.secid);
        // The title's ground is looked for within the holdings page.
        assertTrue(contrast(title.getCurrentTextColor(), ground(title, holdings)) > 4.5);
        tap(4036, "柜台产品", GoPageBar.class).performItemClick(null, 3, 3);
        OTCCD cancel = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), OTCCD.class);
        // The cancel list must hold the subscribed code before its first row is clicked.
        rows(cancel, "(" + code + ")");
        find(cancel, ListView.class).performItemClick(null, 0, 0);
        ((AlertDialog) dialogWith("撤单确认")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ((AlertDialog) dialogWith("已撤单")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the cancellation is confirmed, the cancel list must be empty.
        assertTrue(StandIn.waitFor(() -> cancel.ta.getCount() == 0));
        tap(4036, "柜台产品", GoPageBar.class).performItemClick(null, 2, 2);
        OTCJYJL records = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), OTCJYJL.class);
        // The records must hold one row whose column 2105 reads 已撤.
        assertTrue(StandIn.waitFor(() -> records.ta.getCount() == 1 && "已撤".equals(records.ta.mTable.getData(0, 2105))));
    }

    /** Logs in the margin account through the margin branch, which opens the credit first page. */
    static void marginLoggedIn() throws Exception {
        StandIn.startApp();
        // Loads a phone user into the user info, as the stock login tests do.
        MiddlewareProxy.getUserInfo().loadContent("uname=13800000000&passwd=x");
        WeituoLogin login = open(2602, WeituoLogin.class);
        // the branches are asked for 10 ms after the page shows (AbstractWeituoLogin.postLoginCheck)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // At least two branches must be loaded, because index 1 is picked next.
        assertTrue(StandIn.waitFor(() -> login.yybNames != null && login.yybNames.length >= 2));
        // Picks branch 1 through onItemClick directly. The wait then requires account nature type
        // 2 for that branch.
        login.onItemClick(null, null, 1, 1, 0);
        assertTrue(StandIn.waitFor(() -> login.mAccountNatureType == 2));
        login.accountInput.setText("80005678");
        login.passwordInput.setText("654321");
        login.loginButton.performClick();
        // A successful margin login must end on page 4038.
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 4038));
    }

    @Test
    public void leavingCreditBuyUnregistersItsSearchLogFromSelfStockChanges() throws Exception {
        marginLoggedIn();
        WeituoXYFirstPage first = open(2647, WeituoXYFirstPage.class);
        // onItemClick gets a MenuItemData built for 融资买入 and page 2649, instead of a tap on its
        // row.
        first.onItemClick(new MenuListViewWeituo.MenuItemData("融资买入", 2649, -1));
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 2649));
        // The private listener list is read by reflection. held is the same list object, so its
        // size can be read again after leaving the page.
        Field listeners = SelfStockManager.class.getDeclaredField("selfStockListenerList");
        listeners.setAccessible(true);
        List<?> held = (List<?>) listeners.get(MiddlewareProxy.getSelfStockManager());
        int whileOpen = held.size();
        MiddlewareProxy.executorAction(new EQBackAction(1));
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() != 2649));
        // Exactly one listener must be removed: for example 5 while open and 4 afterwards.
        // Removing none, or two, fails.
        assertEquals(whileOpen - 1, held.size());
    }

    @Test
    public void backFromTheCreditFirstPageAfterAMarginLoginLeavesNoLoginForm() throws Exception {
        marginLoggedIn();
        // Goes back one step from the credit first page through EQBackAction(1).
        MiddlewareProxy.executorAction(new EQBackAction(1));
        // the trade host's credit first page took the login page's place, as after a stock login
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() != 4038));
        // The page that took focus must not be the login page 2602.
        assertNotEquals(2602, MiddlewareProxy.getUiManager().getCurFocusPage().getId());
    }

    @Test
    public void aMarginAccountSellsBorrowedSharesFromThePool() throws Exception {
        RzrqZxSecuritySold page = pickedFromThePool();
        ((TextView) page.findViewById(R.id.stockprice)).setText("10.50");
        ((TextView) page.findViewById(R.id.stockvolume)).setText("1000");
        page.findViewById(R.id.btn_sell).performClick();
        dialogWith("专项融券卖出 600000").findViewById(R.id.dialog_button_ok).performClick();
        ((AlertDialog) dialogWith("已成")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Of the pool's 5000, selling 1000 leaves 4000, and the row showing 4000 must be 600000's.
        assertTrue(rows(page.findViewById(R.id.dragable_listview), "4000|").contains("600000"));
    }

    /** Logs in the margin account, opens 专项融券卖出 (3140) and picks its pool's 600000 (5000 left), once its price is in. */
    private static RzrqZxSecuritySold pickedFromThePool() throws Exception {
        marginLoggedIn();
        RzrqZxSecuritySold page = open(3140, RzrqZxSecuritySold.class);
        ListView pool = page.findViewById(R.id.dragable_listview);
        assertTrue(rows(pool, "600000").contains("5000|"));
        pool.performItemClick(null, 0, 0);
        TextView price = page.findViewById(R.id.stockprice);
        // The price must have loaded after the pick, so callers only overwrite a price that is
        // already in.
        assertTrue(StandIn.waitFor(() -> price.getText().length() > 0));
        return page;
    }

    @Test
    public void aMarginAccountBuysOnCreditFromTheCreditFirstPage() throws Exception {
        marginLoggedIn();
        WeituoXYFirstPage first = open(2647, WeituoXYFirstPage.class);
        first.onItemClick(new MenuListViewWeituo.MenuItemData("融资买入", 2649, -1));
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 2649));
        RzrqTransaction page = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), RzrqTransaction.class);
        ((TextView) page.findViewById(R.id.stock_code_input)).setText("600000");
        // handleAutoCodeBack is called directly after the code is set, and the stock name must
        // then come to contain 浦发.
        page.handleAutoCodeBack();
        TextView name = page.findViewById(R.id.stock_name);
        assertTrue(StandIn.waitFor(() -> name.getText().toString().contains("浦发")));
        TextView price = page.findViewById(R.id.price_input);
        price.setText("10.80");
        ((TextView) page.findViewById(R.id.quantity_input)).setText("1000");
        page.findViewById(R.id.submit_button).performClick();
        // Both the order confirmation and its result are closed with their left buttons.
        dialogWith("融资买入 600000").findViewById(R.id.btn_left).performClick();
        dialogWith("已成").findViewById(R.id.btn_left).performClick();
        // Page 2647 is opened again to reach 负债变动 (2685) the same way.
        open(2647, WeituoXYFirstPage.class).onItemClick(new MenuListViewWeituo.MenuItemData("负债变动", 2685, -1));
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 2685));
        RzrqLiabilities changes = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), RzrqLiabilities.class);
        changes.queryButton.performClick();
        // After the query, the changes must list a 融资买入 row for 600000.
        assertTrue(rows(changes, "融资买入|").contains("600000|"));
    }

    @Test
    public void anOptionIsExercisedAfterTheOptionsLoginFromTheTradeMenu() throws Exception {
        loggedIn();
        WeituoHost host = open(2680, WeituoHost.class);
        // Every row whose texts contain 个股期权 is clicked, with the row views built from the
        // adapter.
        for (int i = 0; i < host.getAdapter().getCount(); i++) {
            View item = host.getAdapter().getView(i, null, host);
            if (TradeTest.texts(item).contains("个股期权")) {
                host.performItemClick(item, i, i);
            }
        }
        // the dialog is not the latest window shown (its soft keyboard comes after it)
        StandIn.idle(100);
        // Searches all shown dialogs for one still showing the options login title. get() throws
        // when there is none, which fails the test.
        Dialog login = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && TradeTest.texts(d.getWindow().getDecorView()).contains("期权账户登录"))
                .findFirst().get();
        ((TextView) login.findViewById(R.id.option_account_input)).setText("80001234");
        ((TextView) login.findViewById(R.id.password_input)).setText("123456");
        login.findViewById(R.id.authentication_ok).performClick();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 3601));
        // xq_layout on the options first page (3601) must lead to page 3606.
        MiddlewareProxy.getUiManager().getCurFocusPage().getRootView().findViewById(R.id.xq_layout).performClick();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 3606));

        StockOptionXQ page = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), StockOptionXQ.class);
        ListView positions = page.findViewById(R.id.stockcodelist);
        // The position must hold 3 contracts before the exercise.
        assertTrue(rows(positions, "浦发银行购12月1000").contains("3|"));
        positions.performItemClick(null, 0, 0);
        TextView amount = page.findViewById(R.id.sgy_yysj);
        // Waits for the amount field to fill after the position is picked.
        assertTrue(StandIn.waitFor(() -> "￥30000.0000".equals(amount.getText().toString())));
        ((TextView) page.findViewById(R.id.et_shenGou)).setText("1");
        page.findViewById(R.id.btn_submit).performClick();
        dialogWith("确认行权").findViewById(R.id.btn_left).performClick();
        dialogWith("行权 1 张已提交").findViewById(R.id.btn_left).performClick();
        // After 1 of the 3 is exercised, the position row must show 2.
        assertTrue(rows(positions, "2|").contains("浦发银行购12月1000"));
        // the back key returns to the options first page
        MiddlewareProxy.getHexin().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 3601));

        // logged in now: a second 个股期权 goes straight to the options first page
        host = open(2680, WeituoHost.class);
        for (int i = 0; i < host.getAdapter().getCount(); i++) {
            View item = host.getAdapter().getView(i, null, host);
            if (TradeTest.texts(item).contains("个股期权")) {
                host.performItemClick(item, i, i);
            }
        }
        // No login dialog is expected on this pass, and the focus must move straight to 3601.
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 3601));
    }

    @Test
    public void aMarginSellAtAPriceWithFourDecimalsIsRefused() throws Exception {
        RzrqZxSecuritySold page = pickedFromThePool();
        ((TextView) page.findViewById(R.id.stockprice)).setText("10.5001");
        ((TextView) page.findViewById(R.id.stockvolume)).setText("1000");
        page.findViewById(R.id.btn_sell).performClick();
        // The refusal is found by the resource string transaction_price_notice2, so the check
        // holds whatever its wording.
        dialogWith(page.getResources().getString(R.string.transaction_price_notice2));
    }
}
