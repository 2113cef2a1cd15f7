/*
 * Builds a post request from a YK account and an operation code, sends it through the middleware
 * and logs a function point. The reply reaches the handler given at construction as a Message:
 * what 1 means success and what 2 means failure, with the error text in obj. A setRequestText
 * overload must run before request, or the stored text is null.
 */
package com.evtanix.android.weituo.ykfx;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.middleware.data.mobile.StuffResourceStruct;
import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.util.HexinCBASUtil;
import com.evtanix.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class UserOptSetClient implements NetWorkClinet {

	private Handler mHandler;
	private String mRequestText;

	// 2150-1101

	public UserOptSetClient(Handler mHandler) {
		this.mHandler = mHandler;
	}

	/**
	 * Produces three lines: the host line, YKManager's base string for "012" and the operation,
	 * then "flag=post".
	 */
	private String getRequestStr(YKAccount ykaccount, String operat) {
		StringBuilder builder = new StringBuilder();
		builder.append("Host=dataserver_function").append("\n");
		String newDeclareRequestBaseStr = YKManager.getInstance()
				.getNewDeclareRequestBaseStr(ykaccount, "012", operat);
		builder.append(newDeclareRequestBaseStr).append("\n");
		builder.append("flag=post");
		return builder.toString();
	}

	public void setRequestText(YKAccount ykaccount, String operat) {
		mRequestText = getRequestStr(ykaccount, operat);
	}
	
	public void setRequestText(String RequestText) {
		mRequestText = RequestText;
	}

	@Override
	public void receive(StuffBaseStruct stuffbase) {
		// The buffer is decoded with the platform default charset. If parsing fails, errorcode
		// stays "1", and a missing error_code reads as empty; both give what 2.
		if (stuffbase instanceof StuffResourceStruct) {// http请求，返回数据
			StuffResourceStruct stuffResource = (StuffResourceStruct) stuffbase;
			byte[] buffer = stuffResource.getBuffer();
			String result = new String(buffer);
			Message msg = new Message();
			String errorcode = "1";
			String errormsg = "";
			try {
				Log.d("ykfx_", "YKDeclareAndLoadData UserOptSetClient receive");
				JSONObject json = new JSONObject(result);
				errorcode = json.optString("error_code");
				errormsg = json.optString("error_msg");
			} catch (JSONException e) {
				Log.printStackTrace(e);
			}
			if ("0".equals(errorcode)) {
				msg.what = 1;
			} else {
				msg.what = 2;
			}
			msg.obj = errormsg;
			mHandler.sendMessage(msg);
		} else if (stuffbase instanceof StuffTextStruct) {// socket return
															// result
			StuffTextStruct stuffResource = (StuffTextStruct) stuffbase;
			// A text reply is always reported as a failure, with the text itself as obj.
			String text = stuffResource.getContent();
			Message msg = new Message();
			msg.what = 2;
			msg.obj = text;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public void request() {
		// The request is tagged with this instance's queue id; onRemove takes it back out of
		// QueueManagement.
		MiddlewareProxy.request(2150,
				1101,
				QueueManagement.getInstanceId(this), getRequestStr());
		// Function point name has the form yk.agreement followed by the login trading account.
		StringBuilder sb = new StringBuilder();
		sb.append("yk").append(".").append("agreement").append(".")
				.append(MiddlewareProxy.getCommonLoginWeiTuoAccount());
		HexinCBASUtil.sendFunctionPointsCBAS(sb.toString());
	}

	private String getRequestStr() {
		return mRequestText;
	}

	public void onRemove() {
		QueueManagement.remove(this);
	}

}
