package com.evtanix.android.weituo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.component.Browser;
import com.evtanix.android.weituo.component.hkustrade.HkUsTradeChicangStockList;
import com.evtanix.android.weituo.component.hkustrade.HkUsTransaction;
import com.evtanix.android.weituo.component.WeituoLogin;
import com.evtanix.android.weituo.hkustrade.HkUsTradeFirstPage;
import com.evtanix.android.weituo.hkustrade.HkUsTradeLogin;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.android.weituo.yyb.WeituoYYBInfo;
import com.evtanix.android.weituo.hkustrade.WeiTuoHKTodayDeal;
import com.evtanix.android.weituo.hkustrade.WeiTuoHKTodayWT;
import com.evtanix.android.weituo.hkustrade.widget.HkUsStockWDMMView;
import com.evtanix.android.weituo.otc.OTCFirstPage;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.TabBarTest;
import com.evtanix.standin.StandIn;

import unnamed.AccountManager;
import unnamed.TradeStatusUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * HK/US trading against the stand-in's HK/US trade server (stubs/server/hkus.py and data/hkus.json): from the
 * trade tab through its title bar's HK/US tab to the HK/US login, there with the HK broker of the user's broker
 * list, and on to the HK/US first page with the account's summary; its positions entry shows the positions and
 * capital, where the page navigation's buy opens the buy page, a buy of a HK stock picked from the search with its
 * confirmation, then the shares in the HK/US positions, the cash in the HKD capital and the order in today's HK/US
 * orders, which come as JSON through HURetrofit; a sale of a US stock from the first page's sell entry, then the
 * deal in today's deals and the shares left in the positions.
 * The account's state stays in the stand-in between the tests, so each checks what its own order changed. The back key
 * returns from the positions to the HK/US first page.
 */
@RunWith(RobolectricTestRunner.class)
public class HkUsTradeTest {

    /**
     * Starts and ends the app as a new process would find it: with no trade account known, as on a new device (an
     * A-share account of an earlier test would be logged in again and open its trade navigation, 2932).
     */
    @Before
    @After
    public void endApp() {
        // before the first start of the JVM there is no runtime and no account
        if (MiddlewareProxy.getmRuntimeDataManager() != null) {
            WeituoAccountManager.getInstance().clearCurrentThsUserAllWeituoData(false);
        }
        StandIn.endApp();
    }

    static <T extends View> T show(Hexin app, int layout, Class<T> type) {
        ViewGroup root = (ViewGroup) LayoutInflater.from(app).inflate(layout, null);
        app.setContentView(root);
        return TradeTest.find(root, type);
    }

    /**
     * Signs in the app's user, opens the trade tab, whose login asks for the user's brokers, taps the 港美股 tab of its
     * title bar, which opens the HK/US login, picks the HK broker in the login's broker list and logs in there,
     * until the login has gone on to the HK/US first page.
     */
    public static HkUsTradeFirstPage loggedIn() throws Exception {
        StandIn.startApp();
        MiddlewareProxy.getUserInfo().loadContent("uname=13800000000&passwd=x");
        TabBarTest.tap(((Hexin) MiddlewareProxy.getHexin()).getTabWidget().getChildAt(3));
        WeituoLogin trade = TradeTest.find(focus(), WeituoLogin.class);
        // the branches are asked for 10 ms after the page shows (AbstractWeituoLogin.postLoginCheck)
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertTrue(StandIn.waitFor(() -> trade.yybNames != null && hkBroker() >= 0));
        View window = MiddlewareProxy.getHexin().getWindow().getDecorView();
        // the title's chosen tab, A股 here and 港美股 on the HK/US login, and the picked broker's name read on their
        // grounds, by day and at night (white stood on #3B7DDD at 4.0:1 and on #E0A800 at 2.2:1, the name on #00897B
        // at 2.9:1)
        assertTrue(TradeTest.reads(window.findViewById(R.id.stock)));
        // and 模拟's tip mark, weituo_ws_type_selected, also the ground of a chosen 模拟 under white (#43A047 stood on
        // the tab at 2.9:1, white on it at 3.3:1)
        int moni = ((GradientDrawable) ((ImageView) window.findViewById(R.id.iv_moni)).getDrawable()).getColor()
                .getDefaultColor();
        assertTrue(TabBarTest.contrast(moni, TabBarTest.ground(window.findViewById(R.id.t_moni), window)) >= 3
                && TabBarTest.contrast(moni, Color.WHITE) >= 4.5);
        window.findViewById(R.id.marge).performClick();
        StandIn.idle(100);
        HkUsTradeLogin login = TradeTest.find(focus(), HkUsTradeLogin.class);
        login.findViewById(R.id.select_yyb).performClick();
        ListView brokers = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.spinner_expand_listview);
        int hkus = hkBroker();
        brokers.performItemClick(brokers.getAdapter().getView(hkus, null, brokers), hkus, hkus);
        assertTrue(TradeTest.reads(window.findViewById(R.id.marge)) && TradeTest.reads(login.findViewById(R.id.yyb_tv)));
        // and 忘记密码 (#E93030 on #F5F5F5, 3.9:1) and the name's hint 选择券商 (#333333 on the night #00574E, 1.5:1)
        TextView name = login.findViewById(R.id.yyb_tv);
        assertTrue(TradeTest.reads(login.findViewById(R.id.forgot_pwd))
                && TabBarTest.contrast(name.getCurrentHintTextColor(), TabBarTest.ground(name, name)) > 4.5);
        ((TextView) login.findViewById(R.id.account_input)).setText("66001234");
        login.mPasswordEdit.setText("123456");
        login.findViewById(R.id.login_btn).performClick();
        assertTrue(StandIn.waitFor(() -> TradeTest.find(focus(), HkUsTradeFirstPage.class) != null));
        return TradeTest.find(focus(), HkUsTradeFirstPage.class);
    }

    /** The position of the first HK broker in the user's broker list, -1 while none is listed. */
    static int hkBroker() {
        List<WeituoYYBInfo> brokers = AccountManager.getInstance().getAccountStore().getAccountList();
        for (int i = 0; i < brokers.size(); i++) {
            if (TradeStatusUtils.hasFlag2(brokers.get(i).yybfunc)) {
                return i;
            }
        }
        return -1;
    }

    static View focus() {
        return MiddlewareProxy.getUiManager().getCurFocusPage().getRootView();
    }

    /**
     * Opens the buy or sell page from the HK/US first page's entry, enters an order for the stock and confirms it,
     * until the contract number shows.
     */
    public static void order(HkUsTradeFirstPage first, int entry, String name, String code, String price, String quantity)
            throws Exception {
        first.findViewById(entry).performClick();
        StandIn.idle(100);
        HkUsTransaction page = TradeTest.find(focus(), HkUsTransaction.class);
        page.parseRuntimeParam(new EQParam(1, new EQBasicStockInfo(name, code)));
        page.request();
        TextView shown = page.findViewById(R.id.stockname);
        assertTrue(StandIn.waitFor(() -> name.equals(shown.getText().toString())));
        ((TextView) page.findViewById(R.id.stockprice)).setText(price);
        ((TextView) page.findViewById(R.id.stockvolume)).setText(quantity);
        readable(page);
        page.findViewById(R.id.btn_transaction).performClick();
        TradeTest.dialogWith(code).findViewById(R.id.ok_btn).performClick();
        TradeTest.dialogWith("合同号");
    }

    /**
     * The price, the quantity, the buy or sell button's word, the stock's code and its 可买/可卖 read on their grounds
     * (the fields were solid red or green under dark text, the button's white on a light red, the code and 可卖 the
     * theme's faint grey on the pink page).
     */
    static void readable(HkUsTransaction page) {
        for (int id : new int[] {R.id.stockprice, R.id.stockvolume, R.id.btn_transaction, R.id.stockcode,
                R.id.couldbuy}) {
            assertTrue(TradeTest.reads(page.findViewById(id)));
        }
    }

    /** Taps the button of the HK/US page navigation's bar (2930) that names the page. */
    public static void tapBar(String title) throws Exception {
        ArrayList<View> found = new ArrayList<>();
        MiddlewareProxy.getHexin().getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view.hasOnClickListeners()) {
                view.performClick();
                StandIn.idle(100);
                return;
            }
        }
        throw new AssertionError("no bar button " + title);
    }

    /**
     * The first page shows the account's summary (the HKD and USD parts at the data file's rates) and closes its
     * waiting dialog; its 持仓 entry shows the positions (400 of 00700) and the HKD capital; there the bar's 买入
     * opens the buy page, where 00700 typed lists its search row, which, picked, shows its five levels and takes
     * their sell 1 (388.61) as the price of the order of 100; confirmed, the bar's 持仓 shows 500 shares and the
     * cash 38861 less, its 委托 today's order, and back on the first page the summary 38861 less available.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theSummaryAndPositionsShowAndABuyPickedFromTheSearchShowsInThem() throws Exception {
        HkUsTradeFirstPage first = loggedIn();
        TextView free = first.findViewById(R.id.total_free);
        assertTrue(StandIn.waitFor(() -> free.getText().toString().matches("[0-9.]+")));
        assertTrue(TradeTest.texts(first).matches(".*\\|浮动盈亏\\|\\+[0-9.]+\\|市值\\|[0-9.]+\\|可用资金\\|[0-9.]+\\|.*"));
        double freeBefore = Double.parseDouble(free.getText().toString());
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting == null || !waiting.isShowing());

        first.findViewById(R.id.hk_us_check_position).performClick();
        StandIn.idle(100);
        View positions = focus();
        assertTrue(TradeTest.rows(positions, "腾讯控股").contains("腾讯控股|155440.00|15360.00|10.97%|400|400|"));
        TextView cash = positions.findViewById(R.id.avaliable_value);
        assertTrue(StandIn.waitFor(() -> "300000.00".equals(cash.getText().toString())));

        tapBar("买入");
        HkUsTransaction buy = TradeTest.find(focus(), HkUsTransaction.class);
        // laid out, the price field is as high as its − and + beside it, so the line under it leaves their signs whole
        layOut();
        TextView minus = buy.findViewById(R.id.content_price_sub);
        assertTrue("−".equals(minus.getText().toString()) && minus.getHeight() > 0
                && buy.findViewById(R.id.stockprice).getBottom() == minus.getBottom());
        EditText code = buy.findViewById(R.id.auto_stockcode);
        // the code field's hint (股票代码) reads on the page's pink ground (it was white on it)
        assertTrue(TabBarTest.contrast(code.getCurrentHintTextColor(), TabBarTest.ground(code, buy)) > 4.5);
        code.getOnFocusChangeListener().onFocusChange(code, true);
        code.setText("00700");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ListView search = buy.findViewById(R.id.stock_search_list);
        assertTrue(TradeTest.rows(search, "00700").contains("腾讯控股|"));
        search.performItemClick(search.getAdapter().getView(0, null, search), 0, 0);
        TextView name = buy.findViewById(R.id.stockname);
        assertTrue(StandIn.waitFor(() -> "腾讯控股".equals(name.getText().toString())));
        // the five levels (page 1211) come in and the price takes their sell 1, a cent above the last price
        TextView price = buy.findViewById(R.id.stockprice);
        assertTrue(StandIn.waitFor(() -> "388.61".equals(price.getText().toString())));
        // at 320 px the five levels stand beside the form, their ten rows as far apart as their text is high (they
        // were drawn on top of each other in a band under the form)
        layOut(320, 470);
        HkUsStockWDMMView levels = buy.findViewById(R.id.one_buy_sale);
        assertTrue(levels.isShown() && levels.getLeft() >= buy.findViewById(R.id.btn_transaction).getRight());
        List<float[]> drawn = levelRows(levels);
        assertTrue(drawn.size() == 10 && drawn.get(9)[0] <= levels.getHeight());
        for (int i = 1; i < drawn.size(); i++) {
            assertTrue(drawn.get(i)[0] - drawn.get(i - 1)[0] >= drawn.get(i)[1]);
        }
        ((TextView) buy.findViewById(R.id.stockvolume)).setText("100");
        readable(buy);
        buy.findViewById(R.id.btn_transaction).performClick();
        TradeTest.dialogWith("00700").findViewById(R.id.ok_btn).performClick();
        TradeTest.dialogWith("合同号");

        tapBar("持仓");
        View after = focus();
        assertTrue(TradeTest.rows(after, "|500|500|").contains("腾讯控股|194300.00|"));
        TextView cashAfter = after.findViewById(R.id.avaliable_value);
        assertTrue(StandIn.waitFor(() -> "261139.00".equals(cashAfter.getText().toString())));
        // laid out at a phone's size, the capital and the position rows show
        layOut();
        assertTrue(cashAfter.isShown() && cashAfter.getHeight() > 0);
        assertTrue(TradeTest.find(after, ListView.class).getChildCount() > 0);

        tapBar("委托");
        WeiTuoHKTodayWT orders = TradeTest.find(focus(), WeiTuoHKTodayWT.class);
        assertTrue(TradeTest.rows(orders, "腾讯控股").contains("388.610"));
        // laid out, a row's name, price, quantity and status stand side by side, each under the head of its column
        layOut();
        View row = ((ListView) orders.findViewById(R.id.weituolist)).getChildAt(0);
        // its side (买) and currency (HKD) icons show
        for (int icon : new int[] {R.id.buysale_image, R.id.stock_type_image}) {
            assertTrue(row.findViewById(icon).isShown() && row.findViewById(icon).getWidth() > 0);
        }
        int[] heads = {R.id.wtsj_title, R.id.wtcb_title, R.id.wtcj_title, R.id.statu_title};
        int[] cells = {R.id.result0, R.id.result2, R.id.result3, R.id.result7};
        int right = 0;
        for (int i = 0; i < heads.length; i++) {
            TextView head = orders.findViewById(heads[i]);
            View cell = row.findViewById(cells[i]);
            int[] x = new int[2];
            int[] headX = new int[2];
            cell.getLocationInWindow(x);
            head.getLocationInWindow(headX);
            assertTrue(head.getText().length() > 0 && head.getHeight() > 0 && cell.getHeight() > 0);
            assertTrue(x[0] >= right && x[0] + cell.getWidth() > headX[0] && x[0] < headX[0] + head.getWidth());
            right = x[0] + cell.getWidth();
        }
        // at 320 px the name, the code and the date and time stand each whole, in a colour that reads on the row (the
        // code was 4 px wide, the date broken in two)
        layOut(320, 470);
        row = ((ListView) orders.findViewById(R.id.weituolist)).getChildAt(0);
        assertTrue("00700".equals(((TextView) row.findViewById(R.id.result1)).getText().toString()));
        for (int id : new int[] {R.id.result0, R.id.result1, R.id.result5}) {
            TextView cell = row.findViewById(id);
            assertTrue(TradeTest.reads(cell));
            for (String word : cell.getText().toString().split(" ")) {
                assertTrue(word, cell.getPaint().measureText(word) <= cell.getWidth() - cell.getTotalPaddingLeft()
                        - cell.getTotalPaddingRight());
            }
        }
        // back on the first page, its summary asks again: 38861 less available
        MiddlewareProxy.executorAction(new EQBackAction(1));
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 2911));
        TextView freeAfter = TradeTest.find(focus(), HkUsTradeFirstPage.class).findViewById(R.id.total_free);
        String expected = String.format("%.2f", freeBefore - 38861);
        assertTrue(StandIn.waitFor(() -> expected.equals(freeAfter.getText().toString())));
    }

    /** Lays the window out at a phone's size, 1080x1920. */
    static void layOut() {
        layOut(1080, 1920);
    }

    public static void layOut(int width, int height) {
        View window = MiddlewareProxy.getHexin().getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, width, height);
    }

    /** The baseline and the text height of each level name (卖5 ... 买5) the five levels' panel draws. */
    static List<float[]> levelRows(View panel) {
        List<float[]> rows = new ArrayList<>();
        panel.draw(new Canvas(Bitmap.createBitmap(panel.getWidth(), panel.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                if (text.matches("[买卖][1-5]")) {
                    rows.add(new float[] {y, paint.getFontMetrics().descent - paint.getFontMetrics().ascent});
                }
            }
        });
        return rows;
    }

    /**
     * The first page's 浮动盈亏 reads in the A-share pages' rise colour (new_red; it was the pale global_red), its
     * 意见反馈 (1726) goes back to it, also after a question that opens its answer (2804) (1726 cleared the first page
     * from the stack), and its 退出交易 reads on its pale red (the light text stood at 1.3:1) and, confirmed, logs out
     * to the HK/US login (2628).
     */
    @Test
    public void theFirstPagesProfitAndExitReadAndItsFeedbackGoesBackToIt() throws Exception {
        HkUsTradeFirstPage first = loggedIn();
        TextView profit = first.findViewById(R.id.total_assets);
        assertTrue(StandIn.waitFor(() -> profit.getText().toString().startsWith("+")));
        assertTrue(profit.getCurrentTextColor() == first.getResources().getColor(R.color.new_red)
                && TradeTest.reads(profit));

        first.findViewById(R.id.layout_feedback).performClick();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 1726));
        ArrayList<View> found = new ArrayList<>();
        assertTrue(StandIn.waitFor(() -> {
            focus().findViewsWithText(found, "行情不刷新怎么办？", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        }));
        // 提交, with nothing yet to send, reads on its grey (white stood on a light grey at 2.8:1), the field's hint on
        // its white (#999999, 2.85:1)
        assertTrue(TradeTest.reads(focus().findViewById(R.id.send)));
        EditText input = focus().findViewById(R.id.input_edit);
        assertTrue(TabBarTest.contrast(input.getCurrentHintTextColor(), TabBarTest.ground(input, input)) > 4.5);
        View question = found.get(0);
        while (!question.hasOnClickListeners()) {
            question = (View) question.getParent();
        }
        question.performClick();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 2804));
        assertTrue(TradeMenusTest.back() == 1726 && TradeMenusTest.back() == 2911);

        first = TradeTest.find(focus(), HkUsTradeFirstPage.class);
        TextView exit = first.findViewById(R.id.confirm_button);
        // its word centred: appcompat, which builds the layouts' buttons, found no buttonStyle in the theme
        assertTrue(TradeTest.reads(exit) && exit.getGravity() == Gravity.CENTER);
        exit.performClick();
        TradeTest.dialogWith("确定退出").findViewById(R.id.btn_left).performClick();
        assertTrue(StandIn.waitFor(() -> TradeTest.find(focus(), HkUsTradeLogin.class) != null));
    }

    /**
     * 柜台产品 (3641), from the first page's 委托交易: its 更多 and each product's name and state (认购中) read on their
     * grounds (the theme's grey stood at 2.9:1, the name's blue at 3.9:1).
     */
    @Test
    public void theOtcFirstPagesMoreAndProductsRead() throws Exception {
        TradeTest.loggedIn();
        Hexin app = (Hexin) MiddlewareProxy.getHexin();
        TabBarTest.tap(app.getTabWidget().getChildAt(0));
        TabBarTest.tapEntry(app, "委托交易");
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 4036));
        OTCFirstPage otc = TradeFamiliesTest.tap(0, "柜台产品", OTCFirstPage.class);
        assertTrue(TradeTest.reads(otc.findViewById(R.id.otc_more)));
        ListView products = otc.findViewById(R.id.table_listview);
        assertTrue(StandIn.waitFor(() -> products.getAdapter() != null && products.getAdapter().getCount() > 0));
        View row = products.getAdapter().getView(0, null, products);
        assertTrue("认购中".equals(((TextView) row.findViewById(R.id.more)).getText().toString()));
        for (int id : new int[] {R.id.name, R.id.more}) {
            assertTrue(TabBarTest.contrast(((TextView) row.findViewById(id)).getCurrentTextColor(),
                    TabBarTest.ground(products, products)) > 4.5);
        }
    }

    /**
     * A US sale; its result's 确定 leaves the code field empty and shows the holdings list, each row the holding's code
     * and name (the page took the capital's one-row answer for its holdings: a wordless row over the form), where a
     * tap fills the form; then the deal in today's deals and orders, and the shares left in the positions.
     */
    @Test
    public void aUsSellFillsAndShowsInTodaysDealsAndPositions() throws Exception {
        order(loggedIn(), R.id.hk_us_sell, "苹果", "AAPL", "190.00", "10");
        HkUsTransaction sell = TradeTest.find(focus(), HkUsTransaction.class);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ListView held = sell.findViewById(R.id.listView);
        String rows = TradeTest.rows(held, "苹果");
        assertTrue(rows, rows.contains("AAPL|苹果|") && sell.findViewById(R.id.stock_search).isShown());
        int at = rows.substring(0, rows.indexOf("AAPL|")).split("\n", -1).length - 1;
        held.performItemClick(null, at, at);
        TextView name = sell.findViewById(R.id.stockname);
        assertTrue(StandIn.waitFor(() -> "苹果".equals(name.getText().toString())) && !held.isShown());
        Hexin app = (Hexin) MiddlewareProxy.getHexin();
        WeiTuoHKTodayDeal deals = show(app, R.layout.component_weituo_hk_today_deal, WeiTuoHKTodayDeal.class);
        deals.onForeground();
        String row = TradeTest.rows(deals, "苹果");
        assertTrue(row, row.contains("|卖|") && row.contains("190.000"));
        // today's orders write the sale in a blue that reads on its row (it was 3.9:1)
        WeiTuoHKTodayWT orders = show(app, R.layout.component_weituo_hk_today_weituo, WeiTuoHKTodayWT.class);
        orders.onForeground();
        TradeTest.rows(orders, "苹果");
        ListView list = orders.findViewById(R.id.weituolist);
        int sale = 0;
        while (!TradeTest.texts(list.getAdapter().getView(sale, null, list)).contains("苹果")) {
            sale++;
        }
        assertTrue(TradeTest.reads(list.getAdapter().getView(sale, null, list).findViewById(R.id.result0)));

        assertTrue(TradeTest.rows(positions(app), "苹果").contains("20|"));
    }

    @Test
    public void backFromThePositionsReturnsToTheHkUsFirstPage() throws Exception {
        loggedIn().findViewById(R.id.hk_us_check_position).performClick();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 2914));
        MiddlewareProxy.getHexin().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(StandIn.waitFor(() -> TradeTest.find(focus(), HkUsTradeFirstPage.class) != null));
    }

    /** The first page's 帮助 row, for the HK account, opens the HK instructions (it opened the US ones). */
    @Test
    public void theHelpRowOfAnHkAccountOpensTheHkInstructions() throws Exception {
        HkUsTradeFirstPage first = loggedIn();
        first.findViewById(R.id.layout_help).performClick();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 2804));
        Browser browser = TradeTest.find(focus(), Browser.class);
        String hk = first.getResources().getString(R.string.hk_shuoming);
        assertTrue(StandIn.waitFor(() -> String.valueOf(shadowOf(browser).getLastLoadedUrl()).startsWith(hk)));
    }

    static HkUsTradeChicangStockList positions(Hexin app) {
        HkUsTradeChicangStockList positions = show(app, R.layout.component_weituo_hkus_chicang_page_new,
                HkUsTradeChicangStockList.class);
        positions.onForeground();
        positions.requestByRefresh();
        return positions;
    }

    /** A holdings answer without rows, as after selling everything, empties the list instead of keeping the old rows. */
    @Test
    public void anEmptyHoldingsAnswerEmptiesThePositions() throws Exception {
        loggedIn();
        HkUsTradeChicangStockList positions = positions((Hexin) MiddlewareProxy.getHexin());
        TradeTest.rows(positions, "苹果");
        positions.receive(new StuffTableStruct(false));
        ListView list = TradeTest.find(positions, ListView.class);
        assertTrue(StandIn.waitFor(() -> list.getAdapter().getCount() == 0));
    }

    /**
     * A text reply with a caption but no content, on the buy page, is passed over (its content was trimmed before the
     * null check, and the handler threw).
     */
    @Test
    public void aTextReplyWithoutContentOnTheBuyPageIsPassedOver() throws Exception {
        loggedIn().findViewById(R.id.hk_us_buy).performClick();
        StandIn.idle(100);
        HkUsTransaction buy = TradeTest.find(focus(), HkUsTransaction.class);
        StuffTextStruct reply = new StuffTextStruct(StuffTextStruct.TEXT_DIALOG);
        reply.setId(3000);
        reply.setCaption("提示");
        buy.receive(reply);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(buy.isShown());
    }
}
