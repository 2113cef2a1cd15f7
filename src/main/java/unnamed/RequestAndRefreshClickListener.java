/*
 * Closes the dialog, sends request 1821 on frame 2618 with the page's instance id and a
 * reqctrl=4626 parameter, then tells the page the request was sent.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.gznhg.GuoZhaiJiaoYiPage;
import com.evtanix.middleware.MiddlewareProxy;

public class RequestAndRefreshClickListener implements View.OnClickListener {

	final GuoZhaiJiaoYiPage page;
	final Dialog dialog;

	public RequestAndRefreshClickListener(GuoZhaiJiaoYiPage page, Dialog dialog) {
		this.page = page;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		MiddlewareProxy.request(2618, 1821, GuoZhaiJiaoYiPage.getInstanceId(page), "reqctrl=4626");
		GuoZhaiJiaoYiPage.onRequestSent(page);
	}

}
