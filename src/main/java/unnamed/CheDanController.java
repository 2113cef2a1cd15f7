/*
 * Drives an order-withdrawal flow through the middleware. sendRequest asks for an order by index,
 * and replies arrive at receive. receive hands each reply to a handler: control replies open a
 * confirmation dialog, and text replies report the result. The left and middle dialog buttons send
 * the same revoke request and differ only in the resultCode later passed to the listener together
 * with confirmable. The dialog, its view and the listener are shared with the package-level
 * dismiss, key and alert listeners. release must be called to drop the listener, free the instance
 * id and close any dialog.
 */
package unnamed;

import com.evtanix.plat.android.R;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.middleware.data.mobile.StuffCtrlStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.Button;

import com.evtanix.android.weituo.view.CheDanDialogView;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;

import java.lang.ref.WeakReference;

public class CheDanController implements NetWorkClinet, CheDanDialogView.ClickListener {

	/**
	 * handleCheDanSuccess receives the code of the button pressed (1 or 2) and the confirmable
	 * flag.
	 */
	public interface CheDanListener {
		public void handleCheDanFail();

		public void handleCheDanSuccess(int resultCode, boolean canModify);
	}

	private String confirmTemplate = "reqtype=196608\r\n" + "keydown=ok\r\n" + "ctrlcount=1\r\n" + "htbh=%s\r\n"
	        + "retdata=ctrl";
	/**
	 * sendRequest fills in the caller's tag here; the mixed \n and \r\n separators and the blank
	 * lines are part of the text that is sent.
	 */
	private String indexTemplate = "reqtype=196608\n" + "\n" + "keydown=ok\n" + "\n" + "ctrlcount=1\r\n"
	        + "index=%s";
	/**
	 * Fixed body sent by both confirm buttons. It has no order-specific field; the only per-order
	 * value sent with it is the requestNo saved by sendRequest.
	 */
	private String revokeRequest = "reqctrl=4630\r\n" + "revoketype=htbh";
	CheDanListener listener;
	/**
	 * Set to 1 by the left button or 2 by the middle button, then passed to handleCheDanSuccess
	 * when the 3008 reply arrives.
	 */
	private int resultCode = 1;
	private Context context;
	private int queryFunctionId = 1841;
	private int revokeFunctionId = 1822;
	private Handler messageHandler;
	/**
	 * Saved by sendRequest and reused by the revoke requests, so sendRequest must run before any
	 * dialog button is pressed.
	 */
	private int requestNo;
	CheDanDialogView dialogView = null;
	SafeDialog dialog;
	private boolean confirmable = true;
	private String tradeTag = "";
	private String extraText = "";
	private int mode = 1;

	@Override
	public void request() {

	}

	/**
	 * Each call registers this controller under a fresh instance id and sends the tag-filled body
	 * with it.
	 */
	public void sendRequest(int requestNo, int functionId, String tag) {
		this.requestNo = requestNo;
		String requestBody = String.format(indexTemplate, tag);
		MiddlewareProxy.request(requestNo, functionId, registerRequest(), requestBody);
	}

	/**
	 * If the id queue is full, the exception is printed and -1 is returned; the caller still sends
	 * its request with -1.
	 */
	private int registerRequest() {
		int id = -1;
		try {
			id = InstanceIdManager.allocateInstanceId(this);
		} catch (QueueFullException ex) {
			ex.printStackTrace();
		}
		return id;
	}

	/**
	 * Replies are posted to messageHandler so that dialog and result handling run on the handler's
	 * looper thread. what 1 carries a control reply, what 2 a text reply, and other types are
	 * dropped.
	 */
	@Override
	public void receive(StuffBaseStruct data) {
		if (data instanceof StuffCtrlStruct) {
			Message message = new Message();
			message.what = 1;
			message.obj = data;
			messageHandler.sendMessage(message);

		} else if (data instanceof StuffTextStruct) {
			Message message = new Message();
			message.what = 2;
			message.obj = data;
			messageHandler.sendMessage(message);
		}
	}

	/**
	 * Holds the controller weakly, so a queued message cannot keep it alive; messages that arrive
	 * after it has been collected are dropped.
	 */
	static class CheDanHandler extends Handler {

		public CheDanHandler(CheDanController chedancontroller) {
			owner = new WeakReference<CheDanController>(chedancontroller);
		}

		@Override
		public void handleMessage(Message message) {
			CheDanController controller = owner.get();
			if (controller != null) {
				switch (message.what) {
				case 1:
					StuffCtrlStruct ctrlDataReply = (StuffCtrlStruct) message.obj;
					controller.showConfirmDialog(ctrlDataReply);
					break;

				case 2:
					StuffTextStruct requestResponse = (StuffTextStruct) message.obj;
					controller.handleResult(requestResponse);
					break;
				}
			}
		}

		private WeakReference<CheDanController> owner;

	}

	/**
	 * The no-argument Handler binds to the constructing thread's looper, so the controller must be
	 * built on a looper thread such as the UI thread.
	 */
	public CheDanController(Context context, String tag) {
		messageHandler = null;
		dialogView = null;
		confirmable = true;
		tradeTag = "";
		extraText = "";
		mode = 1;
		messageHandler = new CheDanHandler(this);
		this.context = context;
		tradeTag = tag;
	}

	/**
	 * The listener is cleared first so that FailDismissListener reports no failure when
	 * dismissDialog closes an open alert.
	 */
	public void release() {
		listener = null;
		InstanceIdManager.releaseInstanceId(this);
		if (dialogView != null) {
			dialogView.addClickListener(null);
			dialogView = null;
		}
		dismissDialog();
	}

	public void setListener(CheDanListener cheDanListener) {
		listener = cheDanListener;
	}

	public void dismissDialog() {
		if (dialog != null && dialog.isShowing() == true) {
			dialog.dismiss();
		}
	}

	/**
	 * Returns while any dialog is showing, so a second control reply does not stack a second
	 * dialog.
	 */
	private void showConfirmDialog(StuffCtrlStruct ctrlDataReply) {
		if ((dialog != null) && (dialog.isShowing())) {
			return;
		}
		if (ctrlDataReply == null) {
			return;
		}
		// Each field is read by its control id and trimmed; a missing field stays null and is
		// passed to setData as null.
		String stockName = ctrlDataReply.getCtrlContent(2109);
		if (stockName != null) {
			stockName = stockName.trim();
		}
		String stockCode = ctrlDataReply.getCtrlContent(2103);
		if (stockCode != null) {
			stockCode = stockCode.trim();
		}
		String wtjg = ctrlDataReply.getCtrlContent(2102);
		if (wtjg != null) {
			wtjg = wtjg.trim();
		}
		String wtsl = ctrlDataReply.getCtrlContent(2111);
		if (wtsl != null) {
			wtsl = wtsl.trim();
		}
		String gftyedj = ctrlDataReply.getCtrlContent(2122);
		if (gftyedj != null) {
			gftyedj = gftyedj.trim();
		}
		String wtfs = ctrlDataReply.getCtrlContent(2217);
		if (wtfs != null) {
			wtfs = wtfs.trim();
		}
		LayoutInflater layout = LayoutInflater.from(context);
		dialogView = (CheDanDialogView) layout.inflate(R.layout.chedan_dialog_view, null);
		dialogView.addClickListener(this);
		dialogView.setData(stockName, stockCode, wtjg, wtsl, gftyedj, wtfs, confirmable);
		// DismissClearListener detaches this controller from the view on dismiss, and
		// KeyBackListener closes the dialog on key events.
		dialog = DialogFactory.createCustomDialog(context, dialogView);
		dialog.setOnDismissListener(new DismissClearListener(this));
		dialog.setOnKeyListener(new KeyBackListener(this));
		dialog.show();
	}

	/**
	 * Id 3009 shows an alert whose dismissal reports failure. Id 3008 reports success with the
	 * resultCode of the last button pressed. Other ids are ignored.
	 */
	private void handleResult(StuffTextStruct resp) {
		if (resp == null) {
			return;
		}
		switch (resp.getId()) {
		case 3009:
			showAlert(resp.getCaption(), resp.getContent());
			break;
		case 3008:
			listener.handleCheDanSuccess(resultCode, confirmable);
			break;
		}
	}

	/**
	 * The alert replaces the dialog field, so dismissDialog and release close the alert from then
	 * on.
	 */
	private void showAlert(String title, String msg) {
		String buttonName = context.getResources().getString(R.string.button_ok);
		dialog = DialogFactory.createSingleButtonDialog(context, title, msg, buttonName);
		Button okButton = (Button) dialog.findViewById(R.id.btn_left);
		okButton.setOnClickListener(new CheDanAlertConfirmButtonListener(this));
		dialog.setOnDismissListener(new FailDismissListener(this));
		dialog.show();
	}

	@Override
	public void onRightClick() {
		dismissDialog();
	}

	@Override
	public void onLeftClick() {
		resultCode = 1;
		// Each press allocates a new instance id before sending the shared revoke body.
		MiddlewareProxy.request(requestNo, revokeFunctionId, registerRequest(), revokeRequest);
		dismissDialog();
	}

	@Override
	public void onMiddleClick() {
		resultCode = 2;
		MiddlewareProxy.request(requestNo, revokeFunctionId, registerRequest(), revokeRequest);
		dismissDialog();
	}
}
