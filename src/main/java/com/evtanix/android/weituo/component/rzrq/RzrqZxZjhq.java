/*
 * A securities-return order form: the user enters or picks a security code and an amount, chooses
 * a return mode and, in numbered mode, a contract number, and the page sends these as a request
 * and shows what the server sends back. receive wraps each response in a message for MyHandler, so
 * all view changes run on the thread that created mhandler. Table responses fill the position list
 * and the shared model, control responses fill the name and amount labels, and text responses open
 * a tip or confirm dialog. setWaterNumbers later searches that model for the contract numbers of
 * the chosen code. Focusing the code field switches to a search layout with history and
 * suggestions, and two custom keyboards in editSoftKayBoardList stand in for the system keyboard
 * on the code and amount fields.
 */
package com.evtanix.android.weituo.component.rzrq;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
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
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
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
 * 融资融券专项还券页面
 */
public class RzrqZxZjhq extends ColumnDragableTableWeiTuo implements Component, NetWorkClinet, View.OnClickListener,
		View.OnTouchListener, View.OnFocusChangeListener, View.OnKeyListener, AdapterView.OnItemClickListener,
		StockSearchAutoCompleteTextView.OnHideSoftKeyboardListener, SoftKeyboard.OnImeActionListener,
		CompoundButton.OnCheckedChangeListener, ComponentContainer {

	/**
	 * Frame id sent with every request of this page, together with PAGEID or PAGEID + 1.
	 */
	private static final int FRAMEID = 3142;

	/**
	 * Order, lookup and confirm requests go to this page id; only sendRefreshRequest uses PAGEID +
	 * 1.
	 */
	private static int PAGEID = 20753;

	// 还券模式
	private static final String[] returnSecurityModes = { "按顺序还券", "按编号还券", };

	// 还券模式对应值
	private static final int[] returnSecurityValues = { 0, 1 };

	/**
	 * Message codes handled by MyHandler; receive, parseRuntimeParam, handleCode, onImeAction and
	 * the submit path post them so that view updates happen inside handleMessage.
	 */
	private static final int HANDLER_CTRL_UPDATE = 2;

	private static final int HANDLER_TEXT_UPDATE = 3;

	private static final int HANDLER_LOGIN_FIRST = 4;

	private static final int HANDLER_SET_CODE_FROM_LIST = 5;

	private static final int HANDLER_AUTO_SEARCH = 7;

	private static final int HANDLER_CLEAR_DATA = 8;

	private static final int HANDLER_TABLE_UPDATE = 9;

	/**
	 * Used both as the control id of the code in outgoing requests and as the column id read back
	 * from the position model.
	 */
	private static final int ID_STOCK_CODE = 2102;
	/**
	 * Column id of the contract number in the position table, and the control id that carries the
	 * chosen number in the order request.
	 */
	private static final int ID_CONTRACT_CODE = 2135;

	/*
	 * 软键盘管理类
	 */
	private ArrayList<EditSoftKayBoard> editSoftKayBoardList;

	/**
	 * Created in init, so it is bound to the looper of the thread that inflated the view; every
	 * server response and list pick passes through it.
	 */
	private MyHandler mhandler;

	/**
	 * 主布局
	 */
	private LinearLayout zjhqLayout;

	/**
	 * 查询布局
	 */
	private LinearLayout searchLayout;

	/**
	 * Suggestion adapter of the code field; its item clicks reach the last branch of onItemClick.
	 */
	private StockListAdapter stockListAdapter;

	/**
	 * History adapter; saveCodeToSeachLog gives it a fresh cursor after each recorded code.
	 */
	private SearchLogListAdapter searchLogListAdapter;

	/**
	 * 代码输入框和列表
	 */
	private AutoCompleteTextView zjhqFundingCode;

	/**
	 * Shares onItemClick with the other lists, and scrolling it hides the keyboards in onTouch.
	 */
	private ListView historyListView;

	/**
	 * 主页面证券名称
	 */
	private TextView stockName;

	/**
	 * 可还金额
	 */
	private TextView canReturnMoneyTv;

	/**
	 * 归还数量
	 */
	private EditText zjhqHqAmount;

	/**
	 * 实时还款
	 */
	private TextView realtimeTepayTv;

	/**
	 * 是否实时还款
	 */
	private CheckBox realtimeRepay;

	/**
	 * 实时还款标志字段 0 为不还,1为还
	 */
	private int realtimeRepayValue = 0;

	/**
	 * 还券模式选择按钮
	 */
	private Button returnSecurityBtn;

	/**
	 * 流水号
	 */
	private Button waterNumberBtn;

	private Button btnZjhq;

	/**
	 * One animation object reused by every hiddenListView call, which sets a new listener on it
	 * before each start.
	 */
	private Animation hiddenAnimation;

	/**
	 * Listener of the return-mode dialog; it writes the pick into returnSecurityIndex and the
	 * button text.
	 */
	private ButtonOnClick returnSecurityOnClick;

	/**
	 * Listener of the contract-number dialog; it writes the pick into waterNumberIndex and the
	 * button text.
	 */
	private ButtonOnClick waterNumberOnClick;

	/**
	 * Index shared by returnSecurityModes and returnSecurityValues; index 1 gives value 1, the
	 * only mode in which the contract-number button opens its dialog.
	 */
	private int returnSecurityIndex = 0;

	/**
	 * Reset to 0 by setWaterNumbers; getRequestStock uses it only while it is inside waterNumbers.
	 */
	private int waterNumberIndex = 0;

	// 流水号
	private static String[] waterNumbers = null;

	/**
	 * 用于记录当前的文本，用于运营统计
	 */
	private String textViewRecentText;

	/**
	 * 代码不足6位时置位，输满6位时据此自动查询
	 */
	private boolean enlager = false;

	/**
	 * 标志代码是否由用户手动输入
	 */
	private boolean isInputCodeSearch = false;

	/**
	 * Rebuilt in handleTableData with one white entry per column id and passed to the header.
	 */
	private int[] columnColors;

	/**
	 * 服务返回的默认代码
	 */
	private String defCode;

	/**
	 * 服务返回的提示文本，实时还款提示
	 */
	private String title;

	/**
	 * Caption and body of the last text response other than 3072; showTipDialog reads these
	 * fields, and showRealTimeRepayDialog reuses title as its heading.
	 */
	private String content;

	public RzrqZxZjhq(Context context) {
		super(context);
	}

	public RzrqZxZjhq(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		init();
		super.onFinishInflate();
	}

	/**
	 * Looks up the child views, registers this object as their listener, builds the suggestion,
	 * history and table adapters and the header, then creates mhandler and the two keyboards.
	 */
	private void init() {
		zjhqLayout = (LinearLayout) findViewById(R.id.up_hq_layout);
		searchLayout = (LinearLayout) findViewById(R.id.search_code_layout);

		btnZjhq = (Button) findViewById(R.id.btn_zjhq);
		btnZjhq.setOnClickListener(this);

		realtimeTepayTv = (TextView) findViewById(R.id.realtime_repay_tv);
		realtimeTepayTv.setOnClickListener(this);
		realtimeRepay = (CheckBox) findViewById(R.id.realtime_repay_cb);
		realtimeRepay.setOnCheckedChangeListener(this);

		returnSecurityBtn = (Button) findViewById(R.id.button_return_mode);
		returnSecurityBtn.setOnClickListener(this);

		waterNumberBtn = (Button) findViewById(R.id.button_water_number);
		waterNumberBtn.setOnClickListener(this);

		returnSecurityOnClick = new ButtonOnClick(0, ButtonOnClick.RETURN_MODE_ID);
		waterNumberOnClick = new ButtonOnClick(0, ButtonOnClick.WATER_NUMBER_ID);

		canReturnMoneyTv = (TextView) findViewById(R.id.avaliable_amount_tv);
		stockName = (TextView) findViewById(R.id.stock_name_tv);

		zjhqHqAmount = (EditText) findViewById(R.id.et_zjhq_hqsl);
		zjhqHqAmount.setOnClickListener(this);
		zjhqHqAmount.setOnKeyListener(this);
		zjhqHqAmount.setOnFocusChangeListener(this);

		zjhqFundingCode = (AutoCompleteTextView) findViewById(R.id.et_zjhq_zqdm);
		zjhqFundingCode.setOnTouchListener(this);

		zjhqFundingCode.setOnItemClickListener(this);
		zjhqFundingCode.setOnKeyListener(this);
		zjhqFundingCode.setOnClickListener(this);
		zjhqFundingCode.setOnFocusChangeListener(this);
		// Auto-search fires only when the code reaches six characters after having been shorter:
		// typing 12345 sets enlager, the sixth digit triggers one lookup and clears it, and no
		// further lookup happens until the length drops below six again.
		zjhqFundingCode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Keeps the text as it was before this edit; saveCodeToSeachLog reports it
				// together with the chosen code.
				textViewRecentText = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (zjhqFundingCode.getText() != null) {
					String stockCode = zjhqFundingCode.getText().toString();
					// Marks the code as typed by hand, so HANDLER_AUTO_SEARCH blanks the name left
					// from an earlier code.
					if (stockCode.length() > 0 && stockCode.length() < 6) {
						isInputCodeSearch = true;
					}
					if (stockCode.length() < 6) {
						enlager = true;
					}
					if (stockCode.length() == 6 && enlager == true) {
						enlager = false;
						handleCode(stockCode, HANDLER_AUTO_SEARCH);
						// The contract numbers come from the position model already loaded, not
						// from the lookup just sent.
						setWaterNumbers(stockCode);
					}

				}
			}
		});

		stockListAdapter = new StockListAdapter(getContext(), null, true);
		stockListAdapter.setShowTost(false);
		stockListAdapter.setKeyboardListener(this);
		zjhqFundingCode.setAdapter(stockListAdapter);

		historyListView = (ListView) findViewById(R.id.history_listView);
		Cursor searchLogcursor = getSearchLogCursor();
		searchLogListAdapter = new SearchLogListAdapter(getContext(), searchLogcursor);
		// The adapter copies the rows, so the cursor is closed at once.
		if (searchLogcursor != null) {
			searchLogcursor.close();
		}
		historyListView.setAdapter(searchLogListAdapter);
		historyListView.setOnItemClickListener(this);
		historyListView.setOnTouchListener(this);

		// The position table uses the superclass fields listview, header and simpleListAdapter;
		// handleTableData fills them and onItemClick reads codes back through model.
		simpleListAdapter = new SimpleListAdapter();
		listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
		listview.setAdapter(simpleListAdapter);
		listview.setOnItemClickListener(this);
		listview.setOnScrollListener(this);
		listview.setDragableListViewTouchListener(this);

		header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);

		header.setSortable(false);
		// header gets the superclass handler mHandler, which is a different object from this
		// class's mhandler.
		header.setMhandler(mHandler);
		toast = getResources().getString(R.string.list_notice);
		loading = getResources().getString(R.string.list_loading);

		hiddenAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_out);

		mhandler = new MyHandler();

		// onForeground calls this again to build new keyboards after onBackground destroyed the
		// old ones.
		initSoftKeyBoard();
	}

	@Override
	public int OnNotifyProcess(String message) {
		return 0;
	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	@Override
	public void onActivity() {

	}

	/**
	 * Removes this page from QueueManagement, the queue that getInstanceId asks for the id sent
	 * with each request.
	 */
	@Override
	public void onRemove() {
		QueueManagement.remove(this);
	}

	/**
	 * Parsing is left to MyHandler; here each response is only wrapped in a message by its type,
	 * and null or any other struct type is dropped.
	 */
	@Override
	public void receive(StuffBaseStruct stuffStruct) {
		if (stuffStruct != null) {
			if (stuffStruct instanceof StuffCtrlStruct) {
				StuffCtrlStruct ctrlStruct = (StuffCtrlStruct) stuffStruct;
				Message msg = new Message();
				msg.what = HANDLER_CTRL_UPDATE;
				msg.obj = ctrlStruct;
				mhandler.sendMessage(msg);
			} else if (stuffStruct instanceof StuffTextStruct) {
				StuffTextStruct textStruct = (StuffTextStruct) stuffStruct;
				Message msg = new Message();
				msg.what = HANDLER_TEXT_UPDATE;
				msg.obj = textStruct;
				mhandler.sendMessage(msg);
			} else if (stuffStruct instanceof StuffTableStruct) {
				StuffTableStruct stuffTableStruct = (StuffTableStruct) stuffStruct;
				Message msg = new Message();
				msg.what = HANDLER_TABLE_UPDATE;
				msg.obj = stuffTableStruct;
				mhandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Without a login the page shows a toast and opens frame 2602 instead of asking for data.
	 */
	@Override
	public void request() {
		if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
			gotoWeituoLoginFirst();
		} else {
			sendRefreshRequest();
		}
	}

	/**
	 * Asks for the position table with empty content; the reply comes back through receive as a
	 * StuffTableStruct and becomes model.
	 */
	public void sendRefreshRequest() {
		MiddlewareProxy.addRequestToBuffer(FRAMEID, PAGEID + 1, getInstanceId(), "");

	}

	/**
	 * 根据用户输入证券代码发送服务请求
	 */
	private void requestByStock() {
		// Control 2027 is sent by the submit button with the five values from getRequestStock;
		// onClick clears the form right after calling this.
		String url = "2027";
		String reqCtrl = getRequestStock(url);
		if (reqCtrl == null)
			return;
		MiddlewareProxy.request(FRAMEID, PAGEID, getInstanceId(), reqCtrl);
	}

	/**
	 * The code argument is only checked for null, because getRequestEdit reads the code straight
	 * from the field.
	 */
	private void requestEditStockCode(String code) {
		if (zjhqFundingCode == null || code == null)
			return;
		requestBuyEdit();
	}

	/**
	 * Sends lookup 2026 for the code now in the field; its control response fills the name and
	 * repayable amount in setCtrlStruct.
	 */
	private void requestBuyEdit() {
		String reqCtrl = getRequestEdit("2026");
		if (reqCtrl == null)
			return;
		MiddlewareProxy.request(FRAMEID, PAGEID, getInstanceId(), reqCtrl);
	}

	/**
	 * For a field holding 123456 this builds reqtype=262144, ctrlcount=1, ctrlid_0=2102,
	 * ctrlvalue_0=123456 and reqctrl=2026, one per line, with no trailing newline.
	 */
	private String getRequestEdit(String ctrlId) {
		String content = "";
		content += "reqtype=" + 262144 + "\n";
		content += "ctrlcount=" + 1 + "\n";
		content += "ctrlid_" + 0 + "=" + ID_STOCK_CODE + "\n";
		content += "ctrlvalue_" + 0 + "=" + zjhqFundingCode.getText().toString() + "\n";
		content += "reqctrl=" + ctrlId;
		return content;
	}

	/**
	 * Builds the order as five id and value pairs: code, real-time repay flag, amount, return-mode
	 * value and contract number, followed by reqctrl.
	 */
	private String getRequestStock(String ctrlId) {
		StringBuilder builder = new StringBuilder();

		// Falls back to "0" when no contract list exists or the index is past its end; with
		// waterNumbers {A1, A2}, index 1 sends A2 and index 2 sends "0".
		String waterNumber = "0";
		if (waterNumbers != null && waterNumbers.length > waterNumberIndex) {
			waterNumber = waterNumbers[waterNumberIndex];
		}
		// Five controls, matching ctrlid_0 to ctrlid_4 below.
		builder.append("ctrlcount=").append(3 + 2).append("\n");

		builder.append("ctrlid_0=").append(ID_STOCK_CODE).append("\n");
		builder.append("ctrlvalue_0=").append(zjhqFundingCode.getText().toString()).append("\n");

		builder.append("ctrlid_1=").append("36767").append("\n");
		builder.append("ctrlvalue_1=").append(realtimeRepayValue).append("\n");

		builder.append("ctrlid_2=").append("36615").append("\n");
		builder.append("ctrlvalue_2=").append(zjhqHqAmount.getText().toString()).append("\n");

		builder.append("ctrlid_3=").append("36766").append("\n");
		builder.append("ctrlvalue_3=").append(returnSecurityValues[returnSecurityIndex]).append("\n");

		builder.append("ctrlid_4=").append(ID_CONTRACT_CODE).append("\n");
		builder.append("ctrlvalue_4=").append(waterNumber).append("\n");

		builder.append("reqctrl=").append(ctrlId);
		return builder.toString();
	}

	/**
	 * The keyboards are destroyed here, not just hidden, so onForeground must build them again.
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
	 * Only value type 0 is handled and its value is taken as a code string; the handler then fills
	 * the field and looks it up as if it were picked from a list.
	 */
	@Override
	public void parseRuntimeParam(EQParam param) {
		if (param != null && param.getValueType() == 0) {
			String stockCode = (String) param.getValue();

			Message msg = new Message();
			msg.what = HANDLER_SET_CODE_FROM_LIST;
			msg.obj = stockCode;
			mhandler.sendMessage(msg);
		}
	}

	/**
	 * One click listener for the fields, buttons and the real-time label, told apart by view id.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.et_zjhq_hqsl) {
			handleSoftKeyBoard(v);
		} else if (id == R.id.et_zjhq_zqdm) {
			// Clicking the code field switches to search mode by hiding the form and name and
			// showing the search layout.
			stockName.setVisibility(View.GONE);
			zjhqLayout.setVisibility(View.GONE);
			searchLayout.setVisibility(View.VISIBLE);
			handleSoftKeyBoard(v);
		} else if (id == R.id.btn_zjhq) {
			String stockCode = zjhqFundingCode.getText().toString();
			String hqAmount = zjhqHqAmount.getText().toString();
			boolean alert = false;
			int errorId = 0;
			// Checks run in order and the first failure wins: empty code, empty amount, then a
			// code shorter than six; code 12345 with amount 100 fails the length check.
			if (stockCode == null || "".equals(stockCode)) {
				errorId = R.string.security_input_first;
				alert = true;
			} else if (hqAmount == null || "".equals(hqAmount)) {
				errorId = R.string.security_repay_amount;
				alert = true;
			} else if (stockCode.length() < 6) {
				errorId = R.string.rzrq_text_zjhq_code_illegal;
				alert = true;
			}
			if (alert) {
				showMsgDialog(0, getContext().getResources().getString(errorId));
			} else if (isEditTextContentRight(hqAmount)) {
				requestByStock();
				mhandler.sendEmptyMessage(HANDLER_CLEAR_DATA);
			}
		} else if (id == R.id.btnFh) {
			// With the form showing, back leaves the page; in search mode it only returns to the
			// form and clears focus.
			if (zjhqLayout.getVisibility() == View.VISIBLE) {
				closeSoftKeyBoards();
				MiddlewareProxy.executorAction(new EQBackAction(1));
			} else {
				handleSoftKeyBoard(null);
				setCtrlVisibility(true);
				clearFocus();
			}
		} else if (id == R.id.button_return_mode) {
			handleSoftKeyBoard(null);
			showSingleChoiceDialog(v.getId());
		} else if (id == R.id.button_water_number) {
			// The contract dialog opens only in numbered mode and only when the current code has
			// at least one contract.
			if (1 == returnSecurityValues[returnSecurityIndex] && waterNumbers != null && waterNumbers.length > 0) {
				handleSoftKeyBoard(null);
				showSingleChoiceDialog(v.getId());
			}
		} else if (id == R.id.btnCx) {
			// Opens frame 3143 with a goto param, the same action as the title-bar button.
			EQGotoFrameAction action = new EQGotoFrameAction(0, 3143);
			action.setParam(new EQGotoParam(5, 3143));
			MiddlewareProxy.executorAction(action);
		}
		else if (id == R.id.realtime_repay_tv) {
			// Toggles the checkbox; checking it opens the confirm dialog in onCheckedChanged
			// rather than setting the flag here.
			if (realtimeRepayValue == 0) {
				realtimeRepay.setChecked(true);
			} else if (realtimeRepayValue == 1) {
				realtimeRepay.setChecked(false);
			}
		}
	}

	/**
	 * Builds and shows the dialog directly, so it must run on the UI thread; handleTableData posts
	 * its call for that reason, and type is not read.
	 */
	public void showMsgDialog(int type, String message) {
		String title = getResources().getString(R.string.revise_notice);

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext()).setTitle(title).setMessage(message)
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
	 * Codes come from three places: the history list, the position table, or the suggestion
	 * dropdown in the last branch.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String stockCode = null;
		if (parent == historyListView) {
			if (searchLogListAdapter == null) {
				return;
			}
			stockCode = searchLogListAdapter.getStockCode(position);
			saveCodeToSeachLog(stockCode);
		} else if (parent == listview) {
			// A table row gives its code from model's code column and is not written to the search
			// log.
			stockCode = model.getValueById(position, ID_STOCK_CODE);
		} else {
			if (stockListAdapter == null) {
				return;
			}
			stockCode = stockListAdapter.getStockCode(position);
			saveCodeToSeachLog(stockCode);
		}
		// Every source ends in HANDLER_SET_CODE_FROM_LIST, after handleCode hides the keyboards.
		handleCode(stockCode, HANDLER_SET_CODE_FROM_LIST);
	}

	/**
	 * Checking only opens the dialog; the flag becomes 1 when OK is pressed, and Cancel unchecks
	 * the box, which calls back here with false and sets it to 0.
	 */
	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean isCheck) {
		if (isCheck == true) {
			showRealTimeRepayDialog();
		} else {
			realtimeRepayValue = 0;
		}
	}

	/**
	 * Touching the code field requests focus so that onFocusChange switches to search mode.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if (v == zjhqFundingCode) {
			zjhqFundingCode.requestFocus();
		}
		// Scrolling the history list hides the keyboards.
		// Returning false leaves the touch to the view's own handling.
		if (v == historyListView && MotionEvent.ACTION_MOVE == action) {
			handleSoftKeyBoard(null);
		}
		return false;
	}

	/**
	 * Shows the custom keyboard of the focused field and hides the other one.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			handleSoftKeyBoard(v);
			if (v == zjhqFundingCode) {
				zjhqLayout.setVisibility(View.GONE);
				stockName.setVisibility(View.GONE);
				searchLayout.setVisibility(View.VISIBLE);
				// A full code is selected so the next key replaces it; the text then drops to one
				// character, which sets enlager, so the next full code searches again.
				if (zjhqFundingCode.getText().toString().length() >= 6) {
					zjhqFundingCode.selectAll();
				}
			}
		}
	}

	/**
	 * Back on key-down first hides any shown keyboard and consumes the key; only if none was shown
	 * does it leave search mode, reporting true only if search mode was active.
	 */
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean result = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			result = super.onKeyDown(keyCode, event);
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// handleSoftKeyBoard returns -1 when it hid nothing, and only then is
				// setCtrlVisibility asked.
				result = (handleSoftKeyBoard(null) == -1) ? setCtrlVisibility(false) : true;
			}
		}
		return result;
	}

	/**
	 * Only the code keyboard gets this listener; when the field's action id is 7 and the code
	 * passes checkStockCode, the lookup is posted.
	 */
	@Override
	public void onImeAction(int actionId, View v) {
		if (zjhqFundingCode == null)
			return;
		if (zjhqFundingCode.getImeActionId() == 7) {
			String stockcode = zjhqFundingCode.getText().toString();
			if (EQUtils.checkStockCode(stockcode)) {
				Message msg = new Message();
				msg.what = HANDLER_AUTO_SEARCH;
				msg.obj = stockcode;
				mhandler.sendMessage(msg);
			}
		}
	}

	@Override
	public boolean hideSoftKeyboard() {
		handleSoftKeyBoard(null);
		return false;
	}

	/**
	 * 获取查询记录
	 * 
	 * @return 查询记录游标
	 */
	public Cursor getSearchLogCursor() {
		Cursor cursor = MiddlewareProxy.querySearchLog(10);
		return cursor;
	}

	/**
	 * 处理当用户选择代码
	 * 
	 * @param stockCode
	 * @param what
	 */
	private void handleCode(String stockCode, int what) {
		// Keyboards are hidden even when the code is null, and only a non-null code is posted.
		handleSoftKeyBoard(null);
		if (stockCode != null) {
			Message msg = new Message();
			msg.what = what;
			msg.obj = stockCode;
			mhandler.sendMessage(msg);
		}
	}

	/**
	 * Returns true only when the form was hidden, meaning search mode was active and has now been
	 * left.
	 */
	private boolean setCtrlVisibility(boolean isEditDelete) {
		boolean ishandle = false;
		if (zjhqLayout.getVisibility() == View.GONE) {
			hiddenListView(isEditDelete);
			ishandle = true;
		}
		return ishandle;
	}

	/**
	 * The form and name appear at once, while the search layout slides out and is hidden only when
	 * the animation ends.
	 */
	private void hiddenListView(final boolean isEditDelete) {
		zjhqLayout.setVisibility(View.VISIBLE);
		stockName.setVisibility(View.VISIBLE);

		final LinearLayout llayout = (LinearLayout) findViewById(R.id.search_code_layout);
		if (llayout.getVisibility() == View.VISIBLE) {
			hiddenAnimation.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					// do nothing

				}

				@Override
				public void onAnimationRepeat(Animation animation) {
					// do nothing

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Hiding at the end keeps the layout on screen during the slide; the amount
					// field takes focus afterwards only when isEditDelete is set.
					llayout.setVisibility(View.GONE);
					if (isEditDelete) {
						zjhqHqAmount.requestFocus();
					}
				}
			});

			llayout.startAnimation(hiddenAnimation);
		}
	}

	/**
	 * 保存股票代码到搜索记录中
	 * 
	 * @param stockcode
	 */
	private void saveCodeToSeachLog(String stockcode) {
		// Records the code, reloads the history list from a new cursor, then reports the pick with
		// the text that was in the field before the last edit.
		if (stockcode == null) {
			return;
		}
		MiddlewareProxy.recordSearchLog(stockcode);
		Cursor searchLogcursor = getSearchLogCursor();
		searchLogListAdapter.changeCursor(searchLogcursor);
		if (searchLogcursor != null) {
			searchLogcursor.close();
		}

		/**
		 * 进行运营统计。
		 */
		MiddlewareProxy.getUserBehaviorInstance().saveSearchOperation(stockcode, textViewRecentText);

	}

	/**
	 * Returns -1 when QueueManagement throws QueueFullException, and that -1 is then sent as the
	 * instance id.
	 */
	private int getInstanceId() {
		int instandId = -1;
		try {
			instandId = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instandId;
	}

	/**
	 * Copies the table column by column into values and colors, stores the result in model, and
	 * posts the header and list refresh; the method returns early if the table has no head ids.
	 */
	private void handleTableData(StuffTableStruct stuffTableStruct) {
		final int row = stuffTableStruct.getRow();
		int cols = stuffTableStruct.getCol();
		final String[] columnNames = stuffTableStruct.getTableHead();
		int[] columnsID = stuffTableStruct.getTableHeadId();

		if (columnsID == null) {
			return;
		}

		final int column = columnsID.length;

		columnColors = new int[column];
		for (int j = 0; j < columnsID.length; j++) {
			columnColors[j] = Color.WHITE;
		}

		final int[][] colors = new int[row][column];
		final String[][] values = new String[row][column];

		// For row 2 and ids {2102, 2135}, values[0][0] is the code of row 0 and values[1][1] the
		// contract of row 1; a column whose data or colours are missing stays null or 0.
		for (int i = 0; i < column && i < column; i++) {
			int id = columnsID[i];
			String data[] = stuffTableStruct.getData(id);
			int color[] = stuffTableStruct.getDataColor(id);
			if (data == null || color == null) {
				continue;
			}
			// Each data and colour array must hold at least row entries.
			for (int j = 0; j < row; j++) {
				values[j][i] = data[j];
				colors[j][i] = color[j];
			}

		}

		// 将数据设置到SimpleListAdapter中
		final AndroidMarketOrderTableLandscapeModel model = new AndroidMarketOrderTableLandscapeModel();
		model.ids = columnsID;
		model.rows = row;
		model.cols = cols;
		model.values = values;
		model.colors = colors;
		model.tableHeads = columnNames;
		simpleListAdapter.setItems(model);
		// Kept in this.model for setWaterNumbers and for code picks from the table.
		this.model = model;
		// The header and list refresh go through the superclass handler mHandler.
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

		// An empty table also shows the no_security_return notice, posted so the dialog is built
		// on the UI thread.
		if (row == 0 || cols == 0) {
			post(new Runnable() {
				@Override
				public void run() {
					showMsgDialog(0, getResources().getString(R.string.no_security_return));
				}
			});
		}
	}

	/**
	 * 设置控件数据
	 * 
	 * @param struct
	 */
	private void setCtrlStruct(StuffCtrlStruct struct) {
		// Each control value is split on newlines and the second part is used when there is one.
		if (struct == null) {
			return;
		}

		defCode = struct.getCtrlContent(ID_STOCK_CODE);
		if (defCode != null) {
			String[] arrs = defCode.split("\n");
			if (arrs.length > 1) {
				// A value of x followed by a newline and 123456 gives 123456; a value without a
				// newline is kept whole.
				defCode = arrs[1];
			}
		}
			
		// The content under 2103 goes to the name label, unless it is the text null.
		String defName = struct.getCtrlContent(2103);
		if (defName != null) {
			String[] arrs = defName.split("\n");
			if (arrs.length > 1) {
				defName = arrs[1];
			}
			if (defName != null && !"null".equals(defName)) {
				if (stockName != null) {
					stockName.setText(defName);
				}
			}
		}
		
		// The content under 3016 goes to the repayable amount label only when it has a second line
		// that is not the text null.
		String maxCanRepay = struct.getCtrlContent(3016);
		if (maxCanRepay != null) {
			String[] arrs = maxCanRepay.split("\n");
			if (arrs.length > 1) {
				maxCanRepay = arrs[1];
				if (maxCanRepay != null && !"null".equals(maxCanRepay)) {
					canReturnMoneyTv.setText(maxCanRepay);
				}
			}
		}
	}

	/**
	 * Text 3072 opens the confirm dialog; any other id clears the form and shows the caption and
	 * body as a plain tip.
	 */
	private void handleTextStruct(StuffTextStruct struct) {
		int id = struct.getId();
		if (id != 3072) {
			mhandler.sendEmptyMessage(HANDLER_CLEAR_DATA);
			title = struct.getCaption();
			content = struct.getContent();
			showTipDialog(title, content);
		} else {
			showDialog(struct);
		}
	}

	/**
	 * The runnable reads the instance fields title and content, which handleTextStruct sets just
	 * before this call.
	 */
	private void showTipDialog(final String title, final String content) {
		post(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
				builder.setTitle(RzrqZxZjhq.this.title);
				builder.setMessage(RzrqZxZjhq.this.content);
				String okbutton = getContext().getResources().getString(R.string.button_ok);
				builder.setPositiveButton(okbutton, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				});

				AlertDialog dialog = builder.create();
				dialog.show();
			}

		});
	}

	/**
	 * OK sets the flag to 1, Cancel unchecks the box, and a back-press cancel unchecks it only if
	 * the flag is not already 1.
	 */
	private void showRealTimeRepayDialog() {
		post(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
				builder.setTitle(RzrqZxZjhq.this.title);
				builder.setMessage(getContext().getResources().getString(R.string.rzrq_zx_realtime_repay_msg));
				String okbutton = getContext().getResources().getString(R.string.button_ok);
				builder.setPositiveButton(okbutton, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (dialog != null) {
							realtimeRepayValue = 1;
							dialog.dismiss();
						}
					}
				});

				String cancelButton = getContext().getResources().getString(R.string.button_cancel);
				builder.setNegativeButton(cancelButton, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (dialog != null) {
							realtimeRepay.setChecked(false);
							dialog.dismiss();
						}
					}
				});

				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Without this, dismissing with back would leave the box checked while the
						// flag stays 0.
						if (realtimeRepayValue != 1) {
							realtimeRepay.setChecked(false);
						}
					}
				});
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		});
	}

	/**
	 * 融资融券--确认对话框方法
	 * 
	 * @param struct
	 */
	public void showDialog(StuffTextStruct struct) {
		// Nothing is shown when both caption and body are null.
		final String title = struct.getCaption();
		final String content = struct.getContent();
		if (title == null && content == null) {
			return;
		}
		post(new Runnable() {
			@Override
			public void run() {
				final Dialog dialog = new Dialog(getContext(), R.style.WeituoConfirmDialog);
				dialog.setContentView(R.layout.component_repurchase_confirm);
				TextView type = (TextView) dialog.findViewById(R.id.weituo_confirm_type);
				type.setText(title);
				TextView textView = (TextView) dialog.findViewById(R.id.weituo_confirm_text);
				textView.setLineSpacing(3.4f, 2f);
				textView.setText(content);
				Button cancle = (Button) dialog.findViewById(R.id.dialog_button_cancle);
				cancle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				Button ok = (Button) dialog.findViewById(R.id.dialog_button_ok);
				ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Confirming sends reqctrl=2028 with no other controls and clears the
						// form; cancelling only closes the dialog.
						MiddlewareProxy.request(FRAMEID, PAGEID, getInstanceId(), "reqctrl=2028");
						mhandler.sendEmptyMessage(HANDLER_CLEAR_DATA);
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
	}

	/**
	 * Only dots are examined and other characters pass: .5 fails at the first character, 1.2.3
	 * fails at the second dot, and 12.5 passes.
	 */
	private boolean isEditTextContentRight(String editTextString) {
		if (editTextString == null || "".equals(editTextString)) {
			showMsgDialog(0, this.getResources().getString(R.string.rzrq_text_zjhk_no_money));
			return false;
		}
		StringBuffer sb = new StringBuffer();
		boolean isSbNull = false;
		boolean isResult = true;
		int countDot = 0;
		if (editTextString != null && !"".equals(editTextString)) {

			int j = editTextString.length();
			for (int i = 0; i < j; i++) {
				if (editTextString.charAt(i) == '.') {
					if (i == 0) {
						sb.append(getResources().getString(R.string.weituo_price_notice1));
						isSbNull = true;
						break;
					} else {
						countDot++;
					}

				}
				if (countDot > 1) {
					sb.append(getResources().getString(R.string.weituo_price_notice2));
					isSbNull = true;
					break;
				}
			}
			if (isSbNull) {
				isResult = false;
			}

		}

		if (!isResult) {
			showMsgDialog(0, sb.toString());
		}
		return isResult;
	}

	/**
	 * Shows the login_first toast through the handler and opens frame 2602.
	 */
	private void gotoWeituoLoginFirst() {
		Message msg = new Message();
		msg.what = HANDLER_LOGIN_FIRST;
		mhandler.sendMessage(msg);
		EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(0, 2602);
		gotoFrameAction.setRuningInUIThread(false);
		MiddlewareProxy.executorAction(gotoFrameAction);
	}

	/**
	 * Rebuilds the list from scratch with the code keyboard, id 0, and the amount keyboard, id 2;
	 * only the code keyboard gets the IME action listener.
	 */
	private void initSoftKeyBoard() {
		if (editSoftKayBoardList == null) {
			editSoftKayBoardList = new ArrayList<RzrqZxZjhq.EditSoftKayBoard>();
		}
		editSoftKayBoardList.clear();
		SoftKeyboard kb = new SoftKeyboard(getContext(), EditSoftKayBoard.STOCK_CODE_ID);
		kb.setOnImeActionListener(this);
		kb.setEdit(zjhqFundingCode);
		EditSoftKayBoard softKayBoard = new EditSoftKayBoard();
		softKayBoard.view = zjhqFundingCode;
		softKayBoard.softKeyBoard = kb;
		softKayBoard.kbId = EditSoftKayBoard.STOCK_CODE_ID;
		editSoftKayBoardList.add(softKayBoard);

		SoftKeyboard secondKb = new SoftKeyboard(getContext(), EditSoftKayBoard.STOCK_VOLUME_ID);
		secondKb.setEdit(zjhqHqAmount);
		EditSoftKayBoard volumeKbrd = new EditSoftKayBoard();
		volumeKbrd.view = zjhqHqAmount;
		volumeKbrd.kbId = EditSoftKayBoard.STOCK_VOLUME_ID;
		volumeKbrd.softKeyBoard = secondKb;
		editSoftKayBoardList.add(volumeKbrd);
	}

	/**
	 * The entry whose view matches gets its keyboard shown and the system keyboard hidden; every
	 * other entry is hidden, and the id of the last one that was showing is returned, or -1.
	 */
	private int handleSoftKeyBoard(View view) {
		if (editSoftKayBoardList == null || editSoftKayBoardList.size() <= 0) {
			return -1;
		}
		int kbId = -1;
		for (int i = 0; i < editSoftKayBoardList.size(); i++) {
			EditSoftKayBoard kb = editSoftKayBoardList.get(i);
			if (kb == null) {
				continue;
			}
			final SoftKeyboard kbrd = kb.softKeyBoard;
			if (kbrd == null) {
				continue;
			}
			if (kb.view == view) {
				// Hiding the system keyboard is posted so it runs after the current event; showing
				// the custom keyboard happens at once.
				post(new Runnable() {
					@Override
					public void run() {
						InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
				});
				displaySoftKeyBoard(kbrd);
				// Below API level 14 the field's raw input type is set to TYPE_NULL so the system
				// keyboard stays away.
				if (android.os.Build.VERSION.SDK_INT < 14) {
					if (view instanceof AutoCompleteTextView) {
						AutoCompleteTextView edit = (AutoCompleteTextView) view;
						edit.setRawInputType(InputType.TYPE_NULL);
					} else if (view instanceof EditText) {
						EditText edit = (EditText) view;
						edit.setRawInputType(InputType.TYPE_NULL);
					}
				}

			} else {
				// With a null view no entry matches, so every shown keyboard is hidden; focusing
				// the amount while the code keyboard shows returns 0.
				if (hideSoftKeyBoard(kbrd)) {
					kbId = kb.kbId;
				}

			}
		}
		return kbId;
	}

	/**
	 * Shows the window only when it is not already shown, so repeated focus does not show it
	 * twice.
	 */
	private void displaySoftKeyBoard(final SoftKeyboard softKeyBaord) {
		if (!softKeyBaord.isInputViewShown()) {
			softKeyBaord.showWindow(true, getContext());
		}
	}

	/**
	 * Returns true only when the keyboard was showing and has been hidden, which is how
	 * handleSoftKeyBoard knows what it hid.
	 */
	private boolean hideSoftKeyBoard(final SoftKeyboard softKeyBoard) {
		boolean isKbShown = false;
		if (softKeyBoard.isInputViewShown()) {
			softKeyBoard.hideWindow();
			isKbShown = true;
		}
		return isKbShown;
	}

	/**
	 * Hides and destroys each keyboard; only onBackground calls it, and initSoftKeyBoard must run
	 * before they are used again.
	 */
	private void closeSoftKeyBoards() {
		if (editSoftKayBoardList == null || editSoftKayBoardList.size() <= 0) {
			return;
		}
		for (int i = 0; i < editSoftKayBoardList.size(); i++) {
			EditSoftKayBoard kb = editSoftKayBoardList.get(i);
			if (kb == null) {
				continue;
			}
			final SoftKeyboard keyBoard = kb.softKeyBoard;
			if (keyBoard == null) {
				continue;
			}
			keyBoard.hideWindow();
			keyBoard.onDestroy();
		}
	}

	/**
	 * Hides both keyboards but keeps them for reuse.
	 */
	private void hideSoftKeyBoards() {
		if (editSoftKayBoardList == null || editSoftKayBoardList.size() <= 0) {
			return;
		}
		for (int i = 0; i < editSoftKayBoardList.size(); i++) {
			EditSoftKayBoard kb = editSoftKayBoardList.get(i);
			if (kb == null) {
				continue;
			}
			final SoftKeyboard keyBoard = kb.softKeyBoard;
			if (keyBoard == null) {
				continue;
			}
			keyBoard.hideWindow();
		}
	}

	/**
	 * Adds nothing to AndroidColumnDragableTableModel; handleTableData fills its ids, rows, cols,
	 * values, colors and tableHeads.
	 */
	class AndroidMarketOrderTableLandscapeModel extends AndroidColumnDragableTableModel {
	}

	/**
	 * Pairs an edit field with its custom keyboard and the id handleSoftKeyBoard returns when it
	 * hides that keyboard.
	 */
	private class EditSoftKayBoard {

		public static final int STOCK_CODE_ID = 0;

		public static final int STOCK_VOLUME_ID = 2;

		SoftKeyboard softKeyBoard;

		int kbId;

		View view;
	}

	/**
	 * Runs every view update for responses and picks on its looper thread, one case per message
	 * code.
	 */
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_CTRL_UPDATE:
				setCtrlStruct((StuffCtrlStruct) msg.obj);
				break;
			case HANDLER_TABLE_UPDATE:
				handleTableData((StuffTableStruct) msg.obj);
				break;
			case HANDLER_TEXT_UPDATE:
				handleTextStruct((StuffTextStruct) msg.obj);
				break;
			case HANDLER_LOGIN_FIRST:
				final String content = getContext().getResources().getString(R.string.login_first);
				HXToast.makeText(getContext(), content, 4000, 1).show();
				break;
			// Leaves search mode with focus moving to the amount, fills the field, looks the code
			// up, and lists its contracts from the loaded model.
			case HANDLER_SET_CODE_FROM_LIST:
				setCtrlVisibility(true);
				if (zjhqFundingCode != null) {
					zjhqFundingCode.setText((String) msg.obj);
				}
				requestEditStockCode((String) msg.obj);
				setWaterNumbers((String) msg.obj);
				break;
			// Clears the old name only for typed codes, hides the keyboards, leaves search mode
			// without focusing the amount, and sends the lookup.
			case HANDLER_AUTO_SEARCH:
				if (isInputCodeSearch) {
					stockName.setText("");
				}
				hideSoftKeyBoards();
				setCtrlVisibility(true);
				requestEditStockCode((String) msg.obj);
				break;
			// Clearing the code field runs the text watcher, which sets enlager so the next full
			// code searches; the mode, flag and checkbox are kept.
			case HANDLER_CLEAR_DATA:
				zjhqFundingCode.setText("");
				zjhqHqAmount.setText("");
				stockName.setText("证券名称");
				canReturnMoneyTv.setText("");
				waterNumberBtn.setText("");
				waterNumbers = null;
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Counts matching rows first, then allocates and fills; for rows with codes A, B, A and
	 * contracts c1, c2, c3, code A gives {c1, c3} and the button shows c1.
	 */
	private void setWaterNumbers(String stockCode) {
		if (model != null && model.rows > 0 && stockCode != null) {
			int validCount = 0;
			for (int i = 0; i < model.rows; i++) {
				String polityStockCode = model.getValueById(i, ID_STOCK_CODE);
				if (stockCode.equals(polityStockCode)) {
					validCount++;
				}
			}
			if (validCount > 0) {
				waterNumbers = new String[validCount];
			} else {
				// No match clears the list and leaves the button text as it was; an empty model or
				// null code changes nothing.
				waterNumbers = null;
				return;
			}
			waterNumberIndex = 0;
			int index = 0;
			for (int i = 0; i < model.rows; i++) {
				String polityStockCode = model.getValueById(i, ID_STOCK_CODE);
				if (stockCode.equals(polityStockCode)) {
					waterNumbers[index] = model.getValueById(i, ID_CONTRACT_CODE);
					index++;
				}
			}
			waterNumberBtn.setText(waterNumbers[waterNumberIndex]);
		}
	}

	/**
	 * 按顺序还券/编号还券 流水号 选择框
	 * 
	 * @param id
	 * 
	 */
	public void showSingleChoiceDialog(int id) {
		// Both dialogs are posted and use the shared ButtonOnClick listeners, which dismiss them
		// on a pick.
		if (id == R.id.button_return_mode) {
			post(new Runnable() {
				@Override
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
					builder.setSingleChoiceItems(returnSecurityModes, returnSecurityIndex, returnSecurityOnClick);
					builder.show();
				}
			});
		} else if (id == R.id.button_water_number) {
			if (waterNumbers != null) {
				post(new Runnable() {
					@Override
					public void run() {
						AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
						builder.setSingleChoiceItems(waterNumbers, waterNumberIndex, waterNumberOnClick);
						builder.show();
					}
				});
			}
		}
	}

	/**
	 * One class serves both dialogs, with type telling whether a pick updates the return mode or
	 * the contract number.
	 */
	private class ButtonOnClick implements DialogInterface.OnClickListener {

		public static final int RETURN_MODE_ID = 1;

		public static final int WATER_NUMBER_ID = 2;

		private int index;

		private int type;

		public ButtonOnClick(int index, int type) {
			this.index = index;
			this.type = type;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// A single-choice item click passes the item's position in which, and only these
			// non-negative values are taken.
			if (which >= 0) {
				index = which;
				switch (type) {
				case RETURN_MODE_ID: {
					returnSecurityIndex = index;
					returnSecurityBtn.setText(returnSecurityModes[returnSecurityIndex]);
					break;
				}
				case WATER_NUMBER_ID: {
					waterNumberIndex = index;
					waterNumberBtn.setText(waterNumbers[waterNumberIndex]);
					break;
				}
				default:
					break;
				}
				dialog.dismiss();
			}
		}
	}

	/**
	 * The right button of the title bar opens frame 3143 with the same goto param as the btnCx
	 * click.
	 */
	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct titleStruct = new TitleBarStruct();
		
		View btn = TitleBarViewBuilder.createButtonView(getContext(), "专项持仓");
		btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EQGotoFrameAction action = new EQGotoFrameAction(0, 3143);
				action.setParam(new EQGotoParam(5, 3143));
				MiddlewareProxy.executorAction(action);
			}
		});
		
		titleStruct.setRightView(btn);
		return titleStruct;
	}
	
	@Override
	public void onPageFinishInflate() {
		
	}

	@Override
	public void onComponentContainerBackground() {
		
	}

	@Override
	public void onComponentContainerForeground() {
		
	}

	@Override
	public void onComponentContainerRemove() {
		
	}

	@Override
	public boolean onMenuItemSelected(MenuItem paramMenuItem) {
		return false;
	}

	@Override
	public void lock() {
		
	}

	@Override
	public void unlock() {
		
	}
}
