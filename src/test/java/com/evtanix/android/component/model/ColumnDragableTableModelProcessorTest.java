/*
 * A table reply is built by hand as little-endian bytes with GBK strings, parsed by
 * MobileDataProcessor.stuffData into a StuffTableStruct, then turned by parseReceiveData into the
 * model a list page shows. The test checks that columns come out in the order requested, that a
 * requested column the reply lacks is dropped, and that a filtered id maps to its new index. A
 * reply that is not a table gives null.
 */
package com.evtanix.android.component.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.middleware.data.mobile.MobileDataProcessor;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.util.LanguageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;

/** A quote table reply, as bytes, through the processor into the rows a quote list page shows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ColumnDragableTableModelProcessorTest {
    /**
     * Every string in the reply is GBK-encoded, lengths included.
     */
    private static final Charset GBK = Charset.forName("GBK");

    /**
     * Runs before each test, since reply structs need LanguageUtils set up.
     */
    @Before
    public void setUp() {
        // The app's start does this before any reply struct is made.
        LanguageUtils.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void tableReplyBecomesRowsInTheRequestedColumnOrder() throws Exception {
        // "tb", caption, 3 columns, 2 rows; columns: name (55), price (10), rise (199112)
        ByteBuffer body = ByteBuffer.allocate(512).order(ByteOrder.LITTLE_ENDIAN);
        // The "tb" marker is written raw, with no length prefix.
        body.put("tb".getBytes(GBK));
        putString(body, "沪深A股");
        // The column count comes before the row count, each as a short.
        body.putShort((short) 3).putShort((short) 2);
        int[] ids = {55, 10, 199112};
        String[] heads = {"名称", "现价", "涨幅"};
        for (int c = 0; c < 3; c++) {
            // Each column header is an int id, two shorts, then the head string.
            body.putInt(ids[c]).putShort((short) 0).putShort((short) 4);
            putString(body, heads[c]);
        }
        String[][] cells = {{"平安银行", "浦发银行"}, {"10.50", "7.20"}, {"+1.20%", "-0.50%"}};
        int[][] colors = {{0xFFFFFF, 0xFFFFFF}, {0xFF0000, 0x00FF00}, {0xFF0000, 0x00FF00}};
        // Cells are stored column by column, so both rows of a column come before the next column;
        // each cell is a string followed by an int colour.
        for (int c = 0; c < 3; c++) {
            for (int r = 0; r < 2; r++) {
                putString(body, cells[c][r]);
                body.putInt(colors[c][r]);
            }
        }
        // Only the written bytes are kept, so the length passed to stuffData matches the reply.
        byte[] bytes = Arrays.copyOf(body.array(), body.position());

        StuffTableStruct table = new StuffTableStruct(false);
        MobileDataProcessor.stuffData(bytes, 0, bytes.length, table);

        // The page asks for rise before price and for a column (34818) the reply lacks.
        ColumnDragableTable.DataCollect collect = new ColumnDragableTable.DataCollect(
                4001, 1, 0, 0, new int[] {55, 199112, 34818, 10}, new String[] {"名称", "涨幅", "量比", "现价"}, null);
        // Filtering on id 10 must come back as the index that id takes in the output columns.
        ArrayList<Integer> filterId = new ArrayList<Integer>(Arrays.asList(10));
        AndroidColumnDragableTableModel model =
                ColumnDragableTableModelProcessor.parseReceiveData(table, collect, filterId);

        assertEquals(4001, model.ctrlId);
        assertEquals(2, model.rows);
        // The model follows the requested order with 34818 dropped: 55, 199112, 10.
        assertArrayEquals(new int[] {55, 199112, 10}, model.ids);
        assertArrayEquals(new String[] {"平安银行", "+1.20%", "10.50"}, model.values[0]);
        assertArrayEquals(new String[] {"浦发银行", "-0.50%", "7.20"}, model.values[1]);
        // Colours are reordered together with their cells, so row 1 becomes name white, then rise
        // and price green.
        assertArrayEquals(new int[] {0xFFFFFF, 0x00FF00, 0x00FF00}, model.colors[1]);
        // Id 10 sits at index 2 of model.ids, so the filter index is 2.
        assertEquals(Arrays.asList(2), model.filterIndex);
    }

    @Test
    public void replyThatIsNotATableGivesNoModel() {
        ColumnDragableTable.DataCollect collect = new ColumnDragableTable.DataCollect(
                4001, 1, 0, 0, new int[] {55, 10}, new String[] {"名称", "现价"}, null);
        // A text reply is not a table, so there is no model; a null filter list is accepted on
        // this path.
        assertNull(ColumnDragableTableModelProcessor.parseReceiveData(
                new StuffTextStruct(StuffTextStruct.TEXT_DIALOG), collect, null));
    }

    /**
     * The length prefix counts GBK bytes, not characters: "沪深A股" has 4 characters but takes 7
     * bytes.
     */
    private static void putString(ByteBuffer body, String s) {
        byte[] b = s.getBytes(GBK);
        body.putShort((short) b.length).put(b);
    }
}
