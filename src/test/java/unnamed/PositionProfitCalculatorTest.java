/*
 * Runs PositionProfitCalculator.calculateChiCangData on one holding of code 600000, with today's
 * sells and buys of that code. It then checks the profit and total cost the call returns and the
 * text fields it writes back into the holding row. Each test builds its own row and trade list, so
 * no state passes between tests.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evtanix.plugininterface.ChiCangYingKuiResult;
import com.evtanix.plugininterface.DRCJModel;
import com.evtanix.plugininterface.StockListModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Vector;

/**
 * A holdings list with today's trades and fresh quotes, summed into the profit and totals the position page
 * shows. The app's own start runs, since a holdings row takes its colour from the app's theme.
 */
@RunWith(RobolectricTestRunner.class)
public class PositionProfitCalculatorTest {

    /**
     * One holding row of 300 shares at a cost of 10 each, so its cost total is 3000 unless a test
     * changes chicang.
     */
    private static StockListModel holding() {
        StockListModel stock = new StockListModel();
        stock.stockCode = "600000";
        stock.chenben = "10";
        stock.chicang = "300";
        stock.needRefresh = "1";
        return stock;
    }

    /**
     * Every trade carries the holding's code 600000, and its count and price stay strings, as the
     * model keeps them.
     */
    private static DRCJModel trade(boolean isBuy, String num, String price) {
        DRCJModel trade = new DRCJModel();
        trade.stockCode = "600000";
        trade.isBuy = isBuy;
        trade.chengjiaoNum = num;
        trade.chengjiaoPrice = price;
        return trade;
    }

    @Test
    public void quotesAndTodaysTradesGiveRowAndTotals() {
        StockListModel stock = holding();
        ArrayList<StockListModel> data = new ArrayList<StockListModel>();
        data.add(stock);
        Vector<DRCJModel> trades = new Vector<DRCJModel>();
        trades.add(trade(false, "100", "10.5"));
        trades.add(trade(true, "200", "10.8"));

        ChiCangYingKuiResult result = PositionProfitCalculator.calculateChiCangData(
                new String[] {"600000"}, new String[] {"11"}, new String[] {"10"},
                data, trades, 1, true);

        // Yesterday 200 held: 100 kept (+100), 100 sold at 10.5 (+50), 200 bought at 10.8 (+40).
        assertTrue(result.result);
        assertEquals(190, result.jryk, 1e-9);
        assertEquals(3000, result.zongchengben, 1e-9);
        // Values come back as text with three decimals: 300 × 11 = 3300, (11 − 10) × 300 = 300,
        // and 300 / 3000 = 10%.
        assertEquals("11.000", stock.xianjia);
        assertEquals("3300.000", stock.shizhi);
        assertEquals("300.000", stock.yingkui);
        assertEquals("10.000%", stock.yingkuibi);
        // 4160 is yesterday's 200 shares at 10 plus the 200 bought today at 10.8 (2000 + 2160),
        // and 190 / 4160 gives the 4.567% below.
        assertEquals("4160.000", stock.zrzc);
        assertEquals("190.000", stock.dryk);
        assertEquals("4.567%", stock.drykB);
    }

    @Test
    public void aBuyPartlySoldTodayValuesOnlyItsUnsoldShares() {
        StockListModel stock = holding();
        // Yesterday's count follows from the trades: 40 held now + 120 sold − 60 bought = 100.
        stock.chicang = "40";
        ArrayList<StockListModel> data = new ArrayList<StockListModel>();
        data.add(stock);
        Vector<DRCJModel> trades = new Vector<DRCJModel>();
        trades.add(trade(false, "120", "10.5"));
        trades.add(trade(true, "60", "10.8"));

        ChiCangYingKuiResult result = PositionProfitCalculator.calculateChiCangData(
                new String[] {"600000"}, new String[] {"11"}, new String[] {"10"},
                data, trades, 1, true);

        // Yesterday 100 held, all sold at 10.5 (+50); of 60 bought at 10.8, 20 sold at 10.5 (-6) and 40 kept (+8).
        assertEquals(52, result.jryk, 1e-9);
        // 1648 is yesterday's 100 shares at 10 plus the 60 bought at 10.8 (1000 + 648), the same
        // sum as in the first test.
        assertEquals("1648.000", stock.zrzc);
    }

    @Test
    public void rowsOfUnequalLengthAreRefused() {
        StockListModel stock = holding();
        ArrayList<StockListModel> data = new ArrayList<StockListModel>();
        data.add(stock);

        // The second array has two entries against one code, and the call must answer with result
        // false.
        ChiCangYingKuiResult result = PositionProfitCalculator.calculateChiCangData(
                new String[] {"600000"}, new String[] {"11", "12"}, new String[] {"10"},
                data, new Vector<DRCJModel>(), 1, true);

        assertFalse(result.result);
        assertEquals(0, result.jryk, 0);
        assertEquals(0, result.zongchengben, 0);
        // Zero totals and a still-null shizhi show that a refused call writes nothing into the
        // row.
        assertEquals(null, stock.shizhi);
    }
}
