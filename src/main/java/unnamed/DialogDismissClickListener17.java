package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.weituo.microloan.MicroLoanEdxxQuery;

/**
 * Dismisses the dialog when clicked.
 */
public class DialogDismissClickListener17 implements DialogInterface.OnClickListener {

	final MicroLoanEdxxQuery query;

	public DialogDismissClickListener17(MicroLoanEdxxQuery query) {
		this.query = query;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
