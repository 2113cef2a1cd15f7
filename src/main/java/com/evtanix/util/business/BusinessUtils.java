/*
 * Decides whether a stock can be traded by looking up its market ID through MiddlewareProxy and
 * checking it against a fixed set of ten market IDs, which the static block fills once. It also
 * builds news URLs from templates: each '^' becomes '&', then the market ID, stock code or block
 * code fills the placeholders.
 */
package com.evtanix.util.business;

import android.util.Log;

import com.evtanix.middleware.MiddlewareProxy;

import java.util.HashSet;
import java.util.Set;

public final class BusinessUtils {
    /**
     * Holds market IDs as strings so they compare directly with the value getStockMarket returns.
     */
    private static final Set<String> marketSet = new HashSet<>(10);

    static {
        if (!marketSet.isEmpty()) {
            marketSet.clear();
        }
        // 获取特定市场的ID。目前仅这些市场可以交易
        final String SHZB_ID = "17";
        final String SZZB_ID = "18";
        final String SHKZZ_ID = "19";
        final String SZKZZ_ID = "20";
        final String SHZB_50 = "33";
        final String SZZB_50 = "34";
        final String SHKZZ_50 = "35";
        final String SZKZZ_50 = "36";
        final String SHZB_600 = "145";
        final String SZZB_600 = "146";

        marketSet.add(SHZB_ID);
        marketSet.add(SZZB_ID);
        marketSet.add(SHKZZ_ID);
        marketSet.add(SZKZZ_ID);
        marketSet.add(SHZB_50);
        marketSet.add(SZZB_50);
        marketSet.add(SHKZZ_50);
        marketSet.add(SZKZZ_50);
        marketSet.add(SHZB_600);
        marketSet.add(SZZB_600);
    }

    private BusinessUtils() {

    }

    /**
     * 判断当前股票是否能进行交易操作
     * @param stockCode 股票代码
     * @return 是否存在于可交易集合内
     */
    public static boolean isTradeableStock(String stockCode) {
        // A code whose market lookup yields null, or an ID outside the set, gives false.
        String stockMarket = MiddlewareProxy.getStockMarket(stockCode);
        return marketSet.contains(stockMarket);
    }

    /**
     * 格式化新闻的url。%1$s 替换为市场ID，%2$s 替换为股票代码
     * @param format 格式化字符串
     * @param stockCode 股票代码
     * @return 新闻URL
     */
    public static String formatNewsUrl(String format, String stockCode) {
        // Each '^' becomes '&' first, so "a?x=%1$s^y=%2$s" turns into "a?x=%1$s&y=%2$s" before
        // substitution.
        format = format.replace('^', '&');
        String marketId = MiddlewareProxy.getStockMarket(stockCode);
        if (marketId != null) {
            // The market ID gets a trailing colon: market "17" and code "600000" turn "%1$s%2$s"
            // into "17:600000". With no market, the placeholder is simply removed.
            format = format.replace("%1$s", marketId + ":");
        }else {
            format = format.replace("%1$s", "");
        }
        // A null stock code leaves the %2$s placeholder in the returned string.
        if (stockCode != null) {
        	format = format.replace("%2$s", stockCode);
        }
        Log.e("marketId",format);
        return format;
    }
    public static String formatHyNewsUrl(String format, String blockCode) {
    	format = format.replace('^', '&');
    	// Only %1$s is replaced here, with the block code; a null block code leaves it in place.
    	if (blockCode != null) {
    		format = format.replace("%1$s", blockCode);
    	}
    	return format;
    }
}
