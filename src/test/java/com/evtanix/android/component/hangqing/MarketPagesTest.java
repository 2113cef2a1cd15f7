/*
 * Drives the app's market pages under Robolectric from StandIn.startApp and checks what they show
 * against the JSON files under stubs/server/data, which data() and hkus() read afresh on each
 * call. Navigation helpers (entry, market, listed, indexPage, hongKong, openFirstRow) tap into a
 * page, scroll a PageQueue with fastBackForPageQueue where one opens, and wait with
 * StandIn.waitFor until MiddlewareProxy's UI manager focuses the expected frame id; the tests then
 * read views, adapters or drawn text. Readability is measured with TabBarTest's contrast and
 * ground, layout with layOut's fixed 1080x1920 measure, and drawn text with drawnTexts' recording
 * Canvas. endApp after each test, and StandIn.endApp between starts inside a test, make each
 * startApp begin from a fresh app.
 */
package com.evtanix.android.component.hangqing;

import static com.evtanix.android.component.hangqing.QuotePagesTest.back;
import static com.evtanix.plat.android.TabBarTest.contrast;
import static com.evtanix.plat.android.TabBarTest.find;
import static com.evtanix.plat.android.TabBarTest.ground;
import static com.evtanix.plat.android.TabBarTest.laidOut;
import static com.evtanix.plat.android.TabBarTest.tap;
import static com.evtanix.plat.android.TabBarTest.tapEntry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.component.BankuaiGGTable;
import com.evtanix.android.component.Browser;
import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.android.component.DragableListViewItem;
import com.evtanix.android.component.GGDetailPriceTable;
import com.evtanix.android.component.HangQingToolBarHScroll;
import com.evtanix.android.component.MarketOrderDataHelper;
import com.evtanix.android.component.curve.view.CurveSurfaceView;
import com.evtanix.android.component.fenshitab.component.FenShiHeadLineComponent;
import com.evtanix.android.component.wjs.HangQingGuZhiTableWJS;
import com.evtanix.android.ui.PageQueue;
import com.evtanix.android.ui.framework.UIController;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.R;
import com.evtanix.util.config.SPConfig;
import com.evtanix.standin.StandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * The market lists reached from the first page's quote entries, against the stand-in's data file: 其他市场's
 * 深证A股, 开放式基金, 外汇 and 香港证券, 分类排名's concept sectors and a sector's stocks, and 热门板块's sectors; 港美股's HK
 * stocks and index cells (data/hkus.json); the first page's banner; the K-line's period labels.
 */
@RunWith(RobolectricTestRunner.class)
public class MarketPagesTest {

    /**
     * Runs after every test; tests that start the app more than once also end it themselves
     * between starts.
     */
    @After
    public void endApp() {
        StandIn.endApp();
    }

    /**
     * Reads and parses stocks.json on every call, relative to the working directory, so each
     * helper sees the file as it is on disk.
     */
    private static JSONObject data() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data/stocks.json")), "UTF-8"));
    }

    /** The names of the data file's stocks of a market, or of the sectors of a kind, or of a sector's stocks. */
    private static TreeSet<String> names(String array, String key, Object value) throws Exception {
        // A TreeSet sorts and drops duplicates, so comparing with a page's shown names ignores
        // order and repeats.
        TreeSet<String> names = new TreeSet<>();
        JSONArray items = data().getJSONArray(array);
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            Object has = item.opt(key);
            // Matches a scalar equal to value, where equals is type-sensitive, so numeric markets
            // are passed as ints as the callers do, or a JSON array whose text contains value in
            // double quotes, so a sector code matches only as a whole quoted string inside a
            // stock's sectors array.
            if (value.equals(has) || has instanceof JSONArray && has.toString().contains("\"" + value + "\"")) {
                names.add(item.getString("name"));
            }
        }
        return names;
    }

    /**
     * Linear scan by exact name; an unknown name fails the test with an AssertionError rather than
     * returning null.
     */
    private static String sectorCode(String name) throws Exception {
        JSONArray sectors = data().getJSONArray("sectors");
        for (int i = 0; i < sectors.length(); i++) {
            if (name.equals(sectors.getJSONObject(i).getString("name"))) {
                return sectors.getJSONObject(i).getString("code");
            }
        }
        throw new AssertionError("no sector " + name);
    }

    /**
     * Flattens a view tree to the texts of its TextViews in child order, each followed by one
     * space; a TextView's own children are not visited and other leaves add nothing. Callers split
     * on spaces, so a text that itself holds a space counts as several pieces.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder sb = new StringBuilder();
        // The instanceof test in the loop condition lets a plain View fall through to an empty
        // string without a cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    /** The quote page a first page entry opens, once its queue has scrolled to it. */
    private static View entry(Hexin hexin, String name, int frame) throws Exception {
        // tapEntry presses the first page's entry by its label; the current controller is then
        // cast to PageQueue and scrolled, so an entry that does not open a queue fails here with a
        // ClassCastException.
        tapEntry(hexin, name);
        UIController queue = MiddlewareProxy.getUiManager().getCurFocusUIController();
        ((PageQueue) queue).fastBackForPageQueue();
        // Checked at once, not waited for, since the scroll has already brought the page into
        // focus.
        assertEquals(frame, MiddlewareProxy.getUiManager().getCurFocusPage().getId());
        return MiddlewareProxy.getUiManager().getCurFocusPage().getRootView();
    }

    /**
     * Reads the focused page's id at the moment of the call; callers wrap it in StandIn.waitFor
     * where the page opens after a reply.
     */
    private static boolean shows(int frame) {
        return MiddlewareProxy.getUiManager().getCurFocusPage().getId() == frame;
    }

    /** 其他市场's 深证A股 (2203), once its table has rows. */
    private static HangQingMarketTable shenzhenA() throws Exception {
        return market("深证A股");
    }

    /** A row of 其他市场 and the market table (2203) it opens, once the table has rows. */
    private static HangQingMarketTable market(String name) throws Exception {
        // Starts a fresh app, so no app may be running when this is called; endApp ends it after
        // the test.
        Hexin hexin = StandIn.startApp();
        entry(hexin, "其他市场", 2314);
        ArrayList<View> rows = new ArrayList<>();
        hexin.getWindow().getDecorView().findViewsWithText(rows, name, View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view in the window may carry the label, so a name that also appears
        // elsewhere fails here instead of clicking the wrong view.
        assertEquals(1, rows.size());
        rows.get(0).performClick();
        assertTrue(StandIn.waitFor(() -> shows(2203)));
        HangQingMarketTable table = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(),
                HangQingMarketTable.class);
        // Waits for both a model and at least one row, because the table is filled from a reply
        // after the page shows.
        assertTrue(StandIn.waitFor(() -> table.getModel() != null && table.getModel().getRows() > 0));
        return table;
    }

    private static TreeSet<String> shown(HangQingMarketTable table) {
        TreeSet<String> shown = new TreeSet<>();
        for (int i = 0; i < table.getModel().getRows(); i++) {
            // Column 55 supplies the texts the tests compare with the data file's names.
            shown.add(table.getValueById(i, 55));
        }
        return shown;
    }

    /** A market list's sort choices: the three groups, with the stored market's entry of the second selected. */
    @Test
    public void theSortChoicesHaveTheirGroupsAndTheMarketsEntrySelected() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Stores market id 3 before the helper is built; the helper then reports index 2 selected
        // in its second group and writes that index back under market_group2_select_index, which
        // the last assertion reads.
        SPConfig.saveIntSPValue(context, "_sp_hexin_table", "gg_market_id", 3);
        MarketOrderDataHelper helper = new MarketOrderDataHelper(context);
        assertEquals(3, helper.getGroup().size());
        assertEquals(2, helper.getGroup().get(1).getSelectItemIndex());
        assertEquals(2, SPConfig.getIntSPValue(context, "_sp_hexin_table", "market_group2_select_index", -1));
    }

    @Test
    public void theOtherMarketsRowsRead() throws Exception {
        View page = entry(StandIn.startApp(), "其他市场", 2314);
        ArrayList<View> rows = new ArrayList<>();
        page.findViewsWithText(rows, "中小板", View.FIND_VIEWS_WITH_TEXT);
        // Takes the first view found with the label, however many match.
        TextView row = (TextView) rows.get(0);
        // the rows' ground was bright blue under their grey text (2.6:1)
        assertTrue(contrast(row.getCurrentTextColor(), ground(row, page)) > 4.5);
    }

    @Test
    public void aMarketTableIsTitledWithItsMarketAndShowsNoEmptyColumn() throws Exception {
        HangQingMarketTable table = shenzhenA();
        assertEquals("深证A股", MiddlewareProxy.getUiManager().getTitleBar().getTitle());
        // the code stands under the name; the header had a 代码 column with nothing under it
        assertTrue(StandIn.waitFor(() -> layOut(table.getRootView()) && table.listview.getChildCount() > 1));
        // Counts pieces: a row's texts must number one more than the header's, since a row's name
        // and code share one column. For example a header "A B C " splits to 3 pieces and a row "n
        // c p r " to 4, and 4 - 1 = 3.
        assertEquals(texts(table.listview.getChildAt(1)).split(" ").length - 1, texts(table.header).split(" ").length);
    }

    @Test
    public void theBoardsListTheirStocks() throws Exception {
        // 创业板 listed the Shanghai A shares
        TreeSet<String> growth = new TreeSet<>();
        // Expected names come from codes starting with 300 alone, whatever market field the
        // entries carry.
        JSONArray stocks = data().getJSONArray("stocks");
        for (int i = 0; i < stocks.length(); i++) {
            if (stocks.getJSONObject(i).getString("code").startsWith("300")) {
                growth.add(stocks.getJSONObject(i).getString("name"));
            }
        }
        // market starts a fresh app, so it runs after the file has been read and with no app yet
        // started in this test.
        assertEquals(growth, shown(market("创业板")));
    }

    @Test
    public void aRankingsMoreListsAllStocksInItsGroupsOrder() throws Exception {
        Hexin hexin = StandIn.startApp();
        HushenPageNew rankings = (HushenPageNew) entry(hexin, "分类排名", 2312);
        // Group 3 is the one whose more button is clicked, so its data must be present before its
        // group view is built.
        assertTrue(StandIn.waitFor(() -> rankings.filldata[3] != null));
        // 跌幅榜's more: all the stocks, the biggest fall first (it listed Shanghai A by rise)
        rankings.adapter.getGroupView(3, true, null, rankings.listView).findViewById(R.id.rightCklick).performClick();
        assertTrue(StandIn.waitFor(() -> shows(2203)));
        HangQingMarketTable table = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), HangQingMarketTable.class);
        assertTrue(StandIn.waitFor(() -> table.getModel() != null && table.getModel().getRows() > 0));
        // The expected set joins the stocks of markets 17 and 33, passed as ints to match the
        // parsed numbers in names.
        TreeSet<String> all = names("stocks", "market", 17);
        all.addAll(names("stocks", "market", 33));
        assertEquals(all, shown(table));
        // Adjacent rows' percentages in column 34818, with % stripped, must never decrease, for
        // example -3.10 before -1.20, so the list runs from the biggest fall upward.
        for (int i = 1; i < table.getModel().getRows(); i++) {
            assertTrue(Double.parseDouble(table.getValueById(i - 1, 34818).replace("%", ""))
                    <= Double.parseDouble(table.getValueById(i, 34818).replace("%", "")));
        }
    }

    @Test
    public void shenzhenAListsTheShenzhenStocks() throws Exception {
        assertEquals(names("stocks", "market", 33), shown(shenzhenA()));
    }

    @Test
    public void aShenzhenARowOpensItsStockPage() throws Exception {
        HangQingMarketTable table = shenzhenA();
        // Child 1 is taken as the first data row; layout on each poll makes the list create it.
        assertTrue(StandIn.waitFor(() -> layOut(table.getRootView()) && table.listview.getChildCount() > 1));
        DragableListViewItem row = (DragableListViewItem) table.listview.getChildAt(1);
        // The row's stock info gives the name the stock page's title must show.
        String name = row.getStockInfo().mStockName;
        // the row opens the stock page (the table asked for the landscape chart 2215 and stayed on 2203)
        table.listview.performItemClick(row, 1, 1);
        // The click opens a PageQueue after the frame changes, so the controller's type is waited
        // for before it is cast and scrolled.
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusUIController() instanceof PageQueue));
        ((PageQueue) MiddlewareProxy.getUiManager().getCurFocusUIController()).fastBackForPageQueue();
        TextView title = MiddlewareProxy.getUiManager().getActivity().findViewById(R.id.navigation_bar_title);
        // The title is read from the activity's navigation bar and polled, since it can be set
        // after the frame changes.
        assertTrue(StandIn.waitFor(() -> shows(2205) && name.equals(title.getText().toString())));
    }

    @Test
    public void anIndexPageLabelsEachOfItsValues() throws Exception {
        StandIn.startApp();
        // Opens frame 2210 directly with the index's name, code and market as the goto parameter,
        // not through a list row.
        EQGotoFrameAction action = new EQGotoFrameAction(1, 2210);
        action.setParam(new EQGotoParam(1, new EQBasicStockInfo("上证指数", "1A0001", "16")));
        MiddlewareProxy.executorAction(action);
        // The action may or may not land inside a PageQueue; the queue is scrolled only when it
        // does, and the frame is then waited for either way.
        if (MiddlewareProxy.getUiManager().getCurFocusUIController() instanceof PageQueue) {
            ((PageQueue) MiddlewareProxy.getUiManager().getCurFocusUIController()).fastBackForPageQueue();
        }
        assertTrue(StandIn.waitFor(() -> shows(2210)));
        GGDetailPriceTable table = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), GGDetailPriceTable.class);
        // (?s) lets the dot cross line breaks, so the wait ends once any digit appears anywhere in
        // the table's texts.
        assertTrue(StandIn.waitFor(() -> texts(table).matches("(?s).*\\d.*")));
        // each shown value has its name before it (the layout held only the values)
        ViewGroup rows = (ViewGroup) table.getChildAt(0);
        for (int r = 0; r < rows.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(r);
            // Children alternate label and value, so odd indices are values and the child before
            // each is its label. Hidden rows are skipped, an empty value passes, and otherwise the
            // label must be non-empty and digit-free, so a number standing where a label should be
            // fails with the row's texts as the message.
            for (int i = 1; row.getVisibility() == View.VISIBLE && i < row.getChildCount(); i += 2) {
                TextView value = (TextView) row.getChildAt(i);
                assertTrue(texts(row), value.getText().length() == 0
                        || ((TextView) row.getChildAt(i - 1)).getText().toString().matches("\\D+"));
            }
        }
    }

    /** 上证指数's page, opened from its row of the quote tab. */
    private static View indexPage() throws Exception {
        Hexin hexin = StandIn.startApp();
        // Tab 1 is clicked directly rather than tapped through the window.
        hexin.getTabWidget().getChildAt(1).performClick();
        HangQingGuZhiTableWJS table = find(hexin.getWindow().getDecorView(), HangQingGuZhiTableWJS.class);
        // Waits for a model and more than one list child so the index's row can be among the
        // children scanned below.
        assertTrue(StandIn.waitFor(() -> table.getModel() != null && table.listview.getChildCount() > 1));
        // 上证指数's row opens its page 2351 (type 6 of the table, in the queue with its K-line 2352)
        for (int i = 0; i < table.listview.getChildCount(); i++) {
            View row = table.listview.getChildAt(i);
            if (row instanceof DragableListViewItem && "1A0001".equals(((DragableListViewItem) row).getStockInfo().mStockCode)) {
                table.listview.performItemClick(row, i, i);
            }
        }
        if (MiddlewareProxy.getUiManager().getCurFocusUIController() instanceof PageQueue) {
            ((PageQueue) MiddlewareProxy.getUiManager().getCurFocusUIController()).fastBackForPageQueue();
        }
        assertTrue(StandIn.waitFor(() -> shows(2351)));
        return MiddlewareProxy.getUiManager().getCurFocusPage().getRootView();
    }

    @Test
    public void anIndexRowOfTheQuoteTabOpensTheIndexsPage() throws Exception {
        View page = indexPage();
        // The open price field is the first checked below; waiting until it is non-empty means the
        // page has shown its reply.
        assertTrue(StandIn.waitFor(() -> ((TextView) page.findViewById(R.id.text_view_01c9)).getText().length() > 0));
        // its open and its mean price (amount over volume) from the data file's trades; no price limits
        JSONObject index = null;
        JSONArray stocks = data().getJSONArray("stocks");
        // Sum of price times volume over every trade of every market 17 entry, the index's own
        // included if its market is 17.
        double market = 0;
        // One pass finds the index's entry and builds that sum; a missing index leaves index null
        // and fails on its trades.
        for (int i = 0; i < stocks.length(); i++) {
            if ("1A0001".equals(stocks.getJSONObject(i).getString("code"))) {
                index = stocks.getJSONObject(i);
            }
            // Entries of other markets contribute an empty array and so add nothing.
            JSONArray sold = stocks.getJSONObject(i).getInt("market") == 17 ? stocks.getJSONObject(i).getJSONArray("trades") : new JSONArray();
            for (int t = 0; t < sold.length(); t++) {
                // Each trade is an array read with element 1 as price and element 2 as volume.
                market += sold.getJSONArray(t).getDouble(1) * sold.getJSONArray(t).getDouble(2);
            }
        }
        JSONArray trades = index.getJSONArray("trades");
        double amount = 0, volume = 0;
        for (int i = 0; i < trades.length(); i++) {
            amount += trades.getJSONArray(i).getDouble(1) * trades.getJSONArray(i).getDouble(2);
            volume += trades.getJSONArray(i).getDouble(2);
        }
        // The open is the first trade's price to two places. The mean is total amount over total
        // volume: trades (10, 100) and (12, 300) give (1000 + 3600) / 400 = 11.50.
        assertEquals(String.format("%.2f", trades.getJSONArray(0).getDouble(1)),
                ((TextView) page.findViewById(R.id.text_view_01c9)).getText().toString());
        assertEquals(String.format("%.2f", amount / volume), ((TextView) page.findViewById(R.id.text_view_01c5)).getText().toString());
        // The price-limit field must read "--" on an index's page.
        assertEquals("--", ((TextView) page.findViewById(R.id.text_view_01be)).getText().toString());
        // above them its name, its head's last value and change and its time-share chart (the page was the table alone)
        double last = trades.getJSONArray(trades.length() - 1).getDouble(1), before = index.getDouble("preclose");
        // Last price, two spaces, then the signed change in percent against preclose: a last of
        // 3300 on a preclose of 3000 reads "3300.00  +10.00%".
        String head = String.format("%.2f  %+.2f%%", last, (last - before) / before * 100);
        FenShiHeadLineComponent headLine = find(page, FenShiHeadLineComponent.class);
        CurveSurfaceView chart = find(page, CurveSurfaceView.class);
        // One wait covers the head's text, the title and the chart's item 10, each of which
        // arrives on its own; layOut always returns true, so it only relays the page on each poll.
        assertTrue(StandIn.waitFor(() -> head.equals(headLine.getZhangDieData()[0]) && layOut(page)
                && "上证指数".equals(((TextView) page.getRootView().findViewById(R.id.navigation_bar_title)).getText().toString())
                && chart.getCurveUnit(0).getCurveObj() != null && chart.getCurveUnit(0).getCurveObj().getItem(10) != null));
        // Item 10's data is read as the price series, whose last point must equal the last trade
        // within 0.001.
        double[] prices = chart.getCurveUnit(0).getCurveObj().getItem(10).data;
        assertEquals(last, prices[prices.length - 1], 0.001);
        assertTrue(headLine.getHeight() > 0 && chart.getHeight() > 0);
        // its head's 额 is that of its market's stocks, with its unit (points x shares read 1034213.7)
        List<Object> drawn = new ArrayList<>();
        // The head line's drawn texts in draw order; the value taken is the one drawn right after
        // the label 额.
        for (Object[] text : drawnTexts(headLine.findViewById(R.id.fenshi_head_line_view))) {
            drawn.add(text[0]);
        }
        // The sum is shown in units of 1e8 with 亿, so 2.5e9 reads "25.00亿".
        assertEquals(String.format("%.2f亿", market / 1e8), drawn.get(drawn.indexOf("额") + 1));
    }

    /** What the view draws as text: each text with its colour and place, {text, colour, x, y}. */
    private static List<Object[]> drawnTexts(View view) {
        List<Object[]> texts = new ArrayList<>();
        // The bitmap takes the view's own size, so the view must already be laid out; createBitmap
        // rejects a zero width or height.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(new Object[] {text, paint.getColor(), x, y});
            }
        });
        return texts;
    }

    /**
     * Loose bands rather than exact colours: red needs a red channel above 0xB0 with green below
     * 0x60, so 0xFFE03030 is red.
     */
    private static boolean red(int c) {
        return Color.red(c) > 0xB0 && Color.green(c) < 0x60;
    }

    /**
     * Green needs a green channel above 0x60 with red below 0x40, so 0xFF00A050 is green.
     */
    private static boolean green(int c) {
        return Color.green(c) > 0x60 && Color.red(c) < 0x40;
    }

    @Test
    public void risesShowRedAndFallsGreenInTheListsAndOnTheStockPage() throws Exception {
        Hexin hexin = StandIn.startApp();
        HushenPageNew rankings = (HushenPageNew) entry(hexin, "分类排名", 2312);
        // Groups 2 and 3 are read for the first risers' and fallers' rows, so both must have data.
        assertTrue(StandIn.waitFor(() -> rankings.filldata[2] != null && rankings.filldata[3] != null));
        // the risers' prices red, the fallers' green, on their rows' ground (all were grey)
        TextView up = rankings.adapter.getChildView(2, 0, false, null, rankings.listView).findViewById(R.id.price);
        TextView down = rankings.adapter.getChildView(3, 0, false, null, rankings.listView).findViewById(R.id.price);
        assertTrue(red(up.getCurrentTextColor()) && contrast(up.getCurrentTextColor(), ground(up, rankings.listView)) > 3);
        assertTrue(green(down.getCurrentTextColor()) && contrast(down.getCurrentTextColor(), ground(down, rankings.listView)) > 3);
        // the faller's page draws its price green in the head and the order book, readable on the head's grey
        String price = down.getText().toString();
        // performItemClick on an expandable list needs the flat position of group 3's first child;
        // no view is passed.
        int at = rankings.listView.getFlatListPosition(ExpandableListView.getPackedPositionForChild(3, 0));
        rankings.listView.performItemClick(null, at, 0);
        ((PageQueue) MiddlewareProxy.getUiManager().getCurFocusUIController()).fastBackForPageQueue();
        assertTrue(StandIn.waitFor(() -> shows(2205)));
        View page = MiddlewareProxy.getUiManager().getCurFocusPage().getRootView();
        List<Integer> colours = new ArrayList<>();
        // Each poll relays and redraws the page, keeping the colours of drawn texts equal to the
        // faller's price; at least two such draws must appear.
        assertTrue(StandIn.waitFor(() -> {
            colours.clear();
            layOut(page);
            for (Object[] text : drawnTexts(page)) {
                // Non-matching texts add null so that one removeIf drops them all.
                colours.add(price.equals(text[0]) ? (Integer) text[1] : null);
            }
            colours.removeIf(c -> c == null);
            return colours.size() >= 2;
        }));
        for (int c : colours) {
            // 0xFFF0F0F0 is taken as the head's grey ground; a failing colour appears in hex as
            // the message.
            assertTrue(Integer.toHexString(c), green(c) && contrast(c, 0xFFF0F0F0) > 4.5);
        }
    }

    @Test
    public void theIndexsKlineLabelsGiveTheirLinesValues() throws Exception {
        View page = indexPage();
        ViewGroup titles = MiddlewareProxy.getUiManager().getActivity().findViewById(R.id.navi_bar);
        // Child 1 of the navigation bar switches the queue to the K-line page.
        titles.getChildAt(1).performClick();
        ((PageQueue) MiddlewareProxy.getUiManager().getCurFocusUIController()).fastBackForPageQueue();
        assertTrue(StandIn.waitFor(() -> shows(2352)));
        View kline = MiddlewareProxy.getUiManager().getCurFocusPage().getRootView();
        CurveSurfaceView chart = find(kline, CurveSurfaceView.class);
        // Waits for the K-line's curve object; layOut gives the chart its size before drawing.
        assertTrue(StandIn.waitFor(() -> chart.getKlineUnit().getCurveObj() != null && layOut(kline)));
        // the price scale's labels, top to bottom at the chart's left, step evenly as their lines do (the middle
        // one gave the close before, 3204 between 3474 and 3122)
        TreeMap<Float, Double> labels = new TreeMap<>();
        // Keeps numeric texts drawn within the chart's left eighth (integer division of the
        // width), keyed by y so the TreeMap orders them top to bottom; labels drawn at the same y
        // replace one another.
        for (Object[] text : drawnTexts(chart)) {
            if ((Float) text[2] < chart.getWidth() / 8 && ((String) text[0]).matches("[\\d.]+")) {
                labels.put((Float) text[3], Double.parseDouble((String) text[0]));
            }
        }
        Double[] values = labels.values().toArray(new Double[0]);
        // Exactly five labels are required; the map's text is the failure message.
        assertEquals(labels.toString(), 5, values.length);
        for (int i = 1; i < 4; i++) {
            // Every gap must equal the first within 1.01: 3500, 3400, 3300, 3200, 3100 all step
            // 100, while a middle label of 3204 between 3474 and 3122 does not.
            assertEquals(labels.toString(), values[0] - values[1], values[i] - values[i + 1], 1.01);
        }
    }

    @Test
    public void aSectorOpensItsStocks() throws Exception {
        Hexin hexin = StandIn.startApp();
        HushenPageNew rankings = (HushenPageNew) entry(hexin, "分类排名", 2312);
        // Group 0 supplies the sector clicked below and group 2 the risers' row checked first.
        assertTrue(StandIn.waitFor(() -> rankings.adapter.getChildrenCount(0) > 0 && rankings.filldata[2] != null));
        // the risers' rows read: name and change on their ground (they were dark on dark), side by side
        ViewGroup riser = (ViewGroup) rankings.adapter.getChildView(2, 0, false, null, rankings.listView);
        TextView name = riser.findViewById(R.id.stockname);
        TextView change = riser.findViewById(R.id.risepercent);
        assertTrue(contrast(name.getCurrentTextColor(), ground(name, rankings.listView)) > 4.5);
        assertTrue(contrast(change.getCurrentTextColor(), ground(change, rankings.listView)) > 3);
        // laidOut lays the row out 1080 wide and returns the three views' rectangles; they must
        // stand left to right without overlap, and the change's top must lie above the name's
        // bottom so all share one line.
        Rect[] at = laidOut(riser, 1080, name, riser.findViewById(R.id.price), change);
        assertTrue(at[0].right <= at[1].left && at[1].right <= at[2].left && at[2].top < at[0].bottom);
        // The first cell of group 0's first row; its first text is taken as the sector's name.
        View cell = ((ViewGroup) rankings.adapter.getChildView(0, 0, false, null, rankings.listView)).getChildAt(0);
        String sector = texts(cell).split(" ")[0];
        cell.performClick();
        assertTrue(StandIn.waitFor(() -> shows(2221)));
        BankuaiGGTable table = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), BankuaiGGTable.class);
        assertTrue(StandIn.waitFor(() -> table.getAdapter().getCount() > 0));
        TreeSet<String> shown = new TreeSet<>();
        for (int i = 0; i < table.getAdapter().getCount(); i++) {
            // Each row's first text is its stock name.
            shown.add(texts(table.getAdapter().getView(i, null, table)).split(" ")[0]);
        }
        // Expected: stocks whose sectors array holds the code of the sector shown.
        assertEquals(names("stocks", "sectors", sectorCode(sector)), shown);
        // a row lays out its name, price and change as columns, the change readable on its colour
        ViewGroup row = (ViewGroup) table.getAdapter().getView(0, null, table);
        TextView rate = row.findViewById(R.id.view_simple_table_item_switch0);
        // The same column check as the risers' row: name, price and change left to right on one
        // line at 1080 wide.
        Rect[] cells = laidOut(row, 1080, row.findViewById(R.id.view_simple_table_item_name),
                row.findViewById(R.id.view_simple_table_item_price), rate);
        assertTrue(cells[0].right <= cells[1].left && cells[1].right <= cells[2].left && cells[2].top < cells[0].bottom);
        assertTrue(contrast(rate.getCurrentTextColor(), ground(rate, table)) > 3);
    }

    @Test
    public void theConceptSectorsAreListed() throws Exception {
        Hexin hexin = StandIn.startApp();
        HushenPageNew rankings = (HushenPageNew) entry(hexin, "分类排名", 2312);
        assertTrue(StandIn.waitFor(() -> rankings.adapter.getChildrenCount(1) > 0));
        // Group 1's first row holds every concept sector, so each concept name in the data file
        // must occur in its texts.
        String row = texts(rankings.adapter.getChildView(1, 0, false, null, rankings.listView));
        for (String concept : names("sectors", "kind", "concept")) {
            assertTrue(row, row.contains(concept));
        }
    }

    @Test
    public void aRisersRowHandedBackForTheConceptSectorsListsThem() throws Exception {
        Hexin hexin = StandIn.startApp();
        HushenPageNew rankings = (HushenPageNew) entry(hexin, "分类排名", 2312);
        assertTrue(StandIn.waitFor(() -> rankings.adapter.getChildrenCount(1) > 0 && rankings.filldata[2] != null));
        // the list recycles a risers' row for the concept sectors' row as it scrolls (it was cast to their cells)
        View riser = rankings.adapter.getChildView(2, 0, false, null, rankings.listView);
        // A risers' row is passed as the convert view for group 1; the adapter must still give a
        // row that lists every concept.
        String row = texts(rankings.adapter.getChildView(1, 0, false, riser, rankings.listView));
        for (String concept : names("sectors", "kind", "concept")) {
            assertTrue(row, row.contains(concept));
        }
    }

    @Test
    public void theHotSectorsListTheIndustriesAndConcepts() throws Exception {
        Hexin hexin = StandIn.startApp();
        BankuaiPage hot = find(entry(hexin, "热门板块", 2313), BankuaiPage.class);
        // Group 0 is matched with industry sectors and group 1 with concepts below, so both must
        // have rows.
        assertTrue(StandIn.waitFor(() -> hot.adapter.getChildrenCount(0) > 0 && hot.adapter.getChildrenCount(1) > 0));
        String[] kinds = {"industry", "concept"};
        for (int group = 0; group < kinds.length; group++) {
            StringBuilder rows = new StringBuilder();
            // Joins the texts of all rows of a group, so each sector may stand in any row.
            for (int i = 0; i < hot.adapter.getChildrenCount(group); i++) {
                rows.append(texts(hot.adapter.getChildView(group, i, false, null, hot.listView)));
            }
            for (String sector : names("sectors", "kind", kinds[group])) {
                assertTrue(rows.toString(), rows.toString().contains(sector));
            }
        }
    }

    /** Lays the page out as on a 1080x1920 screen. */
    private static boolean layOut(View page) {
        // Measures with EXACTLY specs and lays out at the origin; it always returns true so it can
        // stand inside a waitFor condition joined with &&.
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 1920);
        return true;
    }

    @Test
    public void aHongKongRowOfTheHkUsPageOpensItsStockPage() throws Exception {
        // The first HK stock of hkus.json; its price is formatted to two places as the list is
        // expected to show it.
        JSONObject stock = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data/hkus.json")), "UTF-8"))
                .getJSONArray("stocks").getJSONObject(0);
        String name = stock.getString("name");
        String price = String.format("%.2f", stock.getDouble("price"));
        Hexin hexin = StandIn.startApp();
        // Taps through TabBarTest's tap, then the toolbar's 港美股 tab; the first view with that text
        // is used.
        tap(hexin.getTabWidget().getChildAt(1));
        ArrayList<View> tabs = new ArrayList<>();
        find(hexin.getWindow().getDecorView(), HangQingToolBarHScroll.class).findViewsWithText(tabs, "港美股", View.FIND_VIEWS_WITH_TEXT);
        tap(tabs.get(0));
        ((PageQueue) MiddlewareProxy.getUiManager().getCurFocusUIController()).fastBackForPageQueue();
        // Asserted at once after the queue is scrolled, not waited for.
        assertTrue(shows(2371));
        View page = MiddlewareProxy.getUiManager().getCurFocusPage().getRootView();
        tap(page.findViewById(R.id.ganggu));
        ExpandableListView list = find(page, GangGuPage.class).findViewById(R.id.expandable_listview);
        // 港股主板 lists the HK stocks with their prices; a row opens its stock on the HK stock page
        View[] row = new View[1];
        // Each poll lays the page out and scans the list's children for one whose texts hold the
        // name and a space, then later the price; (?s) lets the dot cross line breaks. A non-match
        // sets row[0] back to null, and the scan stops at the first match.
        assertTrue(StandIn.waitFor(() -> {
            layOut(page);
            for (int i = 0; i < list.getChildCount() && row[0] == null; i++) {
                row[0] = texts(list.getChildAt(i)).matches("(?s)" + name + " .*" + price + ".*") ? list.getChildAt(i) : null;
            }
            return row[0] != null;
        }));
        // A child's index plus the first visible position gives the adapter position that
        // performItemClick and getItemIdAtPosition expect.
        int at = list.getFirstVisiblePosition() + list.indexOfChild(row[0]);
        list.performItemClick(row[0], at, list.getItemIdAtPosition(at));
        assertTrue(StandIn.waitFor(() -> shows(2340)));
        View stockPage = MiddlewareProxy.getUiManager().getCurFocusPage().getRootView();
        FenShiHeadLineComponent head = find(stockPage, FenShiHeadLineComponent.class);
        assertTrue(StandIn.waitFor(() -> head.getZhangDieData() != null && layOut(stockPage)
                && name.equals(((TextView) stockPage.findViewById(R.id.navigation_bar_title)).getText().toString())));
        assertTrue(head.getHeight() > 0);
        // The head's first value must begin with the data file's price.
        assertTrue(head.getZhangDieData()[0].startsWith(price));
        // the time-share chart has its room (it was 0 high under an empty scroll view)
        assertTrue(stockPage.findViewById(R.id.curve_view).getHeight() > 0);
    }

    private static JSONObject hkus() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data/hkus.json")), "UTF-8"));
    }

    /** 行情 -> 港美股 -> 港股, laid out as on a 1080x1920 screen. */
    private static View hongKong(Hexin hexin) throws Exception {
        // The same path as the HK row test: quote tab, 港美股, the queue scrolled to 2371, then the
        // 港股 tab.
        tap(hexin.getTabWidget().getChildAt(1));
        ArrayList<View> tabs = new ArrayList<>();
        find(hexin.getWindow().getDecorView(), HangQingToolBarHScroll.class).findViewsWithText(tabs, "港美股", View.FIND_VIEWS_WITH_TEXT);
        tap(tabs.get(0));
        ((PageQueue) MiddlewareProxy.getUiManager().getCurFocusUIController()).fastBackForPageQueue();
        assertTrue(shows(2371));
        View page = MiddlewareProxy.getUiManager().getCurFocusPage().getRootView();
        tap(page.findViewById(R.id.ganggu));
        return page;
    }

    @Test
    public void hongKongsIndexCellsReadARiseRedAndAFallGreen() throws Exception {
        View page = hongKong(StandIn.startApp());
        JSONArray indexes = hkus().getJSONArray("indexes");
        for (int i = 0; i < indexes.length(); i++) {
            JSONObject index = indexes.getJSONObject(i);
            JSONArray trades = index.getJSONArray("trades");
            // The last trade is read before the market check, so every entry of indexes needs a
            // trade list.
            double last = trades.getJSONArray(trades.length() - 1).getDouble(1);
            if (!"HKEX".equals(index.getString("market"))) {
                continue;
            }
            ArrayList<View> price = new ArrayList<>();
            // Polls by the last price's two-place text; findViewsWithText adds to the same list
            // each time and the first found view is used.
            assertTrue(StandIn.waitFor(() -> {
                page.findViewsWithText(price, String.format("%.2f", last), View.FIND_VIEWS_WITH_TEXT);
                return !price.isEmpty();
            }));
            // a rise's cell stands on the red decoration and a fall's on the green, its texts readable on it (every
            // cell took the solid green one, its red, green and blue texts at 1.3-1.6:1)
            TextView text = (TextView) price.get(0);
            int ground = ground(text, page);
            // A rise is a last price above preclose; an equal price is treated as a fall. The
            // ground's stronger channel must match: red over green for a rise, green over red for
            // a fall.
            boolean rise = last > index.getDouble("preclose");
            assertTrue(index.getString("name"), rise ? Color.red(ground) > Color.green(ground) : Color.green(ground) > Color.red(ground));
            assertTrue(rise ? red(text.getCurrentTextColor()) : green(text.getCurrentTextColor()));
            // The price's parent is the cell: its child 0 is the name and child 2 a group whose
            // first child is the change.
            ViewGroup cell = (ViewGroup) text.getParent();
            TextView change = (TextView) ((ViewGroup) cell.getChildAt(2)).getChildAt(0);
            assertTrue(contrast(text.getCurrentTextColor(), ground) > 4.5 && contrast(change.getCurrentTextColor(), ground) > 4.5);
            // the name in the quote pages' blue, as on 美股's cells
            assertTrue(contrast(((TextView) cell.getChildAt(0)).getCurrentTextColor(), ground) > 3);
        }
    }

    @Test
    public void theFirstPagesBannerOpensItsPage() throws Exception {
        Hexin hexin = StandIn.startApp();
        View banner = hexin.findViewById(R.id.operation_logo);
        // The banner is shown only once its data has loaded, so it is waited for before the tap.
        assertTrue(StandIn.waitFor(() -> banner.getVisibility() == View.VISIBLE));
        // the tap opened frame 2710, which the node table lacked: nothing happened
        tap(banner);
        assertTrue(StandIn.waitFor(() -> shows(2710)));
        Browser browser = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), Browser.class);
        // The browser's last loaded URL must end with the activity page's path; it is then fetched
        // with URL.openStream and its body must contain 活动.
        assertTrue(StandIn.waitFor(() -> String.valueOf(shadowOf(browser).getLastLoadedUrl()).endsWith("/logo/activity.html")));
        try (InputStream page = new URL(shadowOf(browser).getLastLoadedUrl()).openStream()) {
            assertTrue(new String(page.readAllBytes(), "UTF-8").contains("活动"));
        }
    }

    /** The names of the entries of a data file's list. */
    private static TreeSet<String> names(JSONArray items) throws Exception {
        TreeSet<String> names = new TreeSet<>();
        for (int i = 0; i < items.length(); i++) {
            // Drops entries flagged index and entries of market US; optBoolean and optString
            // return false and an empty string when a key is absent, so entries without these keys
            // are kept.
            if (!items.getJSONObject(i).optBoolean("index") && !"US".equals(items.getJSONObject(i).optString("market"))) {
                names.add(items.getJSONObject(i).getString("name"));
            }
        }
        return names;
    }

    /** The names a row of 其他市场 lists on its page, once it has its rows; each row's values read. */
    private static TreeSet<String> listed(String row, int frame) throws Exception {
        Hexin hexin = StandIn.startApp();
        View other = entry(hexin, "其他市场", 2314);
        ArrayList<View> rows = new ArrayList<>();
        // laid out on a 1080x1920 screen, where all its rows show
        assertTrue(StandIn.waitFor(() -> {
            layOut(other);
            // findViewsWithText adds to the same list on each poll; the first view found is
            // clicked.
            other.findViewsWithText(rows, row, View.FIND_VIEWS_WITH_TEXT);
            return !rows.isEmpty();
        }));
        rows.get(0).performClick();
        assertTrue(StandIn.waitFor(() -> shows(frame)));
        ListView table = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), ListView.class);
        // Waits until the first row has values and none of its texts contains "--".
        assertTrue(StandIn.waitFor(() -> table.getAdapter().getCount() > 0
                && !texts(table.getAdapter().getView(0, null, table)).contains("--")));
        // The list's own ground is taken as the page's background for the price's contrast.
        int page = ground(table, table);
        TreeSet<String> shown = new TreeSet<>();
        for (int i = 0; i < table.getAdapter().getCount(); i++) {
            View view = table.getAdapter().getView(i, null, table);
            // Adapter views that are not ViewGroups are skipped.
            if (!(view instanceof ViewGroup)) {
                continue;
            }
            ViewGroup item = (ViewGroup) view;
            shown.add(((TextView) item.findViewById(R.id.view_simple_table_item_name)).getText().toString());
            // the value in its rise or fall colour on the page (a fall's was bright green, 1.3:1), the change in
            // white on its box (on the fall's green 3.3:1)
            TextView price = item.findViewById(R.id.view_simple_table_item_price);
            TextView change = item.findViewById(R.id.view_simple_table_item_switch0);
            assertTrue(row + " " + price.getText(), contrast(price.getCurrentTextColor(), page) > 4.5);
            assertTrue(row + " " + change.getText(), contrast(change.getCurrentTextColor(), ground(change, table)) > 4.5);
        }
        return shown;
    }

    @Test
    public void theOtherMarketsFundForexHongKongAndFuturesRowsListTheirData() throws Exception {
        // 开放式基金 (2272), 外汇 (2275), 香港证券 (2276) and 国外期货 (2278) did nothing: the node table lacked their frames
        assertEquals(names(data().getJSONArray("funds")), listed("开放式基金", 2272));
        StandIn.endApp();
        assertEquals(names(data().getJSONArray("forex")), listed("外汇", 2275));
        StandIn.endApp();
        assertEquals(names(hkus().getJSONArray("stocks")), listed("香港证券", 2276));
        StandIn.endApp();
        assertEquals(names(data().getJSONArray("futures")), listed("国外期货", 2278));
    }

    @Test
    public void aHongKongRowOfTheOtherMarketsOpensItsStockPageAndBackReturnsToTheList() throws Exception {
        JSONObject stock = hkus().getJSONArray("stocks").getJSONObject(0);
        String name = stock.getString("name");
        listed("香港证券", 2276);
        ListView table = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), ListView.class);
        // Scans adapter rows until one starts with the name and a space; a missing name runs past
        // the adapter's end and throws.
        int at = 0;
        while (!texts(table.getAdapter().getView(at, null, table)).startsWith(name + " ")) {
            at++;
        }
        // the row's jump to the frame group 2264 went nowhere (no group held it); a HK stock's goes to 2340
        table.performItemClick(table.getAdapter().getView(at, null, table), at, at);
        assertTrue(StandIn.waitFor(() -> shows(2340)));
        View page = MiddlewareProxy.getUiManager().getCurFocusPage().getRootView();
        FenShiHeadLineComponent head = find(page, FenShiHeadLineComponent.class);
        assertTrue(StandIn.waitFor(() -> head.getZhangDieData() != null && layOut(page)
                && name.equals(((TextView) page.findViewById(R.id.navigation_bar_title)).getText().toString())));
        // The head's first value must begin with the stock's price to two places.
        assertTrue(head.getZhangDieData()[0].startsWith(String.format("%.2f", stock.getDouble("price"))));
        // the list stands below the stock page (it stood at its level and was cleared: back went to 其他市场)
        assertEquals(2276, back());
    }

    @Test
    public void aForexAndAFuturesRowOpenTheirQuotePageAndBackReturnsToTheList() throws Exception {
        // their rows' jump to 2264 went nowhere; the stock search gives their market (98, 97), which 2264's group
        // sends to the stock page
        String[][] lists = {{"外汇", "2275", "forex", "4"}, {"国外期货", "2278", "futures", "2"}};
        for (String[] list : lists) {
            JSONObject item = data().getJSONArray(list[2]).getJSONObject(0);
            String name = item.getString("name");
            double price = item.getDouble("price"), before = item.getDouble("preclose");
            listed(list[0], Integer.parseInt(list[1]));
            ListView table = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), ListView.class);
            int at = 0;
            while (!texts(table.getAdapter().getView(at, null, table)).startsWith(name + " ")) {
                at++;
            }
            table.performItemClick(table.getAdapter().getView(at, null, table), at, at);
            // The click opens a PageQueue, which is waited for before it is cast and scrolled.
            assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusUIController() instanceof PageQueue));
            ((PageQueue) MiddlewareProxy.getUiManager().getCurFocusUIController()).fastBackForPageQueue();
            View page = MiddlewareProxy.getUiManager().getCurFocusPage().getRootView();
            FenShiHeadLineComponent head = find(page, FenShiHeadLineComponent.class);
            String shown = String.format("%." + list[3] + "f  %+.2f%%", price, (price - before) / before * 100);
            assertTrue(StandIn.waitFor(() -> shows(2205) && head.getZhangDieData() != null && shown.equals(head.getZhangDieData()[0])
                    && name.equals(((TextView) page.getRootView().findViewById(R.id.navigation_bar_title)).getText().toString())));
            // back gives the frame it lands on, which must be the list's; endApp then closes this
            // app before the next list's listed starts another.
            assertEquals(Integer.parseInt(list[1]), back());
            StandIn.endApp();
        }
    }

    /** Opens the stock of a money-flow table's first row and scrolls its page queue to the price page. */
    private static void openFirstRow(Class<? extends ColumnDragableTable> type) throws Exception {
        // Waits for the adapter and a first row, since the table fills from a reply; the row's
        // view is built without a convert view.
        ColumnDragableTable table = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), type);
        assertTrue(StandIn.waitFor(() -> table.getSimpleListAdapter() != null && table.getSimpleListAdapter().getCount() > 0));
        table.listview.performItemClick(table.getSimpleListAdapter().getView(0, null, table.listview), 0, 0);
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusUIController() instanceof PageQueue));
        ((PageQueue) MiddlewareProxy.getUiManager().getCurFocusUIController()).fastBackForPageQueue();
        assertTrue(StandIn.waitFor(() -> shows(2205)));
    }

    @Test
    public void backFromAStockOpenedFromTheMoneyFlowReturnsToIt() throws Exception {
        // 分类排名 -> 看资金 -> a stock -> back shows 看资金 (the stock page cleared it: back went to 分类排名); back on its
        // later page goes to its first, and from there to 分类排名
        Hexin hexin = StandIn.startApp();
        entry(hexin, "分类排名", 2312);
        ArrayList<View> button = new ArrayList<>();
        // Found by content description, not text; its click_view child takes the click.
        hexin.getWindow().getDecorView().findViewsWithText(button, "看资金", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        button.get(0).findViewById(R.id.click_view).performClick();
        assertTrue(StandIn.waitFor(() -> shows(2246)));
        openFirstRow(HangQingGGKanZijinHS.class);
        // First back returns to 2246; a second back, once the queue is scrolled, must show 2357,
        // and the next back 2312.
        assertEquals(2246, back());
        back();
        ((PageQueue) MiddlewareProxy.getUiManager().getCurFocusUIController()).fastBackForPageQueue();
        assertTrue(shows(2357));
        assertEquals(2312, back());
        // 自选 -> 资金 -> a self stock -> back shows 资金's list 2357, then 自选's list (看资金 had cleared it)
        QuotePagesTest.signInWithSelfStock();
        // After signing in with a self stock, tab 2 is tapped and its self_infor_layout opens list
        // 2357.
        tap(hexin.getTabWidget().getChildAt(2));
        MiddlewareProxy.getUiManager().getCurFocusPage().getRootView().findViewById(R.id.self_infor_layout).performClick();
        assertTrue(StandIn.waitFor(() -> shows(2357)));
        openFirstRow(HangQingSelfCodeKanZiJin.class);
        assertEquals(2357, back());
        assertEquals(2201, back());
        // Removes the self stock the sign-in added and waits until the account no longer holds it.
        MiddlewareProxy.deleteSelfcode(-1, 1254, "600036", "17");
        assertTrue(StandIn.waitFor(() -> !MiddlewareProxy.isSelfStock("600036", "17")));
    }

    /** The lines of each K-line period label, on a faller's K-line page opened from 分类排名, laid out on the screen. */
    private static List<Integer> periodLabelLines() throws Exception {
        Hexin hexin = StandIn.startApp();
        HushenPageNew rankings = (HushenPageNew) entry(hexin, "分类排名", 2312);
        assertTrue(StandIn.waitFor(() -> rankings.filldata[3] != null));
        // Clicks the flat position of group 3's first child, opening a faller's stock page in a
        // queue that is then scrolled.
        rankings.listView.performItemClick(null, rankings.listView.getFlatListPosition(ExpandableListView.getPackedPositionForChild(3, 0)), 0);
        ((PageQueue) MiddlewareProxy.getUiManager().getCurFocusUIController()).fastBackForPageQueue();
        assertTrue(StandIn.waitFor(() -> shows(2205)));
        ViewGroup titles = hexin.findViewById(R.id.navi_bar);
        // Child 1 of the navigation bar switches the queue to the K-line page 2216.
        titles.getChildAt(1).performClick();
        ((PageQueue) MiddlewareProxy.getUiManager().getCurFocusUIController()).fastBackForPageQueue();
        assertTrue(StandIn.waitFor(() -> shows(2216)));
        View window = hexin.getWindow().getDecorView();
        int width = hexin.getResources().getDisplayMetrics().widthPixels;
        int height = hexin.getResources().getDisplayMetrics().heightPixels;
        // Lays out the whole window at the display's pixel size, so each test's configured screen
        // sets the width the labels wrap at; getLineCount is read only after this layout.
        window.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, width, height);
        ViewGroup periods = (ViewGroup) ((ViewGroup) window.findViewById(R.id.portlaitgg_vertical_toolbar)).getChildAt(0);
        List<Integer> lines = new ArrayList<>();
        for (int i = 0; i < periods.getChildCount(); i++) {
            lines.add(((TextView) periods.getChildAt(i)).getLineCount());
        }
        // Exactly eight period labels are expected on the toolbar's first child.
        assertEquals(8, lines.size());
        return lines;
    }

    // each label stands on one line: with 10dp of side padding in its eighth of the width, all wrapped at 320
    // wide and from 15分 on at 1080
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theKlinesPeriodLabelsStandOnOneLineAt320() throws Exception {
        // The list's text compares all eight counts at once and shows them on failure.
        assertEquals("[1, 1, 1, 1, 1, 1, 1, 1]", periodLabelLines().toString());
    }

    /** In the sandbox of QuotePagesTest's big screen (a package list of its own): the charts read their sizes once a sandbox. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi", instrumentedPackages = "bigscreen")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theKlinesPeriodLabelsStandOnOneLineAt1080() throws Exception {
        // w360dp at xxhdpi, three pixels per dp, gives a screen 1080 pixels wide.
        assertEquals("[1, 1, 1, 1, 1, 1, 1, 1]", periodLabelLines().toString());
    }
}
