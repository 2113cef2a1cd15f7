/*
 * Dialog button handler for the page. When built with a nonzero flag, it first sends a middleware
 * request with the page's query instance id, and it always dismisses the dialog afterwards.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.jt.JinTongZHCSPage;
import com.evtanix.middleware.MiddlewareProxy;

public class ZhcsDialogClickListener implements DialogInterface.OnClickListener {
	final JinTongZHCSPage page;
	final int flag;

	public ZhcsDialogClickListener(JinTongZHCSPage page, int flag) {
		this.page = page;
		this.flag = flag;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// A flag of zero skips the request, so the click only closes the dialog.
		if (flag != 0) {
			MiddlewareProxy.request(3216, 21734,
					JinTongZHCSPage.getQueryInstanceId(page), "", true, false);
		}
		dialog.dismiss();
	}
}
