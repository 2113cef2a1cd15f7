package com.evtanix.android.dllc.jsonbean;

import android.content.Context;
import android.text.TextUtils;

import com.evtanix.plat.android.R;

import java.util.List;

/**
 * Reply of the new-stock subscription list: data holds today's new stocks, with the keys the
 * trade first page (NewStockFirstPageThree) reads from the same reply: STOCKNAME, SSDD (the
 * exchange) and SGCODE (the subscription code).
 */
public class GxgsgList {

    public List<Stock> data;

    public static class Stock {
        public String STOCKNAME;
        public String SSDD;
        public String SGCODE;
    }

    /**
     * Keyword groups of the exchanges and their names, as on the trade first page.
     */
    private static final String[] MARKET_KEYWORDS = new String[]{"\u4e0a:\u6d77:\u6caa", "\u6df1:\u5733"};
    private static final String[] MARKET_NAME = new String[]{"\u4e0a\u6d77", "\u6df1\u5733"};

    /**
     * No stock: the "none today" text; one: "NAME(exchange\tcode)可申购"; more: the count text.
     */
    public String getNewStockTip(Context context) {
        if (data == null || data.size() == 0) {
            return context.getResources().getString(R.string.already_not_have_community_stocks);
        }
        if (data.size() == 1) {
            return getStockText(data.get(0)) + "\u53EF\u7533\u8D2D";
        }
        return String.format(context.getResources().getString(R.string.have_many_community_stocks_new_product_number),
                String.valueOf(data.size()));
    }

    /**
     * "NAME(exchange\tcode)"
     */
    public static String getStockText(Stock stock) {
        return stock.STOCKNAME + "(" + getMarketName(stock.SSDD) + "\t" + stock.SGCODE + ")";
    }

    private static String getMarketName(String ssdd) {
        if (!TextUtils.isEmpty(ssdd)) {
            for (int i = 0; i < MARKET_KEYWORDS.length; i++) {
                for (String mk : MARKET_KEYWORDS[i].split(":")) {
                    if (ssdd.contains(mk)) {
                        return MARKET_NAME[i];
                    }
                }
            }
        }
        return "";
    }
}
