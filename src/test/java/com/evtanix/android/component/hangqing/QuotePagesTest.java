package com.evtanix.android.component.hangqing;

import static com.evtanix.plat.android.TabBarTest.contrast;
import static com.evtanix.plat.android.TabBarTest.find;
import static com.evtanix.plat.android.TabBarTest.ground;
import static com.evtanix.plat.android.TabBarTest.tap;
import static com.evtanix.plat.android.TabBarTest.tapEntry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.android.component.BankuaiGGTable;
import com.evtanix.android.component.DragableListViewItem;
import com.evtanix.android.component.GGButton;
import com.evtanix.android.component.StockCJMX;
import com.evtanix.android.component.StockWDMM;
import com.evtanix.android.component.curve.data.CurveDataGraphModel;
import com.evtanix.android.component.curve.data.CurveObj;
import com.evtanix.android.component.curve.view.FenshiOverLayComponent;
import com.evtanix.android.component.curve.view.CurveSurfaceView;
import com.evtanix.android.component.curve.view.CurveUnit;
import com.evtanix.android.component.fenshitab.FenshiOutScrollView;
import com.evtanix.android.component.fenshitab.component.FenShiHeadLineComponent;
import com.evtanix.android.component.fenshitab.component.PanKouHangQingComponent;
import com.evtanix.android.component.fenshitab.view.HangQingInfoTableView;
import com.evtanix.android.component.self.SelfStockAdapter;
import com.evtanix.android.component.stock.GGPriceMMP;
import com.evtanix.android.component.wjs.HangQingGuZhiTableWJS;
import com.evtanix.android.ui.Page;
import com.evtanix.android.ui.PageQueue;
import com.evtanix.android.ui.framework.UIController;
import com.evtanix.android.weituo.component.WeituoHost;
import com.evtanix.android.weituo.component.WeituoLogin;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.struct.EQStockOptionStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.cache.BitmapCacheManager;
import com.evtanix.middleware.database.SelfStockChangeListener;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.LoginAndRegisterActivity;
import com.evtanix.plat.android.R;
import com.evtanix.standin.StandIn;
import com.evtanix.util.DateUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.IntPredicate;

import unnamed.HangQingTableData;

/**
 * The quote pages against the stand-in quote server (stubs/server), started by the test: each page shows the
 * data file's stocks and the values computed from them. Drawn as on a device (native graphics), where the pages
 * are checked by their pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuotePagesTest {

    @After
    public void endApp() {
        StandIn.endApp();
    }

    private static Page open(int frame, EQBasicStockInfo stock) throws Exception {
        EQGotoFrameAction action = new EQGotoFrameAction(1, frame);
        if (stock != null) {
            action.setParam(new EQGotoParam(1, stock));
        }
        MiddlewareProxy.executorAction(action);
        // a page queue (the stock pages) scrolls to the page as it draws, which nothing does here
        UIController top = MiddlewareProxy.getUiManager().getCurFocusUIController();
        if (top instanceof PageQueue) {
            ((PageQueue) top).fastBackForPageQueue();
        }
        StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == frame);
        return MiddlewareProxy.getUiManager().getCurFocusPage();
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    @Test
    public void theRankingsListTheStocksByChange() throws Exception {
        StandIn.startApp();
        assertTrue(MiddlewareProxy.getUserInfo().hasLevel1Permission());
        HushenPageNew rankings = (HushenPageNew) open(2312, null).getRootView();
        assertTrue(StandIn.waitFor(() -> rankings.filldata[2] != null && rankings.filldata[3] != null));
        // the risers high first, the fallers low first, 8 of the data file's 12 stocks each
        String[][] up = rankings.filldata[2].values;
        assertEquals(8, up.length);
        assertEquals(Arrays.asList("4.45", "+5.70%", "工商银行", "601398"), Arrays.asList(up[0]).subList(0, 4));
        for (int i = 1; i < up.length; i++) {
            assertTrue(rate(up[i - 1][1]) >= rate(up[i][1]));
        }
        String[][] down = rankings.filldata[3].values;
        assertEquals(8, down.length);
        for (int i = 1; i < down.length; i++) {
            assertTrue(rate(down[i - 1][1]) <= rate(down[i][1]));
        }
        assertTrue(rate(down[0][1]) < rate(up[7][1]));
    }

    private static double rate(String text) {
        return Double.parseDouble(text.replace("%", ""));
    }

    @Test
    public void theMarketTableSortsAgainOnAHeaderTap() throws Exception {
        StandIn.startApp();
        HangQingMarketTable table = (HangQingMarketTable) ((ViewGroup) open(2203, null).getRootView()).getChildAt(0);
        assertTrue(StandIn.waitFor(() -> table.getModel() != null && table.getModel().getRows() > 0));
        // market 17's six stocks by change
        assertEquals(6, table.getModel().totalSize);
        assertEquals("工商银行", table.getValueById(0, 55));
        // a tap on the price head sorts them by price, high first, in the same market
        ((ViewGroup) table.header.getChildAt(1)).getChildAt(0).performClick();
        assertTrue(StandIn.waitFor(() -> "贵州茅台".equals(table.getValueById(0, 55))));
        assertEquals(6, table.getModel().getRows());
        assertEquals("95.11", table.getValueById(1, 10));
    }

    @Test
    public void aSectorOpensItsStocks() throws Exception {
        StandIn.startApp();
        HushenPageNew rankings = (HushenPageNew) open(2312, null).getRootView();
        assertTrue(StandIn.waitFor(() -> rankings.filldata[0] != null));
        // the industries by the mean change of their stocks, each with its leading stock
        View row = rankings.adapter.getChildView(0, 0, false, null, rankings.listView);
        assertEquals("银行 +0.87% 工商银行 新能源车 +0.08% 比亚迪 半导体 +0.03% 中芯国际 ", texts(row));
        ((ViewGroup) row).getChildAt(0).performClick();
        // a sector's jump goes to its stock table (2221)
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 2221));
        BankuaiGGTable table = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(),
                BankuaiGGTable.class);
        assertTrue(StandIn.waitFor(() -> table.getAdapter().getCount() > 0));
        assertEquals(4, table.getAdapter().getCount());
        assertTrue(texts(table.getAdapter().getView(0, null, table)).startsWith("工商银行 4.45"));
    }

    @Test
    public void theStockPageShowsItsHeadOrderBookAndTrades() throws Exception {
        StandIn.startApp();
        Page page = open(2205, new EQBasicStockInfo("浦发银行", "600000", "17"));
        FenShiHeadLineComponent head = find(page.getRootView(), FenShiHeadLineComponent.class);
        StockWDMM book = find(page.getRootView(), StockWDMM.class);
        StockCJMX trades = find(page.getRootView(), StockCJMX.class);
        assertTrue(StandIn.waitFor(() -> trades.getAdapter().getCount() > 0 && head.getZhangDieData() != null
                && book.getCurrenrPrice(true) != null // and the bar over the queue's 报价 | K线 names the stock
                && "浦发银行".equals(((TextView) page.getRootView().getRootView().findViewById(R.id.navigation_bar_title)).getText().toString())));
        assertTrue(head.getZhangDieData()[0].startsWith("10.77"));
        assertTrue(head.getZhangDieData()[0].endsWith("+1.60%"));
        assertEquals("10.77", book.getCurrenrPrice(false));
        assertEquals("10.78", book.getCurrenrPrice(true));
        assertEquals(20, trades.getAdapter().getCount());
        assertTrue(texts(trades.getAdapter().getView(0, null, trades)).startsWith("14:57:24 10.77"));
        // the first tab, 盘口, shows the stock's quote table
        HangQingInfoTableView pankou = find(find(page.getRootView(), PanKouHangQingComponent.class),
                HangQingInfoTableView.class);
        assertTrue(StandIn.waitFor(() -> ReflectionHelpers.getField(pankou, "tableData") != null));
        HangQingTableData table = ReflectionHelpers.getField(pankou, "tableData");
        assertEquals("10.54", table.getValues()[Arrays.asList(table.getLabels()).indexOf("开盘")][0]);
        // scrolled up to its tabs, the page's bar adds the latest price to the name
        find(page.getRootView(), FenshiOutScrollView.class).scrollTo(0, 3000);
        assertTrue(StandIn.waitFor(() -> "浦发银行  10.77".equals(((TextView) page.getRootView().getRootView()
                .findViewById(R.id.navigation_bar_title)).getText().toString())));
    }

    @Test
    public void theStockPageShowsItsOrderBookPanelWithoutLevel2() throws Exception {
        StandIn.startApp();
        Page page = open(2205, new EQBasicStockInfo("浦发银行", "600000", "17"));
        // without Level2 the panel beside the chart holds the one-level book and its trades
        GGPriceMMP panel = find(page.getRootView(), GGPriceMMP.class);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.VISIBLE, find(panel, StockWDMM.class).getVisibility());
    }

    private static Bitmap drawn(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The texts the view draws. */
    static List<String> drawnTexts(View view) {
        List<String> texts = new ArrayList<>();
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
                super.drawText(text, x, y, paint);
            }

            @Override
            public void drawText(CharSequence text, int start, int end, float x, float y, Paint paint) {
                texts.add(text.subSequence(start, end).toString());
            }
        });
        return texts;
    }

    @Test
    public void theStockPagesRefreshIsAButtonWithItsWord() throws Exception {
        StandIn.startApp();
        View page = open(2205, new EQBasicStockInfo("浦发银行", "600000", "17")).getRootView();
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 1920);
        TextView refresh = page.findViewById(R.id.refresh);
        assertEquals("刷新", refresh.getText().toString());
        assertTrue(refresh.getWidth() > 0 && refresh.getHeight() > 0 && refresh.hasOnClickListeners());
    }

    @Test
    public void theStockPageHeadIsDrawnOnItsBackground() throws Exception {
        StandIn.startApp();
        FenShiHeadLineComponent head = find(open(2205, new EQBasicStockInfo("浦发银行", "600000", "17")).getRootView(),
                FenShiHeadLineComponent.class);
        assertTrue(StandIn.waitFor(() -> head.getZhangDieData() != null));
        // the head's nine-patch background and its values (the draw threw "Array too small for chunk.")
        Bitmap bitmap = drawn(head.findViewById(R.id.fenshi_head_line_view));
        int[] background = columns(bitmap, c -> c == 0xFFF0F0F0);
        assertTrue(background[0] < 2 && background[1] > bitmap.getWidth() - 3);
        int[] text = columns(bitmap, c -> Color.red(c) < 0x99 || Color.green(c) < 0x99);
        assertTrue(text[0] < bitmap.getWidth() / 4 && text[1] > bitmap.getWidth() / 2);
        // the pop-up's corner mark stands in the lower right corner, below the first row (it hid 量's value)
        Bitmap mark = BitmapCacheManager.getInstance().getBitmap(head.getContext(), R.drawable.fenshi_pankou_corner_icon);
        int colour = mark.getPixel(mark.getWidth() / 2, mark.getHeight() / 2);
        int top = bitmap.getHeight();
        for (int y = bitmap.getHeight() - 1; y >= 0; y--) {
            top = columns(Bitmap.createBitmap(bitmap, 0, y, bitmap.getWidth(), 1), c -> c == colour)[1] > 0 ? y : top;
        }
        assertTrue(top >= bitmap.getHeight() / 2 && top < bitmap.getHeight());
        // and every text of the head ends left of it (额's value ran under it)
        float[] end = {0};
        View line = head.findViewById(R.id.fenshi_head_line_view);
        line.draw(new Canvas(Bitmap.createBitmap(line.getWidth(), line.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                end[0] = Math.max(end[0], x + paint.measureText(text));
            }
        });
        assertTrue(end[0] + " " + columns(bitmap, c -> c == colour)[0], end[0] <= columns(bitmap, c -> c == colour)[0]);
    }

    /** The leftmost and rightmost columns of the bitmap that hold a pixel that matches (-1 for none). */
    private static int[] columns(Bitmap bitmap, IntPredicate match) {
        int[] ends = {-1, -1};
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (match.test(bitmap.getPixel(x, y))) {
                    ends[0] = ends[0] < 0 ? x : ends[0];
                    ends[1] = x;
                    break;
                }
            }
        }
        return ends;
    }

    private static boolean red(int c) {
        return Color.red(c) > 180 && Color.green(c) < 110 && Color.blue(c) < 110;
    }

    private static boolean green(int c) {
        return Color.green(c) > 110 && Color.red(c) < 90 && Color.blue(c) < 90;
    }

    @Test
    public void theStockPagesIndexStripOpensAnIndexByItsName() throws Exception {
        StandIn.startApp();
        GGButton button = find(open(2205, new EQBasicStockInfo("浦发银行", "600000", "17")).getRootView(), GGButton.class);
        button.indexView.performClick();
        FenshiOverLayComponent overlay = ReflectionHelpers.getField(button, "overLayComponent");
        ViewGroup tabs = ReflectionHelpers.getField(overlay, "tabBar");
        assertEquals("上证指数 深证成指 创业板指 ", texts(tabs));
        tabs.getChildAt(1).performClick();
        assertTrue(StandIn.waitFor(() -> {
            GGButton now = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), GGButton.class);
            return now != null && now.stockInfo != null && "399001".equals(now.stockInfo.mStockCode);
        }));
        GGButton now = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), GGButton.class);
        assertEquals("深证成指", now.stockInfo.mStockName);
    }

    /** The values of data id that the page's chart holds now (empty before its answer). */
    private static double[] held(View page, boolean kline, int id) {
        CurveSurfaceView view = find(page, CurveSurfaceView.class);
        CurveUnit unit = kline ? view.getKlineUnit() : view.getCurveUnit(0);
        CurveObj obj = unit == null ? null : unit.getCurveObj();
        return obj == null || obj.getItem(id) == null || obj.getItem(id).data == null ? new double[0] : obj.getItem(id).data;
    }

    private static double[] curve(View page, boolean kline, int id) throws Exception {
        StandIn.waitFor(() -> held(page, kline, id).length > 0);
        return held(page, kline, id);
    }

    @Test
    public void theChartsLoadTimeShareThenKlineThenTimeShare() throws Exception {
        StandIn.startApp();
        EQBasicStockInfo stock = new EQBasicStockInfo("浦发银行", "600000", "17");
        View timeShare = open(2205, stock).getRootView();
        double[] prices = curve(timeShare, false, 10);
        assertEquals(10.77, prices[prices.length - 1], 0.001);
        // the minutes' volume bars, red and green, reach across the day (they stood at the left edge)
        Bitmap day = drawn(find(timeShare, CurveSurfaceView.class));
        int[] bars = columns(day, c -> red(c) || green(c));
        assertTrue(bars[0] < day.getWidth() / 10 && bars[1] > day.getWidth() * 9 / 10);
        // the navigation bar's K线 title opens the K-line page: daily bars, 60 from the data file and today's
        ViewGroup titles = MiddlewareProxy.getUiManager().getActivity().findViewById(R.id.navi_bar);
        titles.getChildAt(1).performClick();
        ((PageQueue) MiddlewareProxy.getUiManager().getCurFocusUIController()).fastBackForPageQueue();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 2216));
        View kline = MiddlewareProxy.getUiManager().getCurFocusPage().getRootView();
        double[] closes = curve(kline, true, 11);
        assertEquals(61, closes.length);
        assertEquals(10.77, closes[60], 0.001);
        // its candles rise red and fall green
        Bitmap candles = drawn(find(kline, CurveSurfaceView.class));
        assertTrue(columns(candles, QuotePagesTest::red)[1] >= 0 && columns(candles, QuotePagesTest::green)[1] >= 0);
        // and its volume bars, in the lower pane, reach across it and vary in height (they stood all as high)
        Bitmap volumes = Bitmap.createBitmap(candles, 0, candles.getHeight() * 3 / 4, candles.getWidth(), candles.getHeight() / 4);
        int[] spread = columns(volumes, c -> red(c) || green(c));
        assertTrue(spread[0] < volumes.getWidth() / 10 && spread[1] > volumes.getWidth() * 9 / 10);
        Set<Integer> tops = new HashSet<>();
        for (int x = 0; x < volumes.getWidth(); x++) {
            for (int y = 0; y < volumes.getHeight(); y++) {
                if (red(volumes.getPixel(x, y)) || green(volumes.getPixel(x, y))) {
                    tops.add(y);
                    break;
                }
            }
        }
        assertTrue(tops.toString(), tops.size() > 5);
        // its high and low marks give the prices' two decimals (they read 12 and 10), its left date is its first bar's
        CurveDataGraphModel shown = find(kline, CurveSurfaceView.class).getKlineUnit().getGraphModel();
        double[] highs = Arrays.copyOfRange(held(kline, true, 7), shown.getStart(), shown.getEnd());
        double[] lows = Arrays.copyOfRange(held(kline, true, 8), shown.getStart(), shown.getEnd());
        List<String> texts = drawnTexts(find(kline, CurveSurfaceView.class));
        assertTrue(texts.toString(), texts.contains(String.format("%.2f", Arrays.stream(highs).max().getAsDouble())));
        assertTrue(texts.toString(), texts.contains(String.format("%.2f", Arrays.stream(lows).min().getAsDouble())));
        assertTrue(texts.toString(), texts.contains(DateUtil.changeDateFormat(held(kline, true, 1)[shown.getStart()])));
        // its period bar asks for the day's five-minute bars
        ViewGroup periods = (ViewGroup) ((ViewGroup) kline.findViewById(R.id.portlaitgg_vertical_toolbar)).getChildAt(0);
        assertEquals("5分", ((TextView) periods.getChildAt(1)).getText().toString());
        periods.getChildAt(1).performClick();
        assertTrue(StandIn.waitFor(() -> held(kline, true, 11).length > 0 && held(kline, true, 11).length < 61));
        closes = held(kline, true, 11);
        // with their times as the time scale shows them (the day's date and the bar's end)
        double[] times = held(kline, true, 1);
        String time = DateUtil.changeDateFormat(times[times.length - 1]);
        assertTrue(time, time.matches("2026/12/15 1[0-5]:[0-5][05]"));
        assertEquals(10.77, closes[closes.length - 1], 0.001);
        // 日线 again shows the day bars, from the cache and the days since (it threw on the cached bars' dates),
        // and 5分 again the day's minutes
        periods.getChildAt(5).performClick();
        assertTrue(StandIn.waitFor(() -> held(kline, true, 11).length == 61));
        assertEquals("2026/12/15", DateUtil.changeDateFormat(held(kline, true, 1)[60]));
        periods.getChildAt(1).performClick();
        assertTrue(StandIn.waitFor(() -> held(kline, true, 11).length > 0 && held(kline, true, 11).length < 61));
        assertEquals(times[times.length - 1], held(kline, true, 1)[held(kline, true, 1).length - 1], 0);
        // a later chart of the session matches its answer too
        prices = curve(open(2205, new EQBasicStockInfo("招商银行", "600036", "17")).getRootView(), false, 10);
        assertEquals(30.99, prices[prices.length - 1], 0.001);
    }

    @Test
    public void aSidewaysDragScrollsTheKline() throws Exception {
        StandIn.startApp();
        open(2205, new EQBasicStockInfo("浦发银行", "600000", "17"));
        ViewGroup titles = MiddlewareProxy.getUiManager().getActivity().findViewById(R.id.navi_bar);
        titles.getChildAt(1).performClick();
        ((PageQueue) MiddlewareProxy.getUiManager().getCurFocusUIController()).fastBackForPageQueue();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 2216));
        View kline = MiddlewareProxy.getUiManager().getCurFocusPage().getRootView();
        curve(kline, true, 11);
        CurveSurfaceView chart = find(kline, CurveSurfaceView.class);
        int start = chart.getKlineUnit().getGraphModel().getStart();
        // a finger drawn to the right along the candles shows the days before (the drag never started a scroll)
        float y = chart.getHeight() / 4f;
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, y, 0));
        for (int x = 40; x <= 200; x += 20) {
            chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 200, y, 0));
        assertTrue("start " + start, start > 0);
        assertTrue(StandIn.waitFor(() -> chart.getKlineUnit().getGraphModel().getStart() < start));
    }

    /** 1080x1920 in a sandbox of its own (a package list of its own): the charts read their sizes once a sandbox. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi", instrumentedPackages = "bigscreen")
    public void theKlinesVolumePaneDrawsItsBarsOnABigScreen() throws Exception {
        StandIn.startApp();
        open(2205, new EQBasicStockInfo("浦发银行", "600000", "17"));
        ViewGroup titles = MiddlewareProxy.getUiManager().getActivity().findViewById(R.id.navi_bar);
        titles.getChildAt(1).performClick();
        ((PageQueue) MiddlewareProxy.getUiManager().getCurFocusUIController()).fastBackForPageQueue();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 2216));
        CurveSurfaceView chart = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), CurveSurfaceView.class);
        assertEquals(1080, chart.getWidth());
        StandIn.waitFor(() -> chart.getCurveUnit(1).getCurveObj() != null && chart.getCurveUnit(1).getCurveObj().getItem(13) != null);
        StandIn.waitFor(() -> chart.getCurveUnit(2).getCurveObj() != null && chart.getCurveUnit(2).getCurveObj().getItem(36883) != null);
        // below the candles (the upper 64%) the volume pane's bars reach across (its unit was hidden, the pane empty)
        Bitmap drawn = drawn(chart);
        int[] bars = columns(Bitmap.createBitmap(drawn, 0, drawn.getHeight() * 2 / 3, drawn.getWidth(), drawn.getHeight() / 8),
                c -> red(c) || green(c));
        assertTrue(Arrays.toString(bars), bars[0] >= 0 && bars[0] < drawn.getWidth() / 10 && bars[1] > drawn.getWidth() * 9 / 10);
        // and the indicator pane below it (the lowest eighth) the MACD's bars, red above 0 and green below, across
        // it (curve.xml gave the pane no tech: it stood empty)
        Bitmap indicator = Bitmap.createBitmap(drawn, 0, drawn.getHeight() * 7 / 8, drawn.getWidth(), drawn.getHeight() / 8);
        int[] rises = columns(indicator, QuotePagesTest::red);
        int[] falls = columns(indicator, QuotePagesTest::green);
        assertTrue(Arrays.toString(rises) + Arrays.toString(falls), rises[1] >= 0 && falls[1] >= 0
                && Math.min(rises[0], falls[0]) < drawn.getWidth() / 10 && Math.max(rises[1], falls[1]) > drawn.getWidth() * 9 / 10);
    }

    private static String selfRows(View page) {
        RecyclerView list = find(page, RecyclerView.class);
        if (list == null || list.getAdapter() == null) {
            return "";
        }
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(holder, i);
            rows.append(texts(holder.itemView)).append('|');
        }
        return rows.toString();
    }

    @Test
    public void aSelfStockIsAddedListedAndDeleted() throws Exception {
        StandIn.startApp();
        // the stock page's button bar shows 加自选, which adds the stock
        GGButton bar = find(open(2205, new EQBasicStockInfo("招商银行", "600036", "17")).getRootView(), GGButton.class);
        TextView add = bar.findViewById(R.id.ggbutton_jiazixuan);
        assertTrue(StandIn.waitFor(() -> add.isShown() && add.getHeight() > 0 && add.getWidth() > 0));
        assertEquals("加自选", add.getText().toString());
        add.performClick();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.isSelfStock("600036", "17")));
        // the self-stock page lists the server's list of this user, with its quotes
        View page = open(2201, null).getRootView();
        assertTrue(StandIn.waitFor(() -> selfRows(page).startsWith("招商银行 600036 30.99 +2.89%")));
        // its change shows in white on the rise's colour (the cell was white on white)
        RecyclerView list = find(page, RecyclerView.class);
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(0));
        list.getAdapter().bindViewHolder(holder, 0);
        ArrayList<View> change = new ArrayList<>();
        holder.itemView.findViewsWithText(change, "+2.89%", View.FIND_VIEWS_WITH_TEXT);
        TextView cell = (TextView) change.get(0);
        assertTrue(contrast(cell.getCurrentTextColor(), ground(cell, list)) > 3);
        MiddlewareProxy.deleteSelfcode(-1, 1254, "600036", "17");
        assertTrue(StandIn.waitFor(() -> !MiddlewareProxy.isSelfStock("600036", "17")));
    }

    /** Signs a user in by phone and code on the sign-in screen and adds 招商银行 to the self stocks. */
    public static void signInWithSelfStock() throws Exception {
        LoginAndRegisterActivity signIn = Robolectric.buildActivity(LoginAndRegisterActivity.class).setup().get();
        ((EditText) signIn.findViewById(R.id.edit_phone_number)).setText("13900139002");
        signIn.findViewById(R.id.btn_get_code).performClick();
        assertTrue(StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && String.valueOf(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).matches("(?s).*[0-9]{6}")));
        String sent = String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ((EditText) signIn.findViewById(R.id.edit_auto_code)).setText(sent.substring(sent.length() - 6));
        // no ask is lost: the sign-in's auth answer downloads the user's self stocks (SelfListSyncManager, 2228/1254
        // on the Level2 connection; the add goes on the quote one) and, by the first commit's design, their list
        // replaces the app's on the main thread (SelfStockManager.syncSelfstock). Read by the server before an add
        // asked meanwhile, it dropped the stock that the add's answer (1000) had just put in, though the server kept
        // it. So the add waits for that download to land.
        boolean[] synced = {false};
        SelfStockChangeListener sync = new SelfStockChangeListener() {
            @Override
            public void selfStockChange(boolean isAdd, String stockCode) {
            }

            @Override
            public void syncSelfStockSuccess() {
                synced[0] = true;
            }
        };
        MiddlewareProxy.addSelfStockChangeListener(sync);
        signIn.findViewById(R.id.btn_login).performClick();
        assertTrue(StandIn.waitFor(() -> signIn.isFinishing() && synced[0]));
        MiddlewareProxy.removeSelfStockChangeListener(sync);
        StandIn.idle(0);
        // asked again once: the start's own download, if it lands late, is the one waited for above
        for (int i = 0; i < 2 && !MiddlewareProxy.isSelfStock("600036", "17"); i++) {
            MiddlewareProxy.addSelfcode(-1, 1254, "600036", "招商银行", "17");
            StandIn.waitFor(() -> MiddlewareProxy.isSelfStock("600036", "17"));
        }
        assertTrue(MiddlewareProxy.isSelfStock("600036", "17"));
    }

    @Test
    public void theSelfStocksMoneyFlowTableHeadsEachColumnItShows() throws Exception {
        StandIn.startApp();
        // the list is for a signed-in user (a temporary one sees the sign-in tip)
        signInWithSelfStock();
        // the self-stock page's 资金 entry opens the money-flow frame 2309 on its self-stock list
        View selfStocks = open(2201, null).getRootView();
        selfStocks.findViewById(R.id.self_infor_layout).performClick();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusUIController().getId() == 2309));
        assertEquals(2357, MiddlewareProxy.getUiManager().getCurFocusPage().getId());
        HangQingSelfCodeKanZiJin table = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(),
                HangQingSelfCodeKanZiJin.class);
        assertTrue(StandIn.waitFor(() -> table.getSimpleListAdapter() != null && table.getSimpleListAdapter().getCount() > 0));
        // one head a column the list asks for (55 34370 10 34313 34391 34388 34389 34390 ... 34307), in step with the cells
        assertTrue(texts(table.header).startsWith("名称 -- 最新 涨幅 -- 资金流入 资金流出 资金净流入 -- -- -- 流入金额 流出金额 "
                + "量比 换手 市盈(动) 市净率 流通值 总市值 "));
        String row = texts(table.getSimpleListAdapter().getView(0, null, table));
        assertEquals("招商银行 600036 -- 30.99 +2.89% -- 16.34亿 9.87亿 6.46亿 -- -- -- -- -- 0.97 0.37% -- -- -- 7815.68亿 ", row);
        // the stock page offers 加自选 again to the tests after this one
        MiddlewareProxy.deleteSelfcode(-1, 1254, "600036", "17");
        assertTrue(StandIn.waitFor(() -> !MiddlewareProxy.isSelfStock("600036", "17")));
    }

    @Test
    public void theRankingsMoneyFlowButtonOpensTheStocksMoneyFlow() throws Exception {
        StandIn.startApp();
        // 分类排名's title bar button 看资金 (ExpandableOrderClickListener) opens 2309 on the stocks' list 2246
        open(2312, null);
        ArrayList<View> button = new ArrayList<>();
        MiddlewareProxy.getUiManager().getActivity().getWindow().getDecorView()
                .findViewsWithText(button, "看资金", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        button.get(0).findViewById(R.id.click_view).performClick();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusUIController().getId() == 2309));
        assertEquals(2246, MiddlewareProxy.getUiManager().getCurFocusPage().getId());
        HangQingGGKanZijinHS table = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(),
                HangQingGGKanZijinHS.class);
        assertTrue(StandIn.waitFor(() -> table.getSimpleListAdapter() != null && table.getSimpleListAdapter().getCount() > 0));
        assertTrue(texts(table.header).startsWith("名称 最新 -- 涨幅 -- -- 流入金额 流出金额 量比 "));
        assertEquals("浦发银行 600000 10.77 -- +1.60% -- -- -- -- 0.82 -- -- -- 3161.21亿 ",
                texts(table.getSimpleListAdapter().getView(0, null, table)));
    }

    /** Logs in to trading from the 交易 tab with the data file's account, as a user types it. */
    public static void tradeLogin(Hexin app) throws Exception {
        MiddlewareProxy.getUserInfo().loadContent("uname=13800000000&passwd=x");
        tap(app.getTabWidget().getChildAt(3));
        WeituoLogin login = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), WeituoLogin.class);
        // the branches are asked for 10 ms after the page shows (AbstractWeituoLogin.postLoginCheck)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(StandIn.waitFor(() -> login.fundAccounts != null));
        login.accountInput.setText("80001234");
        login.passwordInput.setText("123456");
        login.loginButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        StandIn.idle(100);
        login.loginButton.performClick();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 2680));
    }

    @Test
    public void theSelfStocksHeadShowsTheIndex() throws Exception {
        tap(StandIn.startApp().getTabWidget().getChildAt(2));
        // the 自选 tab's head asks frame 9001 page 1201 for the indexes and shows 恒生's quote (it read -- --)
        View head = MiddlewareProxy.getUiManager().getCurFocusPage().getRootView().findViewById(R.id.selfStockTab);
        assertTrue(StandIn.waitFor(() -> texts(head).startsWith("恒生指数 17952.30 +151.80 +0.85% ")));
    }

    /** 浦发银行 as a self stock, opened from its row of the 自选 tab's list; returns the stock page's button bar. */
    private static GGButton stockFromSelfStocks(Hexin app) throws Exception {
        MiddlewareProxy.addSelfcode(-1, 1254, "600000", "浦发银行", "17");
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.isSelfStock("600000", "17")));
        tap(app.getTabWidget().getChildAt(2));
        RecyclerView list = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), RecyclerView.class);
        View window = app.getWindow().getDecorView();
        assertTrue(StandIn.waitFor(() -> {
            window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            window.layout(0, 0, 1080, 1920);
            return list.getChildCount() > 0;
        }));
        ((SelfStockAdapter) list.getAdapter()).onRecycleViewClick(10, list.getChildAt(0).getTop() + 5);
        ((PageQueue) MiddlewareProxy.getUiManager().getCurFocusUIController()).fastBackForPageQueue();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 2205));
        return find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), GGButton.class);
    }

    /** Presses the back key; returns the page then shown. */
    static int back() throws Exception {
        MiddlewareProxy.getHexin().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        StandIn.idle(100);
        return MiddlewareProxy.getUiManager().getCurFocusPage().getId();
    }

    @Test
    public void theStockPagesBuySellAndCancelTradeTheStockNotAnOption() throws Exception {
        GGButton bar = stockFromSelfStocks(StandIn.startApp());
        // the bar's entries and those of 交易's flash bar: each 买入 卖出 撤单 keeps the stock for the trade after the login
        // (the bar's own went the option way, to the option login)
        bar.findViewById(R.id.ggbutton_trade).performClick();
        ArrayList<View> taps = new ArrayList<>();
        for (String word : new String[] {"买入", "卖出", "撤单"}) {
            bar.findViewsWithText(taps, word, View.FIND_VIEWS_WITH_TEXT);
        }
        for (String word : new String[] {"买入", "卖出"}) {
            ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(taps, word,
                    View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        }
        assertTrue(taps.size() >= 2);
        for (View entry : taps) {
            MiddlewareProxy.getmRuntimeDataManager().setTransStock(null);
            entry.performClick();
            EQBasicStockInfo kept = MiddlewareProxy.getmRuntimeDataManager().getTransStock();
            assertFalse(kept instanceof EQStockOptionStockInfo);
            assertEquals("600000", kept.mStockCode);
        }
        // the trade left waiting for a login ends with the app, as in a new process
        MiddlewareProxy.getmRuntimeDataManager().setTransStock(null);
        MiddlewareProxy.deleteSelfcode(-1, 1254, "600000", "17");
        assertTrue(StandIn.waitFor(() -> !MiddlewareProxy.isSelfStock("600000", "17")));
    }

    @Test
    public void backFromTheFlashBarsTradePagesReturnsToTheStockPage() throws Exception {
        Hexin app = StandIn.startApp();
        tradeLogin(app);
        GGButton bar = stockFromSelfStocks(app);
        // the flash bar's 交易 opens the trade first page, its 撤单 the cancel page, each above the stock page in 自选
        int[][] icons = {{R.id.right_icon, 4036}, {R.id.cancel, 2683}};
        for (int[] icon : icons) {
            bar.findViewById(R.id.ggbutton_trade).performClick();
            ShadowDialog.getLatestDialog().findViewById(icon[0]).performClick();
            assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == icon[1]));
            assertEquals(2205, back());
            assertEquals(2, app.getSelectedTabIndex());
        }
        // and the tab keeps its list below the stock page
        assertEquals(2201, back());
        MiddlewareProxy.deleteSelfcode(-1, 1254, "600000", "17");
        assertTrue(StandIn.waitFor(() -> !MiddlewareProxy.isSelfStock("600000", "17")));
    }

    @Test
    public void theOrderBookHeaderAndAddSelfStockRead() throws Exception {
        StandIn.startApp();
        View page = open(2205, new EQBasicStockInfo("招商银行", "600036", "17")).getRootView();
        // 五档 | 明细 stood dark on a dark band, 加自选 pale grey on white
        for (int id : new int[] {R.id.level_title, R.id.level_value}) {
            TextView header = page.findViewById(id);
            assertTrue(contrast(header.getCurrentTextColor(), ground(header, header)) >= 4.5);
        }
        TextView add = page.findViewById(R.id.ggbutton_jiazixuan);
        assertTrue(StandIn.waitFor(add::isShown));
        assertTrue(contrast(add.getCurrentTextColor(), ground(add, add)) >= 4.5);
    }

    @Test
    public void backFromTheHkStockPagesFlashBarReturnsToIt() throws Exception {
        Hexin app = StandIn.startApp();
        tradeLogin(app);
        // 行情 -> 港美股 -> 港股 -> 腾讯控股's row opens the HK stock page 2340
        tap(app.getTabWidget().getChildAt(1));
        ArrayList<View> tabs = new ArrayList<>();
        app.getWindow().getDecorView().findViewsWithText(tabs, "港美股", View.FIND_VIEWS_WITH_TEXT);
        tap(tabs.get(tabs.size() - 1));
        ((PageQueue) MiddlewareProxy.getUiManager().getCurFocusUIController()).fastBackForPageQueue();
        View page = MiddlewareProxy.getUiManager().getCurFocusPage().getRootView();
        tap(page.findViewById(R.id.ganggu));
        ExpandableListView list = find(page, GangGuPage.class).findViewById(R.id.expandable_listview);
        assertTrue(StandIn.waitFor(() -> texts(list).contains("腾讯控股")));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).startsWith("腾讯控股")) {
                list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
            }
        }
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 2340));
        // the flash bar's 交易 opens the trade first page above it (it cleared the stock page: back went to 2311)
        find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), GGButton.class)
                .findViewById(R.id.ggbutton_trade).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.right_icon).performClick();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 4036));
        assertEquals(2340, back());
    }

    @Test
    public void theIndexsKlineAmountIsItsMarketsStocks() throws Exception {
        Hexin app = StandIn.startApp();
        tap(app.getTabWidget().getChildAt(1));
        HangQingGuZhiTableWJS table = find(app.getWindow().getDecorView(), HangQingGuZhiTableWJS.class);
        assertTrue(StandIn.waitFor(() -> table.getModel() != null && table.listview.getChildCount() > 1));
        for (int i = 0; i < table.listview.getChildCount(); i++) {
            View row = table.listview.getChildAt(i);
            if (row instanceof DragableListViewItem && "1A0001".equals(((DragableListViewItem) row).getStockInfo().mStockCode)) {
                table.listview.performItemClick(row, i, i);
            }
        }
        ((PageQueue) MiddlewareProxy.getUiManager().getCurFocusUIController()).fastBackForPageQueue();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 2351));
        ViewGroup titles = app.findViewById(R.id.navi_bar);
        titles.getChildAt(1).performClick();
        ((PageQueue) MiddlewareProxy.getUiManager().getCurFocusUIController()).fastBackForPageQueue();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 2352));
        // 成交额's bars: the market's stocks' amount of the day, as the head's 额 (188.99亿), not points x shares
        double[] amounts = curve(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), true, 19);
        assertEquals(18899766368.0, amounts[amounts.length - 1], 1e5);
        assertEquals(21666174356.75, amounts[amounts.length - 2], 1e5);
    }

    @Test
    public void theSelfStocksEntriesNameTheirPages() throws Exception {
        Hexin app = StandIn.startApp();
        tap(app.getTabWidget().getChildAt(2));
        // 自选's head entries (资金 2309, 新闻 2109, 公告 2108) stood as bare icons with empty words
        View page = MiddlewareProxy.getUiManager().getCurFocusPage().getRootView();
        int[][] entries = {{R.id.self_infor_layout, R.id.self_infor_txt}, {R.id.self_news_layout, R.id.self_news_txt},
                {R.id.self_notice_layout, R.id.notice_txt3}};
        StringBuilder words = new StringBuilder();
        for (int[] entry : entries) {
            assertTrue(page.findViewById(entry[0]).hasOnClickListeners());
            words.append(((TextView) page.findViewById(entry[1])).getText()).append(' ');
        }
        assertEquals("资金 新闻 公告 ", words.toString());
    }


    /** Waits for the stock page queue a tap opened and scrolls it to its price page (2205). */
    private static void stockPageShown() throws Exception {
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusUIController() instanceof PageQueue));
        ((PageQueue) MiddlewareProxy.getUiManager().getCurFocusUIController()).fastBackForPageQueue();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 2205));
    }

    @Test
    public void backFromAStockPageReturnsToTheListItWasOpenedFrom() throws Exception {
        Hexin app = StandIn.startApp();
        tradeLogin(app);
        // 持仓 -> a position's 行情 -> back shows 持仓 (it went to the trade menu 2680)
        WeituoHost menu = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), WeituoHost.class);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            View row = menu.getAdapter().getView(i, null, menu);
            if (texts(row).contains("持仓 ")) {
                menu.performItemClick(row, i, i);
            }
        }
        ListView held = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), ListView.class);
        assertTrue(StandIn.waitFor(() -> held.getAdapter() != null && held.getAdapter().getCount() > 0));
        held.performItemClick(null, 0, 0);
        held.getAdapter().getView(0, null, held).findViewById(R.id.chicang_hq_view).performClick();
        stockPageShown();
        assertEquals(2605, back());
        // 其他市场 -> 深证A股 -> a stock -> back shows 深证A股's list (it went to 其他市场 2314)
        tap(app.getTabWidget().getChildAt(0));
        tapEntry(app, "其他市场");
        ((PageQueue) MiddlewareProxy.getUiManager().getCurFocusUIController()).fastBackForPageQueue();
        ArrayList<View> rows = new ArrayList<>();
        app.getWindow().getDecorView().findViewsWithText(rows, "深证A股", View.FIND_VIEWS_WITH_TEXT);
        tap(rows.get(0));
        HangQingMarketTable table = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), HangQingMarketTable.class);
        View window = app.getWindow().getDecorView();
        assertTrue(StandIn.waitFor(() -> {
            window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            window.layout(0, 0, 1080, 1920);
            return table.listview.getChildCount() > 1;
        }));
        table.listview.performItemClick(table.listview.getChildAt(1), 1, 1);
        stockPageShown();
        assertEquals(2203, back());
        assertEquals(2314, back());
        // 分类排名 -> a sector -> a stock -> back shows the sector's stocks 2221 (it went to 分类排名)
        tap(app.getTabWidget().getChildAt(0));
        tapEntry(app, "分类排名");
        ((PageQueue) MiddlewareProxy.getUiManager().getCurFocusUIController()).fastBackForPageQueue();
        HushenPageNew rankings = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), HushenPageNew.class);
        assertTrue(StandIn.waitFor(() -> rankings.filldata[0] != null));
        ((ViewGroup) rankings.adapter.getChildView(0, 0, false, null, rankings.listView)).getChildAt(0).performClick();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 2221));
        BankuaiGGTable sector = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), BankuaiGGTable.class);
        assertTrue(StandIn.waitFor(() -> sector.getAdapter().getCount() > 0));
        sector.performItemClick(sector.getAdapter().getView(0, null, sector), 0, 0);
        stockPageShown();
        assertEquals(2221, back());
        assertEquals(2312, back());
    }


    /** The top of the stock page's head in the window, drawn once its scrolling has run its course. */
    private static int headTop() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View page = MiddlewareProxy.getUiManager().getCurFocusPage().getRootView();
        drawn(page.getRootView());
        int[] at = new int[2];
        find(page, FenShiHeadLineComponent.class).getLocationInWindow(at);
        return at[1];
    }

    @Test
    public void theStockPageComesBackWholeAfterTheFlashOrder() throws Exception {
        Hexin app = StandIn.startApp();
        tradeLogin(app);
        GGButton bar = stockFromSelfStocks(app);
        FenShiHeadLineComponent head = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(),
                FenShiHeadLineComponent.class);
        assertTrue(StandIn.waitFor(() -> head.getZhangDieData() != null));
        int top = headTop();
        // the flash bar's 买入 opens the order dialog, which scrolls the page up 10dp; its 取消 closes it
        bar.findViewById(R.id.ggbutton_trade).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buy).performClick();
        assertTrue(StandIn.waitFor(() -> headTop() < top));
        ArrayList<View> cancel = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                dialog.getWindow().getDecorView().findViewsWithText(cancel, "取消", View.FIND_VIEWS_WITH_TEXT);
            }
        }
        cancel.get(0).performClick();
        headTop();
        // then its 撤单, and back: the head stands whole below the 报价 | K线 strip (its price line was cut)
        bar.findViewById(R.id.ggbutton_trade).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 2683));
        assertEquals(2205, back());
        assertEquals(top, headTop());
        MiddlewareProxy.deleteSelfcode(-1, 1254, "600000", "17");
        assertTrue(StandIn.waitFor(() -> !MiddlewareProxy.isSelfStock("600000", "17")));
    }
}
