/*
 * Shows a fund redemption form built on WeiTuoColumnDragableTable: a table of rows sits above code
 * and amount fields, and tapping a row copies its code into the form. Confirm validates the amount
 * the way the subscription form does outside net mode, then sends the code cut to 6 characters
 * together with the amount. The overrides handleTipsMessage and handleAlertMessage take text and
 * ctrl replies. Id 3004 clears the form and re-sends the list query. A code passed through
 * parseRuntimeParam is written into the form after the next ctrl reply.
 */
package com.evtanix.android.weituo.hbjj;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.weituo.base.WeiTuoColumnDragableTable;
import com.evtanix.middleware.MiddlewareProxy;

import com.evtanix.android.ui.TitleBarStruct;
import unnamed.ToastWindow;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import unnamed.DialogFactory;
import unnamed.RedeemCodeWatcher;
import unnamed.HbLoginMsgClickListener;
import unnamed.HbMessageDialogRunnable;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;

/**
 * 基金赎回组件
 */
public class HbJJjjsh extends WeiTuoColumnDragableTable implements View.OnClickListener{
	/**
	 * Code from parseRuntimeParam; applied and reset to empty by handleAlertMessage.
	 */
	private String pendingParam = "";
	
	/**赎回输入框**/
	private EditText codeEdit;
	/**金额**/
	private EditText amountEdit;
	/**基金名称**/
	private TextView nameView;
	/**单位净值**/
	private TextView valueView;

	/**
	 * Created in setupInputControllers and set to null in onRemove.
	 */
	private HexinCommonSoftKeyboard inputController;
	
	/**
	 * 是否显示reset按钮，默认不显示
	 */
	private boolean isShowResetButton = false;
	/**
	 * 是否基金信息显示一行，默认不显示
	 */
	private boolean isSingleLine = false;
	
	public HbJJjjsh(Context context) {
		super(context);
	}

	public HbJJjjsh(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * initViews17 runs before super.onFinishInflate, so the fields are assigned before the base
	 * class's inflate handling.
	 */
	public void onFinishInflate() {
		initViews17();
		super.onFinishInflate();
	}
	
	private void initViews17() {
		// Both flags default to 10000, so only an explicit 0 shows the reset button or switches to
		// the single-line layout.
		if (MiddlewareProxy.getFunctionManager().getFunctionValue("show_resetButton_Type", 
				10000) == 0) {
			isShowResetButton = true;
		}
		if (MiddlewareProxy.getFunctionManager().getFunctionValue("fundName_singleLine_Type", 
				10000) == 0) {
			isSingleLine = true;
		}
		// The confirm button is held only in a local variable, so applyTheme looks it up again by
		// id.
		Button confirmButton = (Button) findViewById(2131561522);
		confirmButton.setOnClickListener(this);
		nameView = (TextView) findViewById(R.id.risk_name);
		amountEdit = (EditText) findViewById(R.id.amount_data);
		valueView = (TextView) findViewById(R.id.value_data);
		if (isShowResetButton) {
			Button resetButton = (Button)findViewById(2131561521);
			resetButton.setOnClickListener(this);
			resetButton.setVisibility(View.VISIBLE);
		}
		//基金信息显示一行
		if (isSingleLine) {
			LinearLayout reSetLayout = (LinearLayout) findViewById(2131561516);
			reSetLayout.setVisibility(View.VISIBLE);
			// In single-line mode valueView points at the view inside reSetLayout, so reset, theme
			// and reply handling all use that one.
			valueView = (TextView) findViewById(2131561518);
		}
		
		// 基金代码
		codeEdit = (EditText) findViewById(R.id.code_data);
		codeEdit.addTextChangedListener(new RedeemCodeWatcher(this));
		
		setupInputControllers();
	}

	@Override
	public void applyTheme(){
		super.applyTheme();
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
		nameView.setTextColor(textColor1);

		View confirmButton = findViewById(2131561522);
		confirmButton.setBackgroundResource(ThemeManager.getDrawableRes(
				getContext(), R.drawable.hbjj_button_bg));

		TextView t = (TextView) findViewById(2131560023);
		t.setTextColor(textColor1);
		t = (TextView) findViewById(2131561519);
		t.setTextColor(textColor1);
		t = (TextView) findViewById(2131560036);
		t.setTextColor(textColor1);
		t = (TextView) findViewById(2131561517);
		t.setTextColor(textColor2);
		t = (TextView) findViewById(2131561512);
		t.setTextColor(textColor2);
	}
	private void setupInputControllers() {
		inputController = new HexinCommonSoftKeyboard(getContext());
		HexinCommonSoftKeyboard.HexinEditTextHolder t = new HexinCommonSoftKeyboard.HexinEditTextHolder(
				codeEdit, 0);
		inputController.registeEditToKeyboard(t);
		// Unlike the subscription form, the amount field always uses keyboard type 3 here.
		t = new HexinCommonSoftKeyboard.HexinEditTextHolder(amountEdit, 3);
		inputController.registeEditToKeyboard(t);
	}
	
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == 2131561522) {
			inputController.hideSoftKeyboard();
			String fundcode = codeEdit.getText().toString();
			String amount = amountEdit.getText().toString();

			if ((fundcode != null) && (!fundcode.equals(""))) {
				// Empty or exactly "0" is rejected with redeem_amount_null; every other amount
				// goes through the decimal-point check, where ".5" and "1.2.3" fail and "10.5"
				// passes.
				if (amount == null || (amount != null && (amount.equals("") || amount.equals("0")))) {
					String error = getContext().getResources().getString(R.string.redeem_amount_null);
					ToastWindow.makeToast(this.getContext(), error, 4000, 
		        				0).showAndScheduleHide();
				} else {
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
							
					// Codes shorter than 6 characters are dropped without a toast; the body uses
					// the same key=value layout as subscription, with control 36621 for the
					// amount.
					if (fundcode.length() >= 6) {
						StringBuffer buffer = new StringBuffer();
						
						buffer.append("ctrlcount=2\n");
						buffer.append("ctrlid_0=2102\n");
						buffer.append("ctrlvalue_0=");
						buffer.append(fundcode.substring(0, 6));
						buffer.append("\n");
						buffer.append("ctrlid_1=36621\n");
						buffer.append("ctrlvalue_1=");
						buffer.append(amount);

						MiddlewareProxy.request(2679, 20406, getInstanceId(), buffer.toString());
					}
				}
			} else {
				String error = getContext().getResources().getString(R.string.fund_code);
				ToastWindow.makeToast(this.getContext(), error, 4000, 
        				0).showAndScheduleHide();
			}
		}else if(id == 2131561521){
			// Reset also clears the fund name, so all four form fields end up empty.
			codeEdit.setText("");
			valueView.setText("");
			amountEdit.setText("");
			nameView.setText("");
			inputController.hideSoftKeyboard();
		}
	}
	
	@Override
	public void onBackground() {
		// The base class handles its own part first, then the keyboard controller.
		super.onBackground();
		inputController.onBackground();
	}

	@Override
	public void onRemove() {
		super.onRemove();
		inputController.onRemove();
		inputController = null;
	}
	
	@Override
	public void parseRuntimeParam(EQParam param) {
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
	
	@Override
	public String getNoDataTipStr() {
		return getResources().getString(R.string.weituo_redeem_queryfundhelpertip);
	}
		
	public void showMsgDialog(String title, String msg) {
    	String okString = getResources().getString(R.string.button_ok);
    	Dialog dialog= DialogFactory.createSingleButtonDialog(getContext(), title, msg, okString);
		
    	Button ok = (Button) dialog.findViewById(R.id.btn_left);
    	ok.setOnClickListener(new HbLoginMsgClickListener(this, dialog));
     
    	dialog.show();
    }
	public void showDialog(String message, String title, Context context){
		post(new HbMessageDialogRunnable(this, message, title));
	}
	
	
	public static EditText getCodeEdit(HbJJjjsh temp) {
		return temp.codeEdit;
	}
	public static HexinCommonSoftKeyboard getInputController(HbJJjjsh temp) {
		return temp.inputController;
	}
	public static TextView getValueView(HbJJjjsh temp) {
		return temp.valueView;
	}
	public static EditText getAmountEdit(HbJJjjsh temp) {
		return temp.amountEdit;
	}
	
	public static TextView getNameView(HbJJjjsh temp) {
		return temp.nameView;
	}
	
	@Override
	public void request() {
        // Not logged in calls the base requestData; logged in sends the 20404 request with no
        // body.
        if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState())
        {
             requestData();
        } else {
        	MiddlewareProxy.request(2679, 20404, getInstanceId(), null);
        }
	}
	
	/**
	 * Clears all four fields, then re-sends the same 20404 request that request uses when logged
	 * in.
	 */
	private void resetFields() {
		codeEdit.setText("");
		amountEdit.setText("");
		nameView.setText("");
		valueView.setText("");
		
		MiddlewareProxy.request(2679, 20404, getInstanceId(), null);
	}
	@Override
	public void handleTipsMessage(StuffTextStruct errorResponse) {
		String title = errorResponse.getCaption();
		String message = errorResponse.getContent();
		if (title != null && message != null) {
			// A not-logged-in message goes straight to showMsgDialog with its login listener; any
			// other message goes through the posted showDialog.
			if (getResources().getString(R.string.not_login_info).equals(message)) {
				showMsgDialog(title, message);
			} else {
				showDialog(message, title, getContext());
			}
		}
		// Id 3004 resets the form even when caption or content is null and no dialog was shown.
		if(3004==errorResponse.getId())
		{
			resetFields();
		}
	}

	@Override
	public void handleAlertMessage(StuffCtrlStruct commonDataReply) {
		// Only non-empty controls overwrite the fields; here the name comes from control 2116, and
		// the amount text "null" clears the amount field.
		if (commonDataReply == null) {
			return;
		}
		String tempStr = commonDataReply.getCtrlContent(2102);
		if(tempStr != null && !tempStr.equals("")){
			tempStr = tempStr.trim();
		}
		tempStr = commonDataReply.getCtrlContent(36677);
		if(tempStr != null && !tempStr.equals("")){
			tempStr = tempStr.trim();
			if("null".equals(tempStr)){
				amountEdit.setText("");
			}else{
				amountEdit.setText(tempStr);
			}
			
		}
		tempStr = commonDataReply.getCtrlContent(2116);
		if(tempStr != null && !tempStr.equals("")){
			tempStr = tempStr.trim();
			nameView.setText(tempStr);
		}
		tempStr = commonDataReply.getCtrlContent(2103);
		if(tempStr != null && !"".equals(tempStr)){
			tempStr = tempStr.trim();
			valueView.setText(tempStr);
		}
		
		// No fillPending flag exists in this class, so the text watcher is notified by this
		// setText the same way it is for typing.
		if (pendingParam != null && !"".equals(pendingParam)) {
            codeEdit.setText(pendingParam);
            pendingParam = "";
        }
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Column 1 of the tapped row is taken as the fund code; with no model the tap does
		// nothing.
		if (model != null){
			String code = model.getValues()[position][1];
			codeEdit.setText(code);
		}
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct config = new TitleBarStruct();
		config.setTitle(getContext().getResources().getString(2131166635));
		return config;
	}
}
