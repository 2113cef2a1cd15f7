/*
 * Confirm button of a dialog built by ShowConfirmDialog on the XtlcKh page: the dialog's code
 * chooses the follow-up, and the dialog is closed afterwards in every case.
 */
package unnamed;

import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.xtlc.XtlcKh;
import com.evtanix.middleware.MiddlewareProxy;

class XtlcKhConfirmClickListener implements View.OnClickListener{
	final ShowConfirmDialog parent;
	final Dialog dialog;
	
	XtlcKhConfirmClickListener(final ShowConfirmDialog parent,final Dialog dialog) {
		this.parent=parent;
		this.dialog=dialog;
	}
	
	@Override
	public void onClick(final View v) {
		if (this.parent.code==3004) {
			EQGotoFrameAction request =  new EQGotoFrameAction(1, 3193);
			request.setParam(new EQParam(1, XtlcKh.getPageParam(parent.page)));
			MiddlewareProxy.executorAction(request);
		} else if(this.parent.code<=3063 && this.parent.code>=3059){
			XtlcKh.setState(this.parent.page,0);
			XtlcKh.getAdapter(this.parent.page).clearData();
			MiddlewareProxy.request(3194, 2046, this.parent.page.getInstanceId(), "");
		}
		this.dialog.dismiss();
	}
}
