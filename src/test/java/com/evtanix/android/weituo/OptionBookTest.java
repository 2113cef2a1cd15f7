package com.evtanix.android.weituo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.evtanix.android.component.StockWDMMView;
import com.evtanix.android.weituo.component.ggqq.StockOptionTransaction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.standin.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The options pages at 320x470: 交易 (3616)'s order book, and 委托查询 (3603)'s contract names. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OptionBookTest {

    @After
    public void endApp() {
        StandIn.endApp();
    }

    @Test
    public void aChosenContractsBookShowsFiveLevelsATickApartAroundItsPrice() throws Exception {
        StockOptionTransaction page = OptionTradeTest.tradePage();
        OptionTradeTest.choose(page, "浦发银行购12月1000");
        StockWDMMView book = page.findViewById(R.id.five_buy_sale);
        java.lang.reflect.Field values = StockWDMMView.class.getDeclaredField("values");
        values.setAccessible(true);
        assertTrue(StandIn.waitFor(() -> book.getCurrenrPrice(true) != null));
        StringBuilder levels = new StringBuilder();
        for (String[] v : (String[][]) values.get(book)) {
            levels.append(v[0]).append('|');
        }
        HkUsTradeTest.layOut(320, 470);
        OptionTransferTest.look(page, "d4-3616");
        // 卖5 .. 卖1 above the price 0.6200, 买1 at it .. 买5 below; no orders wait at them (they showed "--")
        assertEquals("0.6205|0|0.6204|0|0.6203|0|0.6202|0|0.6201|0|0.6200|0|0.6199|0|0.6198|0|0.6197|0|0.6196|0|",
                levels.toString());
    }

    @Test
    public void theOrdersQueryShowsTheContractsNameReadable() throws Exception {
        StockOptionTransaction page = OptionTradeTest.tradePage();
        OptionTradeTest.choose(page, "浦发银行购12月1000");
        page.findViewById(R.id.kaicang_textview).performClick();
        OptionTradeTest.order(page, "买入开仓", "0.6200", "1").findViewById(R.id.ok_btn).performClick();
        OptionTradeTest.shown("已委托").findViewById(R.id.ok_btn).performClick();
        MiddlewareProxy.getHexin().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 3601));
        MiddlewareProxy.getUiManager().getCurFocusPage().getRootView().findViewById(R.id.weituo_tv).performClick();
        View[] name = {null};
        assertTrue(StandIn.waitFor(() -> (name[0] = MiddlewareProxy.getHexin().findViewById(R.id.result0)) != null));
        HkUsTradeTest.layOut(320, 470);
        OptionTransferTest.look(name[0], "d4-3603");
        // the name wraps in its column at the size of the code below it (it shrank to 7 px to fit one line)
        TextView text = (TextView) name[0];
        TextView code = ((View) text.getParent()).findViewById(R.id.result1);
        assertEquals("浦发银行购12月1000", text.getText().toString());
        assertTrue(text.getTextSize() + " px", text.getTextSize() >= code.getTextSize()
                && text.getLayout().getLineEnd(text.getLineCount() - 1) == text.length()
                && text.getLineCount() * text.getLineHeight() <= text.getHeight() && TradeTest.reads(text));
    }
}
