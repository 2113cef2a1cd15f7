/*
 * Starts a simple login for a given account and turns its replies into dialogs or a page change.
 * submitTradeRequest hands the login info to the login manager with a DispatchCallback, which
 * routes text replies to handlePushMessage and resource replies to dispatchResultEvent. Dialogs
 * are posted through a Handler made when the object is created, so they run on that thread's
 * looper.
 */
package unnamed;

import com.evtanix.android.weituo.TransLoginInfo;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.android.weituo.model.MoniAccount;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.app.RuntimeDataManager;
import android.content.Context;
import android.os.Handler;

import com.evtanix.middleware.MiddlewareProxy;

public class MessageDispatcher2 {
	private static MessageDispatcher2 instance;
	Context context;
	private Handler handler = new Handler();
	WeituoLoginManager.LoginCallback callback = new DispatchCallback(this);

	public MessageDispatcher2(Context context) {
		this.context = context;
	}

	/**
	 * Only the first call's context is kept; later contexts are ignored.
	 */
	public static synchronized MessageDispatcher2 getInstance(Context context) {
		if (instance == null) {
			instance = new MessageDispatcher2(context);
		}
		return instance;
	}

	public void submitTradeRequest(MoniAccount account, Context context) {
		// Nothing is sent unless the account, its zjzh and its yybid are all set; the optionals
		// string becomes "555#56#1#0".
		if (account != null && account.zjzh != null && account.yybid != null) {
			StringBuilder optionals = new StringBuilder();
			optionals.append("555").append("#").append("56")
					.append("#").append("1")
					.append("#").append("0");
			TransLoginInfo requestInfo = new TransLoginInfo(account.zjzh, "111111", "", "0", "0", "",
					optionals.toString(), "0", false, "1", false);
			RuntimeDataManager runtimeDataManager = MiddlewareProxy.getmRuntimeDataManager();
			if (runtimeDataManager != null) {
				runtimeDataManager.setMoniAccount(account);
			}
			WeituoLoginManager.getInstance().loginWeiTuoSimple(this.callback, requestInfo, 0, 5);
		}
	}

	public void showDialogLater(String title, String message) {
		this.handler.post(new MoniAccountMessageDialogTask(this, title, message));
	}

	/**
	 * A null reply or buffer shows an error dialog from string resources and records exception
	 * code 4; otherwise, if a runtime data manager exists, action 2607 runs off the UI thread.
	 */
	private void handleResultEvent(StuffResourceStruct data) {
		if (data == null || data.getBuffer() == null) {
			showDialogLater(this.context.getResources().getString(2131168468), this.context.getResources()
					.getString(2131168940));
			MiddlewareProxy.recordWeituoException(4, -1);
		} else if (MiddlewareProxy.getmRuntimeDataManager() != null) {
			EQGotoFrameAction actionRequest = new EQGotoFrameAction(0, 2607);
			actionRequest.setRuningInUIThread(false);
			MiddlewareProxy.executorAction(actionRequest);
		}
	}

	final void dispatchResultEvent(StuffResourceStruct data) {
		// Only type 1 is handled; other types are ignored.
		switch (data.getType()) {
			case 1:
				handleResultEvent(data);
				LogUtils.logSpeed(2602, 1803,
						data.getInstanceId(), 10, "COMPONENT_SHOW_ENTILY");
				return;
			default:
				return;
		}
	}

	void handlePushMessage(StuffTextStruct errorData) {
		if (errorData != null) {
			int errorCode = errorData.getId();
			String title = errorData.getCaption();
			String message = errorData.getContent();
			// Only id 0 with both caption and content shows a dialog.
			if (errorCode == 0 && title != null && message != null) {
				showDialogLater(title, message);
			}
		}
	}
}
