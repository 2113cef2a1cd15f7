package com.evtanix.plat.android;

import static com.evtanix.plat.android.TabBarTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MenuItem;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.component.Browser;
import com.evtanix.android.component.F10List;
import com.evtanix.android.component.FeedBackSendPage;
import com.evtanix.android.ui.Page;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.standin.StandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Routes of the page node table against the servers' stand-in: a web page's feedback link opens the feedback page,
 * the stock page's menu opens the stock's F10 list, whose items open their pages, and a stock picked in the search opens its price page.
 */
@RunWith(RobolectricTestRunner.class)
public class PageRoutesTest {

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

    @Test
    public void aWebPagesFeedbackLinkOpensTheFeedbackPage() throws Exception {
        StandIn.startApp();
        Browser browser = find(open(5069, null).getRootView(), Browser.class);
        shadowOf(browser).getWebViewClient().shouldOverrideUrlLoading(browser,
                "http://127.0.0.1:18080/client.html?action=ymtz^webid=1726^cate=15");
        assertTrue(StandIn.waitFor(() -> shown().getId() == 1726));
        assertTrue(shown().getRootView() instanceof FeedBackSendPage);
    }

    @Test
    public void theStockPagesMenuOpensTheStocksF10ListWhoseItemsOpenTheirPages() throws Exception {
        Hexin hexin = StandIn.startApp();
        open(2205, new EQBasicStockInfo("浦发银行", "600000", "17"));
        RoboMenu menu = new RoboMenu(hexin);
        hexin.onCreateOptionsMenu(menu);
        hexin.onPrepareOptionsMenu(menu);
        MenuItem f10 = menu.findItem(6015);
        assertEquals("F10", f10.getTitle().toString());

        hexin.onOptionsItemSelected(f10);
        assertTrue(StandIn.waitFor(() -> shown().getId() == 2218));
        assertEquals("600000", shown().getStockCode());
        F10List list = find(shown().getRootView(), F10List.class);
        // the stock's row and its pages, as the stand-in's F10 list answers them
        assertTrue(StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3));
        ListAdapter items = list.getAdapter();
        assertEquals("浦发银行", ((TextView) items.getView(0, null, list)).getText().toString());
        List<String> names = new ArrayList<>();
        for (int i = 1; i < items.getCount(); i++) {
            names.add(((TextView) items.getView(i, null, list).findViewById(R.id.f10_item)).getText().toString());
        }
        assertTrue(names.contains("公司概况") && names.contains("股东研究"));

        // an item opens its page in the news detail page (frame 2058)
        list.performItemClick(null, names.indexOf("公司概况") + 1, 0);
        assertTrue(StandIn.waitFor(() -> shown().getId() == 2058));
        Browser browser = find(shown().getRootView(), Browser.class);
        assertEquals("http://127.0.0.1:18080/f10/600000/profile.html", shadowOf(browser).getLastLoadedUrl());
    }

    @Test
    public void aStockPickedInTheSearchOpensItsPriceAndAlertPages() throws Exception {
        StandIn.startApp();
        for (int frame : new int[] {2299, 2820}) {
            AutoCompleteTextView input = find(open(frame, null).getRootView(), AutoCompleteTextView.class);
            input.requestFocus();
            input.setText("PF");
            assertTrue(StandIn.waitFor(() -> input.getAdapter().getCount() > 0));
            input.showDropDown();
            ListView results = ((ListPopupWindow) ReflectionHelpers.getField(input, "mPopup")).getListView();
            results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
            assertTrue(StandIn.waitFor(() -> shown().getId() == (frame == 2299 ? 2205 : 2104)));
            assertEquals("600000", shown().getStockCode());
        }
    }
}
