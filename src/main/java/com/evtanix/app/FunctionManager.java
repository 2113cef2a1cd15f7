/*
 * Loads integer feature switches and rewires layout resource ids for the app. initFunction first
 * reads function.properties from the application assets into a static Properties table that every
 * instance shares. It then parses a function.xml document and, for each matching function and
 * layout pair, writes a resolved layout resource id into LayoutInflaterFactory.ID. getProperty
 * answers a switch lookup in a fixed order: a QsConfigManager value other than -1 wins, then a
 * numeric entry from the properties table, then the caller's default. The string constants at the
 * bottom are the keys passed to those lookups. Until initFunction has loaded the table, only
 * QsConfigManager values or defaults come back.
 */
package com.evtanix.app;

import android.content.Context;

import com.evtanix.android.ui.LayoutInflaterFactory;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.AppUtil;
import com.evtanix.util.Log;
import com.evtanix.util.config.FileConfig;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 功能管理 一些标志性，功能性的开关 不仅限于此功能管理。
 * 将所有功能的控制集中到此类中
 * 
 */
public class FunctionManager
{
	/**
	 * Tag for the Log.d calls that trace every start and end event while xmlParsar walks the XML
	 * document.
	 */
	public final static String TAG = "FunctionManager";
	/**
	 * 功能启用，数值为1
	 */
	public static final int FUNCTION_ON = 1;

	/**
	 * 功能不启用，数值为0
	 */
	public static final int FUNCTION_OFF = 0;

	/**
	 * log tag
	 */
	public final static String LOG_TAG = "FunctionManager";

	/**
	 * 功能启用的属性文件
	 */
	private String funcConfig = "function.properties";

	/**
	 * 存放功能启用的属性类
	 */
	private static Properties properties;

	/**
	 * 环境上下文
	 */
	private Context context;

	/**
	 * Takes the context from AppUtil. xmlParsar needs that context to open function.xml when no
	 * config manager exists, and to resolve layout names into resource ids.
	 */
	public FunctionManager()
	{
		context = AppUtil.getContext();
	}

	/**
	 * Uses the caller's context for the same file opening and resource lookups that xmlParsar
	 * performs, in place of the AppUtil one.
	 */
	public FunctionManager(Context context)
	{
		this.context = context;
	}

	/**
	 * 初始化功能
	 * 
	 */
	public void initFunction()
	{
		// The properties table is loaded first and the XML is parsed second. The two steps share
		// no data, so the order only affects which runs first. initConfig's true or false result
		// is dropped, so a failed properties load does not stop the layout rewiring.
		initConfig();
		xmlParsar();
	}

	/**
	 * 读取配置文件中的功能标志 初始化功能
	 */
	private boolean initConfig()
	{
		InputStream in = null;
		try
		{
			// With no HexinApplication there are no assets to open. The method returns true
			// without touching the static table, so any table loaded earlier stays in place, and a
			// table never loaded stays null.
			if (HexinApplication.getHxApplication() == null)
			{
				return true;
			}
			in = HexinApplication.getHxApplication().getAssets().open(funcConfig);
			// A fresh table is created before loading. Because the field is static, a successful
			// reload replaces the switches seen by every FunctionManager instance, not just this
			// one.
			properties = new Properties();
			properties.load(in);
		}
		catch (IOException e)
		{
			// On a read or parse failure the shared table is cleared. A half-loaded table is never
			// consulted, and getProperty falls straight through to its default.
			properties = null;
			return false;
		}
		finally
		{
			// The asset stream is closed on every path, including the early return and the
			// exception path. Errors raised while closing are swallowed so they cannot override
			// the method's result.
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (IOException e)
				{
				}
			}
		}
		// Reached only after the asset was opened and loaded without an IOException.
		return true;
	}

	/**
	 * Description 用此方法获得到的属性一定要给默认值，防止qsConfig没有初始化
	 */
	public int getProperty(String key, int defaultvalue)
	{
		// The QsConfigManager value takes precedence over the bundled properties file. For
		// example, if it returns 0 for a key that function.properties sets to 1, the caller gets
		// 0. Only the exact value -1 is treated as "no override", so a switch can never be forced
		// to -1 through QsConfigManager.
		int qsConfigValue = QsConfigManager.getInstance().getValueByKey(key);
		if (qsConfigValue != -1)
		{
			return qsConfigValue;
		}
		// The table is null before initFunction runs, after a failed load, or when no
		// HexinApplication existed on the first load. In each of those cases the lookup skips to
		// the default.
		if (properties != null)
		{
			String value = properties.getProperty(key);
			if (value != null)
			{
				try
				{
					// The stored text must be a plain integer. For example, "1" yields 1
					// (FUNCTION_ON) and "0" yields 0 (FUNCTION_OFF). Text such as "on", or "1"
					// followed by a trailing space (Properties keeps trailing whitespace in
					// values), fails to parse and yields defaultvalue.
					return Integer.parseInt(value);
				}
				catch (NumberFormatException e)
				{
					return defaultvalue;
				}
			}
		}
		// Covers a missing table or a key absent from the table. The caller's default is the final
		// answer.
		return defaultvalue;
	}

	/**
	 * Callers read a switch under these names too; each is getProperty.
	 */
	public int getFunctionValue(String key, int defaultvalue)
	{
		// Adds no logic of its own, so the override order and default handling are identical to
		// getProperty's.
		return getProperty(key, defaultvalue);
	}

	public int getInt(String key, int defaultvalue)
	{
		return getProperty(key, defaultvalue);
	}

	public int getValue(String key, int defaultvalue)
	{
		return getProperty(key, defaultvalue);
	}

	public int getIntValue(String key, int defaultvalue)
	{
		return getProperty(key, defaultvalue);
	}

	public int getConfigValue(String key, int defaultvalue)
	{
		return getProperty(key, defaultvalue);
	}

	/**
	 * 解析function.xml，把功能使用的布局资源id写入LayoutInflaterFactory.ID
	 */
	private void xmlParsar()
	{
		// Parser creation failure is only printed. The method continues with a null parser rather
		// than returning here.
		XmlPullParser parser;
		try
		{
			parser = XmlPullParserFactory.newInstance().newPullParser();
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
			parser = null;
		}
		// The XML source depends on whether the app frame has a config manager. If it does, its
		// data stream numbered 13 is used. If not, function.xml is opened through FileConfig with
		// this object's context. Either way the stream is read as UTF-8 by the parser below.
		DataInputStream in = AppEntryHolder.getEQAppFrame().getConfigManager() != null
				? AppEntryHolder.getEQAppFrame().getConfigManager().getDataInputStream(13)
				: new DataInputStream(FileConfig.openFileInputStream(context, "function.xml"));
		try
		{
		try
		{
			// An input error is only printed. Whatever state the parser is left in, the event loop
			// below still runs.
			parser.setInput(in, "UTF-8");
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
		}
		int eventType;
		try
		{
			eventType = parser.getEventType();
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
			// If the first event cannot be read, treating it as START_DOCUMENT lets the loop
			// proceed to parser.next(). That call either advances normally or ends the loop
			// through its own error handling.
			eventType = XmlPullParser.START_DOCUMENT;
		}
		// A single Function and a single Layout object are reused for the whole document. Each
		// attribute overwrites the previous value. A tag that omits an attribute therefore
		// inherits it from the earlier tag of the same name, and every layout is compared against
		// the most recently seen function tag.
		Function function = new Function();
		Layout layout = new Layout();
		while (eventType != XmlPullParser.END_DOCUMENT)
		{
			switch (eventType)
			{
				case XmlPullParser.START_DOCUMENT:
					Log.d(TAG, "start document ");
					break;
				case XmlPullParser.END_DOCUMENT:
					Log.d(TAG, "end document ");
					break;
				case XmlPullParser.START_TAG:
					Log.d(TAG, "start tag " + parser.getName());
					// All attributes of the current tag are visited. Only the names checked below
					// are recorded, and unknown attributes or other tag names are ignored.
					int attributeCount = parser.getAttributeCount();
					for (int i = 0; i < attributeCount; i++)
					{
						String attributeName = parser.getAttributeName(i);
						String attributeValue = parser.getAttributeValue(i);
						// For example, function name="a" relativeid="5" useid="2" stores
						// relativeid "5" and uselayoutid 2. A non-numeric useid makes
						// Integer.parseInt throw a NumberFormatException, which is not caught
						// here, so it leaves the method after the finally block closes the stream.
						if (parser.getName().equals("function"))
						{
							if (attributeName.equals("name"))
							{
								function.name = attributeValue;
							}
							else if (attributeName.equals("relativeid"))
							{
								function.relativeid = attributeValue;
							}
							else if (attributeName.equals("useid"))
							{
								function.uselayoutid = Integer.parseInt(attributeValue);
							}
						}
						// For example, layout id="2" name="foo_layout" stores id "2" and
						// layoutName "foo_layout". These are compared when the matching layout end
						// tag arrives.
						if (parser.getName().equals("layout"))
						{
							if (attributeName.equals("id"))
							{
								layout.id = attributeValue;
							}
							else if (attributeName.equals("name"))
							{
								layout.layoutName = attributeValue;
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					// 当前布局就是功能所使用的布局时，替换功能对应的布局资源id
					if (parser.getName().equals("layout") && Integer.parseInt(layout.id) == function.uselayoutid)
					{
						// Android resolves the layout name to a resource id within this package.
						// The lookup returns 0 when no layout of that name exists, and that 0 is
						// written as-is below.
						int identifier = context.getResources()
								.getIdentifier(layout.layoutName, "layout", context.getPackageName());
						// Each row of LayoutInflaterFactory.ID is read as a pair: column 0 is
						// matched against relativeid, and column 1 receives the resolved layout
						// id. With relativeid "5", a row {5, x} becomes {5, identifier}. Only the
						// first matching row changes, because of the break. If no row matches, the
						// table is left untouched.
						for (int i = 0; i < LayoutInflaterFactory.ID.length; i++)
						{
							if (Integer.parseInt(function.relativeid) == LayoutInflaterFactory.ID[i][0])
							{
								LayoutInflaterFactory.ID[i][1] = identifier;
								break;
							}
						}
					}
					// The end-tag log runs for every end tag, whether or not a replacement was
					// made.
					Log.d(TAG, "end tag " + parser.getName());
					break;
				default:
					break;
			}
			try
			{
				// Advancing errors of either kind end the loop by forcing END_DOCUMENT. A
				// malformed document stops parsing early, but any ID rows already rewritten keep
				// their new values.
				eventType = parser.next();
			}
			catch (XmlPullParserException e)
			{
				e.printStackTrace();
				eventType = XmlPullParser.END_DOCUMENT;
			}
			catch (IOException e)
			{
				e.printStackTrace();
				eventType = XmlPullParser.END_DOCUMENT;
			}
		}
		}
		finally
		{
			// The stream is closed whether the loop finished, stopped early, or was left by an
			// uncaught parse exception. Close errors are ignored.
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (IOException e)
				{
				}
			}
		}
	}

	/**
	 * Scratch holder for the attributes of the latest layout tag. The id is kept as text and
	 * converted to an int only at the layout's end tag.
	 */
	class Layout
	{
		String id;
		String layoutName;
	}

	/**
	 * Scratch holder for the attributes of the latest function tag. relativeid picks the row of
	 * LayoutInflaterFactory.ID to change, and uselayoutid picks which layout tag supplies the new
	 * resource id.
	 */
	class Function
	{
		String name;
		String relativeid;
		int uselayoutid;
	}

	/**
	 * 下面是功能开关的键名，通过getProperty读取对应的配置值
	 */
	public static final String IS_GANGMEI_TRADE_SUPPORT = "is_gmtrade_support";
	/**
	 * For every key constant, the string value, not the constant name, is what QsConfigManager and
	 * function.properties are searched for. Renaming a constant leaves lookups unchanged, but
	 * editing its string changes which entry is read.
	 */
	public static final String IS_SUPPORT_GMG = "is_support_gmg";
	public static final String IS_HT = "is_ht";
	/**
	 * Through getProperty this key yields an int. A non-numeric entry for it in
	 * function.properties therefore produces the caller's default rather than the text.
	 */
	public static final String WEBVIEW_ENCODINGNAME = "webview_encodingname";
	// 分享
	public static final String SOFTWARE_SHARE_MENU = "software_share_menu";
	public static final String IS_JIAOYI_UNIT_ADAPTER = "is_jiaoyi_unit_adapter";
	public static final String IS_JINZHENG_U = "is_jinzheng_u";
	public static final String IS_KFSJJ_COMPETENCE_JUDGE = "is_kfsjj_competence_judge";

	public final static String IS_SUPPORT_GGQQ_HQ = "is_support_ggqq_hq";

	public final static String DYNAMIC_TOKEN = "dynamic_token";

	public final static String JHLC_CASH_KSQXXY_NOT_JUMP = "jhlc_cash_ksqxxy_not_jump";

	public final static String PUSH_SHOW_CLEAR_AND_PROMPT = "push_show_clear_and_prompt";
	public final static String ZXQYGZ_YXD_ZQDM = "zxqygz_xyd_zqdm";
	public final static String FUNDNAME_SINGLELINE_TYPE = "fundName_singleLine_Type";

	public final static String MICROLOAN_FOR_KCBP = "microloan_for_kcbp";
	public final static String OTC_FOR_KCBP = "otc_for_kcbp";
	public final static String IS_SUPPORT_SANBAN ="is_support_sanban";

	public final static String MICROLOAN_PERMISSION_OPEN_IS_SHOW_TOP = "microloan_permission_open_is_show_top";
	public final static String ZXQYGZ_CJQR_HIDE_XWH ="zxqygz_cjqr_hide_xwh";
	
	/**
     * 多帐号登录标志 
     */
    public static final String MULTI_ACCOUNTS_SWITCH = "multi_accounts_switch";	          // 多账户切换展示
    public final static String AUTO_CHECK_SERVER = "auto_check_server";

    public static final String SGSGPL_HYZQ_SHOW_SGSL = "xgsgpl_hyzq_show_sgsl";
    
    public final static String IS_CHUANCAI_REVISEPASSWORD = "is_chuancai_revisepassword";
    public final static String SHORT_CUT = "short_cut";
    public final static String XED_QXKT_SUCC_MUST_RETURN_TO_QXSQ = "xed_qxkt_succ_must_return_to_qxsq";
    public final static String GUZHI_FUSHIA50_ISNEED = "guzhi_fushiA50_isneed";
    public final static String HANGQING_QITA_TUISHI = "hangqing_qita_tuishi";
    /**
     * 是否区分大小写密码
     */
    public final static String PASSWORD_INPUT_CHAR = "password_input_char";
	public final static String XJB_CASH_SH_STYLE = "jhlc_cash_sh_style";
	public final static String JHLC_SGRG_SMALL_LAYOUT = "jhlc_sgrg_small_layout";

	public final static String JHLC_CONTRACT_IS_NEED_SHOW_CODE = "hjlc_contract_is_need_show_code";

	/**
	 * 部分界面样式 风险测评  合同签署 进度条
	 */
	public final static String JHLC_CONTRACT_SIGN_HIDE_PROGRESSBAR = "jhlc_contract_sign_hide_progressbar";

	public final static String JHLC_CONTRACT_SIGN_URL_GET_TYPE = "jhlc_contract_sign_url_get_type";
	public final static String JHLC_CASH_YYQX_CD_TYPE = "jhlc_cash_ksqx_cd_type";

	public final static String JHLC_CONTRACT_SIGN_RISK_TEST_TYPE = "jhlc_contract_sign_risk_test_type";
	public final static String JHLC_XYWH_NEED_JZRQ = "jhlc_xywh_need_jzrq";
	public final static String  IS_POP_QUOTATION_LOGIN_IMMEDIATE = "is_pop_quotation_login_immediate";
	
	/**
	 * 两步法操作
	 */
	public final static String MICROLOAN_SIGN_FOR_TWO_STEPS = "microloan_sign_for_two_steps";
	
	public final static String YZZZ_BUTTON_TO_DYH = "yzzz_button_to_dyh";
	public final static String YHLC_CP_RG_SUPPORT_WEB_TIP = "yhlc_cp_rg_support_web_tip";
	public final static String YHLC_CP_RG_SUPPORT_DESCRIPTION = "yhlc_cp_rg_support_description";
	public final static String YHLC_CP_CD_DAILOG_MODEL = "yhlc_cp_cd_dailog_model";
	public final static String YHLC_CP_INFO_SHOW_SEARCH = "yhlc_cp_info_show_search";
	public final static String YHLC_CP_RG_LAYOUT_MODEL = "yhlc_cp_rg_layout_model";
	public final static String YHLC_CONTRACT_SIGN_HIDE_PROGRESSBAR = "yhlc_contract_sign_hide_progressbar";
	public final static String IS_GG_SHOW_GJYJ = "is_gg_show_gjyj";
	
    /**
     * The key actually looked up is couldbuy_volumn_invisible, so a properties entry must use
     * exactly that spelling to take effect.
     */
    public static final String COULDBUY_COLUMN_VISIBLE     = "couldbuy_volumn_invisible";
    // 产品风险等级
    public final static String FXCP_IS_REQ_LEVELNAME_FIRST = "fxcp_is_req_levelname_first";
    public final static String XGSG_IS_NEW_RULES = "xgsg_is_new_rules";
    public final static String COMMUNICATION_PASS = "communication_pass";
    public final static String PUSH_AVAILABLE = "push_available";
    
    // 资金密码修改
    public final static String RZRQ_ZJMMXG = "rzrq_zjmmxg";
    
    public final static String SKIP_RZRQ_KHJY = "skip_rzrq_khjy";

    public final static String PIC_YZM_ISNEED = "pic_yzm_isneed";

    public static final String JJPHYW_CXJJXX = "jjphyw_cxjjxx";
    public static final String RISK_TEST_OR_CONTRACT_SIGN = "risk_test_or_contract_sign";
    public static final String KFJJ_SGRG_TIPWEB_TRANSFERCODE = "kfjj_sgrg_tipweb_transfercode";
    public static final String KFJJ_SGRG_ZM = "kfjj_sgrg_zm";
    
	public static final String HKSTOCK_PERMISSION_OPEN_SHOW_NOTICE_ONLY = "hkstock_permission_open_show_notice_only";
    // 历史委托查询返回详细信息
	public static final String GGT_HISTORY_QUERY_SHOW_DETAIL = "ggt_history_query_show_detail";
	
	public static final String DOUBLE_AUTHENTICATION = "double_authentication";
    public static final String GGT_PERSONAL_CAPTAL_SHOW_KQ = "ggt_personal_captal_show_kq";
    
    /**
     * @功能描述 ggt：持仓查询 显示全部
     */
    public static final String GGT_PERSONAL_CAPTAL_SHOW_ALL_ITEM = "ggt_personal_captal_show_all_item";
    
    // 港股通查询当日委托标识
    /**
     * @功能描述 ggt:当日委托查询显示平均价格。
     */
    public final static String GGT_DRWT_QUERY_SHOW_AVERAGE_PRICE = "ggt_drwt_query_show_average_price";
    
    public final static String GGQQ_REVISE_PWD_MODE = "ggqq_revise_pwd_mode";
    
    public final static String IS_GGQQ_LOGIN_NOT_APPEND_EXT = "is_ggqq_login_not_append_ext";
    public final static String HANGQING_QITA_KFSJJ = "hangqing_qita_kfsjj";
    public final static String XGSG_IS_ZJBJ_TYPE = "xgsg_is_zjbj_type";
    public final static String HANGQING_QITA_HIDE_NJ = "hangqing_qita_hide_nj";
    
    public final static String GGT_OPEN_RISK_LEVEL_IS_MATTER = "ggt_open_risk_level_is_matter";
    
    public final static String GGT_OPEN_RISK_TEST_IS_SPECIAL = "ggt_open_risk_test_is_special";
    
    public final static String GGT_TRANSACTION_SHOW_RULE = "ggt_transaction_show_rule";
    
    public final static String GGT_PERMISSION_OPEN_CONTRACT_MODE = "ggt_permission_open_contract_mode";
    
    public final static String GGT_PERMISSION_OPEN_CONTRACT_2JUMP = "ggt_permission_open_contract_2jump";
    
    public final static String GGT_PERMISSION_OPEN_NEED_ELC = "ggt_permission_open_need_elc";
    
    public static final String ETF_GPRG_IS_NEED_PRICE = "etf_gprg_is_need_price";
    
    public static final String GGT_WEITUO_TYPE_IN_SPECIAL_TIME = "ggt_weituo_type_in_special_time";
    
    public static final String GGT_TPSB_RIGHTTOP_TITLE_TZXX = "ggt_tpsb_righttop_title_tzxx";
    
    public static final String GGT_JY_FIRST_PAGE_HIDE_VOTE_AND_PERMISSION = "ggt_jy_first_page_hide_vote_and_permission";
    
    // 沪港通：交易页面没有权限的时候，去掉”开通交易“两个按钮，显示提示，”当前暂无权限，请开通交易。
    /**
     * @功能描述 "沪港通：交易页面没有权限的时候，去掉”开通交易“两个按钮，显示提示，”当前暂无权限，请开通交易。
     */
    public static final String GGT_JY_FIRST_PAGE_HIDE_PERMISSION_OPEN = "ggt_jy_first_page_hide_permission_open";
    
    public static final String IS_GGT_GSXWSB_SHOW_SERIAL_NUMBER = "is_ggt_gsxwsb_show_serial_number";

    public static final String IS_GGT_GSXW_AND_TPXX_HAVE_DATE = "is_ggt_gsxw_and_tpxx_have_date";

	/**
	 * These are int values rather than key strings, so they are compared with results instead of
	 * being passed to getProperty as keys.
	 */
	public static final int ALL_QS =10000; 		//所有的券商id
	public static final int THS =0;
	 /**
	  * A string constant stored alongside the keys. Any lookup made with it goes through the same
	  * override order as the other keys.
	  */
	 public static final String WJS ="wenjiaosuo";		//文交所 
	
	public final static String NEED_TO_QUERRY_JHLCKH_COMPANY = "need_to_querry_jhlckh_company";

	public final static String NEED_TO_QUERRY_FUND_COMPANY = "need_to_querry_fund_company";
	
	public final static String PAYMENT_SET_SHOW_SHOULD_ADD_PAY = "payment_set_show_should_add_pay";
	
	public final static String MICROLOAN_HAS_NOT_PERMISSION_OPEN_DISMISS_TYPE
		= "microloan_has_not_permission_open_dismiss_type";
	
    public static final String ZIJIN_INPUT_NEED_PASS = "zijin_inputation_need_pass";

	public final static String HAS_WANLIAN_ZIXUN_IN_FIRSTPAGE = "has_wanlian_zixun_in_firstpage";

	public static final String CONTRACT_QUERY_TIME_SELECT = "contract_query_time_select";
	
	public final static String ALLOW_WEITUO_LOGIN_MENU = "allow_weituo_login_menu";

    public static final String WT_ACCOUNT_SAVE_DIFF_SERVER_YYB = "wt_account_save_diff_server_yyb";

	public static final String KFJJ_SFFS_HIDE = "kfjj_sffs_hide";
	
	public final static String JHLC_CASH_APPOIMENT_STYLE = "jhlc_cash_appointment_style";
	
	public final static String RZRQ_XYSX_GETBY_FZHZCX = "rzrq_xysx_getby_fzhzcx";
	public final static String CAITONG_IN_FIRSTPAGE = "caitong_in_firstpage";
	public final static String BTN_JCAL = "btn_jcal";
	public final static String HANGQING_GUZHUAN_MORE = "hangqing_guzhuan_more";
	public final static String YHLC_KH_INFO_SHOW_DLG = "yhlc_kh_info_show_dlg";
	public static final String JJCD_IS_MZZQ = "jjcd_is_mzzq";

    public final static String PING_RECORD_AVAILABLE = "ping_record_available";
    public static final String IS_JHLC_CASH_PRODUCT_DATA = "is_jhlc_cash_produc_data";
    public final static String GZZQ_LINGNANCHUANGFU = "gzzq_lingnanchuangfu";
    public final static String CNJJ_IS_SHOW_SHANGXIE = "cnjj_is_show_shangxie";
    public final static String KEFU_NUMBER = "kefu_number";
    public final static String MICROLOAN_DEAL_SHOW_ADD_JJY = "microloan_deal_show_add_jjy";
    public final static String GUZHI_FUTURE_ISNEED = "guzhi_future_isneed";
    public final static String GUZHI_QITA_ISNEED = "guzhi_qita_isneed";
    public final static String JJDT_HIDE_SFFS_AND_QMLX = "jjdt_hide_sffs_and_qmlx";
    public final static String ZQHG_RZRQ_STOCK_PRICE = "zqhg_rzrq_stock_price";
    public final static String PUSH_TYPE = "push_type";
    public final static String STOCK_QUERY_NEED_REQUEST_FROM_SERVER = "stock_query_need_request_from_server";
    public final static String PTJY_EQUALS_YYB_ACCOUNT = "ptjy_equals_yyb_account";
    public final static String KFSJJ_DQLC_LAYOUT_MODEL = "kfsjj_dqlc_layout_model";
    
    public final static String PUSH_SHOWDIALOG_INTRO = "push_showdialog_intro";
    public final static String XGSG_HAS_ONEKEY_PURCHASE = "xgsg_has_onekey_purchase";
    public final static String XGSG_SG_PRICE_EDITABLE = "xgsg_sg_price_editable";
    /**
     * The key read for this switch is weixin_share, not a name derived from the constant.
     */
    public final static String OPEN_WEIXIN = "weixin_share";
	public final static String CAN_LOGINANDREGISTER_CLOSE = "can_loginandregister_close";
	public final static String HAS_TIME_ZZLSQUERY = "has_time_zzlsQuery";
    public final static String WEITUO_HBJJ_JJSG_INPUTTYPE = "weituo_hbjj_jjsg_inputtype";
    public final static String MICROLOAN_WO_HUANKUAN_WL = "microloan_wo_huankuan_wl";
    public final static String GANGMEI_IS_SUPPORT_GAIDAN = "gangmei_is_support_gaidan";
    public final static String LUANCH_CHECK_UPDATE = "luanch_check_update";
    public final static String SHOW_AUTHENTICODE = "show_authenticode";
    public final static String GGQQ_SHIJIA = "ggqq_shijia";
    public final static String ISSHOW_USERNAME_RECORD = "isshow_username_record";
    public static final String XGSG_PL_USE_PSQY = "xgsg_pl_use_psqy";
    public final static String ZTZX_IN_FIRSTPAGE = "ztzx_in_firstpage";
    
    public final static String XJB_YXWH_STATUS_DYNAMIC = "xjb_xywh_status_dynamic";
    
    public final static String LEFT_LOGO = "left_logo";
    public final static String INDEX_BAR_LOGO = "index_bar_logo";

	public final static String SYSTEM_CHECK_UPDATE = "system_check_update";
	public final static String QITA_GMARKET_ISNEED = "qita_Gmarket_isneed";
    public final static String WEITUO_XJB_YYQK_KYYY_ISNEED = "weituo_xjb_yyqk_kyyy_isneed";
    public static final String ETF_WX_GPRG_SX_CAN_ZERO = "etf_wx_gprg_sx_zero";
    public static final String XGSG_JKSZ_REQ_DIFFER = "xgsg_jksz_req_differ";
	public final static String WEITUO_RZRQ_HIS_QUERY_TYPE = "weituo_rzrq_his_query_type";

	public final static String WT_RZRQ_DBPZR_TABLE = "wt_rzrq_dbpzr_table";
	public final static String RZRQ_LOGIN_NEED_HT_COMFIRM ="rzrq_login_need_ht_comfirm";
	public final static String CURRENCY_CHICHANG="currency_chichang";
	public final static String SHVOTE_SUPPORT_TIMEPICKER = "shvote_ytp_support_timepicker";

	public final static String ZJHQ_IS_MX = "zjhq_is_mx";

	public final static String CONTRACT_WEB_SIGN_QUANSHANG = "contract_web_sign_quanshang";
	public final static String MICROLOAN_STOCK_LIST_HK_TYPE = "microloan_stock_list_hk_type";
	public static final String USER_THREE_CONNECT = "user_three_connect";
	public final static String SJ_ADDRESS_CONNECT_SPECIFY ="get_specify_address";
	public static final String IS_START_UNINSTALL_FEEDBACK ="is_start_uninstall_feedback";
	public final static String QS_NAME = "qs_name";
	public final static String QS_TYPE="qs_type";

	public static final String COMMON_IS_SLIDE = "is_common_transaction_slide_list";

	public static final String MICROLOAN_STOCK_LIST_ZYGS_SHOW = "microloan_stock_list_zygs_show";
	public final static String OTC_KH_FXCP = "otc_kh_fxcp";
	public final static String OTC_SH_BTN_SHOW = "otc_sh_btn_show";
	public final static String RZRQ_ZJHQ_IS_SHOW_ABHQ = "rzrq_zjhq_is_show_abhq";
	public final static String ZQHG_RZRQ_SHOW_ALL_AMOUNT = "zqhg_rzrq_show_all_amount";

	public final static String IS_NEWS_TEST_URL = "is_news_test_url";
    public final static String BANKUAI_ZIXUAN_SHOW_ZJLX = "bankuai_zixuan_show_zjlx";
    
    public static final String RZRQ_MQHK_IS_SHOW_ZDHK = "rzrq_mqhk_is_show_zdhk";
	public static final String RZRQ_MQHQ_IS_SHOW_ZDHQ = "rzrq_mqhq_is_show_zdhq";
	public static final String IS_RZRQ_LOGIN = "is_rzrq_login_style";
	public static final String IS_MZ_GGQQ_LOGIN_MODE = "is_mz_ggqq_login_mode";
	public static final String IS_MZ_GGQQ_YYZZ_MODE = "is_mz_ggqq_yyzz_mode";
	public static final String SHOW_DISCLAIMER = "show_disclaimer";
	public final static String IS_AUTOTEST = "is_autotest";
	public final static String NORMAL_ACCOUNT_LOGIN_AFTER_RZRQ = "normal_account_login_after_rzrq";
	public final static String SHOW_OR_HIDE_AD = "show_or_hide_ad";
	public final static String PTWT_LSCJ_LIST_SORT = "ptwt_lsct_list_sort";
	public final static String WT_CNJJ_QUERY_GPCC = "wt_cnjj_query_gpcc";
	public final static String JYZQ_WT = "jyzq_wt";
	public static final String RZRQ_RZMR_IS_SHOW_CHICANG = "rzrq_rzmr_is_show_chicang";
	public static final String HAS_TO_HBJJ_REQUEST = "has_to_hbjj_request";
	public static final String RZRQ_ZCFZ_IS_ZHONGTOU = "rzrq_zcfz_is_zhongtou";
	public static final String RZRQ_SHIJIA = "rzrq_shijia";
	public static final String RZRQ_HYZQ_IS_MAX_DAY_FROM_NET = "rzrq_hyzq_is_max_day_from_net";
	public static final String JJFC_HB_NEED_GDZH = "jjfc_hb_need_gdzh";
	public static final String JJFC_HB_NEED_JJXX = "jjfc_hb_need_btn_jjxx";
	public static final String DYH_HIDE_ZZLS_DATE = "dyh_hide_zzls_date";
	public static final String RZRQ_MQHK_LSIT_TYPE = "rzrq_mqhk_list_type";
	public static final String RZRQ_HY_QUERY_DATE_COMPONENT = "rzrq_hy_query_has_date_component";
	public static final String RZRQ_ZJHK_IS_SHOW_ZHONGTOU = "rzrq_zjhk_is_show_zhongtou";
	public static final String RZRQ_ZJHK_IS_SHOW_ABHK = "rzrq_zjhk_is_show_abhk";
	//交易模板切换
	public static final String WEITUO_FIRST_PAGE_NEW = "weituo_first_page_new";
	public static final String OPEN_CJTJ_MENU = "open_cjtj_menu";
	public final static String MY_ZHUANQU_MENU = "my_zhuanqu_menu";
	public static final String HAGNQING_HUSHEN_SHOW_ZDFXBTN = "hangqing_hushen_show_zdfxbtn";
	public static final String FXJSGP_JYQX = "fxjsgp_jiaoyiquanxian";

	public static final String MESSAGE_VIEW_TYPE_CC = "message_view_type_cc";
	public final static String PT_JIAOYI_PRICE_PICTURE_ADAPTER = "pt_jiaoyi_price_picture_adapter";
	public static final String XGSG_HAS_CHICANG_COMPONENT = "xgsg_has_chicang_component";

	public static final String IS_NEED_JUDGE_DOUBLE_APK = "is_need_judge_double_apk";

	public static final String ZRT_CJ_YXWT_LIMITED_DATE_ONLY = "zrt_cj_yxwt_limited_date_only";
	public final static String RZRQ_WCHMX_DATEPICKER_ISNEED = "rzrq_wchmx_datepick_isneed";

	public final static String RZRQ_ZRT_KYYBD_PAGE_TYPE = "rzrq_zrt_kyybd_page_type";
	public final static String YZZZ_JUMP2_DYH = "yzzh_jump2_dyh";
	public final static String RZRQ_ZRT_PAGE_TYPE = "rzrq_zrt_page_type";
	public final static String RZRQ_YCHMX_SHOW_DATE = "rzrq_ychmx_show_date";

	public static final String HANGQING_IS_SUPPORT_GGT = "hangqing_is_support_ggt";
	public static final String ZJHK_ABHK_FZJE_NEED_PLUS = "zjhk_abhk_fzje_need_plus";
	public static final String ZJHK_ABHK_FZZJE = "zjhk_abhk_fzzje";
	public final static String RZRQ_WETUO_OUT_ON_LIST = "rzrq_weituo_out_on_list";
	public final static String RZRQ_YZZZ_BNAK_CURRENCY_NEED = "rzrq_yzzz_bank_currency_need";
	public static final String LOGIN_BUTTON = "login_button";
	public final static String GGQQ_XQ_AUTO_OPEN_OR_NOT = "ggqq_xq_auto_open_or_not";
    public final static String WEITUO_CLEARING_TIP_ONCE = "weituo_clearing_tip_once";
    public final static String YHLC_DZHT_XYCX = "yhlc_dzht_xycx";
    public final static String YHLC_DZHT_DZHTYDS = "yhlc_dzhtqs_cxdzhtyds";
    public static final String YHLC_CONTRACT_SIGN_SUPPORT_DOWNLOAD = "yhlc_contract_sign_support_download";

	public static final String SHOW_OR_HIDE_TOUTIAO_AD = "show_or_hide_toutiao_ad";
	public final static String RZRQ_GHRQFY_IS_ABGY = "rzrq_ghrqfy_is_abgy";
	public final static String WT_OTC_DZHT_ONE_DEAL_ONE_PAGE = "wt_otc_dzht_one_deal_one_page";     //otc电子合同一笔交易一个页面
    public final static String MICROLOAN_REPAYMENT_INTERESTONLY = "microloan_repayment_interestonly";   //微贷，归还仅计息
	public static final String CHANGE_LOGIN_TYPE = "change_login_type";
    public final static String WEITUO_LOGIN_QUERY_RISKTEST = "weituo_login_query_risktest";
    public final static String WEITUO_LOGIN_JUDGE_RISK_LEVEL = "weituo_login_judge_risk_level";
    public static final String RIGHT_LOGO = "right_logo";
    public static final String PUSH_SHOW_DIALOG_BY_S_LEVEL = "push_show_dialog_by_s_level";
    public static final String SHOW_CUSTOM_SERVICE = "show_custom_service";
    public static final String GGQQ_QQQZMN_MENU = "ggqq_qqqzmn_menu";
	public final static String IS_KFSJJ_KAIHU_INFO = "is_kfsjj_kaihu_info";
	public final static String GGQQ_POSITION_CONSTRACT_RISK = "ggqq_position_contract_risk";
    public final static String GGQQ_FENSHI_ADAPTER = "ggqq_fenshi_adapter";
	public final static String GGQQ_SEKECTED_CONTRACT_RISK = "ggqq_selected_contract_risk";

    public final static String SHOW_RESETBUTTON_TYPE = "show_resetButton_Type";

	public final static String FORGET_VISIBLE ="forget_visible";

    public static final String ZXQYGZ_LIMTI_XWH_ZH = "zxqygz_limit_xwh_zh";

    public final static String MICROLOAN_HAS_FUND_USE = "microloan_has_fund_use";
    public final static String MICROLOAN_SERVER_MODE ="microloan_server_mode";

    public static final String ABOUT_US_SHOW_VERSION = "aboutus_showversion";
    public static final String BANNER_AD_SHOW_OR_HIDE = "banner_ad_show_or_hide";
    public static final String DYH_HIDE_CURRENCY = "dyh_hide_currency";
    public static final String ETF_WX_GPRG_CODE_TYPE = "etf_wx_gprg_code_type";
    public static final String ETF_WX_GPRG_WEITUO_QUERY_TYPE = "etf_wx_gprg_weituo_query_type";
    public static final String FIRSTPAGE_SHOWNOTICE_EVERYTIME = "firstpage_shownotice_everytime";
    public static final String HIDE_CHARGE_INDEX = "hide_charge_index";
    public static final String HISTORY_QUERY_IS_LIMIT = "history_query_is_limit";
    public static final String HUACHUANG_IN_FIRSTPAGE = "huachuang_in_firstpage";
    public static final String IS_CHANGCHENG_PASSWORDSTYLE = "is_changcheng_passwordstyle";
    public static final String IS_FETCH_QUESTION_DYNAMIC = "is_fetch_question_dynamic";
    public static final String IS_GET_DBPHCSL_FROM_QUERY = "is_get_dbphcsl_from_query";
    public static final String IS_GGTGSXWSB_REQ = "is_ggtgsxwsb_req";
    public static final String IS_GGTRIQI = "is_ggtriqi";
    public static final String IS_GGTTPSB_FILTER_SAME_GGBH = "is_ggttpsb_filter_same_ggbh";
    public static final String IS_GGTTPSB_REQ = "is_ggttpsb_req";
    public static final String IS_GGTXIANJIAPAN = "is_ggtxianjiapan";
    public static final String IS_GUODU_JJKH = "is_guodu_jjkh";
    public static final String IS_GUOJIN = "is_guojin";
    public static final String IS_HIDE_GSXHSB_CX = "is_hide_gsxhsb_cx";
    public static final String IS_HIDE_SANBAN_IN_QITA = "is_hide_sanban_in_qita";
    public static final String IS_INVESTOR_PROTECT = "is_investor_protect";
    public static final String IS_JHLC_CASH_PRODUCT_MONEY = "is_jhlc_cash_produc_money";
    public static final String IS_JHLC_COMPETENCE_JUDGE = "is_jhlc_competence_judge";
    public static final String IS_JHLC_HTJY_WEB = "is_jhlc_htjy_web";
    public static final String IS_JIANGHAI_CONTRACT_SIGN = "is_jianghai_contract_sign";
    /**
     * The key read is kaihu_in_firstpage, so the configuration entry must use that name.
     */
    public static final String IS_KAIHU = "kaihu_in_firstpage";
    public static final String IS_KFSJJ_KAIHU_WEB = "is_kfsjj_kaihu_web";
    public static final String IS_LIMIT_PASSWORD_NUMS = "is_limit_password_nums";
    public static final String IS_LOGLOCAL = "is_loglocal";
    public static final String IS_PHONE_NUM_VERIFY = "is_phone_num_verify";
    public static final String IS_POP_QUOTATION_LOGIN = "is_pop_quotation_login";
    public static final String IS_PRICE_LEGAL = "is_price_legal";
    public static final String IS_QS_WEB_UPGRADE = "is_qs_web_upgrade";
    public static final String IS_REQUEST_FORUM = "is_request_forum";
    public static final String IS_SHOW_FIRSTPAGE_AD = "is_show_firstpage_ad";
    public static final String IS_SHOW_FZAMOUNT = "is_show_fzamount";
    public static final String IS_SHOW_RIGHT_AD_TYPE = "is_show_right_ad_type";
    public static final String IS_SUPPORT_HGT = "is_support_hgt";
    public static final String IS_SUPPORT_HGT_WDMMHQ = "is_support_hgt_wdmmhq";
    public static final String IS_SUPPORT_MULTI_ACCOUNT = "is_support_multi_account";
    public static final String IS_SUPPORT_ZHENGGU = "is_support_zhengu";
    public static final String IS_SYWG_LOGIN_STYLE = "is_sywg_login_style";
    public static final String IS_XINAN_CONTARCTSIGN = "is_xinan_contractsign";
    public static final String IS_YZZZ_SIGN_AGREEMENT = "is_yzzz_sign_agreement";
    public static final String IS_ZHESHANG_STYLE = "is_zheshang_style";
    public static final String IS_ZXJT = "is_zxjt";
    public static final String JJDT_BY_IS_ONLY_DTJE_EDITEABLE = "jjdt_by_is_only_dtje_editable";
    public static final String JJDT_DJ_IS_STRART_DATE_EDITEABLE = "jjdt_dj_is_start_date_editable";
    public static final String JJPHYW_FIRSTPAGE_QUERY_SJWT = "jjphyw_first_query_sjwt";
    public static final String JJPHYW_QUERY_IS_LIMIT = "jjphyw_query_is_limit";
    public static final String KAIHU_JIUZHOU_IN_FIRSTPAGE = "kaihu_jiuzhou_in_firstpage";
    public static final String KAIHU_YINTAI_IN_FIRSTPAGE = "kaihu_yintai_in_firstpage";
    public static final String KFSJJ_JJDT_DJ_ARRAY_IS_ALTER = "kfsjj_jjdt_dj_array_is_alter";
    public static final String KFSJJ_JJDT_PZDM_SHOW = "kfsjj_jjdt_pzdm_show";
    public static final String KFSJJ_SGRG_SFKBJ = "kfsjj_sgrg_sfkbj";
    public static final String LEVEL_2_TITTLE = "level_2_tittle";
    public static final String LOF_NEED_JJXX = "lof_need_jjxx";
    public static final String MICROLOAN_ALERT_WEITUOCHICANG = "microloan_alert_weituochicang";
    public static final String MICROLOAN_FEE_SEPERATE = "microloan_fee_seperate";
    public static final String MICROLOAN_FUNDUSE_PRODUCTNAME_ISLINK = "microloan_funuse_productname_islink";
    public static final String MICROLOAN_FUND_HAS_ADDITION_BTN = "microloan_fund_has_addition_btn";
    public static final String MICROLOAN_PERMISSION_OPEN_NEED_CHECK = "microloan_permission_open_need_check";
    public static final String MICROLOAN_PERMISSION_OPEN_NOT_SUPPORT = "microloan_permission_open_not_support";
    public static final String MICROLOAN_TITLE_TRANSFORM_BY_PAGENAVI = "microloan_title_transform_by_pagenavi";
    public static final String MICROLOAN_VERIFICATION_RESULT_JUMPWAY = "microloan_verification_result_jumpway";
    public static final String MICROLOAN_VERIFICATION_RESULT_RULE = "microloan_verification_result_rule";
    public static final String MICROLOAN_ZJYT_MODE = "microloan_zjyt_mode";
    public static final String ONLY_RENMINBI = "is_only_renminbi";
    public static final String PTWT_SHIJIA = "ptwt_shijia";
    public static final String PTWT_SHIJIA_SUC_CLEAR = "ptwt_shijia_suc_clear";
    public static final String QS_NEW_LOGIN_REGISTER = "qs_new_login_register";
    public static final String REGISTER_BUTTON_FOR_WEB = "register_button_for_web";
    public static final String RESTRICT_RZRQ_PASS_LENGTH = "restrict_rzrq_pass_length";
    public static final String RZRQ_DBPZC_ACCOUNT_SELECTABLE = "rzrq_dbpzc_account_selectable";
    /**
     * Lookups with this constant search for gzzq_rzrq_fzchcx in both sources.
     */
    public static final String RZRQ_DEBTQUERY_DATE_TYPE = "gzzq_rzrq_fzchcx";
    public static final String RZRQ_HYZQ_IS_EXTENTION_DAY_EDITABLE = "rzrq_hyzq_is_extention_day_editable";
    public static final String RZRQ_HYZQ_TIP_REQUEST = "rzrq_hyzq_tip_request";
    public static final String RZRQ_IS_GZZQ = "is_gzzq";
    public static final String RZRQ_RELOGIN_LOG = "rzrq_relogin_log";
    public static final String RZRQ_TRANSACTION_SHIJIA_KEEP_CHECK = "rzrq_transaction_shijia_keep_checked";
    public static final String SEND_CONFIG_ANYWAY = "send_config_anyway";
    /**
     * Like every key here, a QsConfigManager value of -1 for session_type falls through to the
     * properties file and then to the default.
     */
    public static final String SESSION_TYPE = "session_type";
    public static final String SHOW_WT_RZRQ_ON_FIRSTPAGE = "show_wt_rzrq_on_firstpage";
    public static final String SYSTEM_AVAIBLE_HOTRECOMMEND = "system_avaible_hotCommond";
    public static final String SYSTEM_AVAIBLE_HXRECOMMEND = "system_avaible_hxCommond";
    public static final String SYSTEM_CONFIG_MODIFY = "system_config_modify";
    public static final String TRANSACTION_REFRESH_BUTTON = "transaction_refresh_button";
    public static final String V2_REVIEW = "v2_review";
    public static final String WEITUO_BJHG_WTSG_INPUTTYPE = "weituo_bjhg_wtsg_inputtype";
    public static final String WEITUO_BJHG_WTSG_ZDXZTYPE = "weituo_bjhg_wtsg_zdxztype";
    public static final String WEITUO_LOGIN_ACCOUNT_LENGTH = "weituo_login_account_length";
    public static final String WEITUO_LOGIN_ALERT_SAVE_ACCOUNT = "weituo_login_alert_save_account";
    public static final String WEITUO_LOGIN_COMMAND_IS_SELECTBOX_STYLE = "weituo_login_command_is_selectbox_style";
    public static final String WEITUO_LOGIN_JUDGE_RISK_LEVEL_CANCEL_IS_QUIT = "weituo_login_judge_risk_level_cancel_is_quit";
    public static final String WEITUO_LOGIN_TO_USER_LOGIN = "weituo_login_to_user_login";
    public static final String WEITUO_RZMODE = "weituo_rzmode";
    public static final String WETUO_BJHG_WTSG_ZJKYED = "weituo_bjhg_wtsg_zjkyed";
    public static final String WETUO_BJHG_WTSG_ZJXZQX = "weituo_bjhg_wtsg_zjxzqx";
    public static final String XGSG_SGSX_ISVISIBLE = "xgsg_sgsx_isvisible";
    /**
     * Adding a new switch only needs a new key constant here plus an integer entry in
     * function.properties or QsConfigManager. getProperty needs no change, because it looks up any
     * key string.
     */
    public static final String YHLC_RG_XD_HIDE_GSMC_SHOW_JJJZ = "yhlc_rg_xd_hide_gsmc_show_jjjz";
}
