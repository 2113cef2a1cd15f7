/*
 * Submits the agreement for a session after the status query found none. request() sends the
 * session's query parameters and schedules a 20-second MSG_TIMEOUT. receive() removes that timeout
 * and, when the JSON reply has error_code "0", posts MSG_SAVE_AGREEMENT so AgreementSubmitHandler
 * saves the agreement on the main thread. Each reply ends with the instance id released.
 */
package unnamed;

import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.middleware.data.StuffBaseStruct;
import android.os.Handler;
import android.os.Looper;

import com.evtanix.middleware.MiddlewareProxy;

import org.json.JSONException;
import org.json.JSONObject;
import com.evtanix.android.weituo.hkustrade.HKUSTradeUtils;

/**
 * 提交协议
 */
public class AgreementSubmitRequest implements NetWorkClinet {

	private Handler handler = new AgreementSubmitHandler(this, Looper.getMainLooper());

	TradeSessionInfo sessionInfo;

	public AgreementSubmitRequest(TradeSessionInfo info) {
		sessionInfo = info;
	}

	@Override
	public void receive(StuffBaseStruct dataMessage) {
		handler.removeMessages(1);
		if (dataMessage instanceof StuffResourceStruct) {
			byte[] bytes = ((StuffResourceStruct) dataMessage).getBuffer();
			String jsonString = new String(bytes);
			try {
				JSONObject jsonObject = new JSONObject(jsonString);
				// Any other error_code, or a missing one read as empty, skips the save.
				if (jsonObject != null && "0".equals(jsonObject.optString("error_code"))) {
					handler.sendEmptyMessage(AgreementSubmitHandler.MSG_SAVE_AGREEMENT);
				}
			} catch (JSONException exception) {
				exception.printStackTrace();
				unregisterAndCancel();
			}
		}
		unregisterAndCancel();
	}

	@Override
	public void request() {
		if (sessionInfo != null) {
			MiddlewareProxy.request(2150, 1101, HKUSTradeUtils.getInstanceId(this), sessionInfo.buildQueryParams(""));
			handler.sendEmptyMessageDelayed(1, 20000L);
		}
	}

	final void unregisterAndCancel() {
		InstanceIdManager.releaseInstanceId(this);
		handler.removeMessages(0, null);
	}
}
