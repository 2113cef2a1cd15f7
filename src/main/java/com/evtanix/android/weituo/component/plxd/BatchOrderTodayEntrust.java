/*
 * Shows today's order list for batch orders and runs single and bulk cancellations through
 * MiddlewareProxy requests. request() buffers the list query. A row tap, throttled across all
 * instances, sends request 2683 with the row index; a text reply with id 3024 then opens a confirm
 * dialog whose OK sends reqctrl=4630. The all-cancel button queries 2610 under
 * ALL_CANCEL_PAGEID_DIALOG, and the row count in the reply opens either a no-data tip or a confirm
 * dialog whose OK sends 2610 under ALL_CANCEL_PAGEID. receive() turns each reply into a MyHandler
 * message, and the handler shows the dialog.
 */
package com.evtanix.android.weituo.component.plxd;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.evtanix.android.weituo.component.DialogFactory;
import com.evtanix.android.weituo.component.TodayWeituo;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.plat.android.R;

public class BatchOrderTodayEntrust extends TodayWeituo implements
		AdapterView.OnItemClickListener {

	// ----------------------常量定义-------------------
	private static final int PAGEID1 = 20506;
	private static final int PAGEID2 = 20511;
	private static final int WEITUOCONFIRMPAGEID = 20512;

	/**
	 * The query for cancellable orders uses the _DIALOG page id, while the bulk cancel sent from
	 * its confirm dialog uses the plain id.
	 */
	public static final int ALL_CANCEL_PAGEID = 22303;
	public static final int ALL_CANCEL_PAGEID_DIALOG = 22304;

	/**
	 * It is static, so every instance of this page shares one fast-click window.
	 */
	private static long lastTime = 0;
	// 点击时间间隔为700毫秒
	private static final int INTERVAL = 700;

	// -------------------------handler的what----------
	public static final int CREATE_DIALOG_NODATA = 1;
	public static final int CREATE_DIALOG_DATA = 2;
	public static final int CREATE_FINAL_RESULT = 3;
	public static final int CONFIRM_DIALOG = 4;
	// ---------------------------------------------------------------------------------
	private Handler myhandler;

	/**
	 * 全部撤单按钮
	 */
	private Button allcancelBtn;

	public BatchOrderTodayEntrust(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BatchOrderTodayEntrust(Context context) {
		super(context);
	}

	@Override
	public void onPageFinishInflate() {
		super.onPageFinishInflate();
		// Because myhandler is created here, this must run before receive gets a control or text
		// reply, since both paths send through it. The handler binds to this thread's Looper, so
		// every dialog opens on this thread.
		myhandler = new MyHandler();
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		listView.setOnItemClickListener(this);
	}

	@Override
	public void applyTheme() {
		super.applyTheme();
		// The button is looked up and wired again on every theme pass. Its listener is this page,
		// whose onClick lets the parent handle the view first.
		allcancelBtn = (Button) this.findViewById(R.id.allcancel_button);
		allcancelBtn.setTextColor(getResources().getColorStateList(
				R.color.white));
		allcancelBtn.setBackgroundResource(R.drawable.apply_disable);
		allcancelBtn.setOnClickListener(this);
	}

	public void onClick(View v) {
		super.onClick(v);
		if (v == allcancelBtn) {
			requestForAllcancel();
		}
	}

	/**
	 * 查询可撤委托
	 */
	private void requestForAllcancel() {
		MiddlewareProxy.request(2610, ALL_CANCEL_PAGEID_DIALOG,
				getInstanceId(), null);
	}

	@Override
	public void request() {
		MiddlewareProxy.addRequestToBuffer(2610, PAGEID1,
				getInstanceId(), null);
	}

	@Override
	public void receive(StuffBaseStruct data) {
		if (data == null)
			return;

		if (data instanceof StuffCtrlStruct) {
			handleCtrlStruct((StuffCtrlStruct) data);
		} else if (data instanceof StuffTextStruct) {
			StuffTextStruct struct = (StuffTextStruct) data;
			Message msg = Message.obtain();
			// A text reply with id 3024 carries the single-cancel prompt and is passed whole to
			// the confirm dialog; any other text reply is shown as a plain result tip.
			if (struct.getId() == 3024) {
				msg.what = CONFIRM_DIALOG;
				msg.obj = struct;
			} else {
				msg.what = CREATE_FINAL_RESULT;
				msg.obj = struct.getContent();
			}
			myhandler.sendMessage(msg);// 处理消息
			return;
		}

		// Control structs also reach this line after handleCtrlStruct, so the parent sees them as
		// well; only text structs return early.
		super.receive(data);
	}

	private void handleCtrlStruct(StuffCtrlStruct data) {
		// 列表中的行数control id
		String ctrl = data.getCtrlContent(36844);
		if (ctrl == null) {
			return;
		}

		// The count is compared after trimming, so " 0 " means there is nothing to cancel. Any
		// other value, such as "3", is passed untrimmed, and the confirm dialog trims it.
		if (ctrl.trim().equals("0")) {
			myhandler.sendEmptyMessage(CREATE_DIALOG_NODATA);
		} else {
			Message msg = Message.obtain();
			msg.what = CREATE_DIALOG_DATA;
			msg.obj = ctrl;
			myhandler.sendMessage(msg);
		}
	}

	class MyHandler extends Handler {
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case CREATE_DIALOG_NODATA:
				showTipDialog(getResources().getString(R.string.notice),
						"暂无可撤委托");
				break;
			case CREATE_DIALOG_DATA:
				createConfirmDialog((String) msg.obj);
				break;
			case CREATE_FINAL_RESULT:
				showTipDialog(getResources().getString(R.string.notice),
						(String) msg.obj);
				break;
			case CONFIRM_DIALOG:
				showAlertDialog((StuffTextStruct) msg.obj);
			default:
				break;
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		if (!isfastClick()) {
			localRequest(position);
		}

	}

	protected void localRequest(int position) {
		// For position 3 the body lines are reqtype=196608, keydown=ok, ctrlcount=1 and index=3,
		// each ending in CRLF.
		MiddlewareProxy.request(2683, PAGEID2,
				getInstanceId(), "reqtype=196608\r\nkeydown=ok\r\n"
						+ "ctrlcount=1\r\n" + "index=" + position + "\r\n");
	}

	private Boolean isfastClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastTime;
		// Only a gap strictly between 0 and 700 ms counts as fast, and lastTime moves only on
		// accepted clicks. Taps at 1000, 1500 and 1800 ms give gaps of 500 (dropped) and 800
		// (accepted). A zero or negative gap is accepted.
		if (0 < timeD && timeD < INTERVAL) {
			return true;
		}
		lastTime = time;
		return false;
	}

	private void createConfirmDialog(String msg) {
		String okBtnText = getResources().getString(R.string.button_ok);
		String cancelBtnText = getResources().getString(R.string.button_cancel);
		// The header shows the trimmed row count. The dialog's cancel button only dismisses it.
		BatchOrderWeituoDialogView header = (BatchOrderWeituoDialogView) LayoutInflater
				.from(getContext()).inflate(
						R.layout.batch_order_weituo_dialog_layout_cd, null);
		header.init(getContext(), msg.trim());
		final Dialog dialog = DialogFactory.getTwoBtnDialogByView(getContext(),
				"全部撤单确认", header, cancelBtnText, okBtnText);
		Button okbtn = (Button) dialog.findViewById(R.id.ok_btn);

		okbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MiddlewareProxy.request(2610,
						ALL_CANCEL_PAGEID, getInstanceId(), null);
				dialog.dismiss();
			}
		});
		Button cancelbtn = (Button) dialog.findViewById(R.id.cancel_btn);
		cancelbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * 显示提示信息
	 * 
	 * @param title
	 * @param content
	 */
	private void showTipDialog(String title, String content) {
		String okBtnText = getResources().getString(R.string.button_ok);
		if (null == title) {
			title = "";
		}
		if (null == content) {
			content = "";
		}
		final Dialog dialog = DialogFactory.getOneBtnDialog(getContext(),
				title.toString(), content.toString(), okBtnText);
		Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}

	/**
	 * 显示弹出框
	 */
	private void showAlertDialog(StuffTextStruct struct) {
		// A null struct or null content shows no dialog, so that reply is dropped.
		if (null == struct) {
			return;
		}
		String str = struct.getContent();
		if (str == null) {
			return;
		}
		String confirmStr = getResources().getString(R.string.label_ok_key);
		String cancelStr = getResources().getString(R.string.button_cancel);
		final Dialog dialog = DialogFactory.getTwoBtnDialog(getContext(),
				"撤单确认", str, cancelStr, confirmStr);
		Button okBtn = (Button) dialog.findViewById(R.id.ok_btn);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialog != null) {
					confirmRequest();
					dialog.dismiss();
				}
			}
		});
		Button cancelBtn = (Button) dialog.findViewById(R.id.cancel_btn);
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		dialog.show();
	}

	/**
	 * 撤单指令下发
	 */
	private void confirmRequest() {
		MiddlewareProxy.request(2683, WEITUOCONFIRMPAGEID, getInstanceId(),
				"reqctrl=4630");
	}


	// Accessor for the cancel confirm helper in package unnamed
	public static void handleConfirm(BatchOrderTodayEntrust page) {
		// Sends the same cancel request as the OK button of the 3024 confirm dialog, with no
		// dialog and no fast-click check.
		page.confirmRequest();
	}
}
