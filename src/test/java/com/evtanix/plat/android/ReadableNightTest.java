package com.evtanix.plat.android;

import static com.evtanix.plat.android.TabBarTest.contrast;
import static com.evtanix.plat.android.TabBarTest.find;
import static com.evtanix.plat.android.TabBarTest.ground;
import static com.evtanix.plat.android.TabBarTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.component.NightThemeTest;
import com.evtanix.android.component.fenshitab.component.FenshiGGNewsComponent;
import com.evtanix.android.weituo.HkUsTradeTest;
import com.evtanix.android.weituo.OptionTradeTest;
import com.evtanix.android.weituo.TradeDialogsTest;
import com.evtanix.android.weituo.TradePagesTest;
import com.evtanix.android.weituo.TradeTest;
import com.evtanix.android.weituo.component.WeituoHost;
import com.evtanix.android.weituo.component.ggqq.StockOptionTransaction;
import com.evtanix.android.weituo.component.hkustrade.HkUsTransaction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.standin.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/**
 * The night theme at 320x470: 自选's head and chosen title word, the trade menu (2680), 行权 (3606)'s
 * quantity, list header and head prices, 交易 (3616)'s order form, the stock page's chosen tab and news, HK/US 卖出
 * (2913) after a sale, and HK/US 买入's search history and its message dialog.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadableNightTest {

    @After
    public void end() {
        new NightThemeTest().end();
    }

    private static View page() {
        return MiddlewareProxy.getUiManager().getCurFocusPage().getRootView();
    }

    /** Whether each text is shown and reads on its ground; draws the window to /tmp/look-name.png. */
    private static boolean read(String name, int... ids) throws Exception {
        TradePagesTest.draw(name);
        for (int id : ids) {
            TextView text = MiddlewareProxy.getHexin().getWindow().getDecorView().findViewById(id);
            if (!text.isShown() || text.getText().length() == 0
                    || contrast(text.getCurrentTextColor(), ground(text, text)) < 4.5) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void theSelfStocksHeadTheExercisePageAndTheTradeFormReadAtNight() throws Exception {
        Hexin app = StandIn.startApp();
        ReadableBluesTest.night(app);
        // 自选: its head's figures (#D5001B on the head's night #1C1C1E, 3.1:1) and its title's chosen 自选
        // (#1B7BD9 on #F5F5F5, 3.95:1)
        tap(app.getTabWidget().getChildAt(2));
        TextView figure = page().findViewById(R.id.self_now_txt);
        assertTrue(StandIn.waitFor(() -> figure.getText().toString().matches("[0-9.]+")));
        assertTrue(read("zixuan", R.id.self_price_txt, R.id.self_now_txt, R.id.self_up_txt, R.id.self_turn_txt,
                R.id.tv_self_code));
        // 交易 (2680): its menu rows' words (#D0D0D0 on the rows' menu_list_item_bg_color #F5F5F5, 1.4:1)
        TradeTest.loggedIn();
        assertEquals("", ThemeTextsTest.unread(find(page(), WeituoHost.class), "2680"));
        // 3601 -> 行权 (3606) with a contract chosen: the quantity box's number (#D0D0D0 on #FDF3E7) and the list's
        // header (#D0D0D0 on #F8EEF6)
        ReadableBluesTest.exercisePage();
        TextView quantity = page().findViewById(R.id.et_shenGou);
        assertTrue(StandIn.waitFor(() -> quantity.getText().length() > 0));
        // and its head: the price, its change and rate (#D5001B on the page's night #1C1C1E, 3.1:1)
        TextView price = page().findViewById(R.id.ggstockpricetxt);
        assertTrue(StandIn.waitFor(() -> price.getText().toString().matches("[0-9.]+")));
        assertTrue(read("3606", R.id.et_shenGou, R.id.qiquan, R.id.price, R.id.amount, R.id.time,
                R.id.ggstockpricetxt, R.id.ggqqstockchangetxt, R.id.ggqqstockpercenttxt));
        // back on 3601, its 交易 (3616) with a contract chosen: the underlying's change (#D5001B) and the counts
        // (#9A5B00) on #1C1C1E, 3.1:1; the pink boxes' and 买入/卖出平仓's #D0D0D0 (1.0-1.2:1), the contract strip's
        // and 撤单's #333333 on #1C1C1E (1.35:1)
        app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        StandIn.idle(100);
        page().findViewById(R.id.jy_btn).performClick();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 3616));
        OptionTradeTest.choose(find(page(), StockOptionTransaction.class), "浦发银行购12月1000");
        assertTrue(read("3616", R.id.bdq_zhangzhi, R.id.bdq_zhangfu, R.id.could_buy_num, R.id.could_sale_num,
                R.id.stockname, R.id.stockprice, R.id.stockvolume, R.id.stock_option_buy, R.id.stock_option_sale,
                R.id.sopName, R.id.sopzhangdiefu, R.id.yijia, R.id.view_chedan_click));
        // and its order book's words (the prices #333333 on #1C1C1E, 1.35:1)
        assertEquals(0, dim(page().findViewById(R.id.five_buy_sale)));
        // a searched stock's page (2205) -> 新闻: its unread titles (#D0D0D0 on the page's white, 1.5:1)
        ThemeTextsTest.search(MiddlewareProxy.getHexin());
        View stock = page();
        ArrayList<View> found = new ArrayList<>();
        // its chosen tab 报价 (new_red #D5001B on the bar's night global_bg #1C1C1E, 3.1:1)
        TradePagesTest.draw("2205");
        MiddlewareProxy.getHexin().getWindow().getDecorView()
                .findViewsWithText(found, "报价", View.FIND_VIEWS_WITH_TEXT);
        TextView chosen = (TextView) found.get(0);
        assertTrue(chosen.isShown() && contrast(chosen.getCurrentTextColor(), ground(chosen, chosen)) > 4.5);
        found.clear();
        stock.findViewsWithText(found, "新闻", View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
        assertTrue(StandIn.waitFor(() -> {
            stock.findViewsWithText(found, "浦发银行召开临时股东大会", View.FIND_VIEWS_WITH_TEXT);
            return found.size() > 1;
        }));
        assertEquals("", ThemeTextsTest.unread(find(stock, FenshiGGNewsComponent.class), "2205-news"));
        // the trade title's chosen tabs and the HK/US login's broker name (HkUsTradeTest.loggedIn's checks)
        new HkUsTradeTest().endApp();
        // then 2913 (HkUsTradeTest's US sale, whose form's price and quantity read: #D0D0D0 on white, 1.54:1): its result's
        // 确定 shows the holdings (#000000 on global_bg's night #1C1C1E, 1.23:1), and a holding tapped, the five levels
        HkUsTradeTest.order(HkUsTradeTest.loggedIn(), R.id.hk_us_sell, "苹果", "AAPL", "190.00", "10");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        HkUsTransaction sell = find(page(), HkUsTransaction.class);
        ListView held = sell.findViewById(R.id.listView);
        assertTrue(StandIn.waitFor(() -> held.isShown() && held.getAdapter().getCount() > 1));
        assertEquals("", ThemeTextsTest.unread(held, "2913-held"));
        held.performItemClick(null, 0, 0);
        TextView name = sell.findViewById(R.id.stockname);
        assertTrue(StandIn.waitFor(() -> name.length() > 0 && !held.isShown()));
        StandIn.idle(500);
        assertTrue(read("2913", R.id.stockname) && dim(sell.findViewById(R.id.one_buy_sale)) == 0);
        // 买入 with the code field emptied: the search history's rows (#000000 on their night #1C1C1E, 1.2:1), then
        // 买入 with no code: the message dialog's title and text (#D0D0D0 on dialog_new_trade_bg #F8EEF6, 1.36:1)
        HkUsTradeTest.tapBar("买入");
        HkUsTransaction buy = find(page(), HkUsTransaction.class);
        EditText code = buy.findViewById(R.id.auto_stockcode);
        ListView search = buy.findViewById(R.id.stock_search_list);
        ListView history = buy.findViewById(R.id.listView);
        // 00700 picked once from the search (it was logged only when picked a second time), then the field emptied
        code.getOnFocusChangeListener().onFocusChange(code, true);
        code.setText("00700");
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        assertTrue(StandIn.waitFor(() -> search.getAdapter() != null && search.getAdapter().getCount() > 0));
        search.performItemClick(search.getAdapter().getView(0, null, search), 0, 0);
        StandIn.idle(500);
        code.getOnFocusChangeListener().onFocusChange(code, true);
        code.setText("");
        assertTrue(StandIn.waitFor(() -> history.isShown() && history.getAdapter().getCount() > 1));
        assertEquals("", ThemeTextsTest.unread(history, "hkus-buy-history"));
        buy.findViewById(R.id.btn_transaction).performClick();
        View message = TradeDialogsTest.drawn(TradeTest.dialogWith("请输入股票代码"), "hkus-buy-message");
        for (int id : new int[] {R.id.dialog_title, R.id.prompt_content}) {
            TextView shown = message.findViewById(id);
            assertTrue(shown.isShown() && contrast(shown.getCurrentTextColor(), ground(shown, message)) > 4.5);
        }
    }

    /** The texts the view draws that read below 4.5:1 on its ground (an order book's prices and volumes). */
    private static int dim(View book) {
        int[] dim = {0};
        book.draw(new Canvas(Bitmap.createBitmap(book.getWidth(), book.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                dim[0] += contrast(paint.getColor(), ground(book, book)) < 4.5 ? 1 : 0;
            }
        });
        return dim[0];
    }
}
