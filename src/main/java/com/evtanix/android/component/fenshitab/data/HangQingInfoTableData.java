/*
 * Holds the quote-table layout for one market type: the constructor picks a matched pair of
 * field-id and label arrays, either the full set or the shorter pop-up set, by the type code and
 * the isPop flag. Values and colors start unset. resetData fills one placeholder row per id, and
 * parseStuffTableStruct replaces the rows with data looked up by id in a StuffTableStruct. Callers
 * read labels, ids, values and colors through the getters, where row i of each array describes the
 * same field. Ids and labels point at shared static arrays, while values and colors are rebuilt on
 * each reset or successful parse.
 */
package com.evtanix.android.component.fenshitab.data;

import com.evtanix.middleware.data.mobile.StuffTableStruct;

public class HangQingInfoTableData {
    /**
     * Type codes passed to the constructor; the switches in initData and initDataPop choose the
     * field tables by these values.
     */
    public static final int HANGQINGTYPE_GG = 1;
    public static final int HANGQINGTYPE_HK = 2; // 港股
    public static final int HANGQINGTYPE_US = 3; // 美股
    public static final int HANGQINGTYPE_DP = 4; // 大盘
    public static final int HANGQINGTYPE_ZQ = 5; // 债券
    public static final int HANGQINGTYPE_GGQQ = 6; // 期权
    public static final int HANGQINGTYPE_GJS = 7; // 贵金属
    public static final int HANGQINGTYPE_A50 = 8; // A50
    public static final int HANGQINGTYPE_GZQH = 9; // 国债期货
    public static final int HANGQINGTYPE_SANBAN = 10; // 三板
    public static final int HANGQINGTYPE_SANBAN_ZHISHU = 11; // 三板指数
    /**
     * Shares the value 12 with HANGQINGTYPE_GJDP, so the switch case written for this constant
     * also serves that type.
     */
    public static final int HANGQINGTYPE_LDGJS = 12;
    public static final int HANGQINGTYPE_GJDP = 12; // 国际大盘
    /**
     * Shares the value 13 with HANGQINGTYPE_HKDP, so one switch case covers both constants.
     */
    public static final int HANGQINGTYPE_SHGOLD = 13; // 上海金
    public static final int HANGQINGTYPE_HKDP = 13; // 港股大盘

    /**
     * Full-table field ids; entry i is fetched from StuffTableStruct and shown under
     * GGDATANAMES[i], so both arrays must keep the same length and order (21 entries each here).
     */
    private static final int[] GGDATAIDS = {7, 8, 34311, 54, 9, 34312, 69, 13, 50, 70, 19, 53, 34304, 15, 407, 91, 14, 34306, 34305, 34307, 402};
    private static final String[] GGDATANAMES = {"开盘", "最高", "量比", "均价", "最低", "换手", "涨停", "总手", "振幅", "跌停", "金额", "委比", "市盈(动)", "内盘", "流通股", "市盈(静)", "外盘", "流通值", "市净率", "总市值", "总股本"};

    private static final int[] ZQDATAIDS = {7, 8, 34311, 54, 9, 34312, 69, 13, 50, 70, 19, 53, 15, 14};
    private static final String[] ZQDATANAMES = {"开盘", "最高", "量比", "均价", "最低", "换手", "涨停", "总手", "振幅", "跌停", "金额", "委比", "内盘", "外盘"};

    private static final int[] USDATAIDS = {7, 95, 6, 96, 34304, 34307, 1705, 402, 34305, 1002, 1212, 1216, 1213, 50, 1211};
    private static final String[] USDATANAMES = {"开盘", "52周高", "昨收", "52周低", "市盈率(动)", "市值", "市盈率(静)", "总股本", "市净率", "每股收益", "股息额", "卖空率", "股息率", "贝塔系数", "机构持仓"};

    // 大盘数据字段
    private static final int[] DPDATAIDS = {34311, 6, 8, 34312, 7, 9, 50, 13, 34352, 54, 19, 22, 38, 37, 23, 39, 90, 661, 92};
    private static final String[] DPDATANAMES = {"量比", "昨收", "最高", "换手", "开盘", "最低", "振幅", "总手", "委比", "均价", "金额", "委买", "上涨", "平盘", "委卖", "下跌", "流通值", "市盈动", "总市值"};

    // 港股大盘
    private static final int[] HKDPDATAIDS = {6, 50, 34311, 34352, 13, 22, 19, 23, 38, 37, 39};
    private static final String[] HKDPDATANAMES = {"昨收", "振幅", "量比", "委比", "成交量", "委买", "成交额", "委卖", "上涨", "平盘", "下跌"};

    // 国际大盘
    private static final int[] GJDPDATAIDS = {7, 8, 6, 9, 13, 34315, 34318};
    private static final String[] GJDPDATANAMES = {"开盘", "最高", "昨收", "最低", "总量", "涨幅", "涨跌"};

    // 股票期权
    private static final int[] GGQQDATAIDS = {7, 8, 34311, 54, 9, 53, 69, 13, 50, 70, 49, 34318, 15, 66, 283, 14, 72, 280, 19};
    private static final String[] GGQQDATANAMES = {"开盘", "最高", "量比", "均价", "最低", "委比", "涨停", "总手", "涨幅", "跌停", "现手", "涨跌", "内盘", "昨结", "行权日", "外盘", "今结", "行权价", "金额"};

    // A50期货
    private static final int[] A50DATAIDS = {10, 7, 8, 34318, 6, 9, 34315, 49, 54, 50, 13, 19, 65, 66, 69, 34355, 1313235, 70};
    private static final String[] A50DATANAMES = {"成交", "开盘", "最高", "涨跌", "昨收", "最低", "涨幅", "现手", "均价", "振幅", "总手", "金额", "持仓", "结算", "涨停", "日增仓", "开平", "跌停"};

    // 国债期货
    private static final int[] GZQHDATAIDS = {14, 66, 8, 15, 7, 9, 50, 13, 53, 54, 19, 34311, 69, 70, 33284};
    private static final String[] GZQHDATANAMES = {"外盘", "昨结", "最高", "内盘", "开盘", "最低", "振幅", "总手", "委比", "均价", "金额", "量比", "涨停", "跌停", "期现差"};

    // 港股通数据字段
    private static final int[] HKDATAIDS = {6, 34311, 54, 34312, 13, 50, 19, 53, 15, 34304, 14, 91, 407, 402, 34306, 34307, 34343, 34305, 34344};
    private static final String[] HKDATANAMES = {"昨收", "量比", "均价", "换手", "成交量", "振幅", "成交额", "委比", "内盘", "市盈率(动)", "外盘", "市盈率(静)", "流通股", "总股本", "流通值", "总市值", "参与CAS", "市净率", "参与VCM"};

    // 三板数据字段
    private static final int[] SANBANDATAIDS = {7, 8, 34311, 54, 9, 34312, 69, 13, 50, 70, 19, 53, 34304, 15, 14, 91, 407, 34307, 34305, 34306, 402};
    private static final String[] SANBANDATANAMES = {"开盘", "最高", "量比", "均价", "最低", "换手", "涨停", "总手", "振幅", "跌停", "金额", "委比", "市盈(动)", "内盘", "外盘", "市盈(静)", "流通股", "总市值", "市净率", "流通值", "总股本"};

    // 弹窗界面使用DataId
    private static final int[] GGDATAIDS_POP = {69, 54, 14, 70, 50, 15, 13, 34311, 91, 53, 34305, 34304, 407, 402, 34307, 34306};

    /**
     * Same index pairing as GGDATAIDS_POP above: 16 labels for 16 ids, a reordered subset of the
     * full table's 21 fields.
     */
    private static final String[] GGDATANAMES_POP = {"涨停", "均价", "外盘", "跌停", "振幅", "内盘", "总手", "量比", "市盈(静)", "委比", "市净率", "市盈(动)", "流通股", "总股本", "总市值", "流通值"};

    private static final int[] ZQDATAIDS_POP = {69, 54, 14, 70, 50, 15, 13, 34311, 53};
    private static final String[] ZQDATANAMES_POP = {"涨停", "均价", "外盘", "跌停", "振幅", "内盘", "总手", "量比", "委比"};

    private static final int[] USDATAIDS_POP = {95, 50, 1213, 96, 1211, 1212, 1002, 34304, 402, 1216, 34305, 34307};

    private static final String[] USDATANAMES_POP = {"52周高", "贝塔系数", "股息率", "52周低", "机构持仓", "股息额", "每股收益", "市盈率", "总股本", "卖空率", "市净率", "市值"};

    private static final int[] DPDATAIDS_POP = {6, 13, 50, 7, 34311, 34352, 22, 38, 37, 23, 39, 661, 90, 92};
    private static final String[] DPDATANAMES_POP = {"昨收", "总手", "振幅", "开盘", "量比", "委比", "委买", "上涨", "平盘", "委卖", "下跌", "市盈动", "流通值", "总市值"};

    private static final int[] HKDPDATAIDS_POP = {6, 34311, 22, 50, 34352, 23, 38, 37, 19, 39};
    private static final String[] HKDPDATANAMES_POP = {"昨收", "量比", "委买", "振幅", "委比", "委卖", "上涨", "平盘", "成交额", "下跌"};

    private static final int[] A50DATAIDS_POP = {1313235, 54, 6, 66, 34318, 10, 34315, 49, 34355, 50, 19, 65};
    private static final String[] A50DATANAMES_POP = {"开平", "均价", "昨收", "结算", "涨跌", "成交", "涨幅", "现手", "日增仓", "振幅", "金额", "持仓"};

    private static final int[] GZQHDATAIDS_POP = {69, 54, 14, 70, 66, 15, 13, 34311, 33284, 53, 50};
    private static final String[] GZQHDATANAMES_POP = {"涨停", "均价", "外盘", "跌停", "昨结", "内盘", "总手", "量比", "期现差", "委比", "振幅"};

    private static final int[] HKDATAIDS_POP = {54, 53, 14, 50, 34311, 15, 6, 91, 34343, 34305, 34304, 34344, 407, 402, 34307, 34306};
    private static final String[] HKDATANAMES_POP = {"均价", "委比", "外盘", "振幅", "量比", "内盘", "昨收", "市盈(静)", "参与CAS", "市净率", "市盈(动)", "参与VCM", "流通股", "总股本", "总市值", "流通值"};

    private static final int[] GGQQDATAIDS_POP = {69, 54, 66, 70, 7, 72, 34318, 15, 49, 50, 14, 53, 13, 283, 19, 34311, 280};
    private static final String[] GGQQDATANAMES_POP = {"涨停", "均价", "昨结", "跌停", "开盘", "今结", "涨跌", "内盘", "现手", "涨幅", "外盘", "委比", "总手", "行权日", "金额", "量比", "行权价"};

    private static final int[] GJDPDATAIDS_POP = {13, 34315, 34318};
    private static final String[] GJDPDATANAMES_POP = {"总量", "涨幅", "涨跌"};

    private static final int[] SANBANDATAIDS_POP = {69, 54, 34307, 70, 14, 34312, 50, 15, 53, 34311, 91, 407, 34305, 34304, 34306, 402};
    private static final String[] SANBANDATANAMES_POP = {"涨停", "均价", "总市值", "跌停", "外盘", "换手", "振幅", "内盘", "委比", "量比", "市盈(静)", "流通股", "市净率", "市盈(动)", "流通值", "总股本"};
    /**
     * 当前大盘类型
     */
    private int mCurrentHangQingType = 0;
    /**
     * 数据Id
     */
    private int[] mDataIds;
    /**
     * 数据栏目描述(中文)
     */
    private String[] mDataNames;
    /**
     * 数据值
     */
    private String[][] mDataValues;
    /**
     * 数据颜色
     */
    private int[][] mDataColors;

    /**
     * The pop-up or full choice is made once here; mDataValues and mDataColors stay null until
     * resetData or a successful parseStuffTableStruct.
     */
    public HangQingInfoTableData(boolean isPop, int currentHangQingType) {
        mCurrentHangQingType = currentHangQingType;
        if (isPop) {
            initDataPop();
        } else {
            initData();
        }
    }

    /**
     * 弹窗数据使用
     */
    private void initDataPop() {
        // A type with no case here, such as HANGQINGTYPE_GJS (7), leaves mDataIds and mDataNames
        // null, and resetData then does nothing.
        switch (mCurrentHangQingType) {
            case HANGQINGTYPE_GG:
                mDataIds = GGDATAIDS_POP;
                mDataNames = GGDATANAMES_POP;
                break;
            case HANGQINGTYPE_HK:
                mDataIds = HKDATAIDS_POP;
                mDataNames = HKDATANAMES_POP;
                break;
            case HANGQINGTYPE_US:
                mDataIds = USDATAIDS_POP;
                mDataNames = USDATANAMES_POP;
                break;
            case HANGQINGTYPE_DP:
            // HANGQINGTYPE_SANBAN_ZHISHU falls through to share the DP field set.
            case HANGQINGTYPE_SANBAN_ZHISHU:
                mDataIds = DPDATAIDS_POP;
                mDataNames = DPDATANAMES_POP;
                break;
            case HANGQINGTYPE_ZQ:
                mDataIds = ZQDATAIDS_POP;
                mDataNames = ZQDATANAMES_POP;
                break;
            case HANGQINGTYPE_GGQQ:
                mDataIds = GGQQDATAIDS_POP;
                mDataNames = GGQQDATANAMES_POP;
                break;
            case HANGQINGTYPE_A50:
                mDataIds = A50DATAIDS_POP;
                mDataNames = A50DATANAMES_POP;
                break;
            case HANGQINGTYPE_GZQH:
                mDataIds = GZQHDATAIDS_POP;
                mDataNames = GZQHDATANAMES_POP;
                break;
            case HANGQINGTYPE_SANBAN:
                mDataIds = SANBANDATAIDS_POP;
                mDataNames = SANBANDATANAMES_POP;
                break;
            case HANGQINGTYPE_LDGJS:// 与HANGQINGTYPE_GJDP字段一致
                mDataIds = GJDPDATAIDS_POP;
                mDataNames = GJDPDATANAMES_POP;
                break;
            case HANGQINGTYPE_SHGOLD:// 与HANGQINGTYPE_HKDP字段一致
                mDataIds = HKDPDATAIDS_POP;
                mDataNames = HKDPDATANAMES_POP;
                break;
        }
    }

    private void initData() {
        // Mirrors initDataPop case for case but selects the full arrays; the same unmatched types
        // leave the ids and names null.
        switch (mCurrentHangQingType) {
            case HANGQINGTYPE_GG:
                mDataIds = GGDATAIDS;
                mDataNames = GGDATANAMES;
                break;
            case HANGQINGTYPE_HK:
                mDataIds = HKDATAIDS;
                mDataNames = HKDATANAMES;
                break;
            case HANGQINGTYPE_US:
                mDataIds = USDATAIDS;
                mDataNames = USDATANAMES;
                break;
            case HANGQINGTYPE_DP:
            case HANGQINGTYPE_SANBAN_ZHISHU:
                mDataIds = DPDATAIDS;
                mDataNames = DPDATANAMES;
                break;
            case HANGQINGTYPE_ZQ:
                mDataIds = ZQDATAIDS;
                mDataNames = ZQDATANAMES;
                break;
            case HANGQINGTYPE_GGQQ:
                mDataIds = GGQQDATAIDS;
                mDataNames = GGQQDATANAMES;
                break;
            case HANGQINGTYPE_A50:
                mDataIds = A50DATAIDS;
                mDataNames = A50DATANAMES;
                break;
            case HANGQINGTYPE_GZQH:
                mDataIds = GZQHDATAIDS;
                mDataNames = GZQHDATANAMES;
                break;
            case HANGQINGTYPE_SANBAN:
                mDataIds = SANBANDATAIDS;
                mDataNames = SANBANDATANAMES;
                break;
            case HANGQINGTYPE_LDGJS:// 与HANGQINGTYPE_GJDP字段一致
                mDataIds = GJDPDATAIDS;
                mDataNames = GJDPDATANAMES;
                break;
            case HANGQINGTYPE_SHGOLD:// 与HANGQINGTYPE_HKDP字段一致
                mDataIds = HKDPDATAIDS;
                mDataNames = HKDPDATANAMES;
                break;
        }
    }

    /**
     * 重置所有值为--
     */
    public void resetData() {
        // Each row gets a single "--" with color -1, so a table of 9 ids yields nine one-element
        // rows that line up with the nine labels.
        if (mDataIds != null) {
            int length = mDataIds.length;
            String[][] data = new String[length][1];
            int[][] color = new int[length][1];
            for (int i = 0; i < length; i++) {
                data[i][0] = "--";
                color[i][0] = -1;
            }
            setData(data, color);
        }
    }

    /**
     * 解析数据栈
     */
    public boolean parseStuffTableStruct(StuffTableStruct stuff) {
        // Requires getDataIds to be non-null, meaning the constructor's type matched a case.
        int[] tableIds = getDataIds();
        int length = tableIds.length;
        String[][] data = new String[length][];
        int[][] color = new int[length][];
        if (stuff != null) {
            int failCount = 0;
            for (int i = 0; i < length; i++) {
                // Each lookup returns a whole row array for that id; a null row counts as a
                // failure.
                data[i] = stuff.getData(tableIds[i]);
                color[i] = stuff.getDataColor(tableIds[i]);
                if (data[i] == null) {
                    failCount++;
                    // An id of -1 gets an empty-string row with color 0 instead of staying null,
                    // but it still counts toward failCount.
                    if (tableIds[i] == -1) {
                        data[i] = new String[] {""};
                        color[i] = new int[] {0};
                    }
                }
            }
            // Values are replaced only when at least one id returned data. If all 14 ids of a ZQ
            // table come back null, failCount equals 14, the old values are kept and false is
            // returned. Rows for other failed ids stay null in the stored array.
            if (failCount != length) {
                setData(data, color);
                return true;
            } else {
                return false;
            }
        }
        // A null stuff leaves the stored values untouched yet still reports true.
        return true;
    }

    /**
     * Stores the arrays themselves, not copies, so later writes into them by the caller show up
     * through the getters.
     */
    private void setData(String[][] data, int[][] color) {
        mDataColors = color;
        mDataValues = data;
    }

    /**
     * 获取数据值
     */
    public String[][] getDataValues() {
        // Null before the first resetData or successful parse; rows can be null for ids that found
        // no data.
        return mDataValues;
    }

    /**
     * 获取数据颜色
     */
    public int[][] getDataColors() {
        // Indexed like getDataValues, with one color per value entry.
        return mDataColors;
    }

    public int[] getDataIds() {
        // Returns the shared static table, so writing into it would change the layout for every
        // instance of the same type.
        return mDataIds;
    }

    public String[] getDataNames() {
        return mDataNames;
    }

    public int getCurrentHangQingType() {
        return mCurrentHangQingType;
    }
}
