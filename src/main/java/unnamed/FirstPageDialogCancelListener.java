/*
 * A click handler that cancels the dialog it was given, if that dialog is not null. The stored
 * page is not used.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.hkustrade.HkUsTradeFirstPage;

public class FirstPageDialogCancelListener implements View.OnClickListener {
    final HkUsTradeFirstPage page;
    final Dialog dialog;

    public FirstPageDialogCancelListener(HkUsTradeFirstPage hkUsTradeFirstPage, Dialog dialog) {
        this.page = hkUsTradeFirstPage;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (this.dialog != null) {
            this.dialog.cancel();
        }
    }
}
