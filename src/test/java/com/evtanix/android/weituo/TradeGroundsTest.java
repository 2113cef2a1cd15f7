/*
 * Checks that the collective products' contract-sign page, reached after the trade login, has no
 * shown text that can't be read on its ground at 320 px wide. The test opens 3010 and taps the
 * 合同签署 row. It waits for JhlcContractSign, lays the page out and collects, with unread, every
 * shown, non-empty text that TradeTest.reads rejects. An empty result passes; otherwise the
 * collected texts are the failure message.
 */
package com.evtanix.android.weituo;

import static com.evtanix.android.weituo.TradeTest.find;
import static com.evtanix.android.weituo.TradeTest.loggedIn;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.weituo.jhlc.JhlcContractSign;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.standin.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Trade pages whose texts stood on a ground they can't be read on, drawn at 320 px after the trade login. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TradeGroundsTest {

    @After
    public void endApp() {
        StandIn.endApp();
    }

    /** The shown texts under the view that read below 4.5:1 on their ground. */
    static String unread(View view) {
        // A shown, non-empty TextView ends the walk: only its own text is judged. A hidden or
        // empty one falls through to the loop below, which runs zero times for a non-group and
        // yields "".
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            // Each failing text ends in "|", so two failures give "A|B|" and "" means every text
            // read.
            return TradeTest.reads((TextView) view) ? "" : ((TextView) view).getText() + "|";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            sb.append(unread(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    @Test
    public void theContractSignPagesTextsReadOnItsGround() throws Exception {
        loggedIn();
        // the collective products' first page (3010) and its 合同签署, which asks the risk test's state first
        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 3010));
        StandIn.idle(100);
        ListView menu = MiddlewareProxy.getUiManager().getCurFocusPage().getRootView().findViewById(R.id.jhlc_firstpage_lv);
        // Rows are built afresh with getView(i, null, menu), so rows not yet laid out are checked
        // too; the matching row is tapped with its index as both position and id.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            View row = menu.getAdapter().getView(i, null, menu);
            if (TradeTest.texts(row).contains("合同签署|")) {
                menu.performItemClick(row, i, i);
            }
        }
        // A one-element array lets the lambda store the page it finds, since a lambda may only
        // capture effectively final locals.
        JhlcContractSign[] page = {null};
        assertTrue(StandIn.waitFor(() -> (page[0] = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(),
                JhlcContractSign.class)) != null));
        StandIn.idle(300);
        // The class comment names 320 px as the width the page is judged at, so layout happens
        // before the walk.
        HkUsTradeTest.layOut(320, 470);
        OptionTransferTest.look(page[0], "sign");
        String unread = unread(page[0]);
        assertTrue(unread, unread.isEmpty());
    }
}
