/*
 * Robolectric tests that each start the main screen, mark trading as logged in, and open a page
 * with a goto-frame action. They then run the main looper and find the page's view inside the
 * focused page. Each test feeds the page a hand-built server answer or clicks, using control and
 * table structs whose tables are filled directly in their constructors, and checks what the page
 * shows or which page it opens next.
 */
package com.evtanix.android;

import static com.evtanix.plat.android.TabBarTest.find;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.weituo.component.hkstock.HKTPQueryList;
import com.evtanix.android.weituo.component.hkstock.HKtpsb;
import com.evtanix.android.weituo.component.hkustrade.hgstock.LineQueryHG;
import com.evtanix.android.weituo.rzrq.RzrqJcYxWeituo;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.TabBarTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Hashtable;

/**
 * Resource values that pages act on: ids they read an answer by, choices they send, frames they open.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceValuesTest {

    /**
     * Runs after every test, even one that fails, to stop the main screen that each test starts.
     */
    @After
    public void leave() {
        TabBarTest.stopMainScreen();
    }

    /** An answer of the quota query: each control's text is its name, a line break and its value. */
    private static class QuotaAnswer extends StuffCtrlStruct {
        /**
         * Each entry maps a control id to a name and a value, split by a line break. The page is
         * expected to show only the part after the break, so 34819 shows 10500000000.
         */
        QuotaAnswer() {
            contentTable = new Hashtable<>();
            contentTable.put(34819, "昨日额度\n10500000000");
            contentTable.put(34820, "剩余额度\n9870000000");
            contentTable.put(34830, "费用规则\n按笔收取");
            contentTable.put(34834, "交易状态\n正常");
        }
    }

    @Test
    public void theHkConnectQuotaPageShowsTheValueOfEachRowsControl() throws Exception {
        TabBarTest.startMainScreen();

        // signed in to trading, so that the page asks for its data instead of handing on to the login
        AppEntryHolder.getEQAppFrame().getRuntimeDataManager().setLoginState(true);
        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, LineQueryHG.FRAME_ID));
        // Running the main looper lets the posted frame switch finish before the page is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        LineQueryHG page = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), LineQueryHG.class);
        assertNotNull(page);
        // The answer is handed straight to the page's receive. The looper is then run again so
        // that any UI work posted from it is done before the list is read.
        page.receive(new QuotaAnswer());
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = page.findViewById(R.id.ggt_edu_query_lv);
        ListAdapter rows = list.getAdapter();
        String[] values = {"10500000000", "9870000000", "按笔收取", "正常"};
        // The four controls must give four rows, and row i must show values[i].
        assertEquals(values.length, rows.getCount());
        for (int i = 0; i < values.length; i++) {
            View row = rows.getView(i, null, list);
            assertEquals(values[i], ((TextView) row.findViewById(R.id.item_textview_right)).getText().toString());
        }
    }

    @Test
    public void theLendingIntentionPageOffersTheLendingTermsAndAsksByTheChosenTerm() throws Exception {
        TabBarTest.startMainScreen();
        AppEntryHolder.getEQAppFrame().getRuntimeDataManager().setLoginState(true);
        MiddlewareProxy.executorAction(new EQGotoFrameAction(1, 3150));
        shadowOf(Looper.getMainLooper()).idle();
        RzrqJcYxWeituo page = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), RzrqJcYxWeituo.class);
        assertNotNull(page);
        RzrqJcYxWeituo.getStockCodeInput(page).setText("600000");

        // the allowed terms: 7 and 28 days
        page.findViewById(R.id.rzrq_qc_type_spinner).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter items = terms.getListView().getAdapter();
        // The term dialog lists four entries. Items 0 and 2 are ticked and confirmed, and the
        // button then shows the two chosen labels joined by a semicolon.
        assertEquals(4, items.getCount());
        assertEquals("7天期", items.getItem(0).toString());
        shadowOf(terms).clickOnItem(0);
        shadowOf(terms).clickOnItem(2);
        terms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("7天期;28天期", RzrqJcYxWeituo.getTypeButton(page).getText().toString());

        // the term of this order, out of the allowed ones; its info is asked for by its days (36759)
        page.findViewById(R.id.rzrq_qc_limitdate_spinner).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The date dialog offers only the two terms chosen above, so item 1 is 28天期.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("28天期", RzrqJcYxWeituo.getLimitDateButton(page).getText().toString());
        assertArrayEquals(new int[] {7, 28}, RzrqJcYxWeituo.getLimitDateValues());
        // getLimitDateValues turns the chosen index into days, so index 1 gives 28.
        assertEquals(28, RzrqJcYxWeituo.getLimitDateValues()[RzrqJcYxWeituo.getLimitDateIndex(page)]);
    }

    /** The vote information list: stock code, name, notice number, proposal number. */
    private static class VoteInfo extends StuffTableStruct {
        /**
         * A one-row table: tableId lists the column ids, dataTable maps each id to a column
         * holding one cell, and colorTable gives that cell -1.
         */
        VoteInfo() {
            super(false);
            tableId = new int[] {2102, 2103, 2622, 2135};
            tableHead = new String[] {"代码", "名称", "公告编号", "议案编号"};
            col = 4;
            row = 1;
            dataTable = new Hashtable<>();
            colorTable = new Hashtable<>();
            String[] row0 = {"00700", "腾讯控股", "G20260001", "1"};
            for (int i = 0; i < tableId.length; i++) {
                dataTable.put(tableId[i], new String[] {row0[i]});
                colorTable.put(tableId[i], new int[] {-1});
            }
        }
    }

    @Test
    public void aRowOfTheHkConnectVoteListOpensTheVoteDeclarationForIt() throws Exception {
        TabBarTest.startMainScreen();
        AppEntryHolder.getEQAppFrame().getRuntimeDataManager().setLoginState(true);
        EQGotoFrameAction open = new EQGotoFrameAction(1, 3318);
        // Besides the frame id, the goto action carries an EQGotoParam built from 5 and 3318.
        open.setParam(new EQGotoParam(5, 3318));
        MiddlewareProxy.executorAction(open);
        shadowOf(Looper.getMainLooper()).idle();
        HKTPQueryList list = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), HKTPQueryList.class);
        assertNotNull(list);
        list.receive(new VoteInfo());
        shadowOf(Looper.getMainLooper()).idle();

        // The list's click handler is called directly with a null parent and a null view, so only
        // position 0 reaches it.
        list.onItemClick(null, null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        HKtpsb vote = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), HKtpsb.class);
        assertNotNull(vote);
        // The vote declaration page that opens next has the row's stock code in its code field.
        assertEquals("00700", ((EditText) vote.findViewById(R.id.stock_code_et)).getText().toString());
    }
}
