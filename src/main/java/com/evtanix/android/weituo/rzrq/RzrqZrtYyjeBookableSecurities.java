/*
 * A margin-trading list page with two tabs, T+0 and T+1, and a stock search box that has
 * autocomplete suggestions and a search-history panel. Tab switches, the first load and scrolling
 * all send MiddlewareProxy a request built from the same three-control text, with a different
 * second id per tab. Picks from suggestions or history go through postMessage to MessageHandler,
 * which puts the code back into the input; the IME action can instead post a filtered list
 * request. Tapping a table row opens frame 3121 with a "T0&code&name" or "T1&code&name" parameter.
 * pageType, suppressWatch and hasText are shared with the outside listener classes through the
 * static accessors at the end.
 */
package com.evtanix.android.weituo.rzrq;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.component.StockSearchAutoCompleteTextView.OnHideSoftKeyboardListener;
import unnamed.SearchLogAdapter;
import unnamed.SecuritiesAnimationEndListener;
import unnamed.SecuritiesDialogDismissListener;
import unnamed.SecuritiesEditorActionListener;
import unnamed.SecuritiesInputWatcher;
import com.evtanix.app.AppEntryHolder;
import unnamed.SortState;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import unnamed.StockListAdapter;
import com.evtanix.util.EQUtils;
import com.evtanix.util.FileIOUtil;

public class RzrqZrtYyjeBookableSecurities extends WeiTuoColumnDragableTable
		implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, OnHideSoftKeyboardListener {

	public static final int FRAME_ID = 2604;
	public static final int PAGE_ID = 2604;
	/**
	 * Row count for scroll-driven requests; getRequestText never asks for more than this many
	 * rows.
	 */
	public static final int MAX_REQUEST_COUNT = 40;
	/**
	 * Row count for a tab's first request, and the number of rows kept above the first visible row
	 * when paging. For example, a first visible row of 50 gives a start row of 30.
	 */
	public static final int OFFSET = 20;
	/**
	 * 页面类别，标注是 T+0 页面还是 T+1 页面
	 */
	public static final int PAGE_TYPE_T0 = 0;
	public static final int PAGE_TYPE_T1 = 1;

	/* 内部组件 */
	private int instanceId = -1;
	public LayoutInflater inflater;
	private AutoCompleteTextView searchInput;
	private ListView historyList;
	private StockListAdapter searchAdapter;
	private SearchLogAdapter historyAdapter;
	private LinearLayout inputPanel;
	private RelativeLayout historyPanel;
	private LinearLayout bottomPanel;
	private LinearLayout clearLayout;
	private Animation slideAnimation;
	private MessageHandler messageHandler;
	private HexinCommonSoftKeyboard keyboard;
	private Button tabT0Button;
	private Button tabT1Button;

	/* 业务数据及状态 */
	private String keyword;
	/**
	 * Set to true just before MessageHandler writes a picked code into the input. The outside text
	 * watcher reads and resets it through getSuppressWatch and setSuppressWatch.
	 */
	private boolean suppressWatch = false;
	/**
	 * Recomputed by reset from whether the input is empty; outside classes can also set it through
	 * setHasText.
	 */
	private boolean hasText = false;
	/**
	 * Chooses the request id (20720 or 20721) for every list request and the "T0"/"T1" prefix of
	 * the navigation parameter; only onClick changes it.
	 */
	private int pageType = PAGE_TYPE_T0;
	public boolean mBusy;

	public RzrqZrtYyjeBookableSecurities(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RzrqZrtYyjeBookableSecurities(Context context) {
		super(context);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		// Child views exist only after inflation, so every findViewById in initViews depends on
		// running here.
		initViews();
	}

	public void initViews() {
		inputPanel = (LinearLayout) findViewById(R.id.search_input_layout);
		historyPanel = (RelativeLayout) findViewById(R.id.history_panel);
		bottomPanel = (LinearLayout) findViewById(R.id.panel_bottom);

		tabT0Button = (Button) findViewById(R.id.button_RZRQZRTYYJE_t0);
		// The T0 tab starts highlighted to match the default pageType.
		tabT0Button.setBackgroundResource(R.drawable.rz_rq_zrt_page_tab_t0_selected);
		tabT0Button.setOnClickListener(this);

		tabT1Button = (Button) findViewById(R.id.button_RZRQZRTYYJE_t1);
		tabT1Button.setOnClickListener(this);

		clearLayout = (LinearLayout) findViewById(R.id.clear_layout);
		clearLayout.setOnClickListener(this);

		searchInput = (AutoCompleteTextView) findViewById(R.id.stock_input);
		// The watcher receives this page and reaches its private state only through the static
		// accessors below.
		searchInput.addTextChangedListener(new SecuritiesInputWatcher(this));

		// Starts with no cursor and without prices; the suggestions come from the adapter itself.
		searchAdapter = new StockListAdapter(this.getContext(), null, true);
		searchAdapter.setShowPrices(false);
		searchAdapter.setChangeListener(this);
		searchInput.setAdapter(searchAdapter);
		searchInput.setOnClickListener(this);
		searchInput.setOnItemClickListener(this);

		inflater = LayoutInflater.from(getContext());
		historyList = (ListView) findViewById(R.id.history_list);
		Cursor cursor = getSearchLogCursor();
		historyAdapter = new SearchLogAdapter(getContext(), cursor);
		// The cursor is closed as soon as the adapter is built, the same pattern recordSearch uses
		// after changeCursor.
		FileIOUtil.closeQuietly(cursor);
		historyList.setAdapter(historyAdapter);
		historyList.setOnItemClickListener(this);
		historyList.setOnTouchListener(this);

		slideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.activity_moveto_bottom);
		messageHandler = new MessageHandler();
		// Sent with every MiddlewareProxy.request this page makes.
		instanceId = getInstanceId();

		// Must come last, because the keyboard registers searchInput, which has to be found first.
		initKeyboard();
	}

	@Override
	public String getNoDataTipStr() {
		String tipStr = getResources().getString(R.string.drag_tablebottom_nodata);
		return tipStr;
	}

	@Override
	public void reset() {
		if (searchInput.getText().toString() == null
				|| "".equals(searchInput.getText().toString())) {
			hasText = false;
		} else {
			hasText = true;
		}
	}

	@Override
	public void request() {
		// When logged in, this loads the list of the current tab with an empty filter.
		if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
			requestData();
		} else {
			requestByPageType("");
		}
	}

	private void requestT0(String target) {
		// The three values are the filter text, start row 0 and OFFSET rows. With an empty target
		// the tail reads "ctrlvalue_0=\nctrlvalue_1=0\nctrlvalue_2=20".
		String request = "ctrlcount=3\n" + "ctrlid_0=2102\n" + "ctrlvalue_0=%s\n"
				+ "ctrlid_1=36694\n" + "ctrlvalue_1=%s\n" + "ctrlid_2=36695\n" + "ctrlvalue_2=%s";
		request = String.format(request, target, 0, OFFSET);
		MiddlewareProxy.request(3131, 20720, instanceId, request);
	}

	private void requestT1(String target) {
		String request = "ctrlcount=3\n" + "ctrlid_0=2102\n" + "ctrlvalue_0=%s\n"
				+ "ctrlid_1=36694\n" + "ctrlvalue_1=%s\n" + "ctrlid_2=36695\n" + "ctrlvalue_2=%s";
		// Same text as requestT0; the T+1 list differs only in the second id passed to
		// MiddlewareProxy.request.
		request = String.format(request, target, 0, OFFSET);
		MiddlewareProxy.request(3131, 20721, instanceId, request);
	}

	private void requestByPageType(String target) {
		// A pageType other than the two constants sends nothing.
		if (pageType == PAGE_TYPE_T0) {
			requestT0(target);
		} else if (pageType == PAGE_TYPE_T1) {
			requestT1(target);
		}
	}

	public void showMsgDialog(int id, String message) {
		Context ctx = getContext();
		// The single confirm button is bound to a listener that is given this page.
		Dialog dialog = new AlertDialog.Builder(ctx).setTitle(getResources().getString(R.string.label_notice_title)).setMessage(message)
				.setPositiveButton("确定", new SecuritiesDialogDismissListener(this))
				.create();
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.clear_layout) {
			// The keyboard is hidden before the text is emptied, and emptying the text also fires
			// the input watcher.
			hideSoftKeyboard();
			searchInput.setText("");
		} else if (id == R.id.button_RZRQZRTYYJE_t0) {
			// 如果不是当前tab
			if (pageType != PAGE_TYPE_T0) {
				pageType = PAGE_TYPE_T0;
				tabT0Button.setBackgroundResource(R.drawable.rz_rq_zrt_page_tab_t0_selected);
				tabT1Button.setBackgroundResource(R.drawable.rz_rq_zrt_page_tab_t1);
				requestT0("");
			}
		} else if (id == R.id.button_RZRQZRTYYJE_t1) {
			// 如果不是当前tab
			if (pageType != PAGE_TYPE_T1) {
				pageType = PAGE_TYPE_T1;
				tabT0Button.setBackgroundResource(R.drawable.rz_rq_zrt_page_tab_t0);
				tabT1Button.setBackgroundResource(R.drawable.rz_rq_zrt_page_tab_t1_selected);
				requestT1("");
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String name, code;
		if (parent == listview) {
			// Taps outside the rows currently held by the model (scrollPos up to scrollPos+rows-1)
			// are ignored, since those rows have no values to read.
			if (position < model.scrollPos || position >= model.scrollPos + model.rows) {
				return;
			}
			// Converts the list position into an index within the model. For example, with
			// scrollPos 40, a tap at position 45 reads model row 5.
			int base = model.getScrollPos();
			if (base > 0) {
				position -= base;
			}
			// Column 2102 is the same id the requests use for the filter value; the code and name
			// it reads are joined with "&" after the tab prefix.
			code = model.getValueById(position, 2102);
			name = model.getValueById(position, 3836);
			EQGotoFrameAction actionRequest = new EQGotoFrameAction(0, 3121);
			EQGotoParam action = null;
			if (pageType == PAGE_TYPE_T0) {
				action = new EQGotoParam(6, "T0&" + code + "&" + name);
			} else if (pageType == PAGE_TYPE_T1) {
				action = new EQGotoParam(6, "T1&" + code + "&" + name);
			}
			actionRequest.setParam(action);
			MiddlewareProxy.executorAction(actionRequest);
		} else {
			if (parent == historyList) {
				if (historyAdapter == null) {
					return;
				}
				// History taps record the adapter's own stock object again; suggestion taps build
				// one with an empty name and the market as text.
				code = historyAdapter.getCodeAt(position);
				EQBasicStockInfo stock = (EQBasicStockInfo) historyAdapter.getItem(position);
				recordSearch(stock);
			} else {
				if (searchAdapter == null) {
					return;
				}
				code = searchAdapter.getCodeAt(position);
				int market = searchAdapter.getMarketAt(position);
				EQBasicStockInfo stock = new EQBasicStockInfo("", code, market + "");
				recordSearch(stock);
			}
			// Both search paths post message 6, so the handler fills the input with the chosen
			// code after this click returns.
			postMessage(code, 6);
		}
	}

	/**
	 * 通过消息通知处理选择的股票
	 * 
	 * @param message
	 *            选中的股票信息
	 * @param msgId
	 *            消息id
	 */
	private void postMessage(String message, int msgId) {
		// The keyboard is hidden even when message is null and nothing is posted.
		hideSoftKeyboard();
		if (message != null) {
			Message msg = new Message();
			msg.what = msgId;
			msg.obj = message;
			messageHandler.sendMessage(msg);
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		int action = event.getAction();
		// Dragging the history list hides the keyboard; returning false lets the list still
		// scroll.
		if (view == historyList && MotionEvent.ACTION_MOVE == action) {
			hideSoftKeyboard();
		}
		return false;
	}

	@Override
	public void requestMoreDataIfNeeded() {
		if (model != null) {
			int head = listview.getFirstVisiblePosition();
			int tail = listview.getLastVisiblePosition();
			// Re-requests when the first visible row is above the loaded window, or when the last
			// visible row reaches its end and the window isn't empty. For example, with scrollPos
			// 40 and rows 40, a first visible row of 30 or a last visible row of 80 triggers a
			// request.
			if (head < model.scrollPos || (tail >= model.scrollPos + model.rows && model.rows > 0)) {
				if (pageType == PAGE_TYPE_T0) {
					MiddlewareProxy.request(3131, 20720, instanceId, getRequestText());
				} else if (pageType == PAGE_TYPE_T1) {
					MiddlewareProxy.request(3131, 20721, instanceId, getRequestText());
				}
			}
		}
	}

	private String getRequestText() {
		// With no model or no rows, the request starts at row 0 for MAX_REQUEST_COUNT rows.
		int startRow = 0;
		int rowCount = MAX_REQUEST_COUNT;
		if (model != null && model.rows > 0) {
			final int head = listview.getFirstVisiblePosition();
			final int tail = listview.getLastVisiblePosition();
			startRow = Math.max(head - OFFSET, 0);
			// Example: head 50, tail 60 gives startRow 30 and rowCount min(50, 40) = 40.
			rowCount = Math.min(tail - head + MAX_REQUEST_COUNT, MAX_REQUEST_COUNT);
		}
		HexinApplication app = (HexinApplication) getContext().getApplicationContext();
		SortState state = app.getLandscapePage();
		// A saved SortState whose index isn't -1 replaces the computed start row.
		int initPosition = (state == null || state.index == -1) ? startRow : state.index;
		String request = "ctrlcount=3\n" + "ctrlid_0=2102\n" + "ctrlvalue_0=%s\n"
				+ "ctrlid_1=36694\n" + "ctrlvalue_1=%s\n" + "ctrlid_2=36695\n" + "ctrlvalue_2=%s";
		// The filter value is always empty here, so scroll-driven requests carry no search text.
		return String.format(request, "", initPosition, rowCount);
	}

	private boolean showHistoryPanel(boolean rollback) {
		boolean visible = false;
		// Returns true only when the panel was GONE and has now been shown; handleOnKeyEvent uses
		// this as its result.
		if (historyPanel.getVisibility() == View.GONE) {
			visible = true;
			animateInputPanel(rollback);
		}
		return visible;
	}

	private void animateInputPanel(boolean rollback) {
		historyPanel.setVisibility(View.VISIBLE);
		LinearLayout layout = (LinearLayout) findViewById(R.id.search_input_layout);
		// The slide animation runs only while the input layout is visible; its end listener
		// receives the rollback flag.
		if (layout.getVisibility() == View.VISIBLE) {
			slideAnimation.setAnimationListener(new SecuritiesAnimationEndListener(this, layout,
					rollback));
			layout.startAnimation(slideAnimation);
		}
	}

	/**
	 * 记录查询
	 * 
	 * @param stock
	 */
	private void recordSearch(EQBasicStockInfo stock) {
		// A null stock is ignored. Otherwise the stock is logged, and the history adapter is
		// refreshed from a new query whose cursor is closed after the swap.
		if (stock != null) {
			MiddlewareProxy.recordSearchLog(stock);
			Cursor cursor = getSearchLogCursor();
			historyAdapter.changeCursor(cursor);
			FileIOUtil.closeQuietly(cursor);
		}
	}

	private void resetAdapters() {
		if (searchAdapter != null) {
			// Runs from onBackground: it closes the suggestion cursor and empties the history
			// list.
			searchAdapter.closeCursor();
		}
		if (historyAdapter != null) {
			historyAdapter.clearItems();
			historyAdapter.notifyDataSetChanged();
		}
	}

	private void initKeyboard() {
		// Builds a new keyboard when none exists (for example after onRemove nulls it) or when the
		// old one has lost its listeners.
		if (keyboard == null || !keyboard.isListenersExist()) {
			// 创建键盘
			keyboard = new HexinCommonSoftKeyboard(getContext());
			// 字段
			HexinCommonSoftKeyboard.HexinEditTextHolder kbField = new HexinCommonSoftKeyboard.HexinEditTextHolder(searchInput, 0);
			keyboard.registeEditToKeyboard(kbField);
			// 键盘回车事件监听
			SecuritiesEditorActionListener listener = new SecuritiesEditorActionListener(this);
			keyboard.registeHexinEditAndSoftKeyboardListener(listener);
			MiddlewareProxy.registeHexinKeyboardToCurrentPage(keyboard);
		}
	}

	public void handleOnImeActionEvent(int actionId, View view) {
		if (searchInput != null && searchInput.getImeActionId() == 7) {
			// When there are suggestions, the first one is taken just like a tap. Otherwise raw
			// text that EQUtils.checkStockCode accepts becomes message 8, which requests the
			// current tab filtered by that text.
			if (searchAdapter.getCount() > 0) {
				try {
					String code = searchAdapter.getCodeAt(0);
					int market = searchAdapter.getMarketAt(0);
					EQBasicStockInfo stock = new EQBasicStockInfo("", code, market + "");
					recordSearch(stock);
					postMessage(code, 6);
				} catch (Exception e) {

				}
			} else {
				String word = searchInput.getText().toString();
				if (EQUtils.checkStockCode(word)) {
					postMessage(word, 8);
				}
			}
		}
	}

	public void handleOnFocusChangeEvent(View view, boolean arg1) {
		if (arg1) {
			if (view == searchInput) {
				// Focusing the search box hides history, shows the input panel and moves the
				// cursor to the end of the text.
				historyPanel.setVisibility(View.GONE);
				inputPanel.setVisibility(View.VISIBLE);
				// 将当前光标置于获得焦点的EditText文本内容最后
				Editable editText = searchInput.getText();
				if (editText != null) {
					String text = editText.toString();
					if (text != null) {
						Selection.setSelection(editText, text.length());
					}
				}
			}
		}
	}

	public boolean handleOnKeyEvent(View arg0, int keyCode, KeyEvent event) {
		boolean ret = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			ret = super.onKeyDown(keyCode, event);
			// On back-down, the keyboard is hidden. If the search box was the keyboard's current
			// field, the result instead reports whether the history panel had to be shown.
			if (keyCode == KeyEvent.KEYCODE_BACK && keyboard != null) {
				ret = keyboard.hideSoftKeyboard();
				if (keyboard.getCurrentEditText() == searchInput) {
					ret = showHistoryPanel(false);
				}
			}
		}
		return ret;
	}

	/**
	 * 取数据
	 * 
	 * @return 返回查询历史数据
	 */
	public Cursor getSearchLogCursor() {
		// Passes 10 to the search-log query; both initViews and recordSearch load history through
		// this method.
		return MiddlewareProxy.querySearchLog(10);
	}

	/**
	 * 隐藏键盘
	 * 
	 * @return true，表示隐藏键盘；false,表示无需隐藏
	 */
	@Override
	public boolean hideSoftKeyboard() {
		return keyboard != null ? keyboard.hideSoftKeyboard() : false;
	}

	@Override
	public void onForeground() {
		super.onForeground();
		// Coming to the foreground clears focus.
		clearFocus();
	}

	@Override
	public void onBackground() {
		keyboard.onBackground();
		resetAdapters();
	}

	@Override
	public void onRemove() {
		super.onRemove();
		keyboard.onRemove();
		// Setting this to null makes the next initKeyboard call build and register a new keyboard.
		keyboard = null;
		if (searchAdapter != null) {
			searchAdapter.setChangeListener(this);
		}
	}

	/**
	 * 内部类：消息处理
	 * 
	 */
	class MessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 选中股票
			case 6:
				// Message 6 shows history with rollback set and empties and unfocuses the input.
				// It then sets suppressWatch before writing the code, so the watcher sees the flag
				// when it fires.
				showHistoryPanel(true);
				searchInput.setText(null);
				searchInput.clearFocus();
				if (searchInput != null) {
					suppressWatch = true;
					searchInput.setText((String) msg.obj);
				}
				break;
			// 用户输入
			case 8:
				showHistoryPanel(true);
				// Message 8 reloads the current tab filtered by the typed code.
				requestByPageType((String) msg.obj);
				break;
			}
		}
	}

	// Accessors for the page's listener and task classes, which live outside this class.
	public static AutoCompleteTextView getSearchInput(RzrqZrtYyjeBookableSecurities s) { return s.searchInput; }
	public static LinearLayout getInputPanel(RzrqZrtYyjeBookableSecurities s) { return s.inputPanel; }
	public static RelativeLayout getHistoryPanel(RzrqZrtYyjeBookableSecurities s) { return s.historyPanel; }
	public static LinearLayout getBottomPanel(RzrqZrtYyjeBookableSecurities s) { return s.bottomPanel; }
	public static Handler getMessageHandler(RzrqZrtYyjeBookableSecurities s) { return s.messageHandler; }
	public static int getPageType(RzrqZrtYyjeBookableSecurities s) { return s.pageType; }
	public static void setKeyword(RzrqZrtYyjeBookableSecurities s, String keyword) { s.keyword = keyword; }
	public static boolean getSuppressWatch(RzrqZrtYyjeBookableSecurities s) { return s.suppressWatch; }
	public static void setSuppressWatch(RzrqZrtYyjeBookableSecurities s, boolean suppress) { s.suppressWatch = suppress; }
	public static boolean getHasText(RzrqZrtYyjeBookableSecurities s) { return s.hasText; }
	public static void setHasText(RzrqZrtYyjeBookableSecurities s, boolean hasText) { s.hasText = hasText; }
	/**
	 * These four accessors let the outside listener classes call private steps: show history,
	 * request either tab, and post to the handler.
	 */
	public static boolean showHistory(RzrqZrtYyjeBookableSecurities s, boolean rollback) { return s.showHistoryPanel(rollback); }
	public static void invokeRequestT0(RzrqZrtYyjeBookableSecurities s, String target) { s.requestT0(target); }
	public static void invokeRequestT1(RzrqZrtYyjeBookableSecurities s, String target) { s.requestT1(target); }
	public static void postMessageTo(RzrqZrtYyjeBookableSecurities s, String message, int msgId) { s.postMessage(message, msgId); }
}
