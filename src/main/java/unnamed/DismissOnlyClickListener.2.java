package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.gznhg.GuoZhaiJiaoYiPage;

public class DismissOnlyClickListener implements View.OnClickListener {

	final GuoZhaiJiaoYiPage page;
	final Dialog dialog;

	public DismissOnlyClickListener(GuoZhaiJiaoYiPage page, Dialog dialog) {
		this.page = page;
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(View v) {
		// Only closes the dialog; the page is neither reset nor asked to send anything.
		dialog.dismiss();
	}

}
