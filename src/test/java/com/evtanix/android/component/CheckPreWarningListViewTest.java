/*
 * Robolectric tests that build the alert list page inside a bare activity and feed it an alarm
 * server reply as UTF-8 XML in a resource struct. They run the main looper and then read the rows
 * of the list adapter, through a helper that returns null for a hidden field. The last test also
 * opens the edit panel of the first alert and answers its price check with a hand-built quote
 * table.
 */
package com.evtanix.android.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.LanguageUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Hashtable;

import unnamed.AlarmItem;

/**
 * The price alerts the user has set: the alarm server's list reply fills the alert list page, each row with its
 * stock, condition, expiry and kind of alert; a reply without items shows the empty header instead. A new price for
 * an alert is checked against the stock's quote before it is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckPreWarningListViewTest {

    /**
     * Two alerts. The first is type 2, with an expiry date and a price of 10.50. The second is
     * type 1, with datatime 0 and no value, so its date and its price field are hidden.
     */
    private static final String LIST = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><retMsg><list>"
            + "<item><id>7</id><stockinfo>浦发银行(600000)</stockinfo><stockcode>600000</stockcode>"
            + "<describe>股价涨至10.50元</describe><datatime>2026-12-31</datatime><templates>a</templates>"
            + "<value>10.50</value><state>1</state><type>2</type></item>"
            + "<item><id>8</id><stockinfo>平安银行(000001)</stockinfo><stockcode>000001</stockcode>"
            + "<describe>连续上涨</describe><datatime>0</datatime><templates>e</templates>"
            + "<value></value><state>1</state><type>1</type></item></list></retMsg>";

    private static CheckPreWarningListView pageWith(String reply) {
        LanguageUtils.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CheckPreWarningListView page = (CheckPreWarningListView) LayoutInflater.from(activity)
                .inflate(R.layout.component_check_prewraning_list, null);
        activity.setContentView(page);
        // The whole reply goes through the page's receive as bytes, and the looper is run so the
        // rows exist before the page is returned.
        page.receive(new StuffResourceStruct(4, reply.getBytes(StandardCharsets.UTF_8)));
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static String text(View row, int id) {
        TextView view = (TextView) row.findViewById(id);
        // Returns null for a field that is not visible, so one assertion covers both the hidden
        // case and the text.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    @Test
    public void theListReplyFillsOneRowPerAlert() {
        CheckPreWarningListView page = pageWith(LIST);

        ListAdapter adapter = CheckPreWarningListView.getListAdapter(page);
        assertEquals(2, adapter.getCount());
        View first = adapter.getView(0, null, null);
        assertEquals("浦发银行(600000)", text(first, R.id.nameText));
        assertEquals("股价涨至10.50元", text(first, R.id.describeText));
        // The expiry date is shown with 到期 after it, and a type 2 alert reads 程序预警.
        assertEquals("2026-12-31到期", text(first, R.id.dateText));
        assertEquals("程序预警", text(first, R.id.typeText));
        assertEquals(View.VISIBLE, first.findViewById(R.id.priceEdit).getVisibility());

        View second = adapter.getView(1, null, null);
        assertEquals(null, text(second, R.id.dateText));
        // A type 1 alert reads 短信预警, and its datatime of 0 leaves the date hidden.
        assertEquals("短信预警", text(second, R.id.typeText));
        assertEquals(View.GONE, second.findViewById(R.id.priceEdit).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.header).getVisibility());
    }

    @Test
    public void aReplyWithoutAlertsShowsTheEmptyHeader() {
        CheckPreWarningListView page = pageWith("<retMsg><list></list></retMsg>");

        assertEquals(View.VISIBLE, page.findViewById(R.id.header).getVisibility());
        // The list view itself is hidden as well.
        assertEquals(View.GONE, page.findViewById(R.id.listview).getVisibility());
    }

    @Test
    public void aRiseAlertBelowTheCurrentPriceIsRefusedWithATipInItsRow() {
        CheckPreWarningListView page = pageWith(LIST);
        ListView list = ((PullToRefreshListView) page.findViewById(R.id.listview)).getRefreshableView();
        // populateItems lays out the rows so that getChildAt returns real child views.
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(1), 1, 1); // the list's header comes first
        shadowOf(Looper.getMainLooper()).idle();
        // The alert being edited is the first data item, the rise alert on 600000.
        AlarmItem alert = CheckPreWarningListView.getListAdapter(page).getData().get(0);
        // A one-row quote: fields 10 and 34318 both carry the current price 10.80, 34315 the
        // change, 55 the code, and extension field 4 the name.
        StuffTableStruct quote = new StuffTableStruct(false) {
            {
                row = 1;
                dataTable = new Hashtable();
                dataTable.put(10, new String[] {"10.80"});
                dataTable.put(34318, new String[] {"10.80"});
                dataTable.put(34315, new String[] {"1.25%"});
                dataTable.put(55, new String[] {"600000"}); // the quote's fields, in the page's order
                extDataTable = new Hashtable();
                extDataTable.put(4, "浦发银行");
            }
        };

        page.new PriceChangeRequest(alert, 10.2).receive(quote);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("提示：低于当前价", text(CheckPreWarningListView.getEditPanel(page), R.id.editTip));
        // 10.2 is below the current 10.80, so the tip appears and no update request is created.
        assertEquals(null, page.updateRequest);

        page.new PriceChangeRequest(alert, 11.5).receive(quote);
        shadowOf(Looper.getMainLooper()).idle();
        // 11.5 is above 10.80, so the same check passes and an update request is created.
        assertNotNull(page.updateRequest);
    }
}
