/*
 * Shows a quote panel for one index code plus three shortcut tiles, and keeps the panel filled
 * from table responses. request() asks the middleware for data under the instance id bound in
 * getInstanceId(). receive() turns a StuffTableStruct into a DataSnapshot of per-column names and
 * values, then posts a refresh task to the UI thread. getDataHolder() picks the current
 * stockCode's row out of the stored snapshot, or builds placeholders, and setData() writes it to
 * the text views. A '#'-separated list of frame ids in shared preferences drives the notice tile's
 * red point: it shows while 2108 is listed and is removed on click.
 */
package com.evtanix.android.component;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.hangqing.selfcode.SelfCodeDpVoerLayUtil;
import com.evtanix.android.component.hangqing.selfcode.SelfcodeDpOverLayTitleBar;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.util.HexinUtils;

import java.util.HashMap;
import java.util.Map;

import unnamed.SelfStockRefreshTask;
import unnamed.SelfStockUpdateTask;
import unnamed.ValueStore;
import com.evtanix.android.component.model.CbasJumpPageModel;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.RuntimeDataManager;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.action.EQGotoPageNaviAction;
import com.evtanix.app.event.param.EQParam;
import unnamed.InstanceIdManager;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.util.business.ChiCangSyncManagerUtil;
import com.evtanix.util.config.SPConfig;
import unnamed.WearConnectionManager;

public class SelfStockTab extends RelativeLayout implements View.OnClickListener, Component, NetWorkClinet {
	public static final int UPDATE_MARKET_INFO = 1;
	public static final int[] DATAIDS_DP_PRICE = SelfCodeDpVoerLayUtil.DATAIDS_DP_PRICE;
	/**
	 * The four arrays are parallel: entry i of each describes tile i (layout, label, icon view,
	 * icon drawable), so they must keep the same length and order.
	 */
	private static final int[] itemLayoutIds = { R.id.self_infor_layout, R.id.self_news_layout, R.id.self_notice_layout };
	private static final int[] itemTextIds = { R.id.self_infor_txt, R.id.self_news_txt, R.id.notice_txt3 };
	private static final int[] itemIconIds = { R.id.self_infor_img, R.id.self_news_img, R.id.self_notice_img };
	private static final int[] itemIconDrawables = { R.drawable.self_info, R.drawable.self_pushmsg, R.drawable.self_notice };
	/**
	 * Code whose row is shown; it defaults in onFinishInflate to the first entry of
	 * SelfCodeDpVoerLayUtil.DPCODES and is cleared by onRemove.
	 */
	private String stockCode;
	/**
	 * Latest snapshot, stored through setSnapshot; null until one is set and again after onRemove,
	 * in which case getDataHolder falls back to placeholders.
	 */
	private DataSnapshot dataSource;
	private ImageView backgroundImage;
	private TextView priceText;
	private TextView firstValueText;
	private TextView secondValueText;
	private TextView thirdValueText;
	private SelfcodeDpOverLayTitleBar titleBar;
	private ImageView noticeIcon;

	public SelfStockTab(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		if (TextUtils.isEmpty(stockCode)) {
			stockCode = SelfCodeDpVoerLayUtil.DPCODES[0];
		}

		// bindViews must run before any setData call, since setData writes to the text view fields
		// directly.
		bindViews();
	}

	/**
	 * Never returns null: it gives the current code's row from dataSource when that row can be
	 * found, otherwise a placeholder store.
	 */
	public ValueStore getDataHolder() {
		ValueStore localBlp = buildHolderFromSnapshot(dataSource, stockCode);

		if (localBlp == null) {
			localBlp = createDefaultHolder(stockCode);
		}

		return localBlp;
	}

	private ValueStore createDefaultHolder(String stockCode) {
		ValueStore localBlp = new ValueStore();

		for (int i = 0; i < DATAIDS_DP_PRICE.length; i++) {
			int dataId = DATAIDS_DP_PRICE[i];

			// Column 4 holds the code itself and column 5 the display name, so even the
			// placeholder names the index; every other column shows "--". Each entry gets -1 as
			// its int.
			if (dataId == DATAIDS_DP_PRICE[4]) {
				localBlp.putInt(dataId, -1);
				localBlp.putString(dataId, stockCode);
			} else if (dataId == DATAIDS_DP_PRICE[5]) {
				localBlp.putInt(dataId, -1);
				localBlp.putString(dataId, SelfCodeDpVoerLayUtil.getDpNameByCode(stockCode));
			} else {
				localBlp.putInt(dataId, -1);
				localBlp.putString(dataId, "--");
			}
		}

		return localBlp;
	}

	private ValueStore buildHolderFromSnapshot(DataSnapshot dataSnapshot, String stockCode) {
		if ((dataSnapshot == null) || TextUtils.isEmpty(stockCode)) {
			return null;
		}

		int dataCount = dataSnapshot.size();
		int expectedCount = DATAIDS_DP_PRICE.length;
		// The row index is looked up once in the code column (index 4) and reused for every other
		// column, so all columns must share the same row order.
		int stockIndex = indexOfCode(dataSnapshot.getNames(DATAIDS_DP_PRICE[4]), stockCode);

		// A snapshot lacking any data id is rejected as a whole; if one column was dropped in
		// buildSnapshot, this returns null and getDataHolder uses placeholders.
		if ((stockIndex < 0) || (dataCount != expectedCount)) {
			return null;
		}

		ValueStore result = new ValueStore();

		for (int i = 0; i < expectedCount; i++) {
			int dataId = DATAIDS_DP_PRICE[i];
			String[] names = dataSnapshot.getNames(dataId);
			int[] values = dataSnapshot.getValues(dataId);

			// A column that is absent, of mismatched length or too short for the row is skipped,
			// leaving that data id out of the result.
			if ((names == null) || (values == null) || (names.length != values.length) || (names.length <= stockIndex)) {
				continue;
			}

			// Example: if the code sits at row 2, each data id gets values[2] as its int and
			// names[2] as its string.
			result.putInt(dataId, values[stockIndex]);
			result.putString(dataId, names[stockIndex]);
		}

		return result;
	}

	public String getCurrentStockCode() {
		return stockCode;
	}

	public void setSelfcodeDpOverLayTitleBar(SelfcodeDpOverLayTitleBar titleBar) {
		this.titleBar = titleBar;
	}

	/**
	 * Every id in itemLayoutIds must exist in the inflated layout, since setOnClickListener is
	 * called on each lookup result.
	 */
	private void bindViews() {
		backgroundImage = (ImageView) findViewById(R.id.self_bg);
		priceText = (TextView) findViewById(R.id.self_price_txt);
		firstValueText = (TextView) findViewById(R.id.self_now_txt);
		secondValueText = (TextView) findViewById(R.id.self_up_txt);
		thirdValueText = (TextView) findViewById(R.id.self_turn_txt);

		int length = itemLayoutIds.length;
		RelativeLayout localRelativeLayout;
		for (int i = 0; i < length; i++) {
			localRelativeLayout = (RelativeLayout) findViewById(itemLayoutIds[i]);
			localRelativeLayout.setOnClickListener(this);
		}

		noticeIcon = (ImageView) findViewById(R.id.self_notice_remind);
	}

	/**
	 * Re-reads theme colors and drawables and re-renders the current data on each call, so every
	 * onForeground shows current theme resources.
	 */
	private void applyTheme() {
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.login_background));

		setData(getDataHolder());

		if (backgroundImage != null) {
			backgroundImage.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.self_logo));
		}

		int length = itemLayoutIds.length;
		RelativeLayout layout;
		TextView txt_item;
		ImageView img_Item;
		for (int i = 0; i < length; i++) {
			layout = (RelativeLayout) findViewById(itemLayoutIds[i]);
			layout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.selfstock_item_bg));

			txt_item = (TextView) findViewById(itemTextIds[i]);
			txt_item.setTextColor(ThemeManager.getColor(getContext(), R.color.self_item_color));

			img_Item = (ImageView) findViewById(itemIconIds[i]);
			img_Item.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), itemIconDrawables[i]));
		}
	}

	// Updated frame ids are stored as one string, each id followed by '#'
	private boolean isFrameUpdated(int frameId) {
		String updateFrame = SPConfig.getStringSPValue(getContext(), "_sp_update_frame_data",
				"sp_key_frameid_collection");
		// The leading '#' lets the first id match as well; e.g. stored "2108#5#" becomes
		// "#2108#5#", which contains "#2108#", while stored "12108#" does not match 2108.
		return ((updateFrame != null) && ("#" + updateFrame).contains("#" + frameId + "#"));
	}

	/**
	 * The stored mark is cleared as well as the red point hidden, so the next onForeground does
	 * not show the point again.
	 */
	private void clearUpdateFrame(int frameId, View showView) {
		removeUpdateFrameId(getContext(), frameId);

		if ((showView != null) && (showView.getVisibility() == View.VISIBLE)) {
			showView.setVisibility(View.INVISIBLE);
		}
	}

	public void removeUpdateFrameId(Context context, int frameId) {
		String updateFrames = SPConfig.getStringSPValue(context, "_sp_update_frame_data",
				"sp_key_frameid_collection");
		// The lookahead removes "#id" only when a '#' follows, and substring(1) strips the added
		// prefix; e.g. "2108#5#" becomes "#2108#5#", then "#5#", then "5#". An id that is only a
		// suffix of another, such as 2108 inside 12108, is left alone because no '#' precedes it.
		if (updateFrames != null) {
			SPConfig.saveStringSPValue(context, "_sp_update_frame_data",
					"sp_key_frameid_collection",
					("#" + updateFrames).replaceAll("#" + frameId + "(?=#)", "").substring(1));
		}
	}

	@Override
	public void onClick(View v) {
		int itemId = v.getId();
		// Each tile logs through HexinCBASUtil before it navigates; the notice tile also clears
		// its update mark first.
		switch (itemId) {
			case R.id.self_infor_layout:
				HexinCBASUtil.logClick("zijin");
				MiddlewareProxy.executorAction(new EQGotoPageNaviAction(1, 2309, 2357));
				break;

			case R.id.self_news_layout:
				String zixuanxinwenPageId = String.valueOf(2109);
				HexinCBASUtil.sendStandardJumpPageCbas("zixuan.xinwen", new CbasJumpPageModel(zixuanxinwenPageId), false);
				MiddlewareProxy.executorAction(new EQGotoPageNaviAction(1, 2109, 0));
				break;

			case R.id.self_notice_layout:
				String zixuangonggaoPageId = String.valueOf(2108);
				HexinCBASUtil.sendStandardJumpPageCbas("zixuan.gonggao", new CbasJumpPageModel(zixuangonggaoPageId), false);
				clearUpdateFrame(2108, noticeIcon);

				EQGotoFrameAction request = new EQGotoFrameAction(1, 2108);
				MiddlewareProxy.executorAction(request);
				break;

			case R.id.self_hold_layout:
				HexinCBASUtil.logClick("wodezichan");
				RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
				if (runtimeDataManager != null) {
					runtimeDataManager.setSelectedIndex(-1);
				}

				MiddlewareProxy.saveTitleLabelListStruct(null);
				ChiCangSyncManagerUtil.jumpToMyChiCang();
				break;
		}
	}

	public void onPageFinishInflate() {
	}

	public int OnNotifyProcess(String paramString) {
		return 0;
	}

	/**
	 * Stops realtime data under 9001, the same first argument request() passes, and sets the wear
	 * manager's index instance id to -1.
	 */
	public void onBackground() {
		WearConnectionManager localWConnectionManager = MiddlewareProxy.getWearConnectionManager();
		if (localWConnectionManager != null) {
			localWConnectionManager.setIndexInstanceId(-1);
		}
		MiddlewareProxy.requestStopRealTimeData(9001);
	}

	public void onForeground() {
		applyTheme();

		// The red point is only turned on here; only the notice tile's click turns it off.
		if (isFrameUpdated(2108)) {
			noticeIcon.setVisibility(View.VISIBLE);
			noticeIcon.setBackgroundResource(R.drawable.self_red_point);
		}
	}

	/**
	 * Releases the instance id bound in getInstanceId and drops the snapshot and code, so
	 * getDataHolder no longer finds a row.
	 */
	public void onRemove() {
		dataSource = null;
		stockCode = null;
		InstanceIdManager.releaseInstanceId(this);
	}

	public void onActivity() {
	}

	public void lock() {
	}

	public void unlock() {
	}

	public void parseRuntimeParam(EQParam paramRuntimeParam) {
	}

	private void setData(ValueStore localBlp) {
		// Only a store whose size equals the number of data ids is drawn; otherwise the views keep
		// their previous text.
		if ((localBlp == null) || (localBlp.size() != DATAIDS_DP_PRICE.length)) {
			return ;
		}

		String curStockName = localBlp.getString(DATAIDS_DP_PRICE[5]);
		String curPrice = localBlp.getString(DATAIDS_DP_PRICE[0]);
		int curColor = localBlp.getInt(DATAIDS_DP_PRICE[0]);

		String upRange = localBlp.getString(DATAIDS_DP_PRICE[1]);
		int upRangeColor = localBlp.getInt(DATAIDS_DP_PRICE[1]);

		String turnoverRate = localBlp.getString(DATAIDS_DP_PRICE[2]);
		int turnoverRateColor = localBlp.getInt(DATAIDS_DP_PRICE[2]);

		// priceText shows the name from column 5 in a fixed theme color, while the three value
		// texts take their colors from the ints stored for columns 0, 1 and 2.
		priceText.setText(curStockName);
		priceText.setTextColor(ThemeManager.getColor(getContext(), R.color.red_E93030));

		firstValueText.setText(curPrice);
		firstValueText.setTextColor(HexinUtils.getTransformedColor(curColor, getContext()));

		secondValueText.setText(upRange);
		secondValueText.setTextColor(HexinUtils.getTransformedColor(upRangeColor, getContext()));

		thirdValueText.setText(turnoverRate);
		thirdValueText.setTextColor(HexinUtils.getTransformedColor(turnoverRateColor, getContext()));
	}

	public void onIndexBarStockChange(String stockCode) {
		// Empty codes and the code already shown are ignored; otherwise the stored snapshot is
		// rendered for the new code, or placeholders if the code has no row, on the UI thread via
		// post.
		if (!(TextUtils.isEmpty(stockCode) || stockCode.equals(this.stockCode) )) {
			this.stockCode = stockCode;

			ValueStore localBlp = getDataHolder();
			post(new SelfStockUpdateTask(this, localBlp));
		}
	}

	/**
	 * Pairs each data id's strings (getData) with its colors (getDataColor) and keeps a column
	 * only when both have exactly getRow() entries. The snapshot is returned only if every
	 * requested id survived, else null.
	 */
	private DataSnapshot buildSnapshot(StuffBaseStruct paramResponse, int[] dataIds) {
		DataSnapshot localBlp = null;
		if (paramResponse instanceof StuffTableStruct) {
			StuffTableStruct localStuffTableStruct = (StuffTableStruct) paramResponse;

			int paramCount = dataIds.length;
			int itemCount = localStuffTableStruct.getRow();
			DataSnapshot result = new DataSnapshot();
			for (int i = 0; i < paramCount; i++) {
				int dataId = dataIds[i];
				String[] names = localStuffTableStruct.getData(dataId);
				int[] values = localStuffTableStruct.getDataColor(dataId);

				if ((names == null) || (names.length != itemCount) || (values == null) || (values.length != itemCount)) {
					continue;
				}

				result.putNames(dataId, names);
				result.putValues(dataId, values);
			}

			if (result.size() == paramCount) {
				localBlp = result;
			}
		}

		return localBlp;
	}

	/**
	 * Returns the first exact match, or -1 for null or empty names, an empty code, or no match.
	 */
	private int indexOfCode(String[] names, String stockCode) {
		if ((names == null) || (names.length <= 0) || TextUtils.isEmpty(stockCode)) {
			return -1;
		}

		int length = names.length;
		int index = -1;
		for (int i = 0; i < length; i++) {
			if (stockCode.equals(names[i])) {
				index = i;
				break;
			}
		}

		return index;
	}

	@Override
	public void receive(StuffBaseStruct paramResponse) {
		if (paramResponse instanceof StuffTableStruct) {
			DataSnapshot snapshot = buildSnapshot(paramResponse, DATAIDS_DP_PRICE);
			// Responses that yield no complete snapshot are dropped, leaving the previous data on
			// screen.
			if ((snapshot != null) && (snapshot.size() > 0)) {
				post(new SelfStockRefreshTask(this, snapshot));
			}
		}

	}

	public void request() {
		MiddlewareProxy.request(9001, 1201, getInstanceId(), "",true, true);
	}

	private int[] getRealtimeInstances() {
		int[] resultArray;

		WearConnectionManager manager = MiddlewareProxy.getWearConnectionManager();
		if (manager != null) {
			manager.setIndexInstanceId(9999);
			resultArray = manager.getAllRealtimeInstances();
			if (resultArray == null) {
				throw new IllegalArgumentException(
						"call WConnectionManager setIndexInstanceId before call getAllRealtimeInstances");
			}
		} else {
			resultArray = new int[] { 9999 };
		}

		return resultArray;
	}

	/**
	 * Binds this component to instance id 9999 through InstanceIdManager and returns it; if
	 * binding throws, the error is printed and -1 is returned instead. onRemove releases the
	 * binding.
	 */
	private int getInstanceId() {
		int instanceId = 9999;
		try {
			InstanceIdManager.bindInstance(this, 9999);
		} catch (QueueFullException e) {
			instanceId = -1;
			e.printStackTrace();
		} catch (com.evtanix.exception.Exception e) {
			instanceId = -1;
			e.printStackTrace();
		}
		return instanceId;
	}

	/**
	 * These static accessors let the separate refresh and update tasks reach this tab's private
	 * members.
	 */
	public static ValueStore buildData(SelfStockTab tab, DataSnapshot snapshot, String stockCode) {
		return tab.buildHolderFromSnapshot(snapshot, stockCode);
	}

	public static String getStockData(SelfStockTab tab) {
		return tab.stockCode;
	}

	public static void setSnapshot(SelfStockTab tab, DataSnapshot snapshot) {
		tab.dataSource = snapshot;
	}

	public static void setData(SelfStockTab tab, ValueStore data) {
		tab.setData(data);
	}

	public static SelfcodeDpOverLayTitleBar getDataListener(SelfStockTab tab) {
		return tab.titleBar;
	}

	/**
	 * Column store keyed by data id: names holds each row's strings and values the matching ints.
	 * size() counts only name columns, which matches the value count because buildSnapshot always
	 * stores both together.
	 */
	public class DataSnapshot {

		private Map<Integer, String[]> names = new HashMap<Integer, String[]>();

		private Map<Integer, int[]> values = new HashMap<Integer, int[]>();

		public DataSnapshot() {
		}

		public void putNames(int dataId, String[] names) {
			this.names.put(dataId, names);
		}

		public String[] getNames(int dataId) {
			return this.names.get(dataId);
		}

		public void putValues(int dataId, int[] values) {
			this.values.put(dataId, values);
		}

		public int[] getValues(int dataId) {
			return this.values.get(dataId);
		}

		public int size() {
			return this.names.size();
		}
	}
}
