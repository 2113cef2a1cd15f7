/*
 * Builds and shows the loan detail dialog for the MicroLoanForKY screen. It first checks that the
 * total, used and term-id arrays exist and shows an error dialog if any is missing. It then fills
 * in the name and the used/total text for the selected index. Next it attaches the detail list
 * adapter and its touch listener. Last, it wires the confirm and cancel buttons to listeners that
 * hold this task and the dialog.
 */
package unnamed;

import com.evtanix.plat.android.R;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.weituo.microloan.MicroLoanForKY;

public class ShowDetailDialogTask implements Runnable {

	final MicroLoanForKY microLoan;

	public ShowDetailDialogTask(MicroLoanForKY ky) {
		this.microLoan = ky;
	}

	@Override
	public void run() {
		// All three arrays are indexed by the selected index later, here or in
		// DetailConfirmClickListener, so a null array stops the dialog from opening.
		if (MicroLoanForKY.getTotalValues(microLoan) == null
				|| MicroLoanForKY.getUsedValues(microLoan) == null
				|| MicroLoanForKY.getTermIds(microLoan) == null) {
			microLoan.showRetMsgDialog("当前页面数据有误!", null);
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(microLoan
				.getContext());
		View detailView = inflater.inflate(
				R.layout.view_microloan_detail, null);
		Dialog dialog = DialogFactory.createTwoButtonViewDialogEx(
				microLoan.getContext(), "", detailView, microLoan.getResources().getString(R.string.button_cancel),
				microLoan.getResources().getString(R.string.button_ok), true);
		((TextView) (detailView.findViewById(R.id.micoloan_kzzdetail_name)))
				.setText(""
						+ MicroLoanForKY.getAmountView(microLoan).getText().toString()

				);
		((TextView) (detailView.findViewById(R.id.micoloan_kzzdetail_value)))
				.setText(""

				+ MicroLoanForKY.getUsedValues(microLoan)[MicroLoanForKY.getSelectedIndex(microLoan)]
						.toString()
						+ "/"
						+ MicroLoanForKY.getTotalValues(microLoan)[MicroLoanForKY
								.getSelectedIndex(microLoan)].toString());

		ListView detailList = (ListView) detailView
				.findViewById(R.id.micoloan_kzzdetail_list);
		// The list may be absent from the inflated layout; in that case neither the adapter nor
		// the touch listener is set.
		if (detailList != null) {
			detailList.setAdapter(MicroLoanForKY.getDetailAdapter(microLoan));
			detailList.setOnTouchListener(new ScrollTouchListener(this,
					dialog));
		}
		Button confirmButton = (Button) dialog.findViewById(R.id.btn_left);
		confirmButton.setOnClickListener(new DetailConfirmClickListener(this,
				dialog));
		Button cancelButton = (Button) dialog.findViewById(R.id.btn_right);
		cancelButton.setOnClickListener(new DetailCancelClickListener(this,
				dialog));
		dialog.show();
	}
}
