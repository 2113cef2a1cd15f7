/*
 * Runs a paged stock table with a search box above it. The search box offers a suggestion list
 * while typing and a history list when focused. Picking a suggestion or history entry records it
 * and posts a type 6 message to SearchHandler, which puts the code into the input. Submitting raw
 * text posts type 8, which sends a keyword request. Scrolling past the loaded window makes
 * requestMoreDataIfNeeded fetch another page, and clicking a table row opens the buy (2649) or
 * sell (2650) frame depending on sellMode. Outside watcher and listener classes share
 * ignoreTextChange, hasInput and searchText through the static accessors at the end.
 */
package com.evtanix.android.weituo.rzrq;

import com.evtanix.plat.android.R;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.middleware.MiddlewareProxy;

import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import unnamed.InstanceIdManager;
import com.evtanix.android.component.StockSearchAutoCompleteTextView.OnHideSoftKeyboardListener;
import unnamed.PhoneCodeTextWatcher;
import unnamed.QueryDismissClickListener;
import unnamed.SearchLayoutAnimationListener;
import unnamed.DbpQueryEditListener;
import com.evtanix.app.event.param.EQParam;
import unnamed.SearchLogAdapter;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import unnamed.StockListAdapter;
import com.evtanix.util.EQUtils;
import com.evtanix.util.FileIOUtil;

public class RzrqDbpQuery extends WeiTuoColumnDragableTable implements View.OnClickListener, AdapterView.OnItemClickListener, OnHideSoftKeyboardListener {
	/**
	 * 分页请求的最大条数
	 */
	public static final int MAX_REQUEST_COUNT = 40;

	/**
	 * Rows requested above the first visible row when paging; getRequestText clamps the resulting
	 * offset at 0.
	 */
	public static final int OFFSET = 20;

	/**
	 * Frame id sent with every request this page makes.
	 */
	public static final int FRAME_ID = 2604;

	public int mFirstVisibleItem = 0;

	/**
	 * Set to true when a paging request goes out; nothing in this class sets it back to false.
	 */
	public boolean mBusy;

	/**
	 * Stays -1 until initViews15 assigns it; it is passed as the instance of every request and
	 * released in onRemove.
	 */
	private int instanceId = -1;

	/**
	 * 搜索联想列表适配器
	 */
	private StockListAdapter autoCompleteAdapter;

	private SearchLogAdapter searchLogAdapter;

	private LinearLayout searchLogLayout, historyLayout, clearButtonLayout;

	private RelativeLayout searchResultLayout;

	private TextView emptyTipText;

	private AutoCompleteTextView searchInput;

	private ListView searchLogList;

	/**
	 * Set just before SearchHandler writes a code into the input, so the outside watcher can tell
	 * that text apart from typing.
	 */
	private boolean ignoreTextChange = false;

	/**
	 * Recomputed by reset() from whether the input holds any text.
	 */
	private boolean hasInput = false;

	private Animation dropAnimation;

	/**
	 * Only written, through setSearchText.
	 */
	private String searchText;

	private SearchHandler messageHandler;

	/**
	 * Picks the sell frame over the buy frame on row click; only parseRuntimeParam sets it, and
	 * nothing here clears it.
	 */
	private boolean sellMode = false;

	private HexinCommonSoftKeyboard keyboardManager;

	public RzrqDbpQuery(Context context) {
		super(context);
	}

	public RzrqDbpQuery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		initViews15();
	}

	/**
	 * Order matters: searchInput must be found before initKeyboard registers it, and
	 * searchLogAdapter must exist before it is added as a self-stock change listener.
	 */
	private void initViews15() {

		searchLogLayout = (LinearLayout) findViewById(R.id.search_log_layout);
		emptyTipText = (TextView) findViewById(R.id.empty_tip);
		searchResultLayout = (RelativeLayout) findViewById(R.id.search_result_layout);
		historyLayout = (LinearLayout) findViewById(R.id.history_layout);
		clearButtonLayout = (LinearLayout) findViewById(R.id.clear_history);
		clearButtonLayout.setOnClickListener(this);

		searchInput = (AutoCompleteTextView) findViewById(R.id.search_input);
		searchInput.addTextChangedListener(new PhoneCodeTextWatcher(this));
		// 搜索联想列表
		autoCompleteAdapter = new StockListAdapter(getContext(), null, true);
		autoCompleteAdapter.setShowPrices(false);
		autoCompleteAdapter.setChangeListener(this);
		searchInput.setAdapter(autoCompleteAdapter);
		searchInput.setOnClickListener(this);
		// 搜索的历史记录列表
		searchLogList = (ListView) findViewById(R.id.search_log_list);
		Cursor mCursor = getSearchLogCursor();
		searchLogAdapter = new SearchLogAdapter(getContext(), mCursor);
		FileIOUtil.closeQuietly(mCursor);
		searchLogList.setAdapter(searchLogAdapter);
		searchLogList.setOnItemClickListener(this);

		dropAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.queryList);
		messageHandler = new SearchHandler();
		instanceId = getInstanceId();
		initKeyboard();
		MiddlewareProxy.addSelfStockChangeListener(searchLogAdapter);
	}

	@Override
	public void applyTheme() {
		super.applyTheme();
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.bg_white));
		searchInput.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.title_search));
		searchInput.setHintTextColor(ThemeManager.getColor(getContext(), R.color.gray_939393));
		searchInput.setTextColor(ThemeManager.getColor(getContext(), R.color.hxhl_text_color));
		emptyTipText.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.yyqx_icon));
		emptyTipText.setTextColor(ThemeManager.getColor(getContext(), R.color.hxhl_text_color));
	}

	@Override
	public void request() {
		// Any function value other than the default 10000 shows the no-data tip and sends no
		// request.
		if (MiddlewareProxy.getFunctionManager().getValue("rzrq_dbp_query", 10000) != 10000) {
			setNoDataTip(true, getNoDataTipStr());
		} else {
			// First page request: empty code value, offset 0 and 20 rows.
			String sb = "reqctrl=5100\nctrlcount=3\nctrlid_0=2102\nctrlvalue_0="//stock_code
					+ "\nctrlid_1=36694\nctrlvalue_1=" + 0
					+ "\nctrlid_2=36695\nctrlvalue_2=" + 20;//rows 一次请求条数
			MiddlewareProxy.request(FRAME_ID, 1991, instanceId, sb.toString());
		}
	}

	/**
	 * Sends only the code field, with no offset or row count.
	 */
	private void requestByKeyword(String keyword) {
		String sb = "reqctrl=5100\nctrlcount=1\nctrlid_0=2102\nctrlvalue_0=" + keyword;//stock_code
		MiddlewareProxy.request(FRAME_ID, 1991, instanceId, sb.toString());
	}

	@Override
	public void reset() {

		if (searchInput.getText().toString() != null && !"".equals(searchInput.getText().toString())) {
			hasInput = true;
		} else {
			hasInput = false;
		}
	}

	@Override
	public String getNoDataTipStr() {
		return getResources().getString(R.string.bpdp_no_data);
	}

	public void showMsgDialog(int warnType, String warnMsg) {
		AlertDialog.Builder build = new AlertDialog.Builder(getContext());
		build.setTitle(getResources().getString(R.string.label_notebook_user)).setMessage(warnMsg)
				.setPositiveButton("确定", new QueryDismissClickListener(this)).create().show();
	}

	/**
	 * When the input gains focus, results are hidden, history is shown, and the caret moves to the
	 * end so that typing appends.
	 */
	public void handleOnFocusChangeEvent(View v, boolean hasFocus) {
		if (hasFocus && v == searchInput) {
			searchResultLayout.setVisibility(View.GONE);
			searchLogLayout.setVisibility(View.VISIBLE);
			final Editable etext = searchInput.getText();
			if (etext != null) {
				final String text = etext.toString();
				if (text != null) {
					Selection.setSelection(etext, text.length());
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.clear_history) {
			hideSoftKeyboard();
			searchInput.setText("");

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Table row click: the row is mapped into the loaded window before its code is read.
		if (parent == listview) {
			hideSoftKeyboard();
			// Rows outside [scrollPos, scrollPos + rows) are not loaded and are ignored. For
			// example, with scrollPos 40 and rows 40, a click at pos 45 reads model row 5.
			if (pos >= model.scrollPos && pos < (model.scrollPos + model.rows)) {
				int headerSize = model.getScrollPos();
				if (headerSize > 0) {
					pos = pos - headerSize;
				}
				String code = model.getValueById(pos, 2102);
				String marketId = MiddlewareProxy.getMarketNameFromList(model, pos);
				EQGotoFrameAction r = null;
				EQGotoParam p = null;
				// The target frame and the "DBPSELL=" or "DBPBUY=" prefix follow sellMode; the
				// parameter is prefix, code and market joined by "=".
				if (sellMode) {
					r = new EQGotoFrameAction(1, 2650);
					p = new EQGotoParam(6, "DBPSELL=" + code + "=" + marketId);
				} else {
					r = new EQGotoFrameAction(1, 2649);
					p = new EQGotoParam(6, "DBPBUY=" + code + "=" + marketId);
				}
				r.setParam(p);
				MiddlewareProxy.executorAction(r);
			}

		} else {
			String stockcode = "";
			//判断联想列表还是搜索记录的点击
			if (parent == searchLogList) {
				if (searchLogAdapter == null) {
					return;
				}
				stockcode = searchLogAdapter.getCodeAt(pos);
				recordSearchLog((EQBasicStockInfo) searchLogAdapter.getItem(pos));
			} else {
				if (autoCompleteAdapter == null) {
					return;
				}
				stockcode = autoCompleteAdapter.getCodeAt(pos);
				int marketId = autoCompleteAdapter.getMarketAt(pos);
				recordSearchLog(new EQBasicStockInfo("", stockcode, "" + marketId));
			}
			postMessage(stockcode, 6);
		}
	}

	/**
	 * Hides the keyboard even when msg is null, but a null msg is never sent.
	 */
	private void postMessage(String msg, int type) {
		hideSoftKeyboard();
		if (msg != null) {
			Message msg2 = new Message();
			msg2.what = type;
			msg2.obj = msg;
			messageHandler.sendMessage(msg2);
		}
	}

	/**
	 * Created with no Looper argument, so messages run on the thread that ran initViews15.
	 */
	private class SearchHandler extends Handler {
		public void handleMessage(Message message) {
			switch (message.what) {
			case 6:
				// Shows the results, clears the input, then sets ignoreTextChange before writing
				// the code, so the watcher sees that write flagged.
				toggleSearchLayout(true);
				searchInput.setText(null);
				searchInput.clearFocus();
				if (searchInput != null) {
					ignoreTextChange = true;
					searchInput.setText((String) message.obj);
				}
				break;
			case 8:
				// Shows the results and requests by the submitted text.
				toggleSearchLayout(true);
				requestByKeyword((String) message.obj);
				break;
			}
		}
	}

	/**
	 * 结果列表隐藏时切换回结果列表，返回是否发生了切换
	 */
	private boolean toggleSearchLayout(boolean delay) {
		// Returns true only when the results were hidden and have now been shown.
		boolean filtered = false;
		if (searchResultLayout.getVisibility() == View.GONE) {
			showSearchLogAnimated(delay);
			filtered = true;
		}
		return filtered;
	}

	/**
	 * Results appear at once; the history layout, if visible, is animated out by the listener,
	 * which receives the delay flag.
	 */
	private void showSearchLogAnimated(boolean delay) {
		searchResultLayout.setVisibility(View.VISIBLE);
		LinearLayout lay = (LinearLayout) findViewById(R.id.search_log_layout);
		if (lay.getVisibility() == View.VISIBLE) {
			dropAnimation.setAnimationListener(new SearchLayoutAnimationListener(this, lay, delay));
			lay.startAnimation(dropAnimation);
		}
	}

	/**
	 * 记录搜索日志
	 */
	private void recordSearchLog(EQBasicStockInfo stock) {
		// A null stock is ignored; otherwise the log is written first, then the history cursor is
		// reloaded into the adapter.
		if (stock != null) {
			MiddlewareProxy.recordSearchLog(stock);
			Cursor cursor = getSearchLogCursor();
			searchLogAdapter.changeCursor(cursor);
			FileIOUtil.closeQuietly(cursor);
		}
	}

	/**
	 * With no loaded rows, the request is offset 0 and 40 rows. Otherwise, for first visible 50
	 * and last visible 59, offset is max(50 - 20, 0) = 30 and rows is min(9 + 40, 40) = 40.
	 */
	private String getRequestText() {
		int offset = 0;
		int rows = MAX_REQUEST_COUNT;
		StringBuilder sb = new StringBuilder();
		if (model != null && model.rows > 0) {
			int start = listview.getFirstVisiblePosition();
			int end = listview.getLastVisiblePosition();
			offset = Math.max(start - OFFSET, 0);
			rows = Math.min(end - start + MAX_REQUEST_COUNT, MAX_REQUEST_COUNT);
		}
		sb.append("reqctrl=5100\nctrlcount=3\nctrlid_0=2102\nctrlvalue_0=")//stock_code
				.append("\nctrlid_1=36694\nctrlvalue_1=").append(offset)
				.append("\nctrlid_2=36695\nctrlvalue_2=").append(rows);//rows 一次请求条数
		return sb.toString();
	}

	@Override
	public void requestMoreDataIfNeeded() {
		if (model != null) {
			int start = listview.getFirstVisiblePosition();
			int end = listview.getLastVisiblePosition();
			// Fetches when the view starts above the window, or reaches past its end while the
			// window is non-empty. For example, with scrollPos 20 and rows 40, a first visible row
			// of 15 triggers a fetch.
			if (start < model.scrollPos || (end >= (model.scrollPos + model.rows) && model.rows > 0)) {
				mBusy = true;
				MiddlewareProxy.request(FRAME_ID, 1991, instanceId, getRequestText());
			}
		}
	}

	private void releaseAdapters() {
		if (autoCompleteAdapter != null) {
			// Closes the suggestion cursor, so suggestions must reload before they can be shown
			// again.
			autoCompleteAdapter.closeCursor();
		}
		if (searchLogAdapter != null) {
			// Drops the history rows when the page goes to the background.
			searchLogAdapter.clearItems();
			searchLogAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 自定义键盘初始化。
	 */
	private void initKeyboard() {
		// The input is registered with type 0 and DbpQueryEditListener before the keyboard is
		// attached to the current page.
		keyboardManager = new HexinCommonSoftKeyboard(getContext());
		HexinCommonSoftKeyboard.HexinEditTextHolder reg = new HexinCommonSoftKeyboard.HexinEditTextHolder(searchInput, 0);
		keyboardManager.registeEditToKeyboard(reg);
		DbpQueryEditListener l = new DbpQueryEditListener(this);
		keyboardManager.registeHexinEditAndSoftKeyboardListener(l);
		MiddlewareProxy.registeHexinKeyboardToCurrentPage(keyboardManager);
	}

	public Cursor getSearchLogCursor() {
		return MiddlewareProxy.querySearchLog(10);
	}

	@Override
	public boolean hideSoftKeyboard() {
		keyboardManager.hideSoftKeyboard();
		return false;
	}

	@Override
	public void onBackground() {
		super.onBackground();
		keyboardManager.onBackground();
		releaseAdapters();
	}

	@Override
	public void onRemove() {
		super.onRemove();
		// Releases the instance id taken in initViews15 and detaches this page from the suggestion
		// adapter.
		InstanceIdManager.releaseInstanceId(this);
		if (autoCompleteAdapter != null) {
			autoCompleteAdapter.setChangeListener(null);
		}
	}

	public void handleOnImeActionEvent(int actionId, View v) {
		// Only IME action id 7 is handled; type 6 fills the input and type 8 sends a keyword
		// request.
		if (searchInput == null || searchInput.getImeActionId() != 7)
			return;
		// With suggestions present, the first one is taken; if reading it fails, and otherwise,
		// the raw text is sent as a keyword, but only if it is valid input.
		if (autoCompleteAdapter.getCount() > 0) {
			try {
				String stockcode = autoCompleteAdapter.getCodeAt(0);
				int marketId = autoCompleteAdapter.getMarketAt(0);
				recordSearchLog(new EQBasicStockInfo("", stockcode, "" + marketId));
				postMessage(stockcode, 6);
			} catch (Exception e) {
				String inputText = searchInput.getText().toString();
				if (EQUtils.checkStockCode(inputText)) {
					postMessage(inputText, 8);
				}
			}
		} else {
			String inputText = searchInput.getText().toString();
			if (EQUtils.checkStockCode(inputText)) {
				postMessage(inputText, 8);
			}
		}
	}

	/**
	 * Handles back key presses: the result becomes the keyboard's hide result, then, if the search
	 * input is being edited, whether the results list was reshown.
	 */
	private boolean dispatchKeyEvent(View v, int keyCode, KeyEvent event) {
		boolean result = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			result = super.onKeyDown(keyCode, event);
			if (keyCode == KeyEvent.KEYCODE_BACK) //back键
			{
				if (keyboardManager != null) {
					result = keyboardManager.hideSoftKeyboard();
					if (keyboardManager.getCurrentEditText() == searchInput) {
						result = toggleSearchLayout(false);
					}
				}
			}
		}
		return result;
	}

	@Override
	public void onActivity() {

	}

	@Override
	public void lock() {

	}

	@Override
	public void unlock() {

	}

	@Override
	public void parseRuntimeParam(EQParam param) {
		// Only an Integer value of 2660 turns on sellMode; any other value leaves it unchanged.
		if (param != null && param.getValueType() == 0) {
			int id = (Integer) param.getValue();
			if (id != -1 && id != 2659 && id == 2660) {
				sellMode = true;
			}
		}
	}

	// Accessors for the page's watcher and listener classes, which live outside this class.
	public static void setSearchText(RzrqDbpQuery q, String text) { q.searchText = text; }
	public static AutoCompleteTextView getSearchInput(RzrqDbpQuery q) { return q.searchInput; }
	public static boolean isIgnoreTextChange(RzrqDbpQuery q) { return q.ignoreTextChange; }
	public static void setIgnoreTextChange(RzrqDbpQuery q, boolean ignore) { q.ignoreTextChange = ignore; }
	public static boolean isHasInput(RzrqDbpQuery q) { return q.hasInput; }
	public static void setHasInput(RzrqDbpQuery q, boolean hasInput) { q.hasInput = hasInput; }
	public static boolean toggleSearchLayoutOf(RzrqDbpQuery q, boolean delay) { return q.toggleSearchLayout(delay); }
	public static int getQueryInstanceId(RzrqDbpQuery q) { return q.instanceId; }
	public static Handler getMessageHandler(RzrqDbpQuery q) { return q.messageHandler; }
	/**
	 * Goes through postMessage, so it also hides the keyboard.
	 */
	public static void sendMessage(RzrqDbpQuery q, String msg, int type) { q.postMessage(msg, type); }
	public static RelativeLayout getSearchResultLayout(RzrqDbpQuery q) { return q.searchResultLayout; }
}
