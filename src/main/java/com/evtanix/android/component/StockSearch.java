/*
 * Stock search page. Typing into an auto-complete field fills a drop-down from StockListAdapter,
 * and a list below shows recent searches from the search log, with a clear button in its footer. A
 * pick from either list, or an IME action, goes to handleSelection, which logs chosen entries and
 * then acts on the frameId and pageId from setFrameIdAndPageId. onForeground registers the
 * adapters as self-stock listeners, reloads the log, attaches the custom keyboard and requests
 * focus. onBackground and onRemove undo this, and onRemove also frees the keyboard, the instance
 * id and the adapter data.
 */
package com.evtanix.android.component;

import com.evtanix.plat.android.R;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.util.HexinUtils;

import java.util.ArrayList;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import unnamed.ClearSearchFocusRunnable;
import com.evtanix.android.ui.Component;
import com.evtanix.middleware.database.DatabaseService;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import unnamed.InstanceIdManager;
import com.evtanix.android.component.StockSearchAutoCompleteTextView.OnHideSoftKeyboardListener;
import unnamed.LogUtils;
import com.evtanix.app.DisplayCacheManager;
import com.evtanix.app.event.action.EQGotoChargeFrameAction;
import com.evtanix.app.event.struct.EQTechStockInfo;
import com.evtanix.android.ui.NetWorkClinet;
import unnamed.RequestSearchFocusRunnable;
import com.evtanix.app.event.param.EQParam;
import unnamed.SearchImeActionListener;
import unnamed.SearchLogAdapter;
import unnamed.SearchTextWatcher;
import unnamed.ShowToastRunnable;
import com.evtanix.app.event.action.EQGotoUnknownFrameAction;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import unnamed.StockListAdapter;
import com.evtanix.middleware.data.StuffBaseStruct;
import unnamed.ToastWindow;

public class StockSearch extends LinearLayout implements View.OnClickListener,
		View.OnTouchListener, AdapterView.OnItemClickListener, Component,
		NetWorkClinet, OnHideSoftKeyboardListener, StockListAdapter.DataSetListener {

	protected String description = "StockSearch";

	private AutoCompleteTextView searchInput;

	private ListView resultListView;
	private Button clearButton;
	private TextView titleView;
	private LinearLayout footerLayout;
	private StockListAdapter suggestAdapter;
	private SearchLogAdapter logAdapter;
	private HexinCommonSoftKeyboard keyboardPopup;
	private String selectedCode;
	/**
	 * Filled on first use by isMarketAllowed and kept afterwards.
	 */
	private ArrayList<String> allowedMarkets;
	/**
	 * Both stay -1 until setFrameIdAndPageId is called; with -1, handleSelection matches no
	 * routing branch and does nothing after its common steps.
	 */
	private int frameId = -1;
	private int pageId = -1;

	public StockSearch(Context context) {
		super(context);
	}

	public StockSearch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	private void initViews() {
		suggestAdapter = new StockListAdapter(getContext(), null, false);
		suggestAdapter.setDataSetListener(this);
		searchInput = (AutoCompleteTextView) findViewById(R.id.auto_input);
		if (searchInput != null) {
			// A threshold of 1 shows suggestions from the first typed character.
			searchInput.setThreshold(1);
			searchInput.setAdapter(suggestAdapter);
			searchInput.setOnItemClickListener(this);
			searchInput.setOnClickListener(this);
			searchInput.setFocusable(true);
			searchInput.setFocusableInTouchMode(true);
			searchInput.setHintTextColor(ThemeManager.getColor(getContext(),
					R.color.search_hint_text_color));
			searchInput.setTextColor(ThemeManager.getColor(getContext(),
					R.color.search_text_color));
			searchInput
					.setBackgroundResource(ThemeManager.getDrawableRes(
							getContext(), R.drawable.search_edittext));
			// Only below API 21 is the drop-down background set explicitly, to the theme's white.
			if (Build.VERSION.SDK_INT < 21)
				searchInput
						.setDropDownBackgroundDrawable(new ColorDrawable(
							ThemeManager.getColor(getContext(),
								R.color.hexin_white)));
			searchInput.addTextChangedListener(new SearchTextWatcher(this));

		}
		// This cursor backs the log adapter and decides below whether the history title and list
		// are shown at all.
		Cursor cursor = getSearchLogCursor();

		titleView = (TextView) findViewById(R.id.title);
		titleView.setTextColor(ThemeManager.getColor(getContext(),
				R.color.search_text_color));
		resultListView = (ListView) findViewById(R.id.result_list);
		// Inflated with the list as parent but not attached, so the footer gets list layout
		// parameters. It is added as a footer before setAdapter, which older Android versions
		// require.
		footerLayout = (LinearLayout) LayoutInflater.from(getContext())
				.inflate(R.layout.stock_search_footer, resultListView, false);
		clearButton = (Button) footerLayout
				.findViewById(R.id.clear_search_result);
		clearButton.setBackgroundResource(ThemeManager.getDrawableRes(
				getContext(), R.drawable.search_edittext));
		clearButton.setTextColor(ThemeManager.getColor(getContext(),
				R.color.search_text_color));
		clearButton.setOnClickListener(this);
		logAdapter = new SearchLogAdapter(getContext(), cursor);

		resultListView.addFooterView(footerLayout);
		resultListView.setAdapter(logAdapter);
		resultListView.setOnItemClickListener(this);
		resultListView.setOnTouchListener(this);
		resultListView.setDivider(new ColorDrawable(ThemeManager.getColor(
				getContext(), R.color.gray_99999999)));
		resultListView.setDividerHeight(1);
		resultListView.setSelector(ThemeManager.getDrawableRes(getContext(),
				R.drawable.list_item_background));
		try {
			// A null or empty log hides both the title and the list. Any exception here is only
			// logged remotely, and the views keep their current visibility.
			if (cursor != null && cursor.moveToFirst()) {
				DatabaseService.closeDataCursor(cursor);
			} else {
				// 没有搜索记录时隐藏记录列表
				DatabaseService.closeDataCursor(cursor);
				resultListView.setVisibility(View.GONE);
				titleView.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			if (e != null) {
				LogUtils.logDebugRemote("AM_DATAARCHIVING", "StockSearch_init:"
						+ "info=" + e.getMessage(), true);
			}
		}
	}

	private void refreshSearchLog() {
		// Moves the log adapter onto a fresh query and shows the clear-button footer only when the
		// query returns rows.
		Cursor cursor = getSearchLogCursor();
		if (logAdapter != null) {

			logAdapter.changeCursor(cursor);
		} else {
			logAdapter = new SearchLogAdapter(getContext(), cursor);
			logAdapter.notifyDataSetChanged();
		}
		if (cursor != null && cursor.getCount() > 0) {
			footerLayout.setVisibility(View.VISIBLE);
		} else {
			footerLayout.setVisibility(View.GONE);
		}
		DatabaseService.closeDataCursor(cursor);
	}

	private void ensureKeyboard() {

		if ((keyboardPopup == null) || (keyboardPopup.isListenersExist() == false)) {

			// First time or previous keyboard has been unregistered.
			keyboardPopup = new HexinCommonSoftKeyboard(getContext());
			HexinCommonSoftKeyboard.HexinEditTextHolder field = new HexinCommonSoftKeyboard.HexinEditTextHolder(
					searchInput, 0);
			keyboardPopup.registeEditToKeyboard(field);

			SearchImeActionListener actionListener = new SearchImeActionListener(
					this);
			keyboardPopup.registeHexinEditAndSoftKeyboardListener(actionListener);

			MiddlewareProxy.registeHexinKeyboardToCurrentPage(keyboardPopup);
		}

		// No need for repeating registration, i.e. the keyboard is reused.
	}

	public Cursor getSearchLogCursor() {
		return MiddlewareProxy.querySearchLog(10);
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getClassType() {
		return 0;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View v, int index,
			long id) {
		String name = null;
		String code = null;
		int metaId = 0;
		// Picks from the history list are read from the log adapter. Picks from the drop-down are
		// read from the suggestion adapter, and that stock's full info is also written to the
		// database.
		if (adapterView == resultListView) {
			code = logAdapter.getCodeAt(index);
			name = logAdapter.getNameAt(index);
			metaId = logAdapter.getMarketAt(index);
		} else {
			code = suggestAdapter.getCodeAt(index);
			name = suggestAdapter.getNameAt(index);
			metaId = suggestAdapter.getMarketAt(index);
			EQBasicStockInfo stockInfo = suggestAdapter.getStockInfoAt(index);
			if (stockInfo != null) {
				LogUtils.logInfo("StockSearch", "StockSearch mergeStockInfoToDB");
				MiddlewareProxy.updateStockInfoToDb(stockInfo);
			}
		}
		// Only entries with both a name and a code go on, as position 0 selections. The history
		// views are shown again because the entry is about to be logged.
		if (name != null) {
			EQBasicStockInfo stockInfo = new EQBasicStockInfo(name, code, metaId + "");
			if (code != null) {
				titleView.setVisibility(VISIBLE);
				resultListView.setVisibility(VISIBLE);
				handleSelection(0, stockInfo, code);
			}
		}
	}

	/**
	 * set the frameId and pageId set the adapter of listAdapter as simpleMode
	 * while frameId and pageId are 2299 and 1241, or frameId is 2820
	 */
	public void setFrameIdAndPageId(int frameId, int pageId) {
		this.frameId = frameId;
		this.pageId = pageId;
		if (frameId == 2299 && pageId == 1241) {
			suggestAdapter.setSimpleMode(true);
		} else if (frameId == 2820) {
			suggestAdapter.setSimpleMode(true);
		}
	}

	/**
	 * The entry is recorded first and the log re-queried after, so the list shows it at once.
	 */
	private void saveSearchLog(EQBasicStockInfo stockInfo) {

		MiddlewareProxy.recordSearchLog(stockInfo);
		Cursor cursor = getSearchLogCursor();
		logAdapter.changeCursor(cursor);
		DatabaseService.closeDataCursor(cursor);
	}

	/**
	 * Hides the history views, then deletes every log row and detaches the adapter's cursor.
	 */
	private void clearSearchLog() {
		titleView.setVisibility(View.GONE);
		resultListView.setVisibility(View.GONE);
		MiddlewareProxy.delAllSearchLogData();
		logAdapter.changeCursor(null);
		logAdapter.notifyDataSetChanged();
	}

	private void handleSelection(int position, EQBasicStockInfo stockInfo, String stockCode) {
		// Position 0 is a chosen entry: it must pass validation and is saved to the log. Position
		// 1 is a raw typed code: it needs a code, a missing stockInfo is built from it, and the
		// code then serves as both name and code.
		if (position == 0 || position == 1) {
			switch (position) {
			case 0:
				if (!HexinUtils.isStockInfoValidate(stockInfo))
					return;
				saveSearchLog(stockInfo);
				break;

			case 1:
				if (stockInfo == null && stockCode != null) {
					stockInfo = new EQBasicStockInfo(stockCode, stockCode);
				}
				if (stockInfo == null) {
					ToastWindow.makeToast(getContext(), getResources()
							.getString(R.string.search_self_select_toast3),
							4000, 0).show();
					return;
				}

				if (stockCode == null) {
					ToastWindow.makeToast(getContext(), getResources()
							.getString(R.string.search_self_select_toast2),
							4000, 0).show();
					return;
				}
				stockInfo.mStockName = stockCode;
				stockInfo.mStockCode = stockCode;
				break;
			}
		}

		// Every route shares these steps: the keyboard is hidden and the input emptied before
		// routing on frameId and pageId.
		hideSoftKeyboard();
		searchInput.setText("");

		String stockName = stockInfo.mStockName;
		int market = 0;
		// A missing or non-numeric market leaves market at 0; the exception is only printed.
		try {
			market = Integer.parseInt(stockInfo.mMarket);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// For frame 2289 with page 1359, the stock is added to the self-selected list and no page
		// is opened.
		if (frameId == 2289 && pageId == 1359) {
			if (position == 0 || position == 1) {

				addSelfStock(position, stockInfo);
			}
		} else if (frameId == 2299 && pageId == 1241) {
			EQGotoFrameAction action = new EQGotoUnknownFrameAction(1, 2205, (byte) 1,
					Integer.toString(market));
			EQBasicStockInfo trueStock = new EQBasicStockInfo(stockName, stockCode,
					Integer.toString(market));
			// Code 899001 in market 120 goes to frame 2225 in place of 2205, with the same stock
			// parameter.
			if (TextUtils.equals(stockInfo.mStockCode, "899001")
					&& TextUtils.equals(stockInfo.mMarket, String.valueOf(120))) {
				action = new EQGotoUnknownFrameAction(1, 2225, (byte) 1,
						String.valueOf(stockInfo.mMarket));
			}
			EQGotoParam p = new EQGotoParam(1, trueStock);
			p.setUsedForAll();
			action.setParam(p);
			MiddlewareProxy.executorAction(action);
		} else if (frameId == 2302 && pageId == 1241) {
			// Here the market is looked up from the code and not taken from stockInfo. Only
			// markets that isMarketAllowed accepts open frame 2253; any other market shows a toast
			// and stops.
			String stockMarket = MiddlewareProxy.getStockMarket(stockCode);
			boolean isMarketRightFlag = isMarketAllowed(stockMarket);
			if (!isMarketRightFlag) {
				showToast(getContext().getString(
						R.string.result_list_item_text1));
				return;

			}
			EQGotoFrameAction action = new EQGotoFrameAction(1, 2253);
			EQBasicStockInfo trueStock = new EQBasicStockInfo(stockName, stockCode);
			EQGotoParam p = new EQGotoParam(1, trueStock);
			p.setUsedForAll();
			action.setParam(p);
			MiddlewareProxy.executorAction(action);
		} else if (frameId == 2820) {
			String stockMarket = MiddlewareProxy.getStockMarket(stockCode);
			// A null market is let through to frame 2104, as are markets accepted by
			// isCanAddToStockWarning. Any other market only shows a toast.
			if (stockMarket == null || HexinUtils.isCanAddToStockWarning(stockMarket)) {
				EQGotoChargeFrameAction action = new EQGotoChargeFrameAction(1,
						2104, (byte) 1, 0);
				EQTechStockInfo reqParams = new EQTechStockInfo(stockName,
						stockCode);
				EQGotoParam params = new EQGotoParam(21, reqParams);
				action.setParam(params);
				MiddlewareProxy.executorAction(action);
			} else {
				ToastWindow.makeToast(getContext(), getResources().getString(R.string.align_warning_add_hint),
						4000, 0).show();
			}
		}
	}

	private boolean isMarketAllowed(String stockMarket) {
		// Null or empty is never allowed. Otherwise the code must be one of the seven listed
		// market ids: "33" passes and "19" fails.
		if (stockMarket == null || "".equals(stockMarket)) {
			return false;
		}

		if (allowedMarkets == null) {
			allowedMarkets = new ArrayList<String>(10);
			allowedMarkets.add("17");
			allowedMarkets.add("18");
			allowedMarkets.add("20");
			allowedMarkets.add("33");
			allowedMarkets.add("34");
			allowedMarkets.add("35");
			allowedMarkets.add("36");
		}
		return allowedMarkets.contains(stockMarket);
	}

	/**
	 * 将股票加入自选股
	 */
	private void addSelfStock(int position, EQBasicStockInfo stockInfo) {
		int instanceid = 0;
		try {
			// If the instance id queue is full, the id stays 0 and the add is still attempted.
			instanceid = InstanceIdManager.allocateInstanceId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}

		// A null stockInfo is skipped silently; a false result from addSelfcode shows the toast.
		if (stockInfo != null
				&& !MiddlewareProxy.addSelfcode(frameId, instanceid,
						stockInfo.mStockCode, null, stockInfo.mMarket)) {
			showToast(getContext()
					.getString(R.string.already_in_chiguwanli_or_self));
		}
	}

	@Override
	public void onClick(View v) {
		if (v == clearButton) {
			clearSearchLog();
		}
	}

	public String getReqStr() {
		return null;
	}

	@Override
	public boolean hideSoftKeyboard() {

		// hide the keyboard, if the keyboard is visible,
		if ((keyboardPopup != null) && (keyboardPopup.isSoftKeyboardShowing())) {
			keyboardPopup.hideSoftKeyboard();
			return true;
		}

		return false;
	}

	public void handleOnImeActionEvent(int actionId, View view) {

		if (searchInput == null) {
			return;
		}
		// For -101 with at least one suggestion and typed text, the first suggestion is chosen as
		// a position 0 selection. If reading it throws, the raw text is used as a position 1 code.
		// With no suggestions, the text is used only if it passes both checkStockCode and
		// filterSelfEntry. This case has no break, so it falls into -3 and the keyboard is hidden
		// either way.
		switch (actionId) {
		case -101: {
			int suggestCount = suggestAdapter.getCount();
			String input = searchInput.getText().toString();
			if (suggestCount > 0 && input != null && !"".equals(input)) {
				try {
					String name = suggestAdapter.getNameAt(0);
					String code = suggestAdapter.getCodeAt(0);
					EQBasicStockInfo stock = new EQBasicStockInfo(name, code,
							suggestAdapter.getMarketAt(0) + "");
					handleSelection(0, stock, code);
				} catch (Exception ex) {
					handleSelection(1, null, input);
				}
			} else {
				String stockCode = searchInput.getText().toString();
				if (HexinUtils.checkStockCode(stockCode)) {

					if (HexinUtils.filterSelfEntry(stockCode)) {
						handleSelection(1, null, stockCode);
					}
				}
			}
		}
		case -3: {
			hideSoftKeyboard();
			break;
		}
		default: {
			return;
		}
		}

	}

	public void showToast(String msg) {
		// The toast runs on the UI thread through post, so this may be called from any thread.
		this.post(new ShowToastRunnable(this, msg));
	}

	@Override
	public void request() {
		// Initializes the display cache only on the first call; later calls find it ready.
		DisplayCacheManager requestManager = DisplayCacheManager.getInstance();
		if (!requestManager.isCacheInited()) {
			requestManager.init();
		}
	}

	@Override
	public void parseRuntimeParam(EQParam param) {

	}

	@Override
	public void onForeground() {

		// The adapters listen for self-stock changes only while the page is in front; onBackground
		// and onRemove remove them.
		MiddlewareProxy.addSelfStockChangeListener(logAdapter);
		MiddlewareProxy.addSelfStockChangeListener(suggestAdapter);

		refreshSearchLog();

		ensureKeyboard();

		if (searchInput != null) {
			// Focus is requested in a posted runnable, so it runs after the current UI work has
			// finished.
			post(new RequestSearchFocusRunnable(this));
		}

	}

	@Override
	public void onRemove() {
		// Gives back the instance id that addSelfStock may have taken. The keyboard is then torn
		// down, so ensureKeyboard builds a new one next time.
		InstanceIdManager.releaseInstanceId(this);

		MiddlewareProxy.removeSelfStockChangeListener(logAdapter);
		MiddlewareProxy.removeSelfStockChangeListener(suggestAdapter);

		if (keyboardPopup != null) {
			// Unregiste the keyboard.
			keyboardPopup.onRemove();
			keyboardPopup = null;
		}

		if (suggestAdapter != null) {
			suggestAdapter.setDataSetListener(this);
		}
		releaseAdapters();
	}

	/**
	 * Closes the suggestion cursor and empties the history items, notifying both adapters so their
	 * views show no data.
	 */
	private void releaseAdapters() {
		suggestAdapter.closeCursor();
		suggestAdapter.notifyDataSetChanged();

		logAdapter.clearItems();
		logAdapter.notifyDataSetChanged();
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void onBackground() {
		MiddlewareProxy.removeSelfStockChangeListener(logAdapter);
		MiddlewareProxy.removeSelfStockChangeListener(suggestAdapter);

		if (searchInput != null) {
			// Focus is cleared in a posted runnable. The keyboard is only hidden and kept, so
			// onForeground can reuse it.
			post(new ClearSearchFocusRunnable(this));
		}

		if (keyboardPopup != null) {
			// Hide the keyboard directly.
			keyboardPopup.hideSoftKeyboard();
		}
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}

	public int OnNotifyProcess(String editText) {
		return 0;
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void receive(StuffBaseStruct data) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		LogUtils.logDebug("StockSearch",
				"View.OnTouchListener() action=>" + action);
		// Scrolling the history list hides the keyboard; returning false lets the list still
		// handle the event itself.
		if (v == resultListView && action == MotionEvent.ACTION_MOVE) {
			hideSoftKeyboard();
		}
		return false;
	}

	/**
	 * These static accessors let the separate text watcher and focus runnables reach this page's
	 * private members.
	 */
	public static AutoCompleteTextView getSearchInput(StockSearch search) {
		return search.searchInput;
	}

	public static TextView getTitleView(StockSearch search) {
		return search.titleView;
	}

	public static ListView getResultListView(StockSearch search) {
		return search.resultListView;
	}

	public static void setSelectedCode(StockSearch search, String code) {
		search.selectedCode = code;
	}

	/**
	 * The suggestion adapter got new rows from the server: the open suggestion list is redrawn.
	 */
	@Override
	public void onDataSet() {
		if (suggestAdapter != null) {
			suggestAdapter.notifyDataSetChanged();
		}
	}
}
