/*
 * Shows a form page where the user enters a six-character code and a price, picks a type and a
 * limit date from choice dialogs, and sends both through MiddlewareProxy. Taps, runtime params and
 * IME actions post numbered messages to MessageHandler. The handler resets the form, switches
 * panels and calls onKeywordSet, which requests limit-date info for the current code. Replies come
 * back through handleAlertMessage, which fills the code, name and two info fields, and through
 * handleTipsMessage, which shows dialogs. Dialog tasks and listeners outside the class reach its
 * private state through the static accessors at the end.
 */
package com.evtanix.android.weituo.rzrq;

import unnamed.ToastWindow;
import com.evtanix.plat.android.R;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.middleware.MiddlewareProxy;

import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.component.StockSearchAutoCompleteTextView.OnHideSoftKeyboardListener;
import com.evtanix.app.event.param.EQParam;
import unnamed.SearchLogAdapter;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import unnamed.StockListAdapter;
import com.evtanix.util.EQUtils;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import unnamed.ToastUtil;
import unnamed.YxAnimationEndListener;
import unnamed.YxConfirmDialogTask;
import unnamed.YxDialogDismissListener;
import unnamed.YxErrorDialogTask;
import unnamed.YxEventListener;
import unnamed.YxInputWatcher;
import unnamed.YxMultiChoiceTask;
import unnamed.YxSingleChoiceTask;
import com.evtanix.android.view.HXToast;
import com.evtanix.app.event.action.EQGotoFrameAction;

public class RzrqJcYxWeituo extends WeiTuoColumnDragableTable implements
		View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener,
		OnHideSoftKeyboardListener {
	/**
	 * Writes a dialog pick into the page: CONTENT_BUY stores it as the type, CONTENT_SELL as the
	 * limit date. The instance built in initViews uses CONTENT_SELL.
	 */
	public class ChoiceDialogListener implements
			android.content.DialogInterface.OnClickListener {
		private int choiceType;
		private int selectedIndex;

		public ChoiceDialogListener(int selectIndex, int choiceType) {
			this.selectedIndex = selectIndex;
			this.choiceType = choiceType;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Android passes negative values for dialog button presses, so only list item taps
			// (index 0 and up) change the selection and dismiss the dialog.
			if (which >= 0) {
				selectedIndex = which;
				switch (choiceType) {
				case CONTENT_BUY:
					typeIndex = selectedIndex;
					typeButton.setText(typeNames[typeIndex]);
					break;
				case CONTENT_SELL:
					limitDateIndex = selectedIndex;
					limitDateButton.setText(limitDateNames[limitDateIndex]);
					final String keyword = stockCodeInput.getText().toString();
					// A new limit date only triggers a fresh limit-date request once the code has
					// exactly MAX_CODE_LENGTH characters. For example, "12345" is not
					// re-requested, but "123456" is.
					if(keyword != null && keyword.length() == MAX_CODE_LENGTH){
						onKeywordSet(keyword);
					}
					break;

				default:
					break;
				}
				dialog.dismiss();
			}
		}
	}
	/**
	 * Bound to the looper of the thread that runs initViews. Callers on other threads post here so
	 * the view changes run on that thread.
	 */
	public class MessageHandler extends Handler {

		MessageHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 1 switches the form to confirm mode. From then on, refresh, limit-date and
			// submit requests go to FUNC_CONFIRM_ID, and resetState does not switch it back.
			case 1:
				typeRow.setVisibility(View.GONE);
				limitDateRow.setVisibility(View.GONE);
				confirmRow.setVisibility(View.VISIBLE);
				cancelRow.setVisibility(View.VISIBLE);
				functionId = FUNC_CONFIRM_ID;
				break;
			// Message 2 fully resets the form, including the code. It then writes the new code and
			// requests its limit-date info.
			case 2:
				resetState(true);
				showSearchPanel(true);
				if (stockCodeInput != null) {
					stockCodeInput.setText((String) msg.obj);
				}
				onKeywordSet((String) msg.obj);
				break;
			// Message 3 keeps the typed code (resetState(false)). It clears the name only when
			// clearNameFlag was set through setClearNameFlag.
			case 3:
				if(clearNameFlag){
					stockNameView.setText("");
				}
				resetState(false);
				hideSoftKeyboard();
				showSearchPanel(true);
				onKeywordSet((String) msg.obj);
				break;
			// Message 4 is sent on a tips reply that is not 3016, and clears everything including
			// the code.
			case 4:
				resetState(true);
				break;
			// Message 10 sets the code and requests info without resetting the other fields.
			case 10:
				if (stockCodeInput != null) {
					stockCodeInput.setText((String) msg.obj);
					onKeywordSet((String) msg.obj);
				}
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Static, so all instances of this page share these lists. initViews fills them when
	 * limitDateFlag is 10000, resetState clears them when the flag is 0, and outside tasks replace
	 * them through the static setters.
	 */
	private static String[] limitDateNames = null;
	private static int[] limitDateValues = null;
	private String dialogMessage;
	private String dialogTitle;
	private String stockCode;
	private HexinCommonSoftKeyboard keyboard;
	private StockListAdapter autoCompleteAdapter;

	private SearchLogAdapter searchLogAdapter;
	private ListView searchLogList;
	private String pendingKeyword;

	// 切换动画
	private Animation slideAnimation;
	private Button typeButton;
	private Button limitDateButton;
	private TextView hintView;
	private String[] typeNames;
	private int[] typeValues;

	/**
	 * Index into typeNames and typeValues, written only by ChoiceDialogListener with CONTENT_BUY.
	 */
	private int typeIndex;

	private ChoiceDialogListener choiceListener;

	private LinearLayout typeRow;
	private LinearLayout limitDateRow;
	private LinearLayout confirmRow;
	private LinearLayout cancelRow;

	// 期限的flag, 10000:隐藏类型行，直接使用期限列表
	private int limitDateFlag;
	/**
	 * Receives the numbered messages described on MessageHandler.
	 */
	private MessageHandler handler;
	private LinearLayout searchPanel;
	private LinearLayout resultPanel;
	private Button submitButton;
	private TextView firstInfoView;
	private TextView secondInfoView;
	private TextView stockNameView; // 股票名称
	private AutoCompleteTextView stockCodeInput;
	private EditText priceInput;
	/**
	 * Set only by a runtime param of value type 21.
	 */
	private EQBasicStockInfo selectedStock = null;
	private boolean pendingRefresh = false;
	private boolean clearNameFlag = false;
	/**
	 * -1 means no limit date is chosen. requestLimitDateInfo then sends -1.
	 */
	private int limitDateIndex = -1;

	/** 勾选的默认期限的集合 */
	private boolean[] limitDateSelected = { false, false, false, false, false };

	/** 已选择的允许融出期限 */
	private String selectedLimitDate = "";
	/**
	 * Choice kinds understood by ChoiceDialogListener.
	 */
	static final protected int CONTENT_BUY = 1;
	static final protected int CONTENT_SELL = 2;

	/**
	 * Length a code must reach before the type dialog opens or a limit-date pick triggers a
	 * request. Submit also rejects shorter codes.
	 */
	static final protected int MAX_CODE_LENGTH = 6;
	static private final int REQUEST_LIMITDATE_ID = 20391;

	static private final int REQUEST_REFRESH_ID = 20387;

	static protected final int FUNC_SUBMIT_ID = 3150;

	/** 确认页面的id */
	static protected final int FUNC_CONFIRM_ID = 3151;

	static private final int REQUEST_SUBMIT_ID = 20392;

	/**
	 * Function id used by every request from this page. It starts as FUNC_SUBMIT_ID and message 1
	 * changes it.
	 */
	private int functionId = FUNC_SUBMIT_ID;

	public RzrqJcYxWeituo(Context context) {
		super(context);
	}

	public RzrqJcYxWeituo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onFinishInflate() {
		// Runs before the base class's onFinishInflate, so the view fields are set by the time
		// that code runs.
		initViews();
		super.onFinishInflate();
	}

	public void initViews() {
		searchPanel = (LinearLayout) findViewById(R.id.rzrq_qc_search_panel);
		resultPanel = (LinearLayout) findViewById(R.id.contentLayout);
		typeRow = (LinearLayout) findViewById(R.id.rzrq_qc_type_row);
		limitDateRow = (LinearLayout) findViewById(R.id.rzrq_qc_limitdate_row);
		confirmRow = (LinearLayout) findViewById(R.id.confirm_row);
		cancelRow = (LinearLayout) findViewById(R.id.cancel_row);
		submitButton = (Button) findViewById(R.id.submit);
		submitButton.setOnClickListener(this);
		typeButton = (Button) findViewById(R.id.rzrq_qc_type_spinner);
		typeButton.setOnClickListener(this);
		limitDateButton = (Button) findViewById(R.id.rzrq_qc_limitdate_spinner);
		limitDateButton.setOnClickListener(this);
		// This listener writes the limit-date selection.
		choiceListener = new ChoiceDialogListener(0, CONTENT_SELL);
		hintView = (TextView) findViewById(R.id.rzrq_qc_free_chongzhi_hint);
		firstInfoView = (TextView) findViewById(R.id.value_1);
		secondInfoView = (TextView) findViewById(R.id.value_2);
		stockNameView = (TextView) findViewById(R.id.stockname);
		priceInput = (EditText) findViewById(R.id.edit_price);
		priceInput.setOnClickListener(this);
		stockCodeInput = (AutoCompleteTextView) findViewById(R.id.stockcode);
		stockCodeInput.setOnTouchListener(this);
		stockCodeInput.setOnItemClickListener(this);
		stockCodeInput.setOnClickListener(this);
		// The watcher, the adapter's change listener and the keyboard listener all receive this
		// page, and they call back through the static accessors.
		stockCodeInput.addTextChangedListener(new YxInputWatcher(this));
		autoCompleteAdapter = new StockListAdapter(getContext(), null, true);
		autoCompleteAdapter.setShowPrices(false);
		autoCompleteAdapter.setChangeListener(this);
		stockCodeInput.setAdapter(autoCompleteAdapter);
		searchLogList = (ListView) findViewById(R.id.search_log_list);
		Cursor cursor = getSearchLogCursor();
		searchLogAdapter = new SearchLogAdapter(getContext(), cursor);
		if (cursor != null) {
			cursor.close();
		}
		searchLogList.setAdapter(searchLogAdapter);
		searchLogList.setOnItemClickListener(this);
		searchLogList.setOnTouchListener(this);
		slideAnimation = AnimationUtils.loadAnimation(getContext(),
				R.anim.show_rzrq_panel);
		handler = new MessageHandler();
		initKeyboard();

		typeNames = getContext().getResources().getStringArray(
				R.array.rzrq_qc_typeNames);
		typeValues = getContext().getResources().getIntArray(
				R.array.rzrq_qc_typeValues);
		limitDateFlag = MiddlewareProxy.getFunctionManager().getFunctionValue(
				"zrt_cj_yxwt_limited_date_only", 0);
		// With flag 10000, the type row is hidden, every default limit date starts ticked, and the
		// type arrays double as the limit-date lists. The limit-date dialog can therefore open
		// without a prior server reply.
		if (limitDateFlag == 10000) {
			typeRow.setVisibility(View.GONE);
			hintView.setHint("允许融出期限");
			for (int i = 0; i < limitDateSelected.length; i++) {
				limitDateSelected[i] = true;
			}
			limitDateNames = typeNames;
			limitDateValues = typeValues;
		}
	}

	@Override
	public void applyTheme() {
		// Runs the base theme first, then recolours this page's own views from ThemeManager.
		super.applyTheme();
		int keyTextColor = ThemeManager.getColor(getContext(),
				R.color.new_blue);
		int hintTextColor = ThemeManager.getColor(getContext(),
				R.color.text_light_color);
		int spinnerIconId = ThemeManager
				.getDrawableRes(getContext(), R.drawable.today_spinner_backgroundview);
		stockNameView.setTextColor(keyTextColor);
		firstInfoView.setTextColor(keyTextColor);
		secondInfoView.setTextColor(keyTextColor);
		stockCodeInput.setTextColor(keyTextColor);
		stockCodeInput.setHintTextColor(hintTextColor);
		stockCodeInput.setBackgroundResource(ThemeManager.getDrawableRes(
				getContext(), R.drawable.edittext_shape));
		typeButton.setBackgroundResource(spinnerIconId);
		limitDateButton.setBackgroundResource(spinnerIconId);

		priceInput.setTextColor(keyTextColor);
		priceInput.setHintTextColor(hintTextColor);
		submitButton.setBackgroundResource(ThemeManager.getDrawableRes(
				getContext(), R.drawable.button_shape_hl));

		View lastLineView = findViewById(R.id.rzrq_qc_last_line);
		lastLineView.setBackgroundResource(spinnerIconId);

		((TextView) findViewById(R.id.rzrq_qc_zhaoyao)).setHintTextColor(hintTextColor);
		((TextView) findViewById(R.id.rzrq_qc_zhaoyao2)).setHintTextColor(hintTextColor);
		((TextView) findViewById(R.id.rzrq_qc_zhaoyao3)).setHintTextColor(hintTextColor);

		TextView typeNameLabel = ((TextView) findViewById(R.id.rzrq_qc_yewu_name_label));
		typeNameLabel.setHintTextColor(keyTextColor);
		
		((TextView) findViewById(R.id.rzrq_qc_rongzi_hint)).setTextColor(hintTextColor);
		((TextView) findViewById(R.id.rzrq_qc_biaoshi_lable)).setTextColor(hintTextColor);
		((TextView) findViewById(R.id.rzrq_qc_value_qita_2)).setTextColor(hintTextColor);

		TextView cancelView = (TextView) findViewById(R.id.cancel);
		cancelView.setTextColor(keyTextColor);
		cancelView.setBackgroundResource(ThemeManager.getDrawableRes(
				getContext(), R.drawable.button_shape_gray));
		hintView.setHintTextColor(hintTextColor);
		resultPanel.setBackgroundColor(ThemeManager.getColor(getContext(),
				R.color.theme_bg_panel_color));

	}

	@Override
	public void request() {
		// Without a login state, no request is sent. The user is shown a prompt and sent to
		// another frame instead.
		if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
			handleAccountNotReady();
		} else {
			sendRefreshRequest();
		}
	}

	/**
	 * Queues a request with an empty body under the current functionId, using REQUEST_REFRESH_ID.
	 */
	public void sendRefreshRequest() {
		MiddlewareProxy.addRequestToBuffer(functionId, REQUEST_REFRESH_ID,
				getInstanceId(), "");
	}

	/**
	 * 股票编号设置时被调用
	 * 
	 * @param stockCode
	 *            股票编号
	 */
	private void onKeywordSet(final String stockCode) {
		if (stockCodeInput != null) {
			if (stockCode == null) {
				return;
			}
			requestLimitDateInfo();
		}
	}

	/**
	 * 按股票代码和所选期限请求期限信息
	 */
	private void requestLimitDateInfo() {
		// Builds a two-control body. Take code "123456" with limitDateIndex 1 inside
		// limitDateNames: the body has ctrlvalue_0=123456 and ctrlvalue_1=limitDateValues[1]. With
		// index -1, or with no names loaded, ctrlvalue_1 is -1.
		final String code = stockCodeInput.getText().toString();
		StringBuilder content = new StringBuilder();
		int limitdateId = (limitDateNames != null && limitDateNames.length > limitDateIndex
				&& limitDateIndex >= 0) ? limitDateValues[limitDateIndex] : -1;
		content.append("ctrlcount=2\n");
		content.append("ctrlid_0=36676\n");
		content.append("ctrlvalue_0=").append(code).append("\n");
		content.append("ctrlid_1=").append("36759").append("\n");
		content.append("ctrlvalue_1=").append(limitdateId);
		MiddlewareProxy.request(functionId, REQUEST_LIMITDATE_ID,
				getInstanceId(), content.toString());
	}

	private void submitOrder() {
		// Sends a REQUEST_SUBMIT_ID request under the current functionId. onClick calls this only
		// after the field checks and validatePrice pass.
		String content = buildSubmitParams("");
		if (content != null) {
			MiddlewareProxy.request(functionId, REQUEST_SUBMIT_ID,
					getInstanceId(), content);
		}
	}

	/**
	 * Builds three controls: the code input under 36676, the price under 36677, and the name view
	 * text under 36686. The limitDate argument is not read.
	 */
	private String buildSubmitParams(String limitDate) {
		final StringBuilder builder = new StringBuilder();
		builder.append("ctrlcount=3\n");
		builder.append("ctrlid_0=36676\n");
		builder.append("ctrlvalue_0=").append(stockCodeInput.getText().toString())
				.append("\n");
		builder.append("ctrlid_1=36677\n");
		builder.append("ctrlvalue_1=").append(priceInput.getText().toString())
				.append("\n");
		builder.append("ctrlid_2=36686\n");
		builder.append("ctrlvalue_2=").append(stockNameView.getText());
		return builder.toString();
	}

	@Override
	public void onBackground() {
		super.onBackground();
		// Forwards the pause to the keyboard.
		keyboard.onBackground();
	}

	@Override
	public void onForeground() {
		super.onForeground();
		// Rebuilds the keyboard only when initKeyboard finds it null or without listeners, for
		// example after onRemove.
		initKeyboard();
	}

	@Override
	public void onRemove() {
		super.onRemove();
		keyboard.onRemove();
		// Nulled so that hideSoftKeyboard and handleOnKeyEvent skip it and the next initKeyboard
		// builds a new one.
		keyboard = null;
	}

	@Override
	public void parseRuntimeParam(EQParam p) {
		// Value type 0 carries a String code, which leads to a full reset and a request (message
		// 2). Type 5 carries a menu item, and only an item of type FUNC_CONFIRM_ID switches to
		// confirm mode. Type 21 carries an EQBasicStockInfo whose code is set without a reset
		// (message 10).
		if (p != null && p.getValueType() == 0) {
			final String stockcode = (String) p.getValue();
			final Message m = new Message();
			m.what = 2;
			m.obj = stockcode;
			handler.sendMessage(m);
		} else if (p != null && p.getValueType() == 5) {
			MenuListViewWeituo.MenuItemData item = (MenuListViewWeituo.MenuItemData) p.getValue();
			if (FUNC_CONFIRM_ID == item.type) {
				sendEmptyRequest();
			}
		} else if (p != null && p.getValueType() == 21) {
			Object object = p.getValue();
			if (object instanceof EQBasicStockInfo) {
				this.selectedStock = (EQBasicStockInfo) object;
				final Message m = new Message();
				m.what = 10;
				m.obj = selectedStock.mStockCode;
				handler.sendMessage(m);
			}
		}
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		// Submit checks the fields in order: empty code, then empty price, then a code shorter
		// than MAX_CODE_LENGTH. The first failure is shown in a dialog. For example, code "1234"
		// with price "10" reports the length error, and only input that passes all three goes on
		// to validatePrice.
		if (viewId == R.id.submit) {
			String code = stockCodeInput.getText().toString();
			String price = priceInput.getText().toString();
			String errorMessage = "";
			if (code == null || "".equals(code)) {
				errorMessage = getContext().getResources().getString(
						R.string.rzrq_stockcode_error);
			} else if (price == null || "".equals(price)) {
				errorMessage = getContext().getResources().getString(
						R.string.rzrq_price_error);

			} else if (code.length() < MAX_CODE_LENGTH) {
				errorMessage = getContext().getResources().getString(
						R.string.rzrq_stockcode_length_error);
			}
			if (errorMessage.length() > 0) {
				showMsgDialog(0, errorMessage);
			} else {
				if (validatePrice(price)) {
					submitOrder();
				}
			}
		} else if (viewId == R.id.rzrq_qc_type_spinner) {
			hideSoftKeyboard();
			// The type dialog needs a full six-character code. Otherwise a toast shows for 3000
			// ms.
			if (stockCodeInput.getText().toString().length() == MAX_CODE_LENGTH) {
				showChoiceDialog(view.getId());
			}else{
				String tips = getContext().getResources().getString(R.string.rzrq_drawer_tip_max_code);
				ToastWindow.makeToast(getContext(), tips, 3000, 1).showAndScheduleHide();
			}
		} else if (viewId == R.id.rzrq_qc_limitdate_spinner) {
			hideSoftKeyboard();
			// The limit-date dialog needs selectedLimitDate to be set unless limitDateFlag is
			// 10000. Only resetState and setSelectedLimitDate write that field here.
			if(selectedLimitDate == "" && limitDateFlag != 10000){
				ToastWindow.makeToast(getContext(), "请先选择允许融出期限", 3000, 1).showAndScheduleHide();
			}else{
				showChoiceDialog(view.getId());
			}
		}
	}

	private void sendEmptyRequest() {
		// Routed through the handler so the switch to confirm mode runs on the handler's thread.
		handler.sendEmptyMessage(1);
	}

	/**
	 * The id argument is not read. Every call shows the same notice title with an OK button that
	 * YxDialogDismissListener handles.
	 */
	public void showMsgDialog(int id, String msg) {
		// 弹出错误框
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(getResources().getString(R.string.upgrate_notice));
		builder.setMessage(msg);
		builder.setPositiveButton("确定", new YxDialogDismissListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	// 搜索历史、表格或联想列表中的条目被点击时
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Each source gives a code in its own way. The search log uses the adapter's getNameAt,
		// the base table uses the row's value for id 2102, and the suggestion list uses getCodeAt.
		// All of them end in message 2.
		String stockcode;
		if (parent == searchLogList) {
			if (searchLogAdapter == null) {
				return;
			}
			stockcode = searchLogAdapter.getNameAt(position);
			EQBasicStockInfo si = (EQBasicStockInfo) searchLogAdapter.getItem(position);
			// Picks from the log and from the suggestion list are recorded again, so the history
			// list reloads through recordSearchLog.
			recordSearchLog(si);
		} else if (parent == listview) {
			stockcode = model.getValueById(position, 2102);
		} else {
			if (autoCompleteAdapter == null) {
				return;
			}
			stockcode = autoCompleteAdapter.getCodeAt(position);
			int market = autoCompleteAdapter.getMarketAt(position);
			// Built with empty name fields, holding only the code and the market number turned
			// into a string.
			EQBasicStockInfo si = new EQBasicStockInfo("", stockcode, ""
					+ market);
			recordSearchLog(si);
		}
		sendResultMessage(stockcode, 2);
	}

	@Override
	public boolean hideSoftKeyboard() {
		if (keyboard != null) {
			boolean result = keyboard.hideSoftKeyboard();
			return result;
		}
		return false;
	}

	/**
	 * 获得搜索历史的数据游标
	 * 
	 * @return 搜索历史数据游标
	 */
	public Cursor getSearchLogCursor() {
		return MiddlewareProxy.querySearchLog(10);
	}

	/**
	 * 发送更新页面显示的通知
	 */
	private void sendResultMessage(String code, int msgId) {
		// The keyboard is hidden even when code is null and no message is sent.
		hideSoftKeyboard();
		if (code != null) {
			final Message m = new Message();
			m.what = msgId;
			m.obj = code;
			handler.sendMessage(m);
		}
	}

	/**
	 * Returns true only when the search panel was hidden and had to be shown. handleOnKeyEvent
	 * uses this as its back-key result.
	 */
	private boolean showSearchPanel(boolean smooth) {
		boolean result = false;
		if (searchPanel.getVisibility() == View.GONE) {
			result = true;
			revealPanels(smooth);
		}
		return result;
	}

	/**
	 * 隐藏结果，显示输入
	 */
	private void revealPanels(boolean smooth) {
		// The search panel appears at once. The result panel (contentLayout) is only animated, and
		// YxAnimationEndListener receives it with the smooth flag for when the slide ends.
		searchPanel.setVisibility(View.VISIBLE);
		stockNameView.setVisibility(View.VISIBLE);
		LinearLayout contenView = (LinearLayout) findViewById(R.id.contentLayout);
		if (contenView.getVisibility() == View.VISIBLE) {
			slideAnimation
					.setAnimationListener(new YxAnimationEndListener(this,
							contenView, smooth));
			contenView.startAnimation(slideAnimation);
		}

	}

	private void recordSearchLog(EQBasicStockInfo si) {
		if (si != null) {
			// After recording, the history list gets a fresh cursor so the new entry shows.
			MiddlewareProxy.recordSearchLog(si);
			Cursor cursor = getSearchLogCursor();
			searchLogAdapter.changeCursor(cursor);
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	@Override
	public String getNoDataTipStr() {
		return getResources().getString(R.string.rqrq_no_data_tip_str);
	}

	@Override
	public void handleAlertMessage(StuffCtrlStruct reply) {
		if (reply != null) {
			// Each control's content is split on "\n" and the second part is used. For example,
			// "x\n123456" sets the code to 123456. A one-part value or the literal "null" leaves
			// the code input unchanged.
			stockCode = reply.getCtrlContent(36676);
			if (stockCode != null) {
				String[] parts = stockCode.split("\n");
				if (parts.length > 1) {
					stockCode = parts[1];
					if (stockCode != null && !"null".equals(stockCode)) {
						stockCodeInput.setText(stockCode);
					}
				}
			}
			// Unlike the other controls, a one-part value here is used whole as the name. Only
			// null or "null" is skipped.
			String langjinglv = reply.getCtrlContent(36686);
			if (langjinglv != null) {
				String[] parts = langjinglv.split("\n");
				if (parts.length > 1) {
					langjinglv = parts[1];
				}
				if (langjinglv != null && !"null".equals(langjinglv)) {
					if (stockNameView != null) {
						stockNameView.setText(langjinglv);
					}
				}
			}

			// Controls 36620 and 36758 fill the first and second info views, using the same
			// second-part rule as the code.
			String infoView = reply.getCtrlContent(36620);
			if (infoView != null) {
				String[] parts = infoView.split("\n");
				if (parts.length > 1) {
					infoView = parts[1];
					if (infoView != null && !"null".equals(infoView)) {
						firstInfoView.setText(infoView);
					}
				}
			}

			infoView = reply.getCtrlContent(36758);
			if (infoView != null) {
				String[] parts = infoView.split("\n");
				if (parts.length > 1) {
					infoView = parts[1];
					if (infoView != null && !"null".equals(infoView)) {
						secondInfoView.setText(infoView);
					}
				}
			}
		}
	}

	@Override
	public void handleTipsMessage(StuffTextStruct errorData) {
		// Error 3016 shows a confirm dialog and leaves the form as it is. Any other id clears the
		// form (message 4) and shows the caption and content in an error dialog.
		final int errorId = errorData.getId();
		switch (errorId) {
		case 3016:
			showDialog(errorData);
			break;
		default:
			handler.sendEmptyMessage(4);
			// Stored in fields because YxErrorDialogTask reads them later through getDialogTitle
			// and getDialogMessage, not from refreshDisplay's arguments.
			dialogTitle = errorData.getCaption();
			dialogMessage = errorData.getContent();
			refreshDisplay(dialogTitle, dialogMessage);
			break;
		}
	}

	private void refreshDisplay(String dialogTitle, String dialogMessage) {
		post(new YxErrorDialogTask(this));
	}

	/**
	 * Show the Dialog
	 * 
	 * @param errorData
	 */
	public void showDialog(StuffTextStruct errorData) {
		// 获取错误对话框的标题和内容
		String title = errorData.getCaption();
		String errorMsg = errorData.getContent();
		// Skipped only when both caption and content are null.
		if (title != null || errorMsg != null) {
			post(new YxConfirmDialogTask(this, title, errorMsg));
		}
	}

	/**
	 * Validate the price first before request data
	 */
	private boolean validatePrice(String price) {
		// Only the position and count of '.' are checked. For example, ".5" fails on the leading
		// point, "1.2.3" fails when the second point raises pointIndex to 2, and "12.5" returns
		// true. On failure a dialog is shown and false is returned.
		if (price == null || "".equals(price)) {
			showMsgDialog(0, getResources().getString(R.string.rqrq_price_tip));
		} else {
			StringBuffer sb = new StringBuffer();
			boolean hasError = false;
			int pointIndex = 0;
			for (int i = 0; i < price.length(); i++) {
				if (price.charAt(i) == '.') {
					if (i == 0) {
						sb.append(getResources().getString(R.string.price_error_first_point));
						hasError = true;
						break;
					} else {
						pointIndex++;
					}
				}
				if (pointIndex > 1) {
					sb.append(getResources().getString(R.string.price_error_point));
					hasError = true;
					break;
				}
			}
			if (hasError) {
				showMsgDialog(0, sb.toString());
			} else {
				return true;
			}
		}
		return false;
	}

	private void initKeyboard() {
		// Builds a new keyboard only when none exists or the current one has lost its listeners.
		// The code input is registered with type 0 and the price input with type 3, and the
		// keyboard is then tied to the current page.
		if (keyboard == null || !keyboard.isListenersExist()) {
			keyboard = new HexinCommonSoftKeyboard(getContext());
			HexinCommonSoftKeyboard.HexinEditTextHolder stockcodeField = new HexinCommonSoftKeyboard.HexinEditTextHolder(
					stockCodeInput, 0);
			keyboard.registeEditToKeyboard(stockcodeField);
			HexinCommonSoftKeyboard.HexinEditTextHolder priceField = new HexinCommonSoftKeyboard.HexinEditTextHolder(
					priceInput, 3);
			keyboard.registeEditToKeyboard(priceField);
			YxEventListener listener = new YxEventListener(this);
			keyboard.registeHexinEditAndSoftKeyboardListener(listener);
			MiddlewareProxy
					.registeHexinKeyboardToCurrentPage(keyboard);
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent v) {
		int action = v.getAction();
		// Focus is requested on touch so handleOnFocusChangeEvent runs and switches panels.
		if (view == stockCodeInput) {
			stockCodeInput.requestFocus();
		}
		// Scrolling the history list hides the keyboard. Returning false lets the views handle the
		// touch as usual.
		if (view == searchLogList && MotionEvent.ACTION_MOVE == action) {
			hideSoftKeyboard();
		}
		return false;
	}

	public void handleOnFocusChangeEvent(View view, boolean hasFocus) {
		// Focusing the code input hides the search panel and name and shows the result panel. A
		// code of six or more characters is fully selected, so typing replaces it.
		if (hasFocus && view == stockCodeInput) {
			searchPanel.setVisibility(View.GONE);
			stockNameView.setVisibility(View.GONE);
			resultPanel.setVisibility(View.VISIBLE);
			if (stockCodeInput.getText().toString().length() >= MAX_CODE_LENGTH) {
				stockCodeInput.selectAll();
			}
		}

	}

	public boolean handleOnKeyEvent(View view, int keyCode, KeyEvent event) {
		boolean result = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// On back, the result is overwritten by keyboard.hideSoftKeyboard(). While the code field is being
			// edited, it is overwritten again by whether the search panel had to be re-shown.
			result = super.onKeyDown(keyCode, event);
			if (keyCode == KeyEvent.KEYCODE_BACK && keyboard != null) {
				result = keyboard.hideSoftKeyboard();
				if (keyboard.getCurrentEditText() == stockCodeInput) {
					result = showSearchPanel(false);
				}
			}
		}
		return result;		
	}

	public void handleOnImeActionEvent(int actionId, View view) {
		if (stockCodeInput != null) {
			// The IME action id configured on the code input decides, not the actionId argument.
			// The message is sent only for a code that EQUtils.checkStockCode accepts.
			int imeActionId = stockCodeInput.getImeActionId();
			if (imeActionId == 7) {
				String stockcode = stockCodeInput.getText().toString();
				if (EQUtils.checkStockCode(stockcode)) {
					final Message m = new Message();
					m.what = 3;
					m.obj = stockcode;
					handler.sendMessage(m);
				}
			}
		}
	}

	/**
	 * 弹出类型或期限的选择框
	 */
	public void showChoiceDialog(int type) {
		// The type spinner opens the multi-choice task. The limit-date spinner opens the
		// single-choice task only when limitDateNames is loaded; otherwise nothing opens.
		if (type == R.id.rzrq_qc_type_spinner) {
			post(new YxMultiChoiceTask(this));
		} else if (type == R.id.rzrq_qc_limitdate_spinner
				&& limitDateNames != null) {
			post(new YxSingleChoiceTask(this));
		}
	}

	/**
	 * resetCode false keeps the typed code, as message 3 needs. Every other field, the choice
	 * buttons, the selected date and all ticks are cleared, even the ticks that initViews set when
	 * limitDateFlag is 10000.
	 */
	private void resetState(boolean resetCode) {
		if (resetCode) {
			stockCodeInput.setText("");
		}
		priceInput.setText("");
		stockNameView.setText("证券名称");
		firstInfoView.setText("");
		secondInfoView.setText("");
		limitDateIndex = -1;
		limitDateButton.setText("");
		// With flag 0, the names are dropped so the limit-date dialog stays closed until new names
		// are set. With flag 10000, the type lists stay in place.
		if (limitDateFlag == 0) {
			limitDateNames = null;
		}
		typeButton.setText("");
		selectedLimitDate = "";
		for (int i = 0; i < limitDateSelected.length; i++) {
			limitDateSelected[i] = false;
		}

	}

	/**
	 * Without a ready account the page asks the user to log in first.
	 */
	private void handleAccountNotReady() {
		// The toast is posted to the view's thread, and the frame switch is handed to
		// MiddlewareProxy as a non-UI-thread action.
		post(new Runnable() {
			@Override
			public void run() {
				HXToast.makeText(getContext(), getContext().getResources().getString(R.string.login_first),
						4000, 1).show();
			}
		});
		EQGotoFrameAction action = new EQGotoFrameAction(0, 2602);
		action.setRuningInUIThread(false);
		MiddlewareProxy.executorAction(action);
	}

	// Accessors for the page's listener and task classes, which live outside this class.
	public static AutoCompleteTextView getStockCodeInput(RzrqJcYxWeituo w) { return w.stockCodeInput; }
	public static EditText getPriceInput(RzrqJcYxWeituo w) { return w.priceInput; }
	public static TextView getStockNameView(RzrqJcYxWeituo w) { return w.stockNameView; }
	public static TextView getSecondInfoView(RzrqJcYxWeituo w) { return w.secondInfoView; }
	public static LinearLayout getSearchPanel(RzrqJcYxWeituo w) { return w.searchPanel; }
	public static LinearLayout getResultPanel(RzrqJcYxWeituo w) { return w.resultPanel; }
	public static Button getTypeButton(RzrqJcYxWeituo w) { return w.typeButton; }
	public static Button getLimitDateButton(RzrqJcYxWeituo w) { return w.limitDateButton; }
	public static String[] getTypeNames(RzrqJcYxWeituo w) { return w.typeNames; }
	public static int[] getTypeValues(RzrqJcYxWeituo w) { return w.typeValues; }
	/**
	 * Static getters and setters for the limit-date lists act on the state that all instances
	 * share, not on one page.
	 */
	public static String[] getLimitDateNames() { return limitDateNames; }
	public static void setLimitDateNames(String[] names) { limitDateNames = names; }
	public static int[] getLimitDateValues() { return limitDateValues; }
	public static void setLimitDateValues(int[] values) { limitDateValues = values; }
	public static int getLimitDateIndex(RzrqJcYxWeituo w) { return w.limitDateIndex; }
	public static void setLimitDateIndex(RzrqJcYxWeituo w, int index) { w.limitDateIndex = index; }
	public static boolean[] getLimitDateSelected(RzrqJcYxWeituo w) { return w.limitDateSelected; }
	/**
	 * Replaces the array reference itself, so earlier results from getLimitDateSelected no longer
	 * point to the page's array.
	 */
	public static void setLimitDateSelected(RzrqJcYxWeituo w, boolean[] selected) { w.limitDateSelected = selected; }
	public static String getSelectedLimitDate(RzrqJcYxWeituo w) { return w.selectedLimitDate; }
	public static void setSelectedLimitDate(RzrqJcYxWeituo w, String date) { w.selectedLimitDate = date; }
	public static ChoiceDialogListener getChoiceListener(RzrqJcYxWeituo w) { return w.choiceListener; }
	public static String getDialogTitle(RzrqJcYxWeituo w) { return w.dialogTitle; }
	public static String getDialogMessage(RzrqJcYxWeituo w) { return w.dialogMessage; }
	public static int getFunctionId(RzrqJcYxWeituo w) { return w.functionId; }
	public static boolean isPendingRefresh(RzrqJcYxWeituo w) { return w.pendingRefresh; }
	public static void setPendingRefresh(RzrqJcYxWeituo w, boolean pending) { w.pendingRefresh = pending; }
	public static void setPendingKeyword(RzrqJcYxWeituo w, String keyword) { w.pendingKeyword = keyword; }
	public static void setClearNameFlag(RzrqJcYxWeituo w, boolean flag) { w.clearNameFlag = flag; }
	/**
	 * Hides the keyboard and, for a non-null code, posts message msgId with that code to the
	 * handler.
	 */
	public static void relayResult(RzrqJcYxWeituo w, String code, int msgId) { w.sendResultMessage(code, msgId); }
	public static MessageHandler getHandler(RzrqJcYxWeituo w) { return w.handler; }
}
