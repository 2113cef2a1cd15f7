/*
 * Builds and posts a binding report for the current user. The qsid, wtid and account fields of the
 * given entries are each joined with commas into a URL-style query, together with the device id,
 * the trimmed phone model and the operation type. The request goes out through MiddlewareProxy
 * under an instance id taken from InstanceIdManager. The receive and request callbacks do nothing.
 */
package unnamed;

import com.evtanix.android.ui.NetWorkClinet;
import com.evtanix.middleware.data.StuffBaseStruct;
import android.os.Build;

import com.evtanix.android.weituo.ykfx.BindingWTInfo;
import com.evtanix.exception.QueueFullException;
import com.evtanix.middleware.MiddlewareProxy;

import java.util.ArrayList;

public class BindingRequestSender implements NetWorkClinet {

	public BindingRequestSender() {
	}

	@Override
	public void receive(StuffBaseStruct message) {
		
	}

	@Override
	public void request() {

	}
	
	public void sendBindingRequest(int operationType, ArrayList<BindingWTInfo> list){
		final String userid = MiddlewareProxy.getUserId();
		final String udid = BindingAccountManager.getDeviceId2();
		String unittype = Build.MODEL; // 手机型号

		if (unittype != null) {
			unittype = unittype.trim();
		}
		String format = "Url=userid=%1$s&qsid=%2$s&wtid=%3$s&zjzh=%4$s&udid=%5$s&terminal=2&unittype=%6$s&opttype=%7$s&version=%8$s&functionid=%9$s";
		String qsid = joinBindingField(list, 1);// 券商
		String pwd = joinBindingField(list, 2);// 委托编号

		String acc = joinBindingField(list, 3);// 资金账户


		String url = String.format(format, userid, qsid, pwd, acc, udid,
				unittype, operationType, "G037.08.55.1.32", "015");

		final StringBuffer request = new StringBuffer();
		// The body is the host line, the query and a post flag, separated by newlines.
		request.append("Host=dataserver_function\n").append(url)
				.append("\nflag=post");
		MiddlewareProxy.request(2156, 1101, enqueueRequest(), request.toString(),
		                true, true, false);
	}


	private String joinBindingField(ArrayList<BindingWTInfo> bindingInfos, int mode){
		// Mode 1 joins qsid, mode 2 wtid and mode 3 account, in list order; a null or empty list
		// gives the empty string. Example: entries with qsid 10 and 20 give 10,20.
		int count = bindingInfos != null ? bindingInfos.size() : 0;

		String field = "";
		for (int i = 0; i < count; i++) {
			BindingWTInfo bi = bindingInfos.get(i);
			//券商
			if(mode == 1){
			if (i == 0) {
				field = bi.qsid ;
			} else {
				field = field + "," + bi.qsid;

			}
			}else if(mode == 2){//委托编号
			if (i == 0) {
				field = bi.wtid;
			} else {
				field = field + "," + bi.wtid;
			}
			}else if(mode == 3){//资金账户
			if (i == 0) {
				field = bi.account;
			} else {
				field = field + "," + bi.account;
			}
		}
		}
		
		return field;
	}
	
	public int enqueueRequest() {
		// Stays -1 when the queue is full, and that -1 is then passed to the request.
		int id = -1;
		try {
			id = InstanceIdManager.allocateInstanceId(this);
		} catch (QueueFullException e) {
		    e.printStackTrace();
		}
		return id;
	}
}
