/*
 * Closes the dialog, if there is one, after removing its dismiss listener so that listener does
 * not run for this close. A null dialog makes the click do nothing.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.gznhg.GZNHGShiWanTable;

public class DismissOnClickListener4 implements View.OnClickListener {

	final Dialog dialog;
	final GZNHGShiWanTable owner;

	public DismissOnClickListener4(GZNHGShiWanTable owner, Dialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog != null) {
			dialog.setOnDismissListener(null);
			dialog.dismiss();
		}
	}
}
