/*
 * Groups the trading module's shared constants in one holder that is never instantiated. It holds
 * integer key ids for order and position fields, string keys, request page ids, login and
 * cancel-order mode codes, order-status and statement flags, time intervals and one-character
 * separators. All values are compile-time constants, so nothing runs when the class loads. Several
 * values repeat under different names or across unrelated groups. Once such a value is stored, a
 * comparison by value alone cannot tell which constant produced it.
 */
package com.evtanix.android.weituo;

public class WeituoConstant {

    /**
     * The only constructor is private, so no other class can create an instance or extend this
     * one; every member is reached statically.
     */
    private WeituoConstant() {

    }

    /**
     * The three cancel-page entry types take the consecutive values 0, 1 and 2.
     */
    public static final int WEITUO_CHEDAN_FROM_HANGQ = 0;// 撤单页面进入类型：普通界面
    public static final int WEITUO_CHEDAN_FROM_JIAOYI = 1;// 撤单页面进入类型:交易界面
    public static final int WEITUO_CHEDAN_FROM_RZRQ = 2; // 撤单页面进入类型:融资融券界面
    public static final int RISK_STATUS_SUPPORT = 1;
    /**
     * Holds 22000, which is 2000 more than TIME_INTERVAL_TWENTY_SEC below.
     */
    public static final long TIME_CONNECT_TIMEOUT_SEC = 22000;

    public static final int WEITUO_PERCENT_CARDINAL_NUMBER = 100;

    /**
     * Key id 0 matches none of the other key ids declared here, the smallest of which is 2102.
     */
    public static final int WEITUO_KEY_ID_INVALID = 0;
    /***** 使用在深交所撤单第一列显示的 *****/
    public static final int WEITUO_KEY_ID_WEITUO_STATUS_FLAG = 4001;
    /************* end ***************/

    public static final int WEITUO_KEY_ID_STOCK_CODE = 2102;
    /**
     * String keys such as this one are separate from the integer key id of the same field declared
     * just above; the two are not interchangeable.
     */
    public static final String KEY_STOCK_CODE = "stockcode";//股票代码

    public static final int WEITUO_KEY_ID_STOCK_NAME = 2103;
    public static final String KEY_STOCK_NAME = "stockname";//股票名称

    public static final String KEY_STOCK_PRICE = "price";//股票价格
    public static final String KEY_STOCK_COULD_BUY = "couldbuy";//股票可买
    public static final String KEY_STOCK_COULD_SALE = "couldsale";//股票可卖
    public static final String KEY_STOCK_STR_UNIT = "strunit";
    public static final String KEY_TRADE_MONEY = "trademoney";
    public static final int WEITUO_KEY_ID_STOCK_NEEDREFRESH = 2108;//该订单是否需要刷新股票列表

    public static final int WEITUO_KEY_ID_TRADE_MARKET = 2130;// 成交市场
    /**
     * Market types are strings, not ints; "9" here also equals SALES_ZB_VALUE_GUANFANG, so a
     * stored "9" alone does not say which of the two was meant.
     */
    public static final String TRADE_MARKET_HU = "8";// 港股通沪股市场类型
    public static final String TRADE_MARKET_SHEN = "9";// 港股通深股市场类型
    public static final String TRADE_MARKET_HU_STRING = "hugangtong";//港股通沪股
    public static final String TRADE_MARKET_SHEN_STRING = "shengangtong";//港股通深股
    /**
     * The sell and buy labels are single characters.
     */
    public static final String WEITUO_SALE_STRING = "卖";
    public static final String WEITUO_BUY_STRING = "买";
    public static final int WEITUO_KEY_ID_HTBH = 2135;
    public static final String XSB_WEITUO_ZUOSHI_ZHUANRANG = "zszr"; //做市转让
    public static final String XSB_WEITUO_JINGJIA_ZHUANRANG = "jjzr";//竞价转让
    public static final int WEITUO_KEY_ID_WEITUO_TIME = 2140;
    public static final int WEITUO_KEY_ID_CHENGJIAO_DATE = 2141;
    /**
     * 委托状态标志区分符:未委托
     */
    public static final String WEITUO_ORDER_STATUS_NO_REPORT = "0";

    /**
     * 委托状态标志区分符:未委托，可以撤单
     */
    public static final String WEITUO_ORDER_STATUS_CAN_CHEDAN = "1";
    /**
     * The order-status flag strings around this line are "0" to "4", declared out of order ("3"
     * before "2") and interleaved with integer key ids. Being strings, "0" also equals
     * WEITUO_STRING_ZERO and DUIZHANGDAN_HAVE_DATA.
     */
    public static final int WEITUO_KEY_ID_ALL_PRICE = 36656;//港股通的成交总价

    /**
     * 委托状态标志区分符:全部可撤单
     */
    public static final String WEITUO_ORDER_STATUS_ALL_CAN_CHEDAN = "3";
    public static final int WEITUO_KEY_ID_STOCK_YINGKUIBI = 3616;//盈亏比
    /**
     * 委托状态标志区分符:已成交
     */
    public static final String WEITUO_ORDER_STATUS_HAVE_DEAL = "2";
    public static final int WEITUO_KEY_ID_COULD_SALE_NUM = 36620;//全卖
    public static final int WEITUO_KEY_ID_WEITUO_PRICE = 2127;
    /**
     * 委托状态标志区分符:已废单
     */
    public static final String WEITUO_ORDER_STATUS_FAIL = "4";
    public static final int WEITUO_KEY_ID_WEITUO_OPT = 2109;

    /**
     * Same value as WEITUO_SYMBOL_MINUS further down; the two names are interchangeable.
     */
    public static final String WEITUO_DASH_SYMBOL = "-";
    public static final String WEITUO_STRING_DOUBLE_LINE = "--";
    public static final int WEITUO_KEY_ID_CHENGJIAO_TIME = 2142;
    public static final int WEITUO_KEY_ID_ZHANGTING_PRICE = 36616;// 涨停价格
    public static final int WEITUO_KEY_ID_DIETING_PRICE = 36617;// 跌停价格
    public static final int WEITUO_KEY_ID_COULD_BUY_NUM = 36614;//全买
    /**
     * Equal to WEITUO_ORDER_STATUS_NO_REPORT and DUIZHANGDAN_HAVE_DATA, so an equals check against
     * any of them gives the same result.
     */
    public static final String WEITUO_STRING_ZERO = "0";
    public static final String WEITUO_STRING_POINT = ".";
    public static final String WEITUO_STRING_UNDERLINE = "_";
    public static final int WEITUO_KEY_ID_RATE = 36649;
    public static final String SALES_ZB_VALUE_GUANFANG = "9";
    public static final String KEY_ZZTYPE = "zztype";
    /**
     * The buy and sell directions are the strings "1" and "2", declared apart with a page id
     * between them.
     */
    public static final String XSB_WEITUO_DJHQ_BUY_FANGXIANG = "1"; //定价回购交易委托买方向
    /**
     * The XSB page ids fall between 20101 and 20110, and each one is distinct. The sale request
     * (20108) is declared after its confirm page (20109), so declaration order does not follow
     * numeric order.
     */
    public static final int PAGEID_WEITUO_XSB_BUY_REQUEST_CONFIRM = 20107;
    public static final String XSB_WEITUO_DJHQ_SALE_FANGXIANG = "2"; //定价回购交易委托卖方向
    /**********start*****xsb**********/
    public static final String WEITUO_XSB = "wt_xsb";
    public static final String KEY_XSB_DINGJIAWEITUO = "dingjiaweituo"; //定价委托界面
    public static final String KEY_XSB_HUBAOCHENGJIAO = "hubaochengjiao";//互报成交界面
    public static final String KEY_XSB_CHENGJIAOQUEREN = "chengjiaoqueren";//成交确认界面
    public static final String XSB_ENTER_DUIFANGGUDONG_TIPS = "\u8bf7\u8f93\u5165\u5bf9\u65b9\u80a1\u4e1c\u53f7\uff01";
    public static final String XSB_ENTER_DUIFANGXIWEI_TIPS = "\u8bf7\u8f93\u5165\u5bf9\u65b9\u5e2d\u4f4d\u53f7\uff01";
    public static final String XSB_ENTER_YUEDINGBIANHAO_TIPS = "\u8bf7\u8f93\u5165\u7ea6\u5b9a\u7f16\u53f7\uff01";
    public static final String KEY_YYBNAME = "yybname";
    /**
     * Has the same value as KEY_ACCOUNT_TYPE, so the two names address one and the same key.
     */
    public static final String KEY_WT_ACCOUNT_TYPE = "accounttype";
    /**********end******************/
    public static final int PAGEID_WEITUO_XSB_GET_ZRTYPE = 20101;//获取转让方式
    public static final int PAGEID_WEITUO_XSB_GET_PRICING_DATA = 20102;//定价回购交易报价查询
    public static final int PAGEID_WEITUO_XSB_BUY_REQUEST_CAN_BUY = 20104;//定价回购交易委托卖方可买询问
    public static final int PAGEID_WEITUO_XSB_SALE_REQUEST_HQ = 20105;//定价回购交易卖出委托行情查询
    public static final int PAGEID_WEITUO_XSB_BUY_REQUEST = 20106;//定价回购交易买入委托
    public static final int PAGEID_WEITUO_XSB_SALE_REQUEST_CONFIRM = 20109;//定价回购交易卖出委托确认
    public static final int PAGEID_WEITUO_XSB_SALE_REQUEST = 20108;//定价回购交易卖出委托
    public static final int PAGEID_WEITUO_XSB_SALE_REQUEST_CAN_BUY = 20110;//定价回购交易卖方可买询问
    /**
     * Shares the value 4001 with WEITUO_KEY_ID_WEITUO_STATUS_FLAG. A switch cannot list both as
     * case labels, and a lookup by id cannot tell them apart.
     */
    public static final int HKUSWEITUO_KEY_ID_ONEHANDNUM = 4001;
    public static final String KEY_PINYIN = "pinyin";//控件请求股票拼音
    public static final int HKUSWEITUO_KEY_ID_ONEHANDPRICE = 4013;
    public static final int HKUSWEITUO_KEY_ID_UNIT = 4012;
    public static final int HSSWEITUO_KEY_ID_RMB = 3108;
    public static final int HKUSWEITUO_KEY_ID_BOND = 4014;
    public static final int HKUSWEITUO_KEY_ID_MAICHUNUM = 2112;
    public static final int HKUSWEITUO_KEY_ID_PANBIE = 4018;
    public static final int HKUSWEITUO_KEY_ID_PURCHASE = 4015;
    public static final int HKUSWEITUO_KEY_ID_T0 = 4016;
    public static final String KEY_COUNT = "count";
    public static final String KEY_AREA = "area";
    public static final String KEY_QSID = "qsid";
    public static final String KEY_WTID = "wtid";
    public static final String KEY_YYBLIST = "yyblist";
    public static final String KEY_YYB_FUNC = "yybfunc";
    public static final String KEY_ACCOUNT_LIST = "accountlist";
    public static final String KEY_VERSION = "version";
    public static final String KEY_SELECT_ACCOUNT_TYPE = "selectaccounttype";
    public static final String KEY_SELECT_ACCOUNT_NAME = "selectaccountname";
    public static final String KEY_SELECT_ACCOUNT_NATURE_TYPE = "selectaccountnaturetype";
    public static final String KEY_ACCOUNT = "account";
    public static final String KEY_ACCOUNT_TYPE = "accounttype";
    public static final String KEY_ACCOUNT_SAVE_COMPWD = "savecompwd";
    public static final String KEY_ACCOUNT_COMPWD = "compwd";
    public static final String KEY_QSNAME_ACCOUNT = "qsnameaccount";
    public static final String KEY_QSNAME = "qsname";
    /**
     * Login types run from 0 to 9 without gaps, and each value is distinct within this group.
     */
    public static final int LOGINTYPE_COMMOM = 0;
    public static final int LOGINTYPE_RELOGIN = 1;// 重新登录，注销匿名登录
    public static final int LOGINTYPE_SWITCH = 2;// 切换账号
    public static final int LOGINTYPE_RELOGIN_LOGOUTMONI = 3;// 重新登录，注销模拟账号
    public static final int LOGINTYPE_BINDING = 4;// 添加账户

    public static final int LOGINTYPE_BIND_RELOGIN = 5;// 点击交易按钮的登陆，匿名转实名
    public static final int LOGINTYPE_BIND_SWITCH = 6; // 实名转实名
    public static final int LOGINTYPE_LOAD_MODULE_COMMOM = 7; //模块的登录界面进入，普通登录
    public static final int LOGINTYPE_LOAD_MODULE_BINDING = 8; //模块的登录界面进入,添加账户
    public static final int LOGINTYPE_LOAD_MODULE_RZRQ_BINDING = 9;//模块的登录界面进入，融资融券登录接口

    //股票相关
    public static final String KEY_STOCK_NAME_CODE = "stocknamecode";
    public static final String KEY_YYB = "yyb";

    public static final String KEY_RONG_CASH_VALUE = "rongcashvalue";
    public static final String KEY_RQ_LIABILITY = "rq_liability";
    public static final String KEY_RZ_LIABILITY = "rz_liability";
    public static final String KEY_LIXI = "lixi";

    /**
     * Equal to WEITUO_APPLY_TYPE_NOTIFICATION, so either name matches the same string.
     */
    public static final String WEITUO_APPLY_NOTIFICATION = "NOTIFICATION";
    public static final int PAGEID_WEITUO_XJB_GET_ZRSY = 20212;
    public static final String KEY_XJB_RET_CODE = "retcode";
    public static final String KEY_XJB_RET_BODY = "retbody";
    /**
     * Only 0 counts as success and only -1 as failure; any other code matches neither constant.
     */
    public static final int XJB_RETCODE_SUCCESS = 0;
    public static final int XJB_RETCODE_FAILED = -1;
    public static final String KEY_XJB_FIRST_PAGE_KEY = "XJBkey";
    public static final String KEY_XJB_FIRST_PAGE_VALUE = "XJBvalue";
    public static final String KEY_KEYONG_MONEY = "keyongmoney";
    public static final String KEY_GETZB = "getzb";

    public static final String KEY_ONE_HAND_VALUE = "onehandvalue";
    public static final String WEITUO_STRING_EMPTY = "";
    public static final String REAL_DATA_KEY_USERINFO = "UserInfo";  //username
    public static final String JSON_KEY_ACCOUNT = "Account";
    public static final String JSON_KEY_QS_ID = "Qsid";
    public static final String JSON_KEY_RISK_STATUS = "RiskStatus";
    public static final String JSON_KEY_PERMISSION = "UserPermission";
    public static final String JSON_KEY_TRUE_NAME = "Name";
    public static final String JSON_KEY_WT_LGACCOUNT = "WtLgAccount";

    /**
     * The apply constants come in equal pairs. "TYPE" is here and at WEITUO_APPLY_TYPE,
     * "APPLY_NOTICE_INFO" at WEITUO_APPLY_KEY_INFO and WEITUO_APPLY_INFO, "DIALOG" at
     * WEITUO_APPLY_TYPE_DIALOG and WEITUO_APPLY_DIALOG, "APPLY_NOTICE" at
     * WEITUO_APPLY_ACCESS_NOTICE and WEITUO_APPLY_NOTICE, and "ACCESS" at WEITUO_APPLY_KEY_ACCESS
     * and WEITUO_APPLY_ACCESS. Changing one member of a pair splits values that are equal today.
     */
    public static final String WEITUO_APPLY_KEY_TYPE = "TYPE";

    public static final String WEITUO_APPLY_KEY_INFO = "APPLY_NOTICE_INFO";

    public static final String WEITUO_APPLY_TYPE_NOTIFICATION = "NOTIFICATION";

    public static final String WEITUO_APPLY_INFO = "APPLY_NOTICE_INFO";


    public static final String WEITUO_APPLY_TYPE = "TYPE";

    public static final String WEITUO_APPLY_TYPE_DIALOG = "DIALOG";
    public static final String WEITUO_APPLY_ACCESS_NOTICE = "APPLY_NOTICE";
    public static final String WEITUO_APPLY_NOTICE = "APPLY_NOTICE";
    public static final String WEITUO_APPLY_KEY_ACCESS = "ACCESS";


    public static final String WEITUO_APPLY_DIALOG = "DIALOG";

    public static final String WEITUO_APPLY_ACCESS = "ACCESS";


    /**
     * 20000 is twenty seconds counted in milliseconds, the unit the one-day interval below is
     * documented in.
     */
    public static final long TIME_INTERVAL_TWENTY_SEC = 20000;

    /**
     * Login tip types are 0 for none, then 1 and 2; they stay distinct within this group.
     */
    public static final int WEITUO_LOGIN_TIPS_TYPE_INVALID = 0;// 无提示
    public static final int WEITUO_LOGIN_TIPS_TYPE_LOGIN = 1;// 登录时刻提示的业务
    public static final int WEITUO_LOGIN_TIPS_TYPE_CHANGE = 2;// 用户切换不同证券公司时的提示业务



    /**
     * Cancel option types (1, 2) and login dialog types (1, 2) are interleaved and reuse the same
     * numbers. A value from one group therefore compares equal to a constant from the other.
     */
    public static final int WEITUO_CHEDAN_OPTIONTYPE_ONLY = 1;
    public static final String KEY_NUMBER_CHANGE_STEP = "number_change_step";
    public static final int WEITUO_LOGIN_TIPS_DIALOG_TYPE = 1;
    public static final int WEITUO_CHEDAN_OPTIONTYPE_AND_BUYSELL = 2;
    public static final int WEITUO_LOGIN_WAITING_DIALOG_TYPE = 2;

    /**更新时间间隔24小时（毫秒）**/
    public static final long TIME_INTERVAL_ONE_DAY = 24 * 60 * 60 * 1000l;
    /**
     * The one-day interval above works out to 24*60*60*1000 = 86,400,000 ms. The first three
     * factors multiply as int to 86400, and only the final 1000l widens the product to long; since
     * 86,400,000 also fits in an int, the result is exact. The logo keys that follow are plain
     * strings; two of them, "url" and "time", are short generic words.
     */
    public static final String KEY_QS_LOGO_URL = "url";
    public static final String KEY_QS_LOGO_NEWICONTIME = "time";
    public static final String KEY_QS_LOGO_LASTREQUESTTIME = "lastrequesttime";
    public static final String KEY_QS_LOGO_CACHEFILENAME = "cachefilename";
    public static final String WEITUO_STRING_BLANK = " ";
    public static final String WEITUO_QS_LOGO_CACHE = "wt_qs_logo";
    public static final String KEY_WEITUO_LOGO_ITEMS = "LogoItems";
    public static final String KEY_WEITUO_LOGO_ICON_FLAG = "LogoMapChange";
    /**
     * The cancel page id 1841 lies outside the 20101 to 20212 range of the other page ids declared
     * here.
     */
    public static final int WEITUO_CHEDAN_PAGE_ID = 1841;// 撤单页面的PageId
    public static final String KEY_REFERENCE_RATE = "reference_rate";

    /**本地日志文件名**/
    public static final String WEITUO_LOGIN_LOG = "wt_login_";

    public static final String KEY_DTKLTYPE = "dtkltype";
    public static final String KEY_PRICE_FULL = "fullprice";
    public static final String KEY_PRICE_ZHANGTING = "zhangting";
    public static final String KEY_PRICE_DIETING = "dieting";
    public static final int WEITUO_KEY_ID_WEITUO_STATUS = 2105;
    public static final int WEITUO_KEY_ID_STOCK_WTNUM = 2111;
    public static final int WEITUO_KEY_ID_STOCK_CHICANG = 2117; //股票持仓
    public static final int WEITUO_KEY_ID_STOCK_CHENGBEN = 2122; //股票成本
    public static final int WEITUO_KEY_ID_STOCK_KEYONG = 2121; //股票可用
    public static final int WEITUO_KEY_ID_STOCK_SHIZHI = 2125;//市值
    public static final int WEITUO_KEY_ID_STOCK_XIANJIA = 2124; //现价
    public static final int WEITUO_KEY_ID_STOCK_YINGKUI = 2147; //盈亏
    public static final int WEITUO_KEY_ID_WEITUO_NUM = 2126; //委托数量
    public static final int WEITUO_KEY_ID_CHENGJIAO_NUM = 2128;//成交数量
    public static final int WEITUO_KEY_ID_WEITUO_JUNJIA = 2129;//委托均价
    public static final int WEITUO_KEY_ID_CHENGJIAO_MONEY = 2131; //成交金额
    // 停牌提示
    public static final int WEITUO_KEY_ID_STOCK_TIP = 2217;
    public static final int WEITUO_KEY_ID_STOCK_TYPE = 2218;
    public static final String KEY_CURRENT_PRICE = "current_price";//当前价格
    public static final int WEITUO_KEY_ID_STEP_LENGTH = 36648;

    public static final int WEITUO_KEY_ID_LIXI = 36657;

    //对账单
    public static final String DUIZHANGDAN_DATA_FAILED = "-1";
    /**
     * Statement results are strings: "-1" for failure, "0" when data exists and "1" when there is
     * none. Being strings, they are separate from the int XJB_RETCODE_FAILED even though both read
     * -1.
     */
    public static final String DUIZHANGDAN_HAVE_DATA = "0";
    public static final String DUIZHANGDAN_NO_DATA = "1";
    /**
     * Statement operation codes run 1 to 6 without gaps, with 6 used for everything else.
     */
    public static final int DUIZHANGDAN_DATA_OP_MAIRU = 1;
    public static final int DUIZHANGDAN_DATA_OP_MAICHU = 2;
    public static final int DUIZHANGDAN_DATA_OP_XGSG = 3;
    public static final int DUIZHANGDAN_DATA_OP_YZZZ = 4;
    public static final int DUIZHANGDAN_DATA_OP_FHSG = 5;
    public static final int DUIZHANGDAN_DATA_OP_OTHER = 6;
    /**
     * The filter types are the string forms of operation codes 3, 4 and 5. For example,
     * String.valueOf(DUIZHANGDAN_DATA_OP_XGSG) gives "3", which equals
     * DUIZHANGDAN_FILTER_XGSG_TYPE.
     */
    public static final String DUIZHANGDAN_FILTER_XGSG_TYPE = "3";
    public static final String DUIZHANGDAN_FILTER_YZZZ_TYPE = "4";
    public static final String DUIZHANGDAN_FILTER_FHSG_TYPE = "5";

    //符号
    public static final String WEITUO_SYMBOL_COMMA = ",";
    /**
     * A single line-feed character, with no carriage return.
     */
    public static final String WEITUO_SYMBOL_ENTER = "\n";
    public static final String WEITUO_SYMBOL_EQUAL = "=";
    public static final String WEITUO_SYMBOL_LINK = "&";
    /**
     * Same "-" as WEITUO_DASH_SYMBOL declared earlier.
     */
    public static final String WEITUO_SYMBOL_MINUS = "-";
    public static final String WEITUO_SYMBOL_PERCENT = "%";
    public static final String WEITUO_SYMBOL_PLUS_SIGN = "+";
    public static final String WEITUO_SYMBOL_POUND = "#";
    public static final String WEITUO_VERTICAL_LINE = "|";

    //网页操作
    public static final String WEITUO_WEB_OPERATION_FXCP = "web_fxcp";
    /**
     * The three web operation names share the "web_" prefix and differ only in the suffix.
     */
    public static final String WEITUO_WEB_OPERATION_XJB = "web_xjb";
    public static final String WEITUO_WEB_OPERATION_ZCFX = "web_zcfx";
}
