/*
 * Gathers the numeric ids, protocol tags, request-string fragments, stored key names, bit flags
 * and table-header templates that other classes share, so values that both ends of an exchange
 * must agree on sit in one place. Most fields are static final primitives or Strings with constant
 * initializers, which javac copies into every class that reads them, so a changed value reaches a
 * caller only when that caller is recompiled as well. ERROR_TRADE_PSW, MARKET_IDS, the String
 * arrays and the density floats are not such constants; the first read of any one of them runs
 * class initialization, which fetches a resource string through HexinApplication.getHxString. The
 * three density floats are the only mutable state, and every reader shares them.
 */
package com.evtanix.util.config;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

/**
 * Declared final, so no subclass can inherit these names; code reaches them through the class name
 * or a static import, and the class carries no per-instance state.
 */
public final class EQConstants {
    
    /**
     * 请求类型：通用请求
     */
    public final static int CURVE_REQUEST_TYPE_DEFAULT = 0;
    
    /**
     * 请求类型：指标切换请求
     */
    public final static int CURVE_REQUEST_TYPE_TECH_CHANGED = 1;
    
    /**
     * 请求类型：周期切换请求
     */
    public final static int CURVE_REQUEST_TYPE_PERIOD_CHANGED = 2;
    
    /**
     * 请求类型：历史数据请求
     */
    public final static int CURVE_REQUEST_TYPE_HISTORY_REQUESET = 3;
    
    /**
     * 请求类型：除复权请求
     */
    public final static int CURVE_REQUEST_TYPE_CFQ_REQUESET = 4;
    
    /**
     * The three toggle indices run 0, 1 and 2 with no gap, so they can index a three-element array
     * or tab list directly; a fourth entry would take 3 to keep the run contiguous.
     */
    public static final int INDEX_TOGGLE_MMP = 0;// 买卖盘
    
    public static final int INDEX_TOGGLE_MX = 1;// 明细
    
    public static final int INDEX_TOGGLE_CJ = 2;// 成交
    
    /**
     * A color int of -1 packs to 0xFFFFFFFF in Android's ARGB layout, which is opaque white, so a
     * value must be compared against this constant before it is handed to a paint or view as a
     * real color.
     */
    public static final int INVALID_COLOR = -1;// 无效颜色定义
    
    /**
     * The product 30 * 60 * 1000 is evaluated in int arithmetic and gives 1,800,000 before
     * widening to long; that fits easily, but a much larger gap written the same way could
     * overflow before the widening, so put an L on the first factor (30L * 60 * 1000) when
     * extending it.
     */
    public static final long HGT_JIAOYIRI_UPDATE_GAP = 30 * 60 * 1000;
    
    public static final long HGT_JIAOYIRI_REQUEST_TIMEOUT = 1000;
    
    public static final String TITLE_SEPARATOR = "-";
    
    public static final String HSGT_TITLE = "沪、深港通"; 
    
    public static final String WHAT_IS_HSGT = "什么是沪深港通？";
    
    /**
     * 0x49 is 73 in decimal, the same number GGT_MARKET_CODE_HEXIN holds as the text "73" and
     * GGT_MARKET_CODE_HEXIN_HEX holds as the hex text "49". MARKET_HGT (31) is a separate
     * numbering, so the two ints cannot stand in for each other.
     */
    public static final int STOCK_MARKET_HGT = 0x49;// 沪港通
    
    /**
     * 0x99 is 153 in decimal, matching SGT_MARKET_CODE_HEXIN ("153") and SGT_MARKET_CODE_HEXIN_HEX
     * ("99"); MARKET_SGT (41) belongs to a different numbering and is not interchangeable with it.
     */
    public static final int STOCK_MARKET_SGT = 0x99;// 深港通
    
    /**
     * 0x180 is the union of FLAG_HUSHI (0x080) and FLAG_SHENSHI (0x100): 128 + 256 = 384. A mask
     * test such as (flags & FLAG_HUSHI) != 0 therefore succeeds for both FLAG_HUSHI and
     * FLAG_HUSHEN; compare with == when only the combined value should match.
     */
    public static final int FLAG_HUSHEN = 0x180;

    public static final int FLAG_HUSHI = 0x080;
    
    public static final int FLAG_SHENSHI = 0x100;
    
    /**
     * The int 31 and the two strings name the same market, but the strings differ only in case, so
     * compare them with equalsIgnoreCase or choose the constant whose case matches the input.
     */
    public static final int MARKET_HGT = 31;// 沪港通
    
    public static final String MARKET_HGT_STR_LOWER = "hgt";
    
    public static final String MARKET_HGT_STR = "HGT";    
    
    public static final int MARKET_SGT = 41;// 深港通
    
    public static final String MARKET_SGT_STR_LOWER = "sgt";
    
    public static final String MARKET_SGT_STR = "SGT";  

    /**
     * A colored run is built by concatenation: HTML_FONT_COLOR_TAG_START + "#ff0000" +
     * HTML_TAG_END + "text" + HTML_FONT_TAG_END yields <font color="#ff0000">text</font>.
     * HTML_TAG_END supplies both the closing quote of the attribute and the '>' that ends the tag,
     * so the value inserted between them must not contain a double quote itself.
     */
    public static final String HTML_FONT_COLOR_TAG_START = "<font color=\"";// 文字颜色

    /**
     * Follows the same pattern as the color start tag: the size value goes between this and
     * HTML_TAG_END, and the run is closed with HTML_FONT_TAG_END.
     */
    public static final String HTML_FONT_SIZE_TAG_START = "<font size=\"";// 文字大小

    public static final String HTML_TAG_END = "\">";

    public static final String HTML_FONT_TAG_END = "</font>";
    
    public static final String HTML_B_START = "<b>";
    
    public static final String HTML_B_END = "</b>";
    
    /**
     * HTML_BR and NEWLINE_HTML both break a line once the text is rendered as HTML, whereas
     * NEWLINE is a raw '\n' that HTML rendering treats as ordinary whitespace; pick the variant
     * that matches how the receiving text is displayed.
     */
    public static final String HTML_BR = "<br>";
    
    /**
     * HTML rendering collapses runs of ordinary spaces into one, so repeated HTML_SPACE entities
     * are what keep visible padding inside HTML text.
     */
    public static final String HTML_SPACE = "&nbsp;";
    
    public static final String NEWLINE = "\n";
    
    public static final String NEWLINE_HTML = "<br/>";
    
    /** 交易日标识 **/
    public static final char HGT_VALUE_JIAOYIRI = '1';
    
    /**
     * These markers are char values, not Strings, so they are compared with == against the result
     * of charAt. Writing "1".equals(HGT_GEGU_VALUE_JIAOYIRI) boxes the char to a Character and
     * always returns false.
     */
    public static final char HGT_GEGU_VALUE_JIAOYIRI = '1';

    /**
     * The three positions 0, 1 and 2 are distinct from one another, so each refers to its own
     * character within a single status string.
     */
    public static final int HGT_GEGU_POSITION_BUY = 0;
    
    public static final int HGT_GEGU_POSITION_SALE = 1;
    
    public static final int HGT_POSITION_JIAOYIRI = 2;

    /**
     * CHAR_ONE and CHAR_ZERO share a value with the '1' markers above but are separate names; code
     * that tests a particular flag should use that flag's constant, so the two can change
     * independently.
     */
    public static final char CHAR_ONE = '1';
    
    public static final char CHAR_ZERO = '0';

    /**
     * 历史k线返回数量选项在SharepreferenceService中的操作key值
     */
    public static final String HISTORY_KLINE_COUNT = "history_kline_count";

    /**
     * 历史k线返回结束时间选项在SharepreferenceService中的操作key值
     */
    public static final String HISTORY_KLINE_ENDTIME = "history_kline_endtime";

    public static final int PUSH_CONFLICT_LIMIT = 2;

    public static final int PUSH_CONFLICT_LIMIT_TIME = 30000;

    public static final int PUSH_CONFLICT_TIME = 200;

    public static final int PUSH_DEFAULT_TYPE_GREEN = 0;

    /**
     * Although declared among them, this is not one of the push types; the types are GREEN 0, RED
     * 1 and WHITE 2.
     */
    public static final int PUSH_LIMIT_WORD_NUMBER = 43;

    public static final int PUSH_DEFAULT_TYPE_RED = 1;

    /** 推送消息类型--白板 **/
    public static final int PUSH_DEFAULT_TYPE_WHITE = 2;

    public static final int PUSH_DELAY_TIME = 3500;

    /**
     * String.split takes a regular expression, and '|' is the regex alternation operator, so "||"
     * must be wrapped with Pattern.quote or escaped as "\\|\\|" before splitting. Unquoted, it
     * matches the empty string and breaks the text apart between every pair of characters. The
     * ">>" and ":" separators contain no metacharacters.
     */
    public static final String ID_STR_SWITCH_SEPARATOR_GROUP = "||";

    public static final String ID_STR_SWITCH_SEPARATOR_UNIT = ">>";

    public static final String ID_STR_SWITCH_SEPARATOR_UNIT_ITEM = ":";

    public static final String ID_SVN_VERSION = "svnver";

    /**
     * Together the ID_STR_* and ID_STR_DEFAULT_* numeric strings from "301" through "322" each
     * appear exactly once, the list including "304" and "319" through "322" declared elsewhere in
     * the class. A new id in this series would be "323". They are Strings, so they must be
     * compared with equals, and "0305" does not match "305".
     */
    public static final String ID_STR_DEFAULT_ZJLX_GG = "305";

    public static final String ID_STR_DEFAULT_ZJLX_BANKUAI = "306";

    public static final String ID_STR_DEFAULT_ZJLX_INSTANT = "307";

    /**
     * These lowercase key strings are matched character for character in any String comparison, so
     * "ChannelId" would not match ID_STR_CHANNELID.
     */
    public static final String ID_STR_CHANNELID = "channelid";

    public static final String ID_STR_SOURCEID = "sourceid";

    public static final String ID_STR_PROGID = "progid";

    public static final String ID_STR_SPCODE = "spcode";

    public static final String ID_STR_SMSCONFVER = "smsconfver";

    public static final String ID_STR_DEFAULT_HDBXG_PARAM = "308";

    public static final String ID_STR_CHARGE_LOGIN_INFO = "319";

    public static final String ID_STR_DEFAULT_LDBXG_PARAM = "318";

    public static final String ID_STR_DEFAULT_MARKET = "301";

    public static final String ID_STR_DEFAULT_MARKET_PARAM = "302";

    public static final String ID_STR_DEFAULT_BANKUAI_PARAM = "303";

    /**
     * The four separator ids take the consecutive strings "100" to "103", outside the 301–322 run
     * used by the other numeric ids.
     */
    public static final String ID_STR_SEPARATOR_1 = "100";

    public static final String ID_STR_SEPARATOR_2 = "101";

    public static final String ID_STR_SEPARATOR_3 = "102";

    public static final String ID_STR_SEPARATOR_4 = "103";

    /**
     * The tag starts with CRLF, so appending REQUEST_TAG_ID + "2205" begins a new line that reads
     * id=2205. REQUEST_TAG_PAGE has no CRLF, so its text lands at whatever position it is
     * appended.
     */
    public static final String REQUEST_TAG_ID = "\r\nid=";

    public static final String REQUEST_TAG_PAGE = "[page]";

    /**
     * The text sent is "ctrlcount" even though the constant name reads CTRCOUNT; search by the
     * value when matching it against a received request.
     */
    public static final String REQUEST_TAG_CTRCOUNT = "\r\nctrlcount=";

    public static final String REQUEST_TAG_EQUAL_MARK = "=";

    public static final String REQUEST_TAG_PAGELIST_SEPARATOR = ",";

    public static final String ID_STR_TYPE = "type";

    /**
     * A single "|" passed to String.split is an empty alternation that matches everywhere, so
     * "a|b".split("|") returns [a, |, b]; pass "\\|" or
     * Pattern.quote(REQUEST_SELFSTOCKLIST_SEPARATOR) to get [a, b].
     */
    public static final String REQUEST_SELFSTOCKLIST_SEPARATOR = "|";

    public static final String ID_STR_SELECT_STOCK_REQ_VALUE_SAVE_KEY = "304";

    /**
     * These labels correspond to the SELECT_STOCK_PERIOD_ID_* ints, which count down as the day
     * span grows: 5日 is 10, 10日 is 9, 30日 is 8, 60日 is 7, 100日 is 6 and 250日 is 5.
     */
    public static final String SELECT_STOCK_PERIOD_STR_5DAY = "5日";

    public static final String SELECT_STOCK_PERIOD_STR_10DAY = "10日";

    public static final String SELECT_STOCK_PERIOD_STR_30DAY = "30日";

    public static final String SELECT_STOCK_PERIOD_STR_60DAY = "60日";

    public static final String SELECT_STOCK_PERIOD_STR_100DAY = "100日";

    public static final String SELECT_STOCK_PERIOD_STR_250DAY = "250日";

    /**
     * Each type label pairs with a SELECT_STOCK_TYPE_ID_* value: 涨 is 1, 跌 is 2, 换 is 3, 高 is 4,
     * KDJ is 10, 布林线 is 11 and MACD is 12.
     */
    public static final String SELECT_STOCK_TYPE_STR_ZHANGFU = "涨";

    public static final String SELECT_STOCK_TYPE_STR_DIE_FU = "跌";

    public static final String SELECT_STOCK_TYPE_STR_HUANSHOU = "换";

    public static final String SELECT_STOCK_TYPE_STR_XINGAO = "高";

    public static final String SELECT_STOCK_TYPE_STR_MACD = "MACD";

    public static final String SELECT_STOCK_TYPE_STR_KDJ = "KDJ";

    public static final String SELECT_STOCK_TYPE_STR_BULIN = "布林线";

    /**
     * A boolean true selects a short toast and false a long one. SHOW_TOAST_LENGTH_LONG and
     * SHOW_TOAST_DEFAULT are both false, so a parameter holding false cannot say which of the two
     * the caller meant.
     */
    public static final boolean SHOW_TOAST_LENGTH_LONG = false;

    public static final boolean SHOW_TOAST_LENGTH_SHORT = true;

    public static final boolean SHOW_TOAST_INCENTER = true;

    public static final boolean SHOW_TOAST_DEFAULT = false;

    /**
     * FULL is HGT | SGT, that is 0x01 | 0x02 = 0x03. The mask keeps only the low eight bits, so a
     * raw value of 0x103 reduces to 0x103 & 0xff = 0x03 and then equals TRADE_CHANNEL_FULL.
     */
    public static final int TRADE_CHANNEL_FULL = 0x03;// 同时包含沪港通、SGT

    public static final int TRADE_CHANNEL_MASK = 0xff;// 交易渠道的位掩码(8位）

    public static final int TRADE_CHANNEL_HGT = 0x01;

    public static final int TRADE_CHANNEL_SGT = 0x02;

    /**
     * NON is zero, so a bit test like (channel & TRADE_CHANNEL_NON) != 0 is never true; detect the
     * no-channel case with channel == TRADE_CHANNEL_NON after masking.
     */
    public static final int TRADE_CHANNEL_NON = 0x00;

    /**
     * The six group keys 0x01 to 0x06 are each used once. The landscape keys sit exactly four
     * above their portrait counterparts: KLINE 0x01 becomes 0x05 and FENSHI 0x02 becomes 0x06.
     */
    public static final int CACHE_GROUPKEY_KLINE = 0x01;// 非全屏走势图缓存的groupKey

    public static final int CACHE_GROUPKEY_FENSHI = 0x02;// 非全屏分时图缓存的groupKey

    public static final int CACHE_GROUPKEY_BANNERAD_PARAMETER = 0x03;// 非全屏头条参数缓存的groupKey

    public static final int CACHE_GROUPKEY_BANNERAD_LIST = 0x04;// 非全屏头条广告列表缓存的groupKey

    public static final int CACHE_GROUPKEY_KLINE_LAND = 0x05;// 全屏走势图缓存的groupKey

    public static final int CACHE_GROUPKEY_FENSHI_LAND = 0x06;// 全屏分时图缓存的groupKey

    /**
     * If these strings are used as stored preference keys, then renaming one leaves data already
     * saved under the old string unreachable, so a rename needs a migration step that reads the
     * old key.
     */
    public static final String SP_USER_SHGDZH = "_sp_sh_gdzh";// 沪A股东账号
    
    public static final String SP_USERINFO_MOBILE_RECORD = "sp_userinfo_mobile_record";
    
    public static final String SP_USERNAME_RECORD = "_sp_username_record";

    public static final String SP_WT_PHONE_NUMBER_REMAIN_TIMES = "_sp_wt_phone_number_remain_times";

    public static final String SP_USER_SZGDZH = "_sp_sz_gdzh";// 深A股东账号

    public static final int SORT_PROTOCOL_ID = 0x8203;

    public static final String HEXIN_CONNECT_HANGQING_FLAG = "hexin_connect_hangqing_flag";

    public static final String HEXIN_CONNECT_HANGQING_FLAG_KEY = "hexin_connect_hangqing_flag_key";

    public static final String HEXIN_CONNECT_PUSH_FLAG = "hexin_connect_push_flag";
    
    public static final String HEXIN_CONNECT_PUSH_FLAG_KEY = "hexin_connect_push_flag_key";
    
    public static final String HEXIN_CONNECT_APPLY_NOTICE_FLAG = "hexin_connect_apply_notice_flag";
    
    public static final String HEXIN_CONNECT_APPLY_NOTICE_KEY = "hexin_connect_apply_notice_key";
    
    public static final String HEXIN_EXIT_INTENT_STARTPUSH_FLAG = "hexin_exit_intent_startpush_flag";
    
    public static final String HEXIN_EXIT_INTENT_STARTPUSH_FLAG_KEY = "hexin_exit_intent_startpush_flag_key";
    
    public static final String HEXIN_CONNECT_APPLY_NOTICE_FLAG_RZRQ = "hexin_connect_apply_notice_flag_rzrq";
    
    public static final String HEXIN_CONNECT_APPLY_NOTICE_KEY_RZRQ = "hexin_connect_apply_notice_key_rzrq";
    
    public static final String REFREAHS_SORTID_FLAG = "refreahs_sortid_flag";

    public static final String SP_READED_MSGIDS = "_sp_readed_push_msgids";

    public static final String SP_CHANGE_APP_LANGUAGE = "_sp_change_language";

    public static final String SP_NEW_SHOWTIMES = "_sp_new_showtimes";

    public static final String SP_HANGQING_SHOWTIMES = "_sp_hangqing_showtimes";

    public static final String SP_IS_AUTOROTATE = "_sp_auto_rotate";

    public static final String SP_SWITCH_DAYNIGHT = "_sp_switch_daynight";

    public static final String SP_SELFCODE_TIP = "_sp_selfcode_tip";

    public static final String STR_TEMP_PASSPORT = "_sp_pass_temp"; // sp key

    public static final String SP_LETTER_MAXID = "_sp_letter_maxid";

    public static final String KEY_HSGT_FLAG = "hsgt_flag";

    /**
     * The misspelled name is kept as it stands; it is -1, the same sentinel value as INVALID_INDEX
     * and INVALID.
     */
    public static final int INVALID_MERTICS = -1;

    public static final String REG_HTML = "reg.html";

    public static final String LOGIN_HTML = "login.html";

    public static final String FORGET_PW_HTML = "forget_pw.html";

    public static final String HELP_HTML = "help.html";

    /**
     * The function ids 3, 8, 9 and 22 are all distinct from one another; FWDATA (2) is not among
     * them.
     */
    public static final int FUNCID_FXDS = 3;

    public static final int FUNCID_DPQUB = 8;

    public static final int FUNCID_QSDB = 9;

    public static final int FUNCID_L2 = 22;

    public static final int FWDATA = 2;

    /**
     * 小米推送ID
     */
    public static final String XIAOMI_APPID = "XIAOMI_APPID_PLACEHOLDER";

    public static final String XIAOMI_APPKEY = "XIAOMI_APPKEY_PLACEHOLDER";

    public static final String LGT_DATA = "data";

    public static final String LGT_POSITION = "position";

    public static final String PUSH_ZX_URL = "http://eq.vendor.example/news/article.php?seq=";

    /**
     * Keys are case-sensitive, so the uppercase "LOCAL_UDATA" and "QSINFO" must be read back with
     * exactly the same case they were stored under.
     */
    public static final String QSLOCALUDATA = "LOCAL_UDATA"; // sp key

    public static final String QSAPP_INFO = "QSINFO"; // sp key

    public static final String ID_STR_FOR = "for";

    public static final String ID_STR_QS = "qs";
    
    public static final String ID_STR_SP = "sp";
    
    public static final String ID_STR_QSID = "qsid";

    public static final String ID_STR_NET = "net";

    public static final String ID_STR_DEV = "dev";

    public static final String ID_STR_SZ_LEVEL2 = "szlevel2";

    public static final String ID_STR_APP = "app";

    public static final String ID_STR_DEBUG_MODE = "debugmode";

    public static final String ID_STR_IGNOREAUTH_MODE = "ignoreauthmode";

    public static final String ID_STR_USER_CENTER_URL = "401";

    public static final String ID_STR_SHOW_DISCLAIMER = "show_disclaimer";

    public static final String ID_QS_ORDER_VERSION = "order_version_qs";

    public static final String ID_STR_CONTENT_ITEM = "##";

    public static final String ID_STR_CONTENT_SEPARATOR_GROUP = "||";

    public static final String ID_STR_SP_AREA = "sp_area";

    public static final String ID_STR_SP_AREA_NAME = "sp_area_name";

    /**
     * Each prefix already includes the leading '+', so a national number is appended directly:
     * PHONE_ATTRIBUTION_HK + "12345678" gives "+85212345678".
     */
    public static final String PHONE_ATTRIBUTION_MAINLAND = "+86";

    public static final String PHONE_ATTRIBUTION_HK = "+852";

    public static final String PHONE_ATTRIBUTION_MK = "+853";

    public static final String PHONE_ATTRIBUTION_TAi = "+886";

    public static final String ID_STR_RESOURCE_VERSION = "resource_version";

    public static final String REQ_KLINECOUNT = "req_klinecount";

    public static final int KEYBOARD_ANIM_TRANS_TIME = 200;

    // 自选股排序
    public static final String ID_STR_SELF_CODE_SORT_KEY = "322";

    /**
     * The plain "index" key differs from REQUEST_PREFIX_TABLEINDEX, which begins with CRLF for use
     * inside a request body.
     */
    public static final String INDEX = "index";

    /**
     * The three support levels are the strings "0", "1" and "2", so compare them with equals;
     * Integer.parseInt on any of them gives 0, 1 or 2 respectively.
     */
    public static final String QS_SUPPORT_ONLY_THS = "0";

    public static final String QS_SUPPORT_ONLY_THIRD = "1";

    public static final String QS_SUPPORT_ALL = "2";

    public static final String STR_RESTYPE_PUSH_SETTING = "push_setting.dat";
    
    public static final String SP_SYSTEM_THEME = "_sp_system_theme";

    public static final String JIEPANCACHEFILENAME = "news_jiepan_cache.xml";

    public static final String NEW_URL = "news.vendor.example";

    public static final String NEW_TEST_URL = "testm.vendor.example/mobile/info";

    /** status 打开 **/
    public static final int STATUS_OPEN = 1;

    /** status 关闭 **/
    public static final int STATUS_CLOSE = 2;

    public static final int INVALID_COMMON_ID = 0x3330;

    /**
     * INVALID_INDEX, INVALID, FRAMEID_INVALID and PAGEID_INVALID are all -1, so a -1 read back
     * from storage cannot by itself show which of those sentinels produced it.
     */
    public static final int INVALID_INDEX = -1;

    public static final int MENUID_DAPAN_MY_PARAM = 6085;

    public static final int MENUID_ADD_MYTECH_PARAM = 6098;

    public static final int MENUID_EDIT_MYTECH_PARAM = 6099;

    public static final int MENUID_STOCK_PRICE_WARNING = 6097;

    public static final String SP_QUITWEITUO_TIMEOUT = "_sp_quitweituo_timeout";

    public static final int MENUID_SOFTWARE_SHARE = 6004;

    /**
     * Every FRAMEID_* field except FRAMEID_INVALID is 2000 or more, at or above
     * NODEID_FRAMEID_START; 2201 sits comfortably inside that range.
     */
    public static final int FRAMEID_ZXG = 2201;// 自选股

    public static final int INVALID_ID = 0;

    public static final String CURSOR_X = "cursorX";

    public static final String CURSOR_Y = "cursorY";

    public static final String IS_RESTORE_GJ_ZX_LOGIN = "is_restore_gj_zx_login";

    public static final String ID_STR_DEFAULT_ZJLX_GG_PARAM = "313";

    public static final String ID_STR_DEFAULT_ZJLX_BANKUAI_PARAM = "314";

    public static final String ID_STR_DEFAULT_ZJLX_INSTANT_PARAM = "315";

    public static final String ID_STR_DEFAULT_BANKUAI_H = "316";

    public static final String ID_STR_DEFAULT_BANKUAI_H_PARAM = "317";

    public static final String ID_STR_DEFAULT_ZJLX_GG_ORDER_BY_ID = "309";

    public static final String ID_STR_DEFAULT_ZJLX_BANKUAI_ORDER_BY_ID = "310";

    public static final String ID_STR_DEFAULT_ZJLX_INSTANT_ORDER_BY_ID = "311";

    public static final String ID_STR_DEFAULT_ZJLX_INSTANT_ORDER_BY = "312";

    public static final String ID_STR_ZJLX_TITLE_TAIL = "320";

    public static final String ID_STR_UPDATE_MARKET = "321";

    public static final String IS_SHOW_FISTPAGELOGO = "Is_show_fistpagelogo";// 是否显示首页logo

    public static final int STOCK_TYPE_DEFAULT = 0;

    public static final int STOCK_TYPE_HK = 1;// 港股

    public static final int STOCK_TYPE_US = 2;// 美股

    public static final int STOCK_TYPE_TJGJS = 4;

    public static final int STOCK_TYPE_RZRQ = 3;

    public static final int STOCK_TYPE_HGT = 5;

    public static final int STOCK_TYPE_CX = 6;

    public static final int STOCK_TYPE_YXG = 7;

    public static final int STOCK_TYPE_SGT = 8;// SGT

    /**
     * NORECORD equals STOCK_TYPE_DEFAULT (both 0), so a switch on the stock type can carry only
     * one of them as a case label.
     */
    public static final int STOCK_TYPE_NORECORD = 0;// 不带记录股票

    /**
     * These are separate single bits, unlike FLAG_HUSHEN: 0x400 | 0x800 = 0xC00, which is not
     * 0x200. All of them start above 0xFF, clear of the small type codes 0 to 8, which fit within
     * the low four bits.
     */
    public static final int STOCK_TYPE_HUSHEN = 0x200;// 不上悬浮窗,代表table显示沪深

    public static final int STOCK_TYPE_HUSHI = 0x400;// 不上悬浮窗,代表table显示沪市

    public static final int STOCK_TYPE_SHENSHI = 0x800;// 不上悬浮窗,代表table显示深市

    /**
     * NEW (0x1000) and SUB_NEW (0x2000) continue the single-bit series above SHENSHI (0x800), so
     * they can be combined with the other flags without overlapping any of them.
     */
    public static final int STOCK_TYPE_NEW = 0x1000;

    public static final int STOCK_TYPE_SUB_NEW = 0x2000;

    /**
     * 1999 lies one below NODEID_FRAMEID_START (2000), so it falls outside the frame-id range.
     */
    public static final int NODEID_CURVE_HIDEDEN = 1999;

    /**
     * NONETWORK is 0 and WIFI is 1; these are the only network states declared in the class.
     */
    public static final int WIFI = 1;

    public static final int NONETWORK = 0;

    public static final int HQ_TABLE_ITEM_SEKF_CODE = 1;

    /**
     * The code "1A0001" contains a letter, so Integer.parseInt on it throws NumberFormatException;
     * stock codes have to stay Strings. "HSI" below is entirely letters.
     */
    public static final String STOCK_CODE_SHANGZHENG = "1A0001";

    public static final String STOCK_CODE_SHENZHENG = "399001";

    public static final String STOCK_CODE_HENGSHENG = "HSI";

    public static final int TITLE_LIST_WIDTH = 121;

    public static final int TITLE_LIST_HEIGHT = 152;

    public static final int FRAMEID_WEITUO_BUY = 2682;// 买入

    /** 买入确认 */
    public static final int FRAMEID_WEITUO_BUY_CONFIRM = 2617;

    public static final int FRAMEID_WEITUO_SALE = 2604;// 卖出

    public static final int FRAMEID_WEITUO_CHICANG = 2605;// 持仓

    public static final int FRAMEID_WEITUO_SALE_SLIDE = 3037;// 划动卖出

    public static final int FRAMEID_WEITUO_XG_PSQY = 3056;

    public static final int FRAMEID_WEITUO_XGSG_ED = 3058;

    public static final int FRAMEID_WEITUO_SALE_CONFIRM = 2618;// 卖出确认

    public static final int FRAMEID_WEITUO_JGD = 2620;

    public static final int FRAMEID_WEITUO_LOGIN = 2602;

    public static final int FRAMEID_WEITUO_HOST = 2680;// 委托主页面

    public static final int FRAMEID_WEITUO_RZRQ = 2647;

    public static final int FRAMEID_RZRQ_DBP_QUERY = 2658;

    public static final int FRAMEID_RZRQ_DBP_BUY = 2659;

    public static final int FRAMEID_RZRQ_DBP_SELL = 2660;

    public static final int FRAMEID_RZRQ_RZFZYCH_QUERY = 2666;// 融资负债偿还查询

    public static final int FRAMEID_RZRQ_RQFZYCH_QUERY = 2667;// 融券负债偿还查询

    public static final int FRAMEID_RZRQ_CHANGE_PASS_TRADE = 2670;// 交易密码管理

    public static final int FRAMEID_RZRQ_CHANGE_PASS_ZIJIN = 2674;// 资金密码管理

    public static final int FRAMEID_RZRQ_SECURITY_SOLD = 2650;// 融券卖出

    public static final int FRAMEID_RZRQ_SECURITY_MARK = 2671;

    public static final int FRAMEID_RZRQ_ZJHQ = 2653;

    public static final int FRAMEID_RZRQ_MQHK = 2652;

    public static final int FRAMEID_RZRQ_MQHQ = 2654;

    public static final int FRAMEID_RZRQ_FINANCING_BUY = 2649;// 融资买入

    public static final int FRAMEID_RZRQ_RZFZWCH_QUERY = 2678;

    public static final int FRAMEID_RZRQ_RQFZWCH_QUERY = 2679;

    public static final int FRAMEID_RZRQ_QUERY_ZJLS = 2672;// 资金流水

    public static final int FRAMEID_RZRQ_QUERY_HYLS = 2673;

    /**
     * This value equals FRAMEID_RZRQ_CHANGE_PASS_TRADE (2670), so a switch cannot list both as
     * case labels, and a frame id of 2670 matches either name.
     */
    public static final int FRAMEID_RZRQ_FINANCING_MARK = 2670;

    public static final int FRAMEID_RZRQ_XGSG = 3057;

    public static final int FRAMEID_RZRQ_XGSG_ED = 3059;

    public static final int FRAMEID_SJYZ_ED = 3060;

    public static final int FRAMEID_KFSJJ_RISK_ABILITY = 2642;// 风险测评
    
    public static final int FRAMEID_KFSJJ_ZHXX = 3061;// 账户信息

    public static final int FRAMEID_HUACHUANG_JHJR = 2270;// 集合竞价

    public static final int FRAMEID_GUOJIN_FIRSTPAGE = 2074;

    public static final int FRAMEID_GUOJIN_MORE = 2066;

    public static final int FRAMEID_GUOJIN_MORE_FEEDBACK = 2067;

    public static final int FRAMEID_GUOJIN_MORE_RECOMMDENFRIEND = 2068;

    public static final int FRAMEID_GUOJIN_MORE_DISCLAIMER = 2072;// 免责声明

    public static final int FRAMEID_GUOJIN_MORE_DEPARTMENTS = 2071; // 营业部管理

    public static final int FRAMEID_GUOJIN_MORE_ABOUT = 2073; // 关于

    public static final int FRAMEID_GUOJIN_MORE_NOTICE = 2070; // 我的消息

    public static final int FRAMEID_GUOJIN_MORE_CONTACTS = 2069; // 联系方式

    public static final int FRAMEID_GUOJIN_NEWSNAVI = 2075;// 导航

    public static final int FRAMEID_CHANCHENG_WSSC = 2076;

    public static final int FRAMEID_CHANCHENG_MSG = 2102;

    public static final int FRAMEID_CHANCHENG_MSG_CONTENT = 2103;

    public static final int FRAMEID_JZZQ_SJKH = 2088;// 手机开户

    public static final int FRAMEID_REPURCHASE_CX_XYHYYPC = 3328;
    
    public static final int FRAMEID_REPURCHASE_CX_PH = 3009;

    public static final int FRAMEID_SXZL_OPEN_AND_STOP = 2735;// 开通停用

    public static final int FRAMEID_SXZL_SH = 2736;// 开通审核

    public static final int FRAMEID_SXZL_ED = 2737;// 额度查询

    public static final int FRAMEID_SYSTEM_SETTING = 2282;

    public static final int FRAMEID_ZTZQ_INFORMATION_LIST = 3075;// 我的资讯

    public static final int FRAMEID_INVALID = -1;// 关闭所有的frame标志(重置索引使用)

    /**
     * Only a bare '\n' separates these values, whereas the request strings use CRLF; splitting
     * CRLF text on '\n' leaves a trailing '\r' at the end of each piece.
     */
    public static final String SYS_RETURN_SEPARATOR = "\n"; // 系统返回操作数据分隔符

    public static final int FRAMEID_STOCK_SEARCH = 2299;// 股票搜索

    /** 公告预警 **/
    public static final int FRAMEID_STOCK_GG_PROCE = 2205;// 公告预警

    public static final int FRAMEID_WEITUO_HOST_MORE = 2607;

    public static final int FRAMEID_ZSZQ_KH = 2085;// 开户

    public static final int FRAMEID_ZSZQ_XRT = 2086;

    public static final int FRAMEID_YTZQ_KH = 2087;

    /**
     * SBZS_STOCK_CODE "899002" and XSB_CZ_STOCKCODE "899001" differ only in their last digit, so
     * they are easy to swap by mistake and must be compared as whole strings.
     */
    public static final String SBZS_STOCK_CODE = "899002";

    public static final int WXTS_SHOW_DELAY = 6000;

    public static final int FRAMEID_CAITONG_XGIPO = 3765;// 新股申购
    
    /**
     * The text is looked up once, during class initialization, using whatever resources
     * HexinApplication returns at that moment, and it does not follow later resource or locale
     * changes. If getHxString throws, the first use of the class fails with
     * ExceptionInInitializerError and every later use with NoClassDefFoundError.
     */
    public static final String ERROR_TRADE_PSW = HexinApplication.getHxString(R.string.error_trade_psw_text);

    /**
     * The same -1 as INVALID_COLOR, which as an ARGB int is opaque white; test for it before the
     * value is applied as a color.
     */
    public static final int SIMPLE_TABLE_SWITCH_TIEM_DEFAULT_COLOR = -1;

    public static final String INVALID_STR_STOCKCODE = ""; // 无效的股票代码

    public static final int INVALID_STYLE = 0;

    /**
     * 0xFDE8 is 65000. Offsets 0 through 61 from this base are each used exactly once among the
     * event ids below, reaching 65061, so the next free offset is 62; offset 51 is taken by
     * EVENT_CTRL_ID_UPGRADE_NOTICE, which is written as a literal.
     */
    public static final int EVENT_CTRL_ID_CLIENT_ONLY_START = 0xFDE8;

    public static final int EVENT_CTRL_ID_SLIDEPAGE_OPEN_CLOSE = EVENT_CTRL_ID_CLIENT_ONLY_START;

    public static final int EVENT_CTRL_ID_EXIT_WEITUO = EVENT_CTRL_ID_CLIENT_ONLY_START + 1;

    public static final int EVENT_CTRL_ID_SHOW_DIALOG = EVENT_CTRL_ID_CLIENT_ONLY_START + 2;

    public static final int EVENT_CTRL_ID_SHOW_TOAST_INCENTER = EVENT_CTRL_ID_CLIENT_ONLY_START + 3;

    public static final int EVENT_CTRL_ID_SHOW_TOAST_DEFAULT = EVENT_CTRL_ID_CLIENT_ONLY_START + 4;

    /**
     * 0xFDED is 65005, that is base + 5, but it is written as a literal rather than START + 5, so
     * moving EVENT_CTRL_ID_CLIENT_ONLY_START would shift its neighbours and leave this id behind.
     */
    public final static int EVENT_CTRL_ID_REFRESH_YYB = 0xFDED;

    /**
     * 0xFDEE is 65006, base + 6, and like the id above it does not follow a change to the base.
     */
    public final static int EVENT_CTRL_ID_ACCOUNT_CHANGE = 0xFDEE;

    public final static int EVENT_CTRL_ID_GOTO_ADD_YYB = EVENT_CTRL_ID_CLIENT_ONLY_START + 7;

    /**
     * 0xFDF0 is 65008 (base + 8) and 0xFDF1 below is 65009 (base + 9); both are fixed literals
     * that fill the gap around GOTO_ADD_YYB (+7) and RESET_JIAOYI_TAB (+10).
     */
    public final static int EVENT_CTRL_ID_APP_UPGRADE_F = 0xFDF0;

    public final static int EVENT_CTRL_ID_APP_UPGRADE = 0xFDF1;

    public final static int EVENT_CTRL_ID_RESET_JIAOYI_TAB = EVENT_CTRL_ID_CLIENT_ONLY_START + 10;

    public final static int EVENT_CTRL_ID_SHOW_ADD_STOCK_SUC_TIP = EVENT_CTRL_ID_CLIENT_ONLY_START + 11;// 添加股票成功

    public final static int EVENT_CTRL_ID_SHOW_DELETE_STOCK_SUC_TIP = EVENT_CTRL_ID_CLIENT_ONLY_START + 12;// 删除股票成功

    public final static int EVENT_CTRL_ID_SET_SALE_STOCK_CODE = EVENT_CTRL_ID_CLIENT_ONLY_START + 13;

    public final static int EVENT_CTRL_ID_SET_BUY_STOCK_CODE = EVENT_CTRL_ID_CLIENT_ONLY_START + 14;

    public final static int EVENT_CTRL_ID_SHOW_APP_CONFIG_INFO = EVENT_CTRL_ID_CLIENT_ONLY_START + 15;

    public final static int EVENT_CTRL_ID_REFRESH_CURRENT_FRAME = EVENT_CTRL_ID_CLIENT_ONLY_START + 16;

    public final static int EVENT_CTRL_ID_ADD_SELFSTOCK = EVENT_CTRL_ID_CLIENT_ONLY_START + 17;

    public final static int EVENT_CTRL_ID_CONNECTED_TO_SERVER = EVENT_CTRL_ID_CLIENT_ONLY_START + 18;// 连接到行情服务器
    
    /**
     * 0xFE1B is 65051, which fills offset 51 between WEBVIEW_INVOKE_APP (+50) and
     * TJ_LEVEL2_GG_KLINE_DDJE (+52).
     */
    public static final int EVENT_CTRL_ID_UPGRADE_NOTICE = 0xFE1B;

    public final static int EVENT_CTRL_ID_TJ_DBXG_RED = EVENT_CTRL_ID_CLIENT_ONLY_START + 19;

    public final static int EVENT_CTRL_ID_TJ_DBXG_GREEN = EVENT_CTRL_ID_CLIENT_ONLY_START + 20;

    public final static int EVENT_CTRL_ID_TJ_SQDB = EVENT_CTRL_ID_CLIENT_ONLY_START + 21;

    public final static int EVENT_CTRL_ID_TJ_ZJLX_BOARD = EVENT_CTRL_ID_CLIENT_ONLY_START + 22; // 资金流向板块

    public final static int EVENT_CTRL_ID_TJ_ZJLX_GG = EVENT_CTRL_ID_CLIENT_ONLY_START + 23; // 资金流向个股

    public final static int EVENT_CTRL_ID_TJ_ZJLX_INSTANT = EVENT_CTRL_ID_CLIENT_ONLY_START + 24; // 资金流向实时

    public final static int EVENT_CTRL_ID_TJ_LEVEL2_DAPAN_FENSHI_BBD = EVENT_CTRL_ID_CLIENT_ONLY_START + 25;

    public final static int EVENT_CTRL_ID_TJ_LEVEL2_DAPAN_KLINE_BBD = EVENT_CTRL_ID_CLIENT_ONLY_START + 26;

    public final static int EVENT_CTRL_ID_TJ_LEVEL2_GG_FENSHI_DDE = EVENT_CTRL_ID_CLIENT_ONLY_START + 27; // LEVEL2-个股分时图DDE

    public final static int EVENT_CTRL_ID_TJ_LEVEL2_GG_KLINE_DDE = EVENT_CTRL_ID_CLIENT_ONLY_START + 28; // LEVEL2-个股K线图DDE

    public final static int EVENT_CTRL_ID_TJ_LEVEL2_GG_CJTJ = EVENT_CTRL_ID_CLIENT_ONLY_START + 29;

    public final static int EVENT_CTRL_ID_TJ_LEVEL2_GG_10_MAIMAI = EVENT_CTRL_ID_CLIENT_ONLY_START + 30;

    /**
     * From here on the offsets are declared out of numeric order (38, 39, 37, 40, 41, 36, 35, 33
     * and so on), so check the whole set rather than only the last line before picking a new
     * offset.
     */
    public final static int EVENT_CTRL_ID_TJ_ZNXG_DFXG = EVENT_CTRL_ID_CLIENT_ONLY_START + 38;

    public final static int EVENT_CTRL_ID_TJ_ZNXG_HSXG = EVENT_CTRL_ID_CLIENT_ONLY_START + 39;

    public final static int EVENT_CTRL_ID_TJ_ZNXG_ZFXG = EVENT_CTRL_ID_CLIENT_ONLY_START + 37;

    public final static int EVENT_CTRL_ID_TJ_ZNXG_CXGXG = EVENT_CTRL_ID_CLIENT_ONLY_START + 40;

    public final static int EVENT_CTRL_ID_TJ_ZNXG_JSZBXG = EVENT_CTRL_ID_CLIENT_ONLY_START + 41;

    public final static int EVENT_CTRL_ID_TJ_WYDG = EVENT_CTRL_ID_CLIENT_ONLY_START + 36;

    public final static int EVENT_CTRL_ID_TJ_JCAL = EVENT_CTRL_ID_CLIENT_ONLY_START + 35;

    public final static int EVENT_CTRL_ID_SHOW_DOWNLOAD_PROGRESS = EVENT_CTRL_ID_CLIENT_ONLY_START + 33;

    public final static int EVENT_CTRL_ID_APP_UPGRADE_FRIENDLY = EVENT_CTRL_ID_CLIENT_ONLY_START + 32;

    public static final int EVENT_CTRL_ID_LEVEL_TEST = EVENT_CTRL_ID_CLIENT_ONLY_START + 31;

    public static final int EVENT_CTRL_ID_CHECK_UPDATE = EVENT_CTRL_ID_CLIENT_ONLY_START + 34;

    public static final int EVENT_CTRL_ID_WDZQ_YHXX = EVENT_CTRL_ID_CLIENT_ONLY_START + 42;

    public static final int EVENT_CTRL_ID_TJ_TIP_BUY_CHARGE_TECH = EVENT_CTRL_ID_CLIENT_ONLY_START + 43;

    public static final int EVENT_CTRL_ID_DESCRIPTION_JCAL = EVENT_CTRL_ID_CLIENT_ONLY_START + 44;

    public static final int EVENT_CTRL_ID_DESCRIPTION_WYDG = EVENT_CTRL_ID_CLIENT_ONLY_START + 45;

    public static final int EVENT_CTRL_ID_DESCRIPTION_CANCEL = EVENT_CTRL_ID_CLIENT_ONLY_START + 46;

    public static final int EVENT_CTRL_ID_COVER_TIP_BUY_CHARGE_TECH = EVENT_CTRL_ID_CLIENT_ONLY_START + 47;

    public static final int EVENT_CTRL_ID_ZX_USER_NAME = EVENT_CTRL_ID_CLIENT_ONLY_START + 48;

    // 跳转到充值页面
    public static final int EVENT_CTRL_ID_NAVIPAGE_CHANGE_CHARGE_PAGE = EVENT_CTRL_ID_CLIENT_ONLY_START + 49;

    public static final int EVENT_CTRL_ID_WEBVIEW_INVOKE_APP = EVENT_CTRL_ID_CLIENT_ONLY_START + 50;

    public static final int EVENT_CTRL_ID_TJ_LEVEL2_GG_KLINE_DDJE = EVENT_CTRL_ID_CLIENT_ONLY_START + 52;

    public static final int EVENT_CTRL_ID_TJ_LEVEL2_GG_KLINE_ZLMM = EVENT_CTRL_ID_CLIENT_ONLY_START + 53;

    public static final int EVENT_CTRL_ID_TJ_LEVEL2_GG_FENSHI_DDJE = EVENT_CTRL_ID_CLIENT_ONLY_START + 54;

    public static final int EVENT_CTRL_ID_TJ_LEVEL2_GG_MINGXI = EVENT_CTRL_ID_CLIENT_ONLY_START + 55;

    public static final int EVENT_CTRL_ID_TJ_DAPAN_KLINE_QYB = EVENT_CTRL_ID_CLIENT_ONLY_START + 56;

    /**
     * Offset 61 is declared ahead of offsets 57 to 60 and is the highest offset in use.
     */
    public static final int EVENT_CTRL_ID_TJ_ZNXG = EVENT_CTRL_ID_CLIENT_ONLY_START + 61;

    public static final int EVENT_CTRL_ID_TJ_JXMM_KLINE_MACD = EVENT_CTRL_ID_CLIENT_ONLY_START + 57;

    public static final int EVENT_CTRL_ID_TJ_JXMM_KLINE_KDJ = EVENT_CTRL_ID_CLIENT_ONLY_START + 58;

    public static final int EVENT_CTRL_ID_TJ_JXMM_KLINE_WR = EVENT_CTRL_ID_CLIENT_ONLY_START + 59;

    public static final int EVENT_CTRL_ID_TJ_JXMM_KLINE_RSI = EVENT_CTRL_ID_CLIENT_ONLY_START + 60;

    public final static String INVALID_STR_VALUE = "";

    /**
     * The "--" text is two ASCII hyphen-minus characters; matching it against a displayed value
     * must use exactly that string.
     */
    public final static String INVALID_STR_VALUE_DOUBLELINE = "--";

    /**
     * The transfer message ids interleave between the two directions: B2Q takes 3010, 3011 and
     * 3014, while Q2B takes 3012, 3013 and 3015. The confirm ids therefore follow both result
     * pairs rather than sitting beside their own pair.
     */
    public final static int MSG_ID_B2Q_SUCC = 3010;

    public final static int MSG_ID_B2Q_FAILED = 3011;

    public final static int MSG_ID_B2Q_COMFIRM = 3014;

    public final static int MSG_ID_Q2B_SUCC = 3012;

    public final static int MSG_ID_Q2B_FAILED = 3013;

    public final static int MSG_ID_Q2B_COMFIRM = 3015;

    // 预约确认
    public final static int MSD_ID_RZRQ_YYJR_YYRQ_CONFIRM = 3067;

    public static final int FRAMEID_RZRQ_ZX_TCCC = 3143;

    /**
     * Together with FRAMEID_CAITONG_XGIPO (3765), the CAITONG frame ids cover 3753 to 3765 with
     * each value used exactly once.
     */
    public static final int FRAMEID_CAITONG_WT = 3755;// 股票委托

    public static final int FRAMEID_CAITONG_YYB = 3754;

    public static final int FRAMEID_CAITONG_LCCP = 3753;// 理财产品主页面

    public static final int FRAMEID_CAITONG_SC = 3756;

    public static final int FRAMEID_CAITONG_KH = 3757; // 开户

    public static final int FRAMEID_CAITONG_TGB = 3758;

    public static final int FRAMEID_CAITONG_GGS = 3760;

    public static final int FRAMEID_CAITONG_RD = 3759;

    public static final int FRAMEID_CAITONG_CPXQ = 3761; // 产品详情

    public static final int FRAMEID_CAITONG_GMXX = 3763; // 购买信息

    public static final int FRAMEID_CAITONG_RDXX = 3762;

    public static final int FRAMEID_CAITONG_WJDC = 3764; // 问卷调查

    public static final int INDEX_OF_CFXF = 17;
    
    /**
     * Together with the REPURCHASE_PAGE_TYPE_* values declared further down, the repurchase page
     * types take 1 to 7 with each value used exactly once; this one is 3.
     */
    public static final int REPURCHASE_PAGE_TYPE_TQYY = 3;

    /**
     * GAIDAN "改撤单" contains CHEDAN "撤单", so contains(CHEDAN) is true for both labels; use equals
     * when the two operations must be told apart.
     */
    public static final String CHEDAN = "撤单";

    public static final String GAIDAN = "改撤单";

    public static final String LIMIT_BUY = "限制买入";

    public static final String LIMIT_SELL = "限制卖出";

    public static final String FORBIDDEN = "限制买卖";

    public static final String NORMAL_STRING = "正常交易";

    public static final String INVALID_STR_TECH = "";

    public static final String SP_GJ_LOGIN = "_sp_guojin_login";
    
    /**
     * Each row is a two-element pair. The first seven rows map 0–4, 13 and 15 onto the second
     * values 0 through 6 in order, and the remaining eleven rows carry -1 in the second column.
     * The declaration is final, but that only fixes the array reference, so any code can overwrite
     * the elements and every reader sees the change.
     */
    public final static int[][] MARKET_IDS = {
            { 0, 0 },
            { 1, 1 },
            { 2, 2 },
            { 3, 3 },
            { 4, 4 },
            {13, 5},
            {15, 6},
            { 10, -1 },
            { 9, -1 },
            { 8, -1 },
            { 7, -1 },
            { 6, -1 },
            { 5, -1 },
            { 14, -1 },
            { 11, -1 },
            { 12, -1 },
            { 23, -1 },
            { 22, -1 }
    };
    
    /**
     * A mutable static that stays 0 until some code assigns it. Float division by 0 raises no
     * exception but yields Infinity or NaN, so a value computed from DENSITY before it has been
     * set will quietly be wrong rather than fail.
     */
    public static float DENSITY = 0;

    /**
     * Starts at 0.0f by default. DENSITYDPI and densityDpi below are separate fields that differ
     * only in case; assigning one does not change the other.
     */
    public static float DENSITYDPI;

    public static float densityDpi = 0.0F;

	/**
	 * The page types run 1 to 3, while KFSJJ_TABLEHEADER holds three entries at indices 0 to 2, so
	 * indexing that array by a type value needs an offset of one.
	 */
	public static final int KFSJJ_PAGE_TYPE_SHUHUI = 1;// 赎回页面
	public static final int KFSJJ_PAGE_TYPE_FENHONG = 2;// 分红页面
	public static final int KFSJJ_PAGE_TYPE_LISHI = 3;// 历史交易页面
	/**
	 * Columns are separated by ';' and the two lines within a cell by '\n'. Splitting the first
	 * entry with String.split(";") gives four cells, because the trailing empty piece is dropped,
	 * and the first cell is 基金名称\n基金代码. The second entry has four single-line cells.
	 */
	public static final String [] KFSJJ_TABLEHEADER = {
			"基金名称\n基金代码;当前份额\n可用份额;基金净值\n参考成本;参考市值\n参考盈亏;",
			"基金代码;基金名称;当前份额;分红方式;",
			"基金名称\n基金代码;成交日期\n成交时间;操作\n手续费;成交金额\n成交份额;"
	};
	/**
	 * The RZRQ page types run from 0 to 17 with every value used exactly once; a new type would
	 * take 18.
	 */
	public static final int RZRQ_PAGE_TYPE_WTCD = 0;//委托撤单页面
	public static final int RZRQ_PAGE_TYPE_DRCJ = 1;//当日成交页面
	public static final int RZRQ_PAGE_TYPE_DRWT = 2;//当日委托页面
	public static final int RZRQ_PAGE_TYPE_CREDIT_FUND = 3;//资金信息
	public static final int RZRQ_PAGE_TYPE_ZJHQ = 4;
	public static final int RZRQ_PAGE_TYPE_RZFZCX = 5;//融资负债查询页面
	public static final int RZRQ_PAGE_TYPE_RQFZCX = 6;//融券负债查询页面
	public static final int RZRQ_PAGE_TYPE_DBP_CD = 7;
	public static final int RZRQ_PAGE_TYPE_RZFZHZCX = 8;//融资负债汇总查询页面
	public static final int RZRQ_PAGE_TYPE_RQFZHZCX = 9;//融券负债汇总查询页面
	public static final int RZRQ_PAGE_TYPE_LSCJ = 10;//历史成交页面
	public static final int RZRQ_PAGE_TYPE_LSWT = 11;//历史委托页面
	public static final int RZRQ_PAGE_TYPE_MQHK = 12;
	public static final int RZRQ_PAGE_TYPE_DBP_MC = 13;
	public static final int RZRQ_PAGE_TYPE_DRZJLS = 14;//当日资金流水
	public static final int RZRQ_PAGE_TYPE_XYFZZZ = 15;
	public static final int RZRQ_PAGE_TYPE_XYHY = 16;
	public static final int RZRQ_PAGE_TYPE_XYHYYPC = 17;
	
	/**初始化值**/
	public static final int DEFAULT_PAGE_ID = 0;
	
	public static final String IS_SECOND_LOGIN = "is_second_login";

	public static final int PARAM_RZRQ_SHIJIA = 2000;

    // Activity 意图类型
    public static final int ACTIVITY_INTENT_PRIVATE = 1;
    /**
     * NO_ACTIVITY_INTENT is 0, PRIVATE is 1 and PUBLIC is 2; these are the three intent kinds the
     * class defines.
     */
    public static final int ACTIVITY_INTENT_PUBLIC = 2;
    public static final int NO_ACTIVITY_INTENT = 0;

    // 服务器地址配置的标签与属性
    public static final String ADDRESS_ATTRIBUTE_ENABLE = "enable";
    /**
     * XML attribute and tag lookups are case-sensitive, so these names must match the
     * configuration text exactly: "http_port" is not the same as "httpPort".
     */
    public static final String ADDRESS_ATTRIBUTE_HTTP_PORT = "http_port";
    public static final String ADDRESS_ATTRIBUTE_IP = "ip";
    public static final String ADDRESS_ATTRIBUTE_NAME = "name";
    public static final String ADDRESS_ATTRIBUTE_NET = "net";
    public static final String ADDRESS_ATTRIBUTE_SERVER_TYPE = "server_type";
    public static final String ADDRESS_ATTRIBUTE_TCP_PORT = "tcp_port";
    public static final String ADDRESS_ATTRIBUTE_VIP = "vip";
    public static final String ADDRESS_ATTRIBUTE_VISIBLE = "visible";
    public static final String ADDRESS_TAG_NAME = "server";

    /**
     * ADD_STATUS (0) and DEL_STATUS (1) are not the SP_OP_SYNC_ADD (1) and SP_OP_SYNC_REMOVE (2)
     * values, so an add under one scheme reads as something else under the other.
     */
    public static final int ADD_STATUS = 0;
    public static final int DEL_STATUS = 1;

    /**
     * The button period ids span 6604 to 6610, starting right after the HUANGP range 6600–6603,
     * and they are distinct from PERIOD_CTRLID_FIVE/MONTH (6022–6028), which are also six apart.
     */
    public static final int BUTTON_PERIOD_CTRLID_FIVE = 6604;
    public static final int BUTTON_PERIOD_CTRLID_MONTH = 6610;

    // CBAS 会话信息字段前缀
    public static final String CBAS_INTERVAL = "Interval=";
    /**
     * Every prefix ends in '=', so the value is the remainder of the field:
     * "Port=8080".substring(CBAS_SERVER_PORT.length()) skips five characters and returns "8080".
     */
    public static final String CBAS_INTERVAL_GPINT = "GPInt=";
    public static final String CBAS_SERVER_IP = "Addr=";
    public static final String CBAS_SERVER_PORT = "Port=";
    public static final String CBAS_SESSIONID = "SessId=";
    public static final String DEFAULT_CBAS_PREFIX = "g_";

    public static final int CCTJ_FREE_ONLINE_TIME = 2;
    public static final int ZLMM_FREE_ONLINE_TIME = 4;

    /**
     * The range holds exactly two ids, 6089 and 6090, so an inclusive check MIN <= id && id <= MAX
     * admits both.
     */
    public static final int CFQ_CTRLID_MAX = 6090;
    public static final int CFQ_CTRLID_MIN = 6089;

    /**
     * Charset names are matched case-insensitively by Charset.forName and String.getBytes(String),
     * so "utf-8" resolves to the same charset as StandardCharsets.UTF_8.
     */
    public static final String CHARSET_NAME_UTF_8 = "utf-8";

    public static final int CTRLID_DYH_ZJCX = 4816;
    public static final int CTRLID_JHLC = 5000;
    public static final int CTRLID_JHLC_AVAILE_MONEY = 34054;
    public static final int CTRLID_JHLC_CASH_PAUSE_DATE = 2686;
    public static final int CTRLID_JHLC_COMPANY_CODE = 2631;
    public static final int CTRLID_JHLC_COMPANY_NAME = 2623;
    public static final int CTRLID_JHLC_FENGXIAN_LEVEL = 2634;
    public static final int CTRLID_JHLC_MIN_REGOU_MONEY = 2611;
    public static final int CTRLID_JHLC_MIN_SHENGOU_MONEY = 2610;
    public static final int CTRLID_JHLC_PROBUCT_CODE = 2606;
    public static final int CTRLID_JHLC_PROBUCT_JINZHI = 2615;
    public static final int CTRLID_JHLC_PROBUCT_KESHUFENE = 2616;
    public static final int CTRLID_JHLC_PROBUCT_NAME = 2607;
    public static final int CTRLID_JHLC_PRODUCT_INSIDE_CODE = 2122;
    public static final int CTRLID_JHLC_PRODUCT_STATUS = 2630;
    public static final int CTRLID_JHLC_ZJYLQK_DATE = 3681;
    public static final int CTRLID_JHLC_ZJYLQK_LSH = 2945;
    public static final int CTRLID_SORT_OPENFUND = 4444;
    public static final int CTRLID_SORT_RZRQ = 4445;
    public static final int CTRLIN_JHLC_TRIGGER_MONEY = 3888;

    /**
     * This is the same CRLF as REQUEST_SEPARATOR; SYS_RETURN_SEPARATOR, by contrast, is a bare
     * '\n'.
     */
    public static final String CTRL_CONTENT_SEPARATOR = "\r\n";

    /**
     * The curve data range 8000–8299 contains the FENSHI_LINE_DATA_* ids (8001 up to
     * FENSHI_LINE_DATA_END, 8199) and the KLINE_LINE_DATA_* ids from 8200; KLINE_LINE_DATA_MACD
     * (8204), for example, lies in the upper part.
     */
    public static final int CURVE_LINE_DATA_TYPE_BEGIN = 8000;
    public static final int CURVE_LINE_DATA_TYPE_END = 8299;

    public static final String DATE = "date";
    public static final String DEFAULTWEBKEY = "hexinapp";

    // 页面描述串的组成部分
    public static final String DESCRIPTION_COMPONENT = "ComponentId=";
    /**
     * "?" is a regex metacharacter, so String.split(DESCRIPTION_QUESTION_MARK) throws
     * PatternSyntaxException; use Pattern.quote or indexOf instead. "#" and "=" need no escaping.
     */
    public static final String DESCRIPTION_EMPTY_STRING = "";
    public static final String DESCRIPTION_FRAME = "frameId=";
    public static final String DESCRIPTION_PAGE = "pageId=";
    public static final String DESCRIPTION_QUESTION_MARK = "?";
    public static final String DESCRIPTION_SEPARATOR = "#";

    /**
     * Product ids are Strings and must be compared with equals.
     */
    public static final String DESIGNPASSWORD_PRODUCTID = "113";
    public static final String LEVEL2_PRODUCTID = "101";

    /**
     * The four dialog types take 0 through 3 with each value used exactly once: NOMAL 0, WXTS 1,
     * PUSH 2 and UPDATE 3.
     */
    public static final int DIALOG_NOMAL_TYPE = 0;
    public static final int DIALOG_PUSH_TYPE = 2;
    public static final int DIALOG_UPDATE_TYPE = 3;
    public static final int DIALOG_WXTS_TYPE = 1;

    // 协议数据类型的字节长度
    public static final int EQBYTE_LENGTH = 1;
    /**
     * These are wire sizes in bytes. EQLONG_LENGTH is 4, not the 8 bytes of a Java long, so a
     * protocol long is read as a four-byte int. A record holding one EQINT, one EQSHORT and one
     * EQDOUBLE occupies 4 + 2 + 8 = 14 bytes.
     */
    public static final int EQCHAR_LENGTH = 1;
    public static final int EQDOUBLE_LENGTH = 8;
    public static final int EQDWORD_LENGTH = 4;
    public static final int EQINT_LENGTH = 4;
    public static final int EQLONG_LENGTH = 4;
    public static final int EQSHORT_LENGTH = 2;
    public static final int EQUCHAR_LENGTH = 1;
    public static final int EQULONG_LENGTH = 4;
    public static final int EQUSHORT_LENGTH = 2;
    public static final int EQWCHAR_LENGTH = 2;
    public static final int EQWORD_LENGTH = 2;

    /**
     * The inclusive range 36864–37273 spans 410 ids and holds every SM_HQ_* id except
     * SM_HQ_FENSHI_JITU (33007), which lies below it.
     */
    public static final int EX_CLIENT_CUSTOM_BEGIN = 36864;
    public static final int EX_CLIENT_CUSTOM_END = 37273;

    // 分时线数据类型
    public static final int FENSHI_DEFAULT_DATA_POINT = 242;
    /**
     * FENSHI_FIVEDAY_TIME (8030) falls within the fenshi band that ends at FENSHI_LINE_DATA_END
     * (8199).
     */
    public static final int FENSHI_FIVEDAY_TIME = 8030;
    public static final int FENSHI_LINE_DATA_AVERAGE = 8002;
    public static final int FENSHI_LINE_DATA_BBD = 8013;
    public static final int FENSHI_LINE_DATA_CJE = 8022;
    public static final int FENSHI_LINE_DATA_DB_BBD = 8015;
    public static final int FENSHI_LINE_DATA_DDJE = 8014;
    public static final int FENSHI_LINE_DATA_END = 8199;
    public static final int FENSHI_LINE_DATA_GPDX = 8027;
    public static final int FENSHI_LINE_DATA_GPDX_VER_DOTT = 8028;
    public static final int FENSHI_LINE_DATA_HUANSHOU = 8009;
    public static final int FENSHI_LINE_DATA_LEAD = 8006;
    public static final int FENSHI_LINE_DATA_LIANGBI_RL = 8010;
    public static final int FENSHI_LINE_DATA_LIANGBI_TH = 8011;
    public static final int FENSHI_LINE_DATA_NEW = 8001;
    public static final int FENSHI_LINE_DATA_RISETREND = 8005;
    public static final int FENSHI_LINE_DATA_SHSL_FS = 8026;
    public static final int FENSHI_LINE_DATA_TIME = 8012;
    public static final int FENSHI_LINE_DATA_VOLUME = 8007;
    public static final int FENSHI_LINE_DATA_XIANSHOU = 8016;
    public static final int FENSHI_LINE_DATA_ZHANGDIE = 8003;
    public static final int FENSHI_LINE_DATA_ZHANGFU = 8004;
    public static final int FENSHI_LINE_DATA_ZLJG_BFJG = 8017;
    public static final int FENSHI_LINE_DATA_ZLJG_BFQX = 8019;
    public static final int FENSHI_LINE_DATA_ZLJG_SFJG = 8018;
    public static final int FENSHI_LINE_DATA_ZLJG_SFQX = 8020;
    public static final int FENSHI_LINE_DATA_ZONGSHOU = 8008;

    // 升级文件列表的标签与参数
    public static final String FILELIST_OPTION_ADD = "add";
    /**
     * "upgrade_f" starts with "upgrade", so startsWith(FILELIST_PURPOSE_UPGRADE) matches both
     * purposes; compare with equals. FILELIST_TAG_LINK "url", FILELIST_TAG_TYPE "type" and
     * FILELIST_TAG_FILENAME "filename" share their text with the LOGDUPDATE tags.
     */
    public static final String FILELIST_PARAM_PROTOCOL = "protocol";
    public static final String FILELIST_PARAM_VERSION = "version";
    public static final String FILELIST_PURPOSE_UPGRADE = "upgrade";
    public static final String FILELIST_PURPOSE_UPGRADE_F = "upgrade_f";
    public static final String FILELIST_TAG_APP_VER = "appletversion";
    public static final String FILELIST_TAG_FILE = "file";
    public static final String FILELIST_TAG_FILELIST_ = "filelist";
    public static final String FILELIST_TAG_FILENAME = "filename";
    public static final String FILELIST_TAG_LINK = "url";
    public static final String FILELIST_TAG_OPTION = "option";
    public static final String FILELIST_TAG_PURPOSE = "purpose";
    public static final String FILELIST_TAG_TIP = "tip";
    public static final String FILELIST_TAG_TYPE = "type";
    public static final String FILELIST_UPDATE_ID = "updateid";

    /**
     * These are folder names, not paths, so each must be joined to a parent directory before it
     * can be used.
     */
    public static final String FIRST_CACHE_PATH = "firstpage";
    public static final String HANGQING_CACHE_PATH = "hangqingpage";
    public static final String FOLDER = "infomationCache";

    /**
     * The font levels run from 1 (SMALLER) to 4 (LARGEST), with NORMAL at 2, so a larger value
     * always means a larger step.
     */
    public static final int FONT_LARGER = 3;
    public static final int FONT_LARGEST = 4;
    public static final int FONT_NORMAL = 2;
    public static final int FONT_SMALLER = 1;

    public static final int FRAMEID_CUSTOM_RISK_TEST = 3812;
    public static final int FRAMEID_CUSTOM_RISK_TEST_QUERY = 3813;

    /**
     * The GFBJZR frame ids cover 2951 to 2959 with each value used exactly once.
     */
    public static final int FRAMEID_GFBJZR_CJQRMC = 2957;
    public static final int FRAMEID_GFBJZR_CJQRMR = 2956;
    public static final int FRAMEID_GFBJZR_DJMC = 2955;
    public static final int FRAMEID_GFBJZR_DJMR = 2954;
    public static final int FRAMEID_GFBJZR_FIRSTPAGE = 2951;
    public static final int FRAMEID_GFBJZR_JS = 2958;
    public static final int FRAMEID_GFBJZR_YXDCX = 2959;
    public static final int FRAMEID_GFBJZR_YXMC = 2953;
    public static final int FRAMEID_GFBJZR_YXMR = 2952;

    /**
     * The four GGT frame ids are consecutive, running from 3186 to 3189.
     */
    public static final int FRAMEID_GGT_DRCJ = 3186;
    public static final int FRAMEID_GGT_DRWT = 3187;
    public static final int FRAMEID_GGT_LSCJ = 3188;
    public static final int FRAMEID_GGT_LSWT = 3189;

    public static final int FRAMEID_GZZQ_LINGNANCHUANFFU = 2967;
    public static final int FRAMEID_GZZQ_SJKH = 2968;

    public static final int FRAMEID_INVESTOR_PROTECT = 2963;
    public static final int FRAMEID_INVESTOR_PROTECT_COLUMN = 2966;
    public static final int FRAMEID_INVESTOR_PROTECT_CONTENT = 2964;

    /**
     * Apart from QUXIAOYUYUE (4701), every JHLC frame id falls between 3011 and 3053.
     */
    public static final int FRAMEID_JHLC_Asssts = 3040;
    public static final int FRAMEID_JHLC_CASH_CONTRACT_MAINTAIN = 3053;
    public static final int FRAMEID_JHLC_CASH_LIMITSET = 3044;
    public static final int FRAMEID_JHLC_CASH_PRODUCT_CANCEL = 3025;
    public static final int FRAMEID_JHLC_CASH_PRODUCT_CHEDAN = 3027;
    public static final int FRAMEID_JHLC_CASH_PRODUCT_MODIFICATION = 3024;
    public static final int FRAMEID_JHLC_CASH_PRODUCT_QUERY = 3023;
    public static final int FRAMEID_JHLC_CASH_PRODUCT_QUXIAOYUYUE = 4701;
    public static final int FRAMEID_JHLC_CASH_PRODUCT_REDEMPTION = 3026;
    public static final int FRAMEID_JHLC_CASH_PRODUCT_REGISTER = 3022;
    public static final int FRAMEID_JHLC_CASH_PRODUCT_XIANJINYULIU = 3033;
    public static final int FRAMEID_JHLC_CASH_PRODUCT_YULIULIUSHUI = 3034;
    public static final int FRAMEID_JHLC_CASH_SIGN = 3042;
    public static final int FRAMEID_JHLC_CASH_WITHDRAWALS_CANCEL = 3051;
    public static final int FRAMEID_JHLC_CASH_WITHDRAWALS_QUERY = 3048;
    public static final int FRAMEID_JHLC_CJ_QUERY = 3017;
    public static final int FRAMEID_JHLC_CONTRACT_CANCEL = 3041;
    public static final int FRAMEID_JHLC_CONTRACT_LS_QUERY = 3021;
    public static final int FRAMEID_JHLC_CONTRACT_SIGN = 3019;
    public static final int FRAMEID_JHLC_CONTRACT_STATUS_QUERY = 3020;
    public static final int FRAMEID_JHLC_CONTRACT_WEB_SIGN = 3052;
    public static final int FRAMEID_JHLC_FENGHONG = 3039;
    public static final int FRAMEID_JHLC_LICAI_KAIHU = 3049;
    public static final int FRAMEID_JHLC_PRODUCT_CHICANG = 3015;
    public static final int FRAMEID_JHLC_PRODUCT_INFO = 3018;
    public static final int FRAMEID_JHLC_PRODUCT_REDEMPTION = 3013;
    public static final int FRAMEID_JHLC_PRODUCT_REVOKE = 3014;
    public static final int FRAMEID_JHLC_PRODUCT_SUBSCRIBE = 3012;
    public static final int FRAMEID_JHLC_PRODUCT_SUBSCRIPTION = 3011;
    public static final int FRAMEID_JHLC_WT_QUERY = 3016;

    /**
     * The RZRQ_JC ids cover 3150 to 3163 with each value used exactly once.
     */
    public static final int FRAMEID_RZRQ_FZBDLS = 2685;
    public static final int FRAMEID_RZRQ_JC_BDQ = 3155;
    public static final int FRAMEID_RZRQ_JC_CD = 3154;
    public static final int FRAMEID_RZRQ_JC_CJLV = 3163;
    public static final int FRAMEID_RZRQ_JC_CJWT = 3151;
    public static final int FRAMEID_RZRQ_JC_DRHY = 3159;
    public static final int FRAMEID_RZRQ_JC_DRWT = 3158;
    public static final int FRAMEID_RZRQ_JC_EXTEND_CONTRACT = 3156;
    public static final int FRAMEID_RZRQ_JC_LSHY = 3161;
    public static final int FRAMEID_RZRQ_JC_LSWT = 3160;
    public static final int FRAMEID_RZRQ_JC_SETTLED_CONTRACT = 3157;
    public static final int FRAMEID_RZRQ_JC_TQSH = 3153;
    public static final int FRAMEID_RZRQ_JC_TYZQ = 3152;
    public static final int FRAMEID_RZRQ_JC_YXLV = 3162;
    public static final int FRAMEID_RZRQ_JC_YXWT = 3150;
    public static final int FRAMEID_RZRQ_JGD = 2684;
    public static final int FRAMEID_RZRQ_RQFZYCH_QUERY_ZJHK = 2681;
    /**
     * The ZX ids, together with FRAMEID_RZRQ_ZX_TCCC (3143), take 3140 to 3147, leaving 3145
     * unused.
     */
    public static final int FRAMEID_RZRQ_ZX_MQHQ = 3141;
    public static final int FRAMEID_RZRQ_ZX_RQMC = 3140;
    public static final int FRAMEID_RZRQ_ZX_RZMR = 3144;
    public static final int FRAMEID_RZRQ_ZX_ZJHK = 3146;
    public static final int FRAMEID_RZRQ_ZX_ZJHQ = 3142;
    public static final int FRAMEID_RZRQ_ZX_ZJTC = 3147;

    /**
     * The YHLC ids fall into two bands, 3081–3103 and 3805–3810.
     */
    public static final int FRAMEID_YHLC_CEDAN = 3082;
    public static final int FRAMEID_YHLC_CONTRACT_QUERY = 3085;
    public static final int FRAMEID_YHLC_CONTRACT_SIGN = 3083;
    public static final int FRAMEID_YHLC_CONTRACT_STATE_QUERY = 3084;
    public static final int FRAMEID_YHLC_ID_INFO_QUERY = 3090;
    public static final int FRAMEID_YHLC_JIJINLICAI_PIGNCE = 3808;
    public static final int FRAMEID_YHLC_KH = 3805;
    public static final int FRAMEID_YHLC_LICAI_PIGNCE = 3807;
    public static final int FRAMEID_YHLC_PRODUCT_CHENGJIAO = 3092;
    public static final int FRAMEID_YHLC_PRUDUCT_INFO_QUERY = 3086;
    public static final int FRAMEID_YHLC_PRUDUCT_JIAOGE_QUERY = 3089;
    public static final int FRAMEID_YHLC_PRUDUCT_PORTION_QUERY = 3087;
    public static final int FRAMEID_YHLC_PRUDUCT_SHENSHU_QUERY = 3088;
    public static final int FRAMEID_YHLC_RENGOU = 3081;
    public static final int FRAMEID_YHLC_RENGOU_XD = 3810;
    public static final int FRAMEID_YHLC_RISK_TEST = 3091;
    public static final int FRAMEID_YHLC_SHENGOU = 3103;
    public static final int FRAMEID_YHLC_WEITUO_HSITROY = 3093;
    public static final int FRAMEID_YHLC_WEITUO_TODAY = 3094;
    public static final int FRAMEID_YHLC_XINDA_JJCP = 3100;
    public static final int FRAMEID_YHLC_XINDA_PIGNCE = 3809;
    public static final int FRAMEID_YHLC_XINDA_XDCP = 3101;
    public static final int FRAMEID_YHLC_XINDA_YHCP = 3102;

    /**
     * The ZRT ids cover 3121 to 3133 with each value used exactly once.
     */
    public static final int FRAMEID_ZRT_QUERY_WHD = 3133;
    public static final int FRAMEID_ZRT_QUERY_YXHQ = 3132;
    public static final int FRAMEID_ZRT_YYJR_APPOINT_SECURITIES = 3121;
    public static final int FRAMEID_ZRT_YYJR_BOOKABLE_SECURITIES = 3131;
    public static final int FRAMEID_ZRT_YYJR_EXHIBITION_PERIOD = 3122;
    public static final int FRAMEID_ZRT_YYJR_HIS_WEITUO = 3128;
    public static final int FRAMEID_ZRT_YYJR_HLS_CONTRACT = 3130;
    public static final int FRAMEID_ZRT_YYJR_PADDING_CONTRACT = 3125;
    public static final int FRAMEID_ZRT_YYJR_RETURN_APPLY = 3123;
    public static final int FRAMEID_ZRT_YYJR_SETTLED_CONTRACT = 3126;
    public static final int FRAMEID_ZRT_YYJR_TODAY_CONTRACT = 3129;
    public static final int FRAMEID_ZRT_YYJR_TODAY_WEITUO = 3127;
    public static final int FRAMEID_ZRT_YYJR_WITHDRAW = 3124;

    public static final String GGQQ = "ggqq";

    // 港股通、深港通市场代码
    public static final String GGT_MARKET_CODE_HEXIN = "73";
    /**
     * Integer.parseInt("49", 16) gives 73, which equals STOCK_MARKET_HGT, and
     * Integer.parseInt("99", 16) gives 153, which equals STOCK_MARKET_SGT. The decimal and hex
     * strings therefore name the same market, written in two different radixes.
     */
    public static final String GGT_MARKET_CODE_HEXIN_HEX = "49";
    /**
     * The short codes "8" and "9" belong to a third scheme, separate from both the decimal and the
     * hex texts.
     */
    public static final String GGT_MARKET_CODE_QS = "8";
    public static final String SGT_MARKET_CODE_HEXIN = "153";
    public static final String SGT_MARKET_CODE_HEXIN_HEX = "99";
    public static final String SGT_MARKET_CODE_QS = "9";

    // 主线程 Handler 消息类型
    public static final int HANDLER_AUTH_SUCCESS = 22;
    /**
     * The Handler message ids are all distinct from one another, so one switch on Message.what can
     * carry every one of them. They span 1 to 40, with 31–33 and 37–39 unused.
     */
    public static final int HANDLER_BACKGROUND_UPGRADE_AD = 28;
    public static final int HANDLER_BRIGHTNESS = 23;
    public static final int HANDLER_CHANGE_FRAME_PAGES = 20;
    public static final int HANDLER_CHANGE_SCREEN_ORIENTATION = 11;
    public static final int HANDLER_CHANGE_TAB = 3;
    public static final int HANDLER_CHECK_UPGRADE_APP = 18;
    public static final int HANDLER_DO_APPLYNOTICE_DIALOG = 35;
    public static final int HANDLER_DO_APPLYNOTICE_JUMPPAGE = 34;
    public static final int HANDLER_DO_PUSH = 26;
    public static final int HANDLER_DO_RZRQ_APPLYNOTICE_JUMPPAGE = 40;
    public static final int HANDLER_EXIT_APP = 7;
    public static final int HANDLER_GOTO_EQHEXIN = 21;
    public static final int HANDLER_GOTO_FRAME = 8;
    public static final int HANDLER_INIT_TAB = 4;
    public static final int HANDLER_LOAD_CACHE_PAG = 24;
    public static final int HANDLER_PROGRESSDIALOG_CANCEL = 15;
    public static final int HANDLER_PROGRESSDIALOG_DISMISS = 14;
    public static final int HANDLER_PROGRESSDIALOG_SHOW = 13;
    public static final int HANDLER_RECEIVE_ZIXUN_COOKIE = 12;
    public static final int HANDLER_RESET_TAB = 17;
    public static final int HANDLER_SET_NAVIVIWE = 1;
    public static final int HANDLER_SHOW_DIALOG = 6;
    public static final int HANDLER_SHOW_FRAME = 16;
    public static final int HANDLER_SHOW_NOTIFICATION = 27;
    public static final int HANDLER_SHOW_PDF = 29;
    public static final int HANDLER_SHOW_PUSH_BADGE = 30;
    public static final int HANDLER_SHOW_PUSH_DIALOG = 25;
    public static final int HANDLER_SHOW_PUSH_DIALOG_TOP = 36;
    public static final int HANDLER_SHOW_REGISTER_DIALOG = 5;
    public static final int HANDLER_SHOW_TIP_DIALOG = 10;
    public static final int HANDLER_SHOW_TIP_TOAST = 9;
    public static final int HANDLER_SHOW_TOAST = 2;
    public static final int HANDLER_VISIBILITY_GONE = 19;

    public static final int HANGQING_BANKUAI_GG_MARKET_ID = 48;
    public static final int HANGQING_STOCKNAME_DATAID = 55;
    public static final String HANG_QING_CURRENT_PRICE = "hang_qing_current_price";
    public static final String HEANDCACHEFILENAME = "news_head_line_cache.xml";

    /**
     * The rate is a compile-time double that gets copied into each caller, so nothing refreshes it
     * at runtime. Binary floating point stores 0.7895 only approximately, so amounts computed from
     * it should be rounded or formatted to the number of decimals they need.
     */
    public static final double HK_EXCHANGE_RATE = 0.7895;

    /**
     * The HUANGP range 6600–6603 covers four ids, inclusive at both ends.
     */
    public static final int HUANGP_CTRLID_MAX = 6603;
    public static final int HUANGP_CTRLID_MIN = 6600;

    public static final String ID_STR_START = "0";

    /**
     * The index values 22, 11 and 15 are distinct from each other and from INDEX_OF_CFXF (17).
     */
    public static final int INDEX_OF_GANGGU_LEVEL2 = 22;
    public static final int INDEX_OF_SQDB_SID = 11;
    public static final int INDEX_OF_VIP = 15;

    public static final int INVALID = -1;
    public static final int INVALID_DEFAULT_TAB_INDEX = 0;
    public static final int INVALID_GUANGZHOU_ID = 13115;
    public static final int INVALID_KEYCODE = -1;
    public static final int INVALID_NAVI_ID_BUILD_ERROR = 32;
    public static final int INVALID_STACKLEVEL = -1;
    public static final String INVALID_STOCK_MARKET = "";
    /**
     * This is the four-letter text "null", not a null reference. It is what String.valueOf(Object)
     * returns for null and what "" + null produces, so compare with equals, and test for an actual
     * null reference separately.
     */
    public static final String INVALID_STR_NULL = "null";
    public static final String INVALID_STR_QUAN = "";

    /**
     * The flag value is the String "0" or "1" stored under the key "isvip", so compare it with
     * equals rather than parsing it into a boolean.
     */
    public static final String ISVIP = "isvip";
    public static final String ISVIP_0 = "0";
    public static final String ISVIP_1 = "1";

    public static final String IS_FROM_POP_BANKUAI = "fromPopBankuai";
    public static final String IS_LEVEL2 = "islevel2";
    public static final String IS_SYWG_LOGIN_ACTIVATED = "is_sywg_login_activated";
    public static final String IS_XY_YYB = "xyyyb";

    public static final String KLINECOUNT = "klinecount";
    public static final int KLINE_COUNT_TOTAL = 150;
    public static final int KLINE_DXB_MIN_DATA_COUNT = 200;
    public static final int KLINE_SAVE_MIN_VALUE = 10;

    // K线数据类型
    public static final int KLINE_LINE_DATA_ARBR = 8226;
    public static final int KLINE_LINE_DATA_ASI = 8225;
    public static final int KLINE_LINE_DATA_BBD = 8250;
    public static final int KLINE_LINE_DATA_BBD_MA = 8251;
    public static final int KLINE_LINE_DATA_BBI = 8224;
    public static final int KLINE_LINE_DATA_BIAS = 8210;
    public static final int KLINE_LINE_DATA_BOLL = 8209;
    public static final int KLINE_LINE_DATA_BOLL_LOWER = 8218;
    public static final int KLINE_LINE_DATA_BOLL_MID = 8216;
    public static final int KLINE_LINE_DATA_BOLL_UPPER = 8217;
    public static final int KLINE_LINE_DATA_CCI = 8219;
    public static final int KLINE_LINE_DATA_CHARGE_END = 8280;
    public static final int KLINE_LINE_DATA_CHARGE_START = 8250;
    public static final int KLINE_LINE_DATA_CJE = 8222;
    public static final int KLINE_LINE_DATA_CJE_MA = 8235;
    public static final int KLINE_LINE_DATA_CQ = 8201;
    public static final int KLINE_LINE_DATA_DDJE = 8254;
    public static final int KLINE_LINE_DATA_DK = 8233;
    public static final int KLINE_LINE_DATA_DMANEW_AMA = 8221;
    public static final int KLINE_LINE_DATA_DMANEW_DDD = 8220;
    public static final int KLINE_LINE_DATA_DMI = 8211;
    public static final int KLINE_LINE_DATA_DPO = 8227;
    public static final int KLINE_LINE_DATA_DPQYB = 8259;
    public static final int KLINE_LINE_DATA_DXB_HPTP = 8261;
    public static final int KLINE_LINE_DATA_END = 8299;
    public static final int KLINE_LINE_DATA_ENE = 8300;
    public static final int KLINE_LINE_DATA_EXPMA = 8212;
    /**
     * The FREE band runs 8200–8249 and begins at KLINE_LINE_DATA_KLINE, while the CHARGE band runs
     * 8250–8280 and begins at BBD. MACD (8204) and KDJ (8205) fall in the first band; ZLMM (8255)
     * and SAR (8266) fall in the second.
     */
    public static final int KLINE_LINE_DATA_FREE_END = 8249;
    public static final int KLINE_LINE_DATA_FREE_START = 8200;
    public static final int KLINE_LINE_DATA_GAP = 8234;
    public static final int KLINE_LINE_DATA_GG_BBD = 8252;
    public static final int KLINE_LINE_DATA_GG_BBD_MA = 8253;
    public static final int KLINE_LINE_DATA_HUANSHOU = 8214;
    public static final int KLINE_LINE_DATA_JCMM = 8260;
    public static final int KLINE_LINE_DATA_KDJ = 8205;
    public static final int KLINE_LINE_DATA_KLINE = 8200;
    public static final int KLINE_LINE_DATA_MA = 8202;
    public static final int KLINE_LINE_DATA_MACD = 8204;
    public static final int KLINE_LINE_DATA_OBV = 8223;
    public static final int KLINE_LINE_DATA_PERIOD = 8231;
    public static final int KLINE_LINE_DATA_RSI = 8206;
    public static final int KLINE_LINE_DATA_SAR = 8266;
    public static final int KLINE_LINE_DATA_SQDB = 8258;
    public static final int KLINE_LINE_DATA_TIME = 8215;
    public static final int KLINE_LINE_DATA_TRIX = 8228;
    public static final int KLINE_LINE_DATA_VOL = 8203;
    public static final int KLINE_LINE_DATA_VOL_MA = 8230;
    public static final int KLINE_LINE_DATA_VR = 8208;
    public static final int KLINE_LINE_DATA_WR = 8207;
    public static final int KLINE_LINE_DATA_ZHANGFU = 8213;
    public static final int KLINE_LINE_DATA_ZHANGFUE = 8229;
    public static final int KLINE_LINE_DATA_ZLCC = 8262;
    public static final int KLINE_LINE_DATA_ZLMM = 8255;
    public static final int KLINE_LINE_DATA_ZLMM_BUY = 8256;
    public static final int KLINE_LINE_DATA_ZLMM_SELL = 8257;
    public static final int KLINE_LINE_DATA_ZS = 8236;

    // 屏幕宽度分档
    public static final int LARGESCREEMWIDTH = 720;
    /**
     * The three width tiers are ordered 320 < 480 < 720, so a width comparison should test the
     * largest tier first.
     */
    public static final int MIDDLESCREEMWIDTH = 480;
    public static final int SMALLSCREEMWIDTH = 320;

    // 启动图更新配置的标签
    public static final String LOGDUPDATE_TAG_ENDDATE = "endDate";
    /**
     * Several tag names here ("url", "type", "filename", "option") are shared with the FILELIST
     * tags, which means a parser has to know which document it is reading before it can tell them
     * apart.
     */
    public static final String LOGDUPDATE_TAG_FILE = "logoupdate";
    public static final String LOGDUPDATE_TAG_FILENAME = "filename";
    public static final String LOGDUPDATE_TAG_LINK = "url";
    public static final String LOGDUPDATE_TAG_OPTION = "option";
    public static final String LOGDUPDATE_TAG_STARTDATE = "startDate";
    public static final String LOGDUPDATE_TAG_TYPE = "type";
    public static final String LOGDUPDATE_TAG_VERSION = "version";

    /**
     * The temporary folder name only extends the main one with "_temp", so a prefix match on
     * LOGIN_FOLDER also matches LOGIN_FOLDER_TEMP.
     */
    public static final String LOGIN_FOLDER = "login_cache";
    public static final String LOGIN_FOLDER_TEMP = "login_cache_temp";

    public static final String MARKETCODE = "marketcode";
    public static final String MARKETID = "marketid";

    /**
     * MARKET_GGT_SZ and MARKET_HK_GNG share 38, MARKET_GT and MARKET_US_24HOUR share 39, and
     * MARKET_US_RDZGG and MARKET_US_ZGG share 35; paired names like these can't appear together as
     * switch case labels.
     */
    public static final int MARKET_GGT_SZ = 38;
    public static final int MARKET_GT = 39;
    public static final int MARKET_HK_24HOUR = 37;
    public static final int MARKET_HK_GEM = 27;
    public static final int MARKET_HK_GNG = 38;
    public static final int MARKET_HK_GZCFG = 32;
    public static final int MARKET_HK_MAINBOARD = 24;
    public static final int MARKET_HK_PERNAS = 25;
    public static final int MARKET_HK_REDCHIP = 26;
    public static final int MARKET_SGT_ZYY = 40;
    public static final int MARKET_US_24HOUR = 39;
    public static final int MARKET_US_RDETF = 36;
    public static final int MARKET_US_RDMG = 33;
    public static final int MARKET_US_RDZGG = 35;
    public static final int MARKET_US_ZGG = 35;

    public static final String MAST_SERVER_LIST = "mast_server_list";

    // 菜单ID
    public static final int MENUID_ADD_SELFCODE = 6000;
    /**
     * MENUID_ADD_SELFCODE and MENUID_ADD_SELFSTOCK are both 6000; in the same way
     * DEL_SELFCODE/DELETE_SELFSTOCK (6019), FAST_BUY/SPEED_BUY (6029), FAST_SALE/SPEED_SELL (6030)
     * and MY_SECTION/MY_ZHUANQU (6002) pair up, so each pair is a single id.
     */
    public static final int MENUID_ADD_SELFSTOCK = 6000;
    public static final int MENUID_ADVICE = 6812;
    public static final int MENUID_BANKUAI_ORDER = 3090;
    public static final int MENUID_CHICANG_DELETE_ACCOUNT = 6093;
    public static final int MENUID_CHICANG_SETTING = 6095;
    public static final int MENUID_CLOSE = 6814;
    public static final int MENUID_DELETE_SELFSTOCK = 6019;
    public static final int MENUID_DEL_SELFCODE = 6019;
    public static final int MENUID_DETAIL_PRICE = 6016;
    public static final int MENUID_DETAIL_PRICE_GZ = 6075;
    public static final int MENUID_F10 = 6015;
    public static final int MENUID_FAST_BUY = 6029;
    public static final int MENUID_FAST_SALE = 6030;
    public static final int MENUID_FONT_ZOOM_IN = 6372;
    public static final int MENUID_FONT_ZOOM_OUT = 6373;
    public static final int MENUID_GZ_HENGSHENG = 6238;
    public static final int MENUID_GZ_SHANGZHENG = 6236;
    public static final int MENUID_GZ_SHENZHENG = 6237;
    public static final int MENUID_MARLET_BANKUAI_SORT_BY1 = 3012;
    public static final int MENUID_MARLET_ORDER = 3019;
    public static final int MENUID_MARLET_SELECT = 3004;
    public static final int MENUID_MARLET_SORT_BY2 = 3080;
    public static final int MENUID_MARLET_SORT_BY3 = 3081;
    public static final int MENUID_MY_PARAM_SETTING = 6043;
    public static final int MENUID_MY_SECTION = 6002;
    public static final int MENUID_MY_ZHUANQU = 6002;
    public static final int MENUID_ORDER_HELP = 6815;
    public static final int MENUID_REFRESH = 6813;
    public static final int MENUID_SPEED_BUY = 6029;
    public static final int MENUID_SPEED_SELL = 6030;
    public static final int MENUID_SUGGESS = 6035;
    public static final int MENUID_SYSTEM_SETTING = 6034;
    public static final int MENUID_WEIXIN_ONCLICK = 6645;
    public static final int MENUID_ZJLX_BOARD_ORDER = 3029;
    public static final int MENUID_ZJLX_BOARD_SORT_BY1 = 3030;
    public static final int MENUID_ZJLX_GG_ORDER = 3027;
    public static final int MENUID_ZJLX_GG_SORT_BY1 = 3028;
    public static final int MENUID_ZJLX_LIQUIDITY_ORDER = 3031;
    public static final int MENUID_ZJLX_LIQUIDITY_SORT_BY1 = 3032;

    // 提示消息ID
    public static final int MSD_ID_ADD_YYB_FAILED = 2001;
    /**
     * The message ids run upward from 2000 and 3000, the same values MSG_AUTH_BEGIN and
     * MSG_WT_BEGIN hold, so MSD_ID_ADD_YYB_SUCC and MSD_ID_LOGIN_FIRST equal those begin markers.
     */
    public static final int MSD_ID_ADD_YYB_SUCC = 2000;
    public static final int MSD_ID_BUY_FAILED = 3005;
    public static final int MSD_ID_BUY_SUCC = 3004;
    public static final int MSD_ID_CHANGE_COM_PWD = 3045;
    public static final int MSD_ID_CHEDAN_FAILED = 3009;
    public static final int MSD_ID_CHEDAN_SUCC = 3008;
    public static final int MSD_ID_DELETE_YYB = 2002;
    public static final int MSD_ID_EMERGY_PUBLISH = 3046;
    public static final int MSD_ID_GAIDAN_SUCCESS = 3096;
    public static final int MSD_ID_LOGIN_FIRST = 3000;
    public static final int MSD_ID_MISS_PASSWORD = 3101;
    public static final int MSD_ID_MISS_SESSION = 3600;
    public static final int MSD_ID_RZRQ_ACCOUNT_ERROR = 3051;
    public static final int MSD_ID_RZRQ_ZX_MQHQ_CONFIRM0 = 3071;
    public static final int MSD_ID_RZRQ_ZX_RQMC_CONFIRM0 = 3070;
    public static final int MSD_ID_SAIL_FAILED = 3007;
    public static final int MSD_ID_SAIL_SUCC = 3006;
    public static final int MSD_ID_TRADE_PASSWORD_CHANGE_FAILED = 3003;
    public static final int MSD_ID_TRADE_PASSWORD_CHANGE_SUCC = 3002;
    public static final int MSD_ID_VERIFY_SAFETY_PASSWORD_FAIL = 3115;
    public static final int MSD_ID_VERIFY_SAFETY_PASSWORD_SUCC = 3114;
    public static final int MSD_ID_YYB_EMPTY = 3026;
    public static final int MSG_AUTH_BEGIN = 2000;
    public static final int MSG_ID_BUY_AMOUNT_ERROR = 3017;
    public static final int MSG_ID_BUY_CONFIRM = 3016;
    public static final int MSG_ID_BUY_CONFIRM_FXCP = 3042;
    public static final int MSG_ID_BUY_PICE_ERROR = 3019;
    public static final int MSG_ID_BUY_STOCKCODE_ERROR = 3018;
    public static final int MSG_ID_CHAXUN_EMPTY = 3025;
    public static final int MSG_ID_CHEDAN_CONFIRM = 3024;
    public static final int MSG_ID_SALE_AMOUNT_ERROR = 3021;
    public static final int MSG_ID_SALE_CONFIRM = 3020;
    public static final int MSG_ID_SALE_PICE_ERROR = 3023;
    public static final int MSG_ID_SALE_STOCKCODE_ERROR = 3022;
    public static final int MSG_WT_BEGIN = 3000;

    public static final int NAVI_HEIGHT = 30;
    /**
     * The requirement flag is the String "1", so compare it with equals.
     */
    public static final String NEED_TRADE_PSW = "1";
    public static final String NEW_PUSH = "is_new_push";

    // 节点ID
    public static final int NODEID_DOMAIN = 3997;
    public static final int NODEID_ENCRPTYLIST = 3996;
    /**
     * 65520 is 0xFFF0, which lies above the client event ids 65000–65061, so the two sets do not
     * collide.
     */
    public static final int NODEID_FRAMEID_CURRENT = 65520;
    public static final int NODEID_FRAMEID_START = 2000;
    public static final int NODEID_KEYBOARD_WIZARD = 8000;
    public static final int NODEID_PAGEID_START = 1000;
    public static final int NODEID_REALDATA_PAGELIST = 3995;
    /**
     * TAB_HOST (3999) and TAB_STACK (3998) sit just above DOMAIN (3997), ENCRPTYLIST (3996) and
     * REALDATA_PAGELIST (3995); the per-variant host and stack ids occupy 4000–4038.
     */
    public static final int NODEID_TAB_HOST = 3999;
    public static final int NODEID_TAB_HOST_CHUANCAI = 4024;
    public static final int NODEID_TAB_HOST_DONGWU = 4020;
    public static final int NODEID_TAB_HOST_GUOJIN = 4003;
    public static final int NODEID_TAB_HOST_HONGXIN = 4030;
    public static final int NODEID_TAB_HOST_HUAJIN = 4023;
    public static final int NODEID_TAB_HOST_HUAXIN = 4011;
    public static final int NODEID_TAB_HOST_SHENWAN = 4009;
    public static final int NODEID_TAB_HOST_SP = 4000;
    public static final int NODEID_TAB_HOST_WENJIAOSUO = 4016;
    public static final int NODEID_TAB_HOST_XIAMEN = 4018;
    public static final int NODEID_TAB_HOST_XINAN = 4014;
    public static final int NODEID_TAB_HOST_ZHESHANG = 4010;
    public static final int NODEID_TAB_STACK = 3998;
    public static final int NODEID_TAB_STACK_CHUANCAI = 4029;
    public static final int NODEID_TAB_STACK_DONGWUSDK = 4021;
    public static final int NODEID_TAB_STACK_HONGXIN = 4027;
    public static final int NODEID_TAB_STACK_HUAJIN = 4038;
    public static final int NODEID_TAB_STACK_HUAXIN = 4012;
    public static final int NODEID_TAB_STACK_XIAMEN = 4019;
    public static final int NODEID_TAB_STACK_XINAN = 4015;
    public static final int NODEID_TAB_STACK_ZHESHANG = 4013;
    public static final int NODE_ID_MENU_ADD_YYB = 6031;
    public static final int NODE_ID_MENU_DEL_YYB = 6032;
    public static final int NODE_ID_STOCKLIST_SYNC_FRAME = 9000;
    public static final int NODE_ID_WT_LOGIN_BUTTON = 4488;
    public static final int NODE_ID_WT_LOGIN_BUTTON_XYYYB = 4498;
    public static final int NODE_ID_WT_RZRQ_LOGIN_BUTTON = 4497;

    // 页面ID
    public static final int PAGEID_GG_CJTJ = 1277;
    public static final int PAGEID_GPCC = 2019;
    /**
     * -1 is shared by PAGEID_INVALID and every other -1 sentinel defined in the class.
     */
    public static final int PAGEID_INVALID = -1;
    public static final int PAGEID_RZRQ_KZR_CX = 20110;
    public static final int PAGEID_RZRQ_ZJGP_CX = 2010;
    public static final int PAGEID_WEITUO_BUY = 1804;
    public static final int PAGEID_WEITUO_CHICANG = 1808;
    public static final int PAGEID_WEITUO_CX_XYHYYPC = 20033;
    public static final int PAGEID_WEITUO_CX_XYPH = 20756;
    public static final int PAGEID_WEITUO_LOGIN = 1803;
    public static final int PAGEID_WEITUO_SALE = 1805;
    public static final int PAGEID_WEITUO_US_HISTORY_CJ = 20507;
    public static final int PAGEID_WEITUO_US_HISTORY_WT = 20509;
    public static final int PAGEQUEUEID_GG_SDMM = 2813;
    public static final int RZRQ_PAGEID_WEITUO_DZD = 20290;
    public static final int RZRQ_PAGEID_WEITUO_FZBDLS = 20114;
    public static final int RZRQ_PAGEID_WEITUO_JGD = 20115;
    public static final int RZRQ_PAGEID_WEITUO_XYFZ = 20118;

    public static final String PERIOD = "period";
    /**
     * PERIOD_CTRLID_FIVE (6022) and MONTH (6028) lie six apart, the same spacing as the
     * BUTTON_PERIOD pair, but the two ranges do not overlap.
     */
    public static final int PERIOD_CTRLID_FIVE = 6022;
    public static final int PERIOD_CTRLID_MONTH = 6028;
    public static final String PINTERVAL = "pinterval";

    // 券商ID
    public static final String QSID_AOMENWENJIAOSUO = "700";
    /**
     * The QSID strings are all distinct from one another. They are compared as text, so "032" does
     * not equal QSID_HAITONG "32".
     */
    public static final String QSID_BOHAI = "304";
    public static final String QSID_CAITONG = "12";
    public static final String QSID_CCGR = "322";
    public static final String QSID_CHUANCAI = "16";
    public static final String QSID_DONGFANGWENJIAOSUO = "701";
    public static final String QSID_DONGXING = "55";
    public static final String QSID_GUANGZHOU = "552";
    public static final String QSID_GUOJIN = "331";
    public static final String QSID_GUOSHENG = "313";
    public static final String QSID_HAITONG = "32";
    public static final String QSID_HONGXIN = "333";
    public static final String QSID_HONGYUAN = "302";
    public static final String QSID_HUACHUANG = "39";
    public static final String QSID_HUAFU = "91";
    public static final String QSID_HUAJIN = "191";
    public static final String QSID_HUAXIN = "181";
    public static final String QSID_JINYUAN = "49";
    public static final String QSID_MINZU = "53";
    public static final String QSID_NANJING = "113";
    public static final String QSID_SHENWAN = "166";
    public static final String QSID_TAIPINGYANG = "230";
    public static final String QSID_TIANFENG = "343";
    public static final String QSID_XINAN = "73";
    public static final String QSID_XINDA = "33";
    public static final String QSID_ZHESHANG = "339";
    public static final String QSID_ZHONGSHAN = "85";
    public static final String QSID_ZHONGYUAN = "89";
    public static final String QSID_ZXJT = "301";

    public static final String QUAN = "quan";

    /**
     * These six values, together with REPURCHASE_PAGE_TYPE_TQYY (3), fill 1 to 7 with each value
     * used once.
     */
    public static final int REPURCHASE_PAGE_TYPE_BJWT = 1;
    public static final int REPURCHASE_PAGE_TYPE_CXWDQ = 7;
    public static final int REPURCHASE_PAGE_TYPE_CXWT = 6;
    public static final int REPURCHASE_PAGE_TYPE_TQGH = 2;
    public static final int REPURCHASE_PAGE_TYPE_TZXZ = 5;
    public static final int REPURCHASE_PAGE_TYPE_YYCX = 4;

    // 请求串的组成部分
    public static final String REQUEST_AND = "&";
    /**
     * Apart from REQUEST_AND, every field prefix starts with CRLF, so appending REQUEST_STOCK_CODE
     * + "600000" adds a line stockcode=600000. REQUEST_AND follows the '&' query style, which is a
     * different format from the CRLF lines.
     */
    public static final String REQUEST_CTRL = "\r\nreqctrl=";
    public static final String REQUEST_KEYDOWN_OK = "\r\nkeydown=ok";
    public static final String REQUEST_PREFIX_CTRLID = "\r\nctrlid_";
    public static final String REQUEST_PREFIX_CTRLVALUE = "\r\nctrlvalue_";
    public static final String REQUEST_PREFIX_TABLEINDEX = "\r\nindex";
    public static final String REQUEST_REQTYPE = "\r\nreqtype=";
    public static final String REQUEST_REQTYPE_LIST_CLICK = "196608";
    public static final String REQUEST_SEPARATOR = "\r\n";
    public static final String REQUEST_STOCK_CODE = "\r\nstockcode=";
    /**
     * "[frame]" and REQUEST_TAG_PAGE "[page]" are bracketed markers with no CRLF and no '='.
     */
    public static final String REQUEST_TAG_FRAME = "[frame]";
    public static final String REQUEST_TAG_PAGELIST = "\r\npageList=";
    public static final String REQUEST_TAG_REQPAGECOUNT = "\r\nreqPageCount=";
    public static final String REQUEST_TAG_REQUESTPAGE = "\r\nreqPage=";
    /**
     * Unlike REQUEST_STOCK_CODE, this has neither a CRLF nor an '=', so it is a bare name and
     * cannot be appended as a request line.
     */
    public static final String REQUEST_TAG_STOCKCODE = "reqStockcode";

    /**
     * -3 lies apart from the -1 sentinels and from WT_PURPOSE_TYPE_FROM_WEB (-2).
     */
    public static final int RESET_TAB_TO_TOP_ID = -3;

    /**
     * The period ids fill 1 to 10 with each value used once: the four named days take 1–4, and the
     * day spans take 5–10 in descending span order.
     */
    public static final int SELECT_STOCK_PERIOD_ID_100DAY = 6;
    public static final int SELECT_STOCK_PERIOD_ID_10DAY = 9;
    public static final int SELECT_STOCK_PERIOD_ID_250DAY = 5;
    public static final int SELECT_STOCK_PERIOD_ID_30DAY = 8;
    public static final int SELECT_STOCK_PERIOD_ID_5DAY = 10;
    public static final int SELECT_STOCK_PERIOD_ID_60DAY = 7;
    public static final int SELECT_STOCK_PERIOD_ID_CHUNJIE = 2;
    public static final int SELECT_STOCK_PERIOD_ID_SHIYI = 4;
    public static final int SELECT_STOCK_PERIOD_ID_WUYI = 3;
    public static final int SELECT_STOCK_PERIOD_ID_YUANDAN = 1;
    public static final int SELECT_STOCK_TYPE_ID_BULIN = 11;
    public static final int SELECT_STOCK_TYPE_ID_DBXG_GREEN = 102;
    public static final int SELECT_STOCK_TYPE_ID_DBXG_RED = 101;
    public static final int SELECT_STOCK_TYPE_ID_DIE_FU = 2;
    public static final int SELECT_STOCK_TYPE_ID_HUANSHOU = 3;
    public static final int SELECT_STOCK_TYPE_ID_KDJ = 10;
    public static final int SELECT_STOCK_TYPE_ID_MACD = 12;
    public static final int SELECT_STOCK_TYPE_ID_XINGAO = 4;
    public static final int SELECT_STOCK_TYPE_ID_ZHANGFU = 1;

    // 自选股增删结果
    public static final int SELFCODE_ADD_ERROR_1050 = 1050;
    /**
     * SELFCODE_ADD_STATE and SELFCODE_ADD_SUCCESS are both 1000, so a result of 1000 matches
     * either name.
     */
    public static final int SELFCODE_ADD_FAIL = 1012;
    public static final int SELFCODE_ADD_STATE = 1000;
    public static final int SELFCODE_ADD_SUCCESS = 1000;
    public static final int SELFCODE_DEL_FAIL = 1013;
    public static final int SELFCODE_DEL_SUCCESS = 1001;
    public static final int SELFCODE_LIMIT = 600;

    /**
     * ZI_XUN_ZHI_BO_CACHE shares the base name of SELFSTOCKGG but ends in .json rather than .xml,
     * so the two are different files.
     */
    public static final String SELFSTOCKGG = "selfstock_gg_cache.xml";
    public static final String SELFSTOCKNEWSCACHEFILENAME = "selfStock_news_cache.xml";
    public static final String SELFSTOCKXW = "selfstock_xw_cache.xml";
    public static final String SELFSTOCKYB = "selfstock_yb_cache.xml";
    public static final String ZI_XUN_ZHI_BO_CACHE = "selfstock_gg_cache.json";

    // 自定义指标数据ID
    public static final int SM_HQ_CQ = 36865;
    /**
     * SM_HQ_CQ (36865) and CQG (36866) are the first two ids above EX_CLIENT_CUSTOM_BEGIN (36864).
     */
    public static final int SM_HQ_CQG = 36866;
    public static final int SM_HQ_FENSHI_AVERAGE = 37068;
    /**
     * The fenshi custom range starts at 37064, one above SM_HQ_KLINE_CUSTOM_END (37063);
     * SM_HQ_FENSHI_RISETREND shares the begin value.
     */
    public static final int SM_HQ_FENSHI_CUSTOM_BEGIN = 37064;
    public static final int SM_HQ_FENSHI_CUSTOM_END = 37084;
    public static final int SM_HQ_FENSHI_JITU = 33007;
    public static final int SM_HQ_FENSHI_LEAD = 37066;
    public static final int SM_HQ_FENSHI_LIANGBI = 37072;
    public static final int SM_HQ_FENSHI_LIANGBI_TECH = 37073;
    public static final int SM_HQ_FENSHI_NEW = 37065;
    public static final int SM_HQ_FENSHI_RISETREND = 37064;
    public static final int SM_HQ_FENSHI_VOLUME = 37067;
    public static final int SM_HQ_FENSHI_ZHANGDIE = 37069;
    public static final int SM_HQ_FENSHI_ZHANGFU = 37070;
    public static final int SM_HQ_FENSHI_ZLJG_B1TECH = 37074;
    public static final int SM_HQ_FENSHI_ZLJG_B2TECH = 37075;
    public static final int SM_HQ_FENSHI_ZLJG_BUYQX = 37076;
    public static final int SM_HQ_FENSHI_ZLJG_SELLQX = 37077;
    public static final int SM_HQ_FENSHI_ZONGSHOU = 37071;
    public static final int SM_HQ_KLINE_ARBR_A = 36933;
    public static final int SM_HQ_KLINE_ARBR_AR = 36931;
    public static final int SM_HQ_KLINE_ARBR_B = 36934;
    public static final int SM_HQ_KLINE_ARBR_BR = 36932;
    public static final int SM_HQ_KLINE_ASI = 36929;
    public static final int SM_HQ_KLINE_ASIT = 36930;
    public static final int SM_HQ_KLINE_BBD_MA10 = 36917;
    public static final int SM_HQ_KLINE_BBD_MA20 = 36918;
    public static final int SM_HQ_KLINE_BBD_MA3 = 36915;
    public static final int SM_HQ_KLINE_BBD_MA5 = 36916;
    public static final int SM_HQ_KLINE_BBD_VOL = 36914;
    public static final int SM_HQ_KLINE_BBI = 36920;
    public static final int SM_HQ_KLINE_BIAS_1 = 36897;
    public static final int SM_HQ_KLINE_BIAS_2 = 36898;
    public static final int SM_HQ_KLINE_BIAS_3 = 36899;
    public static final int SM_HQ_KLINE_BOLL = 36887;
    public static final int SM_HQ_KLINE_BOLL_LOWER = 36890;
    public static final int SM_HQ_KLINE_BOLL_MID = 36888;
    public static final int SM_HQ_KLINE_BOLL_UPPER = 36889;
    /**
     * The kline custom range starts at 36867, the same value as SM_HQ_KLINE_MA5.
     */
    public static final int SM_HQ_KLINE_CUSTOM_BEGIN = 36867;
    public static final int SM_HQ_KLINE_CUSTOM_END = 37063;
    public static final int SM_HQ_KLINE_DMI_ADX = 36900;
    public static final int SM_HQ_KLINE_DMI_ADX1 = 36923;
    public static final int SM_HQ_KLINE_DMI_ADXR = 36901;
    public static final int SM_HQ_KLINE_DMI_ADXR1 = 36924;
    public static final int SM_HQ_KLINE_DMI_DL1 = 36921;
    public static final int SM_HQ_KLINE_DMI_DL2 = 36922;
    public static final int SM_HQ_KLINE_DMI_EXPMA_1 = 36904;
    public static final int SM_HQ_KLINE_DMI_EXPMA_2 = 36905;
    public static final int SM_HQ_KLINE_DMI_EXPMA_3 = 36906;
    public static final int SM_HQ_KLINE_DMI_EXPMA_4 = 36907;
    public static final int SM_HQ_KLINE_DMI_NEGATIVE = 36903;
    public static final int SM_HQ_KLINE_DMI_POSITIVEDI = 36902;
    public static final int SM_HQ_KLINE_DPO = 36937;
    public static final int SM_HQ_KLINE_DPO_MADPO = 36938;
    public static final int SM_HQ_KLINE_DXB_HPTP_SH = 36940;
    public static final int SM_HQ_KLINE_DXB_HPTP_ZLDX = 36939;
    public static final int SM_HQ_KLINE_ENE_ENE = 36943;
    public static final int SM_HQ_KLINE_ENE_LOWER = 36944;
    public static final int SM_HQ_KLINE_ENE_UPPER = 36942;
    public static final int SM_HQ_KLINE_EXMPA_M1 = 36925;
    public static final int SM_HQ_KLINE_EXMPA_M2 = 36926;
    public static final int SM_HQ_KLINE_EXMPA_M3 = 36927;
    public static final int SM_HQ_KLINE_EXMPA_M4 = 36928;
    public static final int SM_HQ_KLINE_GAP = 36941;
    public static final int SM_HQ_KLINE_HUANSHOU = 36909;
    public static final int SM_HQ_KLINE_KDJ_D = 36885;
    public static final int SM_HQ_KLINE_KDJ_J = 36886;
    public static final int SM_HQ_KLINE_KDJ_K = 36884;
    public static final int SM_HQ_KLINE_MA10 = 36868;
    public static final int SM_HQ_KLINE_MA120 = 36872;
    public static final int SM_HQ_KLINE_MA20 = 36869;
    public static final int SM_HQ_KLINE_MA240 = 36873;
    public static final int SM_HQ_KLINE_MA30 = 36870;
    /**
     * The price MAs run from MA5 (36867) to MA240 (36873), and the VOL_MA ids continue straight on
     * from 36874 to 36880 in the same period order.
     */
    public static final int SM_HQ_KLINE_MA5 = 36867;
    public static final int SM_HQ_KLINE_MA60 = 36871;
    public static final int SM_HQ_KLINE_MACD_DEA = 36882;
    public static final int SM_HQ_KLINE_MACD_DIFF = 36881;
    public static final int SM_HQ_KLINE_MACD_MACD = 36883;
    public static final int SM_HQ_KLINE_OBV = 36919;
    public static final int SM_HQ_KLINE_RSI_1 = 36891;
    public static final int SM_HQ_KLINE_RSI_2 = 36892;
    public static final int SM_HQ_KLINE_RSI_3 = 36893;
    public static final int SM_HQ_KLINE_TRIX = 36935;
    public static final int SM_HQ_KLINE_TRIX_TRMA = 36936;
    public static final int SM_HQ_KLINE_VOL_MA10 = 36875;
    public static final int SM_HQ_KLINE_VOL_MA120 = 36879;
    public static final int SM_HQ_KLINE_VOL_MA20 = 36876;
    public static final int SM_HQ_KLINE_VOL_MA240 = 36880;
    public static final int SM_HQ_KLINE_VOL_MA30 = 36877;
    public static final int SM_HQ_KLINE_VOL_MA5 = 36874;
    public static final int SM_HQ_KLINE_VOL_MA60 = 36878;
    public static final int SM_HQ_KLINE_VR = 36896;
    public static final int SM_HQ_KLINE_WR_1 = 36894;
    public static final int SM_HQ_KLINE_WR_2 = 36895;
    public static final int SM_HQ_KLINE_ZHANGFU = 36908;
    public static final int SM_HQ_KLINE_ZLMM_BUY = 36910;
    public static final int SM_HQ_KLINE_ZLMM_PERCENT = 36913;
    public static final int SM_HQ_KLINE_ZLMM_SELL = 36911;
    public static final int SM_HQ_KLINE_ZLMM_VOL = 36912;

    // SharedPreferences 键名
    public static final String SP_ADTIMERECORD = "_sp_ad_time_record";
    public static final String SP_CBAS_SESSION_INFO = "sp_cbas_session_info";
    public static final String SP_DYNAMIC_SERVER_ADDRESS = "_sp_dynamic_server_address";
    public static final String SP_HEXIN_TABLE = "_sp_hexin_table";
    public static final String SP_IS_ALL_SYNC_STOCKLIST = "is_all_sync_stocklist";
    /**
     * The sync operations take ADD 1, REMOVE 2 and SET 3.
     */
    public static final int SP_OP_SYNC_ADD = 1;
    public static final int SP_OP_SYNC_REMOVE = 2;
    public static final int SP_OP_SYNC_SET = 3;
    public static final String SP_RECORD_HKUS_WT_LOGIN_ACCOUNT = "_sp_record_hkus_wt_login_account";
    public static final String SP_RECORD_HKUS_WT_LOGIN_ACCOUNT_KEY = "_sp_record_hkus_wt_login_account_key";
    public static final String SP_SAVE_HKUS_WT_LOGIN_ACCOUNT = "_sp_save_hkus_wt_login_account";
    public static final String SP_SAVE_HKUS_WT_LOGIN_ACCOUNT_KEY = "_sp_save_hkus_wt_login_account_key";
    public static final String SP_SAVE_RZRQ_RELOGIN_ACCOUNT = "_sp_save_rzrq_relogin_account";
    public static final String SP_SAVE_STOCK_OPTION_RELOGIN_ACCOUNT = "_sp_save_stock_option_relogin_account";
    public static final String SP_SAVE_WT_LOGIN_ACCOUNT = "_sp_save_wt_login_account";
    public static final String SP_SELLING_SHORT = "_sp_selling_short";
    public static final String SP_SEVER_AUTO_CONNECT = "_sp_sever_auto_connect";
    public static final String SP_SEVER_INDEX_RECORD = "_sp_sever_index_record";
    /**
     * SP_STATE_SYNC_ALL is TECH | YYB, that is 2 | 4 = 6, so (state & SP_STATE_SYNC_TECH) != 0
     * holds for both TECH and ALL.
     */
    public static final int SP_STATE_SYNC_ALL = 6;
    public static final int SP_STATE_SYNC_TECH = 2;
    public static final int SP_STATE_SYNC_YYB = 4;
    public static final String SP_SYN_TIME_AFTER_AUTH_SUCCESS = "_sp_syn_time_after_auth_success";
    public static final String SP_SYWG_LOGIN_PHONE_NUM = "_sp_sywg_login_phone_num";
    public static final String SP_TOOLBAR_TEXT_CONTENT = "_sp_toolbar_text_content";
    public static final String SP_XD_JGKH_FRXM = "sb_xd_jgkh_frxm";
    public static final String SP_XD_JGKH_JBRSJ = "sb_xd_jgkh_jbrsj";
    public static final String SP_XD_JGKH_JBRXM = "sb_xd_jgkh_jbrxm";
    public static final String SP_XD_JGKH_JBRZJHM = "sb_xd_jgkh_jbrzjhm";
    public static final String SP_XD_JGKH_JBRZJLX = "sb_xd_jgkh_jbrzjlx";
    public static final String SP_XD_YHLCRG_HISA = "sb_xd_yhlcrg_hisa";
    public static final String SP_XD_YHLCRG_HISPC = "sb_xd_yhlcrg_hispc";
    public static final String SP_XD_YHLCRG_HISPCY = "sb_xd_yhlcrg_hispcy";
    public static final String SP_XD_YHLCRG_HISPCYCODE = "sb_xd_yhlcrg_hispcycode";
    public static final String SP_XD_YHLCRG_HISPN = "sb_xd_yhlcrg_hispn";
    public static final String SP_XD_YHLCRG_HISRGA = "sb_xd_yhlcrg_hisrga";
    public static final String SP_XD_YHLCRG_HISWP = "sb_xd_yhlcrg_hiswp";
    public static final String SP_XED_FIRST_USE = "sp_xed_first_use";

    public static final String STOCKCODE = "stockcode";
    public static final String STOCKNAME = "stockname";

    /**
     * The four tab ids are consecutive, running from 6626 to 6629.
     */
    public static final int TABID_HANGQING = 6626;
    public static final int TABID_JIAOYI = 6628;
    public static final int TABID_SHOUYE = 6629;
    public static final int TABID_ZIXUAN = 6627;

    /**
     * TECH_CTRLID runs 6059–6067, nine ids, and TECH_CTRLID_FREE runs 6045–6052, eight ids.
     * DPFSBBD (6080) falls outside both ranges.
     */
    public static final int TECH_CTRLID_DPFSBBD = 6080;
    public static final int TECH_CTRLID_FREE_MAX = 6052;
    public static final int TECH_CTRLID_FREE_MIN = 6045;
    public static final int TECH_CTRLID_MAX = 6067;
    public static final int TECH_CTRLID_MIN = 6059;

    public static final int TEXT_ID_SIGN_SUCCESSFULL = 35409;

    // 温馨提示
    public static final String USER_WXTS_CONTENT = "wxts_content";
    public static final String USER_WXTS_ID = "wxtsid";
    public static final String USER_WXTS_IS_READ = "is_read";
    public static final String USER_WXTS_NAME = "username";
    public static final String WXTS_TEXT = "wxts_text";

    public static final String USESECHEME = "1";

    // 委托登录相关键名
    public static final String WEITUO_LOGIN_DOUBLE_CODE_EMAIL_AND_SIM = "weituo_login_double_code_email_and_sim";
    /**
     * If these strings serve as stored keys, renaming one makes earlier saved values unreachable.
     */
    public static final String WEITUO_LOGIN_DOUBLE_EMAIL = "weituo_login_double_email";
    public static final String WEITUO_LOGIN_DOUBLE_EMAIL_AND_SIM = "weituo_login_double_email_and_sim";
    public static final String WEITUO_LOGIN_DOUBLE_NAMENNUMBER = "weituo_login_double_namenumber";
    public static final String WEITUO_LOGIN_DOUBLE_PHONE = "weituo_login_double_phone";
    public static final String WEITUO_LOGIN_DOUBLE_TENNNUMBER = "weituo_login_double_tennumber";
    public static final String WEITUO_LOGIN_DOUBLE_THREETEENNUMBER = "weituo_login_double_threeteennumber";
    public static final String WEITUO_LOGIN_USER_ACCOUNT_INDEX = "sp_weituo_user_account_index";
    public static final String WEITUO_LOGIN_USER_ACCOUNT_INDEX_ISCHECKED = "sp_weituo_user_account_index_ischecked";
    public static final String WEITUO_LOGIN_USER_NAME = "sp_weituo_user_name";
    public static final String WEITUO_LOGIN_USER_PASSWORD = "sp_weituo_user_password";

    // 委托跳转目的类型
    public static final int WT_PURPOSE_TYPE_APPLY_NOTICE = 13;
    /**
     * QIQUAN_CANCEL and QIQUAN_LOGIN share 6, QIQUAN_BUY and QUERY share 4, and STOCK_APPLY and
     * CHICANG share 3, so a purpose value alone can't tell either pair apart.
     */
    public static final int WT_PURPOSE_TYPE_BUY = 0;
    public static final int WT_PURPOSE_TYPE_BUY_XSB = 11;
    public static final int WT_PURPOSE_TYPE_CANCEL = 2;
    public static final int WT_PURPOSE_TYPE_CHICANG = 3;
    public static final int WT_PURPOSE_TYPE_CHICANG_FLASH_ORDER = 7;
    /**
     * The two negative purposes, -1 and -2, fall outside the non-negative operation codes.
     */
    public static final int WT_PURPOSE_TYPE_DEFAULT = -1;
    public static final int WT_PURPOSE_TYPE_FROM_WEB = -2;
    public static final int WT_PURPOSE_TYPE_GUOZHAI_JIAOYI = 10;
    public static final int WT_PURPOSE_TYPE_QIQUAN_BUY = 4;
    public static final int WT_PURPOSE_TYPE_QIQUAN_CANCEL = 6;
    public static final int WT_PURPOSE_TYPE_QIQUAN_LOGIN = 6;
    public static final int WT_PURPOSE_TYPE_QIQUAN_SALE = 5;
    public static final int WT_PURPOSE_TYPE_QUERY = 4;
    public static final int WT_PURPOSE_TYPE_SALE = 1;
    public static final int WT_PURPOSE_TYPE_SALE_XSB = 12;
    public static final int WT_PURPOSE_TYPE_STOCK_APPLY = 3;

    public static final int WT_XYQS_SIGN_FRAME_ID = 3462;

    public static final String XSB_CZ_STOCKCODE = "899001";

    // 资金流向市场ID
    public static final int ZJLX_CHUANGYEBAN_MARKET_ID = 6;
    /**
     * The fund-flow market ids fill 0 to 9 with each value used exactly once.
     */
    public static final int ZJLX_GAINIAN_MARKET_ID = 8;
    public static final int ZJLX_HANGYE_MARKET_ID = 7;
    public static final int ZJLX_HUSHEN_A_MARKET_ID = 0;
    public static final int ZJLX_SELF_MARKET_ID = 9;
    public static final int ZJLX_SHANGZHENG_A_MARKET_ID = 1;
    public static final int ZJLX_SHANGZHENG_B_MARKET_ID = 2;
    public static final int ZJLX_SHENZHENG_A_MARKET_ID = 3;
    public static final int ZJLX_SHENZHENG_B_MARKET_ID = 4;
    public static final int ZJLX_ZHONGXIAOBAN_MARKET_ID = 5;

    // 融资融券列表表头
    public static final String[] RZRQ_TABLEHEADER = {"\u8bc1\u5238\u540d\u79f0\n\u59d4\u6258\u65f6\u95f4;\u59d4\u6258\u4ef7\u683c\n\u6210\u4ea4\u5747\u4ef7;\u59d4\u6258\u6570\u91cf\n\u6210\u4ea4\u6570\u91cf;\u64cd\u4f5c\u7c7b\u522b\n\u59d4\u6258\u72b6\u6001;",
            "\u540d\u79f0|\u65f6\u95f4;\u6210\u4ea4\u4ef7\u683c;\u6210\u4ea4\u6570\u91cf;\u91d1\u989d|\u64cd\u4f5c;",
            "\u8bc1\u5238\u540d\u79f0\n\u59d4\u6258\u65f6\u95f4;\u59d4\u6258\u4ef7\u683c\n\u6210\u4ea4\u5747\u4ef7;\u59d4\u6258\u6570\u91cf\n\u6210\u4ea4\u6570\u91cf;\u64cd\u4f5c\u7c7b\u522b\n\u59d4\u6258\u72b6\u6001;",
            "\u540d\u79f0|\u5e02\u503c;\u6d6e\u52a8\u76c8\u4e8f;\u6301\u4ed3|\u53ef\u7528;\u6210\u672c|\u73b0\u4ef7;",
            "\u8bc1\u5238\u540d\u79f0;\u8bc1\u5238\u4ee3\u7801;\u5c1a\u6b20\u6570\u91cf;\u878d\u5238\u76c8\u4e8f;",
            "\u8bc1\u5238\u540d\u79f0\n\u6210\u4ea4\u91d1\u989d;\u8d1f\u503a\u5229\u7387\n\u878d\u8d44\u8d1f\u503a\u91cf;\u878d\u8d44\u606f\u8d39\n\u8d1f\u503a\u91d1\u989d;\u5f00\u4ed3\u65e5\u671f\n\u5230\u671f\u65e5\u671f;",
            "\u8bc1\u5238\u540d\u79f0\n\u8d1f\u503a\u91d1\u989d;\u878d\u5238\u76c8\u4e8f\n\u6210\u4ea4\u6570\u91cf;\u8d1f\u503a\u5229\u7387\n\u8d1f\u503a\u6570\u91cf;\u5f00\u4ed3\u65e5\u671f\n\u5230\u671f\u65e5\u671f;",
            "\u8bc1\u5238\u540d\u79f0;\u59d4\u6258\u65e5\u671f;\u59d4\u6258\u6570\u91cf;\u59d4\u6258\u72b6\u6001;",
            "\u8bc1\u5238\u540d\u79f0\n\u8bc1\u5238\u4ee3\u7801;\u878d\u8d44\u76c8\u4e8f;\u671f\u521d\u8d1f\u503a\u989d;\u5f53\u524d\u8d1f\u503a\u989d;",
            "\u8bc1\u5238\u540d\u79f0\n\u8bc1\u5238\u4ee3\u7801;\u878d\u5238\u76c8\u4e8f;\u671f\u521d\u8d1f\u503a\u989d;\u5f53\u524d\u8d1f\u503a\u989d"};

    /**
     * Like RZRQ_TABLEHEADER, this array holds ten entries, and its first eight entries are
     * identical to those of RZRQ_TABLEHEADER; only the entries at indices 8 and 9 differ. Cells
     * are separated by ';' with '\n' inside cells, and some entries also use '|'. Since
     * String.split drops trailing empty pieces, an entry ending in ';' splits the same way as one
     * without it.
     */
    public static final String[] GZZQ_RZRQ_TABLEHEADER = {"\u8bc1\u5238\u540d\u79f0\n\u59d4\u6258\u65f6\u95f4;\u59d4\u6258\u4ef7\u683c\n\u6210\u4ea4\u5747\u4ef7;\u59d4\u6258\u6570\u91cf\n\u6210\u4ea4\u6570\u91cf;\u64cd\u4f5c\u7c7b\u522b\n\u59d4\u6258\u72b6\u6001;",
            "\u540d\u79f0|\u65f6\u95f4;\u6210\u4ea4\u4ef7\u683c;\u6210\u4ea4\u6570\u91cf;\u91d1\u989d|\u64cd\u4f5c;",
            "\u8bc1\u5238\u540d\u79f0\n\u59d4\u6258\u65f6\u95f4;\u59d4\u6258\u4ef7\u683c\n\u6210\u4ea4\u5747\u4ef7;\u59d4\u6258\u6570\u91cf\n\u6210\u4ea4\u6570\u91cf;\u64cd\u4f5c\u7c7b\u522b\n\u59d4\u6258\u72b6\u6001;",
            "\u540d\u79f0|\u5e02\u503c;\u6d6e\u52a8\u76c8\u4e8f;\u6301\u4ed3|\u53ef\u7528;\u6210\u672c|\u73b0\u4ef7;",
            "\u8bc1\u5238\u540d\u79f0;\u8bc1\u5238\u4ee3\u7801;\u5c1a\u6b20\u6570\u91cf;\u878d\u5238\u76c8\u4e8f;",
            "\u8bc1\u5238\u540d\u79f0\n\u6210\u4ea4\u91d1\u989d;\u8d1f\u503a\u5229\u7387\n\u878d\u8d44\u8d1f\u503a\u91cf;\u878d\u8d44\u606f\u8d39\n\u8d1f\u503a\u91d1\u989d;\u5f00\u4ed3\u65e5\u671f\n\u5230\u671f\u65e5\u671f;",
            "\u8bc1\u5238\u540d\u79f0\n\u8d1f\u503a\u91d1\u989d;\u878d\u5238\u76c8\u4e8f\n\u6210\u4ea4\u6570\u91cf;\u8d1f\u503a\u5229\u7387\n\u8d1f\u503a\u6570\u91cf;\u5f00\u4ed3\u65e5\u671f\n\u5230\u671f\u65e5\u671f;",
            "\u8bc1\u5238\u540d\u79f0;\u59d4\u6258\u65e5\u671f;\u59d4\u6258\u6570\u91cf;\u59d4\u6258\u72b6\u6001;",
            "\u8bc1\u5238\u540d\u79f0\n\u8bc1\u5238\u4ee3\u7801;\u76c8\u4e8f;T\u65e5\u4e4b\u524d\u5f52\u8fd8\u6570\u91cf;T\u65e5\u5f52\u8fd8\u6570\u91cf;",
            "\u8bc1\u5238\u540d\u79f0\n\u8bc1\u5238\u4ee3\u7801;\u76c8\u4e8f;T\u65e5\u4e4b\u524d\u5f52\u8fd8\u91d1\u989d;T\u65e5\u5f52\u8fd8\u91d1\u989d;"};

    // 理财产品列表表头
    public static final String[] TABLEHEADER = {"\u4ea7\u54c1\u4ee3\u7801\n\u4ea7\u54c1\u540d\u79f0;\u4ea7\u54c1\u671f\u9650;\u5230\u671f\u5e74\u6536\u76ca\u7387;\u63d0\u524d\u7ec8\u6b62\u5e74\u6536\u76ca\u7387;",
            "\u4ea7\u54c1\u4ee3\u7801\n\u4ea7\u54c1\u540d\u79f0;\u6210\u4ea4\u65e5\u671f\n\u6210\u4ea4\u91d1\u989d;\u6536\u76ca\u7387\u5230\u671f\n  \u63d0\u524d\u7ec8\u6b62; \u6210\u4ea4\u91d1\u989d\n\u6210\u4ea4\u7f16\u53f7;",
            "\u4ea7\u54c1\u4ee3\u7801\n\u4ea7\u54c1\u540d\u79f0;\u6210\u4ea4\u65e5\u671f\n\u6210\u4ea4\u91d1\u989d;\u6536\u76ca\u7387\u5230\u671f\n\u63d0\u524d\u7ec8\u6b62;\u6210\u4ea4\u91d1\u989d\n\u6210\u4ea4\u7f16\u53f7;",
            "\u4ea7\u54c1\u4ee3\u7801\n\u4ea7\u54c1\u540d\u79f0;\u6210\u4ea4\u65e5\u671f\n\u6210\u4ea4\u91d1\u989d;\u6536\u76ca\u7387\u5230\u671f\n\u63d0\u524d\u7ec8\u6b62;\u5230\u671f\u65e5\u671f\n\u9884\u7ea6\u65e5\u671f;",
            "\u4ea7\u54c1\u4ee3\u7801\n\u4ea7\u54c1\u540d\u79f0;\u6210\u4ea4\u65e5\u671f\n\u6210\u4ea4\u91d1\u989d;\u5230\u671f\u6536\u76ca\u7387;\u6210\u4ea4\u7f16\u53f7;",
            "\u4ea7\u54c1\u4ee3\u7801\n\u4ea7\u54c1\u540d\u79f0;\u59d4\u6258\u65f6\u95f4;\u64cd\u4f5c;\u59d4\u6258\u91d1\u989d\n\u6210\u4ea4\u91d1\u989d;",
            "\u4ea7\u54c1\u4ee3\u7801\n\u4ea7\u54c1\u540d\u79f0;\u6210\u4ea4\u65e5\u671f\n\u5230\u671f\u65e5\u671f;\u6536\u76ca\u7387\u5230\u671f\n\u63d0\u524d\u7ec8\u6b62;\u6210\u4ea4\u91d1\u989d\n\u6210\u4ea4\u7f16\u53f7;"};
}
