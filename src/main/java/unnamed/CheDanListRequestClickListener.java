/*
 * Button listener that sends a prepared request text through MiddlewareProxy, using the list's
 * frame id, page id and instance id. The text is fixed when the listener is built.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionCheDanList;
import com.evtanix.middleware.MiddlewareProxy;

public class CheDanListRequestClickListener implements View.OnClickListener {
	final StockOptionCheDanList stockoptioncdlist;
	final String requestText;
	final Dialog dialog;

	public CheDanListRequestClickListener(StockOptionCheDanList chedanlist, String requestText, Dialog dialog) {
		stockoptioncdlist = chedanlist;
		this.requestText = requestText;
		this.dialog = dialog;
	}

	public final void onClick(View view) {
		MiddlewareProxy.request(StockOptionCheDanList.getFrameId(),
				StockOptionCheDanList.getPageId(), StockOptionCheDanList.getInstanceId(stockoptioncdlist),
				requestText);
		// The request is sent before the dialog closes. A null dialog is allowed, and then only
		// the request is sent.
		if (dialog != null)
			dialog.dismiss();
	}
}
