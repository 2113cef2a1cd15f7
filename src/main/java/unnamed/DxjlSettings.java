/*
 * Keeps per-user settings for a set of alert types identified by integer ids, stored in one
 * shared-preferences file under keys that carry the user id. Each group id from 10001 to 10004
 * stands for a pair of raw ids: toGroupType folds raw ids into groups, and buildTypeIdString
 * expands groups back into raw ids when it builds the id string from the saved selection.
 * hasPermission decides which default selection applies and whether basic types are restricted, so
 * most answers here can change when the user's permission changes. Saving the selection refreshes
 * all stock lists afterwards.
 */
package unnamed;

import com.evtanix.util.HexinCBASUtil;
import com.evtanix.util.config.SPConfig;
import com.evtanix.plat.android.R;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.UserInfo;
import android.text.TextUtils;
import android.util.SparseArray;

import com.evtanix.android.component.CommonBrowserLayout;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;
import java.util.List;

public class DxjlSettings {
	
	/**
	 * buildTypeIdString appends these raw ids for users without permission, and they are exactly
	 * the ids isRestrictedType reports as restricted.
	 */
	public final static int[] basicTypes = { 
		592572, 592574, 527739, 527735, 1073744628, 1073744629 };
	/**
	 * Selection that loadTypeSettings returns when nothing is saved and the user lacks permission.
	 */
	public final static int[] defaultTypes =  { 
		1074269398, 1074269399, 1074269404, 1074269405 };
	/**
	 * Default selection for a permitted user; it mixes raw ids with the group ids 10001 and 10002.
	 */
	public final static int[] permittedDefaultTypes = { 
		592572, 592574, 10001, 10002 };
	public final static int[] extendedTypes =  { 
		1074269398,1074269399,1074269404,1074269405,10003,10004 };
	
	/**
	 * Display names keyed by both raw ids and group ids; getTypeName returns null for any id not
	 * put here.
	 */
	private static SparseArray<String> typeNames = new SparseArray<String>();
	
	static {
		typeNames.put(1074269398, "大笔买入");
		typeNames.put(1074269399, "大笔卖出");
		typeNames.put(592572	, "特大主动买");
		typeNames.put(592574	, "特大主动卖");
		typeNames.put(1074269404, "急速拉升");
		typeNames.put(1074269405, "猛烈打压");
		typeNames.put(1074269400, "封涨停板");
		typeNames.put(1074269402, "封跌停版");
		typeNames.put(527739, "发出积信号");
		typeNames.put(527735, "发出突信号");
		typeNames.put(1073744628, "预开涨停板");
		typeNames.put(1073744629, "预开跌停板");
		typeNames.put(1074269401, "打开涨停板");
		typeNames.put(1074269403, "打开跌停板");
		typeNames.put(10001, "积突预警");
		typeNames.put(10003, "封涨、跌停板");
		typeNames.put(10004, "打开涨、跌停板");
		typeNames.put(10002, "开板预警");	//总代码：1073744628，1073744629
	}

	public static String getTypeName(int typeId) {
		return typeNames.get(typeId);
	}
	
	/**
	 * False when there is no user info; otherwise checks permission 12 against the user's sid.
	 */
	public static boolean hasPermission() {
		UserInfo userInfo = MiddlewareProxy.getUserInfo();
		return userInfo == null ? false : HexinUtils.isUserHasPermission(userInfo.getSid(), 12);
	}
	
	/**
	 * Stores the ids as a comma-separated list, skipping null and non-positive ids, so [10001, 0,
	 * 592572] is stored as "10001,592572". A null or empty list stores an empty string, which
	 * loadTypeSettings reads back as an empty selection, not as the defaults.
	 */
	public static void saveTypeSettings(List<Integer> typeIdList) {
		StringBuffer sb = new StringBuffer();
		if(typeIdList != null && typeIdList.size() > 0) {
			for (Integer typeId : typeIdList) {
				if(typeId != null && typeId > 0) {
					sb.append(typeId).append(",");
				}
			}
			// Drops the trailing comma; sb stays empty when every id was skipped.
			if(sb!= null && sb.length() > 0) {
				sb.deleteCharAt(sb.length() - 1);
			}
		}
		// The stored value lives under a per-user key, so it must be read back with the same
		// buildSettingKey call, as loadTypeSettings does.
		String settingKey = buildSettingKey("sp_key_dxjl_setting");
		SPConfig.saveStringSPValue("_sp_dxjl_setting", settingKey, sb.toString());
		StockListManager.getInstance().refreshAll();
	}

	/**
	 * Appends a comma and the user id so each logged-in user keeps separate values, e.g.
	 * "sp_key_dxjl_tab_index" for user id "u1" becomes "sp_key_dxjl_tab_index,u1"; with no user id
	 * every caller shares the bare key.
	 */
	private static String buildSettingKey(String settingKey) {
		String userId = MiddlewareProxy.getUserId();
		if (!TextUtils.isEmpty(userId)) {
			settingKey += "," + userId;
		}
		return settingKey;
	}
	
	public static List<Integer> loadTypeSettings() {
		String settingKey = buildSettingKey("sp_key_dxjl_setting");
		String typeSetting = SPConfig.getStringSPValue("_sp_dxjl_setting", settingKey);
		List<Integer> typeIdList = new ArrayList<Integer>();
		if(typeSetting == null) { //无记录时，使用默认值
			int[] defaultTypeIds = DxjlSettings.defaultTypes;
			// A permitted user's default list contains group ids, not the four raw defaults.
			if(DxjlSettings.hasPermission()) {
				defaultTypeIds = DxjlSettings.permittedDefaultTypes;
			}
			for (int typeId :defaultTypeIds) {
				typeIdList.add(typeId);
			}
		}
		else {
			// An empty stored string splits into a single empty piece, which the isEmpty check
			// skips, giving an empty list.
			String[] typeIds = typeSetting.split(",");
			if(typeIds != null && typeIds.length > 0) {
				for (String typeId : typeIds) {
					if(!TextUtils.isEmpty(typeId)) {
						// A non-numeric piece makes Integer.valueOf throw out of this method.
						typeIdList.add(Integer.valueOf(typeId));
					}
				}
			}
		}
		return typeIdList;
	}
	
	/**
	 * Top mode defaults to on when never saved, while the other boolean flags here default to off.
	 */
	public static boolean isTopModeEnabled() {
		String spKey = buildSettingKey("sp_key_dxjl_setting_topmode");
		return SPConfig.getBooleanSPValue("_sp_dxjl_setting", spKey, true);
	}
	
	public static int getTabIndex() {
		String spKey = buildSettingKey("sp_key_dxjl_tab_index");
		// Tab index 0 is returned until setTabIndex stores a value for the current user.
		return SPConfig.getIntSPValue("_sp_dxjl_setting", spKey, 0);
	}
	
	public static void setTabIndex(int index) {
		String spKey = buildSettingKey("sp_key_dxjl_tab_index");
		 SPConfig.saveIntSPValue("_sp_dxjl_setting", spKey, index);
	}
	
	public static boolean isZhedieEnabled() {
		String spKey = buildSettingKey("sp_key_dxjl_setting_zhedie");
		return SPConfig.getBooleanSPValue("_sp_dxjl_setting", spKey, false);
	}
	
	public static void setTopMode(boolean isTopModeEnabled) {
		String spKey = buildSettingKey("sp_key_dxjl_setting_topmode");
		SPConfig.saveBooleanSPValue("_sp_dxjl_setting", spKey, isTopModeEnabled);
	}
	
	public static void setZhedie(boolean isZhedieEnabled) {
		String spKey = buildSettingKey("sp_key_dxjl_setting_zhedie");
		SPConfig.saveBooleanSPValue("_sp_dxjl_setting", spKey, isZhedieEnabled);
	}
	
	public static boolean isShowDetail() {
		String spKey = buildSettingKey("sp_key_dxjl_show_detail");
		return SPConfig.getBooleanSPValue("_sp_dxjl_setting", spKey, false);
	}
	
	/**
	 * These mark methods only ever store true; no method here clears the flags.
	 */
	public static void markShowDetail() {
		String spKey = buildSettingKey("sp_key_dxjl_show_detail");
		SPConfig.saveBooleanSPValue("_sp_dxjl_setting", spKey, true);
	}
	
	public static void markSelfShared() {
		String spKey = buildSettingKey("sp_key_dxjl_self_shared");
		SPConfig.saveBooleanSPValue("_sp_dxjl_setting", spKey, true);
	}

	public static boolean isShowDeclare() {
		String spKey = buildSettingKey("sp_key_dxjl_show_declare");
		return SPConfig.getBooleanSPValue("_sp_dxjl_setting", spKey, false);
	}
	
	public static void markShowDeclare() {
		String spKey = buildSettingKey("sp_key_dxjl_show_declare");
		SPConfig.saveBooleanSPValue("_sp_dxjl_setting", spKey, true);
	}

	/**
	 * True for the two raw ids 592572 and 592574 and the group ids 10001 and 10002.
	 */
	public static boolean isLevel2Type(int typeId) {
		boolean result = false;
		switch (typeId) {
		case 592572:
		case 592574:
		case 10001:
		case 10002:
			result = true;
			break;
		default:
			result = false;
		}
		return result;
	}
	
	/**
	 * Folds each paired raw id into its group id and returns any other id unchanged: 1074269402
	 * becomes 10003, 527739 becomes 10001, 592572 stays 592572.
	 */
	public static int toGroupType(int typeId) {
		int groupTypId = typeId;
		switch(typeId) {
		case 1074269400:
		case 1074269402:
			groupTypId = 10003;
			break;

		case 1074269401:
		case 1074269403:
			groupTypId = 10004;
			break;

		case 1073744628:
		case 1073744629:
			groupTypId = 10002;
			break;
			
		case 527735:
		case 527739:
			groupTypId = 10001;
			break;
		}
		return groupTypId;
	}

	/**
	 * Only 592572, 592574, 10002 and 10001 have a page; for these it also calls
	 * sendFunctionPointsCBAS with a label pair and inserts the relative path into the
	 * dxjl_filter_url string resource with String.format. Any other id returns null and sends
	 * nothing.
	 */
	public static String getTypeUrl(int typeId) {
		String result = null;
		switch (typeId) {
		case 592572:
		case 592574:
		case 10002:
			result = "1010/index.html?source=all_07_3_lv2_20150813_01";
			HexinCBASUtil.sendFunctionPointsCBAS(new Object[]{"duanxianjinglingshezhi", "case"});
			break;
		case 10001:
			result = "0808/pages/fstp/?source=all_07_1_lv2_20150805_01";
			HexinCBASUtil.sendFunctionPointsCBAS(new Object[]{"duanxianjinglingshezhi", "buy"});
			break;
		}
		if (result != null) {
			result = String.format(HexinApplication.getInstance().getResources().getString(R.string.dxjl_filter_url), result);
		}
		return result;
	}
	
	/**
	 * Permitted users have no restricted types; for others exactly the six basicTypes ids are
	 * restricted. Group ids such as 10001 are not in the list, so they return false.
	 */
	public static boolean isRestrictedType(int typeId) {
		boolean ret = false;
		if(DxjlSettings.hasPermission()) {	//用户有权限
			return ret;
		}
		switch(typeId) {
		case 592572:
		case 592574:
		case 527739:
		case 527735:
		case 1073744628:
		case 1073744629:
			ret = true;
			break;
		default:
			ret = false;
		}
		return ret;
	}

	/**
	 * Expands each saved group id into its two raw ids and passes other ids through, then appends
	 * every basicTypes id for users without permission. An unpermitted user with nothing saved
	 * gets the four defaultTypes ids plus the six basic ids, ten ids joined by commas. No
	 * duplicates are removed, so saved 10001 for such a user yields 527739 twice.
	 */
	public static String buildTypeIdString() {
		StringBuffer sb = new StringBuffer();
		List<Integer> typeIdList = DxjlSettings.loadTypeSettings();
		if(typeIdList != null) {
			for (Integer typeId : typeIdList) {
				switch (typeId) {
				case 10003:
					sb.append(1074269400).append(",");
					sb.append(1074269402).append(",");
					break;
				case 10004:
					sb.append(1074269401).append(",");
					sb.append(1074269403).append(",");
					break;
				case 10002:
					sb.append(1073744628).append(",");
					sb.append(1073744629).append(",");
					break;
				case 10001:
					sb.append(527739).append(",");
					sb.append(527735).append(",");
					break;
				default:
					sb.append(typeId).append(",");
					break;
				}
			}
		}
		// hasPermission is checked again here, so the result depends on permission at call time as
		// well as on the saved list.
		if (!DxjlSettings.hasPermission()) {
			for (int id : DxjlSettings.basicTypes) {
				sb.append(id).append(",");
			}
		}
		if(sb.length() > 0) {
			sb.deleteCharAt(sb.length() - 1);
		}
		return sb.toString();
	}
	
	/**
	 * Returns an empty string, not null, for ids without a code; paired raw ids such as 527739
	 * have none, only their group id does.
	 */
	public static String getTypeCode(int typeId) {
		String result = "";
		switch (typeId) {
		case 10001:
			result = "level2jt";
			break;
		case 10002:
			result = "level2kb";
			break;
		case 10004:
			result = "kb";
			break;
		case 10003:
			result = "fb";
			break;
		case 592572:
			result = "level2mr";
			break;
		case 592574:
			result = "level2mc";
			break;
		case 1074269398:
			result = "mr";
			break;
		case 1074269399:
			result = "mc";
			break;
		case 1074269404:
			result = "ls";
			break;
		case 1074269405:
			result = "dy";
			break;
		}
		return result;
	}
	
	/**
	 * Empty string for every id except the three that share the zhuli tag and 10001.
	 */
	public static String getTypeTag(int typeId) {
		String result = "";
		switch (typeId) {
		case 592572:
		case 592574:
		case 10002:
			result = "mar_all_207_zhuli";
			break;
		case 10001:
			result = "mar_all_207_fstp";
			break;
		}
		return result;
	}
	
	/**
	 * Does nothing for a null url; otherwise builds a goto action to frame 2804 with a param of
	 * type 19 carrying a browser entity for the title and url, and runs it through
	 * MiddlewareProxy.
	 */
	public static void openCommonBrowser(String url, String title) {
		if(url != null) {
			EQAction action = new EQGotoFrameAction(0, 2804);
			EQParam param = new EQGotoParam(19, null);
			BrowserTabInfo enity = CommonBrowserLayout.createCommonBrowserEnity(title, url, "no");
			param.setValue(enity);
			action.setParam(param);
			MiddlewareProxy.executorAction(action);
		}
	}
}
