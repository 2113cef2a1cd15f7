package com.evtanix.android;

import static com.evtanix.plat.android.TabBarTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.weituo.component.hkustrade.hgstock.LineQueryHG;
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

import java.util.Hashtable;

/**
 * Resource values that pages act on: ids they read an answer by.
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
}
