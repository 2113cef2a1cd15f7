package com.evtanix.plat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.component.HangQingToolBarHScroll;
import com.evtanix.android.component.UserCenter;
import com.evtanix.android.ui.PageQueue;
import com.evtanix.android.view.BadgeView;
import com.evtanix.android.view.TitleBar;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.standin.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;

import unnamed.StockInfoManager;

/**
 * The main screen's tab bar: it shows on the tabs' first pages, a tap on a tab opens that tab's first page, and the
 * first page's quote entries open their own page of the quotes tab.
 */
@RunWith(RobolectricTestRunner.class)
public class TabBarTest {

    private static ActivityController<Hexin> mainScreen;

    /** Starts the app from its launcher as AppStartTest does; the user leaves it after each test. */
    public static Hexin startMainScreen() throws Exception {
        // a main screen that an earlier test left open in this JVM gives way, as one the user has left
        if (MiddlewareProxy.getUiManager() != null && MiddlewareProxy.getUiManager().getActivity() instanceof Hexin) {
            StockInfoManager.getInstance().onActivityStop(((Hexin) MiddlewareProxy.getUiManager().getActivity()).getActivityTag());
        }
        AndroidLogoActivity logo = Robolectric.buildActivity(AndroidLogoActivity.class).setup().get();
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(logo).getNextStartedActivity();
        }
        assertNotNull(next);
        Robolectric.buildService(CommunicationService.class, shadowOf(logo).getNextStartedService()).create();
        mainScreen = Robolectric.buildActivity(Hexin.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return mainScreen.get();
    }

    public static void stopMainScreen() {
        mainScreen.userLeaving().pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        // a trade sign-in that a test set ends with the app, as in a new process
        AppEntryHolder.getEQAppFrame().getRuntimeDataManager().setLoginState(false);
    }

    /** The first view of the given type in the tree under view, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The contrast of two colours, 1 (none) to 21 (black on white), by their relative luminance. */
    public static double contrast(int a, int b) {
        double la = luminance(a);
        double lb = luminance(b);
        return (Math.max(la, lb) + 0.05) / (Math.min(la, lb) + 0.05);
    }

    private static double luminance(int colour) {
        double sum = 0;
        double[] weights = {0.2126, 0.7152, 0.0722};
        int[] parts = {Color.red(colour), Color.green(colour), Color.blue(colour)};
        for (int i = 0; i < 3; i++) {
            double c = parts[i] / 255.0;
            sum += weights[i] * (c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4));
        }
        return sum;
    }

    /** The colour the view is drawn on: its own or its nearest parent's solid background, else the list's. */
    public static int ground(View view, View list) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            Drawable background = v.getBackground() == null ? null : v.getBackground().getCurrent();
            if (background instanceof ColorDrawable) {
                return ((ColorDrawable) background).getColor();
            }
            if (background instanceof GradientDrawable) {
                return ((GradientDrawable) background).getColor().getDefaultColor();
            }
        }
        return ((ColorDrawable) list.getBackground()).getColor();
    }

    /** Lays the view out at the given width as a list lays out its row; returns where each given view stands in it. */
    public static Rect[] laidOut(ViewGroup row, int width, View... views) {
        row.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, width, row.getMeasuredHeight());
        Rect[] boxes = new Rect[views.length];
        for (int i = 0; i < views.length; i++) {
            boxes[i] = new Rect(0, 0, views[i].getWidth(), views[i].getHeight());
            row.offsetDescendantRectToMyCoords(views[i], boxes[i]);
        }
        return boxes;
    }

    @After
    public void stop() {
        if (mainScreen == null) {
            StandIn.endApp();
        } else {
            stopMainScreen();
        }
        // the app's delayed posts (a request's progress dialog) run now, while the application is still there: run
        // at the next test's start they met no application
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int shownPage(Hexin hexin) {
        View tabBar = hexin.getTabWidget();
        assertEquals(View.VISIBLE, tabBar.getVisibility());
        assertTrue(tabBar.getLayoutParams().height > 0);
        return MiddlewareProxy.getUiManager().getCurFocusPage().getId();
    }

    public static void tapEntry(Hexin hexin, String name) {
        GridView grid = (GridView) hexin.findViewById(R.id.firstpagegrid);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            if (name.equals(((TextView) item.findViewById(R.id.textView)).getText().toString())) {
                grid.performItemClick(item, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no entry " + name);
    }

    @Test
    public void eachTabOpensItsFirstPageAndTheFirstPageEntriesTheirQuotePage() throws Exception {
        Hexin hexin = startMainScreen();
        assertEquals(2790, shownPage(hexin));
        int[] firstPages = {2790, 2311, 2201, 2602, 1564};
        for (int i = firstPages.length - 1; i >= 0; i--) {
            tap(hexin.getTabWidget().getChildAt(i));
            assertEquals(i, hexin.getSelectedTabIndex());
            assertEquals(firstPages[i], shownPage(hexin));
        }
        tapEntry(hexin, "热门板块");
        assertEquals(2313, shownPage(hexin));
        tap(hexin.getTabWidget().getChildAt(0));
        tapEntry(hexin, "其他市场");
        assertEquals(2314, shownPage(hexin));
    }

    @Test
    public void aTapOnTheQuoteStripHighlightsThePageItShows() throws Exception {
        Hexin hexin = startMainScreen();
        tap(hexin.getTabWidget().getChildAt(1));
        ViewGroup strip = find(hexin.getWindow().getDecorView(), HangQingToolBarHScroll.class);
        ArrayList<View> tabs = new ArrayList<>();
        strip.findViewsWithText(tabs, "港美股", View.FIND_VIEWS_WITH_TEXT);
        tap(tabs.get(0));
        ((PageQueue) MiddlewareProxy.getUiManager().getCurFocusUIController()).fastBackForPageQueue();
        assertEquals(2371, shownPage(hexin));
        tabs.clear();
        strip.findViewsWithText(tabs, "大盘走势", View.FIND_VIEWS_WITH_TEXT);
        strip.findViewsWithText(tabs, "港美股", View.FIND_VIEWS_WITH_TEXT);
        assertFalse(tabs.get(0).isSelected());
        assertTrue(tabs.get(1).isSelected());
    }

    @Test
    public void theFirstTabOpensTheFirstPageAfterAnEntryJumpedToTrade() throws Exception {
        Hexin hexin = startMainScreen();
        // 新股发行 needs the trade sign-in, so its page sends the user on to the trade tab
        tapEntry(hexin, "新股发行");
        assertEquals(3, hexin.getSelectedTabIndex());
        tap(hexin.getTabWidget().getChildAt(0));
        assertEquals(0, hexin.getSelectedTabIndex());
        assertEquals(2790, shownPage(hexin));
    }

    /** The title bar's search shows, and its bounds keep clear of the title's, the bar laid out 1080 wide. */
    private static View searchClearOfTitle() {
        TitleBar bar = MiddlewareProxy.getUiManager().getTitleBar();
        View search = bar.getRightView();
        Rect[] at = laidOut(bar, 1080, search, bar.getmMiddleContainer());
        assertTrue(search.isShown() && at[0].width() > 0);
        assertFalse(Rect.intersects(at[0], at[1]));
        return search;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theSelfStockTitleBarsSearchOpensTheStockSearch() throws Exception {
        Hexin hexin = startMainScreen();
        // on 大盘走势 the search stands beside the centred title (its long hint made it cover the title's end)
        tap(hexin.getTabWidget().getChildAt(1));
        assertEquals(2311, shownPage(hexin));
        searchClearOfTitle();
        tap(hexin.getTabWidget().getChildAt(2));
        assertEquals(2201, shownPage(hexin));
        // the title bar's search shows its hint, and a tap opens the stock search
        View search = searchClearOfTitle();
        ArrayList<View> hint = new ArrayList<>();
        search.findViewsWithText(hint, hexin.getString(R.string.title_search_hint), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, hint.size());
        tap(search);
        assertEquals(2299, MiddlewareProxy.getUiManager().getCurFocusPage().getId());
    }

    /** The colour the tab's icon shows in its current state. */
    private static int iconColour(Hexin hexin, int tab) {
        ImageView icon = hexin.getTabWidget().getChildAt(tab).findViewById(R.id.tab_view);
        return ((GradientDrawable) icon.getDrawable().getCurrent()).getColor().getDefaultColor();
    }

    @Test
    public void onlyTheSelectedTabIsMarkedAndTheMessageMarkWaitsForAMessage() throws Exception {
        Hexin hexin = startMainScreen();
        tap(hexin.getTabWidget().getChildAt(3));
        for (int i = 0; i < hexin.getTabWidget().getChildCount(); i++) {
            assertEquals(i == 3, iconColour(hexin, i) != iconColour(hexin, 0));
        }
        // no message came, so the first tab carries no red mark
        assertEquals(View.GONE, find(hexin.getTabWidget().getChildAt(0), BadgeView.class).getVisibility());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachTabsTitleShowsWholeUnderItsIcon() throws Exception {
        Hexin hexin = startMainScreen();
        // the bar is as high as the first page sets it (tabbar_height); at 40dp its titles were cut at the foot
        ViewGroup bar = hexin.getTabWidget();
        bar.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(bar.getLayoutParams().height, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 720, bar.getLayoutParams().height);
        for (int i = 0; i < bar.getChildCount(); i++) {
            TextView title = (TextView) ((ViewGroup) bar.getChildAt(i)).getChildAt(1);
            assertTrue(title.getLayout().getHeight() <= title.getHeight());
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theFirstPagesEntriesShowTheirIconsOverTheirNames() throws Exception {
        Hexin hexin = startMainScreen();
        GridView grid = (GridView) hexin.findViewById(R.id.firstpagegrid);
        ViewGroup item = (ViewGroup) grid.getAdapter().getView(0, null, grid);
        ImageView icon = item.findViewById(R.id.imageView);
        Rect[] at = laidOut(item, 240, icon, item.findViewById(R.id.textView));
        Bitmap drawn = Bitmap.createBitmap(240, item.getHeight(), Bitmap.Config.ARGB_8888);
        item.draw(new Canvas(drawn));
        // 个人中心's icon shows at its middle (its grid overlay, an opaque pale square, covered it), centred over its name
        Bitmap own = ((BitmapDrawable) hexin.getResources().getDrawable(R.drawable.myaccount)).getBitmap();
        assertEquals(own.getPixel(own.getWidth() / 2, own.getHeight() / 2), drawn.getPixel(at[0].centerX(), at[0].centerY()));
        assertEquals(at[1].centerX(), at[0].centerX(), 1);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theKLineSettingsMoveRowsAreNamed() throws Exception {
        Hexin hexin = startMainScreen();
        tapEntry(hexin, "系统设置");
        tap(hexin.findViewById(R.id.rl_system_config_kline));
        // a screen 720 wide heads the indicator list with its move-to-top and move-to-bottom rows
        ListView list = hexin.findViewById(R.id.list_view_tech);
        for (int i = 0; i < 2; i++) {
            TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.txt_item);
            assertTrue(name.getText().length() > 0);
        }
    }

    @Test
    public void theFirstPagesTitleOpensTheSignInAndThenTheSlideMenu() throws Exception {
        mainScreen = null;
        Hexin hexin = StandIn.startApp();
        // the title bar was an empty band: a tap on its left opens the sign-in for the temporary user
        tap(MiddlewareProxy.getUiManager().getTitleBar().findViewById(R.id.relativeLayout1));
        Intent next = shadowOf(hexin).getNextStartedActivity();
        LoginAndRegisterActivity login = Robolectric.buildActivity(LoginAndRegisterActivity.class, next).setup().get();
        ((EditText) login.findViewById(R.id.edit_phone_number)).setText("13800138000");
        login.findViewById(R.id.btn_get_code).performClick();
        assertTrue(StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        String sent = String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ((EditText) login.findViewById(R.id.edit_auto_code)).setText(sent.substring(sent.length() - 6));
        login.findViewById(R.id.btn_login).performClick();
        assertTrue(StandIn.waitFor(() -> !MiddlewareProxy.getUserInfo().isTemporary()));
        // and, signed in, the slide menu (我的)
        tap(MiddlewareProxy.getUiManager().getTitleBar().findViewById(R.id.relativeLayout1));
        assertEquals(View.VISIBLE, hexin.getSlidingDrawer().getVisibility());
    }

    private static int colour(Drawable drawable) {
        return ((GradientDrawable) drawable).getColor().getDefaultColor();
    }

    @Test
    public void theSlideMenusTradeLoginAndTheArrowsShowOnTheirGround() throws Exception {
        Hexin hexin = startMainScreen();
        hexin.showSlideMenu();
        UserCenter centre = find(hexin.getSlidingDrawer(), UserCenter.class);
        // 交易登录 was a pale block on the white menu with its text at the top left
        Button login = centre.findViewById(R.id.cjwt_btn_eixt);
        assertEquals(Gravity.CENTER, login.getGravity());
        assertTrue(contrast(colour(login.getBackground()), ((ColorDrawable) centre.getBackground()).getColor()) >= 1.3);
        // the menu rows' and 系统设置's arrows were near their rows' colour
        assertTrue(contrast(colour(hexin.getDrawable(R.drawable.next_btn)), colour(hexin.getDrawable(R.drawable.slider_part_item_bg_for_day))) >= 3);
        hexin.refreshTabBar();
        tapEntry(hexin, "系统设置");
        ImageView arrow = hexin.findViewById(R.id.iv_item_k_line);
        assertTrue(contrast(colour(arrow.getDrawable()), ground(arrow, arrow.getRootView())) >= 3);
    }
}
