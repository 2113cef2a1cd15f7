/*
 * Robolectric tests that drive the app through its news entry, a stock page's news tab, article
 * links, the slide-menu user centre and client links. They check which address each web view loads
 * and what the local HTTP server serves at that address. Each test starts the app through StandIn,
 * and the @After method ends it. One piece of state does carry from test to test: the stock page's
 * last chosen tab, which the article-link test sets back to 盘口 before it finishes. Helpers fetch a
 * served page over plain URL streams so a test can read the HTML the web view was given. Others
 * find TextViews by exact text, sign a phone in with the code shown in a dialog, and replay the
 * page-load callbacks that Robolectric's web view does not fire.
 */
package com.evtanix.android.component;

import static com.evtanix.plat.android.TabBarTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.component.curve.view.CurveSurfaceView;
import com.evtanix.android.component.fenshitab.TabBar;
import com.evtanix.android.component.fenshitab.component.FenShiHeadLineComponent;
import com.evtanix.android.component.share.WeixinDialog4;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.Page;
import com.evtanix.android.weituo.component.WeituoLogin;
import com.evtanix.android.webviewjsinterface.WebviewJavaScriptBridge;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.connect.auth.util.PassportHelper;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.LoginAndRegisterActivity;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.TabBarTest;
import com.evtanix.standin.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.BannerItem;
import unnamed.ClientHtmlJump;
import unnamed.ClientHtmlParams;
import unnamed.ShareData;
import unnamed.SharePopWindow;

/**
 * News and the user centre against the stand-in's HTTP server (stubs/server/web.py, files in
 * stubs/server/www), started by the test: each shows the files of its folder.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsAndWebPagesTest {

    /**
     * The activity each test gets from StandIn.startApp or openApp, used for key events, the tab
     * widget and the slide menu.
     */
    private Hexin hexin;

    /**
     * Runs after every test, passed or failed, so the next test's start does not meet this test's
     * pages.
     */
    @After
    public void leaveTheApp() {
        StandIn.endApp();
    }

    /**
     * Returns the whole response body at url, decoded as UTF-8, so a test can look inside the page
     * the web view loaded. The stream is closed by try-with-resources even when reading throws,
     * and any I/O error fails the test.
     */
    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Depth-first walk that appends every TextView under view to out in child order. Its children
     * are not searched, and EditTexts are collected too, since they are TextViews.
     */
    private static void texts(View view, List<TextView> out) {
        if (view instanceof TextView) {
            out.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Returns the first TextView in depth-first order whose characters equal text, or null if none
     * does. Tests poll for non-null to know a row or tab has appeared, and assert null to show a
     * title is absent. contentEquals compares characters only, so styled text still matches.
     */
    private static TextView textView(View root, String text) {
        List<TextView> all = new ArrayList<>();
        texts(root, all);
        for (TextView view : all) {
            if (text.contentEquals(view.getText())) {
                return view;
            }
        }
        return null;
    }

    /** Signs the phone in on the sign-in screen with the code the stand-in sends. */
    private static void signIn(String number) throws Exception {
        // The sign-in activity is built directly through Robolectric rather than reached by
        // navigation.
        LoginAndRegisterActivity activity = Robolectric.buildActivity(LoginAndRegisterActivity.class).setup().get();
        // Gives the activity's start-up work time to run before fields are filled.
        StandIn.idle(50);
        ((EditText) activity.findViewById(R.id.edit_phone_number)).setText(number);
        activity.findViewById(R.id.btn_get_code).performClick();
        // Requesting a code must raise an alert whose message begins with 验证码已发送. Polling covers
        // the reply arriving later.
        assertTrue(StandIn.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith("验证码已发送")));
        String sent = String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ((EditText) activity.findViewById(R.id.edit_auto_code)).setText(sent.substring(sent.length() - 6));
        activity.findViewById(R.id.btn_login).performClick();
        // Sign-in counts as done only once the user info's name equals the number typed.
        assertTrue(StandIn.waitFor(() -> number.equals(MiddlewareProxy.getUserInfo().getUserName())));
    }

    @Test
    public void theFirstPagesNewsEntryLoadsThePageThePassportNames() throws Exception {
        hexin = StandIn.startApp();
        TabBarTest.tapEntry(hexin, "实时资讯");
        // The news entry must bring up page 1564, whose ZixunZhongxinSW holds the browser checked
        // below.
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 1564));
        Page page = MiddlewareProxy.getUiManager().getCurFocusPage();
        WebView web = find(page.getRootView(), ZixunZhongxinSW.class).findViewById(R.id.view_browser);
        assertTrue(StandIn.waitFor(() -> "http://127.0.0.1:18080/zx".equals(shadowOf(web).getLastLoadedUrl())));
        // Checking a known headline in the served file shows that the loaded address is the news
        // list, not merely a reachable page.
        assertTrue(get("http://127.0.0.1:18080/zx").contains("浦发银行召开临时股东大会"));
    }

    @Test
    public void theNewsEntryTappedBeforeThePassportArrivesLoadsThePageOnceItDoes() throws Exception {
        // as on a slow network: the entry is tapped before the auth answer has saved the passport that names the page
        hexin = StandIn.openApp();
        // as on a first start: no passport kept from an earlier one
        PassportHelper.deletePassport();
        TabBarTest.tapEntry(hexin, "实时资讯");
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 1564));
        Page page = MiddlewareProxy.getUiManager().getCurFocusPage();
        WebView web = find(page.getRootView(), ZixunZhongxinSW.class).findViewById(R.id.view_browser);
        // Without a connection there is no passport yet, so the browser must have loaded nothing
        // at this point.
        assertEquals(null, shadowOf(web).getLastLoadedUrl());

        // Connecting lets the auth answer save the passport. The open page must then load the news
        // address with no second tap.
        StandIn.connect();
        assertTrue(StandIn.waitFor(() -> "http://127.0.0.1:18080/zx".equals(shadowOf(web).getLastLoadedUrl())));
    }

    @Test
    public void theNewsEntryLoadsThePassportsAddressWithItsQueryWhole() throws Exception {
        hexin = StandIn.openApp();
        // a kept passport whose news address carries a query: "=" inside the value
        PassportHelper.savePassport("zx_addr=http://127.0.0.1:18080/zx?src=app|http://127.0.0.1:18080\r\n".getBytes(StandardCharsets.UTF_8));
        TabBarTest.tapEntry(hexin, "实时资讯");
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 1564));
        WebView web = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), ZixunZhongxinSW.class).findViewById(R.id.view_browser);
        assertTrue(StandIn.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null));
        assertEquals("http://127.0.0.1:18080/zx?src=app", shadowOf(web).getLastLoadedUrl());
        // The passport is kept, so it is deleted here so later tests do not see it.
        PassportHelper.deletePassport();
    }

    @Test
    public void theStockPagesNewsTabShowsTheStocksItemsAndAnItemOpensItsArticle() throws Exception {
        hexin = StandIn.startApp();
        // The same action is reused further down with a second stock's parameter. The stock info
        // holds name, code and a market value passed as given.
        EQGotoFrameAction open = new EQGotoFrameAction(1, 2205);
        open.setParam(new EQGotoParam(1, new EQBasicStockInfo("浦发银行", "600000", "17")));
        MiddlewareProxy.executorAction(open);
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 2205));
        View page = MiddlewareProxy.getUiManager().getCurFocusPage().getRootView();
        TabBar tabs = find(page, TabBar.class);
        assertTrue(StandIn.waitFor(() -> textView(tabs, "新闻") != null));
        // The news headline must not show before the 新闻 tab is chosen.
        assertEquals(null, textView(page, "浦发银行召开临时股东大会"));

        ((View) textView(tabs, "新闻").getParent()).performClick();
        assertTrue(StandIn.waitFor(() -> textView(page, "浦发银行召开临时股东大会") != null));
        // research of the stock shows in the same list; another stock's news does not
        assertTrue(textView(page, "研报：浦发银行资产质量持续改善，维持增持评级") != null);
        // The list holds both the stock's news and its research, but no item belonging to another
        // stock.
        assertEquals(null, textView(page, "平安银行前三季度净利润稳定增长"));

        ((View) textView(page, "浦发银行召开临时股东大会").getParent()).performClick();
        // A fixed idle rather than a wait, so the page and browser below are read right after the
        // click has settled.
        StandIn.idle(100);
        Page detail = MiddlewareProxy.getUiManager().getCurFocusPage();
        assertEquals(5069, detail.getId());
        String url = shadowOf(find(detail.getRootView(), Browser.class)).getLastLoadedUrl();
        assertEquals("http://127.0.0.1:18080/news/600000/20261215-meeting.html", url);
        assertTrue(get(url).contains("发行金融债券"));

        // back returns to the stock page, where the item now shows as read
        hexin.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 2205));
        int read = hexin.getResources().getColor(R.color.gray_666666);
        // Back must return to page 2205, and the row then shows in gray_666666, the read colour.
        // The row is looked up again on each poll because the list may rebuild its views.
        assertTrue(StandIn.waitFor(() -> textView(page, "浦发银行召开临时股东大会") != null
                && textView(page, "浦发银行召开临时股东大会").getCurrentTextColor() == read));

        // another stock on the stock page: its tabs are built again, on the news tab chosen last
        open.setParam(new EQGotoParam(1, new EQBasicStockInfo("平安银行", "000001", "33")));
        MiddlewareProxy.executorAction(open);
        assertTrue(StandIn.waitFor(() -> textView(page, "平安银行前三季度净利润稳定增长") != null));
        assertEquals(null, textView(page, "浦发银行召开临时股东大会"));
    }


    /**
     * Reads the focused page afresh on each call, because navigation replaces it.
     */
    private static Page shown() {
        return MiddlewareProxy.getUiManager().getCurFocusPage();
    }

    /** Picks the first row the stock search lists for the typed text, and waits for the stock's page. */
    private static void pick(String typed, String code) throws Exception {
        // Opens the search page, 2299. Its AutoCompleteTextView auto_input is typed into below.
        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 2299));
        assertTrue(StandIn.waitFor(() -> shown().getId() == 2299));
        AutoCompleteTextView input = shown().getRootView().findViewById(R.id.auto_input);
        // Focus is given before typing, as a user's typing would have it.
        input.requestFocus();
        input.setText(typed);
        // Waits for the suggestions adapter to fill, since results can arrive after the text is
        // set.
        assertTrue(StandIn.waitFor(() -> input.getAdapter().getCount() > 0));
        input.showDropDown();
        // AutoCompleteTextView has no public getter for its popup, so the list is taken from its
        // private mPopup field. Row 0 is clicked with a freshly built row view, as a tap on the
        // first suggestion would be.
        ListView results = ((ListPopupWindow) ReflectionHelpers.getField(input, "mPopup")).getListView();
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        // The pick is done only when the stock page, 2205, shows the expected code.
        assertTrue(StandIn.waitFor(() -> shown().getId() == 2205 && code.equals(shown().getStockCode())));
    }

    @Test
    public void aStockLinkInAnArticleOpensThatStockAndBackReturnsToTheArticle() throws Exception {
        hexin = StandIn.startApp();
        pick("PF", "600000");
        View page = shown().getRootView();
        TabBar tabs = find(page, TabBar.class);
        assertTrue(StandIn.waitFor(() -> textView(tabs, "新闻") != null));
        ((View) textView(tabs, "新闻").getParent()).performClick();
        assertTrue(StandIn.waitFor(() -> textView(page, "浦发银行与招商银行签署同业合作协议") != null));
        ((View) textView(page, "浦发银行与招商银行签署同业合作协议").getParent()).performClick();
        assertTrue(StandIn.waitFor(() -> shown().getId() == 5069));
        Browser browser = find(shown().getRootView(), Browser.class);
        String article = shadowOf(browser).getLastLoadedUrl();

        // the article's link, as its page sends it (client.html?action=ymtz^webid=2205^stockcode=600036)
        Matcher link = Pattern.compile("href=\"(client\\.html[^\"]*)\"").matcher(get(article));
        assertTrue(link.find());
        // Robolectric does not follow links, so the relative href is resolved against the
        // article's address and handed to the web view client as a tap would hand it.
        shadowOf(browser).getWebViewClient().shouldOverrideUrlLoading(browser, new URL(new URL(article), link.group(1)).toString());
        assertTrue(StandIn.waitFor(() -> shown().getId() == 2205 && "600036".equals(shown().getStockCode())));
        View linked = shown().getRootView();
        FenShiHeadLineComponent head = find(linked, FenShiHeadLineComponent.class);
        CurveSurfaceView chart = find(linked, CurveSurfaceView.class);
        // its name, its last price (data file's last trade) in the head and at the time-share curve's end
        assertTrue(StandIn.waitFor(() -> "招商银行".equals(((TextView) linked.getRootView().findViewById(R.id.navigation_bar_title)).getText().toString())
                && head.getZhangDieData() != null && head.getZhangDieData()[0].startsWith("30.99")
                && chart.getCurveUnit(0).getCurveObj() != null && chart.getCurveUnit(0).getCurveObj().getItem(10) != null));
        double[] prices = chart.getCurveUnit(0).getCurveObj().getItem(10).data;
        // The curve's last point must equal the head's last price, 30.99, within 0.001.
        assertEquals(30.99, prices[prices.length - 1], 0.001);

        hexin.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back must land on the article page with its address unchanged, not on the previous stock
        // page.
        assertTrue(StandIn.waitFor(() -> shown().getId() == 5069));
        assertEquals(article, shadowOf(find(shown().getRootView(), Browser.class)).getLastLoadedUrl());
        // and the stock search still opens the stock picked
        pick("ZS", "600036");
        // its tabs back on 盘口 (the tab chosen last is kept for the next test's stock page)
        ((View) textView(find(shown().getRootView(), TabBar.class), "盘口").getParent()).performClick();
    }

    @Test
    public void theUserCentreInTheSlideMenuListsAPagePerFileWhoseBridgeAnswersItsUserInfoCall() throws Exception {
        hexin = StandIn.startApp();
        // Signs in first, because the user centre's rows and the user-info answer depend on a
        // signed-in user.
        signIn("13800138000");
        // what the first page's title does for a signed-in user when the broker turns the slide menu on
        hexin.showSlideMenu();
        ListView list = find(find(hexin.getSlidingDrawer(), UserCenter.class), ListView.class);
        List<String> titles = new ArrayList<>();
        // The titles are rebuilt on every poll because the adapter's rows change once the server's
        // rows arrive. Clearing first keeps out titles from an earlier pass.
        assertTrue(StandIn.waitFor(() -> {
            titles.clear();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                titles.add(((BannerItem) list.getAdapter().getItem(i)).title);
            }
            return titles.contains("我的账户") && titles.contains("帮助中心");
        }));

        ((UserCenter.ItemAdapter) list.getAdapter()).center.onItemClick((BannerItem) list.getAdapter().getItem(titles.indexOf("我的账户")));
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 2804));
        Browser browser = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), Browser.class);
        String url = "http://127.0.0.1:18080/usercenter/account.html";
        assertTrue(StandIn.waitFor(() -> url.equals(shadowOf(browser).getLastLoadedUrl())));
        // The served page's script must call GetUserInfo with showUser as its callback. The bridge
        // call below replays that call.
        assertTrue(get(url).contains("callNativeHandler('GetUserInfo', '', 'showUser')"));

        // the page's call, as its script makes it, is answered through the bridge
        ((WebviewJavaScriptBridge.PageBridge) shadowOf(browser).getJavascriptInterface(WebviewJavaScriptBridge.JS_OBJECT_NAME))
                .callNativeHandler("GetUserInfo", "", "showUser");
        String userid = MiddlewareProxy.getUserInfo().getUserId();
        // The answer must come back as a javascript:showUser( load carrying the user id and the
        // phone number. The regex accepts any non-word characters between mobile and the number,
        // such as the quotes and colon in "mobile":"13800138000".
        assertTrue(StandIn.waitFor(() -> shadowOf(browser).getLastLoadedUrl().startsWith("javascript:showUser(")
                && shadowOf(browser).getLastLoadedUrl().contains(userid)
                && Pattern.compile("mobile\\W+13800138000").matcher(shadowOf(browser).getLastLoadedUrl()).find()));
    }

    @Test
    public void theSlideMenusInviteAndRecommendRowsRead() throws Exception {
        hexin = StandIn.startApp();
        // the trade sign-in's keyboard sets the screen's theme to the device's, whose text colour is a pale grey
        TabBarTest.tap(hexin.getTabWidget().getChildAt(3));
        hexin.showSlideMenu();
        UserCenter centre = find(hexin.getSlidingDrawer(), UserCenter.class);
        for (int id : new int[] {R.id.msg_provide_layout, R.id.app_recommend_layout}) {
            TextView label = find(centre.findViewById(id), TextView.class);
            // Each row's first TextView needs a contrast of at least 4.5 against the ground found
            // between it and the centre.
            assertTrue(TabBarTest.contrast(label.getCurrentTextColor(), TabBarTest.ground(label, centre)) >= 4.5);
        }
    }

    @Test
    public void theSlideMenusRowsShowIconNameAndArrowOnOneLine() throws Exception {
        hexin = StandIn.startApp();
        hexin.showSlideMenu();
        ListView list = find(find(hexin.getSlidingDrawer(), UserCenter.class), ListView.class);
        assertTrue(StandIn.waitFor(() -> list.getAdapter().getCount() > 0));
        // Builds row 0's view without a parent, then lays it out at 720 wide to place icon, name
        // and arrow.
        ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
        // the row stacked its icon and arrow the list's width under the name
        Rect[] at = TabBarTest.laidOut(row, 720, row.findViewById(R.id.int_icon), row.findViewById(R.id.item_text1),
                row.findViewById(R.id.next_btn));
        // Left to right with no overlap: the icon ends before the name starts, and the name ends
        // before the arrow starts.
        assertTrue(at[0].right <= at[1].left && at[1].right <= at[2].left);
        // Each next view starts above the previous one's bottom, so the three share a line rather
        // than stacking.
        assertTrue(at[1].top < at[0].bottom && at[2].top < at[1].bottom);
    }

    @Test
    public void aSlideMenuRowOpensItsPageWithTheMenuClosed() throws Exception {
        hexin = StandIn.startApp();
        hexin.showSlideMenu();
        ListView list = find(find(hexin.getSlidingDrawer(), UserCenter.class), ListView.class);
        // the built-in row (立即开户) shows until the stand-in's rows are in
        assertTrue(StandIn.waitFor(() -> list.getAdapter().getCount() > 0 && ((BannerItem) list.getAdapter().getItem(0)).webId == 2804));
        list.getAdapter().getView(0, null, list).performClick();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getUiManager().getCurFocusPage().getId() == 2804));
        // the menu closed, the page shows
        assertEquals(View.GONE, hexin.getSlidingDrawer().getVisibility());
    }

    @Test
    public void theSlideMenusTradeLoginOpensTheTradeLoginAndOnceLoggedInLogsOut() throws Exception {
        hexin = StandIn.startApp();
        signIn("13800138000");
        // the first page's title opens the slide menu for the signed-in user; not logged in to trading, 交易登录 opens the trade login
        TabBarTest.tap(MiddlewareProxy.getUiManager().getTitleBar().findViewById(R.id.relativeLayout1));
        // The same button is tapped three times below. Its action depends on whether the user is
        // logged in to trading.
        View tradeLogin = find(hexin.getSlidingDrawer(), UserCenter.class).findViewById(R.id.cjwt_btn_eixt);
        TabBarTest.tap(tradeLogin);
        assertTrue(StandIn.waitFor(() -> shown().getId() == 2602));
        WeituoLogin login = find(shown().getRootView(), WeituoLogin.class);
        // the branches are asked for 10 ms after the page shows (AbstractWeituoLogin.postLoginCheck)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(StandIn.waitFor(() -> login.yybNames != null && login.fundAccounts != null));
        login.accountInput.setText("80001234");
        login.passwordInput.setText("123456");
        // A touch-down and a looper run come before the click, as a finger press precedes it.
        login.loginButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        login.loginButton.performClick();
        assertTrue(StandIn.waitFor(() -> MiddlewareProxy.getmRuntimeDataManager().isLoginState()));

        // logged in, it asks 确定退出委托？: 取消 closes the dialog, 确定 logs out
        hexin.showSlideMenu();
        TabBarTest.tap(tradeLogin);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(textView(dialog.getWindow().getDecorView(), "确定退出委托？") != null);
        TabBarTest.tap(textView(dialog.getWindow().getDecorView(), "取消"));
        // 取消 must close the dialog and leave the trading login in place.
        assertFalse(dialog.isShowing());
        assertTrue(MiddlewareProxy.getmRuntimeDataManager().isLoginState());
        TabBarTest.tap(tradeLogin);
        Dialog again = ShadowDialog.getLatestDialog();
        // The second dialog is read fresh, since the first one is gone. 确定 must close it and end
        // the trading login.
        TabBarTest.tap(textView(again.getWindow().getDecorView(), "确定"));
        assertFalse(again.isShowing());
        assertFalse(MiddlewareProxy.getmRuntimeDataManager().isLoginState());
    }

    /** What a device's web engine does for a page the web view loads, which Robolectric's doesn't: its history entry, the client's start and finish. */
    private static void loaded(WebView web, String url) {
        // The history entry is what copyBackForwardList reports later, so back-navigation checks
        // depend on it. Start is sent before finish, as a device does.
        shadowOf(web).pushEntryToHistory(url);
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
    }

    @Test
    public void inTheNewsTabAnArticlesStockLinkOpensThatStockAndBackReturnsToTheArticleThenTheList() throws Exception {
        hexin = StandIn.startApp();
        // Tab 4 must lead to the news page, 1564, the same page the 实时资讯 entry opens.
        TabBarTest.tap(hexin.getTabWidget().getChildAt(4));
        assertTrue(StandIn.waitFor(() -> shown().getId() == 1564));
        WebView web = find(shown().getRootView(), ZixunZhongxinSW.class).findViewById(R.id.view_browser);
        String list = "http://127.0.0.1:18080/zx";
        assertTrue(StandIn.waitFor(() -> list.equals(shadowOf(web).getLastLoadedUrl())));
        loaded(web, list);

        // a tap on the list's article, a moment after the list shows: it opens in place
        StandIn.idle(600);
        // Takes the first link ending in peers.html and resolves it against the list's address.
        Matcher item = Pattern.compile("href=\"([^\"]*peers\\.html)\"").matcher(get(list));
        assertTrue(item.find());
        String article = new URL(new URL(list), item.group(1)).toString();
        // True means the client handled the load itself: the article opens in the same web view,
        // and the page stays 1564, as checked below.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, article));
        assertTrue(StandIn.waitFor(() -> article.equals(shadowOf(web).getLastLoadedUrl())));
        loaded(web, article);
        assertEquals(1564, shown().getId());
        // Recorded so that returning from the stock page can be shown to load nothing new.
        String shown = shadowOf(web).getLastLoadedUrl();

        // the article's stock link opens the stock's page with its values
        Matcher link = Pattern.compile("href=\"(client\\.html[^\"]*)\"").matcher(get(article));
        assertTrue(link.find());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new URL(new URL(article), link.group(1)).toString());
        assertTrue(StandIn.waitFor(() -> shown().getId() == 2205 && "600036".equals(shown().getStockCode())));
        FenShiHeadLineComponent head = find(shown().getRootView(), FenShiHeadLineComponent.class);
        assertTrue(StandIn.waitFor(() -> head.getZhangDieData() != null && head.getZhangDieData()[0].startsWith("30.99")));

        // back returns to the article, then to the list
        hexin.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(StandIn.waitFor(() -> shown().getId() == 1564));
        StandIn.idle(100);
        // nothing loaded over it
        assertEquals(shown, shadowOf(web).getLastLoadedUrl());
        assertEquals(article, web.copyBackForwardList().getCurrentItem().getUrl());
        // A second back stays on page 1564 but moves the web view's history back to the list.
        hexin.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        StandIn.idle(100);
        assertEquals(1564, shown().getId());
        assertEquals(list, web.copyBackForwardList().getCurrentItem().getUrl());
    }

    /** The address the shown page's browser loaded last. */
    private static String loadedAddress() {
        return String.valueOf(shadowOf(find(shown().getRootView(), Browser.class)).getLastLoadedUrl());
    }

    @Test
    public void aClientLinkToTheAccountPageCarriesTheSessionOnlyToTheAppsOwnHosts() throws Exception {
        hexin = StandIn.startApp();
        signIn("13800138000");
        String own = "http://www.stockapp.example/usercenter/account.html";
        // A client link's parameters are separated by '^'. webid 2620 with a url parameter must
        // open page 2804 on that address.
        ClientHtmlJump.handleClientUrl("client.html?webid=2620^url=" + own, null, hexin);
        assertTrue(StandIn.waitFor(() -> shown().getId() == 2804 && loadedAddress().startsWith(own)));
        // For the app's own host, a _ssid query parameter is appended as the first parameter.
        assertTrue(loadedAddress().startsWith(own + "?_ssid="));

        // a link whose address is another site's opens it without the session
        String other = "http://www.example.org/account.html";
        ClientHtmlJump.handleClientUrl("client.html?webid=2620^url=" + other, null, hexin);
        assertTrue(StandIn.waitFor(() -> shown().getId() == 2804 && loadedAddress().startsWith(other)));
        // For another host the address must load exactly as given, with nothing appended.
        assertEquals(other, loadedAddress());
    }

    @Test
    public void theNewsPagesShareIconSharesTheItemUnderItsTitleWithItsText() throws Exception {
        hexin = StandIn.startApp();
        // Builds the page and its browser by hand instead of inflating them. The browser needs the
        // id R.id.browser so the page can find it.
        NewsWarningContentPage page = new NewsWarningContentPage(hexin);
        Browser browser = new Browser(hexin);
        browser.setId(R.id.browser);
        page.addView(browser);
        page.onFinishInflate(); // as the inflation of the page's layout does
        ClientHtmlParams news = new ClientHtmlParams();
        news.title = "浦发银行召开临时股东大会";
        news.content = "<p>浦发银行今日召开临时股东大会，审议发行金融债券等议案。</p>";
        news.time = 1765785600L;
        // The parameter's type value 37 and the news item are passed through unchanged to the
        // page's second child.
        EQGotoParam param = new EQGotoParam(37, null);
        param.setValue(news);
        ((Component) page.getChildAt(1)).parseRuntimeParam(param);

        ((ViewGroup) page.getTitleStruct().getRightView()).getChildAt(0).performClick(); // the share icon
        StandIn.idle(50);
        WeixinDialog4 channels = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WeixinDialog4.class);
        // The channel dialog's popup and its share data are private fields, read through
        // reflection.
        SharePopWindow window = ReflectionHelpers.getField(channels, "popWindow");
        ShareData shared = ReflectionHelpers.getField(window, "shareData");
        assertEquals("浦发银行召开临时股东大会", shared.getTitle());
        assertEquals(news.content, shared.getContent());
        // No bitmap path means the item is shared as title and text without an image.
        assertEquals(null, ReflectionHelpers.getField(shared, "bitmapPath"));
    }
}
