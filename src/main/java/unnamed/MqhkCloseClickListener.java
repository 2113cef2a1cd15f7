/*
 * Click handler that dismisses its dialog for the RzrqZxMqhk screen. The dialog must not be null,
 * since it is dismissed without a check.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.component.rzrq.RzrqZxMqhk;

public class MqhkCloseClickListener implements View.OnClickListener {
	final RzrqZxMqhk mqhk;
	final Dialog dialog;

	public MqhkCloseClickListener(RzrqZxMqhk mqhk, Dialog dialog) {
		this.mqhk = mqhk;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
