/*
 * Builds small K-line structures with kline and checks that CurveUtilTool.mergeKlineRealDataFile
 * joins a real-time reply onto the history in place. A reply whose first date equals the history's
 * last bar overwrites that bar and appends its later dates, while a reply dated before the history
 * leaves it unchanged. A third test runs CurveUtil.findDataPos on its own daemon thread under a
 * time limit, so a search that never ends fails the assertion instead of hanging the run.
 */
package com.evtanix.android.component.curve.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.evtanix.android.component.curve.view.CurveUtil;
import com.evtanix.middleware.data.mobile.StuffCurveStruct;
import com.evtanix.util.LanguageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A K-line real-time reply joined to the K-line history the chart draws. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CurveUtilToolTest {
    /**
     * Keys into StuffCurveStruct's data and extDataTable; kline fills all four, so each structure
     * carries a stock code and a period as a reply would.
     */
    private static final int TIME = 1;
    private static final int CLOSE = 11;
    private static final int STOCK_CODE = 4;
    private static final int PERIOD = 32769;

    @Before
    public void setUp() {
        LanguageUtils.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Callers here always pass arrays of equal length: index i is one bar, dated time[i] and
     * closing at close[i]. The period value is stored as given.
     */
    private static StuffCurveStruct kline(double[] time, double[] close) {
        StuffCurveStruct s = new StuffCurveStruct(false);
        s.putData(TIME, time);
        s.putData(CLOSE, close);
        s.extDataTable.put(STOCK_CODE, "600000");
        s.extDataTable.put(PERIOD, 16384);
        return s;
    }

    @Test
    public void realTimePointsReplaceTheSameDayAndAppendNewDays() {
        StuffCurveStruct history = kline(new double[] {20201201, 20201202, 20201203}, new double[] {10, 11, 12});
        StuffCurveStruct realTime = kline(new double[] {20201203, 20201204}, new double[] {12.5, 13});

        // The result is the history object itself, as asserted below, so the history's arrays are
        // changed in place; the trailing false is passed through unchanged.
        StuffCurveStruct merged = CurveUtilTool.mergeKlineRealDataFile(realTime, history, false);

        assertSame(history, merged);
        assertArrayEquals(new double[] {20201201, 20201202, 20201203, 20201204}, merged.getData(TIME), 0);
        // Trace: the history's last date 20201203 equals the reply's first, so close 12 becomes
        // 12.5; the reply's 20201204 with 13 follows the last bar and is appended, giving four
        // points.
        assertArrayEquals(new double[] {10, 11, 12.5, 13}, merged.getData(CLOSE), 0);
        assertEquals(4, merged.getTotalPoint());
    }

    @Test
    public void realTimeReplyNotJoiningTheHistoryLeavesItAsItWas() {
        StuffCurveStruct history = kline(new double[] {20201201, 20201202, 20201203}, new double[] {10, 11, 12});
        StuffCurveStruct gap = kline(new double[] {20201130}, new double[] {9});

        // The reply's only date 20201130 lies before the history's first bar, so it neither
        // matches the last bar nor follows it, and both arrays stay as they were.
        StuffCurveStruct merged = CurveUtilTool.mergeKlineRealDataFile(gap, history, false);

        assertArrayEquals(new double[] {20201201, 20201202, 20201203}, merged.getData(TIME), 0);
        assertArrayEquals(new double[] {10, 11, 12}, merged.getData(CLOSE), 0);
    }

    @Test
    public void aDateAfterTheLastBarIsNotFound() throws Exception {
        // a date past the bars shown (it looked at the last bar again and again: the chart hung)
        double[] dates = {20201201, 20201202, 20201203, 20201204};
        // Starts at -2, which findDataPos is not expected to return, so if the thread is still
        // searching after join's five seconds the assertion sees -2 and fails instead of waiting.
        int[] found = {-2};
        // Searches indices 0 to 3 for 20201210, later than the last bar 20201204; -1 is the
        // expected not-found result.
        Thread search = new Thread(() -> found[0] = CurveUtil.findDataPos(0, 3, dates, 20201210));
        // A daemon thread does not keep the JVM alive if the search never ends.
        search.setDaemon(true);
        search.start();
        search.join(5000);
        assertEquals(-1, found[0]);
    }
}
