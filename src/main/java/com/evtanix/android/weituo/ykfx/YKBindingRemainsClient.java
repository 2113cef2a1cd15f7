/*
 * Sends bind or unbind requests for trading accounts through MiddlewareProxy, either for one
 * BindingWTInfo or for a list of them. Each request body has a Host line, a Url line of query
 * parameters and a flag=post line. It is sent with a request id that QueueManagement gives for
 * this client. The no-argument request and receive are empty, so replies are not handled here.
 */
package com.evtanix.android.weituo.ykfx;

import android.os.Build;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;
import com.evtanix.middleware.QueueManagement;
import com.evtanix.middleware.data.StuffBaseStruct;
import com.evtanix.util.Log;

import java.util.List;

/**
 * 绑定持仓数据请求 stuffViewID：1101
 */
public class YKBindingRemainsClient implements NetWorkClinet {

	/**
	 * Selectors that tell buildRequestParam which BindingWTInfo field to join.
	 */
	private static final int QSID = 1, WTID = 2, ZJZH = 3;

	/**
	 * 发包
	 * 
	 * @param opttype
	 *            操作类型
	 * @param info
	 *            绑定/解绑的交易账户信息
	 */
	public void request(int opttype, BindingWTInfo info) {
		String userId = MiddlewareProxy.getUserId();
		String udid = YKBindingAccountsManager.getDeviceSUID();
		String unittype = Build.MODEL;
		// Positional placeholders fill userid, qsid, wtid, zjzh, udid, unittype, opttype, version
		// and functionid in that order. terminal is fixed at 2.
		String urlString = String
				.format("Url=userid=%1$s&qsid=%2$s&wtid=%3$s&zjzh=%4$s&udid=%5$s&terminal=2&unittype=%6$s&opttype=%7$s&version=%8$s&functionid=%9$s",
						userId,
						info.qsid,
						info.wtid,
						info.account, udid,
						unittype, opttype,
						"G037.08.55.1.33",
						"015");
		// The lines are Host, Url and flag, separated by newlines.
		StringBuffer requestData = new StringBuffer();
		requestData.append("Host=dataserver_function");
		requestData.append("\n");
		requestData.append(urlString);
		requestData.append("\n");
		requestData.append("flag=post");
		// getInstanceId returns -1 when the queue is full, and the request is still sent with that
		// id.
		int requestid = getInstanceId();
		MiddlewareProxy.request(2156, 1101, requestid, requestData.toString(), true, true, false);
	}

	/**
	 * request
	 * 
	 * @param opttype
	 *            操作类型
	 * @param infos
	 *            绑定/解绑的交易账户信息
	 */
	public void request(int opttype, List<BindingWTInfo> infos) {
		String userId = MiddlewareProxy.getUserId();
		String udid = YKBindingAccountsManager.getDeviceSUID();
		String unittype = Build.MODEL;
		// The model string is trimmed here, while the single-account variant sends Build.MODEL as
		// is.
		if (unittype != null) {
			unittype = unittype.trim();
		}
		// qsid, wtid and zjzh each carry a comma-joined list in the same order, so position k in
		// every list belongs to the k-th BindingWTInfo.
		String urlString = String
				.format("Url=userid=%1$s&qsid=%2$s&wtid=%3$s&zjzh=%4$s&udid=%5$s&terminal=2&unittype=%6$s&opttype=%7$s&version=%8$s&functionid=%9$s",
						/* 1 */userId,
						/* 2 */buildRequestParam(infos, QSID),
						/* 3 */buildRequestParam(infos, WTID),
						/* 4 */buildRequestParam(infos, ZJZH),
						/* 5 */udid,
						/* 6 */unittype,
						/* 7 */opttype,
						/* 8 */"G037.08.55.1.33",
						/* 9 */"015");
		StringBuffer requestData = new StringBuffer();
		requestData.append("Host=dataserver_function");
		requestData.append("\n");
		requestData.append(urlString);
		requestData.append("\n");
		requestData.append("flag=post");
		int requestid = getInstanceId();
		MiddlewareProxy.request(2156, 1101, requestid, requestData.toString(), true, true, false);
	}

	/**
	 * 构建请求参数
	 * 
	 * @param list
	 *            持仓的交易账号信息
	 * @param type
	 *            1为qsid,2为wtid,3为accountId
	 * @return
	 */
	private String buildRequestParam(List<BindingWTInfo> list, int type) {
		// Example: two infos with qsid 5 and 7 and type QSID give "5,7". A null or empty list
		// gives "". A type other than the three selectors also gives "".
		String paramString = "";
		int size = list != null ? list.size() : 0;
		for (int i = 0; i < size; i++) {
			BindingWTInfo bindingWTInfo = list.get(i);
			if (type == ZJZH) {
				if (i == 0) {
					paramString = bindingWTInfo.account;
				} else {
					paramString += "," + bindingWTInfo.account;
				}
			} else if (type == WTID) {
				if (i == 0) {
					paramString = bindingWTInfo.wtid;
				} else {
					paramString += "," + bindingWTInfo.wtid;
				}
			} else if (type == QSID) {
				if (i == 0) {
					paramString = bindingWTInfo.qsid;
				} else {
					paramString += "," + bindingWTInfo.qsid;
				}
			}
		}
		return paramString;
	}

	@Override
	public void request() {
	}

	@Override
	public void receive(StuffBaseStruct arg0) {

	}

	/**
	 * On QueueFullException the error is logged and -1 is returned.
	 */
	public int getInstanceId() {
		int instanceId = -1;
		try {
			instanceId = QueueManagement.getId(this);
		} catch (QueueFullException e) {
			Log.printStackTrace(e);
		}
		return instanceId;
	}
}
