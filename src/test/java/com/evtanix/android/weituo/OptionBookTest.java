/*
 * Checks the five-level order book on the option trade page. One test reads the book's level
 * values by reflection, lays the page out at 320x470, and records where each drawText call lands;
 * this shows that every level's name, price and volume sit apart inside the book. The other test
 * turns the book to a second contract and expects no price until that contract's levels arrive.
 * Both tests first open the page, choose a contract through OptionTradeTest, and wait for the
 * book's price.
 */
package com.evtanix.android.weituo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.evtanix.android.component.StockWDMMView;
import com.evtanix.android.weituo.component.ggqq.StockOptionTransaction;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.standin.StandIn;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** 交易 (3616)'s order book at 320x470. */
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
        assertTrue(StandIn.waitFor(() -> book.getCurrenrPrice(true) != null));
        StringBuilder levels = new StringBuilder();
        // The private field holds twenty rows; their first entries alternate price and volume,
        // which gives the ten price and volume pairs in the expected string.
        for (String[] v : (String[][]) ReflectionHelpers.getField(book, "values")) {
            levels.append(v[0]).append('|');
        }
        // The book needs a laid-out size before drawing, because the bitmap below takes its width
        // and height, and a zero size would fail to create.
        HkUsTradeTest.layOut(320, 470);
        OptionTransferTest.look(page, "3616");
        // 卖5 .. 卖1 above the price 0.6200, 买1 at it .. 买5 below; no orders wait at them (they showed "--")
        assertEquals("0.6205|0|0.6204|0|0.6203|0|0.6202|0|0.6201|0|0.6200|0|0.6199|0|0.6198|0|0.6197|0|0.6196|0|",
                levels.toString());
        // each level's name, price and volume stand apart, whole, inside the book (the names ran into the prices)
        List<float[]> spans = new ArrayList<>();
        book.draw(new Canvas(Bitmap.createBitmap(book.getWidth(), book.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                // A right-aligned x marks the text's right edge, so the left edge is x minus the
                // measured width.
                float left = paint.getTextAlign() == Paint.Align.RIGHT ? x - paint.measureText(text) : x;
                spans.add(new float[] {left, left + paint.measureText(text)});
            }
        });
        // Thirty calls give ten levels of name, price and volume in drawing order. If a name ends
        // at 40, its price must start past 44.
        for (int i = 0; i < 30; i += 3) {
            assertTrue(0 < spans.get(i)[0] && spans.get(i)[1] + 4 < spans.get(i + 1)[0]
                    && spans.get(i + 1)[1] + 4 < spans.get(i + 2)[0] && spans.get(i + 2)[1] < book.getWidth());
        }
    }

    @Test
    public void aBookTurnedToAnotherContractKeepsNoneOfTheLastOnesPrices() throws Exception {
        StockOptionTransaction page = OptionTradeTest.tradePage();
        OptionTradeTest.choose(page, "浦发银行购12月1000");
        StockWDMMView book = page.findViewById(R.id.five_buy_sale);
        assertTrue(StandIn.waitFor(() -> book.getCurrenrPrice(true) != null));
        // until the other contract's levels come, the book gives no price (it gave the last contract's)
        book.setStockInfo(new EQBasicStockInfo("浦发银行沽12月1100", "10001202"));
        // Setting new stock info must drop the old levels at once, not only when new ones arrive.
        assertNull(book.getCurrenrPrice(true));
    }
}
