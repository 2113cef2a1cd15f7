/*
 * Runnable that loads row strings and per-row flags into the withdrawals view's adapter and then
 * shows the list.
 */
package unnamed;

import com.evtanix.android.weituo.hkustrade.view.WeituoUsWithdrawalsView;

public class WithdrawalsDataTask implements Runnable {

    final WeituoUsWithdrawalsView view;
    final String[][] rowData;
    final int[][] rowFlags;

    public WithdrawalsDataTask(WeituoUsWithdrawalsView view, String[][] rowData, int[][] rowFlags) {
        this.view = view;
        this.rowData = rowData;
        this.rowFlags = rowFlags;
    }

    @Override
    public void run() {
        // The data is set before showList, so the list appears with the new rows; both arrays are
        // passed on as given.
        WeituoUsWithdrawalsView.getAdapter(this.view).setData(this.rowData, this.rowFlags);
        WeituoUsWithdrawalsView.showList(this.view);
    }
}
