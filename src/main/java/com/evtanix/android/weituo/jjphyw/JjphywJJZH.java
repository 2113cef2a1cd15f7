/*
 * A fund conversion form: the user enters a first fund code, a second fund code and an amount, and
 * a table beneath it can fill in the first code when a row is tapped. request() loads the initial
 * data, and onClick checks the inputs and sends a five-control request built from the fields.
 * Alert replies fill the code, name, value and state views, and useSecondField decides which views
 * receive them. Tip replies are stored and shown as dialogs, and reply id 3004 also clears the
 * form through ClearHandler. The static accessors let outside code read and write private fields
 * when given the instance.
 */
package com.evtanix.android.weituo.jjphyw;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.plat.android.R;

import com.evtanix.middleware.session.HangqingConfigManager;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.app.AppEntryHolder;
import unnamed.ZhCancelListener;
import unnamed.ZhCodeWatcher;
import unnamed.ZhConfirmListener;
import unnamed.ZhDialogDismissListener;
import unnamed.ZhDialogTask;
import unnamed.ZhSecondCodeWatcher;
import unnamed.ZhShowMsgTask;

public class JjphywJJZH extends WeiTuoColumnDragableTable implements View.OnClickListener{
	
    public static final int SHOW_CONFIRM_DIALOG = 1;

    public static final int SHOW_ERROR_DIALOG = 2;

    /**
     * A dialogType equal to this value makes showRetMsgDialog build a yes/no dialog. Any other
     * value gets a dialog with a single confirm button.
     */
    public static final int SHOWSECONDCONFIRMDIALOG = 1000;

	/**
	 * This is the Message.what value that handleTipsMessage sends to clearHandler when the reply
	 * id is 3004.
	 */
	public static final int CLEAR_DATA = 1;//清空界面数据
	
	/**
	 * When the "qsid" config value equals this string, initViews10 hides bottomLayout.
	 */
	private final String QSID_NO_BOTTOM = "331";
	
	private EditText fundCodeInput,secondCodeInput,amountInput;
	
	private Button submitButton;
	
	/**
	 * Set to true by onItemClick just before it fills the fund code. It is read and written from
	 * outside through isItemSelected and setItemSelected.
	 */
	private boolean itemSelected = false;
	
	/**
	 * Chooses which views handleAlertMessage fills. It changes only through setUseSecondField.
	 */
	private boolean useSecondField = false;
	
	private TextView nameView,stateView,navView;
	
	/**
	 * dialogMessage, dialogTitle and retCode hold the content, caption and id of the latest tip
	 * reply. handleTipsMessage stores them before it posts any task, so those tasks can read them
	 * back through getDialogMessage and getRetCode.
	 */
	private String dialogMessage;
	
	private LinearLayout bottomLayout;
	
	private HexinCommonSoftKeyboard inputWatcher;
	
    private String dialogTitle;

    private int retCode;
    
    /**
     * A Handler created with no Looper binds to the looper of the thread that runs
     * onFinishInflate. Its clearing work therefore runs there, not on the thread that called
     * handleTipsMessage.
     */
    private ClearHandler clearHandler = null;
	
	public JjphywJJZH(Context context) {
		super(context);
	}
	
	public JjphywJJZH(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void onFinishInflate() {
		// Child views can be looked up only after inflation finishes, so every findViewById call
		// happens here, after super.
		super.onFinishInflate();
		initViews10();
	}
	
	private void initViews10(){
		// The handler is created first because handleTipsMessage relies on it as soon as any reply
		// arrives.
		clearHandler=new ClearHandler();
		submitButton = (Button)findViewById(R.id.edtlog_button);
		submitButton.setOnClickListener(this);
		
		stateView = (TextView)findViewById(R.id.stock_state);
		nameView = (TextView)findViewById(R.id.stock_name);
		navView = (TextView)findViewById(R.id.buy_net_value);
		bottomLayout = (LinearLayout)findViewById(R.id.bottom_layout);
		
		// The config is read through the current activity. Only an exact match on "qsid" hides the
		// bottom layout.
		HangqingConfigManager configReader = new HangqingConfigManager(AppEntryHolder.getEQAppFrame().getUIManager().getActivity());
		if (QSID_NO_BOTTOM.equals(configReader.getConfig("qsid"))) {
			bottomLayout.setVisibility(View.GONE);
		}
		
		amountInput = (EditText)findViewById(R.id.edt_money);
		fundCodeInput = (EditText)findViewById(R.id.edt_zqdm);
		fundCodeInput.addTextChangedListener(new ZhCodeWatcher(this));
		secondCodeInput = (EditText)findViewById(R.id.edt_zqdm_second);
		secondCodeInput.addTextChangedListener(new ZhSecondCodeWatcher(this));
		// This must run last, because the keyboard is registered with the three EditTexts found
		// above.
		initInputWatchers();
	}
	
	@Override
	public void applyTheme() {
		// Calling super first lets these colours and drawables override the base theme. The fields
		// must already be set by onFinishInflate.
		super.applyTheme();
		int textColor = ThemeManager.getColor(getContext(), R.color.firmpp_orderbs_textcolor);
		int inputHintColor = ThemeManager.getColor(getContext(), R.color.wt_inputbox_text_color);
		int inputBgDrawable = ThemeManager.getDrawableRes(getContext(), R.drawable.jjsg_info_bg);
		int submitBtnDrawable = ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_bottombtn_selector);
		this.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.wt_bg_color));
		fundCodeInput.setTextColor(textColor);
		fundCodeInput.setHintTextColor(inputHintColor);
		fundCodeInput.setBackgroundResource(inputBgDrawable);
		secondCodeInput.setTextColor(textColor);
		secondCodeInput.setHintTextColor(inputHintColor);
		secondCodeInput.setBackgroundResource(inputBgDrawable);
		amountInput.setTextColor(textColor);
		amountInput.setHintTextColor(inputHintColor);
		amountInput.setBackgroundResource(inputBgDrawable);
		submitButton.setBackgroundResource(submitBtnDrawable);
		
		((TextView)this.findViewById(R.id.item_text_code)).setTextColor(textColor);
		((TextView)this.findViewById(R.id.stock_name)).setTextColor(textColor);
		((TextView)this.findViewById(R.id.stock_state_label)).setTextColor(textColor);
		((TextView)this.findViewById(R.id.buy_net_value)).setTextColor(textColor);
		((TextView)this.findViewById(R.id.buy_net_value_buttom)).setTextColor(textColor);
		((TextView)this.findViewById(R.id.item_text_code_second)).setTextColor(textColor);
		((TextView)this.findViewById(R.id.stock_state)).setTextColor(textColor);
	}
	
	@Override
	public String getNoDataTipStr() {
		return getResources().getString(R.string.jjsg_no_data);
	}
	
	@Override
	public void onClick(View view){
		if (view.getId() == R.id.edtlog_button) {
			String fundCode = fundCodeInput.getText().toString();
			String secondCode = secondCodeInput.getText().toString();
			// The local named state takes its text from navView, not stateView, and is sent as
			// control 3. The name text is sent as control 1.
			String name = nameView.getText().toString();
			String state = navView.getText().toString();
			String amountStr = amountInput.getText().toString();
			
			if (fundCode == null || fundCode.equals("")) {
				Toast.makeText(getContext(), getResources().getString(R.string.is_null_tip), Toast.LENGTH_LONG).show();
				return;
			}
			if (secondCode == null || secondCode.equals("")) {
				Toast.makeText(getContext(), getResources().getString(R.string.second_is_null_tip), Toast.LENGTH_LONG).show();
				return;
			}
			// Only the exact text "0" is rejected as a zero amount.
			if (amountStr == null || amountStr.equals("") || amountStr.equals("0")) {
				Toast.makeText(getContext(), getResources().getString(R.string.money_is_null_tip), Toast.LENGTH_LONG).show();
				return;
			}
			// 金额不能以小数点开头，且最多只能有一个小数点
			boolean isNotInput = false;
			// The loop stops at the first failure. For ".5", the dot at index 0 adds the
			// need-number tip. For "1.2.3", the second dot raises dotCount to 2 and adds the
			// too-many tip.
			int dotCount = 0;
			StringBuffer tipBuffer = new StringBuffer();
			for (int i=0; i<amountStr.length(); i++) {
				if (amountStr.charAt(i) == '.') {
					if (i == 0) {
						isNotInput = true;
						tipBuffer.append(getResources().getString(R.string.fund_money_need_number));
						break;
					}
					dotCount++;
				}
				if (dotCount > 1) {
					isNotInput = true;
					tipBuffer.append(getResources().getString(R.string.fund_money_no_more));
					break;
				}
			}
			if (isNotInput) {
				Toast.makeText(getContext(), tipBuffer.toString(), Toast.LENGTH_SHORT).show();
				return;
			}
			// When either code has fewer than six characters, the inputs still pass the checks
			// above, but nothing is sent and no message is shown.
			if(fundCode.length()>=6&&secondCode.length()>=6) {
				int firstLen = 6;
				int secondLen= 6;
				// Only the first six characters of each code are kept, so "1234567" becomes
				// "123456".
				fundCode = fundCode.substring(0, firstLen);
				secondCode = secondCode.substring(0, secondLen);
				StringBuffer buffer = new StringBuffer();
				// The body is newline-separated: ctrlcount first, then one id/value pair per
				// control. The last value has no trailing newline.
				buffer.append("ctrlcount=5\n");
				buffer.append("ctrlid_0=36688\nctrlvalue_0=").append(fundCode).append("\n");
				buffer.append("ctrlid_1=36689\nctrlvalue_1=").append(name).append("\n");
				buffer.append("ctrlid_2=36690\nctrlvalue_2=").append(secondCode).append("\n");
				buffer.append("ctrlid_3=36691\nctrlvalue_3=").append(state).append("\n");
				buffer.append("ctrlid_4=36692\nctrlvalue_4=").append(amountStr);
				
				// The request goes out immediately with ids 3126 and 21797 and this view's
				// instance id.
				MiddlewareProxy.request(3126, 21797, getInstanceId(), buffer.toString());
			}
		}
		
	}
	
	/**
	 *设置文本框输入监听类
	 */
	private void initInputWatchers() {
		// One keyboard serves all three fields. Both code fields are registered with type 0 and
		// the amount field with type 3.
		inputWatcher = new HexinCommonSoftKeyboard(getContext());
		HexinCommonSoftKeyboard.HexinEditTextHolder keyboardField = new HexinCommonSoftKeyboard.HexinEditTextHolder(fundCodeInput,0);
		inputWatcher.registeEditToKeyboard(keyboardField);
		
		HexinCommonSoftKeyboard.HexinEditTextHolder keyboardField_second = new HexinCommonSoftKeyboard.HexinEditTextHolder(secondCodeInput,0);
		inputWatcher.registeEditToKeyboard(keyboardField_second);
		
		HexinCommonSoftKeyboard.HexinEditTextHolder keyboardField2 = new HexinCommonSoftKeyboard.HexinEditTextHolder(amountInput,3);
		inputWatcher.registeEditToKeyboard(keyboardField2);
		
	}
	
	@Override
	public void onBackground() {
		super.onBackground();
		// The keyboard is hidden when the page goes to the background.
		inputWatcher.hideSoftKeyboard();
	}
	
	@Override
	public void onRemove() {
		super.onRemove();
		inputWatcher.onRemove();
		// From here on, getInputWatcher returns null.
		inputWatcher=null;
	}
	
	/**
	 * 设置点击列表时，设置基金代码输入框
	 */
	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (model == null) {
            return;
        }
        // Only rows in [scrollPos, scrollPos + rows) are accepted. With scrollPos 20 and rows 15,
        // positions 20 through 34 pass.
        if (position < model.scrollPos || position >= model.scrollPos + model.rows) {
            return;
        }
        int headerColumnCount = model.getScrollPos();
        // Despite its name, headerColumnCount holds the scroll position. Position 25 with
        // scrollPos 20 gives model row 5.
        int rowIndex = headerColumnCount > 0 ? position - headerColumnCount : position;
        // The fund code is read from column id 2102 of that row.
        String fundCode = model.getValueById(rowIndex, 2102);
        // The flag is set before setText, which runs the code field's text watcher synchronously,
        // so the flag is already true when the watcher runs.
        itemSelected = true;
        fundCodeInput.setText(fundCode);
    }
	/**
	 * 显示弹出对话框
	 */
	public void showDialog(String title, String msg, Context context) {
		// Posting puts the dialog task on the view's message queue, so callers on other threads
		// can use this method.
		post(new ZhDialogTask(this, title, msg));
	}

	public void showRetMsgDialog(int dialogType, String message) {
        AlertDialog dialog = null;
        // Creating and showing an AlertDialog must happen on the UI thread. Callers reach this
        // method through posted tasks.
        if (dialogType == SHOWSECONDCONFIRMDIALOG) {
        	dialog = new AlertDialog.Builder(getContext())
        	.setTitle(getResources().getString(R.string.dialog_message))
        	.setMessage(message)
        	.setPositiveButton("是", new ZhConfirmListener(this))
        	.setNegativeButton("否", new ZhDialogDismissListener(this)).create();
        } else {
        	dialog = new AlertDialog.Builder(getContext())
        	.setTitle(getResources().getString(R.string.dialog_message))
        	.setMessage(message)
        	.setPositiveButton("确定", new ZhCancelListener(this)).create();
        }
        dialog.show();
    }
	
	@Override
	public void request() {
		// Logged in, the request is queued with empty text; otherwise the base request opens the login.
		if (AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
			getInstanceId();
			MiddlewareProxy.addRequestToBuffer(3126, 21795, getInstanceId(), "");
		} else {
			// When not logged in, this falls back to the base requestData.
			requestData();
		}
	}
	@Override
	public void handleTipsMessage(StuffTextStruct response) {
		// All three fields are stored even when no dialog follows.
		dialogMessage = response.getContent();
		dialogTitle = response.getCaption();
		retCode = response.getId();
		// A dialog appears only when both caption and content are present. Id 3016 posts a titled
		// dialog task, and any other id posts ZhShowMsgTask, which works from the stored fields.
		if ((dialogMessage != null) && (dialogTitle != null)) {
			if (3016 == response.getId()) {
				this.showDialog(dialogTitle, dialogMessage, getContext());
			} else {
				this.post(new ZhShowMsgTask(this));
			}
		}
		// This check runs independently of the dialog branch. A 3004 reply with caption and
		// content both shows its message and clears the form.
		if(3004 == response.getId()){
			Message message=new Message();
			message.what=CLEAR_DATA;
			clearHandler.sendMessage(message);
			
		}
	}
	
	/**
	 * This is an inner, non-static class, so it reaches the outer view's fields directly.
	 */
	class ClearHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Clears both code fields, the amount, and the state, name and value views.
			case CLEAR_DATA:
				getFundCodeInput(JjphywJJZH.this).setText("");
				getSecondCodeInput(JjphywJJZH.this).setText("");
				amountInput.setText("");
				getStateView(JjphywJJZH.this).setText("");
				getNameView(JjphywJJZH.this).setText("");
				getNavView(JjphywJJZH.this).setText("");
				break;
			}
			
		}
		
		
	}
	
	@Override
	public void handleAlertMessage(StuffCtrlStruct reply) {
        if (reply == null) {
        	return;
        }
        // Controls 2102, 2103 and 36620 are each handled the same way: split on newlines, take the
        // second line, trim it, and use it only if it is non-empty. For example, "x\n 000001 "
        // gives "000001". A value with no newline is ignored.
        String value = reply.getCtrlContent(2102);
        if (value != null && !value.equals("")) {
            String content[] = value.split("\n");
            if (content.length > 1 && content[1] != null && !"".equals(content[1])) {
                value = content[1].trim();
                if (value != null && !"".equals(value) && fundCodeInput != null) {
                    // True writes the code into fundCodeInput and false writes it into
                    // secondCodeInput. Either setText fires that field's watcher.
                    if (useSecondField) {
                    	fundCodeInput.setText(value);
                    } else {
                    	secondCodeInput.setText(value);
                    }
                }
            }
        }
        value = reply.getCtrlContent(2103);
        if (value != null && !"".equals(value)) {
            String content[] = value.split("\n");
            if (content.length > 1 && content[1] != null && !"".equals(content[1])) {
                value = content[1].trim();
                if (value != null && !"".equals(value) && nameView != null) {
                    // True writes the name into nameView and false writes it into navView.
                    if (useSecondField) {
                        nameView.setText(value);
                    } else {
                        navView.setText(value);
                    }
                }
            }
        }
        value = reply.getCtrlContent(36620);
        if (value != null && !"".equals(value)) {
            String content[] = value.split("\n");
            if (content.length > 1 && content[1] != null && !"".equals(content[1])) {
                value = content[1].trim();
                if (value != null && !"".equals(value) && stateView != null) {
                    // The state is written only when useSecondField is true. Otherwise control
                    // 36620 is ignored.
                    if (useSecondField) {
                    	stateView.setText(value);
                    }
                }
            }
        }
    }

	
	public static EditText getFundCodeInput(JjphywJJZH obj){
		return obj.fundCodeInput;
	}
	public static EditText getSecondCodeInput(JjphywJJZH obj){
		return obj.secondCodeInput;
	}
	public static TextView getStateView(JjphywJJZH obj){
		return obj.stateView;
	}
	public static TextView getNameView(JjphywJJZH obj){
		return obj.nameView;
	}
	public static TextView getNavView(JjphywJJZH obj){
		return obj.navView;
	}
	
	/**
	 * Both setters return the value they were given.
	 */
	public static boolean setItemSelected(JjphywJJZH obj,boolean state){
		obj.itemSelected=state;
		return state;
	}
	public static boolean isItemSelected(JjphywJJZH obj){
		return obj.itemSelected;
	}
	public static boolean setUseSecondField(JjphywJJZH obj,boolean state){
		obj.useSecondField=state;
		return state;
	}
	public static HexinCommonSoftKeyboard getInputWatcher(JjphywJJZH obj){
		return obj.inputWatcher;
	}
	public static int getRetCode(JjphywJJZH obj){
		return obj.retCode;
	}
	public static String getDialogMessage(JjphywJJZH obj){
		return obj.dialogMessage;
	}
}
