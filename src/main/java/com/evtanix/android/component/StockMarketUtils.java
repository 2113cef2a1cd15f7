/*
 * Classifies a quote's market identifier string into market families through independent static
 * predicates that keep no mutable state. Most predicates first reject null, empty and the "--"
 * placeholder. They then compare the id by exact string equality against literal numbers or
 * against id arrays held in ProtocalDef, so "16" matches but "016" or " 16" do not. A few also
 * accept exchange or currency names such as "HKEX", "US" or "SHSE". Composite checks such as
 * isGlobalMarket, isGuoJiGuZhi and isGuoNeiGuZhi simply OR other predicates together.
 */
package com.evtanix.android.component;

import android.text.TextUtils;

import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.middleware.ProtocalDef;
import com.evtanix.util.HexinUtils;

public class StockMarketUtils {
    /**
     * Ids accepted by isGZ. They are matched as exact strings, so each entry must be written
     * without padding or signs.
     */
    private static final String[] ZS_MARKET = { "16", "24", "32","48", "72", "88", "104", "120", "144", "152", "176", "216" };
    /**
     * Numeric ids checked by isHKWLNX through search, which turns each one into its decimal string
     * before comparing.
     */
    private static final int[] STOCK_HK_WLNX_MARKET_ID = new int[] {179, 182 };

    /**
     * Returns true when marketId equals the decimal form of any id in
     * ProtocalDef.STOCK_ZHAIQUAN_MARKET_ID. Null, empty or "--" returns false before the loop
     * runs.
     */
    public static boolean isZhaiQuan(String marketId) {
        if (isMarketIdInvalid(marketId)) {
            return false;
        }
        for (int id : ProtocalDef.STOCK_ZHAIQUAN_MARKET_ID) {
            if (String.valueOf(String.valueOf(id)).equals(marketId)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * True only for an isZhaiQuan market with a non-empty code starting with "204" or "1318". For
     * example, code "204001" qualifies while "110030" does not. An empty code gives false both
     * here and in isNotGuoZhaiZhaiQuan.
     */
    public static boolean isGuoZhai(String marketId,String stockcode){
		return (isZhaiQuan(marketId) && !TextUtils.isEmpty(stockcode) && (stockcode.startsWith("204") || stockcode.startsWith("1318")));
    }
    
    /**
     * Complement of isGuoZhai among isZhaiQuan markets with a non-empty code: for such input
     * exactly one of the two is true, and otherwise both are false.
     */
    public static boolean isNotGuoZhaiZhaiQuan(String marketId,String stockcode){
    	return (isZhaiQuan(marketId) && !TextUtils.isEmpty(stockcode) && (!stockcode.startsWith("204") && !stockcode.startsWith("1318")));
    }

    public static boolean isWaiHui(String marketId) {
        if (isMarketIdInvalid(marketId)) {
            return false;
        }
        // Same lookup pattern as isZhaiQuan, against the foreign-exchange id array.
        for (int id : ProtocalDef.FOREIGN_EXCHANGE_MARKET_ID) {
            if (String.valueOf(String.valueOf(id)).equals(marketId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * TextUtils.equals tolerates null, so a null id returns false without a separate invalid-id
     * check.
     */
    public static boolean isGuZhiA50(String marketId) {
        return TextUtils.equals(marketId, String.valueOf(217));
    }

    /**
     * Requires a non-null info whose market is "217" and whose name begins with "A50". A null or
     * empty name returns false before startsWith is reached.
     */
    public static boolean isA50(EQBasicStockInfo info) {
        return info != null && isGuZhiA50(info.mMarket) && !TextUtils.isEmpty(info.mStockName) && info.mStockName.startsWith("A50");
    }

    public static boolean isBankuai(String marketId) {
        // Calling equals on the literal keeps a null marketId from throwing; a null id simply does
        // not match.
        if (String.valueOf(48).equals(marketId)) {
            return true;
        }
        return false;
    }

    public static boolean isSBB(String marketId) {
        if (String.valueOf(146).equals(marketId)) {
            return true;
        }
        return false;
    }

    public static boolean isSZB(String marketId) {
        if(String.valueOf(18).equals(marketId)) {
            return true;
        }
        return false;
    }

    /**
     * Accepts four ids. "16" and "32" are also counted by isGuoNeiGuZhi and listed in ZS_MARKET,
     * so one id can satisfy several predicates.
     */
    public static boolean isFund(String marketId) {
        return String.valueOf(16).equals(marketId)
                || String.valueOf(20).equals(marketId)
                || String.valueOf(32).equals(marketId)
                || String.valueOf(36).equals(marketId);
    }

    public static boolean isGuoNeiQiHuo(String marketId) {
        if (isMarketIdInvalid(marketId)) {
            return false;
        }
        for (int id : ProtocalDef.GUO_NEI_QIHUO_MARKET_ID) {
            if (String.valueOf(String.valueOf(id)).equals(marketId)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isGuZhiQiHuo(String marketId) {
        return TextUtils.equals(marketId, String.valueOf(129));
    }

    public static boolean isGGT(String marketId) {
         // Matches "73" or "153", so every id that passes isSGT also passes this check.
         return TextUtils.equals(marketId, String.valueOf(73)) || TextUtils.equals(marketId, String.valueOf(153));
    }

    public static boolean isSGT(String marketId) {
        return TextUtils.equals(marketId, String.valueOf(153));
    }

    public static boolean isHK(String marketId) {
        if (isMarketIdInvalid(marketId)) {
            return false;
        }
        // Names are compared case-sensitively, so "hkd" is the only lowercase spelling accepted.
        // Numeric ids from STOCK_HK_MARKET_ID are checked only after the names.
        if (marketId.equals("HKEX") || marketId.equals("HKD") || marketId.equals("hkd") || marketId.equals("SEHK")) {
            return true;
        }
        for (int id : ProtocalDef.STOCK_HK_MARKET_ID) {
            if (String.valueOf(String.valueOf(id)).equals(marketId)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSTK(String marketId) {
        // Repeats the null, empty and "--" rejection of isMarketIdInvalid inline before the
        // lookup.
        if (TextUtils.isEmpty(marketId) || "--".equals(marketId)) {
            return false;
        }
        for (int id : ProtocalDef.STOCK_STK_MARKET_ID) {
            if (String.valueOf(String.valueOf(id)).equals(marketId)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isUS(String marketId) {
        if (TextUtils.isEmpty(marketId) || "--".equals(marketId)) {
            return false;
        }

        // Accepts "US" and "USD" but, unlike isUSMarket, not lowercase "usd". Numeric ids from
        // STOCK_US_MARKET_ID are checked afterwards.
        if (marketId.equals("US") || marketId.equals("USD")) {
            return true;
        }

        for (int id : ProtocalDef.STOCK_US_MARKET_ID) {
            if (String.valueOf(String.valueOf(id)).equals(marketId)) {
                return true;
            }
        }
        return false;
    }

    /*
     * 是否为纳斯达克
     */
    public static boolean isUSNSDK(String marketId) {
        if (TextUtils.isEmpty(marketId) || "--".equals(marketId)) {
            return false;
        }

        for (int id : ProtocalDef.STOCK_US_NSDK_MARKET_ID) {
            if (String.valueOf(id).equals(marketId)) {
                return true;
            }
        }
        return false;
    }

    /*
     * 是否为港股的市场标识
     */
    public static boolean isHKMarket(String marketId) {
        if (TextUtils.isEmpty(marketId) || "--".equals(marketId)) {
            return false;
        }

        // Name-only check: unlike isHK, numeric ids never match here.
        return marketId.equals("HKEX") || marketId.equals("HKD") || marketId.equals("hkd") || marketId.equals("SEHK");
    }
    
    /*
     * 是否为美股的市场标识
     */
    public static boolean isUSMarket(String marketId){
    	if(TextUtils.isEmpty(marketId) || "--".equals(marketId)){
    		return false;
    	}
    	
    	return marketId.equals("US") || marketId.equals("USD") || marketId.equals("usd");
    }
    
    /*
     * 是否为A股的市场标识
     */
    public static boolean isCNMarket(String marketId){
    	if(TextUtils.isEmpty(marketId) || "--".equals(marketId)){
    		return false;
    	}
    	
    	// Only these three literal spellings match, so, for example, lowercase "cn" returns false.
    	return marketId.equals("CN") || marketId.equals("CNY") || marketId.equals("cny");
    }

    /*
     * 是否为上证市场
     */
    public static boolean isSH(String marketId) {
        if (TextUtils.isEmpty(marketId) || "--".equals(marketId)) {
            return false;
        }
        // The names "SHSE", "SSE" and "MAMK" are accepted before falling back to the numeric ids
        // in STOCK_HU_MARKET_ID.
        if(marketId.equals("SHSE")){
            return true;
        } else if(marketId.equals("SSE")) {
            return true;
        } else if(marketId.equals("MAMK")){
            return true;
        }
        for (int id : ProtocalDef.STOCK_HU_MARKET_ID) {
            if (String.valueOf(String.valueOf(id)).equals(marketId)) {
                return true;
            }
        }
        return false;
    }

    /*
     * 是否为深证市场
     */
    public static boolean isSZ(String marketId) {
        if (TextUtils.isEmpty(marketId) || "--".equals(marketId)) {
            return false;
        }

        // Returns false early for "SSE", which isSH accepts, so isSH and isSZ are never both true
        // for that name.
        if(marketId.equals("SSE")) {
            return false;
        } else if (marketId.equals("SZSE") || marketId.equals("SZMK")) {
            return true;
        }

        for (int id : ProtocalDef.STOCK_SHEN_MARKET_ID) {
            if (String.valueOf(String.valueOf(id)).equals(marketId)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isHSA(String marketId) {
        if (TextUtils.isEmpty(marketId) || "--".equals(marketId)) {
            return false;
        }

        // Accepts "SHA" and "SZA" by name; otherwise looks up STOCK_HS_MARKET_ID.
        if (marketId.equals("SHA") || marketId.equals("SZA")) {
            return true;
        }

        for (int id : ProtocalDef.STOCK_HS_MARKET_ID) {
            if (String.valueOf(String.valueOf(id)).equals(marketId)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSupportJeton(String marketId) {
        if (TextUtils.isEmpty(marketId) || "--".equals(marketId)) {
            return false;
        }

        // Consults STOCK_HSA_MARKET_ID, a different array from the STOCK_HS_MARKET_ID used by
        // isHSA.
        for (int id : ProtocalDef.STOCK_HSA_MARKET_ID) {
            if (String.valueOf(String.valueOf(id)).equals(marketId)) {
                return true;
            }
        }
        return false;
    }

    /*
     * 是否为退市整理
     */
    public static boolean isTuiShiZhengLi(String marketId) {
        if (String.valueOf(21).equals(marketId)) {
            return true;
        }
        return false;
    }

    /*
     * 是否为期权合约
     */
    public static boolean isQiQuanHeYue(String marketId) {
        if (String.valueOf(233).equals(marketId)) {
            return true;
        }
        return false;
    }

    /*
     * 是否为天津贵金属
     */
    public static boolean isTJGJS(String marketId) {
        return TextUtils.equals(marketId, String.valueOf(41));
    }

    /*
     * 是否为全球市场
     */
    public static boolean isGlobalMarket(String marketId) {
        // All four predicates run before the results are combined. Each returns false for null, so
        // a null id gives false overall.
        boolean tm1 = isGuZhiA50(marketId);
        boolean tm2 = isWaiHui(marketId);
        boolean tm3 = isGuoNeiQiHuo(marketId);
        boolean tm4 = isGuZhiQiHuo(marketId);
        return tm1 || tm2 || tm3 || tm4;
    }

    /**
     * 是否为国内指数
     */
    public static boolean isGuoNeiGuZhi(String marketId) {
        // Matches "16", "32", or "48" through isBankuai.
        boolean tm1 = TextUtils.equals(String.valueOf(16), marketId);
        boolean tm2 = TextUtils.equals(String.valueOf(32), marketId);
        boolean tm3 = isBankuai(marketId);
        return tm1 || tm2 || tm3;
    }
    
    /**
     * 是否为三板
     */
    public static boolean isSanBan(String marketId) {
        if (isMarketIdInvalid(marketId)) {
            return false;
        }
        for (int id : ProtocalDef.STOCK_SB_MARKET_ID) {
            // TextUtils.equals is null-safe, though the invalid-id check above has already
            // excluded null.
            if (TextUtils.equals(String.valueOf(id), marketId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否为国际指数,包括合生国际指数和富时A50
     */
    public static boolean isGuoJiGuZhi(String marketId) {
        // Both helpers reject invalid ids first, so the result is true only for "88" or "216".
        boolean hs = isHengShengGuZhi(marketId);
        boolean fsA50 = isFuShiA50GuZhi(marketId);
        return hs || fsA50;
    }

    /**
     * 是否为合生国际指数
     */
    public static boolean isHengShengGuZhi(String marketId) {
        if (isMarketIdInvalid(marketId)) {
            return false;
        }
        if (TextUtils.equals(String.valueOf(88), marketId)) {
            return true;
        }
        return false;
    }

    /**
     * 是否为富时A50指数
     */
    public static boolean isFuShiA50GuZhi(String marketId) {
        if (isMarketIdInvalid(marketId)) {
            return false;
        }
        if (TextUtils.equals(String.valueOf(216), marketId)) {
            return true;
        }
        return false;
    }
    
    /**
     * 是否为港股指数
     */
    public static boolean isHkGuZhi(String marketId) {
        if (isMarketIdInvalid(marketId)) {
            return false;
        }
        if (TextUtils.equals(String.valueOf(176), marketId)) {
            return true;
        }
        return false;
    }
    

    /**
     * Shared rejection rule: null, empty or the "--" placeholder counts as invalid. Several
     * predicates repeat this test inline instead of calling this method.
     */
    private static boolean isMarketIdInvalid(String marketId) {
        return TextUtils.isEmpty(marketId) || TextUtils.equals(marketId, "--");
    }

    /**
     * 是否为深证A
     */
    public static boolean isShenzhengA(String marketId) {
        if (isMarketIdInvalid(marketId)) {
            return false;
        }
        
        return TextUtils.equals(marketId, String.valueOf(33));
    }
    
    /**
     * 是否为外盘期货
     */
    public static boolean isWaiPanQiHuo(String marketId){
    	if(isMarketIdInvalid(marketId)){
    		return false;
    	}
    	
    	return TextUtils.equals(marketId, String.valueOf(97));
    }
    
    /**
     * 是否为有色金属
     */
    public static boolean isMetal(String marketId) {
        if (isMarketIdInvalid(marketId)) {
            return false;
        }
        
        for (int id : ProtocalDef.STOCK_METAL_MARKET_ID) {
            if (TextUtils.equals(String.valueOf(id), marketId)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * 是否需要展示港股通的F10 （getStockInformation 的special tag 字段的前2位判断返回哪几个）
     * @return 0 不是 1是沪港通 2深股通  3 港股通（沪和深）
     */
    public static int getGGTStockType(String special){
    	// Reads special as a decimal integer and tests two bits. Bit 0x80 sets the result to 1 and
    	// bit 0x100 ORs in 2, so "128" gives 1, "256" gives 2, "384" (0x180) gives 3 and "64"
    	// gives 0. Empty or non-digit text returns 0 without parsing.
    	int ans = 0;
    	if(TextUtils.isEmpty(special) || !HexinUtils.isDigital(special)){
    		return ans;
    	}
    	// Integer.parseInt throws NumberFormatException if the text exceeds the int range.
    	int tag = Integer.parseInt(special);
    	if((tag & 0x80 ) == 0x80){
    		//沪港通
        	ans = 1;
    	}
    	// Uses OR rather than assignment, so both bits set together give 3.
    	if((tag & 0x100 ) == 0x100){
    		//深港通
        	ans |= 2;
    	}
    	
    	return ans;
    }

    public static boolean isGZ(String marketId) {
        // Only null or empty is rejected here. "--" falls through but matches no entry of
        // ZS_MARKET.
        if (TextUtils.isEmpty(marketId)) return false;
        for (int i = 0; i < ZS_MARKET.length; i++) {
            if (TextUtils.equals(marketId, ZS_MARKET[i])) return true;
        }

        return false;
    }

    public static boolean isHKWLNX(String marketid) {
        return search(marketid, STOCK_HK_WLNX_MARKET_ID);
    }

    /**
     * Generic lookup. Returns false for an invalid id or a null array, and true when the id equals
     * the decimal string of any element; an empty array yields false.
     */
    public static boolean search(String marketid, int[] old) {
        if (isMarketIdInvalid(marketid)) {
            return false;
        }
        if (old == null) return false;
        for (int id : old) {
            if (TextUtils.equals(String.valueOf(id), marketid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否为港股板块
     */
    public static boolean isHkBanKuai(String marketId) {
        if (isMarketIdInvalid(marketId)) {
            return false;
        }
        // Same lookup pattern as isZhaiQuan, against STOCK_HK_BANKUAI_MARKET_ID.
        for (int id : ProtocalDef.STOCK_HK_BANKUAI_MARKET_ID) {
            if (String.valueOf(String.valueOf(id)).equals(marketId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否为美股板块
     */
    public static boolean isUsBanKuai(String marketId) {
        if (isMarketIdInvalid(marketId)) {
            return false;
        }
        for (int id : ProtocalDef.STOCK_US_BANKUAI_MARKET_ID) {
            if (String.valueOf(String.valueOf(id)).equals(marketId)) {
                return true;
            }
        }
        return false;
    }
}
