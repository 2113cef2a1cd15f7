package unnamed;

import android.view.View;

import com.evtanix.android.weituo.component.WeituoFirstPageTrade;

/**
 * Click listener that triggers the account login request and dismisses the dialog.
 */
public class ClearTradeDialogClickListener implements View.OnClickListener {

    final WeituoFirstPageTrade trade;
    final SafeDialog dialog;

    public ClearTradeDialogClickListener(WeituoFirstPageTrade trade, SafeDialog dialog) {
        this.trade = trade;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The login request starts before the dismiss; dialog is used without a null check.
        WeituoFirstPageTrade.invokeRequestAccountLogin(trade);
        dialog.dismiss();
    }
}
