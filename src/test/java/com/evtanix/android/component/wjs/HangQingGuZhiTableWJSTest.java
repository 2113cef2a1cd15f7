/*
 * Opens the quotes tab's page 2311 on a main screen started through TabBarTest and finds the
 * HangQingGuZhiTableWJS in the focused page's views. It then collects the visible, non-empty texts
 * of the table's header and checks that the first nine name the expected columns. The main screen
 * is stopped after each test, so each test starts its own.
 */
package com.evtanix.android.component.wjs;

import static com.evtanix.plat.android.TabBarTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.TabBarTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The index table of the quotes tab (2311): its header names the columns it asks for, one head a column.
 */
@RunWith(RobolectricTestRunner.class)
public class HangQingGuZhiTableWJSTest {

    @After
    public void leave() {
        TabBarTest.stopMainScreen();
    }

    /**
     * Walks the tree depth first in child order and appends each visible TextView with text. It
     * does not descend into a TextView, and it skips hidden or empty ones. A ViewGroup is
     * descended whatever its own visibility.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE
                && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void theIndexTableHeaderNamesItsColumns() throws Exception {
        TabBarTest.startMainScreen();

        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2311));
        // Runs the work the goto posted on the main looper, so the page is in focus before it is
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        HangQingGuZhiTableWJS table = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(),
                HangQingGuZhiTableWJS.class);
        assertNotNull(table);
        List<String> heads = new ArrayList<>();
        // The check below takes subList(0, 9): fewer than nine heads throws and fails the test,
        // and heads past the ninth are ignored.
        texts(table.header, heads);
        // name, price, change %, change, volume, volume ratio, last volume, amplitude (34819), amount, code
        assertEquals(Arrays.asList("名称", "最新", "涨幅", "涨跌", "总手", "量比", "现手", "振幅", "金额"), heads.subList(0, 9));
    }
}
