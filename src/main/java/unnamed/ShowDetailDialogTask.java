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
		if (MicroLoanForKY.getTotalValues(microLoan) == null
				|| MicroLoanForKY.getUsedValues(microLoan) == null
				|| MicroLoanForKY.getTermIds(microLoan) == null) {
			microLoan.showRetMsgDialog("当前页面数据有误!", null);
			return;
		}
		LayoutInflater localLayoutInflater = LayoutInflater.from(microLoan
				.getContext());
		View localView = localLayoutInflater.inflate(
				R.layout.view_microloan_detail, null);
		Dialog localDialog1 = DialogFactory.createTwoButtonViewDialogEx(
				microLoan.getContext(), "", localView, microLoan.getResources().getString(R.string.button_cancel),
				microLoan.getResources().getString(R.string.button_ok), true);
		((TextView) (localView.findViewById(R.id.micoloan_kzzdetail_name)))
				.setText(""
						+ MicroLoanForKY.getAmountView(microLoan).getText().toString()

				);
		((TextView) (localView.findViewById(R.id.micoloan_kzzdetail_value)))
				.setText(""

				+ MicroLoanForKY.getUsedValues(microLoan)[MicroLoanForKY.getSelectedIndex(microLoan)]
						.toString()
						+ "/"
						+ MicroLoanForKY.getTotalValues(microLoan)[MicroLoanForKY
								.getSelectedIndex(microLoan)].toString());

		ListView localListView = (ListView) localView
				.findViewById(R.id.micoloan_kzzdetail_list);
		if (localListView != null) {
			localListView.setAdapter(MicroLoanForKY.getDetailAdapter(microLoan));
			localListView.setOnTouchListener(new ScrollTouchListener(this,
					localDialog1));
		}
		Button localButton1 = (Button) localDialog1.findViewById(R.id.btn_left);
		localButton1.setOnClickListener(new DetailConfirmClickListener(this,
				localDialog1));
		Button localButton2 = (Button) localDialog1.findViewById(R.id.btn_right);
		localButton2.setOnClickListener(new DetailCancelClickListener(this,
				localDialog1));
		localDialog1.show();
	}
}
