/*
 * Click handler for a RzrqZxMqhk dialog. Type 1 focuses the price field, type 2 focuses the amount
 * field, and any type then dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.rzrq.RzrqZxMqhk;

public class MqhkFocusClickListener implements View.OnClickListener {
	final RzrqZxMqhk mqhk;
	final int type;
	final Dialog dialog;

	public MqhkFocusClickListener(RzrqZxMqhk mqhk, int type, Dialog dialog) {
		this.mqhk = mqhk;
		this.type = type;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		switch (type) {
			// Other type values only close the dialog.
			case 1:
				mqhk.clearFocus();
				RzrqZxMqhk.getPriceEdit(mqhk).requestFocus();
				break;
			case 2:
				mqhk.clearFocus();
				RzrqZxMqhk.getAmountEdit(mqhk).requestFocus();
				break;
		}
		dialog.dismiss();
	}
}
