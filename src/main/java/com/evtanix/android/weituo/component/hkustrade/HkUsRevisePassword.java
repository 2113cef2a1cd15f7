/*
 * A page for changing a password, in one of three modes chosen by an XML attribute. It binds its
 * views and takes a queue id when inflated, and applies the theme and its own soft keyboard each
 * time it comes to the foreground. On confirm it checks the three fields in a fixed order and
 * sends one key/value request whose ids depend on the mode. Server replies reach receive(), which
 * either exits the HK/US trade or posts a dialog through mHandler. Dismissing a success dialog
 * also exits the trade.
 */
package com.evtanix.android.weituo.component.hkustrade;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.view.inputmethod.HexinCommonSoftKeyboard;
import com.evtanix.android.weituo.WeiTuoUtil;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQMenuEventInfo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.RegexUtil;

/**
 * 修改密码页面
 * 
 */
public class HkUsRevisePassword extends WeiTuoActionbarFrame implements
		NetWorkClinet, Component {
	/** 交易密码修改 **/
	public static final int JIAOYI_XIUGAI = 0x01;
	/** 通讯密码修改 **/
	public static final int COMMUNICATION_XIUGAI = 0x02;

	/**
	 * Third mode value for flag; it selects the branch whose request ends with reqctrl=3810.
	 */
	public static final int FORCE_XIUGAI = 0x03;

	/**
	 * The three inputs hold the old password, the new one and the repeated new one, in the order
	 * they are checked and sent.
	 */
	private EditText formerInput;
	private EditText firInput;
	private EditText secInput;
	/**
	 * Stays -1 unless the XML attribute gives a nonzero value; any value other than 1, 2 or 3
	 * makes confirm send nothing.
	 */
	private int flag = -1;
	private Button confirm;
	/**
	 * Keeps -1 if QueueManagement.getId throws QueueFullException; this id goes with every request
	 * made here.
	 */
	private int instanceid = -1;

	private TextView password_tip;
	private LinearLayout linearLayout;
	/**
	 * Built with the looper of the thread that creates the view; receive posts dialog work to it.
	 */
	private Handler mHandler = new Handler();// 用户提示框弹出
	/**
	 * Makes registerEvent do its lookups and attach its listeners only once.
	 */
	private boolean init = false;

	public HkUsRevisePassword(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		analyticMark(attrs);
	}

	public HkUsRevisePassword(Context context) {
		this(context, null, 0);
	}

	public HkUsRevisePassword(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public int getFlag() {
		return flag;
	}

	private void analyticMark(AttributeSet attrs) {
		TypedArray array = getContext().obtainStyledAttributes(attrs,
				R.styleable.RevisePassword);
		// Reads index 1 of RevisePassword with default 0, so an absent attribute leaves flag at
		// -1; for example, a value of 2 selects the communication branch.
		int flag_value = array.getInt(1, 0);
		if (flag_value != 0) {
			this.flag = flag_value;
		}
		array.recycle();
	}

	@Override
	protected void onFinishInflate() {
		// Views are looked up first, because initTheme and initSoftKeyboard later use these
		// fields; init then claims the queue id.
		registerEvent();
		init();
		super.onFinishInflate();
	}

	/**
	 * Runs on every onForeground, so colours, drawables and the tip text are set again each time
	 * the page returns.
	 */
	private void initTheme() {

		this.setBackgroundColor(ThemeManager.getColor(getContext(),
				R.color.global_bg));

		linearLayout.setBackgroundResource(ThemeManager.getDrawableRes(
				getContext(), R.drawable.jiaoyi_login_round_rectangle_normal));
		((TextView) findViewById(R.id.splt1)).setBackgroundColor(ThemeManager
				.getColor(getContext(), R.color.list_divide_color));
		((TextView) findViewById(R.id.splt2)).setBackgroundColor(ThemeManager
				.getColor(getContext(), R.color.list_divide_color));
		formerInput.setTextColor(ThemeManager.getColor(getContext(),
				R.color.text_dark_color));
		firInput.setTextColor(ThemeManager.getColor(getContext(),
				R.color.text_dark_color));
		secInput.setTextColor(ThemeManager.getColor(getContext(),
				R.color.text_dark_color));
		confirm.setBackgroundResource(ThemeManager.getDrawableRes(
				this.getContext(), R.drawable.weituo_blue_button));
		password_tip.setTextColor(ThemeManager.getColor(this.getContext(),
				R.color.new_dark_red));
		password_tip.setText(getResources().getString(R.string.dlmm_tip_text));
	}

	/**
	 * 注册事件
	 */
	private void registerEvent() {
		if (!init) {
			linearLayout = (LinearLayout) findViewById(R.id.rect);
			formerInput = (EditText) findViewById(R.id.formerpassword);
			firInput = (EditText) findViewById(R.id.newpassword);
			secInput = (EditText) findViewById(R.id.repeatpassword);
			confirm = (Button) findViewById(R.id.confirm);
			if (confirm != null) {
				confirm.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						clickEvent(v);
					}
				});
			}

			// On ACTION_DOWN anywhere on the root layout, hides the custom keyboard; returning
			// false lets the touch go on to other handlers.
			findViewById(R.id.layout).setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event != null && event.getAction() == MotionEvent.ACTION_DOWN
							&& mSoftKeyboard != null) {
						mSoftKeyboard.hideSoftKeyboard();
					}
					return false;
				}
			});

			// Gives the repeat field a Done action labelled with the same OK string used by the
			// dialogs.
			secInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
			String label = getResources().getString(R.string.label_ok_key);
			secInput.setImeActionLabel(label, EditorInfo.IME_ACTION_DONE);
			init = true;
			password_tip = (TextView) this.findViewById(R.id.password_tip);
		}
	}

	private void init() {
		try {
			// If this throws, instanceid keeps its earlier value, which is -1 on first inflate.
			instanceid = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
	}
	/** 软键盘 **/
	private HexinCommonSoftKeyboard mSoftKeyboard;
	
	/**
	 * Returns early while a keyboard with listeners exists, so repeated onForeground calls do not
	 * register twice; after onRemove nulls the field, a new keyboard is built.
	 */
	private void initSoftKeyboard() {
		if (mSoftKeyboard != null && mSoftKeyboard.isListenersExist()) {
			return;
		}
		mSoftKeyboard = new HexinCommonSoftKeyboard(getContext());
		// Routes keyboard actions to handleOnImeActionEvent, which moves focus or submits.
		HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener mCommonListener = new HexinCommonSoftKeyboard.HexinEditAndSoftKeyboardListener() {
			@Override
			public void onHexinImeAction(int imeAction, View view) {
				handleOnImeActionEvent(imeAction, view);
			}
		};
		mSoftKeyboard.registeHexinEditAndSoftKeyboardListener(mCommonListener);

		// The fields are registered in the order old, new, repeat, each with the same second
		// argument.
		HexinCommonSoftKeyboard.HexinEditTextHolder editHolder = new HexinCommonSoftKeyboard.HexinEditTextHolder(formerInput, 7);
		mSoftKeyboard.registeEditToKeyboard(editHolder);
		HexinCommonSoftKeyboard.HexinEditTextHolder editHolder1 = new HexinCommonSoftKeyboard.HexinEditTextHolder(firInput, 7);
		mSoftKeyboard.registeEditToKeyboard(editHolder1);
		HexinCommonSoftKeyboard.HexinEditTextHolder editHolder2 = new HexinCommonSoftKeyboard.HexinEditTextHolder(secInput, 7);
		mSoftKeyboard.registeEditToKeyboard(editHolder2);
		MiddlewareProxy.registeHexinKeyboardToCurrentPage(mSoftKeyboard);
	}
	
	/**
	 * 点击事件
	 * 
	 * @param v
	 */
	private void clickEvent(View v) {
		// Checks in order: empty old, empty new, empty repeat, then the new password's format,
		// then the match. The first failure shows one alert and stops; for example, old "a" with
		// an empty new field shows remind2 and sends nothing.
		if (v != null && v == confirm) {
			String formerPassword = formerInput.getText().toString();
			String newPassword = firInput.getText().toString();
			String twicePassword = secInput.getText().toString();
			if (formerPassword == null || "".equals(formerPassword)) {
				showAlert(R.string.revise_notice_remind1);
				return;
			}
			if (newPassword == null || "".equals(newPassword)) {
				showAlert(R.string.revise_notice_remind2);
				return;
			}
			if (twicePassword == null || "".equals(twicePassword)) {
				showAlert(R.string.revise_notice_remind3);
				return;
			}
			// 检查密码格式
			if (!RegexUtil.checkPswFormat(newPassword)) {
				showAlert(R.string.revise_notice_remind20);
				return;
			}
			// 检查密码不一致
			if (!newPassword.equals(twicePassword)) {
				showAlert(R.string.revise_notice_remind4);
				return;
			}
			// Each branch builds ctrlcount=3 followed by three id/value pairs for old, new and
			// repeat, joined by CRLF and ending in reqctrl with no trailing CRLF. Only reqctrl and
			// the request arguments differ between branches.
			String revisPassWord = "";
			switch (flag) {
			case JIAOYI_XIUGAI:
				revisPassWord = "ctrlcount=3\r\n" + "ctrlid_0=36630\r\n"
						+ "ctrlvalue_0=" + formerPassword + "\r\n"
						+ "ctrlid_1=36631\r\n" + "ctrlvalue_1=" + newPassword
						+ "\r\n" + "ctrlid_2=36632\r\n" + "ctrlvalue_2="
						+ twicePassword + "\r\n" + "reqctrl=4554";
				// This branch alone uses 2613 and takes its page id from getModifyPasswordPageId.
				MiddlewareProxy.request(2613, this.getModifyPasswordPageId(), instanceid,
						revisPassWord);
				break;
			case COMMUNICATION_XIUGAI:
				revisPassWord = "ctrlcount=3\r\n" + "ctrlid_0=36630\r\n"
						+ "ctrlvalue_0=" + formerPassword + "\r\n"
						+ "ctrlid_1=36631\r\n" + "ctrlvalue_1=" + newPassword
						+ "\r\n" + "ctrlid_2=36632\r\n" + "ctrlvalue_2="
						+ twicePassword + "\r\n" + "reqctrl=4558";
				// The communication and force branches share 2614 but pass different page ids.
				MiddlewareProxy.request(2614, 1815, instanceid,
						revisPassWord);
				break;
			case FORCE_XIUGAI:
				revisPassWord = "ctrlcount=3\r\n" + "ctrlid_0=36630\r\n"
						+ "ctrlvalue_0=" + formerPassword + "\r\n"
						+ "ctrlid_1=36631\r\n" + "ctrlvalue_1=" + newPassword
						+ "\r\n" + "ctrlid_2=36632\r\n" + "ctrlvalue_2="
						+ twicePassword + "\r\n" + "reqctrl=3810";
				MiddlewareProxy.request(2614, 1833, instanceid, revisPassWord);
				break;
			// With flag -1 or any unknown value, validation passes but no request is sent and no
			// alert is shown.
			default:
				break;
			}
		}
	}

	/**
	 * 获取实例key
	 */
	public int getInstanceid() {
		// Asks for the id again on every call and overwrites the field; on QueueFullException it
		// returns the previous value.
		try {
			this.instanceid = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return this.instanceid;
	}

	/**
	 * 提示框
	 * 
	 * @param tipMsgResId
	 */
	private void showAlert(int tipMsgResId) {
		String alertOk = getContext().getResources().getString(
				R.string.label_ok_key);
		String alertTitle = getContext().getResources().getString(
				R.string.notice);
		String alertMsg = getContext().getResources().getString(tipMsgResId);

		// If the message resource resolves to an empty string, no dialog appears.
		if (alertMsg == null || "".equals(alertMsg)) {
			return;
		}

		final Dialog tipDialog = DialogFactory.getOneBtnDialog(getContext(),
				alertTitle, alertMsg, alertOk);
		View view = tipDialog.findViewById(R.id.ok_btn);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tipDialog.dismiss();
			}
		});
		;
		// The dismiss listener does nothing, so closing this alert has no further effect.
		tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});
		tipDialog.show();
	}

	private void showAlertBySystem(String title, String msg,
			final boolean isSuccess) {
		// An empty title falls back to system_info and an empty message to
		// not_support_modify_success. A colon is then added to the title, so "Notice" becomes
		// "Notice:".
		title = TextUtils.isEmpty(title) ? getContext().getResources()
				.getString(R.string.system_info) : title;
		msg = TextUtils.isEmpty(msg) ? getContext().getResources().getString(
				R.string.not_support_modify_success) : msg;
		String btnName = getContext().getResources().getString(
				R.string.label_ok_key);
		final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), title
				+ ":", msg, btnName);
		dialog.findViewById(R.id.ok_btn).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		// Runs however the dialog closes, not only from the button; with isSuccess true it leaves
		// the HK/US trade.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (isSuccess) {
					WeiTuoUtil.exitHkUsWeituoTrade();
				}
			}
		});
		dialog.show();
	}

	@Override
	public void onActivity() {

	}

	@Override
	public void onRemove() {
		// Frees the queue id and drops the keyboard, so the next initSoftKeyboard builds a new
		// one.
		QueueManagement.remove(this);
		mSoftKeyboard = null;
	}

	@Override
	public void request() {
	}

	@Override
	public void onBackground() {

	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}

	@Override
	public int OnNotifyProcess(String pname) {
		return 0;
	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	@Override
	public void onPageFinishInflate() {

	}

	@Override
	public void onForeground() {
		// Both calls rely on the views bound in onFinishInflate.
		initTheme();
		initSoftKeyboard();
	}

	@Override
	public void parseRuntimeParam(EQParam data) {
		// 判断data的类型
		if (data.getValueType() == 30) {
			// Only value type 30 is treated as an EQMenuEventInfo; menu 6812 jumps to frame 1722
			// and anything else is ignored.
			if (((EQMenuEventInfo) data.getValue()).getMenuId() == 6812) {
				EQGotoFrameAction goFrameAction = new EQGotoFrameAction(1, 1722);
				MiddlewareProxy.executorAction(goFrameAction);
			}
		}
	}

	@Override
	public void receive(StuffBaseStruct arg0) {
		// Only StuffTextStruct replies are handled; other types are dropped without any feedback.
		if (arg0 instanceof StuffTextStruct) {
			StuffTextStruct tmpStruct = (StuffTextStruct) arg0;
			final String caption = tmpStruct.getCaption();
			final String content = tmpStruct.getContent();
			// Frame id is tested before id, so frame 2602 exits with no dialog even when id is
			// 3002. Id 3002 shows a success dialog with the default title; any other reply shows
			// the server caption and does not exit.
			if (tmpStruct.getFrameId() == 2602) {
				WeiTuoUtil.exitHkUsWeituoTrade();
			} else if (tmpStruct.getId() == 3002) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						showAlertBySystem(null, content, true);
					}
				});
			} else {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						showAlertBySystem(caption, content, false);
					}
				});
			}
		}
	}

	public void handleOnImeActionEvent(int actionId, View view) {
		// Only action -101 is handled: on the repeat field it submits as if confirm were tapped,
		// and on the old or new field it moves focus to the next field.
		if (actionId == -101) {
			if (view == secInput) {
				clickEvent(confirm);
			} else if (view == formerInput) {
				firInput.requestFocus();
			} else if (view == firInput) {
				secInput.requestFocus();
			}
		}
	}
	
	private int getModifyPasswordPageId() {
		// Page id used only by the trade-password branch.
		return 1814;
	}

	// Accessor for the page's keyboard in package unnamed
	public static HexinCommonSoftKeyboard getKeyboard(HkUsRevisePassword page) {
		// Returns null before the first onForeground and after onRemove.
		return page.mSoftKeyboard;
	}
}
