/*
 * List adapter for MicroLoanForQs loan rows. The base adapter handles the layout and data, and
 * each row binding is delegated to the screen's bindItem with the holder, the row and its
 * position.
 */
package unnamed;

import com.evtanix.android.view.adapter.MListBaseAdapter;
import com.evtanix.android.view.adapter.ViewHolder;
import android.content.Context;

import com.evtanix.android.weituo.microloan.MicroLoan;
import com.evtanix.android.weituo.microloan.MicroLoanForQs;

import java.util.List;

public class MicroLoanQsAdapter extends MListBaseAdapter<MicroLoan.LoanRow> {

    final MicroLoanForQs qs;

    public MicroLoanQsAdapter (MicroLoanForQs qs, Context context, List<MicroLoan.LoanRow> data, int layout) {
        super(context, layout, data);
        this.qs = qs;
    }

    @Override
    public void setValue(ViewHolder holder, MicroLoan.LoanRow item, int position) {
        qs.bindItem(holder, item, position);
    }
}
