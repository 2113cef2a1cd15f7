/*
 * Robolectric tests with native graphics that check quote pages for legibility. Texts, and the
 * time-share chart's price line, must reach a contrast of at least 4.5 against their grounds. Some
 * tests switch to the night theme through the settings screens, and one checks the same pages in
 * day and then night. Pages are reached through entries, tabs and rows. The decor view is then
 * measured and laid out at a fixed size so views have sizes, and the test reads text colours or
 * draws views into bitmaps and inspects pixels. The @After method ends the app and toggles the
 * theme back if a test left it at night, so the next test does not start in night.
 */
package com.evtanix.android.component;

import static com.evtanix.plat.android.TabBarTest.contrast;
import static com.evtanix.plat.android.TabBarTest.find;
import static com.evtanix.plat.android.TabBarTest.ground;
import static com.evtanix.plat.android.TabBarTest.tap;
import static com.evtanix.plat.android.TabBarTest.tapEntry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.component.curve.view.CurveSurfaceView;
import com.evtanix.android.component.hangqing.BankuaiPage;
import com.evtanix.android.component.fenshitab.view.HkUsSingleStockItemView;
import com.evtanix.android.component.fenshitab.view.SimpleIndexView;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.PageQueue;
import com.evtanix.android.weituo.component.WeiTuoButtonBar;
import com.evtanix.android.weituo.component.Transaction;
import com.evtanix.android.weituo.component.WeituoLogin;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.R;
import com.evtanix.standin.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The quote pages in the night theme, switched on as a user does (系统设置 -> 日夜间切换 -> 夜间模式): their texts and
 * the chart's lines read on their grounds. And texts that were faint or cut in either theme.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NightThemeTest {

    @After
    public void end() {
        StandIn.endApp();
        // changeMode toggles, so it runs only when night is current.
        if (ThemeManager.getCurrentTheme() == ThemeManager.THEME_NIGHT) {
            ThemeManager.changeMode();
        }
    }

    /**
     * Id of the focused page, read on each call, since navigation replaces the page.
     */
    private static int shown() {
        return MiddlewareProxy.getUiManager().getCurFocusPage().getId();
    }

    /** The stock page of 分类排名's first riser, opened from its row. */
    private static View stockPage(Hexin hexin) throws Exception {
        tapEntry(hexin, "分类排名");
        ((PageQueue) MiddlewareProxy.getUiManager().getCurFocusUIController()).fastBackForPageQueue();
        View rankings = MiddlewareProxy.getUiManager().getCurFocusPage().getRootView();
        // filldata holds one entry per group. The test waits for group 2, the group whose first
        // row the method opens.
        Object[] groups = ReflectionHelpers.getField(rankings, "filldata");
        assertTrue(StandIn.waitFor(() -> groups[2] != null));
        ExpandableListView list = ReflectionHelpers.getField(rankings, "listView");
        // Child 0 of group 2 becomes a packed position, then a flat list position, which
        // performItemClick needs. The view argument is null because the click handler is expected
        // to use only the position.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, 0)), 0);
        ((PageQueue) MiddlewareProxy.getUiManager().getCurFocusUIController()).fastBackForPageQueue();
        assertTrue(StandIn.waitFor(() -> shown() == 2205));
        return MiddlewareProxy.getUiManager().getCurFocusPage().getRootView();
    }

    /** The colours of the texts the view draws. */
    private static List<Integer> drawnTextColours(View view) {
        List<Integer> colours = new ArrayList<>();
        // Draws into a canvas whose drawText(String, float, float, Paint) records the paint colour
        // rather than drawing. The bitmap takes the view's current size, so the view must already
        // be laid out with non-zero width and height; createBitmap throws on zero.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                colours.add(paint.getColor());
            }
        });
        return colours;
    }

    /**
     * Adds view itself if it is of type, then descends into its children even when it matched, so
     * nested matches are also found.
     */
    private static void collect(View view, Class<?> type, List<View> found) {
        if (type.isInstance(view)) {
            found.add(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), type, found);
        }
    }

    /**
     * Sum of the absolute red, green and blue differences, ignoring alpha. #FFFFFF against #F5F5F5
     * gives 10 + 10 + 10 = 30.
     */
    private static int distance(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                + Math.abs(Color.blue(a) - Color.blue(b));
    }

    private static boolean reads(TextView text) {
        // The ground search starts from the text itself, so its own background counts when it has
        // one.
        return contrast(text.getCurrentTextColor(), ground(text, text)) >= 4.5;
    }

    @Test
    public void theStockPageReadsInTheNightTheme() throws Exception {
        Hexin hexin = StandIn.startApp();
        // 系统设置, then 日夜间切换, then 夜间模式, as a user switches to night.
        tapEntry(hexin, "系统设置");
        tap(hexin.findViewById(R.id.rl_system_config_switch_daynight));
        tap(hexin.findViewById(R.id.rl_switch_second));
        assertEquals(ThemeManager.THEME_NIGHT, ThemeManager.getCurrentTheme());
        // Two backs leave the settings screens, each followed by an idle so the page change
        // completes.
        hexin.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        StandIn.idle(100);
        hexin.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        StandIn.idle(100);

        View window = hexin.getWindow().getDecorView();
        View page = stockPage(hexin);
        // the order book's five levels (the one-level panel and the ten levels' stand hidden)
        List<View> panels = new ArrayList<>();
        collect(page, StockWDMM.class, panels);
        View[] levels = {null};
        // Each poll lays the window out again and keeps the last shown panel of those collected.
        // It succeeds once that panel draws at least 30 texts, meaning its data has arrived.
        assertTrue(StandIn.waitFor(() -> {
            layOut(window, 1080, 1920);
            for (View panel : panels) {
                levels[0] = panel.isShown() ? panel : levels[0];
            }
            return levels[0] != null && drawnTextColours(levels[0]).size() >= 30;
        }));

        // the five levels' labels, prices and volumes on their ground (the labels and volumes were #D0D0D0 on #F5F5F5)
        for (int colour : drawnTextColours(levels[0])) {
            assertTrue(contrast(colour, ground(levels[0], levels[0])) >= 4.5);
        }
        // the chart's price line, drawn across the chart, on the chart's ground (white on #F5F5F5)
        CurveSurfaceView chart = find(page, CurveSurfaceView.class);
        // The price line is drawn in the theme's curve colour named white, so that colour is what
        // the pixels are compared with.
        int line = ThemeManager.getCurveColor("white");
        Bitmap drawn = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        // Counts pixels closer to the line colour than to the ground at (2, 2). More than half the
        // chart's width in such pixels is taken to mean the line has been drawn.
        assertTrue(StandIn.waitFor(() -> {
            chart.draw(new Canvas(drawn));
            int lines = 0;
            for (int x = 0; x < drawn.getWidth(); x++) {
                for (int y = 0; y < drawn.getHeight(); y++) {
                    lines += distance(drawn.getPixel(x, y), line) < distance(drawn.getPixel(x, y), drawn.getPixel(2, 2)) ? 1 : 0;
                }
            }
            return lines > drawn.getWidth() / 2;
        }));
        assertTrue(contrast(line, drawn.getPixel(2, 2)) >= 4.5);
        // the tabs 新闻 and 研报 and the bottom bar's index name (上证指数)
        ArrayList<View> tabs = new ArrayList<>();
        page.findViewsWithText(tabs, "新闻", View.FIND_VIEWS_WITH_TEXT);
        page.findViewsWithText(tabs, "研报", View.FIND_VIEWS_WITH_TEXT);
        // FIND_VIEWS_WITH_TEXT matches texts containing the word, so exactly one view for each tab
        // is required.
        assertEquals(2, tabs.size());
        for (View tab : tabs) {
            assertTrue(reads((TextView) tab));
        }
        TextView index = (TextView) find(page, SimpleIndexView.class).getChildAt(0);
        assertTrue(index.getText().length() > 0 && reads(index));
    }

    /**
     * Measures the window at exactly width by height and places it at the origin, so every view
     * gets a size that later drawing and width checks can use.
     */
    private static void layOut(View window, int width, int height) {
        window.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, width, height);
    }

    @Test
    public void theQuotePagesFaintTextsRead() throws Exception {
        Hexin hexin = StandIn.startApp();
        View window = hexin.getWindow().getDecorView();
        // 热门板块's list starts with 行业板块 (an empty label stood above it)
        tapEntry(hexin, "热门板块");
        ((PageQueue) MiddlewareProxy.getUiManager().getCurFocusUIController()).fastBackForPageQueue();
        ExpandableListView sectors = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(),
                ExpandableListView.class);
        layOut(window, 1080, 1920);
        // The list's first child is the header that must start with 行业板块. A shown label with empty
        // text fails.
        View header = sectors.getChildAt(0);
        ArrayList<View> labels = new ArrayList<>();
        collect(header, TextView.class, labels);
        for (View label : labels) {
            assertTrue(!label.isShown() || ((TextView) label).getText().length() > 0);
        }
        // 港美股's stock rows stand on one ground (a 16dp pink strip covered their upper half)
        tap(hexin.getTabWidget().getChildAt(1));
        ArrayList<View> tabs = new ArrayList<>();
        window.findViewsWithText(tabs, "港美股", View.FIND_VIEWS_WITH_TEXT);
        tabs.get(0).performClick();
        ((PageQueue) MiddlewareProxy.getUiManager().getCurFocusUIController()).fastBackForPageQueue();
        View[] row = {null};
        // Waits for a stock row taller than 20 px, so the check below has rows to compare.
        assertTrue(StandIn.waitFor(() -> {
            layOut(window, 1080, 1920);
            row[0] = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), HkUsSingleStockItemView.class);
            return row[0] != null && row[0].getHeight() > 20;
        }));
        Bitmap drawn = Bitmap.createBitmap(row[0].getWidth(), row[0].getHeight(), Bitmap.Config.ARGB_8888);
        row[0].draw(new Canvas(drawn));
        // Every pixel down column 1 from y = 2 must equal the one at y = 2: a single ground over
        // the row's left edge.
        for (int y = 2; y < drawn.getHeight(); y++) {
            assertEquals(drawn.getPixel(1, 2), drawn.getPixel(1, y));
        }
    }

    @Test
    public void theStockPagesTradeEntriesAndTheOrderPagesLimitsRead() throws Exception {
        Hexin hexin = StandIn.startApp();
        View window = hexin.getWindow().getDecorView();
        // the stock page's 交易 and 闪电下单 write in its bar's text colour, as 加自选 (they took the platform's grey)
        View page = stockPage(hexin);
        // 加自选's text colour is the reference that 交易 and 闪电下单 must match.
        int entries = ((TextView) page.findViewById(R.id.ggbutton_jiazixuan)).getCurrentTextColor();
        assertEquals(entries, ((TextView) page.findViewById(R.id.ggbutton_trade)).getCurrentTextColor());
        assertEquals(entries, ((TextView) page.findViewById(R.id.mtv_flashOrder)).getCurrentTextColor());

        // logged in to trading, the buy and sell pages at 320 wide show 跌停 and 涨停 and their prices on one line
        MiddlewareProxy.getUserInfo().loadContent("uname=13800000000&passwd=x");
        tap(hexin.getTabWidget().getChildAt(3));
        WeituoLogin login = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), WeituoLogin.class);
        // the branches are asked for 10 ms after the page shows (AbstractWeituoLogin.postLoginCheck)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(StandIn.waitFor(() -> login.fundAccounts != null));
        login.accountInput.setText("80001234");
        login.passwordInput.setText("123456");
        login.loginButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        StandIn.idle(100);
        login.loginButton.performClick();
        assertTrue(StandIn.waitFor(() -> shown() == 2680));
        // One pass for each frame: the button bar's button for that frame is clicked, then the
        // order page's code input is driven.
        for (int frame : new int[] {2682, 2604}) {
            WeiTuoButtonBar bar = find(window, WeiTuoButtonBar.class);
            bar.onClick(bar.getChildAt(bar.getSelectedIndex(frame)));
            assertTrue(StandIn.waitFor(() -> shown() == frame));
            Transaction order = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), Transaction.class);
            View input = Transaction.getCodeInput(order);
            // The focus listener is called directly, as focusing the field would call it, before
            // the code is typed.
            input.getOnFocusChangeListener().onFocusChange(input, true);
            Transaction.getCodeInput(order).setText("600000");
            // 600 ms of looper time passes before the result list is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            ListView found = Transaction.getResultList(order);
            assertTrue(StandIn.waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() > 0));
            found.performItemClick(null, 0, 0);
            TextView high = order.findViewById(R.id.lower_limit_view);
            assertTrue(StandIn.waitFor(() -> high.getText().length() > 0));
            // Laid out at 320 wide after the limits have text, so the width checks below apply to
            // the narrow screen.
            layOut(window, 320, 470);
            for (int id : new int[] {R.id.down_limit_label, R.id.upper_limit_view, R.id.up_limit_label, R.id.lower_limit_view}) {
                TextView limit = order.findViewById(id);
                assertEquals(1, limit.getLineCount());
                // The text's measured width must fit inside the view's width minus its left and
                // right padding, so it is not cut.
                assertTrue(limit.getPaint().measureText(limit.getText().toString())
                        <= limit.getWidth() - limit.getPaddingLeft() - limit.getPaddingRight());
            }
        }
    }

    @Test
    public void theHotSectorsTheirStocksAndTheHkUsSwitchReadByDayAndNight() throws Exception {
        Hexin hexin = StandIn.startApp();
        View window = hexin.getWindow().getDecorView();
        // Pass 0 checks the day theme. Pass 1 first returns to tab 0 and switches to night through
        // settings, then repeats the same checks.
        for (int night = 0; night < 2; night++) {
            if (night == 1) {
                tap(hexin.getTabWidget().getChildAt(0));
                tapEntry(hexin, "系统设置");
                tap(hexin.findViewById(R.id.rl_system_config_switch_daynight));
                tap(hexin.findViewById(R.id.rl_switch_second));
                hexin.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                StandIn.idle(100);
                hexin.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                StandIn.idle(100);
            }
            // 热门板块's cells: name, change and leading stock on the cell's ground (olive #C0CA33, names #D0D0D0 at night)
            tapEntry(hexin, "热门板块");
            ((PageQueue) MiddlewareProxy.getUiManager().getCurFocusUIController()).fastBackForPageQueue();
            BankuaiPage hot = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), BankuaiPage.class);
            // Waits for the adapter's first group to have children, since sector data arrives
            // later.
            assertTrue(StandIn.waitFor(() -> hot.adapter.getChildrenCount(0) > 0));
            layOut(window, 1080, 1920);
            // Builds group 0's first child view. Its first child is the cell whose texts are
            // checked.
            View cell = ((ViewGroup) hot.adapter.getChildView(0, 0, false, null, hot.listView)).getChildAt(0);
            List<View> texts = new ArrayList<>();
            collect(cell, TextView.class, texts);
            for (View text : texts) {
                assertTrue(((TextView) text).getText().length() > 0 && reads((TextView) text));
            }
            // a sector's stocks: their prices in the theme's rise and fall colours (the server's pure red and green)
            cell.performClick();
            assertTrue(StandIn.waitFor(() -> shown() == 2221));
            BankuaiGGTable table = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), BankuaiGGTable.class);
            assertTrue(StandIn.waitFor(() -> table.getAdapter().getCount() > 0));
            layOut(window, 1080, 1920);
            for (int i = 0; i < table.getAdapter().getCount(); i++) {
                TextView price = table.getAdapter().getView(i, null, table).findViewById(R.id.view_simple_table_item_price);
                // Each row's price must read against the ground found between it and the table.
                assertTrue(contrast(price.getCurrentTextColor(), ground(price, table)) >= 4.5);
            }
            // 港美股's 港股 | 美股 switch, either tab selected
            hexin.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            StandIn.idle(100);
            ArrayList<View> tabs = new ArrayList<>();
            window.findViewsWithText(tabs, "港美股", View.FIND_VIEWS_WITH_TEXT);
            tabs.get(0).performClick();
            ((PageQueue) MiddlewareProxy.getUiManager().getCurFocusUIController()).fastBackForPageQueue();
            View page = MiddlewareProxy.getUiManager().getCurFocusPage().getRootView();
            // Each of 港股 and 美股 is selected in turn, and both tips must read whichever is
            // selected.
            for (int id : new int[] {R.id.ganggu, R.id.meigu}) {
                tap(page.findViewById(id));
                layOut(window, 1080, 1920);
                assertTrue(reads(page.findViewById(R.id.ganggu_tip)) && reads(page.findViewById(R.id.meigu_tip)));
            }
        }
    }
}
