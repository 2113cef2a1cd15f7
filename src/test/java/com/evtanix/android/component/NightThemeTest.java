package com.evtanix.android.component;

import static com.evtanix.plat.android.TabBarTest.contrast;
import static com.evtanix.plat.android.TabBarTest.find;
import static com.evtanix.plat.android.TabBarTest.ground;
import static com.evtanix.plat.android.TabBarTest.tap;
import static com.evtanix.plat.android.TabBarTest.tapEntry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.evtanix.android.component.curve.view.CurveSurfaceView;
import com.evtanix.android.component.fenshitab.view.SimpleIndexView;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.PageQueue;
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

import java.util.ArrayList;
import java.util.List;

/**
 * The quote pages in the night theme, switched on as a user does (系统设置 -> 日夜间切换 -> 夜间模式): their texts and
 * the chart's lines read on their grounds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NightThemeTest {

    @After
    public void end() {
        StandIn.endApp();
        if (ThemeManager.getCurrentTheme() == ThemeManager.THEME_NIGHT) {
            ThemeManager.changeMode();
        }
    }

    private static int shown() {
        return MiddlewareProxy.getUiManager().getCurFocusPage().getId();
    }

    /** The colours of the texts the view draws. */
    private static List<Integer> drawnTextColours(View view) {
        List<Integer> colours = new ArrayList<>();
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                colours.add(paint.getColor());
            }
        });
        return colours;
    }

    private static void collect(View view, Class<?> type, List<View> found) {
        if (type.isInstance(view)) {
            found.add(view);
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            collect(((android.view.ViewGroup) view).getChildAt(i), type, found);
        }
    }

    private static int distance(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                + Math.abs(Color.blue(a) - Color.blue(b));
    }

    private static boolean reads(TextView text) {
        return contrast(text.getCurrentTextColor(), ground(text, text)) >= 4.5;
    }

    @Test
    public void theStockPageReadsInTheNightTheme() throws Exception {
        Hexin hexin = StandIn.startApp();
        tapEntry(hexin, "系统设置");
        tap(hexin.findViewById(R.id.rl_system_config_switch_daynight));
        tap(hexin.findViewById(R.id.rl_switch_second));
        assertEquals(ThemeManager.THEME_NIGHT, ThemeManager.getCurrentTheme());
        hexin.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        StandIn.idle(100);
        hexin.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        StandIn.idle(100);

        // 分类排名's first riser opens its stock page
        tapEntry(hexin, "分类排名");
        ((PageQueue) MiddlewareProxy.getUiManager().getCurFocusUIController()).fastBackForPageQueue();
        View rankings = MiddlewareProxy.getUiManager().getCurFocusPage().getRootView();
        Object[] groups = ReflectionHelpers.getField(rankings, "filldata");
        assertTrue(StandIn.waitFor(() -> groups[2] != null));
        ExpandableListView list = ReflectionHelpers.getField(rankings, "listView");
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, 0)), 0);
        ((PageQueue) MiddlewareProxy.getUiManager().getCurFocusUIController()).fastBackForPageQueue();
        assertTrue(StandIn.waitFor(() -> shown() == 2205));
        View window = hexin.getWindow().getDecorView();
        View page = MiddlewareProxy.getUiManager().getCurFocusPage().getRootView();
        // the order book's five levels (the one-level panel and the ten levels' stand hidden)
        List<View> panels = new ArrayList<>();
        collect(page, StockWDMM.class, panels);
        View[] levels = {null};
        assertTrue(StandIn.waitFor(() -> {
            window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            window.layout(0, 0, 1080, 1920);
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
        int line = ThemeManager.getCurveColor("white");
        Bitmap drawn = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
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
        // the tabs 新闻 and 研报 and the bottom bar's index name
        ArrayList<View> tabs = new ArrayList<>();
        page.findViewsWithText(tabs, "新闻", View.FIND_VIEWS_WITH_TEXT);
        page.findViewsWithText(tabs, "研报", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(2, tabs.size());
        for (View tab : tabs) {
            assertTrue(reads((TextView) tab));
        }
        TextView index = (TextView) find(page, SimpleIndexView.class).getChildAt(0);
        assertEquals("上证指数", index.getText().toString());
        assertTrue(reads(index));
    }
}
