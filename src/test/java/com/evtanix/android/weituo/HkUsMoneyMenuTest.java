package com.evtanix.android.weituo;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.standin.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The HK/US money-in/out title menu (view_mgkh_crj_menu) on the transfer-out page (2927) after the HK/US login. The
 * page is opened by its frame, as the menu's own 出金 does: for this HK account (AccountHK, broker 90004) no tap leads
 * there (2911 hides its 出入金 row for HK accounts).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HkUsMoneyMenuTest {

    @Before
    @After
    public void endApp() {
        new HkUsTradeTest().endApp();
    }

    /** 入金 and 出金 stand side by side and read on their segments (they were blank, stacked 16 px squares). */
    @Test
    public void theTransferPagesMenuShowsItsWords() throws Exception {
        HkUsTradeTest.loggedIn();
        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2927));
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 2927));
        HkUsTradeTest.layOut(320, 569);
        TextView in = MiddlewareProxy.getHexin().findViewById(R.id.in_crj_btn);
        TextView out = MiddlewareProxy.getHexin().findViewById(R.id.out_crj_btn);
        assertTrue("入金".contentEquals(in.getText()) && "出金".contentEquals(out.getText()));
        assertTrue(in.getTop() == out.getTop() && in.getRight() <= out.getLeft());
        assertTrue(TradeTest.reads(in) && TradeTest.reads(out));
    }
}
