/*
 * Shows the margin-financing and securities-lending quota adjustment screen, checks the amounts
 * the user types and sends the change after the user confirms it. request() sends a query.
 * receive() hands each reply to MyHandler. handleCtrlStruct then fills the quota fields, and
 * handleTextStruct shows server messages in a dialog whose OK button queries again. A tap on the
 * apply button runs checkCreditAvailability and then getContent, which builds the confirmation
 * text. getContent also sets noNewRzed and noNewRqed, and getEdRequestText reads those two flags
 * when the confirm button sends the adjustment, so getContent must run before that request is
 * built.
 */
package com.evtanix.android.weituo.component.rzrq;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.param.ParamEnum;
import com.evtanix.middleware.param.ParamFactory;
import com.evtanix.middleware.param.TextParam;
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.math.BigDecimal;

/**
 * <pre>融资融券额度调整  内容展示界面
 * <pre>
 * 
 */

public class RzrqEdtzForAboss extends LinearLayout implements Component, NetWorkClinet,
		View.OnClickListener,ComponentContainer {
	/**
	 * LINEOFCREDIT and MAXLINEOFCREDIT are read from the query reply, and the two KEY ids go into
	 * the adjustment request. handleCtrlStruct also reads LINEOFCREDITRQKEY to fill
	 * tvCreditAccountFund.
	 */
	private final static  int LINEOFCREDIT = 6211;					//信用额度
	private final static  int MAXLINEOFCREDIT = 6212;				//最大信用额度
	private final static  int LINEOFCREDITKEY = 6213;				//申请的信用额度
	private final static  int LINEOFCREDITRQKEY = 6214;	            //申请的融券额度
	/**
	 * The query sends FRAME_ID with PAGE_CX_ID and the adjustment sends it with PAGE_ID. Both page
	 * values are equal, so the two requests differ only in their parameter text.
	 */
	private final static int FRAME_ID= 2699;
	private final static int PAGE_ID= 20034;
	private final static int PAGE_CX_ID= 20034;
	/**
	 * These are the message codes that receive() and gotoWeituoLoginFirst() send to MyHandler.
	 */
	private static final int HANDLER_TEXT_UPDATE = 2;
	private static final int HANDLER_CTRL_UPDATE =1 ;
	private static final int HANDLER_LOGIN_FIRST = 4;
	private	MyHandler mhandler;
	private EditText edApplyLineOfCreditRq;						//融券申请额度
	private EditText etApplyLineOfCredit;		//申请额度
	private TextView tvLineOfCredit,tvMaxLineOfCredit;		    //融资额度 最大额度
	private Button btnApply;									//申请按钮
	private String title ;
	private String content;
	private TextView tvCreditLevel/*信用等级*/, tvCreditAccountFund/*融资资金*/,tvCurrentRqed,
			tvCreditPoint,tvUsedRzed,tvUsedRqed ;
	/**
	 * Read from the function manager in init() with a default of 0. Only the value 10000 changes
	 * behaviour: it lets checkCreditAvailability accept a single valid field.
	 */
	private int isHFedtzSin = 0;
	/**
	 * getContent sets these flags when a field is blank or not a decimal, and getEdRequestText
	 * then sends the current quota in place of the input. Both dialog buttons clear them.
	 */
	private boolean noNewRzed = false;
	private boolean noNewRqed = false;



	public RzrqEdtzForAboss(Context context) {
		super(context);
 	}

	public RzrqEdtzForAboss(Context context, AttributeSet attrs) {
		super(context, attrs);
 	}

	/* (non-Javadoc)
	 * @see android.view.View#onFinishInflate()
	 */
	@Override
	protected void onFinishInflate() {
		// onFinishInflate runs after the child views have been added, so the findViewById calls in
		// init() can find them.
		init();
		super.onFinishInflate();
	}

	/**
	 * 初始化控件和配置
	 */
	private void init() {
		// Handler() binds to the looper of the thread running the inflation, so every
		// handleMessage below runs there, whichever thread called receive().
		mhandler = new MyHandler();
		tvLineOfCredit = (TextView) findViewById(R.id.line_of_credit);
		tvMaxLineOfCredit = (TextView) findViewById(R.id.max_line_of_credit);
		etApplyLineOfCredit = (EditText) findViewById(R.id.et_apply_line_of_credit);
		edApplyLineOfCreditRq = (EditText) findViewById(R.id.et_apply_line_of_credit_rq);
		btnApply = (Button) findViewById(R.id.btn_apply);
		btnApply.setOnClickListener(this);

		tvCreditAccountFund = (TextView) findViewById(R.id.credit_account_fund);
		tvCreditLevel = (TextView) findViewById(R.id.credit_level);
		tvCurrentRqed = (TextView) findViewById(R.id.current_rqed);
		tvCreditPoint = (TextView) findViewById(R.id.credit_point);
		tvUsedRzed = (TextView) findViewById(R.id.used_rzed);
		tvUsedRqed = (TextView) findViewById(R.id.used_rqed);

		isHFedtzSin = MiddlewareProxy.getFunctionManager().getProperty("hf_rzrq_edtz_sin",0);
	}

	@Override
	public void receive(StuffBaseStruct struct) {
		// Null and any struct type other than text or ctrl are dropped without a message.
		if (struct != null) {
			if (struct instanceof StuffTextStruct) {
				StuffTextStruct stuffTextStruct = (StuffTextStruct) struct;
				Message message = mhandler.obtainMessage();
				message.what = HANDLER_TEXT_UPDATE;
				message.obj = stuffTextStruct;
				mhandler.sendMessage(message);
			}else if(struct instanceof StuffCtrlStruct){
				StuffCtrlStruct stuffCtrlStruct = (StuffCtrlStruct) struct;
				Message message = mhandler.obtainMessage();
				message.what = HANDLER_CTRL_UPDATE;
				message.obj = stuffCtrlStruct;
				mhandler.sendMessage(message);
			}
		}
	}


	@Override
	public void request() {
		// Without a login, no query is sent: the user gets a toast and is sent to the login frame.
		if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
			//正常流程，需要登录
			gotoWeituoLoginFirst();
		} else {
			// getInstanceId registers this component with QueueManagement, and replies for that id
			// come back through receive().
			MiddlewareProxy.request(FRAME_ID, PAGE_CX_ID, getInstanceId(),
					getEdCXRequestText());
			// Clears both input fields after each query, including the refresh started from the
			// tip dialog's OK button.
			clearData();	
			return;
		}
	}

	private void clearData() {
		post(new Runnable() {
			@Override
			public void run() {
				etApplyLineOfCredit.setText("");
				edApplyLineOfCreditRq.setText("");
			}
		});
	}

	/* (non-Javadoc)
	 * @see com.evtanix.android.ui.Component#OnNotifyProcess(java.lang.String)
	 */
	@Override
	public int OnNotifyProcess(String data) {
 		return 0;
	}

	/* (non-Javadoc)
	 * @see com.evtanix.android.ui.Component#onRemove()
	 */
	@Override
	public void onRemove() {
		// Releases this component's queue registration when it is removed.
		QueueManagement.remove(this);

	}

	/* (non-Javadoc)
	 * @see com.evtanix.android.ui.Component#onPageFinishInflate()
	 */
	@Override
	public void onPageFinishInflate() {

	}

	/* (non-Javadoc)
	 * @see com.evtanix.android.ui.Component#unlock()
	 */
	@Override
	public void unlock() {

	}

	/* (non-Javadoc)
	 * @see com.evtanix.android.ui.Component#lock()
	 */
	@Override
	public void lock() {

	}

	/**
	 * 判断用户输入的数字的大小，规则如下: 
	 * 1 若输入框为空则认为未修改，提示报错信息。 
	 * 2 判断输入是否超过最大信用额度
	 * 3 若超最大信用额度则提示报错。 
	 * 4 融资 + 融券信用额度 <= 最大信用额度
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_apply) {
			String currentRzed = tvLineOfCredit.getText().toString();
			String currentMaxRzed = tvMaxLineOfCredit.getText().toString();
			String currentRqed = tvCurrentRqed.getText().toString();
			String newRzed = etApplyLineOfCredit.getText().toString();
			String newRqed = edApplyLineOfCreditRq.getText().toString();
			// Returns a string resource id for the error text, or 0 when the input passes.
			int errorTips = checkCreditAvailability(currentRzed, currentRqed,
					currentMaxRzed, newRzed,newRqed);
			if(errorTips != 0){
				showMsgDialog(0,getContext().getResources().getString(errorTips));
			}else{
				// getContent must run here, before the dialog opens, because it sets the flags
				// that the confirm button's request depends on.
				showDialog(getConfirmTitle(), getContent(currentRzed,currentRqed, newRzed,
								newRqed),PAGE_ID);
			}
		}
	}

	/**
	 *根据输入的数值判断是是否报错
	 * @param currentRzed: 当前用户的融资额度
	 * @param currentRqed: 当前用户的融券金额
	 * @param currentMaxRzed: 当前用户的最大的融资额度
	 * @param newRzed: 当前用户申请的融资额度
	 * @param newRqed: 当前用户申请的融券额度
	 * @return 报错提示的字符串资源id，0表示无错误
	 */
	private int checkCreditAvailability(String currentRzed, String currentRqed,
			String currentMaxRzed, String newRzed, String newRqed) {
		// This starts as the financing error, so a blank or non-decimal newRzed returns it unless
		// the 10000 branch below overrides it.
		int errorTips = R.string.rzrq_edtz_rz_error;
 		// Both fields must be non-empty decimals to reach the range checks. If newRzed is valid
 		// but newRqed is not, the result is the lending error.
 		if(newRzed != null && !"".equals(newRzed) &&  HexinUtils.isNumberDecimal(newRzed)){
			if(newRqed != null && !"".equals(newRqed) &&  HexinUtils.isNumberDecimal(newRqed)){
				try {
					double rzNum=Double.parseDouble(newRzed);
					double rqNum=Double.parseDouble(newRqed);
					// Example with max "100": rz 60 and rq 50 each pass alone, but 60+50=110 > 100
					// gives error1. rz 60 and rq 40 sum to exactly 100, which is not > 100, so the
					// result is 0.
					if (rzNum < 0 || rqNum<0) {//判断信用金额是不是负数
						errorTips = R.string.rzrq_edtz_rz_error;
					} else if (rzNum > Double.parseDouble(currentMaxRzed)||rqNum>Double.parseDouble(currentMaxRzed)) {//判断信用金额是否大于最大信用额度
						errorTips = R.string.rzrq_edtz_error1;
   					}else if(rzNum+rqNum>Double.parseDouble(currentMaxRzed)){
						errorTips = R.string.rzrq_edtz_error1;
   					}else{
						errorTips = 0;
					}
				} catch (NumberFormatException e1) {
					errorTips = 0;
 				}
			}else{
				errorTips = R.string.rzrq_edtz_rq_error;
			}
		}

		// With the property set to 10000, the method returns 0 as soon as either field holds a
		// decimal, whatever the range checks above returned. getContent then fills the blank field
		// with the current quota.
		if(isHFedtzSin == 10000){
			boolean enEtApply = (newRzed != null && !"".equals(newRzed) &&  HexinUtils.isNumberDecimal(newRzed));
			boolean enEdApply = (newRqed != null && !"".equals(newRqed) &&  HexinUtils.isNumberDecimal(newRqed));
			// 此配置下只要有一项有效输入即可提交
			if(enEtApply || enEdApply){
				return 0;
			}
		}
		return errorTips;
 	}

	/**
	 * 显示提示框
	 *
	 * @param type  提示框类型
	 * @param msg  提示内容
	 */
     public void showMsgDialog(int type, String msg) {
         String title = getResources().getString(R.string.revise_notice);
         String positive = getResources().getString(R.string.button_ok);
         // A null msg is shown as an empty string, and the OK button only dismisses the dialog.
         Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), title, msg == null ? "" : msg.toString(), positive);
         Button ok = (Button) dialog.findViewById(R.id.ok_btn);
         ok.setOnClickListener(new android.view.View.OnClickListener() {
             public void onClick(View v) {
                 if (dialog != null) {
                     dialog.dismiss();
                 }
             }
         });
         dialog.show();
     }
 	/**
	 * 给申请提供请求头
	 * 
	 * @return 实例id，获取失败时为-1
	 */
	private int getInstanceId() {
		int instanceId = 0;
		try {
			// If QueueFullException is thrown, -1 is returned and passed on to
			// MiddlewareProxy.request as is.
			instanceId = QueueManagement.getId(this);
		} catch (QueueFullException e) {
				e.printStackTrace();
			instanceId=-1;
		}
		return instanceId;
	}

		/**
		 * @return 确认框内容
		 */
		private String getContent(String currentRzed,String currentRqed, String newRzed,String newRqed) {
			StringBuilder sb = new StringBuilder();
			// The flags are reset on every build so that a previous confirmation cannot carry
			// over.
			noNewRzed = false;
			noNewRqed = false;
			sb.append("操\t作 ："+" 融资融券额度调整");
			sb.append("\n");
			sb.append("当前融资额度 ："+currentRzed.trim());
			sb.append("\n");
			if(newRzed != null && !"".equals(newRzed) && HexinUtils.isNumberDecimal(newRzed)){
				sb.append("新的融资额度 ："+newRzed.trim());
				sb.append("\n");
 			}else{
				// A blank or non-decimal input is replaced by the current quota for display and
				// flagged, so getEdRequestText later sends that current value.
				newRzed = currentRzed;
				sb.append("新的融资额度 ："+ newRzed.trim() + "（当前额度）");
				sb.append("\n");
				noNewRzed = true;
 			}
			sb.append("当前融券额度 ："+currentRqed.trim());
			sb.append("\n");
			if(newRqed != null && !"".equals(newRqed) && HexinUtils.isNumberDecimal(newRqed)){
				sb.append("新的融券额度 ："+newRqed.trim());
				sb.append("\n");
 			}else{
				newRqed = currentRqed;
				sb.append("新的融券额度 ："+ newRqed.trim() + "（当前额度）");
				sb.append("\n");
				noNewRqed = true;
			}
 			if(noNewRzed){
				sb.append("您是否不修改融资额度");
				sb.append("\n");
			}else{
				sb.append("您是否确认将融资额度");
				try {
				// A current quota that is not a plain decimal string makes new BigDecimal throw;
				// the catch below then shows the new amount instead of the difference.
				BigDecimal resBigDecimal = new BigDecimal(currentRzed.toString().trim());
				BigDecimal subtract = new BigDecimal(newRzed.toString().trim())
						.subtract(resBigDecimal);
				// Example: current "100" and new "80" give 80-100 = -20. The string starts with
				// "-", so the text reads "减少" and then the absolute value "20".
				if (subtract.toString().startsWith("-")) {
					sb.append("减少");
				} else {
					sb.append("增加");
				}
				// toPlainString keeps large or small differences out of exponent notation.
				sb.append(subtract.abs().toPlainString());
				} catch (NumberFormatException e) {
					sb.append("调整为" + newRzed.trim());
				}
				sb.append("元,");
				sb.append("\n");
			}

			if(noNewRqed){
				sb.append("不修改融券额度");
				sb.append("\n");
			}else{
				// This follows the same difference logic as financing but uses the lending values,
				// and it ends the question with "元？".
				sb.append("融券额度");
				try {
				BigDecimal resBigDecimal = new BigDecimal(currentRqed.toString()
						.trim());
				BigDecimal subtract = new BigDecimal(newRqed.toString().trim())
						.subtract(resBigDecimal);
				if (subtract.toString().startsWith("-")) {
					sb.append("减少");
				} else {
					sb.append("增加");
				}
				sb.append(subtract.abs().toPlainString());
				} catch (NumberFormatException e) {
					sb.append("调整为" + newRqed.trim());
				}
				sb.append("元？");
				sb.append("\n");
			}
			return sb.toString();
		}

		/**
		 * 获取提示标题
		 * 
		 * @return 确认框标题
		 */
		private String getConfirmTitle() {
			return getResources().getString(R.string.rzrq_edtz_edtz_confirm);
		}
 		class MyHandler extends Handler {

			@Override
			public void handleMessage(Message msg) {
 				// Runs on the handler's looper thread, so the dialog and toast calls below happen
 				// there.
 				switch (msg.what) {
				case HANDLER_LOGIN_FIRST:
					HXToast.makeText(getContext(), getContext().getResources().getString(
							R.string.login_first), 4000,
							1).show();
					break;
				case HANDLER_CTRL_UPDATE:
					StuffCtrlStruct ctrlStruct = (StuffCtrlStruct) msg.obj;
					handleCtrlStruct(ctrlStruct);
					break;
				case HANDLER_TEXT_UPDATE:
					StuffTextStruct textStruct = (StuffTextStruct) msg.obj;
					handleTextStruct(textStruct);
					break;
				default:
					break;
				}
			}

		}

		/**
		 * 处理提示
		 * 
		 * @param msg 返回的文本数据
		 */

		private void handleTextStruct(StuffTextStruct msg) {
			// Text replies with id 3006 are not shown. Any other reply's caption and content are
			// stored in the fields and shown in a tip dialog.
			if (msg.getId() != 3006) {
				title = msg.getCaption();
				content = msg.getContent();
				showTipDialog(title,content);
			}
		}
		/**
		 * @param ctrlDatar 请求回来的数据
		 */
		private void handleCtrlStruct(final StuffCtrlStruct ctrlDatar) {
			// A null struct is ignored. Otherwise the view updates are posted so they run on the
			// UI thread.
			if(ctrlDatar == null){
				return ;
			}
			post(new Runnable() {
				@Override
				public void run() {
					// Each TextView takes the content of one ctrl id, used as it stands.
					// tvCreditAccountFund is filled from LINEOFCREDITRQKEY.
					tvLineOfCredit.setText(HexinUtils.getNonString(ctrlDatar.getCtrlContent(LINEOFCREDIT)));
					tvMaxLineOfCredit.setText(HexinUtils.getNonString(ctrlDatar.getCtrlContent(MAXLINEOFCREDIT)));
					tvCreditAccountFund.setText(HexinUtils.getNonString(ctrlDatar.getCtrlContent(LINEOFCREDITRQKEY)));
					tvCreditLevel.setText(HexinUtils.getNonString(ctrlDatar.getCtrlContent(6216)));
					tvCurrentRqed.setText(HexinUtils.getNonString(ctrlDatar.getCtrlContent(6215)));
					tvCreditPoint.setText(HexinUtils.getNonString(ctrlDatar.getCtrlContent(6219)));
					tvUsedRzed.setText(HexinUtils.getNonString(ctrlDatar.getCtrlContent(6217)));
					tvUsedRqed.setText(HexinUtils.getNonString(ctrlDatar.getCtrlContent(6218)));
				}
			});
		}


		/**
		 * 显示提示框
		 * @param title  标题
		 * @param content  提示内容
		 */
		private void showTipDialog(String title, String content) {
			String positive = getResources().getString(R.string.button_ok);
			// The title comes from the title field that handleTextStruct sets just before this
			// call, not from the parameter.
			final Dialog tipDialog = DialogFactory.getOneBtnDialog(getContext(), this.title==null ? "" : this.title.toString(), content == null ? "" : content
					.toString(), positive);
			Button ok = (Button) tipDialog.findViewById(R.id.ok_btn);
			ok.setOnClickListener(new android.view.View.OnClickListener() {
				public void onClick(View v) {
					if (tipDialog != null) {
						// OK sends the query again, which refreshes the displayed quotas and
						// clears the inputs.
						request();
						tipDialog.dismiss();
					}
				}
			});
			tipDialog.show();
		}

		public void showDialog(final String title,
				final String message, final int pageId) {
			// The dialog is skipped only when both title and message are null.
			if (title == null && message == null) {
				return;
			}
			post(new Runnable() {
				@Override
				public void run() {
					final Dialog dialog = DialogFactory.getTwoBtnDialog(getContext(), title, message, "取消", "确定");
					Button ok = (Button) dialog.findViewById(R.id.ok_btn);
					ok.setOnClickListener(new android.view.View.OnClickListener() {
						@Override
						public void onClick(View v) {
							//信用额度调整
							MiddlewareProxy.request(FRAME_ID,pageId, getInstanceId(),
									getEdRequestText());
							if (dialog != null) {
								dialog.dismiss();
								// The flags are cleared here, and again at the start of the next
								// getContent before it sets them.
								noNewRqed = false;
								noNewRzed = false;
							}
						}
					});

					Button cancel = (Button) dialog.findViewById(R.id.cancel_btn);
					cancel.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (dialog != null) {
								dialog.dismiss();
								noNewRqed = false;
								noNewRzed = false;
							}
						}
					});
					dialog.show();
				}
			});
		}







		/**
		 * @return 额度调整的请求参数
		 */
		private String getEdRequestText() {
			TextParam param = ParamFactory.createParam();
			// When the flag is set, the displayed current quota is sent trimmed. Otherwise the raw
			// input text is sent untrimmed.
			param.put(LINEOFCREDITKEY,noNewRzed ? 
					tvLineOfCredit.getText().toString().trim()
					: etApplyLineOfCredit.getText().toString());
			param.put(LINEOFCREDITRQKEY,noNewRqed ? 
					tvCurrentRqed.getText().toString().trim()
					: edApplyLineOfCreditRq.getText().toString());
			return param.parseString();
		}
		/**
		 * @return 额度查询的请求参数
		 */
		private String getEdCXRequestText() {
 			// The query carries only the request-type parameter with this fixed value.
 			return ParamFactory.createParam(ParamEnum.Reqtype,"262144").parseString();
		}



	/**  
	 * 提示先登录并跳转到委托登录页
	 */
	private void gotoWeituoLoginFirst() {
		{
			// The toast is shown through the handler, and the action to the login frame runs right
			// after it.
			Message message = new Message();
			message.what = HANDLER_LOGIN_FIRST;
			mhandler.sendMessage(message);

			EQGotoFrameAction gotoframaction = new EQGotoFrameAction(
					0, 2602);
			gotoframaction.setRuningInUIThread(false);
			MiddlewareProxy.executorAction(gotoframaction);
		}
	}



	/* (non-Javadoc)
	 * @see com.evtanix.android.ui.Component#getTitleStruct()
	 */
	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct titleBar = new TitleBarStruct();
		titleBar.setMiddleView(TitleBarViewBuilder.createTextView(getContext(), getResources().getString(R.string.rzrq_edtz)));
		// Tapping the right-hand title text opens frame 2691.
		View monthProfitRight = TitleBarViewBuilder.createTextView(getContext(), "授信流水");
		monthProfitRight.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				EQGotoFrameAction eqGotoFrameAction = new EQGotoFrameAction(0, 2691);
				MiddlewareProxy.executorAction(eqGotoFrameAction);
			}
		});
		titleBar.setRightView(monthProfitRight);
		return titleBar;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public void parseRuntimeParam(EQParam param) {

	}

	@Override
	public boolean getBottomVisiable() {
		return true;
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
	public void onForeground() {

	}

	@Override
	public void onBackground() {

	}

	@Override
	public void onActivity() {

	}
}
