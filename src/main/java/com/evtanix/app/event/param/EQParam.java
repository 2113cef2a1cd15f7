/*
 * Carries one event argument as an int type tag plus an untyped Object value, with an optional map
 * of named extras beside it. The sender picks a PARAM_TYPE_* tag, and the receiver reads
 * getValueType to decide how to cast getValue. The extras map is built on the first
 * putExtraKeyValue, so getExtraValue returns null until then. Several tag names share one number
 * (34, 38, 42, 53, 74, 75, 77 and 81), and a receiver comparing getValueType sees each such pair
 * as the same tag.
 */
package com.evtanix.app.event.param;

import com.evtanix.util.config.ClassType;

import java.util.HashMap;
import java.util.Map;

/**
 * The tag is fixed at construction, while the value can be replaced through setValue and extras
 * added at any time; getClassType reports TYPE_EQPARAM to ClassType callers.
 */
public class EQParam implements ClassType {
	/* 基本数据类型 */
	public static final int PARAM_TYPE_STOCKINFO = 0x01;
	public static final int PARAM_TYPE_NEWSHOLDER = 0x02;
	public static final int PARAM_TYPE_UPDATE_STRUCT = 0x03;
    public static final int PARAM_TYPE_STOCK_NEWS_URL = 0x04;
	public static final int PARAM_TYPE_FRAME_ID = 0x05;
	public static final int PARAM_TYPE_STOCKCODE = 0x06;
	public static final int PARAM_TYPE_TOAST_TEXT = 0x07;
	
	public static final int PARAM_TYPE_DATAID = 0x08;
	public static final int PARAM_TYPE_CHANGE_FRAME_TITLE = 0x09;
	public static final int PARAM_TYPE_TITLE_QS_NAME = 0x0a;
	public static final int PARAM_TYPE_TITLE_QS_DQ_NAME = 0x0b;
	public static final int PARAM_TYPE_GOTO = 0x0c;
	public static final int PARAM_TYPE_DIALOGINFO = 0x0d;
	
	public static final int PARAM_TYPE_STOCK_PERIOD_ID = 0x0e;
	public static final int PARAM_TYPE_TOAST_TEXT_DURATION = 0x0F;
	public static final int PARAM_TYPE_SELECT_STOCK_ID = 0x10;
	public static final int PARAM_TYPE_DIALOG_CONTENT = 0x11;
	public static final int PARAM_TYPE_RUNTIME = 0x12;	
	public static final int PARAM_TYPE_TECHID = 0x14;
	public static final int PARAM_TYPE_URL = 0x13;
	/**
	 * Values from here on are written in decimal; 21 follows the hex run, in which TECHID (0x14,
	 * 20) is declared before URL (0x13, 19).
	 */
	public static final int PARAM_TYPE_TECH_STOCKINFO = 21;
	public static final int PARAM_TYPE_BUTTONBAR_SELECT_ITEMID = 22;
	public static final int PARAM_TYPE_PAGENAVI_DISPLAY_CONTROLLER_ID = 23;
	public static final int PARAM_TYPE_NEWS_WEBVIEW_LIST = 24;
	public static final int PARAM_TYPE_CTRLID = 25;
	public static final int PARAM_TYPE_DATA_TEXT = 26;
	public static final int PARAM_TYPE_CHANGE_TOP_CONTROLLER_INFO = 27;
	
	/*刷新列表的数据*/
	public static final int PARAM_TYPE_REFRESH_REQ_STR = 28;
	
	/* 对于B2J的通知事件，构造参照通用事件描述，字段名称允许来自于TreeNode对应节点下的某个属性值 */
	public static final int PARAM_TYPE_WEB_INVOKE_APP_DATA = 29;

	/**
	 * Not a parameter tag: it is what getClassType returns, and 0 is below every tag, since the
	 * tags start at 0x01.
	 */
	public static final int TYPE_EQPARAM = 0;
	public static final int PARAM_TYPE_MENU_EVENT_INFO = 30;
	public static final int PARAM_TYPE_SELECTSTOCKLIST_TYPE = 31;
	public static final int PARAM_TYPE_COMPANY_NOTICE_LIST = 32;

	public static final int PARAM_TYPE_PUSH_SAVEID = 33;
	public static final int PARAM_TYPE_SET_PAGENAVI_FOCUS = 34;	//手动设置PageNavigation的点击事件。（注：点击事件不是toTab());
	/**
	 * Same value as PARAM_TYPE_SET_PAGENAVI_FOCUS, so a switch on getValueType can hold only one
	 * of the two as a case label.
	 */
	public static final int PARAM_TYPE_LETTER = 34;
    public static final int PARAM_TYPE_URL_WEBVIEW = 35; //[url],[addHeaderParam]
	public static final int PARAM_TYPE_SPINNER = 36;
	public static final int PARAM_TYPE_MSGCENTER_WEBVIEW_LIST = 37; //参照nmap.xyml中消息中心的配置。
	public static final int PARAM_TYPE_FROM_MYTRADECAPITAL = 38; //用于需要判断是否从交易资金界面跳转的页面。
	/**
	 * Second spelling of PARAM_TYPE_FROM_MYTRADECAPITAL with the same value, so either name
	 * matches the same tag.
	 */
	public static final int PARAM_TYPE_FROM_MYTRADECAPTIAL = 38; //用于需要判断是否从交易资金界面跳转的页面。
	public static final int PARAM_TYPE_ZHENGU = 39; //[true/false] 是否配售

	/* 行情相关 */
	public static final int PARAM_TYPE_HQ_CTRLID = 40; // [ctrlId,value] 单个控件的更改；[ctrlid0,ctrlid1,ctrlid2],[value0,value1,value2]  多个控件的更改

    /**
	 * 相关新闻的参数。
	 * PARAM_TYPE_NEWS_URL
	 */
	public static final int PARAM_TYPE_NEWS_URL = 41;

	//投资速递相关配置参数。
	/** 账户配置信息,兼容老代码,对应AccountInitHelper.Account
	 * 各个模块需要知道当前分支建立在哪个账户的基础上，则应该通过相应的EQParam传递一个AccountInitHelper.Account
	 * 一般的账户信息一般通过EQAccountInfo传递。**/
	public static final int PARAM_TYPE_ACCOUNT = 42;
	/**
	 * Same value as PARAM_TYPE_ACCOUNT, so both arrive as tag 42.
	 */
	public static final int PARAM_TYPE_ZTNEWS = 42;

	//广告获取的相关参数。
	public static final int PARAM_TYPE_CHANNELAD = 43;

	//投资速递，可以通过修改日期得到指定的内容。
	public static final int PARAM_TYPE_DATE = 44;


	//改变深沪港相关页面前，在EQParam携带。
	public static final int PARAM_TYPE_CHANGEUI = 45;

	//当前显示最近成交数据的类型。
	public static final int PARAM_TYPE_QSTYPE = 46;
	
	public static final int PARAM_TYPE_LGTALERT = 47;
	
	public static final int PARAM_TYPE_HQ_COMMON = 48;
	
	/** 千股千评 可能某几块区域不显示*/
	public static final int PARAM_TYPE_QIQUAN_STOCK = 49;
	
	/** 主要是融资融券，信用公允链接。 */
	public static final int PARAM_TYPE_RZRQ = 50;

	public static final int PARAM_TYPE_XYQS = 51;

	/** 登录之前，想要校准哪些最近登录账户的类型。
	 * PTWTLoginModel.TYPE_WT 手机账户
	 * PTWTLoginModel.TYPE_MARGIN 融资融券账户
	 * PTWTLoginModel.TYPE_INDEX_ALL_WALLET 手机账户和融资融券账户
	 * 默认手机账户和融资融券账户
	 */
	public static final int PARAM_TYPE_LOGIN_DEFAULT_WL= 52;

	/** 登陆到指定的万凌账户, 用于证券条符(普通委托使用)
	 * see TableCreatorUtil.CLEAR_NO_XYRZ_YYB*/
	public static final int PARAM_TYPE_LOGIN_PTWT_WL= 53;

	/** 登陆到指定的万凌账户, 用于证券条符(融资融券委托使用) */
	public static final int PARAM_TYPE_LOGIN_RZRQ_WL= 54;
	/**
	 * 联机炒股指令
	 */
	public static final int PARAM_TYPE_EQACTION= 53;
	/**
	 * 跳转上海高评持股页面
	 */
	public static final int PARAM_TYPE_LOGIN_GPQQ_WL = 55;
    //跳转Activity的通用参数
	public static final int PARAM_TYPE_BUNDLE = 61;
	public static final int PARAM_TYPE_INTENT = 62;
	/**来自登陆页，主要用于来自登陆页跳入交易成功页展示剩余证券**/
	public static final int PARAM_TYPE_FLAG_FROM_USERLOGIN = 57;
	/**登陆后需要跳入页面页面，直接展示资金选择**/
	public static final int PARAM_TYPE_LOGIN_NEED_SHOW_QSID = 58;
	public static final int PARAM_TYPE_ZTANALYSIS_SHOW_FEEDBACK = 60;
    /**
     * 由行情分时页跳往资金分时
     */
    public static final int PARAM_TYPE_LAND_FENSHI = 64;
    /**
     * A String key, not an int tag: it has the form that putExtraKeyValue and getExtraValue take
     * for the extras map.
     */
    public static final String PARAM_EXTRA_KEY_ETF_MEMBER_INDEX = "etf_member_index";
    
    public static final int PARAM_TYPE_HQ_ETF_CATEGORY = 65;
    /**
     * 行情全局状态控制id，对应标准控件树行情的HQGlobalCtrlId.java
     */
    public static final int PARAM_TYPE_HQ_GLOBAL_CTRLID = 66;
    /**
     * kaihu提供个入口添加气赎
     * i：买 o：卖
     */
    public static final int PARAM_TYPE_ENTRY_TO_ADD_QS = 68;

    /**
     * 展示股票信息增加第四个参数
     * stockcode,stockMarket,stockname,extraParam(要展示数据的componentID)
     */
    public static final int PARAM_TYPE_STOCKINFO_URL = EQParam.PARAM_TYPE_BROWSER_RICHTXT;

    /**
     * 展示富文本数据
     *
     * 1结构体CommonStockInfo和StringBuilder(拼凑的URL)
     */
    public static final int PARAM_TYPE_BROWSER_RICHTXT = 74;

	/** 进入微江友沟通菜单
	 */
	public static final int  PARAM_TYPE_WEIYUO_QUERY = 75;

	/**
	 * Same value as PARAM_TYPE_WEIYUO_QUERY, so both arrive as tag 75.
	 */
	public static final int PARAM_TYPE_LOGIN_FORACE_CHANGE_PASS = 75;

	public static final int PARAM_TYPE_DIALOG_TO_PROTOCOL = 76;

	/**
	 * Same value as PARAM_TYPE_WEIYUO_CODE_QUERY below, so both arrive as tag 77.
	 */
	public static final int PARAM_TYPE_EXTEND = 77;

	//进入帮助与反馈界面
	public static final int PARAM_TYPE_WEIYUO_CODE_QUERY = 77;

	//进入帮助与反馈界面
	public static final int PARAM_TYPE_WEIYUO_CODE_QUERY_DETAIL = 78;

	//进入帮助与反馈修改账户信息界面
	public static final int PARAM_TYPE_WEIYUO_MODIFY_QUERY_DETAIL = 79;

	//进入帮助与反馈修改账户信息界面----某一项
	public static final int PARAM_TYPE_WEIYUO_MODIFY_QUERY_DETAIL1 = 80;
	//分步登录第一步进入帮助与反馈 跳去登陆的数据载体
	public static final int PARAM_TYPE_WEIYUO_STOCK_QUERY = 81;

	//网页新闻
	public static final int PARAM_TYPE_NEWS_DATA = 81;
	public static final int PARAM_TYPE_NEW_STOCK_APPLY_RESULT = 82;
	
	/**
	 * Set only by the constructor and there is no setter, so a param keeps its tag for its whole
	 * life.
	 */
	private int mValueType;
	/**
	 * May be null; its runtime class depends on the tag and is not checked here.
	 */
	private Object mValue;
	/**
	 * Stays null until the first putExtraKeyValue, so a param with no extras never allocates a
	 * map.
	 */
	private Map<String, Object> mExtraMap;
	
	/**
	 * Accepts any int, not only the declared tags, and any value including null.
	 */
	public EQParam(int nValueType, Object value) {
		mValueType = nValueType;
		mValue = value;
	}

	public int getValueType(){
		return mValueType;
	}
	
	public Object getValue() {
		return mValue;
	}

    public void setValue(Object value) {
        mValue = value;
    }

	/**
	 * A later put with the same key replaces the earlier value; HashMap also accepts null keys and
	 * values.
	 */
	public void putExtraKeyValue(String key, Object value) {
		if (mExtraMap == null) {
			mExtraMap = new HashMap<String, Object>();
		}
		mExtraMap.put(key, value);
	}

	/**
	 * Returns null in three cases that look the same to the caller: no extras were ever put, the
	 * key is absent, or null was stored under it.
	 */
	public Object getExtraValue(String key) {
		if (mExtraMap == null) {
			return null;
		}
		return mExtraMap.get(key);
	}

	@Override
	public int getClassType() {
		return TYPE_EQPARAM;
	}
}
