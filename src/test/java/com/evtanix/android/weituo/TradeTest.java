package com.evtanix.android.weituo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evtanix.android.weituo.component.TodayWeituo;
import com.evtanix.android.weituo.component.Transaction;
import com.evtanix.android.weituo.component.WeiTuoBankToStockLayout;
import com.evtanix.android.weituo.component.WeiTuoTransferResult;
import com.evtanix.android.weituo.component.WeiTuoChicangStockListNew;
import com.evtanix.android.weituo.component.WithDrawals;
import com.evtanix.android.weituo.component.XinguShengou;
import com.evtanix.android.weituo.component.dyh.DYHBankToStock;
import com.evtanix.android.weituo.component.dyh.DYHStockToBank;
import com.evtanix.android.weituo.component.dyh.DYHZJGLFirstpage;
import com.evtanix.android.weituo.component.xsb.XinSBTodayDeal;
import com.evtanix.android.weituo.component.WeituoLogin;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.TabBarTest;
import com.evtanix.standin.StandIn;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Trading against the stand-in trade server (stubs/server/trade.py and data/accounts.json), started by the
 * test: the login, orders, cancel, positions, capital, bank transfers and new stocks through the app's pages.
 * The account's state stays in the stand-in between the tests, so each checks what its own job changed; the
 * refused login runs first, as the app's login manager keeps its pending logins in statics for the JVM.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TradeTest {

    private static Hexin app;

    @After
    public void endApp() {
        StandIn.endApp();
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    static <T extends View> T open(int frame, Class<T> type) throws Exception {
        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, frame));
        StandIn.idle(100);
        return find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), type);
    }

    /** Whether each text under the view fits the width that its layout gives it. */
    static boolean fits(View view) {
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            return view.getLayoutParams().width < 0 || text.getPaint().measureText(text.getText().toString())
                    <= view.getLayoutParams().width - text.getPaddingLeft() - text.getPaddingRight();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (!fits(((ViewGroup) view).getChildAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * The latest dialog once it holds the given text, or else a showing one that does (a request's progress may
     * have shown after it).
     */
    public static Dialog dialogWith(String text) throws Exception {
        return firstWith(text, () -> Stream.concat(Stream.ofNullable(ShadowDialog.getLatestDialog()), showing()));
    }

    /** The shown dialog holding the given text, once one shows, whatever windows showed after it. */
    public static Dialog shownDialogWith(String text) throws Exception {
        return firstWith(text, TradeTest::showing);
    }

    private static Stream<Dialog> showing() {
        return ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing);
    }

    /** The first of the dialogs holding the text, once one does. */
    private static Dialog firstWith(String text, Supplier<Stream<Dialog>> dialogs) throws Exception {
        Dialog[] found = {null};
        assertTrue("no dialog with " + text, StandIn.waitFor(() -> (found[0] = dialogs.get()
                .filter(d -> texts(d.getWindow().getDecorView()).contains(text)).findFirst().orElse(null)) != null));
        return found[0];
    }

    /**
     * Signs in the app's user, opens the trade login page, waits for the branches and account types that the page
     * asks for as it opens, and logs in with the given account as a user does: the typed fields, a touch on the
     * login button, then its click.
     */
    static WeituoLogin login(String account, String password) throws Exception {
        app = StandIn.startApp();
        MiddlewareProxy.getUserInfo().loadContent("uname=13800000000&passwd=x");
        WeituoLogin login = open(2602, WeituoLogin.class);
        // the page asks for its branches 10 ms after it shows (AbstractWeituoLogin.postLoginCheck)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(StandIn.waitFor(() -> login.yybNames != null && login.fundAccounts != null));
        login.accountInput.setText(account);
        login.passwordInput.setText(password);
        login.loginButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        StandIn.idle(100);
        login.loginButton.performClick();
        return login;
    }

    @Test
    public void loginWithTheDataFilesAccount() throws Exception {
        WeituoLogin login = login("80001234", "123456");
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getmRuntimeDataManager().isLoginState()));
        assertNotNull(MiddlewareProxy.getCommonLoginWeiTuoAccount());
        // each branch of the data file shows and is held once, followed in the user's broker list by the HK/US broker
        assertEquals(2, login.yybNames.length);
        assertEquals(3, login.yybInfo.getAccountList().size());
    }

    @Test
    public void aBadPasswordIsRefusedAtLogin() throws Exception {
        login("80001234", "000000");
        dialogWith("密码错误");
        assertFalse(MiddlewareProxy.getmRuntimeDataManager().isLoginState());
    }

    @Test
    public void aMissingPasswordIsAskedForInADialogOverTheLoginFields() throws Exception {
        WeituoLogin login = login("80001234", "");
        assertTrue(login.accountInput.getHeight() > 0 && login.passwordInput.getHeight() > 0);
        // the single-button message dialog shows its message and its button, not only its title
        View dialog = dialogWith("请输入密码").getWindow().getDecorView();
        ArrayList<View> shown = new ArrayList<>();
        dialog.findViewsWithText(shown, "请输入密码", View.FIND_VIEWS_WITH_TEXT);
        dialog.findViewsWithText(shown, "确定", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(2, shown.size());
        assertTrue(shown.get(0).getHeight() > 0 && shown.get(1).getHeight() > 0);
    }

    @Test
    public void theTradeTabsLoginFieldsShowWhatToTypeInAFrame() throws Exception {
        app = StandIn.startApp();
        com.evtanix.plat.android.TabBarTest.tap(app.getTabWidget().getChildAt(3));
        WeituoLogin login = find(app.getWindow().getDecorView(), WeituoLogin.class);
        assertEquals("请输入资金账号", login.accountInput.getHint().toString());
        assertEquals("请输入交易密码", login.passwordInput.getHint().toString());
        assertTrue(login.accountInput.getBackground() instanceof android.graphics.drawable.GradientDrawable);
        assertTrue(login.accountInput.getHeight() > 0 && login.passwordInput.getHeight() > 0);
        // the account list's drop button is icon-sized, not a square across a third of the page
        View drop = find(login.findViewById(R.id.weituo_login_hint_layout), android.widget.ImageButton.class);
        assertEquals(Math.round(32 * app.getResources().getDisplayMetrics().density), drop.getWidth());
    }

    /** The text of each row of the page's list, once the list holds a row with the given text. */
    static String rows(View page, String text) throws Exception {
        ListView list = find(page, ListView.class);
        String[] found = {""};
        assertTrue("no row with " + text + " in " + page, StandIn.waitFor(() -> {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                sb.append(texts(list.getAdapter().getView(i, null, list))).append('\n');
            }
            found[0] = sb.toString();
            return found[0].contains(text);
        }));
        return found[0];
    }

    /** Logs in and waits until the login has opened the trade host on its trade menu (2680). */
    public static void loggedIn() throws Exception {
        login("80001234", "123456");
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 2680));
    }

    /** Enters an order on the buy (2682) or sell (2604) page and confirms it; returns the result dialog. */
    static Dialog order(int frame, String code, String price, String quantity) throws Exception {
        Transaction page = open(frame, Transaction.class);
        // the code typed and the search's row picked, as a user picks the stock
        View input = Transaction.getCodeInput(page);
        input.getOnFocusChangeListener().onFocusChange(input, true);
        Transaction.getCodeInput(page).setText(code);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ListView found = Transaction.getResultList(page);
        assertTrue(StandIn.waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() > 0));
        found.performItemClick(null, 0, 0);
        assertTrue(StandIn.waitFor(() -> Transaction.getPriceInput(page).getText().length() > 0));
        if (price != null) {
            Transaction.getPriceInput(page).setText(price);
        }
        // the 买入数量/卖出数量 hint reads on its field (it was grey on a pink or green one)
        assertTrue(TabBarTest.contrast(Transaction.getQuantityInput(page).getCurrentHintTextColor(),
                TabBarTest.ground(Transaction.getQuantityInput(page), page)) > 2);
        // and the price's step buttons read on their pale red or green (their grey was 2:1)
        assertTrue(reads(page.findViewById(R.id.step_down_button)) && reads(page.findViewById(R.id.step_up_button)));
        // as its 全仓 (its light text stood on a mid blue at 3:1)
        assertTrue(reads(page.findViewById(R.id.full_position_view)));
        Transaction.getQuantityInput(page).setText(quantity);
        Transaction.getSubmitButton(page).performClick();
        dialogWith(code).findViewById(2131559040).performClick();
        return dialogWith("合同号");
    }

    /** The capital field the buy page's positions list shows after a refresh, once it differs from old. */
    static double capital(Transaction page, int id, double old) throws Exception {
        Transaction.getChicangList(page).requestByRefresh();
        double[] value = {old};
        StandIn.waitFor(() -> {
            Hashtable<Integer, String> values = Transaction.getChicangList(page).getmWeiTuoChiCangYKManager()
                    .shiftCapitalValues(0);
            value[0] = values == null || values.get(id) == null ? old : Double.parseDouble(values.get(id));
            return value[0] != old;
        });
        return value[0];
    }

    @Test
    public void aBlankDaysOrdersSayNoOrdersWhole() throws Exception {
        // the page shows the answer's text without its last character (a full stop): the stand-in's had none
        loggedIn();
        tapMenu("当日委托");
        TextView title = MiddlewareProxy.getUiManager().getCurFocusPage().getRootView().findViewById(R.id.title_view_0138);
        assertTrue(StandIn.waitFor(() -> title.isShown()));
        assertEquals("今日无委托", title.getText().toString());
    }

    @Test
    public void aBuyIsConfirmedAndShowsInPositionsAndCapital() throws Exception {
        loggedIn();
        Transaction buy = open(2682, Transaction.class);
        double available = capital(buy, 36625, -1);
        order(2682, "600000", "10.90", "100").findViewById(2131559040).performClick();
        assertEquals(available - 1090, capital(buy, 36625, available), 0.001);
        View positions = open(2605, WeiTuoChicangStockListNew.class);
        assertTrue(rows(positions, "浦发银行").contains("2000|"));
    }

    @Test
    public void aPositionsBuyOpensTheBuyPageWithItsStockAndOrders() throws Exception {
        loggedIn();
        tapMenu("持仓");
        ListView list = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), ListView.class);
        rows(list, "浦发银行|");
        list.performItemClick(null, 0, 0);
        // the tapped position's 买入 reads on its button (it was near-white on pale blue)
        TextView buy = list.getAdapter().getView(0, null, list).findViewById(R.id.chicang_buy);
        assertTrue(reads(buy));
        ((View) buy.getParent()).performClick();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 2682));
        Transaction page = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), Transaction.class);
        assertTrue(StandIn.waitFor(() -> Transaction.getPriceHintView(page).getText().toString().startsWith("可买")
                && Transaction.getPriceInput(page).getText().length() > 0));
        assertTrue(texts(page).contains("600000|浦发银行|"));
        // on a 320dp wide phone the price field holds its hint 买入价格 whole (it showed half of it)
        View window = app.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 320, 470);
        TextView price = Transaction.getPriceInput(page);
        assertTrue(price.getPaint().measureText(price.getHint().toString())
                <= price.getWidth() - price.getTotalPaddingLeft() - price.getTotalPaddingRight());
        Transaction.getQuantityInput(page).setText("100");
        Transaction.getSubmitButton(page).performClick();
        dialogWith("600000").findViewById(2131559040).performClick();
        dialogWith("合同号");
    }

    @Test
    public void aPriceTypedBackAfterARefusedDotShowsItsAmount() throws Exception {
        loggedIn();
        Transaction page = open(2682, Transaction.class);
        View input = Transaction.getCodeInput(page);
        input.getOnFocusChangeListener().onFocusChange(input, true);
        Transaction.getCodeInput(page).setText("600000");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ListView found = Transaction.getResultList(page);
        assertTrue(StandIn.waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() > 0));
        found.performItemClick(null, 0, 0);
        assertTrue(StandIn.waitFor(() -> Transaction.getPriceInput(page).getText().length() > 0));
        Transaction.getQuantityInput(page).setText("100");
        Transaction.getPriceInput(page).setText("109");
        String amount = Transaction.getAvailableView(page).getText().toString();
        // a dot typed first is refused and 109 restored; a 1 typed and taken back by hand gives 109 again
        Transaction.getPriceInput(page).getText().insert(0, ".");
        Transaction.getPriceInput(page).getText().append("1");
        assertFalse(amount.equals(Transaction.getAvailableView(page).getText().toString()));
        Transaction.getPriceInput(page).getText().delete(3, 4);
        assertEquals("109", Transaction.getPriceInput(page).getText().toString());
        assertEquals(amount, Transaction.getAvailableView(page).getText().toString());
    }

    @Test
    public void aSellFillsFromTheSellablePosition() throws Exception {
        loggedIn();
        order(2604, "000001", "12.80", "300");
        assertTrue(rows(open(2609, XinSBTodayDeal.class), "平安银行").contains("300"));
    }

    @Test
    public void anOpenOrderIsCancelled() throws Exception {
        loggedIn();
        order(2682, "600000", "9.60", "200");
        assertTrue(rows(open(2610, TodayWeituo.class), "9.60").contains("已报"));
        WithDrawals cancel = open(2683, WithDrawals.class);
        rows(cancel, "9.60");
        ListView list = find(cancel, ListView.class);
        list.performItemClick(null, 0, 0);
        dialogWith("撤单").findViewById(2131559040).performClick();
        dialogWith("撤单成功");
        assertTrue(rows(open(2610, TodayWeituo.class), "9.60").contains("已撤"));
    }

    /** Fills the transfer page's fields that show and presses its transfer button. */
    static void transfer(View page, String bankPassword, String amount) throws Exception {
        Spinner banks = page.findViewById(R.id.bank_row);
        assertTrue(StandIn.waitFor(() -> banks.getAdapter() != null && banks.getAdapter().getCount() == 2));
        ((TextView) page.findViewById(R.id.bank_password)).setText(bankPassword);
        ((TextView) page.findViewById(R.id.deal_password)).setText("123456");
        ((TextView) page.findViewById(R.id.transfer_money)).setText(amount);
        page.findViewById(R.id.button_transfer).performClick();
        StandIn.idle(100);
    }

    @Test
    public void moneyMovesFromTheBankAndBack() throws Exception {
        loggedIn();
        transfer(open(2902, DYHBankToStock.class), "8888", "1000");
        ((AlertDialog) dialogWith("1000")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        dialogWith("银行转证券 1000.00元成功");
        transfer(open(2903, DYHStockToBank.class), "", "500");
        ((AlertDialog) dialogWith("500")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        dialogWith("证券转银行 500.00元成功");
    }

    /** Opens the bank-securities transfer frame (2621), on its first tab 银行转证券 (1826), once its bank list came. */
    static WeiTuoBankToStockLayout transferFrame() throws Exception {
        WeiTuoBankToStockLayout in = open(2621, WeiTuoBankToStockLayout.class);
        assertTrue(StandIn.waitFor(() -> ((TextView) in.findViewById(R.id.selected)).length() > 0));
        return in;
    }

    @Test
    public void aTransferOnTheTransferFrameShowsInItsRecordsTab() throws Exception {
        loggedIn();
        WeiTuoBankToStockLayout in = transferFrame();
        ((TextView) in.findViewById(R.id.amount)).setText("700");
        ((TextView) in.findViewById(R.id.weituo_bank_password)).setText("8888");
        ((TextView) in.findViewById(R.id.weituo_deal_password)).setText("123456");
        in.findViewById(R.id.submit).performClick();
        dialogWith("银行转证券 700.00元成功").dismiss();
        in.getRootView().findViewWithTag("1829").performClick();
        StandIn.idle(100);
        View records = MiddlewareProxy.getUiManager().getCurFocusPage().getRootView();
        assertTrue(rows(find(records, WeiTuoTransferResult.class), "银行转证券").contains("成功"));
    }

    @Test
    public void theBankBalanceIsAskedWithThePasswords() throws Exception {
        loggedIn();
        transferFrame().findViewById(R.id.tv_forget_password).performClick();
        StandIn.idle(100);
        Dialog ask = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            ask = shown.findViewById(R.id.bank_password) != null ? shown : ask;
        }
        ((TextView) ask.findViewById(R.id.bank_password)).setText("8888");
        ((TextView) ask.findViewById(R.id.deal_password)).setText("123456");
        ask.findViewById(R.id.btn_left).performClick();
        dialogWith("余额：");
    }

    @Test
    public void aTransferShowsInTheMultiBankTransferHistory() throws Exception {
        loggedIn();
        transfer(open(2902, DYHBankToStock.class), "8888", "600");
        ((AlertDialog) dialogWith("600")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        dialogWith("银行转证券 600.00元成功");
        // 多银行资金管理 (2901) lists 银证转账历史 (2907)
        ListView menu = open(2901, DYHZJGLFirstpage.class).findViewById(R.id.dyhzjgl_firstpage_lv);
        int entry = Arrays.stream(menu.getResources().getIntArray(R.array.dyh_firstpage_id)).boxed()
                .collect(Collectors.toList()).indexOf(2907);
        menu.performItemClick(null, entry, entry);
        StandIn.idle(100);
        View history = MiddlewareProxy.getUiManager().getCurFocusPage().getRootView();
        assertTrue(rows(history, "600.00").contains("银行转证券"));
        // its 查询 reads on the button's pink (it was white on it)
        assertTrue(reads(history.findViewById(R.id.query)));
    }

    @Test
    public void anInternalTransferShowsInItsHistory() throws Exception {
        loggedIn();
        // the stock first page's (4036) 多银行资金管理 (2901), whose entries open 资金内部划转 (2904) and 内部划转历史 (2908)
        String[] entries = app.getResources().getStringArray(R.array.weituo_gupiao_firstpage_menu);
        int entry = Arrays.asList(entries).indexOf("多银行资金管理:2901:-1");
        java.util.List<Integer> pages = Arrays.stream(app.getResources().getIntArray(R.array.dyh_firstpage_id)).boxed()
                .collect(Collectors.toList());
        View page = null;
        for (int frame : new int[] {2904, 2908}) {
            ((ListView) open(4036, View.class).getRootView().findViewById(R.id.listViewId)).performItemClick(null, entry, 0);
            StandIn.idle(100);
            ListView menu = MiddlewareProxy.getUiManager().getCurFocusPage().getRootView().findViewById(R.id.dyhzjgl_firstpage_lv);
            menu.performItemClick(null, pages.indexOf(frame), 0);
            StandIn.idle(100);
            page = MiddlewareProxy.getUiManager().getCurFocusPage().getRootView();
            if (frame == 2904) {
                // the main fund account and the other of its currency, from the stand-in's list
                Spinner in = page.findViewById(R.id.roll_in_account);
                assertTrue(StandIn.waitFor(() -> in.getAdapter() != null && in.getAdapter().getCount() == 2));
                // 可用余额 shows the balance of the account to transfer from, as opened and as picked
                TextView balance = page.findViewById(R.id.stock_money_value);
                assertTrue(StandIn.waitFor(() -> balance.getText().toString().matches("[0-9.]+")));
                String main = balance.getText().toString();
                Spinner out = page.findViewById(R.id.roll_out_account);
                out.setSelection(1);
                assertTrue(StandIn.waitFor(() -> "30000.00".equals(balance.getText().toString())));
                out.setSelection(0);
                assertTrue(StandIn.waitFor(() -> main.equals(balance.getText().toString())));
                ((TextView) page.findViewById(R.id.deal_password)).setText("123456");
                ((TextView) page.findViewById(R.id.transfer_money)).setText("700");
                page.findViewById(R.id.button_transfer).performClick();
                ((AlertDialog) dialogWith("700")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                dialogWith("划转 700.00 元成功").dismiss();
            }
        }
        assertTrue(rows(page, "700.00").contains("80001234|80001235|"));
    }

    @Test
    public void aTransferWithoutAmountIsRefused() throws Exception {
        loggedIn();
        DYHBankToStock page = open(2902, DYHBankToStock.class);
        transfer(page, "8888", "");
        dialogWith(page.getResources().getString(R.string.wt_transfer_money));
    }

    @Test
    public void aNewStockIsSubscribedWithinTheQuota() throws Exception {
        loggedIn();
        ViewGroup root = (ViewGroup) LayoutInflater.from(app).inflate(R.layout.page_weituo_xingu_shengou, null);
        app.setContentView(root);
        XinguShengou page = find(root, XinguShengou.class);
        page.request();
        page.notifySelectStock(new EQBasicStockInfo("清研电子", "301288"));
        TextView price = page.findViewById(R.id.stockprice);
        assertTrue(StandIn.waitFor(() -> "22.18".equals(price.getText().toString())));
        ((TextView) page.findViewById(R.id.stockvolume)).setText("500");
        page.findViewById(R.id.btn_buy).performClick();
        dialogWith("301288").findViewById(R.id.dialog_button_ok).performClick();
        dialogWith("申购 500 股成功");
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void theCapitalShowsOnThePositionsPageAndItsQuery() throws Exception {
        loggedIn();
        View positions = open(2605, WeiTuoChicangStockListNew.class).getRootView();
        TextView total = positions.findViewById(R.id.personal_market_title);
        assertTrue(StandIn.waitFor(() -> total.getText().toString().matches("[0-9.]+")));
        // laid out in the page's scroll view, the list shows a row a position; the title names the account
        ListView list = find(positions, ListView.class);
        rows(list, "|");
        View window = app.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        assertEquals(list.getAdapter().getCount(), list.getChildCount());
        assertTrue(texts(window).contains("**1234|"));
        View query = open(2906, com.evtanix.android.weituo.component.dyh.DYHAccountCapitalQuery.class);
        assertTrue(rows(query, "人民币").contains("80001234|"));
        assertTrue(texts(query.findViewById(R.id.currency_collection)).contains("美元|"));
        // each value shows whole: its text fits its column (one line cut a wider one's first digits)
        ListView capitals = find(query, ListView.class);
        assertTrue(fits(capitals.getAdapter().getView(0, null, capitals)));
    }

    @Test
    public void theSellPageShowsTheSellableShares() throws Exception {
        loggedIn();
        Transaction page = open(2604, Transaction.class);
        Transaction.getHandler(page).obtainMessage(3, "600000").sendToTarget();
        TextView hint = Transaction.getPriceHintView(page);
        assertTrue(StandIn.waitFor(() -> hint.getText().toString().startsWith("可卖")));
        StandIn.idle(300);
        assertEquals("可卖2000股", hint.getText().toString());
    }

    /** Whether the text reads on the ground it is drawn on (4.5:1). */
    static boolean reads(TextView text) {
        return TabBarTest.contrast(text.getCurrentTextColor(), TabBarTest.ground(text, text)) > 4.5;
    }

    /** The shown dialog that holds the given view, once one does. */
    static Dialog shownWith(int id) throws Exception {
        Dialog[] found = {null};
        assertTrue(StandIn.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(id) != null) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        }));
        return found[0];
    }

    @Test
    public void aFlashOrderIsPlacedFromTheStockPage() throws Exception {
        loggedIn();
        EQGotoFrameAction action = new EQGotoFrameAction(1, 2205);
        action.setParam(new com.evtanix.app.event.param.EQGotoParam(1, new EQBasicStockInfo("浦发银行", "600000", "17")));
        MiddlewareProxy.executorAction(action);
        ((com.evtanix.android.ui.PageQueue) MiddlewareProxy.getUiManager().getCurFocusUIController()).fastBackForPageQueue();
        StandIn.idle(100);
        find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(),
                com.evtanix.android.component.GGButton.class)
                .findViewById(R.id.ggbutton_trade).performClick();
        // the bar's 收起 and 买入 and the confirmation's right button read (they were pale grey on pale grounds)
        Dialog bar = shownWith(R.id.buy);
        assertTrue(reads(bar.findViewById(R.id.flash_002)) && reads(bar.findViewById(R.id.buy)));
        bar.findViewById(R.id.buy).performClick();
        Dialog order = shownWith(R.id.button_order);
        TextView price = order.findViewById(R.id.edit_price);
        // its 买入数量 hint reads on the dialog's ground (it was #AAAAAA on #F5F5F5)
        TextView number = order.findViewById(R.id.edit_number);
        assertTrue(TabBarTest.contrast(number.getCurrentHintTextColor(), TabBarTest.ground(number, number)) > 4.5);
        assertTrue(StandIn.waitFor(() -> price.getText().length() > 0));
        number.setText("100");
        order.findViewById(R.id.button_order).performClick();
        TextView confirm = dialogWith("确认买入").findViewById(R.id.btn_right);
        assertTrue(reads(confirm));
        confirm.performClick();
        // its 确定 leaves a pending stock with no name, which kept 持仓 from asking its capital and positions
        dialogWith("合同号").findViewById(R.id.btn_left).performClick();
        // and opens 当日委托 with the order (it asked for 2607, which no page node holds, and left the stock page)
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 2610
                && texts(app.getWindow().getDecorView()).contains("浦发银行|")));
        MiddlewareProxy.executorAction(new com.evtanix.app.event.action.EQBackAction(1));
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 2680));
        tapMenu("持仓");
        View positions = MiddlewareProxy.getUiManager().getCurFocusPage().getRootView();
        TextView total = positions.findViewById(R.id.personal_market_title);
        assertTrue(StandIn.waitFor(() -> total.getText().toString().matches("[0-9.]+")));
        rows(positions, "浦发银行|");
    }

    /** 一键申购, the new stocks' first page's (3485) first entry, its list of today's two with the first alone chosen. */
    static ViewGroup oneKeyApplyList() throws Exception {
        ViewGroup first = open(3485, com.evtanix.android.weituo.yjdx.NewStockFirstPage.class);
        assertTrue(StandIn.waitFor(() -> texts(first).contains("今日有2只新股")));
        View menu = first.getChildAt(0);
        for (int i = 1; !menu.hasOnClickListeners(); i++) {
            menu = first.getChildAt(i);
        }
        menu.performClick();
        ViewGroup[] list = {null};
        assertTrue(StandIn.waitFor(() -> (list[0] = MiddlewareProxy.getUiManager().getCurFocusPage().getRootView()
                .findViewById(R.id.apply_list_layout)) != null && list[0].getChildCount() == 2));
        for (int i = 0; i < list[0].getChildCount(); i++) {
            com.evtanix.android.weituo.apply.OneKeyApplyItemView item =
                    (com.evtanix.android.weituo.apply.OneKeyApplyItemView) list[0].getChildAt(i);
            if (item.isSelectApply() != (i == 0)) {
                item.findViewById(R.id.stock_info_layout).performClick();
            }
        }
        return list[0];
    }

    @Test
    public void theNewStockPageCountsAndConfirmsTodaysNewStocks() throws Exception {
        loggedIn();
        ViewGroup list = oneKeyApplyList();
        // the one-key page is titled as such (its title was the agreement's)
        assertEquals("一键申购", ((TextView) MiddlewareProxy.getUiManager().getTitleBar().findViewById(R.id.label))
                .getText().toString());
        // the first (732168) is chosen, the others left out
        assertTrue(texts(list.getChildAt(0)).contains("732168|"));
        list.getRootView().findViewById(R.id.submit_button).performClick();
        Dialog confirm = dialogWith("申购确认");
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("732168 华智申购 申购价 15.62 申购 5000 股"));
        // confirmed, the subscription is sent at once and its result shows in the process dialog
        confirm.findViewById(R.id.btn_right).performClick();
        dialogWith("（732168）申购成功5000股").findViewById(R.id.btn_ok).performClick();
        // and listed by the first page's next entry, 我的申购查询 (3487)
        ViewGroup first = open(3485, com.evtanix.android.weituo.yjdx.NewStockFirstPage.class);
        for (int i = 0; i < first.getChildCount(); i++) {
            if (texts(first.getChildAt(i)).contains("我的申购查询|")) {
                first.getChildAt(i).performClick();
            }
        }
        assertTrue(rows(find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(),
                com.evtanix.android.weituo.yjdx.NewStockPurchaseQuery.class), "732168").contains("申购5000股"));
    }

    @Test
    public void theNewStockHistoryListsAPastSubscriptionOfTheChosenState() throws Exception {
        loggedIn();
        ViewGroup first = open(3485, com.evtanix.android.weituo.yjdx.NewStockFirstPage.class);
        for (int i = 0; i < first.getChildCount(); i++) {
            if (texts(first.getChildAt(i)).contains("我的申购查询|")) {
                first.getChildAt(i).performClick();
            }
        }
        // the purchase query's title button 查询历史 opens the history (3488)
        StandIn.idle(100);
        find(MiddlewareProxy.getUiManager().getTitleBar(), com.evtanix.android.component.TitleBarTextView.class)
                .findViewById(R.id.click_view).performClick();
        StandIn.idle(100);
        View page = MiddlewareProxy.getUiManager().getCurFocusPage().getRootView();
        // 已中签 picked in the state dialog, the start put back to the month before today
        page.findViewById(R.id.status_layout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        ((TextView) page.findViewById(R.id.start_date_text)).setText(new java.text.SimpleDateFormat("yyyy-MM-dd")
                .format(new java.util.Date(System.currentTimeMillis() - 30L * 24 * 3600 * 1000)));
        page.findViewById(R.id.query_button).performClick();
        String rows = rows(page, "732059|");
        assertTrue(rows, rows.contains("732059|华康申购|12.30|5000股|中签|") && !rows.contains("301266"));
    }

    /** Taps the entry of the given title in the trade menu (2680) that shows, as a finger does: the list's click on its row. */
    public static void tapMenu(String title) throws Exception {
        com.evtanix.android.weituo.component.WeituoHost menu = find(MiddlewareProxy.getUiManager().getCurFocusPage()
                .getRootView(), com.evtanix.android.weituo.component.WeituoHost.class);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            View row = menu.getAdapter().getView(i, null, menu);
            if (texts(row).contains(title + "|")) {
                menu.performItemClick(row, i, i);
                StandIn.idle(100);
                return;
            }
        }
        throw new AssertionError("no entry " + title);
    }

    @Test
    public void theTradeMenusHistoryOrdersListAnOrderOfTheChosenDates() throws Exception {
        loggedIn();
        order(2682, "600000", "9.70", "100");
        MiddlewareProxy.executorAction(new com.evtanix.app.event.action.EQBackAction(1));
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 2680));
        tapMenu("历史委托");
        View page = MiddlewareProxy.getUiManager().getCurFocusPage().getRootView();
        // the range the page opens with ends yesterday: the user picks today as its end
        ((TextView) page.findViewById(R.id.history_end)).setText(new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()));
        page.findViewById(R.id.btn_query).performClick();
        String rows = rows(page, "9.70");
        assertTrue(rows, rows.contains("600000|"));
        // the list stands below the date bar, laid out at a phone's size
        View window = app.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        assertTrue(find(page, ListView.class).getHeight() > 0);
    }

    @Test
    public void theHistoryOrdersEmptiedBeginDateOpensThePickerOnToday() throws Exception {
        loggedIn();
        tapMenu("历史委托");
        View page = MiddlewareProxy.getUiManager().getCurFocusPage().getRootView();
        TextView begin = page.findViewById(R.id.history_begin);
        begin.setText("");
        // the emptied field, tapped, opens the picker on today (its text was cut as yyyyMMdd and threw)
        begin.performClick();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR), picker.getDatePicker().getYear());
    }

    @Test
    public void theTradeMenusExitLogsOutToTheLogin() throws Exception {
        loggedIn();
        tapMenu("退出委托");
        ((AlertDialog) dialogWith("确定退出委托")).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 2602));
        assertFalse(MiddlewareProxy.getmRuntimeDataManager().isLoginState());
        // the login made again reads 登录 on its button, as the first did (a soft keyboard had set the device theme, with near-white button text)
        assertTrue(reads(find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), WeituoLogin.class).loginButton));
    }

    @Test
    public void theFirstPagesTradeEntryOpensTheStockFirstPageOnceLoggedIn() throws Exception {
        loggedIn();
        com.evtanix.plat.android.TabBarTest.tap(app.getTabWidget().getChildAt(0));
        com.evtanix.plat.android.TabBarTest.tapEntry(app, "委托交易");
        // the trade navigation (2932) opens on its first page, the stock first page (4036), whose menu shows
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 4036));
        View window = app.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        ListView menu = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), ListView.class);
        assertTrue(menu.getHeight() > 0 && texts(menu).contains("多银行资金管理|") && texts(menu).contains("基金认购|"));
    }
}
