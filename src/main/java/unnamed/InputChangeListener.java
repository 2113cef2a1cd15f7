package unnamed;

import android.view.View;

import com.evtanix.android.view.inputmethod.SoftKeyboard;
import com.evtanix.android.weituo.rzrq.DbpplTransaction;

/**
 * Shared keyboard of the margin batch collateral order page: while it is up on the code box the
 * search log replaces the order form; when it goes down the form comes back.
 */
public class InputChangeListener implements SoftKeyboard.OnKeyboardListener {
    final DbpplTransaction page;

    public InputChangeListener(DbpplTransaction page) {
        this.page = page;
    }

    @Override
    public void onKeyBoardShow(int kind, View view) {
        if (view == DbpplTransaction.getCodeInput(page)) {
            DbpplTransaction.showSearchLogFor(page);
        }
    }

    @Override
    public void onKeyBoardDismiss(int kind, View view) {
        if (view == DbpplTransaction.getCodeInput(page)) {
            DbpplTransaction.showMainPanelFor(page);
        }
    }
}
