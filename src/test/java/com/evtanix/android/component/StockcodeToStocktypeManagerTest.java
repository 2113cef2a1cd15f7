/*
 * Checks StockcodeToStocktypeManager's shared instance: listed market codes map to kind strings,
 * code 16 maps to an empty string, and a zero-padded, empty or null code gives null.
 */
package com.evtanix.android.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Market codes to the stock kinds that quote pages and company data ask for. */
public class StockcodeToStocktypeManagerTest {
    private final StockcodeToStocktypeManager manager = StockcodeToStocktypeManager.getInstance();

    @Test
    public void marketCodesGiveTheirStockKind() {
        assertEquals("gp", manager.getMarketType("17"));
        assertEquals("zq", manager.getMarketType("19"));
        assertEquals("jj", manager.getMarketType("20"));
        assertEquals("qz", manager.getMarketType("179"));
        assertEquals("", manager.getMarketType("16"));
    }

    @Test
    public void unlistedOrEmptyCodesGiveNothing() {
        // Lookup is by exact string, so "017" gives null though "17" gives "gp"; the codes are not
        // parsed as numbers.
        assertNull(manager.getMarketType("017"));
        assertNull(manager.getMarketType(""));
        assertNull(manager.getMarketType(null));
    }
}
