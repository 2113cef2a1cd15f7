package unnamed;

import android.content.Context;

import com.evtanix.android.weituo.microloan.MicroLoan;
import com.evtanix.android.weituo.microloan.MicroLoanForQs;

import java.util.List;

public class MicroLoanQsAdapter extends BaseListAdapter<MicroLoan.LoanItem> {

    final MicroLoanForQs qs;

    public MicroLoanQsAdapter (MicroLoanForQs qs, Context context, List<MicroLoan.LoanItem> data, int layout) {
        super(context, data, layout);
        this.qs = qs;
    }

    @Override
    public void bindView(CellViewHolder holder, MicroLoan.LoanItem item, int position) {
        qs.bindItem(holder, item, position);
    }
}
