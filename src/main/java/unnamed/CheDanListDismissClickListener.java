/*
 * Button listener that dismisses its dialog when it has one.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.ggqq.StockOptionCheDanList;

public class CheDanListDismissClickListener implements View.OnClickListener {
	final StockOptionCheDanList stockoptioncdlist;
	final Dialog dialog;

	public CheDanListDismissClickListener(StockOptionCheDanList chedanlist,
			Dialog dialog) {
		stockoptioncdlist = chedanlist;
		this.dialog = dialog;
	}

	public final void onClick(View view) {
		// The null check lets the listener be built without a dialog; then a click does nothing
		// instead of throwing.
		if (dialog != null)
			dialog.dismiss();
	}
}
