/*
 * Any click on this dialog button only closes the dialog; which button was pressed does not change
 * that.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.rzrq.GuoJinRzrqTransaction;

public class GuoJinRzrqConfirmCancelListener implements DialogInterface.OnClickListener {

	final GuoJinRzrqTransaction transaction;

	public GuoJinRzrqConfirmCancelListener(GuoJinRzrqTransaction transaction) {
		super();
		this.transaction = transaction;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
