/*
 * Collects the old password and the new one twice, validates them when the confirm button is
 * pressed, and sends a change request whose password type comes from a layout attribute. The
 * two-argument constructor reads pageType, and onFinishInflate maps it to passType, registers with
 * QueueManagement for replies and creates the handler. Validation alerts and server replies both
 * pass through MyHandler, so the dialogs and field clearing run on its thread. A reply that has
 * both a caption and content opens a dialog, and dismissing that dialog empties all three fields.
 */
package com.evtanix.android.weituo.component.rzrq;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

public class GuoJinRzrqChangePassword extends LinearLayout implements Component,NetWorkClinet,View.OnClickListener{
	/**
	 * Message codes for MyHandler: a server text reply, clearing the fields, and four validation
	 * alerts.
	 */
	private static final int HANDLER_SHWO_TEXT_MESSAGE = 1;
	private static final int HANDLER_CLEAR_DATA = 2;
	private static final int SHWO_NEED_OLDPASS_ALERT = 3;
	private static final int SHWO_NEED_NEWPASS_ALERT = 4;
	private static final int SHWO_NEED_NEWPASSAGAIN_ALERT = 5;
	private static final int SHWO_PASS_NOT_FIT_ALERT = 6;

	/**
	 * Stays -1 if QueueManagement.getId throws, and that value is then passed with the request.
	 */
	private int instanceid = -1;
	private int pageType;//页面类型
	/**
	 * Set to 1558 for pageType 1 and 1560 for pageType 2, otherwise left at -1. It is sent as the
	 * third control value.
	 */
	private int passType = -1;//密码类型，即修改密码的类型
	private LinearLayout linearLayout;
	private EditText oldPassEt;
	private EditText newPassEt;
	private EditText newPassAgainEt;
	private Button confirmBtn;
	private MyHandler handler;


	public GuoJinRzrqChangePassword(Context context) {
		super(context);
	}

	public GuoJinRzrqChangePassword(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	/**
	 * Reads index 0 of RzrqTransaction into pageType, defaulting to 1. The one-argument
	 * constructor skips this call, which leaves pageType at 0 and passType at -1.
	 */
	public void init(Context context, AttributeSet attrs){
		TypedArray aa = context.obtainStyledAttributes(attrs,R.styleable.RzrqTransaction);
		  pageType = aa.getInt(0, 1);
		  aa.recycle();
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	private void init() {
		oldPassEt = (EditText)findViewById(R.id.old_pass_et);
		newPassEt = (EditText)findViewById(R.id.new_pass_et);
		newPassAgainEt = (EditText)findViewById(R.id.new_pass_again_et);
		linearLayout = (LinearLayout)findViewById(R.id.rect);
		// When the property equals 10000, all three fields are capped at 10 characters. Any other
		// value, including the default 0, leaves their length unlimited.
		if(MiddlewareProxy.getFunctionManager().getProperty("restrict_rzrq_pass_length", 0) == 10000){
			oldPassEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
			newPassEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
			newPassAgainEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
		}
		confirmBtn = (Button)findViewById(R.id.confirm_button);
		confirmBtn.setOnClickListener(this);
		if(pageType == 1){
			passType = 1558;
		}else if(pageType == 2){
			passType = 1560;
		}
		// Registration supplies the id under which replies reach receive; onRemove undoes it.
		try {
			this.instanceid = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		// The handler is created last. onClick and receive both post to it, so they depend on
		// onFinishInflate having run.
		handler = new MyHandler();
	}

	/**
	 * 按钮的响应事件
	 */
	@Override
	public void onClick(View v) {
		if (v == confirmBtn) {
			String oldPass = oldPassEt.getText().toString();
			String newPass = newPassEt.getText().toString();
			String newPassAgain = newPassAgainEt.getText().toString();

			// The checks run in order and stop at the first failure, so one click shows at most
			// one alert. For example, if both the old and new passwords are empty, only the
			// missing old password is reported.
			boolean isErr = true;
			if (oldPass == null || "".equals(oldPass)) {
				handler.sendEmptyMessage(SHWO_NEED_OLDPASS_ALERT);

			} else if (newPass == null || "".equals(newPass)) {
				handler.sendEmptyMessage(SHWO_NEED_NEWPASS_ALERT);

			} else if (newPassAgain == null || "".equals(newPassAgain)) {
				handler.sendEmptyMessage(SHWO_NEED_NEWPASSAGAIN_ALERT);

			} else if (!newPass.equals(newPassAgain)) {
				handler.sendEmptyMessage(SHWO_PASS_NOT_FIT_ALERT);

			} else {
				isErr = false;
			}

			if (!isErr) {
				// Builds newline-separated key=value lines carrying the old password, the new
				// password, then passType. For example, old "abc", new "xyz" and pageType 1 give
				// ctrlvalue_0=abc, ctrlvalue_1=xyz and ctrlvalue_2=1558.
				String reqStr = new StringBuffer().append("reqctrl=2027").append("\n").append("ctrlcount=3")
						.append("\n").append("ctrlid_0=36708").append("\n").append("ctrlvalue_0=").append(oldPass).append("\n")
						.append("ctrlid_1=36709").append("\n").append("ctrlvalue_1=").append(newPass).append("\n")
						.append("ctrlid_2=36710").append("\n").append("ctrlvalue_2=").append(passType).toString();

				MiddlewareProxy.request(2605, 2016, instanceid, reqStr);
			}
		}
	}
	
	/**
	 * 接收要显示的信息
	 */
	   @Override
		public void receive(StuffBaseStruct structInfo) {
			// Other reply types are ignored. Text replies are handed to the handler so that the
			// dialog is built on its thread.
			if (structInfo instanceof StuffTextStruct) {
				StuffTextStruct struct = (StuffTextStruct) structInfo;
				struct.getId();
				Message msg = new Message();
				msg.what = HANDLER_SHWO_TEXT_MESSAGE;
				msg.obj = struct;
				handler.sendMessage(msg);
			}
		}
	   
	   
	@Override
	public void onBackground() {
		// Hides the keyboard for all three fields when the page leaves the foreground.
		hideSoftKeyboards();
	}
	
	@Override
	  public void onForeground() {
		// Theme colors are applied again on every return to the foreground, so a theme change made
		// elsewhere shows up here.
		initTheme();
	}
	
	/**
	 * 根据主题设置背景色和文字颜色
	 */
	private void initTheme() {
		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
		linearLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_round_rectangle_normal));
		((TextView)findViewById(R.id.splt1)).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
		((TextView)findViewById(R.id.splt2)).setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
		oldPassEt.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		newPassEt.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		newPassAgainEt.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		confirmBtn.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_blue_button));
	}
	
	@Override
	public void onRemove() {
		QueueManagement.remove(this);
	}

	/**
	 * 显示信息
	 */
	private  void showMessage(StuffTextStruct structInfo){
		String content = structInfo.getContent();
		String caption = structInfo.getCaption();
		// Both the caption and the content must be non-empty; otherwise no dialog appears and the
		// fields keep their text.
		if(content!=null && !"".equals(content)&&caption!=null && !"".equals(caption)){
			String okKey = getResources().getString(R.string.label_ok_key);
			final StuffTextStruct struct = structInfo;
			Dialog alertDialog = new AlertDialog.Builder(getContext())
										.setTitle(caption)
										.setMessage(content)
										.setPositiveButton(okKey, new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												if (struct instanceof StuffTextStruct) {
													// Pressing OK passes the reply struct on as the
													// parameter of an EQGotoFrameAction with the listed
													// frame and page ids, with
													// setRuningInUIThread(false).
													EQGotoFrameAction action = new EQGotoFrameAction(0, 2602);
													EQGotoParam parm = new EQGotoParam(3, struct);
													parm.mUsedPageId = 1803;
													parm.mUsedFrameId = 2602;
													parm.setUsedForAllCtrl();
													action.setParam(parm);
													action.setRuningInUIThread(false);
													MiddlewareProxy.executorAction(action);
												}
											}
										})
										.create();
			// Any dismissal, whether by OK or otherwise, posts HANDLER_CLEAR_DATA, which empties
			// the three fields.
			alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					handler.sendEmptyMessage(HANDLER_CLEAR_DATA);
				}
			});
			alertDialog.show();
		}
	}
	
	
	/**
	 * 显示提示信息
	 * @param caption 提示标题
	 * @param content 提示内容
	 */
	private  void showAlert(String caption, String content){
		// Uses the same non-empty rule as showMessage. The OK listener does nothing beyond the
		// dialog closing itself.
		if(content!=null && !"".equals(content)&&caption!=null && !"".equals(caption)){
			DialogInterface.OnClickListener alertClick = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {}
			};
			String okKey = getResources().getString(R.string.label_ok_key);
			new AlertDialog.Builder(getContext())
							.setTitle(caption)
							.setMessage(content)
							.setPositiveButton(okKey, alertClick)
							.create()
							.show();
		}
	}
	
	
	
	/**
	 * 隐藏虚拟键盘
	 */
	private void hideSoftKeyboards(){
		InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(oldPassEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		imm.hideSoftInputFromWindow(newPassEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		imm.hideSoftInputFromWindow(newPassAgainEt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	private class MyHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			// Codes not listed here reach the default branch and are dropped.
			switch (msg.what) {
			case HANDLER_SHWO_TEXT_MESSAGE:
				showMessage((StuffTextStruct)msg.obj);
				break;
			case HANDLER_CLEAR_DATA:
				oldPassEt.setText("");
				newPassEt.setText("");
				newPassAgainEt.setText("");
				break;
			case SHWO_NEED_OLDPASS_ALERT:
				showAlert("提示：", "请输入原密码！");
				break;
			case SHWO_NEED_NEWPASS_ALERT:
				showAlert("提示：", "请输入新密码！");
				break;
			case SHWO_NEED_NEWPASSAGAIN_ALERT:
				showAlert("提示：", "请再次输入新密码！");
				break;
			case SHWO_PASS_NOT_FIT_ALERT:
				showAlert("提示：", "新密码输入不一致！");
				break;
			default:
				break;
			}
		}
	}


	/**
	 * The remaining interface callbacks do nothing; the request is sent from onClick rather than
	 * from request().
	 */
	@Override
	public void onActivity() {
		
	}

	@Override
	public void request() {
		
	}


	@Override
	public void parseRuntimeParam(EQParam param) {
		
	}

	@Override
	public int OnNotifyProcess(String action) {
		return 0;
	}

	@Override
	public void onPageFinishInflate() {
		
	}

	@Override
	public void lock() {
		
	}

	@Override
	public void unlock() {
		
	}
}
