package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.view.View;

/**
 * Cancel button handler. It logs the click and closes the dialog without removing anything.
 */
class CancelDeleteListener implements View.OnClickListener {

	final SpinnerDeleteAdapter adapter;

	CancelDeleteListener(final SpinnerDeleteAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		HexinCBASUtil.logClickEvent("shipanjiaoyi.quxiaoshanchu");
		adapter.dialog.dismiss();
	}

}
