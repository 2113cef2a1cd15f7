/*
 * Runs a direct securities repayment form: the user types a stock code, the page queries its name
 * and debt quantity, then submits a repayment quantity. All UI work goes through a main-looper
 * Handler. Outside listener classes reach it through sendMessage, and receive forwards server
 * replies to it as MSG_CTRL or MSG_TEXT. Control replies fill the name, debt and quantity fields.
 * Text replies 3016 and 3020 post a confirm task, and other text replies post an alert. Submitting
 * checks that the code has at least six characters and the quantity is all digits before sending
 * request 5113, and static accessors expose the fields to the separate listener and task classes.
 */
package com.evtanix.android.weituo.rzrq;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
import com.evtanix.app.AppEntryHolder;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

import unnamed.PageAlertTask;
import unnamed.PageCodeTextWatcher;
import unnamed.GuoJinZjhkConfirmDialogTask;
import unnamed.PageDismissClickListener;
import unnamed.PageFadeOutAnimationListener;
import unnamed.PageHideKeyboardTask;

/**
 * 融资融券直接还券：输入证券代码查询负债数量，按数量还券；服务器要求确认时弹出确认框。
 */
public class GuoJinRzrqZjhk extends LinearLayout implements Component, ComponentContainer, NetWorkClinet,
		View.OnClickListener {
	/**
	 * The same request id is used for the code query and for the submit.
	 */
	private static final int REQUEST_ID = 1968;

	private static final int MSG_CTRL = 2;
	private static final int MSG_TEXT = 3;
	/** 代码输入满六位：收起搜索区并查询 */
	private static final int MSG_QUERY_CODE = 7;
	/** 委托确认后清空输入 */
	private static final int MSG_CLEAR_ALL = 8;

	private EditText codeInput;
	private TextView nameView;
	private TextView debtView;// 负债数量
	private EditText quantityInput;
	private Button submitButton;
	private LinearLayout searchLayout;

	/**
	 * Written only through the static accessors below; no method in this class reads queryEnabled
	 * or lastText.
	 */
	private boolean queryEnabled = true;
	private String lastText;
	private String alertTitle;
	private String alertMessage;

	/**
	 * Bound to the main looper so replies delivered through receive update views on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_CTRL:
				setCtrlStruct((StuffCtrlStruct) msg.obj);
				break;
			case MSG_TEXT:
				handleTextReply((StuffTextStruct) msg.obj);
				break;
			case MSG_QUERY_CODE:
				hideSearchLayout();
				post(new PageHideKeyboardTask(GuoJinRzrqZjhk.this, codeInput));
				// The code carried in msg.obj is sent as the value of control 2102.
				MiddlewareProxy.request(2604, REQUEST_ID, getInstanceId(),
						"reqtype=262144\nctrlcount=1\nctrlid_0=2102\nctrlvalue_0=" + msg.obj);
				break;
			case MSG_CLEAR_ALL:
				// Empties the code, name, debt and quantity fields.
				codeInput.setText("");
				nameView.setText("");
				debtView.setText("");
				quantityInput.setText("");
				break;
			default:
				break;
			}
		}
	};

	public GuoJinRzrqZjhk(Context context) {
		super(context);
	}

	public GuoJinRzrqZjhk(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		codeInput = (EditText) findViewById(R.id.stock_code_input);
		codeInput.addTextChangedListener(new PageCodeTextWatcher(this));
		nameView = (TextView) findViewById(R.id.stock_name);
		debtView = (TextView) findViewById(R.id.available_quantity);
		quantityInput = (EditText) findViewById(R.id.quantity_input);
		submitButton = (Button) findViewById(R.id.submit_button);
		submitButton.setOnClickListener(this);
		searchLayout = (LinearLayout) findViewById(R.id.search_code_layout);
	}

	private int getInstanceId() {
		int instanceId = -1;
		try {
			instanceId = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceId;
	}

	private void hideSearchLayout() {
		// Runs only while the search layout is visible, so a hidden layout is not animated again.
		if (searchLayout != null && searchLayout.getVisibility() == View.VISIBLE) {
			Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.push_left_out);
			animation.setAnimationListener(new PageFadeOutAnimationListener(this, searchLayout, true));
			searchLayout.startAnimation(animation);
		}
	}

	@Override
	public void request() {
		// When logged in this does nothing, because querying starts from code input instead.
		if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
			EQGotoFrameAction action = new EQGotoFrameAction(0, 2602);
			action.setRuningInUIThread(false);
			MiddlewareProxy.executorAction(action);
		}
	}

	@Override
	public void receive(StuffBaseStruct struct) {
		if (struct instanceof StuffCtrlStruct) {
			handler.obtainMessage(MSG_CTRL, struct).sendToTarget();
		} else if (struct instanceof StuffTextStruct) {
			handler.obtainMessage(MSG_TEXT, struct).sendToTarget();
		}
	}

	/**
	 * Returns the text after the first newline, so "x\nABC" gives "ABC"; a single line or null
	 * gives null.
	 */
	private static String secondLine(String value) {
		if (value == null) {
			return null;
		}
		String[] lines = value.split("\n");
		return lines.length > 1 ? lines[1] : null;
	}

	/**
	 * 证券名称、负债数量；回包带还券数量时填入，否则填负债数量的整数部分
	 */
	private void setCtrlStruct(StuffCtrlStruct data) {
		String name = secondLine(data.getCtrlContent(2103));
		if (name != null) {
			nameView.setText(name);
		}
		String debt = secondLine(data.getCtrlContent(36638));
		// The literal text "null" is treated as missing, so the field keeps its old text.
		if (debt != null && !"null".equals(debt)) {
			debtView.setText(debt);
		}
		String quantity = secondLine(data.getCtrlContent(2111));
		if (quantity != null && !"null".equals(quantity)) {
			quantityInput.setText(quantity);
		} else {
			// Falls back to the integer part of the debt text, so "1200.00" gives "1200"; an empty
			// debt field gives "".
			quantityInput.setText(debtView.getText().toString().split("\\.")[0]);
		}
	}

	/**
	 * 3016、3020 需确认后发送 1967、1969；其余只提示
	 */
	private void handleTextReply(StuffTextStruct text) {
		int id = text.getId();
		if (id == 3016 || id == 3020) {
			// When both caption and content are null, nothing is shown.
			if (text.getCaption() != null || text.getContent() != null) {
				// Reply 3016 confirms with request 1967 and reply 3020 with request 1969.
				post(new GuoJinZjhkConfirmDialogTask(this, text.getCaption(), text.getContent(), id == 3016 ? 1967 : 1969));
			}
			return;
		}
		// Stored in fields that the posted alert task can read through getAlertTitle and
		// getAlertMessage.
		alertTitle = text.getCaption();
		alertMessage = text.getContent();
		post(new PageAlertTask(this));
	}

	@Override
	public void onClick(View v) {
		if (v != submitButton) {
			return;
		}
		post(new PageHideKeyboardTask(this, quantityInput));
		String code = codeInput.getText().toString();
		String quantity = quantityInput.getText().toString();
		String message = null;
		// A code shorter than six characters fails first; otherwise the quantity must be non-empty
		// digits, so "100" passes while "1.5" or "-1" fails.
		if (code.length() < 6) {
			message = getResources().getString(R.string.invalid_stock_code);
		} else if (TextUtils.isEmpty(quantity) || !quantity.matches("\\d+")) {
			message = getResources().getString(R.string.invalid_quantity);
		}
		if (message != null) {
			new AlertDialog.Builder(getContext())
					.setTitle(getResources().getString(R.string.revise_notice))
					.setMessage(message)
					.setPositiveButton(getResources().getString(R.string.button_ok), new PageDismissClickListener(this))
					.create().show();
			return;
		}
		// Only the first six characters of the code are sent, so longer input is cut off.
		MiddlewareProxy.request(2604, REQUEST_ID, getInstanceId(),
				"reqctrl=5113\nctrlcount=2\nctrlid_0=2102\nctrlvalue_0=" + code.substring(0, 6)
						+ "\nctrlid_1=2111\nctrlvalue_1=" + quantity);
	}

	// Accessors for the page's listener and task classes, which live outside this class.
	public static EditText getCodeInput(GuoJinRzrqZjhk page) { return page.codeInput; }
	public static boolean isQueryEnabled(GuoJinRzrqZjhk page) { return page.queryEnabled; }
	public static void setQueryEnabled(GuoJinRzrqZjhk page, boolean enabled) { page.queryEnabled = enabled; }
	public static void setLastText(GuoJinRzrqZjhk page, String text) { page.lastText = text; }
	public static String getAlertTitle(GuoJinRzrqZjhk page) { return page.alertTitle; }
	public static String getAlertMessage(GuoJinRzrqZjhk page) { return page.alertMessage; }
	public static int getInstanceId(GuoJinRzrqZjhk page) { return page.getInstanceId(); }
	public static Handler getHandler(GuoJinRzrqZjhk page) { return page.handler; }
	/**
	 * The quantity field is returned as the view to focus after the code.
	 */
	public static View getNextFocusView(GuoJinRzrqZjhk page) { return page.quantityInput; }

	/** 把代码作为 what 消息交给页面的 handler */
	public static void sendMessage(GuoJinRzrqZjhk page, String code, int what) {
		// The code becomes msg.obj, which is how MSG_QUERY_CODE gets the code it sends.
		page.handler.obtainMessage(what, code).sendToTarget();
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		return null;
	}

	@Override
	public boolean getBottomVisiable() {
		return false;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		return false;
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
	public void onPageFinishInflate() {
	}

	@Override
	public void onForeground() {
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onRemove() {
		// Frees this page's id in QueueManagement.
		QueueManagement.remove(this);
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
	}

	@Override
	public int OnNotifyProcess(String notice) {
		return 0;
	}
}
