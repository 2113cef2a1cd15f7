/*
 * Walks one user path through 预警, the trade and credit pages, and system settings. On each stop it
 * gathers the empty fields whose hints read below 4.5:1 and the chosen words that do not read, and
 * collects everything in one string compared at the end. A second test draws check boxes and radio
 * marks at 320x470 in their ticked and unticked states. It compares the pixels of the two states
 * with each other and with the page ground, requiring 3:1 for each. The marks are read from a
 * bitmap of the laid-out window, inside the drawable's bounds offset to the view's place in the
 * window.
 */
package com.evtanix.plat.android;

import static com.evtanix.plat.android.TabBarTest.contrast;
import static com.evtanix.plat.android.TabBarTest.find;
import static com.evtanix.plat.android.TabBarTest.ground;
import static com.evtanix.plat.android.TabBarTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.component.ChangeServer;
import com.evtanix.android.component.NightThemeTest;
import com.evtanix.android.component.PrewarningCondition;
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
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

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

    /**
     * Sends one back action and waits until page `to` has focus, so the next step starts from a
     * known page.
     */
    private static void back(int to) throws Exception {
        MiddlewareProxy.executorAction(new EQBackAction(1));
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == to));
    }

    /** The empty fields' hints under the view that read below 4.5:1 on their ground. */
    private static String faintHints(View view) {
        // Only a shown TextView that is empty and has a hint counts. Its hint colour is measured
        // against the ground that TabBarTest.ground finds between the view and its window root.
        String faint = "";
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() == 0
                && ((TextView) view).getHint() != null
                && contrast(((TextView) view).getCurrentHintTextColor(), ground(view, view.getRootView())) < 4.5) {
            faint += ((TextView) view).getHint() + " ";
        }
        // Recurses through every child, so a hint anywhere under the view is appended as "hint "
        // and the strings join in tree order.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            faint += faintHints(((ViewGroup) view).getChildAt(i));
        }
        return faint;
    }

    /** The shown page's faint hints and the words under the given view (or none) that read below 4.5:1. */
    private static String unread(String name, View words) throws Exception {
        // The idle lets the page's requests and layout settle before anything is measured.
        StandIn.idle(300);
        // Gives "|name ", then ThemeTextsTest.unread's finding for the words, then the page's
        // faint hints. A fully readable stop adds only "|name ".
        return "|" + name + " " + ThemeTextsTest.unread(words, "" + name)
                + faintHints(page());
    }

    @Test
    public void wordsAndHintsReadOnTheirGrounds() throws Exception {
        // 预警 (2104) from a searched stock's menu: its chosen 推送提醒 (#F5F5F5 on #1E88E5) and its value's hint
        Hexin hexin = StandIn.startApp();
        MiddlewareProxy.getUserInfo().loadContent("uname=13800000000&passwd=x");
        ThemeTextsTest.search(hexin);
        // The options menu is built and prepared on the activity as the framework would do it, and
        // then item 6097 is selected, after which the test waits for 2104.
        RoboMenu menu = new RoboMenu(hexin);
        hexin.onCreateOptionsMenu(menu);
        hexin.onPrepareOptionsMenu(menu);
        hexin.onOptionsItemSelected(menu.findItem(6097));
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 2104));
        TextView value = find(find(page(), PrewarningCondition.class), android.widget.EditText.class);
        assertTrue(StandIn.waitFor(() -> value.getHint() != null));
        // The chosen-state button's words and the condition field's hint are both collected under
        // "2104".
        String unread = unread("2104", page().findViewById(R.id.prewarning_condition_button_push));
        TradeTest.loggedIn();
        // 2680 -> 融资融券: the 信用账号登录 dialog's hints (#AAAAAA on #F5F5F5, 2.1:1)
        TradeTest.tapMenu("融资融券");
        Dialog creditLogin = TradeTest.dialogWith("信用账号登录");
        // The credit login is a dialog rather than a page, so its window's decor view is searched
        // directly, with no page findings added.
        unread += "|credit " + faintHints(creditLogin.getWindow().getDecorView());
        creditLogin.dismiss();
        TradeTest.tapMenu("银行转证券");
        unread += unread("2902", null);
        Hexin app = MiddlewareProxy.getHexin();
        tap(app.getTabWidget().getChildAt(0));
        TabBarTest.tapEntry(app, "委托交易");
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 4036));
        // Each entry opens from 4036, has its date setter's words and its page hints checked, and
        // then goes back to 4036 so the next entry starts from the same list.
        for (String entry : new String[] {"证券转银行", "基金赎回", "LOF场内转场外", "基金历史委托"}) {
            TradeFamiliesTest.tap(0, entry, View.class);
            unread += unread(entry, find(page(), WTTimeSetView.class));
            back(4036);
        }
        // 基金查询's title button 基金公司 (#333333 on #F4511E)
        TradeFamiliesTest.tap(0, "基金查询", View.class);
        // Only the title bar is checked for 2639; the page's hints are not gathered.
        unread += "|2639 " + ThemeTextsTest.unread(MiddlewareProxy.getUiManager().getTitleBar(), "2639");
        MarginTest.creditLoggedIn("80005678", "654321");
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 2647));
        // The two arrays run in step: entries[i] is the credit menu entry and frames[i] is the
        // page that it must open. Both arrays hold six items.
        int[] frames = {2649, 3140, 3142, 3146, 2685, 2692};
        String[] entries = {"融资买入", "专项融券卖出", "直接还券", "直接还款", "负债变动", "合约展期"};
        for (int i = 0; i < frames.length; i++) {
            View shown = MarginTest.fromCreditMenu(entries[i], frames[i]);
            // 直接还券 (i == 2) has no date setter, so its submit button's words are checked in its
            // place.
            View words = i == 2 ? shown.findViewById(R.id.submit_button_1164) : find(shown, WTTimeSetView.class);
            unread += unread(entries[i], words);
            // 直接还券's 全部还券 (hxui_checkbox unticked was a white square on #F5F5F5, 1.09:1) and its 流水号 button's word
            assertTrue(i != 2 || toldApart(shown.findViewById(R.id.check_box_11c7), "3142")
                    && ((TextView) shown.findViewById(R.id.rzrq_zx_zjhq_1196)).getHint() != null);
            // The earlier toldApart call leaves the box unticked. A tap ticks it and raises the
            // confirmation dialog, and BUTTON_NEGATIVE must untick it again.
            if (i == 2) {
                // a tap on 全部还券 asks to confirm 全部还券, and 取消 clears the tick
                CompoundButton all = shown.findViewById(R.id.check_box_11c7);
                tap(all);
                StandIn.idle(100);
                AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
                assertTrue(Shadows.shadowOf(ask).getMessage().toString().contains("全部还券"));
                tap(ask.getButton(AlertDialog.BUTTON_NEGATIVE));
                assertTrue(!all.isChecked());
            }
            // Returns to the credit first page 2647, which the next fromCreditMenu call starts
            // from.
            back(2647);
        }
        // and WTTimeSetView's dates at night (#D0D0D0), the first page's 委托交易 opening the credit first page
        Hexin credit = MiddlewareProxy.getHexin();
        tap(credit.getTabWidget().getChildAt(0));
        TabBarTest.tapEntry(credit, "系统设置");
        tap(credit.findViewById(R.id.rl_system_config_switch_daynight));
        tap(credit.findViewById(R.id.rl_switch_second));
        // The same night switch as ReadableBluesTest.night, run here on the credit session's
        // activity. After the two back presses, 委托交易 must open 2647.
        for (int i = 0; i < 2; i++) {
            credit.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            StandIn.idle(100);
        }
        TabBarTest.tapEntry(credit, "委托交易");
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 2647));
        unread += unread("负债变动-night", find(MarginTest.fromCreditMenu("负债变动", 2685), WTTimeSetView.class));
        // Every stop must add only its "|name ". A faint hint or an unreadable word would appear
        // right after its name, showing where it failed.
        assertEquals("|2104 |credit |2902 |证券转银行 |基金赎回 |LOF场内转场外 |基金历史委托 |2639 |融资买入 |专项融券卖出 |直接还券 |直接还款 "
                + "|负债变动 |合约展期 |负债变动-night ", unread);
    }

    /**
     * Measures the window root at exactly 320 by 470 and lays it out at the origin, so that later
     * bounds and window locations refer to that size.
     */
    private static View laidOut(View view) {
        View window = view.getRootView();
        window.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 320, 470);
        return window;
    }

    /** The mark's pixels (the drawable's bounds in the view) once the window is laid out 320 x 470 and drawn. */
    private static int[] mark(View view, boolean box, String name) throws Exception {
        // Idles before the state is read, so that a tick just set has been applied.
        StandIn.idle(100);
        // Skips the drawables' state-change animations, so the drawing shows the final ticked or
        // unticked mark.
        view.jumpDrawablesToCurrentState();
        View window = laidOut(view);
        OptionTransferTest.look(window, "" + name);
        Bitmap bitmap = Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // Takes an ImageView's own drawable. For any other view, box selects a CompoundButton's
        // button drawable, and otherwise a CheckedTextView's check mark.
        Drawable drawable = view instanceof ImageView ? ((ImageView) view).getDrawable()
                : box ? ((CompoundButton) view).getButtonDrawable() : ((CheckedTextView) view).getCheckMarkDrawable();
        // The drawable's bounds are relative to its view, so they are copied and then shifted by
        // the view's location in the window to reach bitmap coordinates.
        Rect at = new Rect(drawable.getBounds());
        int[] in = new int[2];
        view.getLocationInWindow(in);
        at.offset(in[0], in[1]);
        int[] pixels = new int[at.width() * at.height()];
        // Reads exactly the mark's rectangle row by row, with a stride of its width. A rectangle
        // outside the 320x470 bitmap makes getPixels throw.
        bitmap.getPixels(pixels, 0, at.width(), at.left, at.top, at.width(), at.height());
        return pixels;
    }

    /** Whether each mark stands 3:1 from the page and the two marks differ by 3:1 somewhere (not by hue only). */
    private static boolean toldApart(int[] on, int[] off, int page) {
        // Holds the highest contrast found: most[0] for the on mark against the page, most[1] for
        // the off mark against the page, and most[2] for on against off, compared pixel by pixel
        // at the same place.
        double[] most = new double[3];
        // Runs over on's length, so both arrays must come from marks of the same size.
        for (int i = 0; i < on.length; i++) {
            most[0] = Math.max(most[0], contrast(on[i], page));
            most[1] = Math.max(most[1], contrast(off[i], page));
            most[2] = Math.max(most[2], contrast(on[i], off[i]));
        }
        // A white unticked square on #F5F5F5, at 1.09:1 everywhere, leaves most[1] below 3 and
        // fails, even if the ticked square differs strongly.
        return most[0] >= 3 && most[1] >= 3 && most[2] >= 3;
    }

    /**
     * Draws the box ticked and then unticked, and leaves it unticked. Both drawings use the ground
     * found between the box and its window root.
     */
    private static boolean toldApart(CompoundButton box, String name) throws Exception {
        box.setChecked(true);
        int[] on = mark(box, true, name + "-on");
        box.setChecked(false);
        return toldApart(on, mark(box, true, name + "-off"), ground(box, box.getRootView()));
    }

    /** 切换服务器 (2287) from 系统设置: its server row's mark chosen by a tap, before (if not yet chosen), and the page. */
    private static int[][] server(Hexin app, String name) throws Exception {
        // Opens 2287 from the settings page, then lays out the page before searching it so that
        // the list has child rows to measure.
        tap(app.findViewById(R.id.rl_system_config_server));
        ListView list = find(find(laidOut(page()), ChangeServer.class), ListView.class);
        // The unchosen mark can only be drawn while row 0 is not yet checked, so off is null when
        // the row was already chosen.
        int[] off = list.isItemChecked(0) ? null : mark(list.getChildAt(0), false, name + "-off");
        // The click chooses row 0, and on is then drawn from that same row.
        list.performItemClick(list.getChildAt(0), 0, 0);
        int[] on = mark(list.getChildAt(0), false, name + "-on");
        app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        StandIn.idle(300);
        // Returns the ground wrapped in a one-item array, so that on, off and the ground travel
        // together; callers read it as the third row's first item.
        return new int[][] {on, off, {ground(list, list.getRootView())}};
    }

    @Test
    public void boxesAndRadiosShowTheirStateByMoreThanHue() throws Exception {
        Hexin app = StandIn.startApp();
        // The fourth tab shows the login page, whose 记住账号 switch is the first box checked.
        tap(app.getTabWidget().getChildAt(3));
        // 2602's 记住账号 and 1724's K线均线: checkbox_selector's solid squares, #BDBDBD (1.7:1) or #1E88E5
        assertTrue(toldApart(find(page(), WeituoLogin.class).saveAccountSwitch, "2602"));
        tap(app.getTabWidget().getChildAt(0));
        TabBarTest.tapEntry(app, "系统设置");
        tap(app.findViewById(R.id.rl_system_config_kline));
        assertTrue(toldApart(page().findViewById(R.id.main_quxian_switch), "1724"));
        app.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        StandIn.idle(100);
        // 语言设置's chosen and other row's marks (a green and a blue square)
        tap(app.findViewById(R.id.rl_system_config_switch_language));
        // The language rows live in a dialog, so they are found through the dialog's window root,
        // and the ground is taken from that root.
        View language = ShadowDialog.getLatestDialog().findViewById(R.id.simple_chinese_relativeLayout).getRootView();
        assertTrue(toldApart(mark(language.findViewById(R.id.simple_chinese_imageView), false, "language-on"),
                mark(language.findViewById(R.id.translate_chinese_imageView), false, "language-off"), ground(language, language)));
        ShadowDialog.getLatestDialog().dismiss();
        // the server's radio mark: the framework's green dot (1.5:1), or after a search Theme_DeviceDefault's (1.2:1)
        int[][] fresh = server(app, "2287");
        assertTrue(toldApart(fresh[0], fresh[1], fresh[2][0]));
        ThemeTextsTest.search(app);
        tap(app.getTabWidget().getChildAt(0));
        TabBarTest.tapEntry(app, "系统设置");
        // After the search the row may already be chosen, in which case off is null. The unchosen
        // mark drawn before the search is then used in its place.
        int[][] searched = server(app, "2287-search");
        assertTrue(toldApart(searched[0], searched[1] == null ? fresh[1] : searched[1], searched[2][0]));
        // and 2602's box at night
        tap(app.findViewById(R.id.rl_system_config_switch_daynight));
        tap(app.findViewById(R.id.rl_switch_second));
        tap(app.getTabWidget().getChildAt(3));
        assertTrue(toldApart(find(page(), WeituoLogin.class).saveAccountSwitch, "2602-night"));
        // and the server's marks at night, in a new start (the unchosen ring #666666 on the night row #1C1C1E, 2.96:1)
        Hexin next = StandIn.startApp();
        TabBarTest.tapEntry(next, "系统设置");
        int[][] night = server(next, "2287-night");
        assertTrue(toldApart(night[0], night[1], night[2][0]));
        // and 语言设置's title and names at night (text_dark_color's #D0D0D0 on the dialog's #F8EEF6, 1.36:1)
        tap(next.findViewById(R.id.rl_system_config_switch_language));
        View words = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The title and both language names must each read at 4.5:1 against the ground found
        // within the dialog's window.
        for (int id : new int[] {R.id.dialog_title, R.id.simple_chinese_textView, R.id.translate_chinese_textView}) {
            TextView text = words.findViewById(id);
            assertTrue(contrast(text.getCurrentTextColor(), ground(text, words)) >= 4.5);
        }
    }
}
