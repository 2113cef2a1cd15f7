/*
 * Button handler for a DialogInterface dialog: any button, whatever its index, closes the dialog
 * instance passed into the click rather than one stored here.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.microloan.WeituoMicroloanCreditQueryNew;

/**
 * Dismisses the dialog when clicked.
 */
public class DialogDismissClickListener17 implements DialogInterface.OnClickListener {

	final WeituoMicroloanCreditQueryNew query;

	public DialogDismissClickListener17(WeituoMicroloanCreditQueryNew query) {
		this.query = query;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
