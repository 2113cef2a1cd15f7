/*
 * Form for entering and sending declarations for a stock: a five-character stock code, an
 * operation type, a behaviour code, an amount and, when enabled, a serial number. When a code
 * reaches five characters, the behaviour codes for that stock and operation type are requested
 * through MiddlewareProxy. Replies reach receive() and are posted to MyHandler, which fills the
 * code list, shows alerts or opens the confirm dialog on the handler's thread. Three mode buttons
 * set declareTypeValue, which decides whether the amount is required and is sent in the submit
 * request. Submitting validates the inputs, formats REQUEST_STR and locks the confirm button until
 * a dialog ends; OK in the confirm dialog sends the confirm request and resets the form.
 */
package com.evtanix.android.weituo.component.hkstock;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.HexinSpinnerExpandView;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

/**
 * Acts as the click listener for the mode buttons, the two selector layouts and the confirm
 * button, and as the item listener for both popup lists, which tell themselves apart by
 * spinnerType.
 */
public class ComBehaviourDeclare extends RelativeLayout
		implements Component, ComponentContainer, View.OnClickListener, NetWorkClinet,View.OnTouchListener,
		PopupWindow.OnDismissListener, HexinSpinnerExpandView.IHexinSpinnerExpandListOnItemClickLister {

	private EditText stockCodeEt;// 股票代码
	private TextView stockNameTv;// 股票名称
	private Button declareTypeLeftBtn;// 申报委托
	private Button declareTypeMiddBtn;// 撤销委托
	private Button declareTypeRightBtn;// 行为查询
	private EditText sbslEt;// 申报数量
	private Button confirmBtn;// 确认委托Btn
	
	/**
	 * Read in init from R.array.ggt_ywlx_id and indexed by mSelectedOperatTypeIndex in parallel
	 * with mOperatTypeStr, so both arrays need an entry for every index the operation-type popup
	 * can return; the chosen value is sent as ctrlvalue_1.
	 */
	private int[] ggtywlx;//业务类型

	// 申报委托-标志
	private final static int DECLARE_TYPE_VALUE_DECLARE = 0;
	// 撤销委托-标志
	private final static int DECLARE_TYPE_VALUE_CALL_OFF = 1;
	// 行为查询-标志
	private final static int DECLARE_TYPE_VALUE_QUERY = 2;
	// 申报方式 0：申报委托；1：撤销委托；2：行为查询
	private int declareTypeValue = DECLARE_TYPE_VALUE_DECLARE;
	
	/**股票代码输入满5位时是否触发行为编码查询*/
	private boolean  enlager = true;

	// 业务类型对应中文字符
	private String[] mOperatTypeStr = null;
	// 当前选中的业务类型的Index
	private int mSelectedOperatTypeIndex = 0;

	/**
	 * Created last in init; every handleMessage call, including those from the stock-code watcher
	 * and receive(), posts through it.
	 */
	private MyHandler mHandler;

	/**
	 * The what codes that MyHandler switches on; any other value is ignored by its default branch.
	 */
	private final static int HANDLER_STOCKCODE_SEARCH = 0;
	private final static int HANDLER_TABLE_UPDATE = 1;
	private final static int HANDLER_CLEAR_DATA = 3;

	private final static int HANDLER_SHOW_ALERTDIALOG = 4;

	private final static int HANDLER_SHOW_CONFIRM_DIALOG = 5;

	/**
	 * Frame id for all three MiddlewareProxy.request calls; the PAGE_ID constants below choose
	 * which request is sent.
	 */
	private final static int FIRAME_ID = 2604;

	private final static int PAGE_ID_BEHAV_CODE_QUERY = 21620;

	private final static int PAGE_ID_DECLAER_SUBMIT = 21621;

	private final static int PAGE_ID_DECLARE_CONFIRM = 21622;

	// 运行时传参
	private HKTPQueryList.ParamBean mParamBean;

	//确认窗口的MSGID
	private final static int RETURN_CONFIRM_MSG = 3016;

	// 股票名称id.
	private static final int STOCKNAME_ID = 2103;

	// 行为编码类型Layout
	private RelativeLayout mBehavodeLayout;

	// 行为编码类型TextView
	private EditText mBehavodeTV;

	// 操作类型Layout
	private RelativeLayout mOperatTypeLayout;

	// 操作类型TextView
	private TextView mOperatTypeTV;

	// 操作类型Arrow
	private ImageView mOperatTypeImageArrowType;

	// 行为编码类型Arrow
	private ImageView mBehavodeImageArrowType;

	// 是否开启 is_jinzheng_u 配置
	private boolean is_jzu;

	// 下拉选择PopWindow
	private PopupWindow popupWindow;

	// 行为编码数组
	private String[] mBehavodeStr = null;

	// 当前选中的行为编码的Index
	private int mSelectedBehavodeIndex = -1;

	private HexinSpinnerExpandView hexinSpinnerExpandView;
	
	private Button btnQuery;
	
	//判断业务编号Layout 是否可点击,默认不可点击
	private boolean behavodeLayoutClickable = false;
	
	/**
	 * Six control id/value pairs filled by String.format in this order: stock code, business type
	 * from ggtywlx, declareTypeValue, behaviour code text, amount, serial number. For example code
	 * "00700", type 5, mode 0, code "X1", amount "100.0" and an empty serial give
	 * ctrlvalue_0=00700 up to an empty ctrlvalue_5.
	 */
	private final static String REQUEST_STR = "ctrlcount=6\nctrlid_0=2102"
												+ "\nctrlvalue_0=%s\nctrlid_1=34826\nctrlvalue_1=%s\nctrlid_2=34827\nctrlvalue_2=%s\nctrlid_3=34828\nctrlvalue_3=%s"
												+"\nctrlid_4="
												+ RETURN_CONFIRM_MSG
												+ "\nctrlvalue_4=%s"
												+"\nctrlid_5=2945"
												+"\nctrlvalue_5=%s";
	
	
	//添加序列号 输入框
	private EditText serialNumberEt;// 序列号
	//开关，控制序列号是否显示 默认不显示
	private boolean isShowSerialLay;
	/**
	 * The serial divider and row are shown only in call-off mode and only when isShowSerialLay is
	 * true; the other two modes hide them.
	 */
	private TextView serialDivider;
	private LinearLayout serialLay;

	public ComBehaviourDeclare(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ComBehaviourDeclare(Context context) {
		super(context);
	}

	/**
	 * init must run before initTheme, because initTheme colours fields such as stockCodeEt,
	 * mOperatTypeTV and confirmBtn that init looks up.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
		initTheme();
	}

	/**
	 * Applies theme colours and backgrounds to the form; it only changes appearance and keeps no
	 * state.
	 */
	private void initTheme() {
		setBackgroundColor(
				ThemeManager.getColor(getContext(), R.color.global_bg));
		findViewById(R.id.rect).setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_round_rectangle_normal));
		((TextView) findViewById(R.id.stockName)).setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		stockCodeEt.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		stockNameTv.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		((TextView) findViewById(R.id.ywlx_type)).setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		mOperatTypeTV.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		((TextView) findViewById(R.id.sblx_tv)).setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		((TextView) findViewById(R.id.bank_password)).setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		((TextView) findViewById(R.id.ywlsh_tv)).setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		((TextView) findViewById(R.id.sbsl_type)).setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		confirmBtn.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.yyb_map_btn_background));
		ThemeManager.setTextDarkColorIn(mBehavodeTV);
		ThemeManager.setTextDarkColorIn(sbslEt);
}

	/**
	 * Looks up every view, wires listeners, loads the operation-type labels and ids, reads the
	 * feature properties and creates mHandler.
	 */
	private void init() {
		Resources resources = getContext().getResources();
		stockCodeEt = (EditText) findViewById(R.id.stock_code_et);
		sbslEt = (EditText) findViewById(R.id.amount_et);
		stockNameTv = (TextView) findViewById(R.id.stock_name_et);
		declareTypeLeftBtn = (Button) findViewById(R.id.shenbao_btn);
		declareTypeLeftBtn.setOnClickListener(this);
		declareTypeMiddBtn = (Button) findViewById(R.id.chexiao_btn);
		declareTypeMiddBtn.setOnClickListener(this);
		// A property value of 10000 hides the call-off button; any other value leaves it shown.
		if(MiddlewareProxy.getFunctionManager().getProperty("is_hide_gsxhsb_cx", 0) == 10000){
			declareTypeMiddBtn.setVisibility(View.GONE);
		}
		declareTypeRightBtn = (Button) findViewById(R.id.query_btn);
		declareTypeRightBtn.setOnClickListener(this);
		confirmBtn = (Button) findViewById(R.id.button_confirm);
		confirmBtn.setOnClickListener(this);

		mOperatTypeLayout = (RelativeLayout) findViewById(R.id.operat_type_layout);
		mOperatTypeLayout.setOnClickListener(this);
		mOperatTypeLayout.setOnTouchListener(this);
		mOperatTypeTV = (TextView) findViewById(R.id.operat_type_tv);
		mOperatTypeImageArrowType = (ImageView) findViewById(R.id.arrow_image);
		// Labels shown in the operation-type popup; the popup position indexes both this array and
		// ggtywlx.
		mOperatTypeStr = getContext().getResources().getStringArray(
				R.array.ggt_weituo_behav_declare_type);
		
		ggtywlx = resources.getIntArray(R.array.ggt_ywlx_id);

		mBehavodeLayout = (RelativeLayout) findViewById(R.id.behav_code_layout);
		mBehavodeLayout.setOnClickListener(this);
		mBehavodeLayout.setOnTouchListener(this);
		mBehavodeTV = (EditText) findViewById(R.id.behav_code_tv);
	
		mBehavodeImageArrowType = (ImageView) findViewById(R.id.arrow_image_2);
		// With the value 0, the code lookup runs automatically. Otherwise it is not set up.
		if(MiddlewareProxy.getFunctionManager().getProperty("is_ggtgsxwsb_req", 0) == 0){
			
			stockCodeEt.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					// enlager works as a latch: reaching exactly five characters fires one lookup
					// and closes it, and only a length of 2 to 4 reopens it. Typing "0070" then
					// "00700" searches once; pasting a new five-character code over an old one
					// leaves the length at 5 and does not search again.
					if(stockCodeEt.getText()!=null){
						String stockCode = stockCodeEt.getText().toString();
						if(stockCode.length() < 5 && stockCode.length()>1){
							// Once codes have loaded, shortening the code to 2–4 characters posts
							// clearData, which also empties the stock code field itself.
							if (behavodeLayoutClickable) {
								handleMessage(null, HANDLER_CLEAR_DATA);//清空
							}
							enlager = true;
						}
						if(stockCode.length() == 5 && enlager == true){
							enlager = false;
							handleMessage(stockCode, HANDLER_STOCKCODE_SEARCH);
						}
					}				
				}
			});
		}
		//序列号 相关
		serialDivider  = (TextView) findViewById(R.id.serial_div);
		//序列号 输入框 布局
		serialLay  = (LinearLayout) findViewById(R.id.serial_lay);
		//序列号 输入框
		serialNumberEt = (EditText) findViewById(R.id.serial_number);
		// 10000 turns on the serial number row for call-off mode; any other value keeps it off.
		int is_ggt_gsxwsb_show_serial_number = MiddlewareProxy.getFunctionManager().getProperty("is_ggt_gsxwsb_show_serial_number", 0);
		if (is_ggt_gsxwsb_show_serial_number == 10000) {
			isShowSerialLay = true;
		}else{
			isShowSerialLay = false;
		}
		// A Handler built with no Looper argument binds to the thread running onFinishInflate, so
		// all MyHandler work happens there.
		mHandler = new MyHandler();
	}

	/**
	 * A null obj sends an empty message, so msg.obj arrives null; for an alert that null becomes
	 * an empty dialog text in showAlertDialog.
	 */
	private void handleMessage(Object obj, int msgId) {
		if (obj != null) {
			Message msg = new Message();
			msg.what = msgId;
			msg.obj = obj;
			mHandler.sendMessage(msg);
		} else {
			mHandler.sendEmptyMessage(msgId);
		}
	}

	/**
	 * Text replies are split by id in handleTextData; table replies are passed whole to MyHandler;
	 * other types and null are ignored.
	 */
	@Override
	public void receive(StuffBaseStruct stuffBaseStruct) {
		if (stuffBaseStruct != null) {
			if (stuffBaseStruct instanceof StuffTextStruct) {
				handleTextData((StuffTextStruct) stuffBaseStruct);

			} else if (stuffBaseStruct instanceof StuffTableStruct) {
				StuffTableStruct tableStuff = (StuffTableStruct) stuffBaseStruct;
				handleMessage(tableStuff, HANDLER_TABLE_UPDATE);
			}
		}
	}

	/**
	 * Runs from MyHandler. The first column of the table becomes the behaviour-code list; the
	 * first code is shown, then replaced by the one equal to mParamBean.additionParam if any.
	 * Example: rows "A","B","C" with additionParam "B" show "B". Submit reads the text view, so
	 * the shown code is what is sent.
	 */
	private void handleTableData(StuffTableStruct tableStuff) {
		Object extData = tableStuff.getExtData(STOCKNAME_ID);
		if (extData instanceof String) {
			stockNameTv.setText(((String) extData));
		}
		int row = tableStuff.getRow();
		int[] tableHeadId = tableStuff.getTableHeadId();
		// With no column ids the list stays null, as queryBehavCode left it, and the code selector
		// stays locked.
		if (tableHeadId == null) {
			return;
		}
		
		if (row > 0 && tableHeadId.length > 0) {
			mBehavodeStr = new String[row];
			String[] data = tableStuff.getData(tableHeadId[0]);
			if (data != null) {
				for (int i = 0; i < row; i++) {
					mBehavodeStr[i] = data[i];
				}
			}

			mSelectedBehavodeIndex = 0;
			mBehavodeTV.setText(mBehavodeStr[mSelectedBehavodeIndex]);
			if (mParamBean != null && mBehavodeStr!=null && mBehavodeStr.length>0) {
				for (int i = 0; i < mBehavodeStr.length; i++) {
					if (mBehavodeStr[i].equals(mParamBean.additionParam)) {
						mBehavodeTV.setText(mBehavodeStr[i]);
						break;
					}
				}
				
			}
		}
		// The code selector opens only once a non-empty list has loaded; clearData closes it
		// again.
		if (mBehavodeStr!=null && mBehavodeStr.length>0) {//行为编码数组有数据，则可点击
			behavodeLayoutClickable = true;
		}
	}
	
	/**
	 * Only replies with id RETURN_CONFIRM_MSG open the confirm dialog, with the whole struct;
	 * every other text reply shows its content in an alert, which also unlocks the confirm button.
	 */
	private void handleTextData(StuffTextStruct msg) {
		if (msg.getId() != RETURN_CONFIRM_MSG) {
			handleMessage(msg.getContent(), HANDLER_SHOW_ALERTDIALOG);
		}else
		{
			handleMessage(msg, HANDLER_SHOW_CONFIRM_DIALOG);
		}
	}

	/**
	 * Opens the two-button confirm dialog; nothing is shown when the caption or content is null or
	 * the id is neither 3016 nor 3020. The server's content is the dialog body under a fixed
	 * title.
	 */
	private void createDialog(StuffTextStruct msg) {
		if (msg == null) {
			return;
		}
		final int id = msg.getId();
		String title = msg.getCaption();
		String content = msg.getContent();
		if (title == null|| content == null) {
			return;
		}
		
		if(id != 3016 && id != 3020){
			return;
		}
		String showContent = content;
		String lButton = getResources().getString(R.string.label_ok_key);
		String rButton = getResources().getString(R.string.button_cancel);
		String showTitle = getResources().getString(R.string.behav_declare_confirm_dialog_title);

		final Dialog dialog = DialogFactory.getTwoBtnDialog(getContext(), showTitle, showContent, rButton, lButton);

		Button confirmButton = (Button)dialog.findViewById(R.id.ok_btn);
		confirmButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// OK sends an empty request body to PAGE_ID_DECLARE_CONFIRM under this component's
				// queue id, then resets the whole form before closing.
				confirmBtn.setClickable(true);
				int instanceId = getInstanceId();
				MiddlewareProxy.request(FIRAME_ID, PAGE_ID_DECLARE_CONFIRM, instanceId, "");			
				
				//委托确定后清空所有选项信息
				clearData();
				
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		Button cancelButton = (Button)dialog.findViewById(R.id.cancel_btn);
		cancelButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
				confirmBtn.setClickable(true);
			}
		});
		// Covers closings that use neither button, such as the back key, so the confirm button is
		// unlocked however the dialog ends.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				if(confirmBtn!=null){
					confirmBtn.setClickable(true);
				}
			}
		});
		dialog.show();
	}

	/**
	 * 弹出提示框
	 * 
	 * @param msg 提示内容
	 */
	private void showAlertDialog(final String msg) {
		// A null message shows an empty body; the title is fixed and the single button only closes
		// the dialog.
		String showContent = "";
		String okButton = getResources().getString(R.string.button_ok);
		if (msg != null) {
			showContent = msg.toString();
		}
		final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), "提示",
				showContent, okButton);
		Button confirmButton = (Button)dialog.findViewById(R.id.ok_btn);
		confirmButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}

	/**
	 * Dispatches the what codes posted by handleMessage; as an inner class it reaches the form's
	 * fields and methods directly.
	 */
	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case HANDLER_STOCKCODE_SEARCH:
				queryBehavCode();
				break;

			case HANDLER_TABLE_UPDATE:
				if (msg.obj instanceof StuffTableStruct) {
					handleTableData((StuffTableStruct) msg.obj);
				}
				break;
			case HANDLER_CLEAR_DATA:
				clearData();
				break;
			// Both validation failures and server text replies come here, so each ends a submit
			// attempt by unlocking the confirm button.
			case HANDLER_SHOW_ALERTDIALOG:
				confirmBtn.setClickable(true);
				String content = (String) msg.obj;
				showAlertDialog(content);
				break;

			case HANDLER_SHOW_CONFIRM_DIALOG:
				createDialog((StuffTextStruct) msg.obj);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 查询行为编码
	 */
	private void queryBehavCode() {
		// The list and index are reset before the length check, so even a call that returns early
		// leaves no stale codes to pick.
		mBehavodeStr = null;
		mSelectedBehavodeIndex=-1;
		String stockCode = stockCodeEt.getText().toString();
		if (stockCode == null || stockCode.length() != 5) {
			return;
		}
		mBehavodeTV.setText("");//查询时清空行为编码
		int instanceId = getInstanceId();

		// The request carries the stock code and the business type at the current operation-type
		// index, e.g. "00700" with type 5 gives ctrlvalue_0=00700 and ctrlvalue_1=5.
		int ywlx = ggtywlx[mSelectedOperatTypeIndex];
		MiddlewareProxy.request(FIRAME_ID, PAGE_ID_BEHAV_CODE_QUERY,
				instanceId, "ctrlcount=2\nctrlid_0=2102"
						+ "\nctrlvalue_0=" + stockCode
						+ "\nctrlid_1=34826\nctrlvalue_1="+ ywlx);
	}

	/**
	 * 提交委托
	 */
	private void sumitDeclareRequest() {
		// Checks run nested in order: code present, code exactly five characters, behaviour code
		// present, then, outside query mode, amount present and numeric; only the first failure is
		// reported.
		String stockCode = stockCodeEt.getText().toString();

		String behavCode = mBehavodeTV.getText().toString();

		String amount = sbslEt.getText().toString();

		String errorMsg = null;
		boolean checkFail = false;
		if (stockCode != null && !"".equals(stockCode)) {
			if (stockCode.length() != 5) {
				checkFail = true;
				errorMsg = getContext().getResources().getString(
						R.string.stock_code_input_error);
			} else {
				if (behavCode == null || "".equals(behavCode)) {
					checkFail = true;
					errorMsg = getContext().getResources().getString(
							R.string.behav_code_input_error);
				} else {
					if (declareTypeValue != DECLARE_TYPE_VALUE_QUERY) {
						if (amount == null || "".equals(amount)) {
							checkFail = true;
							errorMsg = getContext().getResources().getString(
									R.string.declare_amount_input_error);
						} else {
							try {
								// Round-trips through float so the sent text is Float.toString
								// output: "7.1" stays "7.1", "100" becomes "100.0", and values of
								// ten million or more take E notation, e.g. "12345678" becomes
								// "1.2345678E7".
								float count = Float.parseFloat(amount);
								amount = count + "";// 兼容输入7.1的情况
							} catch (NumberFormatException e) {
								checkFail = true;
								errorMsg = getContext().getResources()
										.getString(
												R.string.declare_amount_input_error);
							}

						}
					} else if (declareTypeValue == DECLARE_TYPE_VALUE_QUERY) {
						// Query mode sends an empty amount whatever the field holds.
						amount = "";
					}
				}
			}
		} else {
			checkFail = true;
			errorMsg = getContext().getResources().getString(
					R.string.stock_code_input_first);

		}
		if (checkFail) {
			handleMessage(errorMsg, HANDLER_SHOW_ALERTDIALOG);
			return;
		}
 		int instanceId = getInstanceId();
 		
 		//序列号 编辑框的内容
 		String pmname_value = serialNumberEt.getText().toString();
 		
 		// Disabled until the confirm dialog is closed by OK, cancel or dismiss, or an alert is
 		// shown. Each of these sets it clickable again, so a second tap cannot send a duplicate submit.
 		confirmBtn.setClickable(false);
		// The serial number is always sent, even when its row is hidden; it is then whatever the
		// field last held, often empty after clearData.
		String request = String.format(REQUEST_STR, stockCode, ggtywlx[mSelectedOperatTypeIndex],declareTypeValue,behavCode, amount,pmname_value);

		MiddlewareProxy.request(FIRAME_ID, PAGE_ID_DECLAER_SUBMIT, instanceId,
				request);
	}

	/**
	 * Returns this component's queue id, or -1 when QueueFullException is thrown; callers pass the
	 * -1 on to the request unchanged.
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
	 * Each mode button sets declareTypeValue, marks itself pressed, enables or greys the amount
	 * field, sets the serial row and the title button text, and clears the shown behaviour code
	 * while keeping the loaded list for reselection.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.operat_type_layout) {
			if (mOperatTypeStr != null && mOperatTypeStr.length > 0) {
				showOPTypeSelectWindow();
			}

		} else if (v.getId() == R.id.behav_code_layout) {
			if (behavodeLayoutClickable) {//行为编码请求成功并且有值的情况下才可以点击行为编码选择框
				if (mBehavodeStr != null && mBehavodeStr.length>0) {
					showBehavCodeSelectWindow();
				}
			}
		} else if (v.getId() == R.id.shenbao_btn) {
			declareTypeValue = DECLARE_TYPE_VALUE_DECLARE;
			declareTypeLeftBtn
					.setBackgroundResource(R.drawable.blue_btn_left_pressed);
			declareTypeMiddBtn
					.setBackgroundResource(R.drawable.blue_btn_midd_normal);
			declareTypeRightBtn
					.setBackgroundResource(R.drawable.blue_btn_right_normal);
			sbslEt.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
			sbslEt.setTextColor(getContext().getResources().getColor(R.color.text_dark_color));
			sbslEt.setEnabled(true);
			//隐藏序列号输入框
			serialDivider.setVisibility(View.GONE);
			serialLay.setVisibility(View.GONE);
			//申报委托时 顶部按钮 [公司行为信息]
			btnQuery.setText(is_jzu ? "通知信息" : "公司行为信息");
			mBehavodeTV.setText("");
		} else if (v.getId() == R.id.chexiao_btn) {
			declareTypeValue = DECLARE_TYPE_VALUE_CALL_OFF;
			declareTypeLeftBtn
					.setBackgroundResource(R.drawable.blue_btn_left_normal);
			declareTypeMiddBtn
					.setBackgroundResource(R.drawable.blue_btn_midd_pressed);
			declareTypeRightBtn
					.setBackgroundResource(R.drawable.blue_btn_right_normal);
			sbslEt.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
			sbslEt.setTextColor(getContext().getResources().getColor(R.color.text_dark_color));
			sbslEt.setEnabled(true);
			//判断是否 显示 序列号
			if(isShowSerialLay){
				serialDivider.setVisibility(View.VISIBLE);
				serialLay.setVisibility(View.VISIBLE);
				//撤销委托时 修改顶部按钮文字
				btnQuery.setText(getResources().getString(R.string.ggt_gsxwsb_chexiao_right_title));
			}
			mBehavodeTV.setText("");
		} else if (v.getId() == R.id.query_btn) {
			declareTypeValue = DECLARE_TYPE_VALUE_QUERY;
			declareTypeLeftBtn
					.setBackgroundResource(R.drawable.blue_btn_left_normal);
			declareTypeMiddBtn
					.setBackgroundResource(R.drawable.blue_btn_midd_normal);
			declareTypeRightBtn
					.setBackgroundResource(R.drawable.blue_btn_right_pressed);
			// In query mode the amount is greyed and disabled, matching the empty amount
			// sumitDeclareRequest sends.
			sbslEt.setEnabled(false);
			sbslEt.setBackgroundColor(getContext().getResources().getColor(R.color.gray));
			sbslEt.setTextColor(getContext().getResources().getColor(R.color.lightgray));
			//隐藏序列号输入框
			serialDivider.setVisibility(View.GONE);
			serialLay.setVisibility(View.GONE);
			//行为查询 顶部按钮 [公司行为信息]
			btnQuery.setText(is_jzu ? "通知信息" : "公司行为信息");
			mBehavodeTV.setText("");
		} else if (v.getId() == R.id.button_confirm) {
			sumitDeclareRequest();
		}
	}

	/**
	 * spinnerType 0 comes from the operation-type popup and 1 from the behaviour-code popup. The
	 * new type index is stored before queryBehavCode so the fresh lookup uses it; the lookup does
	 * nothing unless the code has five characters.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id, int spinnerType) {
		popupWindow.dismiss();
		if (spinnerType == 0) {
			mSelectedOperatTypeIndex = position;
			queryBehavCode();
			if (mOperatTypeTV != null && mOperatTypeStr.length > mSelectedOperatTypeIndex) {
				mOperatTypeTV.setText(mOperatTypeStr[mSelectedOperatTypeIndex]);
			}
		} else if(spinnerType ==1){
			mSelectedBehavodeIndex = position;
			if (mBehavodeTV != null&&mBehavodeStr.length>mSelectedBehavodeIndex) {
				mBehavodeTV.setText(mBehavodeStr[mSelectedBehavodeIndex]);
			}
		}

	}

	/**
	 * Frees the spinner view built for the last popup; both popups' dismiss listeners call it.
	 */
	@Override
	public void onDismiss() {
		if (hexinSpinnerExpandView != null) {
			hexinSpinnerExpandView.clearData();
			hexinSpinnerExpandView = null;
		}
	}
	
	/**
	 * Builds a new popup each time. Width is the layout width plus twice the left margin and the x
	 * offset is minus that margin, so it overhangs both sides equally: a 600 px layout with a 10
	 * px margin gives 620 px shifted 10 px left.
	 */
	private void showOPTypeSelectWindow() {
		if (mOperatTypeStr != null && mOperatTypeStr.length > 0) {
			mOperatTypeImageArrowType.setImageResource(ThemeManager.getDrawableRes(getContext(),
					R.drawable.jiaoyi_login_arrow_up));
			hexinSpinnerExpandView = (HexinSpinnerExpandView) LayoutInflater
					.from(getContext())
					.inflate(R.layout.component_weituo_login_yyb_list, null);
			hexinSpinnerExpandView.setAdapter(getContext(), mOperatTypeStr, 0,
					this);

			popupWindow = new PopupWindow((View) mOperatTypeLayout);
			float leftMargin = getResources().getDimension(
					R.dimen.weituo_login_popwindow_margin_left);

			float topMargin = getResources().getDimension(
					R.dimen.weituo_login_popwindow_margin_top);

			popupWindow.setWidth(mOperatTypeLayout.getWidth()
					+ (int) (2 * leftMargin));
			popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
			// A background drawable plus outside-touchable lets taps outside close the popup;
			// focusable lets it take the back key.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.setContentView((View) hexinSpinnerExpandView);
			popupWindow.showAsDropDown(mOperatTypeLayout, -((int) leftMargin),
					-((int) topMargin));

			// Restores the down arrow and frees the spinner view however the popup closes.
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					mOperatTypeImageArrowType.setImageResource(ThemeManager.getDrawableRes(getContext(),
							R.drawable.jiaoyi_login_arrow_down));
					ComBehaviourDeclare.this.onDismiss();
				}
			});
		}
	}
	
	/**
	 * Same popup as the operation-type one, but lists the loaded behaviour codes and reports
	 * spinnerType 1.
	 */
	private void showBehavCodeSelectWindow() {
		if (mBehavodeStr != null && mBehavodeStr.length > 0) {
			mBehavodeImageArrowType.setImageResource(ThemeManager.getDrawableRes(getContext(),
					R.drawable.jiaoyi_login_arrow_up));
			hexinSpinnerExpandView = (HexinSpinnerExpandView) LayoutInflater
					.from(getContext())
					.inflate(R.layout.component_weituo_login_yyb_list, null);
			hexinSpinnerExpandView.setAdapter(getContext(), mBehavodeStr, 1,
					this);

			popupWindow = new PopupWindow((View) mBehavodeLayout);
			float leftMargin = getResources().getDimension(
					R.dimen.weituo_login_popwindow_margin_left);

			float topMargin = getResources().getDimension(
					R.dimen.weituo_login_popwindow_margin_top);

			popupWindow.setWidth(mBehavodeLayout.getWidth()
					+ (int) (2 * leftMargin));
			popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.setContentView((View) hexinSpinnerExpandView);
			popupWindow.showAsDropDown(mBehavodeLayout, -((int) leftMargin),
					-((int) topMargin));

			popupWindow
					.setOnDismissListener(new PopupWindow.OnDismissListener() {

						@Override
						public void onDismiss() {
							mBehavodeImageArrowType.setImageResource(ThemeManager.getDrawableRes(getContext(),
									R.drawable.jiaoyi_login_arrow_down));
							ComBehaviourDeclare.this.onDismiss();
						}
					});
		}
	}

	/**
	 * Lifecycle, lock and notify hooks from the implemented interfaces that this form leaves empty
	 * or answers with defaults.
	 */
	@Override
	public void onActivity() {

	}

	@Override
	public void unlock() {

	}

	/**
	 * Prefills the form from a HKTPQueryList.ParamBean. enlager is reset before the code is set so
	 * a five-character code fires a lookup through the watcher. That lookup clears the code shown
	 * here, and the reply then reselects additionParam through mParamBean, which is stored by the
	 * time MyHandler runs.
	 */
	@Override
	public void parseRuntimeParam(EQParam eqParam) {
		if (eqParam != null) {
			Object value = eqParam.getValue();
			if (value instanceof HKTPQueryList.ParamBean) {
				HKTPQueryList.ParamBean param = (HKTPQueryList.ParamBean) value;
				enlager = true;
				stockCodeEt.setText(param.stockCode);
				mBehavodeTV.setText(param.additionParam);
				// businessIndex must be a valid index into mOperatTypeStr.
				mSelectedOperatTypeIndex = param.businessIndex;
				mOperatTypeTV
						.setText(mOperatTypeStr[mSelectedOperatTypeIndex]);
				//显示序列号时填入传入的序列号
				if(isShowSerialLay){
					serialNumberEt.setText(param.serialNum);
					param.spproposalNum = "";					
				}
				this.mParamBean = param;
			}
		}
	}

	@Override
	public void onBackground() {

	}

	/**
	 * While the serial row is showing, performClick re-runs the call-off branch of onClick to
	 * restore that mode's buttons and title text.
	 */
	@Override
	public void onForeground() {
		//序列号布局可见时，直接选中撤销委托
		if (isShowSerialLay && serialLay.getVisibility() == View.VISIBLE) {
			declareTypeMiddBtn.performClick();
		}
	}

	@Override
	public int OnNotifyProcess(String str) {
		return 0;
	}

	@Override
	public void onRemove() {

	}

	/**
	 * 重置控件
	 */
	private void clearData() {
		behavodeLayoutClickable = false;
		mBehavodeStr = null;
		//清空所有选下
		mBehavodeTV.setText("");
		stockCodeEt.setText("");
		sbslEt.setText("");
		stockNameTv.setText("");
		serialNumberEt.setText("");//清空 序列号
		mSelectedBehavodeIndex=-1;
	}

	//公司行为信息Txt点击
	private void toCompanyBehavInfoPage() {
		EQGotoFrameAction action = new EQGotoFrameAction(0,3199);
		EQGotoParam param = new EQGotoParam(5,3199);
		if(is_jzu == true){
			param.setValue(2335);
			action.setGotoFrameId(2997);
		}
		if(isShowSerialLay && serialLay.getVisibility() ==View.VISIBLE){//序列号布局可见时跳转参数不同
			param.setValue(3317);
		}
		action.setParam(param);
		MiddlewareProxy.executorAction(action);
	}

	/**
	 * Creates btnQuery and sets is_jzu from the property (10000 turns it on); onClick and
	 * toCompanyBehavInfoPage both use them afterwards.
	 */
	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct titleBarStruct = new TitleBarStruct();
		
		btnQuery = (Button) TitleBarViewBuilder.createButtonView(getContext(), "公司行为信息");
		
		is_jzu=false;
		if(MiddlewareProxy.getFunctionManager().getProperty("is_jinzheng_u",0) == 10000){
			btnQuery.setText("通知信息");
			is_jzu = true;
		}
		
		if (btnQuery != null) {
			btnQuery.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.weituo_font_size_medium));
			
			//公司行为信息Txt点击
			btnQuery.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					toCompanyBehavInfoPage();
				}
			});
			titleBarStruct.setRightView(btnQuery);
		}
		
		return titleBarStruct;
	}

	@Override
	public void onComponentContainerForeground() {
	}

	@Override
	public void lock() {

	}

	@Override
	public void onPageFinishInflate() {
		
	}

	/**
	 * Returning false lets touches on the selector layouts go on to their click handling.
	 */
	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		return false;
	}

	@Override
	public void onComponentContainerRemove() {
	}

	@Override
	public void request() {

	}

	@Override
	public void onComponentContainerBackground() {

	}

	@Override
	public boolean onMenuItemSelected(MenuItem menuItem) {
		return false;
	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	}

}
