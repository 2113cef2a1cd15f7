package com.evtanix.android.weituo;

import static com.evtanix.android.weituo.TradeTest.reads;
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

/** 银证转账 (2621), reached from the trade menu's 持仓 by its 人民币账户's 查看更多, drawn at 320 px. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BankTransferWordsTest {

    @After
    public void endApp() {
        StandIn.endApp();
    }

    /** Lays the shown page's window out at 320 x 470, draws it to /tmp/look-name.png and returns the page. */
    static View shown(String name) throws Exception {
        StandIn.idle(300);
        View page = MiddlewareProxy.getUiManager().getCurFocusPage().getRootView();
        page.getRootView().measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        page.getRootView().layout(0, 0, 320, 470);
        OptionTransferTest.look(page, name);
        return page;
    }

    /** How many shown views under the page say 没有更多数据了. */
    private static int noMore(View page) {
        ArrayList<View> tips = new ArrayList<>();
        page.findViewsWithText(tips, "没有更多数据了", View.FIND_VIEWS_WITH_TEXT);
        tips.removeIf(tip -> !tip.isShown());
        return tips.size();
    }

    @Test
    public void theTransferTabsLabelsAndButtonWordsRead() throws Exception {
        TradeTest.loggedIn();
        TradeTest.tapMenu("持仓");
        View more = MiddlewareProxy.getUiManager().getCurFocusPage().getRootView().findViewById(R.id.personal_more);
        assertTrue(StandIn.waitFor(more::isShown));
        TabBarTest.tap(more);
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 1826));
        // 银行转证券: its row labels were #999999 or #1B7BD9 on the rows' #EEEEEE, 转账 #E93030 on its pink
        View in = shown("bankin");
        for (int id : new int[] {R.id.tv_bank, R.id.tv_amount, R.id.bank_password_tip, R.id.deal_password_tip,
                R.id.tv_bank_bal, R.id.submit}) {
            assertTrue(in.getResources().getResourceEntryName(id), reads(in.findViewById(id)));
        }
        TabBarTest.tap(in.getRootView().findViewWithTag("1828"));
        View out = shown("bankout");
        assertTrue(reads(out.findViewById(R.id.submit)));
        TabBarTest.tap(out.getRootView().findViewWithTag("1829"));
        View query = shown("bankquery");
        // 转账查询 with no records says so once (the page's own text view showed the tip too, above the one the code
        // hangs in the list's place)
        assertTrue(StandIn.waitFor(() -> noMore(query) > 0));
        StandIn.idle(300);
        assertEquals(1, noMore(query));
    }
}
