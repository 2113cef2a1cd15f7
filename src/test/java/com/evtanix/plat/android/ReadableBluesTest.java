/*
 * Checks, at 320x470, that blue, red and green texts and change blocks read at 4.5:1 or more
 * against the colour behind them, by day and by night where a page has night colours. Each test
 * reaches its pages as a user would, through tabs, menu entries, clicks and the back key. It waits
 * until the page has filled, draws it and then measures each text with reads. The night switch and
 * the path to 行权 are static helpers, and ReadableGreysTest calls night. NightThemeTest's end runs
 * after every test.
 */
package com.evtanix.plat.android;

import static com.evtanix.plat.android.TabBarTest.contrast;
import static com.evtanix.plat.android.TabBarTest.ground;
import static com.evtanix.plat.android.TabBarTest.tap;
import static com.evtanix.plat.android.TabBarTest.tapEntry;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.android.component.GGButton;
import com.evtanix.android.component.NightThemeTest;
import com.evtanix.android.component.hangqing.QuotePagesTest;
import com.evtanix.android.component.self.SelfStockAdapter;
import com.evtanix.android.ui.PageQueue;
import com.evtanix.android.weituo.HkUsTradeTest;
import com.evtanix.android.weituo.TradeDialogsTest;
import com.evtanix.android.weituo.TradePagesTest;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.standin.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * At 320x470: the blue, red and green texts and blocks that read under 4.5:1 on their grounds,
 * day and night where the page has night colours.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadableBluesTest {

    /**
     * Runs after each test, including a failed one, so that a night theme a test switched on is
     * not carried into the next test.
     */
    @After
    public void end() {
        new NightThemeTest().end();
    }

    /**
     * True when the text's current colour stands at least 4.5:1 from the colour that
     * TabBarTest.ground finds for the given view, which is passed as both of its arguments.
     */
    private static boolean reads(TextView text, View groundOf) {
        return contrast(text.getCurrentTextColor(), ground(groundOf, groundOf)) >= 4.5;
    }

    /**
     * The root view of the page that currently has focus; callers must have a focused page, or the
     * call fails with a NullPointerException.
     */
    private static View page() {
        return MiddlewareProxy.getUiManager().getCurFocusPage().getRootView();
    }

    /** 系统设置 -> 日夜间切换 -> 夜间模式, then back to the first page, as NightThemeTest switches. */
    public static void night(Hexin app) throws Exception {
        // The first tab leads to the 系统设置 entry, so the switch works from whatever tab was showing
        // before.
        tap(app.getTabWidget().getChildAt(0));
        tapEntry(app, "系统设置");
        tap(app.findViewById(R.id.rl_system_config_switch_daynight));
        tap(app.findViewById(R.id.rl_switch_second));
        // Two back presses leave the theme page and then the settings page, with 100 ms of idling
        // after each so the pages can close.
        for (int i = 0; i < 2; i++) {
            app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            StandIn.idle(100);
        }
    }

    /** The texts under the view that stand on a block of their own (a change's red or green). */
    private static void blocks(View view, List<TextView> found) {
        // Only percentage texts with a GradientDrawable background count, for example a change
        // block showing "-1.25%"; plain labels and codes are left out.
        if (view instanceof TextView && view.getBackground() instanceof GradientDrawable
                && ((TextView) view).getText().toString().endsWith("%")) {
            found.add((TextView) view);
        }
        // The instanceof test sits in the loop condition, so a leaf view runs no rounds and the
        // recursion stops there.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            blocks(((ViewGroup) view).getChildAt(i), found);
        }
    }

    /** The options first page (3601) -> 行权 (3606), its first contract chosen. */
    static void exercisePage() throws Exception {
        // Each step waits for its page before the next step runs, because the click on the
        // contract list needs 3606's list adapter to be filled.
        TradePagesTest.optionsFirstPage();
        page().findViewById(R.id.xq_layout).performClick();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 3606));
        ListView positions = page().findViewById(R.id.stockcodelist);
        assertTrue(StandIn.waitFor(() -> positions.getAdapter() != null && positions.getAdapter().getCount() > 0));
        // Chooses the first row, which is at position 0 with id 0, and passes no row view.
        positions.performItemClick(null, 0, 0);
    }

    @Test
    public void theExercisePageReads() throws Exception {
        // Each pass starts a new app and ends it at the end of the pass, so the night pass does
        // not inherit the page stack of the day pass.
        for (boolean night : new boolean[] {false, true}) {
            Hexin app = StandIn.startApp();
            if (night) {
                night(app);
            }
            // 3601 -> 行权 (3606) with a contract chosen: its labels and name (#333333) and its count (white) on the page's
            // ground (#1B7BD9, 2.9:1 and 4.3:1)
            exercisePage();
            TextView count = page().findViewById(R.id.tv_stockcode);
            // The regex "|--" matches an empty text or "--", so the wait ends only once the
            // contract's count has been filled in.
            assertTrue(StandIn.waitFor(() -> !count.getText().toString().matches("|--")));
            TradePagesTest.draw("3606-" + night);
            // Every listed text must be non-empty as well as readable, so a label that never
            // filled fails here instead of passing with no colour to test.
            for (int id : new int[] {R.id.tv_title, R.id.ggstocknametxt, R.id.shkhm_title, R.id.tv_stockcode, R.id.tv,
                    R.id.tv_dollar, R.id.sgy_yysj_title}) {
                TextView text = page().findViewById(id);
                assertTrue(text.getText().length() > 0 && reads(text, text));
            }
            StandIn.endApp();
        }
    }

    @Test
    public void theQuotePagesChangeBlocksLimitsAndChosenTabRead() throws Exception {
        Hexin app = StandIn.startApp();
        QuotePagesTest.tradeLogin(app);
        MiddlewareProxy.addSelfcode(-1, 1254, "600036", "招商银行", "17");
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.isSelfStock("600036", "17")));
        // A single app runs both passes. The day pass returns to the 自选 list before the night pass
        // switches the theme.
        for (boolean night : new boolean[] {false, true}) {
            if (night) {
                night(app);
            }
            // 自选: its head's 恒生指数 (#E93030 on #F5F5F5, 3.9:1) and the change's block (white on #E93030, 4.3:1)
            tap(app.getTabWidget().getChildAt(2));
            View head = page().findViewById(R.id.selfStockTab);
            TextView index = head.findViewById(R.id.self_price_txt);
            RecyclerView list = TabBarTest.find(page(), RecyclerView.class);
            List<TextView> changes = new ArrayList<>();
            // The list is laid out at 320x470 on every poll, and the blocks are gathered again
            // from scratch, so each poll reads only the rows bound at that moment.
            assertTrue(StandIn.waitFor(() -> {
                HkUsTradeTest.layOut(320, 470);
                changes.clear();
                blocks(list, changes);
                return "恒生指数".equals(index.getText().toString()) && !changes.isEmpty();
            }));
            TradePagesTest.draw("zixuan-" + night);
            // Only the first change block found is measured, together with the head's index text.
            assertTrue(reads(index, index) && reads(changes.get(0), changes.get(0)));
            // its row opens the stock page, whose chosen tab word (盘口) was #1B7BD9 on #F5F5F5, 3.9:1
            ((SelfStockAdapter) list.getAdapter()).onRecycleViewClick(10, list.getChildAt(0).getTop() + 5);
            ((PageQueue) MiddlewareProxy.getUiManager().getCurFocusUIController()).fastBackForPageQueue();
            // fastBackForPageQueue on the focused PageQueue runs first, and only then does the
            // wait for the stock page 2205 start.
            assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 2205));
            TradePagesTest.draw("2205-" + night);
            ArrayList<View> tabs = new ArrayList<>();
            page().findViewsWithText(tabs, "盘口", View.FIND_VIEWS_WITH_TEXT);
            assertTrue(!tabs.isEmpty() && reads((TextView) tabs.get(0), tabs.get(0)));
            // At night only the 自选 head, its blocks and 2205's chosen tab are checked, so the
            // order dialog and 2312 are checked by day only.
            if (night) {
                break;
            }
            // 交易 -> 买入: the order's 跌停 and 涨停 prices (#E93030 and #07A168 on #F4C7C7, 2.8:1 and 2.2:1)
            TabBarTest.find(page(), GGButton.class).findViewById(R.id.ggbutton_trade).performClick();
            // The trade button's dialog offers 买入, and a click on it opens the order dialog that
            // is searched for below.
            ShadowDialog.getLatestDialog().findViewById(R.id.buy).performClick();
            Dialog[] order = {null};
            // A lambda can assign to a one-element array but not to a local variable. The wait
            // therefore stores into the array the first showing dialog that has the rate field,
            // and ends once that field shows text.
            assertTrue(StandIn.waitFor(() -> (order[0] = ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing()
                    && d.findViewById(R.id.text_all_rate_value) != null).findFirst().orElse(null)) != null
                    && ((TextView) order[0].findViewById(R.id.text_all_rate_value)).getText().length() > 0));
            TradeDialogsTest.drawn(order[0], "flash");
            for (int id : new int[] {R.id.text_interest_rate_value, R.id.text_all_rate_value}) {
                TextView limit = order[0].findViewById(id);
                assertTrue(reads(limit, limit));
            }
            // The dialog is dismissed so that it does not cover the pages that follow.
            order[0].dismiss();
            // back to 自选's list, as the night theme's pass finds it
            app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            StandIn.idle(100);
            // 分类排名 (2312): its lists' change blocks (white on #E93030, 4.3:1, and on #07A168, 3.3:1) and the codes under
            // the names (#999999 on #F2F0FA, 2.5:1)
            tap(app.getTabWidget().getChildAt(0));
            // After the entry is tapped, fastBackForPageQueue runs on the focused queue before the
            // rankings list is searched.
            tapEntry(app, "分类排名");
            ((PageQueue) MiddlewareProxy.getUiManager().getCurFocusUIController()).fastBackForPageQueue();
            ExpandableListView rankings = TabBarTest.find(page(), ExpandableListView.class);
            List<TextView> rows = new ArrayList<>();
            // Every group's child rows are built straight from the adapter, whatever their scroll
            // position. Each row adds its % blocks and, if it has one, its code text.
            assertTrue(StandIn.waitFor(() -> {
                rows.clear();
                for (int g = 0; g < rankings.getExpandableListAdapter().getGroupCount(); g++) {
                    for (int c = 0; c < rankings.getExpandableListAdapter().getChildrenCount(g); c++) {
                        View row = rankings.getExpandableListAdapter().getChildView(g, c, false, null, rankings);
                        blocks(row, rows);
                        if (row.findViewById(R.id.stockcode) != null) {
                            rows.add(row.findViewById(R.id.stockcode));
                        }
                    }
                }
                // The wait ends only once at least one text starts with "-", which means a falling
                // change's block is present, and at least one code text has been gathered.
                return rows.stream().anyMatch(t -> t.getText().toString().startsWith("-"))
                        && rows.stream().anyMatch(t -> t.getId() == R.id.stockcode);
            }));
            TradePagesTest.draw("2312");
            // The failure message is the text that failed, so an unreadable row names itself.
            for (TextView text : rows) {
                assertTrue(text.getText() + "", reads(text, text));
            }
        }
        // Removes the stock added at the start and waits until it is gone, so 自选 is left as it was
        // found.
        MiddlewareProxy.deleteSelfcode(-1, 1254, "600036", "17");
        assertTrue(StandIn.waitFor(() -> !MiddlewareProxy.isSelfStock("600036", "17")));
    }
}
