/*
 * Maps numeric page ids to Android layout resource ids through one static lookup table. Each row
 * of ID pairs a page id with an R.layout constant. getSysLayoutId passes its argument to
 * getResourceId, which scans the rows from the top and returns the layout of the first row whose
 * id matches, or 0 when no row does. The table is the only state and is shared by every caller.
 * Nothing is cached, so each call repeats the scan. No call order is needed, because the table is
 * built when the class initializes, before any of its static methods can run.
 */
package com.evtanix.android.ui;

import com.evtanix.plat.android.R;

/**
 * Every member is static, so callers go through the class name and never need an instance. The
 * implicit public constructor still exists, but an instance carries no state of its own. To make a
 * new page id resolvable, add a row to ID with that id and its layout constant. No other
 * registration in this class is required, and getSysLayoutId picks up the row on its next call.
 * Before adding, check whether the id already appears, because only the earliest row for an id is
 * ever returned.
 */
public class LayoutInflaterFactory {

    /**
     * Each row must have exactly the form {pageId, layoutResId}: the lookup reads index 0 as the
     * key and index 1 as the result. A row with fewer than two elements would throw
     * ArrayIndexOutOfBoundsException once the scan reached it. Rows are not sorted by page id. For
     * example, 62 comes before 59, and 248 and 249 sit between 213 and 214. Because of this,
     * lookups scan linearly and cannot use binary search. Several ids may share one layout: 82, 86
     * and 186 all map to page_zx_webview, and 139, 140 and 141 all map to
     * page_push_notice_no_check_btn.
     */
    public static final int[][] ID = {
        {1, R.layout.self_stock_common_all_page},//自选股页面
        {5, R.layout.page_gg_kline_new},//个股K线
        {6, R.layout.page_gz_stock_price},//个股报价
        {7, R.layout.page_hq_newslist},//资讯新闻

        {8, R.layout.page_dp_kline_new},//大盘K线

        {11, R.layout.page_hangqing_market_table},//大盘数据列表
        {12, R.layout.page_gg_kline_h_new},//个股K线横屏
        {13, R.layout.page_gg_fenshi_h_new},//个股分时横屏
        {14, R.layout.page_dp_kline_h_new},//大盘K线横屏
        {15, R.layout.page_dp_fenshi_h_new},//大盘分时横屏
        {16, R.layout.page_exit_app},//退出应用页面

        {17, R.layout.page_bankuaigegu_order},//大盘的板块个股委托排名页面
        {18, R.layout.page_bankuaidde_order},//大盘的板块dde委托排名页面
        {19, R.layout.page_ggdde_order},//个股dde列表页面
        {20, R.layout.page_jishi_dde_order}, //大盘个股dde列表页面
        {21, R.layout.page_market_order},//大盘个股委托页面
        {22, R.layout.page_system_config},//系统设置主页面
        {23, R.layout.page_electric_setting},//省电设置页面
        {24, R.layout.page_product_introduce},//产品介绍页面
        {25, R.layout.page_change_server},//切换服务器页面
        {26, R.layout.page_hot_recommend},//热门推荐页面

        {33, R.layout.page_teji_level2},//level2页
        {34, R.layout.page_gg_stock_price},//level1个股报价
        {36, R.layout.page_stock_cjmx},//成交明细
        {38, R.layout.page_statement},//免责声明
        {39, R.layout.page_light_setting},//自动亮屏设置
        {40, R.layout.page_about},//关于行情客户端页面
        {41, R.layout.page_push_setting},//推送设置
        {42, R.layout.page_login_new},//统一登录页面
        {43, R.layout.page_hkustrade_login},//港美股登录页面
        {44, R.layout.page_weituo_bankto_stock},//银行转股票页面
        {45, R.layout.page_weituo_stockto_bank},//股票转账银行页面
        {46, R.layout.page_weituo_transfer_results},//转账记录查询页面
        {47, R.layout.pagenavi_bank_stock_transfer},//银证转账外框架页面
        {48, R.layout.page_weituo_transfer_results_qs},//券商转账记录查询页面
        {49, R.layout.page_common_ha_news},//沪深沪资讯列表页面
        {50, R.layout.page_common_self_news},//自选股资讯列表页面
        {51, R.layout.page_common_tzjh_news},//投资教化资讯列表页面
        {52, R.layout.page_component_news},//列表页面
        {53, R.layout.page_weituo_host},//委托首页页面
        {54, R.layout.page_selfstock_landscape},//自选横屏
        {55, R.layout.page_hangqing_guzhi_table},//大盘指数列表
        {56, R.layout.page_hangqing_bankuai_table},//大盘行业板块列表
        {57, R.layout.page_bankuai_gegu_landscape},//大盘行业板块里的个股横屏
        {58, R.layout.page_hangqing_gg_kanzijin},//个股看资金
        {62, R.layout.page_hangqing_gg_kanzijin_hs},//个股横屏看资金
        {59, R.layout.page_hangqing_bankuai_kanzijin},//板块界面的看资金li

        {60, R.layout.page_jishi_dde_table_landscape},//即时dde横屏
        {61, R.layout.page_hangqing_dianboxuangu_landscape},//大单分析横屏

        {63, R.layout.page_weituo_revise_password},//修改密码页面
        {64, R.layout.page_jishi_dde_table},    //大盘个股dde列表页面
        {65, R.layout.page_weituo_transfer_confirm},//转账确认页面
        {66, R.layout.page_stock_add},
        {67, R.layout.page_weituo_login},   //交易登录
        {68, R.layout.page_weituo_login_simple},    //交易登录
        {72, R.layout.page_selfstock_setting},
        {73, R.layout.page_stock_search},   //个股搜索
        {74, R.layout.page_f10},//F10资料
        {76, R.layout.page_hangqing_jieduantj_table},//大盘阶段统计
        {77, R.layout.page_software_share},//分享客户端
        {78, R.layout.page_gg_hangqing_price},//指数行情
        {79, R.layout.page_gz_price},//大盘行情
        {80, R.layout.page_hangqing_dianboxuangu_table},//大单分析列表

        {82, R.layout.page_zx_webview},//资讯里含webview的界面
        {84, R.layout.page_componet_navigation_news},//有导航的资讯结合
        {86, R.layout.page_zx_webview},

        {87, R.layout.page_teji_descrip},

        {89, R.layout.page_weituo_chichang},
        {90, R.layout.component_weituo_dangri_chengjiao},
        {91, R.layout.component_weituo_dangri_weituo},

        {93, R.layout.page_weituo_revise_communication_password},
        {94, R.layout.page_qingqing_bankuai_gg_detal_table},

        {97, R.layout.page_font_setting},// 主题及字号设置
        {98, R.layout.page_jcal_webview},//按策略操作网页
        {99, R.layout.page_weituo_buy_stock},
        {100, R.layout.page_weituo_sale_stock},
        {101, R.layout.page_weituo_withdrawals},
        {102, R.layout.page_register},  //注册
        {103, R.layout.page_forgetpwd}, //忘记密码
        {104, R.layout.page_wydg_webview}, //网页代购
        {105, R.layout.page_wycz_webview}, //网页充值

        {106, R.layout.page_update_force_first},

        {107, R.layout.page_update_friendly},

        {108, R.layout.page_download_progress},

        {109, R.layout.page_update_install},

        {110, R.layout.page_update_force},

        {112, R.layout.page_push_webview},//push类型url
        {113, R.layout.page_userinfo_webview},//强制修改用户信息时显示地址
        {114, R.layout.page_update_install_force},//强制更新显示页面

        {115, R.layout.page_userinfo_complete},
        {116, R.layout.page_bind_mobile},

        {117, R.layout.pagequeue_firstpage_frame},

        {119, R.layout.component_teji_level2},

        {121, R.layout.page_global_market},//全球行情l2
        {122, R.layout.page_hangqing_global_table},//L2板块　中间分类
        {123, R.layout.page_stock_index_futures_table},//股指期货 l2
        {124, R.layout.page_hangqing_global_table},//L2大盘l2
        {125, R.layout.page_hangqing_global_table},//l2行业板块　中间分类
        {126, R.layout.page_hangqing_global_table},//l2概念板块　中间分类
        {127, R.layout.page_hangqing_hk_table},//l2港股主板板块
        {128, R.layout.page_hangqing_global_table},//l2港股创业板板块
        {130, R.layout.page_hangqing_hk_table},//l2港股汇总板块


        {129, R.layout.page_my_trade_captial},//我的理财

        {131, R.layout.page_my_trade_capital_selectinvest},//安心投选股

        {132, R.layout.page_self_add_chicang},//长线持仓
        {133, R.layout.page_stock_search2},//持仓搜索
        {134, R.layout.page_my_trade_capital_servenotice},//私募理财服务通知
        {135, R.layout.page_chicang_help},//持仓帮助
        {136, R.layout.page_designpassword_descrip},//设置交易密码描述；
        {137, R.layout.page_level_buy_descrip},//level2购买
        {138, R.layout.page_xgmx_descrip},//新股申购需知界面
        {139, R.layout.page_push_notice_no_check_btn},
        {140, R.layout.page_push_notice_no_check_btn},
        {141, R.layout.page_push_notice_no_check_btn},
        {142, R.layout.page_two_step_send_sms},
        {143, R.layout.page_three_step_send_sms},
        {144, R.layout.page_sms_pay_bind_mobile_webview},

        {145, R.layout.page_feedback_webview},//意见反馈
        {147, R.layout.page_index_setting},
        {148, R.layout.component_my_param_setting},
        {149, R.layout.page_add_tech},
        {150, R.layout.page_about_qs},//关于券商
        {151, R.layout.page_statement_qs},//券商免责声明
        {153, R.layout.page_self_dde_table},//自选股dde
        {156, R.layout.page_mytech_setting},//设置自编技术
        {157, R.layout.page_msgcenter_layout},
        {158, R.layout.page_message_webview},
        {159, R.layout.page_common_gundong_news},

        {160, R.layout.pagenavi_weituo},//证券普通交易
        {161, R.layout.page_stock_pool_web},//股票池
        {162, R.layout.page_xugu},//虚拟持仓

        {164, R.layout.component_check_prewraning_list},
        {165, R.layout.component_add_prewraning_condition},

        {167, R.layout.page_stock_search_prewarning},//预警
        {169, R.layout.page_force_com_pwd},//比开启密码比较

        {170, R.layout.component_pull_to_refresh_expandable_list_all},//全部
        {171, R.layout.component_pull_to_refresh_expandable_list_ggdt},//个股动态
        {172, R.layout.component_pull_to_refresh_expandable_list_ayh},
        {173, R.layout.component_pull_to_refresh_expandable_list_gsqx},
        {174, R.layout.component_pull_to_refresh_expandable_list_xtxx},//系统消息

        {175, R.layout.page_msgcenter_gjyj_view},


        {176, R.layout.page_simple_browser},//可重定向的web页面
        {177, R.layout.page_letter_list},//私信列表
        {178, R.layout.page_operation_webview},//可重定向的web页面以及转发的webview


        //nbt相关
        {179, R.layout.page_juece},//决策
        {180, R.layout.page_sales_empty},//研报为空提示页面

        {181, R.layout.page_zf_selectstocklist},
        {182, R.layout.page_zb_selectstocklist},
        {183, R.layout.page_df_selectstocklist},
        {184, R.layout.page_hs_selectstocklist},
        {185, R.layout.page_cxg_selectstocklist},
        {186, R.layout.page_zx_webview},//zx_fund_trade--资金流向--使用webview（前两个界面）
        {187, R.layout.page_macd_cloud_jcal_webview},//macd战法和智能云战法 使用webview
        {188, R.layout.page_juece_browser},//决策界面
        {189, R.layout.page_hangqing_gangmeigu},

        {190, R.layout.page_weituo_help},//交易帮助
        {191, R.layout.page_gg_news},//个股资讯
        {192, R.layout.page_gg_zixun},//个股资讯tab
        {193, R.layout.page_industry_news},// 行业资讯
        {194, R.layout.page_gg_f10},//个股F10
        {195, R.layout.page_other_markets_news},//港美股资讯列表
        {196, R.layout.page_other_markets_stock_price_new},//港美股个股横屏行情
        {197, R.layout.page_other_markets_kline_new},//港美股个股横屏K线


        {199, R.layout.page_zhengu_browser},

        {200, R.layout.page_ordervip_web},//赠送vip界面
        {201, R.layout.page_vip_news},//vip资讯界面
        {202, R.layout.page_cfxf_browser},//参赛选股
        {203, R.layout.page_common_browser},//普通web界面

        {204, R.layout.page_tzck_browser},//投资参考界面
        {205, R.layout.page_hangqing_guzhi},//首页行情--大盘导航
        {206, R.layout.page_hangqing_hushen},//首页大盘行情--模拟盘 沪深行情
        {207, R.layout.page_hangqing_bankuai},//首页大盘行情--模拟盘 板块行情
        {208, R.layout.page_hangqing_qita},//首页大盘行情--模拟盘 其他行情
        {209, R.layout.page_kan_zijin},
        {210, R.layout.page_hangqing_tiaojianxuangu},//行情的我的条件选股--其他券商
        {211, R.layout.page_weituo_chaxun},//行情的委托查专
        {212, R.layout.page_setting_customservice}, // 设置页面，在线客服的界面
        {213, R.layout.page_setting_aboutus}, // 关于我们的界面
        {248, R.layout.page_setting_shenwan_aboutus}, // 关于我们的界面
        {249, R.layout.page_shenwan_about_us_text_view}, // 关于我们的界面
        {214, R.layout.page_company_notice_content},
        {215, R.layout.page_mytrade_pk},
        {312, R.layout.page_revise_finance_password},//修改资金密码

        {394, R.layout.hangqing_guzhiqihuo_list},//国内期货list

        {223, R.layout.page_weituo_dyhzjgl_firstpage},//交易帐户 first page
        {224, R.layout.page_weituo_dyhzjgl_yhzzq},//银行转证券
        {225, R.layout.page_weituo_dyhzjgl_zqzyh},//证券转银行
        {226, R.layout.page_weituo_dyhzjgl_zjnbhz},//资金内部划转
        {227, R.layout.page_weituo_dyhzjgl_mrzjgj},//委托计划介绍
        {228, R.layout.page_weituo_dyhzjgl_zhzjcx},//账户资金查询
        {229, R.layout.page_weituo_dyhzjgl_yzzzls_container},//银证转账历史
        {230, R.layout.page_weituo_dyhzjgl_nbhzls_container},//内部划转历史
        {231, R.layout.page_weituo_dyhzjgl_zjlscx_container},//资金流水查询

        {232, R.layout.page_weituo_xinsb_firstpage},
        {233, R.layout.page_weituo_xinsb_yxmr},
        {234, R.layout.page_weituo_xinsb_yxmc},
        {235, R.layout.page_weituo_xinsb_djmr},
        {236, R.layout.page_weituo_xinsb_djmc},
        {237, R.layout.page_weituo_xinsb_cjqrmr},
        {238, R.layout.page_weituo_xinsb_cjqrmc},
        {239, R.layout.page_weituo_xinsb_js},
        {240, R.layout.page_weituo_xinsb_yxdcx},
        {241, R.layout.page_weituo_xinsb_withdrawals},
        {242, R.layout.page_weituo_xinsb_dangri_chengjiao},
        {243, R.layout.page_weituo_xinsb_dangri_weituo},

        {244, R.layout.page_hangqing_hgt},//沪港通
        {245, R.layout.page_hangqing_hgt_table},//沪港通列表
        {246, R.layout.page_hgt_zixun},//沪港通资讯
        {247, R.layout.page_hgt_stock_price},//沪港通横屏

        {250, R.layout.page_caitong_lccp},//从头理财
        {251, R.layout.page_caitong_yyb},//从头预约理财
        {252, R.layout.page_qs_webview_menu},//支持一键开户的可刷新页面

        {253, R.layout.page_zyzq_fortrue}, // 掌油的变现页面
        {271, R.layout.pagenavi_selfstock_news},//自选股资讯
        {265, R.layout.view_self_stock_news},
        {266, R.layout.page_pull_to_refresh_selfstock_yanbao},//自选股研报
        {267, R.layout.page_selfstock_zx_webview},//自选股资讯公告内部的webview
        {270, R.layout.page_pull_to_refresh_selfstock_gg},//自选股公告

        {365, R.layout.page_weituo_xingu_shengou},
        {366, R.layout.pagenavi_weituo_xingu_shengou},

        {383, R.layout.component_weituo_today_new_stock_list},
        {384, R.layout.component_weituo_today_new_stock_list},
        {385, R.layout.page_weituo_newstock_apply},
        {386, R.layout.page_weituo_xingu_shengou_pl},



        {387, R.layout.page_weituo_ph_and_zq_jihe},//配号和中签记合

        {389, R.layout.page_weituo_xgsg_firstpage},
        {390, R.layout.page_weituo_stock_apply_fqsb_or_zjbj},
        {391, R.layout.page_weituo_stock_apply_fqrg_gz},
        {392, R.layout.page_weituo_stock_apply_zq},
        {364, R.layout.page_query_rights_issue},//对新股权益查询
        {393, R.layout.page_weituo_stock_apply_jksx},//缴款数据查询

        {395, R.layout.page_firstpage_xgfx},//新股分析
        {340, R.layout.page_firstpage_fgxq},//复杂新股认购
        {341, R.layout.page_weituo_stock_apply_zq_wlstyle},//新样式配号查询
        {342, R.layout.page_weituo_sg_query},//申购信息查询
        {343, R.layout.component_weituo_stock_apply_notification},//新样式中签记合


        {285, R.layout.page_repurchase_host},
        {280, R.layout.page_repurchase_buylist},
        {281, R.layout.page_introduction},

        {286, R.layout.page_repurchase_prelist},
        {287, R.layout.page_repurchase_orderlist},
        {288, R.layout.page_repurchase_cancellist},
        {289, R.layout.page_repurchase_stoplist},
        {282, R.layout.page_repurchase_cedan},
        {290, R.layout.page_repurchase_queryalllist},
        {295, R.layout.page_repurchase_transactionlist},
        {284, R.layout.page_repurchase_lswt},
        {296, R.layout.page_repurchase_lscj},
        {297, R.layout.page_repurchase_pledge},
        {291, R.layout.page_repurchase_queryoverduelist},
        {283, R.layout.page_repurchase_sqliushui},

        {380, R.layout.page_phone_number_verify},//统一手机验证

        //风险测评
        {524, R.layout.page_weituo_risktest_info_wl},//风险测评选择风险水平界面无流程服务
        {525, R.layout.page_weituo_risktest},//风险测评界面


        {328, R.layout.page_weituo_hbjj_firstpage},
        {329, R.layout.page_weituo_hbjj_jjsg},
        {330, R.layout.page_weituo_hbjj_jjsh},
        {333, R.layout.page_weituo_hbjj_cxwt},
        {334, R.layout.page_weituo_hbjj_chedan},
        {332, R.layout.page_zijin_detail_query},


        {367, R.layout.page_weituo_rzrq_xgsg},
        {368, R.layout.page_weituo_xingu_sged},
        {369, R.layout.page_rzrq_xingu_sged},


        {370, R.layout.page_weituo_zjdb},
        {371, R.layout.page_weituo_gfdb},

        {381, R.layout.page_gj_more},
        {382, R.layout.page_gj_more_feedback},
        {372, R.layout.page_gj_more_recommend_friends},
        {373, R.layout.page_gj_more_contacts},
        {374, R.layout.page_gj_more_notice},
        {375, R.layout.page_gj_more_department_list},
        {376, R.layout.page_gj_more_disclaimer},
        {377, R.layout.page_gj_more_about},
        {378, R.layout.page_guojin_firstpage},
        {379, R.layout.page_guojin_news_navi},

        {388, R.layout.page_cc_market_online},

        {402, R.layout.page_weituo_yhlc_firstpage},
        {403, R.layout.page_weituo_yhlc_rg},
        {404, R.layout.page_weituo_yhlc_cd},
        {405, R.layout.page_weituo_yhlc_contract_sign},
        {406, R.layout.page_weituo_yhlc_contract_query},
        {407, R.layout.page_weituo_yhlc_contract_water_query},
        {408, R.layout.page_weituo_yhlc_product_info_query},
        {409, R.layout.page_weituo_yhlc_product_portion_query},
        {410, R.layout.page_weituo_yhlc_product_shenshu_query},
        {411, R.layout.page_weituo_yhlc_lswtandcj},
        {412, R.layout.page_weituo_yhlc_account_info_query},
        {413, R.layout.page_weituo_yhlc_risk_test},
        {414, R.layout.page_weituo_yhlc_kh},
        {417, R.layout.page_weituo_yhlc_cc},
        {422, R.layout.page_weituo_yhlc_drwt},
        {423, R.layout.page_weituo_yhlc_lswtandcj},
        {424, R.layout.page_weituo_yhlc_lswtandcj},
        {785, R.layout.page_weituo_yhlc_rg_xd},
        {425, R.layout.page_weituo_xtlc_firstpage},
        {426, R.layout.page_weituo_xtlc_wkh},
        {428, R.layout.page_weituo_xtlc_rg},
        {430, R.layout.page_weituo_xtlc_cd},
        {431, R.layout.page_weituo_xtlc_drwt},
        {432, R.layout.page_weituo_xtlc_lswtandcj},
        {434, R.layout.page_weituo_xtlc_krg},

        {481, R.layout.page_firstpage_lcsc},
        {482, R.layout.page_firstpage_revice_password},

        //ETF大类定制
        {452, R.layout.hangqing_etf_bankuai_list},
        {453, R.layout.hangqing_etf_bankuai_category_table},

        {472, R.layout.page_weituo_login_xinan},

        //配号和中签记合
        {313, R.layout.page_weituo_ph_and_zq},//配号和中签记合列表
        //融资融券

        {541, R.layout.page_weituo_rzrq_firstpage},
        {542, R.layout.page_weituo_rzrq_asset_debt},
        {550, R.layout.page_weituo_rzrq_rzbd},
        {551, R.layout.pagenavi_weituo_rzrq_query},
        {553, R.layout.page_weituo_repay_rzrq_financing_debt},
        {554, R.layout.page_weituo_repay_rzrq_security_debt},
        {546, R.layout.page_weituo_rzrq_edtz},
        {596, R.layout.page_weituo_rzrq_ed_change},
        {581, R.layout.page_weituo_rzrq_edtz_aboss},
        {591, R.layout.page_weituo_rzrq_query},
        {582, R.layout.page_weituo_rzrq_edtzls_query},
        {556, R.layout.pagenavi_weituo_rzrq_dbp},
        {560, R.layout.page_weituo_rzrq_dbp_query},
        {561, R.layout.pagenavi_weituo_rzrq_yzzz},
        {562, R.layout.page_weituo_rzrq_transformtostock},
        {563, R.layout.page_weituo_rzrq_transformtobank},
        {564, R.layout.page_weituo_rzrq_transform_record},
        {565, R.layout.pagenavi_weituo_rzrq_changepass},
        {566, R.layout.page_weituo_rzrq_changepass_transaction},
        {567, R.layout.page_weituo_rzrq_changepass_fund},
        {568, R.layout.page_weituo_rzrq_delivery_order},
        {569, R.layout.page_weituo_rzrq_liabilities},
        {570, R.layout.page_weituo_unrepay_rzrq_financing_debt},
        {571, R.layout.page_weituo_unrepay_rzrq_security_debt},
        {584, R.layout.page_weituo_rzrq_xysx_query},
        {572, R.layout.page_weituo_rzrq_accounty_query},
        {580, R.layout.page_weituo_rzrq_query_agreement},
        {547, R.layout.page_weituo_rzrq_psqy},
        {585, R.layout.page_weituo_rzrq_agreementmsg_query},
        {586, R.layout.page_weituo_rzrq_hyzq_apply},
        {587, R.layout.page_weituo_rzrq_hyzq_query},
        {588, R.layout.page_weituo_rzrq_hyzq_list_page},
        {589, R.layout.page_weituo_rzrq_hyzq_apply_pl},
        {590, R.layout.page_weituo_rzrq_ht_comfirm},
        {575, R.layout.page_weituo_change_userinfo},//修改个人信息
        {576, R.layout.page_weituo_capital_inflows},//资金流入
        {577, R.layout.page_weituo_capital_outflows},//资金流出
        {578, R.layout.page_weituo_transfer_results_wjs},//转账查询
        {579, R.layout.pagenavi_founds_transfer},//从基金转回证券
        //基金定制
        {320, R.layout.page_weituo_jhlc_firstpage},//基金理财界面
        {321, R.layout.page_weituo_jhlc_product_subscription},//产品委托
        {322, R.layout.page_weituo_jhlc_product_subscription},//产品预约
        {323, R.layout.page_weituo_jhlc_product_redemption},//产品赎回
        {324, R.layout.page_weituo_jhlc_product_chedan},//产品撤单
        {326, R.layout.page_weituo_jhlc_product_query},//产品查询
        {350, R.layout.page_weituo_jhlc_zichan},//资产查询
        {351, R.layout.page_weituo_jhlc_contract_sign},//合同签署
        {352, R.layout.page_weituo_jhlc_cash_register},//分红方式设置
        {353, R.layout.page_weituo_jhlc_cash_modification},//开户行和账号修改
        {354, R.layout.page_weituo_jhlc_withdrawals},//当日委托
        {355, R.layout.page_weituo_jhlc_cash_limitset},
        {338, R.layout.page_weituo_jhlc_rapia_withdrawals},
        {358, R.layout.page_weituo_jhlc_lckh},//理财开户
        {360, R.layout.page_weituo_jhlc_wkh},//未开户
        {359, R.layout.page_weituo_jhlc_ykh},//已开户
        {362, R.layout.page_weituo_jhlc_cash_sign},//理财绑卡
        {356, R.layout.page_weituo_jhlc_kjdxhtqs},
        {357, R.layout.page_weituo_jhlc_tsjshtqs},
        {363, R.layout.page_weituo_jhlc_contract_maintain},//合同维护

        //资讯全面化
        {651, R.layout.page_zixun_sw},
        {652, R.layout.page_analysis_master},
        {216, R.layout.page_announcement},
        {217, R.layout.page_personal_certer_wjs},
        {220, R.layout.page_hangqing_wjs},//wjs行情
        {218, R.layout.page_news_wjs},//wjs资讯
        {219, R.layout.page_f10_news_wjs},
        {221, R.layout.page_hangqing_guzhi_table_wjs},
        {222, R.layout.page_hangqing_market_table_wjs},//wjs市场

        //融资融券2.0定制
        {600, R.layout.page_weituo_rzrq_zrt_yyjr_firstpage},
        {601, R.layout.page_weituo_rzrq_zrt_yyjr_appoint_securities},
        {602, R.layout.page_weituo_rzrq_zrt_yyjr_return_apply},
        {603, R.layout.page_weituo_rzrq_zrt_yyjr_list_query},
        {604, R.layout.page_weituo_rzrq_zrt_yyjr_bookable_securities},
        {605, R.layout.page_weituo_rzrq_zrt_ydzgkt},
        {606, R.layout.page_weituo_rzrq_zx_firstpage},
        {607, R.layout.page_weituo_rzrq_zx_rqmc},
        {608, R.layout.page_weituo_rzrq_zx_mqhq},
        {609, R.layout.page_weituo_rzrq_zx_zjhq},
        {610, R.layout.page_weituo_rzrq_zx_tccc},
        {690, R.layout.page_weituo_rzrq_zx_rzmr},
        {691, R.layout.page_weituo_rzrq_zx_mqhk},
        {692, R.layout.page_weituo_rzrq_zx_zjhk},
        {693, R.layout.page_weituo_rzrq_zx_zjtc_query},
        {687,R.layout.page_common_hk_news},//融资融券港股资讯事件
        {689,R.layout.page_common_us_news},//融资融券美股资讯事件
        {790,R.layout.page_common_qqgs_news},//融资融券强平公示资讯事件
        {791,R.layout.page_common_gjcj_news},//融资融券热门消息资讯列表事件
        {683, R.layout.news_detail_web_page},//融资融券新闻事件跳转本地内容空间


        {611, R.layout.page_weituo_rzrq_jc_firstpage},
        {612, R.layout.page_weituo_rzrq_jc_yxwt},
        {613, R.layout.page_weituo_rzrq_jc_cd},
        {614, R.layout.page_weituo_rzrq_jc_bdq_query},
        {615, R.layout.page_weituo_rzrq_jc_settled_contract_query},
        {616, R.layout.page_weituo_rzrq_jc_tyzq},
        {620, R.layout.page_weituo_safetymanagement_szylxx},

        //港股通权限开通定制
        {325, R.layout.page_hangqing_gangmeigu},
        {630, R.layout.pagenavi_weituo_hk_stock},
        {631, R.layout.page_weituo_buy_hk_stock},
        {632, R.layout.page_weituo_sale_hk_stock},
        {633, R.layout.page_weituo_ggt_chichang},
        {634, R.layout.page_weituo_ggt_withdrawals},
        {635, R.layout.page_weituo_ggt_query_firstpage},
        {636, R.layout.page_weituo_ggt_list_page},
        {637, R.layout.page_weituo_ggt_edu_query_page},
        {638, R.layout.page_weituo_ggt_tpsb},
        {639, R.layout.page_weituo_ggt_behav_declare},
        {640, R.layout.page_weituo_ggt_tplist_page},
        {641, R.layout.page_weituo_ggt_description},
        {681, R.layout.page_weituo_ggt_permission_open},
        {682, R.layout.page_weituo_ggt_permission_open_agreement},
        {686, R.layout.ggt_permission_open_webview_way},
        {629, R.layout.page_weituo_hkustrade_login},
        {621, R.layout.page_weituo_hkustrade_firstpage},
        {622, R.layout.page_weituo_hkustrade_buy},
        {623, R.layout.page_weituo_hkustrade_sell},
        {624, R.layout.page_weituo_hkustrade_chicang},
        {625, R.layout.page_weituo_hkustrade_detail},
        {626, R.layout.pagenavi_hkus_login},


        {346, R.layout.page_hkustrade_login},//港美股登录页面
        {347, R.layout.page_weituo_trade_first_page},//证券发行
        {348, R.layout.page_weituo_hkustrade_buy_new},//港美股买入
        {349, R.layout.page_weituo_hkustrade_sell_new},//港美股卖出
        {1244, R.layout.page_weituo_us_withdrawals},
        {1245, R.layout.component_weituo_hkus_chicang_page_new},
        {1246, R.layout.page_weituo_hktrade_chaxun},//港美股当日委托界面

        {1261, R.layout.component_weituo_hk_today_deal},//美股当日交易界面
        {1262, R.layout.component_weituo_hk_today_weituo},//美股当日委托界面
        {1263, R.layout.page_weituo_modify_buy},
        {1264, R.layout.page_weituo_modify_sale},


        {642, R.layout.pagenavi_hkustrade},
        {643, R.layout.page_weituo_hkustrade_crj},//港美股出入金界面


        {644, R.layout.page_weituo_hkustrade_revise_password},//港美股修改密码
        {645, R.layout.page_weituo_hkustrade_revise_jy_password},//港美股修改交易密码
        {646, R.layout.page_weituo_hkustrade_login_simple},//港美股简版登录界面
        {647, R.layout.page_weituo_hkustrade_login},//港美股登录页面
        {649, R.layout.page_weituo_hkustrade_qczj},

        //港股通权限开通定制 结束

        //HG通权限开通定制
        {619, R.layout.pagenavi_weituo_hg_stock},//港股通主框架界面

        {663, R.layout.page_weituo_buy_hg_stock},//港股通买入界面

        {664, R.layout.page_weituo_sale_hg_stock},//港股通卖出界面

        {665, R.layout.page_weituo_hg_withdrawals},//港股通当日委托

        {666, R.layout.page_weituo_chichang_hg},//港股通当日持仓

        {667, R.layout.page_weituo_host_hg},//港股通普通交易主界面

        {668, R.layout.page_weituo_hg_day},//港股通当日成交

        {669, R.layout.page_weituo_hg_day},//港股通当日可撤单

        {678, R.layout.page_weituo_hg_history},//港股通历史成交

        {679, R.layout.page_weituo_hg_history},//港股通历史可撤单

        {680, R.layout.page_weituo_host_hg},//港股通普通交易主界面


        {694, R.layout.page_weituo_ggt_firstpage},//港股通权限开通三板定制

        {695, R.layout.page_weituo_ggt_vote_firstpage},//港股通授权委托自助投票首页

        {697, R.layout.page_weituo_ggt_permission_firstpage},//港股通三板定制首页（合并权限开通）

        {698, R.layout.page_weituo_ggt_permission_open_sgt},//港股通三板定制--权限开通入口

        {699, R.layout.page_weituo_ggt_tpsb_all},//港股通三板定制-通用投票申报

        {830, R.layout.page_weituo_ggt_fxcp_sgt},//港股通三板定制--风险测评

        {832, R.layout.page_weituo_ggt_behav_declare_all},//港股通行为申报

        {833, R.layout.page_weituo_ggt_vote_info},//港股通授权委托自助投票流程

        {834, R.layout.page_weituo_ggt_behav_info},//港股通三板定制--行为申列表

        {835, R.layout.page_weituo_ggt_vote_drwt},//港股通授权委托自助投票--当日委托

        {836, R.layout.page_weituo_ggt_behav_drwt},//港股通行为申列表--当日委托

        {837, R.layout.page_weituo_ggt_vote_lswt},//历史委托

        {838, R.layout.page_weituo_ggt_behav_lswt},//历史委托+流水记录

        {1050, R.layout.page_weituo_ggt_vote_drcj},//当日成交

        {1051, R.layout.page_weituo_ggt_vote_jzcj},//流水记录

        {1052, R.layout.page_weituo_ggt_behav_drcj},//行为申报--当日成交

        {1053, R.layout.page_weituo_ggt_behav_lscj},//行为申报--流水记录


        {650, R.layout.page_weituo_jt_firstpage},//金通理财

        {656, R.layout.page_weituo_jt_zhcj},//账户出金

        {657, R.layout.page_weituo_jt_zhbc},//账户补偿

        {658, R.layout.page_jintong_cxcc},//持仓

        {659, R.layout.page_jintong_lscj},//历史成交

        {660, R.layout.page_jintong_lscj},//历史委托

        {661, R.layout.page_jintong_lscj},//当日成交

        {662, R.layout.page_jintong_lscj},//当日委托

        //中小企业股份转让交易
        {670, R.layout.page_weituo_zxqygz_firstpage},
        {671, R.layout.page_weituo_buy_zxqygz_stock},//买入
        {672, R.layout.page_weituo_sale_zxqygz_stock},//卖出
        {673, R.layout.page_weituo_zxqygz_chedan},//撤单
        {674, R.layout.page_weituo_zxqygz_yxdcx},//查询委托
        {675, R.layout.page_weituo_xinsb_gpgpcx},//查询成交
        {676, R.layout.page_weituo_zxqygz_list},//查询持仓
        {677, R.layout.page_weituo_zxqygz_list},//查询资金



        {685, R.layout.page_zhangshang_sw},

        {700, R.layout.page_weituo_login_zheshang},//登录页面

        {701, R.layout.page_weituo_newstock_firstpage_for_zheshang},//申购界面
        {702, R.layout.page_weituo_newstock_purchase_for_zheshang},//申购中心
        {703, R.layout.page_weituo_newstock_purchase_info_for_zheshang},//申购委托详情

        {704, R.layout.page_weituo_newstock_pre_public},//申购盘后公示

        {705, R.layout.page_network_hall_for_zheshang},//网上营业厅

        {706, R.layout.page_weituo_modify_personal_info},//个人资料修改->地址修改、手机修改、e-mail修改

        {707, R.layout.page_weituo_hk_stock_permission_open},//开通港股通系统，进行港股通服务协议签署

        {708, R.layout.page_webview_for_zheshang},//以webview的形式展示内容

        {731, R.layout.page_user_center_for_zheshang},//个人中心

        {732, R.layout.page_for_weituo_query},//该界面替换现有的查询模块中的部分查询模块(如：可转债转股)

        {733, R.layout.page_weituo_hk_stock_permission_open_after},//开通港股通系统，进行港股通服务协议签署

        {736, R.layout.page_weituo_loan_firstpage_for_zheshang},//首次进入可用额度不足

        {751, R.layout.page_weituo_jjphyw_jjfc},
        {752, R.layout.page_weituo_jjphyw_jjhb},
        {753, R.layout.page_weituo_jjphyw_jjxx},
        {754, R.layout.page_jjphyw_withdrawals},
        {755, R.layout.page_jjphyw_repurchase_list_cx},
        {756, R.layout.page_jjphyw_repurchase_list_cx},
        {757, R.layout.page_weituo_jjphyw_firstpage},
        {758, R.layout.page_weituo_jjphyw_jjzh},

        {761, R.layout.page_weituo_stock_option_firstpage},
        {762, R.layout.pagenavi_weituo_stock_option_query},//合约查询
        {763, R.layout.page_weituo_stock_option_weituo_query},//合约委托信息查询
        {764, R.layout.page_weituo_stock_option_chengjiao_query},//合约成交查询
        {765, R.layout.page_weituo_stock_option_xqzp_query},//行权指派查询
        {766, R.layout.page_weituo_stock_option_xq},//行权
        {767, R.layout.pagenavi_weituo_stock_option_lock_and_unlock},//锁定与解锁
        {768, R.layout.page_weituo_stock_option_stock_lock},//证券锁定
        {769, R.layout.page_weituo_stock_option_stock_unlock},//证券解锁
        {770, R.layout.page_weituo_stock_option_lock_and_unlock_query},//当日锁定解锁查询
        {771, R.layout.pagenavi_weituo_stock_option_bank_stock_transfer},//期权银证转账框架界面
        {772, R.layout.page_weituo_stock_option_bankto_stock},//期权银行转证券界面
        {773, R.layout.page_weituo_stock_option_stockto_bank},//期权证券转银行界面
        {774, R.layout.page_weituo_stock_option_transfer_results},//期权转账记录查询界面
        {775, R.layout.page_weituo_stock_option_revise_password},//期权修改密码界面
        {776, R.layout.page_weituo_stock_option_jiaoyi},
        {831, R.layout.page_weituo_stock_option_qxkt},//期权权限开通

        {318, R.layout.page_hangqing_gg_qiquanbiaodiquan},
        {319, R.layout.page_gg_qiquan_t_price},

        {307, R.layout.page_gg_zixun},//期权资讯界面
        {314, R.layout.page_qiquan_stock_price},//期权行情界面
        {315, R.layout.page_qiquan_kline_new},//期权kline_k线
        {316, R.layout.page_qiquan_fenshi_h_new},//期权fenshi_d
        {317, R.layout.page_qiquan_kline_h_new},


        {777, R.layout.page_weituo_fjjj_firstpage},//基金交易

        {779, R.layout.page_weituo_fjjj_xsrm},//限时认购

        {780, R.layout.page_weituo_fjjj_xsrm_content},//限时认购

        {852, R.layout.page_weituo_fjjj_web},


        {791, R.layout.page_push_message_list},
        {792, R.layout.page_push_message_content},
        {800, R.layout.page_weituo_chicang_guangzhou}, // 持仓
        {801, R.layout.page_weituo_chicang_list_guangzhou}, // 持仓列表
        {802,R.layout.page_weituo_buy_stock_guangzhou},
        {803,R.layout.page_weituo_sale_stock_guangzhou},
        {804,R.layout.page_dangri_chengjiao},
        {805,R.layout.page_dangri_weituo},
        {806,R.layout.page_weituo_history_query},
        {807,R.layout.page_weituo_histroy_weituo_queryguangzhou},
        {808,R.layout.page_weituo_dzht_firstpage},
        {809,R.layout.page_weituo_jhlc_contract_unsign},
        // 权益保护
        {273,R.layout.page_investor_protect_column_list},
        {274,R.layout.page_gzzq_linnanchuangfu_column_list},
        {275,R.layout.page_gzzq_sjkh},
        //公告
        {268, R.layout.page_investor_protect_list},
        {269, R.layout.page_investor_protect_content},

        {810, R.layout.page_weituo_lof_jjrg},
        {812, R.layout.page_weituo_lof_jjsh},
        {813, R.layout.page_weituo_lof_jjfc},
        {814, R.layout.page_weituo_lof_jjhb},
        {815, R.layout.page_weituo_lof_jjcd},
        {816, R.layout.page_weituo_lof_cxcj},
        {817, R.layout.page_weituo_lof_cxcj},
        {818, R.layout.page_weituo_lof_cnzcw},
        {819, R.layout.page_weituo_lof_firstpage},

        {820, R.layout.page_weituo_shlof_jjxx},
        {890, R.layout.page_huajin_jqqd},

        // otc
        {841, R.layout.page_weituo_otc_firstpage},
        {842, R.layout.page_weituo_otc_cplb},
        {843, R.layout.page_weituo_otc_cpxq},
        {844, R.layout.page_weituo_otc_cc},
        {845, R.layout.page_weituo_otc_jyjl},
        {840, R.layout.page_weituo_otc_cjcx},
        {846, R.layout.page_weituo_otc_cd},
        {847, R.layout.page_weituo_otc_buy},
        {848, R.layout.page_weituo_otc_kh},
        {849, R.layout.page_weituo_otc_dzht},
        {853, R.layout.page_weituo_otc_buyback},
        {858, R.layout.page_weituo_otc_risktest_result},


        {530, R.layout.page_hangqing_xinsanban_classify},
        {531, R.layout.pagenavi_hangqing_xinsanban_chengfengu},
        {532, R.layout.page_hangqing_sanban_zuoshi_table},
        {533, R.layout.page_hangqing_sanban_chengzhi_table},
        {534, R.layout.page_hangqing_xinsanban_table},



        // 社会公众股东投票
        {861, R.layout.page_weituo_shvote_gddh},

        {862, R.layout.page_weituo_shvote_ytplist},

        {863, R.layout.page_weituo_shvote_tp},

        {864, R.layout.page_weituo_shvote_tpcx},

        {865, R.layout.page_shvote_tpcx_list_wtcx},


        // ETF申赎

        {871, R.layout.page_weituo_etf_firstpage},

        {872, R.layout.page_weituo_etf_xjrg},

        {873, R.layout.page_weituo_etf_xjrg},

        {874, R.layout.page_weituo_etf_sh},

        {875, R.layout.page_weituo_etf_cxwt},

        {876, R.layout.page_weituo_etf_cxwt},

        {877, R.layout.page_weituo_etf_xjrg},

        {878, R.layout.page_weituo_etf_gprg},

        {879, R.layout.page_weituo_etf_cxwt_wx},

        {880, R.layout.page_weituo_etf_cxwt_wx},


        // 质押式回购
        {891, R.layout.page_weituo_zqhg_firstpage},
        {894, R.layout.page_weituo_zqhg_zyqrk},
        {895, R.layout.page_weituo_zqhg_zyqck},
        {896, R.layout.page_weituo_zqhg_wdqhg_query},
        {897, R.layout.page_weituo_zqhg_bzqmx_query},
        {898, R.layout.page_weituo_zqhg_zyzkmx_query},
        {899, R.layout.page_weituo_zqhg_bzq_query_has_zichan},


        //预约申购
        {910, R.layout.page_weituo_yysg_firstpage},
        {911, R.layout.page_weituo_yysg_yyys},
        {912, R.layout.page_weituo_yysg_yyjc},
        {913, R.layout.page_weituo_yysg_yycx},


        //大宗交易

        {916, R.layout.page_weituo_dzjy_firstpage},
        {917, R.layout.page_weituo_block_trading_yxmr},
        {918, R.layout.page_weituo_block_trading_yxmc},
        {919, R.layout.page_weituo_block_trading_djmr},
        {920, R.layout.page_weituo_block_trading_djmc},
        {921, R.layout.page_weituo_block_trading_cjqrmr},
        {922, R.layout.page_weituo_block_trading_cjqrmc},
        {925, R.layout.page_weituo_block_trading_withdrawals},
        {926, R.layout.page_weituo_block_trading_zhhq_query},
        {927, R.layout.page_weituo_block_trading_wt_query},
        {928, R.layout.page_weituo_block_trading_cj_query},


        // 批量交易
        {932, R.layout.page_weituo_batch_order_buy},
        {933, R.layout.page_weituo_batch_order_sale},
        {934, R.layout.page_weituo_batch_order_query},
        {935, R.layout.page_weituo_chicanglist},
        {936, R.layout.page_weituo_batch_order_today_entrust},
        {937, R.layout.page_weituo_batch_order_today_deal},

        // 首页框架
        {1001, R.layout.pagequeue_stock},//股票首页
        {1002, R.layout.pagequeue_hangqing_multi_frame}, // 行情
        {1003, R.layout.pagequeue_simple},//通用首页
        {1004, R.layout.pagequeue_zixun_toolbar}, // 资讯
        {1005, R.layout.pagequeue_messagecenter_toolbar}, // 消息
        {1006, R.layout.pagequeue_hangqing_firstlevel_frame}, // 首页行情一级框架
        {1007, R.layout.pagequeue_stock_qq},//股票首页底部带财经QQ群
        {1008, R.layout.pagequeue_hangqing_guzhuang}, // 首页行情大盘

        {1018, R.layout.page_nxz_list_layout},


        // 通用的NAVIGATION_BAR
        {2902, R.layout.component_market_order_navi_bar},
        {2904, R.layout.component_jishi_dde_navi_bar},
        {2906, R.layout.component_ggdde_order_navi_bar},


        {401, R.layout.page_zt_infomation_webview},

        {850, R.layout.page_weituo_xyqs_firstpage},
        {851, R.layout.page_weituo_xyqs_szlof_sign},

        {822,R.layout.page_hangqing_ah_table},
        {821,R.layout.page_zt_analysis},
        {902,R.layout.page_weituo_appointment_transfer},
        {903,R.layout.page_weituo_yzzz_agreement_sign},
        {904,R.layout.page_network_hall_new},
        {940, R.layout.page_weituo_network_mall},

        {905,R.layout.page_for_weituo_query_special},
        {906,R.layout.page_weituo_gupiao_firstpage},
        {907,R.layout.page_fxgpjy_dzxy},
        {908,R.layout.page_fxgpjy_xyqs},
        {930,R.layout.page_weituo_firstpage_special},
        {931, R.layout.pagenavi_batch_order},

        {941,R.layout.page_weituo_fjjj_firstpage_wl},
        {942,R.layout.component_fjjj_cc_list_wl},
        {943,R.layout.component_fjjj_cc_list_wl},
        {944,R.layout.component_fjjj_cc_list_wl},
        {945,R.layout.component_fjjj_cc_list_wl},
        {946,R.layout.page_weituo_fjjj_chaifen_wl},
        {947,R.layout.page_weituo_fjjj_chaifen_wl},
        {948,R.layout.page_weituo_fjjj_chedan_wl},
        {949,R.layout.page_weituo_fjjj_chicang_wl},
        {950,R.layout.page_weituo_fjjj_weituo_today_wl},
        {951,R.layout.page_weituo_fjjj_chengjiao_today_wl},
        {952,R.layout.page_weituo_fjjj_jgd_wl},
        {953,R.layout.page_weituo_fjjj_jj_info_wl},
        {954,R.layout.page_weituo_fjjj_lswt_wl},
        {955,R.layout.component_dongwu_customer_webview},
        {960, R.layout.pagenavi_weituo_new},//证券普通交易外框架
        {961, R.layout.page_weituo_firstpage},//证券普通交易首页

        {970,R.layout.page_weituo_gznhg_firstpage},
        {971,R.layout.page_weituo_gznhg_jiaoyi_pagenavi},
        {972,R.layout.page_weituo_gznhg_jiaoyi_shiwan},
        {973,R.layout.page_weituo_gznhg_hangqing_pagenavi},
        {974,R.layout.page_weituo_guozhai_jiaoyi},
        {975,R.layout.page_weituo_gznhg_withdrawals},
        {976,R.layout.page_weituo_gznhg_chaxun},

        {977,R.layout.page_ptwt_firstpage_wl},
        {978,R.layout.page_rzrq_firstpage_wl},
        {979,R.layout.page_gpqq_firstpage_wl},
        {980,R.layout.page_weituo_ywbl_wl},

        {1020,R.layout.page_hangqing_ganggu},
        {1021,R.layout.page_hangqing_meigu},
        {1022,R.layout.page_hangqing_guzhi_global},

        {1115, R.layout.hangqing_market_sort},
        {1116, R.layout.tongfang_forget_password_webview},


        // 沪港通
        {1100,R.layout.page_hangqing_ggt},
        {1101,R.layout.page_hangqing_ggt_sh},
        {1102,R.layout.page_hangqing_ggt_sz},
        {1431,R.layout.page_hangqing_bankuai_more},
        {1432,R.layout.page_hangqing_bankuai_table},

        // 港美股
        {1226, R.layout.page_common_blank},
        {1168, R.layout.page_common_blank_land},  // 行情横屏
        {1163, R.layout.page_common_blank_land},  // 资讯横屏
        {1227,R.layout.page_ganggu_kline_new}, // 个股K线
        {1229,R.layout.page_hk_kline_h}, // 港股K线
        {1230,R.layout.page_hk_dp_stock_price},
        {1231,R.layout.page_hk_dp_kline},
        {1233,R.layout.page_hk_dp_fenshi_h},
        {1234,R.layout.page_hk_dp_kline_h},


        {1221,R.layout.page_hk_gg_stock_price}, // 恒生
        {1222,R.layout.page_hk_fenshi_h}, // 恒生横屏
        {1450,R.layout.page_a50_fenshi_h_new},// A50横屏分时
        {1451,R.layout.page_a50_stock_price},//A50个股报价

        {1335,R.layout.page_guozhai_stock_price},//国债逆回购个股报价
        {1336,R.layout.page_guozhai_fenshi_h_new},//国债逆回购分时横屏
        {1337,R.layout.page_guozhai_kline_new},//国债逆回购K线
        {1338,R.layout.page_guozhai_kline_h_new},//国债逆回购K线横屏


        // 指数基金
        {1339,R.layout.page_indexfund_list},//指数基金表板

        {1399,R.layout.page_hangqing_hkus_bankuai_table},
        {1411,R.layout.page_hangqing_hkus_bankuai_detail},
        {1412,R.layout.page_hangqing_hkus_bankuai_gegus},




        // 美股报价 K线
        {1300,R.layout.page_us_gg_stock_price}, // 美股个股
        {1301,R.layout.page_us_kline_new}, //  美股个股K线
        {1303,R.layout.page_us_fenshi_h},
        {1304,R.layout.page_us_kline_h},


        {1320,R.layout.pagequeue_self_stock_firstlevel_frame},
        {1321,R.layout.self_stock_common_hk_page},
        {1322,R.layout.self_stock_common_us_page},
        {1323,R.layout.self_stock_common_ha_page},
        {1324,R.layout.self_stock_common_cc_page},

        // 热点 更多
        {1325,R.layout.page_hotspot_more},

        //交易　通用webview
        {1203,R.layout.page_weituo_webview},

        // 深港通 segt总入口
        {1435,R.layout.page_hangqing_hsgt},
        {1436, R.layout.page_common_husengang_browser},

        // 港股通/深港通
        {1437,R.layout.page_hangqing_sgt_table},
        {1309,R.layout.page_hangqing_ggt_table},

        {1900, R.layout.page_weituo_textview_base64},
        {1998, R.layout.page_weituo_webview_base64},

        {1901, R.layout.page_weituo_user_center},
        {1902, R.layout.page_usercenter_change_info},
        {1903, R.layout.page_usercenter_change_phone},
        {1904, R.layout.page_usercenter_change_address},

        {92, R.layout.component_weituo_hk_history_deal},
        {331, R.layout.component_weituo_hk_history_weituo},
        {9224, R.layout.weituo_exit_reload_dialog},
        {439, R.layout.page_apply_stock},
        {9227, R.layout.page_weituo_stock_apply},//一键申购
        {476, R.layout.component_hkustrade_news_stocks_appky},
        {477, R.layout.component_hkustrade_my_news_stocks_apply_hxcq},
        {1999, R.layout.page_common_kaihu_browser},
        {981, R.layout.view_change_theme},
        {2013, R.layout.page_new_stock_more}, // 新股中心更多菜单

        {9225,R.layout.component_hkustrade_login_double_authentication},
        {9226,R.layout.component_hkustrade_login_double_code},
        {2608, R.layout.page_weituo_add_third_account},//添加第三方账户
        {3201, R.layout.page_weituo_kfsjj_jjrg},//开放式基金认购
        {3202, R.layout.page_weituo_kfsjj_jjsh},//开放式基金赎回
        {3203, R.layout.page_weituo_kfsjj_lswt},//开放式基金历史委托
        {3204, R.layout.page_weituo_kfsjj_lscj},//开放式基金历史成交
        {3205, R.layout.page_weituo_kfsjj_jjxxcx},//开放式基金查询
        {3654, R.layout.page_weituo_otc_rg_fgd},//场外产品认购(非滚动产品)
        {3488, R.layout.page_weituo_newstock_history_purchase},//历史申购查询
        {3491, R.layout.page_weituo_newstock_notify_setting},//新股提醒设置
        {1726, R.layout.client_html_jump_page},//意见反馈提交
        {2210, R.layout.page_dp_stock_price},//大盘分时
        {2272, R.layout.page_hangqing_open_fund_table},//开放式基金
        {2275, R.layout.page_hangqing_forex_table},//外汇
        {2276, R.layout.page_hangqing_hongkong_table},//香港证券
        {2278, R.layout.page_hangqing_outer_futures_table}//国外期货
    };

    /**
     * Public entry point for resolving a page id to its layout resource. The whole result comes
     * from getResourceId. For id 1 it returns self_stock_common_all_page from the first row. For
     * id 13 it returns page_gg_fenshi_h_new. For an id with no row, such as 2, 0 or any negative
     * number, it returns 0. Callers should test for 0 before passing the value on as a layout,
     * since 0 is Resources.ID_NULL on Android and no generated R.layout constant has that value.
     */
    public static int getSysLayoutId(int id) {
        // Hands the id straight to the private lookup and returns its value unchanged. A miss
        // therefore reaches the caller as 0, not as an exception or a fallback layout. Each call
        // scans the table again, so repeated calls with the same id cost the same as the first
        // one.
        return getResourceId(id);
    }

    // 返回第一个匹配页面id的布局，未找到时返回0
    private static int getResourceId(int id) {
        // Starting at 0 makes 0 the result whenever the loop ends without a match. That covers an
        // id absent from every row, and also an empty table, where the loop body never runs. No
        // R.layout constant is 0, so a 0 result can only mean that nothing matched.
        int layoutId = 0;
        // Walks the rows in the order they are written, starting at index 0. A hit returns after
        // scanning only up to its row, while a miss inspects every row before giving up. The cost
        // therefore grows with the table length. Because ID is read fresh on each call, any row
        // present at call time is seen.
        for (int i = 0; i < ID.length; i ++) {
            // Matches on column 0 with exact int equality; there is no range check or
            // normalization of the id. Column 1 takes no part in the comparison, so two rows may
            // share a layout without affecting each other. Two rows with the same page id are not
            // treated as an error. The earlier row wins, and the later one is never reached.
            if (id == ID[i][0]) {
                // Takes the layout constant from column 1 of the matching row. For example, with
                // id 5 the scan first tests ID[0][0], which is 1 and does not match. It then tests
                // ID[1][0], which is 5, so layoutId becomes R.layout.page_gg_kline_new. This is
                // the only place the result changes from its initial 0.
                layoutId = ID[i][1];
                // Stops at the first match, which is what makes earlier rows take precedence over
                // later rows with the same page id. Without the break, the loop would keep going
                // and the last matching row would win instead. That would change which layout a
                // duplicated id resolves to, and it would also scan the rest of the table on every
                // hit.
                break;
            }
        }
        // Returns either the matched row's layout constant or the initial 0. These two cases can
        // be told apart because every row in ID uses a generated R.layout constant, and Android
        // never generates a resource id of 0.
        return layoutId;
    }
}
