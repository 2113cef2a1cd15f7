/*
 * Shows a paged margin-trading list whose mode is picked at runtime: the default
 * securities-lending list, the financing list, a fund-flow query with a date range, or a real-time
 * contract-flow list. parseRuntimeParam sets the mode flags and PAGE_ID, and MyHandler's
 * UPDATE_VIEW message switches the title and panels. Requests go out through
 * MiddlewareProxy.request as newline-separated key=value text built from the string constants.
 * Replies arrive in receive, which builds a fresh table model and swaps it into the adapter and
 * header on the UI thread. Typing or picking a six-character code in et runs a filtered search,
 * and clearing et reloads the default list. A custom SoftKeyboard bound to et replaces the system
 * input method.
 */
package com.evtanix.android.weituo.component.rzrq;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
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
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.component.ListStateStruct;
import com.evtanix.android.component.StockSearchAutoCompleteTextView;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.view.SearchLogListAdapter;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.ISavePageState;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.database.StockListAdapter;
import com.evtanix.util.EQUtils;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 融资融券--融资标的
 * 
 */
public class RzrqFinancingMark extends ColumnDragableTableWeiTuo implements
		View.OnClickListener, Component, NetWorkClinet, ISavePageState,
		View.OnFocusChangeListener, SoftKeyboard.OnImeActionListener,
		StockSearchAutoCompleteTextView.OnHideSoftKeyboardListener,
		View.OnKeyListener, View.OnTouchListener,ComponentContainer {

	/**
	 * Table model for this screen, preset with the control id plus the column-id and heading
	 * arrays as these outer fields hold them when the model is built. receive and the text-reply
	 * path build a new one for each reply instead of reusing the old one.
	 */
	class AndroidMarketOrderTableLandscapeModel extends
			ColumnDragableTableWeiTuo.AndroidColumnDragableTableModel {
		public AndroidMarketOrderTableLandscapeModel() {
			super();
			this.ctrlId = CTRL_ID;
			this.ids = defaultMlds;
			this.tableHeads = table_Heads;
		}
	}

	/**
	 * Pairs a SoftKeyboard with the view it types into and an id. handleSoftKeyBoard returns that
	 * id when it hides the keyboard. initSoftKeyBoard creates the only entry, for et.
	 */
	private class EditSoftKayBoard {
		SoftKeyboard softKeyBoard;
		View view;
		int kbId;
		/**
		 * kbId of et's keyboard entry, and the value handleSoftKeyBoard returns after hiding that
		 * keyboard. -1 means no keyboard was hidden.
		 */
		public final static int PRODUCT_CODE_ID = 0;
	}

	/**
	 * frame_id
	 */
	private final static int FRAME_ID = 2604;
	/**
	 * control request
	 */
	private final static int CTRL_ID = 4445;

	/**
	 * handler update view
	 */
	private static final int UPDATE_VIEW = 1;

	/**
	 * auto search handler
	 */
	private static final int HANDLER_AUTO_SEARCH = 2;
	/**
	 * set Edit code from list
	 */
	private static final int HANDLER_SET_EDIT_CODE_FROM_LIST = 3;
	/**
	 * restore list display
	 */
	private static final int HANDLER_CODE_REQUEST = 4;
	/**
	 * dialog show starttime
	 */
	private static final int DIALOG_STARTTIME = 1;
	/**
	 * dialog show end time
	 */
	private static final int DIALOG_ENDTIME = 2;

	/**
	 * 融资标的查询请求第一部分
	 */
	private static final String RZ_CODEREQUEST_1 = "reqctrl=5100\nctrlcount=5\nctrlid_0=2102\nctrlvalue_0=";
	/**
	 * 融资标的查询请求第二部分
	 */
	private static final String RZ_CODEREQUEST_2 = "\nctrlid_1=36694\nctrlvalue_1=";
	/**
	 * 融资标的查询请求第三部分
	 */
	private static final String RZ_CODEREQUEST_3 = "\nctrlid_2=36695\nctrlvalue_2=";
	/**
	 * 融资标的查询请求第四部分
	 */
	private static final String RZ_CODEREQUEST_4 = "\nctrlid_3=36633\nctrlvalue_3=";
	/**
	 * 融资标的查询请求第五部分
	 */
	private static final String RZ_CODEREQUEST_5 = "\nctrlid_4=36634\nctrlvalue_4=";
	
	/**
	 * 融券标的查询请求
	 */
	private static final int RQDBQUERY_PAGEID = 1970;
	/**
	 * 融资标的查询请求
	 */
	private static final int RZDBQUERY_PAGEID = 1990;
	/**
	 * 资金流水查询
	 */
	private static final String QUERY_ZJLS_REQUESTT_1 = "reqctrl=2027\nctrlcount=2\nctrlid_0=36633\nctrlvalue_0=";
	/**
	 * Second part of the fund-flow request. onClick puts the start date before it and the end date
	 * after it. When both dates are today it is appended straight after part one, so both date
	 * values are empty.
	 */
	private static final String QUERY_ZJLS_REQUESTT_2 = "\nctrlid_1=36634\nctrlvalue_1=";
	/**
	 * 实时合约流水查询
	 */
	private static final String QUERY_HYLS_REQUESTT_1 = "ctrlcount=2\nctrlid_0=36694\nctrlvalue_0=";
	/**
	 * Second part of the contract-flow paging request: the start row goes before it and the row
	 * count after it. Unlike the other request texts it has no reqctrl line.
	 */
	private static final String QUERY_HYLS_REQUESTT_2 = "\nctrlid_1=36695\nctrlvalue_1=";
	
	/**
	 * 融资融券标的查询
	 */
	private LinearLayout btnSearch ;
	/**
	 * 股票代码下拉列表
	 */
	private AutoCompleteTextView et;
	/**
	 * 搜索历史列表
	 */
	private ListView historyListView;
	/**
	 * searchLogListAdapter
	 */
	private SearchLogListAdapter searchLogListAdapter;
	/**
	 * code or pinyin
	 */
	private StockListAdapter stockListAdapter;

	/**
	 * this textView displayed text
	 */
	private String textViewRecentText;

	/**
	 * Search panel holding the history list. It is shown in place of normalLayout while et has
	 * focus, and hiddenListView slides it out again.
	 */
	private LinearLayout searchLayout;
	/**
	 * soft keyboard list
	 */
	private ArrayList<EditSoftKayBoard> editSoftKayBoardList;

	/**
	 * Back button; its click closes the keyboards and the system input method before running the
	 * back action.
	 */
	private Button btnBack;
	private RelativeLayout normalLayout;
	/**
	 * Created in init on the thread that inflates the view, so every message it handles, including
	 * view updates, runs on that thread.
	 */
	private MyHandler myHandler;

	/**
	 * Slide-out animation loaded once and reused by every hiddenListView call; each call replaces
	 * its listener.
	 */
	private Animation hiddenAnimation;
	/**
	 * Arms the six-character auto search. afterTextChanged sets it when the text is shorter than
	 * six characters and clears it when the search fires, so one search runs each time the input
	 * reaches six characters.
	 */
	private boolean enlager = false;
	/**
	 * Headings given to the empty model built for a text reply; nothing in this class assigns it.
	 */
	private String[] table_Heads = null;
	private int[] defaultMlds;

	/**
	 * Message of the last text reply, kept in a field because the posted dialog runnable reads it
	 * later; a second reply arriving before that runnable runs replaces it.
	 */
	private String content;
	/**
	 * True while the table shows results and et is non-empty (set in receive). Clearing et in that
	 * state reloads the default list once and resets it.
	 */
	private boolean hasSearch = false;
	/**
	 * 用于接收焦点的视图
	 */
	private LinearLayout focusView;
	/**
	 * One color per returned column, all black, rebuilt on every table reply and passed to the
	 * header.
	 */
	private int[] columnColors;

	/**
	 * Page id sent with every request. parameDefaultStyle sets the lending page, then
	 * parseRuntimeParam may switch to the financing page or to 2017 or 2018 for the two flow
	 * queries.
	 */
	private int PAGE_ID = RZDBQUERY_PAGEID;
	/**
	 * Default sort text. getRequestText restores it when it is null but does not add it to any
	 * request.
	 */
	private String sendToServerMessage = "sortorder=0\nmarketId=0\nsortid=34818";
    private RelativeLayout bdqView;
    private TextView pageTitle;
    /**
     * True only for the financing list. It picks the detail frame in onItemClick, enables
     * dataSetChanged, and makes getTitleStruct return null.
     */
    private boolean isFinancingMarkPage;
	/**
	 * One-shot guard for sendRefreshRequest; setHasReqFirst(false) lets the next request() send
	 * again.
	 */
	private boolean hasReqFirst = false;
	/**
	 * 资金流水查询控制
	 */
	private LinearLayout zjlsView;
	/**
	 * Fund-flow mode: shows zjlsView, stops paging in refreshTableItems and ignores row taps. Once
	 * set it is never cleared.
	 */
	private boolean isQueryzjls = false;
	/**
	 * 实时合约流水查询
	 */
	private boolean isQueryhyls = false;
	   /*********资金流水查询***********/
    private EditText startDateEt,endDateEt;//开始、结束日期输入框
    /**
     * Stores the picked start date in two forms: mStartTimeStr as yyyyMMdd for requests and
     * displayStartDate as yyyy-MM-dd for the field.
     */
    private DatePickerDialog.OnDateSetListener mStartDateSetListener;//开始时间选择
    /**
     * Same as the start listener, for the end date fields.
     */
    private DatePickerDialog.OnDateSetListener mEndDateSetListener;//结束时间选择
    /**
     * Empty until a date is picked or the first fund-flow request fills it. An empty string skips
     * the order check in onClick and appears as an empty value in requests.
     */
    private String mStartTimeStr = "";//格式为yyyyMMdd
    private String mEndTimeStr = "";//格式为yyyyMMdd
    private ImageView startImage,endImage;//开始、结束日期选择图标
    private Button queryBtn;//查询按钮
    /**
     * yyyy-MM-dd text last written to startDateEt; it does not feed into any request.
     */
    private String displayStartDate = null;
    private String displayEndDate = null;
    
	public RzrqFinancingMark(Context context) {
		super(context);
	}

	public RzrqFinancingMark(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * init must run before initTheme, because initTheme styles et, the date fields and queryBtn,
	 * which init looks up.
	 */
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		init();
		initTheme();
	}

	/**
	 * Applies theme backgrounds and dark text colors to the search input, both date boxes, the
	 * query button and the tip bar.
	 */
	private void initTheme() {
		ThemeManager.setGlobalBackground(this);
		ThemeManager.setBackgroundDrawableRes(et,
				R.drawable.jiaoyi_login_round_rectangle_bg);
		ThemeManager.setBackgroundDrawableRes(findViewById(R.id.start_date_layout),
				R.drawable.jiaoyi_input_buy_bg);
		ThemeManager.setBackgroundDrawableRes(findViewById(R.id.end_date_layout),
				R.drawable.jiaoyi_input_buy_bg);
		ThemeManager.setTextDarkColorIn(endDateEt);
		ThemeManager.setTextDarkColorIn(startDateEt);
		ThemeManager.setBackgroundDrawableRes(queryBtn,R.drawable.jiaoyi_btn_buy_bg);
		ThemeManager.setBackgroundDrawableRes(
				(TextView) findViewById(R.id.tip), R.drawable.jiaoyi_fenlei_title_bar_bg);
		ThemeManager.setTextDarkColorIn(et);
	}

	/**
	 * 控件初始化
	 */
	public void init() {
		normalLayout = (RelativeLayout) findViewById(R.id.normal_layout);
		searchLayout = (LinearLayout) findViewById(R.id.search_code_layout);
		focusView = (LinearLayout)findViewById(R.id.focus_view);
		focusView.setOnFocusChangeListener(this);
		bdqView = (RelativeLayout)findViewById(R.id.bdq_view);
		zjlsView = (LinearLayout)findViewById(R.id.zjls_view);
		historyListView = (ListView) findViewById(R.id.history_listView);
		// The log cursor seeds the history adapter; saveCodeToSeachLog later swaps in a fresh
		// cursor after each saved code.
		Cursor searchLogCursor = getSearchLogCursor();
		searchLogListAdapter = new SearchLogListAdapter(getContext(),
				searchLogCursor);
		if (searchLogCursor != null) {
			searchLogCursor.close();
		}
		historyListView.setAdapter(searchLogListAdapter);
		historyListView.setOnItemClickListener(this);
		historyListView.setOnTouchListener(this);

		// Starts as an empty model with rows 0, so getRequestText asks for the default window
		// (start 0, count 100) until the first reply arrives.
		model = new AndroidMarketOrderTableLandscapeModel();
		pageTitle = (TextView)findViewById(R.id.jjrg_title);
		btnBack = (Button) findViewById(R.id.btnFh);
		btnBack.setOnClickListener(this);

		btnSearch = (LinearLayout)findViewById(R.id.btn_Search);
		btnSearch.setOnClickListener(this);

		et = (AutoCompleteTextView) findViewById(R.id.auto_query);
		et.setOnClickListener(this);
		et.setOnFocusChangeListener(this);
		et.setOnItemClickListener(this);
		et.setOnKeyListener(this);
		stockListAdapter = new StockListAdapter(getContext(), null, true);
		// set never show tost
		stockListAdapter.setShowTost(false);
		stockListAdapter.setKeyboardListener(this);
		et.setAdapter(stockListAdapter);
		et.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Text as it was before each edit; saveCodeToSeachLog passes it to the
				// user-behaviour record along with the chosen code.
				textViewRecentText = s.toString();

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (et.getText() != null) {
					String code = et.getText().toString();
					// Any length under six re-arms the auto search, so deleting one character and
					// retyping it searches again.
					if (code.length() < 6) {
						enlager = true;
					}
					// Input cleared after results were shown: close the keyboards, bring back the
					// list panel and ask for the first 20 rows of the financing list with no code
					// filter.
					if(hasSearch && code.length() == 0 && enlager){
						hasSearch = false;
						hideSoftKeyBoards();
						setCtrlVisibility(true);
						StringBuffer sb = new StringBuffer(
								RZ_CODEREQUEST_1).append(RZ_CODEREQUEST_2)
								.append(0).append(RZ_CODEREQUEST_3).append(20);
						MiddlewareProxy.request(FRAME_ID, PAGE_ID,
								getInstanceId(), sb.toString());
					}else if (code.length() == 6 && enlager) {
						enlager = false;
						saveCodeToSeachLog(code);
						handleCode(code, HANDLER_AUTO_SEARCH);
					}
					// Keeps the cursor at the end, including after MyHandler fills et from a
					// history or suggestion pick.
					et.setSelection(s.length());
				}

			}
		});
		// Adapter and list come from the base table class; this view listens for item clicks,
		// scrolling and drag touches.
		simpleListAdapter = new ColumnDragableTableWeiTuo.SimpleListAdapter();
		listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
		listview.setAdapter(simpleListAdapter);
		listview.setOnItemClickListener(this);
		listview.setOnScrollListener(this);
		listview.setDragableListViewTouchListener(this);

		header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
		// Header columns cannot be sorted; it shares the base class's mHandler.
		header.setSortable(false);
		header.setMhandler(mHandler);
		toast = getResources().getString(R.string.list_notice);
		loading = getResources().getString(R.string.list_loading);
		hiddenAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.push_left_out);
		// Must exist before initSoftKeyBoard and parameDefaultStyle, which post messages to it.
		myHandler = new MyHandler();
		// set editText to SoftKeyBoard
		initSoftKeyBoard();
		
		   //资金流水查询
        startDateEt = (EditText) findViewById(R.id.start_date_et);        
        // Both date fields open the picker when clicked and when they gain focus (see
        // onFocusChange).
        startDateEt.setOnClickListener(this);
        startDateEt.setOnFocusChangeListener(this);
        endDateEt = (EditText) findViewById(R.id.end_date_et);
        endDateEt.setOnClickListener(this);
        endDateEt.setOnFocusChangeListener(this);
        
        // Picker month is zero-based; both parse helpers add one before padding.
        mStartDateSetListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year,
                    int monthOfYear, int dayOfMonth) {
                mStartTimeStr = parseDateToString(year, monthOfYear, dayOfMonth);
                displayStartDate = parseToDisplayDateString(year, monthOfYear, dayOfMonth);
                startDateEt.setText(displayStartDate);
            }
        };
        mEndDateSetListener = new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year,
                    int monthOfYear, int dayOfMonth) {
                mEndTimeStr = parseDateToString(year, monthOfYear, dayOfMonth);
                displayEndDate = parseToDisplayDateString(year, monthOfYear, dayOfMonth);
                endDateEt.setText(displayEndDate);
            }
        };
        startImage = (ImageView)findViewById(R.id.start_date_iv);
        startImage.setOnClickListener(this);
        endImage = (ImageView)findViewById(R.id.end_date_iv);
        endImage.setOnClickListener(this);
        queryBtn = (Button)findViewById(R.id.btn_cx);
        queryBtn.setOnClickListener(this);
        
        // Runs last because it posts to myHandler, which must already exist.
        parameDefaultStyle();
	}

	/**
	 * 参数默认初始化
	 */
	private void parameDefaultStyle() {
		// Default mode is the securities-lending list; parseRuntimeParam may override it.
		isFinancingMarkPage = false;
		PAGE_ID = RQDBQUERY_PAGEID;
		// UPDATE_VIEW is handled by MyHandler on a later pass of the message loop, after
		// parseRuntimeParam may have changed the flags.
		Message msg = new Message();
		msg.what = UPDATE_VIEW;
        myHandler.sendMessage(msg);
		
	}
	/**
	 * 获取一个instanceId
	 */
	public int getInstanceId() {
		// Returns -1 when QueueManagement is full; the request is then sent with -1.
		int instanceId = -1;
		try {
			instanceId = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceId;
	}

	/**
	 * Closes any custom keyboard when the page goes to the background.
	 */
	@Override
	public void onBackground() {
		// 关闭输入法
		handleSoftKeyBoard(null);

	}

	@Override
	public void onForeground() {

	}

	@Override
	public void onRemove() {
		// 销毁数据集
		if (model != null) {
			// Drops the model and adapter, so refreshTableItems returns early afterwards; the
			// queue entry is removed so no further replies reach this view.
			model = null;
		}
		if (simpleListAdapter != null) {
			simpleListAdapter = null;
		}
		// 移除队列
		QueueManagement.remove(this);
	}

	@Override
	public void parseRuntimeParam(EQParam param) {
		// Only value type 5 is handled, and its value is cast to Integer, so it must hold one. Any
		// other param leaves the default lending mode.
		if (param != null && param.getValueType() == 5) {
			int frameId = (Integer) param.getValue();
			// Made visible here for every mode; UPDATE_VIEW hides it again for both flow modes.
			bdqView.setVisibility(View.VISIBLE);
			if (frameId != -1) {
				// Frame 2670 selects the financing list, 2672 the fund flow and 2673 the contract
				// flow. Any other id other than -1 keeps the lending mode but still refreshes the
				// view.
				if (frameId == 2670) {
					isFinancingMarkPage = true;
					PAGE_ID = RZDBQUERY_PAGEID;
				}else if(frameId == 2672){//资金流水查询
					isQueryzjls = true;
					PAGE_ID = 2017;
				}else if(frameId == 2673){//实时合约流水
					isQueryhyls = true;
					PAGE_ID =2018;
				}
				Message msg = new Message();
				msg.what = UPDATE_VIEW;
	            myHandler.sendMessage(msg);
			}

		}
	}

	@Override
	public void receive(StuffBaseStruct struct) {

		if (struct != null) {
			if (struct instanceof StuffTableStruct) {
				final StuffTableStruct fileStruct = (StuffTableStruct) struct;
				
				// Table replies are unpacked on mHandler's thread because the result is written
				// into the adapter and header views.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						int row = fileStruct.getRow();
						int col = fileStruct.getCol();
						String[] tableHead = fileStruct.getTableHead();
						int[] tableHeadId = fileStruct.getTableHeadId();
						// A reply without column ids leaves the current model and table untouched.
						if (tableHeadId == null) {
							return;
						}
						
						columnColors = new int[tableHeadId.length];
						for(int i = 0;i<tableHeadId.length;i++){
							columnColors[i] = Color.BLACK;
						}

						final AndroidColumnDragableTableModel model = new AndroidMarketOrderTableLandscapeModel();
						model.ids = tableHeadId;
						model.rows = row;
						model.cols = col;
						// One slot per row and column id. A column whose data or colors are
						// missing keeps null text and color 0 in every row. Each present column
						// must have at least row entries.
						String[][] values = new String[row][tableHeadId.length];
						int[][] colors = new int[row][tableHeadId.length];
						for (int i = 0; i < tableHeadId.length; i++) {

							int id = tableHeadId[i];
							String[] contents = fileStruct.getData(id);
							int[] cls = fileStruct.getDataColor(id);
							if (contents != null && cls != null) {
								for (int j = 0; j < row; j++) {
									values[j][i] = contents[j];
									colors[j][i] = cls[j];
								}
							}
						}
						model.values = values;
						model.colors = colors;
						model.tableHeads = tableHead;

						// The type of field 34056 is masked with 0x7000, and only when the result
						// is 0x2000 (8192) is its extra data read as the total row count. Missing
						// extra data gives 0.
						if ((fileStruct.getDataType(34056) & 0x7000) == 8192) {
							Object extData = fileStruct.getExtData(34056);
							model.totalSize = extData != null ? ((Integer) extData)
									.intValue() : 0;

						}

						// Posted to run after the current work; a total of -1 or 0, or no rows,
						// shows the no-data dialog, but the empty model is still installed below.
						post(new Runnable() {

							@Override
							public void run() {
								// 没有数据时弹出提示
								if (model.totalSize == -1
										|| model.totalSize == 0 || model.rows <= 0) {
									showMsgDialog(0, "没有查询到符合条件的数据");
								}
							}
						});
						// scrollPos is the list index of the first row in this reply's window;
						// onItemClick and refreshTableItems measure positions against it.
						if ((fileStruct.getDataType(34055) & 0x7000) == 8192) {
							Object extData = fileStruct.getExtData(34055);
							model.scrollPos = extData != null ? ((Integer) extData)
									.intValue() : 0;

						}

						simpleListAdapter.setItems(model);
						// hasSearch follows et: results with a non-empty input arm the
						// reload-on-clear in afterTextChanged.
						if(et.getText().toString() == null || "".equals(et.getText().toString())){
							hasSearch = false;
						}else{
							hasSearch = true;
						}
						// The model field is replaced only after the new model is complete, and
						// before the header and adapter refresh use it.
						RzrqFinancingMark.this.model = model;
						header.setModel(model);
						header.setValues(tableHead,columnColors);
						listview.setListHeader(header);
						if (simpleListAdapter != null) {
							simpleListAdapter.notifyDataSetChanged();
						}
						
						
					}
				});
			} else if (struct instanceof StuffTextStruct) {
				StuffTextStruct textStruct = (StuffTextStruct) struct;
				// Only text replies with id 0 are handled; they clear the table and show the text
				// in a dialog.
				if (textStruct.getId() == 0) {
					// Empty model with no ids, rows or values, so the list shows nothing while the
					// message is displayed.
					AndroidMarketOrderTableLandscapeModel model = new AndroidMarketOrderTableLandscapeModel();
					model.ids = null;
					model.rows = 0;
					model.cols = 0;
					model.values = null;
					model.colors = null;
					model.totalSize = 0;
					model.scrollPos = 0;
					model.tableHeads = table_Heads;
					content = textStruct.getContent();

					this.model = model;
					mHandler.post(new Runnable() {
						public void run() {
							if (simpleListAdapter != null) {
								simpleListAdapter.setItems(model);
								simpleListAdapter.notifyDataSetChanged();
							}
						}
					});
					post(new Runnable() {
						public void run() {
							showMsgDialog(0, content);
						}
					});

				}
			}
		}
	}

	/**
	 * 提示框
	 * 
	 * @param type
	 *            显示对话框类型
	 * @param params
	 *            消息内容
	 */
	public void showMsgDialog(int type, String params) {
		// type is not used; a null message shows as an empty dialog body.
		String ok = getResources().getString(R.string.button_ok);
		String msg = "";
		String title = getResources().getString(R.string.revise_notice);
		Dialog dialog;
		msg = params;
		if (msg == null) {
			msg = "";
		}
		dialog = DialogFactory.getOneBtnDialog(getContext(), title,
				msg.toString(), ok);

		// The OK button is looked up by id in the one-button dialog's layout and only dismisses
		// the dialog.
		Button okButton = (Button) dialog.findViewById(R.id.ok_btn);
		final Dialog mdialog = dialog;
		okButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mdialog != null) {
					mdialog.dismiss();
				}
			}
		});
		dialog.show();
	}

	@Override
	public void request() {
		// Every request() goes through the one-shot guard in sendRefreshRequest.
		sendRefreshRequest();
	}

	/**
	 * 首次请求数据
	 */
	public void sendRefreshRequest() {
		// Logged-out users get a toast and a jump to frame 2602, and no request is sent.
		if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager()
				.isLoginState()) {
			gotoWeituoLoginFirst();
		} else {
			StringBuffer sb = null;
			// Sends at most once until setHasReqFirst(false) resets the flag.
			if(!hasReqFirst){
				if(isQueryzjls){
					// Fund-flow mode starts with both dates set to today and shown in the fields.
					// It sends parts one and two of the fund-flow request, so both date values are
					// empty.
					Calendar ca = Calendar.getInstance();//得到一个Calendar的实例 
			        int mYear = ca.get(Calendar.YEAR);  
			        int mMonth = ca.get(Calendar.MONTH);   // 获取月份，0表示1月份  
			        int mDay = ca.get(Calendar.DATE);    // 获取当前天数 
			        mEndTimeStr = parseDateToString(mYear, mMonth, mDay);
			        displayEndDate  = parseToDisplayDateString(mYear, mMonth, mDay);
			        endDateEt.setText(displayEndDate);
			        mStartTimeStr = parseDateToString(mYear, mMonth, mDay);
			        displayStartDate  = parseToDisplayDateString(mYear, mMonth, mDay);
			        startDateEt.setText(displayStartDate);
					sb = new StringBuffer(QUERY_ZJLS_REQUESTT_1).append(QUERY_ZJLS_REQUESTT_2);
				}else if(isQueryhyls){
					// Contract-flow mode asks for 20 rows starting at row 0.
					sb = new StringBuffer(QUERY_HYLS_REQUESTT_1).append(0).append(QUERY_HYLS_REQUESTT_2).append(20);
				}else{
					// Financing mode asks for the first 20 rows with no code or dates. Lending
					// mode uses the scroll-based window from getRequestText.
					if(PAGE_ID == RZDBQUERY_PAGEID){
						sb = new StringBuffer(RZ_CODEREQUEST_1).append(RZ_CODEREQUEST_2)
								.append(0).append(RZ_CODEREQUEST_3).append(20);
					}else if(PAGE_ID == RQDBQUERY_PAGEID){
						sb = new StringBuffer(getRequestText());
					}
				}
				MiddlewareProxy.request(FRAME_ID, PAGE_ID,
						getInstanceId(), sb.toString());
				hasReqFirst = true;
			}
		}
	}

	/**
	 * 跳转到登陆界面前，启动吐司，并进入登陆界面
	 */
	private void gotoWeituoLoginFirst() {
		// The toast is posted to the UI thread; the frame change is marked as not run on the UI
		// thread before it is queued.
		post(new Runnable() {
			public void run() {
				HXToast.makeText(
						getContext(),
						getContext().getResources().getString(
								R.string.login_first), 4000,
						1).show();
			}
		});
		EQGotoFrameAction gotoFrame = new EQGotoFrameAction(0, 2602);
		gotoFrame.setRuningInUIThread(false);
		MiddlewareProxy.executorAction(gotoFrame);
	}

	/**
	 * 拼接分页查询请求
	 * 
	 * @return 请求文本
	 */
	private String getRequestText() {
		// With no rows loaded the window is rows 0 to 99.
		StringBuilder sb = new StringBuilder();
		int start = 0;
		int cnt = 100;
		if (model != null && model.rows > 0) {

			int start1 = listview.getFirstVisiblePosition();
			int end1 = listview.getLastVisiblePosition();
			// Example: first visible 50 and last visible 60 give start = max(50 - 20, 0) = 30 and
			// cnt = min(60 - 50 + 40, 100) = 50, a margin of 20 rows on each side.
			start = Math.max(start1 - 20, 0);
			cnt = Math.min(end1 - start1 + 40, 100);
		}
		if (sendToServerMessage == null) {
			sendToServerMessage = "sortorder=0\nmarketId=0\nsortid=34818";
		}
		ListStateStruct mListState = ((HexinApplication) getContext().getApplicationContext())
				.getMarketListState();
		// A saved market-list position other than -1 replaces the computed start; the count stays
		// as computed.
		if (mListState != null && mListState.firstVisiblePosition != -1) {
			start = mListState.firstVisiblePosition;
		}
		if(isQueryhyls){
			sb.append(QUERY_HYLS_REQUESTT_1).append(start)
				.append(QUERY_HYLS_REQUESTT_2).append(cnt);
		}else{
			// Financing and lending page text: start and count, then the start and end dates,
			// which stay empty unless the date pickers or the fund-flow setup filled them.
			sb.append(RZ_CODEREQUEST_1).append(RZ_CODEREQUEST_2).append(start)
				.append(RZ_CODEREQUEST_3).append(cnt).append(RZ_CODEREQUEST_4).append(mStartTimeStr)
					.append(RZ_CODEREQUEST_5).append(mEndTimeStr);
		}
		return sb.toString();
	}
	@Override
	protected void refreshTableItems() {
		// Nothing to page once onRemove has cleared the model.
		if (model == null) {
			return;
		}
		super.refreshTableItems();
		// The fund-flow table is fetched only as a whole and never pages.
		if(!isQueryzjls){
			int start1 = listview.getFirstVisiblePosition();
			int end1 = listview.getLastVisiblePosition();

			// && binds tighter than ||. A request goes out when the first visible row is above the
			// loaded window, or when rows exist and the last visible row is past it. Example:
			// scrollPos 30, rows 50: visible 25..35 fetches, visible 60..82 fetches since 82 >=
			// 80.
			if (start1 < model.scrollPos
					|| (end1 >= model.scrollPos + model.rows)
					&& model.rows > 0) {
				// mBusy comes from the base class and is set before the new window is requested.
				mBusy = true;
				MiddlewareProxy.request(FRAME_ID, PAGE_ID,
						getInstanceId(), getRequestText());
			}
		}
	}

	@Override
	public void dataSetChanged() {
			// Only the financing list refetches when the data set changes; the other modes do
			// nothing here.
			if(isFinancingMarkPage){
				MiddlewareProxy.request(FRAME_ID, PAGE_ID,
					getInstanceId(), getRequestText());
				if (simpleListAdapter != null) {
					simpleListAdapter.notifyDataSetChanged();
				}
			}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Rows on the fund-flow and contract-flow pages are not clickable.
		if (parent == listview) {//资金流水和合约流水界面点击无效
			if(isQueryzjls || isQueryhyls){
				return;
			}
			if (model != null) {
				// 关闭键盘
				closeSoftKeyBoards();
				// Taps outside the loaded window are ignored because the model holds no data for
				// them.
				if (pos >= model.scrollPos && pos < model.scrollPos+model.rows) {
					if (model.getCtrlId() == CTRL_ID) {
						int scrollPos = model.getScrollPos();
						int position = pos;
						if (scrollPos > 0) {

							// Converts the list position to a row in the model. Example: scrollPos
							// 30 and pos 35 read model row 5.
							position = position - scrollPos;
						}
						// Column 2102 supplies the code passed on; an empty or null value sends a
						// null EQBasicStockInfo.
						String stockCode = model.getValueById(position, 2102);
						EQBasicStockInfo info = null;
						if (stockCode != null && !"".equals(stockCode)) {
							info = new EQBasicStockInfo(null, stockCode);
						}
						EQGotoFrameAction gotoFrameAction = null;
						// Financing rows open frame 2649; rows in the other modes that reach here
						// open 2650.
						if(isFinancingMarkPage){
							gotoFrameAction = new EQGotoFrameAction(1,2649);
						}else{
							gotoFrameAction = new EQGotoFrameAction(1,2650);
						}
						gotoFrameAction.setParam(new EQGotoParam(
								0, info));
						MiddlewareProxy.executorAction(gotoFrameAction);

					}
				}

			}
		}else if (parent == historyListView) {
			if (searchLogListAdapter == null) {
				return;

			}
			// A history pick is saved again and then put into et through MyHandler, whose setText
			// triggers the watcher.
			String code = searchLogListAdapter.getStockCode(pos);
			saveCodeToSeachLog(code);
			handleCode(code, HANDLER_SET_EDIT_CODE_FROM_LIST);

		} else {
			if (stockListAdapter == null)
				return;
			// Any other list is et's suggestion dropdown, read through stockListAdapter.
			String code = stockListAdapter.getStockCode(pos);
			saveCodeToSeachLog(code);
			handleCode(code, HANDLER_SET_EDIT_CODE_FROM_LIST);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Custom keyboards are destroyed and the system input method hidden before going back.
		if (id == R.id.btnFh) {
			closeSoftKeyBoards();
			InputMethodManager imm = (InputMethodManager) getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			EQBackAction backAction = new EQBackAction(1);
			MiddlewareProxy.executorAction(backAction);
		} else if (id == R.id.btn_Search) {
			hideSoftKeyBoards();
			// Clearing et runs afterTextChanged, which reloads the default list when results were
			// showing.
			et.setText("");
		} else if (id == R.id.auto_query) {
			// Tapping et swaps the list panel for the search panel and shows et's custom keyboard.
			normalLayout.setVisibility(View.GONE);
			searchLayout.setVisibility(View.VISIBLE);
			handleSoftKeyBoard(v);
		}else if(id == R.id.start_date_iv || id == R.id.start_date_et){//资金流水查询
			showDatePickerDialog(DIALOG_STARTTIME);
        }else if(id == R.id.end_date_iv || id == R.id.end_date_et){
        	showDatePickerDialog(DIALOG_ENDTIME);
        }else if(id == R.id.btn_cx){//查询资金流水
        	String startTime = mStartTimeStr;  
            String endTime = mEndTimeStr;
            if(startTime != null && !"".equals(startTime) && endTime != null && !"".equals(endTime)){
	            // yyyyMMdd strings compare as integers in date order, so a later start month gives
	            // a larger number than an earlier end month. The check is skipped if either date
	            // is empty.
	            if(Integer.parseInt(startTime) > Integer.parseInt(endTime)){
	            	showMsgDialog(0, "开始时间不能大于结束时间");
	            	return;
	            }
            }
        	StringBuffer sb = new StringBuffer(QUERY_ZJLS_REQUESTT_1);
        	Calendar ca = Calendar.getInstance();//得到一个Calendar的实例 
	        int mYear = ca.get(Calendar.YEAR);  
	        int mMonth = ca.get(Calendar.MONTH);   // 获取月份，0表示1月份  
	        int mDay = ca.get(Calendar.DATE);    // 获取当前天数 
        	String nowTimeStr = parseDateToString(mYear,mMonth,mDay);
        	// Both dates equal to today sends empty date values, the same request the first
        	// fund-flow load sends.
        	if(nowTimeStr.equals(startTime) && nowTimeStr.equals(endTime)){
        		sb.append(QUERY_ZJLS_REQUESTT_2);
        	}else{
        		sb.append(startTime).append(QUERY_ZJLS_REQUESTT_2).append(endTime);
        	}
    		// Sent with the current PAGE_ID, so results arrive in receive like any other table
    		// reply.
    		MiddlewareProxy.request(FRAME_ID, PAGE_ID,
    				getInstanceId(), sb.toString());
        }
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// Gaining focus shows the matching custom keyboard and hides the others; views with no
			// keyboard entry just hide them all.
			handleSoftKeyBoard(v);
			int id = v.getId();
			if (id == R.id.auto_query) {
				normalLayout.setVisibility(View.GONE);
				searchLayout.setVisibility(View.VISIBLE);
				Editable editable = et.getText();
				if (editable != null) {
					String et_ste = editable.toString();
					if (et_ste != null) {
						// Puts the cursor at the end of et's text when focus arrives.
						Selection.setSelection(editable, et_ste.length());
					}
				}
			}else if(id == R.id.start_date_et){
                showDatePickerDialog(DIALOG_STARTTIME);
            }else if(id == R.id.end_date_et){
            	showDatePickerDialog(DIALOG_ENDTIME);
            }
		}
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		// Only key-down events are handled; every other action returns false.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// The base class sees every key first, and its result is returned for keys other than
			// back.
			boolean isConsume = super.onKeyDown(keyCode, event);
			switch (keyCode) {

			case KeyEvent.KEYCODE_BACK:
				// A result other than -1 or 0 consumes back. -1 or 0 falls through to
				// setCtrlVisibility, which consumes back only when it switched from the search
				// panel to the list panel.
				int mode = handleSoftKeyBoard(null);
				if (mode != -1 && mode != 0) {
					return true;
				}
				// 切换输入模式
				return setCtrlVisibility(false);
			default:
				break;

			}
			return isConsume;

		}
		return false;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		// 滑动隐藏输入法
		case MotionEvent.ACTION_MOVE:
			if (view == historyListView) {
				handleSoftKeyBoard(null);

			}
			break;
		default:
			break;

		}
		return false;
	}

	@Override
	public void onImeAction(int actionId, View v) {
		// 添加响应事件
		if (et == null)
			return;
		// Acts only when et's IME action id is 7. The code is logged even if invalid, and the
		// search is sent only when EQUtils.checkStockCode accepts it.
		if (et.getImeActionId() == 7) {
			// 保存记录
			String code = et.getText().toString();
			saveCodeToSeachLog(code);
			if (EQUtils.checkStockCode(code)) {

				Message moMessage = new Message();
				moMessage.what = HANDLER_AUTO_SEARCH;
				moMessage.obj = code;
				myHandler.sendMessage(moMessage);

			}
		}

	}

	@Override
	public boolean hideSoftKeyboard() {
		handleSoftKeyBoard(null);
		return false;
	}

	// 返回记录的历史查询数目
	public Cursor getSearchLogCursor() {
		// Asks MiddlewareProxy for a cursor over at most 10 logged searches.
		return MiddlewareProxy.querySearchLog(10);
	}

	/**
	 * save code to search database
	 * 
	 * @param code
	 */
	private void saveCodeToSeachLog(String code) {

		// A null code is neither recorded nor reported.
		if (code == null)
			return;
		// save search code to database
		MiddlewareProxy.recordSearchLog(code);
		// requery cursor to listView
		Cursor cursor = getSearchLogCursor();
		// The history list gets a fresh cursor so the new entry shows up.
		searchLogListAdapter.changeCursor(cursor);
		if (cursor != null) {
			cursor.close();
		}
		MiddlewareProxy.getUserBehaviorInstance().saveSearchOperation(code,
				textViewRecentText);
	}

	/**
	 * Processing key
	 * 
	 * @param code
	 * @param threadOne
	 */
	private void handleCode(String code, int threadOne) {
		// Keyboards are hidden first; a null code only hides them.
		handleSoftKeyBoard(null);
		if (code != null) {
			Message moMessage = new Message();
			moMessage.what = threadOne;
			moMessage.obj = code;
			myHandler.sendMessage(moMessage);
		}
	}

	/**
	 * Runs every deferred UI step, so view changes and searches happen on the thread that created
	 * it.
	 */
	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_VIEW:
				// Fund flow shows the date panel and hides the code search; contract flow hides
				// the search with no date panel; lending sets its own title. Financing keeps the
				// layout title.
				if(isQueryzjls){//资金流水查询
					pageTitle.setText("资金流水查询");
					bdqView.setVisibility(View.GONE);
					zjlsView.setVisibility(View.VISIBLE);
				}else if(isQueryhyls){//实时合约流水
					bdqView.setVisibility(View.GONE);
					pageTitle.setText("实时合约流水");
				}else if(!isFinancingMarkPage){//融券查询
					pageTitle.setText("融券券源查询");
				}
				break;
			case HANDLER_AUTO_SEARCH:
				// Closes keyboards, restores the list panel and sends the code as the first value
				// with the range and date values left empty.
				hideSoftKeyBoards();
				setCtrlVisibility(true);
				StringBuffer sb = new StringBuffer(
						RZ_CODEREQUEST_1).append((String) msg.obj).
						append(RZ_CODEREQUEST_2).append(RZ_CODEREQUEST_3);
				MiddlewareProxy.request(FRAME_ID,
						PAGE_ID, getInstanceId(), sb.toString());
				break;
			case HANDLER_SET_EDIT_CODE_FROM_LIST:
				// et is emptied and unfocused, then enlager is armed before the code is set, so a
				// six-character code makes afterTextChanged run the auto search.
				setCtrlVisibility(true);
				et.setText(null);
				et.clearFocus();
				if (et != null) {
					enlager = true;
					et.setText((String) msg.obj);
				}

				break;

			case HANDLER_CODE_REQUEST:
				// Only brings back the list panel; no request is sent.
				setCtrlVisibility(true);
				break;

			default:
				break;
			}
		}

	}

	/**
	 * list input mode
	 * 
	 * @param changeForce
	 */
	private boolean setCtrlVisibility(boolean changeForce) {
		// Returns true only when the list panel was hidden and is now being restored.
		boolean change = false;
		if (normalLayout.getVisibility() == View.GONE) {
			hiddenListView(changeForce);
			change = true;
		}
		return change;

	}

	/**
	 * Hidden ListView <br/>
	 * 1、Set linearLayout visibility is Gone；<br/>
	 * 2、Set linearLayout Animation End Listener；
	 */
	private void hiddenListView(final boolean changeForce) {
		// The list panel shows at once while the search panel slides out; the search panel goes
		// GONE only when the animation ends.
		normalLayout.setVisibility(View.VISIBLE);
		final LinearLayout llayout = (LinearLayout) findViewById(R.id.search_code_layout);

		if (llayout.getVisibility() == View.VISIBLE) {
			Animation.AnimationListener listener = new Animation.AnimationListener() {

				@Override
				public void onAnimationEnd(Animation animation) {
					llayout.setVisibility(View.GONE);
					if (changeForce) {
						// Forced switches move focus to focusView so et loses focus and its
						// keyboard stays closed.
						focusView.requestFocus();
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
					// do nothing

				}

				@Override
				public void onAnimationStart(Animation animation) {
					// do nothing

				}

			};
			hiddenAnimation.setAnimationListener(listener);
			llayout.startAnimation(hiddenAnimation);
		}
	}

	/**
	 * init SoftKeyBoard
	 */
	private void initSoftKeyBoard() {
		// Clears the list first, so repeat calls keep a single entry for et.
		if (editSoftKayBoardList == null) {
			editSoftKayBoardList = new ArrayList<EditSoftKayBoard>();
		}
		editSoftKayBoardList.clear();
		SoftKeyboard softKeyboard = new SoftKeyboard(getContext(),
				0);
		softKeyboard.setOnImeActionListener(this);
		softKeyboard.setEdit(et);
		EditSoftKayBoard editSoftKayBoard = new EditSoftKayBoard();
		editSoftKayBoard.view = et;
		editSoftKayBoard.softKeyBoard = softKeyboard;
		editSoftKayBoard.kbId = EditSoftKayBoard.PRODUCT_CODE_ID;
		editSoftKayBoardList.add(editSoftKayBoard);

	}

	/**
	 * 软键盘处理 - 主要来处理在多个输入框间切换时，输入法的显示、切换与隐藏 <br/>
	 * 看view是什么类型，如果是输入框，则根据输入框类型显示输入法，隐藏其他输入法； <br/>
	 * 如果view不是属于输入框的view,则隐藏所有输入法键盘
	 * 
	 * @param view
	 *            view :输入框类型view 或者 null
	 * @return int ： -1 != editSoftKayBoardList.kbId 则一个键盘被隐藏
	 */
	private int handleSoftKeyBoard(final View view) {
		// Starts at -1 and ends holding the id of the last keyboard actually hidden.
		int kbId = -1;
		if (editSoftKayBoardList != null && editSoftKayBoardList.size() > 0) {
			for (int i = 0; i < editSoftKayBoardList.size(); i++) {
				EditSoftKayBoard editSoftKayBoard = editSoftKayBoardList.get(i);
				if (editSoftKayBoard != null) {
					SoftKeyboard softKeyboard = editSoftKayBoard.softKeyBoard;
					if (softKeyboard != null) {
						// For the entry owning view: the system input method is hidden on a posted
						// runnable and the custom keyboard is shown. A null view matches no entry,
						// so every keyboard is hidden.
						if (editSoftKayBoard.view == view) {
							/* 屏蔽输入法 */
							// 如果该view的输入法需要显示，要先通过InputMethodManager设置其不显示
							// 当切换视图时，可能导致view还在弹出动画中，导致动画执行异常卡停
							// 因此将动作译放到主线程中处理
							post(new Runnable() {
								public void run() {
									InputMethodManager imm = (InputMethodManager) getContext()
											.getSystemService(
													Context.INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(
											view.getWindowToken(),
											InputMethodManager.HIDE_NOT_ALWAYS);
								}
							});
							displaySoftKeyBoard(softKeyboard);
							// Below API 14, raw input type TYPE_NULL stops the system IME from
							// opening on the field.
							if (Build.VERSION.SDK_INT < 14) {

								if (view instanceof AutoCompleteTextView) {
									AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) view;
									autoCompleteTextView.setRawInputType(InputType.TYPE_NULL);
								} else if (view instanceof EditText) {
									EditText editText = (EditText) view;
									editText.setRawInputType(InputType.TYPE_NULL);
								}
							}
							// The owning keyboard was just shown, so it is not also hidden below.
							continue;
						}
						// Counts only keyboards that were visible; already-hidden ones leave kbId
						// alone.
						if (hideSoftKeyBoard(softKeyboard)) {
							kbId = editSoftKayBoard.kbId;
						}
					}
				}
			}
		}
		return kbId;
	}

	/**
	 * display softKeyBoard
	 * 
	 * @param softKeyboard
	 */
	private void displaySoftKeyBoard(SoftKeyboard softKeyboard) {
		// Shows the keyboard only when it is not already visible.
		if (!softKeyboard.isInputViewShown()) {
			softKeyboard.showWindow(true, getContext());
		}
	}

	/**
	 * hide soft KeyBoard
	 * 
	 * @param softKeyboard
	 * @return true : 软键盘被隐藏
	 */
	private boolean hideSoftKeyBoard(SoftKeyboard softKeyboard) {
		boolean isHidden = false;
		// Reports true only when a visible keyboard was actually hidden.
		if (softKeyboard.isInputViewShown()) {
			softKeyboard.hideWindow();
			isHidden = true;
		}
		return isHidden;
	}

	/**
	 * 关闭所有输入软键盘，并且关闭软键盘持有的所有线程资源和控件资源
	 */
	private void closeSoftKeyBoards() {
		// Destroys every keyboard but leaves the entries in the list.
		if (editSoftKayBoardList != null && editSoftKayBoardList.size() > 0) {
			for (int i = 0; i < editSoftKayBoardList.size(); i++) {
				EditSoftKayBoard editSoftKayBoard = editSoftKayBoardList.get(i);
				if (editSoftKayBoard != null) {
					SoftKeyboard softKeyboard = editSoftKayBoard.softKeyBoard;
					if (softKeyboard != null) {
						softKeyboard.hideWindow();
						softKeyboard.onDestroy();
					}
				}
			}
		}
	}

	/**
	 * 获得所有的键盘隐藏
	 */
	private void hideSoftKeyBoards() {
		// Hides without destroying, so the keyboards can be shown again.
		if (editSoftKayBoardList != null && editSoftKayBoardList.size() > 0) {
			for (int i = 0; i < editSoftKayBoardList.size(); i++) {
				EditSoftKayBoard editSoftKayBoard = editSoftKayBoardList.get(i);
				if (editSoftKayBoard != null) {
					SoftKeyboard softKeyboard = editSoftKayBoard.softKeyBoard;
					if (softKeyboard != null) {
						softKeyboard.hideWindow();
					}
				}
			}
		}
	}
	
	  /**
     * 转化日期
     */
    private String parseDateToString(int year, int monthOfYear, int dayOfMonth) {
        // Builds yyyyMMdd. Example: monthOfYear 0 and dayOfMonth 5 give the suffix 0105 after the
        // year.
        return new StringBuilder().append(year).
        append(pad(monthOfYear + 1)).append(pad(dayOfMonth)).toString();
    }
    /**
     * 转化日期
     */
    private String parseToDisplayDateString(int year, int monthOfYear, int dayOfMonth) {
        // Same digits as parseDateToString, separated by hyphens for display.
        return new StringBuilder().append(year).
        append("-").append(pad(monthOfYear + 1)).append("-").append(pad(dayOfMonth)).toString();
    }
    /**
     * Pads to two digits: 7 gives 07, 12 stays 12.
     */
    private static String pad(int c) {
        if (c >= 10) {
            return String.valueOf(c);
        } else {
            return "0" + String.valueOf(c);
        }
    }
    
    /**
     * 时间弹出框
     * @param id
     */
    private void showDatePickerDialog(int id) {
        // Defaults to today; a stored date is reopened instead when one exists.
        DatePickerDialog dialog = null;
        Calendar ca = Calendar.getInstance();//得到一个Calendar的实例 
        int mYear = ca.get(Calendar.YEAR);  
        int mMonth = ca.get(Calendar.MONTH);   // 获取月份，0表示1月份  
        int mDay = ca.get(Calendar.DATE);    // 获取当前天数 
        // Any other id opens no dialog.
        if (id == DIALOG_STARTTIME) {
            //获得开始时间
            String timeStr = mStartTimeStr;//开始日期取上一次的值显示
            if (timeStr != null && !"".equals(timeStr)) {
        	    // Assumes the stored value is eight digits in yyyyMMdd; the month is converted
        	    // back to the picker's zero-based form.
        	    mYear = Integer.parseInt(mStartTimeStr.substring(0,4));
                mMonth = Integer.parseInt(mStartTimeStr.substring(4,6)) - 1;//注意这里的时间是从零开始计算的
                mDay = Integer.parseInt(mStartTimeStr.substring(6,8));
            }
            
            dialog = new DatePickerDialog(getContext(),mStartDateSetListener,mYear,mMonth,mDay);
        } else if (id == DIALOG_ENDTIME) {
        	//获得结束时间
            String timeStr = mEndTimeStr;//结束日期取上一次的值显示
            if (timeStr != null && !"".equals(timeStr)) {
                mYear = Integer.parseInt(mEndTimeStr.substring(0,4));
                mMonth = Integer.parseInt(mEndTimeStr.substring(4,6)) - 1;//注意这里的时间是从零开始计算的
                mDay = Integer.parseInt(mEndTimeStr.substring(6,8));
            }
            dialog = new DatePickerDialog(getContext(),mEndDateSetListener,mYear,mMonth,mDay);
        }
        if (dialog != null) {
            dialog.show();
        }
    }
    
    
    //返回当前按钮关闭键盘
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed, without reaching the base class, whenever a custom keyboard was
        // showing and got hidden.
        if ( (event.getKeyCode() == KeyEvent.KEYCODE_BACK) && checkForSoftKeyBoards()) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /** 检查是否有软键盘在显示，如果有，关闭它 */
    public boolean checkForSoftKeyBoards() {
        // Needs init to have built the keyboard list first; it is not null-checked here.
        int length = editSoftKayBoardList.size();
        for (int i = 0; i < length; i++) {
            EditSoftKayBoard editSoftKayBoard = editSoftKayBoardList.get(i);
            if (editSoftKayBoard != null) {
                SoftKeyboard softKeyboard = editSoftKayBoard.softKeyBoard;
                if (softKeyboard != null) {
                    if (softKeyboard.isInputViewShown()) {
                        softKeyboard.hideWindow();
                        // Hides only the first visible keyboard found and stops there.
                        return true;
                    }
                }
            }
        }
        return false;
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
     * Called from outside to re-enable the one-shot request in sendRefreshRequest.
     */
    public void setHasReqFirst(boolean flag){
    	hasReqFirst = flag;
    }
    @Override
    public int OnNotifyProcess(String param) {
	return 0;
    }

    @Override
    public boolean getBottomVisiable() {
	return false;
    }

    @Override
    public void savePageState() {
	
    }

    @Override
    public void lock() {
	
    }

    @Override
    public void unlock() {
	
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
    	return false;
        }

    @Override
    public void onActivity() {
	
    }
    
	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct struct = new TitleBarStruct();
		// Titles follow the same precedence as UPDATE_VIEW: fund flow, contract flow, then
		// lending. The financing page returns null.
		if(isQueryzjls){
			struct.setTitle("资金流水查询");
			return struct;
		}
		else if(isQueryhyls){
			struct.setTitle("实时合约流水");
			return struct;
		}
		else if(!isFinancingMarkPage){
			struct.setTitle(getContext().getResources().getString(R.string.rzrq_rqbd_query));
			return struct;
		}else{
			return null;
		}
	}
    @Override
    public void onPageFinishInflate() {
	
    }
}
