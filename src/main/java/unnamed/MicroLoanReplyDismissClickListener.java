/*
 * Click listener that dismisses the dialog it holds and does nothing when that dialog is null; the
 * page it keeps is not read.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.microloan.MicroLoanDealShowAlone;

public class MicroLoanReplyDismissClickListener implements View.OnClickListener {

	final MicroLoanDealShowAlone showAlone;
	final Dialog dialog;

	public MicroLoanReplyDismissClickListener(MicroLoanDealShowAlone alone, Dialog dialog) {
		showAlone = alone;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		if (this.dialog != null) {
			dialog.dismiss();
		}
	}
}
