/*
 * Margin credit-limit adjustment page. request() queries the current and maximum credit lines, and
 * receive() hands each control or text reply to a main-thread handler. That handler fills the two
 * labels or shows a tip. Pressing apply checks that both typed amounts are decimals, then opens a
 * confirm dialog whose OK button goes to EdtzConfirmClickListener. The query, and any application
 * text passed to request0, use the same frame and page ids. A text reply other than id 3006 shows
 * a tip whose OK runs the query again.
 */
package com.evtanix.android.weituo.rzrq;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.ui.Component;
import com.evtanix.android.ui.ComponentContainer;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.android.ui.TitleBarStruct;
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
import com.evtanix.plat.android.R;
import com.evtanix.util.HexinUtils;

import java.text.DecimalFormat;

import unnamed.EdtzConfirmClickListener;

/**
 * 融资融券额度调整：分别填写融资、融券额度，确认后按总额度、融券额度、融资额度申请。
 */
public class RzrqEdtzForW extends LinearLayout implements Component, NetWorkClinet, View.OnClickListener,
		ComponentContainer {
	/**
	 * Frame id shared by the query in request() and the application text sent by request0.
	 */
	private static final int FRAME_ID = 2699;
	private static final int PAGE_ID = 20034;// 信用额度调整（查询与申请同一页面号）
	private static final int LINEOFCREDIT = 6211;// 信用额度
	private static final int MAXLINEOFCREDIT = 6212;// 最大信用额度

	private TextView tvLineOfCredit;
	private TextView tvMaxLineOfCredit;
	private EditText maxCreditInput;// 融资申请额度
	private EditText minCreditInput;// 融券申请额度
	private Button btnApply;
	/** 1：额度以万元为单位填写，申请时乘以10000 */
	private int unitType = 0;
	/**
	 * Two-decimal pattern, e.g. 1234.5 formats as 1234.50; it is exposed through getAmountFormat.
	 */
	private DecimalFormat amountFormat = new DecimalFormat("0.00");

	/**
	 * receive() may run off the UI thread, so replies are forwarded to the main looper before any
	 * view is touched, as Android requires.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.obj instanceof StuffCtrlStruct) {
				StuffCtrlStruct ctrl = (StuffCtrlStruct) msg.obj;
				// A control reply refreshes both labels from its LINEOFCREDIT and MAXLINEOFCREDIT
				// contents; nothing else is read from it.
				tvLineOfCredit.setText(HexinUtils.getNonString(ctrl.getCtrlContent(LINEOFCREDIT)));
				tvMaxLineOfCredit.setText(HexinUtils.getNonString(ctrl.getCtrlContent(MAXLINEOFCREDIT)));
			} else if (msg.obj instanceof StuffTextStruct) {
				StuffTextStruct text = (StuffTextStruct) msg.obj;
				// 3006 不提示；其余提示，确定后重新查询额度
				if (text.getId() != 3006) {
					showTipDialog(text.getCaption(), text.getContent(), true);
				}
			}
		}
	};

	public RzrqEdtzForW(Context context) {
		super(context);
	}

	public RzrqEdtzForW(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		tvLineOfCredit = (TextView) findViewById(R.id.line_of_credit);
		tvMaxLineOfCredit = (TextView) findViewById(R.id.max_line_of_credit);
		maxCreditInput = (EditText) findViewById(R.id.et_apply_line_of_credit);
		minCreditInput = (EditText) findViewById(R.id.et_apply_line_of_credit_rq);
		btnApply = (Button) findViewById(R.id.btn_apply);
		btnApply.setOnClickListener(this);
		// unitType becomes 1 only when the unit string resource is exactly 万元; any other unit text
		// leaves it 0.
		if ("万元".equals(getResources().getString(R.string.edtz_unit))) {
			unitType = 1;
		}
	}

	/**
	 * Asks QueueManagement for this component's id on each request; if the queue is full the
	 * exception is logged and -1 is used as the instance id.
	 */
	private int getInstanceId() {
		int instanceId = -1;
		try {
			instanceId = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
		}
		return instanceId;
	}

	@Override
	public void request() {
		// When not logged in, a goto action to frame 2602 is run and no query is sent.
		if (!AppEntryHolder.getEQAppFrame().getRuntimeDataManager().isLoginState()) {
			EQGotoFrameAction action = new EQGotoFrameAction(0, 2602);
			action.setRuningInUIThread(false);
			MiddlewareProxy.executorAction(action);
			return;
		}
		// The query sends only reqtype=262144 to PAGE_ID; application texts reach the same frame
		// and page through request0.
		MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(), "reqtype=262144");
	}

	/** 发送额度调整申请 */
	public void request0(String text) {
		// Same frame, page and id lookup as request(), but without the login check; the caller
		// supplies the complete request text.
		MiddlewareProxy.request(FRAME_ID, PAGE_ID, getInstanceId(), text);
	}

	@Override
	public void receive(StuffBaseStruct struct) {
		// Any other reply type is ignored; the two handled kinds travel to the handler as msg.obj
		// with what 0.
		if (struct instanceof StuffCtrlStruct || struct instanceof StuffTextStruct) {
			handler.obtainMessage(0, struct).sendToTarget();
		}
	}

	/**
	 * 两项都须是数字，且合计不超过最大信用额度，再弹出确认框
	 */
	@Override
	public void onClick(View v) {
		// Only btnApply is given this listener, so other views are ignored.
		if (v != btnApply) {
			return;
		}
		String rz = maxCreditInput.getText().toString();
		String rq = minCreditInput.getText().toString();
		// Each amount must pass isNumberDecimal. The first one that fails shows its own error tip
		// with refresh false, so OK just closes it, and stops here.
		if (!HexinUtils.isNumberDecimal(rz)) {
			showTipDialog(getResources().getString(R.string.revise_notice), getResources().getString(R.string.rzrq_edtz_rz_error), false);
			return;
		}
		if (!HexinUtils.isNumberDecimal(rq)) {
			showTipDialog(getResources().getString(R.string.revise_notice), getResources().getString(R.string.rzrq_edtz_rq_error), false);
			return;
		}
		String unit = getResources().getString(R.string.edtz_unit);
		// The confirm text shows both amounts as typed plus the unit resource, e.g. 50 and 20 with
		// unit 万元 give 融资申请额度 50万元 and 融券申请额度 20万元.
		final Dialog dialog = DialogFactory.getTwoBtnDialog(getContext(), getResources().getString(R.string.rzrq_edtz_edtz_confirm),
				"融资申请额度\t" + rz + unit + "\n融券申请额度\t" + rq + unit, "取消", "确定");
		// OK is handled by EdtzConfirmClickListener, given this page and the dialog; cancel only
		// dismisses.
		dialog.findViewById(R.id.ok_btn).setOnClickListener(new EdtzConfirmClickListener(this, dialog));
		dialog.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 提示框；refresh 为真时确定后重新查询额度
	 */
	private void showTipDialog(String title, String content, final boolean refresh) {
		// A null title or null content becomes an empty string before the dialog is built.
		final Dialog tipDialog = DialogFactory.getOneBtnDialog(getContext(), title == null ? "" : title,
				content == null ? "" : content, getResources().getString(R.string.button_ok));
		tipDialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The query runs again before dismissing; if the session is no longer logged in,
				// request() goes to frame 2602 instead.
				if (refresh) {
					request();
				}
				tipDialog.dismiss();
			}
		});
		tipDialog.show();
	}

	/**
	 * These static accessors let code outside this class read the two inputs, the unit type and
	 * the amount format of a given page.
	 */
	public static EditText getMaxCreditInput(RzrqEdtzForW owner) {
		return owner.maxCreditInput;
	}

	public static EditText getMinCreditInput(RzrqEdtzForW owner) {
		return owner.minCreditInput;
	}

	public static int getUnitType(RzrqEdtzForW owner) {
		return owner.unitType;
	}

	public static DecimalFormat getAmountFormat(RzrqEdtzForW owner) {
		return owner.amountFormat;
	}

	@Override
	public TitleBarStruct getTitleStruct() {
		TitleBarStruct titleBar = new TitleBarStruct();
		titleBar.setTitle(getResources().getString(R.string.rzrq_edtz));
		return titleBar;
	}

	@Override
	public boolean getBottomVisiable() {
		return true;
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
		// Gives back the id obtained from QueueManagement in getInstanceId.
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
