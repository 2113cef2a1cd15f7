/*
 * Confirm button of a result dialog on the margin trading screen. Depending on the screen's mode
 * and its buy or sell state, it refreshes one data source and then closes the dialog. On the mode
 * 1 path, and on the mode 2 path when sell mode is off, the keyword and code passed in decide
 * which request is made.
 */
package unnamed;

import com.evtanix.app.event.struct.EQBasicStockInfo;
import android.app.Dialog;
import android.view.View;

import com.evtanix.android.weituo.rzrq.RzrqTransaction;
import com.evtanix.middleware.MiddlewareProxy;

//融资融券页面，确认按钮的listener
public class RzrqConfirmClickListener implements View.OnClickListener{
    final RzrqTransaction transaction;
    final String keyword;
    final int code;
    final Dialog dialog;

    public RzrqConfirmClickListener(RzrqTransaction rzrqTransaction, String keyword, int code, Dialog dialog) {
        transaction = rzrqTransaction;
        this.keyword = keyword;
        this.code = code;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // In mode 2 the financing mark's has-requested flag is reset and the mark is refreshed,
        // whatever the branches below then do.
        if(RzrqTransaction.getMode(transaction) == 2 && RzrqTransaction.getFinancingMark(transaction) != null) {
            RzrqTransaction.getFinancingMark(transaction).setHasReqFirst(false);
            RzrqTransaction.getFinancingMark(transaction).sendRefreshRequest();
        }

        // The else branch runs in mode 1, and in mode 2 when sell mode is off. Every other case
        // goes to the inner checks.
        if(RzrqTransaction.getMode(transaction) != 1 && (RzrqTransaction.getMode(transaction) != 2 || RzrqTransaction.isSellMode(transaction))) {
            // Mode 3, or mode 2 in sell mode, refreshes the debt query page and flushes the
            // middleware with false. Mode 4 re-requests the record list and hides the search
            // panel. Other modes do neither.
            if(RzrqTransaction.getMode(transaction) == 3 || RzrqTransaction.getMode(transaction) == 2 && RzrqTransaction.isSellMode(transaction)) {
                RzrqTransaction.getDebtQueryPage(transaction).sendRefreshRequest();
                MiddlewareProxy.requestFlush(false);
            } else if(RzrqTransaction.getMode(transaction) == 4) {
                RzrqTransaction.getWeituoRecord(transaction)._request();
                RzrqTransaction.setSearchPanelVisible(transaction, false);
            }
        } else {
            // The keyword is matched against a resource string. An empty resource string never
            // counts as a match.
            String matchText = (String)transaction.getResources().getText(2131168088);
            if(matchText.length() >= 1 && keyword.contains(matchText)) {
                String loginDialogstkcode = RzrqTransaction.getStockCodeInput(transaction).getText().toString();
                // Only a full six-character code rebuilds the stock info and requests the quote
                // panel. Shorter or longer codes do nothing here.
                if(loginDialogstkcode.length() == 6) {
                    EQBasicStockInfo stockInfo = new EQBasicStockInfo(null, loginDialogstkcode);
                    RzrqTransaction.getStockWdmmView(transaction).setStockInfo(stockInfo);
                    RzrqTransaction.getStockWdmmView(transaction).request();
                }
            } else if(code != 3051) {
                MiddlewareProxy.request(2604, 20111, RzrqTransaction.getInstanceIdValue(transaction), "");
            }
        }

        // The dialog must be non-null, since it is dismissed without a check.
        dialog.dismiss();
    }
}
