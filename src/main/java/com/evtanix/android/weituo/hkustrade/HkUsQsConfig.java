/*
 * Holds static per-broker configuration for the trading screens, keyed by string broker ids such
 * as "90003". Two maps, broker info and first-page entries, are built lazily on the first lookup
 * and then shared by every caller; calling an init method again replaces the map. The predicate
 * methods compare the current broker id against the id constants. That id comes either from the
 * last selected GMG account or from HKUSTradeUtils. The action factories look the broker up,
 * branch on its id, and return an EQGotoFrameAction whose EQGotoParam carries a browser entity and
 * sometimes a request client, or null.
 */
package com.evtanix.android.weituo.hkustrade;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.android.component.RequestAndRefreshBrowserParams;
import com.evtanix.android.service.UnifyUrlManager;
import com.evtanix.android.weituo.data.WTFlagManager;
import com.evtanix.android.weituo.hkustrade.model.HKFirstPageEntry;
import com.evtanix.android.weituo.model.HkUsQSInfo;
import com.evtanix.android.weituo.yyb.BaseAccount;
import com.evtanix.android.weituo.yyb.WeituoAccountManager;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HkUsQsConfig {
	/**
	 * Maps broker id to broker info. It is null until getQsInfoByQsId or initQsInfo first runs,
	 * and each initQsInfo call rebuilds it from scratch.
	 */
	private static Map<String, HkUsQSInfo> mQSinfo;
	public static final String GK_NAME = "国京证券";
	public static final String JW_NAME = "嘉维证券";
	public static final String LH_NAME = "老虎证券";
	public static final String QS_NAME = "青石证券";
	public static final String DY_NAME = "Firstrade";
	public static final String RJ_NAME = "瑞金证券";
	public static final String CT_NAME = "财通证券";
	public static final String GF_NAME = "广发证券";
	public static final String CHT_NAME = "ChoiceTrade";
	public static final String GY_NAME = "国元证券";
	public static final String MNMG_NAME = "模拟美股";
	public static final String MNGG_NAME = "模拟港股";
	public static final String TITLETYPE = "titletype";
	public static final String PSDRELATE = "psdrelate";

	public static final int ZIJINCUNQU_WEBVIEW = 1;
	public static final int ZIJINCUNQU_VIEW = 2;
	/**
	 * Broker ids: the keys of mQSinfo and mHKFirstEntry, matched by exact string comparison
	 * against the current account's id. SH_QS and TF_QS get no info entry, so getQsInfoByQsId
	 * returns null for them.
	 */
	public static final String GK_QS = "90000";
	public static final String RJ_QS = "90001";
	public static final String CT_QS = "90002";
	public static final String QS_QS = "90003";
	public static final String JW_QS = "90004";
	public static final String LH_QS = "90005";
	public static final String GF_QS = "90006";
	public static final String DY_QS = "90007";
	public static final String MNMG_QS = "90008";
	public static final String CHT_QS = "90009";
	public static final String GY_QS = "90010";
	public static final String MNGG_QS = "90011";

	public static final String SH_QS = "90022";

	public static final String TF_QS = "90012";

	public static final String CHT_WT = "4720";
	public static final String RJ_WT = "1057";
	public static final String CT_WT = "1514";
	public static final String QS_WT = "2394";
	public static final String JW_WT = "3184";
	public static final String LH_WT = "3790";
	public static final String GF_WT = "3798";
	public static final String GK_WT = "3629";
	public static final String DY_WT = "3808";
	public static final String GY_WT = "4729";
	public static final String MNMG_WT = "4691";
	public static final String MNGG_WT = "4811";

	public static final String[] SUPPPORT_A50_QSID = { "90005" };
	/**
	 * Lists scanned linearly by isAllowModifyPass and isSupportGaiDan. An id passes only on an
	 * exact match, so a null or unlisted id gives false.
	 */
	public static final String[] PASS_MODIFY_ALLOW = { "90004", "90001", "90005", "90007", "90009" };
	public static final String[] SUPPORTGAIDAN = { "90005", "90009" };

	public static final String CHANGE_PASSWORD = "changePassword";
	public static final String SETTING_QUESTION = "settingQuestion";

	public static final String URL_QSID = "_";
	public static final String HTML = ".html";

	/**
	 * Parallel arrays: mTextStrings[i] labels the icon mImgId[i], so both must keep the same
	 * length and order. mTextStringsNew and mImgIdChedan pair the same way but hold only the
	 * revoke entry.
	 */
	public static String[] mTextStrings = { "改单", "撤单" };
	public static int[] mImgId = { R.drawable.us_weituo_modifyorder, R.drawable.us_weituo_revokeorder };

	public static String[] mTextStringsNew = { "撤单" };
	public static int[] mImgIdChedan = { R.drawable.us_weituo_revokeorder };

	public static final String ISJIFENRUKOU = "isJiFenRuKou";

	private HkUsQsConfig() {

	}

	/**
	 * Appends "_" + qsId + ".html" to the base URL, for example "base" with "90004" gives
	 * "base_90004.html". An empty or null qsId gives "base.html". Returns null when no GMG account is
	 * selected.
	 */
	public static String formatUrl(String baseUrl) {
		StringBuffer buffer = new StringBuffer(baseUrl);
		String qsId;
		// The broker id here comes from the last selected GMG account, not from HKUSTradeUtils as
		// in isRUIJIN and the other login checks. The buffer is built first and dropped when no
		// account exists.
		BaseAccount account = WeituoAccountManager.getInstance().getLastSelectGMGAccount();

		if (account != null) {
			qsId = account.getQsId();
		} else {
			return null;
		}

		if (!TextUtils.isEmpty(qsId)) {
			buffer.append(URL_QSID).append(qsId).append(HTML);
		} else {
			buffer.append(HTML);
		}
		return buffer.toString();
	}

	/**
	 * Builds the map on first use, so callers need no separate init step. An unknown id returns
	 * null, and so does a null id, because no null key is ever stored.
	 */
	public static HkUsQSInfo getQsInfoByQsId(String qsId) {
		if (mQSinfo == null) {
			initQsInfo();
		}
		return mQSinfo.get(qsId);
	}

	/**
	 * Exact-match scan of SUPPORTGAIDAN. With the current list only "90005" and "90009" return
	 * true.
	 */
	public static boolean isSupportGaiDan(String qsId) {
		String[] supportgai = SUPPORTGAIDAN;
		if (supportgai != null && supportgai.length > 0) {
			for (String item : supportgai) {
				if (item != null && item.equals(qsId)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Shows tv for the JW_QS broker, and also when the selected account's qsId is null. It hides
	 * tv for any other id. With no GMG account selected, tv is not touched and keeps its current
	 * visibility.
	 */
	public static void showOrHide(TextView tv) {
		BaseAccount account = WeituoAccountManager.getInstance().getLastSelectGMGAccount();
		if (account == null) {
			return;
		}
		String qsId = account.getQsId();
		if (qsId != null) {
			if (qsId.equals(JW_QS)) {
				tv.setVisibility(View.VISIBLE);
			} else {
				tv.setVisibility(View.GONE);
			}
		} else {
			tv.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * True only when a GMG account is selected and its qsId equals JW_QS. No account, or a null
	 * id, gives false.
	 */
	public static boolean isJIAWEI() {
		boolean ret = false;
		BaseAccount account = WeituoAccountManager.getInstance().getLastSelectGMGAccount();
		if (account == null) {
			return false;
		}
		String qsId = account.getQsId();
		if (qsId != null) {
			if (qsId.equals(JW_QS)) {
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * Reads the current login broker from HKUSTradeUtils. An empty or null id returns false before
	 * any comparison.
	 */
	public static boolean isRUIJIN() {
		String qsId = HKUSTradeUtils.getCurrentLoginQsID();
		if (!TextUtils.isEmpty(qsId)) {
			if (RJ_QS.equals(qsId)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isQINGSHI() {
		String qsId = HKUSTradeUtils.getCurrentLoginQsID();
		if (!TextUtils.isEmpty(qsId)) {
			// Matches QS_QS ("90003").
			if (QS_QS.equals(qsId)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * TextUtils.equals accepts null, so a null current id gives false without a separate empty
	 * check.
	 */
	public static boolean isGuoYuan() {
		String qsId = HKUSTradeUtils.getCurrentLoginQsID();
		if (TextUtils.equals(GY_QS, qsId)) {
			return true;
		}
		return false;
	}

	/**
	 * Stops at the first exact match. For example "90005" matches the third element and breaks,
	 * while "90003" scans all five elements and returns false.
	 */
	public static boolean isAllowModifyPass(String qsId) {
		boolean ret = false;
		String[] allowed = PASS_MODIFY_ALLOW;
		if (allowed == null || allowed.length == 0) {
			return ret;
		}
		String item = null;
		for (int i = 0; i < PASS_MODIFY_ALLOW.length; i++) {
			item = allowed[i];
			if (item != null && item.equals(qsId)) {
				ret = true;
				break;
			}
		}
		return ret;

	}

	/**
	 * Discards any earlier map and its entries before refilling it. getQsInfoByQsId calls this
	 * only while the map is null.
	 */
	public static void initQsInfo() {
		mQSinfo = new HashMap<String, HkUsQSInfo>();
		initUSQSInfo();// 初始化券商信息
	}

	/**
	 * Creates one HkUsQSInfo per broker, twelve in all, each stored under its own id constant.
	 * Several entries pass -1 in constructor slots that other entries fill with a resource id or a
	 * ZIJINCUNQU_* value.
	 */
	private static void initUSQSInfo() {
		// 初始化券商信息
		HkUsQSInfo info = new HkUsQSInfo(JW_QS, R.string.drivewealth_hotline, JW_NAME, ZIJINCUNQU_WEBVIEW, 1);// 存入取出都支持
		info.setQsMoneyInGotoId(R.string.meigu_huikuan_url);
		info.setQsMoneyOutGotoId(R.string.jiawei_quchu_url);
		info.setQsChangePassWdFrameId(R.string.forget_pass_dw_url);
		info.setAccountNameHint(R.string.wt_login_account_for_dw);
		info.setTradePasswordHint(R.string.wt_login_jy_pass);
		mQSinfo.put(JW_QS, info);
		info = new HkUsQSInfo(RJ_QS, R.string.rt_telnumber, RJ_NAME, ZIJINCUNQU_WEBVIEW, ZIJINCUNQU_VIEW);
		info.setQsMoneyInGotoId(R.string.meigu_huikuan_url);
		// The money-out value is the literal 2927, not a string resource. getZHQuZiEQAction
		// handles RJ_QS by jumping to frame 2927 and never reads this field.
		info.setQsMoneyOutGotoId(2927);
		info.setQsChangePassWdFrameId(R.string.forget_pass_rt_url);
		info.setAccountNameHint(R.string.wt_login_account);
		info.setTradePasswordHint(R.string.wt_login_jy_pass);
		mQSinfo.put(RJ_QS, info);
		info = new HkUsQSInfo(LH_QS, R.string.lh_telnumber, LH_NAME, ZIJINCUNQU_WEBVIEW, ZIJINCUNQU_WEBVIEW);
		info.setQsMoneyInGotoId(R.string.laohu_cunru_url);
		info.setQsMoneyOutGotoId(R.string.laohu_quchu_url);
		info.setQsChangePassWdFrameId(R.string.forget_pass_lh_url);
		// The open-account URL id is assigned through the public field, not a setter. Only LH_QS,
		// DY_QS and QS_QS set it.
		info.mOpenAccountRequestUrlId = R.string.meigu_kaihu_url;
		info.setAccountNameHint(R.string.wt_login_account_for_phone);
		info.setTradePasswordHint(R.string.wt_login_jy_pass);
		mQSinfo.put(LH_QS, info);
		info = new HkUsQSInfo(DY_QS, R.string.dy_telnumber, DY_NAME, ZIJINCUNQU_WEBVIEW, -1);
		info.setQsMoneyInGotoId(R.string.diyi_cunru_url);
		info.mOpenAccountRequestUrlId = R.string.meigu_kaihu_url;
		info.setAccountNameHint(R.string.wt_login_account_for_username);
		info.setTradePasswordHint(R.string.wt_login_jy_pass);
		info.setDynamicPasswordHint(R.string.input_pin_code);
		info.setmDynamicImageIcon(R.drawable.jiaoyi_login_icon_kouling);
		mQSinfo.put(DY_QS, info);

		info = new HkUsQSInfo(CHT_QS, R.string.cht_telnumber, CHT_NAME, ZIJINCUNQU_WEBVIEW, ZIJINCUNQU_WEBVIEW);
		info.setQsMoneyInGotoId(R.string.choicetrade_cunru_url);
		info.setQsChangePassWdFrameId(R.string.choicetrade_get_password_url);
		info.setQsSecurityQuestionId(R.string.choicetrade_security_question_url);
		info.setQsModifyPassWdId(R.string.choicetrade_modify_password_url);
		info.setAccountNameHint(R.string.wt_login_account_for_username);
		info.setTradePasswordHint(R.string.wt_login_jy_pass);
		mQSinfo.put(CHT_QS, info);

		info = new HkUsQSInfo(QS_QS, R.string.blue_stone_telnumber, QS_NAME, ZIJINCUNQU_WEBVIEW, -1);
		info.mOpenAccountRequestUrlId = R.string.ganggu_kaihu_url;
		info.setQsMoneyInGotoId(R.string.qingshi_cunru_url);
		// Set through the public field directly, unlike the setter used for the other brokers.
		info.qsChangePassWdFrameId = R.string.forget_password_90003;
		info.setAccountNameHint(R.string.wt_login_account_for_customer_number);
		info.setTradePasswordHint(R.string.wt_login_jy_pass);
		mQSinfo.put(QS_QS, info);

		info = new HkUsQSInfo(GK_QS, -1, GK_NAME, ZIJINCUNQU_WEBVIEW, ZIJINCUNQU_WEBVIEW);
		info.setQsMoneyInGotoId(R.string.guojing_cunru_url);
		info.setQsMoneyOutGotoId(R.string.guojing_quchu_url);
		info.setAccountNameHint(R.string.wt_login_account);
		info.setTradePasswordHint(R.string.wt_login_jy_pass);
		mQSinfo.put(GK_QS, info);

		info = new HkUsQSInfo(GY_QS, R.string.gy_telnumber, GY_NAME, ZIJINCUNQU_WEBVIEW, -1);
		info.setQsMoneyInGotoId(R.string.guoyuan_cunru_url);
		info.setAccountNameHint(R.string.wt_login_account);
		// For GY_QS the hints differ from the other brokers: the trade-password field gets the
		// login-code hint, and the dynamic-password field gets the trade-password hint.
		info.setTradePasswordHint(R.string.input_login_code);
		info.setDynamicPasswordHint(R.string.wt_login_jy_pass);
		info.setmDynamicImageIcon(R.drawable.jiaoyi_login_icon_pwd);
		mQSinfo.put(GY_QS, info);

		info = new HkUsQSInfo(CT_QS, -1, CT_NAME, -1, -1);
		info.setAccountNameHint(R.string.wt_login_account);
		info.setTradePasswordHint(R.string.wt_login_jy_pass);
		mQSinfo.put(CT_QS, info);

		info = new HkUsQSInfo(MNMG_QS, -1, MNMG_NAME, -1, -1);
		info.setAccountNameHint(R.string.wt_login_account_moni_us);
		info.setTradePasswordHint(R.string.wt_login_psw_moni_us);
		mQSinfo.put(MNMG_QS, info);

		info = new HkUsQSInfo(GF_QS, -1, GF_NAME, -1, -1);
		info.setAccountNameHint(R.string.wt_login_account);
		info.setTradePasswordHint(R.string.wt_login_jy_pass);
		mQSinfo.put(GF_QS, info);
		info = new HkUsQSInfo(MNGG_QS, -1, MNGG_NAME, -1, -1);
		info.setAccountNameHint(R.string.wt_login_account_moni_us);
		info.setTradePasswordHint(R.string.wt_login_psw_moni_us);
		mQSinfo.put(MNGG_QS, info);
	}

	/**
	 * Maps broker id to that broker's first-page entries, in the order they were added. Only
	 * QS_QS, GK_QS, GY_QS, CT_QS, GF_QS and MNGG_QS have lists, so every other id maps to null.
	 */
	private static Map<String, List<HKFirstPageEntry>> mHKFirstEntry;

	/**
	 * Replaces any earlier map. entry is reassigned to a fresh object before each add, so no two
	 * list items share state.
	 */
	public static void initHKFirstPageEntry() {
		mHKFirstEntry = new HashMap<String, List<HKFirstPageEntry>>();
		List<HKFirstPageEntry> list = new ArrayList<HKFirstPageEntry>();
		HKFirstPageEntry entry = new HKFirstPageEntry();
		entry.setTitle(R.string.weituo_firstpage_crj_text);
		entry.setGotoFrameid(2928);
		entry.setUrl(R.string.qingshi_cunru_url);
		// setShowRedpoint gets the owning broker id and the same title resource as the entry.
		// GK_QS and GY_QS repeat this call for their deposit/withdraw entry.
		entry.setShowRedpoint(QS_QS, R.string.weituo_firstpage_crj_text, true);
		entry.setCbasId("churujin");
		list.add(entry);
		entry = new HKFirstPageEntry();
		entry.setTitle(R.string.weituo_firstpage_jymm_text);
		entry.setGotoFrameid(2947);
		list.add(entry);
		entry = new HKFirstPageEntry();
		entry.setTitle(R.string.weituo_firstpage_bz_text);
		entry.setGotoFrameid(2804);
		entry.setUrl(R.string.ganggu_help_url);
		entry.setCbasId("weituobangzhu");
		list.add(entry);
		mHKFirstEntry.put(QS_QS, list);

		list = new ArrayList<HKFirstPageEntry>();
		entry = new HKFirstPageEntry();
		entry.setTitle(R.string.weituo_firstpage_crj_text);
		entry.setShowRedpoint(GK_QS, R.string.weituo_firstpage_crj_text, true);
		entry.setGotoFrameid(2928);
		entry.setUrl(R.string.guojing_cunru_url);
		entry.setCbasId("churujin");
		list.add(entry);
		entry = new HKFirstPageEntry();
		entry.setTitle(R.string.weituo_firstpage_jymm_text);
		entry.setGotoFrameid(2947);
		list.add(entry);
		entry = new HKFirstPageEntry();
		entry.setTitle(R.string.weituo_firstpage_bz_text);
		entry.setGotoFrameid(2804);
		entry.setUrl(R.string.ganggu_help_url);
		entry.setCbasId("weituobangzhu");
		list.add(entry);
		mHKFirstEntry.put(GK_QS, list);

		// 国元
		list = new ArrayList<HKFirstPageEntry>();
		entry = new HKFirstPageEntry();
		entry.setTitle(R.string.weituo_firstpage_crj_text);
		entry.setGotoFrameid(2928);
		entry.setUrl(R.string.guoyuan_cunru_url);
		entry.setShowRedpoint(GY_QS, R.string.weituo_firstpage_crj_text, true);
		entry.setCbasId("churujin");
		list.add(entry);
		entry = new HKFirstPageEntry();
		// GY_QS uses a different password title resource from QS_QS and GK_QS; CT_QS and GF_QS
		// reuse it below.
		entry.setTitle(R.string.weituo_firstpage_jymm_gy_text);
		entry.setGotoFrameid(2947);
		list.add(entry);
		entry = new HKFirstPageEntry();
		entry.setTitle(R.string.weituo_firstpage_bz_text);
		entry.setGotoFrameid(2804);
		entry.setUrl(R.string.ganggu_help_url);
		entry.setCbasId("weituobangzhu");
		list.add(entry);
		// The last GY_QS entry sets only a title, with no frame id, URL or cbas id.
		entry = new HKFirstPageEntry();
		entry.setTitle(R.string.wt_menu_contact_customer_service);
		list.add(entry);
		mHKFirstEntry.put(GY_QS, list);

		// 财通
		list = new ArrayList<HKFirstPageEntry>();
		entry = new HKFirstPageEntry();
		entry.setTitle(R.string.weituo_firstpage_jymm_gy_text);
		entry.setGotoFrameid(2947);
		list.add(entry);
		entry = new HKFirstPageEntry();
		entry.setTitle(R.string.weituo_firstpage_bz_text);
		entry.setGotoFrameid(2804);
		entry.setUrl(R.string.ganggu_help_url);
		entry.setCbasId("weituobangzhu");
		list.add(entry);
		mHKFirstEntry.put(CT_QS, list);

		// 广发
		list = new ArrayList<HKFirstPageEntry>();
		entry = new HKFirstPageEntry();
		entry.setTitle(R.string.weituo_firstpage_jymm_gy_text);
		entry.setGotoFrameid(2947);
		list.add(entry);
		entry = new HKFirstPageEntry();
		entry.setTitle(R.string.weituo_firstpage_bz_text);
		entry.setGotoFrameid(2804);
		entry.setUrl(R.string.ganggu_help_url);
		entry.setCbasId("weituobangzhu");
		list.add(entry);
		mHKFirstEntry.put(GF_QS, list);

		// 模拟港股
		list = new ArrayList<HKFirstPageEntry>();
		// MNGG_QS has a single entry that reuses the help frame and URL under its own title.
		entry = new HKFirstPageEntry();
		entry.setTitle(R.string.weituo_mngg_transaction_rule);
		entry.setGotoFrameid(2804);
		entry.setUrl(R.string.ganggu_help_url);
		list.add(entry);
		mHKFirstEntry.put(MNGG_QS, list);

	}

	/**
	 * Same lazy pattern as getQsInfoByQsId. It returns the shared map itself, so any change a
	 * caller makes is seen by every later caller.
	 */
	public static Map<String, List<HKFirstPageEntry>> getmHKFirstEntry() {
		if (mHKFirstEntry == null) {
			initHKFirstPageEntry();
		}
		return mHKFirstEntry;
	}

	/**
	 * Returns null when no broker is logged in, when the id has no info entry, or when
	 * getQsMoneyIn() is not ZIJINCUNQU_WEBVIEW. Otherwise exactly one broker branch sets the param
	 * on a frame-2928 action.
	 */
	public static EQAction getZHZJStoreMoneyEQAction() {
		EQGotoFrameAction actionFun = null;
		String currentLoginQs = HKUSTradeUtils.getCurrentLoginQsID();
		if (TextUtils.isEmpty(currentLoginQs)) {
			return actionFun;
		}
		HkUsQSInfo info = getQsInfoByQsId(currentLoginQs);
		if (info == null) {
			return actionFun;
		}
		if (info.getQsMoneyIn() == ZIJINCUNQU_WEBVIEW) {
			// Computed for every broker in this block, but only the JW_QS branch and the final
			// else branch use it. formatUrl appends the selected GMG account's id and returns null
			// when no account is selected.
			String requestUrl = HkUsQsConfig
					.formatUrl(UnifyUrlManager.getInstance().getUrlByResourceId(
							R.string.meigu_huikuan_url));
			// Built before the branches. The LH_QS and GK_QS branches replace it with a new action
			// for the same frame, and the other branches reuse it.
			actionFun = new EQGotoFrameAction(1, 2928);
			DwSessionkeyNetworkClient client = null;
			if (JW_QS.equals(currentLoginQs)) { // add for jiawei dw account
				// JW_QS passes the formatted URL to a DwSessionkeyNetworkClient and opens a titled
				// entity with "no" as its third argument.
				client = new DwSessionkeyNetworkClient(requestUrl);
				String titleStr = HexinApplication
						.getHxApplication()
						.getResources()
						.getString(R.string.weituo_firstpage_crj_text);
				RequestAndRefreshBrowserParams param = new RequestAndRefreshBrowserParams(
						CommonBrowserLayout.createCommonBrowserEnity(titleStr,
								requestUrl, "no"),
						client);
				actionFun.setParam(new EQGotoParam(19,
						param));
			} else if (LH_QS.equals(currentLoginQs)) {
				actionFun = new EQGotoFrameAction(1, 2928);
				String url = UnifyUrlManager.getInstance().getUrlByResourceId(
						info.getQsMoneyInGotoId());
				// LH_QS resolves its stored money-in resource through UnifyUrlManager and sends
				// the page through a RequestCookieClient. The entity uses the menu layout with 1,
				// while the withdraw actions below pass 2 for the same layout.
				RequestCookieClient lhClient = new RequestCookieClient(url);
				RequestAndRefreshBrowserParams param = new RequestAndRefreshBrowserParams(
						CommonBrowserLayout.createCommonBrowserEnity(url,
								R.layout.view_mgkh_crj_menu, 1),
						lhClient);
				// Only the LH_QS, QS_QS and GK_QS branches of this method set replace-old.
				actionFun.setReplaceOld(true);
				actionFun.setParam(new EQGotoParam(19, param));
			} else if (QS_QS.equals(currentLoginQs)) {
				String url = UnifyUrlManager.getInstance().getUrlByResourceId(info.getQsMoneyInGotoId());
				RequestWebviewWithToken requestQingshi = new RequestWebviewWithToken(url);
				String titleStr = HexinApplication.getHxApplication().getResources().getString(R.string.weituo_firstpage_crj_text);
				RequestAndRefreshBrowserParams param = new RequestAndRefreshBrowserParams(CommonBrowserLayout.createCommonBrowserEnity(titleStr, url), requestQingshi);
				actionFun.setReplaceOld(true);
				actionFun.setParam(new EQGotoParam(19, param));
			} else if (DY_QS.equals(currentLoginQs)) {
				// DY_QS, and CHT_QS below, read the URL straight from string resources, bypassing
				// UnifyUrlManager, and attach no request client.
				String url = HexinApplication.getHxApplication().getResources().getString(R.string.diyi_cunru_url);
				String titleStr = HexinApplication.getHxApplication().getResources().getString(R.string.weituo_firstpage_crj_text);
				actionFun.setParam(new EQGotoParam(19, CommonBrowserLayout.createCommonBrowserEnity(titleStr, url)));
			} else if (GK_QS.equals(currentLoginQs)) {
				actionFun = new EQGotoFrameAction(1, 2928);
				String url = UnifyUrlManager.getInstance().getUrlByResourceId(
						info.getQsMoneyInGotoId());
				RequestAndRefreshBrowserParams param = new RequestAndRefreshBrowserParams(
						CommonBrowserLayout.createCommonBrowserEnity(url,
								R.layout.view_mgkh_crj_menu,
								1), null);
				actionFun.setReplaceOld(true);
				actionFun.setParam(new EQGotoParam(19,
						param));
			} else if (CHT_QS.equals(currentLoginQs)) {
				String url = HexinApplication.getHxApplication().getResources()
						.getString(R.string.choicetrade_cunru_url);
				String titleStr = HexinApplication
						.getHxApplication()
						.getResources()
						.getString(R.string.weituo_firstpage_crj_text);
				actionFun
						.setParam(new EQGotoParam(
								19, CommonBrowserLayout
										.createCommonBrowserEnity(titleStr, url)));
			} else if (GY_QS.equals(currentLoginQs)) {
				// GY_QS resolves its stored money-in resource through UnifyUrlManager but, like
				// DY_QS, uses a plain titled entity without a client.
				String cunRUurl = UnifyUrlManager.getInstance().getUrlByResourceId(info.getQsMoneyInGotoId());
				String titleStr = HexinApplication.getHxApplication().getResources().getString(R.string.weituo_firstpage_crj_text);
				actionFun.setParam(new EQGotoParam(19, CommonBrowserLayout.createCommonBrowserEnity(titleStr,
								cunRUurl)));
			} else {
				// Reached by the remaining info entries (RJ_QS, CT_QS, GF_QS, MNMG_QS, MNGG_QS)
				// when their money-in mode matches. It uses the formatted requestUrl and no
				// client.
				RequestAndRefreshBrowserParams param = new RequestAndRefreshBrowserParams(
						CommonBrowserLayout.createCommonBrowserEnity(requestUrl,
								R.layout.view_mgkh_crj_menu,
								1), null);
				actionFun.setParam(new EQGotoParam(19,
						param));
			}
		}
		return actionFun;
	}

	/**
	 * Returns null only when no broker is logged in or the id has no info. JW_QS, LH_QS and GK_QS
	 * get a menu-layout param with 2, RJ_QS gets a bare action for frame 2927, and every other
	 * broker gets the bare frame-2928 action with no param.
	 */
	public static EQAction getZHQuZiEQAction() {
		EQGotoFrameAction actionFun = null;
		String currentLoginQs = HKUSTradeUtils.getCurrentLoginQsID();
		if (TextUtils.isEmpty(currentLoginQs)) {
			return actionFun;
		}
		HkUsQSInfo info = getQsInfoByQsId(currentLoginQs);
		if (info == null) {
			return actionFun;
		}
		actionFun = new EQGotoFrameAction(1, 2928);
		if (JW_QS.equals(currentLoginQs)) {
			// The JW_QS URL comes from a fixed resource; unlike the deposit path, the GMG account
			// id is not appended.
			String url = UnifyUrlManager.getInstance().getUrlByResourceId(R.string.jiawei_quchu_url);
			DwSessionkeyNetworkClient jwclient = new DwSessionkeyNetworkClient(url);
			RequestAndRefreshBrowserParams param = new RequestAndRefreshBrowserParams(
					CommonBrowserLayout.createCommonBrowserEnity(url,
							R.layout.view_mgkh_crj_menu,
							2), jwclient);
			actionFun.setParam(new EQGotoParam(19,
					param));
			actionFun.setReplaceOld(true);
		} else if (LH_QS.equals(currentLoginQs)) {
			// LH_QS resolves its money-out resource with Resources.getString, while GK_QS below
			// goes through UnifyUrlManager.
			String url = HexinApplication.getHxApplication().getResources().getString(info.getQsMoneyOutGotoId());
			RequestCookieClient lhclient = new RequestCookieClient(url);
			RequestAndRefreshBrowserParams param = new RequestAndRefreshBrowserParams(CommonBrowserLayout.createCommonBrowserEnity(url,
							R.layout.view_mgkh_crj_menu, 2), lhclient);
			actionFun.setParam(new EQGotoParam(19,
					param));
			actionFun.setReplaceOld(true);
		} else if (RJ_QS.equals(currentLoginQs)) {
			// Replaces the pre-built action; the frame id equals the literal stored as RJ_QS's
			// money-out value.
			actionFun = new EQGotoFrameAction(1, 2927);
		} else if (GK_QS.equals(currentLoginQs)) {
			String url = UnifyUrlManager.getInstance().getUrlByResourceId(
					info.getQsMoneyOutGotoId());
			RequestAndRefreshBrowserParams param = new RequestAndRefreshBrowserParams(
					CommonBrowserLayout.createCommonBrowserEnity(url,
							R.layout.view_mgkh_crj_menu,
							2), null);
			actionFun.setReplaceOld(true);
			actionFun.setParam(new EQGotoParam(19,
					param));
		}
		return actionFun;

	}

	/**
	 * RJ_QS and JW_QS get a declaration page built from a formatted string. LH_QS, DY_QS, MNMG_QS
	 * and CHT_QS each get their own help-center URL. Any other id, including null, returns null.
	 */
	public static EQAction getHelpCenterEQAction(String qsId) {
		EQAction action = null;
		String url = null;
		String titleStr = null;
		if (RJ_QS.equals(qsId) || JW_QS.equals(qsId)) {
			// String.format fills the resource's format specifier with qsId, for example "90001".
			// The result goes to getEQAction in the url position.
			String accDeclare = String.format(HexinApplication.getHxApplication()
					.getResources().getString(R.string.wt_mg_chaxun_declare),
					qsId);
			titleStr = HexinApplication.getHxApplication().getResources()
					.getString(R.string.wt_account_declare_title);
			action = getEQAction(titleStr, accDeclare);
		} else if (LH_QS.equals(qsId)) {
			url = UnifyUrlManager.getInstance().getUrlByResourceId(R.string.wt_help_center_url);
			titleStr = HexinApplication.getHxApplication().getResources().getString(R.string.wt_menu_help_center);
			action = getEQAction(titleStr, url);
		} else if (DY_QS.equals(qsId)) {
			url = UnifyUrlManager.getInstance().getUrlByResourceId(R.string.wt_help_center_first_trade_url);
			titleStr = HexinApplication.getHxApplication().getResources().getString(R.string.wt_menu_help_center);
			action = getEQAction(titleStr, url);
		} else if (MNMG_QS.equals(qsId)) {
			url = UnifyUrlManager.getInstance().getUrlByResourceId(R.string.wt_mn_mg_chaxun_helpcenter);
			titleStr = HexinApplication.getHxApplication().getResources().getString(R.string.wt_menu_help_center);
			action = getEQAction(titleStr, url);
		} else if (CHT_QS.equals(qsId)) {
			url = UnifyUrlManager.getInstance().getUrlByResourceId(R.string.wt_ct_chaxun_helpcenter);
			titleStr = HexinApplication.getHxApplication().getResources().getString(R.string.wt_menu_help_center);
			action = getEQAction(titleStr, url);
		}
		return action;
	}

	/**
	 * Shared builder for the help actions: frame 2804 with a titled browser entity, no request
	 * client, and no replace-old flag.
	 */
	private static EQAction getEQAction(String title, String url) {
		EQAction action = new EQGotoFrameAction(1, 2804);
		action.setParam(new EQGotoParam(19,
				CommonBrowserLayout.createCommonBrowserEnity(title, url)));
		return action;
	}

	public static EQAction getChangePassWordEQAction() {
		return getPWdRelateEQAction(true);
	}

	public static EQAction getSecurityQuestionEQAction() {
		return getPWdRelateEQAction(false);
	}

	/**
	 * Both variants look up the current broker's info and differ in three things: the URL
	 * resource, the type string given to RequestSessionIdClient, and the page type (1 for change
	 * password, 2 for security question). Among the info entries, only CHT_QS sets the
	 * modify-password and security-question ids.
	 */
	private static EQAction getPWdRelateEQAction(boolean changePwd) {

		EQAction action = null;
		HkUsQSInfo info = null;
		String currentLoginQs = HKUSTradeUtils.getCurrentLoginQsID();
		int urlId = 0;
		String currentType = "";
		int pageType = 2;
		if (changePwd) {
			info = HkUsQsConfig.getQsInfoByQsId(currentLoginQs);
			urlId = info.getQsModifyPassWdId();
			currentType = CHANGE_PASSWORD;
			pageType = 1;
		} else {
			info = HkUsQsConfig.getQsInfoByQsId(currentLoginQs);
			urlId = info.getQsSecurityQuestionId();
			currentType = SETTING_QUESTION;
			pageType = 2;
		}
		action = new EQGotoFrameAction(1, 2928);
		String url = UnifyUrlManager.getInstance().getUrlByResourceId(urlId);
		RequestSessionIdClient client = new RequestSessionIdClient(url,
				currentType);
		RequestAndRefreshBrowserParams param = new RequestAndRefreshBrowserParams(
				CommonBrowserLayout.createCommonBrowserEnity(url,
						R.layout.view_mgkh_crj_menu,
						pageType), client);
		EQGotoParam eqGotoParam = new EQGotoParam(19,
				param);
		// Within this class, only these password actions attach the TITLETYPE extra to their goto
		// param.
		eqGotoParam.putExtraKeyValue(TITLETYPE, PSDRELATE);
		action.setParam(eqGotoParam);
		return action;
	}

	/**
	 * 是否显示风控信息
	 * @param hoqsid
	 * @return
	 */
	public static boolean isNeedShowFengKongView(String hoqsid) {
		// Pure delegation to WTFlagManager; this method and the three flag checks below keep no
		// state in this class.
		return WTFlagManager.getInstance().isHkUsSurportFengKong(hoqsid);
	}
	
	/**
	 * 是否支持融资
	 * @param hoqsid
	 * @return
	 */
	public static boolean isSurportRZ(String hoqsid){
		return WTFlagManager.getInstance().isHkUsSurportRz(hoqsid);
	}
	
	/**
	 * 是否支持融券
	 * @param hoqsid
	 * @return
	 */
	public static boolean isSurportRQ(String hoqsid){
		return WTFlagManager.getInstance().isHkUsSurportRq(hoqsid);
	}
	
	
	/**
	 * 是否支持查询历史
	 * @param hoqsid
	 * @return
	 */
	public static boolean isSurportHistoryQuery(String hoqsid){
		return WTFlagManager.getInstance().isHkUsSurportHistoryQuery(hoqsid);
	}
	

	/**
	 * 是否是港交所的券商
	 * 
	 * @param qsId
	 * @return
	 */
	public static boolean isHKBroker(String qsId) {
		// Exactly four ids return true. GY_QS and MNGG_QS have first-page lists but still return
		// false, as does null.
		return QS_QS.equals(qsId) || GK_QS.equals(qsId) || CT_QS.equals(qsId)
				|| GF_QS.equals(qsId);
	}

	/**
	 * 老虎证券修改交易密码
	 * @param qsid 
	 */
	public static EQAction getTigerModifyPassword(String qsid) {
		// Only LH_QS yields an action: frame 2928 with a RequestCookieClient on the
		// forget_pass_lh_url address, the same resource LH_QS stores as its change-password frame
		// id. Any other id, including null, returns null.
		if (TextUtils.equals(qsid, LH_QS)) {
			String titleStr = HexinApplication.getHxApplication()
					.getResources()
					.getString(R.string.wt_menu_modify_jiaoyipasswd);
			String url = UnifyUrlManager.getInstance().getUrlByResourceId(
					R.string.forget_pass_lh_url);
			RequestCookieClient client = new RequestCookieClient(url);
			EQAction action = new EQGotoFrameAction(1, 2928);
			RequestAndRefreshBrowserParams param = new RequestAndRefreshBrowserParams(
					CommonBrowserLayout.createCommonBrowserEnity(titleStr, url),
					client);
			action.setParam(new EQGotoParam(19, param));
			return action;
		}
		return null;
	}
}
