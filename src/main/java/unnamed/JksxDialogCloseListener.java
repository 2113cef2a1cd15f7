/*
 * Click handler that dismisses its dialog when one was given. Nothing else happens, and the stored
 * screen is unused.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.xgsgnew.StockApplyJksx;

public class JksxDialogCloseListener implements View.OnClickListener {
	final StockApplyJksx owner;
	final Dialog dialog;

	public JksxDialogCloseListener(StockApplyJksx stockApplyJksx, Dialog dialog) {
		this.owner=stockApplyJksx;
		this.dialog=dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
