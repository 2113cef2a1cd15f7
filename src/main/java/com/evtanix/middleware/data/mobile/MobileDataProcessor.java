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
 *                             count x (int id, int type, int color, string content)
 * table   (body kind 0, "tb"): the two bytes "tb", string caption, short col, short row,
 *                             col x (int id, short type, short colLen, string head),
 *                             then for each column row x (string value, int color),
 *                             then, when the body goes on, the extra data as in a curve (typed
 *                             0x2000, the type the lists read extra data under)
 * curve   (body kind 0, "cv"): the two bytes "cv", short itemCount, int pointCount,
 *                             itemCount x (int id, byte decimal, pointCount x int value),
 *                             short extCount, extCount x (int id, byte kind, value):
 *                             kind 0 int, 1 double (8 bytes), 2 string, 3 short n then n x int
 *                             (an int[]); a point value is value / 10^decimal, and the value
 *                             Integer.MIN_VALUE stays -2147483648 (no value)
 * </pre>
 * A table or a curve keeps the whole packet (the 24-byte head before the body) as its cache
 * buffer, so that the cache can read it again.
 */
public final class MobileDataProcessor {

    private static final String TAG = "MobileDataProcessor";
    private static final String CHARSET = "GBK";
    private static final int HEAD_LENGTH = 24;
    private static final int CURVE_TIME_ID = 1;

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
            } else if (data instanceof StuffCurveStruct) {
                stuffCurve(in, (StuffCurveStruct) data);
                if (pos >= HEAD_LENGTH) {
                    byte[] cache = new byte[HEAD_LENGTH + len];
                    System.arraycopy(buffer, pos - HEAD_LENGTH, cache, 0, cache.length);
                    ((StuffCurveStruct) data).setCacheBuffer(cache);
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
            ctrl.typeTable.put(id, in.readInt());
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
        int extCount = in.available() > 0 ? in.readShort() : 0;
        for (int i = 0; i < extCount; i++) {
            int id = in.readInt();
            table.extDataTable.put(id, readExtData(in));
            if (!table.typeTable.containsKey(id)) {
                table.typeTable.put(id, 0x2000);
            }
        }
    }

    private static void stuffCurve(HXDataInputStream in, StuffCurveStruct curve) throws IOException {
        in.skipBytes(2); // "cv"
        int itemCount = in.readShort();
        int pointCount = in.readInt();
        for (int i = 0; i < itemCount; i++) {
            int id = in.readInt();
            int decimal = in.readByte();
            double div = Math.pow(10, decimal);
            double[] values = new double[pointCount];
            for (int p = 0; p < pointCount; p++) {
                int value = in.readInt();
                values[p] = value == Integer.MIN_VALUE ? value : value / div;
            }
            curve.putData(id, values);
        }
        curve.setTotalPoint(pointCount);
        double[] time = curve.getData(CURVE_TIME_ID);
        if (time != null) {
            for (int p = 1; p < time.length; p++) {
                if (time[p] < time[p - 1]) {
                    curve.setHasErrorData(true);
                    break;
                }
            }
        }
        int extCount = in.readShort();
        for (int i = 0; i < extCount; i++) {
            int id = in.readInt();
            curve.replaceOrAppendExtData(Integer.valueOf(id), readExtData(in));
        }
    }

    private static Object readExtData(HXDataInputStream in) throws IOException {
        int kind = in.readByte();
        switch (kind) {
            case 0:
                return Integer.valueOf(in.readInt());
            case 1:
                return Double.valueOf(in.readDouble());
            case 2:
                return readString(in);
            case 3:
                int n = in.readShort();
                int[] array = new int[n];
                for (int k = 0; k < n; k++) {
                    array[k] = in.readInt();
                }
                return array;
            default:
                throw new IOException("unknown ext kind " + kind);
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
