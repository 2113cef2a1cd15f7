/*
 * Cancel button of a dialog shown for a ListParentPage. A click cancels that dialog and does
 * nothing more; the page is held but not touched here.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.ListParentPage;

public class ListParentLogoutCancelListener implements View.OnClickListener {
	final Dialog dialog;
	final ListParentPage page;

	public ListParentLogoutCancelListener(ListParentPage page, Dialog dialog) {
		this.page = page;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// cancel() rather than dismiss(), so a cancel listener set on the dialog runs before it
		// closes.
		this.dialog.cancel();
	}
}
