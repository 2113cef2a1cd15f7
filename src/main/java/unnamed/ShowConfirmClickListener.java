package unnamed;

import com.evtanix.util.HexinCBASUtil;
import android.view.View;

/**
 * Delete button handler for one row. It opens the confirm dialog for that row.
 */
class ShowConfirmClickListener implements View.OnClickListener {

	final SpinnerDeleteAdapter adapter;
	final int position;

	ShowConfirmClickListener(final SpinnerDeleteAdapter adapter,
			final int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Closes any confirm dialog still showing, so at most one is open.
		if (adapter.dialog != null && adapter.dialog.isShowing()) {
			adapter.dialog.dismiss();
		}
		HexinCBASUtil.logClickEvent("shipanjiaoyi.shanchuzijinhao");
		adapter.showDeleteDialog(adapter.context, adapter.strs, position);

	}
}
