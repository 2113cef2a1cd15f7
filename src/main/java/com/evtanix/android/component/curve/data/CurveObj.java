/*
 * Holds the drawing data of one curve: an item per data id with its point values and extras in
 * itemDataList, and per line class a max/min in maxMinList. stuff loads a server file and runs the
 * derived steps in a fixed order. It reads the ext fields, rebuilds time and the ex-rights data,
 * converts the prices and then calculates the lines, the gap, the up-arrow share and the all-zero
 * flag. Real-time and inserted points are merged by time into the base or attached file, and the
 * merged file is stuffed or merged again. Scales are built by recalculate (clear, then merge each
 * line's range into its class), and findScaleMaxMinTag picks the tag the scale uses.
 */
package com.evtanix.android.component.curve.data;

import com.evtanix.android.component.curve.CurveLineParser.EQCurveLineDesc;
import com.evtanix.android.component.curve.TechLine;
import com.evtanix.middleware.data.mobile.StuffCurveStruct;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The drawing data of one curve unit: for every data id the values of the points (items), taken
 * from the server file (baseFile), an attached file (extFile) or calculated here, and for every
 * line class the max/min its scale is drawn with.
 */
public class CurveObj extends CurveDataBase {

    private static final String TAG = "CurveObj";

    /**
     * Keys looked up in a file's dataTable (TIME_ID to CLOSE_ID) or extDataTable (the EXT_ ids);
     * KGAP_ID is the key the calculated gap is stored under in the items.
     */
    private static final int TIME_ID = 1;
    private static final int HIGH_ID = 7;
    private static final int LOW_ID = 8;
    private static final int OPEN_ID = 9;
    private static final int PRICE_ID = 10;
    private static final int CLOSE_ID = 11;
    private static final int EXT_STOCK_CODE = 4;
    private static final int EXT_STOCK_NAME = 5;
    private static final int EXT_PRE_CLOSE = 6;
    private static final int EXT_PERIOD = 32769;
    private static final int EXT_QUAN = 32774;
    private static final int EXT_DECIMAL = 32772;
    private static final int EXT_QUAN_TEXT = 36865;
    private static final int EXT_TECH_NAME = 33282;
    private static final int EXT_OPEN_PRICE = 36863;
    private static final int KGAP_ID = 36941;
    private static final int TECH_ZHANGDIE = 8003;
    private static final int TECH_ZHANGFU = 8004;
    /**
     * Keys in the shared data map of curveSharingData, not in itemDataList, so UP_ARROW_CLOUD
     * sharing the value of TIME_ID does not clash.
     */
    private static final int UP_ARROW_CLOUD = 1;
    private static final int UP_ARROW_TECH = 2;
    private static final int UP_ARROW_TECH_ID = 7135;
    /**
     * Marker for a point without a value; TagMaxMin also uses it for "not set", and isNull tests
     * for it with ==.
     */
    private static final double NULL_VALUE = -2147483648.0;

    /**
     * Set by stuff and passed back into stuff when appendRealData reloads the merged file.
     */
    private int rid;
    /**
     * The lines of the last stuff; reCalculateKLine_zhangFu and the attached-file appends reuse
     * them because they get no lines of their own.
     */
    private List<TechLine> techLines;
    /**
     * Recomputed at the end of every stuff; true only if at least one valid non-time value exists
     * and every valid value is 0.
     */
    private boolean allContentZero;

    public CurveObj(int techId, CurveGraphSharingData curveSharingData) {
        super(techId, curveSharingData);
    }

    /**
     * The values of one data id.
     */
    public static class EQCurveItemData {
        public int id;
        /**
         * One value per point, index-aligned with the time item; null for items that only carry
         * extData.
         */
        public double[] data;
        public String[] color;
        /**
         * Non-numeric payload: the raw ext value of the file, a CQStruct for the ex-rights ids, or
         * a KLineGapModel (possibly null) under KGAP_ID.
         */
        public Object extData;
        private boolean needFormat;

        public EQCurveItemData(int id) {
            this.id = id;
        }

        public double[] getData() {
            return data;
        }

        public void setData(double[] data) {
            this.data = data;
        }

        /** colour keys per point, or null */
        public String[] getColor() {
            return color;
        }

        public void setColor(String[] color) {
            this.color = color;
        }

        public Object getExtData() {
            return extData;
        }

        public void setExtData(Object extData) {
            this.extData = extData;
        }

        /** whether the values are shown with a unit (万, 亿) */
        public boolean needFormat() {
            return needFormat;
        }

        public void setNeedFormat(boolean needFormat) {
            this.needFormat = needFormat;
        }

        /**
         * 0 both for an item without data and for an empty array.
         */
        public int size() {
            return data != null ? data.length : 0;
        }
    }

    /**
     * The max and min of a scale.
     */
    public static class TagMaxMin {
        /**
         * Both bounds start at NULL_VALUE, so isSet stays false until both setters have been
         * called.
         */
        private double maxValue = NULL_VALUE;
        private double minValue = NULL_VALUE;
        private double centerValue;

        public double getMaxValue() {
            return maxValue;
        }

        public void setMaxValue(double maxValue) {
            this.maxValue = maxValue;
        }

        public double getMinValue() {
            return minValue;
        }

        public void setMinValue(double minValue) {
            this.minValue = minValue;
        }

        public double getCenterValue() {
            return centerValue;
        }

        /**
         * Not updated by the setters; call after setting both bounds, e.g. max 12 and min 8 give
         * 10.
         */
        public void calculateCenter() {
            centerValue = (maxValue + minValue) / 2;
        }

        boolean isSet() {
            return maxValue != NULL_VALUE && minValue != NULL_VALUE;
        }
    }

    /**
     * The newest K-line gap not filled yet: the price band between the high before and the low
     * after (or the low before and the high after) and the index of the candle after it.
     */
    public static class KLineGapModel {
        private double kGapHigh;
        private double kGapLow;
        private int kGapXindex;

        public KLineGapModel(double kGapHigh, double kGapLow, int kGapXindex) {
            this.kGapHigh = kGapHigh;
            this.kGapLow = kGapLow;
            this.kGapXindex = kGapXindex;
        }

        public double getkGapHigh() {
            return kGapHigh;
        }

        public double getkGapLow() {
            return kGapLow;
        }

        public int getkGapXindex() {
            return kGapXindex;
        }
    }

    /**
     * Ex-rights dates (as the K-line times) and the price ratio of each (price after / price
     * before), from ext data 32774: an int[] of date, ratio x 10000 pairs; with the text of each
     * (配息配股), from ext data 36865: one line per date.
     */
    public static class CQStruct {
        /**
         * One entry per ex-rights date; ratio[i] comes from the x10000 value, so 9500 becomes
         * 0.95; pxxcontent is null when the file has no text.
         */
        private int[] time;
        private double[] ratio;
        private String[] pxxcontent;

        public CQStruct(int[] time, double[] ratio, String[] pxxcontent) {
            this.time = time;
            this.ratio = ratio;
            this.pxxcontent = pxxcontent;
        }

        public String[] getPxxcontent() {
            return pxxcontent;
        }

        public int[] getTime() {
            return time;
        }

        public double[] getRatio() {
            return ratio;
        }
    }

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public static boolean isInvalidData(double d) {
        return CurveUtilTool.isInvalidData(d);
    }

    public static boolean isInvalidData(int d) {
        return CurveUtilTool.isInvalidData(d);
    }

    /**
     * True only for the exact marker, with no tolerance.
     */
    public static boolean isNull(double d) {
        return d == NULL_VALUE;
    }

    public static String changeValueUnit(double value, StringBuffer buffer) {
        return CurveUtilTool.changeValueUnit(value, buffer);
    }

    public boolean isAllContentZero() {
        return allContentZero;
    }

    /**
     * Takes over the data and settings of src (a new object replaces the old one of the unit).
     */
    public static void copy(CurveObj src, CurveObj dst) {
        // Null on either side leaves dst untouched.
        if (src == null || dst == null) {
            return;
        }
        // putAll adds to dst's maps without clearing them, so ids only dst holds stay; the item
        // objects and the files are shared by both objects afterwards, not duplicated.
        dst.itemDataList.putAll(src.itemDataList);
        dst.maxMinList.putAll(src.maxMinList);
        dst.baseFile = src.baseFile;
        dst.extFile = src.extFile;
        dst.srcStatCQ = src.srcStatCQ;
        dst.count = src.count;
        dst.stockName = src.stockName;
        dst.stockCode = src.stockCode;
        dst.mMarketId = src.mMarketId;
        dst.stockPeriod = src.stockPeriod;
        dst.vipTechName = src.vipTechName;
        dst.serverDecimal = src.serverDecimal;
        dst.sacleTag = src.sacleTag;
        dst.rid = src.rid;
        dst.techLines = src.techLines;
        dst.allContentZero = src.allContentZero;
        dst.itemType = src.itemType;
        dst.itemdate = src.itemdate;
    }

    /**
     * Fills the items from a server file and calculates the lines.
     */
    public void stuff(StuffCurveStruct struct, List<TechLine> lines, int rid) {
        // A null file leaves the old data and settings in place.
        if (struct == null) {
            return;
        }
        this.rid = rid;
        this.baseFile = struct;
        this.techLines = lines;
        // Runs before stuffTime because the time conversion depends on stockPeriod; fields whose
        // ext value is missing or of another type keep their earlier values.
        readExt(struct);
        // Ids of the previous file are dropped; maxMinList is not touched here.
        itemDataList.clear();
        Map<Integer, double[]> table = struct.dataTable;
        if (table != null) {
            for (Map.Entry<Integer, double[]> entry : table.entrySet()) {
                // The raw time column is skipped because stuffTime stores a converted copy under
                // the same id.
                if (entry.getKey() == TIME_ID) {
                    continue;
                }
                EQCurveItemData item = new EQCurveItemData(entry.getKey());
                item.data = entry.getValue();
                itemDataList.put(entry.getKey(), item);
            }
        }
        stuffTime(struct);
        // Ext values become items only for ids with no data column, so a column always wins over
        // an ext value of the same id.
        for (Map.Entry<Integer, Object> entry : struct.extDataTable.entrySet()) {
            if (!itemDataList.containsKey(entry.getKey())) {
                EQCurveItemData item = new EQCurveItemData(entry.getKey());
                item.extData = entry.getValue();
                itemDataList.put(entry.getKey(), item);
            }
        }
        // Runs after the ext loop so the raw int[] just stored under EXT_QUAN is replaced by the
        // parsed CQStruct.
        stuffQuan(struct);
        count = getTotalCount();
        // The file comes unadjusted, so prices are converted to the configured state unless the
        // file's flag says this is not needed; this must precede the line calculation so averages
        // and gaps use the converted prices.
        if (srcStatCQ != QUAN_CHU && !struct.isChuQuanState()) {
            convertQuan(QUAN_CHU, srcStatCQ);
        }
        calculateLines(lines);
        calculateKGap();
        calculateUpArrow(lines);
        // Last, so that values calculated for the lines are included in the check.
        allContentZero = checkAllContentZero();
    }

    /**
     * Each value is taken only when it has the expected type; anything else is ignored without
     * error.
     */
    private void readExt(StuffCurveStruct struct) {
        Object obj = struct.getExtData(EXT_STOCK_CODE);
        if (obj instanceof String) {
            stockCode = (String) obj;
        }
        obj = struct.getExtData(EXT_STOCK_NAME);
        if (obj instanceof String) {
            stockName = (String) obj;
        }
        obj = struct.getExtData(EXT_PERIOD);
        if (obj instanceof Integer) {
            stockPeriod = (Integer) obj;
        }
        obj = struct.getExtData(EXT_TECH_NAME);
        if (obj instanceof String) {
            vipTechName = (String) obj;
        }
        obj = struct.getExtData(EXT_DECIMAL);
        if (obj instanceof Integer) {
            serverDecimal = (Integer) obj;
        }
    }

    /**
     * Both branches write into a new array, so the raw times stay unchanged in baseFile for
     * mergeByTime and setCloudExtData; no time column means no time item.
     */
    private void stuffTime(StuffCurveStruct struct) {
        double[] src = struct.getData(TIME_ID);
        if (src == null) {
            return;
        }
        double[] time = new double[src.length];
        if (isFenshi) {
            stuffTimeArrayFenshi(src, time, 4, 0);
        } else {
            // a day's date comes as (year-1990)MMDD, a minute bar's unpacks to (year-1990)MMDDhhmm: 1990 years back
            stuffTimeArrayKLine(src, time, HexinUtils.isLargePeroid(stockPeriod) ? 4 : 8, 0);
        }
        EQCurveItemData item = new EQCurveItemData(TIME_ID);
        item.data = time;
        itemDataList.put(TIME_ID, item);
    }

    /**
     * Pairs are date, ratio x 10000; an odd trailing element is dropped (length 5 gives n = 2),
     * e.g. {d1, 9500, d2, 10200} gives ratios 0.95 and 1.02.
     */
    private void stuffQuan(StuffCurveStruct struct) {
        Object obj = struct.getExtData(EXT_QUAN);
        if (!(obj instanceof int[])) {
            return;
        }
        int[] pairs = (int[]) obj;
        int n = pairs.length / 2;
        int[] time = new int[n];
        double[] ratio = new double[n];
        for (int i = 0; i < n; i++) {
            time[i] = pairs[i * 2];
            ratio[i] = pairs[i * 2 + 1] / 10000.0;
        }
        Object text = struct.getExtData(EXT_QUAN_TEXT);
        String[] content = text instanceof String ? ((String) text).split("\n") : null;
        // Both ids point to the same CQStruct, so reading either gives the dates, ratios and text
        // together.
        CQStruct cq = new CQStruct(time, ratio, content);
        EQCurveItemData item = new EQCurveItemData(EXT_QUAN);
        item.extData = cq;
        itemDataList.put(EXT_QUAN, item);
        EQCurveItemData textItem = new EQCurveItemData(EXT_QUAN_TEXT);
        textItem.extData = cq;
        itemDataList.put(EXT_QUAN_TEXT, textItem);
    }

    /**
     * Returns false at the first valid non-zero value; if every value is invalid or only extData
     * items exist, hasContent stays false and the result is false as well.
     */
    private boolean checkAllContentZero() {
        boolean hasContent = false;
        for (int key : itemDataList.keys()) {
            if (key == TIME_ID) {
                continue;
            }
            double[] data = getItem(key).data;
            if (data == null) {
                continue;
            }
            for (double d : data) {
                if (isInvalidData(d)) {
                    continue;
                }
                hasContent = true;
                if (d != 0) {
                    return false;
                }
            }
        }
        return hasContent;
    }

    /**
     * Null lines and lines without a description are skipped; each remaining description is
     * handled by calculateValue.
     */
    private void calculateLines(List<TechLine> lines) {
        if (lines == null) {
            return;
        }
        for (TechLine line : lines) {
            if (line != null && line.getLineDesc() != null) {
                calculateValue(line.getLineDesc());
            }
        }
    }

    /**
     * Fills the items of a line: data ids the file holds are taken as they are; a line with tech
     * params and no data of its own gets the moving averages of the close (one per param); the
     * rise lines (8003, 8004) get the change of the close against the close before.
     */
    public void calculateValue(EQCurveLineDesc desc) {
        // Descriptions that need no calculation leave the items as they are.
        if (desc == null || !desc.needCalculateValue()) {
            return;
        }
        int[] ids = desc.getDataIds();
        if (ids == null) {
            return;
        }
        // Read once before the loop, so all ids of this line use the close as it stands now (after
        // convertQuan when stuff calls this).
        EQCurveItemData close = getItem(CLOSE_ID);
        for (int k = 0; k < ids.length; k++) {
            int id = ids[k];
            // Rise lines are calculated only when the file has no column of that id, e.g. close 10
            // then 11 gives 10.0 for 8004 and 1.0 for 8003.
            if (desc.getTechType() == TECH_ZHANGFU || desc.getTechType() == TECH_ZHANGDIE) {
                if (close != null && close.data != null && (baseFile == null || baseFile.getData(id) == null)) {
                    putItem(id, change(close.data, desc.getTechType() == TECH_ZHANGFU));
                }
                continue;
            }
            // A column of the file overwrites whatever the item held, even a value calculated
            // earlier.
            if (baseFile != null && baseFile.getData(id) != null) {
                EQCurveItemData item = getItem(id);
                if (item == null) {
                    item = new EQCurveItemData(id);
                    itemDataList.put(id, item);
                }
                item.data = baseFile.getData(id);
                continue;
            }
            // Param k belongs to id k; a missing, zero or negative param leaves that id unchanged.
            int[] params = desc.getTechParam();
            if (params != null && k < params.length && params[k] > 0 && close != null && close.data != null) {
                double[] ma = new double[close.data.length];
                for (int i = 0; i < ma.length; i++) {
                    ma[i] = MA(close.data, i, params[k]);
                }
                putItem(id, ma);
            }
        }
        // Colours need the rise/down flag and at least two colours, index 0 for rise and 1 for
        // fall.
        if (desc.useRisedownColor() && desc.getColors() != null && desc.getColors().length > 1) {
            for (int id : ids) {
                EQCurveItemData item = getItem(id);
                if (item != null && item.data != null) {
                    item.color = riseDownColors(item.data.length, desc);
                }
            }
        }
    }

    /**
     * Each point's colour key of a rise/fall line: its first colour where the close is not below the open (the
     * price not below the one before where there is no open), else its second.
     */
    private String[] riseDownColors(int length, EQCurveLineDesc desc) {
        // Example: open 10, close 10.5 gives colour 0; without an open, a price of 9.8 after 10
        // gives colour 1, and the first point compares with itself and gets colour 0.
        EQCurveItemData open = getItem(OPEN_ID);
        EQCurveItemData close = getItem(open != null && open.data != null ? CLOSE_ID : PRICE_ID);
        String[] colors = new String[length];
        // Points past the end of the close data keep a null colour.
        for (int i = 0; close != null && close.data != null && i < length && i < close.data.length; i++) {
            // Where the open array is shorter, the close is compared with NULL_VALUE and so always
            // gets colour 0.
            double before = open != null && open.data != null ? (i < open.data.length ? open.data[i] : NULL_VALUE)
                    : close.data[i > 0 ? i - 1 : 0];
            colors[i] = desc.getColor(close.data[i] >= before ? 0 : 1);
        }
        return colors;
    }

    /**
     * The first point, invalid neighbours and a zero previous close give NULL_VALUE, which also
     * avoids dividing by zero in the percent case.
     */
    private double[] change(double[] close, boolean percent) {
        double[] result = new double[close.length];
        for (int i = 0; i < close.length; i++) {
            if (i == 0 || isInvalidData(close[i]) || isInvalidData(close[i - 1]) || close[i - 1] == 0) {
                result[i] = NULL_VALUE;
            } else if (percent) {
                result[i] = (close[i] - close[i - 1]) / close[i - 1] * 100;
            } else {
                result[i] = close[i] - close[i - 1];
            }
        }
        return result;
    }

    /**
     * Reuses an existing item, so its colours and extData survive; only the values are replaced.
     */
    private void putItem(int id, double[] data) {
        EQCurveItemData item = getItem(id);
        if (item == null) {
            item = new EQCurveItemData(id);
            itemDataList.put(id, item);
        }
        item.data = data;
    }

    /** Recalculates the rise lines after the close has changed (ex-rights switch). */
    public void reCalculateKLine_zhangFu() {
        // Uses the lines of the last stuff; nothing happens before the first stuff.
        if (techLines == null) {
            return;
        }
        for (TechLine line : techLines) {
            EQCurveLineDesc desc = line != null ? line.getLineDesc() : null;
            if (desc != null && (desc.getTechType() == TECH_ZHANGFU || desc.getTechType() == TECH_ZHANGDIE)) {
                calculateValue(desc);
            }
        }
    }

    /**
     * Looks for the newest gap that later candles have not closed: an up gap when a low is above
     * the previous high, a down gap when a high is below the previous low.
     */
    private void calculateKGap() {
        EQCurveItemData high = getItem(HIGH_ID);
        EQCurveItemData low = getItem(LOW_ID);
        if (!isKline || high == null || low == null || high.data == null || low.data == null) {
            return;
        }
        double[] h = high.data;
        double[] l = low.data;
        int n = Math.min(h.length, l.length);
        KLineGapModel gap = null;
        // The scan goes from the newest candle back and stops at the first unfilled gap; index 0
        // is never a gap candle because it has no candle before it.
        for (int i = n - 1; i > 0 && gap == null; i--) {
            double gapLow;
            double gapHigh;
            if (l[i] > h[i - 1]) {
                gapLow = h[i - 1];
                gapHigh = l[i];
            } else if (h[i] < l[i - 1]) {
                gapLow = h[i];
                gapHigh = l[i - 1];
            } else {
                continue;
            }
            boolean filled = false;
            for (int j = i + 1; j < n; j++) {
                // Touching counts as filled: for an up gap from 10 to 10.5, a later low of 10 or
                // below closes it; a down gap closes when a later high reaches its top.
                if (l[i] > h[i - 1] ? l[j] <= gapLow : h[j] >= gapHigh) {
                    filled = true;
                    break;
                }
            }
            if (!filled) {
                gap = new KLineGapModel(gapHigh, gapLow, i);
            }
        }
        // Stored even when no gap is found, so a stale gap from earlier data is replaced by null.
        EQCurveItemData item = new EQCurveItemData(KGAP_ID);
        item.extData = gap;
        itemDataList.put(KGAP_ID, item);
    }

    /**
     * Only the tech with UP_ARROW_TECH_ID shares data; the item of the first line whose first id
     * has data is put into the shared map, as the same object, not a copy.
     */
    private void calculateUpArrow(List<TechLine> lines) {
        if (curveSharingData == null || techId != UP_ARROW_TECH_ID || lines == null) {
            return;
        }
        for (TechLine line : lines) {
            EQCurveLineDesc desc = line != null ? line.getLineDesc() : null;
            int[] ids = desc != null ? desc.getDataIds() : null;
            if (ids != null && ids.length > 0 && getItem(ids[0]) != null) {
                curveSharingData.getDataMap().put(UP_ARROW_TECH, getItem(ids[0]));
                return;
            }
        }
    }

    /**
     * The cloud signals: the points whose date is in itemdate are marked 1 in the up-arrow data.
     */
    public void setCloudExtData(ArrayList<String> itemdate, ArrayList<String> itemType) {
        // The lists are stored even when nothing else can be done.
        this.itemdate = itemdate;
        this.itemType = itemType;
        if (curveSharingData == null || itemdate == null || baseFile == null) {
            return;
        }
        // Uses the raw times of the base file, converted with 4 here whatever the period, so the
        // entries of itemdate must match the integer text of that conversion.
        double[] time = baseFile.getData(TIME_ID);
        if (time == null) {
            return;
        }
        double[] marks = new double[time.length];
        double[] converted = new double[time.length];
        stuffTimeArrayKLine(time, converted, 4, 0);
        for (int i = 0; i < converted.length; i++) {
            // A point is marked only on an exact string match; every other point is 0.
            marks[i] = itemdate.contains(String.valueOf((long) converted[i])) ? 1.0 : 0.0;
        }
        EQCurveItemData item = new EQCurveItemData(UP_ARROW_CLOUD);
        item.data = marks;
        curveSharingData.getDataMap().put(UP_ARROW_CLOUD, item);
    }

    /**
     * The lines of a net tech get the values of the answer (data id -> values).
     */
    public void calculateNetTech(List<TechLine> lines, HashMap<Integer, double[]> values) {
        // Only draw ids the answer contains are replaced; each array is right-aligned to the
        // current point count.
        if (lines == null || values == null) {
            return;
        }
        for (TechLine line : lines) {
            EQCurveLineDesc desc = line != null ? line.getLineDesc() : null;
            int[] ids = desc != null ? desc.getDrawDataIds() : null;
            if (ids == null) {
                continue;
            }
            for (int id : ids) {
                double[] data = values.get(id);
                if (data != null) {
                    putItem(id, alignTail(data, getTotalCount()));
                }
            }
        }
    }

    /**
     * The lines of a net tech get empty values until the answer comes.
     */
    public void calculateNetTechForEmptyData(List<TechLine> lines) {
        // Only ids without an item are filled, so an answer that has already arrived is not wiped.
        if (lines == null) {
            return;
        }
        int total = getTotalCount();
        for (TechLine line : lines) {
            EQCurveLineDesc desc = line != null ? line.getLineDesc() : null;
            int[] ids = desc != null ? desc.getDrawDataIds() : null;
            if (ids == null) {
                continue;
            }
            for (int id : ids) {
                if (getItem(id) == null) {
                    double[] empty = new double[total];
                    java.util.Arrays.fill(empty, NULL_VALUE);
                    putItem(id, empty);
                }
            }
        }
    }

    /** Right-aligns data to total points, the missing head being null values. */
    private static double[] alignTail(double[] data, int total) {
        // Example: total 5 and {a, b, c} give {N, N, a, b, c}; 7 values give the last 5; equal
        // length or total <= 0 return the same array.
        if (total <= 0 || data.length == total) {
            return data;
        }
        double[] result = new double[total];
        if (data.length > total) {
            System.arraycopy(data, data.length - total, result, 0, total);
        } else {
            int pad = total - data.length;
            java.util.Arrays.fill(result, 0, pad, NULL_VALUE);
            System.arraycopy(data, 0, result, pad, data.length);
        }
        return result;
    }

    /**
     * Adds the columns of an attached file (same times as the base file) to the items.
     */
    public void mergeExtFile(StuffCurveStruct ext, List<TechLine> lines) {
        // Kept so real-time points can later be merged into it.
        if (ext == null) {
            return;
        }
        this.extFile = ext;
        int total = getTotalCount();
        double[] baseTime = baseFile != null ? baseFile.getData(TIME_ID) : null;
        double[] extTime = ext.getData(TIME_ID);
        for (Map.Entry<Integer, double[]> entry : ext.dataTable.entrySet()) {
            int id = entry.getKey();
            // Columns the base file has are never taken from the attached file.
            if (id == TIME_ID || (baseFile != null && baseFile.getData(id) != null)) {
                continue;
            }
            double[] values = entry.getValue();
            // With times on both sides, values are matched by time; otherwise they are
            // right-aligned to the point count.
            if (baseTime != null && extTime != null) {
                putItem(id, alignByTime(baseTime, extTime, values));
            } else {
                putItem(id, alignTail(values, total));
            }
        }
        // Lines that depend on the attached columns are recalculated now that those columns exist.
        calculateLines(lines);
    }

    /**
     * Example: base times {1, 2, 3}, ext times {2, 3} and values {x, y} give {N, x, y}; for
     * duplicate ext times the last index wins, and times must match exactly.
     */
    private static double[] alignByTime(double[] baseTime, double[] extTime, double[] values) {
        HashMap<Double, Integer> index = new HashMap<Double, Integer>();
        for (int i = 0; i < extTime.length; i++) {
            index.put(extTime[i], i);
        }
        double[] result = new double[baseTime.length];
        for (int i = 0; i < baseTime.length; i++) {
            Integer j = index.get(baseTime[i]);
            result[i] = j != null && j < values.length ? values[j] : NULL_VALUE;
        }
        return result;
    }

    /**
     * Merges the points of add into file by time: points of the same time are replaced, the
     * others keep their order by time.
     */
    private static void mergeByTime(StuffCurveStruct file, StuffCurveStruct add) {
        double[] time = file.getData(TIME_ID);
        double[] addTime = add.getData(TIME_ID);
        if (time == null || addTime == null) {
            return;
        }
        // Sorted by time; add's points are put second, so for an equal time the point of add
        // replaces the one of file.
        TreeMap<Double, int[]> order = new TreeMap<Double, int[]>();
        for (int i = 0; i < time.length; i++) {
            order.put(time[i], new int[]{0, i});
        }
        for (int i = 0; i < addTime.length; i++) {
            order.put(addTime[i], new int[]{1, i});
        }
        // Example: file times {1, 2, 3} and add times {3, 4} give 4 points, the third taken from
        // add.
        int n = order.size();
        // Only file's columns are rebuilt, the time column among them; columns only add has are
        // dropped, and a missing column of add gives NULL_VALUE.
        for (Map.Entry<Integer, double[]> entry : file.dataTable.entrySet()) {
            double[] own = entry.getValue();
            double[] other = add.getData(entry.getKey());
            double[] merged = new double[n];
            int k = 0;
            for (int[] src : order.values()) {
                double[] from = src[0] == 0 ? own : other;
                merged[k++] = from != null && src[1] < from.length ? from[src[1]] : NULL_VALUE;
            }
            entry.setValue(merged);
        }
        for (Map.Entry<Integer, Object> entry : add.extDataTable.entrySet()) {
            file.replaceOrAppendExtData(entry.getKey(), entry.getValue());
        }
        file.setTotalPoint(n);
        // Cleared so that the next convertQuan takes its unadjusted copy from the merged prices.
        file.dataTableCopy = null;
    }

    /** Real-time points of the base file. */
    public void appendRealData(StuffCurveStruct struct, List<TechLine> lines) {
        // A null struct is ignored; without a base file the struct itself becomes the base file.
        if (struct == null) {
            return;
        }
        if (baseFile == null) {
            stuff(struct, lines, rid);
            return;
        }
        mergeByTime(baseFile, struct);
        // stuff clears all items, so columns from the attached file and net-tech values have to be
        // added again after this.
        stuff(baseFile, lines, rid);
    }

    /** Real-time points of the attached file. */
    public void appendRealDataExtfile(StuffCurveStruct struct) {
        // Needs an attached file from an earlier mergeExtFile; merging again realigns every
        // attached column to the base times.
        if (struct == null || extFile == null) {
            return;
        }
        mergeByTime(extFile, struct);
        mergeExtFile(extFile, techLines);
    }

    /**
     * Real-time points of a five-day fenshi: the main line gets them in its base file, the other
     * lines in their attached file.
     */
    public void appendRealDataExtfileForFiveDayFenshi(StuffCurveStruct struct, boolean isMainline) {
        if (isMainline) {
            appendRealData(struct, techLines);
        } else {
            appendRealDataExtfile(struct);
        }
    }

    /** Inserts (older or newer) points into the base file and recalculates. */
    public void insertDataAndHandleData(StuffCurveStruct struct, List<TechLine> lines, String marketId) {
        // The market is set before the merge; older and newer points both go through the time
        // merge.
        if (marketId != null) {
            setMarketId(marketId);
        }
        appendRealData(struct, lines);
    }

    /**
     * The open price of the day (ext 36863): the given one, or the first open (data id 10) of the
     * base file.
     */
    public void handleOpenPrice(Double openPrice) {
        if (baseFile == null) {
            return;
        }
        // An explicit price wins; the fallback is used only when the first value of that column is
        // valid.
        Double price = openPrice;
        if (price == null) {
            double[] open = baseFile.getData(10);
            if (open != null && open.length > 0 && !isInvalidData(open[0])) {
                price = open[0];
            }
        }
        if (price != null) {
            // Stored in the base file's ext data, where calculateMaxMinForFenshi looks for it when
            // ext 6 is absent.
            baseFile.replaceOrAppendExtData(EXT_OPEN_PRICE, price.doubleValue());
        }
    }

    /** The number of time points the data hold, -1 without time. */
    public int prinHQtimeLegth() {
        EQCurveItemData time = getItem(TIME_ID);
        int len = time != null && time.data != null ? time.data.length : -1;
        // Logs on every call.
        Log.i(TAG, "prinHQtimeLegth: " + len);
        return len;
    }

    /**
     * The end of the drawn range for lines that only exist where time exists (US pre/after market
     * fenshi): not past the last point.
     */
    public int getShowAmericanStockAxis(int end) {
        // Example: total 240 and end 300 give 240; with no points end is returned unchanged.
        int total = getTotalCount();
        return total > 0 && end > total ? total : end;
    }

    /**
     * Converts the prices (high, low, open, close) from one ex-rights state to another with the
     * ratios of the ex-rights data. QUAN_CHU gives the unadjusted prices back.
     */
    public void convertQuan(int from, int to) {
        // from is only compared with to; prices are rebuilt from the unadjusted copy each time, so
        // switching states does not stack factors.
        if (from == to || baseFile == null) {
            return;
        }
        EQCurveItemData timeItem = getItem(TIME_ID);
        EQCurveItemData quan = getItem(EXT_QUAN);
        if (timeItem == null || timeItem.data == null) {
            return;
        }
        CQStruct cq = quan != null && quan.extData instanceof CQStruct ? (CQStruct) quan.extData : null;
        double[] time = timeItem.data;
        for (int id : QUAN_REFERENCE_DATAID) {
            // The first conversion snapshots the raw column into dataTableCopy; later ones read
            // from that snapshot.
            double[] raw = baseFile.dataTableCopy != null && baseFile.dataTableCopy.get(id) != null
                    ? baseFile.dataTableCopy.get(id) : baseFile.getData(id);
            if (raw == null) {
                continue;
            }
            if (baseFile.dataTableCopy == null) {
                baseFile.dataTableCopy = new java.util.Hashtable<Integer, double[]>();
            }
            if (!baseFile.dataTableCopy.containsKey(id)) {
                baseFile.dataTableCopy.put(id, raw.clone());
            }
            double[] result = raw.clone();
            // For QUAN_CHU, or without ex-rights dates, the raw prices are put back unchanged.
            if (to != QUAN_CHU && cq != null && cq.getTime() != null) {
                for (int i = 0; i < result.length && i < time.length; i++) {
                    if (isInvalidData(result[i])) {
                        continue;
                    }
                    double factor = 1;
                    // Forward multiplies by the ratio of every date after the point, back divides
                    // by the ratio of every date at or before it; e.g. ratio 0.9 makes a price of
                    // 10 before the date 9 forward, and a price of 9 on or after it 10 back.
                    for (int c = 0; c < cq.getTime().length; c++) {
                        boolean after = time[i] >= cq.getTime()[c];
                        if (to == QUAN_FOREWARD && !after) {
                            factor *= cq.getRatio()[c];
                        } else if (to == QUAN_BACK && after) {
                            factor /= cq.getRatio()[c];
                        }
                    }
                    result[i] = raw[i] * factor;
                }
            }
            // Results go into the items only; baseFile keeps its raw columns.
            putItem(id, result);
        }
        baseFile.setChuQuanState(false);
    }

    /**
     * Recalculates the lines and their max/min over start..end after the prices changed.
     */
    public void recalculate(int start, int end, List<TechLine> lines) {
        // Lines first so the ranges include the new values; the clear makes each class start fresh
        // instead of widening old bounds.
        calculateLines(lines);
        clearDataBeforeCalculateMaxMinValue();
        if (lines != null) {
            for (TechLine line : lines) {
                if (line != null && line.getLineDesc() != null) {
                    calculateMaxMinValue(start, end, line.getLineDesc());
                }
            }
        }
    }

    public void clearDataBeforeCalculateMaxMinValue() {
        maxMinList.clear();
    }

    /**
     * The max/min of the line's data over start..end, merged into the max/min of its class.
     */
    public void calculateMaxMinValue(int start, int end, EQCurveLineDesc desc) {
        // Lines that neither need a max/min nor are drawn add nothing to their class.
        if (desc == null || (!desc.needCalculateMaxMin() && !desc.showGraph())) {
            return;
        }
        int[] ids = desc.getCalculateDataIds();
        if (ids == null) {
            return;
        }
        double max = -Double.MAX_VALUE;
        double min = Double.MAX_VALUE;
        for (int id : ids) {
            EQCurveItemData item = getItem(id);
            if (item == null || item.data == null) {
                continue;
            }
            int from = Math.max(0, start);
            // end <= 0 means up to the last point; a negative start is clamped to 0, e.g. values
            // {3, N, 7} give max 7 and min 3.
            int to = end <= 0 ? item.data.length : Math.min(end, item.data.length);
            for (int i = from; i < to; i++) {
                double d = item.data[i];
                if (isInvalidData(d)) {
                    continue;
                }
                max = Math.max(max, d);
                min = Math.min(min, d);
            }
        }
        // No valid value in range leaves max < min, and nothing is stored.
        if (max < min) {
            return;
        }
        // Keeps zero on the scale, e.g. 2..5 becomes 0..5.
        if (desc.isRelayZeroAxis()) {
            max = Math.max(max, 0);
            min = Math.min(min, 0);
        }
        putMaxMin(desc, max, min);
    }

    /**
     * Lines of one class share one tag; the first line sets it, later ones widen it, e.g. 8..12
     * and 9..14 give 8..14, unless needntCoverMaxmin keeps the existing bounds.
     */
    private void putMaxMin(EQCurveLineDesc desc, double max, double min) {
        TagMaxMin tag = getMaxMin(desc.getClassId());
        if (tag == null) {
            tag = new TagMaxMin();
            maxMinList.put(desc.getClassId(), tag);
        }
        if (tag.isSet() && !desc.needntCoverMaxmin()) {
            max = Math.max(max, tag.getMaxValue());
            min = Math.min(min, tag.getMinValue());
        } else if (tag.isSet()) {
            return;
        }
        tag.setMaxValue(max);
        tag.setMinValue(min);
        tag.calculateCenter();
    }

    /**
     * Fenshi price scale: symmetric around the close of the day before (ext 6, else the open
     * price 36863) so that the centre line is that close.
     */
    public void calculateMaxMinForFenshi(EQCurveLineDesc desc, boolean isCalculateSpecifiyLine) {
        // The range is merged first, then centred: e.g. centre 10, max 10.4 and min 9.7 give diff
        // 0.4 and a scale of 9.6..10.4.
        if (desc == null) {
            return;
        }
        calculateMaxMinValue(0, getTotalCount(), desc);
        TagMaxMin tag = getMaxMin(desc.getClassId());
        double center = baseFile != null ? baseFile.optExtDouble(EXT_PRE_CLOSE) : Integer.MIN_VALUE;
        if (center == Integer.MIN_VALUE && baseFile != null) {
            center = baseFile.optExtDouble(EXT_OPEN_PRICE);
        }
        // Integer.MIN_VALUE counts as absent; a missing tag or a non-positive centre leaves the
        // merged range as it is.
        if (tag == null || center == Integer.MIN_VALUE || center <= 0) {
            return;
        }
        double diff = Math.max(Math.abs(tag.getMaxValue() - center), Math.abs(center - tag.getMinValue()));
        // A flat line would give a zero-height scale, so 1% of the centre is used: centre 10 gives
        // 9.9..10.1.
        if (diff == 0) {
            diff = center * 0.01;
        }
        tag.setMaxValue(center + diff);
        tag.setMinValue(center - diff);
        tag.calculateCenter();
    }

    /**
     * The scale (sacleTag) takes the max/min of the first line that marks it (calculate max/min).
     */
    public boolean findScaleMaxMinTag(EQCurveLineDesc desc) {
        // Must follow calculateMaxMinValue for the line's class; when false is returned, sacleTag
        // keeps its previous tag.
        if (desc == null || !desc.needCalculateMaxMin()) {
            return false;
        }
        TagMaxMin tag = getMaxMin(desc.getClassId());
        if (tag == null || !tag.isSet()) {
            return false;
        }
        sacleTag = tag;
        return true;
    }
}
