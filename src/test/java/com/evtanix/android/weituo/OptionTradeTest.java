package com.evtanix.android.weituo;

import static com.evtanix.android.weituo.TradeTest.find;
import static com.evtanix.android.weituo.TradeTest.loggedIn;
import static com.evtanix.android.weituo.TradeTest.rows;
import static com.evtanix.android.weituo.TradeTest.tapMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.weituo.component.ggqq.StockOptionQqhyPopupWindow;
import com.evtanix.android.weituo.component.ggqq.StockOptionTransaction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.standin.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Options trading: the options first page's 交易 (3616, StockOptionTransaction) against the stand-in
 * (stubs/server/trade.py): a contract chosen in its contract list, an order placed, listed and cancelled, a held
 * contract sold to close, and the orders the stand-in refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class OptionTradeTest {

    @After
    public void endApp() {
        StandIn.endApp();
    }

    /** Logs in, then in the trade menu's 个股期权 to the options account, and taps the options first page's 交易. */
    static StockOptionTransaction tradePage() throws Exception {
        loggedIn();
        tapMenu("个股期权");
        Dialog login = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && TradeTest.texts(d.getWindow().getDecorView()).contains("期权账户登录"))
                .findFirst().get();
        ((TextView) login.findViewById(R.id.option_account_input)).setText("80001234");
        ((TextView) login.findViewById(R.id.password_input)).setText("123456");
        login.findViewById(R.id.authentication_ok).performClick();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 3601));
        return openTrade();
    }

    private static StockOptionTransaction openTrade() throws Exception {
        MiddlewareProxy.getUiManager().getCurFocusPage().getRootView().findViewById(R.id.jy_btn).performClick();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 3616));
        StockOptionTransaction page = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(),
                StockOptionTransaction.class);
        // the positions under the form hold the contract the account holds
        View held = page.findViewById(R.id.chicang_stock_option_list);
        assertTrue(StandIn.waitFor(() -> TradeTest.texts(held).contains("浦发银行购12月1000|")));
        return page;
    }

    /** Taps the contract field and, in the contract list it opens, the row of the contract. */
    public static void choose(StockOptionTransaction page, String name) throws Exception {
        page.findViewById(R.id.stockname).performClick();
        java.lang.reflect.Field field = StockOptionTransaction.class.getDeclaredField("mQqhyPopWindow");
        field.setAccessible(true);
        StockOptionQqhyPopupWindow popup = (StockOptionQqhyPopupWindow) field.get(page);
        ListView list = popup.listView;
        int[] row = {-1};
        assertTrue("no contract " + name, StandIn.waitFor(() -> {
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
                if (TradeTest.texts(list.getAdapter().getView(i, null, list)).contains(name + "|")) {
                    row[0] = i;
                    return true;
                }
            }
            return false;
        }));
        list.performItemClick(null, row[0], row[0]);
        TextView price = page.findViewById(R.id.stockprice);
        // the count to close is asked for only once the count to open is in
        View sale = page.findViewById(R.id.could_sale_num);
        assertTrue(StandIn.waitFor(() -> price.getText().length() > 0 && !"--".equals(text(page, R.id.could_buy_num))
                && (sale.getVisibility() != View.VISIBLE || !"--".equals(text(page, R.id.could_sale_num)))));
    }

    /** Enters the price and the count, taps the button showing the label and confirms; returns the result. */
    static Dialog order(StockOptionTransaction page, String label, String price, String count) throws Exception {
        ((TextView) page.findViewById(R.id.stockprice)).setText(price);
        ((TextView) page.findViewById(R.id.stockvolume)).setText(count);
        View button = ((TextView) page.findViewById(R.id.stock_option_buy)).getText().toString().equals(label)
                ? page.findViewById(R.id.stock_option_buy) : page.findViewById(R.id.stock_option_sale);
        assertEquals(label, ((TextView) button).getText().toString());
        button.performClick();
        return shown("数量");
    }

    /** The showing dialog holding the text, once one does (the page's waiting dialogs may show after it). */
    static Dialog shown(String text) throws Exception {
        Dialog[] found = {null};
        assertTrue("no dialog with " + text, StandIn.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && TradeTest.texts(d.getWindow().getDecorView()).contains(text)) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        }));
        return found[0];
    }

    /** Goes back to the options first page and opens its 委托查询; returns the rows once one shows the text. */
    private static String orders(String text) throws Exception {
        back(3601);
        MiddlewareProxy.getUiManager().getCurFocusPage().getRootView().findViewById(R.id.weituo_tv).performClick();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() != 3601));
        return rows(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), text);
    }

    private static void back(int to) throws Exception {
        MiddlewareProxy.getHexin().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == to));
    }

    /** Lays the window out at a phone's size. */
    private static void lay() {
        View window = MiddlewareProxy.getHexin().getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
    }

    private static String text(StockOptionTransaction page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void aContractIsBoughtListedCancelledAndAHeldOneSoldToClose() throws Exception {
        StockOptionTransaction page = tradePage();
        choose(page, "浦发银行购12月1000");
        // laid out at a phone's size, the buttons show; their labels and the counts read on their grounds
        lay();
        TextView sell = page.findViewById(R.id.stock_option_sale);
        assertTrue(sell.getHeight() > 0 && TradeTest.reads(sell) && TradeTest.reads(page.findViewById(R.id.could_sale_num)));
        // held, the contract opens on closing (平仓): 可卖平 counts the contracts held; 开仓 turns the buttons to opening
        int held = Integer.parseInt(text(page, R.id.could_sale_num));
        page.findViewById(R.id.kaicang_textview).performClick();
        Dialog confirm = order(page, "买入开仓", "0.5000", "2");
        assertTrue(TradeTest.texts(confirm.getWindow().getDecorView()).contains("金额：1000.00"));
        // its buttons read on their pale grounds (they were white on them)
        assertTrue(TradeTest.reads(confirm.findViewById(R.id.ok_btn)) && TradeTest.reads(confirm.findViewById(R.id.cancel_btn)));
        confirm.findViewById(R.id.ok_btn).performClick();
        shown("已委托").findViewById(R.id.ok_btn).performClick();
        // below the contract's price it waits (已报) in 委托查询; back on 交易, its 撤单 list offers it, a tap cancels it
        assertTrue(orders("买入开仓").contains("已报|"));
        back(3601);
        // 3601's 交易 and 退出期权账户 read on their grounds, 交易 as tall as 委托查询 beside it (pale 22 px strips)
        lay();
        View root = MiddlewareProxy.getUiManager().getCurFocusPage().getRootView();
        TextView trade = root.findViewById(R.id.jy_btn);
        assertTrue(TradeTest.reads(trade) && TradeTest.reads(root.findViewById(R.id.logout_btn))
                && trade.getHeight() == root.findViewById(R.id.weituo_tv).getHeight());
        page = openTrade();
        page.findViewById(R.id.view_chedan_click).performClick();
        View cancels = page.findViewById(R.id.chedan_stock_option_list);
        assertTrue(StandIn.waitFor(() -> TradeTest.texts(cancels).contains("买入开仓|")));
        // its 全部撤单 shows its word: a picture of it, whole (it was a plain square, 24dp wide)
        View all = cancels.findViewById(R.id.cd_all_btn);
        lay();
        assertTrue(all.getBackground() instanceof android.graphics.drawable.BitmapDrawable
                && all.getWidth() == all.getBackground().getIntrinsicWidth());
        ((android.view.ViewGroup) cancels.findViewById(R.id.contentlayout)).getChildAt(0).performClick();
        shown("确认撤单").findViewById(R.id.ok_btn).performClick();
        shown("已撤单 1 笔");
        // one held contract sold to close at its price fills, and one bought back to open
        page.findViewById(R.id.view_chicang_click).performClick();
        choose(page, "浦发银行购12月1000");
        order(page, "卖出平仓", "0.6200", "1").findViewById(R.id.ok_btn).performClick();
        shown("卖出平仓 1 张已委托").findViewById(R.id.ok_btn).performClick();
        View positions = page.findViewById(R.id.chicang_stock_option_list);
        assertTrue(StandIn.waitFor(() -> TradeTest.texts(positions).contains("|" + (held - 1) + "|" + (held - 1) + "|")));
        choose(page, "浦发银行购12月1000");
        page.findViewById(R.id.kaicang_textview).performClick();
        order(page, "买入开仓", "0.6200", "1").findViewById(R.id.ok_btn).performClick();
        shown("买入开仓 1 张已委托").findViewById(R.id.ok_btn).performClick();
        assertTrue(StandIn.waitFor(() -> TradeTest.texts(positions).contains("|" + held + "|" + held + "|")));
        // 委托查询 lists the cancelled order and the filled ones: each one's 委托类型, its count and what filled of it
        String rows = orders("卖出平仓");
        assertTrue(rows, rows.contains("买入开仓|0.5000|限价|2|0|") && rows.contains("已撤|")
                && rows.contains("卖出平仓|0.6200|限价|1|1|") && rows.contains("已成|"));
    }

    /** Writing a contract at its price, the premium received is owed as much: 3601's 总资产 stays as it was. */
    @Test
    public void aWrittenContractIsOwedNotOwned() throws Exception {
        StockOptionTransaction page = tradePage();
        back(3601);
        View root = MiddlewareProxy.getUiManager().getCurFocusPage().getRootView();
        TextView total = root.findViewById(R.id.totalasset_value), cash = root.findViewById(R.id.totalworth_value);
        assertTrue(StandIn.waitFor(() -> !"--".equals(cash.getText().toString())));
        String before = total.getText().toString(), cashBefore = cash.getText().toString();
        page = openTrade();
        choose(page, "浦发银行购12月1000");
        page.findViewById(R.id.kaicang_textview).performClick();
        order(page, "卖出开仓", "0.6200", "6").findViewById(R.id.ok_btn).performClick();
        shown("卖出开仓 6 张已委托").findViewById(R.id.ok_btn).performClick();
        back(3601);
        assertTrue(StandIn.waitFor(() -> !cashBefore.equals(cash.getText().toString())));
        assertEquals(before, total.getText().toString());
    }

    @Test
    public void aPriceTypedBackAfterARefusedDotShowsItsCount() throws Exception {
        StockOptionTransaction page = tradePage();
        choose(page, "浦发银行购12月1000");
        page.findViewById(R.id.kaicang_textview).performClick();
        assertTrue(StandIn.waitFor(() -> !"--".equals(text(page, R.id.could_buy_num))));
        String first = text(page, R.id.could_buy_num);
        EditText price = page.findViewById(R.id.stockprice);
        price.setText("1");
        assertTrue(StandIn.waitFor(() -> !first.equals(text(page, R.id.could_buy_num))));
        String count = text(page, R.id.could_buy_num);
        // a dot typed first is refused and 1 restored; 2 typed, then 1 typed back asks its count again
        price.getText().insert(0, ".");
        assertEquals("1", price.getText().toString());
        price.setText("2");
        assertTrue(StandIn.waitFor(() -> !count.equals(text(page, R.id.could_buy_num))));
        price.setText("1");
        assertTrue(StandIn.waitFor(() -> count.equals(text(page, R.id.could_buy_num))));
    }

    @Test
    public void ordersBeyondTheMoneyOrTheContractsHeldAreRefused() throws Exception {
        StockOptionTransaction page = tradePage();
        choose(page, "浦发银行购12月1000");
        String held = text(page, R.id.could_sale_num);
        page.findViewById(R.id.kaicang_textview).performClick();
        assertTrue(StandIn.waitFor(() -> !"--".equals(text(page, R.id.could_buy_num))));
        String most = text(page, R.id.could_buy_num);
        Dialog refused = order(page, "买入开仓", "0.6200", String.valueOf(Integer.parseInt(most) + 1));
        assertTrue(TradeTest.texts(refused.getWindow().getDecorView()).contains("最多可买入开仓 " + most + " 张"));
        refused.findViewById(R.id.ok_btn).performClick();
        page.findViewById(R.id.pingcang_textview).performClick();
        refused = order(page, "卖出平仓", "0.6200", String.valueOf(Integer.parseInt(held) + 1));
        assertTrue(TradeTest.texts(refused.getWindow().getDecorView()).contains("最多可卖出平仓 " + held + " 张"));
    }
}
