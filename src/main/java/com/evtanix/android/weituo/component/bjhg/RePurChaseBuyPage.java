/*
 * Runs a buy form for repurchase products: it shows a product table from the server, lets the user
 * pick a row or type a six-character code, then asks for that product's control data and fills in
 * balance, minimum amount, renewal and end date fields. On buy it sends one request with four
 * controls: code, amount, renewal flag and end date. Server data arrives in receive or requestHelp
 * and is passed to MyHandler, which runs handleTableData or handleCtrlData on the thread that
 * created it in init. saveTabledata fills tabledata, strCode_data and productCodeLeng, which
 * onItemClick, the code watcher, decideCode and onClick then read. mEndTimeStr holds the yyyyMMdd
 * end date; init, the date picker and handleCtrlData write it, and it is sent on buy.
 */
package com.evtanix.android.weituo.component.bjhg;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.component.ColumnDragableListView;
import com.evtanix.android.component.ColumnDragableTableWeiTuo;
import com.evtanix.android.component.DragableListViewItemExtWeiTuo;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RePurChaseBuyPage extends ColumnDragableTableWeiTuo
		implements View.OnClickListener, Component, NetWorkClinet, RePurchaseList.ItemClickSelectListner, View.OnFocusChangeListener {
	/**
	 * Request text with one control, id 2102, whose value is left empty; callers append the
	 * product code after the last "=".
	 */
	private static final String CODEREQUEST = "reqtype=262144\nctrlcount=1\nctrlid_0=2102\nctrlvalue_0=";
	/**
	 * What-code sent to the handler by gotoWeituoLoginFirst before it jumps to the login frame.
	 */
	private static final int HANDLER_LOGIN_FIRST = 5;
	
	private EditText productCode;
	private EditText buyPrice;
	
	private TextView minmoneyText;
	private TextView minmoney;
	private TextView useMoney;
	private TextView usePercent;
	private Button bthBuy;
	private Button bthBack;
	private String content,title;
	
	/**
	 * What-codes that MyHandler uses to pick handleCtrlData or handleTableData.
	 */
	private final static int REPUR_CTRL_UPDATE = 1;
	private final static int REPUR_TABLE_UPDATE = 7;
	private RePurChaseBuyPage.MyHandler handler;
	/**
	 * Code column of the last table that had at least one row; null until then, and decideCode
	 * rejects every code while it is null.
	 */
	private String[] strCode_data;
	/**
	 * Length of the code in the last row of the last table. onClick cuts the code field to this
	 * length, because handleCtrlData puts "code  name" into that field.
	 */
	private int productCodeLeng;
	private ArrayList<EditSoftKayBoard>editSoftKayBoardList;
	private TextView shengouAmountTV;
	
	/**
	 * Read from a property that defaults to 10000. When it is 0, onItemClick and handleCtrlData
	 * flip which rows show the renewal and end date controls, and handleCtrlData reads the renewal
	 * flag from control 2281 instead of 36670.
	 */
	private int zdxz_type;
	/**
	 * Read from a property that defaults to 0; the value 10000 hides the available credit row in
	 * init.
	 */
	private int zj_kyed;
	private LinearLayout usePercentLayout;
	
	private TextView automatically;
	private CheckBox automaticallyRenew;
	private EditText endDateEt;//结束时间输入框
	private TextView jieshuTime;
	//end date control 
	private String mEndTimeStr = null;
	private String displayEndDate = null;
	private DatePickerDialog.OnDateSetListener mEndDateSetListener;
	
	/**
	 * One model per row of the last table, in row order, so a list position can index it directly.
	 */
	private List<EQTableItemModel> tabledata = new ArrayList<EQTableItemModel>();
	private String[] table_Heads = null;
	/**
	 * Property read again on each use, in onClick and handleCtrlData; 0 makes the date picker
	 * always available.
	 */
	private int zj_qx;
	/**
	 * Trimmed content of control 2280 from the last control data; strHgrq2 holds control 2139 and
	 * is used only when control 2280 is "1" and zj_qx is not 0.
	 */
	private String strHgrq;
	private String strHgrq2;
	public RePurChaseBuyPage(Context context) {
		super(context);
	}

	public RePurChaseBuyPage(Context context, AttributeSet attrs) {
		super(context, attrs);

	}
	@Override
	protected void onFinishInflate() {
		// init comes first because it finds every child view by id and sets up the handler, the
		// adapter and the listeners.
		init();
		super.onFinishInflate();
	}
	/**
	 * Set whenever the code text is shorter than six characters. The control request therefore
	 * fires only when the text grows to exactly six, and a six-character text set by code without
	 * passing through a shorter one does not fire it.
	 */
	private boolean enlager = false;
	private void init() {
		handler = new MyHandler();
		simpleListAdapter = new SimpleListAdapter();
		listview = (ColumnDragableListView) findViewById(R.id.dragable_listview);
		listview.setAdapter(simpleListAdapter);
		listview.setOnScrollListener(this);
		listview.setOnItemClickListener(this);
		listview.setDragableListViewTouchListener(this);

		header = (DragableListViewItemExtWeiTuo) findViewById(R.id.dragable_listview_header);
		header.setSortable(false);
		header.setMhandler(mHandler);

		minmoney = (TextView) findViewById(R.id.min_buy_price);
		minmoneyText = (TextView) findViewById(R.id.min_buy_price_text);
		useMoney = (TextView) findViewById(R.id.available_balance);
		usePercent = (TextView) findViewById(R.id.available_credit);
		usePercentLayout = (LinearLayout) findViewById(R.id.available_credit_title);
		
		// Both properties are read once here, so later changes to them have no effect on this
		// page.
		zdxz_type = MiddlewareProxy.getFunctionManager().getProperty("weituo_bjhg_wtsg_zdxztype",
				10000);
		zj_kyed = MiddlewareProxy.getFunctionManager().getProperty("weituo_bjhg_wtsg_zjkyed",
				0);
		
		if(zj_kyed==10000){
			usePercentLayout.setVisibility(View.INVISIBLE);
		}
		shengouAmountTV = (TextView) findViewById(R.id.staticproductbuy);
// 自动续作
		automatically = (TextView) findViewById(R.id.automatically_renew_text);
		automaticallyRenew = (CheckBox) findViewById(R.id.automatically_renew);
		
		// Ticking renewal shows the end date field and its label; unticking hides them.
		automaticallyRenew.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				setEndDateVisiblility(isChecked?View.VISIBLE:View.INVISIBLE);
			}
		});
		
		productCode = (EditText) findViewById(R.id.product_code);
		productCode.setOnFocusChangeListener(this);
		productCode.setOnClickListener(this);
		productCode.setInputType(InputType.TYPE_CLASS_TEXT);
		// 结束日期 日期选择器
		endDateEt = (EditText) findViewById(R.id.end_date_et);
		endDateEt.setOnClickListener(this);
		endDateEt.setOnFocusChangeListener(this);
		endDateEt.setFocusable(true);
		jieshuTime = (TextView) findViewById(R.id.jieshu_time);
		// 设置日期 日期选择器
		final Calendar c = Calendar.getInstance();
		c.set(Calendar.YEAR, c.get(Calendar.YEAR));
		c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DATE));
		int endYear = c.get(Calendar.YEAR);
		int endMonth = c.get(Calendar.MONTH);
		int endDay = c.get(Calendar.DATE);
		mEndTimeStr = parseDateToString(endYear, endMonth, endDay);
		displayEndDate = parseToDisplayDateString(endYear, endMonth, endDay);
		endDateEt.setText(displayEndDate);
		// If this focus fires onFocusChange now, handleSoftKeyBoard returns at once, because the
		// keyboard list is built only at the end of init.
		endDateEt.requestFocus();
		
		// 设置期望日期 日期选择器
		mEndDateSetListener = new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				mEndTimeStr = parseDateToString(year, monthOfYear, dayOfMonth);
				displayEndDate = parseToDisplayDateString(year, monthOfYear, dayOfMonth);
				endDateEt.setText(displayEndDate);
				
			}
		};
	//设置期望日期结束
		buyPrice = (EditText) findViewById(R.id.buy_price);
		// When this property is 0, the amount label, its hint and the minimum label switch to the
		// other string resources.
		if (MiddlewareProxy.getFunctionManager().getProperty(
				"weituo_bjhg_wtsg_inputtype",
				10000) == 0) {
			shengouAmountTV.setText(getContext().getResources().getString(R.string.repurchase_wtsg_mrtext));
			buyPrice.setHint(getContext().getResources().getString(R.string.repurchase_wtsg_mrtext_hint));
			minmoneyText.setText(getContext().getResources().getString(R.string.repurchase_wtsg_minmrtext));
		}
		buyPrice.setOnFocusChangeListener(this);
		buyPrice.setOnClickListener(this);
		buyPrice.setInputType(InputType.TYPE_CLASS_NUMBER);	
		bthBuy = (Button) findViewById(R.id.bth_buy);
		bthBuy.setOnClickListener(this);
		bthBack = (Button) findViewById(R.id.btnJs);
		bthBack.setOnClickListener(this);

		productCode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			// Looks up typed codes. Any text that is not a fresh six-character entry clears the
			// minimum, balance and credit fields.
			@Override
			public void afterTextChanged(Editable s) {
				if (RePurChaseBuyPage.this.productCode.getText() != null) {
					String procode = RePurChaseBuyPage.this.productCode.getText().toString();
					if (procode.length() < 6) {
						enlager = true;
					}
					// Example: the user types "12345" (enlager is set), then a sixth digit, so the
					// lookup runs and enlager is reset; a seventh character goes to the else
					// branch.
					if (procode.length() == 6 && enlager) {
						enlager = false;
						// Linear search for an exact match, so a code that is not in the current
						// table sends no request.
						for (int i = 0; i < tabledata.size(); i++) {
							EQTableItemModel eqTableItemModel = tabledata.get(i);
							if (procode.equals(eqTableItemModel.getProductcode())) {
								String request = CODEREQUEST + eqTableItemModel.getProductcode();
								MiddlewareProxy.request(2979, 2001,
								getInstanceId(), request);
								break;
							}
						}
					}else{
								minmoney.setText("");
								useMoney.setText("");
								usePercent.setText("");
							}
					// Keeps the cursor at the end, including after handleCtrlData replaces the
					// text with "code  name".
					productCode.setSelection(s.length());
				}
			}
		});
		
		buyPrice.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Rejects a leading zero: "05" shows a notice and empties the field. Emptying it
				// runs this watcher again with empty text, which returns at the length check.
				String ss=s.toString();
				if (ss.length()<1) {
					return;
				}
				if (ss.charAt(0)=='0') {
					HXToast.makeText(RePurChaseBuyPage.this.getContext(), RePurChaseBuyPage.this.getResources().getString(R.string.repurchase_notice1), 4000, 0).show();
					RePurChaseBuyPage.this.buyPrice.setText("");
				}
			}
		});
		
		initSoftKeyBoard();
	}
	/**
	 * Builds yyyyMMdd from a 0-based month: (year, 0, 5) gives the year followed by "0105".
	 */
	private String parseDateToString(int year, int monthOfYear, int dayOfMonth) {
		String date = "";
		date += year;
		date += pad(monthOfYear + 1);
		date += pad(dayOfMonth);
		return date;
	}

	/**
	 * Same as parseDateToString but with dashes, giving yyyy-MM-dd for display.
	 */
	private String parseToDisplayDateString(int year, int monthOfYear, int dayOfMonth) {
		String date = "";
		date += year;
		date += "-";
		date += pad(monthOfYear + 1);
		date += "-";
		date += pad(dayOfMonth);
		return date;
	}

	/**
	 * Pads to two digits: 3 gives "03" and 12 stays "12".
	 */
	private static String pad(int c) {
		if (c >= 10)
			return String.valueOf(c);
		else
			return "0" + String.valueOf(c);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// Back button: closes and destroys the custom keyboards, then goes to frame 2978.
		if (id == R.id.btnJs) {
			closeSoftKeyBoards();
			MiddlewareProxy.executorAction(new EQGotoFrameAction(1,2978));
		}else if(id == R.id.bth_buy){
			// Buy checks run in order: empty code, code not in the table, empty amount. Each
			// failure shows its own notice, and no request is sent.
			handleSoftKeyBoard(view);
			if (productCode.getText().toString().equals("")) {
				HXToast.makeText(this.getContext(),getResources().getString(R.string.repurchase_notice3), 2000, 0).show();
			} else{
				if (decideCode(productCode.getText().toString())) {
					HXToast.makeText(this.getContext(), getResources().getString(R.string.repurchase_notice2), 2000, 0)
							.show();
				} else {
					if (buyPrice.getText().toString().equals("")) {
						HXToast.makeText(this.getContext(), getResources().getString(R.string.repurchase_notice4), 2000,
								0).show();
					} else {
						// Example: the field holds "123456  NAME" and productCodeLeng is 6, so
						// procode is "123456".
						String procode = productCode.getText().toString().substring(0,productCodeLeng);
						// A hidden checkbox sends 0 even when it is ticked; onItemClick always
						// ticks it.
						int booleanvalues = (automaticallyRenew.getVisibility()==View.VISIBLE && automaticallyRenew.isChecked())? 1 : 0;

						String getCode_ctrlid = "ctrlid_0=" + 2102 + "\r\n";
						String getCode_ctrlvalue = "ctrlvalue_0=" + procode + "\r\n";
						String getBuyPrice_ctrlid = "ctrlid_1=" + 36666 + "\r\n";
						String getBuyPrice_ctrlValue = "ctrlvalue_1=" + buyPrice.getText().toString() + "\r\n";
						String getZdxz_ctrlid = "ctrlid_2=" + 36670 + "\r\n";
						String getZdxz_ctrlValue = "ctrlvalue_2=" + booleanvalues + "\r\n";
						String getjstime_ctrlid = "ctrlid_3=" + 2278 + "\r\n";
						String getjstime_ctrlValue = "ctrlvalue_3=" + this.mEndTimeStr;
						// Lines are separated by CRLF, and the last value has no trailing CRLF.
						// For example: reqctrl=5113, ctrlcount=4, then code, amount, 0 or 1, and
						// the yyyyMMdd date.
						String param = "\r\nreqctrl=5113\r\nctrlcount=4\r\n" + getCode_ctrlid + getCode_ctrlvalue
								+ getBuyPrice_ctrlid + getBuyPrice_ctrlValue + getZdxz_ctrlid + getZdxz_ctrlValue
								+ getjstime_ctrlid + getjstime_ctrlValue;
						MiddlewareProxy.request(2979,
								2001, getInstanceId(), param);
					}
				}
			}
		}else if(id == R.id.product_code || id == R.id.buy_price){
			handleSoftKeyBoard(view);
		}else if (id == R.id.end_date_et) {// 日期控件
			// The picker opens only when the property is 0 or when renewal is visible and ticked;
			// otherwise a tap does nothing.
			zj_qx = MiddlewareProxy.getFunctionManager()
					.getProperty(
							"weituo_bjhg_wtsg_zjxzqx",
							0);
			if(zj_qx==0||(automaticallyRenew.getVisibility()==View.VISIBLE&& automaticallyRenew.isChecked())){
				showDatePickerDialog();
			}
		}
	}

	/**
	 * Opens the picker on the stored end date, turning the yyyyMMdd month back to 0-based, or on
	 * today if none is stored.
	 */
	private void showDatePickerDialog() {
		final Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		if (this.mEndTimeStr != null) {
			// yyyyMMdd
			year = Integer.parseInt(this.mEndTimeStr.substring(0, 4));
			month = Integer.parseInt(this.mEndTimeStr.substring(4, 6)) - 1;
			day = Integer.parseInt(this.mEndTimeStr.substring(6, 8));
		}
		DatePickerDialog dialog = new DatePickerDialog(RePurChaseBuyPage.this.getContext(), mEndDateSetListener, year,
				month, day);
		dialog.show();
	}

	/**
	 * 输入框与其软键盘的对应关系
	 */
	private class EditSoftKayBoard {
		public static final int PRODUCT_CODE_ID = 0;
		public static final int PRODUCT_VOLUME_ID = 2;
		
		int kbId;
		SoftKeyboard softKeyBoard;
		View view;
	}

	/**
	 * Empties and rebuilds the list with two entries: the code field with keyboard type 3 and the
	 * amount field with type 2. handleSoftKeyBoard matches entries by view identity.
	 */
	private void initSoftKeyBoard() {
		if (editSoftKayBoardList == null) {
			editSoftKayBoardList = new ArrayList<EditSoftKayBoard>();
		}
		editSoftKayBoardList.clear();

		// 代码 input type
		SoftKeyboard softKeyboard = new SoftKeyboard(getContext(), 3);
		softKeyboard.setEdit(this.productCode);
		EditSoftKayBoard e1 = new EditSoftKayBoard();
		e1.view = this.productCode;
		e1.softKeyBoard = softKeyboard;
		e1.kbId = EditSoftKayBoard.PRODUCT_CODE_ID;
		editSoftKayBoardList.add(e1);

		// 数量 input type
		softKeyboard = new SoftKeyboard(getContext(), 2);
		softKeyboard.setEdit(this.buyPrice);
		EditSoftKayBoard e2 = new EditSoftKayBoard();
		e2.view = this.buyPrice;
		e2.softKeyBoard = softKeyboard;
		e2.kbId = EditSoftKayBoard.PRODUCT_VOLUME_ID;
		editSoftKayBoardList.add(e2);

	}
	
	/**
	 * Returns true to reject. Only the text before the first space is compared, so "123456  NAME"
	 * is checked as "123456". With no table loaded yet, every code is rejected.
	 */
	public boolean decideCode(String BjhgBKCode) {// 代码不在产品列表中时返回true
		String BjhgBKCode_replace=BjhgBKCode.split(" ")[0];
		if (strCode_data == null) {
			return true;
		}
		for (int i = 0; i < strCode_data.length; i++) {
			if (BjhgBKCode_replace.equals(strCode_data[i])) {
				return false;
			}
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	public void notifyDialogClick(boolean leftRightFlag, int flag) {
	}

	@Override
	public void unlock() {
	}

	@Override
	public void lock() {

	}

	// 程序转向屏幕前台时调用
	@Override
	public void onForeground() {
		// Asks for fresh data each time the page comes to the foreground, or sends the user to
		// login.
		requestRefresh();
	}

	@Override
	public void onRemove() {
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void onPageFinishInflate() {
	}

	// 程序转向屏幕后台时调用
	@Override
	public void onBackground() {
		// Hides and destroys the custom keyboards when the page goes to the background.
		closeSoftKeyBoards();
	}

	@Override
	public void parseRuntimeParam(EQParam arg0) {
		

	}

	@Override
	public void receive(StuffBaseStruct esb) {
		try {
			if (esb instanceof StuffTableStruct) {
				StuffTableStruct tableStruct = (StuffTableStruct) esb;
				Message message = new Message();
				message.what = REPUR_TABLE_UPDATE;
				message.obj = tableStruct;
				handler.sendMessage(message);
			} else if (esb instanceof StuffTextStruct) {
				StuffTextStruct tip = (StuffTextStruct) esb;
				this.content = tip.getContent();// 对话框内容
				this.title = tip.getCaption();// 对话类型（确认和提示）

				if (this.title != null && this.title.equals(getResources().getString(R.string.repurchase_title))) {
					HXToast.makeText(this.getContext(), this.content, 4000, 0).show();
					_request();
				} else {
					showDialog(title, content, this.getContext());
				}

			} else if (esb instanceof StuffCtrlStruct) {// 控制
				StuffCtrlStruct ctrl = (StuffCtrlStruct) esb;
				Message message = new Message();
				message.what = REPUR_CTRL_UPDATE;
				message.obj = ctrl;
				handler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 提示框提示
	public void showDialog(String title, String content, Context context) {
		super.post(new Runnable() {
			@Override
			public void run() {
				final Dialog dialog = new Dialog(RePurChaseBuyPage.this.getContext(), R.style.WeituoConfirmDialog);
				dialog.setContentView(R.layout.component_repurchase_confirm);
				TextView titleTv = (TextView) dialog.findViewById(R.id.weituo_confirm_type);
				titleTv.setText(title);

				TextView contentTv = (TextView) dialog.findViewById(R.id.weituo_confirm_text);
				// Adds 3.4 pixels to each line and doubles the line height.
				contentTv.setLineSpacing(3.4f, 2f); // 行间距加大
				contentTv.setText(content);
				Button cancelButton = (Button) dialog.findViewById(R.id.dialog_button_cancle);
				cancelButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View view) {
						dialog.dismiss();
					}
				});

				Button okButton = (Button) dialog.findViewById(R.id.dialog_button_ok);
				okButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						if (title != null) {
							MiddlewareProxy.request(2979, 2003,
									RePurChaseBuyPage.this.getInstanceId(), null);
						}
						productCode.setText("");
						buyPrice.setText("");
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
	}

	/**
	 * Reloads the product list with request 2000, or sends the user to login when not logged in.
	 */
	public void _request() {
		if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
			gotoWeituoLoginFirst();
		} else {
			MiddlewareProxy.request(2979, 2000, getInstanceId(), null);
		}
	}

	/**
	 * Sends request 2002 and then 2000, in that order, after the same login check as _request.
	 */
	private void requestRefresh() {
		if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
			gotoWeituoLoginFirst();
		} else {
			MiddlewareProxy.request(2979, 2002, getInstanceId(), null);
			MiddlewareProxy.request(2979, 2000, getInstanceId(), null);
		}
	}

	private void gotoWeituoLoginFirst() {
		// 如果没登录， 直接跳转到登陆框以登陆
		Message mss = new Message();
		mss.what = HANDLER_LOGIN_FIRST;
		handler.sendMessage(mss);
		// The goto action is marked as not needing the UI thread, so it can run from any caller.
		EQGotoFrameAction action = new EQGotoFrameAction(0, 2602);
		action.setRuningInUIThread(false);
		MiddlewareProxy.executorAction(action);
	}

	/**
	 * Gets this page's queue id; if the queue is full it returns -1, and the request goes out with
	 * that id.
	 */
	private int getInstanceId() {
		int id = -1;
		try {
			id = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * Column ids given to new models in their constructor; handleTableData then replaces them with
	 * the table's own ids.
	 */
	private int[] defaultMlds;

	/**
	 * Table model whose constructor copies defaultMlds and table_Heads; handleTableData then sets
	 * every field it shows.
	 */
	class AndroidMarketOrderTableLandscapeModel extends AndroidColumnDragableTableModel {
		public AndroidMarketOrderTableLandscapeModel() {
			super();
			ctrlId = 0;
			ids = defaultMlds;
			tableHeads = table_Heads;
		}
	}

	/**
	 * One colour per column id, all white, rebuilt for each table and passed to the header.
	 */
	private int[] columnColors;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		automaticallyRenew.setChecked(true);
		if (tabledata.size() == 0) {
			return;
		}
		
		EQTableItemModel item = tabledata.get(position);
		if("1".equals(item.getStarttime())){
			automatically.setVisibility(View.VISIBLE);
			automaticallyRenew.setVisibility(View.VISIBLE);
		}
		else{
			automatically.setVisibility(View.INVISIBLE);
			automaticallyRenew.setVisibility(View.INVISIBLE);
		}
		if (zdxz_type == 0) {
			if(!"1".equals(item.getStarttime())){
				automatically.setVisibility(View.VISIBLE);
				automaticallyRenew.setVisibility(View.VISIBLE);	
			}
			else{
				automatically.setVisibility(View.INVISIBLE);
				automaticallyRenew.setVisibility(View.INVISIBLE);
			}
		}
		String request = CODEREQUEST + item.getProductcode();
		MiddlewareProxy.request(2979, 2001, getInstanceId(),
				request);
	}

	/**
	 * saveTabledata runs first so tabledata matches the rows shown. The method returns early when
	 * there are no column ids or the row count is negative. Values and colours are copied column
	 * by column, and a column that lacks either array keeps null cells and colour 0.
	 */
	private void handleTableData(StuffTableStruct tableStruct) {
		saveTabledata(tableStruct);
		final int rownum = tableStruct.getRow();
		int tsize = tableStruct.getCol();
		final String[] columnNames = tableStruct.getTableHead();
		int[] ids = tableStruct.getTableHeadId();

		if (ids == null) {
			return;
		}
		// 表头列表的颜色值都是白色
		columnColors = new int[ids.length];
		for (int i = 0; i < ids.length; ++i) {
			columnColors[i] = Color.WHITE;
		}
		if (rownum < 0) {
			return;
		}
		int[][] colors = new int[rownum][ids.length];
		String[][] values = new String[rownum][ids.length];
		int len = ids.length;
		for (int i = 0; i < len; i++) {
			int id = ids[i];
			String[] tmpdata = tableStruct.getData(id);
			int[] tmpcolor = tableStruct.getDataColor(id);
			if (tmpdata != null && tmpcolor != null) {
				for (int k = 0; k < rownum; k++) {
					values[k][i] = tmpdata[k];
					colors[k][i] = tmpcolor[k];
				}
			}
		}
		final AndroidMarketOrderTableLandscapeModel model = new AndroidMarketOrderTableLandscapeModel();
		model.ids = ids;
		model.rows = rownum;
		model.cols = tsize;
		model.values = values;
		model.colors = colors;
		model.tableHeads = columnNames;
		int scrollposition = 0;
		// Extra values are read only when the type bits under mask 0x7000 equal 0x2000, and they
		// are cast to Integer. A missing value gives a total size of 0 and a scroll position of 0.
		if ((tableStruct.getDataType(34056) & 0x7000) == 0x2000) {
			Object data = tableStruct.getExtData(34056);
			model.totalSize = data != null ? ((Integer) data).intValue() : 0;
		}
		if ((tableStruct.getDataType(34055) & 0x7000) == 0x2000) {
			Object data = tableStruct.getExtData(34055);
			model.scrollPos = data != null ? ((Integer) data).intValue() : scrollposition;
		}
		// The adapter gets the model on this thread; header setup and the list refresh are posted
		// to mHandler.
		simpleListAdapter.setItems(model);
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
		// Zero rows or zero columns still show the empty table, and also show a "no record" toast.
		if (rownum == 0 || tsize == 0) {
			RePurChaseBuyPage.this.post(new Runnable() {
				@Override
				public void run() {
				Toast.makeText(RePurChaseBuyPage.this.getContext(),RePurChaseBuyPage.this.getResources().getString(R.string.no_record_return), Toast.LENGTH_LONG).show();
				}
			});
		}
	}
	/**
	 * Rebuilds tabledata row by row from columns 2102 (code), 2103 (name), 2280 (stored as
	 * starttime), 2276 (interest) and 2277 (account). A null cell becomes "" except for the code;
	 * a column missing entirely leaves the field null. With zero rows the loop never runs, so
	 * strCode_data keeps the old codes.
	 */
	private void saveTabledata(StuffTableStruct tableStruct) {
		int rownum = tableStruct.getRow();
		tabledata.clear();
		for (int r = 0; r < rownum; r++) {
			EQTableItemModel data = new EQTableItemModel();
			String[] code_data = tableStruct.getData(2102);
			this.strCode_data = code_data;
			String productcode = null;
			if (code_data != null && code_data.length > 0) {
				productcode = code_data[r];
				productCodeLeng = productcode.length();
			}
			data.setProductcode(productcode);
			String[] name_data = tableStruct.getData(2103);
			String productname = null;
			if (name_data != null && name_data.length > 0) {
				productname = name_data[r];
				if (productname == null) {
					productname = "";
				}
			}
			data.setProductname(productname);

			String[] time_data = tableStruct.getData(2280);
			String jsTime = null;
			if (time_data != null && time_data.length > 0) {
				jsTime = time_data[r];
				if (jsTime == null) {
					jsTime = "";
				}
			}
			data.setStarttime(jsTime);
			String[] lilv_data = tableStruct.getData(2276);
			String profitPercen = null;
			if (lilv_data != null && lilv_data.length > 0) {
				profitPercen = lilv_data[r];
				if (profitPercen == null) {
					profitPercen = "";
				}
			}
			data.setInterest(profitPercen);
			String[] rday_data = tableStruct.getData(2277);
			String profitRate = null;
			if (rday_data != null && rday_data.length > 0) {
				profitRate = rday_data[r];
				if (profitRate == null) {
					profitRate = "";
				}
			}
			data.setAccount(profitRate);

			tabledata.add(data);
		}
	}
/**
 * 处理控件数据
 */
	private void handleCtrlData(StuffCtrlStruct ctrl) {
		if (ctrl == null) {
			return;
		}
		StringBuilder codeAndName = new StringBuilder();
		String stockCode = ctrl.getCtrlContent(2102);
		if (stockCode != null) {
			codeAndName.append(stockCode.trim());
			codeAndName.append("  ");
		}
		String stockName = ctrl.getCtrlContent(2103);
		if (stockName != null && !stockName.equals("")) {
			codeAndName.append(stockName.trim());
		}
		productCode.setText(codeAndName.toString().trim());

		String curValue = ctrl.getCtrlContent(36667);
		if (curValue != null) {
			useMoney.setText(curValue.trim());
		}

		String bondPriceStr = ctrl.getCtrlContent(36668);
		if (null != bondPriceStr) {
			minmoney.setText(bondPriceStr.trim());
		}

		String increasePecent = ctrl.getCtrlContent(36669);
		if (null != increasePecent) {
			usePercent.setText(increasePecent.trim());
		}
		//自动续作控制的id取决于zdxz_type
		String strZdxz = ctrl.getCtrlContent(zdxz_type==0?2281:36670);
		if(strZdxz!=null){
			if (strZdxz.trim().equals("1")) {
				automatically.setVisibility(View.VISIBLE);
				automaticallyRenew.setVisibility(View.VISIBLE);
				automaticallyRenew.setChecked(true);
			} else {
				automatically.setVisibility(View.INVISIBLE);
				automaticallyRenew.setVisibility(View.INVISIBLE);
				automaticallyRenew.setChecked(false);

			}
		}
		
		strHgrq = ctrl.getCtrlContent(2280);
		if (strHgrq!=null) {
			strHgrq = strHgrq.trim();
			zj_qx = MiddlewareProxy.getFunctionManager()
					.getProperty(
							"weituo_bjhg_wtsg_zjxzqx",
							0);
			// With zj_qx at 0, a value of "1" shows the end date and renewal controls. When
			// zdxz_type is also 0, the second call overrides the first with the opposite
			// visibility.
			if(zj_qx==0){
			if ("1".equals(strHgrq)) {
				setEndDateUi(View.VISIBLE);
			} else {
				setEndDateUi(View.INVISIBLE);
			}
			//2278结束日期控件显示逻辑，取决于选中的行上2280控件继续作标志的情况。
			if(zdxz_type==0){
				if ("1".equals(strHgrq)) {
					setEndDateUi(View.INVISIBLE);
				} else {
					setEndDateUi(View.VISIBLE);
				}
			}
			}else if("1".equals(strHgrq)){
				setEndDateUi(View.VISIBLE);	
				automaticallyRenew.setClickable(false);
				strHgrq2 = ctrl.getCtrlContent(2139);
				try {
					strHgrq2 = strHgrq2.trim();
					int howDays = Integer.parseInt(strHgrq2);
					endDateEt.setText(extendDate(howDays));
					mEndTimeStr = extendDateString(howDays);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				setEndDateUi(View.INVISIBLE);
				setEndDateVisiblility(View.VISIBLE);
				endDateEt.setFocusableInTouchMode(false);
				endDateEt.setClickable(false);
				try {
					int howDays = Integer.parseInt(strHgrq);
					endDateEt.setText(extendDate(howDays));
					mEndTimeStr = extendDateString(howDays);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	//在现在的时间上延长howDays天
	public String extendDate(long howDays){
		final Calendar c = Calendar.getInstance();
		long days =c.getTimeInMillis()+ howDays * 86400000;
		c.setTimeInMillis(days);
		int endYear = c.get(Calendar.YEAR);
		int endMonth = c.get(Calendar.MONTH);
		int endDay = c.get(Calendar.DATE);
		return parseToDisplayDateString(endYear, endMonth, endDay);
	}
	/**
	 * Same shift as extendDate but returns yyyyMMdd, the form sent on buy.
	 */
	public String extendDateString(long howDays){
		final Calendar c = Calendar.getInstance();
		long days =c.getTimeInMillis()+ howDays * 86400000;
		c.setTimeInMillis(days);
		int endYear = c.get(Calendar.YEAR);
		int endMonth = c.get(Calendar.MONTH);
		int endDay = c.get(Calendar.DATE);
		return parseDateToString(endYear, endMonth, endDay);
	}
	//处理结束日期是否显示以及自动作续
	private void setEndDateUi(int visibility){
		setEndDateVisiblility(visibility);
		setAutoMaticallyVisibility(visibility);
	}
	//自动续作
	private void setAutoMaticallyVisibility(int visibility){
		automatically.setVisibility(visibility);
		automaticallyRenew.setVisibility(visibility);
	}
	//结束日期
	private void setEndDateVisiblility(int visibility){
		endDateEt.setVisibility(visibility);
		jieshuTime.setVisibility(visibility);
	}
	/**
	 * Dispatches on the what-code; unknown codes and objects of the wrong type are ignored.
	 */
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case REPUR_CTRL_UPDATE:
				if (msg.obj instanceof StuffCtrlStruct) {
					StuffCtrlStruct ctrl = (StuffCtrlStruct) msg.obj;
					handleCtrlData(ctrl);

				}
				break;
			case REPUR_TABLE_UPDATE:
				if (msg.obj instanceof StuffTableStruct) {
					StuffTableStruct tableStruct = (StuffTableStruct) msg.obj;
					handleTableData(tableStruct);
				}
				break;
			}
		}
	}

	@Override
	public int OnNotifyProcess(String arg0) {
		return 0;
	}

	@Override
	public void request() {

	}

	/**
	 * 显示点击的输入框对应的软键盘并隐藏其他软键盘，返回最后一个被隐藏软键盘的kbId
	 */
	private int handleSoftKeyBoard(View clickView) {
		int kbId = -1;
		if (editSoftKayBoardList == null || editSoftKayBoardList.size() <= 0) {
			return kbId;
		}
		for (int i = 0; i < editSoftKayBoardList.size(); i++) {
			EditSoftKayBoard editSoftKayBoard = editSoftKayBoardList.get(i);
			if (editSoftKayBoard != null) {
				SoftKeyboard softKeyboard = editSoftKayBoard.softKeyBoard;
				if (softKeyboard != null) {
					// 显示点击的键盘
					if (editSoftKayBoard.view == clickView) {
						post(new Runnable() {
							@Override
							public void run() {
								InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(clickView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
							}
						});

						displaySoftKeyBoard(softKeyboard);

						if (Build.VERSION.SDK_INT < 14) {
							if (clickView instanceof AutoCompleteTextView) {
								((AutoCompleteTextView) clickView).setRawInputType(InputType.TYPE_NULL);
							}else if(clickView instanceof EditText){
								((EditText) clickView).setRawInputType(InputType.TYPE_NULL);
							}
						}
					} else {
						// 隐藏其他的键盘
						if (hideSoftKeyBoard(softKeyboard)) {
							// 记录被隐藏键盘的id
							kbId = editSoftKayBoard.kbId;
						}
					}
				}
			}
		}
		return kbId;
	}

	/**
	 * 显示软键盘(前提知道要显示哪个editview) softKeyboard -- 要显示的软键盘
	 */
	private void displaySoftKeyBoard(SoftKeyboard softKeyboard) {
		// Shows the keyboard only if it is not already shown.
		if (!softKeyboard.isInputViewShown()) {
			softKeyboard.showWindow(true, this.getContext());
		}
	}

	/**
	 * 检查软键盘是否要打开，打开则关闭 softKeyboard--要隐藏的软键盘 如果软键盘被隐藏返回true，否则返回false
	 */
	private boolean hideSoftKeyBoard(SoftKeyboard softKeyboard) {
		boolean isHided = false;
		if (softKeyboard.isInputViewShown()) {
			softKeyboard.hideWindow();
			isHided = true;
		}
		return isHided;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The back key is consumed when it closed a custom keyboard; otherwise it passes on.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && checkForSoftKeyBoards()) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * 检查是否有已经弹出的软件盘了 如果有，关闭这些软键盘 返回值--true 关闭了软键盘 返回值--false 没有关闭软键盘
	 */
	public boolean checkForSoftKeyBoards() {
		boolean isHide = false;
		for (int i = 0; i < editSoftKayBoardList.size(); i++) {
			EditSoftKayBoard editSoftKayBoard = editSoftKayBoardList.get(i);
			if (editSoftKayBoard != null) {
				SoftKeyboard softKeyboard = editSoftKayBoard.softKeyBoard;
				if (softKeyboard != null) {
					if (softKeyboard.isInputViewShown()) {
						softKeyboard.hideWindow();
						isHide = true;
						return isHide;
					}
				}
			}
		}
		return isHide;
	}

	@Override
	public void requestHelp(StuffBaseStruct stuffBaseStruct) {
		if (stuffBaseStruct instanceof StuffCtrlStruct) {// 控制
			StuffCtrlStruct ctrl = (StuffCtrlStruct) stuffBaseStruct;
			Message message = new Message();
			message.what = REPUR_CTRL_UPDATE;
			message.obj = ctrl;
			handler.sendMessage(message);
		}
	}

	/**
	 * Hides and destroys every keyboard, but the entries stay in the list.
	 */
	private void closeSoftKeyBoards() {
		if (editSoftKayBoardList == null || editSoftKayBoardList.size() <= 0) {
			return;
		}
		for (int i=0;i<editSoftKayBoardList.size();i++) {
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

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			MiddlewareProxy.shieldKeyBoard(productCode);
			MiddlewareProxy.shieldKeyBoard(buyPrice);
			handleSoftKeyBoard(v);
		}
	}

	@Override
	public void notifySelectStock(int arg0) {
		
	}



}
