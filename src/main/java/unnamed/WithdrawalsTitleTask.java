/*
 * Runnable that shows an error text as the empty-list message of the withdrawals view.
 */
package unnamed;

import com.evtanix.middleware.data.mobile.StuffTextStruct;
import com.evtanix.android.weituo.hkustrade.view.WeituoUsWithdrawalsView;

public class WithdrawalsTitleTask implements Runnable {

    final WeituoUsWithdrawalsView view;
    final StuffTextStruct error;
    final String title;

    public WithdrawalsTitleTask(WeituoUsWithdrawalsView view, StuffTextStruct error) {
        this.view = view;
        this.error = error;
        // The content is read once here, so error must be non-null when the task is built, and
        // later changes to it are not shown.
        this.title = error.getContent();
    }

    @Override
    public void run() {
        WeituoUsWithdrawalsView.showEmptyMessage(this.view, this.title);
    }
}
