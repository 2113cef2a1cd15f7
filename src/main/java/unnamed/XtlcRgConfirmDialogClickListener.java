/*
 * Confirm-button handler for a ShowInfoDialog: it picks one step by the parent's type field, then
 * closes the dialog it was built with.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.xtlc.XtlcRg;
import com.evtanix.middleware.MiddlewareProxy;

class XtlcRgConfirmDialogClickListener implements View.OnClickListener {
	final ShowInfoDialog parent;
	final Dialog dialog;
	
	XtlcRgConfirmDialogClickListener(final ShowInfoDialog parent,final Dialog dialog) {
		this.parent=parent;
		this.dialog=dialog;
	}
	@Override
	public void onClick(final View v) {
		// Type 3016 repeats the query request. Types 32661, 32659 and 32660 open pages 3100, 3101
		// and 3102 in that order.
		if (this.parent.type == 3016) {
			// The request body is rebuilt from the page's current query parameters at click time
			// and sent under the page's own instance id, with the frame id taken from XtlcRg.
			MiddlewareProxy.request(3193, XtlcRg.getFrameId(), this.parent.page.getInstanceId(), XtlcRg.getQueryParam(this.parent.page).toRequestString());
		} else if (this.parent.type == 32661) {
			XtlcRg.gotoPage(this.parent.page,3100);
		} else if (this.parent.type == 32659) {
			XtlcRg.gotoPage(this.parent.page,3101);
		} else if (this.parent.type == 32660) {
			XtlcRg.gotoPage(this.parent.page,3102);
		}
		// Any other type only dismisses the dialog.
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
