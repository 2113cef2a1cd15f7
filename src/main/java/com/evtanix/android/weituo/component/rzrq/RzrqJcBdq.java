/*
 * Shows a paged table of securities-lending rows from the server, with a stock-code search box
 * that uses a custom soft keyboard and a recent-search history panel. request() checks login and
 * sends a formatted request string (code, start row, length) through MiddlewareProxy under
 * frameId/pageId and the queue id taken in init(). receive() turns a table reply into a fresh
 * model and posts the adapter and header updates, or empties the table and shows the message for a
 * text reply with id 0. Typing six characters, an IME action or a history pick reaches
 * requestByCode through MyHandler, and stopping a scroll pages through refreshTableItems. init()
 * must run first (from onFinishInflate), and keyboard handling does nothing until onForeground
 * builds the keyboard list.
 */
package com.evtanix.android.weituo.component.rzrq;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.component.ListStateStruct;
import com.evtanix.android.component.StockSearchAutoCompleteTextView;
import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.view.SearchLogListAdapter;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.database.StockListAdapter;
import com.evtanix.util.EQUtils;

import java.util.ArrayList;

/**
 * 融资融券-出借标的券
 */
public class RzrqJcBdq extends ColumnDragableTableWeiTuo implements
		Component, NetWorkClinet, AbsListView.OnScrollListener,
		StockSearchAutoCompleteTextView.OnHideSoftKeyboardListener,
		SoftKeyboard.OnImeActionListener, AdapterView.OnItemClickListener,
		View.OnKeyListener, View.OnClickListener, View.OnFocusChangeListener,
		View.OnTouchListener, ComponentContainer {

	/**
	 * Pairs a custom keyboard with the edit view it serves; handleSoftKeyBoard matches entries by
	 * view reference and reports the kbId of a keyboard it hid.
	 */
	private class EditSoftKayBoard {

		/**
		 * The id of the single entry initSoftKeyBoard registers; onKey treats hiding this keyboard
		 * as not consuming Back.
		 */
		public static final int STOCK_CODE_ID = 0;

		int kbId;
		SoftKeyboard softKeyBoard;
		View view;
	}

	/**
	 * Adds nothing to its parent; receive builds a new instance for every reply instead of
	 * changing the one the adapter already holds.
	 */
	class AndroidMarketOrderTableLandscapeModel extends
			AndroidColumnDragableTableModel {
		public AndroidMarketOrderTableLandscapeModel() {
			super();
		}
	}

	/**
	 * Created in init(), so its messages are handled on the thread that ran init(); handleCode is
	 * what sends to it.
	 */
	private class MyHandler extends Handler {

		/**
		 * @param msg
		 */
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Clearing the box first fires the text watcher with length 0, which sets enlager and,
			// if hasSearch is set, also reloads the unfiltered list. The second setText then sets
			// the code; a six-character code takes the watcher's search branch, for example
			// "123456" is logged and searched.
			case HANDLER_SET_EDIT_CODE_FROM_LIST:
				// 获取股票代码
				setCtrlVisibility(true);
				queryAuto.setText(null);
				queryAuto.clearFocus();
				if (queryAuto != null) {
					enlager = true;
					queryAuto.setText((String) msg.obj);
				}
				break;
			// Restores the list panel, then asks for the first page filtered by the code in
			// msg.obj.
			case HANDLER_AUTO_SEARCH:
				setCtrlVisibility(true);
				requestByCode((String) msg.obj);
				break;
			// Nothing sends this message here, and it has no action.
			case HANDLER_CTRL_UPDATE:
				break;
			}
		}
	}

	private static final int HANDLER_CTRL_UPDATE = 1;

	/**
	 * 设置股票代码框对应的数据
	 */
	private static final int HANDLER_SET_EDIT_CODE_FROM_LIST = 6;

	/**
	 * 列表自动查询类型
	 * 查询股票
	 */
	private static final int HANDLER_AUTO_SEARCH = 8;

	/**
	 * 列表自动查询类型
	 * 更改标题属性
	 */
	private static final int HANDLER_CHANGE_TITLE = 4;
	
	/**
	 * Upper bound for the length field that getRequestText builds when paging.
	 */
	public static final int MAX_REQUEST_COUNT = 40;

	/**
	 * The length of the first page in requestByRefresh, and the number of rows kept above the
	 * first visible row when paging.
	 */
	public static final int OFFSET = 20;

	/**
	 * 请求报文：36676：股票代码，36694：当前起始位置，36695：长度
	 * 
	 */
	private static final String REQUEST_STOCK_CODE = 
		"ctrlcount=3\n" //模块数量
		+ "ctrlid_0=36676\n" //股票代码请求id
		+ "ctrlvalue_0=%s\n" //股票代码
		+ "ctrlid_1=36694\n" //起始位置请求id
		+ "ctrlvalue_1=%s\n" //起始位置
		+ "ctrlid_2=36695\n" //长度请求id
		+ "ctrlvalue_2=%s"; //长度

	/**
	 * 出借标的券标题
	 */
	private static final String CJBDQ_TITILE = "出借标的券";

	/**
	 * 出借利率标题
	 */
	private static final String CJLV_TITILE = "出借利率";

	/**
	 * This panel and normalLayout take turns: focus or a click on the query box shows this one,
	 * and setCtrlVisibility brings the list back.
	 */
	private LinearLayout searchHistoryLayout;

	private LinearLayout normalLayout;

	/**
	 * Gets focus after the history panel slides out, which takes focus away from the query box so
	 * that the next tap fires onFocusChange again.
	 */
	private LinearLayout focusView;

	/**
	 * 查询按钮
	 */
	private LinearLayout btnSearch;

	/**
	 * 查询栏
	 */
	private AutoCompleteTextView queryAuto;

	private StockListAdapter stockListAdapter;

	private SearchLogListAdapter searchLogListAdapter;

	/**
	 * The box's text before the latest edit, passed with the saved code to saveSearchOperation.
	 */
	private String textViewRecentText;

	public LayoutInflater inflater;

	private MyHandler handler;

	/**
	 * Stays null until onForeground runs initSoftKeyBoard; until then every keyboard helper
	 * returns without doing anything.
	 */
	private ArrayList<EditSoftKayBoard> editSoftKayBoardList;

	private ListView historyListView;

	private Animation hiddenAnimation;

	/**
	 * Set to white for every column each time a table arrives, and passed to the header with the
	 * column titles.
	 */
	private int[] columnColors;

	/**
	 * Kept in a field so the posted toast can read the text reply's message after receive returns.
	 */
	private String content;

	/**
	 * frameId and pageId go into every request; parseRuntimeParam may switch them to 3162/20389,
	 * and getTitleStruct picks the title from frameId.
	 */
	private int frameId = 3155;

	private int pageId = 20388;

	/**
	 * 首个可见项
	 */
	public int mFirstVisibleItem = 0;

	/**
	 * 列表是否忙（滚动或请求中）
	 */
	public boolean mBusy;

	/**
	 * 用于网络请求的id用来退出时取消改请求
	 */
	private int instanceid = -1;

	/**
	 * Arms the six-character auto search. It is set whenever the text is shorter than 6 and
	 * cleared when a search fires, so a code is not searched again until the text gets shorter.
	 */
	private boolean enlager = false;

	/**
	 * 查询框是否有内容
	 */
	private boolean hasSearch = false;

	/**
	 * 表头list
	 */
	private String[] table_Heads = null;

	/**
	 * @param context
	 * @param attrs
	 */
	public RzrqJcBdq(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param context
	 */
	public RzrqJcBdq(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// init() is called here because findViewById needs the inflated children to exist.
		init();
	}

	private void init() {
		searchHistoryLayout = (LinearLayout) findViewById(R.id.stock_search);
		normalLayout = (LinearLayout) findViewById(R.id.normal_layout);
		focusView = (LinearLayout) this.findViewById(R.id.focus_view);
		focusView.setOnFocusChangeListener(this);
		btnSearch = (LinearLayout) findViewById(R.id.btn_Search);
		btnSearch.setOnClickListener(this);
		queryAuto = (AutoCompleteTextView) findViewById(R.id.auto_query);
		TextWatcher textWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence,
					int arg1, int arg2, int arg3) {
				// Records the text before the edit for the search-behaviour log.
				textViewRecentText = charSequence.toString();
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i,
					int i2, int i3) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Example: typing "12345" gives length 5 and arms enlager. The sixth digit gives
				// "123456", so enlager is cleared, the code is logged and HANDLER_AUTO_SEARCH is
				// sent.
				if (queryAuto.getText() != null) {
					String code = queryAuto.getText().toString();
					if (code.length() < 6) {
						enlager = true;
					}
					// Emptying the box after a filtered result reloads the whole list. hasSearch
					// is cleared first so that the same empty text does not reload it again.
					if (hasSearch && code.length() == 0 && enlager) {
						hasSearch = false;
						hideSoftKeyBoards();
						setCtrlVisibility(true);
						requestByRefresh("");
					} else if (code.length() == 6 && enlager) {
						enlager = false;
						saveCodeToSeachLog(code);
						handleCode(code, HANDLER_AUTO_SEARCH);
					}
				}
			}
		};
		queryAuto.addTextChangedListener(textWatcher);
		// Starts with no cursor. Passing this as keyboard listener lets the adapter call
		// hideSoftKeyboard().
		stockListAdapter = new StockListAdapter(this.getContext(), null, true);
		stockListAdapter.setShowTost(false);
		stockListAdapter.setKeyboardListener(this);
		queryAuto.setAdapter(stockListAdapter);
		queryAuto.setOnClickListener(this);
		queryAuto.setOnFocusChangeListener(this);
		queryAuto.setOnItemClickListener(this);
		queryAuto.setOnKeyListener(this);

		inflater = LayoutInflater.from(this.getContext());
		historyListView = (ListView) findViewById(R.id.history_listView);
		// Holds up to 10 recent codes (see getSearchLogCursor); saveCodeToSeachLog swaps the
		// cursor after each save.
		Cursor searchLogCursor = getSearchLogCursor();
		searchLogListAdapter = new SearchLogListAdapter(this.getContext(),
				searchLogCursor);
		historyListView.setAdapter(searchLogListAdapter);
		historyListView.setOnItemClickListener(this);
		historyListView.setOnTouchListener(this);
		hiddenAnimation = AnimationUtils.loadAnimation(this.getContext(),
				R.anim.push_left_out);
		handler = new MyHandler();

		// An empty placeholder model until the first reply, so refreshTableItems has scrollPos and
		// rows to read.
		model = new AndroidMarketOrderTableLandscapeModel();
		simpleListAdapter = new SimpleListAdapter();
		listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);

		listview.setAdapter(simpleListAdapter);
		listview.setOnItemClickListener(this);
		listview.setOnScrollListener(this);
		listview.setDragableListViewTouchListener(this);
		header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
		header.setSortable(false);
		header.setMhandler(mHandler);
		toast = getResources().getString(R.string.list_notice);
		loading = getResources().getString(R.string.list_loading);
		// If the queue is full, instanceid stays -1 and requests are still sent with -1.
		try {
			instanceid = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 接收服务器数据
	 * 
	 * @param arg0
	 * 
	 */
	public void receive(StuffBaseStruct arg0) {
		// A null reply or a table with no header ids leaves the current table as it is.
		if (arg0 == null) {
			return;
		}
		if (arg0 instanceof StuffTableStruct) {
			StuffTableStruct temp = (StuffTableStruct) arg0;
			int row = temp.getRow();
			int col = temp.getCol();
			final String[] tableHeads = temp.getTableHead();
			final int[] tableHeadIds = temp.getTableHeadId();
			if (tableHeadIds == null) {
				return;
			}
			// The arrays are sized by the number of header ids, not by col. A column with no data
			// or no colours keeps null values and colour 0.
			columnColors = new int[tableHeadIds.length];
			for (int i = 0; i < tableHeadIds.length; i++) {
				columnColors[i] = Color.WHITE;
			}
			final int[][] colors = new int[row][tableHeadIds.length];
			final String[][] values = new String[row][tableHeadIds.length];
			for (int j = 0, len = tableHeadIds.length; j < len; ++j) {
				int ctrlId = tableHeadIds[j];
				String[] data = temp.getData(ctrlId);
				int[] color = temp.getDataColor(ctrlId);
				if (data != null && color != null) {
					for (int i = 0; i < row; ++i) {
						// Empty cells are shown as "--"; any other value is copied as it is.
						if (("").equals(data[i])) {
							values[i][j] = "--";
						} else {
							values[i][j] = data[i];
						}
						colors[i][j] = color[i];
					}
				}
			}
			// The local variable hides the field. A complete new model is built and assigned
			// before the post, so the posted runnable reads a fully filled object.
			final AndroidMarketOrderTableLandscapeModel model = new AndroidMarketOrderTableLandscapeModel();
			model.ids = tableHeadIds;
			model.rows = row;
			model.cols = col;
			model.values = values;
			model.colors = colors;
			model.tableHeads = tableHeads;
			// The extra value is read only when the masked type bits equal 8192, and a null extra
			// counts as 0; otherwise totalSize and scrollPos keep the model's defaults.
			if ((temp.getDataType(34056) & 0x7000) == 8192) {
				Object obj = temp.getExtData(34056);
				model.totalSize = obj == null ? 0 : ((Integer) obj).intValue();
			}
			if ((temp.getDataType(34055) & 0x7000) == 8192) {
				Object obj = temp.getExtData(34055);
				model.scrollPos = obj == null ? 0 : ((Integer) obj).intValue();
			}
			// Records whether the box held text when this reply came, which the watcher's clear
			// branch checks.
			if (queryAuto.getText().toString() != null
					&& !("").equals(queryAuto.getText().toString())) {
				hasSearch = true;
			} else {
				hasSearch = false;
			}
			this.model = model;
			// Adapter and header updates are posted to mHandler, not done on the receive() thread.
			mHandler.post(new Runnable() {
				public void run() {
					if (simpleListAdapter == null) {
						return;
					} else {
						simpleListAdapter.setItems(model);
						header.setModel(model);
						header.setValues(tableHeads, columnColors);
						listview.setListHeader(header);
						if(simpleListAdapter != null){
							simpleListAdapter.notifyDataSetChanged();
						}
					}
				}
			});
			// An empty result still replaces the table and then shows the no-record toast.
			if (row == 0 || col == 0) {
				post(new Runnable() {
					public void run() {
						Toast.makeText(
								RzrqJcBdq.this.getContext(),
								getResources().getString(R.string.no_record_return),
								Toast.LENGTH_LONG).show();
					}
				});
				return;
			}
		} else if (arg0 instanceof StuffTextStruct) {
			StuffTextStruct temp = (StuffTextStruct) arg0;
			// A text reply with id 0 replaces the table with an empty model and shows its content
			// as a toast; other ids are ignored.
			if (temp.getId() == 0) {
				AndroidMarketOrderTableLandscapeModel model = new AndroidMarketOrderTableLandscapeModel();
				model.ids = null;
				model.rows = 0;
				model.cols = 0;
				model.values = null;
				model.colors = null;
				model.totalSize = 0;
				model.scrollPos = 0;
				model.tableHeads = table_Heads;
				content = temp.getContent();
				this.model = model;
				mHandler.post(new Runnable() {
					public void run() {
						if (simpleListAdapter == null) {
							return;
						} else {
							simpleListAdapter.setItems(model);
							simpleListAdapter.notifyDataSetChanged();
						}
					}
				});
				post(new Runnable() {
					public void run() {
						Toast.makeText(RzrqJcBdq.this.getContext(), content,
								Toast.LENGTH_LONG).show();
					}

				});
			}
		}
	}

	/**
	 * Without a login it shows a prompt and jumps to the login frame instead of sending.
	 */
	public void request() {
		if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager()
				.isLoginState()) {
			gotoWeituoLoginFirst(); // 没有登录成功
			return;
		}
		requestByRefresh("");
	}

	private void requestByRefresh(String stockCode) {
		// Example: code "123456" fills ctrlvalue_0=123456, ctrlvalue_1=0, ctrlvalue_2=20. An empty
		// code asks for the unfiltered first page.
		String request = String.format(REQUEST_STOCK_CODE, stockCode, 0,
				OFFSET);
		MiddlewareProxy.request(frameId, pageId, instanceid, request);
	}

	/**
	 * 搜索框查询
	 * 
	 * @param stockCode
	 */
	private void requestByCode(String stockCode) {
		// A search and a refresh build the same request; only the code differs.
		requestByRefresh(stockCode);
	}

	/**
	 * 显示提示消息框
	 * 
	 * @param id
	 * @param message
	 */
	public void showMsgDialog(int id, String message) {
		// A one-button dialog that only closes itself.
		new AlertDialog.Builder(getContext())
				.setTitle(getResources().getString(R.string.revise_notice))
				.setMessage(message)
				.setPositiveButton(
						"确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
							}
						}).create().show();
	}

	/**
	 * 文本框聚焦变化
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only gaining focus acts. Every custom keyboard except the one for v is hidden, and focus
		// on the query box swaps in the history panel.
		if (hasFocus) {
			handleSoftKeyBoard(v);
			if (v == queryAuto) {
				normalLayout.setVisibility(View.GONE);
				searchHistoryLayout.setVisibility(View.VISIBLE);

				Editable editable = queryAuto.getText();
				if (editable != null) {
					String text = editable.toString();
					if (text != null) {
						// Places the caret at the end of the current text.
						Selection.setSelection(editable, text.length());
					}
				}
			}
		}
	}

	/**
	 * 按钮点击
	 */
	@Override
	public void onClick(View v) {
		int i = v.getId();
		// btn_Search clears the box, which through the watcher reloads the full list if a filtered
		// result was shown.
		if (i == R.id.auto_query) {
			handleSoftKeyBoard(v);
			normalLayout.setVisibility(View.GONE);
			searchHistoryLayout.setVisibility(View.VISIBLE);
		} else if (i == R.id.btnFh) {
			closeSoftKeyBoards();
			MiddlewareProxy.executorAction(new EQBackAction(1));
		} else if (i == R.id.btn_Search) {
			hideSoftKeyBoards();
			queryAuto.setText("");
		}
	}

	/**
	 * 处理股票代码
	 * 
	 * @param stockCode
	 * @param handlerType
	 */
	private void handleCode(String stockCode, int handlerType) {
		// No keyboard entry has a null view, so passing null hides every shown keyboard. A null
		// code sends no message.
		handleSoftKeyBoard(null);
		if (stockCode != null) {
			Message msg = new Message();
			msg.what = handlerType;
			msg.obj = stockCode;
			handler.sendMessage(msg);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		// Dragging the history list hides the keyboard; returning false lets the list still
		// scroll.
		if (v == historyListView && MotionEvent.ACTION_MOVE == action) {
			handleSoftKeyBoard(null);
		}
		return false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fling and touch scroll mark the list busy. Only idle checks whether the visible rows
		// need a new page.
		switch (scrollState) {
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
			mBusy = true;
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
			mBusy = false;
			refreshTableItems();
			if (mFirstVisibleItem != listview.getFirstVisiblePosition()) {
				mFirstVisibleItem = listview.getFirstVisiblePosition();
			}
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
			mBusy = true;
			break;
		default:
			mBusy = false;
		}
	}

	@Override
	protected void refreshTableItems() {
		if (model == null) {
			return;
		}
		super.refreshTableItems();
		int currentBegin = listview.getFirstVisiblePosition();
		int currentEnd = listview.getLastVisiblePosition();
		int realBegin = model.scrollPos;
		int realEnd = model.scrollPos + model.rows;
		boolean fetch = false;

		// && binds tighter than ||. Example: scrollPos 20 and rows 20 hold rows 20..39. First
		// visible 15 fetches, last visible 40 fetches, and rows 25..35 fetch nothing.
		if (currentBegin < realBegin || currentEnd >= realEnd && model.rows > 0) {
			fetch = true;
		}
		if (fetch) {// 向网络发起请求
			// Stays busy until the next idle scroll state clears it.
			mBusy = true;
			String request = getRequestText();
			MiddlewareProxy.request(frameId, pageId, instanceid, request);
		}
	}

	/**
	 * 获取请求报文
	 * 
	 * @return 请求报文
	 */
	private String getRequestText() {
		// Example: visible rows 30..37 give begin = max(30-20,0) = 10 and length = min(7+40,40) =
		// 40. With no model rows the defaults 0 and 40 are used.
		int begin = 0;
		int length = MAX_REQUEST_COUNT;
		if (this.model != null) {
			if (this.model.rows > 0) {
				int currentBegin = listview.getFirstVisiblePosition();
				int currentEnd = listview.getLastVisiblePosition();

				begin = Math.max(currentBegin - OFFSET, 0);
				length = Math.min(currentEnd - currentBegin + MAX_REQUEST_COUNT,
						MAX_REQUEST_COUNT);
			}
		}
		ListStateStruct listStateStruct = ((HexinApplication) (getContext()
				.getApplicationContext())).getMarketListState();
		// A saved app-wide list position, when it is not -1, takes the place of the computed
		// begin.
		if (listStateStruct != null
				&& listStateStruct.firstVisiblePosition != -1) {
			begin = listStateStruct.firstVisiblePosition;
		}
		// Paging requests always leave the code field empty.
		return String.format(REQUEST_STOCK_CODE, "", begin, length);
	}

	/**
	 * 设置list的显示隐藏
	 * 
	 * @param isCtrlSetFocus
	 * @return
	 */
	private boolean setCtrlVisibility(boolean isCtrlSetFocus) {
		// Returns true only when the list panel was hidden and is now being restored; onKey uses
		// this to consume Back.
		boolean returnFlag = false;
		if (normalLayout.getVisibility() == View.GONE) {
			hiddenListView(isCtrlSetFocus);
			returnFlag = true;
		}
		return returnFlag;
	}

	/**
	 * 消失list
	 * 
	 * @param isCtrlSetFocus
	 */
	private void hiddenListView(final boolean isCtrlSetFocus) {
		// The list shows at once. The history panel hides only when its slide-out animation ends.
		normalLayout.setVisibility(View.VISIBLE);
		final LinearLayout llayout = (LinearLayout) findViewById(R.id.stock_search);
		// If the history panel is already hidden, nothing animates and focus is not moved.
		if (llayout.getVisibility() == View.VISIBLE) {
			hiddenAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(
						android.view.animation.Animation animation) {
				}

				@Override
				public void onAnimationRepeat(
						android.view.animation.Animation animation) {
				}

				@Override
				public void onAnimationEnd(
						android.view.animation.Animation animation) {
					// focusView takes focus only when isCtrlSetFocus is true; the Back path passes
					// false.
					llayout.setVisibility(View.GONE);
					if (isCtrlSetFocus) {
						focusView.requestFocus();
					}
				}
			});
			llayout.startAnimation(hiddenAnimation);
		}
	}

	/**
	 * 查询记录保存
	 * 
	 * @param code
	 */
	private void saveCodeToSeachLog(String code) {
		// Writes to the search log, refreshes the history cursor so the new code appears, and
		// records the behaviour with the text typed before it.
		if (code == null) {
			return;
		}
		MiddlewareProxy.recordSearchLog(code);
		searchLogListAdapter.changeCursor(getSearchLogCursor());
		MiddlewareProxy.getUserBehaviorInstance().saveSearchOperation(code,
				textViewRecentText);
	}

	private void gotoWeituoLoginFirst() {
		// The toast is posted to the view's thread, while the frame jump is marked not to run on
		// the UI thread.
		post(new Runnable() {
			@Override
			public void run() {
				HXToast.makeText(RzrqJcBdq.this.getContext(),
						RzrqJcBdq.this.getContext().getResources()
								.getString(R.string.login_first),
						4000, 1).show();
			}
		});
		EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(
				0,
				2602);
		gotoFrameAction.setRuningInUIThread(false);
		MiddlewareProxy.executorAction(gotoFrameAction);
	}

	/**
	 * 关闭键盘视图
	 */
	private void closeSoftKeyBoards() {
		// Hides and destroys every keyboard but leaves the entries in the list; onForeground
		// clears and rebuilds them.
		if (editSoftKayBoardList != null && editSoftKayBoardList.size() > 0) {
			for (int i = 0; i < editSoftKayBoardList.size(); i++) {
				EditSoftKayBoard editSoftKayBoard = editSoftKayBoardList.get(i);
				if (editSoftKayBoard == null) {
					continue;
				}
				SoftKeyboard softKeyBoard = editSoftKayBoard.softKeyBoard;
				if (softKeyBoard == null) {
					continue;
				}
				softKeyBoard.hideWindow();
				softKeyBoard.onDestroy();
			}
		}
	}

	/**
	 * Closes both adapters' cursors; the history adapter is told its data changed.
	 */
	private void closeSqlite() {
		if (stockListAdapter != null) {
			stockListAdapter.closeCursor();
		}
		if (searchLogListAdapter != null) {
			searchLogListAdapter.closeCursor();
			searchLogListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Clears and rebuilds the list on each foreground, so it holds one entry, for the query box.
	 */
	private void initSoftKeyBoard() {
		if (editSoftKayBoardList == null) {
			editSoftKayBoardList = new ArrayList<EditSoftKayBoard>();
		}
		editSoftKayBoardList.clear();
		SoftKeyboard softKeyBoard = null;
		EditSoftKayBoard editSoftKayBoard = null;
		softKeyBoard = new SoftKeyboard(getContext(), 0);
		softKeyBoard.setEdit(queryAuto);
		softKeyBoard.setOnImeActionListener(this);
		editSoftKayBoard = new EditSoftKayBoard();
		editSoftKayBoard.view = queryAuto;
		editSoftKayBoard.softKeyBoard = softKeyBoard;
		editSoftKayBoard.kbId = EditSoftKayBoard.STOCK_CODE_ID;
		editSoftKayBoardList.add(editSoftKayBoard);
	}

	/**
	 * Shows the keyboard bound to view and hides all others. Returns the kbId of the last keyboard
	 * that was showing and got hidden, or -1 if none was.
	 */
	private int handleSoftKeyBoard(final View view) {
		int kbId = -1;
		if (editSoftKayBoardList == null || editSoftKayBoardList.size() <= 0) {
			return kbId;
		}
		for (int i = 0; i < editSoftKayBoardList.size(); i++) {
			EditSoftKayBoard editSoftKayBoard = editSoftKayBoardList.get(i);
			if (editSoftKayBoard == null) {
				continue;
			}
			SoftKeyboard softKeyBoard = editSoftKayBoard.softKeyBoard;
			if (softKeyBoard == null) {
				continue;
			}
			if (editSoftKayBoard.view == view) {
				// The system input method is hidden in a later post, after the current event, so
				// it does not cover the custom keyboard.
				post(new Runnable() {
					@Override
					public void run() {
						InputMethodManager imm = (InputMethodManager) RzrqJcBdq.this
								.getContext().getSystemService(
										Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(view.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					}
				});
				displaySoftKeyBoard(softKeyBoard);
				// Below API 14 the raw input type is set to TYPE_NULL so the system keyboard
				// does not open over the custom one.
				if (Build.VERSION.SDK_INT < 14) {
					if (view instanceof AutoCompleteTextView) {
						((AutoCompleteTextView) view).setRawInputType(InputType.TYPE_NULL);
					} else if (view instanceof EditText) {
						((EditText) view).setRawInputType(InputType.TYPE_NULL);
					}
				}
			} else {
				// hideSoftKeyBoard reports true only if this keyboard was showing.
				if (hideSoftKeyBoard(softKeyBoard)) {
					kbId = editSoftKayBoard.kbId;
				}
			}
		}
		return kbId;
	}

	private void displaySoftKeyBoard(SoftKeyboard softKeyBoard) {
		// Opens the window only if it is not already shown.
		if (!softKeyBoard.isInputViewShown()) {
			softKeyBoard.showWindow(true, getContext());
		}
	}

	private boolean hideSoftKeyBoard(SoftKeyboard softKeyBoard) {
		boolean hiden = false;
		if (softKeyBoard.isInputViewShown()) {
			softKeyBoard.hideWindow();
			hiden = true;
		}
		return hiden;
	}

	/**
	 * Unlike closeSoftKeyBoards, this only hides, so the keyboards can be shown again.
	 */
	private void hideSoftKeyBoards() {
		if (editSoftKayBoardList != null && editSoftKayBoardList.size() > 0) {
			for (int i = 0; i < editSoftKayBoardList.size(); i++) {
				EditSoftKayBoard editSoftKayBoard = editSoftKayBoardList.get(i);
				if (editSoftKayBoard == null) {
					continue;
				}
				SoftKeyboard softKeyBoard = editSoftKayBoard.softKeyBoard;
				if (softKeyBoard == null) {
					continue;
				}
				softKeyBoard.hideWindow();
			}
		}
	}

	/**
	 * 获取查询记录的cursor
	 * 
	 * @return
	 */
	public Cursor getSearchLogCursor() {
		// Asks for at most 10 recent entries.
		return MiddlewareProxy.querySearchLog(10);
	}

	/**
	 * 隐藏键盘
	 * 
	 * @return
	 * 
	 */
	public boolean hideSoftKeyboard() {
		// Hides every custom keyboard and always returns false.
		handleSoftKeyBoard(null);
		return false;
	}

	/**
	 * 离开视图
	 * 
	 */
	public void onRemove() {
		// Releases the queue id taken in init().
		QueueManagement.remove(this);
		if (stockListAdapter != null) {
			stockListAdapter.setKeyboardListener(this);
		}
	}

	public void onBackground() {
		// Keyboards are destroyed and cursors closed; onForeground rebuilds only the keyboards.
		closeSoftKeyBoards();
		closeSqlite();
	}

	public void onForeground() {
		// Drops focus on return, so the next focus on the query box runs onFocusChange again.
		this.clearFocus();
		initSoftKeyBoard();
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
	public void onPageFinishInflate() {
	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	/**
	 * 软键盘的点击监听
	 * 
	 * @param actionId
	 * @param view
	 * 
	 */
	public void onImeAction(int actionId, View view) {
		if (queryAuto == null) {
			return;
		}
		int imeActionId = queryAuto.getImeActionId();

		// Acts only when the box's IME action id is 7. The first suggestion is preferred; with no
		// suggestions, the typed text is used only if EQUtils.checkStockCode accepts it.
		if (imeActionId == 7) {
			if (stockListAdapter.getCount() > 0) {
				try {
					String stockCode = stockListAdapter.getStockCode(0);
					saveCodeToSeachLog(stockCode);
					// Goes through HANDLER_SET_EDIT_CODE_FROM_LIST so the code is put in the box
					// and the watcher starts the search. Any exception while reading the
					// suggestion is swallowed.
					handleCode(stockCode, HANDLER_SET_EDIT_CODE_FROM_LIST);
				} catch (Exception e) {
				}
			} else {
				String code = queryAuto.getText().toString();
				if (EQUtils.checkStockCode(code)) {
					handleCode(code, HANDLER_AUTO_SEARCH);
				}
			}
		}
	}

	/**
	 * 输入股票代码
	 * 
	 * @param v
	 * @param keyCode
	 * @param event
	 * @return
	 */
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean ret = false;
		// Only key-down events are handled. Other actions return false, and the parent's onKeyDown
		// result is the default.
		if (event.getAction() != KeyEvent.ACTION_DOWN) {
			return ret;
		}
		ret = super.onKeyDown(keyCode, event);

		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			int kbId = handleSoftKeyBoard(null);
			// The only registered keyboard has kbId STOCK_CODE_ID, so hiding it does not
			// consume Back. Back is consumed only when the search panel was covering the list.
			if (kbId != -1 && kbId != EditSoftKayBoard.STOCK_CODE_ID) {
				ret = true;
			} else {
				ret = setCtrlVisibility(false);
			}
			break;
		}
		return ret;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.evtanix.android.ui.Component#OnNotifyProcess(java.lang.String)
	 */
	public int OnNotifyProcess(String toastTop) {
		return 0;
	}

	@Override
	public void onComponentContainerForeground() {

	}

	@Override
	public void onComponentContainerBackground() {

	}

	@Override
	public void onComponentContainerRemove() {

	}

	/**
	 * 获取参数
	 */
	public void parseRuntimeParam(EQParam arg0) {
		// Only an EQParam of value type 5 holding 3162 switches the ids. Requests read frameId and
		// pageId, so this must run before request() to affect the first one.
		if (arg0 != null) {
			int type = arg0.getValueType();
			if (5 == type) {
				int index = ((Integer) arg0.getValue()).intValue();
				switch (index) {
				case 3162: // 出借利率
					frameId = 3162;
					pageId = 20389;
					break;
				}
			}
		}
	}

	/**
	 * 获取头部标题
	 */
	@Override
	public TitleBarStruct getTitleStruct() {
		String titleName = "";
		// The title follows frameId: 3162 gives the lending-rate title, and any other value gives
		// the default title.
		if (frameId == 3162) {
			titleName = CJLV_TITILE;
		} else {
			titleName = CJBDQ_TITILE;
		}
		TitleBarStruct struct = new TitleBarStruct();
		struct.setMiddleView(TitleBarViewBuilder.createTextView(getContext(),
				titleName));
		return struct;
	}

	/**
	 * Clicks on the table, the history list and the suggestion list run no code here.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

	}

	@Override
	public boolean onMenuItemSelected(MenuItem arg0) {
		// Handles no menu items.
		return false;
	}
}
