/*
 * Submits a payment URL on a worker thread and reports the outcome as a toast. It posts a what-2
 * message with the success or the failure string to the manager's handler.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.os.Message;

import com.evtanix.plat.android.HexinApplication;
import com.evtanix.util.HexinUtils;

/**
 * 发送http请求，结果通过handler提示
 */
class PayRequestTask implements Runnable{
	final WeixinPayManager owner;
	final String url;
	
	PayRequestTask(WeixinPayManager owner,String url){
		this.owner = owner;
		this.url = url;
	}
	
	@Override
	public void run() {
		String responseMessage = HexinUtils.requestJsonString(url);
		// Any reply other than JSON whose errno is 1, including a null or empty reply, gets the
		// failure text.
		if (owner.isSuccessResponse(responseMessage)) {
			Message msg = owner.handler.obtainMessage();
			msg.what = 2;
			msg.obj = HexinApplication.getInstance().getString(
					R.string.pay_success);
			owner.handler.sendMessage(msg);
		} else {
			Message msg = owner.handler.obtainMessage();
			msg.what = 2;
			msg.obj = HexinApplication.getInstance().getString(
					R.string.pay_submit_failed);
			owner.handler.sendMessage(msg);
		}
	}

}
