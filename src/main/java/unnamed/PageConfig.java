/*
 * Static registry of page-id groups and chart indicator settings, filled once by the static
 * initializer when the class is first loaded. Every collection is a public mutable list or map, so
 * a change made by any caller is seen by all other readers. indicatorNames and indicatorParams are
 * kept in step: each name in the first list has a parameter map under the same key, with every
 * value stored as a string.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 〈注册页面及参数配置〉
 */
@SuppressWarnings("unused")
public class PageConfig {

    /**
     * Both pinned ids, 7131 and 7132, are also listed in allPageIds.
     */
    public static final ArrayList<Integer> pinnedPageIds = new ArrayList<Integer>();
    public static final ArrayList<Integer> marketPageIds = new ArrayList<Integer>();
    public static final ArrayList<Integer> tradePageIds = new ArrayList<Integer>();
    public static final ArrayList<Integer> stockPageIds = new ArrayList<Integer>();
    public static final ArrayList<Integer> hkPageIds = new ArrayList<Integer>();
    /**
     * Holds 15 entries, with 7140 added twice. It contains every id of hkPageIds, pinnedPageIds
     * and stockPageIds. From marketPageIds it holds only 7124 and 7140, and it holds none of
     * tradePageIds.
     */
    public static final ArrayList<Integer> allPageIds = new ArrayList<Integer>();

    public static final ArrayList<String> indicatorNames = new ArrayList<String>();
    /**
     * Maps an indicator name to its parameter map. A name with no entry, such as "KDJ", gives null
     * on lookup.
     */
    public static final HashMap<String, HashMap<String, String>> indicatorParams = new HashMap<String, HashMap<String, String>>();
    public static final ArrayList<String> indicatorList = new ArrayList<String>();
    public static final ArrayList<String> extraIndicators = new ArrayList<String>();

    static {

        pinnedPageIds.add(Integer.valueOf(7131));
        pinnedPageIds.add(Integer.valueOf(7132));

        marketPageIds.add(Integer.valueOf(7108));
        marketPageIds.add(Integer.valueOf(7117));
        marketPageIds.add(Integer.valueOf(7118));
        marketPageIds.add(Integer.valueOf(7119));
        marketPageIds.add(Integer.valueOf(7120));
        marketPageIds.add(Integer.valueOf(7121));
        marketPageIds.add(Integer.valueOf(7122));
        marketPageIds.add(Integer.valueOf(7123));
        marketPageIds.add(Integer.valueOf(7124));
        marketPageIds.add(Integer.valueOf(7140));

        tradePageIds.add(Integer.valueOf(7102));
        tradePageIds.add(Integer.valueOf(7103));

        stockPageIds.add(Integer.valueOf(7134));
        stockPageIds.add(Integer.valueOf(7135));

        // hkPageIds shares 7134 with stockPageIds.
        hkPageIds.add(Integer.valueOf(7134));
        hkPageIds.add(Integer.valueOf(7136));
        hkPageIds.add(Integer.valueOf(7139));
        hkPageIds.add(Integer.valueOf(7137));
        hkPageIds.add(Integer.valueOf(7138));

        allPageIds.add(Integer.valueOf(7134));
        allPageIds.add(Integer.valueOf(7136));
        allPageIds.add(Integer.valueOf(7139));
        allPageIds.add(Integer.valueOf(7137));
        allPageIds.add(Integer.valueOf(7138));
        allPageIds.add(Integer.valueOf(7131));
        allPageIds.add(Integer.valueOf(7132));
        allPageIds.add(Integer.valueOf(7115));
        allPageIds.add(Integer.valueOf(7135));
        allPageIds.add(Integer.valueOf(7133));
        allPageIds.add(Integer.valueOf(7124));
        allPageIds.add(Integer.valueOf(7140));
        allPageIds.add(Integer.valueOf(7141));
        allPageIds.add(Integer.valueOf(7130));
        allPageIds.add(Integer.valueOf(7140));

        // 指标名称
        indicatorNames.add("VOL");
        indicatorNames.add("CHENGJIAOE");
        indicatorNames.add("MACD");
        // 指标参数
        HashMap<String, String> volParams = new HashMap<String, String>();
        HashMap<String, String> amountParams = new HashMap<String, String>();
        HashMap<String, String> macdParams = new HashMap<String, String>();
        // VOL指标的参数
        volParams.put("PERIOD0", String.valueOf(5));
        volParams.put("PERIOD1", String.valueOf(10));
        // 成交额指标的参数
        amountParams.put("PERIOD0", String.valueOf(5));
        amountParams.put("PERIOD1", String.valueOf(10));
        // MACD指标的参数
        macdParams.put("DEA", String.valueOf(9));
        macdParams.put("DIF_L", String.valueOf(26));
        macdParams.put("DIF_S", String.valueOf(12));
        // The keys match the three indicatorNames entries exactly.
        indicatorParams.put("VOL", volParams);
        indicatorParams.put("CHENGJIAOE", amountParams);
        indicatorParams.put("MACD", macdParams);
        // indicatorList holds 11 names and starts with MACD. MACD is the only name it shares with
        // indicatorNames, so MACD is the only one of these 11 that has an indicatorParams entry.
        indicatorList.add("MACD");
        indicatorList.add("KDJ");
        indicatorList.add("RSI");
        indicatorList.add("BOLL");
        indicatorList.add("WR");
        indicatorList.add("EXPMA");
        indicatorList.add("ASI");
        indicatorList.add("ARBR");
        indicatorList.add("DPO");
        indicatorList.add("TRIX");
        indicatorList.add("BBI");
        // extraIndicators holds a single name.
        extraIndicators.add("DXB");
    }


}
