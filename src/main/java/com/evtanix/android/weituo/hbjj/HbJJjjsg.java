/*
 * Shows a fund subscription form and submits it through MiddlewareProxy. At inflate it reads
 * feature flags from the middleware function manager to pick layout variants, and it binds the
 * code and amount fields to a custom soft keyboard. On confirm it validates the amount and sends a
 * two-control request. Replies arrive in receive: a text reply shows a dialog or redirects to
 * login, and a ctrl reply is handed to MessageHandler, which calls fillFromResult to fill the fund
 * details and possibly open a second-confirm dialog. A code passed in through parseRuntimeParam
 * waits in pendingParam until the first ctrl reply, then is written into the code field.
 */
package com.evtanix.android.weituo.hbjj;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;

import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.Component;
import unnamed.DialogFactory;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import unnamed.InstanceIdManager;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.AppEntryHolder;
import unnamed.ToastWindow;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import unnamed.HbjjsgCodeWatcher;
import unnamed.LoginRedirectRunnable;
import unnamed.HbLoginMsgClickListener;
import unnamed.HbMessageDialogRunnable;
import unnamed.HbDialogDismissListener;
import unnamed.HbDetailClickListener;

/**
 * 基金认购页面
 */
public class HbJJjjsg extends LinearLayout implements View.OnClickListener, AdapterView.OnItemSelectedListener,
Component, ComponentContainer,NetWorkClinet{
	/**
	 * Set to true in fillFromResult just before the pending code is written into codeEdit; outside
	 * code reads and writes it through the static isFillPending and setFillPending accessors.
	 */
	private boolean fillPending = false;
    /**
     * Fund code taken from parseRuntimeParam; an empty string means nothing is waiting, and it is
     * reset to empty once fillFromResult has applied it.
     */
    private String pendingParam = "";
	/**
	 * hander消息：显示确认对话框
	 */
	public static final int SHOW_CONFIRM_DIALOG = 1;

	/**
	 * hander消息：显示错误对话框
	 */
	public static final int SHOW_ERROR_DIALOG = 2;

	/**
	 * hander消息：更新表格数据
	 */
	public static final int UPDATE_TABLE_DATA = 3;
	
	/**
	 * hander消息：更新ctrl文本
	 */
	public static final int UPDATE_CTRL_DATA = 4;
	
	/***
	 * hander消息：更新文本信息
	 */
	public static final int UPDATE_TEXT_DATA = 5;
	/**
	 * hander消息：处理没有登录问题toast
	 */
	public static final int HANDLER_LOGIN_FIRST = 6;
	/***
	 * hander消息：清空页面ctrl data
	 */
	public static final int CLEAR_DATA = 7;
	
	/**认购输入框**/
	private EditText codeEdit;
	/**金额**/
	private EditText amountEdit;
	/**基金名称**/
	private TextView nameView;
	/**风险等级**/
	private TextView riskNameView;
	/**单位净值**/
	private TextView valueView;
	/**单位净值提示信息**/
	private TextView labelView;
	/**
	 * 确认按钮、重置按钮
	 */
	private Button confirmButton,resetButton;

	/**
	 * Created in setupInputControllers and set to null by onRemove, so onClick and onBackground
	 * must not run after removal.
	 */
	private HexinCommonSoftKeyboard inputController;

	/**
	 * Caption and content of the last text reply, stored by receive and exposed through
	 * getTitleText and getMessageText.
	 */
	private String titleText, messageText;

	private LinearLayout detailLayout,reSetLayout;

	private TextView detailText,riskText;
	
	/**风险等级布局**/
	private LinearLayout riskLayout;
	
	/**
	 * Created in initViews, which runs from onFinishInflate, so the no-argument Handler binds to
	 * the looper of the inflating thread and handleMessage runs there.
	 */
	private MessageHandler handler;

	/**
	 * Passing this type to showRetMsgDialog selects the two-button dialog; any other value gives
	 * the single-button one.
	 */
	public static final int SHOWSECONDCONFIRMDIALOG = 1000;
	
	/**
	 * 是否显示净值提示信息，默认不显示
	 */
	private boolean isNetElseStr= false;
	/**
	 * 是否显示reset按钮，默认不显示
	 */
	private boolean isShowResetButton = false;
	/**
	 * 是否基金信息显示一行，默认不显示
	 */
	private boolean isSingleLine = false;

	public HbJJjjsg(Context context) {
		super(context);
	}

	public HbJJjjsg(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * initViews must come before applyTheme, because applyTheme colours fields that initViews
	 * assigns and would throw on null views otherwise.
	 */
	protected void onFinishInflate() {
	    initViews();
	    applyTheme();
		super.onFinishInflate();
	}

	private void initViews() {
		// Each of these three flags defaults to 10000 when the key is absent, so only an explicit
		// 0 turns its feature on.
		if (MiddlewareProxy.getFunctionManager().getFunctionValue("weituo_hbjj_jjsg_inputtype", 
				10000) == 0) {
			isNetElseStr = true;
		}
		if (MiddlewareProxy.getFunctionManager().getFunctionValue("show_resetButton_Type", 
				10000) == 0) {
			isShowResetButton = true;
		}
		if (MiddlewareProxy.getFunctionManager().getFunctionValue("fundName_singleLine_Type", 
				10000) == 0) {
			isSingleLine = true;
		}
		handler = new MessageHandler();

		confirmButton = (Button) findViewById(2131560033);
		confirmButton.setOnClickListener(this);

		nameView = (TextView) findViewById(R.id.risk_name);
		riskNameView = (TextView) findViewById(2131560734);
		
		labelView = (TextView) findViewById(2131560028);
		if(isNetElseStr){
			// In net mode the label and the amount hint change text; the same flag later selects
			// keyboard type 3 and skips the decimal-point checks in onClick.
			labelView.setText(getContext().getResources().getString(R.string.buy_amout));
		}
		amountEdit = (EditText) findViewById(R.id.money_data);
		if(isNetElseStr){
			amountEdit.setHint(R.string.text_subModule4);
		}
		valueView = (TextView) findViewById(R.id.value_data);
		
		if (isShowResetButton) {
			resetButton = (Button)findViewById(2131561515);
			resetButton.setOnClickListener(this);
			resetButton.setVisibility(View.VISIBLE);
		}
		//基金信息显示一行
		if (isSingleLine) {
			reSetLayout = (LinearLayout) findViewById(2131561509);
			reSetLayout.setVisibility(View.VISIBLE);
			// In single-line mode valueView is replaced by a view inside reSetLayout, so every
			// later write to valueView (theme, reset, fillFromResult, CLEAR_DATA) goes to that
			// view instead.
			valueView = (TextView) findViewById(2131561511);
		}
		
		// 基金代码
		codeEdit = (EditText) findViewById(R.id.code_data);
		codeEdit.addTextChangedListener(new HbjjsgCodeWatcher(this));
		
		detailLayout = (LinearLayout) findViewById(R.id.fundxq_ll);
		detailText = (TextView) findViewById(R.id.fundxq_btn);
		riskLayout = (LinearLayout) findViewById(R.id.risk_result);
		riskText =  (TextView) findViewById(R.id.risk_result_data);
		// This flag works the other way round: the default is 0, and the risk row is shown only
		// when the value is exactly 10000.
		if(MiddlewareProxy.getFunctionManager().getFunctionValue("fund_is_show_risk_level_data",0)==10000)
		{
			riskLayout.setVisibility(View.VISIBLE);
		}
		// Must run last, because it registers codeEdit and amountEdit, which are assigned above.
		setupInputControllers();
		
	}

	@Override
	public void onClick(View view) {

		int id = view.getId();
		if (id == 2131560033) {

			inputController.hideSoftKeyboard();
			String fundcode = codeEdit.getText().toString();

			String amount = amountEdit.getText().toString();

			// Only an empty amount or the exact text "0" is rejected here; text such as "0.0" or
			// "00" passes on to the checks below.
			if ((fundcode != null) && (!fundcode.equals(""))) {
				if (amount == null || (amount != null && (amount.equals("") || amount.equals("0")))) {
					if(isNetElseStr){
						ToastWindow.makeToast(this.getContext(),
								getContext().getResources().getString(R.string.text_subModule4), 4000, 
		        				0).showAndScheduleHide();
					}else{
						String error = getContext().getResources().getString(R.string.buy_money_error);
						ToastWindow.makeToast(this.getContext(), error, 4000, 
		        				0).showAndScheduleHide();
					}
				}else {
					// Decimal-point check, only outside net mode: ".5" fails at index 0 with
					// weituo_amount_must, "1.2.3" fails at index 3 once the count reaches 2 with
					// weituo_amount_must_one, and "12.5" passes.
					if(!isNetElseStr){
						boolean isDot = false;
						
						StringBuffer sb = new StringBuffer();
						int ii = 0;
						for(int i=0;i<amount.length();i++){
							char cc = amount.charAt(i);
							if(cc=='.'){
								if(i==0){
									isDot = true;
									sb.append(getResources().getString(R.string.weituo_amount_must));
									break;
								}
								ii++;
							}
							// Tested after the increment on every character, so the loop stops at
							// the second dot itself.
							if(ii>1){
								isDot = true;
								sb.append(getResources().getString(R.string.weituo_amount_must_one));
								break;
							}
						}
						 
						if(isDot){	
							ToastWindow.makeToast(this.getContext(),
									sb.toString(),
									4000, 0).showAndScheduleHide(); 
							return;
						}
					}

					// A code shorter than 6 characters sends nothing and shows no toast; a longer
					// one is cut to its first 6 characters.
					if (fundcode.length() >= 6) {
						StringBuffer buffer = new StringBuffer();
						
						// The body is newline-separated key=value lines, a count followed by
						// id/value pairs; for code "0000012" and amount "100" the values are
						// 000001 and 100, and the amount is sent exactly as typed.
						buffer.append("ctrlcount=2\n");
						buffer.append("ctrlid_0=2102\n");
						buffer.append("ctrlvalue_0=");
						buffer.append(fundcode.substring(0, 6));
						buffer.append("\n");
						buffer.append("ctrlid_1=36615\n");
						buffer.append("ctrlvalue_1=");
						buffer.append(amount);

						// Each confirm allocates an instance id through getInstanceId, which
						// yields -1 if allocation fails.
						MiddlewareProxy.request(2678, 20402, getInstanceId(), buffer.toString());
					}
				}
			} else {
				String error = getContext().getResources().getString(R.string.fund_code);
				ToastWindow.makeToast(this.getContext(), error, 4000, 
        				0).showAndScheduleHide();
			}
		}else if(id == 2131561515){
			// The reset button clears only code, net value and amount; name, risk and detail text
			// are kept, unlike CLEAR_DATA.
			codeEdit.setText("");
			valueView.setText("");
			amountEdit.setText("");
			inputController.hideSoftKeyboard();
		}

	}


	


	/**
	 * Needs every view field assigned by initViews; the labels looked up here are cast and used
	 * without a null check.
	 */
	private void applyTheme() {
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
		int textColor1 = ThemeManager.getColor(getContext(), R.color.column_dragable_data_bg);
		int textColor2 = ThemeManager.getColor(getContext(), R.color.text_light_color);
		int editTextBg = ThemeManager.getDrawableRes(getContext(), R.drawable.input_edittext_bg);

		codeEdit.setTextColor(textColor1);
		codeEdit.setHintTextColor(textColor2);
		codeEdit.setBackgroundResource(editTextBg);
		amountEdit.setTextColor(textColor1);
		amountEdit.setHintTextColor(textColor2);
		amountEdit.setBackgroundResource(editTextBg);
		valueView.setTextColor(textColor1);
		labelView.setTextColor(textColor1);
		nameView.setTextColor(textColor1);
		riskNameView.setTextColor(textColor1);
		detailText.setTextColor(textColor1);
		riskText.setTextColor(textColor1);

		confirmButton.setBackgroundResource(ThemeManager.getDrawableRes(
				getContext(), R.drawable.button_bg));

		TextView t = (TextView) findViewById(2131560023);
		t.setTextColor(textColor1);
		t = (TextView) findViewById(2131561510);
		t.setTextColor(textColor1);
		t = (TextView) findViewById(2131560036);
		t.setTextColor(textColor1);
		t = (TextView) findViewById(2131561107);
		t.setTextColor(textColor1);
		t = (TextView) findViewById(2131561512);
		t.setTextColor(textColor2);
		t = (TextView) findViewById(2131561514);
		t.setTextColor(textColor2);
		t = (TextView) findViewById(R.id.fundxq_data);
		t.setTextColor(textColor2);
	}
	/**
	 * The code field uses keyboard type 0, and the amount field uses type 2, or type 3 when
	 * isNetElseStr is set.
	 */
	private void setupInputControllers() {
		inputController = new HexinCommonSoftKeyboard(getContext());
		HexinCommonSoftKeyboard.HexinEditTextHolder t = new HexinCommonSoftKeyboard.HexinEditTextHolder(
				codeEdit, 0);
		inputController.registeEditToKeyboard(t);
		int type = 2;
		if(isNetElseStr){
			type = 3;
		}
		t = new HexinCommonSoftKeyboard.HexinEditTextHolder(amountEdit,type);
		
		inputController.registeEditToKeyboard(t);
	}
	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
	}

	
	@Override
	public void onPageFinishInflate() {

	}

	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct centerInfo = new TitleBarStruct();
		centerInfo.setTitle(getContext().getResources().getString(R.string.weituo_subscribe));
		return centerInfo;	
		}

	@Override
	public boolean getBottomVisiable() {

		return false;
	}

	public int OnNotifyProcess(String curViewName) {

		return 0;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {

		return false;
	}

	@Override
	public void onBackground() {
		inputController.onBackground();
	}

	@Override
	public void onForeground() {

	}

	@Override
	public void onRemove() {
		// Releases the instance id handed out by getInstanceId before dropping the keyboard
		// controller.
		InstanceIdManager.releaseInstanceId(this);
		inputController.onRemove();
		inputController = null;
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
	public void parseRuntimeParam(EQParam param) {
		// Only a parameter of value type 0 is used, and its value is cast to String; a null value
		// leaves any earlier pendingParam in place.
		if (param == null) {
			return;
		}
		
		if (param.getValueType() == 0) {
		    String value = (String) param.getValue();
		    if (value != null) {
		        pendingParam = value;
		    }
		}
	}
	
	/**
	 * Handles only UPDATE_CTRL_DATA, HANDLER_LOGIN_FIRST and CLEAR_DATA; the other message
	 * constants reach the default branch and do nothing.
	 */
	class MessageHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case UPDATE_CTRL_DATA:{
					if (msg.obj instanceof StuffCtrlStruct) {
						StuffCtrlStruct result = (StuffCtrlStruct)msg.obj;
						fillFromResult(result);
					}
					break;
				}
				case HANDLER_LOGIN_FIRST:{
					/**
					 * 没有登录toast
					 */
					ToastWindow.makeToast(getContext(), 
							getContext().getResources().getString(R.string.loginfirst_toastinfo),
							4000, 1).showAndScheduleHide();
					break;
				}
				case CLEAR_DATA:{
					// Clears name and detail text as well as the fields the reset button clears;
					// the risk level text in riskText is left unchanged.
					getCodeEdit(HbJJjjsg.this).setText("");
					getAmountEdit(HbJJjjsg.this).setText("");
					nameView.setText("");
					getRiskNameView(HbJJjjsg.this).setText("");
					getValueView(HbJJjjsg.this).setText("");
					detailText.setText("");
					break;
				}
				default:
					break;
			}
		}
	}
	
	/**
	 * A text reply shows a dialog only when both caption and content are non-null; content equal
	 * to the not_login_info string posts LoginRedirectRunnable instead. Id 3004 then also clears
	 * the form, whether or not a dialog was shown.
	 */
	@Override
	public void receive(StuffBaseStruct message) {
		if (message instanceof StuffTextStruct) {
			StuffTextStruct errorResponse = (StuffTextStruct) message;
			titleText = errorResponse.getCaption();
			messageText = errorResponse.getContent();
			if (titleText != null && messageText != null) {
				if (getResources().getString(R.string.not_login_info).equals(messageText)) {
					post(new LoginRedirectRunnable(this));
				} else {
					showDialog(messageText, titleText, getContext());
				}
			}
			if(3004==errorResponse.getId())
			{
				Message msg = new Message();
				msg.what = CLEAR_DATA;
				handler.sendMessage(msg);
			}
		}else if (message instanceof StuffCtrlStruct) {
			// Ctrl replies are not applied here but sent to the handler, so fillFromResult touches
			// the views on the handler's thread.
			StuffCtrlStruct dataReply = (StuffCtrlStruct) message;
			Message msg = new Message();
			msg.what = UPDATE_CTRL_DATA;
			msg.obj = dataReply;
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * Single-button dialog whose OK button is wired to HbLoginMsgClickListener with this instance
	 * and the dialog.
	 */
	public void showMsgDialog(String title, String msg) {
    	String okString = getResources().getString(R.string.button_ok);
    	Dialog dialog= DialogFactory.createSingleButtonDialog(getContext(), title, msg, okString);
		
    	Button ok = (Button) dialog.findViewById(R.id.btn_left);
    	ok.setOnClickListener(new HbLoginMsgClickListener(this, dialog));
     
    	dialog.show();
    }
	public void showDialog(String message, String title, Context context){
	    // Posting queues the dialog on this view's message queue instead of building it on the
	    // caller's thread.
	    post(new HbMessageDialogRunnable(this, message, title));
	}
	
	/**
	 * These static accessors expose private fields of a given instance to code outside the class.
	 */
	public static EditText getCodeEdit(HbJJjjsg temp) {
		return temp.codeEdit;
	}
	public static boolean setFillPending(HbJJjjsg temp,boolean param){
		return temp.fillPending = param;
	}
	public static boolean isFillPending(HbJJjjsg temp){
		return temp.fillPending;
	}
	public static HexinCommonSoftKeyboard getInputController(HbJJjjsg temp) {
		return temp.inputController;
	}
	public static int getInstanceIdOf(HbJJjjsg temp){
		return temp.getInstanceId();
	}
	public static TextView getValueView(HbJJjjsg temp) {
		return temp.valueView;
	}
	public static EditText getAmountEdit(HbJJjjsg temp) {
		return temp.amountEdit;
	}
	
	public static TextView getRiskNameView(HbJJjjsg temp) {
		return temp.riskNameView;
	}

	public void showRetMsgDialog(int type, String retMsg, String message) {
        // In the two-button case the btn_right button dismisses the dialog, and btn_left gets
        // HbDetailClickListener carrying message, which fillFromResult fills with the detail URL
        // control.
        if(type == SHOWSECONDCONFIRMDIALOG){
        	String nextString = getResources().getString(R.string.button_next);
        	String cancelString = getResources().getString(R.string.button_cancel);
        	String title = getResources().getString(R.string.dialog_confirm);
        	Dialog dialog= DialogFactory.createTwoButtonDialog(getContext(), title, retMsg, cancelString, nextString);
        	Button leftButton = (Button) dialog.findViewById(R.id.btn_right);
        	leftButton.setOnClickListener(new HbDialogDismissListener(this, dialog));
    		Button rightButton = (Button) dialog.findViewById(R.id.btn_left);
    		rightButton.setOnClickListener(new HbDetailClickListener(this, message, dialog));
    		dialog.show();
        }
        else{
        	String title= getResources().getString(R.string.dialog_confirm);
    		// A null retMsg is shown as an empty body.
    		Dialog dialog = DialogFactory.createSingleButtonDialog(getContext(), title, (retMsg == null ? "":retMsg.toString()), "\u786e\u5b9a");
    		
    		Button ok = (Button) dialog.findViewById(R.id.btn_left);
    		ok.setOnClickListener(new HbDialogDismissListener(this, dialog));
    		
    		dialog.show();
        }

    }
	
	public static TextView getRiskText(HbJJjjsg temp) {
		return temp.riskText;
	}

	public static String getMessageText(HbJJjjsg temp) {
		return temp.messageText;
	}
	public static String getTitleText(HbJJjjsg temp) {
		return temp.titleText;
	}
	/**
	 * Queues the not-logged-in toast on the handler, then executes a frame-change action that is
	 * flagged not to run on the UI thread.
	 */
	private void notifyLoginRequired(){
		Message msg = new Message();
		msg.what = HANDLER_LOGIN_FIRST;
		handler.sendMessage(msg);
		EQGotoFrameAction request = new EQGotoFrameAction(0, 2602);
		// The action is sent off the UI thread.
		request.setRuningInUIThread(false);
		MiddlewareProxy.executorAction(request);
	}

	@Override
	public void request() {
        // Sends nothing when logged in; only the not-logged-in case acts.
        if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()){
             notifyLoginRequired();
        }
		
	}
	
	
	
	/**
	 * 
	 * [返回一个唯一的实例ID]
	 * 
	 * @return int
	 */
	private int getInstanceId() {
		// Each call allocates a new id; when the manager's queue is full the exception is printed
		// and -1 is returned.
		int ret = -1;
		try {
			ret = InstanceIdManager.allocateInstanceId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * 从结果中更新界面数据
	 * 
	 */
	private void fillFromResult(StuffCtrlStruct result) {
		// Each field is written only when its control has non-empty content, so controls missing
		// from a reply leave the earlier text on screen.
		if (null == result) {
			return;
		}
		String tempStr = result.getCtrlContent(2102);
		if(tempStr != null && !tempStr.equals("")){
			tempStr = tempStr.trim();
		}
		tempStr = result.getCtrlContent(36677);
		if(tempStr != null && !tempStr.equals("")){
			tempStr = tempStr.trim();
			// The literal text "null" clears the amount instead of being shown.
			if("null".equals(tempStr)){
				amountEdit.setText("");
			}else{
				amountEdit.setText(tempStr);
			}
			
		}
		
		tempStr = result.getCtrlContent(2116);
		if(tempStr != null && !tempStr.equals("")){
			tempStr = tempStr.trim();
			riskNameView.setText(tempStr);
		}
		tempStr = result.getCtrlContent(36680);
		if(tempStr!= null && !"".equals(tempStr)){
			tempStr = tempStr.trim();
			nameView.setText(tempStr);	
		}
		tempStr = result.getCtrlContent(2103);
		if(tempStr!= null && !"".equals(tempStr)){
			tempStr = tempStr.trim();
			valueView.setText(tempStr);
			
		}
		tempStr = result.getCtrlContent(65328);
		if (!TextUtils.isEmpty(tempStr)) {
			// Non-empty risk content also makes the risk row visible, even when the function flag
			// left it hidden.
			riskLayout.setVisibility(View.VISIBLE);
			riskText.setText(tempStr.trim());
		}
		String ctrlValue = result.getCtrlContent(2658);
		if(ctrlValue !=null && !"".equals(ctrlValue)){
			// Only the second line is shown: content "header\n  detail " gives "detail", and
			// content with no newline shows nothing.
			String[] strArr = ctrlValue.split("\n");
			if(strArr.length>1){
				String linevalue = strArr[1];
				if(linevalue!=null && !"".equals(linevalue)){
					linevalue = linevalue.trim();
					if(linevalue!=null && !"".equals(linevalue)){
						if(detailText!=null){
							detailLayout.setVisibility(View.VISIBLE);
							detailText.setText(linevalue);
						}
					}
				}
			}
		}
		
		String leftTitle = result.getCtrlContent(36711);
		if(leftTitle != null && !leftTitle.equals("")){
			leftTitle = leftTitle.trim();
		}
		String buttonTitle = result.getCtrlContent(36712);
		if(buttonTitle != null && !buttonTitle.equals("")){
			buttonTitle = buttonTitle.trim();
		}
		String detailUrl = result.getCtrlContent(36721);
		if(detailUrl != null && !detailUrl.equals("")){
			detailUrl = detailUrl.trim();
		}
		String message = result.getCtrlContent(36713);
		if(message != null && !message.equals("")){
			// A non-empty message opens the second-confirm dialog, with the trimmed detail URL
			// control passed through for its detail button.
			showRetMsgDialog(SHOWSECONDCONFIRMDIALOG, message.trim(), detailUrl);
		}
		// 填入跳转时传入的基金代码
        if (pendingParam != null && !"".equals(pendingParam)) {
            // fillPending is set before setText, so the watcher added in initViews, which setText
            // notifies synchronously, already sees it as true.
            fillPending = true;
            codeEdit.setText(pendingParam);
            pendingParam = "";
        }	
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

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
}
