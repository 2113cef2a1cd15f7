/*
 * Fixes the layout of the quote screen as constant tables: page indices, list indices within each
 * page with their TotalSize counts, numeric field ids, and four parallel arrays indexed first by
 * page and then by list. A page index such as HushenPage (1) picks a row of Frameids, Pageid,
 * Reqstr and Showtext, and a list index such as HushenPage_DROP (3) picks the column. That pair
 * gives frame id 2312, page id 1208, a request string sorting by 34818 with sortorder=1, and the
 * label 跌幅榜. The *ReceivedIds arrays list the field ids a list reads, in column order, in the form
 * HQDataModel.parseStuffTableStruct takes as its ids argument. Nothing here is derived, so every
 * index, count and array length has to be kept in step by hand.
 */
package com.evtanix.android.component.hangqing;

public class HQDataConstant {

    public static final String HQTAG = "hqinfo";

    /**
     * ==========================下方是行情大分页对应的标签===========================
     * 
     */
    public static final int GuzhiPage = 0;
    // 沪深分页
    public static final int HushenPage = 1;
    /**
     * Page indices 0 to 8 run from GuzhiPage to GlobalGuzhiPage and match the nine rows of
     * Frameids, Pageid, Reqstr and Showtext; the rows for QitaPage (3) and HGTPage (7) are empty
     * in Pageid and Reqstr, and Frameids holds 0 for HGTPage, so any list index into those rows is
     * out of range.
     */
    public static final int BankuaiPage = 2;
    public static final int QitaPage = 3;
    public static final int HKPAGE = 4;
    public static final int GangMeiGu = 5;
    public static final int MeiGu = 6;
    // 港股通分页
    public static final int HGTPage = 7;
    // 全球股指分页
    public static final int GlobalGuzhiPage = 8;
    // 港股通
    public static final int HGT_HGT = 0;

    public static final int Hushen_Zhangfu_Item = 0;
    public static final int HushenItems = 6;

    /**
     * ==========================板快标签===========================
     */
    public static final int BankuaiPage_HOT = 0;
    /**
     * Bankuai list indices pick columns of Pageid[2], Reqstr[2] and Showtext[2], each three long
     * to match BkTotalSize; all three requests send adddata=1, and only the third adds sortorder=0
     * with sortid=34325, the HQ_HANGQING_ZHANGSU field.
     */
    public static final int BankuaiPage_CONCEPT = 1;
    public static final int BankuaiPage_FIVE = 2;
    public static final int BankuaiPage_BkTotalSize = 3;

    /**
     * Same value as Frameids[GangMeiGu] and Frameids[MeiGu].
     */
    public static final int ETF_BAN_KUAI_FRAMEID = 2371;
    public static final int ETF_BAN_KUAI_ITEM_COUNT = 3;
    /**
     * ====================港股分页====================
     */
    public static final int GangGuPage_INDUSTRY_GROUP = 0;
    /**
     * Indices for the GangMeiGu page (5) pick columns of Pageid[5] and Showtext[5], both six long
     * as GMGTotalSize says, so GangGuPage_AH (4) gives page id 21266 and the label AH股.
     */
    public static final int GangGuPage_GNG = 1;
    public static final int GangGuPage_Main = 2;
    public static final int GangGuPage_GEM = 3;
    public static final int GangGuPage_AH = 4;
    public static final int GangGuPage_24HOUR = 5;
    public static final int GangGuPage_GMGTotalSize = 6;
    /**
     * Reqstr[5] asks for this many rows (rowcount=10) in every list after the first two, which ask
     * for rowcount=3.
     */
    public static final int GangGuPage_ITEMNUM = 10;

    /**
     * Lists of the HKPAGE page (4) both map to page id 21208 and differ only in the marketid sent
     * in Reqstr[4]: 24 for HKPAGE_MAINBOARD and 27 for HKPAGE_GEM.
     */
    public static final int HKPAGE_MAINBOARD = 0;
    public static final int HKPAGE_GEM = 1;
    public static final int HKPAGE_HkTotalSize = 2;
    /**
     * ====================美股分页====================
     */
    public static final int MeiGuPage_INDUSTRY_GROUP = 0;
    /**
     * MeiGu index values do not follow declaration order: HotGN is 3, Hot 4 and HotETF 5, which
     * matches the column order of Showtext[6] and Pageid[6], so go by the values when adding a
     * list; MGTotalSize 6 is the row length.
     */
    public static final int MeiGupage_GNG = 1;
    public static final int MeiGupage_24HOUR = 2;
    public static final int MeiGuPage_Hot = 4;
    public static final int MeiGuPage_HotETF = 5;
    public static final int MeiGuPage_HotGN = 3;
    public static final int MeiGuPage_MGTotalSize = 6;
    /**
     * ====================沪深Page里面item数量====================
     */
    public static final int HushenPage_INDUSTRY = 0;
    /**
     * Hushen list indices 0 to 7 pick columns of Pageid[1], Reqstr[1] and Showtext[1], each
     * HsTotalSize (8) long. Lists 2 to 7 each send one sortid that is also an HQ_ id: OR and DROP
     * both sort by 34818 (HQ_ZHANGDIEFU) and differ only in sortorder 0 versus 1, while RAPID uses
     * 48, TURNOVER 34312, VOLUME 34311 and TRANSACTION 19.
     */
    public static final int HushenPage_GNG = 1;
    public static final int HushenPage_OR = 2;
    public static final int HushenPage_DROP = 3;
    public static final int HushenPage_RAPID = 4;
    public static final int HushenPage_TURNOVER = 5;
    public static final int HushenPage_VOLUME = 6;
    public static final int HushenPage_TRANSACTION = 7;
    public static final int HushenPage_HsTotalSize = 8;
    /**
     * Equals the rowcount=8 in Reqstr[1] lists 2 to 7; the first two lists ask for rowcount=3.
     */
    public static final int HushenPage_ITEMNUM = 8;

    /**
     * Equals the six labels in Showtext[3]; Pageid[3] and Reqstr[3] are empty, so this page has
     * labels but no page ids or request strings.
     */
    public static final int QiTaPage_QtTotalSize = 6;

    /**
     * ================HGTPage=========================
     */
    public static final int HGT_BkTotalSize = 1;
    /**
     * ================GuzhiPage=========================
     */
    public static final int GuzhiPage_FUTURES = 1;
    /**
     * Guzhi list indices are spread over the block (DOMESTIC 0, FUTURES 1, FOREIGN 2, FUSHIA50 3)
     * and fill columns 0 to 3 of Showtext[0]; all four Pageid[0] entries are 1206, and the lists
     * differ only by classifyId 0, 6, 1 and 3 in Reqstr[0].
     */
    public static final int GuzhiPage_FUSHIA50 = 3;
    public static final int GuzhiPage_GzTotalSize = 4;

    /**
     * ================GlobalGuzhiPage=========================
     */
    public static final int GuzhiPage_meizhou = 0;
    /**
     * Despite the GuzhiPage_ prefix these index row 8 (GlobalGuzhiPage): page id 1676 for all
     * three, with classifyId 10, 11 and 12 and rowcount=6 in Reqstr[8].
     */
    public static final int GuzhiPage_zhongdong = 1;
    public static final int GuzhiPage_yatai = 2;
    public static final int GuzhiPage_Global_GzTotalSize = 3;

    // 国内
    public static final int GuzhiPage_DOMESTIC = 0;

    public static final int GuzhiPage_FOREIGN = 2;

    /**
     * ================行情字段id=========================
     */
    public static final int HQ_CODE = 4;
    /**
     * Field ids key the columns of a parsed table and reappear as sortid values in Reqstr, so
     * sortid=48 orders a list by HQ_ZHANGSU and sortid=19 by HQ_CHENGJIAOE.
     */
    public static final int HQ_PRICE = 10;
    public static final int HQ_TRADE_NUMBER = 13;
    public static final int HQ_CHENGJIAOE = 19;
    public static final int HQ_ZHANGSU = 48;
    public static final int HQ_NAME = 55;
    public static final int HQ_ZONGSHIZHI = 34307;
    public static final int HQ_LIANGBI = 34311;
    public static final int HQ_HUANSHOU = 34312;
    public static final int HQ_HANGQING_ZHANGSU = 34325;
    public static final int HQ_MARKETID = 34338;
    public static final int HQ_BK_DADANJINLIANG = 34385;
    public static final int HQ_STOCKFLAG = 34393;
    public static final int HQ_ZHANGDIEFU = 34818;
    public static final int HQ_ZHANGDIE = 34821;
    public static final int HQ_LINGZHANGGU = 35284;
    public static final int HQ_AH_CODE = 35350;
    public static final int HQ_AH_PRICE = 35351;
    public static final int HQ_AH_ZHANGDIE = 35352;
    public static final int HQ_AH_NAME = 35354;

    /**
     * ==========================行情大分页对应的 窗口id===========================
     */
    public static final int[] Frameids = { 2311, 2312, 2313, 2314, 2335, 2371, 2371, 0, 2202 };

    /**
     * =======Pageid[]第一维为行情大分页，第二维为该分页中各列表对应的页面id===========
     */
    public static final int[][] Pageid = { { 1206, 1206, 1206, 1206 },
            { 1283, 1299, 1208, 1208, 1208, 1208, 1208, 1208 }, { 1209, 1297, 1359 }, new int[0], { 21208, 21208 },
            { 1355, 4101, 21208, 21208, 21266, 4026 }, { 1352, 4100, 4026, 21208, 21208, 1282 }, new int[0],
            { 1676, 1676, 1676 } };

    /**
     * ================动态hqString=========================
     */
    public static final String[][] Reqstr = { { "classifyId=0\r\nrowcount=6\r\nstartrow=0",
            "classifyId=6\r\nrowcount=9\r\nstartrow=0", "classifyId=1\r\nrowcount=9\r\nstartrow=0",
            "classifyId=3\r\nrowcount=9\r\nstartrow=0" },

    { "rowcount=3\r\nstartrow=0\r\nsortorder=0\r\nmarketid=0\r\nsortid=34313",
            "rowcount=3\r\nstartrow=0\r\nsortorder=0\r\nmarketid=0\r\nsortid=34313",
            "rowcount=8\r\nstartrow=0\r\nsortorder=0\r\nmarketid=0\r\nsortid=34818",
            "rowcount=8\r\nstartrow=0\r\nsortorder=1\r\nmarketid=0\r\nsortid=34818",
            "rowcount=8\r\nstartrow=0\r\nsortorder=0\r\nmarketid=0\r\nsortid=48",
            "rowcount=8\r\nstartrow=0\r\nsortorder=0\r\nmarketid=0\r\nsortid=34312",
            "rowcount=8\r\nstartrow=0\r\nsortorder=0\r\nmarketid=0\r\nsortid=34311",
            "rowcount=8\r\nstartrow=0\r\nsortorder=0\r\nmarketid=0\r\nsortid=19" },

    { "rowcount=6\r\nstartrow=0\r\nadddata=1", "rowcount=6\r\nstartrow=0\r\nadddata=1",
            "rowcount=6\r\nstartrow=0\r\nsortorder=0\r\nsortid=34325\r\nadddata=1" }, new String[0],
            { "rowcount=10\r\nstartrow=0\r\nmarketid=24\r\nsortid=34818",
                    "rowcount=10\r\nstartrow=0\r\nmarketid=27\r\nsortid=34818" },

    { "rowcount=3\r\nstartrow=0\r\nsortorder=0\r\nsortid=34313",
            "rowcount=3\r\nstartrow=0\r\nsortorder=0\r\nsortid=34313",
            "rowcount=10\r\nstartrow=0\r\nmarketid=24\r\nsortid=34818",
            "rowcount=10\r\nstartrow=0\r\nmarketid=27\r\nsortid=34818",
            "rowcount=10\r\nstartrow=0\r\nmarketid=0\r\nsortid=2597",
            "rowcount=10\r\nstartrow=0\r\nsortorder=0\r\nmarketkey=HK\r\nsortid=34818",
            "rowcount=10\r\nstartrow=0\r\nmarketid=25\r\nsortid=34818" },

    { "rowcount=3\r\nstartrow=0\r\nsortorder=0\r\nsortid=34313",
            "rowcount=3\r\nstartrow=0\r\nsortorder=0\r\nsortid=34313",
            "rowcount=10\r\nstartrow=0\r\nsortorder=0\r\nmarketkey=USA\r\nsortid=34818",
            "rowcount=10\r\nstartrow=0\r\nmarketid=35\r\nsortid=34818",
            "rowcount=10\r\nstartrow=0\r\nmarketid=33\r\nsortid=34818",
            "rowcount=10\r\nstartrow=0\r\nsortorder=0\r\nmarketid=36\r\nsortid=34818" },

            new String[0], { "classifyId=10\r\nrowcount=6\r\nstartrow=0", "classifyId=11\r\nrowcount=6\r\nstartrow=0",
                    "classifyId=12\r\nrowcount=6\r\nstartrow=0" }, };

    /**
     * ================各列表需要解析的字段id=========================
     */
    public static final int[] GuZhiReceivedIds = { 34338, 55, 10, 34818, 34821, 4, 34338 };
    /**
     * Each array lists, in column order, the fields read for one list. ZhangFu and DieFu are
     * identical because their requests differ only in sortorder; the other ranking arrays swap the
     * second id for their own sort field (48, 34312, 34311, 19), the same sortid their Reqstr[1]
     * entry sends.
     */
    public static final int[] ZhangFuReceivedIds = { 10, 34818, 55, 4, 34338, 34393 };
    public static final int[] DieFuReceivedIds = { 10, 34818, 55, 4, 34338, 34393 };
    public static final int[] SuZhangReceivedIds = { 10, 48, 55, 4, 34338, 34393 };
    public static final int[] HuanShouReceivedIds = { 10, 34312, 55, 4, 34338, 34393 };
    public static final int[] LiangBiReceivedIds = { 10, 34311, 55, 4, 34338, 34393 };
    public static final int[] ChengJiaoEReceivedIds = { 10, 19, 55, 4, 34338, 34393 };
    public static final int[] BanKuaiReceivedIds = { 34818, 55, 4, 35284, 34325, 34338 };
    public static final int[] HKUBANKUAIIDS = { 34313, 55, 4, 35284, 34338 };
    public static final int[] ETFBANKUAIIDS = { 55, 10, 34818, 4, 34338 };
    /**
     * An empty id list makes HQDataModel.parseStuffTableStruct build a model with zero columns, on
     * which getValueById always returns "--".
     */
    public static final int[] QiTaReceivedIds = new int[0];
    /**
     * The first four ids are HQ_AH_PRICE, HQ_AH_ZHANGDIE, HQ_AH_NAME and HQ_AH_CODE; 35353 has no
     * named constant here.
     */
    public static final int[] AHReceivedIds = { 35351, 35352, 35354, 35350, 35353 };
    public static final int[] HGTReceivedIds = { 10, 34818, 55, 4 };

    /**
     * ================请求类型=========================
     */
    public static final int ADDREQUEST = 1;
    public static final int FLUSHREQUEST = 2;
    /**
     * ================各个Page页列表大标签=========================
     */
    public static final String[][] Showtext = {
            // 股指
            { "国内指数", "股指期货", "其他指数", "富时A50指数期货" },
            // 沪深
            { "行业板块", "概念板块", "涨幅榜", "跌幅榜", "五分钟快速涨幅", "换手率榜", "量比榜", "成交额榜" },
            // 板块
            { "行业板块", "概念板块", "快速涨幅" },
            // 其他
            { "全球市场", "现货市场", "基金", "个股", "集合计划", "债券" },
            // 港股主板、创业板
            { "主板", "创业板" },
            // 港股分页
            { "行业板块", "概念板块", "港股主板", "港股创业板", "AH股", "24小时最热" },
            // 美股分页
            { "行业板块", "概念板块", "24小时最热", "热点中概股", "热点美股", "热点ETF" },
            new String[] {},
            // 全球股指
            { "美洲市场", "欧非中东", "亚太市场" },
    };

}
