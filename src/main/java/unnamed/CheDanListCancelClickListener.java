/*
 * Button listener that sends request code 22026 with an empty body for the list's frame and
 * instance ids. It then dismisses the dialog it was built with, which must be non-null.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionCheDanList;
import com.evtanix.middleware.MiddlewareProxy;

public class CheDanListCancelClickListener implements View.OnClickListener {
	final StockOptionCheDanList stockoptioncdlist;
	final Dialog dialog;

	public CheDanListCancelClickListener(StockOptionCheDanList chedanlist,
			Dialog dialog) {
		stockoptioncdlist = chedanlist;
		this.dialog = dialog;
	}

	public final void onClick(View view) {
		MiddlewareProxy.request(StockOptionCheDanList.getFrameId(), 22026,
				StockOptionCheDanList.getInstanceId(stockoptioncdlist),
				"");
		dialog.dismiss();
	}
}
