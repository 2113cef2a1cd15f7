package com.evtanix.plat.android;

import static com.evtanix.plat.android.TabBarTest.contrast;
import static com.evtanix.plat.android.TabBarTest.find;
import static com.evtanix.plat.android.TabBarTest.ground;
import static com.evtanix.plat.android.TabBarTest.tap;
import static com.evtanix.plat.android.TabBarTest.tapEntry;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.component.fenshitab.component.FenshiGGNewsComponent;
import com.evtanix.android.ui.Page;
import com.evtanix.android.weituo.OptionTransferTest;
import com.evtanix.android.weituo.component.WeituoLogin;
import com.evtanix.android.weituo.hkustrade.HkUsTradeFirstPage;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.standin.StandIn;

import unnamed.AccountManager;
import unnamed.TradeStatusUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/**
 * Texts that set no colour of their own, once the soft keyboard of a stock search has given the activity the system
 * theme (the first commit's SoftKeyboard sets Theme_DeviceDefault), read on their ground.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeTextsTest {

    @After
    public void stop() {
        // Resets the auth permission, login state and communication service, so the next test's
        // startApp() connects anew instead of finding the last test's session.
        StandIn.endApp();
    }

    /**
     * Every lookup after a tap goes through here, because the focused page changes as the test
     * moves around the app.
     */
    private static View page() {
        return MiddlewareProxy.getUiManager().getCurFocusPage().getRootView();
    }

    /** The shown texts under the view that read below 4.5:1 on their ground; the window drawn 320 px wide to look at. */
    public static String unread(View view, String name) throws Exception {
        // The decor view is measured and laid out at 320 x 560 first, so sizes and positions are
        // set before any text is sampled. The given view only has to lie inside this window; the
        // ground is asked with the whole window.
        View window = MiddlewareProxy.getHexin().getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(560, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 320, 560);
        OptionTransferTest.look(window, name);
        ArrayList<View> texts = new ArrayList<>();
        StringBuilder unread = new StringBuilder();
        // Each failing text is followed by a space, so a clean pass is exactly the empty string
        // the test asserts; failures "A" and "B" give "A B ".
        all(view, texts);
        for (View v : texts) {
            TextView text = (TextView) v;
            if (contrast(text.getCurrentTextColor(), ground(text, window)) < 4.5) {
                unread.append(text.getText()).append(' ');
            }
        }
        return unread.toString();
    }

    private static void all(View view, ArrayList<View> found) {
        // A collected TextView is not walked further. A hidden ViewGroup is still walked, but its
        // texts fail isShown, which also checks the ancestors' visibility.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** The self-stock tab's search: a few letters typed on the soft keyboard and the first stock (2205) picked. */
    static void search(Hexin hexin) throws Exception {
        search(hexin, "PF");
    }

    /** The same with the given letters. */
    static void search(Hexin hexin, String text) throws Exception {
        // Tab 2 is the self-stock tab, and its title bar's right view opens the search page.
        tap(hexin.getTabWidget().getChildAt(2));
        tap(MiddlewareProxy.getUiManager().getTitleBar().getRightView());
        AutoCompleteTextView input = page().findViewById(R.id.auto_input);
        tap(input);
        input.setText(text);
        assertTrue(StandIn.waitFor(() -> input.getAdapter().getCount() > 0));
        input.showDropDown();
        // The popup is read from AutoCompleteTextView's private mPopup field, as the platform
        // gives no other way to reach its ListView to click a row.
        ListView results = ((ListPopupWindow) ReflectionHelpers.getField(input, "mPopup")).getListView();
        // Row 0 is built fresh from the adapter just for the click; only its position matters to
        // the listener.
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 2205));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void textsReadAfterAStockSearch() throws Exception {
        Hexin hexin = StandIn.startApp();
        search(hexin, "ZSYH");
        // the stock page's 刷新 and its time, K线周期设置 (1724) and 意见反馈 (1726)'s questions read on their ground
        String unread = unread(page().findViewById(R.id.refresh_view_020c), "2205");
        // its 新闻 tab, the stock having no news: 暂无数据 (#8F9099 on white, 3.2:1)
        ArrayList<View> tabs = new ArrayList<>();
        page().findViewsWithText(tabs, "新闻", View.FIND_VIEWS_WITH_TEXT);
        // The tap goes to the label's parent, the tab item, rather than to the text itself.
        tap((View) tabs.get(0).getParent());
        FenshiGGNewsComponent news = find(page(), FenshiGGNewsComponent.class);
        // findViewsWithText appends to the list, so it is cleared before each search; the wait
        // ends only once 暂无数据 is actually shown.
        assertTrue(StandIn.waitFor(() -> {
            tabs.clear();
            news.findViewsWithText(tabs, "暂无数据", View.FIND_VIEWS_WITH_TEXT);
            return !tabs.isEmpty() && tabs.get(0).isShown();
        }));
        unread += unread(news, "2205-news");
        // Tab 0, then the 系统设置 entry, then its K-line row, which opens page 1724.
        tap(hexin.getTabWidget().getChildAt(0));
        tapEntry(hexin, "系统设置");
        tap(hexin.findViewById(R.id.rl_system_config_kline));
        unread += unread(page(), "1724");
        unread += unread(feedback(hexin), "1726");
        assertEquals("", unread);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theStockSearchsHistoryListsAPickAndOpensIt() throws Exception {
        Hexin hexin = StandIn.startApp();
        search(hexin, "600000");
        // back on 自选 -> 搜索, 历史记录 lists the pick (it was written to record.db, read from the main database)
        hexin.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 2201));
        tap(MiddlewareProxy.getUiManager().getTitleBar().getRightView());
        assertEquals(2299, MiddlewareProxy.getUiManager().getCurFocusPage().getId());
        // This screen is laid out at 320 x 470 before the look, so the history list has a height
        // to check.
        View window = hexin.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 320, 470);
        OptionTransferTest.look(window, "2299-history");
        ListView history = page().findViewById(R.id.result_list);
        assertTrue(history.isShown() && history.getHeight() > 0);
        // Both header texts are joined with a space so a single assertion checks them.
        assertEquals("历史记录 删除查询历史", ((TextView) page().findViewById(R.id.title)).getText() + " "
                + ((TextView) page().findViewById(R.id.clear_search_result)).getText());
        // Row 0 holds the latest pick, which should carry its name once.
        View row = history.getAdapter().getView(0, null, history);
        ArrayList<View> name = new ArrayList<>();
        row.findViewsWithText(name, "浦发银行", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, name.size());
        // its row opens that stock (code and name were swapped)
        history.performItemClick(row, 0, 0);
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 2205));
        Page shown = MiddlewareProxy.getUiManager().getCurFocusPage();
        assertEquals("600000 浦发银行", shown.getStockCode() + " " + shown.getStockName());
    }

    /** 意见反馈 from the HK/US trade's first page, once its questions are in. */
    private static View feedback(Hexin hexin) throws Exception {
        // Fills in the user's info before the trade tab opens its login.
        MiddlewareProxy.getUserInfo().loadContent("uname=13800000000&passwd=x");
        tap(hexin.getTabWidget().getChildAt(3));
        WeituoLogin trade = find(page(), WeituoLogin.class);
        // the branches are asked for 10 ms after the page shows (AbstractWeituoLogin.postLoginCheck)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertTrue(StandIn.waitFor(() -> trade.yybNames != null));
        // These two taps open the broker popup, whose list is then read from the latest popup
        // window.
        tap(hexin.findViewById(R.id.marge));
        tap(page().findViewById(R.id.select_yyb));
        ListView brokers = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.spinner_expand_listview);
        int hkus = 0;
        // Finds the first account in the store whose yybfunc passes hasFlag2, and clicks the popup
        // row at the same index. If none passes, get() throws IndexOutOfBoundsException.
        while (!TradeStatusUtils.hasFlag2(AccountManager.getInstance().getAccountStore().getAccountList().get(hkus).yybfunc)) {
            hkus++;
        }
        brokers.performItemClick(brokers.getAdapter().getView(hkus, null, brokers), hkus, hkus);
        ((TextView) page().findViewById(R.id.account_input)).setText("66001234");
        ((TextView) page().findViewById(R.id.password_input)).setText("123456");
        tap(page().findViewById(R.id.login_btn));
        assertTrue(StandIn.waitFor(() -> find(page(), HkUsTradeFirstPage.class) != null));
        tap(page().findViewById(R.id.layout_feedback));
        ArrayList<View> questions = new ArrayList<>();
        // The list is never cleared here, which is harmless, because one match ends the wait.
        assertTrue(StandIn.waitFor(() -> {
            page().findViewsWithText(questions, "行情不刷新怎么办？", View.FIND_VIEWS_WITH_TEXT);
            return !questions.isEmpty();
        }));
        return page();
    }
}
