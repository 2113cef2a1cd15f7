/*
 * Button listener that only dismisses its dialog; it sends no request. The dialog passed in must
 * be non-null, since the handler calls dismiss without a check.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionCheDanList;

public class CheDanListCloseClickListener implements View.OnClickListener {
	final StockOptionCheDanList stockoptioncdlist;
	final Dialog dialog;

	public CheDanListCloseClickListener(StockOptionCheDanList chedanlist,
			Dialog dialog) {
		stockoptioncdlist = chedanlist;
		this.dialog = dialog;
	}

	public final void onClick(View view) {
		dialog.dismiss();
	}
}
