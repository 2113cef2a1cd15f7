/*
 * Writes one table body byte by byte with HXDataOutputStream and reads it through
 * MobileDataProcessor.stuffData into a StuffTableStruct. The body has a header, then the values
 * for its one column, then a counted block of extra entries. The test checks that the column
 * values, two integer extras and one string extra come back under their ids, and that an extra's
 * stored type carries 0x2000.
 */
package com.evtanix.middleware.data.mobile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.evtanix.util.LanguageUtils;
import com.evtanix.util.data.HXDataOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * A table body with the extra data after its rows (start row, total rows, the code), read as the lists read
 * it: the extras typed 0x2000 (a table that ends after its rows is ColumnDragableTableModelProcessorTest's).
 */
@RunWith(RobolectricTestRunner.class)
public class MobileDataProcessorTest {

    @Before
    public void initLanguage() {
        LanguageUtils.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Layout: the "tb" tag, then the caption, column and row counts, the column id 55, three zero
     * shorts, and an empty head.
     */
    private static byte[] table() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        HXDataOutputStream out = new HXDataOutputStream(bytes);
        out.write("tb".getBytes());
        out.writeShort(0);                      // caption
        out.writeShort(1);                      // columns
        out.writeShort(2);                      // rows
        out.writeInt(55);
        out.writeShort(0);
        out.writeShort(0);
        out.writeShort(0);                      // head
        // One value per row: a short length, its bytes, then an int of -1.
        for (String name : new String[] {"AB", "CD"}) {
            out.writeShort(2);
            out.write(name.getBytes());
            out.writeInt(-1);
        }
        // Three extra entries follow, each an int id and a type byte. The first two hold int
        // values; the last, with type byte 2, holds a short length and the string bytes.
        out.writeShort(3);
        out.writeInt(34055);
        out.writeByte(0);
        out.writeInt(20);
        out.writeInt(34056);
        out.writeByte(0);
        out.writeInt(42);
        out.writeInt(4);
        out.writeByte(2);
        out.writeShort(6);
        out.write("600000".getBytes());
        return bytes.toByteArray();
    }

    /**
     * Reads the whole array, from offset 0 to its length, into a fresh table.
     */
    private static StuffTableStruct read(byte[] body) {
        StuffTableStruct table = new StuffTableStruct(false);
        MobileDataProcessor.stuffData(body, 0, body.length, table);
        return table;
    }

    @Test
    public void theExtraDataAfterTheRowsIsReadAsTheListsReadIt() throws IOException {
        StuffTableStruct table = read(table());
        assertArrayEquals(new String[] {"AB", "CD"}, table.getData(55));
        assertEquals(42, table.getExtData(34056));
        assertEquals(20, table.getExtData(34055));
        // The type byte written for 34056 was 0, yet its stored data type masks to 0x2000.
        assertEquals(0x2000, table.getDataType(34056) & 0x7000);
        assertEquals("600000", table.getExtData(4));
    }
}
