/*
 * Builds the cancel-order page from its layout and hands it table answers and a text answer
 * through receive. After each answer the main looper is run, then the result is read back through
 * the page's adapter and empty-view helper. Two open orders give two rows, each with its texts and
 * an up or down icon. A row still renders when the buy/sell column is missing. A tip answer
 * empties the adapter and attaches an empty view that carries the tip's text.
 */
package com.evtanix.android.weituo.component;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.app.AppEntryHolder;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.LanguageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Hashtable;

/**
 * The cancel-order page: the trade server's list of today's open orders fills one row per order (name, price,
 * amounts, time, a buy or sell mark); an error answer clears the rows and shows its text where the list was.
 */
@RunWith(RobolectricTestRunner.class)
public class WithDrawalsTest {

    /**
     * Rebuilt before every test, so each test starts from a freshly inflated page.
     */
    private WithDrawals page;

    @Before
    public void openPage() {
        // Language and app-frame resources are set up before inflating, ahead of any page code
        // that may read them.
        LanguageUtils.init(RuntimeEnvironment.getApplication());
        AppEntryHolder.getEQAppFrame().initRes();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup root = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.page_weituo_withdrawals, null);
        activity.setContentView(root);
        // The page is the layout root's first child, not the root itself.
        page = (WithDrawals) root.getChildAt(0);
    }

    /**
     * Builds two rows in nine columns, keyed by WithDrawals.ids in order; each column holds one
     * value per row. Every cell gets a colour of -1.
     */
    private static StuffTableStruct openOrders() {
        return new StuffTableStruct(false) {
            {
                row = 2;
                dataTable = new Hashtable();
                colorTable = new Hashtable();
                String[][] columns = {{"浦发银行", "平安银行"}, {"10.50", "12.00"}, {"300", "100"}, {"100", "0"},
                        {"09:31:02", "10:02:11"}, {"", ""}, {"买入", "卖出"}, {"1", "2"}, {"H001", "H002"}};
                // Column i goes under ids[i], so the column order here must follow the order of
                // WithDrawals.ids.
                for (int i = 0; i < columns.length; i++) {
                    dataTable.put(WithDrawals.ids[i], columns[i]);
                    colorTable.put(WithDrawals.ids[i], new int[] {-1, -1});
                }
            }
        };
    }

    /**
     * Reads a TextView's text in a row view by id; the cast fails if the id points to another kind
     * of view.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theOpenOrdersFillOneRowEachWithTheirBuyOrSellMark() {
        // The adapter is only checked after the looper runs, because the answer may be applied on
        // the main thread.
        page.receive(openOrders());
        shadowOf(Looper.getMainLooper()).idle();

        WithDrawals.TableAdapter adapter = WithDrawals.getAdapter(page);
        assertEquals(2, adapter.getCount());
        // Passing a null convertView and parent makes the adapter build a new row view.
        View buy = adapter.getView(0, null, null);
        assertEquals("浦发银行", text(buy, 2131563846));
        assertEquals("10.50", text(buy, R.id.tv_item2));
        assertEquals("300", text(buy, R.id.tv_item3));
        assertEquals("100", text(buy, R.id.tv_item4));
        assertEquals("09:31:02", text(buy, R.id.tv_item6));
        // The row whose direction text is 买入 must show the up icon, checked by the resource the
        // drawable was created from.
        assertEquals(R.drawable.weituo_query_item_icon_up,
                shadowOf(((ImageView) buy.findViewById(R.id.img_right)).getDrawable()).getCreatedFromResId());
        View sell = adapter.getView(1, null, null);
        assertEquals(R.drawable.weituo_query_item_icon_down,
                shadowOf(((ImageView) sell.findViewById(R.id.img_right)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void anOrderWithoutItsBuyOrSellColumnStillShowsItsRow() {
        page.receive(new StuffTableStruct(false) {
            {
                row = 1;
                dataTable = new Hashtable();
                colorTable = new Hashtable();
                // Only eight columns are given, and the seventh (the 买入/卖出 text) is null; null
                // columns are left out of both tables, so the page gets a table missing that
                // column.
                String[][] columns = {{"浦发银行"}, {"10.50"}, {"300"}, {"100"}, {"09:31:02"}, {""}, null, {"1"}};
                for (int i = 0; i < columns.length; i++) {
                    if (columns[i] != null) {
                        dataTable.put(WithDrawals.ids[i], columns[i]);
                        colorTable.put(WithDrawals.ids[i], new int[] {-1});
                    }
                }
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        View row = WithDrawals.getAdapter(page).getView(0, null, null);
        assertEquals("浦发银行", text(row, 2131563846));
    }

    @Test
    public void anErrorAnswerClearsTheRowsAndShowsItsText() {
        page.receive(openOrders());
        shadowOf(Looper.getMainLooper()).idle();
        // A text answer of the tip kind with id 3004; after the order rows are loaded, it is
        // expected to replace them.
        StuffTextStruct error = new StuffTextStruct(StuffTextStruct.TEXT_TIP);
        error.setId(3004);
        error.setContent("今日无可撤委托");
        page.receive(error);
        shadowOf(Looper.getMainLooper()).idle();

        // The rows are gone and the empty helper's root view is attached directly under the page,
        // showing the tip's content as its title.
        assertEquals(0, WithDrawals.getAdapter(page).getCount());
        View empty = WithDrawals.getEmptyHelper(page).getRootView();
        assertEquals(page, empty.getParent());
        assertEquals("今日无可撤委托", text(empty, R.id.title));
    }
}
