package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.rzrq.DbpplTransaction;

/**
 * Confirm button of the margin batch collateral order dialog: sends the split order, then closes.
 */
public class DbpplConfirmClickListener implements View.OnClickListener {
    final DbpplTransaction page;
    final Dialog dialog;

    public DbpplConfirmClickListener(DbpplTransaction page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        DbpplTransaction.submitOrderFor(page);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
