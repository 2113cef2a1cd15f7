/*
 * Lets the user move funds between two accounts of one currency. A type spinner picks the
 * currency, two account spinners pick source and target, and edits take the amount and fund
 * password. populateAccounts splits the account lines of a reply into RMB, HKD and USD lists, and
 * indexMap records where each line sat in that reply. Spinner positions are translated back
 * through indexMap before a balance or transfer request is sent. Replies reach the UI through
 * View.post updaters or Handler messages. Outgoing requests carry instanceId, which getInstanceid
 * allocates.
 */
package com.evtanix.android.weituo.dyh;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.evtanix.android.weituo.component.HexinSpinnerExpandView;
import com.evtanix.android.weituo.component.HexinSpinnerView;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;

import java.util.ArrayList;
import java.util.HashMap;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import unnamed.DialogFactory;
import unnamed.CurrencyNbhzScroller;
import unnamed.CurrencyNbhzDataUpdater;
import unnamed.CurrencyNbhzTextUpdater;
import unnamed.CurrencyNbhzVisibilityUpdater;
import unnamed.CurrencyNbhzResetListener;
import unnamed.CurrencyNbhzTransferListener;
import unnamed.CurrencyNbhzCancelListener;
import unnamed.CurrencyNbhzCloseListener;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.param.EQParam;
import unnamed.InstanceIdManager;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.session.HangqingConfigManager;

public class DYHCurrencyNBHZ extends LinearLayout implements View.OnClickListener, Component, ComponentContainer, NetWorkClinet,
        HexinSpinnerExpandView.SpinnerExpandListener {
    /**
     * Receives the what 1 and what 2 messages built in receive. It is created in onFinishInflate
     * with no explicit Looper, so it binds to that thread's looper and the dialogs are shown
     * there.
     */
    class MessageHandler extends Handler
    {
        private MessageHandler()
        {
        }
        public void handleMessage(Message message)
        {
        	switch (message.what)
        	{
            // Nothing is shown when the struct or its content is null.
            case 2: // tip dialog
                StuffTextStruct errosReaponse = (StuffTextStruct) message.obj;
                if (errosReaponse != null) {
                    String msg = errosReaponse.getContent();
                    if (msg != null) {
                        showTipDialog(msg);
                    }
                }
                break;
            // showResultDialog does its own null checks on the struct and its content.
            case 1: // error dialog
                errosReaponse = (StuffTextStruct) message.obj;
        		showResultDialog(errosReaponse);
        		break;
        	}
        }
    }
	// requestCodes
	private static final int[] requestCodes = new int[] { 36714, 2110, 36716 };
	// 交易按钮
	private Button transferButton;
	// 转帐类型列表;
	private HexinSpinnerView typeSpinner;
	// 转入帐号列表;
	private HexinSpinnerView fromAccountSpinner;
	// 转出帐号列表;
	private HexinSpinnerView toAccountSpinner;
	// 资金密码输入框;
	private EditText fundPasswordEdit;	
	private TextView balanceText;
	private EditText amountEdit;	
	private MessageHandler handler;

	// 其他;
	private int instanceId = -1;
	/**
	 * Account labels per currency, each with its final character removed; filled by
	 * populateAccounts and set to null in onRemove.
	 */
	private ArrayList<String> rmbAccounts = new ArrayList<String>();
	private ArrayList<String> usdAccounts = new ArrayList<String>();
	private ArrayList<String> hkdAccounts = new ArrayList<String>();
	/**
	 * Maps a 1-based list position, plus 10 for HKD or 20 for USD, to the line's index in the
	 * reply array; e.g. the second USD account found at reply index 5 is stored as 22 to 5.
	 */
	private HashMap<Integer, Integer> indexMap = new HashMap<Integer, Integer>();
	private String[] typeNames;
	/**
	 * Labels backing both account spinners; a one-element blank array when the current currency
	 * has no accounts, which keeps the spinner popups closed.
	 */
	private String[] accountNames;
	private View optionLayout;
	/**
	 * 0 selects RMB, 1 HKD and 2 USD, as tested in selectAccount and refreshAccountSpinners; it is
	 * also the chosen row of typeNames.
	 */
	private int typeIndex;
	/**
	 * Positions within accountNames, not reply indexes; onClick and selectAccount convert them
	 * through indexMap.
	 */
	private int fromIndex;
	private int toIndex;
	// -1空，1表示无可选帐号。
	private int lastSelected = -1;
	/**
	 * Created by registerKeyboard and dropped in onRemove, so the next onForeground builds a new
	 * one.
	 */
	private HexinCommonSoftKeyboard keyboard;

	// 是否正在查询中
	private boolean inProgress = false;
	
    /**
     * These static pass-throughs give holders of an instance access to its private fields and
     * methods.
     */
    public static Button getTransferButton(DYHCurrencyNBHZ dyhcurrencynbhz)
    {
        return dyhcurrencynbhz.transferButton;
    }
	
	public static void callClearInputs(DYHCurrencyNBHZ dyhcurrencynbhz, int n)
	{
		dyhcurrencynbhz.clearInputs(n);
	}
	
	public static void callSelectAccount(DYHCurrencyNBHZ dyhcurrencynbhz, boolean flag)
	{
		dyhcurrencynbhz.selectAccount(flag);
	}
	
	public static void callPopulateAccounts(DYHCurrencyNBHZ dyhcurrencynbhz, String[] as)
	{
		dyhcurrencynbhz.populateAccounts(as);
	}
	
	public static TextView getBalanceText(DYHCurrencyNBHZ dyhcurrencynbhz)
	{
		return dyhcurrencynbhz.balanceText;
	}
	
	
	/**
	 * Returns the flag it stored, so a caller can set and test it in one expression.
	 */
	public static boolean setInProgress(DYHCurrencyNBHZ dyhcurrencynbhz, boolean flag)
	{
		dyhcurrencynbhz.inProgress = flag;
		return flag;
	}

	public static boolean isInProgress(DYHCurrencyNBHZ dyhcurrencynbhz)
	{
		return dyhcurrencynbhz.inProgress;
	}

	// 获取当前的instanceid
	public static int getCurrentInstanceId(DYHCurrencyNBHZ dyhcurrencynbhz) {
		return dyhcurrencynbhz.instanceId;
	}

	public DYHCurrencyNBHZ(Context context) {
		super(context);
	}

	public DYHCurrencyNBHZ(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		// Views must be bound before applyTheme runs, because it dereferences every view set here;
		// typeNames is read once from resources.
		super.onFinishInflate();
		transferButton = (Button) findViewById(R.id.button);
		transferButton.setOnClickListener(this);
		typeSpinner = (HexinSpinnerView) findViewById(R.id.type_spinner);
		typeSpinner.setOnClickListener(this);
		fromAccountSpinner = (HexinSpinnerView) findViewById(R.id.from_spinner);
		fromAccountSpinner.setOnClickListener(this);
		fromAccountSpinner.hideArrowImage();
		toAccountSpinner = (HexinSpinnerView) findViewById(R.id.to_spinner);
		toAccountSpinner.setOnClickListener(this);
		toAccountSpinner.hideArrowImage();
		fundPasswordEdit = (EditText) findViewById(R.id.fund_password);
		balanceText = (TextView) findViewById(R.id.balance_text);
		amountEdit = (EditText) findViewById(R.id.account_amount);
		optionLayout = findViewById(R.id.option_layout);
		handler = new MessageHandler();
		typeNames = getContext().getResources().getStringArray(2131427375);
		// The config value is compared as a string; any other value, or null, leaves the option
		// layout visible.
		String qsid = new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager().getActivity()).getConfig("qsid");
		if ("166".equals(qsid)) {
			// 该券商不显示此选项
			optionLayout.setVisibility(View.GONE);
		}
		
		applyTheme();
	}
	
	/**
	 * Reads colours and drawables for the current theme from ThemeManager and applies one text
	 * colour to the edits, the balance and the label views.
	 */
	private void applyTheme() {
		setBackgroundColor(ThemeManager.getColor(getContext(), 2131493245));
		int newColor = ThemeManager.getColor(getContext(), 2131493832);
		int hintColor = ThemeManager.getColor(getContext(), 2131493841);
		int newDrawableId = ThemeManager.getDrawableRes(getContext(), 2130838563);
		int buttonDrawable = ThemeManager.getDrawableRes(getContext(), 2130838495);
		
		fundPasswordEdit.setTextColor(newColor);
		fundPasswordEdit.setHintTextColor(hintColor);
		fundPasswordEdit.setBackgroundResource(newDrawableId);
		amountEdit.setTextColor(newColor);
		amountEdit.setHintTextColor(hintColor);
		amountEdit.setBackgroundResource(newDrawableId);
		balanceText.setTextColor(newColor);
		transferButton.setBackgroundResource(buttonDrawable);
		
		
		TextView transfer_text = (TextView) findViewById(R.id.transfer_text);
		transfer_text.setTextColor(newColor);
		TextView toaccout_text = (TextView) findViewById(R.id.toaccout_text);
		toaccout_text.setTextColor(newColor);
		TextView accout_text = (TextView) findViewById(R.id.accout_text);
		accout_text.setTextColor(newColor);
		TextView balance = (TextView) findViewById(R.id.balance);
		balance.setTextColor(newColor);
	}
	
	private void registerKeyboard() {
        // Builds a keyboard only when there is none or it has lost its listeners, so repeated
        // onForeground calls reuse one instance; both edits and the scroll listener are attached
        // before it is handed to the current page.
        if (keyboard == null || !keyboard.isListenersExist()){
            keyboard = new HexinCommonSoftKeyboard(getContext());
    		HexinCommonSoftKeyboard.HexinEditTextHolder inputField = new HexinCommonSoftKeyboard.HexinEditTextHolder(amountEdit, 2);
    		keyboard.registeEditToKeyboard(inputField);
    		HexinCommonSoftKeyboard.HexinEditTextHolder inputField2 = new HexinCommonSoftKeyboard.HexinEditTextHolder(fundPasswordEdit, 9);
    		keyboard.registeEditToKeyboard(inputField2);
    		CurrencyNbhzScroller listener = new CurrencyNbhzScroller(this);
    		keyboard.registeOnKeyboardListener(listener);
        	MiddlewareProxy.registeHexinKeyboardToCurrentPage(keyboard);
        }
	}
	
	@Override
	public void onClick(View v) {
		// The checks run in a fixed order and stop at the first failure: amount, both accounts
		// chosen, distinct accounts, then fund password. The amount and password checks apply only
		// while those edits are visible.
		if (v == transferButton) {
			clearFocus();
			String amountText = amountEdit.getText().toString();
			if (amountEdit.getVisibility() == View.VISIBLE
					&& (amountText == null || "".equals(amountText))) {
				amountEdit.requestFocus();
				showTipDialog(getResources().getString(
						2131169121));
				return;
			}
			// Copies are needed because the positions are replaced by reply indexes below.
			int from = fromIndex;
			int to = toIndex;
			if (from < 0 || to < 0) {
				showTipDialog("请选选择转入和转出帐号");
				return;
			}
			// Both positions index the same accountNames array, so equal positions mean the same
			// account.
			if (from == to) {
				showTipDialog("转入转出账号不能为同一个账号");
				return;
			}
			if (fundPasswordEdit.getVisibility() == View.VISIBLE
					&& "".equals(fundPasswordEdit.getText().toString())) {
				fundPasswordEdit.requestFocus();
				showTipDialog("请输入资金密码");
				return;
			}
			// Turns positions into reply indexes: with HKD (typeIndex 1) and fromIndex 0 the key
			// is 0+10+1 = 11, and indexMap.get(11) gives where the first HKD line sat in the
			// reply.
			if (this.typeIndex >= 0) {
				from = from + 10 * typeIndex ;
				from = indexMap.get(from + 1);
				to = to + 10 * typeIndex ;
				to = indexMap.get(to + 1);
			}
			keyboard.hideSoftKeyboard();
			requestTransfer(from, to);
			// Token 2 clears the password and the amount but keeps the balance text.
			clearInputs(2);
		} else if (v == typeSpinner) {
			updateSpinner(typeNames, typeSpinner, 0);
		} else if (v == fromAccountSpinner) {
			updateSpinner(accountNames, fromAccountSpinner, 1);
		} else if (v == toAccountSpinner) {
			updateSpinner(accountNames, toAccountSpinner, 3);
		}
	}
	
	/**
	 * Sends four control id/value pairs (source index, target index, fund password, amount) joined
	 * by CRLF, with no separator after the last value, tagged with instanceId.
	 */
	private void requestTransfer(int from, int to) {
		StringBuilder sb = new StringBuilder();
		sb.append("ctrlcount=4\r\n")
				.append("ctrlid_0=").append(36720).append("\r\n")
				.append("ctrlvalue_0=").append(from).append("\r\n")
				.append("ctrlid_1=").append(36721).append("\r\n")
				.append("ctrlvalue_1=").append(to).append("\r\n")
				.append("ctrlid_2=").append(36719).append("\r\n")
				.append("ctrlvalue_2=")
				.append(fundPasswordEdit.getText().toString()).append("\r\n")
				.append("ctrlid_3=").append(2624).append("\r\n")
				.append("ctrlvalue_3=")
				.append(amountEdit.getText().toString());
		MiddlewareProxy.request(2904, 20008, instanceId, sb.toString());
	}

	@Override
	public void onPageFinishInflate() {
	}

	public int OnNotifyProcess(String notification) {
		return 0;
	}

	@Override
	public void onBackground() {
	}

	/**
	 * Resets the type spinner's label and typeIndex. The account spinners are refreshed when the
	 * type changes.
	 */
	@Override
	public void onForeground() {
	    // The label is reset even when typeIndex is already 0, but the account lists and the
	    // balance request are rebuilt only when the type actually changes.
	    if (typeNames != null && typeNames.length > 0) {
    		typeSpinner.updateSpinnerText(typeNames[0]);
    		if (typeIndex != 0) {
    			typeIndex = 0;
    			refreshAccountSpinners();
    		}
	    }
	    registerKeyboard();
	}

	@Override
	public void onRemove() {
		// Hides the soft input of whichever view holds focus in the activity, then releases the
		// instance id only if one was allocated.
		View view = AppEntryHolder.getEQAppFrame().getUIManager().getActivity()
				.getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) this.getContext()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		if (instanceId != -1) {
			InstanceIdManager.removeClientByInstance(instanceId);
		}
		
		rmbAccounts = null;
		hkdAccounts = null;
		usdAccounts = null;
		indexMap = null;
		typeNames = null;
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
	public void parseRuntimeParam(EQParam arg1) {
	}

	@Override
	public TitleBarStruct getTitleStruct() {
	    TitleBarStruct viewConfig = new TitleBarStruct();
	    viewConfig.setTitle(getContext().getResources().getString(2131166098));
		return viewConfig;
	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem arg0) {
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

	@Override
	public void receive(StuffBaseStruct message) {
		// Each of the three codes is examined on its own; a set 0x08000000 bit in its control type
		// marks that control as an error.
		if (message instanceof StuffCtrlStruct) {
			StuffCtrlStruct reply = (StuffCtrlStruct) message;			
			int length = requestCodes.length;
			for (int i = 0; i < length; i++) {
				int header = reply.getCtrlType(requestCodes[i]); //错误信息
				boolean isError = (header & 0x08000000) == 0x08000000;
				if (isError) {
					// 错误信息
					switch (requestCodes[i]) {
					// Hiding the password edit also turns off the password check in onClick.
					case 36716:
						postSetVisibility(fundPasswordEdit, View.GONE);
						break;
					default:
						break;
					}
					continue;
				}
				String str = reply.getCtrlContent(requestCodes[i]);
				// One leading newline is stripped so that the first split element is real content;
				// if that first line is empty or the text "null", the control is skipped.
				if (str != null && str.startsWith("\n")) {
                    str = str.substring(1);
                }
                if (str != null) {
                    String[] resultArray = str.split("\n");
                    if (resultArray.length > 0) {
                        final String msg = resultArray[0];
                        if (msg != null && !"".equals(msg) && !"null".equals(msg)) {
                            // 2110 passes only the first line, 36714 passes the whole array, and
                            // content for 36716 is not used.
                            switch (requestCodes[i]) {
                            case 2110://可用余额（兑换额度）
                                post(new CurrencyNbhzTextUpdater(this, msg));
                                break;
                            case 36714://收款账号，转账类型
                            	post(new CurrencyNbhzDataUpdater(this, resultArray));
                            	break;
                             default:
                                break;
                            }
                        }
                    }
                }
			}
		} else if (message instanceof StuffTextStruct) {
			// 3005 and 3004 both show a tip, but they set inProgress to false and to true
			// respectively; any other id goes to the result dialog and leaves inProgress
			// unchanged.
			StuffTextStruct errorMsg = (StuffTextStruct) message;
			Message msg = new Message();
			switch (errorMsg.getId())
			{
				case 3005: // tip dialog
					msg.what = 2;
					msg.obj = errorMsg;
					handler.sendMessage(msg);
					inProgress = false;
					break;
				case 3004: // tip dialog
					msg.what = 2;
					msg.obj = errorMsg;
					handler.sendMessage(msg);
					inProgress = true;
					break;
				default: // error dialog
					msg.what = 1;
					msg.obj = errorMsg;
					handler.sendMessage(msg);
					break;
			}
		}
	}

	@Override
	public void request() {
		// A fresh id is allocated on every call; if the queue is full, nothing is buffered.
		int id = getInstanceid();
		if (id == -1) {
			return;
		}
		MiddlewareProxy.addRequestToBuffer(2904, 20007, id, "");
	}

	/**
	 * View.post defers the change to the view's message queue, so it runs on the UI thread.
	 */
	private void postSetVisibility(final View view, final int visibility) {
		CurrencyNbhzVisibilityUpdater updater = new CurrencyNbhzVisibilityUpdater(this, view, visibility);
		post(updater);
	}

	/**
	 * Rebuilds the three lists from scratch. Each line is classed by its last character or a
	 * currency word, testing RMB first, then USD, then HKD; lines that match none are dropped.
	 * E.g. ["111R","2222","3331"] gives RMB ["111"] with 1 to 0, USD ["222"] with 21 to 1, and HKD
	 * ["333"] with 11 to 2.
	 */
	private void populateAccounts(String[] resultArray) {
		rmbAccounts.clear();
		usdAccounts.clear();
		hkdAccounts.clear();
		accountNames = null;
		int length = resultArray.length;
		indexMap.clear();
		for (int i=0; i<length; i++) {
			String account = resultArray[i];
			// A line matched by its currency word still loses its final character.
			if (account.endsWith("R") || account.endsWith("0") || account.contains("人民币")) {
				account = account.substring(0, account.length() - 1);
				rmbAccounts.add(account);
				indexMap.put(rmbAccounts.size(), i);
			} else if (account.endsWith("2") || account.contains("美元")) {
				account = account.substring(0, account.length() - 1);
				usdAccounts.add(account);
				indexMap.put(usdAccounts.size() + 20, i);
			} else if (account.endsWith("1") || account.contains("港币")){
				account = account.substring(0, account.length() - 1);
				hkdAccounts.add(account);
				indexMap.put(hkdAccounts.size() + 10, i);
			}
		}
		// The RMB list is shown and the type is reset to RMB. When there are no RMB accounts, a
		// single blank entry stands in.
		typeIndex = 0;
		if (typeNames != null && typeNames.length > 0) {
			typeSpinner.updateSpinnerText(typeNames[0]);
		}
		if (rmbAccounts.size() < 1) {
			accountNames = new String[] { "" };
		} else {
			accountNames = rmbAccounts.toArray(new String[rmbAccounts.size()]);
		}
		fromAccountSpinner.updateSpinnerText(accountNames[0]);
		// With lastSelected at 0, a later selectAccount(true) sends nothing when the chosen
		// account maps to reply index 0.
		lastSelected = 0;
		fromIndex = 0;
		toAccountSpinner.updateSpinnerText(accountNames[0]);
		toIndex = 0;
	}
	
	/**
	 * Plain Spinner variant backed by an ArrayAdapter that uses the given item layout.
	 */
	public void updateSpinner(String[] items, Spinner spinner) {
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
				2130904519, items);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
	}

	/**
	 * Opens the popup only when the first item is non-empty, so a blank placeholder leaves it
	 * closed; id matches the thisId cases handled in onItemClick.
	 */
	public void updateSpinner(String[] items, HexinSpinnerView spinner, int id) {
		if (items != null && items.length >= 1 && !TextUtils.isEmpty(items[0])) {
			spinner.updateSpinner(items, id, this);
		}
	}
	
	/**
	 * 添加请求的客户端
	 */
	public int getInstanceid() {
		// On QueueFullException it returns -1 and keeps the previous instanceId; otherwise the new
		// id replaces it.
		try {
			instanceId = InstanceIdManager.allocateInstanceId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
			return -1;
		}
		return instanceId;
	}
	
	private void showTipDialog(String msg) {
        // A null or empty message shows nothing.
        if (!TextUtils.isEmpty(msg)) {
	        Dialog onButtonDialog = DialogFactory.createSingleButtonDialog(getContext(),
	                getResources().getString(2131165241),
	                msg, getResources().getString(2131165209));
	        View rightBtn = onButtonDialog.findViewById(R.id.btn_left);
	        rightBtn.setOnClickListener(new CurrencyNbhzResetListener(this, onButtonDialog));
	        onButtonDialog.show();
        }
    }

	// id 请求帐号余额，从转入帐号转账
	private void selectAccount(boolean checkLast) {
		// Maps fromIndex through indexMap to a reply index and sends a switch request for it. A
		// currency with no accounts sets lastSelected to 1 and sends nothing. With checkLast true,
		// the request goes out only when the id differs from lastSelected and lastSelected is not
		// -1; with false, it always goes out.
		int accountId = -1;
		int selectIndex = -1;
		switch (this.typeIndex) {
		case 0:
			selectIndex = fromIndex;
			if (rmbAccounts.size() < 1) {
				lastSelected = 1;
				return;
			}
			accountId = indexMap.get(selectIndex + 1);
			break;
		case 1:
			selectIndex = fromIndex + 10;
			if (hkdAccounts.size() < 1) {
				lastSelected = 1;
				return;
			}
			accountId = indexMap.get(selectIndex + 1);
			break;
		case 2:
			selectIndex = fromIndex + 20;
			if (usdAccounts.size() < 1) {
				lastSelected = 1;
				return;
			}
			accountId = indexMap.get(selectIndex + 1);
			break;
		default:
			break;
		}
		if (checkLast) {
			if (accountId != -1 && lastSelected != -1 && lastSelected != accountId) {
				requestSwitchAccount(accountId);
			}
		} else {
			requestSwitchAccount(accountId);
		}
		lastSelected = accountId;
	}
	
	private void requestSwitchAccount(int id) {

		// The balance and both edits are cleared before sending, so earlier values are not shown
		// while the reply is pending. This text uses a leading newline and LF separators, unlike
		// requestTransfer.
		clearInputs(1);
		String text = "\nctrlcount=1\nctrlid_0=36717\nctrlvalue_0="+id;
		MiddlewareProxy.request(2904, 20023, instanceId, text);
	}

	private void clearInputs(int token) {
		// Token 1 also blanks the balance; any other value clears only the password and the
		// amount.
		if (token == 1) {
			balanceText.setText("");
		}
		fundPasswordEdit.setText("");
		amountEdit.setText("");
	}
	
	private void showResultDialog(StuffTextStruct error) {
		if (error != null) {
			String title = error.getCaption();
			String msg = error.getContent();
			if (msg == null) {
				return;
			}
			if (title == null) {
				title = "提示:";
			}
			// Id 3046 gets a two-button confirm wired to the transfer and cancel listeners; every
			// other id gets a single close button under the caption or the default title.
			if (error.getId() == 3046) {
				// make sure
			    Dialog makeSureDialog = DialogFactory .createTwoButtonDialog(
			    			getContext(),
			    			getResources().getString(2131165241),
			    			msg,
			    			getResources().getString(2131165208),
			    			getResources().getString(2131165209));
			    View okView = makeSureDialog
			    		.findViewById(R.id.btn_left);
			    okView.setOnClickListener(new CurrencyNbhzTransferListener(this, makeSureDialog));
			    View cancelView = makeSureDialog
			    		.findViewById(R.id.btn_right);
			    cancelView.setOnClickListener(new CurrencyNbhzCancelListener(this, makeSureDialog));
				makeSureDialog.show();
			} else {
				// confirm
			    Dialog onButtonDialog = DialogFactory.createSingleButtonDialog(getContext(),
			                title,
			                msg, getResources().getString(2131165209));
			    View rightBtn = onButtonDialog.findViewById(R.id.btn_left);
			    rightBtn.setOnClickListener(new CurrencyNbhzCloseListener(this, onButtonDialog));
			    onButtonDialog.show();
			}
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id, int thisId) {
		// The thisId values match those passed by onClick: 0 for type, 1 for source, 3 for target.
		// Only a source change calls selectAccount; a target change only records the position.
		switch (thisId) {
		case 0:
			typeIndex = position;
			typeSpinner.updateSpinnerText(typeNames[position]);
			// type change
			refreshAccountSpinners();
			typeSpinner.dismissPop();
			break;
		case 1:// 转入spinner
			fromIndex = position;
			fromAccountSpinner.updateSpinnerText(accountNames[position]);
			// switch account
			selectAccount(true);
			fromAccountSpinner.dismissPop();
			break;
		case 3:// 转出spinner
			toIndex = position;
			toAccountSpinner.updateSpinnerText(accountNames[position]);
			toAccountSpinner.dismissPop();
			break;
		default:
			break;
		}
	}

	// 切换币种，更新list
	private void refreshAccountSpinners() {
		// isLegal means the currency has at least two accounts, so the target preselects the
		// second one and the pair differs. E.g. three HKD accounts give fromIndex 0 and toIndex 1;
		// one account gives 0 and 0, which onClick rejects; none gives the blank placeholder and
		// no balance request.
		boolean isLegal = false;
		boolean isRefreshBalance = true;
		if (typeIndex == 0 && rmbAccounts != null) {
			accountNames = rmbAccounts.toArray(new String[rmbAccounts.size()]);
			if (rmbAccounts.size() > 1) {
				isLegal = true;
			} else {
				isLegal = false;
			}
		} else if (typeIndex == 1 && hkdAccounts != null) {
			accountNames = hkdAccounts.toArray(new String[hkdAccounts.size()]);
			if (hkdAccounts.size() > 1) {
				isLegal = true;
			} else {
				isLegal = false;
			}
		} else if (typeIndex == 2 && usdAccounts != null) {
			accountNames = usdAccounts.toArray(new String[usdAccounts.size()]);
			if (usdAccounts.size() > 1) {
				isLegal = true;
			} else {
				isLegal = false;
			}
		}
		if (accountNames == null || accountNames.length < 1) {
			accountNames = new String[] { "" };
			isRefreshBalance = false;
		}
		fromAccountSpinner.updateSpinnerText(accountNames[0]);
		fromIndex = 0;
		if (isLegal) {
			toAccountSpinner.updateSpinnerText(accountNames[1]);
			toIndex = 1;
		} else {
			toAccountSpinner.updateSpinnerText(accountNames[0]);
			toIndex = 0;
		}
		// clear
		clearInputs(1);
		if (isRefreshBalance) {
			selectAccount(false);
		}
	}

}
