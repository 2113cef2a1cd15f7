package unnamed;

import android.widget.PopupWindow;

import com.evtanix.android.weituo.rzrq.DbpplTransaction;

/**
 * Split type popup of the margin batch collateral order page: on dismiss the list data is
 * cleared and the page drops the list (a new one is built on every open).
 */
public class DbpplTypePopupDismissListener implements PopupWindow.OnDismissListener {
    final DbpplTransaction page;

    public DbpplTypePopupDismissListener(DbpplTransaction page) {
        this.page = page;
    }

    @Override
    public void onDismiss() {
        if (DbpplTransaction.getTypeSpinnerView(page) != null) {
            DbpplTransaction.getTypeSpinnerView(page).clearData();
            DbpplTransaction.setTypeSpinner(page, null);
        }
    }
}
