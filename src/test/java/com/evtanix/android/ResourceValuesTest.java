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
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.weituo.component.hkustrade.hgstock.LineQueryHG;
import com.evtanix.android.weituo.rzrq.RzrqJcYxWeituo;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.TabBarTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Hashtable;

/**
 * Resource values that pages act on: ids they read an answer by, choices they send.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceValuesTest {

    @After
    public void leave() {
        TabBarTest.stopMainScreen();
    }

    /** An answer of the quota query: each control's text is its name, a line break and its value. */
    private static class QuotaAnswer extends StuffCtrlStruct {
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
        shadowOf(Looper.getMainLooper()).idle();
        LineQueryHG page = find(MiddlewareProxy.getUiManager().getCurFocusPage().getRootView(), LineQueryHG.class);
        assertNotNull(page);
        page.receive(new QuotaAnswer());
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = page.findViewById(R.id.ggt_edu_query_lv);
        ListAdapter rows = list.getAdapter();
        String[] values = {"10500000000", "9870000000", "按笔收取", "正常"};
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
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("28天期", RzrqJcYxWeituo.getLimitDateButton(page).getText().toString());
        assertArrayEquals(new int[] {7, 28}, RzrqJcYxWeituo.getLimitDateValues());
        assertEquals(28, RzrqJcYxWeituo.getLimitDateValues()[RzrqJcYxWeituo.getLimitDateIndex(page)]);
    }
}
