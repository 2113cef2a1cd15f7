/*
 * Cancel button handler that dismisses the dialog it was built with and does nothing else.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.moni.WeituoLoginMoniUserMore;

public class UserMoreCancelClickListener implements View.OnClickListener {

	public UserMoreCancelClickListener(WeituoLoginMoniUserMore moreView, Dialog dialog) {
		this.moreView = moreView;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}

	final WeituoLoginMoniUserMore moreView;
	final Dialog dialog;

}
