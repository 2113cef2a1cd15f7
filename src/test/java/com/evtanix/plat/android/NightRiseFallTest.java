package com.evtanix.plat.android;

import static com.evtanix.plat.android.ReadableNightTest.read;
import static com.evtanix.plat.android.TabBarTest.find;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.evtanix.android.component.NightThemeTest;
import com.evtanix.android.weituo.OptionTradeTest;
import com.evtanix.android.weituo.component.ggqq.StockOptionTransaction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.standin.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Issue 73 at night, 320x470: 行权 (3606)'s head prices and 交易 (3616)'s underlying change and 可买/可卖 counts, in the
 * day's red and yellow (#D5001B, new_yellow #9A5B00), read on their ground.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NightRiseFallTest {

    @After
    public void end() {
        new NightThemeTest().end();
    }

    private static View page() {
        return MiddlewareProxy.getUiManager().getCurFocusPage().getRootView();
    }

    @Test
    public void theExerciseHeadAndTheTradeCountsReadAtNight() throws Exception {
        Hexin app = StandIn.startApp();
        ReadableBluesTest.night(app);
        // 3606's head: the price, its change and rate (#D5001B on the page's night #1C1C1E, 3.1:1)
        ReadableBluesTest.exercisePage();
        TextView price = page().findViewById(R.id.ggstockpricetxt);
        assertTrue(StandIn.waitFor(() -> price.getText().toString().matches("[0-9.]+")));
        assertTrue(read("b5-3606-night", R.id.ggstockpricetxt, R.id.ggqqstockchangetxt, R.id.ggqqstockpercenttxt));
        // back on 3601, its 交易 (3616) with a contract chosen: the underlying's change (#D5001B) and the counts
        // (#9A5B00) on #1C1C1E, 3.1:1; the pink boxes' and 买入/卖出平仓's #D0D0D0 (1.0-1.2:1), the contract strip's
        // and 撤单's #333333 on #1C1C1E (1.35:1)
        app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        StandIn.idle(100);
        page().findViewById(R.id.jy_btn).performClick();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 3616));
        OptionTradeTest.choose(find(page(), StockOptionTransaction.class), "浦发银行购12月1000");
        assertTrue(read("b5-3616-night", R.id.bdq_zhangzhi, R.id.bdq_zhangfu, R.id.could_buy_num, R.id.could_sale_num,
                R.id.stockname, R.id.stockprice, R.id.stockvolume, R.id.stock_option_buy, R.id.stock_option_sale,
                R.id.sopName, R.id.sopzhangdiefu, R.id.yijia, R.id.view_chedan_click));
    }
}
