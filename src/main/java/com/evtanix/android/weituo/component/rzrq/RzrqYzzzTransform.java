/*
 * Shows a bank–securities transfer form whose fields, labels and actions follow control data from
 * the middleware. The page type read from the layout attributes picks the variant: type 1 adds a
 * lower query form with two password boxes and a query button, and type 2 shows a
 * transferable-funds label. request() asks for the page, and receive() hides the fields the reply
 * flags and fills in the bank name, currency, funds and password text. Text replies go through
 * MyHandler to dialogs whose buttons send follow-up requests. Views are found in onFinishInflate
 * and themed in onForeground, so inflation must come first.
 */
package com.evtanix.android.weituo.component.rzrq;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.theme.ThemeManager;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

public class RzrqYzzzTransform extends LinearLayout implements Component, NetWorkClinet, View.OnClickListener {

	// 银行币种
	private static final int BANK_CURRENCY_DATA_ID = 36650;
	//银行币种标志位 人民币0、港币1、美元2
	private static final String[] BZ_NAMES = { "人民币", "港币", "美元" };
	// 银行名
	private static final int BANK_PASSWORD_EDIT_DATA_ID = 36701;
	// 银行密码
	private static final int SALE_PASSWORD_EDIT_DATA_ID = 36702;

	/**
	 * In receive, its hidden flag hides the upper fund password box and divider, and the transfer
	 * request sends the fund password under it.
	 */
	private static final int BANK_PASSWORD_EDIT_1_DATA_ID = 36703;

	/**
	 * The transfer request sends the amount under this id, and its hidden flag hides the amount
	 * box. Its content may also fill the bank password box.
	 */
	private static final int ZI_JIN_PASSWORD_EDIT_DATA_ID = 36704;
	// 可用资金id
	private static final int TRANSFORM_MONEY_DATA_ID = 36705;
	// 查询银行密码
	private static final int QUERY_BANK_PASSWORD_EDIT_DATA_ID = 36706;

	/**
	 * Only type 1 reads it; it belongs to the query form's fund password box.
	 */
	private static final int ZI_JIN_PASSWORD_DATA_ID = 36707;

	/**
	 * Control ids that receive walks, in this order, for a type 1 page.
	 */
	private static final int[] CTRL_DATA_IDS_1 = { 
			BANK_PASSWORD_EDIT_DATA_ID, 
			SALE_PASSWORD_EDIT_DATA_ID,
			BANK_PASSWORD_EDIT_1_DATA_ID,
			ZI_JIN_PASSWORD_EDIT_DATA_ID, 
			QUERY_BANK_PASSWORD_EDIT_DATA_ID, 
			ZI_JIN_PASSWORD_DATA_ID,
			BANK_CURRENCY_DATA_ID };

	/**
	 * Control ids for a type 2 page: these include the transferable-funds id and leave out the two
	 * query-form ids.
	 */
	private static final int[] CTRL_DATA_IDS_2 = { 
			BANK_PASSWORD_EDIT_DATA_ID,
			SALE_PASSWORD_EDIT_DATA_ID,
			BANK_PASSWORD_EDIT_1_DATA_ID,
			ZI_JIN_PASSWORD_EDIT_DATA_ID,
			TRANSFORM_MONEY_DATA_ID,
			BANK_CURRENCY_DATA_ID};

	private static final int HANDLER_CTRL_UPDATE = 1;
	// 提示框
	private static final int HANDLER_SHOW_ALERTDIALOG = 3;
	/**
	 * The two clear messages empty the upper transfer boxes or the lower query boxes after a
	 * request has been sent.
	 */
	private static final int HANDLER_CLEAR_UP_DATA = 4;
	private static final int HANDLER_CLEAR_DOWN_DATA = 5;

	/**
	 * Frame number passed with every middleware request this component sends.
	 */
	private static final int FRAME_ID = 2606;

	/**
	 * Id that QueueManagement gives this component. It goes with every request so that replies can
	 * reach it, and it stays 0 if the queue is full.
	 */
	private int mInstanceId;

	/**
	 * Set in init() to CTRL_DATA_IDS_1 or CTRL_DATA_IDS_2 to match pageType. For any other page
	 * type it stays null.
	 */
	private int[] defaultDataIds;

	/**
	 * 银行名
	 */
	private TextView bankNameTV;
	/**
	 * 银行转证 密码
	 */
	private EditText bankPassOrTradePassET;
	/**
	 * 查询银行 密码
	 */
	private EditText bankCodeET_1;
	/**
	 * 转账金额
	 */
	private EditText transformMoneyET;
	/**
	 * 资金密码
	 */
	private EditText fundPasswordET;
	/**
	 * 查询资金 密码
	 */
	private EditText fundPasswordET1;
	/**
	 * 查询转账按钮
	 */
	private Button buttonQuery;
	/**
	 * 转账按钮
	 */
	private Button buttonTransfer;
	/**
	 * 银行布局
	 */
	private RelativeLayout bankLayout;

	private TextView bank_currency;

	/**
	 * 可用资金 银行转证 证券转银行
	 */
	private TextView availableMoneyTV;

	private MyHandler handler;

	private LinearLayout rect1;

	private LinearLayout rect2;

	/**
	 * Read from the layout attribute: 1 is the page with the query form, 2 is the page with
	 * transferable funds, and it is 1 when the attribute is absent.
	 */
	private int pageType;

	private TextView split0;

	private TextView split1;

	private TextView split2;

	private TextView split3;
	/**
	 * 下面布局状态隐藏
	 */
	private Boolean downLayoutPassHide=false, downLayoutZIJINHide=false;

	/**
	 * This constructor reads no attributes, so pageType stays 0 and defaultDataIds is never
	 * chosen.
	 */
	public RzrqYzzzTransform(Context context) {
		super(context);
	}

	public RzrqYzzzTransform(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public void init(Context context, AttributeSet attrs) {
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RzrqTransaction);
		// Attribute index 0 of the RzrqTransaction styleable holds the page type, which defaults
		// to 1.
		pageType = array.getInt(0, 1);
		array.recycle();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		this.init();
	}

	private void init() {
		try {
			// Registers this view with the queue so that middleware replies for mInstanceId reach
			// receive.
			mInstanceId = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		// A Handler built with no arguments uses the looper of the thread running onFinishInflate.
		// Its messages, such as dialogs and field clearing, run on that thread.
		handler = new MyHandler();
		bankNameTV = (TextView) findViewById(R.id.bank_row);

		bankPassOrTradePassET = (EditText) findViewById(R.id.bank_password);

		transformMoneyET = (EditText) findViewById(R.id.transfer_money);

		fundPasswordET = (EditText) findViewById(R.id.fund_password);

		buttonTransfer = (Button) findViewById(R.id.button_transfer);
		buttonTransfer.setOnClickListener(this);

		bankLayout = (RelativeLayout) findViewById(R.id.bank_layout);

		bank_currency = (TextView) findViewById(R.id.bank_currency);
		split0 = (TextView) findViewById(R.id.splt0);

		// The currency row and its divider stay visible only when the property is exactly 10000;
		// the default of 0 hides them.
		if (MiddlewareProxy.getFunctionManager().getProperty("rzrq_yzzz_bank_currency_need", 0) != 10000) {
			bank_currency.setVisibility(View.GONE);
			split0.setVisibility(View.GONE);
		}
		split1 = (TextView) findViewById(R.id.splt1);
		split2 = (TextView) findViewById(R.id.splt2);
		// Views for the query form are looked up only on a type 1 page. On a type 2 page
		// buttonQuery stays null, so clicks never match it.
		if (pageType == 1) {
			defaultDataIds = CTRL_DATA_IDS_1;

			rect1 = (LinearLayout) findViewById(R.id.rect);
			rect2 = (LinearLayout) findViewById(R.id.rect2);

			bankCodeET_1 = (EditText) findViewById(R.id.bank_password1);
			fundPasswordET1 = (EditText) findViewById(R.id.fund_password1);
			buttonQuery = (Button) findViewById(R.id.button_query);

			buttonQuery.setOnClickListener(this);
			split3 = (TextView) findViewById(R.id.splt3);

		} else if (pageType == 2) {
			rect1 = (LinearLayout) findViewById(R.id.rect);
			defaultDataIds = CTRL_DATA_IDS_2;
			availableMoneyTV = (TextView) findViewById(R.id.available_money_value);
		}
	}

	/**
	 * Applies theme colours and drawables. The branch must match the one taken in init(), because
	 * the type 1 views are found only for page type 1 and availableMoneyTV only for page type 2.
	 */
	private void initTheme() {

		setBackgroundColor(ThemeManager.getColor(getContext(), R.color.global_bg));
		if (pageType == 1) {
			TextView textView = (TextView) findViewById(R.id.textview_temp);
			textView.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.dragable_list_title_bg));
			textView.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
			textView.setPadding((int) getResources().getDimension(R.dimen.weituo_transaction_input_margin_left), 0, 0, 0);

			buttonQuery.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
			buttonQuery.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_blue_button));

			bankCodeET_1.setHintTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
			bankCodeET_1.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
			fundPasswordET1.setHintTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
			fundPasswordET1.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
			rect1.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_round_rectangle_normal));
			rect2.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_round_rectangle_normal));
			split3.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
		} else {
			availableMoneyTV.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
			rect1.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_round_rectangle_normal));
		}

		bankLayout.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.jiaoyi_login_round_rectangle_normal));

		buttonTransfer.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));
		buttonTransfer.setBackgroundResource(ThemeManager.getDrawableRes(getContext(), R.drawable.weituo_blue_button));

		fundPasswordET.setHintTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
		fundPasswordET.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));

		transformMoneyET.setHintTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
		transformMoneyET.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));

		bankPassOrTradePassET.setHintTextColor(ThemeManager.getColor(getContext(), R.color.text_light_color));
		bankPassOrTradePassET.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));

		bankNameTV.setTextColor(ThemeManager.getColor(getContext(), R.color.text_dark_color));

		split0.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
		split1.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));
		split2.setBackgroundColor(ThemeManager.getColor(getContext(), R.color.list_divide_color));

	}

	@Override
	public void onClick(View v) {
		// Each check below applies only while its box is shown, so fields hidden by the reply are
		// not required. For example, "0.00" parses to 0 and is rejected, and "1a" throws and gets
		// the input-error message.
		if (v == buttonTransfer) {// 转账

			String transMoney = transformMoneyET.getText().toString();
			if (transformMoneyET.getVisibility() != View.GONE && ("".equals(transMoney) || transMoney == null)) {
				showMsgDialog(0, "请输入转账金额");
				return;
			}
			try {
				if (transformMoneyET.getVisibility() != View.GONE && Double.parseDouble(transMoney) == 0) {
					showMsgDialog(0, "转账金额不能为0");
					return;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
				showMsgDialog(0, "转账金额输入有误");
				return;
			}
			String passWord = fundPasswordET.getText().toString();
			if (fundPasswordET.getVisibility() == View.VISIBLE && (passWord == null || "".equals(passWord))) {
				showMsgDialog(0, getResources().getString(R.string.wt_zijin_password));
				return;
			}
			// 检查密码是否为空
			String bankPassword = bankPassOrTradePassET.getText().toString();
			String jyPassword = fundPasswordET.getText().toString();
			if ((bankPassOrTradePassET.getVisibility() != View.GONE) && ("".equals(bankPassword) || bankPassword == null)) {
				showMsgDialog(0, "请输入银行密码");
				return;
			}
			if (fundPasswordET.getVisibility() != View.GONE && ("".equals(jyPassword) || jyPassword == null)) {
				showMsgDialog(0, "请输入资金密码");
				return;
			}

			// Builds the request body as key=value lines: the request control number, the count,
			// then an id/value pair for each field. With a bank password, fund password and amount
			// of 100 it sends three pairs under 36702, 36703 and 36704.
			String val = transformMoneyET.getText().toString();
			StringBuffer str = new StringBuffer();
			str.append("reqctrl=5113").append("\n");
			str.append("ctrlcount=3").append("\n");
			str.append("ctrlid_0=").append(SALE_PASSWORD_EDIT_DATA_ID).append("\n");
			str.append("ctrlvalue_0=").append(bankPassword).append("\n");
			str.append("ctrlid_1=").append(BANK_PASSWORD_EDIT_1_DATA_ID).append("\n");
			str.append("ctrlvalue_1=").append(jyPassword).append("\n");
			str.append("ctrlid_2=").append(ZI_JIN_PASSWORD_EDIT_DATA_ID).append("\n");
			str.append("ctrlvalue_2=").append(val);
			// The transfer goes to page 1996 on type 1 and page 1998 on type 2, the same pages
			// that request() loads.
			if (pageType == 1) {
				MiddlewareProxy.request(FRAME_ID, 1996, mInstanceId, str.toString());
			} else if (pageType == 2) {
				MiddlewareProxy.request(FRAME_ID, 1998, mInstanceId, str.toString());
			}
			// Clearing is queued on the handler, so the boxes are emptied only after the request
			// string has been built from them.
			handler.sendEmptyMessage(HANDLER_CLEAR_UP_DATA);
		} else if (v == buttonQuery) {// 查询转账
			// The query form checks its two boxes the same way as the transfer form, sends them
			// under 36706 and 36707 with request control 5114, and then clears only the lower
			// boxes.
			String bankPassword = bankCodeET_1.getText().toString();
			String jyPassword = fundPasswordET1.getText().toString();

			if ((bankCodeET_1.getVisibility() != View.GONE) && (bankPassword == null || "".equals(bankPassword))) {
				showMsgDialog(0, "请输入银行密码");
				return;
			} else if (fundPasswordET1.getVisibility() != View.GONE && (jyPassword == null || "".equals(jyPassword))) {
				showMsgDialog(0, "请输入资金密码");
				return;
			}

			StringBuffer str = new StringBuffer();
			str.append("reqctrl=5114").append("\n");
			str.append("ctrlcount=2").append("\n");
			str.append("ctrlid_0=").append(QUERY_BANK_PASSWORD_EDIT_DATA_ID).append("\n");
			str.append("ctrlvalue_0=").append(bankPassword).append("\n");
			str.append("ctrlid_1=").append(ZI_JIN_PASSWORD_DATA_ID).append("\n");
			str.append("ctrlvalue_1=").append(jyPassword);
			MiddlewareProxy.request(FRAME_ID, 1996, mInstanceId, str.toString());
			handler.sendEmptyMessage(HANDLER_CLEAR_DOWN_DATA);
		}

	}

	@Override
	public void request() {
		// The first page request has an empty body, and the reply comes back through receive.
		if (pageType == 1) {
			MiddlewareProxy.request(FRAME_ID, 1996, mInstanceId, "");
		} else if (pageType == 2) {
			MiddlewareProxy.request(FRAME_ID, 1998, mInstanceId, "");
		}
	}

	/**
	 * 在UI线程中设置控件的可见状态
	 */
	private void setViewVisiavle(final View view, final int visityStatus) {
		// post queues the change on this view's UI thread, so receive can call it from the thread
		// that delivers replies.
		post(new Runnable() {
			@Override
			public void run() {
				view.setVisibility(visityStatus);
			}
		});
	}

	/**
	 * Receives the ctrl struct sent by the HANDLER_CTRL_UPDATE message, and does nothing for null.
	 */
	private void setCtrlStruct(StuffCtrlStruct ctrlStruct) {
		if (ctrlStruct == null) {
			return;
		}
		String text = "";
		// 设置银行名
		text = ctrlStruct.getCtrlContent(BANK_PASSWORD_EDIT_DATA_ID);
		if (text != null) {
			String s[] = text.split("\n");
			if (s.length > 1) {
				String bankName = s[1];
			}
		}

		// 设置银行代码
		text = ctrlStruct.getCtrlContent(SALE_PASSWORD_EDIT_DATA_ID);
		if (text != null) {
			String s[] = text.split("\n");
			if (s.length > 1 && !"".equals(s[1]) && s[1] == null) {
				String bankCode = s[1];
				if (bankPassOrTradePassET != null) {
					bankPassOrTradePassET.setText(bankCode);
				}

			}
		}
	}

	@Override
	public void parseRuntimeParam(EQParam param) {

	}

	@Override
	public void onActivity() {

	}

	@Override
	public void onRemove() {

	}

	@Override
	public void onBackground() {
		// Hides the keyboard and resets both lower-form hide flags, so the next reply starts
		// counting hidden query fields from zero.
		closeInputChanged();
		downLayoutZIJINHide=downLayoutPassHide=false;
	}

	/**
	 * 关闭输入法键盘事件
	 */
	public void closeInputChanged() {
		// The activity comes from the app frame rather than from this view's context, and the
		// keyboard is hidden only when some view in it has focus.
		Activity activity = AppEntryHolder.getEQAppFrame().getUIManager().getActivity();
		InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (im != null && activity != null) {
			View view = activity.getCurrentFocus();
			if (view != null) {
				im.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}

	}

	/**
	 * Shows a one-button notice with the given text, using an empty string for null. Its OK button
	 * only dismisses the dialog.
	 */
	public void showMsgDialog(int errorCode, String msg) {
		String title = getResources().getString(R.string.revise_notice);
		String buttonText = getResources().getString(R.string.button_ok);
		if (msg == null) {
			msg = "";
		}
		final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), title, msg.toString(), buttonText);
		Button okButton = (Button) dialog.findViewById(R.id.ok_btn);
		okButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {

	}

	@Override
	public void onPageFinishInflate() {

	}

	@Override
	public int OnNotifyProcess(String str) {
		return 0;
	}

	@Override
	public void onForeground() {
		// Theming runs each time the page comes to the foreground, after onFinishInflate has found
		// the views.
		initTheme();
	}

	@Override
	public void receive(StuffBaseStruct stuff) {
		if (stuff instanceof StuffCtrlStruct) {
			StuffCtrlStruct ctrlStruct = (StuffCtrlStruct) stuff;
			int length = defaultDataIds.length;
			for (int i = 0; i < length; i++) {
				// Bit 0x8000000 of the control type marks the field as hidden. For example,
				// 0x8000001 & 0x8000000 equals 0x8000000, so the field is hidden and its content
				// is skipped.
				int ctrlType = (ctrlStruct.getCtrlType(defaultDataIds[i]) & 0x8000000);
				boolean isVisibility = (ctrlType == 0x8000000);
				if (isVisibility) {
					switch (defaultDataIds[i]) {
					case BANK_PASSWORD_EDIT_DATA_ID:// 隐藏银行名
						setViewVisiavle(bankNameTV, View.GONE);
						break;
					case SALE_PASSWORD_EDIT_DATA_ID:// 隐藏银行密码
						setViewVisiavle(split1, View.GONE);
						setViewVisiavle(bankPassOrTradePassET, View.GONE);
						break;
					case BANK_PASSWORD_EDIT_1_DATA_ID:// 隐藏资金密码
						setViewVisiavle(split2, View.GONE);
						setViewVisiavle(fundPasswordET, View.GONE);
						break;
					case ZI_JIN_PASSWORD_EDIT_DATA_ID:// 隐藏转账金额
						setViewVisiavle(transformMoneyET, View.GONE);
						// A hidden amount box also drops one divider: split2 if it is still
						// visible, otherwise split1. These checks read the current visibility,
						// which does not yet include hides this loop has only posted.
						if (split2.getVisibility() != View.GONE) {
							setViewVisiavle(split2, View.GONE);
						} else if (split1.getVisibility() != View.GONE) {
							setViewVisiavle(split1, View.GONE);
						}
						break;
					case QUERY_BANK_PASSWORD_EDIT_DATA_ID://隐藏银行确认密码
						setViewVisiavle(bankCodeET_1, View.GONE);
						setViewVisiavle(split3,View.GONE);
						// rect2 is hidden only after both query fields have been flagged, in
						// either order. The flags stay set until onBackground clears them.
						downLayoutPassHide=true;
						if(downLayoutZIJINHide)
						post(new Runnable() {
							@Override
							public void run() {
								rect2.setVisibility(View.GONE);  
							} 
						});
						break;
					case ZI_JIN_PASSWORD_DATA_ID:// 隐藏资金确认密码
						setViewVisiavle(fundPasswordET1, View.GONE);
						setViewVisiavle(split3,View.GONE);
						downLayoutZIJINHide=true;
						if(downLayoutPassHide)
						post(new Runnable() {
							@Override
							public void run() {
								rect2.setVisibility(View.GONE);
							} 
						});
						break;
					case TRANSFORM_MONEY_DATA_ID:// 隐藏可用资金
						setViewVisiavle(availableMoneyTV, View.GONE);
						break;
					default:
						break;
					}
					continue;
				}
				// Content is split on line breaks and only the second line is shown. For example,
				// "label\n1000" shows "1000", while a single line, an empty second line or the
				// text "null" leaves the view as it was.
				String displayDataSource = ctrlStruct.getCtrlContent(defaultDataIds[i]);
				if (displayDataSource == null) {
					continue;
				}
				String[] ss = displayDataSource.split("\n");
				int id = -1;
				final String showText;
				if (ss.length > 1) {
					showText = ss[1];
				} else {
					continue;
				}
				if (showText == null || "".equals(showText) || "null".equals(showText)) {
					continue;
				}
				switch (defaultDataIds[i]) {
				case BANK_PASSWORD_EDIT_DATA_ID:// 设置银行名
					if (!"".equals(showText) && showText != null) {
						post(new Runnable() {
							@Override
							public void run() {
								bankNameTV.setText("转账银行:" + showText);
							}
						});
					}

					break;
				case ZI_JIN_PASSWORD_EDIT_DATA_ID:// 取第二行内容填入银行密码框
					if ((showText != null && !"".equals(showText))) {
						try {
							// Takes the text between the first and second line breaks of showText
							// for the bank password box. Any failure of substring is swallowed by
							// the empty catch below.
							int start = showText.indexOf('\n');
							int end = showText.indexOf('\n', start + 1);
							final String passwordText = showText.substring(start + 1, end);
							if (passwordText != null && !"null".equals(passwordText)) {
								post(new Runnable() {
									@Override
									public void run() {
										bankPassOrTradePassET.setText(passwordText);
									}
								});
							}
						} catch (Exception e) {

						}

					}
					break;
				case TRANSFORM_MONEY_DATA_ID:// 更新可用余额
					if (!"".equals(showText) && showText != null) {
						post(new Runnable() {
							@Override
							public void run() {
								// A value of zero or more shows the label with its amount, and a
								// negative value hides the label.
								if (Double.valueOf(showText) >= 0.0f) {
									availableMoneyTV.setVisibility(View.VISIBLE);
									availableMoneyTV.setText("可转资金：" + showText);
								} else {
									availableMoneyTV.setVisibility(View.GONE);
								}

							}
						});

					}
					break;
				case BANK_CURRENCY_DATA_ID:// 设置币种
					if ((showText != null && !"".equals(showText))) {
						try {
						// The parsed number indexes BZ_NAMES, so "1" shows the second currency
						// name. A parse failure is caught here and leaves the label unchanged.
						id = Integer.parseInt(showText);
						if (showText != null && !"null".equals(showText)) {
							final int bzid=id;
							post(new Runnable() {
								@Override
								public void run() {
									bank_currency.setText("币种:" + BZ_NAMES[bzid]);
								}
							});
						}
						} catch (Exception e) {

						}

					}
					break;
				default:
					break;
				}
			}
		} else if (stuff instanceof StuffTextStruct) {
			StuffTextStruct textstuff = (StuffTextStruct) stuff;
			// The text reply is passed to the handler, so the dialog is built on the handler's
			// thread and not on the thread that delivered it.
			Message msg = new Message();
			textstuff.getId();
			msg.what = HANDLER_SHOW_ALERTDIALOG;
			msg.obj = textstuff;
			handler.sendMessage(msg);
		}
	}

	/**
	 * 显示转账结果
	 * 
	 * @param textStruct
	 */
	private void showAlertDialog(final StuffTextStruct textStruct) {
		if (textStruct == null) {
			return;
		}
		String caption = textStruct.getCaption();
		final String content = textStruct.getContent();
		// Shows nothing when the reply has neither a caption nor content.
		if (caption == null && content == null) {
			return;
		}

		final int textId = textStruct.getId();
		// Replies 3014 and 3015 ask for confirmation. OK sends page 1997 for 3014 or page 1999 for
		// 3015 with an empty body, and cancel only closes the dialog.
		if (textId == 3014 || textId == 3015) {
			String cancel = getResources().getString(R.string.button_cancel);
			String ok = getResources().getString(R.string.button_ok);
			final String title = getResources().getString(R.string.revise_notice);
			final Dialog dialog = DialogFactory.getTwoBtnDialog(getContext(), title, content, cancel, ok);
			Button okButton = (Button) dialog.findViewById(R.id.ok_btn);
			okButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (textId == 3014) {// 确定转账
						MiddlewareProxy.request(FRAME_ID, 1997, mInstanceId, "");
					} else if (textId == 3015) {// 确定转账
						MiddlewareProxy.request(FRAME_ID, 1999, mInstanceId, "");
					}
					dialog.dismiss();

				}
			});
			Button cancelButton = (Button) dialog.findViewById(R.id.cancel_btn);
			cancelButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dialog.dismiss();

				}
			});
			dialog.show();
		} else {
			// Any other reply gets a one-button dialog. On a type 2 page, reply 3012 also reloads
			// page 1998 when OK is pressed, which refreshes the shown values.
			final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(), caption == null ? "" : caption.toString(), content != null ? content.toString() : "", "确定");
			Button button = (Button) dialog.findViewById(R.id.ok_btn);
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (dialog != null) {
						if (pageType == 2 && textId == 3012) {
							MiddlewareProxy.request(FRAME_ID, 1998, mInstanceId, "");
						}
						dialog.dismiss();
					}
				}
			});
			dialog.show();
		}

	}

	/**
	 * Runs on the looper it was created with. It dispatches update, dialog and clear messages by
	 * what, and ignores unknown codes.
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			switch (what) {
			case HANDLER_CTRL_UPDATE:
				setCtrlStruct((StuffCtrlStruct) msg.obj);
				break;
			case HANDLER_SHOW_ALERTDIALOG:
				showAlertDialog((StuffTextStruct) msg.obj);
				break;
			case HANDLER_CLEAR_UP_DATA:
				bankPassOrTradePassET.setText("");
				fundPasswordET.setText("");
				transformMoneyET.setText("");
				break;
			case HANDLER_CLEAR_DOWN_DATA:
				bankCodeET_1.setText("");
				fundPasswordET1.setText("");
				break;
			default:
				break;
			}
		}
	}

	/**
	 * These static accessors give the separate runnables, dialog listeners and keyboard listener
	 * access to private state.
	 */
	public static int getInstanceId(RzrqYzzzTransform transform) {
		// Returns the same value as getPageInstanceId.
		return transform.mInstanceId;
	}

	public static int getPageInstanceId(RzrqYzzzTransform transform) {
		return transform.mInstanceId;
	}

	public static int getTransferMode(RzrqYzzzTransform transform) {
		return transform.pageType;
	}

	public static String[] getCurrencyNames() {
		return BZ_NAMES;
	}

	public static TextView getBankNameView(RzrqYzzzTransform transform) {
		return transform.bankNameTV;
	}

	public static TextView getCurrencyView(RzrqYzzzTransform transform) {
		return transform.bank_currency;
	}

	public static TextView getTransferableFundsView(RzrqYzzzTransform transform) {
		return transform.availableMoneyTV;
	}

	/** The bank password box, which the reply's password text fills. */
	public static EditText getMessageView(RzrqYzzzTransform transform) {
		// Returns the same box as getFirstEdit.
		return transform.bankPassOrTradePassET;
	}

	/** The lower query form, hidden once both of its fields are hidden. */
	public static LinearLayout getTipView(RzrqYzzzTransform transform) {
		// Null on a type 2 page, because init() looks up rect2 only for page type 1.
		return transform.rect2;
	}

	public static EditText getFirstEdit(RzrqYzzzTransform transform) {
		return transform.bankPassOrTradePassET;
	}

	public static EditText getSecondEdit(RzrqYzzzTransform transform) {
		return transform.transformMoneyET;
	}

	public static EditText getThirdEdit(RzrqYzzzTransform transform) {
		return transform.fundPasswordET;
	}

	public static EditText getFourthEdit(RzrqYzzzTransform transform) {
		// Null on a type 2 page, like getFifthEdit and getSecondEditLayout, because these views
		// are found only for page type 1.
		return transform.bankCodeET_1;
	}

	public static EditText getFifthEdit(RzrqYzzzTransform transform) {
		return transform.fundPasswordET1;
	}

	/** The transfer form's button, whose bottom the keyboard must clear. */
	public static Button getFirstEditLayout(RzrqYzzzTransform transform) {
		return transform.buttonTransfer;
	}

	/** The query form's button, whose bottom the keyboard must clear. */
	public static Button getSecondEditLayout(RzrqYzzzTransform transform) {
		return transform.buttonQuery;
	}
}
