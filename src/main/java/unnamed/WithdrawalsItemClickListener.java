/*
 * List item click handler that passes the clicked row position to the withdrawals view's
 * requestWithdrawal; the item view and row id are ignored.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.weituo.hkustrade.view.WeituoUsWithdrawalsView;

public class WithdrawalsItemClickListener implements AdapterView.OnItemClickListener {

    final WeituoUsWithdrawalsView view;

    public WithdrawalsItemClickListener(WeituoUsWithdrawalsView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
        this.view.requestWithdrawal(position);
    }
}
