/*
 * Shows a forgot-password page with up to three carrier rows. Tapping a row opens the device's SMS
 * composer, addressed to that row's number and with a preset message body. The numbers live in
 * phoneNums, whose positions 0, 1 and 2 match the yidong, liantong and dianxin rows. init fills
 * them from string resources, from a resource array, or from a server request, depending on the
 * double_authentication and qs_name properties. A server reply arrives through handleStruct and is
 * applied on the UI thread. onBackground empties the list and onForeground rebuilds it, while
 * statuses 4 and 5 show a dialog that leaves the page.
 */
package com.evtanix.android.component;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.service.UserBehaviorAnalysis;
import com.evtanix.android.ui.Component;
import com.evtanix.app.FunctionManager;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.SMSNumSetting;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.news.StuffBaseNewsStruct;
import com.evtanix.middleware.data.news.StuffLevelOneNewsStruct;
import com.evtanix.plat.android.LoginAndRegisterActivity;
import com.evtanix.plat.android.R;
import com.evtanix.util.business.InformationUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * 忘记密码中的发送短信界面
 */
public class ForgetPasswordSms extends RelativeLayout
		implements Component, View.OnClickListener, InformationUtils.InformationListener {

	/**
	 * Carrier rows in position order; each maps to the phoneNums entry at the same index (0, 1,
	 * 2), so reordering them changes which number a tap texts.
	 */
	private RelativeLayout yidong, liantong, dianxin;
	private Button btnBack, btnClose;
	// 存放手机号码
	private Vector<String> phoneNums;
	/**
	 * Taken from the context in init, so the hosting context must be a LoginAndRegisterActivity or
	 * the cast throws ClassCastException.
	 */
	private LoginAndRegisterActivity activity;
	public final static String FRAMEID = "smsforgetpassword";
	/**
	 * Label and number views are looked up only when double_authentication is 10000 and stay null
	 * otherwise; initUIFormServerData reads them and is reached only on that path.
	 */
	private TextView ydText, ltText, dxText;
	private TextView ydBtn, ltBtn, dxBtn;
	/**
	 * Created and registered in init only when double_authentication is 10000; onRemove
	 * unregisters and drops it.
	 */
	private InformationUtils infoUtil;
	/**
	 * Stays null until handleStruct parses a server reply; refillPhoneNums and
	 * initUIFormServerData use its presence to prefer server numbers over resources.
	 */
	SMSNumSetting smsSetting = null;
	/**
	 * Decoded only in the two-argument constructor, the one layout inflation uses, so the other
	 * constructors leave it null; onRemove recycles it.
	 */
	private Bitmap qsLogo = null;// logo

	public ForgetPasswordSms(Context context) {
		super(context);
	}

	public ForgetPasswordSms(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (qsLogo == null) {
			qsLogo = BitmapFactory.decodeResource(getContext().getResources(),
					R.drawable.qs_logo);
		}
	}

	public ForgetPasswordSms(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	@Override
	public void onActivity() {

	}

	@Override
	public void onPageFinishInflate() {

	}

	@Override
	public void onForeground() {
		// phoneNums is null until init runs. Refilling only an empty list, which is what
		// onBackground leaves, avoids appending a second copy of the numbers.
		if (phoneNums != null && phoneNums.isEmpty()) {
			refillPhoneNums();
		}
	}

	/**
	 * Rebuilds phoneNums by the same source rules as init; the resource branches leave the row
	 * views as they are. With double_authentication 10000, a nonzero qs_name and no server reply
	 * yet, the list stays empty, so carrier taps do nothing until handleStruct supplies numbers.
	 */
	private void refillPhoneNums() {
		FunctionManager fm = MiddlewareProxy.getFunctionManager();
		int authType = fm.getProperty("double_authentication", 0);
		if (authType == 0) {
			phoneNums.add(getContext().getResources().getString(R.string.mobile_num));
			phoneNums.add(getContext().getResources().getString(R.string.unicom_num));
			phoneNums.add(getContext().getResources().getString(R.string.tele_num));
		} else if (authType == 10000) {
			// A stored server reply wins; initUIFormServerData clears the list, reloads it and
			// re-applies the row texts.
			if (smsSetting != null) {
				initUIFormServerData();
			} else if (fm.getProperty("qs_name", 0) == 0) {
				String[] tempPhoneNums = getContext().getResources().getStringArray(
						R.array.register_phone_nums);
				for (String str : tempPhoneNums) {
					phoneNums.add(str);
				}
			}
		}
	}

	@Override
	public void onBackground() {
		if (phoneNums != null) {
			phoneNums.clear();
		}
	}

	@Override
	public void onRemove() {
		if (qsLogo != null) {
			qsLogo.recycle();
			qsLogo = null;
		}
		if (infoUtil != null) {
			infoUtil.removeInformationListener(this);
			infoUtil = null;
		}
	}

	@Override
	public void parseRuntimeParam(EQParam param) {

	}

	@Override
	public void lock() {

	}

	@Override
	public void unlock() {

	}

	@Override
	public int OnNotifyProcess(String content) {
		return 0;
	}

	@Override
	public void onClick(View v) {
		UserBehaviorAnalysis userBehavior = MiddlewareProxy.getUserBehaviorInstance();
		String actime = null;
		// The size checks keep a tap from indexing past the list, for example when it is empty
		// after onBackground or holds a single united number; actime then stays null, so no
		// behavior is recorded.
		if (v == yidong && phoneNums.size() >= 1) {
			sendSMS2(phoneNums.get(0));
			actime = "smsforgetpassword.yidong";
		} else if (v == liantong && phoneNums.size() >= 2) {
			sendSMS2(phoneNums.get(1));
			actime = "smsforgetpassword.liantong";
		} else if (v == dianxin && phoneNums.size() >= 3) {
			sendSMS2(phoneNums.get(2));
			actime = "smsforgetpassword.dianxin";
		} else if (v == btnBack) {
			activity.goBack();
			actime = "smsforgetpassword.back";
		} else if (v == btnClose) {
			int authType = MiddlewareProxy.getFunctionManager()
					.getProperty("double_authentication", 0);
			// Values of double_authentication other than 0 and 10000 give the close tap no
			// navigation, though it is still recorded.
			if (authType == 0) {
				activity.exitLogin();
			} else if (authType == 10000) {
				activity.showLayout(R.layout.page_exit_app_qs, 2);
			}
			actime = "smsforgetpassword.close";
		}

		if (userBehavior != null && actime != null) {
			userBehavior.saveBehavior(actime, 1,
					UserBehaviorAnalysis.getActimeTime());
		}
	}

	/**
	 * Builds an ACTION_SENDTO intent with an "sms:" URI, for example num "12345" gives
	 * "sms:12345". The body text depends on double_authentication, and any other value sends no
	 * body.
	 */
	private void sendSMS2(String num) {
		Intent intent = new Intent(Intent.ACTION_SENDTO,
				Uri.parse("sms:" + num));
		int authType = MiddlewareProxy.getFunctionManager()
				.getProperty("double_authentication", 0);
		if (authType == 0) {
			intent.putExtra("sms_body",
					getContext().getResources().getString(R.string.prefix_pwd));
		} else if (authType == 10000) {
			intent.putExtra("sms_body", getContext().getResources()
					.getString(R.string.prefix_pwd_qs));
		}

		// Starting only when some activity resolves the intent avoids ActivityNotFoundException on
		// devices without an SMS app; the context is cast to Activity to call
		// startActivityForResult with request code 0.
		if (intent.resolveActivity(getContext().getPackageManager()) != null) {
			((Activity) getContext()).startActivityForResult(intent, 0);
		}
	}

	/**
	 * Asks the server for carrier numbers for a nonzero qs_name, for example 7 appends
	 * "?qs_name=7" to the configured URL. The reply comes back through handleStruct and status
	 * changes through changeInfoStatus.
	 */
	private void getQSInfoFromServer(int qsName) {
		if (qsName != 0) {

			String qsSmsUrl = getContext().getResources().getString(
					R.string.xingye_sms_url) + "?qs_name=" + qsName;
			infoUtil.requestByPolicy(qsSmsUrl,
					null,
					getContext().getResources().getString(
							R.string.qs_get_sms_registe_tip));
		}
	}

	@Override
	public void handleStruct(StuffBaseNewsStruct struct) {
		// Other struct types are ignored and leave smsSetting unchanged.
		if (struct instanceof StuffLevelOneNewsStruct) {

			smsSetting = new SMSNumSetting();

			StuffLevelOneNewsStruct stuffOneStruct = (StuffLevelOneNewsStruct) struct;
			// getData returns an array per key and only its first element is used. isUnited
			// becomes true only for the exact string "true", so a missing key or any other value
			// means separate numbers.
			String united = stuffOneStruct.getData("isUnited") != null
					? stuffOneStruct.getData("isUnited")[0] : null;
			if ("true".equals(united)) {
				smsSetting.isUnited = true;
			} else {
				smsSetting.isUnited = false;
			}

			// A key absent from the reply leaves the matching SMSNumSetting field untouched.
			if (stuffOneStruct.getData("mobile_num") != null) {
				String mobileNum = stuffOneStruct.getData("mobile_num")[0];
				smsSetting.mobile_num = mobileNum;
			}

			if (stuffOneStruct.getData("unicom_num") != null) {
				String unicomNum = stuffOneStruct.getData("unicom_num")[0];
				smsSetting.unicom_num = unicomNum;
			}

			if (stuffOneStruct.getData("tele_num") != null) {
				String teleNum = stuffOneStruct.getData("tele_num")[0];
				smsSetting.tele_num = teleNum;
			}

			// post runs initUIFormServerData on the UI thread, whatever thread delivered the
			// reply.
			post(new Runnable() {
				@Override
				public void run() {
					initUIFormServerData();
				}
			});

		}

	}

	@Override
	public void changeInfoStatus(int status) {
		statusChanged(status);
	}

	protected void statusChanged(int status) {

		// Codes 4 and 5 show the same notice and every other code is ignored.
		switch (status) {
		case 4: {
			String tip = getContext().getResources().getString(
					R.string.qs_get_sms_register_err_info);
			showErrorDialog(
					getContext().getResources().getString(R.string.notice), tip);
		}
			break;
		case 5: {
			String tip = getContext().getResources().getString(
					R.string.qs_get_sms_register_err_info);
			showErrorDialog(
					getContext().getResources().getString(R.string.notice), tip);
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Both the OK button and cancelling the dialog call goBack, so any way of dismissing the error
	 * leaves this page; posting lets it be called from any thread.
	 */
	private void showErrorDialog(final CharSequence title, final CharSequence content) {
		post(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder errorDialog = new AlertDialog.Builder(
						getContext());
				errorDialog.setTitle(title);
				errorDialog.setMessage(content);
				errorDialog.setPositiveButton(
						getContext().getResources().getString(R.string.button_ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								activity.goBack();
							}
						});
				errorDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						activity.goBack();
					}
				});
				errorDialog.create().show();
			}
		});
	}

	/**
	 * Bundles one carrier row with its label and number views, so loops can hide or fill rows by
	 * the same index used in phoneNums.
	 */
	private class BtnPhone {
		public RelativeLayout relativeview;
		public TextView textView;
		public TextView btnNum;

		public BtnPhone(RelativeLayout relativeview, TextView textView,
				TextView btnNum) {
			super();
			this.relativeview = relativeview;
			this.textView = textView;
			this.btnNum = btnNum;
		}
	}

	/**
	 * Rebuilds phoneNums and the row views from the server setting. Clearing first keeps entries
	 * from piling up over repeated calls.
	 */
	private void initUIFormServerData() {
		FunctionManager fm = MiddlewareProxy.getFunctionManager();
		int qsName = fm.getProperty("qs_name", 0);
		List<String> phoneList = getBtnPhoneList(qsName);

		phoneNums.clear();

		if (smsSetting != null) {
			// United mode shows only the first row, with a shared title and the logo. phoneNums
			// then holds just that one number, so the size checks in onClick block the other rows.
			if (smsSetting.isUnited) {// 是否统一号码
				ydText.setText(getContext().getResources().getString(
						R.string.sms_register_title));
				ydBtn.setText(smsSetting.mobile_num);
				liantong.setVisibility(View.GONE);
				ltText.setVisibility(View.GONE);
				dianxin.setVisibility(View.GONE);
				dxText.setVisibility(View.GONE);
				ImageView img1 = (ImageView) findViewById(R.id.img1);
				img1.setImageBitmap(qsLogo);
				phoneNums.add(smsSetting.mobile_num);
			} else {
				BtnPhone btnPhone[] = new BtnPhone[] {
						new BtnPhone(yidong, ydText, ydBtn),
						new BtnPhone(liantong, ltText, ltBtn),
						new BtnPhone(dianxin, dxText, dxBtn), };

				for (int i = 0; i < phoneList.size(); i++) {
					phoneNums.add(phoneList.get(i));

					// A "#" entry is still added to phoneNums so later positions stay aligned with
					// their rows; only the row and its label are hidden.
					if ("#".equals(phoneList.get(i))) {
						btnPhone[i].relativeview.setVisibility(View.GONE);
						btnPhone[i].textView.setVisibility(View.GONE);
					} else {
						btnPhone[i].btnNum.setText(phoneList.get(i));
					}
				}
			}
		}
	}

	/**
	 * With a server setting and a nonzero qs_name it returns exactly three entries in mobile,
	 * unicom, tele order, replacing a blank value with "#". For example, a tele_num of "  " trims
	 * to empty and becomes "#". Otherwise it returns the resource array entries in order.
	 */
	private List<String> getBtnPhoneList(int qsName) {
		List<String> list = new ArrayList<String>();
		if (smsSetting != null && qsName != 0) {
			if (!"".equals(smsSetting.mobile_num.trim())) {
				list.add(smsSetting.mobile_num);
			} else {
				list.add("#");
			}

			if (!"".equals(smsSetting.unicom_num.trim())) {
				list.add(smsSetting.unicom_num);
			} else {
				list.add("#");
			}

			if (!"".equals(smsSetting.tele_num.trim())) {
				list.add(smsSetting.tele_num);
			} else {
				list.add("#");
			}
		} else {
			String[] tempPhoneNums = getContext().getResources().getStringArray(
					R.array.register_phone_nums);
			for (String str : tempPhoneNums) {
				list.add(str);
			}

		}
		return list;
	}

	/**
	 * Runs once from onFinishInflate. It creates phoneNums, binds the click listeners, then sets
	 * labels and numbers according to double_authentication and qs_name.
	 */
	private void init() {
		phoneNums = new Vector<String>();
		// 拿到主界面句柄
		activity = (LoginAndRegisterActivity) getContext();

		// 初始化按钮
		yidong = (RelativeLayout) findViewById(R.id.btn_mobile);
		yidong.setOnClickListener(this);

		liantong = (RelativeLayout) findViewById(R.id.btn_link);
		liantong.setOnClickListener(this);

		dianxin = (RelativeLayout) findViewById(R.id.btn_tele);
		dianxin.setOnClickListener(this);

		btnBack = (Button) findViewById(R.id.back);
		btnBack.setOnClickListener(this);

		btnClose = (Button) findViewById(R.id.close);
		btnClose.setOnClickListener(this);

		FunctionManager fm = MiddlewareProxy.getFunctionManager();
		int authType = fm.getProperty("double_authentication", 0);

		if (authType == 10000) {
			btnClose.setText(getContext().getResources().getString(
					R.string.btn_exit_str));
		}

		TextView forgetPwdNoticeView = (TextView) findViewById(R.id.sms_forgetpwd_notice);
		TextView modifyPwdNoticeView = (TextView) findViewById(R.id.modify_pwd_notice);
		if (authType == 10000) {
			forgetPwdNoticeView.setText(getContext().getResources().getString(
					R.string.sms_forgetpwd_notice_qs));
			modifyPwdNoticeView.setText(getContext().getResources().getString(
					R.string.modify_pwd_qs));
		}

		// Mode 0 uses the three fixed resource numbers and leaves the row views unchanged.
		if (authType == 0) {
			phoneNums.clear();
			phoneNums.add(getContext().getResources().getString(
					R.string.mobile_num));
			phoneNums.add(getContext().getResources().getString(
					R.string.unicom_num));
			phoneNums.add(getContext().getResources().getString(
					R.string.tele_num));
		} else if (authType == 10000) {
			ydText = (TextView) findViewById(R.id.yidong);
			ltText = (TextView) findViewById(R.id.liantong);
			dxText = (TextView) findViewById(R.id.dianxin);

			ydBtn = (TextView) findViewById(R.id.yidongNum);
			ltBtn = (TextView) findViewById(R.id.liantongNum);
			dxBtn = (TextView) findViewById(R.id.dianxinNum);

			ydBtn.setText("");
			ltBtn.setText("");
			dxBtn.setText("");

			// The listener is registered before getQSInfoFromServer sends its request, so the
			// reply has a handler to reach.
			infoUtil = new InformationUtils(getContext(), "SmsRegister");
			infoUtil.registerInformationListener(this);

			int qsName = MiddlewareProxy.getFunctionManager().getProperty(
					"qs_name", 0);
			if (qsName == 0) {
				BtnPhone btnPhone[] = new BtnPhone[] {
						new BtnPhone(yidong, ydText, ydBtn),
						new BtnPhone(liantong, ltText, ltBtn),
						new BtnPhone(dianxin, dxText, dxBtn), };

				String[] tempPhoneNums = getContext().getResources().getStringArray(
						R.array.register_phone_nums);
				phoneNums.clear();
				for (int i = 0; i < tempPhoneNums.length; ++i) {
					phoneNums.add(tempPhoneNums[i]);
					// A null or empty resource entry hides its row but is still added, keeping
					// positions aligned with the three rows. Here an empty string marks a missing
					// number, where the server path uses "#".
					if (tempPhoneNums[i] == null
							|| tempPhoneNums[i].length() == 0) {
						btnPhone[i].relativeview.setVisibility(View.GONE);
						btnPhone[i].textView.setVisibility(View.GONE);
					} else {
						btnPhone[i].btnNum.setText(tempPhoneNums[i]);
					}
				}
			} else {
				getQSInfoFromServer(qsName);
			}
		}
	}
}
