package com.evtanix.android.weituo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.weituo.component.hkustrade.HkUsTradeChicangStockList;
import com.evtanix.android.weituo.component.hkustrade.HkUsTransaction;
import com.evtanix.android.weituo.hkustrade.HkUsTradeChicangPersonalCapitalNew;
import com.evtanix.android.weituo.component.WeituoLogin;
import com.evtanix.android.weituo.hkustrade.HkUsTradeFirstPage;
import com.evtanix.android.weituo.hkustrade.HkUsTradeLogin;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.android.weituo.yyb.WeituoYYBInfo;
import com.evtanix.android.weituo.hkustrade.WeiTuoHKTodayDeal;
import com.evtanix.android.weituo.hkustrade.WeiTuoHKTodayWT;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.R;
import com.evtanix.standin.StandIn;

import unnamed.AccountManager;
import unnamed.TradeStatusUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * HK/US trading against the stand-in's HK/US trade server (stubs/server/hkus.py and data/hkus.json): from the
 * trade tab through its title bar's HK/US tab to the HK/US login, there with the HK broker of the user's broker
 * list, and on to the HK/US first page, whose buy entry opens the buy page, a buy of a HK stock with its confirmation, then the order in today's HK/US orders, which come as
 * JSON through HURetrofit, the shares in the HK/US positions and the cash in the HKD capital; a sale of a US
 * stock from the first page's sell entry, then the deal in today's deals and the shares left in the positions.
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
        WeituoAccountManager.getInstance().clearCurrentThsUserAllWeituoData(false);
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
    static HkUsTradeFirstPage loggedIn() throws Exception {
        StandIn.startApp();
        MiddlewareProxy.getUserInfo().loadContent("uname=13800000000&passwd=x");
        WeituoLogin trade = TradeTest.open(2602, WeituoLogin.class);
        assertTrue(StandIn.waitFor(() -> trade.yybNames != null && hkBroker() >= 0));
        MiddlewareProxy.getHexin().getWindow().getDecorView().findViewById(R.id.marge).performClick();
        StandIn.idle(100);
        HkUsTradeLogin login = TradeTest.find(focus(), HkUsTradeLogin.class);
        login.findViewById(R.id.select_yyb).performClick();
        ListView brokers = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.spinner_expand_listview);
        int hkus = hkBroker();
        brokers.performItemClick(brokers.getAdapter().getView(hkus, null, brokers), hkus, hkus);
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
    static void order(HkUsTradeFirstPage first, int entry, String name, String code, String price, String quantity)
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
        page.findViewById(R.id.btn_transaction).performClick();
        TradeTest.dialogWith(code).findViewById(R.id.ok_btn).performClick();
        TradeTest.dialogWith("合同号");
    }

    @Test
    public void aHkBuyIsConfirmedAndShowsInOrdersPositionsAndCapital() throws Exception {
        order(loggedIn(), R.id.hk_us_buy, "腾讯控股", "00700", "390.00", "100");
        Hexin app = (Hexin) MiddlewareProxy.getHexin();

        WeiTuoHKTodayWT orders = show(app, R.layout.component_weituo_hk_today_weituo, WeiTuoHKTodayWT.class);
        orders.onForeground();
        assertTrue(TradeTest.rows(orders, "腾讯控股").contains("390.000"));

        assertTrue(TradeTest.rows(positions(app), "腾讯控股").contains("500|"));

        HkUsTradeChicangPersonalCapitalNew capital = show(app, R.layout.component_weituo_hkus_chicang_page_new,
                HkUsTradeChicangPersonalCapitalNew.class);
        capital.onForeground();
        capital.request();
        assertTrue(StandIn.waitFor(() -> TradeTest.texts(capital).contains("261000.00")));
    }

    @Test
    public void aUsSellFillsAndShowsInTodaysDealsAndPositions() throws Exception {
        order(loggedIn(), R.id.hk_us_sell, "苹果", "AAPL", "190.00", "10");
        Hexin app = (Hexin) MiddlewareProxy.getHexin();
        WeiTuoHKTodayDeal deals = show(app, R.layout.component_weituo_hk_today_deal, WeiTuoHKTodayDeal.class);
        deals.onForeground();
        String row = TradeTest.rows(deals, "苹果");
        assertTrue(row, row.contains("卖出") && row.contains("190.000"));

        assertTrue(TradeTest.rows(positions(app), "苹果").contains("20|"));
    }

    @Test
    public void backFromThePositionsReturnsToTheHkUsFirstPage() throws Exception {
        loggedIn().findViewById(R.id.hk_us_check_position).performClick();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 2914));
        MiddlewareProxy.getHexin().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(StandIn.waitFor(() -> TradeTest.find(focus(), HkUsTradeFirstPage.class) != null));
    }

    static HkUsTradeChicangStockList positions(Hexin app) {
        HkUsTradeChicangStockList positions = show(app, R.layout.component_weituo_hkus_chicang_page_new,
                HkUsTradeChicangStockList.class);
        positions.onForeground();
        positions.requestByRefresh();
        return positions;
    }
}
