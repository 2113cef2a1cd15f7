package com.evtanix.plat.android;

import static com.evtanix.plat.android.TabBarTest.find;
import static com.evtanix.plat.android.TabBarTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListView;

import com.evtanix.android.component.hangqing.GangGuPage;
import com.evtanix.android.ui.PageQueue;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.standin.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

/** Texts of the HK stock page that set no colour, once a stock search's soft keyboard gave the system theme. */
@RunWith(RobolectricTestRunner.class)
public class LeftoverThemeTextsTest {

    @After
    public void stop() {
        StandIn.endApp();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theHkStockPageReadsAfterAStockSearch() throws Exception {
        Hexin hexin = StandIn.startApp();
        // a stock search typed on the soft keyboard, then 行情 -> 港美股 -> 港股 -> 腾讯控股 (the HK stock page 2340)
        ThemeTextsTest.search(hexin);
        tap(hexin.getTabWidget().getChildAt(1));
        ArrayList<View> found = new ArrayList<>();
        hexin.getWindow().getDecorView().findViewsWithText(found, "港美股", View.FIND_VIEWS_WITH_TEXT);
        tap(found.get(found.size() - 1));
        ((PageQueue) MiddlewareProxy.getUiManager().getCurFocusUIController()).fastBackForPageQueue();
        tap(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView().findViewById(R.id.ganggu));
        ExpandableListView list = find(hexin.getWindow().getDecorView(), GangGuPage.class).findViewById(R.id.expandable_listview);
        assertTrue(StandIn.waitFor(() -> {
            found.clear();
            list.findViewsWithText(found, "腾讯控股", View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        }));
        View row = found.get(0);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        list.performItemClick(row, list.getFirstVisiblePosition() + list.indexOfChild(row), 0);
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 2340));
        // its pull row's 更新于:-- (the system theme's #8F9099 on white, 3.2:1)
        assertEquals("", ThemeTextsTest.unread(hexin.findViewById(R.id.refresh_view_020c), "hk"));
    }
}
