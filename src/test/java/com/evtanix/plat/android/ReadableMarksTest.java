package com.evtanix.plat.android;

import static com.evtanix.plat.android.TabBarTest.contrast;
import static com.evtanix.plat.android.TabBarTest.find;
import static com.evtanix.plat.android.TabBarTest.ground;
import static com.evtanix.plat.android.TabBarTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.component.ChangeServer;
import com.evtanix.android.component.NightThemeTest;
import com.evtanix.android.weituo.MarginTest;
import com.evtanix.android.weituo.OptionTransferTest;
import com.evtanix.android.weituo.TradeFamiliesTest;
import com.evtanix.android.weituo.TradeTest;
import com.evtanix.android.weituo.component.WeituoLogin;
import com.evtanix.android.weituo.view.WTTimeSetView;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.standin.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Words on coloured placeholder grounds, field hints and check marks, as a user reaches them, drawn 320 x 470. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadableMarksTest {

    @After
    public void end() {
        new NightThemeTest().end();
    }

    private static View page() {
        return MiddlewareProxy.getUiManager().getCurFocusPage().getRootView();
    }

    private static void back(int to) throws Exception {
        MiddlewareProxy.executorAction(new EQBackAction(1));
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == to));
    }

    /** The empty fields' hints under the view that read below 4.5:1 on their ground. */
    private static String faintHints(View view) {
        String faint = "";
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() == 0
                && ((TextView) view).getHint() != null
                && contrast(((TextView) view).getCurrentHintTextColor(), ground(view, view.getRootView())) < 4.5) {
            faint += ((TextView) view).getHint() + " ";
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            faint += faintHints(((ViewGroup) view).getChildAt(i));
        }
        return faint;
    }

    /** The shown page's faint hints and the words under the given view (or none) that read below 4.5:1. */
    private static String unread(String name, View words) throws Exception {
        StandIn.idle(300);
        return "|" + name + " " + ThemeTextsTest.unread(words, "b6-" + name)
                + faintHints(page());
    }

    @Test
    public void wordsAndHintsReadOnTheirGrounds() throws Exception {
        TradeTest.loggedIn();
        TradeTest.tapMenu("银行转证券");
        String unread = unread("2902", null);
        Hexin app = MiddlewareProxy.getHexin();
        tap(app.getTabWidget().getChildAt(0));
        TabBarTest.tapEntry(app, "委托交易");
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 4036));
        for (String entry : new String[] {"证券转银行", "基金赎回", "LOF场内转场外", "基金历史委托"}) {
            TradeFamiliesTest.tap(0, entry, View.class);
            unread += unread(entry, find(page(), WTTimeSetView.class));
            back(4036);
        }
        // 基金查询's title button 基金公司 (#333333 on #F4511E)
        TradeFamiliesTest.tap(0, "基金查询", View.class);
        unread += "|2639 " + ThemeTextsTest.unread(MiddlewareProxy.getUiManager().getTitleBar(), "b6-2639");
        MarginTest.creditLoggedIn("80005678", "654321");
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 2647));
        int[] frames = {2649, 3140, 3142, 3146, 2685, 2692};
        String[] entries = {"融资买入", "专项融券卖出", "直接还券", "直接还款", "负债变动", "合约展期"};
        for (int i = 0; i < frames.length; i++) {
            View shown = MarginTest.fromCreditMenu(entries[i], frames[i]);
            View words = i == 2 ? shown.findViewById(R.id.submit_button_1164) : find(shown, WTTimeSetView.class);
            unread += unread(entries[i], words);
            back(2647);
        }
        assertEquals("|2902 |证券转银行 |基金赎回 |LOF场内转场外 |基金历史委托 |2639 |融资买入 |专项融券卖出 |直接还券 |直接还款 "
                + "|负债变动 |合约展期 ", unread);
    }
}
