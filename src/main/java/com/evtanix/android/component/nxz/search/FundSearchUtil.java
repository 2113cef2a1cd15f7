/*
 * Classifies a search result by its market ID, and for funds also by its stock code, into a label
 * colour, a short Chinese tag and a market logo. Each market predicate compares the ID text with
 * the decimal form of the ints in one static table, so the match is exact: "17" matches, but "017"
 * does not. getColorFromMarket and getLabelFromMarket run their predicates in a fixed order and
 * return on the first hit, so where tables overlap the earlier test decides. getLabelFromMarket
 * then falls back to single-ID string constants. The colours are read from application resources
 * once, when the class is first loaded.
 */
package com.evtanix.android.component.nxz.search;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.evtanix.android.component.StockMarketUtils;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.ResourceUtil;
import com.evtanix.util.StringUtils;

public class FundSearchUtil {


    /**
     * 代码第四位为'2'时视为CW基金
     */
    public static boolean isCWFund(String code) {
        // Index 3 is the fourth character, and the length check keeps charAt in range. For
        // example, "150211" has '2' at index 3 and counts, while null, "" or "15" return false
        // without reading a character.
        return !TextUtils.isEmpty(code) && code.length() >= 4 && code.charAt(3) == '2';
    }

    /**
     * The private predicates below all share one pattern: an empty ID or "--" means no market, and
     * any other ID gets a linear scan of its table. This one reads STOCK_HS_MARKET_ID, which the
     * colour lookup uses. It includes 18 and 34, which the label side handles separately.
     */
    private static boolean isHSAB(String marketID) {
        if (TextUtils.isEmpty(marketID) || "--".equals(marketID)) {
            return false;
        }
        // String.valueOf gives plain decimal text with no padding, so an ID with leading zeros or
        // spaces never matches.
        for (int nID : STOCK_HS_MARKET_ID) {
            if (String.valueOf(nID).equals(marketID)) {
                return true;
            }
        }
        return false;
    }

    /**
     * STOCK_US_MARKET_ID holds the same values as MARKET_TO_LABEL_MG. This copy serves colours and
     * that one serves labels, so a change to one does not reach the other.
     */
    private static boolean isUS(String marketID) {
        if (TextUtils.isEmpty(marketID) || "--".equals(marketID)) {
            return false;
        }
        for (int nID : STOCK_US_MARKET_ID) {
            if (String.valueOf(nID).equals(marketID)) {
                return true;
            }
        }
        return false;
    }

    /**
     * STOCK_HK_MARKET_ID has the same values as MARKET_TO_LABEL_GG. Only the colour lookup reads
     * it.
     */
    private static boolean isHK(String marketID) {
        if (TextUtils.isEmpty(marketID) || "--".equals(marketID)) {
            return false;
        }
        for (int nID : STOCK_HK_MARKET_ID) {
            if (String.valueOf(nID).equals(marketID)) {
                return true;
            }
        }
        return false;
    }

    /**
     * STOCK_GJS_MARKET_ID has the same values as MARKET_TO_LABEL_GJS, which isGUIJS scans for
     * labels.
     */
    private static boolean isGJS(String marketID) {
        if (TextUtils.isEmpty(marketID) || "--".equals(marketID)) {
            return false;
        }
        for (int nID : STOCK_GJS_MARKET_ID) {
            if (String.valueOf(nID).equals(marketID)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A market in STOCK_FUND_MARKET_ID is enough to count as a fund. Otherwise the code decides,
     * so any non-empty market ID with a code such as "150211" still counts. An empty or "--"
     * market returns false before the code is looked at.
     */
    public static boolean isFund(String marketID, String code) {
        if (TextUtils.isEmpty(marketID) || "--".equals(marketID)) {
            return false;
        }
        for (int nID : STOCK_FUND_MARKET_ID) {
            if (String.valueOf(nID).equals(marketID)) {
                return true;
            }
        }
        //利用基金代码判断CW基金,同样按基金处理
        return isCWFund(code);
    }

    /**
     * MARKET_TO_LABEL_SZ shares no value with the 沪A or 深A tables, so testing it first in
     * getLabelFromMarket does not hide those labels.
     */
    private static boolean isZS(String marketID) {
        if (TextUtils.isEmpty(marketID) || "--".equals(marketID)) {
            return false;
        }
        for (int nID : MARKET_TO_LABEL_SZ) {
            if (String.valueOf(nID).equals(marketID)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The 沪A table holds 17, 21 and 22. Because 17 is also the market isKcb requires,
     * getLabelFromMarket must test isKcb before this.
     */
    private static boolean isHUA(String marketID) {
        if (TextUtils.isEmpty(marketID) || "--".equals(marketID)) {
            return false;
        }
        for (int nID : MARKET_TO_LABEL_SA) {
            if (String.valueOf(nID).equals(marketID)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isSHENA(String marketID) {
        if (TextUtils.isEmpty(marketID) || "--".equals(marketID)) {
            return false;
        }
        for (int nID : MARKET_TO_LABEL_SZA) {
            if (String.valueOf(nID).equals(marketID)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isGUIJS(String marketID) {
        if (TextUtils.isEmpty(marketID) || "--".equals(marketID)) {
            return false;
        }
        for (int nID : MARKET_TO_LABEL_GJS) {
            if (String.valueOf(nID).equals(marketID)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isQIQUAN(String marketID) {
        if (TextUtils.isEmpty(marketID) || "--".equals(marketID)) {
            return false;
        }
        for (int nID : MARKET_TO_LABEL_QQ) {
            if (String.valueOf(nID).equals(marketID)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isQIHUO(String marketID) {
        if (TextUtils.isEmpty(marketID) || "--".equals(marketID)) {
            return false;
        }
        for (int nID : MARKET_TO_LABEL_QH) {
            if (String.valueOf(nID).equals(marketID)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isGANGGU(String marketID) {
        if (TextUtils.isEmpty(marketID) || "--".equals(marketID)) {
            return false;
        }
        for (int nID : MARKET_TO_LABEL_GG) {
            if (String.valueOf(nID).equals(marketID)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isMEIGU(String marketID) {
        if (TextUtils.isEmpty(marketID) || "--".equals(marketID)) {
            return false;
        }
        for (int nID : MARKET_TO_LABEL_MG) {
            if (String.valueOf(nID).equals(marketID)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isWAIHUI(String marketID) {
        if (TextUtils.isEmpty(marketID) || "--".equals(marketID)) {
            return false;
        }
        for (int nID : MARKET_TO_LABEL_WH) {
            if (String.valueOf(nID).equals(marketID)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isSANBAN(String marketID) {
        if (TextUtils.isEmpty(marketID) || "--".equals(marketID)) {
            return false;
        }
        for (int nID : MARKET_TO_LABEL_SB) {
            if (String.valueOf(nID).equals(marketID)) {
                return true;
            }
        }
        return false;
    }

    /**
     * This one is public, and the colour and label lookups both use it with the same table.
     */
    public static boolean isUK(String marketID) {
        if (TextUtils.isEmpty(marketID) || "--".equals(marketID)) {
            return false;
        }
        for (int nID : MARKET_TO_LABEL_UK) {
            if (String.valueOf(nID).equals(marketID)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Holds the same text as the first entry of both GJS tables.
     */
    public static final String GUIJINSHU_MARKET_ID = "41";

    private static final int INDEX_STOCK_TYPE = 3;

    /**
     * Order matters here. HS is tested before fund, so a market in STOCK_HS_MARKET_ID gets hsColor
     * even when the code has '2' at index 3. In any later market, isFund's code fallback wins:
     * market "73" with code "150211" gives fundColor, not hkColor. The code parameter is used only
     * by that fallback. A null info, an unavailable or non-numerical market, or no match at all
     * gives defaultColor.
     */
    public static int getColorFromMarket(EQBasicStockInfo eqBasicStockInfo, String code) {
        if (eqBasicStockInfo != null && HexinUtils.isMarketIdAvailable(eqBasicStockInfo.mMarket)
                && StringUtils.isNumerical(eqBasicStockInfo.mMarket)) {
            String strMarket = eqBasicStockInfo.mMarket;
            if (isHSAB(strMarket)) {
                return hsColor;
            }
            if (isFund(strMarket, code)) {
                return fundColor;
            }
            if (isGJS(strMarket)) {
                return gjsColor;
            }
            if (isHK(strMarket)) {
                return hkColor;
            }
            if (isUS(strMarket)) {
                return usColor;
            }

            if (isUK(strMarket)) {
                return ukColor;
            }
        }
        return defaultColor;
    }

    //是否是科创板
    public static boolean isKcb(EQBasicStockInfo eqBasicStockInfo) {
        // A null info, an unavailable market or an empty code each returns false instead of
        // throwing.
        if (eqBasicStockInfo == null) {
            return false;
        }
        String strMarket = eqBasicStockInfo.mMarket;
        if (!HexinUtils.isMarketIdAvailable(strMarket)) {
            return false;
        }
        String strCode = eqBasicStockInfo.mStockCode;
        if (TextUtils.isEmpty(strCode)) {
            return false;
        }

        // Compares with the literal "17", the same value as SHANGHAI_MARKET_ID. Market "17" with
        // code "688001" is true, and the same code in market "33" is false.
        boolean bIsSH = TextUtils.equals(strMarket,"17");//17 是上海的标签id
        boolean bKCBCode = strCode.startsWith("688") || strCode.startsWith("689");
        return bIsSH && bKCBCode;
    }

    /**
     * Never returns null. It returns an empty string for null info, an unavailable market, or an
     * ID that no check matches.
     */
    public static String getLabelFromMarket(EQBasicStockInfo eqBasicStockInfo) {
        if (eqBasicStockInfo == null) {
            return "";
        }
        String strMarket = eqBasicStockInfo.mMarket;
        if (!HexinUtils.isMarketIdAvailable(strMarket)) {
            return "";
        }
        // This must come before isHUA, because 17 is also in MARKET_TO_LABEL_SA. Swapping the two
        // would label 688 and 689 codes 沪A instead of 科创.
        if (isKcb(eqBasicStockInfo)) {
            return STR_KCB;
        }
        if (isZS(strMarket)) {
            return STR_ZHISHU;
        }
        if (isHUA(strMarket)) {
            return STR_HUA;
        }
        if (isSHENA(strMarket)) {
            return STR_SHENA;
        }
        if (isGUIJS(strMarket)) {
            return STR_GUI;
        }
        if (isQIQUAN(strMarket)) {
            return STR_QIQUAN;
        }
        if (isQIHUO(strMarket)) {
            return STR_QIHUO;
        }
        if (isGANGGU(strMarket)) {
            return STR_GANGGU;
        }
        if (isMEIGU(strMarket)) {
            return STR_MEIGU;
        }
        if (isWAIHUI(strMarket)) {
            return STR_WAIHUI;
        }
        if (isSANBAN(strMarket)) {
            return STR_SABBAN;
        }
        if (isUK(strMarket)) {
            return STR_UK;
        }
        // IDs outside every table reach the single-value checks. For example, "18" is in no label
        // table and comes back as 沪B.
        return getLabelFromMarket1(strMarket);
    }

    /**
     * Each constant holds one market ID, compared as exact text by TextUtils.equals. The first
     * equal one picks the label, and no match gives an empty string.
     */
    private static String getLabelFromMarket1(String marketId) {
        if (!HexinUtils.isMarketIdAvailable(marketId)) {
            return "";
        }
        if (TextUtils.equals(marketId, MARKET_TO_LABEL_HB)) {
            return STR_HUB;
        }
        if (TextUtils.equals(marketId, MARKET_TO_LABEL_HZ)) {
            return STR_HUZHAI;
        }
        if (TextUtils.equals(marketId, MARKET_TO_LABEL_SJ)) {
            return STR_HUJI;
        }
        if (TextUtils.equals(marketId, MARKET_TO_LABEL_SZB)) {
            return STR_SHENB;
        }
        if (TextUtils.equals(marketId, MARKET_TO_LABEL_SZZ)) {
            return STR_SHENZHAI;
        }
        if (TextUtils.equals(marketId, MARKET_TO_LABEL_SZJ)) {
            return STR_SHENJI;
        }
        if (TextUtils.equals(marketId, MARKET_TO_LABEL_HG)) {
            return STR_HGU;
        }
        if (TextUtils.equals(marketId, MARKET_TO_LABEL_ZQ)) {
            return STR_ZHIQI;
        }
        if (TextUtils.equals(marketId, MARKET_TO_LABEL_ZJ)) {
            return STR_ZHAIQUAN;
        }
        if (TextUtils.equals(marketId, MARKET_TO_LABEL_QZ)) {
            return STR_QUANZHENG;
        }
        if (TextUtils.equals(marketId, MARKET_TO_LABEL_GJ)) {
            return STR_GANGJI;
        }
        if (TextUtils.equals(marketId, MARKET_TO_LABEL_GZ)) {
            return STR_GANGZHAI;
        }
        return "";
    }

    /**
     * 股票市场对应的label
     */
    private static final String MARKET_TO_LABEL_GJ = "180";

    /**
     * Each single-ID constant in this group feeds exactly one branch of getLabelFromMarket1.
     */
    private static final String MARKET_TO_LABEL_GZ = "181";

    /**
     * 18 is also in STOCK_HS_MARKET_ID, so a 沪B entry gets hsColor.
     */
    private static final String MARKET_TO_LABEL_HB = "18";

    private static final String MARKET_TO_LABEL_HG = "38";

    private static final String MARKET_TO_LABEL_HZ = "19";

    private static final String MARKET_TO_LABEL_QZ = "179";

    /**
     * 20 is also in STOCK_FUND_MARKET_ID, so such an entry gets fundColor and the label 沪基.
     */
    private static final String MARKET_TO_LABEL_SJ = "20";
    /**
     * Same value isKcb compares with, and the first entry of both MARKET_TO_LABEL_SA and
     * STOCK_HS_MARKET_ID.
     */
    public static final String SHANGHAI_MARKET_ID = "17";

    /**
     * 34 is also in STOCK_HS_MARKET_ID, so a 深B entry gets hsColor.
     */
    private static final String MARKET_TO_LABEL_SZB = "34";

    /**
     * 36 is also in STOCK_FUND_MARKET_ID, so such an entry gets fundColor and the label 深基.
     */
    private static final String MARKET_TO_LABEL_SZJ = "36";
    /**
     * 33 is in both STOCK_HS_MARKET_ID and MARKET_TO_LABEL_SZA, so it yields hsColor and 深A.
     */
    public static final String SHENZHEN_MARKET_ID = "33";

    private static final String MARKET_TO_LABEL_SZZ = "35";

    private static final String MARKET_TO_LABEL_ZJ = "137";

    private static final String MARKET_TO_LABEL_ZQ = "113";
    /**
     * Equals the 沪A and 深A label tables combined, plus 18 and 34, which the label side maps to 沪B
     * and 深B.
     */
    public static final int[] STOCK_HS_MARKET_ID = {17, 18, 21, 22, 33, 34, 37};
    /**
     * Neither value appears in any label table, so their labels come only from MARKET_TO_LABEL_SJ
     * and MARKET_TO_LABEL_SZJ.
     */
    public static final int[] STOCK_FUND_MARKET_ID = {20, 36};
    public static final int[] STOCK_GJS_MARKET_ID = {41, 81, 218};
    public static final int[] STOCK_HK_MARKET_ID = {73, 153, 177, 178, 183};
    public static final int[] STOCK_US_MARKET_ID = {169, 170, 172, 185, 186, 187, 188, 189, 201, 202};

    /**
     * 指数对应的股票市场id
     */
    private static final int[] MARKET_TO_LABEL_SZ = {16, 24, 32, 48, 49, 72, 88, 104, 120, 152, 160, 176, 216};

    /**
     * 沪A对应的股票市场id
     */
    private static final int[] MARKET_TO_LABEL_SA = {17, 21, 22};

    /**
     * 深A对应的股票市场id
     */
    private static final int[] MARKET_TO_LABEL_SZA = {33, 37};
    /**
     * 贵金属对应的股票市场id
     */
    private static final int[] MARKET_TO_LABEL_GJS = {41, 81, 218};

    /**
     * 期权对应的股票市场id
     */
    private static final int[] MARKET_TO_LABEL_QQ = {57, 130, 182, 233};
    /**
     * 期货对应的股票市场id
     */
    private static final int[] MARKET_TO_LABEL_QH = {65, 66, 67, 68, 69, 70, 106, 114, 129, 171, 217, 219};

    /**
     * 港股对应的股票市场id
     */
    private static final int[] MARKET_TO_LABEL_GG = {73, 153, 177, 178, 183};

    /**
     * 美股对应的股票市场id
     */
    private static final int[] MARKET_TO_LABEL_MG = {169, 170, 172, 185, 186, 187, 188, 189, 201, 202};

    /**
     * 外汇对应的股票市场id
     */
    private static final int[] MARKET_TO_LABEL_WH = {97, 98, 99, 100};

    /**
     * 三板对应的股票市场id
     */
    private static final int[] MARKET_TO_LABEL_SB = {144, 145, 146, 150};
    /**
     * UK股票
     */
    private static final int[] MARKET_TO_LABEL_UK = {161, 162};
    /**
     * 返回:沪A
     */
    private static final String STR_HUA = "沪A";

    /**
     * 返回:沪B
     */
    private static final String STR_HUB = "沪B";

    /**
     * 返回:沪债
     */
    private static final String STR_HUZHAI = "沪债";

    /**
     * 返回:沪基
     */
    private static final String STR_HUJI = "沪基";

    /**
     * 返回:深A
     */
    private static final String STR_SHENA = "深A";

    /**
     * 返回:深B
     */
    private static final String STR_SHENB = "深B";

    /**
     * 返回:深债
     */
    private static final String STR_SHENZHAI = "深债";

    /**
     * 返回：深基
     */
    private static final String STR_SHENJI = "深基";

    /**
     * 返回:科创
     */
    private static final String STR_KCB = "科创";

    /**
     * 返回:港债
     */
    private static final String STR_GANGZHAI = "港债";

    /**
     * 返回:港基
     */
    private static final String STR_GANGJI = "港基";

    /**
     * 返回:权证
     */
    private static final String STR_QUANZHENG = "权证";

    /**
     * 返回:期权
     */
    private static final String STR_QIQUAN = "期权";

    /**
     * 返回:期货
     */
    private static final String STR_QIHUO = "期货";

    /**
     * 返回:港股
     */
    private static final String STR_GANGGU = "港股";

    /**
     * 返回:外汇
     */
    private static final String STR_WAIHUI = "外汇";

    /**
     * 返回:指数
     */
    private static final String STR_ZHISHU = "指数";
    /**
     * Returned for any ID in MARKET_TO_LABEL_MG, such as "169".
     */
    private static final String STR_MEIGU = "美股";

    /**
     * 返回:贵
     */
    private static final String STR_GUI = "贵";

    /**
     * 返回:指期
     */
    private static final String STR_ZHIQI = "指期";

    /**
     * 返回:CDR
     */
    private static final String STR_CDR = "CDR";

    /**
     * 返回:GDR
     */
    private static final String STR_GDR = "GDR";
    /**
     * 返回:三板
     */
    private static final String STR_SABBAN = "三板";

    /**
     * 返回:H股
     */
    private static final String STR_HGU = "H股";

    /**
     * 返回：债券
     */
    private static final String STR_ZHAIQUAN = "债券";
    /**
     * 返回：英股
     */
    private static final String STR_UK = "英股";

    private static final int TAG_GNW_CWFUND = 50;

    /**
     * All the colour fields are resolved during class initialisation through the application's
     * Resources. HexinApplication.getHxApplication() must therefore already return the application
     * when FundSearchUtil is first used. This one is also getColorFromMarket's fallback for
     * anything unmatched.
     */
    private static final int defaultColor = HexinApplication.getHxApplication().getResources()
            .getColor(R.color.search_item_label_default);

    private static final int hsColor = HexinApplication.getHxApplication().getResources()
            .getColor(R.color.search_item_label_hs);

    private static final int fundColor = HexinApplication.getHxApplication().getResources()
            .getColor(R.color.search_item_label_fund);

    private static final int gjsColor = HexinApplication.getHxApplication().getResources()
            .getColor(R.color.search_item_label_gjs);


    /**
     * Paired with STOCK_HK_MARKET_ID in getColorFromMarket, while usColor below goes with
     * STOCK_US_MARKET_ID.
     */
    private static final int hkColor = HexinApplication.getHxApplication().getResources()
            .getColor(R.color.search_item_label_gg);


    private static final int usColor = HexinApplication.getHxApplication().getResources()
            .getColor(R.color.search_item_label_mg);

    /**
     * Reached only after the HS, fund, GJS, HK and US tests have all missed.
     */
    private static final int ukColor = HexinApplication.getHxApplication().getResources()
            .getColor(R.color.search_item_label_uk);

    /**
     * Classification here is delegated to StockMarketUtils, not this class's tables, and runs HK,
     * US, SH, then SZ, with the first match winning. Any other market returns null, so callers
     * must handle a missing logo.
     */
    public static Drawable getDrawableByMarket(String marketId){
        if (StockMarketUtils.isHK(marketId)){
            return ResourceUtil.getDrawable(R.drawable.hq_item_logo_hk);
        }
        if (StockMarketUtils.isUS(marketId)){
            return ResourceUtil.getDrawable(R.drawable.hq_item_logo_us);
        }
        if (StockMarketUtils.isSH(marketId)){
            return ResourceUtil.getDrawable(R.drawable.hq_item_logo_sh);
        }
        if (StockMarketUtils.isSZ(marketId)){
            return ResourceUtil.getDrawable(R.drawable.hq_item_logo_sz);
        }
        return null;
    }

    /**
     * A String.format template with one %s for the fund code. The value after specificOperation=
     * is left empty.
     */
    private static final String ACTION_FUNDDETAILS = "action=specificFundInfo,code=%s,showFundPageEnum=1,specificOperation=";


}
