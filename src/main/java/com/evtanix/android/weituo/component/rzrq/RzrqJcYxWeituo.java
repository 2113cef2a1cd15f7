/*
 * Drives a securities-lending order form: the user picks a security code, an amount and lending
 * terms, and the form swaps requests and replies with the middleware. Input comes through
 * listeners on the code and amount fields, the history and result lists and two custom soft
 * keyboards. Each input path ends in a message to the inner MyHandler, which updates views and
 * issues requests. Replies come back through receive, which passes control, text and table
 * structures to that same handler, so view changes run on the thread that created it. State shared
 * across these paths includes currentFrameId, which every request uses, the allowed and default
 * term arrays with their selections, and the keyboard list, which onBackground destroys and
 * onForeground rebuilds.
 */
package com.evtanix.android.weituo.component.rzrq;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.component.StockSearchAutoCompleteTextView;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.view.SearchLogListAdapter;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.plat.android.database.StockListAdapter;
import com.evtanix.util.EQUtils;

import java.util.ArrayList;

/**
 * Extends the draggable table so the lower part of the screen lists returned rows; every listener
 * interface it implements routes back to this one instance.
 */
public class RzrqJcYxWeituo extends ColumnDragableTableWeiTuo implements Component, NetWorkClinet, View.OnClickListener,
                                                      View.OnTouchListener, View.OnFocusChangeListener, View.OnKeyListener, AdapterView.OnItemClickListener, StockSearchAutoCompleteTextView.OnHideSoftKeyboardListener, SoftKeyboard.OnImeActionListener{
   
	/**
	 * Submit button; its click validates the code and amount before requestByStock sends the
	 * order.
	 */
	private Button btnCjwt;  
	/**
	 * Amount field, checked by isEditTextContentRight and sent as control 36677.
	 */
	private EditText RcAmountEt;  
	private TextView stockName;
	private TextView avaliableAmountTv;
	private TextView rcTipRateTv;
	private Button allowLimitBtn;
	private Button defaultLimitBtn;
	private TextView defaultLimitTv;
	/**
	 * Visible while the form is shown and GONE while the code search layout is up;
	 * setCtrlVisibility uses its visibility to tell which mode is active.
	 */
	private LinearLayout zjhqLayout;
	private LinearLayout searchLayout;
	private LinearLayout allowLimitLayout;
	private LinearLayout defaultLimitLayout;
	private LinearLayout rcLimitLayout;
	private LinearLayout appointNumberLayout;
	private String content;
	private String title;
	/**
	 * Set from runtime params of value type 21; only its code is used, through
	 * HANDLER_SET_EDIT_CODE.
	 */
	private EQBasicStockInfo stockInfo = null;
	private AutoCompleteTextView fundingCodeAt;
	private ListView historyListView;
	private StockListAdapter stockListAdapter;
	private SearchLogListAdapter searchLogListAdapter;
	/**
	 * True once the code text has been shorter than six characters; the text watcher fires an
	 * automatic search only when the length then reaches six, and resets this flag so a
	 * six-character text does not search again until it is shortened.
	 */
	private boolean enlager  = false;
	//输入框与对应软键盘的列表
	private ArrayList<EditSoftKayBoard> editSoftKayBoardList ;
	private static final int CHANGE_TO_CJWEITUO_PAGE = 1;
	private static final int HANDLER_CTRL_UPDATE = 2;
	private static final int HANDLER_TEXT_UPDATE = 3;
	private static final int HANDLER_LOGIN_FIRST = 4;
	private static final int HANDLER_SET_CODE_FROM_LIST = 5;	
	private static final int HANDLER_AUTO_SEARCH = 7;
	private static final int HANDLER_CLEAR_DATA = 8;
	private static final int HANDLER_TABLE_UPDATE = 9;
	private static final int HANDLER_SET_EDIT_CODE = 10;
	private static final int ID_STOCK_CODE = 2102;
	//表头各列的颜色，默认是白色
	private int[] columnColors;
	private MyHandler mhandler;
	//隐藏搜索布局时使用的动画
	private Animation hiddenAnimation;
	/**
	 * Text the code field held before its latest edit, passed with the chosen code to the
	 * user-behavior log.
	 */
	private String textViewRecentText;
	 //判断是否是输入代码时产生的auto出现
    private boolean isInputCodeSearch = false;
    
    /**
     * Read from a function property in init, default 0; 10000 hides the allowed-term picker and
     * treats every allowed term as chosen, and clear keeps defaultLimits unless this is 0.
     */
    private int functionType;

	public RzrqJcYxWeituo(Context context) {
		super(context);
	}

	public RzrqJcYxWeituo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * All child views are looked up and wired in init once inflation has produced them.
	 */
	@Override
	protected void onFinishInflate() {
		init();
		super.onFinishInflate();
	}

	/**
	 * Static, so one array pair is shared by every instance of this view; it is rebuilt by the
	 * allowed-term dialog and indexed by defaultLimitIndex.
	 */
	private static int[] defaultLimitValues;//保存默认限制期限
	private static String[] defaultLimits;//存放默认限制期限
	
	private int[] allowLimitsValues;//保存允许限制期限
	private String[] allowLimits;//存放允许限制期限
	
	/**
	 * Five flags, one per allowed-term entry; the loops that index allowLimits with these
	 * positions rely on the resource array having at least this many items.
	 */
	private boolean allowLimitsChecks[] = {false, false, false, false, false};;//保存comboBox内容项是否被选中信息  ------默认为没选择
	/**
	 * Semicolon-joined labels of the checked allowed terms, rebuilt in the allowed-term dialog's
	 * cancel listener; the default-term button will not open its dialog while this is empty,
	 * except when functionType is 10000.
	 */
	private String allowLimitsStr="";//保存comboBox显示信息
	
	/**
	 * One listener instance serves every default-term dialog, so its stored index carries over
	 * between dialogs.
	 */
	private ButtonOnClick defaultLimitOnClick;
	
	private int allowLimitIndex = 0;
	/**
	 * -1 means no default term is chosen; requestBuyEdit then sends -1 as the term value.
	 */
	private int defaultLimitIndex = -1;//---默认为没选中
	
	/**
	 * Order matters: views are found before initSoftKeyBoard binds keyboards to them, and the term
	 * arrays are loaded before the functionType 10000 branch copies them into the default-term
	 * arrays.
	 */
	private void init() {
		zjhqLayout = (LinearLayout) findViewById(R.id.up_hq_layout);
		searchLayout = (LinearLayout) findViewById(R.id.search_code_layout);
		allowLimitLayout = (LinearLayout) findViewById(R.id.allow_limit_layout);
		defaultLimitLayout = (LinearLayout) findViewById(R.id.default_limit_layout);
		rcLimitLayout = (LinearLayout) findViewById(R.id.rc_limit_layout);
		appointNumberLayout = (LinearLayout) findViewById(R.id.appoint_number_layout);
		
		btnCjwt = (Button) findViewById(R.id.btn_cjwt);
		btnCjwt.setOnClickListener(this);
		
		allowLimitBtn = (Button) findViewById(R.id.allow_limit_btn);
		allowLimitBtn.setOnClickListener(this);
		
		defaultLimitBtn = (Button) findViewById(R.id.default_limit_btn);
		defaultLimitBtn.setOnClickListener(this);
		// Created with index 0 and the default-term id, so every click it handles updates
		// defaultLimitIndex.
		defaultLimitOnClick = new ButtonOnClick(0, ButtonOnClick.DEFAULT_LIMIT_ID);
		
		defaultLimitTv = (TextView) findViewById(R.id.default_limit_tv);

		
		avaliableAmountTv = (TextView) findViewById(R.id.avaliable_amount_tv);
		rcTipRateTv = (TextView) findViewById(R.id.rc_tip_rate_tv);

		stockName = (TextView)findViewById(R.id.stock_name_tv);
		
		RcAmountEt = (EditText) findViewById(R.id.et_rcsl);
		RcAmountEt.setOnClickListener(this);
		RcAmountEt.setOnKeyListener(this);
		RcAmountEt.setOnFocusChangeListener(this);
		
		fundingCodeAt = (AutoCompleteTextView) findViewById(R.id.et_zqdm);
		fundingCodeAt.setOnTouchListener(this);
		fundingCodeAt.setOnItemClickListener(this);
		fundingCodeAt.setOnKeyListener(this);
		fundingCodeAt.setOnClickListener(this);
		fundingCodeAt.setOnFocusChangeListener(this);
		fundingCodeAt.addTextChangedListener(
				new TextWatcher() {
					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
						//记录修改之前的文字，用于记录搜索意图。
						textViewRecentText = s.toString(); 
					}
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						
					}
					@Override
					public void afterTextChanged(Editable s) {
						if (fundingCodeAt.getText() != null) {
							String text = fundingCodeAt.getText().toString();
							// Example: typing 6, 0, 0, 5, 1 keeps the length between one and five,
							// so isInputCodeSearch and enlager turn true; the sixth digit makes
							// the length 6 with enlager set, so enlager is cleared and the code
							// goes to handleCode as an automatic search. Later edits that keep the
							// length at 6 do nothing until the text is shortened again.
							if(text.length()>0&&text.length()<6){
								isInputCodeSearch = true;
							}
							if(text.length() < 6){
								enlager = true;
							}
							if(text.length() == 6 && enlager){
								enlager = false;
								handleCode(text, HANDLER_AUTO_SEARCH);
							}
						}
					}
				});	
		
		// Suggestion adapter for the code field; its toasts are off and this view is its
		// keyboard-hide listener.
		stockListAdapter = new StockListAdapter(getContext(),null, true);
		stockListAdapter.setShowTost(false);
		stockListAdapter.setKeyboardListener(this);
		fundingCodeAt.setAdapter(stockListAdapter);
		
		historyListView = (ListView) findViewById(R.id.history_listView);
		// History list starts from the stored search log; saveCodeToSeachLog swaps in a fresh
		// cursor after each pick.
		Cursor cursor = getSearchLogCursor();
		searchLogListAdapter = new SearchLogListAdapter(getContext(),cursor);
		if (cursor != null) {
			cursor.close();
		}
		historyListView.setAdapter(searchLogListAdapter);
		historyListView.setOnItemClickListener(this);
		historyListView.setOnTouchListener(this);
		
		// Result table: rows come from handleTableData, and clicks go to onItemClick, which reads
		// the code column of the clicked row.
		simpleListAdapter = new SimpleListAdapter();
		listview = (ColumnDragableListView)findViewById(R.id.dragable_listview);
		listview.setAdapter(simpleListAdapter);
		listview.setOnItemClickListener(this);
		listview.setOnScrollListener(this);
		listview.setDragableListViewTouchListener(this);
		header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
		header.setSortable(false);
		// The header gets the base class's mHandler, which is a different handler from this
		// class's mhandler.
		header.setMhandler(mHandler);
		toast = getResources().getString(R.string.list_notice);
		loading = getResources().getString(R.string.list_loading);
		
		 hiddenAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_out);
		
		// Created with no looper argument, so it binds to the thread running init; receive and the
		// other callbacks hand work to it to reach that thread.
		mhandler = new MyHandler();
		
		initSoftKeyBoard();
		
		allowLimits= getContext().getResources().getStringArray(R.array.zrt_cj_limit_day);
		allowLimitsValues= getContext().getResources().getIntArray(R.array.zrt_cj_limit_day_integer);
		functionType = MiddlewareProxy.getFunctionManager().getProperty("zrt_cj_yxwt_limited_date_only", 0);
		// In this mode every allowed term counts as checked and the full allowed list becomes the
		// default-term choices, so the default dialog can open without picking allowed terms
		// first.
		if(functionType == 10000){
			allowLimitLayout.setVisibility(View.GONE);
			defaultLimitTv.setHint("允许融出期限");
			for (int i = 0; i < allowLimitsChecks.length; i++) {
				allowLimitsChecks[i] = true;
			}
			defaultLimits = allowLimits;
			defaultLimitValues = allowLimitsValues;
		}
	}

	/**
	 * Removes this instance from QueueManagement, whose id tags every request this view sends.
	 */
	@Override
	public void onRemove() {
		QueueManagement.remove(this);
	}
	
	/**
	 * Sorts replies by type and posts each to mhandler; null and any other type are ignored.
	 */
	@Override
	public void receive(StuffBaseStruct arg0) {
		if (arg0 != null) {
			if (arg0 instanceof StuffCtrlStruct) {
				StuffCtrlStruct struct = (StuffCtrlStruct) arg0;
				Message msg = new Message();
				msg.what = HANDLER_CTRL_UPDATE;
				msg.obj = struct;
				mhandler.sendMessage(msg);
			} else if (arg0 instanceof StuffTextStruct) {
				StuffTextStruct struct = (StuffTextStruct) arg0;
				Message msg = new Message();
				msg.what = HANDLER_TEXT_UPDATE;
				msg.obj = struct;
				mhandler.sendMessage(msg);
			} else if (arg0 instanceof StuffTableStruct) {
				StuffTableStruct struct = (StuffTableStruct) arg0;
				Message msg = new Message();
				msg.what = HANDLER_TABLE_UPDATE;
				msg.obj = struct; 
				mhandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Without login, shows the login-first toast and jumps to another frame; with login, buffers
	 * the refresh request.
	 */
	@Override
	public void request() {
				if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager()
						.isLoginState()) {// 未登录情况
					gotoWeituoLoginFirst();
				} else {
					sendRefreshRequest();
				}
	}
	
	/**
	 * Frame id for every request; starts at 3150 and becomes 3151 once the handler processes
	 * CHANGE_TO_CJWEITUO_PAGE.
	 */
	private int currentFrameId = 3150;
	public void sendRefreshRequest() {
		   // Queued with addRequestToBuffer, unlike the other calls that use request, and with an
		   // empty parameter string.
		   MiddlewareProxy.addRequestToBuffer(currentFrameId, 0x4fa3, getInstanceId(),"");
		
	}
	
	/**
	 * Proceeds only when the field exists and code is non-null; requestBuyEdit then reads the code
	 * from the field, so callers set the field text first, as the handler cases do.
	 */
	private void requestEditStockCode(String code) {
		if (fundingCodeAt != null && code != null) {
			requestBuyEdit();
		}
	}
	
	
	
	/**
	 * Sends the code and the chosen default term as two controls. Example: with defaultLimitValues
	 * {7, 14} and defaultLimitIndex 1 it sends ctrlvalue_1=14; with index -1, or defaultLimits
	 * null, it sends -1.
	 */
	private void requestBuyEdit(){
		String code = fundingCodeAt.getText().toString();
		int asifCode = -1;
		// The bounds test also guards against an index left over from an older, longer list.
		if(defaultLimits!=null && defaultLimits.length>defaultLimitIndex && defaultLimitIndex>=0){
			asifCode = defaultLimitValues[defaultLimitIndex];
		}
		StringBuilder sb= new StringBuilder();
		sb.append("ctrlcount=2\n");
		sb.append("ctrlid_0=36676\n");
		sb.append("ctrlvalue_0="+code+"\n");
		sb.append("ctrlid_1=36759\n");//融出期限ID
		sb.append("ctrlvalue_1="+asifCode);
		
		
		MiddlewareProxy.request(currentFrameId, 0x4fa7, getInstanceId(), sb.toString());
	}
	
	/**
	 * Submits the order request built from the current field values.
	 */
	private void requestByStock(){
		String param = getRequestStock("");
		if(param==null){
			return;
		}
		MiddlewareProxy.request(currentFrameId, 0x4fa8, getInstanceId(), param);
	}

	/**
	 * Builds three controls from the code field, the amount field and the displayed security name,
	 * each id and value on its own line, the last without a trailing newline.
	 */
	private String getRequestStock(String stockCode) {
		StringBuilder sb= new StringBuilder();
		sb.append("ctrlcount=3\n");
		sb.append("ctrlid_0=36676\n");
		sb.append("ctrlvalue_0="+fundingCodeAt.getText().toString()+"\n");
		sb.append("ctrlid_1=36677\n");
		sb.append("ctrlvalue_1="+RcAmountEt.getText().toString()+"\n");
		sb.append("ctrlid_2=36686\n");
		sb.append("ctrlvalue_2="+stockName.getText());
		return sb.toString();
		
	}
	
	/**
	 * Keyboards are destroyed here, which is why onForeground builds new ones.
	 */
	@Override
	public void onBackground() {
		closeSoftKeyBoards();
	}
	
	@Override
	public void onForeground() {
		initSoftKeyBoard();
	}
	
	/**
	 * Every view update and request trigger from listeners and replies funnels through here.
	 */
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Switches the form to the other layout variant, hides the term pickers and points
			// every later request at frame 3151.
			case CHANGE_TO_CJWEITUO_PAGE: 
				allowLimitLayout.setVisibility(View.GONE);
				defaultLimitLayout.setVisibility(View.GONE);
				rcLimitLayout.setVisibility(View.VISIBLE);
				appointNumberLayout.setVisibility(View.VISIBLE);
				
				
				currentFrameId = 3151;
				break;
			case HANDLER_CTRL_UPDATE:
				setCtrlStruct((StuffCtrlStruct)msg.obj);
				break;
			case HANDLER_TEXT_UPDATE:
				handleTextStruct((StuffTextStruct)msg.obj);
				break;
			case HANDLER_LOGIN_FIRST:
				HXToast.makeText(getContext(), getContext()
						.getResources().getString(R.string.login_first), 4000, 1).show();
				break;
			// A code chosen from a list: wipe the form including the code, leave search mode, then
			// set the code and request its details.
			case HANDLER_SET_CODE_FROM_LIST:
				clear(true);	
				// setCtrlVisibility(true) leaves search mode and, once the slide-out animation
				// ends, moves focus to the amount field.
				setCtrlVisibility(true);	
				if(fundingCodeAt != null){
					fundingCodeAt.setText((String)msg.obj);
				}
				requestEditStockCode((String)msg.obj);
				
				break;
			// From a runtime stock param: sets the code and requests, without clearing the form or
			// leaving search mode.
			case HANDLER_SET_EDIT_CODE:
				if (fundingCodeAt != null) {
					fundingCodeAt.setText((String) msg.obj);
					requestEditStockCode((String) msg.obj);
				}
				break;
			// Typed or IME-confirmed code: keeps the code text through clear(false), closes the
			// keyboards and leaves search mode before requesting.
			case HANDLER_AUTO_SEARCH:
				if(isInputCodeSearch){
					stockName.setText("");
				}
				
				clear(false);	
				hideSoftKeyBoards();
				setCtrlVisibility(true);	
				requestEditStockCode((String)msg.obj);
				
				break;
			// Sent after a non-confirmation text reply and after the order is confirmed.
			case HANDLER_CLEAR_DATA:
				clear(true);
				break;
			case HANDLER_TABLE_UPDATE: 
				handleTableData((StuffTableStruct)msg.obj);
				break;	
				
			}
		}
	}
	
	/**
	 * Value type 0 carries a code string, 5 an integer frame id, 21 a stock info object; other
	 * types are ignored.
	 */
	@Override
	public void parseRuntimeParam(EQParam param) {
		if (param == null) {
			return;
		}
		if (param.getValueType() == 0) {
			String code = (String) param.getValue();
			Message msg = new Message();
			msg.what = HANDLER_SET_CODE_FROM_LIST;
			msg.obj = code;
			mhandler.sendMessage(msg);
		} else if (param.getValueType() == 5) {
			// Only 3151 switches the page; any other integer is ignored.
			if (3151 == (Integer) param.getValue()) {
				changeToCjWeituoPage();
			}
		}else if(param.getValueType() == 21){
			Object obj = param.getValue();
			if(obj instanceof EQBasicStockInfo){
				stockInfo = (EQBasicStockInfo)obj;
				Message msg = new Message();
				msg.what = HANDLER_SET_EDIT_CODE;
				msg.obj = stockInfo.mStockCode;
				mhandler.sendMessage(msg);
			}			
		}
	}

	
	/**
	 * Clicks on the amount field and code field show their keyboards, the code field also entering
	 * search mode; the remaining ids are the submit button and the two term buttons.
	 */
	@Override
	public void onClick(View arg0) {
		int id = arg0.getId();
		if(id == R.id.et_rcsl){
			handleSoftKeyBoard(arg0);
		}else if(id == R.id.et_zqdm){
			stockName.setVisibility(View.GONE);
			zjhqLayout.setVisibility(View.GONE);
			searchLayout.setVisibility(View.VISIBLE);
			handleSoftKeyBoard(arg0);
		}else if(id == R.id.btn_cjwt){
			String stockCode = fundingCodeAt.getText().toString();
			String amount = RcAmountEt.getText().toString();
			int resId = 0;
			boolean isError = true;
			if (stockCode == null || "".equals(stockCode)) {
				resId = R.string.security_input_first;
			} else if(amount == null || "".equals(amount)){
				resId = R.string.security_rc_amount;
			} else if(stockCode.length()<6){
				resId = R.string.rzrq_text_zjhq_code_illegal;
			} else {
				isError = false;
			}
			if(isError){
				showMsgDialog(0, getContext().getResources().getString(resId));
			}else{
				if (isEditTextContentRight(amount)) {
					requestByStock();
				}
			}
		}else if(id == R.id.allow_limit_btn){
			// Passing null matches no field, so every keyboard is closed; the picker then opens
			// only for a full six-character code.
			handleSoftKeyBoard(null);
			if(fundingCodeAt.getText().toString().length()==6)
			   showChoiceDialog(arg0.getId());
			else{
				HXToast.makeText(getContext(), getContext().getResources().getString(R.string.stock_input_first),3000, 1).show();
			}
		}else if(id == R.id.default_limit_btn){
			handleSoftKeyBoard(null);
			// Opens when allowed terms have been chosen, which sets allowLimitsStr, or when
			// functionType 10000 supplies them up front.
			if(allowLimitsStr != ""|| functionType == 10000){
			   showChoiceDialog(arg0.getId());
			}
			else{
				HXToast.makeText(getContext(), "请先选择允许融出期限",3000, 1).show();
			}
		}
	}

	private void changeToCjWeituoPage() {
		mhandler.sendEmptyMessage(CHANGE_TO_CJWEITUO_PAGE);
	}	
	
	/**
	 * Plain notice dialog whose single button only dismisses it.
	 */
	public void showMsgDialog(int icon, String text) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(getResources().getString(R.string.revise_notice)).setMessage(text)
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * Three sources share this listener: the history list, the result table and otherwise the code
	 * field's suggestion dropdown. Picks from history and suggestions are logged; table picks read
	 * the ID_STOCK_CODE column of the clicked row from model. Each path ends in handleCode, which
	 * drops a null code.
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		String code = null;
		if (arg0 == historyListView) {
			if (searchLogListAdapter == null) {
				return;
			}
			code = searchLogListAdapter.getStockCode(arg2);
			saveCodeToSeachLog(code);
		} else if(arg0 == listview){
			code = model.getValueById(arg2, ID_STOCK_CODE);
		} else {
			if (stockListAdapter == null) {
				return;
			}
			code = stockListAdapter.getStockCode(arg2);
			saveCodeToSeachLog(code);			
		}
		handleCode(code, HANDLER_SET_CODE_FROM_LIST);	

	}

	/**
	 * Touching the code field requests focus for it, so a focus gain runs onFocusChange's
	 * search-mode setup.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent arg1) {
		int action = arg1.getAction();
		if (v == fundingCodeAt) {
			fundingCodeAt.requestFocus();
		}
		// Scrolling the history hides every keyboard.
		// Returning false lets the views handle the touch as usual.
		if (v == historyListView && MotionEvent.ACTION_MOVE == action) {
			handleSoftKeyBoard(null);
		}
		return false;
	}
	
	
	/**
	 * The code field gaining focus enters search mode and selects a full code so the next
	 * keystroke replaces it; the amount field gaining focus only shows its keyboard. Losing focus
	 * does nothing.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) { 
			if (v == fundingCodeAt) {
				handleSoftKeyBoard(v);
				zjhqLayout.setVisibility(View.GONE);
				stockName.setVisibility(View.GONE);
				searchLayout.setVisibility(View.VISIBLE);
				if (fundingCodeAt.getText().toString().length() >= 6) {
					fundingCodeAt.selectAll() ;
				}
			} else if(v == RcAmountEt) {
				handleSoftKeyBoard(v);
			}
		}
		
	}

	/**
	 * The base class sees every key-down first. For Back: if a custom keyboard was open it is
	 * closed and the key consumed; if none was open the key is consumed only when it leaves search
	 * mode, otherwise false lets Back go on. Key-up events are never consumed.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			boolean result = super.onKeyDown(keyCode, event);
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if (handleSoftKeyBoard(null) == -1) {
					return setCtrlVisibility(false);
				}
				return true;
			} else {
				return result;
			}
		}
		return false;
	}
	
	/**
	 * Acts only when the code field's IME action id is 7, whatever action or view is passed in,
	 * and only for a code EQUtils.checkStockCode accepts.
	 */
	@Override
	public void onImeAction(int action, View view) {
		if (fundingCodeAt == null) {
			return;
		}
		if (fundingCodeAt.getImeActionId() == 7) {
			String code =  fundingCodeAt.getText().toString();
			if (EQUtils.checkStockCode(code)) {
				Message msg = new Message();
				msg.what = HANDLER_AUTO_SEARCH;
				msg.obj = code;
				mhandler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * Closes every keyboard and always returns false.
	 */
	@Override
	public boolean hideSoftKeyboard() {
		handleSoftKeyBoard(null);
		return false;
	}
	
	
	
	/**
	 * Callers null-check the returned cursor before closing it.
	 */
	public Cursor getSearchLogCursor(){
		return MiddlewareProxy.querySearchLog(10);
	}
	/**
	 * Keyboards are closed even for a null code; only a non-null code posts a message, with the
	 * given what value.
	 */
	private void handleCode(String code, int handlerStateID) {
		handleSoftKeyBoard(null);
		if (code != null) {
			Message msg = new Message();
			msg.what = handlerStateID;
			msg.obj = code;
			mhandler.sendMessage(msg);
		}
	}
	
	/**
	 * Returns true and leaves search mode only when zjhqLayout is GONE, that is while search mode
	 * is active; otherwise it returns false and changes nothing. onKey returns this value, so Back
	 * is consumed only when it closed search mode.
	 */
	private boolean setCtrlVisibility(boolean isScrool){
		boolean result = false;
		if(zjhqLayout.getVisibility() == View.GONE){
			result = true;
			hiddenListView(isScrool);
		}
		return result;
	}
	
	/**
	 * Shows the form views at once but hides the search layout only when the slide-out animation
	 * ends; with isScrool true, focus then moves to the amount field. If the search layout is not
	 * visible, nothing is animated.
	 */
	private void hiddenListView(final boolean isScrool){
		zjhqLayout.setVisibility(View.VISIBLE);
		stockName.setVisibility(View.VISIBLE);
		final LinearLayout searchCodeLayout = (LinearLayout) findViewById(R.id.search_code_layout);
	    if (searchCodeLayout.getVisibility() == View.VISIBLE) {
	        // The animation object is shared, so each call replaces its listener and only the
	        // latest isScrool takes effect.
	        hiddenAnimation.setAnimationListener(new Animation.AnimationListener() {

	            @Override
	            public void onAnimationStart(Animation animation) {
	            	
	            }
	            
	            @Override
	            public void onAnimationRepeat(Animation animation) {
	            }
	            
	            @Override
	            public void onAnimationEnd(Animation animation) {
	                searchCodeLayout.setVisibility(View.GONE);
	                if(isScrool){
	                    RcAmountEt.requestFocus();
                    }
	            }
	        });
	        searchCodeLayout.startAnimation(hiddenAnimation);
	    }
	}
	
	
	/**
	 * Null codes are not logged. After recording, the history adapter gets a fresh cursor, and the
	 * behavior log gets the code with the text the field held before its last edit.
	 */
	private void saveCodeToSeachLog(String code) {
		if (code == null) {
			return;
		}
		MiddlewareProxy.recordSearchLog(code);
		Cursor cursor = getSearchLogCursor();
		searchLogListAdapter.changeCursor(cursor);
		if (cursor != null) {
			cursor.close();
		}
		MiddlewareProxy.getUserBehaviorInstance().saveSearchOperation(code, textViewRecentText);// 记录行为
	}
	/**
	 * Returns -1 when QueueManagement throws QueueFullException; requests are then sent with that
	 * id.
	 */
	private int getInstanceId() {
		int instanceId = -1;
		try {
			instanceId = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceId;
	}
	
	/**
	 * Concrete subclass of the table model so handleTableData can create one; it adds nothing.
	 */
	class AndroidMarketOrderTableLandscapeModel extends AndroidColumnDragableTableModel {

		public AndroidMarketOrderTableLandscapeModel() {
			super();
		}
		
	}

	/**
	 * Copies the reply column by column into row-major arrays: for column i, getData(ids[i]) gives
	 * one value per row. Example: with row 2 and ids {a, b}, values[0][0] and values[1][0] come
	 * from a's data and values[0][1] and values[1][1] from b's. The model goes to the adapter at
	 * once, while the header and list refresh are posted to mHandler.
	 */
	private void handleTableData(final StuffTableStruct tableStruct) {
		final int row = tableStruct.getRow();
		final int col = tableStruct.getCol();
		//表头列名
		final String[] columnNames = tableStruct.getTableHead();
		//表头列ID
		final int[] ids = tableStruct.getTableHeadId();
		// Without head ids there is nothing to lay out, so the table and model stay as they were.
		if(ids==null){
			return ;
		}
		// Every header column is drawn white.
		this.columnColors = new int[ids.length];
		for (int i = 0; i < ids.length; i++) {
			columnColors[i] = Color.WHITE;
		}
		final int[][] colors = new int[row][ids.length];
		//保存二维表格信息到数组values中
		final String values[][] = new String[row][ids.length];
		for(int i =  0;i<ids.length&&i<ids.length;i++){
			int idKey = ids[i];
			String[] dataRow = tableStruct.getData(idKey);
			int[] dataColor =tableStruct.getDataColor(idKey);
			if (dataRow == null || dataColor == null) {
				continue;
			}
			// Each column array must hold at least row entries; a column whose data or colors come
			// back null keeps null values and color 0.
			for (int j = 0; j < row; j++) {
				values[j][i] = dataRow[j];
				colors[j][i] = dataColor[j];
			}
		}
		
		final AndroidColumnDragableTableModel model = new AndroidMarketOrderTableLandscapeModel();
		model.ids = ids;
		model.rows = row;
		model.cols = col;
		model.values = values;
		model.colors = colors;
		model.tableHeads = columnNames;
		simpleListAdapter.setItems(model);
		// Kept on this.model so onItemClick can read codes from the rows.
		this.model = model;
		
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				header.setModel(model);
				header.setValues(columnNames, columnColors);
				listview.setListHeader(header);
				if (simpleListAdapter != null) {
					simpleListAdapter.notifyDataSetChanged();
				}
			}
		});
		// Zero rows or columns still refresh the header, then post the no-result dialog.
		if (row == 0 || col == 0) {
			post(new Runnable() {
				@Override
				public void run() {
					showMsgDialog(0, getResources().getString(R.string.no_security_return));
				}
			});
		}
	}	
	
	/**
	 * Each control's content is split on newlines and its second line is the value; the literal
	 * string null is skipped. Example: content "x\n600519" puts 600519 in the code field, while
	 * single-line content leaves the field unchanged.
	 */
	private void setCtrlStruct(StuffCtrlStruct struct){
		if (struct == null) {
			return;
		}
		// The extracted code is kept in defCode as well as shown.
		defCode = struct.getCtrlContent(36676);
		if(defCode != null){
			String[] codes = defCode.split("\n");
			if (codes.length > 1) {
				defCode = codes[1];
			    if(defCode!=null&&!"null".equals(defCode)){
			    	fundingCodeAt.setText(defCode);
			    }
			}
		}
		
		String stockNameStr = struct.getCtrlContent(36686);
		if (stockNameStr != null) {
			String[] stockNames = stockNameStr.split("\n");
			// Unlike the other controls, a single-line name is used whole instead of being
			// ignored.
			if (stockNames.length > 1) {
				stockNameStr = stockNames[1];
			}
			if(stockNameStr!=null&&!"null".equals(stockNameStr) && stockName != null){
				stockName.setText(stockNameStr);
			}
		}
		
		// Available amount and tip rate follow the code's rule: each is set only when a second
		// line exists.
		String avaliableAmount = struct.getCtrlContent(36620);
		if (avaliableAmount != null) {
			String[] avaliableAmounts = avaliableAmount.split("\n");
			if (avaliableAmounts.length > 1) {
				avaliableAmount = avaliableAmounts[1];
			    if(avaliableAmount!=null&&!"null".equals(avaliableAmount)){
			    	avaliableAmountTv.setText(avaliableAmount);
			    }
			}
		}
		
		String rcTipRate = struct.getCtrlContent(36758);
		if (rcTipRate != null) {
			String[] rcTipRates = rcTipRate.split("\n");
			if (rcTipRates.length > 1) {
				rcTipRate = rcTipRates[1];
			    if(rcTipRate!=null&&!"null".equals(rcTipRate)){
			    	rcTipRateTv.setText(rcTipRate);
			    }
			}
		}
	}

	/**
	 * Id 3016 opens the confirmation dialog; any other id clears the whole form, code included,
	 * and shows a plain notice with the caption and content.
	 */
	private void handleTextStruct(StuffTextStruct struct) {
		int id = struct.getId();
		if (id != 3016) {
			mhandler.sendEmptyMessage(HANDLER_CLEAR_DATA);
			// Stored in fields because showTipDialog's posted runnable reads these fields, not its
			// parameters.
			title = struct.getCaption();
			content = struct.getContent();
			showTipDialog(title,content);
		} else {
			showDialog(struct);
		}

	}
	
	/**
	 * The dialog is built inside post so it runs on the view's UI thread.
	 */
	private void showTipDialog(final String title,final String content) {
		post(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(getContext());
				dlgBuilder.setTitle(RzrqJcYxWeituo.this.title);
				dlgBuilder.setMessage(RzrqJcYxWeituo.this.content);
				dlgBuilder.setPositiveButton(getContext().getResources().getString(R.string.button_ok), 
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (dialog != null) {
									dialog.dismiss();
								}
							}
						});
				AlertDialog alertDialog = dlgBuilder.create();
				alertDialog.show();
			}
		});
	}
	/**
	 * 显示委托确认对话框，确认后发送委托请求并清空数据
	 * @param textStruct
	 */
	public void showDialog(final StuffTextStruct textStruct){
		 // Nothing is shown when both caption and content are null; if only one is null the dialog
		 // still appears.
		 final String title = textStruct.getCaption();
		 final String content = textStruct.getContent();
		if (title == null && content == null) {
			return;
		} 
		post(new Runnable() {
			@Override
			public void run() {
				final Dialog dialog = new Dialog(getContext(),
						R.style.WeituoConfirmDialog);
				dialog.setContentView(R.layout.component_repurchase_confirm);
				
				TextView typeTv = (TextView) dialog
						.findViewById(R.id.weituo_confirm_type);
				typeTv.setText(title);

				TextView confirmTv = (TextView) dialog
						.findViewById(R.id.weituo_confirm_text);
				
				// Adds 3.4 pixels and doubles the line spacing of the confirmation text.
				confirmTv.setLineSpacing(3.4f, 2f); 
				confirmTv.setText(content);

				Button cancelButton = (Button) dialog
						.findViewById(R.id.dialog_button_cancle);
				cancelButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				Button okButton = (Button) dialog
						.findViewById(R.id.dialog_button_ok);
				okButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
	                   // Confirm sends the final request with empty parameters on the current
	                   // frame, then clears the form, code included.
	                   MiddlewareProxy.request(currentFrameId, 0x4fa9, getInstanceId(),"");
						// clear data
						mhandler.sendEmptyMessage(HANDLER_CLEAR_DATA);
						dialog.dismiss();
					}
				});

				dialog.show();
			}
		});
	}
	
	/**
	 * Last code extracted from a control reply by setCtrlStruct.
	 */
	private String defCode;
	
	/**
	 * Rejects an empty amount, an amount starting with a dot, and more than one dot. Examples: .5
	 * shows notice 1; 1.2.3 reaches a dot count of 2 at the second dot and shows notice 2; 12.5
	 * passes. Characters other than dots are not checked here.
	 */
	private boolean isEditTextContentRight(String amount) {
		if (amount == null || "".equals(amount)) {
			showMsgDialog(0, getResources().getString(
					R.string.rzrq_text_zjhk_no_money));
			return false;
		}

		StringBuffer dialogText = new StringBuffer();
		boolean showDialog = false;
		for (int i = 0; i < amount.length(); i++) {
			if (amount.charAt(i) == '.') {
				if (i == 0) {
					dialogText.append(getResources().getString(
							R.string.weituo_price_notice1));
					showDialog = true;
					break;
				}
			}
		}

		// The second check runs only when the first passed, so an amount gets at most one notice.
		if (!showDialog) {
			int count = 0;
			for (int i = 0; i < amount.length(); i++) {
				if (amount.charAt(i) == '.') {
					count = count + 1;
				}
				if (count > 1) {
					dialogText.append(getResources().getString(
							R.string.weituo_price_notice2));
					showDialog = true;
					break;
				}
			}
		}

		if (showDialog) {
			showMsgDialog(0, dialogText.toString());
			return false;
		}
		return true;
	}
	
	/**
	 * Shows the login-first toast through mhandler and asks the middleware to go to frame 2602,
	 * with setRuningInUIThread(false) on the action.
	 */
	private void gotoWeituoLoginFirst() {
		Message msg = new Message();
		msg.what = HANDLER_LOGIN_FIRST;
		mhandler.sendMessage(msg);
		EQGotoFrameAction gotoAction = new EQGotoFrameAction(0, 2602);
		gotoAction.setRuningInUIThread(false);
		MiddlewareProxy.executorAction(gotoAction);
	}	
	

	@Override
	public void lock() {
	}
	
	@Override
	public void unlock() {
	}
	/**
	 * Always returns 0; notifications get no handling here.
	 */
	@Override
	public int OnNotifyProcess(String action) {
		return 0;
	}
	
	@Override
	public void onActivity() {
	}
	@Override
	public void onPageFinishInflate() {
	}
	/**
	 * 记录哪个EditText能弹出键盘
	 */
	private class EditSoftKayBoard{
		/**
		 * These kbId values are what handleSoftKeyBoard returns for the keyboard it closed; -1
		 * means none was open.
		 */
		public static final int STOCK_CODE_ID = 0;
		public static final int STOCK_VOLUME_ID = 2;	
		//软键盘id
		int kbId;
		//对应的软键盘实例
		SoftKeyboard softKeyBoard;
		// 输入框控件
		View view;
	}	
	
	/**
	 * Rebuilds the list from scratch, so repeated calls from init and onForeground leave two
	 * entries: the code field with keyboard type 0, which reports IME actions here, and the amount
	 * field with type 2.
	 */
	private void initSoftKeyBoard() {
		if (editSoftKayBoardList == null) {
			editSoftKayBoardList = new ArrayList<EditSoftKayBoard>();
		}
		editSoftKayBoardList.clear();
		
		SoftKeyboard softKeyboard = new SoftKeyboard(getContext(), 0);
		softKeyboard.setOnImeActionListener(this);
		softKeyboard.setEdit(fundingCodeAt);
		
		EditSoftKayBoard editCodeSoftKay = new EditSoftKayBoard();
		editCodeSoftKay.view = fundingCodeAt;
		editCodeSoftKay.softKeyBoard = softKeyboard;
		editCodeSoftKay.kbId = EditSoftKayBoard.STOCK_CODE_ID;
		editSoftKayBoardList.add(editCodeSoftKay);
		
		SoftKeyboard amountKeyboard = new SoftKeyboard(getContext(), 2);
		amountKeyboard.setEdit(RcAmountEt);
		
		EditSoftKayBoard editVolumeSoftKay = new EditSoftKayBoard();
		editVolumeSoftKay.view = RcAmountEt;
		editVolumeSoftKay.kbId = EditSoftKayBoard.STOCK_VOLUME_ID;
		editVolumeSoftKay.softKeyBoard = amountKeyboard;
		editSoftKayBoardList.add(editVolumeSoftKay);
	
	}	
	
	/**
	 * 处理键盘显示
	 * @param view
	 *               --显示或隐藏键盘的目标控件
	 * @return
	 *               --返回隐藏键盘后的上次软键盘id
	 */
	private int handleSoftKeyBoard(final View view) {
		if (editSoftKayBoardList != null && editSoftKayBoardList.size() > 0) {
			int lastKbId = -1;
			for (int i = 0; i < editSoftKayBoardList.size(); i++) {
				EditSoftKayBoard editSoft = editSoftKayBoardList.get(i);
				if (editSoft != null && editSoft.softKeyBoard != null) {
					// The matching field gets its custom keyboard, with the system IME hidden
					// after the current event; every other keyboard is closed.
					if (editSoft.view == view) {
						//唤起键盘前，抑制系统软键盘
						post(new Runnable() {
							@Override
							public void run() {
								InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
										Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
							}
						});		
						// Below API level 14 the field's raw input type is set to TYPE_NULL, which
						// keeps the system keyboard from opening for it.
						if(Build.VERSION.SDK_INT < 14){
							if (view instanceof AutoCompleteTextView) {
								AutoCompleteTextView editText =(AutoCompleteTextView)view;
								editText.setRawInputType(InputType.TYPE_NULL);
							} else if(view instanceof EditText) {
								EditText  editText = (EditText )view;
								editText.setRawInputType(InputType.TYPE_NULL);
								
							}
						}
						SoftKeyboard softKeyBoard = editSoft.softKeyBoard;
					    displaySoftKeyBoard(softKeyBoard);
					} else {
						SoftKeyboard softKeyBoard = editSoft.softKeyBoard;
						// Only a keyboard that was really open updates lastKbId, so with view null
						// the result names the last open keyboard in list order, e.g. 2 when the
						// amount keyboard was up.
						if (hideSoftKeyBoard(softKeyBoard)) {
							lastKbId = editSoft.kbId;
						}
					}
				}
			}
				return lastKbId;
		}
		return -1;
	}	
	/**
	 * Shows only when not already shown, so repeated focus and click calls do not reopen it.
	 */
	private void displaySoftKeyBoard(SoftKeyboard softKeyBoard) {
		if (!softKeyBoard.isInputViewShown()) {
			softKeyBoard.showWindow(true, getContext());
		}
	}	
	/**
	 * Reports whether the keyboard was open before hiding it.
	 */
	private boolean hideSoftKeyBoard(SoftKeyboard softKeyBoard) {
		boolean ss = false;
		if (softKeyBoard.isInputViewShown()) {
			ss = true;
			softKeyBoard.hideWindow();
		}
		return ss;
	}	
	/**
	 * Hides and destroys every keyboard; the list keeps the destroyed instances until
	 * initSoftKeyBoard rebuilds it.
	 */
	private void closeSoftKeyBoards() {
		if (editSoftKayBoardList != null && editSoftKayBoardList.size() > 0) {
			for (int i = 0; i < editSoftKayBoardList.size(); i++) {
				EditSoftKayBoard editSoft = editSoftKayBoardList.get(i);
				if (editSoft != null && editSoft.softKeyBoard != null) {
					SoftKeyboard softKeyBoard = editSoft.softKeyBoard;
					softKeyBoard.hideWindow();
					softKeyBoard.onDestroy();
				}
			}
		}
	}
	/**
	 * Hides without destroying, so the same keyboards can be shown again.
	 */
	private void hideSoftKeyBoards() {
		if (editSoftKayBoardList != null && editSoftKayBoardList.size() > 0) {
			for (int i = 0; i < editSoftKayBoardList.size(); i++) {
				EditSoftKayBoard editSoft = editSoftKayBoardList.get(i);
				if (editSoft != null && editSoft.softKeyBoard != null) {
					SoftKeyboard softKeyBoard = editSoft.softKeyBoard;
					softKeyBoard.hideWindow();
				}
			}
		}
	}	
	
	 /**
	  * Opens the allowed-term multi-choice dialog, or the default-term single-choice dialog when
	  * defaultLimits exists; both are built in a posted runnable.
	  */
	 public void showChoiceDialog(int id) {
    	 if (id ==  R.id.allow_limit_btn) {
	     post(new Runnable() {
				@Override
				public void run() {
					//初始化-----
					final boolean temp [] = new boolean[allowLimitsChecks.length];
					for(int i=0; i<allowLimitsChecks.length; i++){
						if(allowLimitsChecks[i])
							temp[i] = true;
						else
							temp[i] = false;
					}
					
					 //设置一个Builder
					AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
					builder.setTitle("请选择");
					builder.setMultiChoiceItems(allowLimits, temp,(new DialogInterface.OnMultiChoiceClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which, boolean isChecked) {
							temp[which] = isChecked;
						}
					}))
					 .setPositiveButton(getContext().getResources().getString(R.string.button_ok),
		                        new DialogInterface.OnClickListener() {
		
		                            @Override
		                            public void onClick(DialogInterface dialog, int which) {
		                            	// OK adopts the copy and rebuilds the default choices from
		                            	// the checked terms in list order. Example: with entries 1
		                            	// and 3 checked, defaultLimits becomes {allowLimits[1],
		                            	// allowLimits[3]} with the matching values.
		                            	allowLimitsChecks = temp;
		                            	int allowLimitSelectedName = 0;
		                            	int selectedIndex = 0;
		        						for (int i = 0; i < temp.length; i++) {
		        							if (temp[i]) {
		        								++allowLimitSelectedName;
		        							}
		        						}
		        						
		        						defaultLimits = new String[allowLimitSelectedName];
		        						defaultLimitValues = new int[allowLimitSelectedName];
		        						
		        						for (int i = 0; i < temp.length; i++) {
		        							if (temp[i]) {
		        								defaultLimits[selectedIndex] = allowLimits[i];
		        								defaultLimitValues[selectedIndex] = allowLimitsValues[i]; 
		        								++selectedIndex;
		        							}
		        						}
		        						//重新选择允许融出期限 须重新选择默认融出期显示---
		        						
		        						defaultLimitIndex = -1;
		        						// The old default index may point at a different entry of
		        						// the new list or past its end, so the selection, its
		        						// label and the rate label are cleared.
		        						defaultLimitBtn.setText("");
		        						rcTipRateTv.setText("");
		                                // cancel, not dismiss, fires the cancel listener below,
		                                // which rebuilds the allowed-term label; the Cancel button
		                                // takes the same route, so the label always matches
		                                // allowLimitsChecks.
		                                dialog.cancel();
		                         }
		                 })
		                 .setNegativeButton(getContext().getResources().getString(R.string.button_cancel),
		                         new DialogInterface.OnClickListener() {
		                            @Override
		                            public void onClick(DialogInterface dialog, int which) {
		                            	dialog.cancel();
		                            }
		                 });
					
					//取消时，将对话框中的内容与comboBox里的内容同步 
					builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
						
						@Override
						public void onCancel(DialogInterface dialog) {
							allowLimitsStr = "";
							for(int i=0; i<allowLimitsChecks.length; i++){
								if(allowLimitsChecks[i]){
									// Joins checked labels with semicolons, e.g. first and third
									// checked gives allowLimits[0];allowLimits[2].
									allowLimitsStr += (allowLimitsStr==""?allowLimits[i]:(";"+allowLimits[i]));
								}
							}
							allowLimitBtn.setText(allowLimitsStr);
						}
					});
					
					 Dialog dialog = builder.show();
				}
			 });
		}
    	 else if (id == R.id.default_limit_btn && defaultLimits != null) {
    			post(new Runnable() {
    				@Override
    				public void run() {
    					//设置一个Builder
    					AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    					// Preselects defaultLimitIndex, so -1 shows no item checked; the shared
    					// defaultLimitOnClick handles the pick.
    					builder.setSingleChoiceItems(defaultLimits, defaultLimitIndex, defaultLimitOnClick);
    					Dialog dialog = builder.show();
				}
			 });
    	 }
     }
     
     //Button 显示Dialog加事件监听器
     private class ButtonOnClick implements DialogInterface.OnClickListener{
   	  public ButtonOnClick(int index, int id){
   		  this.index = index;
   		  this.id = id;
   	  }
   	  
   	  @Override
   	  public void onClick(DialogInterface dialog, int which){
   		  // A non-negative which is a list position; negative values are dialog buttons and are
   		  // ignored, leaving the dialog open.
   		  if (which >= 0) {//which==-1 为取消
	  		index = which;
	  		switch(id){
	  		case ButtonOnClick.ALLOW_LIMIT_ID:
	  			allowLimitIndex = index;
	  			allowLimitBtn.setText(allowLimits[allowLimitIndex]);
	  			break;
	  		case ButtonOnClick.DEFAULT_LIMIT_ID:
	  			defaultLimitIndex = index;
	  			// A new default term with a full six-character code re-requests the code's details
	  			// with that term.
	  			defaultLimitBtn.setText(defaultLimits[defaultLimitIndex]);
	  			String code = fundingCodeAt.getText().toString();
	    		if(code != null && code.length() == 6){
	    			requestEditStockCode(code);	    		
	    		}
	  			break;
	  		}
	  		dialog.dismiss();
   		  }
	     }
	     
	     /**
	      * index mirrors the last pick, and id selects which selection a click updates.
	      */
	     private int index=0, id=0;
	     public static final int ALLOW_LIMIT_ID = 1;
	     public static final int DEFAULT_LIMIT_ID = 2;
     }
     
     /**
      * deleteCode false keeps the typed code, as automatic search needs. Everything else returns
      * to its empty state: amount, placeholder name, amount and rate labels, and the default and
      * allowed term selections; defaultLimits is dropped only when functionType is 0.
      */
     private void clear(boolean deleteCode){
    	 if (deleteCode) {
    		 fundingCodeAt.setText("");
		}
    	 RcAmountEt.setText("");
    	 stockName.setText("证券名称");
    	 avaliableAmountTv.setText("");
    	 rcTipRateTv.setText("");
    	 
    	 defaultLimitIndex = -1;
    	 defaultLimitBtn.setText("");
    	 if(functionType == 0)
    	   defaultLimits = null;
    	 
    	 allowLimitBtn.setText("");
    	 allowLimitsStr = "";
    	 for(int i=0; i<allowLimitsChecks.length; i++){
				allowLimitsChecks[i] = false;
			}
     }
}
