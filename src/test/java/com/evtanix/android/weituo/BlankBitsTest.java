package com.evtanix.android.weituo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.TabBarTest;
import com.evtanix.standin.StandIn;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Pages whose bits showed blank or twice, reached by taps and drawn at 320 px. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlankBitsTest {

    @After
    public void endApp() {
        StandIn.endApp();
    }

    @Test
    public void theTransferQueryWithNoRecordsSaysSoOnce() throws Exception {
        TradeTest.loggedIn();
        TradeTest.tapMenu("持仓");
        View more = MiddlewareProxy.getUiManager().getCurFocusPage().getRootView().findViewById(R.id.personal_more);
        assertTrue(StandIn.waitFor(more::isShown));
        TabBarTest.tap(more);
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 1826));
        TabBarTest.tap(BankTransferWordsTest.shown("d3-bankin").getRootView().findViewWithTag("1829"));
        View query = BankTransferWordsTest.shown("d3-bankquery").getRootView();
        // the page's own text view showed the tip too, above the tip the code hangs in the list's place
        ArrayList<View> tips = new ArrayList<>();
        query.findViewsWithText(tips, "没有更多数据了", View.FIND_VIEWS_WITH_TEXT);
        tips.removeIf(tip -> !tip.isShown());
        assertEquals(1, tips.size());
    }
}
