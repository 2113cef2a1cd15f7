/*
 * Holds fixed values for the HK/US trading screens: market type tags, URL suffixes, display
 * strings, currency prefixes, field ids, and limits for price and volume formatting.
 */
package com.evtanix.android.weituo.hkustrade;

public class HkUsTradeConstants {

    /**
     * Private, so the class only holds static constants and cannot be instantiated.
     */
    private HkUsTradeConstants() {
    }

    //A50的股票代码
    public static final String A50_STOCK_CODE = "CN0Y";

    /**
     * 跳直达交易页面的参数
     */
    public static final String STOCK_TYPE_HKEX = "HKEX";
    public static final String STOCK_TYPE_HK = "HK";
    public static final String STOCK_TYPE_SH = "SSE";
    public static final String STOCK_TYPE_SZSE = "SZSE";
    public static final String STOCK_TYPE_US = "US";
    public static final String STOCK_TYPE_OTHER = "OTHER";
    /**
     * The A50 tag is "FUT", not "A50", so match on the constant, not on its name.
     */
    public static final String STOCK_TYPE_A50 = "FUT";
    /**
     * Extra key under which one of the type tags above is passed.
     */
    public static final String STOCK_INFO_EXTRA_KEY_TYPE = "StockType";

    /**
     * 交易类型字段
     */
    public static final String JYLX = "jylx";
    /**
     * 港交所代码特有的拼接字符串
     */
    public static final String HK_STOCK_SEARCH_SUFFIX = "&app=hongkong";

    /**
     * 美股交易代码特有拼接字符串
     */
    public static final String US_STOCK_SEARCH_SUFFIX = "&app=usa";

    /**
     * Display strings for an available or unavailable state.
     */
    public static final String RONGZI_AVAILABLE = "可";
    public static final String RONGZI_UNAVAILABLE = "否";

    /**
     * 是否有融资权限的id值
     */
    public static final int USER_RONGZI_AVAILABLE = 2943;

    /**
     * 资产列表中的"港澳市场的货币标志"
     */
    public static final String CURRENCY_SYMBOL_HK = "HKD：";

    /**
     * 资产列表中的"美国市场的货币标志"
     */
    public static final String CURRENCY_SYMBOL_US = "USD：";

    /**
     * 止损百分比默认值8%
     */
    public static final double GENZONG_ZHISUN_PRICE_INIT_PERCENTAGE = 0.08;

    /**
     * 汇率字段id
     */
    public static final int ID_EXCHANGE_RATE = 4006;

    /**
     * 价格保留的小数位数
     */
    public static final int PRICE_RETAIN_2DIGIT_AFTER_DOT = 2;
    /**
     * Decimal places kept: 2 or 3 for prices, and 4 for volume via VOLUMN_RETAIN_4DIGIT_AFTER_DOT.
     */
    public static final int PRICE_RETAIN_3DIGIT_AFTER_DOT = 3;
    public static final int MAX_100 = 100;

    /**
     * The two price steps, 0.001 and 0.01, line up with the 3 and 2 decimal places above.
     */
    public static final double US_PRICE_CHANGE_STEP_LESS_THAN1 = 0.001;
    public static final double US_PRICE_CHANGE_STEP_GRETER_THAN1 = 0.01;
    public static final double US_PERCENTAGE_CHANGE_STEP = 0.1;
    public static final int US_PERCENTAGE_CHANGE_STEP_DOUNDARY = 1;
    public static final int VOLUMN_RETAIN_4DIGIT_AFTER_DOT = 4;
}
