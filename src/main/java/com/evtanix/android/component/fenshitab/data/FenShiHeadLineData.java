/*
 * Holds the header quote fields for one instrument: a list of data ids and labels chosen by
 * market, the values and colors parsed for those ids, and a small side cache for ids 4, 34304 and
 * 34305. The constructor picks the id and label tables from the quote type and the instrument's
 * market, then fills values and the cache with "--" placeholders. parseStuffTableStruct later
 * replaces the values and colors in the same order as mDataIds, so one index in ids, values and
 * colors always refers to the same field. getStockType reads the parsed values, and
 * getTypeDrawableRes turns that result into a small badge image.
 */
package com.evtanix.android.component.fenshitab.data;

import android.graphics.Bitmap;

import com.evtanix.android.component.StockMarketUtils;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

public class FenShiHeadLineData {

    /**
     * FLAG is requested as the first data id in every table and is also a row index into
     * mDataValues; MARKET is the row index that getStockType reads the market code from.
     */
    private static final int FLAG=10;
    private static final int MARKET=9;
    /**
     * initData assigns these from the static tables below by reference; a names table can be
     * shorter than its ids table, so trailing ids such as 34338 and 34393 have no label.
     */
    private int[] mDataIds;
    private String[] mDataNames;

    //缓存数据的id
    private int[] mSharedCachedDataIds;
    /**
     * Non-null only when initData chose CACHE_DATAIDS (the new three board table or the default
     * table); it has one row per cached id, starts as "--" and is replaced as a whole on each
     * successful parse.
     */
    private String[][] mSharedCachedDatas;

    /**
     * Row i holds the value strings and colors for mDataIds[i]; resetData gives each row one "--"
     * and color -1.
     */
    private String[][] mDataValues;
    private int[][] mDataColors;

//  标记类型
    private static final int FLAG_MASK = 0XFFFFFFFF;
    /**
     * Codes returned by getStockType; TYPE_HK is 0, so an unrecognised type is -1, not 0.
     */
    public static final int TYPE_US = 0X0000001;
    public static final int TYPE_HK = 0X0000000;
    public static final int TYPE_HGT = 0X0000003;
    public static final int TYPE_CXC = 0X0000004;
    public static final int TYPE_YXG = 0X0000005;
    public static final int TYPE_RZRQ = 0X0000002;
    public static final int TYPE_SGT = 0X0000006;

    public static final int FLAG_YXG = 0X0000010;
    public static final int FLAG_RZRQ = 0X0000001;
    public static final int FLAG_CXC = 0X0000008;

    /**
     * Set in the constructor; it drives table choice in initData and, for types 2 and 3, how the
     * first cached value is read in parseStuffTableStruct.
     */
    private int mCurrentHangQingType;

    private EQBasicStockInfo mStockInfo;

    //缓存的数据id
    private static final int[] CACHE_DATAIDS = new int[]{4, 34304, 34305};



    //指数
    private static final int[] DATAIDS = new int[]{FLAG, 34318, 34315, 8, 7, 13, 9, 34312, 19, 34338, 34393};
    /**
     * The first three names are empty, so ids FLAG, 34318 and 34315 have no label, and the ids at
     * indexes 9 and 10 run past the nine names.
     */
    private static final String[] DATANAMES = new String[]{"", "", "", "高", "开", "量", "低", "换", "额"};

    //港股
    private static final int[] HKDPDATAIDS = new int[]{FLAG, 34318, 34315, 8, 7, 34312, 9, 19, 34311, 34338, 34393};
    private static final String[] HKDPDATANAMES = new String[]{"", "", "", "高", "开", "换手", "低", "额", "量比"};
    //国际大盘
    private static final int[] GJDPDATAIDS = new int[]{FLAG, 34318, 34315, 8, 7, 9, 6, 34338, 34393};
    private static final String[] GJDPDATANAMES = new String[]{"", "", "", "高", "今开", "低", "昨收"};

    private static final int[] GGQQDATAIDS = new int[]{FLAG, 34318, 34315, 8, 36009, 9, 36008};
    private static final String[] GGQQDATANAMES = new String[]{"", "", "", "最高", "杠杆", "最低", "溢价"};

    private static final int[] GJSDATAIDS = new int[]{FLAG, 34318, 34315, 20, 8, 21, 9, 7, 6, 50, 66};
    private static final String[] GJSDATANAMES = new String[]{"", "", "", "买价", "最高", "卖价", "最低", "开盘", "昨收", "振幅", "昨结算"};
    //伦敦金属
    private static final int[] LUNDONGJSDATAIDS = new int[]{FLAG, 34318, 34315, 24, 8, 30, 9, 7, 6, 50};
    private static final String[] LUNDONGJSDATANAMES = new String[]{"", "", "", "买价", "最高", "卖价", "最低", "开盘", "昨收", "振幅"};

    //a50期货
    private static final int[] A50DATAIDS = new int[]{FLAG, 34318, 34315, 8, 7, 9, 13, 34338, 34393};
    private static final String[] A50DATANAMES = new String[]{"", "", "", "高", "开", "低", "总手"};

    //国内期货
    private static final int[] GNQHDATAIDS = new int[]{FLAG, 34318, 34315, 8, 7, 13, 9, 71, 34355, 34338, 34393};
    private static final String[] GNQHDATNAMES = new String[]{"", "", "", "高", "开", "量", "低", "增仓", "日增"};

    //上海黄金
    private static final int[] SHGOLDDATAIDS = new int[]{FLAG, 34318, 34315, 8, 7, 13, 9, 66, 65, 34338, 34393};
    private static final String[] SHGOLDDATANAMES = new String[]{"", "", "", "高", "开", "量", "低", "昨结", "持仓"};

    //新三板
    private static final int[] XSBDATAIDS = new int[]{FLAG, 34318, 34315, 8, 7, 19, 9, 6, 13, 34338, 34393};
    private static final String[] XSBDATANAMES = new String[]{"", "", "", "高", "开", "额", "低", "昨", "总手"};

    /**
     * initData must run first because resetData and initSharedDatas size their placeholder arrays
     * from the tables it chooses.
     */
    public FenShiHeadLineData(EQBasicStockInfo info, int type) {
        mStockInfo = info;
        mCurrentHangQingType = type;
        initData();
        resetData();
        initSharedDatas();
    }

    /**
     * Chooses tables in two stages: the switch handles fixed types, and anything still unset falls
     * to the block at the end, which picks by market. Example: type 4 with a Hong Kong index
     * market skips the switch and gets HKDPDATAIDS with no cache ids, and type 1 with null stock
     * info also falls through and gets DATAIDS plus CACHE_DATAIDS.
     */
    private void initData() {
        boolean dataInited = false;
        switch (mCurrentHangQingType) {
            case 1:
                if (mStockInfo != null) {
                    if (StockMarketUtils.isSanBan(mStockInfo.mMarket)) {
                        mDataIds = XSBDATAIDS;
                        mDataNames = XSBDATANAMES;
                        dataInited = true;
                        // Among the market-based choices, only the new three board branch turns on
                        // the shared cache; the futures, international and Hong Kong tables leave
                        // mSharedCachedDataIds null.
                        mSharedCachedDataIds = CACHE_DATAIDS;
                    } else if (StockMarketUtils.isGuoNeiQiHuo(mStockInfo.mMarket)) {
                        mDataIds = GNQHDATAIDS;
                        mDataNames = GNQHDATNAMES;
                        dataInited = true;
                    }
                }
                // Reached for type 1 when the market is neither new three board nor domestic
                // futures.
                if (!dataInited && mStockInfo != null) {
                    if (StockMarketUtils.isGuoJiGuZhi(mStockInfo.mMarket)) {
                        mDataIds = GJDPDATAIDS;
                        mDataNames = GJDPDATANAMES;
                        dataInited = true;
                    } else if (StockMarketUtils.isHkGuZhi(mStockInfo.mMarket)) {
                        mDataIds = HKDPDATAIDS;
                        mDataNames = HKDPDATANAMES;
                        dataInited = true;
                    }
                }

                break;
            case 4:
                //按市场在下面判断
                break;
            case 6:
                mDataIds = GGQQDATAIDS;
                mDataNames = GGQQDATANAMES;
                dataInited = true;
                break;
            case 7:
                mDataIds = GJSDATAIDS;
                mDataNames = GJSDATANAMES;
                dataInited = true;
                break;
            case 8:
                mDataIds = A50DATAIDS;
                mDataNames = A50DATANAMES;
                dataInited = true;
                break;
            case 12:
                mDataIds = LUNDONGJSDATAIDS;
                mDataNames = LUNDONGJSDATANAMES;
                dataInited = true;
                break;
            case 13:
                mDataIds = SHGOLDDATAIDS;
                mDataNames = SHGOLDDATANAMES;
                dataInited = true;
                break;
            default:
                mSharedCachedDataIds = CACHE_DATAIDS;
                mDataIds = DATAIDS;
                mDataNames = DATANAMES;
                dataInited = true;
                break;
        }

        // Fallback for type 4 and for unmatched type 1; if the market is neither an international
        // index nor a Hong Kong index, the default table with the cache is used.
        if (!dataInited && mStockInfo != null) {
            if (StockMarketUtils.isGuoJiGuZhi(mStockInfo.mMarket)) {
                mDataIds = GJDPDATAIDS;
                mDataNames = GJDPDATANAMES;
            } else if (StockMarketUtils.isHkGuZhi(mStockInfo.mMarket)) {
                mDataIds = HKDPDATAIDS;
                mDataNames = HKDPDATANAMES;
            } else {
                mSharedCachedDataIds = CACHE_DATAIDS;
                mDataIds = DATAIDS;
                mDataNames = DATANAMES;
            }
        } else if (!dataInited) {
            mSharedCachedDataIds = CACHE_DATAIDS;
            mDataIds = DATAIDS;
            mDataNames = DATANAMES;
        }
    }

    public EQBasicStockInfo getStockInfo() {
        return mStockInfo;
    }

    public int getCurrentHangQingType() {
        return mCurrentHangQingType;
    }

    /**
     * Reads every configured id from struct into fresh arrays and stores them only when at least
     * one value is non-null. An all-empty response returns false and keeps the previous or
     * placeholder values, while single null rows are stored as null. struct is dereferenced, so it
     * must not be null.
     */
    public boolean parseStuffTableStruct(StuffTableStruct struct) {
        boolean validData = false;
        if (mDataIds != null && mDataIds.length > 0) {
            int length = mDataIds.length;
            String[][] values = new String[length][];
            int[][] colors = new int[length][];
            int nullCount = 0;
            for (int i = 0; i < length; i++) {
                values[i] = struct.getData(mDataIds[i]);
                colors[i] = struct.getDataColor(mDataIds[i]);
                if (values[i] == null) {
                    nullCount++;
                }
            }
            if (nullCount != length) {
                setData(values, colors);
                //缓存
                if (mSharedCachedDataIds != null) {
                    int cachedDataLength = mSharedCachedDataIds.length;
                    // The cache array is rebuilt, not updated, so an array taken earlier from
                    // getSharedCachedDatas keeps the old rows.
                    mSharedCachedDatas = new String[cachedDataLength][];
                    for (int i = 0; i < cachedDataLength; i++) {
                        mSharedCachedDatas[i] = struct.getData(mSharedCachedDataIds[i]);
                    }
                    // For quote types 2 and 3, the first cached id (4) is read from the struct's
                    // extended data and wrapped as a one-element string array in place of its
                    // plain data.
                    switch (mCurrentHangQingType) {
                        case 3:
                        case 2:
                            mSharedCachedDatas[0] = new String[]{String.valueOf(struct.getExtData(mSharedCachedDataIds[0]))};
                            break;
                        default:
                            break;
                    }
                }
                validData = true;
            }
        }
        return validData;
    }

    /**
     * 获取缓存数据
     */
    public String[][] getSharedCachedDatas() {
        return this.mSharedCachedDatas;
    }

    /**
     * Stores both references directly; values and colors must keep the same length and order as
     * mDataIds, because readers index all three together.
     */
    public void setData(String[][] dataValues, int[][] dataColors) {
        this.mDataColors = dataColors;
        this.mDataValues = dataValues;
    }


    /**
     * 重置数据到初始状态
     */
    public void resetData() {
        // Each row gets exactly one "--" and color -1 so its index matches mDataIds; getStockType
        // treats "--" as unknown.
        if (mDataIds != null) {
            int dataLength = mDataIds.length;
            String[][] datas = new String[dataLength][1];

            int[][] colors = new int[dataLength][1];
            for (int i = 0; i < dataLength; i++) {
                datas[i][0] = "--";
                colors[i][0] = -1;
            }
            setData(datas, colors);
        }
    }

    /**
     * 初始化缓存的数据
     */
    private void initSharedDatas() {
        // Skipped when no cache ids were chosen, which leaves getSharedCachedDatas returning null.
        if (mSharedCachedDataIds != null) {
            int length = mSharedCachedDataIds.length;
            String[][] datas = new String[length][1];

            for (int i = 0; i < length; i++) {
                datas[i][0] = "--";
            }
            mSharedCachedDatas = datas;
        }
    }

    public int[] getDataIds() {
        return mDataIds;
    }

    public String[][] getDataValues() {
        return this.mDataValues;
    }

    public void setDataValues(String[][] dataValues) {
        this.mDataValues = dataValues;
    }

    public int[][] getDataColors() {
        return this.mDataColors;
    }

    public void setDataColors(int[][] dataColors) {
        this.mDataColors = dataColors;
    }

    public String[] getDatanames() {
        return this.mDataNames;
    }

    /**
     * 从dataId中取出来得加以区分
     *
     * @return 未识别时返回-1
     */
    public int getStockType() {
        // Needs at least 11 rows because it reads index MARKET (9); shorter tables such as
        // GJDPDATAIDS (9 ids) or GGQQDATAIDS (7 ids) always give -1. With DATAIDS, row 9 is the
        // value of id 34338. Checks run in the order US, Hong Kong, GGT but not SGT, then SGT, so
        // a code matching both GGT and SGT gives TYPE_SGT.
        if (null != mDataValues && mDataValues.length >= 11) {
            String[] managerValue = mDataValues[MARKET];

            String[] flagValue = mDataValues[FLAG];

            if (managerValue != null) {
                String managerStockValue = managerValue[0];
                // Both null and the reset placeholder "--" fall through to -1.
                if (null != managerStockValue && !managerStockValue.equals("--")) {
                    if (StockMarketUtils.isUS(managerStockValue)) {
                        return TYPE_US;
                    } else if (MiddlewareProxy.isHKMarket(managerStockValue)) {
                        return TYPE_HK;
                    } else if (StockMarketUtils.isGGT(managerStockValue) && !StockMarketUtils.isSGT(managerStockValue)) {
                        return TYPE_HGT;
                    } else if (StockMarketUtils.isSGT(managerStockValue)) {
                        return TYPE_SGT;
                    }
                }
            }

        }
        return -1;
    }

    /**
     * 根据股票类型返回相应的资源
     *
     * @return 未知类型返回null
     */
    public Bitmap getTypeDrawableRes() {
        // Maps the code from getStockType to a drawable id and passes it through ThemeManager with
        // the application context. A code of -1 or any unlisted code returns null before any
        // bitmap is loaded.
        int type = getStockType();
        int resId = 0;
        switch (type) {
            case TYPE_HK:
                resId = R.drawable.hk;
                break;
            case TYPE_US:
                resId = R.drawable.us;
                break;
            case TYPE_HGT:
                resId = R.drawable.ggt_h_small;
                break;
            case TYPE_SGT:
                resId = R.drawable.ggt_s_small;
                break;
            case TYPE_CXC:
                resId = R.drawable.cxc;
                break;
            case TYPE_YXG:
                resId = R.drawable.yxg;
                break;
            case TYPE_RZRQ:
                resId = R.drawable.rzrq;
                break;
            case 512:
                resId = R.drawable.hushen;
                break;
            case 2048:
                resId = R.drawable.shenshi;
                break;
            case 1024:
                resId = R.drawable.hushi;
                break;
            default:
                return null;
        }
        return ThemeManager.getTransformedBitmap(HexinApplication.getHxApplication(), -2, resId);
    }

}
