/*
 * Drives the running app through page routes with StandIn answering its requests, reading the
 * focused page from the UI manager after each step. The open helper sends an EQGotoFrameAction,
 * with the stock as its parameter when one is given, and waits until that frame has focus. The
 * back helper sends the back key and returns the frame then shown. Each test opens a page, acts on
 * it as a user or a web link would, waits for the target frame id and checks what that page shows.
 * StandIn.endApp closes the app after each test.
 */
package com.evtanix.plat.android;

import static com.evtanix.plat.android.TabBarTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.component.Browser;
import com.evtanix.android.component.F10List;
import com.evtanix.android.component.FeedBackSendPage;
import com.evtanix.android.ui.Page;
import com.evtanix.android.ui.PageQueue;
import com.evtanix.android.view.TitleBar;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.common.util.SPHelper;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.connect.server.WTServer;
import com.evtanix.standin.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.PushService;

/**
 * Routes of the page node table against the servers' stand-in: a web page's feedback link opens the feedback page,
 * the stock page's menu opens the stock's F10 list, whose items open their pages, a stock picked in the search opens its price page,
 * 系统设置's 切换服务器 lists the servers and connects to the one chosen, and the message centre lists the kept messages;
 * the back key returns from an F10 item, the F10 list, the K-line and a news tab article to the page that opened them.
 */
@RunWith(RobolectricTestRunner.class)
public class PageRoutesTest {

    /**
     * Returns only once the focused page carries frame's id; if that never happens within
     * StandIn.waitFor's limit, the assertion fails. A given stock travels as the action's
     * parameter, so the opened page carries its code.
     */
    private static Page open(int frame, EQBasicStockInfo stock) throws InterruptedException {
        EQGotoFrameAction action = new EQGotoFrameAction(1, frame);
        if (stock != null) {
            EQGotoParam param = new EQGotoParam(1, stock);
            param.setUsedForAll();
            action.setParam(param);
        }
        MiddlewareProxy.executorAction(action);
        assertTrue(StandIn.waitFor(() -> shown().getId() == frame));
        return shown();
    }

    @After
    public void leaveTheApp() {
        StandIn.endApp();
    }

    private static Page shown() {
        return MiddlewareProxy.getUiManager().getCurFocusPage();
    }

    /** The back key as the phone sends it, then the page it shows (a page queue settled on its page). */
    private static int back(Hexin hexin) throws InterruptedException {
        hexin.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // A page queue, such as the stock page's tabs, is settled on its page first, so the id
        // read is that of the page it lands on.
        if (MiddlewareProxy.getUiManager().getCurFocusUIController() instanceof PageQueue) {
            ((PageQueue) MiddlewareProxy.getUiManager().getCurFocusUIController()).fastBackForPageQueue();
        }
        // A short idle lets the navigation's queued work run before the focused page is read.
        StandIn.idle(100);
        return shown().getId();
    }

    @Test
    public void aWebPagesFeedbackLinkOpensTheFeedbackPage() throws Exception {
        StandIn.startApp();
        Browser browser = find(open(5069, null).getRootView(), Browser.class);
        // The link's parameters are joined by ^, and webid=1726 names the frame the link opens.
        shadowOf(browser).getWebViewClient().shouldOverrideUrlLoading(browser,
                "http://127.0.0.1:18080/client.html?action=ymtz^webid=1726^cate=15");
        assertTrue(StandIn.waitFor(() -> shown().getId() == 1726));
        assertTrue(shown().getRootView() instanceof FeedBackSendPage);
    }

    @Test
    public void aWebPagesLinkWithAPercentInItsTitleOpensItsPage() throws Exception {
        StandIn.startApp();
        Browser browser = find(open(5069, null).getRootView(), Browser.class);
        // The title 5%收益 holds a percent sign without two hex digits after it, and the link must
        // still open frame 1726.
        shadowOf(browser).getWebViewClient().shouldOverrideUrlLoading(browser,
                "http://127.0.0.1:18080/client.html?action=ymtz^webid=1726^cate=15^title=5%收益");
        assertTrue(StandIn.waitFor(() -> shown().getId() == 1726));
    }

    @Test
    public void theStockPagesMenuOpensTheStocksF10ListWhoseItemsOpenTheirPages() throws Exception {
        Hexin hexin = StandIn.startApp();
        open(2205, new EQBasicStockInfo("浦发银行", "600000", "17"));
        RoboMenu menu = new RoboMenu(hexin);
        hexin.onCreateOptionsMenu(menu);
        hexin.onPrepareOptionsMenu(menu);
        // Menu item 6015 is the F10 entry that the stock page contributes once the menu is
        // prepared.
        MenuItem f10 = menu.findItem(6015);
        assertEquals("F10", f10.getTitle().toString());

        hexin.onOptionsItemSelected(f10);
        assertTrue(StandIn.waitFor(() -> shown().getId() == 2218));
        TitleBar bar = MiddlewareProxy.getUiManager().getTitleBar();
        assertTrue(bar.getVisibility() == View.VISIBLE && "F10".equals(bar.getTitle()));
        assertEquals("600000", shown().getStockCode());
        F10List list = find(shown().getRootView(), F10List.class);
        // the stock's row and its pages, as the stand-in's F10 list answers them
        assertTrue(StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
        ListAdapter items = list.getAdapter();
        assertEquals("浦发银行", ((TextView) items.getView(0, null, list)).getText().toString());
        List<String> names = new ArrayList<>();
        // Row 0 is the stock's name row, so item names start at position 1. An item's click
        // position is therefore its index in names plus one.
        for (int i = 1; i < items.getCount(); i++) {
            names.add(((TextView) items.getView(i, null, list).findViewById(R.id.f10_item)).getText().toString());
        }
        assertTrue(names.contains("公司概况") && names.contains("股东研究"));

        // an item opens its page in the news detail page (frame 2058)
        list.performItemClick(null, names.indexOf("公司概况") + 1, 0);
        assertTrue(StandIn.waitFor(() -> shown().getId() == 2058));
        Browser browser = find(shown().getRootView(), Browser.class);
        // The item's page is loaded from the StandIn web server under the stock code's f10 path.
        assertEquals("http://127.0.0.1:18080/f10/600000/profile.html", shadowOf(browser).getLastLoadedUrl());
        // back returns to the F10 list, which shows again as the slide animation, run as the window draws, ends
        assertEquals(2218, back(hexin));
        View window = hexin.getWindow().getDecorView();
        // Ten rounds of measure, layout and draw, each followed by 100 ms of looper time, give the
        // animation about a second to end before isShown is checked.
        for (int i = 0; i < 10; i++) {
            window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            window.layout(0, 0, 1080, 1920);
            window.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(list.isShown());
        // with the title bar it had when first opened
        assertTrue(bar.getVisibility() == View.VISIBLE && "F10".equals(bar.getTitle()));
        // and then to the stock page
        assertEquals(2205, back(hexin));
    }

    @Test
    public void backFromTheKlineReturnsToTheStockPage() throws Exception {
        Hexin hexin = StandIn.startApp();
        open(2205, new EQBasicStockInfo("浦发银行", "600000", "17"));
        // the stock page queue's K线 title
        ((ViewGroup) hexin.findViewById(R.id.navi_bar)).getChildAt(1).performClick();
        ((PageQueue) MiddlewareProxy.getUiManager().getCurFocusUIController()).fastBackForPageQueue();
        // Frame 2216 is the K-line page the queue settles on. Back must then leave the queue for
        // the stock page 2205.
        assertTrue(StandIn.waitFor(() -> shown().getId() == 2216));
        assertEquals(2205, back(hexin));
    }

    @Test
    public void theSettingsServerRowListsTheServersAndAChoiceConnectsToIt() throws Exception {
        // the server list as the auth answer may store it: two addresses of the stand-in
        SPHelper.saveStringSPValue(RuntimeEnvironment.getApplication(), "mast_server_list", "mast_server_list_key",
                "<servers><server name=\"主站\" ip=\"127.0.0.1\" tcp_port=\"9528\" net=\"1\" server_type=\"0\"/>"
                        + "<server name=\"备用\" ip=\"localhost\" tcp_port=\"9528\" net=\"1\" server_type=\"0\"/></servers>");
        // The list was stored before the app starts, so the server page reads these two entries.
        Hexin hexin = StandIn.startApp();
        open(2282, null);
        hexin.findViewById(R.id.rl_system_config_server).performClick();
        assertTrue(StandIn.waitFor(() -> shown().getId() == 2287));
        ListView servers = find(shown().getRootView(), ListView.class);
        assertEquals(2, servers.getAdapter().getCount());
        // Each entry reads as the name, two spaces, then ip:port.
        assertEquals("备用  localhost:9528", servers.getAdapter().getItem(1));

        // Clearing the permission first means the wait below can only pass once the connection to
        // the chosen server sets it again.
        MiddlewareProxy.getUserInfo().setLevel1Permission(false);
        // Position 1 picks the second server, the one at localhost.
        servers.performItemClick(null, 1, 1);
        // All three conditions must hold together: the row is checked, the connection is up and
        // the permission is back.
        assertTrue(StandIn.waitFor(() -> servers.isItemChecked(1) && WTServer.instance().isConnected()
                && MiddlewareProxy.getUserInfo().hasLevel1Permission()));
        assertEquals("localhost", WTServer.instance().getServerMap().getCurrentServer().getIP());
    }

    @Test
    public void theMessageCentreListsTheKeptMessagesAndOneOpensItsDetail() throws Exception {
        Hexin hexin = StandIn.startApp();
        // a push as the app keeps it
        PushService.getInstance().init(hexin);
        // A message with the text 董事会决议公告 is stored through PushService before the message centre,
        // frame 2102, opens.
        PushService.getInstance().insertMessage("董事会决议公告", "600000", "1", 0, 1, 0, System.nanoTime());
        ListView list = find(open(2102, null).getRootView(), ListView.class);
        assertTrue(StandIn.waitFor(() -> list.getAdapter().getCount() > 0));
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("董事会决议公告", ((TextView) row.findViewById(R.id.content_tv)).getText().toString());

        // Clicking row 0 opens frame 2103, whose title view must show the same text.
        list.performItemClick(row, 0, 0);
        assertTrue(StandIn.waitFor(() -> shown().getId() == 2103));
        assertEquals("董事会决议公告", ((TextView) shown().getRootView().findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aStockPickedInTheSearchOpensItsPriceAndAlertPages() throws Exception {
        StandIn.startApp();
        // Both search frames are driven the same way. 2299 must lead to the price page 2205, and
        // 2820 to frame 2104.
        for (int frame : new int[] {2299, 2820}) {
            AutoCompleteTextView input = find(open(frame, null).getRootView(), AutoCompleteTextView.class);
            input.requestFocus();
            // Typing PF must bring suggestions from StandIn, and the check on the opened page
            // expects the first of them to be 600000.
            input.setText("PF");
            assertTrue(StandIn.waitFor(() -> input.getAdapter().getCount() > 0));
            input.showDropDown();
            // The drop-down's list is read from the private field mPopup of the text view.
            ListView results = ((ListPopupWindow) ReflectionHelpers.getField(input, "mPopup")).getListView();
            results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
            assertTrue(StandIn.waitFor(() -> shown().getId() == (frame == 2299 ? 2205 : 2104)));
            assertEquals("600000", shown().getStockCode());
        }
    }
}
