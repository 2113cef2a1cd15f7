/*
 * Confirm handler for a dialog: it sends the trade page to its trade-account flow, then dismisses
 * the dialog. The dialog is not null-checked, so it must be supplied.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.weituo.rzrq.RzrqFirstPageTrade;

public class FirstPageConfirmClickListener implements View.OnClickListener {
   final RzrqFirstPageTrade trade;
   final SafeDialog dialog;

   public FirstPageConfirmClickListener(RzrqFirstPageTrade firstPageTrade, SafeDialog safeDialog) {
      this.trade = firstPageTrade;
      this.dialog = safeDialog;
   }

   @Override
   public void onClick(View view) {
      RzrqFirstPageTrade.jumpToTradeAccount(trade);
      dialog.dismiss();
   }
}
