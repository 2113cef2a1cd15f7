/*
 * When a RzrqZxMqhk dialog closes, that screen's submit button becomes clickable again. Nothing
 * happens while the screen has no submit button.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.component.rzrq.RzrqZxMqhk;

public class MqhkDismissListener implements DialogInterface.OnDismissListener {
	final RzrqZxMqhk mqhk;

	public MqhkDismissListener(RzrqZxMqhk mqhk) {
		this.mqhk = mqhk;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (RzrqZxMqhk.getSubmitButton(mqhk) != null) {
			RzrqZxMqhk.getSubmitButton(mqhk).setClickable(true);
		}
	}
}
