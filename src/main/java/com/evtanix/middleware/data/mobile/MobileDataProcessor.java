package com.evtanix.middleware.data.mobile;

import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.util.Log;
import com.evtanix.util.data.HXDataInputStream;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Hashtable;

/**
 * Fills the page data structures from the body of a server packet. Numbers are little-endian
 * (HXDataInputStream); a string is its byte length as an unsigned short and then its GBK bytes.
 * <pre>
 * text    (body kinds 1, 15): int id, short type, string caption, string content
 * control (body kind 3):      short count, short focusIndex,
 *                             count x (int id, short type, int color, string content)
 * table   (body kind 0, "tb"): the two bytes "tb", string caption, short col, short row,
 *                             col x (int id, short type, short colLen, string head),
 *                             then for each column row x (string value, int color)
 * </pre>
 * A table keeps the whole packet (the 24-byte head before the body) as its cache buffer, so
 * that the cache can read it again.
 */
public final class MobileDataProcessor {

    private static final String TAG = "MobileDataProcessor";
    private static final String CHARSET = "GBK";
    private static final int HEAD_LENGTH = 24;

    private MobileDataProcessor() {
    }

    /**
     * The text type a body of kind processType starts with; the body may name another.
     */
    public static int getTextType(int processType) {
        return processType == 1 ? StuffTextStruct.TEXT_DIALOG : StuffTextStruct.TEXT_STATIC;
    }

    public static void stuffData(byte[] buffer, int pos, int len, StuffBaseStruct data) {
        if (buffer == null || data == null || pos < 0 || len <= 0 || pos + len > buffer.length) {
            return;
        }
        HXDataInputStream in = new HXDataInputStream(new ByteArrayInputStream(buffer, pos, len));
        try {
            if (data instanceof StuffTableStruct) {
                stuffTable(in, (StuffTableStruct) data);
                if (pos >= HEAD_LENGTH) {
                    byte[] cache = new byte[HEAD_LENGTH + len];
                    System.arraycopy(buffer, pos - HEAD_LENGTH, cache, 0, cache.length);
                    ((StuffTableStruct) data).cacheBuffer = cache;
                }
            } else if (data instanceof StuffCtrlStruct) {
                stuffCtrl(in, (StuffCtrlStruct) data);
            } else if (data instanceof StuffTextStruct) {
                stuffText(in, (StuffTextStruct) data);
            }
        } catch (IOException e) {
            Log.e(TAG, "stuffData: short or bad body, " + e);
        }
    }

    private static void stuffText(HXDataInputStream in, StuffTextStruct text) throws IOException {
        text.setId(in.readInt());
        int type = in.readShort();
        if (type != StuffTextStruct.TEXT_UNKNOW) {
            text.setType(type);
        }
        text.setCaption(readString(in));
        text.setContent(readString(in));
    }

    private static void stuffCtrl(HXDataInputStream in, StuffCtrlStruct ctrl) throws IOException {
        int count = in.readShort();
        ctrl.focusIndex = in.readShort();
        ctrl.contentTable = new Hashtable<Integer, String>();
        ctrl.colorTable = new Hashtable<Integer, Integer>();
        ctrl.typeTable = new Hashtable<Integer, Integer>();
        for (int i = 0; i < count; i++) {
            int id = in.readInt();
            ctrl.typeTable.put(id, (int) in.readShort());
            ctrl.colorTable.put(id, in.readInt());
            ctrl.contentTable.put(id, readString(in));
        }
        ctrl.setCtrlCount(count);
    }

    private static void stuffTable(HXDataInputStream in, StuffTableStruct table) throws IOException {
        in.skipBytes(2); // "tb"
        table.caption = readString(in);
        int col = in.readShort();
        int row = in.readShort();
        table.col = col;
        table.row = row;
        table.tableId = new int[col];
        table.tableHead = new String[col];
        table.colLen = new int[col];
        table.dataTable = new Hashtable();
        table.colorTable = new Hashtable();
        table.extDataTable = new Hashtable();
        table.typeTable = new Hashtable();
        for (int c = 0; c < col; c++) {
            table.tableId[c] = in.readInt();
            table.typeTable.put(table.tableId[c], (int) in.readShort());
            table.colLen[c] = in.readShort();
            table.tableHead[c] = readString(in);
        }
        for (int c = 0; c < col; c++) {
            String[] values = new String[row];
            int[] colors = new int[row];
            for (int r = 0; r < row; r++) {
                values[r] = readString(in);
                colors[r] = in.readInt();
            }
            table.dataTable.put(table.tableId[c], values);
            table.colorTable.put(table.tableId[c], colors);
        }
    }

    private static String readString(HXDataInputStream in) throws IOException {
        int len = in.readUnsignedShort();
        if (len == 0) {
            return "";
        }
        byte[] bytes = new byte[len];
        in.readFully(bytes);
        return new String(bytes, CHARSET);
    }
}
