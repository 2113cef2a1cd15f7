/*
 * Runs a subscription form for one product: the user types a six-character product code on a
 * custom soft keyboard, and that sends a control query whose reply fills in the product name,
 * amount, balance and company code. Pressing the button checks the amount and sends the
 * subscription request. The server's text replies are sorted by message id in receive(): some open
 * a confirm dialog, some lead to risk re-assessment, and one fetches a risk notice page. That page
 * is decoded, saved to internal storage on a worker thread, and then shown in a web view dialog
 * whose confirm button sends the confirmation request. Work that touches the views goes through
 * MyHandler, which init() creates. Because of that, nothing may post to it before inflation
 * finishes.
 */
package com.evtanix.android.weituo.component.xtlc;

import unnamed.SelectItemClickListener;
import unnamed.RefreshRunnable;
import unnamed.XtlcRgRetMsgRunnable;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebSettings.TextSize;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evtanix.android.component.TitleBarViewBuilder;
import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.android.ui.framework.AbstractUIManager;
import com.evtanix.android.view.HXToast;
import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.android.weituo.component.BaseWebView;
import com.evtanix.android.weituo.component.BaseWebView.OnWebViewLoadPageFinishedListner;
import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQAction;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQGotoParam;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.param.ParamEnum;
import com.evtanix.middleware.param.ParamFactory;
import com.evtanix.middleware.param.TextParam;
import com.evtanix.plat.android.R;
import com.evtanix.util.Base64Weituo;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 阳光私募认购
 * 
 */
public class XtlcRg extends LinearLayout implements OnClickListener,
		Component, NetWorkClinet, OnFocusChangeListener, ComponentContainer {

	/**
	 * Overwritten by every StuffTextStruct in receive(), and read back through the static getters
	 * getMsgTitle, getMsgContent and getMsgType.
	 */
	private int msgid;

	private String title;

	private String content;

	public final static int SHOW_CONFIRM_DIALOG = 1;

	public final static int SHOW_ERROR_DIALOG = 2;

	public final static int UPDATE_TABLE_DATA = 3;

	public final static int UPDATE_CTRL_DATA = 4;

	public final static int UPDATE_TEXT_DATA = 5;

	public final static int CLEAR_ALL_DATA = 7;

	/**
	 * Makes MyHandler call clear(false), which empties every field but keeps the typed product
	 * code.
	 */
	private static final int CLEAR_DATA_NOT_CODE = 9;

	/**
	 * Makes MyHandler copy eqBasicStockInfo's code into fundCode with enlager false, so the text
	 * watcher does not send a query for it.
	 */
	private static final int HANDLER_SET_EDIT_CODE = 8;

	/**
	 * Makes MyHandler show the login-first toast.
	 */
	public static final int HANDLER_LOGIN_FIRST = 6;

	/**
	 * 更新webview消息
	 */
	public static final int HANDLER_UPDATE_WEBVIEW = 1;

	/**
	 * 风险告知书
	 */
	private static String fxgzxx = "";

	/**
	 * Built in init() with Handler's no-argument constructor, so it is bound to the Looper of the
	 * thread that inflates this view.
	 */
	private MyHandler handler;

	/**
	 * 代码
	 */
	protected EditText fundCode;

	/**
	 * 产品名称
	 */
	protected TextView proNameTv;

	/**
	 * 认购金额
	 */
	protected EditText rengouMoneyAmount;

	/**
	 * 可用余额
	 */
	private TextView aviAmountTv;

	/**
	 * 认购
	 */
	private Button rengou;

	/**
	 * 是否带出代码 true没有带出，false 带出
	 */
	protected boolean enlager = false;

	/**
	 * The frame id and RENGOU_PAGE_ID below address every subscription request this page sends.
	 */
	protected static final int RENGOU_FRAME_ID = 3193;

	private static int RENGOU_PAGE_ID = 20343;

	/**
	 * Company code taken from the last control reply. It goes into both the 2027 and 2026 requests
	 * and is passed to the open-account page.
	 */
	protected String cpgsdm = null;

	/**
	 * The value -1 means "no bound": checkValidity skips a limit while it is -1, and clear()
	 * resets both limits to -1.
	 */
	protected Double lowLimit = -1d;

	protected Double highLimit = -1d;

	/**
	 * Product handed in through parseRuntimeParam. request() queries it when its code is
	 * non-empty, and clear() resets it to an empty code so that request() falls back to the
	 * buffered 2028 request.
	 */
	private EQBasicStockInfo eqBasicStockInfo = new EQBasicStockInfo("", "", "");

	/**
	 * Holds two entries, one pairing fundCode with keyboard type 0 and one pairing the amount
	 * field with type 1. It is rebuilt on every onForeground.
	 */
	private ArrayList<EditSoftKayBoard> editSoftKayBoardList;

	/**
	 * 风险告知默认页
	 */
	protected String defHtmlPageName = "default.html";

	/**
	 * The decoded risk notice page. receive() writes it and the saver thread in
	 * saveHTMLInInternalStorage reads it.
	 */
	private String htmlContent;

	/**
	 * dismissProgressBar cancels the progress bar only while this is false.
	 */
	private boolean isProgressBarDismiss = true;

	/**
	 * Last balance from handleCtrlData. HANDLER_SET_EDIT_CODE writes it back into aviAmountTv.
	 */
	private String aviableMoney = null;
	/**
	 * Product query. It is recreated with only the code whenever six characters are typed;
	 * request() also adds the company code.
	 */
	private TextParam textCtrlParam = ParamFactory.createParam(
			ParamEnum.Reqtype, "262144");

	/**
	 * Sent unchanged when the user confirms a 3016 dialog.
	 */
	private TextParam textCommandParam = ParamFactory.createParam(
			ParamEnum.Reqtype, "65536");

	/**
	 * Buffered when no product code is known, and again after a 3004 message clears the form.
	 */
	private TextParam rgParamWithEmptyValue_2028 = ParamFactory.createParam(
			ParamEnum.Reqctrl, "2028");

	/**
	 * 认购参数
	 */
	private TextParam requestParam_2027 = ParamFactory
			.createParamWithEmptyValue(ParamEnum.Reqctrl, "2027",
					new int[] { FID_CTRLID_PRODUCT_CODE_MC, FID_CPLX1_MC,
							FID_CTRLID_RG_FUND_AMOUNT_MC, FID_CTRLID_CPGSDM_MC,
							FID_CPLX_MC });

	/**
	 * Joined with getFilesDir(), "/" and defHtmlPageName to form the file URL of the saved risk
	 * notice page.
	 */
	public static final String SDCAR_PATH_3 = "file://";

	/**
	 * 认购确认用的请求参数
	 */
	private TextParam confirmParam_2026 = ParamFactory
			.createParamWithEmptyValue(ParamEnum.Reqctrl, "2026",
					new int[] { FID_CTRLID_PRODUCT_CODE_MC, FID_CPLX1_MC,
							FID_CTRLID_RG_FUND_AMOUNT_MC, FID_CTRLID_CPGSDM_MC,
							FID_CPLX_MC });

	/**
	 * 输入框与其软键盘的对应
	 */
	private class EditSoftKayBoard {

		/**
		 * These are kbId values; handleSoftKeyBoard returns the one whose keyboard it closed.
		 */
		public static final int PRODUCT_CODE_ID = 0;

		public static final int PRODUCT_VOLUME_ID = 2;

		/**
		 * One of the two PRODUCT_*_ID constants.
		 */
		int kbId;

		/**
		 * Custom keyboard that types into view.
		 */
		SoftKeyboard softKeyBoard;

		/**
		 * The edit field this keyboard is bound to; handleSoftKeyBoard finds the entry by
		 * comparing references.
		 */
		View view;
	}

	/**
	 * init() runs only from onFinishInflate, so a view built with this constructor and never
	 * inflated has no fields, handler or keyboards.
	 */
	public XtlcRg(Context context) {
		super(context);
	}

	public XtlcRg(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		// Runs before the superclass call so that the child views and the handler exist once
		// inflation completes.
		init();
		super.onFinishInflate();
	}

	protected void init() {
		initData();
		handler = new MyHandler();
		fundCode = (EditText) findViewById(R.id.found_code_et);
		// TYPE_NULL keeps the system input method away from the code field; text comes in from the
		// SoftKeyboard instead.
		fundCode.setInputType(InputType.TYPE_NULL);
		fundCode.setOnClickListener(this);
		fundCode.setOnFocusChangeListener(this);
		fundCode.addTextChangedListener(new TextWatcher() {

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
				// Sends a query once each time the code reaches six characters. Typing "12345"
				// sets enlager true; the sixth digit makes the length 6 with enlager true, so the
				// query goes out and enlager goes false. More edits at length 6 send nothing until
				// the code drops below six characters again. Any other case clears the product
				// name.
				if (null != fundCode.getText()) {
					String fundCodeStr = fundCode.getText().toString();
					if (fundCodeStr.length() < 6) {
						enlager = true;
					}
					if (fundCodeStr.length() == 6 && enlager) {
						enlager = false;
						textCtrlParam.clearParamAll();
						// A fresh param replaces the old one, so a company code that request()
						// added earlier is dropped and only the code is sent.
						textCtrlParam = ParamFactory.createParam(
								ParamEnum.Reqtype, "262144");
						textCtrlParam.put(FID_CTRLID_PRODUCT_CODE_MC,
								fundCodeStr);
						hideSoftKeyBoards();
						// Every field except the code is cleared before the new product query is
						// sent, so its answer is not.
						handler.sendEmptyMessage(CLEAR_DATA_NOT_CODE);
						MiddlewareProxy.request(RENGOU_FRAME_ID,
								RENGOU_PAGE_ID, getInstanceId(),
								textCtrlParam.parseString());
					} else {
						proNameTv.setText("");
					}
				}
			}
		});
		proNameTv = (TextView) findViewById(R.id.product_name_tvshow);
		rengouMoneyAmount = (EditText) findViewById(R.id.rengou_jine_et);
		rengouMoneyAmount.setOnFocusChangeListener(this);
		rengouMoneyAmount.setOnClickListener(this);
		MiddlewareProxy.shieldKeyBoard(rengouMoneyAmount);
		aviAmountTv = (TextView) findViewById(R.id.ava_amount_tvshow);
		rengou = (Button) findViewById(R.id.btn_rengou);
		rengou.setOnClickListener(this);

		// Must come after both fields are found, because each keyboard is bound to one of them.
		initSoftKeyBoard();
	}

	/**
	 * 格式化金额数值
	 * 
	 * @param moneyStr
	 * @return
	 */
	private Double formatMoney(String moneyStr) {
		// Returns -1 on failure after showing a toast. For example, "" or "abc" gives -1, and a
		// typed "-1" is treated the same way.
		Double money = -1d;
		try {
			money = Double.parseDouble(moneyStr);
		} catch (NumberFormatException ne) {
			Toast.makeText(getContext(),
					getResources().getString(R.string.money_formate_error),
					Toast.LENGTH_LONG).show();
		}
		return money;
	}

	/**
	 * 验证数值是否合法
	 * 
	 * @param money
	 * @return
	 */
	private boolean checkValidity(String code, Double money) {
		if (code == null || code.equals("")) {
			Toast.makeText(getContext(),
					getResources().getString(R.string.kfsjj_text_input_code),
					Toast.LENGTH_LONG).show();
			return false;
		}

		// Callers have already filtered out -1. Zero is rejected, and any other value, negatives
		// included, passes unless a limit is set.
		if (money == -1d || money == 0) {
			Toast.makeText(
					getContext(),
					getResources().getString(R.string.kfsjj_text_rengou_money),
					Toast.LENGTH_LONG).show();
			return false;
		}
		if (highLimit != -1d) {
			if (money > highLimit) {
				Toast.makeText(
						getContext(),
						getResources().getString(
								R.string.yhlc_money_larger_then_limit),
						Toast.LENGTH_LONG).show();
				return false;
			}
		}
		if (lowLimit != -1d) {
			if (money < lowLimit) {
				Toast.makeText(
						getContext(),
						getResources().getString(
								R.string.yhlc_money_smaller_then_limit),
						Toast.LENGTH_LONG).show();
				return false;
			}
		}
		return true;
	}

	/**
	 * The values are listed in the same order as the field ids requestParam_2027 was created with:
	 * code, name, amount, company code, and the first-subscription flag.
	 */
	protected String getTestRequestText(String code, String fundAmount,
			String proName, String firstRg) {
		requestParam_2027.clearParamAll();
		requestParam_2027.put(new String[] { code, proName, fundAmount, cpgsdm,
				firstRg });
		return requestParam_2027.parseString();
	}

	/**
	 * 直接向服务器发送认购请求
	 * 
	 */
	private boolean sendRequest(String firstRg) {
		// Returns false only when the amount or the checks fail. A code shorter than six
		// characters returns true but sends nothing. A longer code is cut down, so "123456XY" is
		// sent as "123456".
		String code = fundCode.getText().toString();
		String fundAmount = rengouMoneyAmount.getText().toString();
		Double money = formatMoney(fundAmount);
		// formatMoney has already shown its toast, and this early return keeps checkValidity from
		// adding a second one.
		if (money == -1d) {
			return false;
		}

		if (!checkValidity(code, money)) {
			return false;
		}
		if (code.length() >= 6) {
			code = code.substring(0, 6);
			String proName = proNameTv.getText().toString();
			String testRequestStr = getTestRequestText(code, fundAmount,
					proName, firstRg);
			MiddlewareProxy.request(RENGOU_FRAME_ID, RENGOU_PAGE_ID,
					getInstanceId(), testRequestStr.toString());
		}
		return true;
	}

	@Override
	public void onClick(View arg0) {

		// Tapping either field keeps the system keyboard hidden and opens the matching custom
		// keyboard. The button sends the first request with an empty flag; the confirm path later
		// sends "1".
		switch (arg0.getId()) {
		case R.id.rengou_jine_et:
		case R.id.found_code_et:
			MiddlewareProxy.shieldKeyBoard(rengouMoneyAmount);
			fundCode.setInputType(InputType.TYPE_NULL);
			handleSoftKeyBoard(arg0);
			break;
		case R.id.btn_rengou:
			hideSoftKeyBoards();
			sendRequest("");
			break;
		case R.id.productName:
			fundCode.requestFocus();
			MiddlewareProxy.shieldKeyBoard(rengouMoneyAmount);
			fundCode.setInputType(InputType.TYPE_NULL);
			handleSoftKeyBoard(fundCode);
			break;
		default:
			break;
		}
	}

	/**
	 * 显示风险告知提示框
	 */
	private void showFXGZ() {
		// Shows the dialog only when fxgzxx splits on '%' into at least three parts. For "a%b%c",
		// the page runs afterTest("1","a","b","c"); with fewer parts no dialog appears.
		if (fxgzxx == null || fxgzxx.length() == 0) {
			return;
		}
		final String[] parts = fxgzxx.split("%");
		if (parts == null) {
			return;
		}
		if (parts.length >= 3) {
			// Loads the file that saveHTMLInInternalStorage wrote under defHtmlPageName.
			final Dialog dialog = DialogFactory.getTwoBtnWebViewDialog(
					getContext(), "风险告知", SDCAR_PATH_3
							+ getContext().getFilesDir() + "/"
							+ defHtmlPageName, "取消", "确认");
			BaseWebView webView = (BaseWebView) dialog
					.findViewById(R.id.view_browser);
			WebSettings webSettings = webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setSupportZoom(true);
			webSettings.setBuiltInZoomControls(true);
			webSettings.setTextSize(TextSize.LARGER);
			webView.setOnWebViewLoadPageFinishedListner(new OnWebViewLoadPageFinishedListner() {

				@Override
				public String onLoadJs(BaseWebView webView) {
					// JSONObject.quote escapes each part into a valid JavaScript string literal,
					// including its quotes.
					webView.loadUrl("javascript:afterTest(\"1\", "
							+ JSONObject.quote(parts[0]) + ","
							+ JSONObject.quote(parts[1]) + ","
							+ JSONObject.quote(parts[2]) + ");");
					return null;
				}

				@Override
				public void onPageFinished() {
				}
			});
			// Confirming the notice re-runs the amount checks and sends the 2026 confirmation.
			dialog.findViewById(R.id.ok_btn).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// 认购确认请求
							sendConfirmRequest();
							dialog.dismiss();
						}
					});
			dialog.findViewById(R.id.cancel_btn).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							dialog.dismiss();
						}
					});
			if (dialog != null) {
				dialog.show();
			}
		}
	}

	/**
	 * 发送认购确认请求
	 * 
	 */
	private boolean sendConfirmRequest() {
		// Same checks and six-character cut as sendRequest, but builds the 2026 request with the
		// flag set to "1".
		String code = fundCode.getText().toString();
		String fundAmount = rengouMoneyAmount.getText().toString();
		Double money = formatMoney(fundAmount);
		if (money == -1d) {
			return false;
		}
		if (!checkValidity(code, money)) {
			return false;
		}
		if (code.length() >= 6) {
			code = code.substring(0, 6);
			String proName = proNameTv.getText().toString();
			String testRequestStr = getXTLCConfirmRequestText(code, fundAmount,
					proName);
			MiddlewareProxy.request(RENGOU_FRAME_ID, RENGOU_PAGE_ID,
					getInstanceId(), testRequestStr);// 发出确认请求
		}
		return true;
	}

	/**
	 * 生成阳光私募认购确认请求文本
	 * 
	 * @param code
	 * @param fundAmount
	 * @param proName
	 * @return
	 */
	protected String getXTLCConfirmRequestText(String code, String fundAmount,
			String proName) {
		String firstRg = "1";
		confirmParam_2026.clearParamAll();
		confirmParam_2026.put(new String[] { code, proName, fundAmount, cpgsdm,
				firstRg });
		return confirmParam_2026.parseString();
	}

	/**
	 * 初始化软键盘
	 */
	private void initSoftKeyBoard() {

		// Clearing the list keeps repeated onForeground calls from stacking entries. New keyboards
		// are built each time because onBackground destroys the old ones.
		if (editSoftKayBoardList == null) {
			editSoftKayBoardList = new ArrayList<XtlcRg.EditSoftKayBoard>();
		}
		editSoftKayBoardList.clear();

		SoftKeyboard softKeyBoard = new SoftKeyboard(getContext(), 0);
		softKeyBoard.setEdit(fundCode);
		EditSoftKayBoard editBoard = new EditSoftKayBoard();
		editBoard.view = fundCode;
		editBoard.softKeyBoard = softKeyBoard;
		editBoard.kbId = EditSoftKayBoard.PRODUCT_CODE_ID;
		editSoftKayBoardList.add(editBoard);

		softKeyBoard = new SoftKeyboard(getContext(), 1);
		softKeyBoard.setEdit(rengouMoneyAmount);
		editBoard = new EditSoftKayBoard();
		editBoard.view = rengouMoneyAmount;
		editBoard.softKeyBoard = softKeyBoard;
		editBoard.kbId = EditSoftKayBoard.PRODUCT_VOLUME_ID;
		editSoftKayBoardList.add(editBoard);
	}

	@Override
	public void onBackground() {
		// Hides and destroys both keyboards; onForeground builds new ones.
		closeSoftKeyBoards();
	}

	@Override
	public void onForeground() {
		initSoftKeyBoard();
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void onComponentContainerForeground() {

	}

	@Override
	public void onComponentContainerBackground() {

	}

	@Override
	public void onRemove() {
		// Removes this page from QueueManagement, whose getId supplies the instance id that every
		// request carries.
		QueueManagement.remove(this);
	}

	@Override
	public void onComponentContainerRemove() {

	}

	@Override
	public boolean getBottomVisiable() {
		return true;
	}

	@Override
	public void onPageFinishInflate() {

	}

	@Override
	public void parseRuntimeParam(EQParam param) {
		// Type 1 carries an EQBasicStockInfo, which is applied through the handler without
		// triggering the query. Type 6 carries a bare code string, which is set after one second
		// with enlager true, so a six-character code sends the product query through the text
		// watcher.
		if (param != null && param.getValueType() == 1) {
			if (param.getValue() instanceof EQBasicStockInfo) {
				eqBasicStockInfo = (EQBasicStockInfo) param.getValue();
				if (eqBasicStockInfo != null) {
					Message message = new Message();
					message.what = HANDLER_SET_EDIT_CODE;
					message.obj = eqBasicStockInfo;
					handler.sendMessage(message);
				}
			}
		} else if (param != null && param.getValueType() == 6) {
			final String RuntimeParamfundCode = (String) param.getValue();
			postDelayed(new Runnable() {
				@Override
				public void run() {
					if (RuntimeParamfundCode != null) {
						enlager = true;
						if (eqBasicStockInfo == null)
							eqBasicStockInfo = new EQBasicStockInfo("", "", "");
						eqBasicStockInfo.mStockCode = RuntimeParamfundCode;
						fundCode.setText(eqBasicStockInfo.mStockCode);
					}
				}
			}, 1000);
		}
	}

	@Override
	public void receive(StuffBaseStruct stuff) {
		// Text messages are routed by id. Control data goes through the handler. A resource buffer
		// is handled by the separate check further down.
		if (stuff instanceof StuffTextStruct) {
			StuffTextStruct eqStruct = (StuffTextStruct) stuff;
			content = eqStruct.getContent();
			title = eqStruct.getCaption();
			msgid = eqStruct.getId();
			// These ids are handed on only when both content and title are present.
			if (3116 == msgid
					|| 3117 == msgid
					|| 3118 == msgid) {// 要重新风测
				if (content != null && title != null) {
					post(new RefreshRunnable(this));
					return;
				}
			} else if (3119 == msgid) { // 取风险告知书
				// Content is expected as "notice|page". For "A%B%C|x.html", fxgzxx becomes "A%B%C"
				// and x.html is requested. Content without '|' returns nothing here and the method
				// ends.
				if (content.contains("|")) {
					String[] ss = content.split("\\|");
					if (ss != null && ss.length >= 2) {
						fxgzxx = ss[0];
						String url = ss[1];
						createHtmlRequest(url);
					}
					return;
				}
			} else if (3016 == msgid
					|| 32661 == msgid
					|| 32659 == msgid
					|| 32660 == msgid) {
				// showDialog posts itself to the UI thread, so it can be called from here.
				if (content != null && title != null) {
					showDialog(msgid, title, content, getContext());// 提交确认
				}
			} else {
				// Clears the whole form and buffers the empty 2028 request before the message is
				// shown.
				if (3004 == msgid) {
					Message message = new Message();
					message.what = CLEAR_ALL_DATA;
					handler.sendMessage(message);
					MiddlewareProxy.addRequestToBuffer(RENGOU_FRAME_ID,
							RENGOU_PAGE_ID, getInstanceId(),
							rgParamWithEmptyValue_2028.parseString());
				}
				if (content != null) {
					post(new XtlcRgRetMsgRunnable(this));
				}
			}
		} else if (stuff instanceof StuffCtrlStruct) {
			// Handed to MyHandler so that handleCtrlData runs on the handler's thread.
			StuffCtrlStruct ctrlStruct = (StuffCtrlStruct) stuff;
			Message message = new Message();
			message.what = UPDATE_CTRL_DATA;
			message.obj = ctrlStruct;
			handler.sendMessage(message);
		}
		// The page arrives as GBK text holding JSON. Its extend_return.data field is Base64, which
		// decodes to UTF-8 HTML. Anything after the first "</html>" is cut off: if it starts at
		// index 100, substring(0, 107) keeps the tag, which is seven characters long. Any
		// exception drops the page without saving.
		if (stuff instanceof StuffResourceStruct) {
			StuffResourceStruct resource = (StuffResourceStruct) stuff;
			byte[] buffer = resource.getBuffer();
			try {
				String Str = new String(buffer, "GBK");
				String jsonStr = parseHTMlData(Str);
				byte[] bbhtml = Base64Weituo.decode(jsonStr, 0);
				htmlContent = new String(bbhtml, "utf-8");
				int htmlEndIndex = htmlContent.indexOf("</html>");
				if (htmlEndIndex >= 0) {
					htmlContent = htmlContent.substring(0, htmlEndIndex + 7);
				}
				// 保存html内容
				saveHTMLInInternalStorage();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Overwrites the private file named defHtmlPageName. The update message is sent only after the
	 * writer is flushed and closed, so showFXGZ loads a complete file.
	 */
	public void saveHTMLInInternalStorage() {
		new Thread(new Runnable() {
			FileOutputStream fos;
			OutputStreamWriter osw;

			@Override
			public void run() {
				try {
					fos = getContext().openFileOutput(defHtmlPageName,
							Context.MODE_PRIVATE);
					osw = new OutputStreamWriter(fos, "UTF-8");
					osw.write(htmlContent);
					osw.flush();
					osw.close();
					// 更新webview
					handler.sendEmptyMessage(HANDLER_UPDATE_WEBVIEW);
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					try {
						if (osw != null) {
							osw.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	/** The risk notice the user chose to sign: its page is fetched. */
	public static void selectItem(XtlcRg page, String url) {
		page.createHtmlRequest(url);
	}

	/**
	 * Records the name so that the saved file and the file URL built in showFXGZ both use it.
	 */
	private void createHtmlRequest(String url) {
		MiddlewareProxy.request(RENGOU_FRAME_ID, 2050,
				getInstanceId(), 1245184,
				"wt_url=param*html/fxpc/" + url
						+ "|cmd*ajax_html|&cmd=cmd_generic_dt&");
		defHtmlPageName = url;
	}

	/**
	 * 风险测评结果题目
	 */
	public static String getMsgTitle(XtlcRg page) {
		// This static getter and the two below expose the last text message's fields to code that
		// holds a page reference.
		return page.title;
	}

	public static String getMsgContent(XtlcRg page) {
		return page.content;
	}

	public static int getMsgType(XtlcRg page) {
		return page.msgid;
	}

	public static void showMsgDialog(XtlcRg page, String title, String content, int msgId) {
		page.showErrorDialog(msgId, title, content);
	}

	/**
	 * For 3116, content is split on '|': the first part is the dialog text and all parts go to
	 * SelectItemClickListener. Content without '|' or with fewer than two parts shows nothing.
	 * 3118 offers re-assessment, and every other id, 3117 included, offers account opening.
	 */
	private void showErrorDialog(int msgId, String title, final String content) {
		if (3116 == msgId) {
			if (content.contains("|")) {
				String[] contents = content.split("\\|");
				if (contents == null || contents.length < 2) {
					return;
				}
				final Dialog dialog = DialogFactory.getTwoBtnDialog(
						getContext(), title, contents[0], "取消", "签署");
				((Button) dialog.findViewById(R.id.cancel_btn))
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
				((Button) dialog.findViewById(R.id.ok_btn))
						.setOnClickListener(new SelectItemClickListener(this, contents, dialog));
				if (dialog != null) {
					dialog.show();
				}
			}

		} else if (3118 == msgId) {// 重新风测
			final Dialog dialog = DialogFactory.getTwoBtnDialog(getContext(),
					title, content, "取消", "风险测评");
			((Button) dialog.findViewById(R.id.cancel_btn))
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
			((Button) dialog.findViewById(R.id.ok_btn))
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							EQAction gotoFrameAction = new EQGotoFrameAction(
									0, 2642);
							MiddlewareProxy.executorAction(gotoFrameAction);
							dialog.dismiss();
						}
					});
			if (dialog != null) {
				dialog.show();
			}
		} else {
			final Dialog dialog = DialogFactory.getTwoBtnDialog(getContext(),
					title, content, "取消", "开户");
			((Button) dialog.findViewById(R.id.cancel_btn))
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
			((Button) dialog.findViewById(R.id.ok_btn))
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							/* 去证券开户 */
							EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(
									0, 3194);
							// Built fresh from the current name, code and company code, so the
							// open-account page gets what is on screen now.
							EQBasicStockInfo eqBasicStockInfo = new EQBasicStockInfo(
									proNameTv.getText().toString(), fundCode
											.getText().toString(), cpgsdm);
							EQParam param = new EQParam(1, eqBasicStockInfo);
							gotoFrameAction.setParam(param);
							MiddlewareProxy.executorAction(gotoFrameAction);
							dialog.dismiss();
						}
					});
			if (dialog != null) {
				dialog.show();
			}
		}
	}

	/**
	 * Returns null for null or empty input and for malformed JSON.
	 */
	private String parseHTMlData(String jsData) {
		String data = null;
		if (jsData != null && !"".equals(jsData)) {
			try {
				JSONObject rootobj = new JSONObject(jsData);
				JSONObject extendobj = rootobj.optJSONObject("extend_return");
				data = extendobj.optString("data");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return data;

	}

	/**
	 * 提交确认
	 * 
	 * @param msgId
	 * @param title
	 * @param content
	 */
	public void showDialog(final int msgId, final String title,
			final String content, Context context) {
		post(new Runnable() {
			@Override
			public void run() {
				final Dialog dialog = new Dialog(getContext(),
						R.style.WeituoConfirmDialog);
				dialog.setContentView(R.layout.component_repurchase_confirm);
				TextView typeTV = (TextView) dialog
						.findViewById(R.id.weituo_confirm_type);
				typeTV.setText(title);
				TextView contentTV = (TextView) dialog
						.findViewById(R.id.weituo_confirm_text);
				contentTV.setLineSpacing(3.4f, 2.0f);
				contentTV.setText(content);
				Button btnCancle = (Button) dialog
						.findViewById(R.id.dialog_button_cancle);
				btnCancle.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				Button btnOk = (Button) dialog.findViewById(R.id.dialog_button_ok);
				btnOk.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						if (3016 == msgId) {// 提交确认
							MiddlewareProxy.request(RENGOU_FRAME_ID, RENGOU_PAGE_ID,
									getInstanceId(), textCommandParam.parseString());
						} else if (32661 == msgId) {
							gotoFxcp(3100);
						} else if (32659 == msgId) {
							gotoFxcp(3101);
						} else if (32660 == msgId) {
							gotoFxcp(3102);
						}
						dialog.dismiss();
					}
				});
				dialog.show();
			}
		});
	}

	/**
	 * The web parameter is "frameType|companyCode", so 3100 gives "3100|" after clear() and
	 * "3100|null" while companyCode is still null.
	 */
	private void gotoFxcp(int frameType) {
		EQGotoFrameAction gotoFrameAction = new EQGotoFrameAction(
				0, frameType);
		String webUrl = frameType + "|" + companyCode;
		EQParam eqparam = new EQGotoParam(0, webUrl);
		gotoFrameAction.setParam(eqparam);
		gotoFrameAction.setGotoFrameId(3806);
		MiddlewareProxy.executorAction(gotoFrameAction);
	}

	protected String companyCode = null;

	/**
	 * A plain one-button alert that only dismisses itself.
	 */
	public void showRetMsgDialog(int activityId, String info) {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		};
		Dialog dialog = new AlertDialog.Builder(getContext())
				.setTitle(getResources().getString(R.string.revise_notice))
				.setMessage(info).setPositiveButton("确定", listener).create();
		dialog.show();
	}

	/**
	 * 跳转至交易登陆
	 */
	protected void gotoWeituoLoginFirst() {
		// The toast goes through the handler because the goto action is marked to run off the UI
		// thread.
		Message message = handler.obtainMessage();
		message.what = HANDLER_LOGIN_FIRST;
		handler.sendMessage(message);

		EQGotoFrameAction action = new EQGotoFrameAction(0, 2602);
		action.setRuningInUIThread(false);
		MiddlewareProxy.executorAction(action);
	}

	@Override
	public void request() {
		// A logged-out user is sent to login. A known code is queried together with its market.
		// Otherwise the empty 2028 request is buffered.
		if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager()
				.isLoginState()) {
			gotoWeituoLoginFirst();
		} else {
			if (eqBasicStockInfo != null
					&& !"".equals(eqBasicStockInfo.mStockCode)) {
				textCtrlParam.clearParamAll();
				textCtrlParam.put(FID_CTRLID_PRODUCT_CODE_MC,
						eqBasicStockInfo.mStockCode);
				textCtrlParam.put(FID_CTRLID_CPGSDM_MC,
						eqBasicStockInfo.mMarket);
				MiddlewareProxy.request(RENGOU_FRAME_ID, RENGOU_PAGE_ID,
						getInstanceId(), textCtrlParam.parseString());
			} else {
				MiddlewareProxy.addRequestToBuffer(RENGOU_FRAME_ID,
						RENGOU_PAGE_ID, getInstanceId(),
						rgParamWithEmptyValue_2028.parseString());
			}
		}
	}

	/**
	 * Returns -1 when the queue is full, and callers still send their request with that id.
	 */
	protected int getInstanceId() {
		int id;
		try {
			id = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
			id = -1;
		}
		return id;
	}

	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_UPDATE_WEBVIEW:
				showFXGZ();
				break;
			case UPDATE_CTRL_DATA:
				if (msg.obj instanceof StuffCtrlStruct)
					handleCtrlData((StuffCtrlStruct) msg.obj);
				break;
			case CLEAR_ALL_DATA:
				clear(true);
				break;
			case HANDLER_LOGIN_FIRST:
				HXToast.makeText(
						getContext(),
						getContext().getResources().getString(
								R.string.login_first), 4000, 1).show();
				break;
			case HANDLER_SET_EDIT_CODE:
				// enlager is set false before setText, so the watcher does not query. The
				// watcher's else branch clears the name, which is then refilled here when
				// fundNameStr is set.
				if (null != fundCode) {
					enlager = false;
					fundCode.setText(eqBasicStockInfo.mStockCode);
				}
				if (null != proNameTv && fundNameStr != null) {
					proNameTv.setText(fundNameStr);
				}
				if (null != aviAmountTv && aviableMoney != null) {
					aviAmountTv.setText(aviableMoney);
				}
				break;
			case CLEAR_DATA_NOT_CODE:
				clear(false);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Field ids used to read control replies and to build the request params.
	 */
	protected static final int FID_CTRLID_PRODUCT_CODE_MC = 36676;

	protected static final int FID_CTRLID_RG_FUND_AMOUNT_MC = 36677;

	protected static final int FID_CTRLID_CPGSDM_MC = 36752;

	protected static final int FID_CPLX_MC = 32657;

	protected static final int FID_CPLX1_MC = 36686;

	protected static final int FID_CTRLID_PRODUCT_NAME_MC = 36748;

	protected static final int FID_CTRLID_AVA_AMOUNT_MC = 36756;

	private String fundNameStr = null;

	/**
	 * 设置认购界面控件数据
	 */
	private void handleCtrlData(StuffCtrlStruct ctrlStruct) {
		// Each view is updated only when its field is non-empty, so missing fields keep their old
		// values. An amount of "null" becomes an empty field. cpgsdm is replaced every time, even
		// with null.
		if (ctrlStruct == null) {
			return;
		}
		String code = ctrlStruct.getCtrlContent(FID_CTRLID_PRODUCT_CODE_MC);
		if (code != null && !code.equals("")) {
			code = code.trim();
		}
		// 产品名称
		String proName = ctrlStruct.getCtrlContent(FID_CTRLID_PRODUCT_NAME_MC);
		if (proName != null && !"".equals(proName)) {
			proName = proName.trim();
			proNameTv.setText(proName);
		}
		// 认购金额
		String fundAmount = ctrlStruct
				.getCtrlContent(FID_CTRLID_RG_FUND_AMOUNT_MC);
		if (fundAmount != null && !fundAmount.equals("")) {
			fundAmount = fundAmount.trim();
			if ("null".equals(fundAmount)) {
				rengouMoneyAmount.setText("");
			} else {
				rengouMoneyAmount.setText(fundAmount);
			}
		}
		// 可用余额
		String avaAmount = ctrlStruct.getCtrlContent(FID_CTRLID_AVA_AMOUNT_MC);
		if (avaAmount != null && !avaAmount.equals("")) {
			avaAmount = avaAmount.trim();
			aviAmountTv.setText(avaAmount);
			aviableMoney = avaAmount;
		}
		// 产品公司代码，提交请求时使用
		cpgsdm = ctrlStruct.getCtrlContent(FID_CTRLID_CPGSDM_MC);
		if (null != cpgsdm && !cpgsdm.equals("")) {
			cpgsdm = cpgsdm.trim();
		}
	}

	/**
	 * 清除数据
	 */
	public void clear(boolean clearCode) {
		// Keeps the code when clearCode is false. The limits go back to -1 and the stock info to
		// an empty code, which makes request() buffer the 2028 request.
		if (clearCode)
			fundCode.setText("");
		rengouMoneyAmount.setText("");
		lowLimit = -1d;
		highLimit = -1d;
		aviAmountTv.setText("");
		proNameTv.setText("");
		eqBasicStockInfo = new EQBasicStockInfo("", "", "");
		fundNameStr = "";
		companyCode = "";
	}

	/**
	 * Opens the keyboard bound to view and closes every other one. It returns the kbId of the last
	 * board it actually closed, or -1. For example, tapping the amount field while the code
	 * keyboard is open returns PRODUCT_CODE_ID.
	 */
	private int handleSoftKeyBoard(final View view) {
		if (editSoftKayBoardList == null || editSoftKayBoardList.size() <= 0) {
			return -1;
		} else {
			int shownKeyboardId = -1;
			for (int i = 0; i < editSoftKayBoardList.size(); i++) {
				EditSoftKayBoard softKayBoard = editSoftKayBoardList.get(i);
				if (softKayBoard == null) {
					continue;
				}
				final SoftKeyboard softKeyBoard = softKayBoard.softKeyBoard;
				if (softKeyBoard == null) {
					continue;
				}
				if (softKayBoard.view == view) {
					// Posted so that the system keyboard is hidden after the current touch or
					// focus event is finished.
					post(new Runnable() {
						@Override
						public void run() {
							InputMethodManager imm = (InputMethodManager) getContext()
									.getSystemService(
											Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(view.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);// 不显示系统键盘
						}
					});

					displaySoftKeyBoard(softKeyBoard);
					// 是否显示光标
					if (Build.VERSION.SDK_INT < 14) {
						if (view instanceof AutoCompleteTextView) {
							((AutoCompleteTextView) view).setRawInputType(InputType.TYPE_NULL);
						} else if (view instanceof EditText) {
							((EditText) view).setRawInputType(InputType.TYPE_NULL);
						}
					}

				} else {
					if (hideSoftKeyBoard(softKeyBoard)) {
						shownKeyboardId = softKayBoard.kbId;
					}
				}
			}

			return shownKeyboardId;
		}
	}

	private void displaySoftKeyBoard(SoftKeyboard softKeyBoard) {
		if (!softKeyBoard.isInputViewShown()) {
			softKeyBoard.showWindow(true, getContext());
		}
	}

	/**
	 * Returns true only when the keyboard was showing and has now been hidden.
	 */
	private boolean hideSoftKeyBoard(SoftKeyboard softKeyBoard) {
		boolean handled = false;
		if (softKeyBoard.isInputViewShown()) {
			softKeyBoard.hideWindow();
			handled = true;
		}
		return handled;
	}

	/**
	 * 关闭软键盘
	 */
	protected void closeSoftKeyBoards() {
		// After this the keyboards are destroyed and cannot be used until initSoftKeyBoard runs
		// again.
		if (editSoftKayBoardList == null || editSoftKayBoardList.size() <= 0) {
			return;
		} else {
			for (int i = 0; i < editSoftKayBoardList.size(); i++) {
				EditSoftKayBoard softKayBoard = editSoftKayBoardList.get(i);
				if (softKayBoard == null) {
					continue;
				}
				SoftKeyboard skb = softKayBoard.softKeyBoard;
				if (skb == null) {
					continue;
				}
				skb.hideWindow();
				skb.onDestroy();
			}
		}
	}

	/**
	 * 隐藏软键盘
	 */
	protected void hideSoftKeyBoards() {
		// Hides both keyboards without destroying them, so they can be reopened.
		if (editSoftKayBoardList == null || editSoftKayBoardList.size() <= 0) {
			return;
		} else {
			for (int i = 0; i < editSoftKayBoardList.size(); i++) {
				EditSoftKayBoard softKayBoard = editSoftKayBoardList.get(i);
				if (softKayBoard == null) {
					continue;
				}
				SoftKeyboard skb = softKayBoard.softKeyBoard;
				if (skb == null) {
					continue;
				}
				skb.hideWindow();
			}
		}
	}

	/**
	 * 按键事件监听
	 * 
	 * @param event
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Back is consumed when it closes an open custom keyboard; otherwise it goes on normally.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (checkForSoftKeyBoards()) {
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * 检查软键盘隐藏状态
	 * 
	 * @return
	 */
	public boolean checkForSoftKeyBoards() {
		// Hides only the first open keyboard it finds. The list is built in init(), so this relies
		// on inflation having finished.
		for (int i = 0; i < editSoftKayBoardList.size(); i++) {
			EditSoftKayBoard softKayBoard = editSoftKayBoardList.get(i);
			if (softKayBoard == null) {
				continue;
			}
			SoftKeyboard softKeyboard = softKayBoard.softKeyBoard;
			if (softKeyboard == null) {
				continue;
			}
			if (softKeyboard.isInputViewShown()) {
				softKeyboard.hideWindow();
				return true;
			}
		}
		return false;
	}

	/**
	 * 基础数据初始化
	 */
	private void initData() {
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Gaining focus opens the custom keyboard for that field, the same way a tap does.
		if (hasFocus) {
			MiddlewareProxy.shieldKeyBoard(rengouMoneyAmount);
			fundCode.setInputType(InputType.TYPE_NULL);
			handleSoftKeyBoard(v);
		}
	}

	/**
	 * 隐藏进度条
	 */
	public void dismissProgressBar() {
		// Does nothing while isProgressBarDismiss is true. Any exception while fetching the UI
		// manager is printed and swallowed.
		try {
			if (!isProgressBarDismiss) {
				AbstractUIManager ui = AppEntryHolder.getEQAppFrame().getUIManager();
				if (ui != null) {
					ui.cancelProgressbar();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int OnNotifyProcess(String info) {
		return 0;
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}

	@Override
	public boolean onMenuItemSelected(MenuItem menu) {
		return false;
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		// The title bar's query button opens frame 3203 and passes RENGOU_FRAME_ID in a type 12
		// param.
		TitleBarStruct titleStruct = new TitleBarStruct();
		final View view = TitleBarViewBuilder.createButtonView(getContext(),
				"查询");
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EQAction action = new EQGotoFrameAction(1, 3203);
				EQParam eqParam = new EQGotoParam(12, RENGOU_FRAME_ID);
				action.setParam(eqParam);
				MiddlewareProxy.executorAction(action);
			}
		});
		titleStruct.setRightView(view);
		return titleStruct;
	}
}
