/*
 * Click listener for the confirm button of a dialog built by FirstPageNaviBarQsHandler; it only
 * dismisses that dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class FirstPageNaviBarQsDismissListener implements View.OnClickListener {
	final FirstPageNaviBarQsHandler handler;
	final Dialog dialog;
	FirstPageNaviBarQsDismissListener(FirstPageNaviBarQsHandler handler, Dialog dialog) {
		this.handler = handler;
		this.dialog = dialog;
	}
	public void onClick(View v) {
		this.dialog.dismiss();
	}
}
