package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.hkustrade.HkUsTradeFirstPage;

public class FirstPageDialogConfirmListener implements View.OnClickListener {
    final HkUsTradeFirstPage page;
    final Dialog dialog;

    public FirstPageDialogConfirmListener(HkUsTradeFirstPage hkUsTradeFirstPage, Dialog dialog) {
        this.page = hkUsTradeFirstPage;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The HK/US accounts are logged out before the dialog is cancelled; each step is skipped if
        // its object is null.
        AccountManager accountManager = AccountManager.getInstance();
        if (accountManager != null) {
            accountManager.requestLogout();
        }
        if (this.dialog != null) {
            this.dialog.cancel();
        }
    }
}
