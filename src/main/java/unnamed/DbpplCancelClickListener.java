package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.rzrq.DbpplTransaction;

/**
 * Cancel button of the margin batch collateral order dialog: closes it and sends nothing.
 */
public class DbpplCancelClickListener implements View.OnClickListener {
    final DbpplTransaction page;
    final Dialog dialog;

    public DbpplCancelClickListener(DbpplTransaction page, Dialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
