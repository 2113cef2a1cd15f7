/*
 * Checks that SelfStockManager stores its list on each add or delete, so that a freshly made
 * manager reads it back newest first. The codes come back in list[0] and the markets in list[1]. A
 * sync replaces the list before its listeners are told, and a stock with market -1 is never
 * stored.
 */
package com.evtanix.middleware.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The self-chosen stock list: what is added and deleted is written to the app's cache file, and a manager made
 * afterwards (as at the next start) reads the list back, newest first, with each stock's market.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfStockManagerTest {

    @Test
    public void addedAndDeletedStocksAreReadBackNewestFirst() {
        SelfStockManager manager = new SelfStockManager();
        manager.addSelfStock("600000", "A", "17");
        manager.addSelfStock("000001", "B", "33");
        manager.addSelfStock("600036", "C", "17");
        // Deletion goes by code and market. The names A, B and C are not part of what is read
        // back.
        manager.deleteSelfStock("600000", "17");

        String[][] list = new SelfStockManager().getSelfCodeList();
        assertArrayEquals(new String[] {"600036", "000001"}, list[0]);
        assertArrayEquals(new String[] {"17", "33"}, list[1]);
    }

    @Test
    public void theListenersOfASyncSeeTheSyncedList() {
        SelfStockManager manager = new SelfStockManager();
        String[][][] seen = {null};
        manager.addSelfStockChangeListener(new SelfStockChangeListener() {
            @Override
            public void selfStockChange(boolean isAdd, String stockCode) {
            }

            @Override
            public void syncSelfStockSuccess() {
                seen[0] = manager.getSelfCodeList();
            }
        });
        manager.syncSelfstock(new String[] {"600036"}, new String[] {"C"}, new String[] {"17"});
        // Idling the main looper runs whatever the sync queued there, so the listener has run
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();

        assertArrayEquals(new String[][] {{"600036"}, {"17"}}, seen[0]);
    }

    @Test
    public void aStockWithoutAUsableMarketIsNotAdded() {
        new SelfStockManager().addSelfStock("600000", "A", "-1");

        // Market -1 is refused, and a manager with nothing stored returns null rather than empty
        // arrays.
        assertNull(new SelfStockManager().getSelfCodeList());
    }
}
