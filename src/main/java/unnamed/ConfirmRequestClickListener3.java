/*
 * Sends request 22082 with the layout's frame and instance ids and an empty parameter string, then
 * closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionYinHangToYanShengLayout;
import com.evtanix.middleware.MiddlewareProxy;

public class ConfirmRequestClickListener3 implements View.OnClickListener {

	final StockOptionYinHangToYanShengLayout layout;
	final Dialog dialog;
	
	public ConfirmRequestClickListener3(StockOptionYinHangToYanShengLayout layout, Dialog dialog) {
		this.layout = layout;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// The request goes out before the dismiss call, so a null dialog throws
		// NullPointerException only after the request has been sent.
		MiddlewareProxy.request(StockOptionYinHangToYanShengLayout.getFrameId(layout), 22082, StockOptionYinHangToYanShengLayout.getInstanceId(layout), "");
		dialog.dismiss();
	}

}
