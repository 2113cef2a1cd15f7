/*
 * Builds the data for the indicator-parameter settings screen and turns the user's edits back into
 * parameter maps. A static table keyed by indicator id lists each indicator's parameters in a
 * fixed order. generatorIndexSettingModel builds one row per parameter in that order, and
 * generateParamHashMap and verifyInputParams later pick a table entry by row position, so row
 * order and table order must stay aligned. getKeyArrayList and getShowTitleArrayList list the
 * shown indicators in the same order, giving ids and display titles side by side. Current values
 * come from MyTechDataManager's show list, snapshotted into mCacheDataInPageList, with the default
 * show and hide lists as fallback.
 */
package com.evtanix.android.component;

import android.app.Activity;
import android.widget.EditText;

import com.evtanix.android.service.MyTechDataManager;
import com.evtanix.android.service.MyTechDataManager.TechItem;
import com.evtanix.android.service.MyTechDataManager.TechStruct;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.MyTechDataConstant;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;
import com.evtanix.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Locale;

public class CreateIndexSettingParamModel {

	/**
	 * Period keys are this prefix plus a zero-based index, such as PERIOD0 and PERIOD1. The KLINE,
	 * VOL and CJE maps use one key per period line, and several indicators with period parameters
	 * reuse the same naming.
	 */
	public static final String KEY_PERIOD = "PERIOD";

	/**
	 * VOL and CJE are handled like KLINE, as variable-length lists of period lines. On big screens
	 * both are always listed right after KLINE.
	 */
	public final static String VOL = "VOL";

	public final static String CJE = "CHENGJIAOE";

	public static final String KLINE = "KLINE";

	/**
	 * Maps indicator ids to display titles. getShowTitleArrayList shows the raw id when an id has
	 * no entry here, and a non-null server-supplied name overrides this table.
	 */
	private static final HashMap<String, String> titleExchangeMap = new HashMap<String, String>();
	
	/**
	 * Per-indicator parameter specs, listed in row order. generateParamHashMap and
	 * verifyInputParams fetch an entry by row index, so each list's order must match the rows that
	 * generatorIndexSettingModel builds for the same id.
	 */
	private static final HashMap<String, ArrayList<ParamCalculateObject>> cacheDataCalculateMap;
	static {
		// The same ids are matched in generatorIndexSettingModel. A title stored here is only a
		// label and plays no part in building or parsing rows.
		titleExchangeMap.put("KLINE", "K线均线");
		titleExchangeMap.put("SQDB", "神奇电波");
		titleExchangeMap.put("DDJL", "大单净量");
		titleExchangeMap.put("DDJE", "大单金额");
		titleExchangeMap.put("ZLMM", "主力买卖");
		titleExchangeMap.put("DPQYB", "大盘晴雨表");
		titleExchangeMap.put("BBD", "大盘K线BBD");
		titleExchangeMap.put("MACD_CLOUD", "MACD云参数");
		titleExchangeMap.put("KDJ_CLOUD", "KDJ云参数");
		titleExchangeMap.put("WR_CLOUD", "WR云参数");
		titleExchangeMap.put("RSI_CLOUD", "RSI云参数");
		titleExchangeMap.put("VOL", "成交量");
		titleExchangeMap.put("CHENGJIAOE", "成交额");
		titleExchangeMap.put("DXB_HPTP", "短线宝_横盘突破");
		
		// KLINE holds a single spec. generateKLineHashMap applies it to every period line of
		// KLINE, VOL and CJE, so all those lines share one range.
		cacheDataCalculateMap = new HashMap<String, ArrayList<ParamCalculateObject>>();
		//K线均线
		ArrayList<ParamCalculateObject> klineList = new ArrayList<ParamCalculateObject>();
		// The entry name PERIOD0 is never used as a key for K-line lines. generateKLineHashMap
		// builds its own PERIOD keys from a running index and reads only the bounds from this
		// spec.
		klineList.add(new ParamCalculateObject(KEY_PERIOD + "0", 0, 1, 1000));
		cacheDataCalculateMap.put("KLINE", klineList);
		
		// The third and fourth numbers of each entry equal the bounds in the scope text of the
		// matching settings row (DIF_S has 5 and 40 against 5~40), so edit both places together.
		ArrayList<ParamCalculateObject> macdList = new ArrayList<ParamCalculateObject>();
		macdList.add(new ParamCalculateObject("DIF_S", 12, 5, 40));
		macdList.add(new ParamCalculateObject("DIF_L", 26, 10, 100));
		macdList.add(new ParamCalculateObject("DEA", 9, 2, 40));
		cacheDataCalculateMap.put("MACD", macdList);
		
		ArrayList<ParamCalculateObject> kdjList = new ArrayList<ParamCalculateObject>();
		kdjList.add(new ParamCalculateObject("K", 9, 1, 100));
		kdjList.add(new ParamCalculateObject("D", 3, 2, 40));
		kdjList.add(new ParamCalculateObject("J", 3, 2, 40));
		cacheDataCalculateMap.put("KDJ", kdjList);
		
		ArrayList<ParamCalculateObject> eneList = new ArrayList<ParamCalculateObject>();
		eneList.add(new ParamCalculateObject("N", 10, 2, 120));
		eneList.add(new ParamCalculateObject("M1", 11, 2, 120));
		eneList.add(new ParamCalculateObject("M2", 9, 2, 120));
		cacheDataCalculateMap.put("ENE", eneList);
		
		ArrayList<ParamCalculateObject> rsiList = new ArrayList<ParamCalculateObject>();
		rsiList.add(new ParamCalculateObject(KEY_PERIOD + "0", 6, 2, 100));
		rsiList.add(new ParamCalculateObject(KEY_PERIOD + "1", 12, 2, 100));
		rsiList.add(new ParamCalculateObject(KEY_PERIOD + "2", 24, 2, 100));
		cacheDataCalculateMap.put("RSI", rsiList);
		
		ArrayList<ParamCalculateObject> wrList = new ArrayList<ParamCalculateObject>();
		wrList.add(new ParamCalculateObject(KEY_PERIOD + "0", 10, 2, 100));
		cacheDataCalculateMap.put("WR", wrList);
		
		ArrayList<ParamCalculateObject> vrList = new ArrayList<ParamCalculateObject>();
		vrList.add(new ParamCalculateObject(KEY_PERIOD + "0", 26, 5, 300));
		cacheDataCalculateMap.put("VR", vrList);
		
		ArrayList<ParamCalculateObject> bollList = new ArrayList<ParamCalculateObject>();
		bollList.add(new ParamCalculateObject("MD", 20, 5, 300));
		bollList.add(new ParamCalculateObject("WIDTH", 2, 1, 10));
		cacheDataCalculateMap.put("BOLL", bollList);
		
		ArrayList<ParamCalculateObject> biasList = new ArrayList<ParamCalculateObject>();
		biasList.add(new ParamCalculateObject(KEY_PERIOD + "0", 6, 1, 300));
		biasList.add(new ParamCalculateObject(KEY_PERIOD + "1", 12, 1, 300));
		biasList.add(new ParamCalculateObject(KEY_PERIOD + "2", 24, 1, 300));
		cacheDataCalculateMap.put("BIAS", biasList);
		
		ArrayList<ParamCalculateObject> dmaList = new ArrayList<ParamCalculateObject>();
		dmaList.add(new ParamCalculateObject("DDD_S", 10, 2, 500));
		dmaList.add(new ParamCalculateObject("DDD_L", 50, 10, 500));
		dmaList.add(new ParamCalculateObject("AMA", 10, 1, 500));
		cacheDataCalculateMap.put("DMA", dmaList);
		
		ArrayList<ParamCalculateObject> cciList = new ArrayList<ParamCalculateObject>();
		cciList.add(new ParamCalculateObject(KEY_PERIOD + "0", 14, 2, 100));
		cacheDataCalculateMap.put("CCI", cciList);
		
		// SAR has a spec here, but generatorIndexSettingModel builds no rows for it and
		// isNeedToSave returns false for it. As a result, generateParamHashMap never reaches the
		// table for SAR.
		ArrayList<ParamCalculateObject> sarList = new ArrayList<ParamCalculateObject>();
		sarList.add(new ParamCalculateObject(KEY_PERIOD + "0", 10, 1, 100));
		cacheDataCalculateMap.put("SAR", sarList);
		
		ArrayList<ParamCalculateObject> dmiList = new ArrayList<ParamCalculateObject>();
		dmiList.add(new ParamCalculateObject("M1", 14, 1, 300));
		dmiList.add(new ParamCalculateObject("M2", 6, 1, 300));
		cacheDataCalculateMap.put("DMI", dmiList);
		
		ArrayList<ParamCalculateObject> expmaList = new ArrayList<ParamCalculateObject>();
		expmaList.add(new ParamCalculateObject("P1", 5, 1, 300));
		expmaList.add(new ParamCalculateObject("P2", 10, 1, 300));
		expmaList.add(new ParamCalculateObject("P3", 20, 1, 300));
		expmaList.add(new ParamCalculateObject("P4", 60, 1, 300));
		cacheDataCalculateMap.put("EXPMA", expmaList);
		
		ArrayList<ParamCalculateObject> asiList = new ArrayList<ParamCalculateObject>();
		asiList.add(new ParamCalculateObject("M1", 26, 5, 300));
		asiList.add(new ParamCalculateObject("M2", 10, 1, 300));
		cacheDataCalculateMap.put("ASI", asiList);
		
		ArrayList<ParamCalculateObject> arbrList = new ArrayList<ParamCalculateObject>();
		arbrList.add(new ParamCalculateObject("M1", 26, 1, 300));
		arbrList.add(new ParamCalculateObject("M2", 70, 1, 100));
		arbrList.add(new ParamCalculateObject("M3", 150, 100, 200));
		cacheDataCalculateMap.put("ARBR", arbrList);
		
		ArrayList<ParamCalculateObject> bbiList = new ArrayList<ParamCalculateObject>();
		bbiList.add(new ParamCalculateObject("M1", 3, 1, 300));
		bbiList.add(new ParamCalculateObject("M2", 6, 1, 300));
		bbiList.add(new ParamCalculateObject("M3", 12, 1, 300));
		bbiList.add(new ParamCalculateObject("M4", 24, 1, 300));
		cacheDataCalculateMap.put("BBI", bbiList);
		
		ArrayList<ParamCalculateObject> trixList = new ArrayList<ParamCalculateObject>();
		trixList.add(new ParamCalculateObject("M1", 12, 1, 300));
		trixList.add(new ParamCalculateObject("M2", 20, 1, 300));
		cacheDataCalculateMap.put("TRIX", trixList);
		
		ArrayList<ParamCalculateObject> dpoList = new ArrayList<ParamCalculateObject>();
		dpoList.add(new ParamCalculateObject("M1", 20, 1, 300));
		dpoList.add(new ParamCalculateObject("M2", 10, 1, 300));
		dpoList.add(new ParamCalculateObject("M3", 6, 1, 300));
		cacheDataCalculateMap.put("DPO", dpoList);
	}

	// 缓存起来的指标参数，用于还原
	public static boolean FLAG = false;

	/**
	 * Snapshot of the show list read by getIndexSettingParamModel. It is refilled only on a
	 * non-refresh call, and as a shared static every caller sees the latest snapshot.
	 */
	public static LinkedList<TechStruct> mCacheDataInPageList = new LinkedList<TechStruct>();

	/**
	 * Returns display titles in the same order as getKeyArrayList's ids, so index i in one list
	 * names the same indicator as index i in the other. Both read the manager's show list at call
	 * time, so the two calls must see the same list for the indices to match.
	 */
	public static ArrayList<String> getShowTitleArrayList() {
		MyTechDataManager tdmanager = MyTechDataManager.getInstance();
		LinkedList<TechStruct> mTechList = tdmanager.getShowTechList();
		HashMap<String, TechItem> netTechNameIdMapping = tdmanager
				.getNetTechNameIdMapping();
		String title = null;
		ArrayList<String> paramTitleArrayList = new ArrayList<String>();
		// KLINE always comes first, whether or not the show list contains it.
		paramTitleArrayList
				.add(titleExchangeMap.get("KLINE") == null ? "KLINE"
						: titleExchangeMap.get("KLINE"));
		// On big screens VOL and CJE are pinned after KLINE. The loop below skips them so they are
		// not listed twice.
		if(HexinUtils.isBigScreen()){
			paramTitleArrayList
					.add(titleExchangeMap.get(VOL) == null ? VOL
							: titleExchangeMap.get(VOL));
			paramTitleArrayList
					.add(titleExchangeMap.get(CJE) == null ? CJE
							: titleExchangeMap.get(CJE));
		}
		// A null or empty show list leaves only the pinned entries: one title on a small screen,
		// three on a big one.
		if (mTechList != null && mTechList.size() > 0) {
			for (TechStruct techStruct : mTechList) {
				title = techStruct.getTechName();
				if(KLINE.equals(title)){
					continue;
				}
				if(HexinUtils.isBigScreen() && (VOL.equals(title)||CJE.equals(title))){
					continue;
				}
				// Name choice per indicator: a non-null name from the server mapping wins, then
				// this class's title table, then the raw id. For example, an id missing from both
				// sources is shown as the id itself.
				String paramForSer = null;
				if (titleExchangeMap.get(title) != null) {
					paramForSer = titleExchangeMap.get(title);
				}
				if (netTechNameIdMapping != null
						&& netTechNameIdMapping.get(title) != null) {
					TechItem techItem = netTechNameIdMapping.get(title);
					if (techItem.getTechName() != null) {
						paramForSer = techItem.getTechName();
					}
				}
				paramTitleArrayList.add(paramForSer != null ? paramForSer
						: title);
			}
		}
		return paramTitleArrayList;
	}

	/**
	 * Uses the same order and the same skips as getShowTitleArrayList but returns raw ids. These
	 * ids are the titles later passed to getIndexSettingParamModel and generateParamHashMap.
	 */
	public static ArrayList<String> getKeyArrayList(){
		MyTechDataManager tdmanager = MyTechDataManager.getInstance();
		LinkedList<TechStruct> mTechList = tdmanager.getShowTechList();
		String title = null;
		ArrayList<String> paramTitleArrayList = new ArrayList<String>();
		paramTitleArrayList
				.add(KLINE);
		if(HexinUtils.isBigScreen()){
			paramTitleArrayList
					.add(VOL);
			paramTitleArrayList
					.add(CJE);
		}
		if (mTechList != null && mTechList.size() > 0) {
			for (TechStruct techStruct : mTechList) {
				title = techStruct.getTechName();
				if(KLINE.equals(title)){
					continue;
				}
				if(HexinUtils.isBigScreen() && (VOL.equals(title)||CJE.equals(title))){
					continue;
				}
				// Only KLINE, and VOL and CJE on big screens, are de-duplicated. An id that
				// repeats in the show list appears twice here.
				paramTitleArrayList.add(title);
			}
		}
		return paramTitleArrayList;
	}
	
	/**
	 * 根据指标名称获取当前选中的指标信息
	 * 
	 * @param title
	 */
	public static IndexSettingModel getIndexSettingParamModel(String title,boolean refresh) {
		MyTechDataManager tdmanager = MyTechDataManager.getInstance();
		// A non-refresh call copies the current show list into the snapshot, so the show list must
		// be non-null for addAll. A refresh call skips the copy and reads the snapshot taken by
		// the last non-refresh call.
		if(!refresh){
			LinkedList<TechStruct> techStructList = tdmanager
				.getShowTechList();
			// Clearing and refilling keeps the same list object, so any holder of
			// mCacheDataInPageList sees the new contents.
			mCacheDataInPageList.clear();
			mCacheDataInPageList.addAll(techStructList);
		}
		// The result is null when the title is in neither the snapshot nor the defaults, when no
		// child map is found, or when no UI manager exists.
		if(mCacheDataInPageList!=null){
			IndexSettingModel model = generatorIndexSettingModel(mCacheDataInPageList, title);
			if (model != null) {
				return model;
			}
		}
		return null;
	}

	/**
	 * 获取默认信息
	 * 
	 * @param title
	 * @return
	 */
	public static IndexSettingModel getDefaultIndexSettingParamModel(
			String title) {
		// Tries the default show list first and the default hide list only when that gives null.
		// The first call already searches both default lists for a child map when the shown struct
		// has none.
		MyTechDataManager tdmanager = MyTechDataManager.getInstance();
		LinkedList<TechStruct> techDefualtStructList = tdmanager
				.getDefaultShowTechList();
		IndexSettingModel model = generatorIndexSettingModel(techDefualtStructList, title);
		if (model != null) {
			return model;
		}
		techDefualtStructList = tdmanager.getDefaultHideTechList();
		return generatorIndexSettingModel(techDefualtStructList, title);
	}

	/**
	 * Resolves the child map (parameter key to value) for the title from techStructList, falling
	 * back to the combined default lists when the struct is absent or has no parameters, then
	 * builds the rows by title. It returns null without a UI manager, with a null list, or when no
	 * child map is found anywhere.
	 */
	private static IndexSettingModel generatorIndexSettingModel(
			LinkedList<TechStruct> techStructList, String title) {
		// Fallback source made of the default show list followed by the default hide list. It is
		// searched only when the given list yields no parameters for the title.
		LinkedList<TechStruct> allTechList = new LinkedList<TechStruct>();
		allTechList.addAll(MyTechDataManager.getInstance()
				.getDefaultShowTechList());
		allTechList.addAll(MyTechDataManager.getInstance()
				.getDefaultHideTechList());
		AbstractUIManager uiManager = MiddlewareProxy.getUiManager();
		// This check runs before any title branch, so even description-only indicators return null
		// when it fails.
		if(uiManager == null){//没有这个对象的时候，是不能获取activity对象的
			return null;
		}
		// Every resource-backed label and declaration text below is read through this activity.
		Activity activity = uiManager.getActivity();
		if (techStructList != null) {
			TechStruct aimTechStruct = null; // 需要处理的指标
			HashMap<String, String> childMap = null;
			// The struct found in the given list decides which values are edited. The default
			// lists only supply values when that struct is missing or its map is empty.
			aimTechStruct = MyTechDataManager.findTechWithName(techStructList,
					title);
			if (aimTechStruct != null) {
				childMap = aimTechStruct.getChildMap();
			}
			// A shown struct whose child map is empty takes the default struct's map, so its rows
			// display default values instead of blanks.
			if ((childMap == null || childMap.size() == 0)
					&& MyTechDataManager
							.findTechWithName(allTechList, title) != null) {
				childMap = MyTechDataManager.findTechWithName(allTechList,
						title).getChildMap();
			}
			// A null child map ends in null even for branches that build no rows, such as SAR or
			// OBV.
			if (childMap != null) {
				int childSize = 0;
				childSize = childMap.size();
				// The multi-parameter branches and the SAR and OBV checks match titles
				// case-insensitively. SQDB through DXB are matched case-sensitively.
				if (KLINE.equals(title) || "KLINE".equalsIgnoreCase(title)) {
					// NONE is the key generateKLineHashMap writes when every period field was
					// empty or 0. It yields a model with no rows, with both flags set as in the
					// non-empty case.
					if (childMap.get("NONE") != null) {
						IndexSettingModel model = new IndexSettingModel();
						model.paramItemModel = null;
						model.isHaveAddParam = true;
						model.isHaveDefault = true;
						model.paramDeclaerString = activity
								.getResources()
								.getString(R.string.index_setting_kline_declear);
						return model;
					}
					// childSize counts every key in the map, while row i reads the key PERIOD plus
					// i. For example, keys PERIOD0 to PERIOD4 give five rows with adding still
					// allowed.
					if (childSize > 0) {
						IndexSettingModel model = new IndexSettingModel();
						model.isHaveAddParam = true;
						model.isHaveDefault = true;
						model.paramDeclaerString = activity
								.getResources()
								.getString(R.string.index_setting_kline_declear);
						// At most seven K-line lines are shown. With seven or more keys only
						// PERIOD0 to PERIOD6 become rows and adding is turned off.
						if (childSize >= 7) {
							childSize = 7;
							model.isHaveAddParam = false;
						}
						ArrayList<IndexSettingParamItemModel> arrParam = new ArrayList<IndexSettingParamItemModel>(
								childSize);
						for (int i = 0; i < childSize; i++) {
							IndexSettingParamItemModel myModel = new IndexSettingParamItemModel();
							myModel.index = i;
							// All K-line rows share one unit text and label and differ only by
							// index and PERIOD key.
							myModel.paramDanwei = "日均线";
							myModel.paramEdit = childMap.get(KEY_PERIOD + i);
							myModel.isVisiableLine = true;
							myModel.techName = activity
									.getResources()
									.getString(R.string.setting_kline_name);
							arrParam.add(myModel);
						}
						model.paramItemModel = arrParam;
						return model;
					}
					// An empty K-line map returns null here. The VOL and CJE branches instead fall
					// through to the final return null, which gives the same result.
					return null;
				} else if ("VOL".equals(title) || "VOL".equalsIgnoreCase(title)) {
					// Same NONE handling as the K-line, with the VOL declaration text.
					if (childMap.get("NONE") != null) {
						IndexSettingModel model = new IndexSettingModel();
						model.paramItemModel = null;
						model.isHaveAddParam = true;
						model.isHaveDefault = true;
						model.paramDeclaerString = activity
								.getResources()
								.getString(R.string.index_setting_vol_declear);
						return model;
					}
					if (childSize > 0) {
						IndexSettingModel model = new IndexSettingModel();
						model.isHaveAddParam = true;
						model.isHaveDefault = true;
						model.paramDeclaerString = uiManager.getActivity()
								.getResources()
								.getString(R.string.index_setting_vol_declear);
						// VOL allows at most five lines, two fewer than the K-line. At five or
						// more keys the extra keys get no row and adding is disabled.
						if (childSize >= 5) {
							childSize = 5;
							model.isHaveAddParam = false;
						}
						ArrayList<IndexSettingParamItemModel> arrParam = new ArrayList<IndexSettingParamItemModel>(
								childSize);
						for (int i = 0; i < childSize; i++) {
							IndexSettingParamItemModel myModel = new IndexSettingParamItemModel();
							myModel.index = i;
							myModel.paramDanwei = "日均线";
							// These are the same PERIOD keys generateKLineHashMap writes for VOL.
							myModel.paramEdit = childMap.get(KEY_PERIOD + i);
							myModel.isVisiableLine = true;
							myModel.techName = activity.getResources().getString(R.string.kline_VOL);
							arrParam.add(myModel);
						}
						model.paramItemModel = arrParam;
						return model;
					}
				}else if(CJE.equals(title) || CJE.equalsIgnoreCase(title)){//成交额
					if (childMap.get("NONE") != null) {
						IndexSettingModel model = new IndexSettingModel();
						model.paramItemModel = null;
						model.isHaveAddParam = true;
						model.isHaveDefault = true;
						model.paramDeclaerString = activity
								.getResources()
								.getString(R.string.index_setting_cje_declear);
						return model;
					}
					if (childSize > 0) {
						IndexSettingModel model = new IndexSettingModel();
						model.isHaveAddParam = true;
						model.isHaveDefault = true;
						model.paramDeclaerString = uiManager.getActivity()
								.getResources()
								.getString(R.string.index_setting_cje_declear);
						// Same five-line cap and NONE handling as VOL, with CJE texts.
						if (childSize >= 5) {
							childSize = 5;
							model.isHaveAddParam = false;
						}
						ArrayList<IndexSettingParamItemModel> arrParam = new ArrayList<IndexSettingParamItemModel>(
								childSize);
						for (int i = 0; i < childSize; i++) {
							IndexSettingParamItemModel myModel = new IndexSettingParamItemModel();
							myModel.index = i;
							myModel.paramDanwei = "日均线";
							myModel.paramEdit = childMap.get(KEY_PERIOD + i);
							myModel.isVisiableLine = true;
							myModel.techName = activity.getResources().getString(R.string.kline_set_cje);
							arrParam.add(myModel);
						}
						model.paramItemModel = arrParam;
						return model;
					}
				} else if ("MACD".equals(title)
						|| "MACD".equalsIgnoreCase(title)) {
					// Each row's index and paramEdit key follow the order of the MACD table list
					// (DIF_S, DIF_L, DEA), because generateParamHashMap pairs row i with spec i.
					IndexSettingParamItemModel middle = null;
					IndexSettingParamItemModel left = null;
					IndexSettingParamItemModel right = null;
					IndexSettingModel model = null;
					// With an empty child map no model is made, and control falls to the final
					// return null.
					if (childSize > 0) {
						model = new IndexSettingModel();
						model.isHaveDefault = true;
						ArrayList<IndexSettingParamItemModel> arrParam = new ArrayList<IndexSettingParamItemModel>(
								childSize);
						model.paramDeclaerString = uiManager.getActivity().getResources().getString(
								R.string.index_setting_macd_declear);
						middle = new IndexSettingParamItemModel();
						middle.index = 0;
						middle.paramEdit = childMap.get("DIF_S");
						middle.paramName = "短期";
						middle.paramDanwei = "日";
						middle.paramDeclear = "DIFF:收盘价短期水平与长期平滑移动平均值的差";
						middle.techName = "MACD: 短期日";
						middle.paramScope = "5~40日";
						left = new IndexSettingParamItemModel();
						left.index = 1;
						left.paramEdit = childMap.get("DIF_L");
						left.paramName = "长期";
						left.paramDanwei = "日";
						left.techName = "MACD: 长期日";
						left.paramScope = "10~100日";
						right = new IndexSettingParamItemModel();
						right.index = 2;
						right.paramEdit = childMap.get("DEA");
						right.paramName = "    M";
						right.techName = "MACD: M日";
						right.paramDeclear = "DEA:DIFF的M日平滑移动平均值";
						right.paramScope = "2~40日";
						right.paramDanwei = "日";
						arrParam.add(middle);
						arrParam.add(left);
						arrParam.add(right);
						model.paramItemModel = arrParam;
						return model;
					}
				} else if ("KDJ".equals(title) || "KDJ".equalsIgnoreCase(title)) {
					IndexSettingParamItemModel middle = null;
					IndexSettingParamItemModel left = null;
					IndexSettingParamItemModel right = null;
					IndexSettingModel model = null;
					if (childSize > 0) {
						model = new IndexSettingModel();
						model.isHaveDefault = true;
						ArrayList<IndexSettingParamItemModel> arrParam = new ArrayList<IndexSettingParamItemModel>(
								childSize);
						model.paramDeclaerString = uiManager.getActivity()
								.getResources()
								.getString(R.string.index_setting_kdj_declear);
						middle = new IndexSettingParamItemModel();
						middle.index = 0;
						// KDJ rows read the keys K, D and J, in the same order as the KDJ table
						// list.
						middle.paramEdit = childMap.get("K");
						middle.paramScope = "1~100日";
						middle.paramDanwei = "日";
						middle.techName = "KDJ: K";
						left = new IndexSettingParamItemModel();
						left.index = 1;
						left.paramEdit = childMap.get("D");
						left.paramScope = "2~40日";
						left.paramDanwei = "日";
						left.techName = "KDJ: D";
						right = new IndexSettingParamItemModel();
						right.index = 2;
						right.techName = "KDJ: J";
						right.paramEdit = childMap.get("J");
						right.paramScope = "2~40日";
						right.paramDanwei = "日";
						arrParam.add(middle);
						arrParam.add(left);
						arrParam.add(right);
						model.paramItemModel = arrParam;
						return model;
					}
				} else if ("RSI".equals(title) || "RSI".equalsIgnoreCase(title)) {
					IndexSettingParamItemModel middle = null;
					IndexSettingParamItemModel left = null;
					IndexSettingParamItemModel right = null;
					IndexSettingModel model = null;
					if (childSize > 0) {
						model = new IndexSettingModel();
						ArrayList<IndexSettingParamItemModel> arrParam = new ArrayList<IndexSettingParamItemModel>(
								childSize);
						model.isHaveDefault = true;
						model.paramDeclaerString = uiManager.getActivity()
								.getResources()
								.getString(R.string.index_setting_rsi_declear);
						// The three RSI rows share one label and differ only by index and by the
						// PERIOD0 to PERIOD2 key.
						middle = new IndexSettingParamItemModel();
						middle.index = 0;
						middle.paramEdit = childMap.get(KEY_PERIOD + "0");
						middle.paramScope = "2~100日";
						middle.paramDanwei = "日";
						middle.techName = activity.getResources().getString(R.string.kline_RSI);
						left = new IndexSettingParamItemModel();
						left.index = 1;
						left.paramEdit = childMap.get(KEY_PERIOD + "1");
						left.paramScope = "2~100日";
						left.paramDanwei = "日";
						left.techName = activity.getResources().getString(R.string.kline_RSI);
						right = new IndexSettingParamItemModel();
						right.index = 2;
						right.paramEdit = childMap.get(KEY_PERIOD + "2");
						right.paramScope = "2~100日";
						right.paramDanwei = "日";
						right.techName = activity.getResources().getString(R.string.kline_RSI);
						arrParam.add(middle);
						arrParam.add(left);
						arrParam.add(right);
						model.paramItemModel = arrParam;
						return model;
					}
				} else if ("WR".equals(title) || "WR".equalsIgnoreCase(title)) {
					IndexSettingModel model = null;
					if (childSize > 0) {
						model = new IndexSettingModel();
						model.isHaveDefault = true;
						ArrayList<IndexSettingParamItemModel> arrParam = new ArrayList<IndexSettingParamItemModel>(
								childSize);
						model.paramDeclaerString = uiManager.getActivity()
								.getResources()
								.getString(R.string.index_setting_wr_declear);
						IndexSettingParamItemModel middle = new IndexSettingParamItemModel();
						middle.index = 0;
						// WR has one row, key PERIOD0, matching its one-entry table list.
						middle.paramEdit = childMap.get(KEY_PERIOD + "0");
						middle.paramScope = "2~100日";
						middle.paramDanwei = "日";
						middle.techName = activity.getResources().getString(R.string.kline_WR);
						arrParam.add(middle);
						model.paramItemModel = arrParam;
						return model;
					}
				} else if ("VR".equals(title) || "VR".equalsIgnoreCase(title)) {
					IndexSettingModel model = null;
					if (childSize > 0) {
						model = new IndexSettingModel();
						model.isHaveDefault = true;
						model.isHaveAddParam = false;
						ArrayList<IndexSettingParamItemModel> arrParam = new ArrayList<IndexSettingParamItemModel>(
								childSize);
						model.paramDeclaerString = uiManager.getActivity()
								.getResources()
								.getString(R.string.index_setting_vr_declear);
						IndexSettingParamItemModel middle = new IndexSettingParamItemModel();
						middle.index = 0;
						// VR likewise has a single PERIOD0 row, matching its one-entry table list.
						middle.paramEdit = childMap.get(KEY_PERIOD + "0");
						middle.paramScope = "5~300日";
						middle.paramDanwei = "日";
						middle.techName = activity.getString(R.string.kline_VR);
						arrParam.add(middle);
						model.paramItemModel = arrParam;
						return model;
					}
				} else if ("BOLL".equals(title) || "BOLL".equalsIgnoreCase(title)) {
					IndexSettingModel model = null;
					if (childSize > 0) {
						model = new IndexSettingModel();
						model.isHaveDefault = true;
						ArrayList<IndexSettingParamItemModel> arrParam = new ArrayList<IndexSettingParamItemModel>(
								childSize);
						model.paramDeclaerString = uiManager.getActivity()
								.getResources()
								.getString(R.string.index_setting_boll_declear);
						IndexSettingParamItemModel middle = new IndexSettingParamItemModel();
						middle.index = 0;
						// BOLL rows read MD and WIDTH, table positions 0 and 1. The WIDTH row sets
						// no unit text.
						middle.paramEdit = childMap.get("MD");
						middle.paramName = "标准差";
						middle.paramDeclear = "DIFF:收盘价短期水平与长期平滑移动平均值的差";
						middle.paramScope = "5~300日";
						middle.paramDanwei = "日";
						middle.techName = "B O L L: 标准差";
						IndexSettingParamItemModel right = new IndexSettingParamItemModel();
						right.index = 1;
						right.paramEdit = childMap.get("WIDTH");
						right.paramName = "    宽度";
						right.paramScope = "1~10日";
						right.techName = "B O L L: 宽度";
						arrParam.add(middle);
						arrParam.add(right);
						model.paramItemModel = arrParam;
						return model;
					}
				} else if ("BIAS".equals(title) || "BIAS".equalsIgnoreCase(title)) {
					IndexSettingModel model = null;
					if (childSize > 0) {
						model = new IndexSettingModel();
						model.isHaveDefault = true;
						ArrayList<IndexSettingParamItemModel> arrParam = new ArrayList<IndexSettingParamItemModel>(
								childSize);
						model.paramDeclaerString = uiManager.getActivity()
								.getResources()
								.getString(R.string.index_setting_bias_declear);
						IndexSettingParamItemModel middle = new IndexSettingParamItemModel();
						middle.index = 0;
						// BIAS rows read PERIOD0 to PERIOD2 and share one label and one scope.
						middle.paramEdit = childMap.get(KEY_PERIOD + "0");
						middle.paramScope = "1~300日";
						middle.paramDanwei = "日";
						middle.techName = "B I A S";
						IndexSettingParamItemModel left = new IndexSettingParamItemModel();
						left.index = 1;
						left.paramEdit = childMap.get(KEY_PERIOD + "1");
						left.paramScope = "1~300日";
						left.paramDanwei = "日";
						left.techName = "B I A S";
						IndexSettingParamItemModel right = new IndexSettingParamItemModel();
						right.index = 2;
						right.paramEdit = childMap.get(KEY_PERIOD + "2");
						right.paramScope = "1~300日";
						right.paramDanwei = "日";
						right.techName = "B I A S";
						arrParam.add(middle);
						arrParam.add(left);
						arrParam.add(right);
						model.paramItemModel = arrParam;
						return model;
					}
				} else if ("DMA".equals(title) || "DMA".equalsIgnoreCase(title)) {
					IndexSettingModel model = null;
					if (childSize > 0) {
						model = new IndexSettingModel();
						model.isHaveDefault = true;
						ArrayList<IndexSettingParamItemModel> arrParam = new ArrayList<IndexSettingParamItemModel>(
								childSize);
						model.paramDeclaerString = uiManager.getActivity()
								.getResources()
								.getString(R.string.index_setting_dma_declear);
						IndexSettingParamItemModel middle = new IndexSettingParamItemModel();
						middle.index = 0;
						// DMA rows read DDD_S, DDD_L and AMA in table order. The two with
						// declarations also set paramName.
						middle.paramEdit = childMap.get("DDD_S");
						middle.paramName = "短期";
						middle.paramDeclear = "DDD:短期均价与长期均价的差";
						middle.paramDanwei = "日";
						middle.paramScope = "2~500日";
						middle.techName = "DMA: 短期日";
						IndexSettingParamItemModel left = new IndexSettingParamItemModel();
						left.index = 1;
						left.paramEdit = childMap.get("DDD_L");
						left.paramName = "长期";
						left.paramScope = "10~500日";
						left.paramDanwei = "日";
						left.techName = "DMA: 长期日";
						IndexSettingParamItemModel right = new IndexSettingParamItemModel();
						right.index = 2;
						right.paramEdit = childMap.get("AMA");
						right.paramName = "    M";
						right.paramDeclear = "AMA:DDD的M日均值";
						right.paramScope = "1~500日";
						right.paramDanwei = "日";
						right.techName = "DMA: M日";
						arrParam.add(middle);
						arrParam.add(left);
						arrParam.add(right);
						model.paramItemModel = arrParam;
						return model;
					}
				} else if ("CCI".equals(title) || "CCI".equalsIgnoreCase(title)) {
					IndexSettingModel model = null;
					if (childSize > 0) {
						model = new IndexSettingModel();
						model.isHaveDefault = true;
						ArrayList<IndexSettingParamItemModel> arrParam = new ArrayList<IndexSettingParamItemModel>(
								childSize);
						model.paramDeclaerString = uiManager.getActivity()
								.getResources()
								.getString(R.string.index_setting_cci_declear);
						IndexSettingParamItemModel middle = new IndexSettingParamItemModel();
						middle.index = 0;
						// CCI has a single PERIOD0 row, matching its one-entry table list.
						middle.paramEdit = childMap.get(KEY_PERIOD + "0");
						middle.paramScope = "2~100日";
						middle.paramName = "N：";
						middle.paramDanwei = "日";
						middle.techName = activity.getString(R.string.kline_CCI);
						arrParam.add(middle);
						model.paramItemModel = arrParam;
						return model;
					}
				} else if ("SAR".equals(title) || "SAR".equalsIgnoreCase(title)) {
					// SAR returns a description-only model with no rows and isHaveDefault false,
					// whatever the map size, provided the map is non-null.
					IndexSettingModel model = null;
					model = new IndexSettingModel();
					model.isHaveDefault = false;
					model.paramDeclaerString = activity
							.getResources()
							.getString(R.string.index_setting_sar_declear);
					return model;
				} else if ("SQDB".equals(title)) {
					IndexSettingModel model = null;
					model = new IndexSettingModel();
					model.isHaveDefault = false;
					model.paramDeclaerString = activity
							.getResources()
							.getString(R.string.index_setting_sqdb_declear);
					return model;
				} else if ("DPQYB".equals(title)) {
					IndexSettingModel model = null;
					model = new IndexSettingModel();
					model.isHaveDefault = false;
					model.paramDeclaerString = activity
							.getResources()
							.getString(R.string.index_setting_dpqyb_declear);
					return model;
				} else if ("DDJL".equals(title)) {
					IndexSettingModel model = null;
					model = new IndexSettingModel();
					model.isHaveDefault = false;
					model.paramDeclaerString = activity
							.getResources()
							.getString(R.string.index_setting_ddjl_declear);
					return model;
				} else if ("DDJE".equals(title)) {
					IndexSettingModel model = null;
					model = new IndexSettingModel();
					model.isHaveDefault = false;
					model.paramDeclaerString = activity
							.getResources()
							.getString(R.string.index_setting_ddje_declear);
					return model;
				} else if ("ZLMM".equals(title)) {
					IndexSettingModel model = null;
					model = new IndexSettingModel();
					model.isHaveDefault = false;
					model.paramDeclaerString = activity
							.getResources()
							.getString(R.string.index_setting_zlmm_declear);
					return model;
				} else if ("BBD".equals(title)) {
					IndexSettingModel model = null;
					model = new IndexSettingModel();
					model.isHaveDefault = false;
					model.paramDeclaerString = activity
							.getResources()
							.getString(R.string.index_setting_dpbbd_declear);
					return model;
				} else if ("ZLCC".equals(title)){
					IndexSettingModel model = null;
					model = new IndexSettingModel();
					model.isHaveDefault = false;
					model.paramDeclaerString = activity
							.getResources()
							.getString(R.string.index_setting_zlcc);
					return model;
				} else if ("MACD_CLOUD".equals(title)) {
					IndexSettingModel model = null;
					model = new IndexSettingModel();
					model.isHaveDefault = false;
					model.paramDeclaerString = activity
							.getResources()
							.getString(R.string.index_setting_macd_cloud_declear);
					return model;
				} else if ("KDJ_CLOUD".equals(title)) {
					IndexSettingModel model = null;
					model = new IndexSettingModel();
					model.isHaveDefault = false;
					model.paramDeclaerString = activity
							.getResources()
							.getString(R.string.index_setting_kdj_cloud_declear);
					return model;
				} else if ("WR_CLOUD".equals(title)) {
					IndexSettingModel model = null;
					model = new IndexSettingModel();
					model.isHaveDefault = false;
					model.paramDeclaerString = activity
							.getResources()
							.getString(R.string.index_setting_wr_cloud_declear);
					return model;
				} else if ("RSI_CLOUD".equals(title)) {
					IndexSettingModel model = null;
					model = new IndexSettingModel();
					model.isHaveDefault = false;
					model.paramDeclaerString = activity
							.getResources()
							.getString(R.string.index_setting_rsi_cloud_declear);
					return model;
				} else if ("DXB".equals(title)) {
					IndexSettingModel model = null;
					model = new IndexSettingModel();
					model.isHaveDefault = false;
					model.paramDeclaerString = activity
							.getResources()
							.getString(R.string.index_setting_dxb_hptp);
					return model;
				} else if ("DMI".equals(title) || "DMI".equalsIgnoreCase(title)) {
					IndexSettingModel model = null;
					if (childSize > 0) {
						model = new IndexSettingModel();
						model.isHaveDefault = true;
						ArrayList<IndexSettingParamItemModel> arrParam = new ArrayList<IndexSettingParamItemModel>(
								childSize);
						model.paramDeclaerString = uiManager.getActivity()
								.getResources()
								.getString(R.string.index_setting_dmi_declear);
						IndexSettingParamItemModel middle = new IndexSettingParamItemModel();
						middle.index = 0;
						middle.paramEdit = childMap.get("M1");
						middle.paramScope = "1~300日";
						middle.paramDanwei = "日";
						middle.techName = "DMI: M1";
						IndexSettingParamItemModel left = new IndexSettingParamItemModel();
						left.index = 1;
						left.paramEdit = childMap.get("M2");
						left.paramScope = "1~300日";
						left.paramDanwei = "日";
						left.techName = "DMI: M2";
						arrParam.add(middle);
						arrParam.add(left);
						model.paramItemModel = arrParam;
						return model;
					}
				} else if ("ASI".equals(title) || "ASI".equalsIgnoreCase(title)) {
					IndexSettingModel model = null;
					if (childSize > 0) {
						model = new IndexSettingModel();
						model.isHaveDefault = true;
						ArrayList<IndexSettingParamItemModel> arrParam = new ArrayList<IndexSettingParamItemModel>(
								childSize);
						model.paramDeclaerString = uiManager.getActivity()
								.getResources()
								.getString(R.string.index_setting_asi_declear);
						IndexSettingParamItemModel middle = new IndexSettingParamItemModel();
						middle.index = 0;
						// ASI rows read M1 and M2. Their scope texts differ (5~300 and 1~300),
						// matching the two ASI table entries.
						middle.paramEdit = childMap.get("M1");
						middle.paramScope = "5~300日";
						middle.paramDanwei = "日";
						middle.techName = "ASI:  M1";
						IndexSettingParamItemModel left = new IndexSettingParamItemModel();
						left.index = 1;
						left.paramEdit = childMap.get("M2");
						left.paramScope = "1~300日";
						left.paramDanwei = "日";
						left.techName = "ASI:  M2";
						arrParam.add(middle);
						arrParam.add(left);
						model.paramItemModel = arrParam;
						return model;
					}
				} else if ("EXPMA".equals(title)
						|| "EXPMA".equalsIgnoreCase(title)) {
					IndexSettingModel model = null;
					if (childSize > 0) {
						model = new IndexSettingModel();
						model.isHaveDefault = true;
						ArrayList<IndexSettingParamItemModel> arrParam = new ArrayList<IndexSettingParamItemModel>(
								childSize);
						model.paramDeclaerString = uiManager.getActivity()
								.getResources()
								.getString(R.string.index_setting_expma_declear);
						IndexSettingParamItemModel middle = new IndexSettingParamItemModel();
						middle.index = 0;
						middle.paramEdit = childMap.get("P1");
						middle.paramScope = "1~300日";
						middle.paramDanwei = "日";
						middle.techName = "EXPMA:  P1";
						IndexSettingParamItemModel left = new IndexSettingParamItemModel();
						left.index = 1;
						left.paramEdit = childMap.get("P2");
						left.paramScope = "1~300日";
						left.paramDanwei = "日";
						left.techName = "EXPMA:  P2";
						IndexSettingParamItemModel right = new IndexSettingParamItemModel();
						right.index = 2;
						right.paramEdit = childMap.get("P3");
						right.paramScope = "1~300日";
						right.paramDanwei = "日";
						right.techName = "EXPMA:  P3";
						IndexSettingParamItemModel last = new IndexSettingParamItemModel();
						last.index = 3;
						last.paramEdit = childMap.get("P4");
						last.paramScope = "1~300日";
						last.paramDanwei = "日";
						last.techName = "EXPMA:  P4";
						arrParam.add(middle);
						arrParam.add(left);
						arrParam.add(right);
						arrParam.add(last);
						model.paramItemModel = arrParam;
						return model;
					}
				} else if ("ARBR".equals(title) || "ARBR".equalsIgnoreCase(title)) {
					IndexSettingModel model = null;
					if (childSize > 0) {
						model = new IndexSettingModel();
						model.isHaveDefault = true;
						ArrayList<IndexSettingParamItemModel> arrParam = new ArrayList<IndexSettingParamItemModel>(
								childSize);
						model.paramDeclaerString = uiManager.getActivity()
								.getResources()
								.getString(R.string.index_setting_arbr_declear);
						IndexSettingParamItemModel middle = new IndexSettingParamItemModel();
						middle.index = 0;
						middle.paramEdit = childMap.get("M1");
						middle.paramScope = "1~300日";
						middle.paramDanwei = "日";
						middle.techName = "ARBR: M1";
						IndexSettingParamItemModel left = new IndexSettingParamItemModel();
						left.index = 1;
						left.paramEdit = childMap.get("M2");
						left.paramScope = "1~100日";
						left.paramDanwei = "日";
						left.techName = "ARBR: M2";
						IndexSettingParamItemModel right = new IndexSettingParamItemModel();
						right.index = 2;
						right.paramEdit = childMap.get("M3");
						right.paramScope = "100~200日";
						right.paramDanwei = "日";
						right.techName = "ARBR:  M3";
						arrParam.add(middle);
						arrParam.add(left);
						arrParam.add(right);
						model.paramItemModel = arrParam;
						return model;
					}
				} else if ("BBI".equals(title) || "BBI".equalsIgnoreCase(title)) {
					IndexSettingModel model = null;
					if (childSize > 0) {
						model = new IndexSettingModel();
						model.isHaveDefault = true;
						ArrayList<IndexSettingParamItemModel> arrParam = new ArrayList<IndexSettingParamItemModel>(
								childSize);
						model.paramDeclaerString = uiManager.getActivity()
								.getResources()
								.getString(R.string.index_setting_bbi_declear);
						IndexSettingParamItemModel middle = new IndexSettingParamItemModel();
						middle.index = 0;
						middle.paramEdit = childMap.get("M1");
						middle.paramScope = "1~300日";
						middle.paramDanwei = "日";
						middle.techName = "BBI:  M1";
						IndexSettingParamItemModel left = new IndexSettingParamItemModel();
						left.index = 1;
						left.paramEdit = childMap.get("M2");
						left.paramScope = "1~300日";
						left.paramDanwei = "日";
						left.techName = "BBI:  M2";
						IndexSettingParamItemModel right = new IndexSettingParamItemModel();
						right.index = 2;
						right.paramEdit = childMap.get("M3");
						right.paramScope = "1~300日";
						right.paramDanwei = "日";
						right.techName = "BBI:  M3";
						IndexSettingParamItemModel last = new IndexSettingParamItemModel();
						last.index = 3;
						last.paramEdit = childMap.get("M4");
						last.paramScope = "1~300日";
						last.paramDanwei = "日";
						last.techName = "BBI:  M4";
						arrParam.add(middle);
						arrParam.add(left);
						arrParam.add(right);
						arrParam.add(last);
						model.paramItemModel = arrParam;
						return model;
					}
				}else if ("OBV".equals(title)|| "OBV".equalsIgnoreCase(title)) {

					IndexSettingModel model = null;
						model = new IndexSettingModel();
						model.isHaveDefault = false;
						model.paramDeclaerString = activity
								.getResources()
								.getString(R.string.index_setting_obv_declear);
						return model;
				}else if ("TRIX".equals(title)|| "TRIX".equalsIgnoreCase(title)) {
					IndexSettingModel model= null;
					if(childSize>0)
					{
						model = new IndexSettingModel();
						model.isHaveDefault= true;
						ArrayList<IndexSettingParamItemModel> arrParam=new ArrayList<IndexSettingParamItemModel>(childSize);
						model.paramDeclaerString = uiManager.getActivity().getResources().getString(R.string.index_setting_trix_declear);
						IndexSettingParamItemModel middle =new IndexSettingParamItemModel();
						middle.index=0;
						// TRIX rows read M1 and M2 and set a parameter name and declaration for
						// each.
						middle.paramEdit = childMap.get("M1");
						middle.paramScope = "1~300日";
						middle.paramDanwei = "日";
						middle.paramName = "M1";
						middle.paramDeclear = "三次M1日的指数移动平均";
						middle.techName="T R I X :  M1";
						IndexSettingParamItemModel left =new IndexSettingParamItemModel();
						left.index=1;
						left.paramEdit = childMap.get("M2");
						left.paramScope = "1~300日";
						left.paramDanwei = "日";
						left.paramName = "M2";
						left.paramDeclear = "M2日的移动平均";
						left.techName="T R I X :  M2";
						arrParam.add(middle);
						arrParam.add(left);
						model.paramItemModel = arrParam;
						return model;
					}
				}else if ("DPO".equals(title)|| "DPO".equalsIgnoreCase(title)) {
					IndexSettingModel model= null;
					if(childSize>0)
					{
						model = new IndexSettingModel();
						model.isHaveDefault= true;
						ArrayList<IndexSettingParamItemModel> arrParam=new ArrayList<IndexSettingParamItemModel>(childSize);
						model.paramDeclaerString = uiManager.getActivity().getResources().getString(R.string.index_setting_dpo_declear);
						IndexSettingParamItemModel middle =new IndexSettingParamItemModel();
						middle.index=0;
						// DPO rows read M1 to M3 in table order.
						middle.paramEdit = childMap.get("M1");
						middle.paramScope = "1~300日";
						middle.paramDanwei = "日";
						middle.paramName = "M1";
						middle.paramDeclear = "M1日的移动平均";
						middle.techName="DPO:  M1";
						IndexSettingParamItemModel left =new IndexSettingParamItemModel();
						left.index=1;
						left.paramEdit = childMap.get("M2");
						left.paramScope = "1~300日";
						left.paramDanwei = "日";
						left.paramName = "M2";
						left.paramDeclear = "M2周期前的移动平均";
						left.techName="DPO:  M2";
						IndexSettingParamItemModel right =new IndexSettingParamItemModel();
						right.index=2;
						right.paramEdit = childMap.get("M3");
						right.paramScope = "1~300日";
						right.paramDanwei = "日";
						right.paramName = "M3";
						right.paramDeclear = "M3日DPO的移动平均";
						right.techName="DPO:  M3";
						arrParam.add(middle);
						arrParam.add(left);
						arrParam.add(right);
						model.paramItemModel = arrParam;
						return model;
					}
				}else if ("ENE".equals(title)|| "ENE".equalsIgnoreCase(title)) {
					IndexSettingModel model= null;
					if(childSize>0)
					{
						model = new IndexSettingModel();
						ArrayList<IndexSettingParamItemModel> arrParam=new ArrayList<IndexSettingParamItemModel>(childSize);
						model.isHaveDefault= true;
						model.paramDeclaerString = uiManager.getActivity().getResources().getString(R.string.index_setting_ene_declear);
						// ENE rows show no unit text and request a fixed label width of two ems,
						// through needFixedWidth and tvEms.
						IndexSettingParamItemModel middle =new IndexSettingParamItemModel();
						middle.index=0;
						middle.paramEdit = childMap.get("N");
						middle.paramScope = "2~120日";
						middle.paramDanwei = "";
						middle.paramName = "N";
						middle.paramDeclear = "当前时间内的N日";
						middle.needFixedWidth=true;
						middle.tvEms=2;
						middle.techName="E N E :  N";
						IndexSettingParamItemModel left =new IndexSettingParamItemModel();
						left.index=1;
						left.paramEdit = childMap.get("M1");
						left.paramScope = "2~120日";
						left.paramDanwei = "";
						left.paramName = "M1";
						left.paramDeclear = "M1日的移动平均";
						left.needFixedWidth=true;
						left.tvEms=2;
						left.techName="E N E :  M1";
						IndexSettingParamItemModel right =new IndexSettingParamItemModel();
						right.index=2;
						right.paramEdit = childMap.get("M2");
						right.paramScope = "2~120日";
						right.paramDanwei = "";
						right.paramName = "M2";
						right.paramDeclear = "M2日的移动平均";
						right.needFixedWidth=true;
						right.tvEms=2;
						right.techName="E N E :  M2";
						arrParam.add(middle);
						arrParam.add(left);
						arrParam.add(right);
						model.paramItemModel = arrParam;
						return model;
					}
				} else {
					// Any other id gets a description-only model. The application's extras table
					// can supply text keyed by the id; otherwise the generic text is used.
					String defaultDeclear = activity.getResources().getString(
							R.string.index_setting_other_declear);
					Hashtable<String, String> techDesTable = HexinApplication
							.getHxApplication().getExtras();
					if (techDesTable != null) {
						defaultDeclear = techDesTable.get(title) == null ? defaultDeclear
								: techDesTable.get(title);
					}
					IndexSettingModel model = new IndexSettingModel();
					model.isHaveDefault = false;
					model.paramDeclaerString = defaultDeclear;
					return model;
				}
			}
		}
		// Reached when techStructList or the child map is null, when a branch with rows had an
		// empty child map, or when VOL or CJE had no keys.
		return null;
	}

	/**
	 * 生产K线的类型的hashmap
	 * 
	 * @param itemList
	 * @return
	 */
	public static HashMap<String, String> generateKLineHashMap(
			ArrayList<IndexSettingParamItem> itemList) {
		// Collects period values from the rows in order into PERIOD0, PERIOD1 and so on, skipping
		// rows left empty or set to 0 so the keys stay contiguous. For example, inputs 5, empty
		// and 10 give PERIOD0=5 and PERIOD1=10. KLINE, VOL and CJE all use this method.
		int tmp = 0;
		HashMap<String, String> klineMap = new HashMap<String, String>();
		if (itemList != null) {
			int size = itemList.size();
			if (size > 0) {
				// Only entry 0 of the KLINE list exists, and it bounds every period line.
				ArrayList<ParamCalculateObject> paramCalculateObjects = cacheDataCalculateMap.get("KLINE");
				int index = 0;
				for (int i = 0; i < size; i++) {
					IndexSettingParamItem item = itemList.get(i);
					// Each row is expected to contain an EditText with this id. getText is called
					// on whatever findViewById returns.
					EditText editText = (EditText) item
							.findViewById(R.id.index_param_edit);
					String text = editText.getText().toString();
					// 过滤掉 空 和 0
					if (text == null || "".equals(text) || "0".equals(text)) {
						continue;
					}
					ParamCalculateObject obj = paramCalculateObjects.get(0);
					// Text that does not parse, such as 12a, leaves Integer.MAX_VALUE, which
					// always ends up stored as the spec's maxValue. A value below minValue, such
					// as a negative number, is stored as minValue.
					int inputValue = Integer.MAX_VALUE;
					try {
						inputValue = Integer.parseInt(text);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (inputValue < obj.minValue) {
						klineMap.put(KEY_PERIOD + index, "" + obj.minValue);
					} else if (inputValue > obj.maxValue) {
						klineMap.put(KEY_PERIOD + index, "" + obj.maxValue);
					} else {
						klineMap.put(KEY_PERIOD + index, "" + inputValue);
					}
					// The index advances only for kept rows, which keeps the keys gap-free.
					index++;
				}
				tmp = index;
				// When every row was skipped, or the list is empty, the map holds only NONE=1.
				// generatorIndexSettingModel reads that as a K-line-type indicator with no lines.
				if (tmp == 0) {
					klineMap.put("NONE", "" + 1);
				}
			} else {
				klineMap.put("NONE", "" + 1);
			}
		}
		// A null itemList yields an empty map without NONE.
		return klineMap;
	}

	/**
	 * Returns true for any non-null id except the eleven listed ones, compared after upper-casing
	 * with the default locale. A null id gives false.
	 */
	public static boolean isNeedToSave(String techId) {
		if (techId != null) {
			techId = techId.toUpperCase(Locale.getDefault());
			if (!"SAR".equals(techId) && !"SQDB".equals(techId)
					&& !"DPQYB".equals(techId) && !"DDJL".equals(techId)
					&& !"ZLMM".equals(techId) && !"BBD".equals(techId)
					&& !"MACD_CLOUD".equals(techId)
					&& !"KDJ_CLOUD".equals(techId)
					&& !"WR_CLOUD".equals(techId)
					&& !"RSI_CLOUD".equals(techId) 
					&& !"DDJE".equals(techId)) {//大单金额
				return true;
			}
		}
		return false;
	}

	/**
	 * 生产各个指标的hashMap
	 * 
	 * @param techId
	 * @param itemList
	 * @return
	 */
	public static HashMap<String, String> generateParamHashMap(String techId,
			ArrayList<IndexSettingParamItem> itemList) {
		// Excluded ids and a null list give an empty map, which differs from the NONE map
		// generateKLineHashMap writes for an empty list.
		if (!isNeedToSave(techId) || itemList == null) {
			return new HashMap<String, String>();
		}
		// The comparisons here and the table lookup below use techId as passed, not the
		// upper-cased copy made inside isNeedToSave.
		if (KLINE.equals(techId)) {
			return generateKLineHashMap(itemList);
		}else if(VOL.equals(techId)){
			return generateKLineHashMap(itemList);
		}else if(CJE.equals(techId)){
			return generateKLineHashMap(itemList);
		}
		HashMap<String, String> childMap = new HashMap<String, String>();
		if (itemList != null) {
			// Row i is paired with spec i, so itemList must not hold more rows than the table
			// lists for techId. techId must have a table entry whenever the list is non-empty.
			ArrayList<ParamCalculateObject> paramCalculateObjects = cacheDataCalculateMap.get(techId);
			for (int i = 0; i < itemList.size(); i++) {
				ParamCalculateObject obj = paramCalculateObjects.get(i);
				IndexSettingParamItem item = itemList.get(i);
				EditText editText = (EditText) item
						.findViewById(R.id.index_param_edit);
				String text = editText.getText().toString();
				// Unlike the K-line path, no row is skipped. An empty field stores the spec's
				// defaultValue, so every row yields a key.
				if (text != null && !"".equals(text)) {
					int inputValue = Integer.MAX_VALUE;
					try {
						inputValue = Integer.parseInt(text);
					} catch(NumberFormatException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Unparsable text leaves Integer.MAX_VALUE and is stored as maxValue. For
					// MACD, an entry of 50 in the third row is above DEA's maxValue and is stored
					// as that maximum.
					if(inputValue < obj.minValue){
						childMap.put(obj.paramName, "" + obj.minValue);
					}else if(inputValue > obj.maxValue){
						childMap.put(obj.paramName, "" + obj.maxValue);
					}else{
						childMap.put(obj.paramName, "" + inputValue);
					}
				} else {
					childMap.put(obj.paramName, "" + obj.defaultValue);
				}
			}
		}
		return childMap;
	}

	/**
	 * 用户输入的时候，判断用户行为是否合法,只允许输入整数
	 * 
	 * @param techName
	 * @param inputText
	 * @param index
	 */
	public static boolean verifyInputParams(String techName, String inputText,
			int index) {
		// Accepts only text that parses as an int and lies within the spec's minValue to maxValue,
		// both ends included. inputText must be non-null. techName must be a table key and index a
		// position in its list; KLINE's list has a single entry.
		boolean ret = false;
		// A dot is rejected before parsing, so 5.0 returns false even though its value might be in
		// range.
		if (inputText.indexOf(".") != -1) {
			return false;
		}
		int inputValue = 0;
		try {
			// Empty text, a lone sign and values beyond int range all fail to parse and return
			// false.
			inputValue = Integer.parseInt(inputText);
		} catch (Exception e) {
			return false;
		}
		ArrayList<ParamCalculateObject> paramCalculateObjects = cacheDataCalculateMap.get(techName);
		// index is the row position, the same value generatorIndexSettingModel stores in the row's
		// index field.
		ParamCalculateObject obj = paramCalculateObjects.get(index);
		if (inputValue >= obj.minValue && inputValue <= obj.maxValue) {
			ret = true;
		}
		return ret;
	}

	/**
	 * Maps an action id to an indicator key through the manager, finds that indicator in the show
	 * list, and returns it with its parameter keys in table order. For example, MACD gives DIF_S,
	 * DIF_L, DEA and KLINE gives only PERIOD0. Returns null when the list or key is missing, the
	 * struct is absent, its child map is empty, or the key has no table entry.
	 */
	public static TechParamVauleObj getTechStructParam(int selfStockActionId) {
		MyTechDataManager tdmanager = MyTechDataManager.getInstance();
		LinkedList<TechStruct> mTechList = tdmanager.getShowTechList();
		String techName = tdmanager.getTechKey(selfStockActionId);
		if (mTechList == null || techName == null) {
			Log.i("getTechStructParam", "showTechList =" + mTechList
					+ " techName= " + techName + "  techId =" + selfStockActionId,
					true);
			return null;
		}
		TechStruct techStruct = MyTechDataManager.findTechWithName(mTechList,
				techName);
		// The logging in this branch is diagnostic only; every path through it returns null.
		if (techStruct == null || techStruct.getChildMap() == null || techStruct.getChildMap().size() <= 0
				|| cacheDataCalculateMap.get(techName) == null) {
			if (techStruct != null) {
				String structTechName = techStruct.getTechName();
				// Extra details are logged only for structs whose name is in WITHPARAMETERLIST,
				// and the loop stops at the first match.
				for (int index = 0; index < MyTechDataConstant.WITHPARAMETERLIST
						.size(); index++) {
					if (MyTechDataConstant.WITHPARAMETERLIST.get(index).equals(
							structTechName)) {
						Log.i("getTechStructParam", " techName= " + techName
								+ "  techId =" + selfStockActionId, true);
						if (techStruct.getChildMap() != null) {
							Log.i("getTechStructParam", " techStruct.getChildMap().size() = "
									+ techStruct.getChildMap().size(), true);
						} else {
							Log.i("getTechStructParam", "techStruct.getChildMap() = null ",
									true);
						}
						break;
					}
				}
			} else {
				Log.i("getTechStructParam", "**techStruct = null techName= "
						+ techName + "  techId =" + selfStockActionId, true);
			}
			return null;
		}
		TechParamVauleObj techObj = new TechParamVauleObj();
		techObj.techStruct = techStruct;
		ArrayList<String> arrayKeys = new ArrayList<String>();
		// paramKeys come from the static table, not from the struct's child map, so their order is
		// the settings-row order rather than the map's iteration order.
		ArrayList<ParamCalculateObject> paramCalculateObjects = cacheDataCalculateMap.get(techName);
		if(paramCalculateObjects!=null){
			for(int i=0;i<paramCalculateObjects.size();i++){
				arrayKeys.add(paramCalculateObjects.get(i).paramName);
			}
			techObj.paramKeys = arrayKeys;
			return techObj;
		}
		return null;
	}
	/**
	 * Result of getTechStructParam: the shown struct paired with its parameter keys in table
	 * order.
	 */
	public static class TechParamVauleObj {
		public TechStruct techStruct;
		public ArrayList<String> paramKeys;
	}
}
