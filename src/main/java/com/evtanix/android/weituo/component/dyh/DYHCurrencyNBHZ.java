/*
 * Shows a form for moving money from one account to another within a single currency, and talks to
 * the middleware under one queue id. request() takes that id and asks for the form data. receive()
 * then takes in two kinds of answer: control answers fill the account lists and the balance, and
 * text answers are turned into dialogs through MyHandler. seParateBZ splits the raw account
 * entries into three currency lists and records in mainList where each entry sat in the raw
 * answer. Picking a currency refills both account spinners, and picking an out account queries its
 * balance. The transfer button validates the form and then sends the raw indexes of both accounts
 * with the password and the amount.
 */
package com.evtanix.android.weituo.component.dyh;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQBackAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 资金内部划转组件
 *
 */
public class DYHCurrencyNBHZ extends LinearLayout implements Component, View.OnClickListener, AdapterView.OnItemSelectedListener, NetWorkClinet, ComponentContainer {
	private Button btnBack;
	private Button btnTransfer;
	private EditText dealPassword;
	private TextView totalMoney;
	private EditText transferMoney;
	
	/**
	 * Modes for clearData: CLEAR_ALL_DATA also blanks the balance text, while CLEAR_EDIT_DATA
	 * clears only the password and amount fields.
	 */
	private static final int CLEAR_ALL_DATA = 1;
	private static final int CLEAR_EDIT_DATA = 2;

	/**
	 * Queue id shared by every request this view sends. It stays -1 until getInstanceid succeeds,
	 * and onRemove frees it only when it is not -1.
	 */
	private int instanceid = -1;			//请求ID
	/**
	 * 币种spinner,转出转入spinner
	 * */
	private Spinner currencySpinner;
	private Spinner rollOutAccountSpinner;
	private Spinner rollInAccountSpinner;
	/**
	 * Currency names loaded from resources for the currency spinner. The code treats positions 0,
	 * 1 and 2 of that spinner as zjzhRMBList, zjzhKHList and zjzhDollarList.
	 */
	private String[] currencyText;
	
	/**
	 * 合并资金账号(人民币，美元，港币)的列表
	 * */
	private ArrayList<String> zjzhRMBList = new ArrayList<String>();
	private ArrayList<String> zjzhDollarList = new ArrayList<String>();
	private ArrayList<String> zjzhKHList = new ArrayList<String>();
	/**
	 * 存储各种资金转出转入账号的HashMap
	 */
	private HashMap<Integer,Integer> mainList = new HashMap<Integer, Integer>();
	/**
	 * Created in onFinishInflate, so text answers are shown as dialogs on the thread that inflated
	 * the view rather than the one calling receive.
	 */
	private MyHandler handler;
	
	/**
	 * Message codes for MyHandler: HANDLER_SHOW_ALERTDIALOG builds a dialog from caption and
	 * content, while HANDLER_SHOW_ALER shows only the content through showAlert.
	 */
	private static final int HANDLER_SHOW_ALERTDIALOG = 1;
	private static final int HANDLER_SHOW_ALER = 2;
	
	private View currencyTypeLayout;
	/**
	 * 1. 币种 36714  
	 * 2. 可用余额 2110
	 * 3. 资金密码 36716
	 * */
	private static final int[] currencyIds = {36714, 2110, 36716};
	/**
	 * 上一个转出账号
	 * */
	private int lastIndex = -1;
	/***
	 * 用于标记 提示弹框 按钮确定时应执行的动作
	 * */
	private boolean isAlertSuccess = false;
	
	public DYHCurrencyNBHZ(Context context) {
		super(context);
	}

	public DYHCurrencyNBHZ(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		/**
		 * 返回按钮
		 */
		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		/**
		 * 转账按钮
		 */
		btnTransfer = (Button) findViewById(R.id.button_transfer);;
		btnTransfer.setOnClickListener(this);
		currencySpinner = (Spinner) findViewById(R.id.transfer_currency_spinner);
		currencySpinner.setOnItemSelectedListener(this);
		rollOutAccountSpinner = (Spinner) findViewById(R.id.roll_out_account);
		rollOutAccountSpinner.setOnItemSelectedListener(this);
		rollInAccountSpinner = (Spinner) findViewById(R.id.roll_in_account);
		dealPassword = (EditText) findViewById(R.id.deal_password);
		totalMoney = (TextView) findViewById(R.id.stock_money_value);
		transferMoney = (EditText) findViewById(R.id.transfer_money);
		currencyTypeLayout = findViewById(R.id.currency_type_layout);
		// The handler must exist before any answer reaches receive, which sends every text answer
		// through it.
		handler = new MyHandler();
		currencyText = getContext().getResources().getStringArray(R.array.dyh_transfer_currency);

		HangqingConfigManager hqcm = new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager().getActivity());
		// When the config value qsid equals "166" the currency picker is hidden. The spinner still
		// gets its items in onForeground and still decides which account list is shown.
		boolean qsid =  "166".equals(hqcm.getConfig("qsid"));

		if(qsid){
			//币种选择控件隐藏
			currencyTypeLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if(v == btnBack){
			EQBackAction back = new EQBackAction(1);
			MiddlewareProxy.executorAction(back);
			return ;
		} else if (v == btnTransfer) {
			//转账
			String money = transferMoney.getText().toString();
			// The amount is required only while its field is visible.
			if(transferMoney.getVisibility() == View.VISIBLE && (money == null || "".equals(money))){
				showAlert(getResources().getString(R.string.wt_transfer_money));
				return ;
			}
			
			int rollOutIndex = rollOutAccountSpinner.getSelectedItemPosition();
			int rollInIndex = rollInAccountSpinner.getSelectedItemPosition();
			
			// A position of -1 means a spinner has nothing selected.
			if(rollOutIndex >= 0 && rollInIndex >= 0){
				// Positions are compared before mapping, so this catches the same entry picked
				// twice from the selected currency's list. When a currency has no accounts, both
				// spinners hold one blank item and always land here.
				if (rollOutIndex == rollInIndex) {
					showAlert("转入转出帐号不能为同一个帐号");
					return;
				}
				if (dealPassword.getVisibility() == View.VISIBLE && "".equals(dealPassword.getText().toString())) {
					showAlert("请输入资金密码");
					return;
				}
				// Spinner positions are turned into indexes in the full server list through
				// mainList keys of the form currency*10 + position + 1. For example, currency 2
				// with out position 0 gives key 21, the first zjzhDollarList entry, whose value is
				// its raw index. With no currency selected, the raw positions are sent.
				if(currencySpinner.getSelectedItemPosition() >= 0){
					rollOutIndex = mainList.get((currencySpinner.getSelectedItemPosition() * 10
							+ rollOutAccountSpinner.getSelectedItemPosition()) + 1);
					rollInIndex = mainList.get((currencySpinner.getSelectedItemPosition() * 10 
							+ rollInAccountSpinner.getSelectedItemPosition()) + 1);
				}
				requestNBHZ(rollOutIndex, rollInIndex);
				// Only the password and amount are cleared after sending; the balance stays until
				// the next query.
				clearData(CLEAR_EDIT_DATA);
			}else{
				showAlert("请选选择转入和转出帐号");
			}
			
		}
	}
	
	private void requestNBHZ(int rollOutIndex, int rollInIndex){ 
		MiddlewareProxy.request(2904, 20008, instanceid, getRequestText(rollOutIndex, rollInIndex));
	}

	/**
	 * Four control id/value pairs joined by CRLF with no trailing break: out index, in index, then
	 * the password and amount exactly as typed.
	 */
	private String getRequestText(int rollOutIndex, int rollInIndex){
		StringBuffer strbf = new StringBuffer();
		strbf.append("ctrlcount=4\r\n");
		strbf.append("ctrlid_0=36720\r\n");
		strbf.append("ctrlvalue_0=" + rollOutIndex + "\r\n");
		strbf.append("ctrlid_1=36721\r\n");
		strbf.append("ctrlvalue_1=" + rollInIndex + "\r\n");
		strbf.append("ctrlid_2=36719\r\n");
		strbf.append("ctrlvalue_2=" + dealPassword.getText().toString() + "\r\n");
		strbf.append("ctrlid_3=2624\r\n");
		strbf.append("ctrlvalue_3=" + transferMoney.getText().toString());
		return strbf.toString();
	}
	
	@Override
	public void onForeground() {
		// A new adapter resets the currency selection, and the resulting selection callback
		// refills the account spinners and clears the form.
		updateSpinner( currencyText, currencySpinner);
		initTheme();
	}
	
	private void initTheme(){
		Context c = getContext();
		setBackgroundColor(ThemeManager.getColor(c, R.color.global_bg));
		currencySpinner.setBackgroundResource(ThemeManager.getDrawableRes(c, R.drawable.jiaoyi_login_round_rectangle_bg));
		dealPassword.setBackgroundResource(ThemeManager.getDrawableRes(c, R.drawable.jiaoyi_login_round_rectangle_bg));
		dealPassword.setTextColor(ThemeManager.getColor(c, R.color.text_dark_color));;
		totalMoney.setTextColor(ThemeManager.getColor(c, R.color.text_dark_color));
		transferMoney.setBackgroundResource(ThemeManager.getDrawableRes(c, R.drawable.jiaoyi_login_round_rectangle_bg));
		transferMoney.setTextColor(ThemeManager.getColor(c, R.color.text_dark_color));
		btnTransfer.setBackgroundResource(ThemeManager.getDrawableRes(c, R.drawable.jiaoyi_btn_buy_bg));
		TextView currencyTypeNameTextView = (TextView)findViewById(R.id.transfer_currency);
		currencyTypeNameTextView.setTextColor(ThemeManager.getColor(c, R.color.text_dark_color));
		TextView rollOutTextView = (TextView)findViewById(R.id.roll_out);
		rollOutTextView.setTextColor(ThemeManager.getColor(c, R.color.text_dark_color));
		TextView rollInTextView = (TextView)findViewById(R.id.roll_in);
		rollInTextView.setTextColor(ThemeManager.getColor(c, R.color.text_dark_color));
		TextView stockMoneyTextView = (TextView)findViewById(R.id.stock_money);
		stockMoneyTextView.setTextColor(ThemeManager.getColor(c, R.color.text_dark_color));
		rollInAccountSpinner.setBackgroundResource(ThemeManager.getDrawableRes(c,R.drawable.jiaoyi_login_round_rectangle_bg));
		// The in-spinner listener is registered only here. For that spinner, onItemSelected does
		// nothing but recolor the selected text.
		rollInAccountSpinner.setOnItemSelectedListener(this);
		rollOutAccountSpinner.setBackgroundResource(ThemeManager.getDrawableRes(c,R.drawable.jiaoyi_login_round_rectangle_bg));
		rollOutAccountSpinner.setOnItemSelectedListener(this);
	}

	@Override
	public void onRemove() {
		Activity activity = AppEntryHolder.getEQAppFrame().getUIManager().getActivity();
		View currentFoucs = activity.getCurrentFocus();
		// Hides the soft keyboard from whatever view holds focus in the host activity.
		if (currentFoucs != null) {
			InputMethodManager imm = (InputMethodManager) getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(currentFoucs.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		if (instanceid != -1) {
			// After this the lists are nulled, and onItemSelected then skips refilling for any
			// null list.
			QueueManagement.remove(instanceid);
		}
		zjzhRMBList = null;
		zjzhKHList = null;
		zjzhDollarList = null;
		mainList = null;
		currencyText =null;
	}

	@Override
	public void onBackground() {
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct struct = new TitleBarStruct();
		struct.setTitle(getContext().getResources().getString(R.string.dyhzj_zjnbhz_text));
		return struct;
	}

	@Override
	public void lock() {

	}

	@Override
	public void unlock() {

	}

	@Override
	public void parseRuntimeParam(EQParam arg0) {

	}

	@Override
	public void receive(StuffBaseStruct arg0) {
		if(arg0 instanceof StuffCtrlStruct){
			StuffCtrlStruct struct = (StuffCtrlStruct) arg0;
			int length = currencyIds.length;
			boolean isPassword;
			for (int i = 0; i < length; i++) {
				// A control whose type has bit 0x8000000 set is skipped. For id 36716 that bit
				// also hides the password field, and nothing in this view shows it again.
				isPassword = (struct.getCtrlType(currencyIds[i]) & 0x8000000) == 0x8000000 ? true : false;
				if (isPassword) {
					if(currencyIds[i] == 36716){
						setViewVisiavle(dealPassword, View.GONE);
					}
					continue;
				}
				String content = struct.getCtrlContent(currencyIds[i]);
				// Content is newline-separated. One leading newline is dropped, and an empty or
				// literal "null" first line skips the id.
				if (content != null && content.startsWith("\n")) {
					content = content.substring(1);
				}
				if(content == null){
					continue;
				}
				final String tmp[] = content.split("\n");
				if (tmp.length > 0) {
					if (tmp[0] == null || "".equals(tmp[0]) || "null".equals(tmp[0])) {
						continue;
					}
					final String contentFinal = tmp[0];
					switch (currencyIds[i]) {
					case 36714:
						// View changes are posted to the UI thread. The whole split array goes to
						// seParateBZ, while the balance shows only the first line.
						post(new Runnable() {

							@Override
							public void run() {
								seParateBZ(tmp);
							}
						});

						break;
					case 2110:
						post(new Runnable() {

							@Override
							public void run() {
								totalMoney.setText(contentFinal);
								
							}
						});
						break;
					}
					
				}
				
			}
		}else if(arg0 instanceof StuffTextStruct){
			StuffTextStruct struct = (StuffTextStruct) arg0;
			Message msg = new Message();
			switch (struct.getId()) {
			// 3004 and 3005 both show the text alone, but only 3004 sets isAlertSuccess, so
			// confirming that alert re-queries the balance.
			case 3004:
				msg.what = HANDLER_SHOW_ALER;
				msg.obj = struct;
				handler.sendMessage(msg);
				isAlertSuccess = true;
				break;
			case 3005:
				msg.what = HANDLER_SHOW_ALER;
				msg.obj = struct;
				handler.sendMessage(msg);
				isAlertSuccess = false;
				break;
			// Any other text id goes to showAlertDialog, which gives id 3046 its own confirm
			// dialog.
			default:
				msg.what = HANDLER_SHOW_ALERTDIALOG;
				msg.obj = struct;
				handler.sendMessage(msg);
				break;
			}
		}

	}
	
	@Override
	public void request() {
		// getInstanceid takes a fresh queue id each time this runs, and every later request from
		// this view reuses it.
		MiddlewareProxy.addRequestToBuffer(2904, 20007,
				getInstanceid(), "");// 20007
	}
	
	private void setViewVisiavle(final View view, final int visityStatus){
		// Visibility is changed through post, like the other view updates made from receive.
		post(new Runnable() {
			
			@Override
			public void run() {
				view.setVisibility(visityStatus);
			}
		});
	}
	
	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}


	@Override
	public boolean getBottomVisiable() {
		return false;
	}
	/**
	 * example:<br>
	 * 如果resultList[i]结尾是R结尾，视为人民币，<br>。
	 *             结尾是0(ZERO)视为人民币，<br>。
	 *             结尾是2结尾，视为美元，<br>。
	 *             结尾是1结尾，视为港币，<br>。
	 * @param resultList
	 */
	private void seParateBZ(String[] resultList){
		// Entries are tested in this order: ending in R or 0 or containing 人民币, then ending in 2
		// or containing 美元, then ending in 1 or containing 港币. Entries matching none are dropped,
		// and the last character is cut even when only the contained word matched.
		zjzhRMBList.clear();
		zjzhDollarList.clear();
		zjzhKHList.clear();
		int length = resultList.length;
		mainList.clear();
		String noBZstring = null;
		for (int i = 0; i < length; i++) {
			if (resultList[i].endsWith("R") || resultList[i].endsWith("0") 
					|| resultList[i].contains("人民币")) {
				noBZstring = resultList[i].substring(0, resultList[i].length() - 1);
				zjzhRMBList.add(noBZstring);
				// mainList keys are the 1-based list position plus 0 for zjzhRMBList, 10 for
				// zjzhKHList or 20 for zjzhDollarList, and each value is the index in resultList.
				// For example, {"1001R", "2002", "3001"} gives keys 1→0, 21→1 and 11→2. The keys
				// stay distinct only while no list holds more than ten entries.
				mainList.put(zjzhRMBList.size(), i);
			} else if (resultList[i].endsWith("2") || resultList[i].contains("美元")) {
				noBZstring = resultList[i].substring(0, resultList[i].length() - 1);
				zjzhDollarList.add(noBZstring);
				mainList.put(zjzhDollarList.size() + 10 + 10, i);
			} else if (resultList[i].endsWith("1") || resultList[i].contains("港币")) {
				noBZstring = resultList[i].substring(0, resultList[i].length() - 1);
				zjzhKHList.add(noBZstring);
				mainList.put(zjzhKHList.size() + 10, i);
			}
		}
		// The account spinners are filled with the list of the selected currency.
		int selectedCurrency = currencySpinner.getSelectedItemPosition();
		// Position 2 picks zjzhDollarList and 1 picks zjzhKHList; any other position, -1 included,
		// falls back to zjzhRMBList.
		ArrayList<String> selectedList = selectedCurrency == 2 ? zjzhDollarList
				: (selectedCurrency == 1 ? zjzhKHList : zjzhRMBList);
		updateSpinner(selectedList.toArray(new String[selectedList.size()]), rollOutAccountSpinner);
		updateSpinner(selectedList.toArray(new String[selectedList.size()]), rollInAccountSpinner);
	}

	public void updateSpinner( String[] resultString, Spinner spinner){
		// Each call sets a new adapter, which resets the spinner's selection.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.simple_spinner_item, resultString);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
	}

	@Override
	public int OnNotifyProcess(String type) {
		return 0;
	}
	
	public int getInstanceid() {
		try {
			// Each call takes a new id and overwrites instanceid. On QueueFullException the
			// previous value, -1 at first, is returned.
			instanceid = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceid;
	}
	
	
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_SHOW_ALERTDIALOG:
				showAlertDialog((StuffTextStruct) msg.obj);
				break;
			case HANDLER_SHOW_ALER:
				StuffTextStruct struct = (StuffTextStruct)msg.obj;
				if (struct == null) {
					return;
				}
				String content = struct.getContent();
				
				if (content != null) {
					showAlert(content);
				}
				
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 弹出提示框，确定时若标记为成功则刷新可转资金
	 * 
	 * @param alertString
	 */
	private void showAlert(String alertString) {
		// With null or empty text no dialog appears, and isAlertSuccess keeps its value until a
		// later alert is confirmed.
		if (alertString == null || "".equals(alertString)) {
			return;
		}
		new AlertDialog.Builder(getContext())
				.setTitle("提示：")
				.setMessage(alertString)
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int i) {
								if (isAlertSuccess) {
									refreshKzzj(false);
								}
								// The flag is reset on every confirm, so a later validation alert
								// does not trigger a balance refresh.
								isAlertSuccess = false;
							}
						}).create().show();
	}
	

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
			long id) {
		// Recolors the selected item's text to the theme color, for all three spinners.
		if(arg1 instanceof TextView){
			((TextView) arg1).setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		}
		if (arg0 == currencySpinner) {
			int currencyIndex = currencySpinner.getSelectedItemPosition();
			if(currencyIndex < 0){
				return ;
			}
			// Each branch needs its list to be non-null, since onRemove nulls them. An empty list
			// gets one blank entry so both spinners still show an item.
			if (currencyIndex == 0 && zjzhRMBList != null) {
				if(zjzhRMBList.size() < 1){
					updateSpinner(new String[] {""}, rollOutAccountSpinner);
					updateSpinner(new String[] {""}, rollInAccountSpinner);
				}else{
					updateSpinner(zjzhRMBList.toArray(new String[zjzhRMBList.size()]), rollOutAccountSpinner);
					updateSpinner(zjzhRMBList.toArray(new String[zjzhRMBList.size()]), rollInAccountSpinner);
					//默认选中第二项
					if (zjzhRMBList.size() < 2) {
						rollInAccountSpinner.setSelection(0);
					} else {
						rollInAccountSpinner.setSelection(1);
					}
				}
				
			} else if (currencyIndex == 2 && zjzhDollarList != null ) {
				if(zjzhDollarList.size() < 1){
					updateSpinner(new String[] {""}, rollOutAccountSpinner);
					updateSpinner(new String[] {""}, rollInAccountSpinner);
				}else{
					updateSpinner(zjzhDollarList.toArray(new String[zjzhDollarList.size()]), rollOutAccountSpinner);
					updateSpinner(zjzhDollarList.toArray(new String[zjzhDollarList.size()]), rollInAccountSpinner);
					//默认选中第二项
					if(zjzhDollarList.size() < 2){
						rollInAccountSpinner.setSelection(0);
					}else{
						rollInAccountSpinner.setSelection(1);
					}
				}
			} else if (currencyIndex == 1 && zjzhKHList != null ) {
				if(zjzhKHList.size() < 1){
					updateSpinner(new String[] {""}, rollOutAccountSpinner);
					updateSpinner(new String[] {""}, rollInAccountSpinner);
				}else{
					updateSpinner(zjzhKHList.toArray(new String[zjzhKHList.size()]), rollOutAccountSpinner);
					updateSpinner(zjzhKHList.toArray(new String[zjzhKHList.size()]), rollInAccountSpinner);
					//默认选中第二项
					if(zjzhKHList.size() < 2){
						rollInAccountSpinner.setSelection(0);
					}else{
						rollInAccountSpinner.setSelection(1);
					}
				}
			}
			// Blanking the balance as well drops the value shown for the previous currency's
			// account.
			clearData(CLEAR_ALL_DATA);
		}else if (arg0 == rollOutAccountSpinner) {
			refreshKzzj(true);
		}
	}
	/***
	 * 刷新可转资金
	 * 
	 * @param isRollOutSpinner true：转出账号进行刷新    
	 *                         false：提示框确定后强制刷新
	 *                         
	 * */
	private void refreshKzzj(boolean isRollOutSpinner) {
		// With fewer than two accounts in the currency, no balance is queried. From the out
		// spinner (true), a query is sent when the account index changes, the first selection
		// included (the currency picker clears the balance the opening answer gave). false
		// always queries.
		int currencyIndex = currencySpinner.getSelectedItemPosition();
		int curIndex = -1;
		int position = rollOutAccountSpinner.getSelectedItemPosition();
		switch (currencyIndex) {
		case 0:
			if (zjzhRMBList.size() < 2) {
				// Resetting lastIndex makes the next out account chosen in a currency with two or
				// more accounts send a query.
				lastIndex = -1;
				return;
			}
			// Keys follow seParateBZ: position + 1, plus 10 for zjzhKHList or 20 for
			// zjzhDollarList. For example, currency 1 at position 2 gives key 13, the raw index of
			// the third zjzhKHList entry.
			curIndex = mainList.get(position + 1);
			break;
		case 1:
			if (zjzhKHList.size() < 2) {
				lastIndex = -1;
				return;
			}
			curIndex = mainList.get(position + 10 + 1);
			break;
		case 2:
			if (zjzhDollarList.size() < 2) {
				lastIndex = -1;
				return;
			}
			curIndex = mainList.get(position + 10 + 10 + 1);
			break;
		default:
			break;
		}
		
		if (isRollOutSpinner) {
			if(curIndex != -1 && lastIndex != curIndex){
				requestKzzj(curIndex);
			}
		}else {
			requestKzzj(curIndex);
		}
		// lastIndex is stored even after a forced query, so a later out-spinner event on the same
		// account does not query again.
		lastIndex = curIndex;
	}
	/***
	 * 发送请求，获取可转资金
	 * 
	 * @param index 查询的帐号index
	 * 
	 * */
	private void requestKzzj(int index){
		// The old balance and the edit fields are cleared before asking. Unlike getRequestText,
		// lines here are split by \n with a leading break, and the value is the out account's raw
		// index.
		clearData(CLEAR_ALL_DATA);
		String text = "\nctrlcount=1" + "\nctrlid_0=36717" + "\nctrlvalue_0=" + index;
		MiddlewareProxy.request(2904, 20023, instanceid, text);
	}
	
	/*** 
	 * @param clearType  CLEAR_ALL_DATA(1): 清除所有数据
	 *                   CLEAR_EDIT_DATA(2)：清除正在编辑的数据
	 * */
	private void clearData(int clearType){
		if (clearType == CLEAR_ALL_DATA) {
			totalMoney.setText("");
		}
		dealPassword.setText("");
		transferMoney.setText("");
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
		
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
	public void onPageFinishInflate() {
	}
	
	@Override
	public void onActivity() {
	}
	
	private void showAlertDialog(StuffTextStruct stuffTextStruct) {
		if (stuffTextStruct == null) {
			return;
		}
		String caption = stuffTextStruct.getCaption();
		String content = stuffTextStruct.getContent();
		// Without content no dialog appears, and a missing caption falls back to a default title.
		if (content == null) {
			return;
		}
		if (caption == null) {
			caption = "提示:";
		}
		AlertDialog dialog = null ;
		
		// Id 3046 asks for confirmation and ignores the caption. OK clears the password and amount
		// and sends request 20009 with empty text under the same queue id; Cancel only closes.
		if(stuffTextStruct.getId() == 3046){
			dialog = new AlertDialog.Builder(getContext())
			.setTitle(getResources().getString(R.string.revise_notice))
			.setMessage(content)
			.setPositiveButton(getResources().getString(R.string.button_ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					clearData(CLEAR_EDIT_DATA);
					MiddlewareProxy.request(2904, 20009, instanceid, "");
					dialog.dismiss();
				}
			})
			.setNegativeButton(getResources().getString(R.string.button_cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			})
			.create();
		}else {
			// Other ids get a single button that only closes the dialog.
			dialog = new AlertDialog.Builder(getContext())
			.setTitle(caption)
			.setMessage(content)
			.setNegativeButton(getResources().getString(R.string.label_ok_key), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).create();
		}
		dialog.show();
	}
	
}
