package com.evtanix.middleware;

/**
 * The market ids of the quote protocol, grouped the way StockMarketUtils tests them. The ids are
 * the ones the other market lists of the tree hold (FundSearchUtil, HangQingSelfcodeTableClassification,
 * the label tables): 沪 16-22, 深 32-38, 港股 73/153/177/178/183, 美股, 外汇 97-100, 三板 144-150.
 * The groups that no file of the tree gives ids for are empty, so their checks answer false.
 */
public class ProtocalDef {

    /** 沪市: 指数 16, A 17, B 18, 债 19, 基 20, 退市整理 21, 22 */
    public static final int[] STOCK_HU_MARKET_ID = {16, 17, 18, 19, 20, 21, 22};

    /** 深市: 指数 32, A 33, B 34, 债 35, 基 36, 37, 38 */
    public static final int[] STOCK_SHEN_MARKET_ID = {32, 33, 34, 35, 36, 37, 38};

    /** 沪深A/B 股 */
    public static final int[] STOCK_HS_MARKET_ID = {17, 18, 21, 22, 33, 34, 37};

    /** 沪深A 股 */
    public static final int[] STOCK_HSA_MARKET_ID = {17, 21, 22, 33, 37};

    /** 沪债, 深债 */
    public static final int[] STOCK_ZHAIQUAN_MARKET_ID = {19, 35};

    public static final int[] STOCK_HK_MARKET_ID = {73, 153, 177, 178, 183};

    public static final int[] STOCK_US_MARKET_ID = {169, 170, 172, 185, 186, 187, 188, 189, 201, 202};

    public static final int[] FOREIGN_EXCHANGE_MARKET_ID = {97, 98, 99, 100};

    public static final int[] STOCK_SB_MARKET_ID = {144, 145, 146, 150};

    /** 国内期货 (the futures label ids less 股指期货 129 and the global ones) */
    public static final int[] GUO_NEI_QIHUO_MARKET_ID = {65, 66, 67, 68, 69, 70};

    public static final int[] STOCK_STK_MARKET_ID = {};

    public static final int[] STOCK_US_NSDK_MARKET_ID = {};

    public static final int[] STOCK_METAL_MARKET_ID = {};

    public static final int[] STOCK_HK_BANKUAI_MARKET_ID = {};

    public static final int[] STOCK_US_BANKUAI_MARKET_ID = {};
}
