/*
 * Names the preference files and entry keys that the app stores locally, and wraps Android
 * SharedPreferences reads and writes for them. Each helper that takes a Context opens the file
 * named by spName. It then either reads one key, falling back to null, 0 or a caller default, or
 * edits one key and commits it to disk before returning. The overloads without a Context pass the
 * object from HexinApplication.getHxApplication() into those versions. A null context makes writes
 * do nothing and makes reads return their fallback. The class holds no state of its own: the
 * shared state is the set of preference files on disk, and only the exact constant strings address
 * it.
 */
package com.evtanix.util.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.evtanix.plat.android.HexinApplication;

/**
 * 配置信息保存类，本地存储
 */
public class SPConfig {

    /**
     * Log tag built from the class's simple name; upDataStringSPValue is the only method here that
     * logs with it.
     */
    private static final String TAG = SPConfig.class.getSimpleName();

    /**
     * The one int constant in the class; every other field is a String that callers pass to the
     * helpers below as a file name or a key.
     */
    static final public int SP_REFRESH_PASSPORT = -2;
    /**
     * Each String constant is a literal that gets stored or looked up. A helper takes it either as
     * spName, which picks the preferences file, or as key, which picks the entry inside that file.
     * Nothing in this class ties a constant to one of those two roles.
     */
    static final public String SP_STATUS = "sp_status";
    /**
     * When passed as spName, this literal becomes the file name itself, so renaming the value
     * points every caller at a fresh, empty file.
     */
    static final public String SP_NAME = "simple_database";

    /**
     * Changing any literal here does not move old data. Entries written under the old string stay
     * in the file but are no longer found, so reads fall back to null, 0 or the caller's default.
     */
    static final public String SP_HEXIN_HANGQING = "_sp_hexin_hangqing";
    static final public String SP_HEXIN_TABLE = "_sp_hexin_table";
    /**
     * Different from SP_KEY_LAST_USERNAME, whose value is "last_username" with no leading "_sp_",
     * so the two address separate entries even in the same file.
     */
    static final public String SP_LAST_USERNAME = "_sp_last_username";// 上一次登录的用户名
    static final public String SP_DYNAMIC_SERVER_ADDRESS = "_sp_dynamic_server_address";
    static final public String SP_MSG_CENTER_PROFILE = "_sp_msg_center_profile";
    static final public String SP_LOGIN_RECORD_STATE = "_sp_login_record_state";
    /**
     * This value has no leading underscore, unlike most of its neighbours. Prefixes vary across
     * the class ("_sp_", "sp_", "sp_key_" or none), so only the full exact string identifies an
     * entry.
     */
    static final public String SP_APPLICATION_DA = "sp_application_da";
    static final public String SP_SYN_TIME_AFTER_AUTH_SUCCESS = "_sp_syn_time_after_auth_success";
    static final public String SP_CONFIG_HANGQING_MORE = "_sp_config_hangqing_more";
    static final public String SP_CONFIG_TRANSACTION = "_sp_config_transaction";
    static final public String SP_HK_STOCK_PRICE_STEP_TYPE_VALUE = "_sp_hk_stock_price_step_type_value";
    static final public String SP_HK_STOCK_STEP_TYPE_TABLE_UPDATE_TIME = "_sp_hk_stock_step_type_table_update_time";
    static final public String SP_HK_STOCK_PRICE_STEP_TIME = "_sp_hk_stock_price_step_time";
    static final public String SP_MONI_LOGIN_ACCOUNT_INFO = "_sp_moni_login_account_info";
    static final public String SP_WIDGET_STATE = "_sp_widget_state";
    static final public String SP_WIDGET_PAGE_REQUEST = "_sp_widget_page_request";
    /**
     * The stored string is "toolbar_text_content" and does not follow the field name. Anyone
     * searching for this data on disk must use the value.
     */
    static final public String SP_TOOLBAR_TEXT_CONTENT_CONFIG = "toolbar_text_content";
    static final public String SP_FONT_SIZE = "_sp_font_size";
    static final public String SP_SHORTCUT = "_sp_shortcut";
    static final public String SP_STATUS_QS = "_sp_status_qs";

    /**
     * The field name and the value differ here (the value is "_sp_trade_capital"), and that
     * pattern repeats throughout the class. Callers only ever see the field, but the disk only
     * ever sees the value.
     */
    static final public String SP_MYTRADECAPITAL = "_sp_trade_capital";
    static final public String SP_WJS_DRAG_NOTICE = "_sp_wjs_drag_notice";
    static final public String SP_SELFSTOCK_XW_TIP = "_sp_selfstock_xw_tip";
    static final public String SP_ADDTECHGUID_TIP = "addtechguid_tip";
    static final public String SP_RECOMMEND_LASTREQUEST_TIME = "_sp_recommend_request_time";
    static final public String SP_HSGT_GMG_SGT_NAME = "_sp_hsgt_gmg_sgt_name";
    static final public String SP_HSGT_GMG_SGT_KEY = "_sp_hsgt_gmg_sgt_key";
    static final public String SP_HSGT_GMG_HANGQING_NAME = "_sp_hsgt_gmg_hangqing_name";
    static final public String SP_HSGT_GMG_HANGQING_KEY = "_sp_hsgt_gmg_hangqing_key";
    //是否跳过
    static final public String SP_HSGT_SWITCH_NAME = "_sp_hsgt_switch_name";
    /**
     * Paired with SP_HSGT_SWITCH_NAME just above; the two values differ only in their last word,
     * "key" versus "name".
     */
    static final public String SP_HSGT_SWITCH_KEY = "_sp_hsgt_switch_key";
    //交易是否跳过版本管理
    static final public String SP_REGINTRADE_SWITCH_KEY = "sp_regintrade_switch_key";
    /**
     * Paired with SP_REGINTRADE_SWITCH_KEY; the stored strings differ only in the final word, and
     * neither carries the leading underscore used by the HSGT pair above.
     */
    static final public String SP_REIGINTRADE_SWITCH_NAME = "sp_regintrade_switch_name";

    /**
     * 获取键盘muscicID
     */
    static final public String SP_LASTREQUEST_TIME = "_sp_request_time";

    /**
     * BannerAD picList
     */
    static final public String SP_BANNERAD_LIST_REQ_SUCCESS = "sp_bannerad_list_req_success";

    /**
     * BannerAD 网络状态通知autoRefresh
     */
    static final public String SP_BANNERAD_REFRESH_TIME = "sp_bannerad_refresh_time";

    /**
     * BannerAD 时间交易通知getparameter
     */
    static final public String SP_BANNERAD_REQ_PARANTER_TIME = "sp_bannerad_req_parameter_time";

    /**
     * BannerAD imgList
     */
    static final public String SP_BANNERAD_DATA = "_sp_bannerad";

    /**
     * BannerAD ipList，存储所有的IP
     */
    static final public String SP_BANNERAD_IP_LIST = "sp_bannerad_ip_list";

    /**
     * 保存启动页广告信息
     */
    static final public String SP_OPENINGAD_DATA = "_sp_openingad_data";

    /**
     * 开屏广告上次请求时间
     */
    static final public String SP_LAST_OPENINGAD_REQ_TIME = "sp_last_opad_req_time";

    /**
     * 页码刷新时间
     */
    static final public String SP_OPENINGAD_REFRESH_PEROID = "sp_opad_ref_time";

    /**
     * 保存是否删除广告时间
     */
    static final public String SP_DELETE_AD_IMG_TIME = "sp_delete_ad_img_time";

    /**
     * 首页离线包弹框显示次数
     */
    static final public String SP_FIRSTPAGE_SHOWTIMES = "firstpage_showtimes";

    /**
     * 首页离线包弹框显示次数
     */
    static final public String SP_MULTIPRICE_SHOWTIMES = "multiprice_showtimes";

    /**
     * 广告时间
     */
    static final public String SP_ADTIMERECORD = "_sp_ad_time_record";

    /**
     * 启动页
     */
    static final public String SP_FIRSTPAGE = "sp_firstpage";

    /**
     * 完整行情
     */
    static final public String SP_KAIPING_IMAGE_SHOW_INFO = "_sp_kaiping_image_show_info";

    /**
     * 完整行情
     */
    static final public String SP_IS_MORE_SHOWED = "is_more_showed";

    /**
     * kaipingDataId
     */
    static final public String SP_MASTER_STATION_SALES_DEPARTMENT = "sp_master_station_sales_department";

    /**
     * Neither this value nor SALES_DEPARTMENT_VERSION carries an "sp" prefix. They share the
     * "sales_department_" stem but are separate entries.
     */
    static final public String SALES_DEPARTMENT_INFO = "sales_department_info";

    /**
     * Kept as its own key, so info and version can be written and cleared independently through
     * the helpers below.
     */
    static final public String SALES_DEPARTMENT_VERSION = "sales_department_version";
    /**
     * 最后一次的请求时间
     */
    static final public String SP_KEY_TRADEDATE_REQUEST_TIME = "tradedate_request_time";

    /**
     * 用来记录显示的开屏广告id
     */
    static final public String SP_LAST_DA_TIME = "sp_last_da_time";

    /**
     * 用来判断显示哪个版本，审核版/普通版
     */
    static final public String SP_SHOW_AH_VERSION = "show_ah_version";

    /**
     * 跳转浏览器界面的flag标识
     */
    static final public String SP_WAP_CONNECTIVITY_FLAG = "sp_wap_connectivity_flag";

    /**
     * In this group the field names say SORT while the values say "order", e.g.
     * SP_KEY_SELFCODE_SORT_DIRECTION stores "selfCode_order_direction". Keys are case-sensitive,
     * so "selfCodeOrder" and "selfcodeorder" would be two different entries.
     */
    static final public String SP_KEY_SELFCODE_SORT_DIRECTION = "selfCode_order_direction";

    static final public String SP_KEY_SELFCODE_SORT_TITLE = "selfCode_order_title";

    static final public String SP_KEY_SELFCODE_SORT_BY_ID = "selfCode_order_by_id";

    static final public String SP_KEY_MARKET_SORT_BY_NAME = "market_order_by_name";

    static final public String SP_KEY_MARKET_SORT_BY_ID = "market_order_by_id";

    /**
     * The value "marketOrder" is camelCase, while the market keys around it are snake_case; both
     * forms must be kept exactly as written.
     */
    static final public String SP_KEY_MARKET_SORT_ORDER = "marketOrder";

    static final public String SP_KEY_MARKET_SORT_ORDER_DATA_ID = "market_sort_order_id";

    static final public String SP_KEY_MARKET_SORT_GROUP1_SELECTINDEX = "market_group1_select_index";

    static final public String SP_KEY_MARKET_SORT_GROUP2_SELECTINDEX = "market_group2_select_index";

    static final public String SP_KEY_MARKET_SORT_GROUP3_SELECTINDEX = "market_group3_select_index";

    /**
     * The index is shifted by one. MENUID0 stores "market_select_menuid1", MENUID1 stores
     * "market_select_menuid2" and MENUID2 stores "market_select_menuid3", so a zero-based position
     * n corresponds to the value ending in n + 1.
     */
    static final public String SP_KEY_MARKET_SELECT_MENUID0 = "market_select_menuid1";

    static final public String SP_KEY_MARKET_SELECT_MENUID1 = "market_select_menuid2";

    static final public String SP_KEY_MARKET_SELECT_MENUID2 = "market_select_menuid3";

    static final public String SP_KEY_MARKET_NAME = "market_name";

    static final public String SP_KEY_BANKUAI_SORT_GROUP1_SELECTINDEX = "bankuai_group1_select_index";

    static final public String SP_KEY_BANKUAI_SORT_GROUP2_SELECTINDEX = "bankuai_group2_select_index";

    /**
     * The value says "bankuai_order_id", without the "sort" that the field name carries.
     */
    static final public String SP_KEY_BANKUAI_SORT_ORDER_DATAID = "bankuai_order_id";

    static final public String SP_KEY_BANKUAI_SORT_ORDER = "bankuaiGGOrder";

    static final public String SP_KEY_BANKUAI_H_SORT_BY = "bankuai_h_order_by";

    static final public String SP_KEY_BANKUAI_H_SORT_BY_ID = "bankuai_h_order_by_id";

    static final public String SP_KEY_BANKUAI_SORT_BY = "bankuai_order_by";

    static final public String SP_KEY_BANKUAI_SORT_BY_ID = "bankuai_order_by_id";

    static final public String SP_KEY_BANKUAI_H_NAME = "bankuai_h_name";

    /**
     * The stored value is only "bankuai_name"; the GG in the field name does not appear in it.
     */
    static final public String SP_KEY_BANKUAI_GG_NAME = "bankuai_name";

    static final public String SP_KEY_SELFCODE_H_NAME = "selfCode_h_name";

    static final public String SP_KEY_SELFCODE_SORT_ORDER = "selfCodeOrder";

    /**
     * The field names say INSTANT, while the values say "liquidity", e.g.
     * "zjlx_liquidity_order_by_id"; the field SP_KEY_ZJLX_INSTANT_ORDER likewise stores
     * "zjlxLiquidityOrder".
     */
    static final public String SP_KEY_ZJLX_INSTANT_SORT_BY_ID = "zjlx_liquidity_order_by_id";

    static final public String SP_KEY_ZJLX_INSTANT_ORDER = "zjlxLiquidityOrder";

    static final public String SP_KEY_ZJLX_BANKUAI_ORDER = "zjlxBankuaiOrder";

    static final public String SP_KEY_JETON_BTN_CLICKED = "sp_key_jeton_btn_clicked";

    static final public String SP_KEY_ZJLX_BKGG_ORDER = "zjlxBkGgOrder";

    static final public String SP_KEY_SHOW_GG_GUIDE = "sp_key_show_gg_guide";

    static final public String SP_KEY_SHOW_XW_GUIDE = "sp_key_show_xw_guide";

    static final public String SP_KEY_ZJLX_GG_ORDER = "zjlxGgOrder";

    static final public String SP_KEY_BANKUAI_DDE_SORT_GROUP1_SELECTINDEX = "bankuai_dde_group1_select_index";

    static final public String SP_KEY_BANKUAI_DDE_SORT_GROUP2_SELECTINDEX = "bankuai_dde_group2_select_index";

    static final public String SP_KEY_JISHI_DDE_SORT_GROUP1_SELECTINDEX = "jishi_dde_group1_select_index";

    static final public String SP_KEY_JISHI_DDE_SORT_GROUP2_SELECTINDEX = "jishi_dde_group2_select_index";

    static final public String SP_KEY_GG_DDE_SORT_GROUP1_SELECTINDEX = "gg_dde_group1_select_index";

    static final public String SP_KEY_GG_DDE_SORT_GROUP2_SELECTINDEX = "gg_dde_group2_select_index";

    static final public String SP_KEY_ZJLX_BANKUAI_SORT_BY_ID = "zjlx_bankuai_order_by_id";

    /**
     * The value contains "order" twice ("zjlx_bankuai_order_order_id") and must stay verbatim for
     * entries already written under it to be read.
     */
    static final public String SP_KEY_ZJLX_BANKUAI_SORT_ORDER_ID = "zjlx_bankuai_order_order_id";

    static final public String SP_KEY_ZJLX_BANKUAI_SORT_BY = "zjlx_bankuai_order_by";

    static final public String SP_KEY_ZJLX_INSTANT_SORT_BY = "zjlx_liquidity_order_by";

    static final public String SP_KEY_ZJLX_INSTANT_NAME = "zjlx_liquidity_name";

    /**
     * The GG keys here and the ZJLX_GG keys below use different value stems ("gg_" versus
     * "zjlx_gg_"), so they never share an entry.
     */
    static final public String SP_KEY_GG_BANKUAI_NAME = "gg_bankuai_name";

    static final public String SP_KEY_GG_BANKUAI_ID = "gg_bankuai_id";

    static final public String SP_KEY_GG_MARKET_ID = "gg_market_id";

    static final public String SP_KEY_ZJLX_BANKUAI_NAME = "zjlx_bankuai_name";

    static final public String SP_KEY_ZJLX_GG_SORT_BY_ID = "zjlx_gg_order_by_id";

    static final public String SP_KEY_ZJLX_GG_NAME = "zjlx_gg_name";

    static final public String SP_KEY_ZJLX_GG_SORT_BY = "zjlx_gg_order_by";

    static final public String SP_KEY_ZJLX_GG_MARKET_ID = "zjlx_gg_market_id";

    static final public String SP_KEY_ZJLX_GG_BANKUAI_ID = "zjlx_gg_bankuai_id";

    static final public String SP_KEY_ZJLX_GG_MARKET_NAME = "zjlx_gg_market_name";

    static final public String SP_KEY_ZJLX_GG_BANKUAI_NAME = "zjlx_gg_bankuai_name";

    static final public String SP_KEY_NEWS_FONT_SIZE = "news_font_size";

    static final public String SP_SYSTEM_THEME = "system_theme";

    static final public String SP_SWITCH_DAYNIGHT = "switch_daynight";

    static final public String SP_DIY_SERVER = "sp_diy_server";

    /**
     * The field name says SET_VERSION and the value is "set_version" with no prefix, the same form
     * as several neighbours.
     */
    static final public String SP_KEY_SET_VERSION = "set_version";

    static final public String SP_STATISTIC_CACHE = "sp_statistic_cache";

    /**
     * The value is "is_diy_server", and SP_KEY_SERVER_INDEX stores "sp_diy_server_index". They
     * share the diy wording with SP_DIY_SERVER but are three distinct strings.
     */
    static final public String SP_KEY_REMEMBER_SERVER = "is_diy_server";

    static final public String SP_KEY_SERVER_INDEX = "sp_diy_server_index";

    static final public String SP_KEY_ADD_SHORTCUT = "add_short_cut";

    /**
     * The value is "flash_order_user_trade_type", not "trade_type". SP_USER_TRADE_TYPE is a
     * different entry, "user_selected_trade_type".
     */
    static final public String SP_KEY_TRADE_TYPE = "flash_order_user_trade_type";

    static final public String SP_KEY_USER_SID = "sp_key_user_sid";

    static final public String SP_KEY_CUR_USERID = "sp_key_cur_userid";

    static final public String SP_KEY_WEITUO_IS_INIT = "weituo_is_init_sp";

    static final public String SP_KEY_LOGIN_USERNAME = "login_username";//户号

    static final public String SP_KEY_LOGIN_USER_ID = "login_userid";//UUID

    static final public String SP_KEY_WEITUO_SAVE_ACCOUNT = "weituo_save_account";

    static final public String SP_KEY_WEITUO_SAVE_COM_PASSWORD = "weituo_save_com_password";

    static final public String SP_KEY_WEITUO_ACCOUNT = "weituo_account";

    static final public String SP_KEY_WEITUO_COM_PASSWORD = "weituo_com_password";

    static final public String SP_KEY_WEITUO_SAVE_LOGIN_INDEX= "weituo_login_index";

    /**
     * The RZRQ login keys keep the "weituo_login_" stem of the save-index key above, without the
     * "save".
     */
    static final public String SP_KEY_WEITUO_LOGIN_STEPTWO_RZRQ= "weituo_login_steptwo_rzrq";

    static final public String SP_KEY_WEITUO_LOGIN_RZRQ_PWD_SAME_HS= "weituo_login_rzrq_pwd_same_hs";

    static final public String SP_KEY_LAST_USERNAME= "last_username";

    static final public String SP_WEITUO_BINDING_ACCOUNT = "sp_weituo_binding_account";

    static final public String SP_WT_PHONE_NUMBER_REMAIN_TIMES = "_sp_wt_phone_number_remain_times";

    static final public String SP_USER_TRADE_TYPE = "user_selected_trade_type";

    /**
     * SP_UUID and SP_KEY_UUID share the same opaque tail but have different prefixes ("_sp_" and
     * "sp_key_"), so they name separate files or entries.
     */
    static final public String SP_UUID = "_sp_1221";

    static final public String SP_KEY_UUID = "sp_key_1221";

    static final public String SP_KEY_STATUS_CFXF = "sp_key_status_cfxf";

    static final public String SP_FULL_SPEED_FLAG = "full_speed_flag";

    static final public String SP_KEY_STATUS_SHOW_GG_HK_REFRESH_TIP = "sp_key_status_show_gg_hk_refresh_tip";

    static final public String SP_KEY_STATUS_SHOW_GG_LEVEL2 = "sp_key_status_show_gg_level2";

    /**
     * The ETF NAME and KEY values differ only in their final word; the same NAME/KEY pairing
     * appears elsewhere in the class.
     */
    static final public String SP_KEY_HANGQING_GUZHI_HIDE_TIPS_ETF_NAME = "hangqing_hide_tips_etf_name";

    static final public String SP_KEY_HANGQING_GUZHI_HIDE_TIPS_ETF_KEY = "hangqing_hide_tips_etf_key";

    static final public String SP_KEY_HANGQING_GUZHI_HIDE_REDDOT_TITLE = "hangqing_hide_reddot_navibar";

    static final public String SP_KEY_HANGQING_GUZHI_HIDE_REDDOT_GZQH = "hangqing_hide_reddot_gzqh";

    static final public String SP_KEY_HANGQING_GUZHI_HIDE_TIPS_GZQH = "hangqing_hide_tips_gzqh";

    static final public String SP_DDEGUIDE_SHOWTIMES = "dde_guide_showtimes";

    /**
     * GGT 跳转买卖 是否显示持仓引导
     */
    static final public String SP_KEY_GGT_SHOW_CHICANG_GUIDEVIEW = "ggt_show_chicang_guide_view_";

    /**
     * The value ends in "2_", while SP_WT_EXPECTED_LOGIN_ACCOUNT further down has neither. The
     * trailing underscore is part of the stored key unless the caller appends more to it.
     */
    static final public String SP_KEY_WT_EXPECTED_LOGIN_ACCOUNT = "sp_key_wt_expected_login_account2_";

    /**
     * The two request-time keys share the "sp_key_" prefix and the "_requesttime" ending, and
     * differ only in the middle word.
     */
    static final public String SP_KEY_WTFLAG_REQUESTTIME = "sp_key_wtflag_requesttime";

    static final public String SP_KEY_YYBDETAIL_REQUESTTIME = "sp_key_yybdetail_requesttime";

    /**
     * 更新行情数据，行情三个框架结构的数据全部更新标志
     */
    static final public String SP_KEY_FLAG_MULDATA_UPDATE = "_muldata_update";

    /**
     * 更新行情档位，单股股票分时和K线更新数据时--先请求站点结构
     */
    static final public String SP_KEY_FLAG_UDATA_UPDATE = "_udata_update";

    /**
     * 更新行情站点结构标志
     */
    static final public String SP_KEY_FLAG_SID_UPDATE = "_sid_update";

    /**
     * 更新行情指标数据标志
     */
    static final public String SP_KEY_FLAG_TECH_UPDATE = "_tech_update";

    /**
     * 更新行情营业部信息标志
     */
    static final public String SP_KEY_FLAG_YYBDETAIL_UPDATE = "_yybdetail_update";

    /**
     * 更新行情“我的”信息标志，行情深圳、上海逐笔的key配置
     */
    static final public String SP_KEY_FLAG_USERINFO_UPDATE = "_userinfo_update";

    /**
     * The value has no "sp" prefix and is separate from SP_DISCLAIMER's "_sp_disclaimer".
     */
    static final public String SP_KEY_HAS_AGREE_DISCLAIMER = "has_agree_disclaimer";

    static final public String SP_DISCLAIMER = "_sp_disclaimer";

    /**
     * 判断是否是开户结束首次启动进入
     */
    static final public String SP_SHOW_INTRODUCTION_HSGT_TIP_KEY = "_sp_show_introduction_tip_key";

    /**
     * 判断是否是开户结束首次启动进入
     */
    static final public String SP_SHOW_INTRODUCTION_HSGT_TIP_NAME = "_sp_show_introduction_tip_name";

    /**
     * These two values share "wjs_drag_notice_" with SP_WJS_DRAG_NOTICE's "_sp_wjs_drag_notice"
     * but lack its prefix, so all three are distinct.
     */
    static final public String SP_KEY_WJS_DRAG_NOTICE_MARKET = "wjs_drag_notice_market";

    static final public String SP_KEY_WJS_DRAG_NOTICE_ZHISHU = "wjs_drag_notice_zhishu";

    static final public String SP_FENSHI_YUNYING = "sp_fenshi_yunying";

    static final public String SP_WT_KEEP_LOGIN = "sp_wt_keep_login";

    static final public String SP_KEY_ISFIRST_USE_BUYANDSELL = "first_use_buyandsell";

    /**
     * help页面或更新页面，更新是增加账户同步标志值
     */
    static final public String SP_KEY_SYNC_BYFLAG = "sp_key_sync_byflag";

    //A股新引导

    static final public String SP_KEY_TEXT_STATUS = "sp_key_text_status";
    /**
     * Each A-share guide state is a separate key, so any one of them can be removed without
     * touching the other two.
     */
    static final public String SP_KEY_BIGPIC_STATUS = "sp_key_bigpic_status";
    static final public String SP_KEY_CARD_STATUS = "sp_key_card_status";

    //港股引导

    static final public String SP_KEY_HKUS_TEXT_STATUS = "sp_key_hkus_text_status";
    /**
     * The HKUS trio mirrors the text/bigpic/card trio above, with "hkus" inserted into each value.
     */
    static final public String SP_KEY_HKUS_BIGPIC_STATUS = "sp_key_hkus_bigpic_status";
    static final public String SP_KEY_HKUS_CARD_STATUS = "sp_key_hkus_card_status";

    /**
     * The two show-count values carry no prefix; they differ only in "set" versus "table".
     */
    static final public String SP_KEY_SELFSET_SHOWTIMES = "selfset_showtimes";
    static final public String SP_KEY_SELFTABLE_SHOWTIMES = "selftable_showtimes";

    static final public String SP_IS_TRANS_AUTO_KEEP_ALIVE = "is_trans_auto_keep_alive";

    /**
     * These four field names start with WEITUO_LOGIN rather than SP, yet the values carry the
     * "sp_key_" or "sp_" prefix.
     */
    static final public String WEITUO_LOGIN_USER_NAME = "sp_key_weituo_user_name";
    static final public String WEITUO_LOGIN_USER_PASSWORD = "sp_key_weituo_user_password";
    static final public String WEITUO_LOGIN_USER_ACCOUNT_INDEX = "sp_weituo_user_account_index";
    static final public String WEITUO_LOGIN_USER_ACCOUNT_INDEX_ISCHECKED = "sp_weituo_user_account_index_ischecked";
    static final public String SP_KEY_GUOZHAI_JIAOYI_FIRST_PAGE = "guozhai_jiaoyi_shouye";
    static final public String SP_KEY_GUOZHAI_YINDAO_TIP = "guozhai_yindao_tip";

    /**
     * Distinct from SP_ADDTECHGUID_TIP, whose value lacks the leading "_sp_".
     */
    static final public String SP_KEY_ADDTECHGUID_TIP = "_sp_addtechguid_tip";

    //是否显示持仓、I-FUND账户选择提示

    static final public String SP_KEY_CHICANG_IFUND_ACCOUNT = "sp_key_chicang_ifund_account";

    /**
     * The value has the "_sp_" prefix and the "_state" ending, like SP_WIDGET_STATE.
     */
    static final public String SP_LEVEL2_STATE = "_sp_level2_state";

    static final public String SP_TECH_SETTING = "sp_tech_setting";
    static final public String SP_TECH_COSTLINE_STATE = "sp_tech_costline_state";

    /**
     * 持仓引导
     */
    static final public String SP_CHICANG_YINDAO_DELETE_TIP = "chicang_yindao_delete_tip";
    /**
     * The chicang tip keys share the "chicang_yindao_" stem and differ in their last word; the
     * GGQQ key between them uses "ggqq_yindao_" instead.
     */
    static final public String SP_CHICANG_YINDAO_SHUAXIN_TIP = "chicang_yindao_shuaxin_tip";
    static final public String SP_GGQQ_YINDAO_TIP = "ggqq_yindao_tip";
    static final public String SP_CHICANG_YINDAO_ZIXUAN_TIP = "chicang_yindao_zixuan_tip";

    //引导页面需求 0：不显示引导 1：显示柱状 2：显示净值
    static final public String SP_SHOW_CURVECOVER_FORGUIDE = "sp_show_curvecover_forguide";
    static final public String SP_KEY_DBXG_PAGE_ID = "dbxg_page_id";// 模版id
    /**
     * The field name says XCS_IS_SEND, but the value is only "sp_xcs_hk".
     */
    public static final String SP_HK_XCS_IS_SEND = "sp_xcs_hk";

    public static final String SP_GROUP_AD = "sp_group_ad";

    public static final String SP_SCREEN_SWITCH_GUIDE = "sp_screen_switch_guide";
    /**
     * These two follow the NAME/KEY naming that the class uses for pairs, which lines up with the
     * spName and key parameters of the helpers below.
     */
    public static final String SP_NAME_EIPO_DISCLAIMER = "sp_name_eipo_disclaimer";
    public static final String SP_KEY_EIPO_DISCLAIMER_HAS_SHOW = "sp_key_eipo_disclaimer_has_show";
    public static final String SP_FLASH_DISPLAY_COUNT = "sp_flash_display_count";
    public static final String SP_COSTLINE_DISPLAY_COUNT = "sp_costline_display_count";
    public static final String SP_HANG_QING_CURRENT_PRICE = "sp_hang_qing_current_price";
    public static final String SP_SHOW_HQ_HK_TIPS = "show_hk_tips";
    /**
     * The KEY and plain JETON guide constants hold different values ("sp_key_" versus "sp_"), so
     * each is its own entry.
     */
    public static final String SP_KEY_LAND_JETON_TEACH_GUIDE = "sp_key_land_jeton_teach_guide";
    public static final String SP_KEY_JETON_SWITCH_GUIDE = "sp_key_jeton_switch_guide";
    public static final String SP_JETON_SWITCH_GUIDE = "sp_jeton_switch_guide";
    public static final String SP_LAND_JETON_TEACH_GUIDE = "sp_land_jeton_teach_guide";
    /** 横屏筹码提示参数 **/
    public static final String SP_LAND_JETON_PARAMS = "sp_land_jeton_params";
    /** 横屏提示最近一次展示时间戳1  **/
    public static final String SP_KEY_SCREEN_SWITCH_GUIDE_SHOW_TIME_FENSHI = "sp_key_land_fenshi" ;
    /** 横屏提示最近一次展示时间戳2  **/
    public static final String SP_KEY_SCREEN_SWITCH_GUIDE_SHOW_TIME_KLINE= "sp_key_land_kline" ;

    /**
     * These HKUS entrance values mix "sp_" and "sp_key_" prefixes, just as the field names do.
     */
    public static final String SP_HKUS_NEW_ENTRANCE_LASTSHOW_ID = "sp_hkus_new_entrance_lastshow_id";
    public static final String SP_KEY_HKUS_NEW_ENTRANCE_TIME = "sp_key_hkus_new_entrance_time";
    public static final String SP_KEY_HKUS_NEW_ENTRANCE_USMORE = "sp_key_hkus_new_entrance_usmore";
    /**
     * The field name says IS_CLICKED, while the value says "feedback_status".
     */
    public static final String SP_KEY_HKUS_FEEDBACK_IS_CLICKED = "sp_key_hkus_feedback_status";
    public static final String SP_HKUS_WT_YUNYING = "sp_hkus_yunying";
    public static final String SP_WT_YUNYING = "sp_wt_yunying";
    public static final String SP_WT_PLUGIN = "sp_wt_plugin";
    public static final String SP_KEY_HANGQING_HUSHEN_HIDE_REDDOT_ZTFX = "hangqing_hushen_hide_reddot_ztfx";
    public static final String SP_KEY_HANGQING_HUSHEN_ZT_FEEDBACK_CLOSE = "hangqing_hushen_zt_feedback_close";
    /** 是否已展示热区 true：没有展示过 false：展示过  */
    public static final String SP_KEY_LAND_CURVE_GUIDE_SHOWN_COUNTS = "sp_key_land_curve_guide_shown_counts";

    /** 是否已展示热区 sp name  */
    public static final String SP_NAME_LAND_CURVE_GUIDE = "sp_name_land_curve_guide";
    /**
     * The section data and section status values share the "sp_key_hangqing_section_" stem.
     */
    public static final String SP_KEY_HANGQING_SECTION_DATA = "sp_key_hangqing_section_data";
    public static final String SP_KEY_HANGQING_SECTION_STATUS = "sp_key_hangqing_section_status";
    public static final String SP_KEY_PC_SYCHNO = "pc_sychno";
    /** 是否不再显示加入自选股弹窗提示  */
    public static final String SP_KEY_RZRQ_BUY_GUIDE_FLAG = "sp_key_rzrq_buy_guide_flag";
    /** 是否不再显示假如自选股弹窗提示  */
    public static final String SP_KEY_RZRQ_SELL_GUIDE_FLAG = "sp_key_rzrq_sell_guide_flag";
    /**
     * The indicator values drop the "sp_key_" prefix and "guide_flag" that the RZRQ guide keys
     * above carry.
     */
    public static final String SP_KEY_RZRQ_BUY_INDICATOR = "rzrq_buy_indicator";
    public static final String SP_KEY_RZRQ_SELL_INDICATOR = "rzrq_sell_indicator";
    public static final String SP_KEY_HKUS_NOTICE_STATUS = "sp_key_hkus_notice_status";
    public static final String SP_KEY_NOTICE_STATUS = "sp_key_notice_status";
    /** 重新安装还原wtflag */
    public static final String SP_KEY_MG_REINSTALL_REFRESH_WTFLAG ="sp_key_mg_reinstall_refresh_wtflag";
    /**
     * The value has no prefix and reads "apply_stocklist_time".
     */
    public static final String SP_KEY_APPLY_STOCKLIST_TIME = "apply_stocklist_time";
    public static final String SP_KEY_FIRSTPAGE_ENTRYLIST_AUTOSCROLL = "sp_key_firstpage_entrylist_autoscroll";
    public static final String SP_KEY_FIRSTPAGE_NEWSTOCK_TIPS = "sp_key_firstpage_newstock_tips";
    public static final String SP_KEY_NEW_KAIPING_GUIDE = "sp_key_new_kaiping_guide";
    public static final String SP_NAME_NEW_KAIPING_GUIDE = "sp_name_new_kaiping_guide";
    public static final String SP_KEY_GZNHG_HSGZ_COUNT = "sp_key_gznhg_hsgz_count";
    public static final String SP_KEY_GZNHG_CHAXUN_COUNT = "sp_key_gznhg_chaxun_count";
    /**
     * The field name says GUOZHAI, but the value uses "gznhg", the same stem as the two count keys
     * just above.
     */
    public static final String SP_KEY_GUOZHAI_HISTORY_TIME = "sp_key_gznhg_history_time";
    public static final String SP_KEY_COLLECTION_SUCEESS_TIMES = "sp_key_collection_success_times";
    public static final String SP_KEY_FRAMEID_COLLECTION = "sp_key_frameid_collection";
    public static final String SP_KEY_SIX_PWD_KEEPLOGIN_STATUS = "sixpwd_keep_status";
    public static final String SP_KEY_SIX_PWD_KEEPLOGIN_RED = "sixpwd_keep_notice";
    public static final String SP_KEY_KEEPLOGIN_RED = "click_keep_notice";
    /**
     * Stores "sp_wt_expected_login_account" with no suffix, an entry separate from
     * SP_KEY_WT_EXPECTED_LOGIN_ACCOUNT's value.
     */
    public static final String SP_WT_EXPECTED_LOGIN_ACCOUNT = "sp_wt_expected_login_account";
    public static final String SP_LOGIN_RECIVE_TIME = "login_recive_time";
    public static final String SP_LOGIN_SHOW_TIME = "login_show_time";
    public static final String IS_LOGIN_RECIVE_STATE = "login_recive_state";

    /**
     * This value starts with "_sp_" while its field name starts with SP_.
     */
    public static final String SP_UPDATE_FRAME_DATA = "_sp_update_frame_data";

    /**
     * The field name uses a PS_KEY_ prefix, but the value "last_clearing_tip_date" is an ordinary
     * key string passed the same way as the others.
     */
    public static final String PS_KEY_LAST_CLEARING_TIP_DATE = "last_clearing_tip_date";
    public static final String SP_KEY_KAIPING_REMEMBER="sp_key_kaiping_remember";
    /**
     * Like the UUID pair, these two share an opaque tail and differ only in prefix ("_sp_" versus
     * "_sp_key_").
     */
    public static final String SP_NAME_LOGIN_USER_RECORD = "_sp_1223";
    public static final String SP_NAME_LOGIN_USER = "_sp_key_1223";
    public static final String SP_KEY_QUITWEITUO_TIMEOUT = "quitweituo_timeout";

    public static final String SP_USER_SET = "sp_user_set";

    public static final String IS_RESTORE_SELFCODE = "is_restore_selfcode";
    public static final String IS_RESTORE_SELFCODE_DDE = "is_restore_selfcode_dde";
    public static final String SP_ADDTECHGUID_CJE_TIP = "addtechguid_cje_tip";
    public static final String SP_ADDTECJGIOD_ENE_TIP = "addtechguid_ene_tip";
    public static final String SP_BANNERAD_DELETE_TIME = "sp_bannerad_delete_time";
    public static final String SP_CFQ_SETTING = "sp_cfq_setting";
    public static final String SP_COSTLINE_GUIDE_DISPLAY = "sp_costline_guide_display";
    public static final String SP_COSTLINE_SETTING = "sp_costline_setting";
    public static final String SP_FENSHI_TECH_SETTING = "sp_fenshi_tech_setting";
    public static final String SP_GROUP_TRADE_AD = "sp_group_trade_ad";
    /**
     * Passed as spName, this value becomes the preferences file name, and Android stores it as
     * hardwareinfo.dat.xml under the app's shared_prefs directory. The ".dat" is just part of the
     * name.
     */
    public static final String SP_HARDWARE_INFO = "hardwareinfo.dat";
    public static final String SP_HK_FIRST_PAGE_ENTRY = "sp_hk_first_page_entry";
    public static final String SP_KEY_AD_GUIDE = "ad_guide";
    public static final String SP_KEY_AD_TIME = "ad_time";
    public static final String SP_KEY_AD_VERIFY = "ad_verify";
    public static final String SP_KEY_CFQ_SETTING = "sp_key_cfq_setting";
    public static final String SP_KEY_CURVECOVER_TECH = "sp_key_curvecover_tech";
    public static final String SP_KEY_CURVE_SHOWTIMES = "transfer_showtimes";
    public static final String SP_KEY_FISTPAGEAD_VERIFY = "fistpagead_verify";
    public static final String SP_KEY_FLASH_CHICANG_CLICK = "flash_trade_chicang_click";
    public static final String SP_KEY_FLASH_CONTAINER_SHOW = "sp_key_flash_container_show";
    public static final String SP_KEY_FLASH_TRADE_MMDL = "flash_trade_mmdl";
    public static final String SP_KEY_FLASH_TRADE_MULTIPLE_BUTTON = "flash_trade_multiple_button";
    public static final String SP_KEY_FLASH_TRADE_WD_CLICK = "flash_trade_wd_click";
    public static final String SP_KEY_FLASH_TRADE_WD_NEW = "flash_trade_wd_new";
    public static final String SP_KEY_FULL_SPEED_CAN_SHARE = "sp_key_full_speed_share";
    public static final String SP_KEY_FULL_SPEED_CHANCE = "sp_key_full_speed_chance";
    public static final String SP_KEY_FULL_SPEED_CLOSE_TIME = "sp_key_full_speed_close";
    public static final String SP_KEY_FULL_SPEED_CREATE_TIME = "sp_key_full_speed_time";
    public static final String SP_KEY_FULL_SPEED_STATUS_NEW = "sp_key_full_speed_status";
    public static final String SP_KEY_GMGJY_ACCOUNT = "_sp_gmgjy_account";
    public static final String SP_KEY_GROUP_AD_FLAG = "adflag";
    /**
     * SP_KEY_GROUP_AD_GROUPID and SP_KEY_GROUP_TRADE_AD_GROUPID both hold "groupid". They stay
     * apart only when written to different files; used with the same spName they read and
     * overwrite one entry.
     */
    public static final String SP_KEY_GROUP_AD_GROUPID = "groupid";
    /**
     * The trade-ad flag is "flag" while the plain ad flag is "adflag", so unlike the groupid pair
     * these two are always distinct keys.
     */
    public static final String SP_KEY_GROUP_TRADE_AD_FLAG = "flag";
    public static final String SP_KEY_GROUP_TRADE_AD_GROUPID = "groupid";
    public static final String SP_KEY_HANGQING_GUZHI_HIDE_TIPS_A50 = "hangqing_hide_tips_a50";
    public static final String SP_KEY_HANGQING_HUSHEN_ZT_ENTER_TIMES = "hangqing_hushen_zt_enter_times";
    public static final String SP_KEY_HARDWARE_IMEI = "sp_key_hardware_imei";
    public static final String SP_KEY_HARDWARE_IMSI = "sp_key_hardware_imsi";
    public static final String SP_KEY_HARDWARE_MAC = "sp_key_hardware_mac";
    public static final String SP_KEY_HARDWARE_UNIQUE = "sp_key_hardware_unique";
    public static final String SP_KEY_HASSHOW_HK_FENSHI_TIP = "sp_key_has_show_hkfenshi_tips";
    public static final String SP_KEY_HK_FIRST_PAGE_ENTRY_REDPOINT = "sp_key_hk_first_page_entry_redpoint";
    public static final String SP_KEY_IS_AUTOROTATE = "is_auto_rotate";
    /**
     * SP_KEY_KLINE_AVERAGE_OPEN and SP_KLINE_AVERAGE_OPEN hold different strings that differ by
     * "key_", and the two KLINE_STRATEGY constants follow the same pattern.
     */
    public static final String SP_KEY_KLINE_AVERAGE_OPEN = "sp_key_kline_average_open";
    public static final String SP_KEY_KLINE_DK_SETTING = "sp_key_kline_dk_setting";
    public static final String SP_KEY_KLINE_STRATEGY = "sp_key_kline_strategy";
    public static final String SP_KEY_LETTER_MAXID = "letter_maxid";
    public static final String SP_KEY_LEVEL2_SERVER_CONNECTION = "_key_level2_server_connection";
    public static final String SP_KEY_MYCAPITAL_HAVE_USED = "mycapital_have_used";
    public static final String SP_KEY_MYCAPITAL_ISCHICANGDATA = "mycapital_ischicangdata";
    public static final String SP_KEY_MYCAPITAL_REQUESTTIME = "mycapital_requesttime";
    public static final String SP_KEY_MYCAPITAL_UPDATETIME = "mycapital_updatetime";
    public static final String SP_KEY_MYCAPITAL_USERID = "mycapital_userid";
    public static final String SP_KEY_WEITUO_CANCEL_OPENMULTI_CLICK = "sp_key_cancel_openmulti_click";
    public static final String SP_KEY_WEITUO_CANCEL_OPENMULTI_COUNT = "sp_key_cancel_openmulti_count";
    public static final String SP_KEY_YUNSHOUCANG_CACHE = "yunshoucang_cache";
    /**
     * The field ends in a lowercase _flag, while the value ends in "download_" with a trailing
     * underscore and no "flag".
     */
    public static final String SP_KEY_YUNSHOUCANG_DOWNLOADCACHE_flag = "yunshoucang_download_";
    public static final String SP_KEY_ZHENGU_HAS_CLICKED = "is_zhengu_clicked";
    public static final String SP_KGAPTECHGUID_TIP = "kgaptechguid_tip";
    public static final String SP_KGAP_SETTING = "sp_kgap_setting";
    public static final String SP_KLINE_AVERAGE_OPEN = "sp_kline_average_open";
    public static final String SP_KLINE_CJE_SETTING_YINDAO_TIP = "kline_cje_setting_yindao_tip";
    public static final String SP_KLINE_DK_DIAGLOG_YINDAO_TIP = "kline_dk_dialog_yindao_tip";
    public static final String SP_KLINE_DK_SETTING_YINDAO_TIP = "kline_dk_setting_yindao_tip";
    public static final String SP_KLINE_DK_YINDAO_TIP = "kline_dk_yindao_tip";
    public static final String SP_KLINE_DK_ZHIBIAO_TIP = "kline_dk_zhibiao_tip";
    public static final String SP_KLINE_ENE_SETTING_YINDAO_TIP = "kline_ene_setting_yindao_tip";
    public static final String SP_KLINE_STRATEGY = "sp_kline_strategy";
    public static final String SP_KLINE_TECH_SETTING = "sp_kline_tech_setting";
    /**
     * SP_KLINE_TECH_SETTING2 adds "2" to the value of SP_KLINE_TECH_SETTING. Reading one never
     * returns data saved under the other.
     */
    public static final String SP_KLINE_TECH_SETTING2 = "sp_kline_tech_setting2";
    public static final String SP_LEVEL2_TECH_ADD = "sp_level2_tech_add";
    public static final String SP_LOGIN_CONFIG_STATE_KEY = "sp_login_config_state_key";
    public static final String SP_LOGIN_CONFIG_STATE_NAME = "sp_login_config_state_name";
    public static final String SP_NAME_RUNTIME_PERMISSION = "sp_name_runtime_permission";
    /**
     * The field names say RUNTIOME, but the values are "sp_name_apply_cert" and
     * "sp_name_apply_cert_pin", which do not contain it.
     */
    public static final String SP_NAME_RUNTIOME_APPLY_CERT = "sp_name_apply_cert";
    public static final String SP_NAME_RUNTIOME_APPLY_CERT_PIN = "sp_name_apply_cert_pin";
    public static final String SP_SYNC_BYFLAG = "sp_sync_byflag";
    public static final String SP_SYSTEM_APP_CHANGE_LANGUAGE = "system_app_change_language";
    public static final String SP_USER_SID = "sp_user_sid";

    /**
     * Hands the application object from HexinApplication to the Context version. If that object is
     * null, nothing is written and no error is raised.
     */
    public static void saveStringSPValue(String spName, String key, String value){
        saveStringSPValue(HexinApplication.getHxApplication(),spName,key,value);
    }

    /**
     * Opens spName in MODE_PRIVATE, sets one String and commits synchronously. Passing a null
     * value makes putString act as a removal of the key. Each call builds its own editor, so
     * writing three keys costs three separate disk commits, while the SharedPreferences object
     * itself is cached per name by the framework.
     */
    public static void saveStringSPValue(Context context, String spName, String key, String value){
        if(context == null){
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(spName,Context.MODE_PRIVATE).edit();
        editor.putString(key, value);/* 存入数据到SP中 */
        // commit writes the file before returning and blocks the calling thread meanwhile. Its
        // boolean outcome is not passed back, so callers cannot learn whether the write landed.
        editor.commit();/* 提交 */
    }

    // 将toolbar信息保存到sp中
    public static void upDataStringSPValue(Context context, String spName, String key, String value){
        // Runs the same steps as saveStringSPValue, with the stored value logged at error level
        // between put and commit. A null context skips both the write and the log.
        if(context == null){
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(spName,Context.MODE_PRIVATE).edit();
        editor.putString(key, value);/* 存入数据到SP中 */

        // The whole value goes to logcat under TAG. Because the log comes before commit, the line
        // appears even when the write afterwards does not succeed.
        Log.e(TAG, "移动之后保存的toolbar信息----onPageFinishInflate---->>>>>>>>" + value);

        editor.commit();/* 提交 */
    }

    /**
     * 清除spname下的key
     * @param context
     * @param spName
     * @param key
     */
    public static void clearStringSPValue(Context context, String spName, String key) {
        // Removes only this one key from spName and leaves other entries alone. The body matches
        // removeSPValue, and removing a key that was never stored still runs a commit.
        if(context == null){
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(spName,Context.MODE_PRIVATE).edit();
        editor.remove(key).commit();
    }

    /**
     * Writes one int in MODE_PRIVATE and commits. Reading a key that holds another type makes
     * SharedPreferences throw ClassCastException, so each key should keep one type across all
     * writers.
     */
    public static void saveIntSPValue(Context context, String spName, String key, int value){
        if(context == null){
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(spName,Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);/* 存入数据到SP中 */
        editor.commit();/* 提交 */
    }

    /**
     * Uses the application context and silently does nothing if that object is null.
     */
    public static void saveIntSPValue(String spName, String key, int value){
        saveIntSPValue(HexinApplication.getHxApplication(),spName,key,value);
    }

    /**
     * Delegates to the Context version below with the application context.
     */
    public static void saveLongSPValue(String spName,String key , long value){
        saveLongSPValue(HexinApplication.getHxApplication(),spName,key,value);
    }

    /**
     * Long values use MODE_MULTI_PROCESS, while every other helper here uses MODE_PRIVATE. The
     * multi-process flag asks the framework to reload the file if another process has changed it.
     * Within one process, the int or String helpers reach the same cached object for the same
     * spName.
     */
    public static void saveLongSPValue(Context context, String spName, String key, long value){
        if(context == null){
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(spName,Context.MODE_MULTI_PROCESS).edit();
        editor.putLong(key, value);/* 存入数据到SP中 */
        editor.commit();/* 提交 */
    }

    public static long getLongSPValue(String spName, String key){
        return getLongSPValue(HexinApplication.getHxApplication(),spName,key);
    }

    /**
     * Returns 0 in three cases: a null context, a null key, or a key with no entry. A stored 0
     * therefore cannot be told apart from a missing one; for example, getLongSPValue(ctx, name,
     * null) skips the lookup and returns 0.
     */
    public static long getLongSPValue(Context context,String spName,String key){
        if(context == null){
            return 0;
        }
        long value = 0;
        SharedPreferences sharedPreferences = context.getSharedPreferences(spName, Context.MODE_MULTI_PROCESS);
        if(sharedPreferences!=null && key!=null){
            value = sharedPreferences.getLong(key,0);
        }
        return value;
    }

    /**
     * Returns null for a null context, a null key or an absent key. A key written with another
     * type, e.g. through saveIntSPValue, makes getString throw ClassCastException instead.
     */
    public static String getStringSPValue(Context context,String spName,String key){
        if(context == null){
            return null;
        }
        String value = null;
        SharedPreferences sharedPreferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        if(sharedPreferences!=null && key!=null){
            value = sharedPreferences.getString(key,null);
        }
        return value;
    }

    /**
     * Delegates to the Context version with the application context and returns null when that is
     * null.
     */
    public static String getStringSPValue(String spName,String key){
        return getStringSPValue(HexinApplication.getHxApplication(),spName,key);
    }

    /**
     * defaultValue is reused as the result. It is returned unchanged on a null context or a
     * missing key and otherwise replaced by the stored int. Example: with nothing stored,
     * getIntSPValue(ctx, f, k, 5) returns 5, and after saveIntSPValue(ctx, f, k, 7) it returns 7.
     * Unlike the long and String readers, key is not checked for null here.
     */
    public static int getIntSPValue(Context context, String spName, String key, int defaultValue){
        if(context == null){
            return defaultValue;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        if(sharedPreferences!=null){
            defaultValue = sharedPreferences.getInt(key,defaultValue);
        }
        return defaultValue;
    }

    /**
     * Delegates to the Context version with the application context, so a null application object
     * yields defaultValue.
     */
    public static int getIntSPValue(String spName, String key, int defaultValue){
        return getIntSPValue(HexinApplication.getHxApplication(),spName,key,defaultValue);
    }

    /**
     * Follows the same fallback rule as getIntSPValue. A key stored as the String "true" is not
     * converted and makes getBoolean throw ClassCastException.
     */
    public static boolean getBooleanSPValue(Context context, String spName, String key, boolean defaultValue){
        if(context == null){
            return defaultValue;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        if(sharedPreferences!=null){
            defaultValue = sharedPreferences.getBoolean(key,defaultValue);// 读取sp中对应key,没有返回默认值
        }
        return defaultValue;
    }

    /**
     * Delegates to the Context version with the application context.
     */
    public static boolean getBooleanSPValue(String spName, String key, boolean defaultValue){
        return getBooleanSPValue(HexinApplication.getHxApplication(),spName,key,defaultValue);
    }

    /**
     * Chains putBoolean and commit on one editor; the commit is synchronous here too.
     */
    public static void saveBooleanSPValue(Context context , String spName, String key, boolean value){
        if(context == null){
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(spName,Context.MODE_PRIVATE).edit();  // 将其编辑为可写的SP
        editor.putBoolean(key,value).commit();// 提交过去
    }

    /**
     * Delegates to the Context version with the application context.
     */
    public static void saveBooleanSPValue(String spName, String key, boolean value){
        saveBooleanSPValue(HexinApplication.getHxApplication(),spName,key,value);
    }

    /**
     * After a removal, the getters return their fallback again: null, 0 or the caller's default.
     */
    public static void removeSPValue(Context context , String spName, String key){
        if(context == null){
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(spName,Context.MODE_PRIVATE).edit();  // 将其编辑为可写的SP
        editor.remove(key).commit(); // 移除
    }
}
