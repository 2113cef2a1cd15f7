/*
 * Validates the stock code on a query click and sends the outcome to the transaction's message
 * handler. Codes shorter than five characters send an error message; longer codes send a query
 * message carrying the code.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import com.evtanix.android.weituo.component.TransactionOld;

public class QueryClickListener implements android.view.View.OnClickListener {
    final TransactionOld transaction;

    public QueryClickListener(TransactionOld tx) {
        this.transaction = tx;
    }

    @Override
    public void onClick(View v) {
        Message msg = new Message();
        TransactionOld.DialogMessage dialogMsg = transaction.new DialogMessage();

        // 如果dialog不是null，则先dismiss之前的dialog
        if (TransactionOld.getConfirmDialog(transaction) != null) {
            TransactionOld.getConfirmDialog(transaction).dismiss();
        }

        transaction.submitButton.setClickable(true);
        // Example: "6000" (length 4) sends the error; "600000" sends what 3 with the code.
        if (transaction.codeInput.getText().toString().length() < 5) {
            // msg.what stays at its default 0 here, and the handler is left to tell this case
            // apart.
            dialogMsg.setCode(0);
            dialogMsg.setMessage(transaction.getResources().getString(2131168421));
            msg.obj = dialogMsg;
            transaction.messageHandler.sendMessage(msg);
        } else {
            msg.what = 3;
            msg.obj = transaction.codeInput.getText().toString();
            transaction.messageHandler.sendMessage(msg);
        }
    }
}
