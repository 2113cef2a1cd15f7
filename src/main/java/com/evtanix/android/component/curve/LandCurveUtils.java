/*
 * Maps a market id to the frame ids and layout resources for the landscape intraday (fenshi),
 * K-line and five-day chart pages, and answers per-market questions about the order-book (pankou)
 * panel. getLandCurveFrameidPairs turns a market id into a three-slot frame array indexed by the
 * *_COLUMN_INDEX constants. The two SparseIntArray tables, filled once in the static block, then
 * turn a frame id into a page layout or into an intraday header layout. The remaining helpers
 * check market id strings, compare indicator lists, and build strings from the chart components of
 * a page.
 */
package com.evtanix.android.component.curve;

import android.util.SparseIntArray;
import android.view.View;

import com.evtanix.android.component.LandScapeCurvePageContainer;
import com.evtanix.android.component.curve.view.CurveSurfaceView;
import com.evtanix.android.component.curve.view.CurveView;
import com.evtanix.android.component.curve.view.CurveViewGroup;
import com.evtanix.android.component.curve.view.TechUnit;
import com.evtanix.android.component.fenshitab.TabLayout;
import com.evtanix.android.service.MyTechDataManager;
import com.evtanix.android.ui.Component;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;
import com.evtanix.util.Log;

import java.util.List;
import java.util.Vector;

/**
 * 横屏分时、K线页面的布局与市场相关工具方法
 */
public class LandCurveUtils {
    /**
     * 无效的市场id
     */
    public static final String INVALID_MARKETID = "-1";

    /**
     * Index of the intraday frame in the array from getLandCurveFrameidPairs; KLINE_COLUMN_INDEX
     * and FIVEFENSHI_COLUMN_INDEX are slots 1 and 2 of the same array, so the three must stay in
     * step with its element order.
     */
    public static final int FENSHI_COLUMN_INDEX = 0;

    public static final int KLINE_COLUMN_INDEX = 1;

    public static final int FIVEFENSHI_COLUMN_INDEX = 2;

    /**
     * 有盘口tab窗口的市场id
     */
    public static final int[] STOCK_HS_MARKET_ID = new int[] { 22,18,17,33,34
    };
    /**
     * Frame id to page layout, filled only by the static block below; a frame id missing from it
     * makes get return SparseIntArray's default of 0 rather than a layout.
     */
    public static SparseIntArray landCurveFrameid2Layoutid = new SparseIntArray();

    /**
     * Intraday frame id to header-bar layout; it holds only intraday and five-day frames, so a
     * K-line frame id looks up as 0.
     */
    public static SparseIntArray landCurveFenshiFrameid2FenshiHeaderLayoutid = new SparseIntArray();

    /**
     * Synthetic frame ids for five-day pages, used only as keys of the two tables and as slot 2 of
     * the frame arrays.
     */
    private static final int FIVEDAY_FRAME = 2410;// a股 五日图

    private static final int FIVEDAY_FRAME_GJS = 2411;

    private static final int FIVEDAY_FRAME_GZ = 2412;

    private static final int FIVEDAY_FRAME_HK = 2413;// 港股 五日图

    private static final int FIVEDAY_FRAME_AM = 2414;// 美股 五日图

    private static final int FIVEDAY_FRAME_HK_GZ = 2415;// 港股窝轮

    private static final int FIVEDAY_FRAME_GUOZHAI = 2416;// 国债五日图

    private static final int FIVEDAY_FRAME_ETF = 2417;// ETF基金五日图

    private static final int FIVEDAY_FRAME_A50 = 2418; //A50五日图

    private static final int FIVEDAY_FRAME_SH_QIHUO = 2419; //上海期货五日图

    private static final int FIVEDAY_FRAME_LUNDUN_QIHUO = 2420;// 伦敦期货五日图

    private static final int FIVEDAY_FRAME_GUONEIQIHUO = 2421; //国内期货

    /**
     * Runs once when the class loads, so both tables are complete before any static method can
     * read them.
     */
    static
    {
        landCurveFrameid2Layoutid.put(2215, R.layout.curveview_gg_fenshi_h_new);
        landCurveFrameid2Layoutid.put(2306, R.layout.curveview_gg_fenshi_h_new);

        landCurveFrameid2Layoutid.put(2307, R.layout.curveview_gg_kline_h_new);
        landCurveFrameid2Layoutid.put(2217, R.layout.curveview_gg_kline_h_new);

        landCurveFrameid2Layoutid.put(2339, R.layout.curveview_hk_fenshi_h);
        landCurveFrameid2Layoutid.put(2343, R.layout.curveview_hk_kline_h);

        landCurveFrameid2Layoutid.put(2341, R.layout.curveview_hk_dp_fenshi_h);
        landCurveFrameid2Layoutid.put(2345, R.layout.curveview_hk_dp_kline_h);

        landCurveFrameid2Layoutid.put(2354, R.layout.curveview_metal_dp_fenshi_h);
        landCurveFrameid2Layoutid.put(2355, R.layout.curveview_metal_dp_kline_h);

        landCurveFrameid2Layoutid.put(2363, R.layout.curveview_us_fenshi_h);
        landCurveFrameid2Layoutid.put(2364, R.layout.curveview_us_kline_h);

        landCurveFrameid2Layoutid.put(2226, R.layout.curveview_dp_kline_h_new);
        landCurveFrameid2Layoutid.put(2224, R.layout.curveview_dp_fenshi_h_new);

        landCurveFrameid2Layoutid.put(4007, R.layout.curveview_qiquan_fenshi_h_new);
        landCurveFrameid2Layoutid.put(4008, R.layout.curveview_qiquan_kline_h_new);

        landCurveFrameid2Layoutid.put(2385, R.layout.curveview_guozhai_fenshi_h_new);
        landCurveFrameid2Layoutid.put(2387, R.layout.curveview_guozhai_kline_h_new);

        // Several five-day frames share one layout and differ only in their header, e.g.
        // FIVEDAY_FRAME and FIVEDAY_FRAME_ETF both use page_gg_fiveday_fenshi, but ETF gets the
        // ggqq header.
        landCurveFrameid2Layoutid.put(FIVEDAY_FRAME, R.layout.page_gg_fiveday_fenshi);

        landCurveFrameid2Layoutid.put(FIVEDAY_FRAME_GJS, R.layout.page_gjs_fiveday_fenshi);

        landCurveFrameid2Layoutid.put(FIVEDAY_FRAME_GZ, R.layout.page_gz_fiveday_fenshi);

        landCurveFrameid2Layoutid.put(FIVEDAY_FRAME_HK, R.layout.page_gg_fiveday_fenshi_hk);

        landCurveFrameid2Layoutid.put(FIVEDAY_FRAME_AM, R.layout.page_gg_fiveday_fenshi_am);

        landCurveFrameid2Layoutid.put(FIVEDAY_FRAME_HK_GZ, R.layout.page_gg_fiveday_fenshi_hk_gz);

        landCurveFrameid2Layoutid.put(FIVEDAY_FRAME_GUOZHAI, R.layout.page_gg_fiveday_fenshi_guozhai);

        landCurveFrameid2Layoutid.put(FIVEDAY_FRAME_ETF, R.layout.page_gg_fiveday_fenshi);

        // Domestic futures, Shanghai futures, London futures and A50 five-day frames all reuse the
        // page_gjs_fiveday_fenshi layout.
        landCurveFrameid2Layoutid.put(FIVEDAY_FRAME_GUONEIQIHUO, R.layout.page_gjs_fiveday_fenshi);

        landCurveFrameid2Layoutid.put(FIVEDAY_FRAME_SH_QIHUO, R.layout.page_gjs_fiveday_fenshi);

        landCurveFrameid2Layoutid.put(FIVEDAY_FRAME_LUNDUN_QIHUO, R.layout.page_gjs_fiveday_fenshi);

        landCurveFrameid2Layoutid.put(FIVEDAY_FRAME_A50, R.layout.page_gjs_fiveday_fenshi);

        //上海黄金，横屏分时，日线图
        landCurveFrameid2Layoutid.put(2325, R.layout.curveview_sh_gold_fenshi_h);
        landCurveFrameid2Layoutid.put(2326, R.layout.curveview_sh_gold_kline_h);


        //伦敦金属，横屏分时，日线图
        landCurveFrameid2Layoutid.put(2329, R.layout.curveview_lundon_metal_fenshi_h);
        landCurveFrameid2Layoutid.put(2330, R.layout.curveview_lundon_metal_kline_h);

        // Frame 2234 is the A50 intraday frame; its K-line slot in getLandCurveFrameidPairs reuses
        // 2226, so no separate A50 K-line layout is needed.
        landCurveFrameid2Layoutid.put(2234, R.layout.curveview_a50_fenshi_h_new);
        //分时栏布局

        landCurveFenshiFrameid2FenshiHeaderLayoutid.put(2234, R.layout.component_stock_fenshi_gz_headline);

        landCurveFenshiFrameid2FenshiHeaderLayoutid.put(2341, R.layout.component_stock_fenshi_gz_headline);

        landCurveFenshiFrameid2FenshiHeaderLayoutid.put(2339, R.layout.component_stock_hk_fenshi_headline);

        landCurveFenshiFrameid2FenshiHeaderLayoutid.put(2354, R.layout.component_stock_fenshi_gjs_headline);

        landCurveFenshiFrameid2FenshiHeaderLayoutid.put(2363, R.layout.component_stock_fenshi_us_headline);

        landCurveFenshiFrameid2FenshiHeaderLayoutid.put(4007, R.layout.component_stock_fenshi_ggqq_headline);

        //国债横屏分时栏
        landCurveFenshiFrameid2FenshiHeaderLayoutid.put(2385, R.layout.component_stock_fenshi_headline);

        // 2215 and 2306 share one layout and one header, so either frame id renders the same
        // intraday page.
        landCurveFenshiFrameid2FenshiHeaderLayoutid.put(2215, R.layout.component_stock_fenshi_headline);
        landCurveFenshiFrameid2FenshiHeaderLayoutid.put(2306, R.layout.component_stock_fenshi_headline);

        landCurveFenshiFrameid2FenshiHeaderLayoutid.put(2224, R.layout.component_stock_fenshi_gz_headline);

        landCurveFenshiFrameid2FenshiHeaderLayoutid.put(FIVEDAY_FRAME, R.layout.component_stock_fenshi_headline);

        landCurveFenshiFrameid2FenshiHeaderLayoutid.put(FIVEDAY_FRAME_HK, R.layout.component_stock_fenshi_headline);

        landCurveFenshiFrameid2FenshiHeaderLayoutid.put(FIVEDAY_FRAME_GJS, R.layout.component_stock_fenshi_headline);

        landCurveFenshiFrameid2FenshiHeaderLayoutid.put(FIVEDAY_FRAME_GZ, R.layout.component_stock_fenshi_headline);

        landCurveFenshiFrameid2FenshiHeaderLayoutid.put(FIVEDAY_FRAME_AM, R.layout.component_stock_fenshi_headline);

        landCurveFenshiFrameid2FenshiHeaderLayoutid.put(FIVEDAY_FRAME_GUOZHAI, R.layout.component_stock_fenshi_headline);

        landCurveFenshiFrameid2FenshiHeaderLayoutid.put(FIVEDAY_FRAME_HK_GZ, R.layout.component_stock_fenshi_headline);

        // ETF five-day uses the ggqq header, matching the header of the 4007 intraday frame that
        // market 233 pairs it with.
        landCurveFenshiFrameid2FenshiHeaderLayoutid.put(FIVEDAY_FRAME_ETF, R.layout.component_stock_fenshi_ggqq_headline);

        landCurveFenshiFrameid2FenshiHeaderLayoutid.put(FIVEDAY_FRAME_GUONEIQIHUO, R.layout.component_stock_fenshi_headline);

        landCurveFenshiFrameid2FenshiHeaderLayoutid.put(FIVEDAY_FRAME_SH_QIHUO, R.layout.component_stock_fenshi_headline);

        landCurveFenshiFrameid2FenshiHeaderLayoutid.put(FIVEDAY_FRAME_LUNDUN_QIHUO, R.layout.component_stock_fenshi_headline);

        landCurveFenshiFrameid2FenshiHeaderLayoutid.put(FIVEDAY_FRAME_A50, R.layout.component_stock_fenshi_headline);

        landCurveFenshiFrameid2FenshiHeaderLayoutid.put(2325, R.layout.component_stock_fenshi_shgold_headline);

        landCurveFenshiFrameid2FenshiHeaderLayoutid.put(2329, R.layout.component_stock_fenshi_lundon_headline);
    }

    /**
     * 构造函数。
     */
    private LandCurveUtils() {

    }

    /**
     * @name getLayoutidByFrameid
     * @param frameid
     * @return
     */
    public static int getLayoutidByFrameid(int frameid) {
        // Frame ids not registered above give 0 here, which is not a valid layout resource, so
        // callers relying on a real layout must pass a mapped frame.
        return landCurveFrameid2Layoutid.get(frameid);
    }

    /**
     * Chains market id to frame array to layout; e.g. market 176 with KLINE_COLUMN_INDEX picks
     * frame 2345, which maps to curveview_hk_dp_kline_h.
     */
    public static int getLayoutIdByMarketId(int marketId, int column) {
        int layoutId;
        int[] frameidPairs = getLandCurveFrameidPairs(marketId);
        // column must be 0, 1 or 2; any other value throws ArrayIndexOutOfBoundsException, because
        // the frame array always has exactly three slots.
        layoutId = getLayoutidByFrameid(frameidPairs[column]);
        return layoutId;
    }

    /**
     * 获取分时栏布局Id
     * @param marketId
     * @return
     */
    public static int getFenshiHeaderLayoutidByMarketId(int marketId) {
        int layoutId;
        int[] frameidPairs = getLandCurveFrameidPairs(marketId);
        // Every intraday frame that getLandCurveFrameidPairs can return has a header entry, so
        // this returns a real layout for any market id, unknown ones included via the default
        // frame 2215.
        layoutId = landCurveFenshiFrameid2FenshiHeaderLayoutid.get(frameidPairs[FENSHI_COLUMN_INDEX]);
        return layoutId;
    }

    /**
     * @name getLandCurveFrameidPairs
     * @description 按市场返回分时、K线、五日图的frameid
     * @param marketid
     * @return
     */
    public static int[] getLandCurveFrameidPairs(int marketid) {
        // Each branch returns a new array of {intraday, K-line, five-day} frame ids, so a caller
        // may modify its copy without affecting later calls.
        switch (marketid) {
            case 16:
            case 24:
            case 32:
            case 88:
            case 48:
            case 208:
            case 216:

                // Markets 16, 24, 32, 88, 48, 208 and 216 share the 2224/2226 pair and the GZ
                // five-day page.
                return new int[] { 2224, 2226, FIVEDAY_FRAME_GZ };
            case 33:
            case 34:

                return new int[] { 2215, 2217, FIVEDAY_FRAME };
            case 65:

                return new int[] { 2215, 2217, FIVEDAY_FRAME_GUONEIQIHUO };
            //国债
            case 19:
            case 35:

                return new int[] { 2385, 2387, FIVEDAY_FRAME_GUOZHAI };
            // 沪金
            case 81:

                return new int[] { 2325, 2326, FIVEDAY_FRAME_SH_QIHUO };
            case 129:

                // Market 129 returns the same frames as the default branch.
                return new int[] { 2215, 2217, FIVEDAY_FRAME };
            // 期权
            case 233:

                return new int[] { 4007, 4008, FIVEDAY_FRAME_ETF };
            case 169:
            case 170:
            case 171:

                // Markets 169 to 171, 185, 186, 188 and 189 all map to the same US-style frames
                // through three separate case groups.
                return new int[] { 2363, 2364, FIVEDAY_FRAME_AM };
            case 185:
            case 186:

                return new int[] { 2363, 2364, FIVEDAY_FRAME_AM };

            // 港股
            case 73:
            case 177:
            case 178:
            case 179:
            case 180:
            case 181:

                return new int[] { 2339, 2343, FIVEDAY_FRAME_HK };
            // 港股
            case 182:
                // Market 182 shares Hong Kong fenshi frame 2339 and Hong Kong K-line frame 2343.
                return new int[] { 2339, 2343, FIVEDAY_FRAME_HK };
            case 176:

                return new int[] { 2341, 2345, FIVEDAY_FRAME_HK_GZ };
            case 41:

                return new int[] { 2354, 2355, FIVEDAY_FRAME_GJS };
            case 188:
            case 189:
                return new int[] { 2363, 2364, FIVEDAY_FRAME_AM };
            case 217:
                // A50 combines its own intraday frame 2234 with the generic K-line frame 2226 used
                // by markets such as 16 and 24.
                return new int[] { 2234, 2226, FIVEDAY_FRAME_A50 };
            case 218:
                return new int[] { 2329, 2330, FIVEDAY_FRAME_LUNDUN_QIHUO };
            default:
                break;
        }
        // Markets not listed above, such as 17, 18 or 22, get the A-share frames 2215/2217 and
        // FIVEDAY_FRAME.
        return new int[] { 2215, 2217, FIVEDAY_FRAME };

    }

    /**
     * @name hasPanKouWindow: 横屏是否有盘口窗口
     * @param marketid
     * @return
     */
    public static boolean hasPanKouWindow(String marketid) {
        try {
            // Integer.parseInt throws NumberFormatException for null as well as for non-numeric or
            // out-of-int-range text, so both yield false instead of an exception.
            return hasPanKouWindow(Integer.parseInt(marketid));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Opposite sense to hasTabPanKouWindow: this rejects seven markets and accepts every other id,
     * so an unknown id such as -1 returns true.
     */
    public static boolean hasPanKouWindow(int marketid) {
        switch (marketid) {
            case 41:
            case 65:
            case 24:
            case 208:
            case 97:
            case 81:
            case 218:
                return false;
            default:
                return true;
        }
    }

    /**
     * 通过主屏幕中的分时组件和K线组件创建对应的cbasObject
     *
     * @param allViews
     * @return
     */
    public static String buildFenshiCbasObj(Vector<Component> allViews) {
        // A null list yields null, while any non-null list, even an empty one, yields the
        // builder's contents.
        if (allViews != null) {
            StringBuilder builder = new StringBuilder();
            int size = allViews.size();
            for (int i = 0; i < size; i++) {
                Component aComponent = allViews.elementAt(i);
                // For each chart surface, the scan walks the children of its root CurveViewGroup
                // and stops at the first TechUnit, so later indicator units in the same group are
                // never visited.
                if (aComponent instanceof CurveSurfaceView) {
                    CurveViewGroup curvesViewGroup = ((CurveSurfaceView) aComponent).getCurveRootView();
                    int techChildCount = curvesViewGroup.getChildCount();
                    List<CurveView> childs = curvesViewGroup.getChilds();
                    // The loop bound comes from getChildCount while elements come from getChilds,
                    // so the list must hold at least that many entries or get(k) throws.
                    for (int k = 0; k < techChildCount; k++) {
                        CurveView mCurveview = childs.get(k);
                        if (mCurveview instanceof TechUnit) {
                            TechUnit mCurrentTechunit = (TechUnit) mCurveview;
                            mCurrentTechunit.getCurrentTechId();
                            break;
                        }
                    }

                }

                // Tab bars are consulted only while visible; hidden or gone tab layouts are
                // skipped.
                if (aComponent instanceof TabLayout) {
                    TabLayout aTabLayout = (TabLayout) aComponent;
                    if (aTabLayout.getVisibility() == View.VISIBLE) {
                        aTabLayout.getCbasId();
                    }
                }
            }
            return builder.toString();
        }
        return null;
    }

    /**
     * 通过五日图窗口的分时组件和K线组件创建对应的cbasObject
     *
     * @param allViews
     * @return
     */
    public static String buildFiveDayFenshiCbasObj(Vector<Component> allViews) {
        // Same chart scan as buildFenshiCbasObj without the tab-bar step; null input again gives
        // null.
        if (allViews != null) {
            StringBuilder builder = new StringBuilder();
            int size = allViews.size();
            for (int i = 0; i < size; i++) {
                Component aComponent = allViews.elementAt(i);
                if (aComponent instanceof CurveSurfaceView) {
                    CurveViewGroup curvesViewGroup = ((CurveSurfaceView) aComponent).getCurveRootView();
                    int techChildCount = curvesViewGroup.getChildCount();
                    List<CurveView> childs = curvesViewGroup.getChilds();
                    for (int k = 0; k < techChildCount; k++) {
                        CurveView mCurveview = childs.get(k);
                        if (mCurveview instanceof TechUnit) {
                            TechUnit mCurrentTechunit = (TechUnit) mCurveview;
                            mCurrentTechunit.getCurrentTechId();
                            break;
                        }
                    }

                }
            }
            return builder.toString();
        }
        return null;
    }

    /**
     * 创建K线的cbasObject
     *
     * 例如：kxian.
     * @param allViews
     * @return
     */
    public static String buildKlineCBASObj(Vector<Component> allViews, EQBasicStockInfo mCurrentStock) {
        // Only the null check depends on the inputs: any non-null list produces the prefix
        // "kxian.".
        if (allViews == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("kxian.");
        MyTechDataManager.getInstance();
        MiddlewareProxy.getmRuntimeDataManager();
        return builder.toString();
    }

    /**
     * Normalizes in place: a null or non-numeric mMarket becomes INVALID_MARKETID; a null stock is
     * left untouched.
     */
    public static void forMatMarketId(EQBasicStockInfo mCurrentStock) {
        if (mCurrentStock == null) {
            return;
        }
        // "-1" itself parses, so after normalization isMarKetidValid passes; e.g. "abc" becomes
        // "-1", then hasPanKouWindow("-1") is true and hasTabPanKouWindow("-1") is false.
        if (!isMarKetidValid(mCurrentStock.mMarket)) {
            mCurrentStock.mMarket = LandCurveUtils.INVALID_MARKETID;
        }
    }

    /**
     * @name isMarKetidValid:  marketid是否有效
     * @param marketId
     * @return
     */
    public static boolean isMarKetidValid(String marketId) {
        // Null is rejected up front so the log below only records strings that failed to parse.
        if (marketId == null) {
            return false;
        }
        try {
            // Validity means "parses as an int": negative ids pass, while "12a" or "99999999999"
            // (beyond int range) fail and are logged.
            Integer.parseInt(marketId);
            return true;
        } catch (NumberFormatException e) {
            Log.e("LandScapeCurvePage", "the marketid is invalid :" + marketId);
        }
        return false;
    }

    /**
     * @name isSameTechList:     指标列表是否相同
     * @param TechList
     * @param freshTechList
     * @return
     */
    public static boolean isSameTechList(List<LandScapeCurvePageContainer.TechNameMap> TechList,
            List<LandScapeCurvePageContainer.TechNameMap> freshTechList) {
        // Both lists must be non-null; equal length is checked first so the index loop cannot run
        // past the shorter list.
        if (TechList.size() != freshTechList.size()) {
            return false;
        }
        // Comparison is order-sensitive: the same ids in a different order count as different
        // lists.
        for (int i = 0; i < TechList.size(); i++) {
            if (TechList.get(i).techId != freshTechList.get(i).techId) {
                return false;
            }
        }
        return true;
    }

    /**
     * @name hasTabPanKouWindow: 是否有盘口tab窗口
     * @param marketId
     * @return
     */
    public static boolean hasTabPanKouWindow(String marketId) {
        // As with hasPanKouWindow(String), null or unparsable input is reported as false.
        try {
            return hasTabPanKouWindow(Integer.parseInt(marketId));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * True only for the five ids in STOCK_HS_MARKET_ID; e.g. 33 returns true, 16 returns false.
     */
    public static boolean hasTabPanKouWindow(int marketId) {
        for (int i = 0; i < STOCK_HS_MARKET_ID.length; i++) {
            if (STOCK_HS_MARKET_ID[i] == marketId) {
                return true;
            }
        }
        return false;
    }

    /**
     * @name getPanKouTypeByMarket
     * @description 获取盘口类型
     * @param marketId
     * @return
     */
    public static int getPanKouTypeByMarket(int marketId) {
        // The type is a plain code chosen per market group; e.g. 73 and 177 to 182 give 2, 145,
        // 146 and 150 give 10, 233 gives 6.
        int type = 0;
        switch (marketId) {
            case 17:
            case 18:
            case 21:
            case 22:
                type = 1;
                break;

            case 32:
            case 16:
                type = 4;
                break;
            case 19:
            case 20:
            case 35:
            case 36:
                type = 5;
                break;
            // Markets 33 and 34 get type 1, the same as 17, 18, 21, 22, 144 and every unlisted id.
            case 34:
            case 33:
                type = 1;
                break;
            case 48:
                type = 4;
                break;
            case 73:
                type = 2;
                break;
            case 168:
            case 169:
            case 170:
            case 171:
            case 184:
            case 185:
            case 186:
                type = 3;
                break;
            case 144:
                type = 1;
                break;
            case 145:
            case 146:
                type = 10;
                break;
            case 150:
                type = 10;
                break;
            case 176:
                type = 13;
                break;
            case 188:
            case 189:
                type = 3;
                break;
            case 88:
                type = 12;
                break;
            case 129:
                type = 9;
                break;
            case 177:
            case 178:
            case 179:
            case 180:
            case 181:
            case 182:
                //港股
                type = 2;
                break;
            case 120:
                type = 11;
                break;
            case 216:
                type = 12;
                break;
            case 217:// A50
                type = 8;
                break;
            case 233:
                //期权盘口
                type = 6;
                break;
            // Any market not listed, including -1 from forMatMarketId, falls back to type 1.
            default:
                type = 1;
                break;
        }
        return type;
    }

}
