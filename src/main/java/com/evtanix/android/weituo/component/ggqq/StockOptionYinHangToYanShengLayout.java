/*
 * Runs a bank-transfer page with two boxes: a transfer form (bank row, bank password, fund
 * password, amount) and a balance query form (two passwords plus a balance label). After inflation
 * the view finds its widgets and gets an instance id from QueueManagement. request() then asks the
 * middleware for page data, and receive() hides the controls the server flags, fills the bank list
 * and the balance, and posts each view change to the UI thread. The transfer and query buttons
 * check the visible fields, send a newline-joined body through MiddlewareProxy and then clear
 * their fields through MyHandler. Text replies arrive as StuffTextStruct and are shown as one- or
 * two-button dialogs.
 */
package com.evtanix.android.weituo.component.ggqq;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.HexinSpinnerExpandView;
import com.evtanix.android.weituo.component.WeiTuoActionbarFrame;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

/**
 * Acts as both the view and the network client of the page: the middleware drives request() and
 * receive(), while the view listens to its own buttons, the bank row, the dropdown list and the
 * popup's dismissal through the interfaces it implements.
 */
public class StockOptionYinHangToYanShengLayout extends WeiTuoActionbarFrame implements Component, NetWorkClinet, View.OnClickListener, HexinSpinnerExpandView.IHexinSpinnerExpandListOnItemClickLister, PopupWindow.OnDismissListener {

	/**
	 * The what codes for MyHandler; the show-dialog code carries a StuffTextStruct in msg.obj, and
	 * the two clear codes carry nothing.
	 */
	private static final int HANDLER_SHOW_ALERTDIALOG = 1;
	private static final int HANDLER_CLEAR_UP_DATA = 2;
	private static final int HANDLER_CLEAR_DOWN_DATA = 3;
	/**
	 * Control ids read from every StuffCtrlStruct in receive(); an id with no case in the switch
	 * of the branch it falls into is looked up but changes nothing.
	 */
	private static final int[] CTRL_DATA_IDS_1 = { 36701, 36702, 36703, 36704, 36706, 36707};
	private RelativeLayout bankSpinner;//银行列
	private EditText bankPassword;//银行密码
	private EditText dealPassword;//资金密码
	private EditText transferMoney;
	private Button transfer;	//转账按钮
	private Button query;  //查询
	private EditText bankPassword1;  //银行密码
	private EditText moneyPassword ;  //资金密码
	private TextView bankZiJin;  //银行资金
	
	private LinearLayout rect1;
	private LinearLayout rect2;
	
	private TextView split1;
	private TextView split2;
	private TextView split3;
	
	private TextView currentBankName;//当前银行名称
	/**
	 * Holds the last value returned by getInstanceid(); it stays -1 if QueueManagement never hands
	 * out an id.
	 */
	private int instanceid=-1;
	/**
	 * Last bank list text taken from control 36701, kept so that an identical repeated reply does
	 * not reset the selection to the first bank.
	 */
	private String oldContent;
	
	/**
	 * Stays -1 until updateSpinner gets a non-empty list; clickEvent ignores every click while it
	 * is negative, so neither button nor the bank row responds before the list arrives.
	 */
	private int bankIndex = -1;//当前银行选择索引
	private PopupWindow popupWindow;
	private HexinSpinnerExpandView hexinSpinnerExpandView;
	
	/**
	 * Set together with bankIndex by updateSpinner and handed to the dropdown adapter in
	 * showPopWindow.
	 */
	private String [] bankNames=null;
	
	
	/**
	 * Instance id sent with every MiddlewareProxy request from this page; it is filled once, in
	 * onFinishInflate.
	 */
	private int mInstanceId = -1;
	
	/**
	 * Built with the no-argument Handler constructor, so it runs messages on the Looper of the
	 * thread that creates this view; receive() and clickEvent() reach the widgets through it.
	 */
	private MyHandler mHandler = new MyHandler();
	
	/**
	 * Frame id passed as the first argument of every request this page sends.
	 */
	private int mFrameId =3612;
	
	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_SHOW_ALERTDIALOG:
				showAlertDialog((StuffTextStruct) msg.obj);
				break;
			// Each clear code empties only the fields of the group that just sent its request, so
			// values typed in the other group survive.
			case HANDLER_CLEAR_UP_DATA:
				bankPassword.setText("");
				dealPassword.setText("");
				transferMoney.setText("");
				break;
			case HANDLER_CLEAR_DOWN_DATA:
				bankPassword1.setText("");
				moneyPassword.setText("");
				break;
			}
		}
	}
	
	/**
	 * Needs initView to have run first, since it uses the widget fields; it is called from
	 * onForeground, so colors and drawables are reapplied every time the page comes to the front.
	 */
	private void initTheme() {
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));

		bankSpinner.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
				R.drawable.jiaoyi_login_round_rectangle_normal));
		bankPassword.setHintTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
		bankPassword.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		dealPassword.setHintTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
		dealPassword.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		transferMoney.setHintTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
		transferMoney.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		transfer.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		transfer.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_blue_button));
		
		TextView textView = (TextView)this.findViewById(R.id.textview_temp);
		textView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.dragable_list_title_bg));
		textView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		textView.setPadding((int)this.getResources().getDimension(R.dimen.weituo_transaction_input_margin_left), 0, 0, 0);
		query.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		query.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_blue_button));
		
		
		bankPassword1.setHintTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
		bankPassword1.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		moneyPassword.setHintTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
		moneyPassword.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		
		rect1.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
				R.drawable.jiaoyi_login_round_rectangle_normal));
		TextView money = (TextView)this.findViewById(R.id.bank_money);
		money.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		bankZiJin.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		
		rect2.setBackgroundResource(ThemeManager.getDrawableRes(getContext(),
				R.drawable.jiaoyi_login_round_rectangle_normal));
		
		
		split1.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
		split2.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
		split3.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
		
		currentBankName.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
	}
	
	public StockOptionYinHangToYanShengLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public StockOptionYinHangToYanShengLayout(Context context) {
		this(context, null);
	}

	private void initView(){
		bankSpinner = (RelativeLayout) findViewById(R.id.bank_row);
		bankSpinner.setOnClickListener(this);
		bankPassword = (EditText) findViewById(R.id.bank_password);
		dealPassword = (EditText) findViewById(R.id.deal_password);
		transferMoney = (EditText)findViewById(R.id.transfer_money);
		transfer = (Button)findViewById(R.id.button_transfer);
		query = (Button)findViewById(R.id.button_query);
		bankPassword1 = (EditText) findViewById(R.id.bank_password1);
		moneyPassword = (EditText) findViewById(R.id.money_password);
		bankZiJin = (TextView)findViewById(R.id.bank_money_value);
		
		rect1 = (LinearLayout)this.findViewById(R.id.rect);
		rect2 = (LinearLayout)this.findViewById(R.id.rect2);
		
		split1 = (TextView)this.findViewById(R.id.splt1);
		split2 = (TextView)this.findViewById(R.id.splt2);
		split3 = (TextView)this.findViewById(R.id.splt3);
		currentBankName = (TextView) findViewById(R.id.bank_name);
		
		transfer.setOnClickListener(this);
		query.setOnClickListener(this);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initView();
		// Sets the keyboard order for the transfer group: amount, then bank password, then the
		// fund password, whose done key carries the transfer label. receive() later moves the done
		// key if fields are hidden.
		transferMoney.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		bankPassword.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		dealPassword.setImeOptions(EditorInfo.IME_ACTION_DONE);
		dealPassword.setImeActionLabel("转账", EditorInfo.IME_ACTION_DONE);
		moneyPassword.setImeOptions(EditorInfo.IME_ACTION_DONE);
		moneyPassword.setImeActionLabel("查询", EditorInfo.IME_ACTION_DONE);
		bankPassword1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
		// Runs after initView, so the id is ready before request() is called; if the queue is
		// full, the id stays -1.
		mInstanceId = this.getInstanceid();
	}

	private void showAlert(String message) {
		showAlert(null, message);
	}

	/**
	 * A null or empty message shows nothing; a missing title falls back to the revise_notice
	 * string.
	 */
	private void showAlert(String title, String message) {
		if (message == null || "".equals(message)) {
			return;
		}
		if (title == null || "".equals(title)) {
			title = getResources().getString(R.string.revise_notice);
		}

		final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), title, message, getResources().getString(R.string.label_ok_key));
		Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/*
	 * （非 Javadoc）
	 * 
	 * @see
	 * com.evtanix.android.ui.Component#onForeground()
	 */
	@Override
	public void onForeground() {
		initTheme();
	}
	
	@Override
	public void onRemove() {
		// Releases the QueueManagement entry that getInstanceid asked for.
		QueueManagement.remove(this);
	}

	/*
	 * （非 Javadoc）
	 * 
	 * @see
	 * com.evtanix.android.ui.Component#parseRuntimeParam(com.evtanix.app.event.
	 * param.EQParam)
	 */
	@Override
	public void parseRuntimeParam(EQParam param) {
		// Only a StuffTextStruct value is acted on; a null param or a value of any other type is
		// ignored.
		Object value = null;
		if (param != null) {
			value = param.getValue();
		}
		if (value instanceof StuffTextStruct) {
			StuffTextStruct temp = (StuffTextStruct) value;
			showAlert(temp.getCaption(), temp.getContent());
		}
	}
	
	/**
	 * 
	 * <p>
	 * 方法描述：初始化下拉列表内容
	 * </p>
	 */
	private void updateSpinner(String[] data) {
		// A null or empty array leaves the list, selection and label as they were. Otherwise the
		// first entry becomes the selection; for example, {"A","B"} sets bankIndex to 0 and the
		// label to "A".
		if(data != null && data.length > 0) {
			this.bankIndex = 0;
			this.currentBankName.setText(data[0]);
			this.bankNames = data ; 
		}
	}
	
	
	//处理服务器返回的数据
	@Override
	public void receive(StuffBaseStruct data) {
		// Each control id is either hidden or read as text; every view change is posted, so it
		// runs on the UI thread in the order it was queued.
		if (data instanceof StuffCtrlStruct) {
			StuffCtrlStruct struct = (StuffCtrlStruct) data;
			for(int index = 0, length = CTRL_DATA_IDS_1.length; index < length; index++) {
				// Masks bit 0x8000000 of the control type; 134217728 is the same value in decimal,
				// so the test is true exactly when that bit is set.
				boolean isHidden = (struct.getCtrlType(CTRL_DATA_IDS_1[index]) & 0x8000000) == 134217728;
				// 8 is the value of View.GONE, so hidden controls are removed from the layout
				// instead of leaving blank space.
				final int hasData = 8 ;
				if(isHidden) {//该段为隐藏项
					switch(CTRL_DATA_IDS_1[index]) {
					case 36701:
						setViewVisiavle(bankSpinner, hasData);
						break;
						
					case 36702:
						setViewVisiavle(bankPassword, hasData);//银行密码
						setViewVisiavle(split1, hasData);
						break;
					case 36703:
						setViewVisiavle(dealPassword, hasData);//资金密码
						setViewVisiavle(split2, hasData);
						break;
						
					case 36706:
						setViewVisiavle(bankPassword1, hasData);//银行密码
						setViewVisiavle(split3, hasData);
						break;
					case 36707:
						setViewVisiavle(moneyPassword, hasData);//资金密码
						// split3 is hidden by either 36706 or 36707, so hiding just one of the two
						// query fields also removes this divider.
						setViewVisiavle(split3, hasData);
						break;
						
					default:
						break;
					}
					
				} else {
					// Content is newline-separated and only its second line is used; for example,
					// "x\n1000.00" gives "1000.00". A missing second line, an empty one or the
					// text "null" skips the id.
					String content = struct.getCtrlContent(CTRL_DATA_IDS_1[index]);
					if(content == null) {
						continue;
					}
					String sectionDatas [] = content.split("\n");
					if(sectionDatas!=null && sectionDatas.length > 1 && sectionDatas[1] != null && !"".equals(sectionDatas[1]) && !"null".equals(sectionDatas[1])) {
						final String dateStr =  sectionDatas[1];//数据
						switch(CTRL_DATA_IDS_1[index]) {					
							case 36701:
								// True on the first reply or when the text differs from
								// oldContent, so an unchanged repeat does not reset bankIndex to
								// 0.
								if(oldContent != null && !oldContent.equals(dateStr) || oldContent == null){
									if(dateStr != null) { 
										oldContent = dateStr;
										post(new Runnable(){
											@Override
											public void run() {
												// dateStr is one piece of a newline split, so this
												// array holds a single entry.
												updateSpinner(dateStr.split("\n"));
											}
										});
									}
								}
							break;	
							case 36704:{//有资金
								 if(dateStr!=null && !"".equals(dateStr)){
									 try {
										 // With no newline, the whole string is shown as the
										 // balance and the break leaves the switch.
										 int index1 = dateStr.indexOf('\n');//资金类型
										 if(index1<0){
											 if(dateStr != null && !"null".equals(dateStr)) { 
												 post(new Runnable() {
													 
													 @Override
													 public void run() {
				                                          bankZiJin.setText(dateStr);
													 }
												 });
											 }
											 break;
										 }
										
										 // Otherwise the text between the first and second newline
										 // is shown (10 is the char code of '\n'). If there is no
										 // second newline, index2 is -1, substring throws, and the
										 // empty catch leaves the balance as it was.
										 int index2 = dateStr.indexOf(10,index1+1);//资金
										 final String ziJing = dateStr.substring(index1+1,index2);
										 if(ziJing != null && !"null".equals(ziJing)) { 
									    	post(new Runnable() {
										 
												 	@Override
													public void run() {
							                              bankZiJin.setText(ziJing);
													}
											});
										 }
							
									} catch (Exception e) {

									}
								 }
							
								 break;
							   
							}
						default:
						}	
					}
				}
			}
			
			
			// Queued after the visibility posts above, so it sees the final visibility. The last
			// visible field of each group gets the done key and its button label; for example,
			// with dealPassword hidden the done key moves to bankPassword.
			post(new Runnable() {
				@Override
				public void run() {
			if (dealPassword.getVisibility()==View.VISIBLE) {
				dealPassword.setImeOptions(EditorInfo.IME_ACTION_DONE);
				dealPassword.setImeActionLabel("转账", EditorInfo.IME_ACTION_DONE);
				bankPassword.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			}else if (bankPassword.getVisibility()==View.VISIBLE) {
				bankPassword.setImeOptions(EditorInfo.IME_ACTION_DONE);
				bankPassword.setImeActionLabel("转账", EditorInfo.IME_ACTION_DONE);
			}
			
			
			if (moneyPassword.getVisibility()==View.VISIBLE) {
				moneyPassword.setImeOptions(EditorInfo.IME_ACTION_DONE);
				moneyPassword.setImeActionLabel("查询", EditorInfo.IME_ACTION_DONE);
				bankPassword1.setImeOptions(EditorInfo.IME_ACTION_NEXT);
			}else if (bankPassword1.getVisibility()==View.VISIBLE) {
				bankPassword1.setImeOptions(EditorInfo.IME_ACTION_DONE);
				bankPassword1.setImeActionLabel("查询", EditorInfo.IME_ACTION_DONE);
			}
				}
			});
			// Removes the whole query box when both of its password fields are hidden; nothing in
			// this class makes rect2 visible again.
			post(new Runnable() {
				@Override
				public void run() {
					if (moneyPassword.getVisibility()==View.GONE &&
							bankPassword1.getVisibility()==View.GONE) {
						rect2.setVisibility(View.GONE);
					}
					
				}
			});
			
			
		} else if (data instanceof StuffTextStruct) {
			StuffTextStruct struct = (StuffTextStruct) data;
			// Routed through mHandler, so the dialog is built on the handler's thread rather than
			// on the thread that called receive().
			Message message = new Message();
			message.what = HANDLER_SHOW_ALERTDIALOG;
			message.obj = struct;
			mHandler.sendMessage(message);

		}
	}
	/**
	 * Posts the change, so it runs on the UI thread even when receive() is called from another
	 * thread.
	 */
	private void setViewVisiavle(final View view , final int visityStatus){
		post(new Runnable() {

			@Override
			public void run() {
				view.setVisibility(visityStatus);
			}
		});
	}
		
	@Override
	public int OnNotifyProcess(String notify) {
		// Returns 0 for every notification without reading it.
		return 0;
	}
	/*
	 * 请求数据
	 * 
	 * @see
	 * com.evtanix.android.ui.NetWorkClinet#request()
	 */
	@Override
	public void request() {
		// Asks for the page data with an empty body; the reply comes back through receive().
		MiddlewareProxy.request(mFrameId, 22080, mInstanceId, "");

	}

	/**
	 * Asks QueueManagement for an id on every call. On QueueFullException it prints the stack
	 * trace and returns the previous instanceid, which is -1 at first.
	 */
	public int getInstanceid() {
		try {
			instanceid=QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
	
		return instanceid;
	}

	/*
	 * （非 Javadoc）
	 * 
	 * @see com.evtanix.android.ui.Component#unlock()
	 */
	@Override
	public void unlock() {

	}

	/*
	 * （非 Javadoc）
	 * 
	 * @see com.evtanix.android.ui.Component#lock()
	 */
	@Override
	public void lock() {

	}
	@Override
	public void onActivity() {
	}
	@Override
	public void onBackground() { 
	}
	@Override
	public boolean getBottomVisiable() {
		return false;
	}
	@Override
	public void onPageFinishInflate() {
	}
	@Override
	public void onClick(View v) {
		clickEvent(v);
	}
	
	/**
	 * 
	 * <p>
	 * 方法描述：显示弹出窗口
	 * </p>
	 */
	private void showPopWindow() {
		// Builds a fresh list view and popup on each open; nothing opens until the bank list has
		// arrived.
		if (bankNames != null && bankNames.length > 0) {
			hexinSpinnerExpandView = (HexinSpinnerExpandView) LayoutInflater.from(getContext()).inflate(R.layout.component_weituo_login_yyb_list, null);
			hexinSpinnerExpandView.setAdapter(getContext(), bankNames, 1, this);
			popupWindow = new PopupWindow(bankSpinner);
			// The popup is 2 pixels wider than the bank row and is placed 1 pixel left and 5
			// pixels up from the row's lower-left corner, so it overlaps the row's edges.
			popupWindow.setWidth(bankSpinner.getWidth() + 2);
			popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			// A background drawable is set so that, with outside touches enabled, a tap outside
			// the popup dismisses it.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			popupWindow.setContentView(hexinSpinnerExpandView);
			popupWindow.showAsDropDown(bankSpinner, -1, -5);
			// The dismiss listener is onDismiss below, which releases the list view built here.
			popupWindow.setOnDismissListener(this);
		}
	}
	
	/**
	 * 
	 * <p>
	 * 方法描述：控件点击事件
	 * </p>
	 */
	private void clickEvent(View view) {
		// Every click, including the bank row, is ignored until updateSpinner has set both
		// bankIndex and bankNames.
		if (bankIndex < 0 || bankNames == null) {
			return;
		}
		switch (view.getId()) {
			case R.id.bank_row://弹出银行列表
				showPopWindow();
				break;
				
			case R.id.button_transfer: 
					//存入
					String transferCenter = bankPassword.getText().toString();
					// The three fields are read before the checks, so hidden fields are still
					// sent, as whatever text they hold.
					String transferFund = dealPassword.getText().toString();
					
					String fundValue = transferMoney.getText().toString();
					
					// When the is_mz_ggqq_yyzz_mode property is nonzero, both password checks are
					// skipped and only the amount is required.
					if (MiddlewareProxy.getFunctionManager().getProperty("is_mz_ggqq_yyzz_mode",0) == 0) {
						 if (bankPassword.getVisibility()==View.VISIBLE) {
							if (transferCenter == null || "".equals(transferCenter) ) {
								showAlert(getResources().getString(R.string.wt_bank_password));
								return;
							}
						 }
						 if (dealPassword.getVisibility()==View.VISIBLE) {
							if (transferFund == null || "".equals(transferFund) ) {
								showAlert(getResources().getString(R.string.wt_zijin_password));
								return;
							}
						 }
					}
					if (transferMoney.getVisibility()==View.VISIBLE) {
						if (fundValue == null || "".equals(fundValue)) {
							showAlert(getResources().getString(R.string.wt_transfer_money));
							return;
						}
					}
					
					// The body is newline-separated key=value lines: reqctrl picks the request,
					// ctrlcount gives the number of pairs, then each ctrlid_n is followed by its
					// ctrlvalue_n. For example, an amount of 500 ends the body with
					// ctrlvalue_2=500.
					StringBuffer fundBuffer = new StringBuffer();
					fundBuffer.append("reqctrl=5113\n");
					fundBuffer.append("ctrlcount=3\n");
					fundBuffer.append("ctrlid_0=34317\n");
					fundBuffer.append("ctrlvalue_0="+transferCenter+"\n");
					fundBuffer.append("ctrlid_1=34318\n");
					fundBuffer.append("ctrlvalue_1="+transferFund+"\n");
					fundBuffer.append("ctrlid_2=34315\n");
					fundBuffer.append("ctrlvalue_2="+fundValue);
					MiddlewareProxy.request(mFrameId, 22081, mInstanceId, fundBuffer.toString());
					// Sent after the request body is built, so the fields are read first and
					// emptied afterwards on mHandler's thread.
					mHandler.sendEmptyMessage(HANDLER_CLEAR_UP_DATA);
					
				
				break;
			case R.id.button_query:
				
				// Same visible-field checks as the transfer, but with no property bypass; hidden
				// fields pass and are sent with their current text.
				String c = bankPassword1.getText().toString();
				if (bankPassword1.getVisibility()==View.VISIBLE) {
					if (c == null || "".equals(c)) {
						showAlert(getResources().getString(R.string.wt_bank_password));
						return;
					}
				}
				
				String s = moneyPassword.getText().toString();
				if (moneyPassword.getVisibility()==View.VISIBLE) {
					if (s == null || "".equals(s)) {
						showAlert(getResources().getString(R.string.wt_zijin_password));
						return;
					}
				}
				// Two pairs this time, reusing the two password control ids from the transfer body
				// under a different reqctrl and request id.
				StringBuffer queryBF = new StringBuffer();
				queryBF.append("reqctrl=5114\n");
				queryBF.append("ctrlcount=2\n");
				queryBF.append("ctrlid_0=34317\n");
				queryBF.append("ctrlvalue_0="+c+"\n");
				queryBF.append("ctrlid_1=34318\n");
				queryBF.append("ctrlvalue_1="+s);
				MiddlewareProxy.request(mFrameId, 22020, mInstanceId, queryBF.toString());
				mHandler.sendEmptyMessage(HANDLER_CLEAR_DOWN_DATA);
				break;
			default:
				break;
		}
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id, int hexinListConfigurationId) {
		// The label changes only when a different row is chosen, and its text comes from the
		// adapter item rather than from bankNames.
		if (bankIndex != position ) {//银行索引发生了改变：select number change
			bankIndex = position;
			String currentBankNameStr = String.valueOf(((ListView) parent).getAdapter().getItem(position));
			this.currentBankName.setText(currentBankNameStr);
		}
		// Closes the popup for any choice, which in turn triggers onDismiss.
		popupWindow.dismiss();
	}
	
	@Override
	public void onDismiss() {
		// Drops the list view built in showPopWindow, so the next open starts with a new one.
		if (hexinSpinnerExpandView != null) {
			hexinSpinnerExpandView.clearData();
			hexinSpinnerExpandView = null;
		}
	}
	/**
	 * 
	 * <p>
	 * 方法描述：弹出对话框
	 * </p>
	 */
	private void showAlertDialog(final StuffTextStruct struct) {
		if (struct == null) {
			return;
		}
		String caption = struct.getCaption();
		String content = struct.getContent();
		// Returns only when both caption and content are null; if just one is missing, a dialog is
		// still shown.
		if (caption == null && content == null) {
			return;
		}
		final int id = struct.getId();
		// Id 3014 gets a cancel/OK dialog whose OK sends request 22082 with an empty body before
		// closing; every other id gets a one-button dialog.
		if (id ==3014) {
			final Dialog dialog = DialogFactory.getTwoBtnDialog(getContext(), getResources().getString(R.string.revise_notice), 
					content, getResources().getString(R.string.button_cancel), getResources().getString(R.string.button_ok));

			Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
			okBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					MiddlewareProxy.request(mFrameId, 22082, mInstanceId, "");
					dialog.dismiss();
				}
			});
			Button cancelBtn = (Button) dialog.findViewById(R.id.cancel_btn);
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}else{
			showTextMessage(id, caption, content);
			
		}
	}
	
	/**
	 * 
	 * <p>
	 * 方法描述：弹出提示框
	 * </p>
	 */
	private void showTextMessage(final int textId, final CharSequence title,
			final CharSequence message) {
		// A null title or message is shown as an empty string, rather than skipping the dialog as
		// showAlert does.
		final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(),
				title == null ? "" : title.toString(),
						message == null ? "" : message.toString(), getResources()
								.getString(R.string.label_ok_key));
		Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	// Accessors for the page's fields and helpers in package unnamed. The first three edits are
	// the transfer group, the fourth and fifth the query group.
	public static int getFrameId(StockOptionYinHangToYanShengLayout layout) {
		return layout.mFrameId;
	}

	public static int getInstanceId(StockOptionYinHangToYanShengLayout layout) {
		return layout.mInstanceId;
	}

	public static EditText getFirstEdit(StockOptionYinHangToYanShengLayout layout) {
		return layout.transferMoney;
	}

	public static EditText getSecondEdit(StockOptionYinHangToYanShengLayout layout) {
		return layout.bankPassword;
	}

	public static EditText getThirdEdit(StockOptionYinHangToYanShengLayout layout) {
		return layout.dealPassword;
	}

	public static EditText getFourthEdit(StockOptionYinHangToYanShengLayout layout) {
		return layout.bankPassword1;
	}

	public static EditText getFifthEdit(StockOptionYinHangToYanShengLayout layout) {
		return layout.moneyPassword;
	}

	public static Button getUpperScrollAnchor(StockOptionYinHangToYanShengLayout layout) {
		return layout.transfer;
	}

	public static Button getLowerScrollAnchor(StockOptionYinHangToYanShengLayout layout) {
		return layout.query;
	}

	public static LinearLayout getExtraEditContainer(StockOptionYinHangToYanShengLayout layout) {
		return layout.rect2;
	}

	public static TextView getMessageView(StockOptionYinHangToYanShengLayout layout) {
		return layout.bankZiJin;
	}

	/**
	 * Calls updateSpinner directly rather than through post, so the label is set on the caller's
	 * thread, unlike the posted call in receive().
	 */
	public static void setLines(StockOptionYinHangToYanShengLayout layout, String[] data) {
		layout.updateSpinner(data);
	}
}
