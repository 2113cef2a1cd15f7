/*
 * On click, packs the page's current name text, code text and stock type into an EQBasicStockInfo,
 * wraps it in EQParam(1, ...) on an EQGotoFrameAction built with 0 and 3194, executes that through
 * MiddlewareProxy and dismisses the dialog. The values are read at click time, so edits made after
 * the dialog opened are included.
 */
package unnamed;

import com.evtanix.app.event.struct.EQBasicStockInfo;
import com.evtanix.app.event.action.EQGotoFrameAction;
import com.evtanix.app.event.param.EQParam;
import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.xtlc.XtlcRg;
import com.evtanix.middleware.MiddlewareProxy;

public class SubmitClickListener5 implements View.OnClickListener {
	final XtlcRg page;
	final Dialog dialog;
	
	public SubmitClickListener5(final XtlcRg page,final Dialog dialog) {
		this.page=page;
		this.dialog=dialog;
	}
	@Override
	public void onClick(final View v) {
		final EQGotoFrameAction request = new EQGotoFrameAction(0, 3194);
		final EQBasicStockInfo stockInfo = new EQBasicStockInfo(page.nameView.getText().toString(), page.codeEdit.getText().toString(), page.stockType);
		request.setParam(new EQParam(1, stockInfo));
		MiddlewareProxy.executorAction(request);
		dialog.dismiss();
	}
	
}
