/*
 * Runs a bank-to-securities transfer screen with a transfer panel and a bank balance query panel.
 * receive() takes control pushes: a set flag bit hides a password field, and otherwise the content
 * supplies the bank list or a text value, each applied to views through post(). A text reply goes
 * through ResultHandler to a dialog. The query button, the transfer button and picking a different
 * bank each send a request built from the fields and bankIndex. Every request carries instanceId,
 * which request() sets through getInstanceid and onRemove releases. parseRuntimeParam can hide
 * either panel according to the menu entry that opened the screen.
 */
package com.evtanix.android.weituo.dyh;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.view.base.MenuListViewWeituo;
import com.evtanix.android.weituo.component.HexinSpinnerExpandView;
import com.evtanix.android.weituo.component.HexinSpinnerView;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;

import unnamed.BankToStockCancelListener;
import unnamed.BankToStockConfirmListener;
import unnamed.BankToStockDismissListener;
import unnamed.BankToStockRefresher;
import unnamed.BankToStockScroller;
import unnamed.BankToStockTextUpdater;
import unnamed.BankToStockVisibilityUpdater;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.Component;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import unnamed.DialogFactory;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import unnamed.InstanceIdManager;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.AppEntryHolder;

/**
 * 银证转账
 * 
 */
public class DYHBankToStock extends LinearLayout implements View.OnClickListener,Component,ComponentContainer,NetWorkClinet,HexinSpinnerExpandView.SpinnerExpandListener{

	/**
	 * Spinner "which" value for the bank list, passed to updateSpinner and checked in onItemClick.
	 */
	public static final int ACCOUNT_TEXT = 0;
	
	private TextView messageView;
	/**
	 * Created in onFinishInflate and set to null in onRemove; it carries text replies to the
	 * dialog code.
	 */
	private ResultHandler resultHandler;
	/**
	 * Title for getTitleStruct; it starts from resources and parseRuntimeParam replaces it for
	 * menu 2912.
	 */
	private String titleText;
	
	private EditText tradePwdEdit;//银证密码
	private EditText fundPwdEdit;//资金密码
	private EditText amountEdit; // 转账金额
	private EditText bankPwdEdit;//银行密码
	private EditText bankFundPwdEdit;//银行资金密码
	private Button queryButton;//查询按钮
	private Button transferButton;//提交按钮
	/**
	 * Built lazily by initKeyboard.
	 */
	private HexinCommonSoftKeyboard keyboard;
	
	private HexinSpinnerView bankSpinner; //银行选择
	/**
	 * Lines of the last bank-list push; bankIndex is a position in it.
	 */
	private String[] bankNames;
	
	/**
	 * -1 until getInstanceid succeeds; every request below sends this value.
	 */
	private int instanceId = -1;
	/**
	 * Selected position in bankNames, sent as the value of control 36717.
	 */
	private int bankIndex = -1; //银行list索引
	
	//push id
	private static final int[] pushIds = new int[]{
			36714, //银行列表
			36715, //银证密码
			36716, //资金密码
			36726, //银行密码
			36727, //银行资金密码
			36665,
	};
	
	/**
	 * Selection before the latest pick; -1 means no bank has been chosen yet.
	 */
	private int lastBankIndex = -1; //上次银行索引
	
	public DYHBankToStock(Context context){
		super(context);
	}
	
	public DYHBankToStock(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * These static accessors hand private views and state to helper classes that take the screen
	 * as an argument.
	 */
	public static EditText getTradePwdEdit(DYHBankToStock stock) {
		return stock.tradePwdEdit;
	}
	
	public static EditText getAmountEdit(DYHBankToStock stock) {
		return stock.amountEdit;
	}
	
	public static EditText getFundPwdEdit(DYHBankToStock stock) {
		return stock.fundPwdEdit;
	}
	
	public static Button getTransferButton(DYHBankToStock stock) {
		return stock.transferButton;
	}
	
	public static EditText getBankPwdEdit(DYHBankToStock stock) {
		return stock.bankPwdEdit;
	}
	
	public static EditText getBankFundPwdEdit(DYHBankToStock stock) {
		return stock.bankFundPwdEdit;
	}
	
	public static Button getQueryButton(DYHBankToStock stock) {
		return stock.queryButton;
	}
	
	/**
	 * Static wrapper around the private resetBankSelection.
	 */
	public static void refreshBankSelection(DYHBankToStock stock) {
		stock.resetBankSelection();
	}
	
	public static TextView getMessageView(DYHBankToStock stock) {
		return stock.messageView;
	}
	
	public static int getCurrentInstanceId(DYHBankToStock stock) {
		return stock.instanceId;
	}
	
	@Override
	public void onForeground(){
		// Runs on every foreground; initKeyboard keeps the existing keyboard while it still has
		// listeners.
		initKeyboard();
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		transferButton = (Button) findViewById(R.id.transferbutton);
		transferButton.setOnClickListener(this);
		queryButton  = (Button) findViewById(R.id.query_button);
		queryButton.setOnClickListener(this);
		bankSpinner = (HexinSpinnerView) findViewById(R.id.spinner_bank);
		bankSpinner.setOnClickListener(this);
		tradePwdEdit = (EditText) findViewById(R.id.bankpassword);
		// Only this field and bankPwdEdit get a 6-character limit.
		tradePwdEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
		fundPwdEdit = (EditText) findViewById(R.id.stockpassword);
		amountEdit = (EditText) findViewById(R.id.outmoney_et);
		bankPwdEdit = (EditText) findViewById(R.id.bankPassword);
		bankPwdEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
		bankFundPwdEdit = (EditText) findViewById(R.id.stockPassword);
		messageView = (TextView) findViewById(R.id.query_result);
		resultHandler = new ResultHandler();
		titleText = getContext().getResources().getString(R.string.titlebar_banktocapital);
		// applyTheme reads every view found above, so it must come after the lookups.
		applyTheme();
	}

	private void applyTheme() {
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
		int hintColor = ThemeManager.getColor(getContext(),R.color.weituo_hint_color);
		int textColor = ThemeManager.getColor(getContext(),R.color.weituo_text_color);
		int boxColor = ThemeManager.getColor(getContext(),R.color.weituo_box_color);
		int box_bg = ThemeManager.getDrawableRes(getContext(),R.drawable.weituo_box_bg);
		int btn_bg = ThemeManager.getDrawableRes(getContext(),R.drawable.weituo_robot_btn_bg);
		messageView.setTextColor(textColor);// 设置查询提示文字颜色
		tradePwdEdit.setTextColor(textColor);
		tradePwdEdit.setHintTextColor(hintColor);
		tradePwdEdit.setBackgroundResource(box_bg);
		fundPwdEdit.setTextColor(textColor);
		fundPwdEdit.setHintTextColor(hintColor);
		fundPwdEdit.setBackgroundResource(box_bg);
		amountEdit.setTextColor(textColor);
		amountEdit.setHintTextColor(hintColor);
		amountEdit.setBackgroundResource(box_bg);
		bankPwdEdit.setTextColor(textColor);
		bankPwdEdit.setHintTextColor(hintColor);
		bankPwdEdit.setBackgroundResource(box_bg);
		bankFundPwdEdit.setTextColor(textColor);
		bankFundPwdEdit.setHintTextColor(hintColor);
		bankFundPwdEdit.setBackgroundResource(box_bg);
		transferButton.setBackgroundResource(btn_bg);
		queryButton.setBackgroundResource(btn_bg);
		findViewById(R.id.bottom_line).setBackgroundColor(boxColor);// 分割线
		((TextView) findViewById(R.id.moneytype)).setTextColor(textColor);
	}
	
	private void initKeyboard(){
		// A new keyboard is built when there is none or when the current one reports no listeners;
		// each edit field is registered, then the scroller listener, then the keyboard is attached
		// to the current page.
		if(keyboard==null||!keyboard.isListenersExist()){
			keyboard = new HexinCommonSoftKeyboard(getContext());
			HexinCommonSoftKeyboard.HexinEditTextHolder amountField = new HexinCommonSoftKeyboard.HexinEditTextHolder(amountEdit,2);
			keyboard.registeEditToKeyboard(amountField);
			HexinCommonSoftKeyboard.HexinEditTextHolder tradePwdField = new HexinCommonSoftKeyboard.HexinEditTextHolder(tradePwdEdit,9);
			keyboard.registeEditToKeyboard(tradePwdField);
			HexinCommonSoftKeyboard.HexinEditTextHolder fundPwdField = new HexinCommonSoftKeyboard.HexinEditTextHolder(fundPwdEdit,9);
			keyboard.registeEditToKeyboard(fundPwdField);
			HexinCommonSoftKeyboard.HexinEditTextHolder bankPwdField = new HexinCommonSoftKeyboard.HexinEditTextHolder(bankPwdEdit,9);
			keyboard.registeEditToKeyboard(bankPwdField);
			HexinCommonSoftKeyboard.HexinEditTextHolder bankFundPwdField = new HexinCommonSoftKeyboard.HexinEditTextHolder(bankFundPwdEdit,9);
			keyboard.registeEditToKeyboard(bankFundPwdField);
			BankToStockScroller bankToStockScroller = new BankToStockScroller(this);
			keyboard.registeOnKeyboardListener(bankToStockScroller);
			MiddlewareProxy.registeHexinKeyboardToCurrentPage(keyboard);
		}
	}

	/**
	 * 清空输入框
	 */
	private void clearInputs(boolean resetState){
		// With resetState true every password field is shown again before clearing, which undoes
		// hides from earlier pushes; the amount field's visibility is not touched.
		if(resetState){
			tradePwdEdit.setVisibility(View.VISIBLE);
			fundPwdEdit.setVisibility(View.VISIBLE);
			bankPwdEdit.setVisibility(View.VISIBLE);
			bankFundPwdEdit.setVisibility(View.VISIBLE);
		}
		tradePwdEdit.setText("");
		fundPwdEdit.setText("");
		bankPwdEdit.setText("");
		bankFundPwdEdit.setText("");
		amountEdit.setText("");
		messageView.setText("");
	}
	
	@Override
	public void onClick(View v) {
		// Checks run in order: trade password, fund password, amount. The first visible empty
		// field gets focus and an error dialog, and nothing is sent. Hidden fields are skipped, so
		// a field hidden by a push is sent empty.
		if (v == transferButton) {
			clearFocus();
			String tradePwd = tradePwdEdit.getText().toString();
			if(tradePwdEdit.getVisibility()==View.VISIBLE&&(tradePwd == null || "".equals(tradePwd))){
				tradePwdEdit.requestFocus();
				showDialog(null, getResources().getString(R.string.bank_to_stock_tradepwd_error));
				return;
			}
			
			String fundPwd = fundPwdEdit.getText().toString();
			if(fundPwdEdit.getVisibility()==View.VISIBLE&&(fundPwd == null || "".equals(fundPwd))){
				fundPwdEdit.requestFocus();
				showDialog(null, getResources().getString(R.string.bank_to_stock_bankpwd_error));
				return;
			}
			String outAmount = amountEdit.getText().toString();
			if (amountEdit.getVisibility()==View.VISIBLE&&(outAmount == null || "".equals(outAmount))) {
				amountEdit.requestFocus();
				showDialog(null, getResources().getString(R.string.bank_to_stock_amount_error));
				return;
			}
			// keyboard is only created by initKeyboard, so onForeground must have run before this
			// click.
			keyboard.hideSoftKeyboard(); //收起键盘
			// The request is built before clearInputs because getRequestText reads the field
			// texts; reversing the two would send empty values.
			requestTransfer();
			clearInputs(false); //清空输入内容
		}else if(v==queryButton){
			// The query path checks the bank password and then the bank fund password the same
			// way.
			clearFocus();
			String bankPwd = bankPwdEdit.getText().toString();
			if(bankPwdEdit.getVisibility()==View.VISIBLE&&(bankPwd == null || "".equals(bankPwd))){
				bankPwdEdit.requestFocus();
				showDialog(null, getResources().getString(R.string.bank_to_stock_tradepwd_error));
				return;
			}
			
			String bankFundPwd = bankFundPwdEdit.getText().toString();
			if(bankFundPwdEdit.getVisibility()==View.VISIBLE&&(bankFundPwd == null || "".equals(bankFundPwd))){
				bankFundPwdEdit.requestFocus();
				showDialog(null, getResources().getString(R.string.bank_to_stock_bankpwd_error));
				return;
			}
			
			keyboard.hideSoftKeyboard(); //收起键盘
			
			// Three controls as ctrlid_n and ctrlvalue_n pairs, each line led by a newline.
			// Example: bankIndex 1 with passwords 1234 and 5678 gives
			// "\nctrlcount=3\nctrlid_0=36717\nctrlvalue_0=1\nctrlid_1=36718\nctrlvalue_1=1234\nctrlid_2=36719\nctrlvalue_2=5678".
			String request = "\nctrlcount=3"
					+ "\nctrlid_0=36717\nctrlvalue_0=" + bankIndex
					+ "\nctrlid_1=36718\nctrlvalue_1=" + bankPwd
					+ "\nctrlid_2=36719\nctrlvalue_2=" + bankFundPwd;
			MiddlewareProxy.request(2902, 20003, instanceId, request);
			clearInputs(false); //清空输入内容
		}
		
		else if(v == this.bankSpinner){
			// Passing ACCOUNT_TEXT makes the pick come back to onItemClick as a bank choice.
			this.bankSpinner.updateSpinner(bankNames, ACCOUNT_TEXT, this);
		}
	
	}
	
	@Override
	public void receive(StuffBaseStruct dataMessage) {
		if(dataMessage instanceof StuffCtrlStruct){
			StuffCtrlStruct ctrlData = (StuffCtrlStruct)dataMessage;
			int idnum = pushIds.length;
			for(int i=0;i<idnum;i++){
				// When bit 0x8000000 of a control's type is set, its field is hidden; the bank
				// list and 36665 have no case, so a set bit on them changes nothing.
				boolean isNeedHide = (ctrlData.getCtrlType(pushIds[i])&0x8000000)==0x8000000;
				if(isNeedHide){
					switch (pushIds[i]) {
					case 36715: //银证密码
						setViewVisibility(tradePwdEdit, View.GONE);
						break;
					case 36716: //资金密码
						setViewVisibility(fundPwdEdit, View.GONE);
						break;
					case 36726: //银行密码
						setViewVisibility(bankPwdEdit, View.GONE);
						break;
					case 36727: //银行资金密码
						setViewVisibility(bankFundPwdEdit, View.GONE);
						break;
					default:
						break;
					}
				}else{
					// Otherwise one leading newline is dropped and the content is split into
					// lines; nothing is applied if the first line is empty or is the text "null".
					String data = ctrlData.getCtrlContent(pushIds[i]);
					if(data!=null&&data.startsWith("\n")){
						data = data.substring(1);
					}
					if(data!=null){
						String[] arrayData = data.split("\n");
						if(arrayData.length>0){
							if (arrayData[0] != null && !"".equals(arrayData[0])
									&& !"null".equals(arrayData[0])) {
								String value = arrayData[0];
								switch (pushIds[i]) {
								case 36714: //银行列表
									// Every line becomes a bank name: content "\nA\nB" gives
									// bankNames {A, B}. The spinner refresh is then posted.
									bankNames = arrayData.clone();
									post(new BankToStockRefresher(this));
									break;
								case 36665:
									// Only the first line is passed on.
									post(new BankToStockTextUpdater(this,value));
									break;
								default:
									break;
								}
							}
						}
					}
				}
			}
		}else if (dataMessage instanceof StuffTextStruct) {
			StuffTextStruct errorResponse = (StuffTextStruct) dataMessage;
			// ResultHandler is created in onFinishInflate, so with Android's default Handler
			// constructor it delivers on that thread's looper.
			Message message = new Message();
			errorResponse.getId();
			message.what = ResultHandler.MSG_SHOW_RESULT_DIALOG;
			message.obj = errorResponse;
			resultHandler.sendMessage(message);
		}
	}

	/**
	 * 设置组件的隐藏或显示
	 * @param component
	 * @param hide
	 */
	private void setViewVisibility(View component,int hide){
		// The change is posted to this view's message queue rather than applied at once.
		post(new BankToStockVisibilityUpdater(this,component,hide));
	}

	@Override
	public void request() {
		// Each call allocates a fresh id; on -1 no request is sent.
		int id = getInstanceid();
		if (id == -1) {
			return;
		}
		// Queued through addRequestToBuffer with an empty body.
		MiddlewareProxy.addRequestToBuffer(2902,
				20000,id, "");
	}
	
	public void requestTransfer() {
		// Uses the stored instanceId; it does not allocate a new one.
		MiddlewareProxy.request(2902, 20001, instanceId, getRequestText());
	}

	private String getRequestText() {
		// Four controls joined by CRLF with no leading separator. Example: bankIndex 0 and amount
		// 100 give a body that starts "ctrlcount=4\r\nctrlid_0=36717\r\nctrlvalue_0=0" and ends
		// "ctrlvalue_3=100".
		StringBuilder sb = new StringBuilder();
		sb.append("ctrlcount=4\r\n")
		  .append("ctrlid_0=").append(36717).append("\r\n");
		sb.append("ctrlvalue_0=").append(bankIndex).append("\r\n");
		sb.append("ctrlid_1=").append(36718).append("\r\n");
		sb.append("ctrlvalue_1=").append(tradePwdEdit.getText().toString()).append("\r\n");
		sb.append("ctrlid_2=").append(36719).append("\r\n");
		sb.append("ctrlvalue_2=").append(fundPwdEdit.getText().toString()).append("\r\n");
		sb.append("ctrlid_3=").append(36725).append("\r\n");
		sb.append("ctrlvalue_3=").append(amountEdit.getText().toString());
		return sb.toString();
	}

	@Override
	public void onPageFinishInflate() {
		
	}

	public int OnNotifyProcess(String arg0) {
		return 0;
	}

	/**
	 * Every call allocates a new id and stores it; later requests use the stored value. On
	 * QueueFullException -1 is returned and instanceId keeps its previous value.
	 */
	public int getInstanceid() {
		try {
			instanceId = InstanceIdManager.allocateInstanceId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
			return -1;
		}
		return instanceId;
	}

	@Override
	public void onBackground() {
		
	}

	@Override
	public void onRemove() {
		// Hides the soft input of whatever view has focus in the app's activity.
		View currentFocus = AppEntryHolder.getEQAppFrame().getUIManager().getActivity().getCurrentFocus();
		if (currentFocus != null) {
			InputMethodManager imm = (InputMethodManager) getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(
					currentFocus.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		// The id is given back only if one was ever allocated.
		if (instanceId != -1) {
			InstanceIdManager.removeClientByInstance(instanceId);
		}
		resultHandler = null;
		// With keyboard null, the next onForeground builds a new one.
		keyboard = null;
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
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct pageViewConfig = new TitleBarStruct();
		pageViewConfig.setTitle(titleText);
		return pageViewConfig;
	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem arg0) {
		return false;
	}

	/**
	 * Moves text replies to the handler's looper before a dialog is shown; other message codes are
	 * ignored.
	 */
	class ResultHandler extends Handler {
		
		public static final int MSG_SHOW_RESULT_DIALOG = 1;
		
		private ResultHandler() {
		}
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SHOW_RESULT_DIALOG:
				StuffTextStruct response = (StuffTextStruct) msg.obj;
				showResultDialog(response);
				break;

			default:
				break;
			}
		}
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

	@Override
	public void parseRuntimeParam(EQParam runtimeParam) {
		// Only value type 5 is read, as a menu item. Menu 2911 hides the query panel when the
		// function value "query_bank_zijin_is_hide" is 0, its default here. Menu 2912 changes the
		// title and hides the transfer panel.
		if(runtimeParam!=null&&runtimeParam.getValueType()==5){
			MenuListViewWeituo.MenuItemData menuItemData = (MenuListViewWeituo.MenuItemData) runtimeParam.getValue();
			int curMenuId = menuItemData.type;
			if(curMenuId==2911){
				int hideCopy = MiddlewareProxy.getFunctionManager().getFunctionValue("query_bank_zijin_is_hide",0);
				if(hideCopy==0){
					hideSecondPanel();
				}
			}else if(curMenuId==2912){
				titleText = getContext().getResources().getString(R.string.bank_to_capital1);
				hideFirstPanel();
			}
		} 
	}

	/**
	 * 隐藏转账操作面板
	 */
	private void hideFirstPanel() {
		((LinearLayout)findViewById(R.id.panel_transfer_zijin)).setVisibility(View.GONE);
	}

	/**
	 * 隐藏资金查询面板
	 */
	private void hideSecondPanel() {
		((LinearLayout)findViewById(R.id.panel_query_zijin)).setVisibility(View.GONE);
	}
	
	/**
	 * 重置银行选项
	 */
	private void resetBankSelection() {
		// Always picks the first bank, so bankNames must hold at least one entry. Setting
		// lastBankIndex to the same value means only a later, different pick counts as a change.
		bankIndex = 0;
		bankSpinner.updateSpinnerText(bankNames[0]);
		lastBankIndex = bankIndex;
		
	}
	
	private void showDialog(String title, String msg) {
		// An empty title is replaced with the button_cancel string; an empty message shows no
		// dialog at all.
		if (TextUtils.isEmpty(title)) {
			title = getResources().getString(R.string.button_cancel);
		}
		if (!TextUtils.isEmpty(msg)) {
			Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(),
					title, msg, getResources().getString(R.string.alert_dialog_ok));
			// The single button, btn_left, gets the dismiss listener.
			View okBtn = dialog.findViewById(R.id.btn_left);
			okBtn.setOnClickListener(new BankToStockDismissListener(this,dialog));
			dialog.show();
		}
	}
	
	private void showResultDialog(StuffTextStruct response) {
		if (response != null) {
			// Shown only when content is present; a null caption gets a default prompt string.
			String title = response.getCaption();
			String msg = response.getContent();
			if (msg != null) {
				if(title==null){
					title = "\u63d0\u793a:";
				}
				// Reply id 3045 gets a two-button dialog with btn_left on the confirm listener and
				// btn_right on the cancel listener; any other id uses the single-button dialog.
				if(response.getId()==3045){
					Dialog dialog = DialogFactory.createTwoButtonDialog(
							getContext(), 
							getResources().getString(R.string.button_cancel),
							msg, 
							getResources().getString(R.string.alert_dialog_cancel),
							getResources().getString(R.string.alert_dialog_ok));
					View okBtn = dialog.findViewById(R.id.btn_left);
					okBtn.setOnClickListener(new BankToStockConfirmListener(this,dialog));
					View cancelBtn = dialog.findViewById(R.id.btn_right);
					cancelBtn.setOnClickListener(new BankToStockCancelListener(this,dialog));
					dialog.show();
				}else{
					showDialog(title, msg);
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,long id, int which) {
		// The spinner and bankIndex always follow the pick, but inputs are reset and request 20021
		// is sent only when an earlier pick exists and differs. Example: last 0, pick 2 clears the
		// fields and sends "\nctrlcount=1\nctrlid_0=36717\nctrlvalue_0=2", while picking 0 again
		// sends nothing.
		if(which == DYHBankToStock.ACCOUNT_TEXT){ // 银行
			bankSpinner.updateSpinnerText(bankNames[position]);
			bankSpinner.dismissPop();
			this.bankIndex = position;
			
			if(this.bankIndex!=-1 && this.lastBankIndex!=-1 && this.lastBankIndex!=this.bankIndex){
				clearInputs(true);
				String request = "\nctrlcount=1"
						+ "\nctrlid_0=36717\nctrlvalue_0=" + bankIndex;
				MiddlewareProxy.request(2902, 20021, instanceId, request);
			}
			
			// Stored for the comparison on the next pick.
			this.lastBankIndex = this.bankIndex;
		}
	}
}
