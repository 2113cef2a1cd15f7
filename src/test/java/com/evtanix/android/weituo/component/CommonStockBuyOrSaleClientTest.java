/*
 * Feeds a hand-built buy-page answer to a buy client for a stock code and reads what its data
 * listener receives. The test runs the main looper before reading the listener's form map, and
 * expects that map to carry the name, limit prices, buyable amount and a unit. A buy request with
 * an empty price is answered through the listener's tip callback alone.
 */
package com.evtanix.android.weituo.component;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.plat.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * The flash order's buy client: the trade server's answer to the buy page (name, limit prices, amount that can be
 * bought) reaches the order form in the stock's price decimals, and an order without a price is not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonStockBuyOrSaleClientTest {

    /**
     * Both lists fill from the listener in call order, so with two clients in one test the second
     * client's form is at index 1. JUnit makes a fresh test object per test, so the lists start
     * empty in each.
     */
    private final List<Map<String, String>> received = new ArrayList<>();
    private final List<String> tips = new ArrayList<>();

    /**
     * Registers a listener that stores each form map and each tip and ignores confirm messages, so
     * the tests can check exactly what the client passed on.
     */
    private CommonStockBuyOrSaleClient buyClient(String code) {
        CommonStockBuyOrSaleClient client = new CommonStockBuyOrSaleClient(new EQBasicStockInfo("S", code, "17"), 1,
                RuntimeEnvironment.getApplication(), null, 0);
        client.addTransactionDataListener(new CommonStockBuyOrSaleClient.TransactionDataListener() {
            public void notifyDataReceive(Map<String, String> valueMap) {
                received.add(valueMap);
            }

            public void notifyBuyOrSaleConfirmMessage(String tipTitle, String tipMessage, String okStr,
                    String cancelStr, int orderType) {
            }

            public void notifyTipMessage(String tipMsg, int align) {
                tips.add(tipMsg);
            }
        });
        return client;
    }

    /**
     * Each entry holds a label and a value joined by a newline; the assertions show that only the
     * part after the newline reaches the form.
     */
    private static StuffCtrlStruct buyPageAnswer() {
        return new StuffCtrlStruct() {
            {
                contentTable = new Hashtable<>();
                contentTable.put(2103, "名称\n浦发银行");
                contentTable.put(36616, "涨停\n11.5");
                contentTable.put(36617, "跌停\n9.4");
                contentTable.put(36614, "可买\n1200");
            }
        };
    }

    @Test
    public void theBuyPageAnswerFillsTheFormInTheStocksPriceDecimals() {
        buyClient("600000").receive(buyPageAnswer());
        // Runs whatever the client posted to the main looper, before the first received map is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        Map<String, String> form = received.get(0);
        assertEquals("浦发银行", form.get("stockname"));
        assertEquals("11.50", form.get("zhangting"));
        assertEquals("9.40", form.get("dieting"));
        assertEquals("1200", form.get("couldbuy"));
        // No entry in the answer carries the unit, so the client supplies it on its own.
        assertEquals("股", form.get("strunit"));

        // a code outside the two-decimal prefixes keeps the price as sent
        buyClient("900901").receive(buyPageAnswer());
        shadowOf(Looper.getMainLooper()).idle();
        // The second client's form follows the first in the shared list, so it sits at index 1.
        assertEquals("11.5", received.get(1).get("zhangting"));
    }

    @Test
    public void anOrderWithoutAPriceIsRefusedWithATip() {
        // No looper idle follows, so the tip for the missing price has to be given during the call
        // itself.
        buyClient("600000").requestBuyStock("600000", "", "100");

        assertEquals(1, tips.size());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.buy_price_notice), tips.get(0));
    }
}
