/*
 * Submits the loan row chosen in the detail dialog. On a click it reads the checked row and the
 * current selections from the MicroLoanForKY screen held by the ShowDetailDialogTask. It builds a
 * newline-separated list of ctrlid/ctrlvalue pairs and sends it through MiddlewareProxy. It then
 * records the submitted row and closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.microloan.MicroLoanForKY;
import com.evtanix.middleware.MiddlewareProxy;

class DetailConfirmClickListener implements View.OnClickListener {

	final ShowDetailDialogTask parentTask;
	final Dialog dialog;

	DetailConfirmClickListener(ShowDetailDialogTask parentTask, Dialog dialog) {
		this.parentTask = parentTask;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		// Checked positions run one ahead of the item list, so position 3 reads item 2; position 0
		// sends nothing and only closes the dialog.
		if (MicroLoanForKY.getCheckedPosition(parentTask.microLoan) == 0) {
			dialog.dismiss();
			return;
		}
		parentTask.microLoan.new LoanItem();
		MicroLoanForKY.LoanItem item = MicroLoanForKY.getItems(parentTask.microLoan).get(
				MicroLoanForKY.getCheckedPosition(parentTask.microLoan) - 1);
		StringBuilder request = new StringBuilder();
		// Each control is written as a ctrlid_N line followed by a ctrlvalue_N line. Values come
		// from item columns 0, 1 and 3 and from the term-id, option and used arrays at the
		// selected index.
		request.append("ctrlcount=9\nctrlid_0=").append(36676)
			.append("\nctrlvalue_0=")
			.append(parentTask.microLoan.getcodeBystockName(item.getValue(0)));
		request.append("\n").append("ctrlid_1=").append(36748)
				.append("\nctrlvalue_1=")
				.append(MicroLoanForKY.getTermIds(parentTask.microLoan)[MicroLoanForKY.getSelectedIndex(parentTask.microLoan)]);
		request.append("\n").append("ctrlid_2=").append(36719)
				.append("\nctrlvalue_2=").append(item.getValue(1));
		request.append("\n").append("ctrlid_3=").append(36725)
				.append("\nctrlvalue_3=").append(item.getValue(3));
		request.append("\n").append("ctrlid_4=").append(36749)
				.append("\nctrlvalue_4=")
				.append(MicroLoanForKY.getOptionSpinner(parentTask.microLoan).getSelectedItem());
		request.append("\n");

		// The ctrlid_5 pair is added only when option codes exist and reach the checked row, which
		// keeps the array index in range.
		if (null != MicroLoanForKY.getOptionCodes(parentTask.microLoan)
				&& MicroLoanForKY.getCheckedPosition(parentTask.microLoan) - 1 < MicroLoanForKY.getOptionCodes(parentTask.microLoan).length) {
			request.append("ctrlid_5=").append(36750)
					.append("\nctrlvalue_5=")
					.append(MicroLoanForKY.getOptionCodes(parentTask.microLoan)[MicroLoanForKY.getCheckedPosition(parentTask.microLoan)-1]);
		}
		request.append("\nctrlid_6=").append(36751)
				.append("\nctrlvalue_6=").append(parentTask.microLoan.requestFlag);
		request.append("\nctrlid_7=").append(36753)
				.append("\nctrlvalue_7=").append(parentTask.microLoan.getFundUseID());
		request.append("\nctrlid_8=").append(36752)
				.append("\nctrlvalue_8=")
				.append(MicroLoanForKY.getUsedValues(parentTask.microLoan)[MicroLoanForKY.getSelectedIndex(parentTask.microLoan)]);

		MiddlewareProxy.request(3107, 21512, MicroLoanForKY.getInstanceId(parentTask.microLoan),
				request.toString());
		MicroLoanForKY.setSubmittedPosition(parentTask.microLoan, MicroLoanForKY.getCheckedPosition(parentTask.microLoan) - 1);
		dialog.dismiss();
	}
}
