/*
 * Parses a new-stock answer into StockApplyData, then asks it for the tip and the sendable verdict
 * for typed amounts. Each getApplyTip call also sets the tip colour that getVolumnTipColor reports
 * afterwards. Under the old rules a refused amount gets its tip and is not sendable. Under the new
 * rules, an amount over the market quota gets a quota tip and stays sendable, while the whole-1000
 * check still refuses.
 */
package com.evtanix.android.weituo.component.xgsgnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.LanguageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Hashtable;

/**
 * New-stock subscription: the trade server's answer for a new stock (code, price, cap, what the money allows,
 * market) sets the rules the typed amount is checked against as the apply page does it: a Shanghai amount in
 * whole 1000s, no more than the stock's cap and the money allows; a refused amount gets a red tip.
 */
@RunWith(RobolectricTestRunner.class)
public class StockApplyDataTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private StockApplyData data;

    @Before
    public void stockAnswered() {
        LanguageUtils.init(RuntimeEnvironment.getApplication());
        AppEntryHolder.getEQAppFrame().initRes();
        data = new StockApplyData();
        // Takes its rule mode from the shared StockApplyOldUtil; the first test shows that it
        // reports the old rules here.
        data.setNewRule(StockApplyOldUtil.getInstance().isStockApplyNew());
        // Each entry is a label and a value joined by a newline: price 10.5, cap 12000, and 5000
        // as the amount the money allows.
        data.parseApplyStockInfo(new StuffCtrlStruct() {
            {
                contentTable = new Hashtable<>();
                contentTable.put(2102, "申购代码\n732001");
                contentTable.put(2103, "申购名称\n新股申购");
                contentTable.put(3016, "可申购\n5000");
                contentTable.put(2127, "发行价\n10.5");
                contentTable.put(36773, "申购上限\n12000.0");
                contentTable.put(2167, "市场\n1");
            }
        });
    }

    @Test
    public void aShanghaiAmountIsCheckedAgainstItsUnitCapAndMoney() {
        assertFalse(data.isNewRule());
        assertEquals("732001 新股申购", data.getStockContent());
        assertEquals("12000股", data.getShownStockLimit());

        // 3000 passes every check, and its tip shows the cost 3000 × 10.5 = 31500.00 in two
        // decimals, in black.
        assertEquals(app.getString(R.string.apply_money_take, "31500.00"), data.getApplyTip("3000"));
        assertEquals(ThemeManager.getColor(app, R.color.new_black), data.getVolumnTipColor());
        assertTrue(data.isApplyAvaliable("3000"));

        // 1500 is not a whole multiple of 1000, so it is refused with the whole-number tip in red.
        assertEquals(app.getString(R.string.apply_num_right_int_sh), data.getApplyTip("1500"));
        assertEquals(ThemeManager.getColor(app, R.color.new_red), data.getVolumnTipColor());
        assertFalse(data.isApplyAvaliable("1500"));

        // 13000 exceeds the 12000 cap; 6000 is under the cap but over the 5000 the money allows.
        assertEquals(app.getString(R.string.apply_limit_out), data.getApplyTip("13000"));
        assertEquals(app.getString(R.string.apply_money_out), data.getApplyTip("6000"));
        assertFalse(data.isApplyAvaliable("6000"));
    }

    @Test
    public void underTheNewRulesAnAmountOverTheMarketQuotaIsToldButMayStillBeSent() {
        // The market quotas are set after parsing, so only the tip checks that follow see them.
        data.setNewRule(true);
        data.setShLimit(4000);
        data.setSzLimit(8000);

        // Under the new rules, 6000 over the 4000 Shanghai quota gets the quota tip rather than
        // the money tip, yet it stays sendable.
        assertEquals(app.getString(R.string.apply_num_out), data.getApplyTip("6000"));
        assertTrue(data.isApplyAvaliable("6000"));
        assertEquals(app.getString(R.string.apply_num_right_int_sh), data.getApplyTip("2500"));
        assertFalse(data.isApplyAvaliable("2500"));
    }
}
