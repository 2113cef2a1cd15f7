/*
 * Sends a query and hands its reply text to a callback on the main thread: requestQuery stores the
 * callback and sends the request, and receive turns any reply into a message for the main-looper
 * handler.
 */
package unnamed;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.middleware.data.StuffBaseStruct;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;

public class ResultMessageReceiver implements NetWorkClinet {
	private ResultCallback callback;
	private ResultHandler handler = new ResultHandler(Looper.getMainLooper());

	class ResultHandler extends Handler {
		public ResultHandler(Looper mainLooper) {
			super(mainLooper);
		}

		@Override
		public void handleMessage(Message msg) {
			// Only what 1 is handled, and a null obj reaches the callback as null.
			if (callback != null && msg.what == 1) {
				if (msg.obj == null) {
					callback.onResult(null);
				} else {
					callback.onResult((String) msg.obj);
				}
			}
		}
	}

	public interface ResultCallback {
		void onResult(String str);
	}

	@Override
	public void receive(StuffBaseStruct data) {
		String msg = null;
		if (data instanceof StuffTextStruct) {
			StuffTextStruct errData = (StuffTextStruct) data;
			if (errData.getId() == 3004) {
				msg = errData.getContent();
			}
		}
		Message message = new Message();
		message.what = 1;
		message.obj = msg;
		this.handler.sendMessage(message);
	}

	@Override
	public void request() {
	}

	/**
	 * A later call replaces the stored callback; in margin mode the parameter carries control 2016
	 * set to "1", otherwise it stays null.
	 */
	public void requestQuery(boolean isMarginTrade, ResultCallback callback) {
		this.callback = callback;
		String param = null;
		if (isMarginTrade) {
			RequestParam rParam = new RequestParam();
			rParam.putCtrl(2016, "1");
			param = rParam.build();
		}
		int instanceId;
		try {
			instanceId = InstanceIdManager.allocateInstanceId(this);
		} catch (QueueFullException e) {
			e.printStackTrace();
			receive(null);
			return;
		}
		MiddlewareProxy.request(3000, 21431, instanceId, param, true, false);
	}
}
