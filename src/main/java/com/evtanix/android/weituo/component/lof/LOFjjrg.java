/*
 * Provides a fund purchase form as an Android layout: the user enters a six-character fund code
 * and an amount, the form asks the middleware for the fund's name and available funds, then
 * submits a purchase and handles the confirmation dialogs. Typing a code, a runtime parameter and
 * a restored code all take one path: setting the code text while the enlager flag is armed makes
 * the text watcher send a lookup. Replies arrive in receive, which shows text replies as dialogs
 * and forwards control and table replies to MyHandler, so handleCtrlData and handleTableData
 * update the views on the handler's thread. pageId and pageComfirmId start on the shengou ids and
 * switch to the rengou ids only when the page model's menuId is 3620. Custom SoftKeyboard
 * instances stand in for the system input method on both fields and are rebuilt by
 * initSoftKeyBoard when the page returns to the foreground or changes style.
 */
package com.evtanix.android.weituo.component.lof;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTableStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class LOFjjrg extends LinearLayout implements View.OnClickListener, Component, NetWorkClinet,View.OnFocusChangeListener,ComponentContainer{
	/**
	 * Code passed in by parseRuntimeParam; handleCtrlData sets it into the code field once more
	 * after the first control reply and then empties it.
	 */
	private String runTimeCode = "";
	/**
	 * Armed when the code is shorter than six characters or when code is set from outside; the
	 * watcher sends a lookup only when the code reaches six characters while this is true, and
	 * disarms it, so a code the server writes back into the field does not start another lookup.
	 */
	private boolean enlager = false ;
	/**
	 * Content of control 36713 from the latest control reply; a non-empty value opens the
	 * two-button confirmation dialog.
	 */
	private String secondConfirmMsg = null ;  
	/**
	 * Six-character code kept by onBackground or parseRuntimeParam; onForeground restores it and
	 * empties it.
	 */
	private String xCodeNow = "";
	
	private TextView tvTitle = null;//intitle textview
	private Button sengou ;						//申购按钮
	private TextView canusePriceTitle;
	private TextView canBuyPrice;				//可购买资金的值     
	private TextView rengouMoneyTV; //认购金额 
	private TextView fundName;             		//基金名称 TextView
	private EditText shengouMoneyAmount;       	//申购数量 EditText
	private EditText FundCode;                  //基金代码 EditText
	
	/**
	 * Handler message ids: one switches the page to the rengou labels and ids, the other only sets
	 * the title from the page model.
	 */
	public static final int CHANGE_PAGE_STYLE = 8 ;
	public static final int DEFAULT_PAGE_STYLE = 9 ;
	
	/**
	 * Message id that showRetMsgDialog treats as a second confirmation; receive and handleCtrlData
	 * both pass it.
	 */
	public static final int SHOWSECONDCONFIRMDIALOG = 1000 ;
	private static final int SHENGOU_FRAME_ID = 2633 ; 
    private static final int SHENGOU_PAGE_ID = 22228 ;
    private static final int SHENGOU_CONFIRM_ID = 22238 ;
    
    private static final int RENGOU_PAGE_ID = 22227 ;
    private static final int RENGOU_CONFIRM_ID = 22239 ;
   

	public static final int SHOW_CONFIRM_DIALOG = 1;//弹出对话框
	public static final int SHOW_ERROR_DIALOG = 2;//申购失败
	public static final int UPDATE_CTRL_DATA = 4; //更新basicData数据
	public static final int UPDATE_TABLE_DATA = 3; //更新basicData数据
	public static final int UPDATE_TEXT_DATA = 5;  //text数据
	public static final int CLEAR_DATA = 7;
	public static final int HANDLER_LOGIN_FIRST = 6;
	
	/**
	 * Lookup body with one control; the six-character code is appended after ctrlvalue_0=.
	 */
	private static final String CODEREQUEST = "ctrlcount=1\n"
            +"ctrlid_0=2102\n"                  // 基金代码 
            +"ctrlvalue_0=";
	/**
	 * First half of the purchase body; onClick appends the code, then SENGOU_BUTTON_REQUEST_2,
	 * then the amount. Example: code 123456 and amount 1000 give ctrlcount=2, ctrlid_0=2102,
	 * ctrlvalue_0=123456, ctrlid_1=36615, ctrlvalue_1=1000 on separate lines.
	 */
	private static final String SENGOU_BUTTON_REQUEST_1 = "ctrlcount=2\n"
            +"ctrlid_0=2102\n"                   // 基金代码 
            +"ctrlvalue_0="; 
    
	private static final String SENGOU_BUTTON_REQUEST_2 =   "\n"
			+"ctrlid_1=36615\n"                   // 申购金额
			+"ctrlvalue_1=";
	
	/**
	 * Created in init on the inflating thread, so the no-argument Handler is bound to that
	 * thread's Looper and every view update from a reply runs there.
	 */
	private MyHandler handler;
	 private String title;            //提示标题,用于填充到对话框上,为用户提供提示或错误信息
	 private String content;          //提示内容,用于填充到对话框上,为用户提供提示或错误信息
	 /**
	  * Set by each text reply; receive copies it into a final local before posting so the dialog
	  * uses the id of that reply.
	  */
	 private int msgid ;
	 /**
	  * Pairs of field and custom keyboard, code entry first, then amount; initSoftKeyBoard empties
	  * and refills it.
	  */
	 private ArrayList<EditSoftKayBoard> editSoftKayBoardList ; // 用到的输入法输入框
	private LOFJJFirstPage.LOFJJFirstPageModel pageModel ;
	/**
	 * True after a code arrives through parseRuntimeParam; onForeground then returns early so the
	 * saved code is not set again, and it is cleared when a control reply writes a code into the
	 * field.
	 */
	private boolean isFromParseRuntime ;
	/**
	 * Starts on the shengou ids; CHANGE_PAGE_STYLE switches both to the rengou ids, which choose
	 * the purchase request page, the confirmation page and the amount keyboard type.
	 */
	private int pageId = SHENGOU_PAGE_ID ;
	private int pageComfirmId = SHENGOU_CONFIRM_ID ;
	public LOFjjrg(Context context)  {
		super(context);
	}
	
	public LOFjjrg(Context context, AttributeSet attrs)  {
		super(context, attrs);
	}
	
	/**
	 * Child views exist only once inflation has finished, so init runs here; it creates the
	 * handler, listeners and keyboards that every later callback expects to be present.
	 */
	@Override
	protected void onFinishInflate(){
		//加载完xml后执行的方法
		init();
		super.onFinishInflate();
	}
	
	private void init(){
		handler = new MyHandler();
			// The title view is not in the layout; getTitleStruct hands it to the title bar, and
			// the page-style messages set its text.
			tvTitle = (TextView) TitleBarViewBuilder.createTextView(this.getContext(), "");
			sengou = (Button)findViewById(R.id.btn_sengou);;   //申购按钮
			sengou.setOnClickListener(this);
			
			canusePriceTitle = (TextView) findViewById(R.id.can_use_price_title);
			canBuyPrice = (TextView) findViewById(R.id.can_use_price);     //可购买资金的值
			rengouMoneyTV = (TextView) findViewById(R.id.rengou_jine_tv); //认购金额
			fundName = (TextView) findViewById(R.id.productName);		   //基金名称 TextView
			shengouMoneyAmount = (EditText) findViewById(R.id.rengou_jine_et);    //申购数量 EditText
            shengouMoneyAmount.setOnFocusChangeListener(this);
            shengouMoneyAmount.setOnClickListener(this);
			FundCode = (EditText) findViewById(R.id.found_code_et);               //基金代码 EditText
			FundCode.setOnClickListener(this);
			FundCode.setOnFocusChangeListener(this);
			FundCode.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					if (FundCode.getText() != null) {
						String code = FundCode.getText().toString();						
							// Any code shorter than six characters arms the next lookup; for
							// example typing 12345 arms it, and the sixth digit then sends
							// CODEREQUEST plus the code.
							if(code.length()<6){
								enlager = true ;
							}
						    // Only reaching exactly six characters while armed sends a lookup; any
						    // other change, including a six-character code set while disarmed,
						    // clears name, amount and available funds. handleCtrlData depends on
						    // this: it sets the code first and fills name and funds from the same
						    // reply afterwards.
						    if (code.length() == 6 && enlager) {
						    	enlager = false ;
						        String request = CODEREQUEST + code;
						        // Keyboards are hidden before the request so entry ends with no
						        // keyboard open.
						        hideSoftKeyBoards();                                                                  // 输入完毕后无焦点状态
						        MiddlewareProxy.request(SHENGOU_FRAME_ID, pageId, getInstanceId(), request);
						    }else {
								fundName.setText("");
								shengouMoneyAmount.setText("");
								canBuyPrice.setText("");
							}
					}
				}
			});
			initSoftKeyBoard();
			
			// Touching the form background hides the custom keyboards; returning false lets the
			// touch continue to normal handling.
			setOnTouchListener(new OnTouchListener() {
        		
        		public boolean onTouch(View v, MotionEvent event) {
        			hideSoftKeyBoards();
        			return false;
        		}

        	});
			isFromParseRuntime = false ;
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Purchase button: checks that code and amount are present, that the amount has no leading
		// dot and at most one dot, and that it does not exceed the available funds, then sends one
		// request with the first six characters of the code.
		if (id == R.id.btn_sengou) {                                                             // 申购按钮被点击
			hideSoftKeyBoards();
			// 操作码不正确时弹出提示框
			String code = FundCode.getText().toString();                                        // 基金代码
			String money = shengouMoneyAmount.getText().toString();                           // 申购金额
			if (code != null && !code.equals("")) {
				// Only the exact text "0" counts as an empty amount here; other zero spellings go
				// on to the checks below.
				if (money != null && !money.equals("") && !money.equals("0")) {
					StringBuffer errorStr = new StringBuffer();
					boolean dialog = false;
					int count = 0;
					// Scans for dots: a dot at index 0 stops with notice1 and a second dot
					// anywhere stops with notice2. For example ".5" fails at i=0, "1.2.3" fails at
					// i=3 when count reaches 2, and "12.50" passes with count 1.
					for (int i = 0; i < money.length(); i++) {
						if (money.charAt(i) == '.') {
							if (i == 0) {
								// Shengou wording is used unless a page model with menuId 3620 is
								// present.
								if (pageModel == null || pageModel.menuId != 3620) {
									errorStr.append(this.getResources().getString(R.string.shengou_price_notice1));
								} else {
									errorStr.append(this.getResources().getString(R.string.rengou_price_notice1));
								}
								dialog = true;
								break;
							}
							count++;
						}
						if (count > 1) {
							if (pageModel == null || pageModel.menuId != 3620) {
								errorStr.append(this.getResources().getString(R.string.shengou_price_notice2));
							} else {
								errorStr.append(this.getResources().getString(R.string.rengou_price_notice2));
							}
							dialog = true;
							break;
						}
					}
					// If either text fails to parse, for instance while available funds are still
					// empty, the exception is logged and the funds check is skipped, so the
					// request can still be sent.
					try {
						double canBuyPriceNumber = Double.parseDouble(canBuyPrice.getText().toString());
						double moneyNumber = Double.parseDouble(money);
						// Example: available 5000.00 and amount 6000 append notice4 and show a
						// toast; an amount of 5000 passes.
						if (canBuyPriceNumber < moneyNumber) {
							dialog = true;
							errorStr.append(this.getResources().getString(R.string.weituo_price_notice4));                            // 超出可购买数量,不能申购
						}
					} catch (Exception e) {
						Log.e("AM_LOG", e.getMessage() + "");
					}
					if (dialog) {
						Toast.makeText(getContext(), errorStr.toString(), Toast.LENGTH_LONG).show();
					} else {
						// Codes shorter than six characters send nothing and show no message;
						// longer ones are cut to six.
						if (code.length() >= 6) {
							code = code.substring(0, 6);
							String request = SENGOU_BUTTON_REQUEST_1 + code+ SENGOU_BUTTON_REQUEST_2 + money;
							// The page id picks the request page; when pageId is neither id, no
							// request is sent.
							if (pageId == RENGOU_PAGE_ID) {
								MiddlewareProxy.request(SHENGOU_FRAME_ID, 22234,
										getInstanceId(), request);
							} else if (pageId == SHENGOU_PAGE_ID) {
								MiddlewareProxy.request(SHENGOU_FRAME_ID, 22233, getInstanceId(), request);
							}
						}
					}
				} else {
					// Empty or "0" amount: the prompt names the rengou or shengou amount according
					// to pageId.
					Toast.makeText(
							getContext(),
							this.getResources().getString(this.pageId == RENGOU_PAGE_ID ? R.string.cnjj_text_rengou_money : R.string.cnjj_text_shengou_money),
							Toast.LENGTH_LONG).show();                      // 购买数量为空
				}
			} else {
				Toast.makeText(getContext(), this.getResources().getString(R.string.cnjj_text_input_code),
						Toast.LENGTH_LONG).show();                     // 基金代码为空
			}
		} else if (id == R.id.rengou_jine_et || id == R.id.found_code_et) {                   // 点击EditText时调用
			// A tap on a field that already has focus causes no focus change, so the click also
			// opens its keyboard.
			handleSoftKeyBoard(v);
		}
	}
	/**
	 * 初始化键盘的对象
	 */
	private void initSoftKeyBoard() {
		if (editSoftKayBoardList == null) {
			editSoftKayBoardList = new ArrayList<EditSoftKayBoard>();
		}
		// Existing keyboards are destroyed first so repeated calls from onForeground and
		// CHANGE_PAGE_STYLE leave no duplicate entries or open windows.
		closeSoftKeyBoards();
		EditSoftKayBoard temp;
		// The code field gets keyboard type 0.
		SoftKeyboard softKeyBoard = new SoftKeyboard(getContext(), 0);            //股票代码等为字母数据值作为入参
		softKeyBoard.setEdit(FundCode);                                                                             //关联EditText
		temp = new EditSoftKayBoard();
		temp.view = FundCode;
		// Stops the system input method from opening on this field so only the custom keyboard
		// shows.
		hideSoftKeyBoradByView(temp.view);
		temp.softKeyBoard = softKeyBoard;
		temp.kbId = EditSoftKayBoard.PRODUCT_CODE_ID;
		editSoftKayBoardList.add(temp);

		
		// Amount keyboard is type 3 on the rengou page and 2 otherwise; init runs while pageId is
		// still shengou, so type 3 appears only after CHANGE_PAGE_STYLE rebuilds the list.
		int type = pageId  == RENGOU_PAGE_ID ? 3 : 2;
		//认购申购 键盘不一样
		softKeyBoard = new SoftKeyboard(getContext(),
				type);
		softKeyBoard.setEdit(shengouMoneyAmount);                                                                         // 申购金额等为数字数据值作为入参
		temp = new EditSoftKayBoard();
		temp.view = shengouMoneyAmount;
		hideSoftKeyBoradByView(temp.view);
		temp.softKeyBoard = softKeyBoard;
		temp.kbId = EditSoftKayBoard.PRODUCT_VOLUME_ID;
		editSoftKayBoardList.add(temp);
	}
/**
 * 
 * 禁止键盘弹出
 */
	private void hideSoftKeyBoradByView(View editText) {
		// Keeps the system input method from opening on focus according to API level: on API 15 it
		// calls setSoftInputShownOnFocus by reflection, above 15 setShowSoftInputOnFocus, and
		// below 14 it sets the raw input type to TYPE_NULL. A reflection failure is logged and the
		// field keeps its default behavior.
		if(editText instanceof EditText){
			try{
				if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {//4.0
					Method setShowSoftInputOnFocus = editText.getClass().getMethod("setSoftInputShownOnFocus", boolean.class);
					setShowSoftInputOnFocus.setAccessible(true);
					setShowSoftInputOnFocus.invoke(editText, false);
				} else if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {//4.0+
					Method setShowSoftInputOnFocus= editText.getClass().getMethod("setShowSoftInputOnFocus", boolean.class);
					setShowSoftInputOnFocus.setAccessible(true);
					setShowSoftInputOnFocus.invoke(editText, false);
				}
				if ( android.os.Build.VERSION.SDK_INT < 14) {  //4.0以下，隐藏软键盘
					((EditText)editText).setRawInputType(InputType.TYPE_NULL);
				}
			} catch (Exception e) {
				Log.e("AM_LOG",e.getMessage()+"");
			}
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	@Override
	public void onBackground() {
		// Keyboards are destroyed, and a complete six-character code is kept in xCodeNow so
		// onForeground can restore it.
		closeSoftKeyBoards();
		if (FundCode.getText().length() == 6) {
			xCodeNow = FundCode.getText().toString() ;
		}
	}
		
	@Override
	public void onForeground() {
		// Keyboards are rebuilt on every return because onBackground destroyed them.
		initSoftKeyBoard();
		// A code from parseRuntimeParam is already in the field awaiting its reply, so restoring
		// and theming are skipped on this pass.
		if (isFromParseRuntime) {
			return ;
		}
		if (xCodeNow != null && !"".equals(xCodeNow)) {
			// Arming the flag before setText makes the watcher resend the lookup for the restored
			// code, refreshing name and available funds.
			enlager = true ;
			FundCode.setText(xCodeNow);
			xCodeNow = "" ;
		}
		initTheme();
		
		
	}
	/**
	 * 主题切换
	 */
	private void initTheme(){
		// Reapplies theme colors and backgrounds to the form and its fields; run from onForeground
		// so a theme change made while the page was hidden takes effect.
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
		FundCode.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		shengouMoneyAmount.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		canBuyPrice.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		fundName.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		rengouMoneyTV.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		shengouMoneyAmount.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_round_rectangle_bg));
		FundCode.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_round_rectangle_bg));
		sengou.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_btn_buy_bg));
		((TextView)findViewById(R.id.rengou_jine_unit)).setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		((TextView)findViewById(R.id.found_code_tv)).setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		((TextView)findViewById(R.id.can_use_price_title)).setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
	}
	
	@Override
	public void onRemove() {
		// Releases this view's entry in QueueManagement, the source of the instance id sent with
		// each request.
		QueueManagement.remove(this);
	}
	
	@Override
	public void parseRuntimeParam(EQParam param) {
		// Value type 0 carries a fund code: it is set with the flag armed so the watcher looks it
		// up at once, and kept in runTimeCode to be set again after the first control reply. Value
		// type 5 carries the page model; any other object with that type throws
		// ClassCastException.
		if (param != null && param.getValueType() == 0) {
			String xCode = (String)param.getValue();
			if (xCode != null) {
				runTimeCode = xCode ;
				enlager = true ;
				isFromParseRuntime = true ;
				xCodeNow=runTimeCode;
				FundCode.setText(xCodeNow);
			}
			
		} else if(param != null && param.getValueType() == 5){
			Object obj = param.getValue();
			if (obj instanceof LOFJJFirstPage.LOFJJFirstPageModel) {
				pageModel = (LOFJJFirstPage.LOFJJFirstPageModel) obj ;
				// menuId 3620 switches to the rengou style; other menu ids keep the shengou ids
				// and only set the title. Both go through the handler so the views change on its
				// thread.
				if (pageModel.menuId == 3620) {
					changeToRengouPageSytle();
					
				} else if(tvTitle != null){ //申购
					handler.sendEmptyMessage(DEFAULT_PAGE_STYLE);
				}
			}
			else{
				throw new ClassCastException("The object's is not CNJJFirstPageModel");
			}
		}
	}
	/**
	 * 改变成认购页面
	 */
	private void changeToRengouPageSytle() {
		Message m = new Message();
		m.what = CHANGE_PAGE_STYLE ;
		handler.sendMessage(m);
	}

	@Override
	public void receive(StuffBaseStruct data) {
		// A text reply becomes a dialog only when both caption and content are present: id 3016
		// opens the confirm dialog, other ids go to showRetMsgDialog. Separately, id 3004 clears
		// every field.
		if (data instanceof StuffTextStruct) {
			StuffTextStruct stuffTextStruct = (StuffTextStruct)data;
			content = stuffTextStruct.getContent();							//提示内容
			title = stuffTextStruct.getCaption();							//提示标题
			msgid = stuffTextStruct.getId();

			if(content!=null && title!=null){
				if(3016 == stuffTextStruct.getId()){
					showDialog(title, content, getContext());                        // 弹出提示框
				}else{
					// Copies are taken so the posted dialog shows this reply's id and content even
					// if another reply reassigns the fields first.
					final int retMsgId = msgid;
					final String retContent = content;
					post(new Runnable() {
						
						@Override
						public void run() {
							showRetMsgDialog(retMsgId,retContent);
						}
					});
				}
			}
			if (3004 == stuffTextStruct.getId()) { // 清空
				Message msg = new Message();
				msg.what = CLEAR_DATA;
				handler.sendMessage(msg);
			}
		} else if (data instanceof StuffCtrlStruct) {

			// Control and table replies are handed to MyHandler so the views are updated on its
			// thread.
			StuffCtrlStruct ctrl = (StuffCtrlStruct) data;
			Message msg = new Message();
			msg.what = UPDATE_CTRL_DATA;
			msg.obj = ctrl;
			handler.sendMessage(msg);
		} else if (data instanceof StuffTableStruct) {
			StuffTableStruct tableStruct = (StuffTableStruct) data;
			Message msg = new Message();
			msg.what = UPDATE_TABLE_DATA;
			msg.obj = tableStruct;
			handler.sendMessage(msg);
		}
	}
	/**
	 * 弹出询问提示框
	 */
	public void showDialog(final String title,final String content,final Context context) {
		// The dialog is built inside post so it runs on the view's UI thread; OK sends the current
		// confirmation page id with no body, which is rengou or shengou according to the page, and
		// cancel only closes it.
		post(new Runnable() {
			
			@Override
			public void run() {
				final String confirmStr = getResources().getString(R.string.label_ok_key);                        //确定

    			final String cancelStr = getResources().getString(R.string.button_cancel);                        //取消
    			final Dialog dialog = DialogFactory.getTwoBtnDialog(getContext(),title,
    					content,
    					cancelStr, confirmStr);
    			Button cancelBtn = (Button)dialog.findViewById(R.id.cancel_btn);
    			cancelBtn.setOnClickListener(new OnClickListener() {
    				
    				@Override
    				public void onClick(View v) {
    					dialog.dismiss();
    				}
    			});
    			Button okBtn = (Button)dialog.findViewById(R.id.ok_btn);
    			okBtn.setOnClickListener(new OnClickListener() {
    				
    				@Override
    				public void onClick(View v) {
    					MiddlewareProxy.request(SHENGOU_FRAME_ID, pageComfirmId, getInstanceId(), null);
    					dialog.dismiss();
    				}
    			});
    			dialog.show();
			}
		});
	
	}
    /**
     * 弹出对话框
     */
	public void showRetMsgDialog(int msgid ,String conent) {
        // Id 1000 opens a two-button dialog whose OK sends the confirmation page with
        // reqtype=262144; any other id shows the content in a one-button dialog, with null content
        // shown as empty.
        if (msgid == SHOWSECONDCONFIRMDIALOG) {
            String confirmStr = getResources().getString(R.string.label_ok_key);                        //确定
            String cancelStr = getResources().getString(R.string.button_cancel);                        //取消
            final Dialog dialog = DialogFactory.getTwoBtnDialog(getContext(),getResources().getString(R.string.revise_notice),
                            conent,cancelStr, confirmStr);
            Button cancelBtn = (Button)dialog.findViewById(R.id.cancel_btn);
            cancelBtn.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            Button okBtn = (Button)dialog.findViewById(R.id.ok_btn);
            okBtn.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    MiddlewareProxy.request(SHENGOU_FRAME_ID,
                                     pageComfirmId, getInstanceId(),
                            "reqtype=262144");
                    dialog.dismiss();
                }
            });
            dialog.show();
           }
        else {
        final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(),
                getResources().getString(R.string.revise_notice),
                conent == null ? "" : conent,
                "确定");
        Button okBtn = (Button)dialog.findViewById(R.id.ok_btn);
        okBtn.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
	}
	
	@Override
	public int OnNotifyProcess(String arg0) {
		return 0;
	}
	
	/**
	 * 弹出dialog 登陆提示框
	 */
	private void gotoWeituoLoginFirst() {
		// Shows the login prompt through the handler, then queues a jump to frame 2602 with
		// UI-thread running switched off.
		Message m = new Message();
		m.what = HANDLER_LOGIN_FIRST ;
		handler.sendMessage(m);
		EQGotoFrameAction eqAction = new EQGotoFrameAction(0, 2602);
		eqAction.setRuningInUIThread(false);
		MiddlewareProxy.executorAction(eqAction);
	}

	@Override
	public void request() {
		// Only the login check happens here; lookups come from the text watcher and purchases from
		// the button.
		if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
			gotoWeituoLoginFirst();
		}
		
	}

	private int getInstanceId(){
		// Returns -1 when QueueManagement throws QueueFullException, and requests then carry -1.
		int instanceid = -1;
		try {
			instanceid = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceid;
	}
	 
	
	
	/**
	 * Fills the fund name from the first value of column 2607; nothing changes when the table, its
	 * header or a non-negative row count is missing.
	 */
	private void handleTableData(StuffTableStruct data){
		if(data == null){
			return;
		}
		if(data.getTableHeadId() == null){
			return;
		}
		int row = data.getRow();
		if(row <0){
			return;
		}
		int key = 2607; //股票名称
		String[] ids =	data.getData(key);//返回的是一个一维数组[直接是业务key]，值为键key对应的交易返回值
		if(ids != null && ids.length>0){
			fundName.setText(ids[0]);
		}
	}
	/**
	 * 根据证券代码查询证券名称
	 */
	public void getStockName(String code){
		// Sends the lookup to frame 3128, page 22226, instead of the frame and page used by the
		// watcher.
		String CODEREQUEST = "ctrlcount=1\nctrlid_0=2102\nctrlvalue_0=";
		String request = CODEREQUEST + code;
		MiddlewareProxy.request(3128, 22226, getInstanceId(), request);
	}
	
	private void handleCtrlData(StuffCtrlStruct data){
		if(data == null){
			return;
		}
		// Each control's content is split on newlines and its second line, trimmed, is used as the
		// value; content with a single line is ignored. For example "x\n123456" yields 123456.
		String ctrlcodeStr = data.getCtrlContent(2102);
		if(ctrlcodeStr!=null && !ctrlcodeStr.equals("")){     
			String[] value = ctrlcodeStr.split("\n");    
			if(value.length > 1){
				if(value[1] != null && !"".equals(value[1])){
					String code = value[1].trim();
					if(code != null && !"".equals(code)){
						// Setting the code with the flag disarmed makes the watcher clear name,
						// amount and funds; the controls read next then refill name and funds from
						// this same reply.
						if(FundCode != null){
							isFromParseRuntime = false ;
							FundCode.setText(code);
							FundCode.setSelection(code.length());
						}
						
					}
				}
			} 
			
		}

		// Control 2103 fills the fund name shown under the code.
		String ctrlcode2Str = data.getCtrlContent(2103);
		if(ctrlcode2Str!=null && !"".equals(ctrlcode2Str)){
			String[] value2 = ctrlcode2Str.split("\n");
			if(value2.length > 1){
				if(value2[1] != null && !"".equals(value2[1])){
					String name = value2[1].trim();
					// A name that trims to empty asks the server again by code through
					// getStockName.
					if(name != null && !"".equals(name)){
						if(fundName != null){
							fundName.setText(name);
						} else{
							getStockName(FundCode.getText().toString());
						}
					} else {
						getStockName(FundCode.getText().toString());
					}
				}
			} 
			
		}
		String ctrlcode3Str = data.getCtrlContent(2658);
		if(ctrlcode3Str!=null && !"".equals(ctrlcode3Str)){
			String[] value3 = ctrlcode3Str.split("\n");
			if(value3.length > 1){
				if(value3[1] != null && !"".equals(value3[1])){
					value3[1].trim();
				}
			} 
		}
		// Control 3036 becomes the available funds that onClick compares with the amount.
		String ctrlcode4Str = data.getCtrlContent(3036);
		if(ctrlcode4Str!=null && !"".equals(ctrlcode4Str)){
			String[] value4 = ctrlcode4Str.split("\n");
			if(value4.length > 1){
				if(value4[1] != null && !"".equals(value4[1])){
					String price = value4[1].trim();
					if(price != null && !"".equals(price)){
						if(canBuyPrice != null){
							canBuyPrice.setText(price);
						} 
					}
				}
			} 
			
		}
		
		// A non-empty 36713 control opens the second confirmation dialog directly on the handler's
		// thread.
		secondConfirmMsg = data.getCtrlContent(36713);
		if (secondConfirmMsg != null && !secondConfirmMsg.equals("")) {
             secondConfirmMsg = secondConfirmMsg.trim();
             showRetMsgDialog(SHOWSECONDCONFIRMDIALOG,secondConfirmMsg);
        }
		// A code from parseRuntimeParam is set once more, armed, after the first control reply,
		// which sends a new lookup; runTimeCode is then emptied so later replies skip this step.
		if(runTimeCode != null && !"".equals(runTimeCode)){
			enlager = true ;
			FundCode.setText(runTimeCode);
			runTimeCode = "" ;
		}
	}
	/**
	 * 基金代码 和 金额都需要的数据
	 *       对应的EditText 出现键盘
	 * @param v EditText对象
	 * @return int keyboarID
	 */
	private int handleSoftKeyBoard(View v) {
		// Opens the custom keyboard of the given field and hides the system input method in a
		// posted task; each other keyboard that is open gets hidden. Returns the kbId of the last
		// one hidden, or -1. Example: tapping the amount field while the code keyboard is open
		// hides it and returns 0.
		if (editSoftKayBoardList != null && editSoftKayBoardList.size() > 0) {
			SoftKeyboard softKeyBoard = null;
			EditSoftKayBoard kbBoardItem = null;
			int kbId = -1;
			for (int i = 0; i < editSoftKayBoardList.size(); i++) {
				kbBoardItem = editSoftKayBoardList.get(i);
				if (kbBoardItem == null) {
					continue;
				}
				softKeyBoard = kbBoardItem.softKeyBoard;                               // 对应的虚拟键盘
				if (softKeyBoard == null) {
					continue;
				}
				if (kbBoardItem.view == v) {
					post(new Runnable() {
						@Override
						public void run() {
							((InputMethodManager) getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE))
									.hideSoftInputFromWindow(
											v.getWindowToken(),
											InputMethodManager.HIDE_NOT_ALWAYS);
						}
					});
					
					/**
					 * 设置自定义Soft键盘，点击时弹出软键盘
					 */
					displaySoftKeyBoard(softKeyBoard);

					// Below API 14 the field's raw input type is set to TYPE_NULL on each tap.
					if (android.os.Build.VERSION.SDK_INT < 14){//4.0以下，隐藏软键盘
						if (v instanceof AutoCompleteTextView) {
							((AutoCompleteTextView) v).setRawInputType(InputType.TYPE_NULL);
						} else if (v instanceof EditText) {
							((EditText) v).setRawInputType(InputType.TYPE_NULL);
						}
					}
				} else {
					if (hideSoftKeyBoard(softKeyBoard)) {
						kbId = kbBoardItem.kbId;
					}
				}
			}
			return kbId;
		}
		return -1;
	}
/**
 * 点击时弹出软键盘
 * @param softKeyboard
 */
	private void displaySoftKeyBoard(SoftKeyboard softKeyboard) {
		// showWindow runs only when the keyboard is not already shown.
		if (!softKeyboard.isInputViewShown()) {
			softKeyboard.showWindow(true, getContext());
		}
	}
	/**
	 * 隐藏键盘
	 * @param softKeyboard
	 * @return 键盘原先是否显示
	 */
	private boolean hideSoftKeyBoard(SoftKeyboard softKeyboard) {
		if (softKeyboard.isInputViewShown()) {
			softKeyboard.hideWindow();
			return true;
		}
		return false;
	}
	
	/**
	 * Hides and destroys every keyboard and empties the list, which initSoftKeyBoard fills
	 * again before the keyboards are used.
	 */
	private void closeSoftKeyBoards(){
		if (editSoftKayBoardList != null && editSoftKayBoardList.size() > 0) {
			SoftKeyboard softKeyboard = null;
			EditSoftKayBoard kbBoardItem = null;
			for (int i = 0; i < editSoftKayBoardList.size(); i++) {
				kbBoardItem = editSoftKayBoardList.get(i);
				if (kbBoardItem == null) {
					continue;
				}
				softKeyboard = kbBoardItem.softKeyBoard;
				if (softKeyboard != null) {
					softKeyboard.hideWindow(); //隐藏一次
					softKeyboard.onDestroy();  //销毁键盘
				}
			}
			editSoftKayBoardList.clear();
		}
	}

	
	/**
	 * Hides every keyboard but keeps them in the list for reuse, unlike closeSoftKeyBoards.
	 */
	private void hideSoftKeyBoards() {
		if (editSoftKayBoardList != null && editSoftKayBoardList.size() > 0) {
			SoftKeyboard softKeyboard = null;
			EditSoftKayBoard kbBoardItem = null;
			for (int i = 0; i < editSoftKayBoardList.size(); i++) {
				kbBoardItem = editSoftKayBoardList.get(i);
				if (kbBoardItem == null) {
					continue;
				}
				softKeyboard = kbBoardItem.softKeyBoard;
				if (softKeyboard != null) {
					softKeyboard.hideWindow();
				}
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back closes an open custom keyboard and is consumed; with none open it goes to the
		// default handling.
		if(event.getKeyCode()== KeyEvent.KEYCODE_BACK){
			if(checkForSoftKeyBoards()){
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Hides the first keyboard found open and stops; returns whether one was open. The list must
	 * already exist, as initSoftKeyBoard creates it.
	 */
	public boolean checkForSoftKeyBoards() {
		boolean isFound = false;
		EditSoftKayBoard editSoftKayBoard = null;
		SoftKeyboard softKeyboard = null;
		for (int i = 0; i < editSoftKayBoardList.size(); i++) {
			editSoftKayBoard = editSoftKayBoardList.get(i);
			if (editSoftKayBoard == null) {
				continue;
			}
			softKeyboard = editSoftKayBoard.softKeyBoard;
			if (softKeyboard != null) {
				if (softKeyboard.isInputViewShown()) {
					isFound = true;
					softKeyboard.hideWindow();
					break;
				}
			}
		}
		return isFound;
	}
	@Override
	public void lock() {	
	}

	@Override
	public void unlock() {	
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only gaining focus opens a keyboard; the field that gains focus next hides the others
		// through handleSoftKeyBoard.
		if (hasFocus) {
			handleSoftKeyBoard(v);
		}
	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	} 

	class MyHandler extends Handler{

		/**
		 * Runs reply handling, page-style changes and clearing on the handler's thread;
		 * UPDATE_TEXT_DATA changes nothing.
		 */
		public void handleMessage(Message msg){
			switch(msg.what){
			case UPDATE_CTRL_DATA:
				if(msg.obj instanceof StuffCtrlStruct){
					handleCtrlData((StuffCtrlStruct) msg.obj);
				}
				break;

			case UPDATE_TABLE_DATA:
				if(msg.obj instanceof StuffTableStruct){
					handleTableData((StuffTableStruct) msg.obj);
				}
				break;
				
			case UPDATE_TEXT_DATA:
				if(msg.obj instanceof StuffTextStruct){
				}
				break;
			case HANDLER_LOGIN_FIRST:
				HXToast.makeText(getContext(), getContext().getResources().getString(R.string.login_first), 
						4000,
						1).show();
				break;
			case CLEAR_DATA:
				FundCode.setText("");
				shengouMoneyAmount.setText("");
				canBuyPrice.setText("");
				fundName.setText("");
				break ;
			case DEFAULT_PAGE_STYLE:
				// pageModel is set in parseRuntimeParam before this message is sent.
				tvTitle.setText(pageModel.menuText);
				break ;
			case CHANGE_PAGE_STYLE:
				// Relabels the form for rengou, points both page ids at the rengou pages, and
				// rebuilds the keyboards so the amount field gets type 3.
				rengouMoneyTV.setText(R.string.cnjj_rengou_amount);
				shengouMoneyAmount.setHint(R.string.cnjj_text_rengou_money);
				sengou.setText(R.string.cnjj_btn_rengou);
				canusePriceTitle.setText("可认购金额:");
				pageId = RENGOU_PAGE_ID ;
				pageComfirmId = RENGOU_CONFIRM_ID ;
				tvTitle.setText(pageModel.menuText);
				initSoftKeyBoard();
				break ;
			default:
			break;
			
			}
		}

		
	}
	
	/**
	 * Links a field to its custom keyboard; kbId is PRODUCT_CODE_ID or PRODUCT_VOLUME_ID and is
	 * what handleSoftKeyBoard returns.
	 */
	private class EditSoftKayBoard{
		public final static int PRODUCT_CODE_ID = 0;    // 基金代码
		public final static int PRODUCT_VOLUME_ID = 2;  // 申购金额
		SoftKeyboard softKeyBoard;
		View view;
		int kbId;   //0 ,2
	}
	/**
	 * 定义标题
	 */

	@Override
	public TitleBarStruct getTitleStruct() {
		// The middle of the title bar shows tvTitle; the right label opens frame 3630 with the
		// param RG_SG and stays visible only when the function property lof_need_jjxx is nonzero,
		// its default 0 hiding it.
		TitleBarStruct titlestruct=new TitleBarStruct();
		titlestruct.setMiddleView(tvTitle);
		TextView rightView = (TextView) TitleBarViewBuilder.createTextView(getContext(), "基金信息");
		rightView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				//基金信息
				EQGotoFrameAction action  = new EQGotoFrameAction(1,
						3630);
				EQGotoParam eqGotoParam = new EQGotoParam(0,"RG_SG");
				action.setParam(eqGotoParam);
				MiddlewareProxy.executorAction(action);
			}
		});
		int bangtag = MiddlewareProxy.getFunctionManager().getProperty("lof_need_jjxx", 0);
		if(bangtag == 0){
			rightView.setVisibility(View.GONE);
		}
		titlestruct.setRightView(rightView);
		return titlestruct;
	}
	@Override
	public void onActivity() {
	}
	@Override
	public void onComponentContainerRemove() {
	}
	@Override
	public void onComponentContainerBackground() {
	}
	@Override
	public void onComponentContainerForeground() {
	}
	@Override
	public boolean onMenuItemSelected(MenuItem paramMenuItem) {
		return false;
	}
	@Override
	public void onPageFinishInflate() {
		
	}

	
}
