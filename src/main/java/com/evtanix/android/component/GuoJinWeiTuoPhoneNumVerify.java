/*
 * Runs a phone-number check screen before trading. Tapping the register button validates the
 * number and generates a random six-digit code on the device. It sends the number and code to the
 * server through MiddlewareProxy and starts a countdown on the button. The reply arrives in
 * receive() and is routed through MHandler to handleResStruct. There XmlParserHanlder writes
 * retCode. A result of 0 saves the number and code with phoneNumManager and sets hasRecAuthCode.
 * The login button then checks the typed code through phoneNumManager. Success jumps to frame
 * 2602, and each failure lowers a tries-left counter kept in preferences.
 */
package com.evtanix.android.component;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.qs.guojin.OpenAccount;
import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.common.util.SPHelper;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;
import com.evtanix.util.business.WeiTuoVerifyPhoneNumManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class GuoJinWeiTuoPhoneNumVerify extends LinearLayout implements
		Component, NetWorkClinet, View.OnClickListener, ComponentContainer {

	public static final int FRAMEID = 2020;// 注册用到的id号是2020
	public static final int PAGEID = 1101;
	public static final int REGISTER_PAGEID = 739;
	/**
	 * The first %s takes the phone number and the second the locally generated code, filled in by
	 * the register branch of onClick.
	 */
	public static final String GAIN_AUTH_CODE_REQ_STR = "Host=wt_sms\nUrl=verify?reqtype=wt_confirm_code&phone=%s&code=%s";
	private static final String WT_CONFIRM_CODE = "wt_confirm_code";
	private static final String RET = "ret";
	private static final String CODE = "code";
	/**
	 * Values of Message.what that receive() uses so MHandler can tell resource replies from text
	 * replies.
	 */
	private static final int HANDLER_TEXT_UPDATE = 1;
	private static final int HANDLER_RESOURCE_UPDATE = 2;
	private TextView loginNotice;
	private EditText userEdit;
	private EditText passEdit;
	private Button loginButton;
	private Button registerButton;
	private Button jumpButton;
	private TextView openAccount;
	private Handler handler = new Handler();
	private int instanceid = -1;
	private String regButtonStr;
	/**
	 * totalTime is read from a string resource in init, and remainTime counts down from it once
	 * per second in callback.
	 */
	private int totalTime;
	private int remainTime;
	private SAXParser parser;
	private XmlParserHanlder xmlHandle;
	/**
	 * Written by XmlParserHanlder during parsing; -1 stands for no success. handleResStruct puts
	 * it back to -1 after a success.
	 */
	private int retCode = -1;
	private MHandler mHandler;
	private WeiTuoVerifyPhoneNumManager phoneNumManager;
	private String user_name = null;
	private String authCode = null;
	private String retMsg;
	/**
	 * Tries left for a wrong code. The login branch reloads it from preferences before each
	 * decrement, so this starting value only matters as the preference default.
	 */
	private int registerTime = 6; // 手机号可以输入校验的最大次数
	/**
	 * Gates the login button. It turns true only after a reply with code 0 and goes back to false
	 * when the tries run out. It is held only in this field.
	 */
	private Boolean hasRecAuthCode = false;

	public GuoJinWeiTuoPhoneNumVerify(Context context) {
		super(context);
	}

	public GuoJinWeiTuoPhoneNumVerify(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onBackground() {
		myClearFocus();
	}

	private void myClearFocus() {
		// Posting defers the clear to the view's message queue, after the current event. It needs
		// init to have run, because userEdit and passEdit are null until onFinishInflate.
		post(new Runnable() {
			@Override
			public void run() {
				userEdit.clearFocus();
				passEdit.clearFocus();

			}
		});
	}

	@Override
	public void lock() {
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void onRemove() {
	}

	@Override
	public void parseRuntimeParam(EQParam eqparam) {
	}

	@Override
	public void unlock() {
	}

	@Override
	public void onForeground() {
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// init must run here, after the children are inflated, because it looks them up with
		// findViewById.
		init();
	}

	private void init() {
		setBackgroundColor(ThemeManager.getColor(getContext(),
				R.color.global_bg));
		userEdit = (EditText) findViewById(R.id.edit_username_qs_new);
		userEdit.setOnClickListener(this);
		passEdit = (EditText) findViewById(R.id.edit_password_qs_new);
		passEdit.setOnClickListener(this);
		registerButton = (Button) findViewById(R.id.btn_register_qs_new);
		loginButton = (Button) findViewById(R.id.btn_login_qs_new);
		jumpButton = (Button) findViewById(R.id.btn_close_qs_new);

		registerButton.setOnClickListener(this);
		openAccount = (TextView) findViewById(R.id.open_account);
		openAccount.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		Resources r = getContext().getResources();
		regButtonStr = r.getString(R.string.button_register_get_authcode);
		// The resource must hold a plain integer; otherwise parseInt throws and init stops at this
		// point.
		totalTime = Integer.parseInt(r
				.getString(R.string.button_register_disable_time));
		jumpButton.setOnClickListener(this);
		loginNotice = (TextView) findViewById(R.id.login_notice);
		// INVISIBLE hides the notice but keeps its space in the layout.
		if (!isShowLoginNotice()) {
			loginNotice.setVisibility(View.INVISIBLE);
		}

		phoneNumManager = new WeiTuoVerifyPhoneNumManager(getContext());

		try {
			// If the queue is full, instanceid stays -1 and is still passed to
			// MiddlewareProxy.request later.
			instanceid = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}

		mHandler = new MHandler();

		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// With namespace awareness the parser fills localName. Without it, localName can
			// arrive empty, and the handler's localName comparisons would never match.
			factory.setNamespaceAware(true);
			// 禁止解析外部实体
			try {
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				// If the parser rejects these features, the error is logged and a parser is still
				// created without them.
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			parser = factory.newSAXParser();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
		xmlHandle = new XmlParserHanlder();
	}

	/**
	 * 是否显示登录框上的登录提示语
	 */
	private boolean isShowLoginNotice() {
		String isShowNoice = getContext().getResources().getString(
				R.string.isshow_notice);
		// Only the exact text "false" hides the notice, so "False", "no" and an empty or missing
		// value all show it.
		if (isShowNoice == null || "".equals(isShowNoice)) {
			return true;
		}
		if ("false".equals(isShowNoice)) {
			return false;
		}
		return true;
	}

	// / <摘要> 验证字符串是否为移动电话号码 </摘要>
	// / <param name="s"> 需要验证的字符串 </param>
	// / <returns> 是否验证通过 </returns>
	private boolean checkMobilePhonenumber(String s) {
		// Accepts exactly 11 digits that start with 1. For example, "12345678901" passes, while
		// "2345678901" and "123456789012" fail.
		if (s == null || s.length() == 0) {
			return false;
		}
		final Pattern p = Pattern.compile("^1\\d{10}$"); // 验证手机号
		final Matcher m = p.matcher(s);
		final boolean b = m.matches();

		return b;
	}

	@Override
	public void onClick(View v) {

		try {

			// Tapping either input field keeps its focus; any other click clears focus from both.
			if (v != userEdit && v != passEdit) {
				myClearFocus();
			}

			if (v == registerButton) {
				String phoneNumberText = userEdit.getText().toString();
				if (!checkMobilePhonenumber(phoneNumberText)) {
					showMsgDialog(0, getContext().getResources().getString(
							R.string.alert_username_null_qs_new));
					return;
				}
				user_name = phoneNumberText;
				authCode = "";
				SecureRandom r = new SecureRandom();
				// Appends six digits in the range 0–9 to a string, so leading zeros are kept. For
				// example, draws 0,7,3,0,1,9 give "073019".
				for (int i = 0; i < 6; i++) {
					int value = r.nextInt(10);
					authCode += value;
				}

				// The code travels with the request, but it is stored with phoneNumManager only
				// when the reply comes back with code 0.
				final String requestStr = String.format(GAIN_AUTH_CODE_REQ_STR,
						user_name, authCode);
				MiddlewareProxy.request(FRAMEID, PAGEID, instanceid,
						requestStr);
				// The button stays disabled until callback counts remainTime down to zero and
				// re-enables it.
				registerButton.setEnabled(false);
				remainTime = totalTime;
				handler.post(callback);
			}
			if (v == loginButton) {
				// 首先检查有没有收到验证码
				if (!hasRecAuthCode) {
					showMsgDialog(0, getContext().getResources().getString(
							R.string.get_auth_code_first));
					return;
				}

				String telPhoneNum = userEdit.getText().toString();
				if (telPhoneNum == null || "".equals(telPhoneNum)) {
					showMsgDialog(0, getContext().getResources().getString(
							R.string.alert_username_null_qs_new));
					return;
				}
				String code = passEdit.getText().toString();
				if (code == null || "".equals(code)) {
					showMsgDialog(0, getContext().getResources().getString(R.string.input_auth_code_first));
					return;
				}

				// VerifyCode checks against the number and code that handleResStruct saved through
				// saveInfo.
				if (phoneNumManager.VerifyCode(telPhoneNum, code)) {
					EQGotoFrameAction ac = new EQGotoFrameAction(0, 2602);
					ac.setRuningInUIThread(false);
					MiddlewareProxy.executorAction(ac);
				} else {
					// The counter is read back from preferences on each failure, so it carries
					// over between instances of this screen. For example, a stored 6 becomes 5 and
					// the dialog reports 5. A stored 1 becomes 0, the counter resets to 6, and the
					// saved number and code are deleted, so a new code must be requested.
					registerTime = SPHelper.getIntSPValue(getContext(),
							"_sp_wt_phone_number_remain_times",
							"_key_wt_phone_number_remain_times", 6);
					registerTime--;
					if (registerTime > 0) {
						showMsgDialog(0, String.format(getContext()
								.getResources().getString(
										R.string.remain_verify_time),
								registerTime));
					} else {// 删除保存的信息
						registerTime = 6;
						hasRecAuthCode = false;
						phoneNumManager.DeleteWeituoPhoneNum();
						showMsgDialog(0, "验证码错误次数过多，请重新获取验证码");
					}
					// Saved on both paths, so a reset to 6 is stored too.
					SPHelper.saveIntSPValue(getContext(),
							"_sp_wt_phone_number_remain_times",
							"_key_wt_phone_number_remain_times", registerTime);
				}
			}

			if (v == jumpButton) {
				// Skips verification and goes to the same frame that a correct code leads to.
				EQGotoFrameAction ac = new EQGotoFrameAction(0, 2602);
				ac.setRuningInUIThread(false);
				MiddlewareProxy.executorAction(ac);
				return;
			}

			// 开户
			if (v == openAccount) {
				OpenAccount service = OpenAccount
						.getInstance(getContext().getApplicationContext());

				// The OpenAccount service calls this back when it decides to launch the
				// account-opening app. The target package and activity names come from string
				// resources.
				OpenAccount.StartAnotherApp listener = new OpenAccount.StartAnotherApp() {

					@Override
					public void startApp() {
						Intent intent = new Intent();
						// NEW_TASK lets startActivity work when the view's context is not an
						// Activity.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra(
								"License",
								"YURITjRFd0p1MDhxNnFKRE1reWpRL0VqK0pIZytVTFU1TFRKcVdhSWVCRFdGVWc0Vm5EczAxalI0TW9BRERSN09teExLbUVDSyt2aVJWMkh0dHAzMStSc2lGUGg5S3lNREhpK29SYkFsSm9PSkxLaHg1UXk1alZxZjNINDVDSzZ2c1N5UUYvdjFpS3VGREIvVWVlQzhDVGVSTVVrbTdxN3UrSVZBckhMODhZPXsiaWQiOjEsInR5cGUiOiJwcm9kdWN0IiwicGFja2FnZSI6WyJjb20uaGV4aW4ucGxhdC5hbmRyb2lkLkd1b0ppblpYR1NlY3VyaXR5Il0sImFwcGx5bmFtZSI6WyLlhajog73ooYwiXSwicGxhdGZvcm0iOjJ9");
						intent.putExtra("LN_organizationName", "demoorg");
						intent.putExtra("LN_countryName", "cn");
						intent.putExtra("LN_pkcs9_emailAddress",
								"service@openaccount.example");
						intent.setComponent(new ComponentName(
								getResources()
										.getString(
												R.string.packagename_openaccount),
								getResources().getString(
										R.string.main_openaccount)));
						getContext().startActivity(intent);
					}
				};
				service.setStartAnotherApp(listener);
				service.openAccount();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示信息提示框,用以返回提示结果，如手机号已经被注册。
	 * 
	 * @param type
	 * @param string
	 */
	private void showMsgDialog(int type, String string) {
		// Shows a modal dialog whose single button only dismisses it. Later calls stack new
		// dialogs rather than replacing earlier ones.
		AlertDialog alertDialog = new AlertDialog.Builder(getContext())
				.setTitle(getResources().getString(R.string.revise_notice))
				.setMessage(string)
				.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

								dialog.dismiss();
							}
						}).create();
		alertDialog.show();
	}

	/**
	 * Each run shows the seconds left, decrements them and reschedules itself one second later.
	 * For example, with totalTime 3 the label reads (3), (2), (1), and on the fourth run, about
	 * three seconds after the tap, the plain label returns and the button is enabled.
	 */
	private Runnable callback = new Runnable() {
		@Override
		public void run() {

			if (remainTime == 0) {
				registerButton.setText(regButtonStr);
				registerButton.setEnabled(true);
				return;
			}

			registerButton
					.setText(regButtonStr + "(" + remainTime + ")");
			remainTime--;

			handler.postDelayed(this, 1000);
		}
	};

	@Override
	public void onComponentContainerForeground() {
	}

	@Override
	public void onComponentContainerBackground() {
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		return null;
	}

	@Override
	public boolean getBottomVisiable() {
		return true;
	}

	@Override
	public void onComponentContainerRemove() {
	}

	@Override
	public void request() {
	}

	@Override
	public void receive(StuffBaseStruct stuffBaseStruct) {

		// Replies are passed to mHandler, which was created in init on the inflating thread, so
		// dialogs and field updates run there. Null input and other struct types are dropped.
		if (stuffBaseStruct != null) {
			Message msg = new Message();

			if (stuffBaseStruct instanceof StuffResourceStruct) {

				msg.what = HANDLER_RESOURCE_UPDATE;
				msg.obj = stuffBaseStruct;
				mHandler.sendMessage(msg);
			} else if (stuffBaseStruct instanceof StuffTextStruct) {
				msg.what = HANDLER_TEXT_UPDATE;
				msg.obj = stuffBaseStruct;
				mHandler.sendMessage(msg);
			}
		}

	}

	private void handleTextStruct(StuffTextStruct str) {

		if (str != null) {
			showMsgDialog(0, str.getContent());
		}
	}

	private void handleResStruct(StuffResourceStruct str) {
		// Only resources of type 4 are parsed; other types are ignored and leave the stored fields
		// as they are.
		if (str.getType() == 4) {
			String content = new String(str.getBuffer());
			ByteArrayInputStream bais = new ByteArrayInputStream(
					content.getBytes());
			try {
				// Parsing sets retCode as a side effect. A parse error is logged, and the result
				// still depends on whatever retCode holds.
				parser.parse(bais, xmlHandle);
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// On success, the number and code from the register tap are saved before the three
			// fields below are cleared.
			if (retCode == 0) {
				retCode = -1;
				retMsg = "请求成功，请校验短信中验证码";
				phoneNumManager.saveInfo(user_name, authCode, false);
				hasRecAuthCode = true;
				showMsgDialog(0, retMsg);
			} else {
				// Without a success code, a default failure text is shown unless retMsg already
				// holds one.
				if (retMsg == null || "".equals(retMsg)) {
					retMsg = "验证码获取失败，请重试";
				}

				showMsgDialog(0, retMsg);
			}
			user_name = null;
			authCode = null;
			retMsg = null;
		}
	}

	/**
	 * Reads the result code out of a reply shaped like <wt_confirm_code><ret
	 * code="0"/></wt_confirm_code>. A ret element outside wt_confirm_code is ignored.
	 */
	class XmlParserHanlder extends DefaultHandler {

		/**
		 * Set true between the start and end of a wt_confirm_code element, so only ret elements
		 * inside it are read.
		 */
		Boolean flag = false;

		public XmlParserHanlder() {
		}

		/**
		 * 文档开始
		 */
		@Override
		public void startDocument() throws SAXException {
			super.startDocument();
		}

		/**
		 * 元素开始
		 */
		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			super.startElement(uri, localName, qName, attributes);
			if (WT_CONFIRM_CODE.equals(localName)) {
				flag = true;
			}

			if (flag && RET.equals(localName)) {
				for (int index = 0; index < attributes.getLength(); ++index) {
					if (CODE.equals(attributes.getLocalName(index))) {
						String code = attributes.getValue(index);
						try {
							// A non-numeric code attribute leaves retCode at -1, so the reply
							// counts as a failure.
							retCode = Integer.parseInt(code);
						} catch (NumberFormatException e) {
							retCode = -1;
							e.printStackTrace();
						}
					}
				}
			}
		}

		/**
		 * 节点内容
		 */
		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			super.characters(ch, start, length);
		}

		/**
		 * 元素结束
		 */
		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			super.endElement(uri, localName, qName);
			if (WT_CONFIRM_CODE.equals(localName)) {
				flag = false;
			}
		}

		/**
		 * 文档结束
		 */
		@Override
		public void endDocument() throws SAXException {
			super.endDocument();
		}
	}

	class MHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			final int what = msg.what;
			// Casts msg.obj back to the type that receive() chose for this what value.
			switch (what) {
			case HANDLER_RESOURCE_UPDATE:
				StuffResourceStruct str = (StuffResourceStruct) msg.obj;
				handleResStruct(str);
				break;

			case HANDLER_TEXT_UPDATE:
				StuffTextStruct txt = (StuffTextStruct) msg.obj;
				handleTextStruct(txt);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public int OnNotifyProcess(String arg0) {
		return 0;
	}

}
