/*
 * Asks the server whether an agreement exists for a TradeSessionInfo. request() sends the query
 * and arms a 20-second MSG_TIMEOUT. receive() cancels that timeout, parses the JSON reply, copies
 * starttime and endtime into the session, then posts MSG_SUBMIT_AGREEMENT or MSG_SAVE_AGREEMENT so
 * AgreementStatusHandler acts on the main thread. Each call to receive ends by releasing the
 * instance id.
 */
package unnamed;

import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.middleware.data.StuffBaseStruct;
import android.os.Handler;
import android.os.Looper;

import com.evtanix.middleware.MiddlewareProxy;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.evtanix.android.weituo.hkustrade.HKUSTradeUtils;

/**
 * 查询协议
 */
public class AgreementStatusRequest implements NetWorkClinet {

	private Handler handler = new AgreementStatusHandler(this, Looper.getMainLooper());

	TradeSessionInfo sessionInfo;

	public AgreementStatusRequest(TradeSessionInfo info) {
		sessionInfo = info;
	}

	@Override
	public void receive(StuffBaseStruct dataMessage) {
		// Message 1 is MSG_TIMEOUT; removing it keeps the handler from releasing the request after
		// a reply has already arrived.
		handler.removeMessages(1);
		if (dataMessage instanceof StuffResourceStruct) {
			byte[] bytes = ((StuffResourceStruct) dataMessage).getBuffer();
			String jsonString = new String(bytes);
			try {
				JSONObject jsonObject = new JSONObject(jsonString);
				if (jsonObject != null && "0".equals(jsonObject.optString("error_code"))) {
					JSONArray jsonArray = jsonObject.optJSONArray("ex_data");
					int len = jsonArray != null ? jsonArray.length() : 0;
					if (len > 0) {
						JSONObject infoObj = jsonArray.getJSONObject(0);
						if (infoObj != null) {
							String isAgree = infoObj.optString("agreement");
							if (sessionInfo != null) {
								sessionInfo.startTime = infoObj.optString("starttime");
								sessionInfo.endTime = infoObj.optString("endtime");
								// Only the value "0" leads to submission. Any other value,
								// including a missing field that optString reads as an empty
								// string, is treated as agreed and saved.
								if ("0".equals(isAgree)) {
									handler.sendEmptyMessage(AgreementStatusHandler.MSG_SUBMIT_AGREEMENT);
								} else {
									handler.sendEmptyMessage(AgreementStatusHandler.MSG_SAVE_AGREEMENT);
								}
							}
						}
					}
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
			MiddlewareProxy.request(2150, 1101, HKUSTradeUtils.getInstanceId(this), sessionInfo.buildQueryParams(""), true, true, false, Integer.MAX_VALUE);
			// After 20000 ms the handler gets MSG_TIMEOUT unless receive() has removed it first.
			handler.sendEmptyMessageDelayed(1, 20000L);
		}
	}

	final void unregisterAndCancel() {
		InstanceIdManager.releaseInstanceId(this);
		handler.removeMessages(0, null);
	}
}
