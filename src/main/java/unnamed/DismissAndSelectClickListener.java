/*
 * Closes the dialog, then tells the page to select the entry at the stored index, passing true as
 * the third argument.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.gznhg.GuoZhaiJiaoYiPage;

public class DismissAndSelectClickListener implements View.OnClickListener {

	final GuoZhaiJiaoYiPage page;
	final Dialog dialog;
	final int index;

	public DismissAndSelectClickListener(GuoZhaiJiaoYiPage page, Dialog dialog, int index) {
		this.page = page;
		this.dialog = dialog;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		// Selection runs after the dismiss call, so the page changes while the dialog is closing.
		GuoZhaiJiaoYiPage.selectIndex(page, index, true);
	}

}
