package com.evtanix.android.weituo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.evtanix.android.weituo.component.otc.view.GoPageBar;
import com.evtanix.android.weituo.hkustrade.HkUsTradeFirstPage;
import com.evtanix.android.weituo.rzrq.RzrqTransaction;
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

/**
 * By taps at 320x470: the margin buy page's 市价 mode, and controls of the trade pages that showed
 * no word (blank buttons, a search with no hint, a price field with no hint, empty coloured boxes).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WordedControlsTest {

    @After
    public void endApp() {
        StandIn.endApp();
    }

    /** The current page laid out at 320x470 and drawn to /tmp/look-name.png to look at. */
    private static View drawn(String name) throws Exception {
        HkUsTradeTest.layOut(320, 470);
        View page = MiddlewareProxy.getUiManager().getCurFocusPage().getRootView();
        OptionTransferTest.look(page, "" + name);
        return page;
    }

    /** Where the view stands in the window. */
    private static Rect at(View view) {
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        return new Rect(xy[0], xy[1], xy[0] + view.getWidth(), xy[1] + view.getHeight());
    }

    /** The view of the id shows, with a word or a hint whole on it. */
    private static void worded(View page, int id) {
        TextView view = page.findViewById(id);
        CharSequence word = view.getText().length() > 0 ? view.getText() : view.getHint();
        assertTrue(page.getResources().getResourceEntryName(id), view.isShown() && word != null && word.length() > 0
                && view.getPaint().measureText(word.toString()) <= view.getWidth() && view.getHeight() > 0);
    }

    @Test
    public void theMarginBuysLimitsAndQuantityStandApartFromTheMarketPricePanel() throws Exception {
        TradeFamiliesTest.marginLoggedIn();
        RzrqTransaction buy = TradeFamiliesTest.tap(0, "融资买入", RzrqTransaction.class);
        ((TextView) buy.findViewById(R.id.stock_code_input)).setText("600000");
        buy.handleAutoCodeBack();
        TextView low = buy.findViewById(R.id.low_limit_label);
        assertTrue(StandIn.waitFor(() -> low.getText().toString().startsWith("跌停")));
        // 市价 ticked: 跌停, 涨停 and 买入数量 stand under the 不支持市价委托 panel (they moved up onto it)
        TabBarTest.tap(buy.findViewById(R.id.transaction_cb_shijia));
        drawn("2649-shijia");
        // and its 不支持市价委托 reads on the panel (#333333 on #43A047 was 3.8:1)
        assertTrue(TradeTest.reads(buy.findViewById(R.id.transaction_shijia)));
        Rect panel = at(buy.findViewById(R.id.market_price_layout));
        for (int id : new int[] {R.id.low_limit_label, R.id.high_limit_label, R.id.quantity_input}) {
            assertTrue(buy.findViewById(id).isShown() && at(buy.findViewById(id)).top >= panel.bottom);
        }
        // untick: the price row again, the limits under it
        TabBarTest.tap(buy.findViewById(R.id.transaction_cb_shijia));
        drawn("2649");
        assertTrue(at(low).top >= at(buy.findViewById(R.id.shijia_layout)).bottom);
    }

    @Test
    public void theTradePagesControlsSayWhatTheyDoOrTake() throws Exception {
        // 3616's order buttons before a contract is picked
        OptionTransferTest.openFromOptionsFirstPage(R.id.jy_btn, 3616);
        StandIn.idle(100);
        View option = drawn("3616");
        worded(option, R.id.stock_option_buy);
        worded(option, R.id.stock_option_sale);
        // 当日委托's refresh bar and 柜台产品's product list (3642): its search and the red box under it
        Hexin app = (Hexin) MiddlewareProxy.getHexin();
        TabBarTest.tap(app.getTabWidget().getChildAt(0));
        TabBarTest.tapEntry(app, "委托交易");
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 4036));
        TradeFamiliesTest.tap(0, "当日委托", View.class);
        worded(drawn("2610"), R.id.refresh_button_0269);
        TradeMenusTest.back();
        TradeFamiliesTest.tap(0, "柜台产品", GoPageBar.class).performItemClick(null, 0, 0);
        StandIn.idle(100);
        View products = drawn("3642");
        worded(products, R.id.search_edit);
        worded(products, R.id.text_view_0fae);
        assertTrue(TradeTest.reads(products.findViewById(R.id.text_view_0fae)));
        // HK/US buy and sell: the price field between − and +, and no wordless box (the order type's arrows) over it
        // the HK/US first page's account button (a bare cream square), which opens the online account page
        HkUsTradeFirstPage first = HkUsTradeTest.loggedIn();
        worded(drawn("2911"), R.id.hkus_account_online_button);
        TabBarTest.tap(first.findViewById(R.id.hkus_account_online_button));
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 2804));
        TradeMenusTest.back();
        first.findViewById(R.id.hk_us_check_position).performClick();
        StandIn.idle(100);
        for (String side : new String[] {"买入", "卖出"}) {
            HkUsTradeTest.tapBar(side);
            View page = drawn(side);
            worded(page, R.id.stockprice);
            worded(page, R.id.contentstyle);
            assertFalse(page.findViewById(R.id.content_style_left).isShown()
                    || page.findViewById(R.id.content_style_right).isShown());
        }
    }
}
