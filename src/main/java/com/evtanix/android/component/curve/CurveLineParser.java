/*
 * Fills one EQCurveLineDesc from attribute text. Each addXxxStruct overwrites one field of the
 * single desc made with the parser, so getEQCurveLineDesc hands out the object that later add
 * calls keep changing. List attributes go through split, which cuts on the literal separator, and
 * then through parseInts. Numbers go through parseInt, which turns blank or unparsable text into
 * 0. Readers then use the desc's flag tests on paramType and its fallback getters for data ids.
 */
package com.evtanix.android.component.curve;

import com.evtanix.util.Log;

/**
 * Builds the description of one curve line from the attributes of an "oneline" item of curve.xml
 * or of a tech answer of the server: each addXxxStruct takes the attribute text and the separator
 * of its items.
 */
public class CurveLineParser {

    private static final String TAG = "CurveLineParser";

    /**
     * Created once and never replaced, so one parser describes exactly one line.
     */
    private EQCurveLineDesc desc;

    public CurveLineParser() {
        desc = new EQCurveLineDesc();
    }

    public EQCurveLineDesc getEQCurveLineDesc() {
        return desc;
    }

    /**
     * One curve line: its data ids, colours, line type, name, value type and flags. paramType
     * holds a value kind in its low four bits and independent flags above them.
     */
    public static class EQCurveLineDesc {
        /**
         * Null until addColorsStruct gets non-blank text, which it stores trimmed.
         */
        private String[] colors;         //线颜色（ThemeManager.getCurveColor 的颜色名或 #RRGGBB）
        private int[] dataIds;           //数据ids
        private int lineType;            //线类型
        private int classId;             //自由指标的classId
        private String paramName;        //指标参数名称
        private int paramType;           //指标参数类型
        private int paramDiv;            //指标参数除数
        private int paramDec;            //指标参数倍率
        private int[] calculateDataIds;  //计算最大最小值依赖的数据id
        private int[] drawDataIds;       //绘制依赖的数据id
        private int techType;            //指标类型
        private int[] techParam;         //指标参数列表
        private String targetTextColor;  //注记颜色
        private String[] syncParamName;  //同步的参数名
        private boolean maxMinEqu;       //最大值与最小值相等时仍显示
        private String endName;          //名称后缀
        private String unit;             //值的单位
        private float lineWidth;         //线宽
        private int level;               //指标层级
        private String drawActionType;   //绘制方式

        /**
         * Value kinds live in the low four bits and are compared as whole values after masking
         * with CURVE_PARAM_TYPE_MASK, not tested bit by bit. CURVE_PARAM_VALUE (0) matches none of
         * the isXxxType tests.
         */
        public final static int CURVE_PARAM_PRICE = 0x00000001;
        public final static int CURVE_PARAM_SCALE = 0x00000002;
        public final static int CURVE_PARAM_SCALE100 = 0x00000003;
        public final static int CURVE_PARAM_VOL = 0x00000004;
        public final static int CURVE_PARAM_TIME = 0x00000005;
        public final static int CURVE_PARAM_VALUE = 0x00000000;
        public final static int CURVE_PARAM_TYPE_MASK = 0x0000000F;

        /**
         * Single-bit flags above the type nibble. They combine freely with one value kind: 0x21 is
         * CURVE_PARAM_SHOWTEXT with CURVE_PARAM_PRICE.
         */
        public final static int CURVE_PARAM_CALCULATE_MAXMIN = 0x00000010;
        public final static int CURVE_PARAM_SHOWTEXT = 0x00000020;
        public final static int CURVE_PARAM_NOTSHOWGRAPH = 0x00000040;
        public final static int CURVE_PARAM_USESERVER_DECIMAL = 0x00000080;
        public final static int CURVE_PARAM_USERISEDOWN_COLOR = 0x00000100;
        public final static int CURVE_PARAM_USEFIXED_COLOR = 0x00000200;
        public final static int CURVE_PARAM_NOTCALCULATE_VALUE = 0x00000400;
        public final static int CURVE_PARAM_REFERENCE_CALUM = 0x00000800;
        public final static int CURVE_PARAM_SCALEDEPEND = 0x00001000;
        public final static int CURVE_PARAM_FLOATERDEPEND_X = 0x00002000;
        public final static int CURVE_PARAM_USELASTEST = 0x00004000;
        public final static int CURVE_PARAM_USEEXTDATA = 0x00008000;
        public final static int CURVE_PARAM_HASSUBSCALE = 0x00010000;
        public final static int CURVE_PARAM_CURSORDEPEND = 0x00020000;
        public final static int CURVE_PARAM_HIDDEN_TARGETNAME = 0x00040000;
        public final static int CURVE_PARAM_NOTCOVER_MAXMIN = 0x00080000;
        public final static int CURVE_PARAM_FLOATERDEPEND_Y = 0x00100000;
        public final static int CURVE_PARAM_SHOWTEXT_HORI = 0x00200000;
        public final static int CURVE_PARAM_ZERO_AXIS = 0x00400000;          //以0轴为界（红绿柱）
        public final static int CURVE_PARAM_RELAY_ZERO_AXIS = 0x00800000;    //最大最小值包含0轴
        public final static int CURVE_PARAM_ZERO_LINE_DOTTED = 0x01000000;   //0轴画虚线
        public final static int CURVE_PARAM_LABEL_ONLY = 0x02000000;         //只显示注记，不画线
        public final static int CURVE_PARAM_DRAW_POINT = 0x04000000;         //画点
        public final static int CURVE_PARAM_SHOW_IN_VERTICAL_TABLE = 0x08000000; //竖屏表格中显示
        public final static int CURVE_PARAM_SHOWTEXT_NOVALUE = 0x10000000;   //无值时仍显示注记

        /**
         * Inverted test: the graph shows unless CURVE_PARAM_NOTSHOWGRAPH is set, so a paramType of
         * 0 still draws. needCalculateValue works the same way.
         */
        public boolean showGraph() { return !is(CURVE_PARAM_NOTSHOWGRAPH); }

        public boolean showIndicator() { return is(CURVE_PARAM_SHOWTEXT); }

        public boolean isShowHoriIndicator() { return is(CURVE_PARAM_SHOWTEXT_HORI); }

        public boolean needCalculateMaxMin() { return is(CURVE_PARAM_CALCULATE_MAXMIN); }

        public boolean needntCoverMaxmin() { return is(CURVE_PARAM_NOTCOVER_MAXMIN); }

        public boolean needCalculateValue() { return !is(CURVE_PARAM_NOTCALCULATE_VALUE); }

        public boolean useServerDecimal() { return is(CURVE_PARAM_USESERVER_DECIMAL); }

        public boolean useRisedownColor() { return is(CURVE_PARAM_USERISEDOWN_COLOR); }

        public boolean useFixedColor() { return is(CURVE_PARAM_USEFIXED_COLOR); }

        public boolean calculateMaxminWithReference() { return is(CURVE_PARAM_REFERENCE_CALUM); }

        public boolean isScaleDepend() { return is(CURVE_PARAM_SCALEDEPEND); }

        public boolean isFloaterDependX() { return is(CURVE_PARAM_FLOATERDEPEND_X); }

        public boolean isFloaterDependY() { return is(CURVE_PARAM_FLOATERDEPEND_Y); }

        public boolean useExtData() { return is(CURVE_PARAM_USEEXTDATA); }

        public boolean hiddenTargetName() { return is(CURVE_PARAM_HIDDEN_TARGETNAME); }

        public boolean isZeroAxis() { return is(CURVE_PARAM_ZERO_AXIS); }

        public boolean isRelayZeroAxis() { return is(CURVE_PARAM_RELAY_ZERO_AXIS); }

        public boolean isZeroLineDotted() { return is(CURVE_PARAM_ZERO_LINE_DOTTED); }

        public boolean isLabelOnly() { return is(CURVE_PARAM_LABEL_ONLY); }

        public boolean isDrawPoint() { return is(CURVE_PARAM_DRAW_POINT); }

        public boolean isShowInVerticalTable() { return is(CURVE_PARAM_SHOW_IN_VERTICAL_TABLE); }

        public boolean isShowTextWhenNoValue() { return is(CURVE_PARAM_SHOWTEXT_NOVALUE); }

        /**
         * The flags are masked off first, so 0x23 (SHOWTEXT plus SCALE100) still counts as a
         * percent type.
         */
        public boolean isPercentType() { return (paramType & CURVE_PARAM_TYPE_MASK) == CURVE_PARAM_SCALE100; }

        public boolean isTimeType() { return (paramType & CURVE_PARAM_TYPE_MASK) == CURVE_PARAM_TIME; }

        public boolean isScaleType() { return (paramType & CURVE_PARAM_TYPE_MASK) == CURVE_PARAM_SCALE; }

        public boolean isPriceType() { return (paramType & CURVE_PARAM_TYPE_MASK) == CURVE_PARAM_PRICE; }

        public boolean isVolType() { return (paramType & CURVE_PARAM_TYPE_MASK) == CURVE_PARAM_VOL; }

        public boolean isMaxMinEqu() { return maxMinEqu; }

        /**
         * @return the colour key at index, or null when there is none
         */
        public String getColor(int index) {
            // A negative index, an index past the end or no colours all give null instead of
            // throwing: index 3 of a two-colour list gives null.
            if (colors != null && index >= 0 && index < colors.length) {
                return colors[index];
            }
            return null;
        }

        public String[] getColors() { return colors; }

        public int[] getDataIds() { return dataIds; }

        public void setDataIds(int[] dataIds) { this.dataIds = dataIds; }

        public int getLineType() { return lineType; }

        public int getClassId() { return classId; }

        public String getParamName() { return paramName; }

        public void setParamName(String paramName) { this.paramName = paramName; }

        public int getParamType() { return paramType; }

        public int getParamDiv() { return paramDiv; }

        public int getParamDec() { return paramDec; }

        /**
         * The data ids the max/min is calculated from; the data ids to draw when none are given.
         */
        public int[] getCalculateDataIds() {
            // Falls back through two levels: calculateDataIds, then drawDataIds, then dataIds. A
            // line that gives only data ids therefore uses them both for max/min and for drawing.
            return calculateDataIds != null ? calculateDataIds : getDrawDataIds();
        }

        /**
         * The data ids to draw; the data ids of the line when none are given.
         */
        public int[] getDrawDataIds() {
            return drawDataIds != null ? drawDataIds : dataIds;
        }

        public void setDrawDataIds(int[] drawDataIds) { this.drawDataIds = drawDataIds; }

        public int getTechType() { return techType; }

        public int[] getTechParam() { return techParam; }

        public void setTechParam(int[] techParam) { this.techParam = techParam; }

        public String getTargetTextColor() { return targetTextColor; }

        public String[] getSyncParamName() { return syncParamName; }

        public String getEndName() { return endName; }

        public String getUnit() { return unit; }

        public float getLineWidth() { return lineWidth; }

        public int getLevel() { return level; }

        public String getDrawActionType() { return drawActionType; }

        /**
         * Every bit of the mask must be set.
         */
        private boolean is(int mask) {
            // Needs all bits of mask set. Every caller passes a single bit, where this is the same
            // as testing that bit.
            return (paramType & mask) == mask;
        }
    }

    public void addDataIdsStruct(String value, String split) {
        // Blank or null text sets dataIds to null rather than keeping the earlier ids, unlike
        // addColorsStruct.
        desc.dataIds = parseInts(value, split, 10);
    }

    /**
     * Colours are colour keys of ThemeManager.getCurveColor ("red", "green", ... or "#RRGGBB").
     */
    public void addColorsStruct(String value, String split) {
        // Blank text returns early, so earlier colours stay. "red, #FF0000" with "," becomes "red"
        // and "#FF0000" after trimming.
        String[] items = split(value, split);
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.length; i++) {
            items[i] = items[i].trim();
        }
        desc.colors = items;
    }

    public void addLineTypeStruct(String value, String split) {
        // Blank text leaves lineType as it was, 0 if never set. Unparsable text is logged and also
        // leaves it unchanged, unlike parseInt, which would give 0.
        if (value == null || value.trim().length() == 0) {
            return;
        }
        try {
            desc.lineType = Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            Log.e(TAG, "addLineTypeStruct: no line type " + value);
        }
    }

    public void addParamNameStruct(String value, String split) {
        if (value != null && value.trim().length() > 0) {
            // Blank names are ignored, but a non-blank one is kept untrimmed, with its leading and
            // trailing spaces.
            desc.paramName = value;
        }
    }

    /** paramType is hex. */
    public void addParamTypeStruct(String value, String split) {
        // Hex, with an optional 0x, 0X or # prefix: "0x21" and "21" both give 0x21, which is
        // CURVE_PARAM_SHOWTEXT with CURVE_PARAM_PRICE.
        desc.paramType = parseInt(value, 16);
    }

    public void addParamDivStruct(String value, String split) {
        // paramDiv, paramDec, classId, techType and level all go through parseInt, so bad or blank
        // text sets them to 0 rather than keeping an earlier value.
        desc.paramDiv = parseInt(value, 10);
    }

    public void addParamDecStruct(String value, String split) {
        desc.paramDec = parseInt(value, 10);
    }

    public void addClassIdStruct(String value, String split) {
        desc.classId = parseInt(value, 10);
    }

    public void addCalculateDataIdsStruct(String value, String split) {
        desc.calculateDataIds = parseInts(value, split, 10);
    }

    public void addDrawDataIdsStruct(String value, String split) {
        desc.drawDataIds = parseInts(value, split, 10);
    }

    public void addTechTypeStruct(String value, String split) {
        desc.techType = parseInt(value, 10);
    }

    /** The annotation colour is a colour key as the line colours. */
    public void addTargetTextColorStruct(String value, String split) {
        // Trimmed but not checked, so blank text stores an empty string and null stores null.
        desc.targetTextColor = value != null ? value.trim() : null;
    }

    public void addTechParamStruct(String value, String split) {
        desc.techParam = parseInts(value, split, 10);
    }

    /**
     * Blank text gives a null array, which is stored, so it clears earlier sync names.
     */
    public void addSyncParamNameStruct(String value, String split) {
        String[] items = split(value, split);
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                items[i] = items[i].trim();
            }
        }
        desc.syncParamName = items;
    }

    public void addMaxMinEquStruct(String value, String split) {
        // Only "true" in any case, or "1", gives true. Anything else, null included, resets the
        // flag to false.
        desc.maxMinEqu = value != null && ("true".equalsIgnoreCase(value.trim()) || "1".equals(value.trim()));
    }

    public void addEndNameStruct(String value, String split) {
        // endName, unit and drawActionType are stored raw, null and blank text included.
        desc.endName = value;
    }

    public void addUnitStruct(String value, String split) {
        desc.unit = value;
    }

    public void addTechLineWidthStruct(String value, String split) {
        if (value == null || value.trim().length() == 0) {
            return;
        }
        try {
            // As in addLineTypeStruct, blank or unparsable text keeps the previous width, 0 if
            // never set.
            desc.lineWidth = Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            Log.e(TAG, "addTechLineWidthStruct: no width " + value);
        }
    }

    public void addTechLevelStruct(String value, String split) {
        desc.level = parseInt(value, 10);
    }

    public void addDrawActionTypeStruct(String value, String split) {
        desc.drawActionType = value;
    }

    /**
     * Cuts on the separator as literal text, not as a regular expression, and keeps empty pieces:
     * "1,,2" gives "1", "", "2", and "1,2," ends with "". Pieces are not trimmed here.
     */
    private static String[] split(String value, String split) {
        if (value == null || value.trim().length() == 0) {
            return null;
        }
        // With a null or empty separator, or one that is absent from the text, the whole untrimmed
        // text is the single item.
        if (split == null || split.length() == 0 || value.indexOf(split) < 0) {
            return new String[]{value};
        }
        java.util.ArrayList<String> items = new java.util.ArrayList<String>();
        int start = 0;
        int index;
        while ((index = value.indexOf(split, start)) >= 0) {
            items.add(value.substring(start, index));
            // Skips the whole separator, so a multi-character one such as "||" works.
            start = index + split.length();
        }
        items.add(value.substring(start));
        return items.toArray(new String[items.size()]);
    }

    /**
     * Returns null for blank text. Each piece goes through parseInt, so an empty piece becomes 0:
     * "1,,2" gives 1, 0, 2.
     */
    private static int[] parseInts(String value, String split, int radix) {
        String[] items = split(value, split);
        if (items == null) {
            return null;
        }
        int[] result = new int[items.length];
        for (int i = 0; i < items.length; i++) {
            result[i] = parseInt(items[i], radix);
        }
        return result;
    }

    /**
     * Never throws: null, empty or unparsable text gives 0, and the unparsable case is also
     * logged.
     */
    private static int parseInt(String value, int radix) {
        if (value == null) {
            return 0;
        }
        String v = value.trim();
        // Prefixes are stripped only for radix 16, so "#10" read as decimal fails and gives 0.
        if (radix == 16 && (v.startsWith("0x") || v.startsWith("0X"))) {
            v = v.substring(2);
        } else if (radix == 16 && v.startsWith("#")) {
            v = v.substring(1);
        }
        if (v.length() == 0) {
            return 0;
        }
        try {
            // Parsed as a long and then cut to int, so eight hex digits fit: "80000000" gives a
            // negative int with the top bit set. Longer values keep only their low 32 bits.
            return (int) Long.parseLong(v, radix);
        } catch (NumberFormatException e) {
            Log.e(TAG, "parseInt: no number " + value);
            return 0;
        }
    }
}
